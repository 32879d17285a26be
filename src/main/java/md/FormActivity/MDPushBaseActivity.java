/*
 * Base activity that adds every instance to the shared AppStackManager stack in onCreate and
 * removes it in onDestroy, where it also interrupts any myThread. onCreate also gates access to
 * screens. Unless ContextUtil reports a login, or the running activity is on the pre-login or
 * special list, it redirects to SigninActivity and finishes itself. Outgoing intents are stamped
 * with the running activity name under the key BaseActivity, which getMDIntent reads back.
 */
package md.FormActivity;

import Bussiness.DependentMethod;
import Bussiness.MyNetThread;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;

import md.Application.Activity.AttendanceActivity;
import md.Application.Activity.EnterpriseSetActivity;
import md.Application.Activity.HomeActivity;
import md.Application.Activity.Home_more_Activity;
import md.Application.Activity.Signin_loading_Activity;
import md.Application.Activity.Vendition_DrawerActivity;
import md.Application.Activity.WelcomeActivity;
import md.Application.guide.Guide_Activity;
import md.Application.login.acticity.SigninActivity;

import utils.AppStackManager;
import utils.ContextUtil;
import utils.Enterprise;
import utils.User;

/**
 * 所有Activity基类
 */
public class MDPushBaseActivity extends FragmentActivity {

    protected MyNetThread myThread;// 网络访问线程
    public User appUser;//当前登录帐号
    protected Enterprise enterprise;//当前组织机构
    protected AppStackManager mStackManager; //Activity栈
    protected SQLiteDatabase db;// 数据库数据源
    public Context mContext;//上下文环境

    protected boolean isRebuild;//判断当前Activity是否被异常销毁的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String className = DependentMethod.getRunningActivityName(this);
        // 添加Activity至Activity栈
        mStackManager = AppStackManager.getInstance();
        // Added before the login check, so even an activity that is redirected sits on the stack;
        // onDestroy removes it again once finish completes.
        mStackManager.addActivity(this);

        // Redirects only when all three checks fail. For example, a user who is not logged in and
        // opens a screen missing from both isBeforLogin and isSpecialActivity is sent to
        // SigninActivity.
        if (!isLogined() && !isBeforLogin(className) && !isSpecialActivity(className)) {
            Intent login = new Intent(this, SigninActivity.class);
            Log.i("SigninActivity", "WelcomeActivity");
            // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing SigninActivity in
            // the task instead of stacking another copy on top.
            login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(login);
            this.finish();
        } else {
            mContext = this;
            isRebuild = false;
            // 没有标题栏的窗体
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /**
     * 当前activity是否是登录之前的页面
     */
    private boolean isBeforLogin(String className) {
        try {
            // Matches by fully qualified class name, as returned by getRunningActivityName; any
            // other name, including null, yields false.
            if (WelcomeActivity.class.getName().equals(className) ||
                    Signin_loading_Activity.class.getName().equals(className) ||
                    SigninActivity.class.getName().equals(className) ||
                    Guide_Activity.class.getName().equals(className) ||
                    EnterpriseSetActivity.class.getName().equals(className) ||
                    Home_more_Activity.class.getName().equals(className) ||
                    Vendition_DrawerActivity.class.getName().equals(className) ||
                    HomeActivity.class.getName().equals(className) ||
                    AttendanceActivity.class.getName().equals(className))
            {
                Log.i("SigninActivity", "MDPushBaseActivity");
                return true;
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 拍照,相机,考勤
     */
    private boolean isSpecialActivity(String className) {
        try {
            // The camera entry compares against a system activity name rather than an app class.
            if (AttendanceActivity.class.getName().equals(className) || "com.android.camera.Camera".equals(className)) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 是否已登录
     */
    private boolean isLogined() {
        try {
            // Logged in is taken to mean that both the receiver and the XinGe service held by
            // ContextUtil are non-null; any exception counts as not logged in.
            if (ContextUtil.getInstance().getReceiver() != null && ContextUtil.getInstance().getXinGeService() != null) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mStackManager != null) {
                mStackManager.removeActivity(this);
            }
            if (this.myThread != null) {
                this.myThread.interrupt();
            }
        } catch (Exception e) {
            System.out.println(e.getMessage().toString());
        }
    }

    /**
     * 获取MDIntent
     */
    public String getMDIntent() {
        try {
            return this.getIntent().getStringExtra("BaseActivity");
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 在传入的intent中记录当前Activity名称
     *
     * @param intent
     */
    @Override
    public void setIntent(Intent intent) {
        // Records this activity's name in the given intent under BaseActivity. getMDIntent on the
        // receiving activity returns that name, or null when the extra is absent.
        intent.putExtra("BaseActivity", DependentMethod.getRunningActivityName(this));
    }

    /**
     * Activity调用函数finish
     */
    public void finishMD() {
        this.finish();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
