/*
 * Supplies the privacy policy page opened by Guide_Activity's link; getInstance returns a new
 * fragment on each call, and afterCreate adds no behaviour.
 */
package md.Application.guide;

import android.os.Bundle;

import md.Application.R;
import md.FormActivity.BaseFragment;

public class PrivacyPolicyFragment extends BaseFragment {
    public static PrivacyPolicyFragment getInstance() {
        return new PrivacyPolicyFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_app_privacy_policy;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
