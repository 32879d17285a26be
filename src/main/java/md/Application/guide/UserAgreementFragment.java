/*
 * Supplies the user agreement page opened by Guide_Activity's link; getInstance returns a new
 * fragment on each call, and afterCreate adds no behaviour.
 */
package md.Application.guide;

import android.os.Bundle;

import md.Application.R;
import md.FormActivity.BaseFragment;

public class UserAgreementFragment extends BaseFragment {
    public static UserAgreementFragment getInstance() {
        return new UserAgreementFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_agreement;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
