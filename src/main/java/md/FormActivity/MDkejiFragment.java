package md.FormActivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import utils.User;

/**
 * 所有Fragment基类
 */
public class MDkejiFragment extends Fragment {

    protected User appUser;
    public Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also refreshed in onAttach, since a retained instance skips onCreate after rotation.
        mContext = getActivity();
        setRetainInstance(true);//屏幕旋转或配置改变时保留Fragment实例，保持状态
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }
}
