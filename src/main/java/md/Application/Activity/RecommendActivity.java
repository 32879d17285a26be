/*
 * Shows the current user's referrer and lets the user replace it. While the screen exists,
 * UserStore.isVip is true; onCreate sets it and onDestroy resets it. If UserStore.ReferenceID is
 * set, it is looked up at once; the verify button looks up the number the user types instead.
 * getRecommendInfo runs a "selectData" query on a worker thread and posts the result to the
 * handler, which fills the number, name, phone and photo. The commit button takes the displayed
 * number and, if it differs from the stored one, calls updateRecommendInfo. That sends the user ID
 * and the new referrer to "setData". On a "0" reply, UserStore is updated from the displayed text
 * and the screen closes.
 */
package md.Application.Activity;

import Entity.ParamsForWebSoap;

import NetInterface.ImageLoader;
import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.TalentBank.Entity.Recommend;
import md.Application.TalentBank.view.RoundImageView;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.User;
import utils.UserStore;

public class RecommendActivity extends MDkejiActivity implements View.OnClickListener{

    private NoTouchRelativeLayout loadingBar;
    private RoundImageView recommend_head_photo;
    private ImageLoader imageLoader; // 图片加载类
    private EditText edit_veryfi; // 验证号码
    private Button btn_veryfi,btn_commit,recommend_back; // 验证、提交按钮 、返回按钮
    private TextView tv_No,tv_name,tv_phone; // 推荐人信息


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        // Set for the life of this screen and reset to false in onDestroy.
        UserStore.isVip = true;
        mContext = this;
        appUser = User.getUser(mContext);
        imageLoader = new ImageLoader(this);
        initView();

