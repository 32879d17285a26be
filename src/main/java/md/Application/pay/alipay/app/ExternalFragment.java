/*
 * Supplies the third-party payment screen as a fragment whose view is inflated from pay_external
 * without attaching it to the container.
 */
package md.Application.pay.alipay.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import md.Application.R;

/**
 * 第三方支付.
 */
public class ExternalFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_external, container, false);
    }
}
