/*
 * Base activity with no login check. onCreate adds the instance to the shared AppStackManager
 * stack and hides the title bar. onDestroy removes it from the stack, dismisses the loading dialog
 * and interrupts myThread before calling super. The class also offers a typed findViewById helper,
 * empty init hooks for subclasses, and tip and loading dialogs that are each built once and reused
 * on later calls.
 */
package md.FormActivity;

import Bussiness.MyNetThread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;

import md.Application.R;
import md.Dialog.LoadingDialog;
import md.Dialog.SimpleTipDialog;

import utils.AppStackManager;
import utils.Enterprise;
import utils.User;

@SuppressLint("NewApi")
public class MDkejiActivity extends FragmentActivity {

    protected final boolean isDebug = false;//判断是否为调试模式
    protected MyNetThread myThread;// 网络访问线程
    public User appUser;//当前登录帐号
    protected Enterprise enterprise;//当前组织机构
    protected AppStackManager mStackManager; //Activity栈
    protected SQLiteDatabase db;// 数据库数据源

    protected boolean isRebuild;//判断当前Activity是否被异常销毁的

    protected SimpleTipDialog.Builder tipDialogBuilder;
    private LoadingDialog loadingDialog;

    private static final String defaultLoadingTip = "数据加载中";
    protected static final String DATA = "DATA";
    protected static final String DATA_1 = "DATA_1";

    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        isRebuild = false;
        // This must come before setContentView, so subclasses set their layout after calling
        // super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//没有标题栏的窗体

        mStackManager = AppStackManager.getInstance();// 添加Activity至Activity栈
        mStackManager.addActivity(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("onSaveInstanceState", "onSaveInstanceState");
    }


    /**
     * The return type is inferred from the assignment target, so a mismatched type only fails with
     * ClassCastException where the result is used.
     */
    public <T extends View> T getView(int id) {
        return (T) this.findViewById(id);
    }

    /**
     * 初始化变量
     */
    protected void initVariable() {
    }

    protected void initEvent() {
    }

    protected void initActivityView() {

    }

    protected void initActivityData() {

    }

    /**
     * 显示提示弹窗
     */
    protected void showTipDialog(String contentMsg, final boolean finishActivity) {
        if (tipDialogBuilder == null) {
            tipDialogBuilder = new SimpleTipDialog.Builder(mContext);
        }
        tipDialogBuilder.setContentMsg(contentMsg);
        // The listener is replaced on each call, so only the finishActivity flag of the latest
        // call decides whether pressing sure calls finishMD.
        tipDialogBuilder.setOnBtnClickListener(new SimpleTipDialog.Builder.OnBtnClickListener() {
            @Override
            public void onSure(SimpleTipDialog dialog) {
                if (finishActivity)
                    finishMD();
            }
        });
        tipDialogBuilder.create().show();
    }

    /**
     * 显示提示弹窗
     */
    protected void showTipDialog(int contentResID, final boolean finishActivity) {
        if (tipDialogBuilder == null) {
            tipDialogBuilder = new SimpleTipDialog.Builder(mContext);
        }
        // Same as the string overload, except that the message comes from a string resource ID.
        tipDialogBuilder.setContentMsg(contentResID);
        tipDialogBuilder.setOnBtnClickListener(new SimpleTipDialog.Builder.OnBtnClickListener() {
            @Override
            public void onSure(SimpleTipDialog dialog) {
                if (finishActivity)
                    finishMD();
            }
        });
        tipDialogBuilder.create().show();
    }

    protected void showLoadingDialog() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(mContext, R.style.Dialog);
        // Resets the tip to defaultLoadingTip on every call, since the same dialog instance also
        // serves showLoadingDialog(String).
        loadingDialog.setLoadingTip(defaultLoadingTip);
        loadingDialog.show();
    }

    protected void showLoadingDialog(String tip) {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(mContext, R.style.Dialog);
        loadingDialog.setLoadingTip(tip);
        loadingDialog.show();
    }

    protected void hideLoadingDialog() {
        // Does nothing when no dialog has been created yet or it is not showing, so it can be
        // called unconditionally, as onDestroy does.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy. An exception in any step skips the remaining steps,
        // but super.onDestroy still runs.
        try {
            if (mStackManager != null) {
                mStackManager.removeActivity(this);
            }
            hideLoadingDialog();
            if (this.myThread != null) {
                this.myThread.interrupt();
            }
        } catch (Exception e) {
            System.out.println(e.getMessage().toString());
        }
        super.onDestroy();
    }

    public void finishMD() {
        this.finish();
    }
}