        // A null or empty stored referrer means nothing is looked up; only a toast is shown.
        if(UserStore.ReferenceID == null || "".equals( UserStore.ReferenceID)) {
            loadingBar.setVisibility(View.INVISIBLE);
            showToast("您尚未设置推荐人");
        } else {
            // The stored referrer is looked up with the condition name "UserID".
            getRecommendInfo("UserID", UserStore.ReferenceID);
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the flag set in onCreate before the activity is torn down.
        UserStore.isVip = false;
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView(){
        loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
        recommend_head_photo = (RoundImageView) findViewById(R.id.recommend_head_photo);
        recommend_head_photo.setType(1);
        edit_veryfi = (EditText) findViewById(R.id.edit_veryfi);
        tv_No = (TextView) findViewById(R.id.tv_No);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        btn_veryfi = (Button) findViewById(R.id.btn_veryfi);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        recommend_back = (Button) findViewById(R.id.recommend_back);

        btn_veryfi.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        recommend_back.setOnClickListener(this);

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 获取推荐人信息成功
                    // msg.obj is the Recommend object the worker attached with obtainMessage(0,
                    // recommend).
                    Recommend recommend = (Recommend)msg.obj;
                    setDataForView(recommend);
                    loadingBar.setVisibility(View.INVISIBLE);
                    break;
                // Code 1 means the query parsed but returned no row.
                case 1:
                    showToast("验证失败，该用户不存在");
                    loadingBar.setVisibility(View.INVISIBLE);
                    break;
                // Code 2 means parsing the lookup reply threw.
                case 2:
                    showToast("网络不通畅，请检查您的网络状态");
                    loadingBar.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    showToast("更新推荐人成功");
                    loadingBar.setVisibility(View.INVISIBLE);
                    // tv_No and tv_name still show the referrer that was just committed, so
                    // UserStore takes the same values sent to the server before the screen closes.
                    UserStore.ReferenceID = tv_No.getText().toString();
                    UserStore.ReferenceName = tv_name.getText().toString();
                    finish();
                    break;
                // Code 4 covers both a reply other than "0" and an exception during the update.
                case 4:
                    showToast("更新推荐人失败");
                    loadingBar.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        /**
         * 给各项控件赋值
         * @param recommend 推荐人信息
         */
        private void setDataForView(Recommend recommend) {
            Enterprise enterprise = Enterprise.getEnterprise();
            tv_No.setText(recommend.getUserID());
            tv_phone.setText(recommend.getUserCode());
            tv_name.setText(recommend.getUserName());

            // The picture URL is the enterprise base and the record's picture path joined with no
            // separator added, so one of the two must supply the slash.
            String url = enterprise.getPictureURL()+recommend.getPicUrl();
            imageLoader.DisplayImage(url, RecommendActivity.this, recommend_head_photo);
            recommend_head_photo.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommend_back:
                finish();
                break;

            case R.id.btn_veryfi:

                String veryfi = edit_veryfi.getText().toString();
                // Only an exactly empty string is rejected; text made of spaces is still sent as
                // the lookup value.
                if(! "".equals(veryfi)) {
                    getRecommendInfo("UserID", veryfi);
                } else {
                    Toast.makeText(getApplicationContext(), "推荐人号码不可以为空", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_commit:

                // tv_No is filled only by setDataForView after a successful lookup; while it is
                // empty, commit silently does nothing.
                String recommend_No = tv_No.getText().toString();
                if (recommend_No == null || "".equals(recommend_No)){
                    return;
                }

                // Committing the referrer already stored sends no request.
                if(recommend_No.equals(UserStore.ReferenceID)) {//不需修改
                    showToast("该推荐人已绑定，无需更新");
                } else {
                    updateRecommendInfo(recommend_No);
                }
                break;
        }
    }

    /**
     * 按照条件获取推荐人信息
     * @param code 获取信息的条件
     * @param value 条件的值
     */
    private void getRecommendInfo(final String code,final String value){
        loadingBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {

            @Override
            public void run() {

                Recommend recommend = null;
                // The lookup uses the select web key and the "selectData" operation; the condition
                // string is built from the single name/value pair.
                String webKeyGetRecommendInfo = EnumForWebKey.WebKeys.User_InFoByUserCode_Select.toString();
                List<ParamsForWebSoap> soapParamsForGetRecommendInfo = setParamForRecommendInfo(code,value);
                String strRecommendInfo = MakeConditions.setForSetData(soapParamsForGetRecommendInfo, null);
                String resultForGetRecommendInfo = NetLayer.get_Service_ReturnStr(
                            getWebDataMethods.addToList(webKeyGetRecommendInfo, strRecommendInfo, Enterprise.getEnterprise().getEnterpriseID()),
                            "selectData");
                try {
                    // Rows are read from "table1" as Recommend objects, and only the first row is
                    // used.
                    List<?> recommendList = Json2String.getGeneralItem(resultForGetRecommendInfo, Recommend.class.getName(),
                                false, "table1",RecommendActivity.this.mContext);
                    if (recommendList != null && recommendList.size() > 0) {
                        recommend = (Recommend) recommendList.get(0);
                    }
                    // A null or empty result reaches this point with recommend still null and is
                    // reported as "user not found" (code 1).
                    if(recommend != null) {
                        handler.obtainMessage(0, recommend).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }

            /**
             * 根据获取推荐人信息的方式设置相应的参数
             * @param code 根据什么信息来获取
             * @param value 具体的值
             */
            private List<ParamsForWebSoap> setParamForRecommendInfo(String code, String value) {
                // Builds a single pair, for example code "UserID" with value "1001", giving a list
                // of one parameter.
                List<ParamsForWebSoap> paramsList = new ArrayList<>();
                ParamsForWebSoap paramsForWebSoap = new ParamsForWebSoap();

                paramsForWebSoap.setName(code);
                paramsForWebSoap.setValue(value);
                paramsList.add(paramsForWebSoap);

                return paramsList;
            }

        }).start();

    }

    /**
     * 更新用户的推荐人
     * @param recommend_No 推荐人编号
     */
    private void updateRecommendInfo(final String recommend_No) {
        loadingBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // The update goes through addToSetDate and the "setData" operation, unlike the
                    // lookup, which uses addToList and "selectData".
                    String webKeyForUpdateRefer = EnumForWebKey.WebKeys.Reference_TalentBankBind_Add.toString();
                    List<ParamsForWebSoap> soapParamsForUpdateRefect = setParamForUpdateRecommendInfo(recommend_No);
                    String resultForUpdateRecommend = NetLayer.get_Service_ReturnStr(
                            getWebDataMethods.addToSetDate(webKeyForUpdateRefer, MakeConditions.setForSetData(soapParamsForUpdateRefect, null),
                                    Enterprise.getEnterprise().getEnterpriseID()), "setData");

                    // Only the exact reply "0" counts as success; any other reply, including null,
                    // sends code 4.
                    if("0".equals(resultForUpdateRecommend)) {
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(4);
                    }

                } catch (Exception e) {
                    handler.sendEmptyMessage(4);
                    e.printStackTrace();
                }
            }

            /**
             * 设置更新的参数
             * @param recommend_No 推荐人编号
             */
            private List<ParamsForWebSoap> setParamForUpdateRecommendInfo(String recommend_No) {
                // Sends two pairs: the logged-in user's ID from appUser as "UserID", and the new
                // referrer number as "ReferenceID".
                List<ParamsForWebSoap> paramsList = new ArrayList<>();

                ParamsForWebSoap params1 = new ParamsForWebSoap();
                params1.setName("UserID");
                params1.setValue(appUser.getUserID());
                paramsList.add(params1);

                ParamsForWebSoap params2 = new ParamsForWebSoap();
                params2.setName("ReferenceID");
                params2.setValue(recommend_No);
                paramsList.add(params2);

                return paramsList;
            }
        }).start();
    }

    /**
     * Toast封装
     * @param message 要打印的文字
     */
    private void showToast(String message) {
        // Every message shown through this helper uses mContext and a long duration.
        Toast.makeText(mContext, message,Toast.LENGTH_LONG).show();
    }
}
