package md.FormActivity;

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
        // Set only here. A retained instance skips onCreate after rotation, so this keeps the
        // first activity.
        mContext = getActivity();
        setRetainInstance(true);//屏幕旋转或配置改变时保留Fragment实例，保持状态
    }
}
