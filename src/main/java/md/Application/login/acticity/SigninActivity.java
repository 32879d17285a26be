/*
 * Runs the sign-in screen. On creation it resets the cached enterprise, user and system values,
 * then restores the remembered user name and enterprise from SharedPreferences. The login button,
 * the password field's action key and the trial button pass credentials to Signin_loading_Activity
 * for a result. The settings link opens EnterpriseSetActivity for a result. onActivityResult turns
 * the loading screen's code into a toast or, on success, stores permissions and system values and
 * opens one of two home screens. Three preference files are used: User_data, Enterprise_OutSide
 * and CleanEntMsg.
 */
package md.Application.login.acticity;

import Bussiness.DependentMethod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import md.Application.Activity.EnterpriseSetActivity;
import md.Application.Activity.HomeActivity;
import md.Application.Activity.Home_more_Activity;
import md.Application.Activity.Signin_loading_Activity;
import md.Application.Entity.SystemParametersValue;
import md.Application.Entity.UserPermission;
import md.Application.R;
import md.Application.login.util.LoginBaseDataUtil;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.SystemValueUtil;
import utils.Toastor;
import utils.User;

/**
 * signin activity
 *
 */
public class SigninActivity extends MDkejiActivity implements View.OnClickListener {

    private ImageButton loginButton, weChat, taste;
    private TextView tvSetting, tvEnterpriseName, textView1;
    private RelativeLayout layout_bar;
    private CheckBox checkBox; // checkBox对象
    private boolean flag = false; // 登录的信息保存状态标志位
    private EditText et_name, et_pass; // 注册的账号和密码
    /**
     * Read from Enterprise_OutSide. While it is null or empty, the login button opens enterprise
     * settings instead of signing in.
     */
    private String enterpriseIDinSP;
    private String enterpriseNameinSP;
    /**
     * Request code for Signin_loading_Activity. onActivityResult shows error toasts and handles a
     * successful login only for this code.
     */
    private static int REQUESTCODE = 1;
    /**
     * Request code for EnterpriseSetActivity. A RESULT_OK under this code resets the CleanEntMsg
     * flag and reloads the enterprise.
     */
    private int REQUESTCODE_ENTERPRISE = 2;
    /**
     * Cached copy of the CleanEntMsg flag. When true, a successful login routes to
     * Home_more_Activity even if the user has a base name.
     */
    private boolean isCleanEntMsg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On Android M and later, an instance that is not the root of its task closes at once. It
        // skips the layout and every reset of stored data below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!this.isTaskRoot()) {
                this.finish();
                return;
            }
        }
        setContentView(R.layout.activity_sigin);
        // Order matters: stored state is reset first, and the views must be bound before initEvent
        // and initActivityData use the view fields.
        initAppData();
        initVariable();
        initActivityView();
        initEvent();
        initActivityData();
    }


    // 还原应用程序本地数据
    private void initAppData() {
        Enterprise.refreshEnterprise();
        User.clearLoginUser(this);//每次进去都清理掉用户的登录账号
        // Clears the cached system parameters; loginSucc stores fresh ones after the next
        // successful login.
        SystemValueUtil.setSystemValue(null);
    }


    @Override
    protected void initVariable() {
        super.initVariable();
        // Permission requests are delegated to the shared LoginBaseDataUtil singleton.
        LoginBaseDataUtil.getInstance().requestPermissions(this);
    }

    @Override
    protected void initActivityView() {
        super.initActivityView();
        getWindow().setBackgroundDrawable(null);

        //用户名输入框：自定义回车键变为跳转到密码输入框
        et_name = (EditText) findViewById(R.id.editText1);
        et_name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        et_name.setOnEditorActionListener(editorActionListener);

        et_pass = (EditText) findViewById(R.id.editText2);
        // The same listener serves both fields, but only the password field's action key starts a
        // sign-in.
        et_pass.setOnEditorActionListener(editorActionListener);
        checkBox = (CheckBox) findViewById(R.id.remeber_check_box);
        loginButton = (ImageButton) findViewById(R.id.signinButton);
        tvSetting = (TextView) findViewById(R.id.text_setting_SignIn);
        weChat = (ImageButton) findViewById(R.id.imageButton2);
        tvEnterpriseName = (TextView) findViewById(R.id.text_enterpriseName_SignIn);
        taste = (ImageButton) findViewById(R.id.imageButton3);
        textView1 = (TextView) findViewById(R.id.textView1);
        layout_bar = (RelativeLayout) findViewById(R.id.layout_bar);
        // The loading bar starts hidden, and loginSucc hides it again in every branch.
        layout_bar.setVisibility(View.GONE);
    }

    @Override
    protected void initActivityData() {
        super.initActivityData();
        //当前登录是否保存了用户名
        SharedPreferences share_sigin = getSharedPreferences("User_data", MODE_PRIVATE);
        String name = share_sigin.getString("userName", "");
        et_name.setText(name);
        // Both values fall back to an empty name and unchecked when nothing is stored, as after
        // onStop has cleared User_data.
        flag = share_sigin.getBoolean("Checked", false);
        checkBox.setChecked(flag);

        // 设置缓存值
        if (isCleanEntMsg()) {
            isCleanEntMsg = true;
        } else {
            isCleanEntMsg = false;
            getEnterpriseInfo();// 获取企业信息
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        //阻止给layout_bar背景设置点击事件
        layout_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so views under the bar cannot be clicked
                // while it is visible.
                return true;
            }
        });

        tvSetting.setOnClickListener(this);
        weChat.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        taste.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Only the flag is updated here; onStop reads it to decide whether to keep or wipe
                // User_data.
                flag = isChecked;
            }
        });
    }


    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signinButton:
                // The network check comes first, so without a connection neither the enterprise
                // settings nor the loading screen open.
                if (DependentMethod.isNetworkConnected(this)) {
                    //没有写企业额号
                    if (enterpriseIDinSP == null || enterpriseIDinSP.equals("")) {
                        setEnterpriseInfo();
                    } else {
                        signIn(false);
                    }
                } else {
                    Toastor.showShort(mContext, R.string.Net_Break);
                }
                break;
            //设置企业信息
            case R.id.text_setting_SignIn:
                setEnterpriseInfo();
                break;
            case R.id.imageButton2:
                // The WeChat button only shows a "coming soon" toast.
                Toast.makeText(this, "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            //体验企业
            case R.id.imageButton3:
                if (DependentMethod.isNetworkConnected(this)) {
                    // Trial login skips the enterprise ID check and lets signIn substitute the
                    // fixed trial credentials.
                    signIn(true);
                } else {
                    Toastor.showShort(mContext, R.string.Net_Break);
                }
                break;
            default:
                break;
        }
    }

    /***
     * 编辑企业信息
     */
    private void setEnterpriseInfo() {
        Intent intent_setting = new Intent(SigninActivity.this, EnterpriseSetActivity.class);
        // The result comes back to onActivityResult under REQUESTCODE_ENTERPRISE.
        startActivityForResult(intent_setting, REQUESTCODE_ENTERPRISE);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /***
     * 回调返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, and each branch then checks requestCode. Each of the three
        // negative codes gets its own toast only for the loading screen. RESULT_CANCELED and any
        // other code fall through silently.
        switch (resultCode) {
            case -3:
                if (requestCode == REQUESTCODE) {
                    Toast.makeText(this, "企业账号出错，请前往重新输入", Toast.LENGTH_SHORT).show();
                }
                break;
            case -2:
                if (requestCode == REQUESTCODE) {
                    Toast.makeText(this, "账号密码出错,请确认后重新输入", Toast.LENGTH_SHORT).show();
                }
                break;
            case -4:
                if (requestCode == REQUESTCODE) {
                    Toast.makeText(this, "连接超时，请确认当前网络环境", Toast.LENGTH_SHORT).show();
                }
                break;
            case RESULT_OK:
                if (requestCode == REQUESTCODE) {
                    // On RESULT_OK from the loading screen, the data Intent must carry extras with
                    // "UserPermissions", "SysParams" and "IsSign"; a null Intent would throw here.
                    List<UserPermission> mUserPermission = data.getExtras()
                            .getParcelableArrayList("UserPermissions");
                    List<SystemParametersValue> systemParaes = data.getExtras()
                            .getParcelableArrayList("SysParams");
                    boolean isSign = data.getExtras().getBoolean("IsSign");

                    loginSucc(isSign, mUserPermission,systemParaes);

                } else if (requestCode == REQUESTCODE_ENTERPRISE) {
                    // Returning from settings writes IsClean=false and rereads the enterprise ID
                    // and name, so the next login click goes to signIn if an ID was saved.
                    editEntCleanVal(false);
                    getEnterpriseInfo();
                }

                break;
            default:
                break;
        }
    }

    /***
     * 信息写入
     */
    @Override
    protected void onStop() {
        SharedPreferences share_sigin = getSharedPreferences("User_data", MODE_PRIVATE);
        SharedPreferences.Editor editor = share_sigin.edit();
        // With the box checked, the name and checked state are committed synchronously. Otherwise
        // the whole User_data file is cleared, which also drops any previously remembered name.
        if (flag) {
            editor.putString("userName", et_name.getText().toString());
            editor.putBoolean("Checked", flag);
            editor.commit();
        } else {
            editor.clear();
            editor.commit();
        }
        super.onStop();
    }


    /***
     * 切换开始页面
     */
    private void startWhichAcitvity() {
        try {
            // An empty base name or the cleared-enterprise flag sends the user to
            // Home_more_Activity with From=1; otherwise HomeActivity opens. Both paths finish this
            // screen, and an exception only prints its trace and leaves the user here.
            if (TextUtils.isEmpty(User.getUser(mContext).getBaseName()) || isCleanEntMsg) {
                Intent intenthome_more = new Intent(SigninActivity.this, Home_more_Activity.class);
                intenthome_more.putExtra("From", 1);
                startActivity(intenthome_more);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                this.finish();
            } else {
                Intent intent = new Intent(SigninActivity.this, HomeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * 登录结果
     */
    private void loginSucc(boolean isSign,  List<UserPermission> mUserPermission,List<SystemParametersValue> systemParaes) {
        // Both saves run before either result is checked. A missing permission wins over a
        // system-value failure when choosing the dialog text.
        boolean saveSp = LoginBaseDataUtil.getInstance().savePermissionBySP(mUserPermission,mContext);
        boolean savesv = LoginBaseDataUtil.getInstance().saveSystemValue(systemParaes,mContext);
        if (!saveSp) {
            showTipDialog("对不起，您没有进入系统的权限，请与管理员联系。",false);
        } else if (!savesv) {
            showTipDialog("初始化系统环境失败，请稍后重试",false);
        } else {
            textView1.setText("登录成功");
            startWhichAcitvity(); // 登录成功后的操作
            // The sign-in status is recorded only on full success, after navigation has started.
            SystemParametersValue.dataBaseInsertOrUpdateSignInStatu(isSign, SigninActivity.this);
        }
        layout_bar.setVisibility(View.GONE);
    }

    /***
     * 监听返回值
     */
    @Override
    public void onBackPressed() {
        // 点击回退键退出应用
        finishMD();
    }

    /***
     * 登录
     */
    private void signIn(boolean isTest) {
        String name = et_name.getText().toString();
        String pwd = et_pass.getText().toString();
        // In trial mode these fixed values replace whatever is typed, so the empty check below
        // never stops a trial login.
        String TEST_TAG = "md";
        String TEST_TAG_PWD = "123";

        //测试登录
        if (isTest) {
            name = TEST_TAG;
            pwd = TEST_TAG_PWD;
        }

        if (name.equals("") || pwd.equals("")) {
            Toastor.showShort(mContext, "请完整输入账号与密码");
        } else {
            // The name, password and trial flag go to the loading screen; its answer returns to
            // onActivityResult under REQUESTCODE.
            Intent intent = new Intent(SigninActivity.this, Signin_loading_Activity.class);
            intent.putExtra("username", name);
            intent.putExtra("password", pwd);
            intent.putExtra("TEST_TAG", isTest);
            startActivityForResult(intent, REQUESTCODE);
        }
    }

    /**
     * The listener is attached to the name and password fields. Returning false keeps the system's
     * IME_ACTION_NEXT focus move.
     */
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
            switch (textView.getId()) {

                // Unlike the login button, this path calls signIn directly, without the network or
                // enterprise ID checks.
                case R.id.editText2:
                    //签到
                    signIn(false);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**初始化用户详细信息**/
    private void initUserData(){

    }

    /**
     * 获取企业信息
     */
    private void getEnterpriseInfo() {
        // Both values default to empty. The label changes only when both are non-empty, but
        // enterpriseIDinSP is assigned either way.
        SharedPreferences share_enterprise = getSharedPreferences("Enterprise_OutSide", MODE_PRIVATE);
        enterpriseIDinSP = share_enterprise.getString("EnterpriseID", "");
        enterpriseNameinSP = share_enterprise.getString("EnterpriseName", "");
        if (!enterpriseIDinSP.equals("") && !enterpriseNameinSP.equals("")) {
            tvEnterpriseName.setText(enterpriseNameinSP);
        }
    }

    /**
     * 是否清理过企业信息
     *
     * @return
     */
    private boolean isCleanEntMsg() {
        // A missing key reads as true (cleared); if reading preferences throws, the method returns
        // false instead.
        try {
            SharedPreferences shared = getSharedPreferences("CleanEntMsg", MODE_PRIVATE);
            return shared.getBoolean("IsClean", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 编辑是否企业信息缓存
     */
    private void editEntCleanVal(boolean isClean) {
        // The flag is committed synchronously, and any failure is only printed, so the stored
        // value may stay unchanged.
        try {
            SharedPreferences shared = getSharedPreferences("CleanEntMsg", MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.putBoolean("IsClean", isClean);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
