/*
 * Abstract base for support-library fragments that caches its inflated layout, keeps the host as
 * mActivity and mContext, and offers shared helpers for dialogs, navigation and child-fragment
 * switching. Subclasses supply getLayoutId, which onCreateView uses, and afterCreate, which
 * onActivityCreated runs once the host activity exists. The showLoadingDialog overloads share a
 * single loading dialog, created on first use and dismissed in onDestroy. The tip-dialog builder
 * is likewise created once and reused.
 */
package md.FormActivity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import md.Application.R;
import md.Dialog.LoadingDialog;
import md.Dialog.SimpleTipDialog;

public abstract class BaseFragment extends Fragment {
    protected View contentView;
    protected Context mContext;
    protected Activity mActivity;
    protected SimpleTipDialog.Builder tipDialogBuilder;
    protected OnTitleChangeListener titleChangeListener;
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        mContext = activity;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once per fragment instance. When the view is requested
        // again, for example on returning from the back stack, the cached contentView is handed
        // back instead.
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();

        // Subclass setup hook; it runs after the host activity is created, so getActivity and
        // mContext are available inside it.
        afterCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so that the loading dialog does not stay on screen
        // after the fragment goes away.
        hideLoadingDialog();
        super.onDestroy();
    }

    /**
     * 获取布局文件
     */
    protected abstract int getLayoutId();

    protected void initVariables() {

    }

    protected void initView() {

    }

    protected void initData() {

    }

    protected abstract void afterCreate(Bundle savedInstanceState);

    protected String getTitle() {
        return "";
    }

    public void goActivity(Intent intent) {
        startActivity(intent);
    }

    public void goActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public Fragment getRootFragment() {
        Fragment parentFragment = getParentFragment();
        // Walks up getParentFragment until it reaches a fragment with no parent; for example, if A
        // hosts B and B hosts this fragment, it returns A.
        while (parentFragment.getParentFragment() != null) {
            parentFragment = parentFragment.getParentFragment();
        }
        return parentFragment;
    }


    protected void switchFragment(int containerViewId, Fragment targetFragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(containerViewId, targetFragment);
        // commitAllowingStateLoss lets the swap run even after the host has saved its state, at
        // the cost that the change may not be restored.
        transaction.commitAllowingStateLoss();
    }


    /**
     * 切换Fragment
     */
    protected void switchFragment(int containerViewId, Fragment fromFragment, Fragment targetFragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Keeps fragments added but hidden rather than replacing them, so a fragment shown again
        // keeps its view. A null target only hides the current fragment, a target not yet added is
        // added, and an added target is shown.
        if (targetFragment == null) {
            transaction.hide(fromFragment).commitAllowingStateLoss();
        } else if (!targetFragment.isAdded()) {
            transaction.hide(fromFragment).add(containerViewId, targetFragment).commitAllowingStateLoss();
        } else {
            transaction.hide(fromFragment).show(targetFragment).commitAllowingStateLoss();
        }
    }

    protected void showTipDialog(String message, final boolean finishActivity) {
        if (tipDialogBuilder == null) {
            tipDialogBuilder = new SimpleTipDialog.Builder(mContext);
        }
        tipDialogBuilder.setContentMsg(message);
        // The listener is replaced on each call, so the finishActivity flag of the latest call
        // decides whether pressing sure finishes the host activity.
        tipDialogBuilder.setOnBtnClickListener(new SimpleTipDialog.Builder.OnBtnClickListener() {
            @Override
            public void onSure(SimpleTipDialog dialog) {
                if (finishActivity)
                    getActivity().finish();
            }
        });
        tipDialogBuilder.create().show();
    }


    protected void showLoadingDialog() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(mContext, R.style.Dialog);
        loadingDialog.show();
    }

    protected void showLoadingDialog(String tip) {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(mContext, R.style.Dialog);
        if (TextUtils.isEmpty(tip))
            loadingDialog.setLoadingTip("");
        else
            loadingDialog.setLoadingTip(tip);
        loadingDialog.show();
    }

    /**
     * 显示文本
     *
     * @param tipResID
     */
    protected void showLoadingDialog(int tipResID) {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(mContext, R.style.Dialog);
        loadingDialog.setLoadingTip(tipResID);
        loadingDialog.show();
    }

    protected void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public void setOnTitleChangeListener(OnTitleChangeListener titleChangeListener) {
        this.titleChangeListener = titleChangeListener;
    }

    public interface OnTitleChangeListener {
        void OnTitleChanged(String Title);
    }
}
