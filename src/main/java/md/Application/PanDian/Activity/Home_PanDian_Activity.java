/*
 * Inventory home screen: its five text views lead to back, bill query, count, new inventory check
 * and offline data sync. The sync clears all stored code items and then starts the download with
 * argument 1. isLoading blocks repeat taps until a listener callback reports success or failure.
 * Each callback clears the flag, hides the loading dialog and shows a result tip.
 */
package md.Application.PanDian.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import md.Application.PanDian.util.GoodCodesDownLoadUtil;
import md.Application.R;
import md.Dialog.SimpleTipDialog;
import md.FormActivity.MDkejiActivity;

import utils.Toastor;

/**
 * 盘点操作中心
 */
public class Home_PanDian_Activity extends MDkejiActivity implements View.OnClickListener, GoodCodesDownLoadUtil.OnCodesLoadingListener {
    private TextView tvPanDian, tvBill, tvBack, tv_load_data,tv_new_invCheck;
    private SimpleTipDialog.Builder loadTipDialogBuilder;
    private boolean isLoading =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home__pan_dian_);
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.textView1:

                finish();
                break;

                // 单据查询
            case R.id.textView2:

                startActivity(new Intent(this,Bill_PanDian_Activity.class));
                break;

                // 盘点
            case R.id.textView3:

                Intent intent = new Intent(this, Panding_PanDian_Activity.class);
                Bundle mBundle = new Bundle();
                // The count screen is opened with "From" set to false.
                mBundle.putBoolean("From", false);
                intent.putExtras(mBundle);

                startActivity(intent);
                break;

            case R.id.tv_load_data:
                // Repeat taps are ignored while a sync is running. The flag is set before the
                // download starts.
                if (!isLoading){
                	isLoading =true;
                    showLoadingDialog();
                    GoodCodesDownLoadUtil mDownLoadUtil = new GoodCodesDownLoadUtil(mContext);
                    mDownLoadUtil.setOnCodesLoadingListener(this);
                    // When clearing the stored codes fails, no download starts, so the flag and
                    // dialog are reset here instead of in a callback.
                    if (mDownLoadUtil.removeAllCodeItems()) {
                        mDownLoadUtil.getGoodList(1);
                    } else {
                        isLoading =false;
                        hideLoadingDialog();
                        Toastor.showShort(mContext, "离线数据同步失败，请稍后重试");
                    }
                }
                break;

            case R.id.tv_new_invCheck: {
                Intent mIntent = new Intent(mContext, InvCheckHomeActivity.class);
                startActivity(mIntent);
            }
            break;
        }
    }


    @Override
    public void OnLoading(int total, int index) {
        // Progress reports only keep the flag set; the total and index values are not shown.
        isLoading =true;
    }
    @Override
    public void OnLoadSuccess() {
        isLoading =false;
        hideLoadingDialog();
        showTipDialog("离线数据同步完成");
    }
    @Override
    public void OnLoadFailure(int errrorCode) {
        isLoading =false;
        hideLoadingDialog();
        showTipDialog("离线数据同步失败，请稍后重试");
    }
    private void showTipDialog(String msg) {
        // A single builder is reused for every tip, and its message is replaced before each dialog
        // is created.
        if (loadTipDialogBuilder == null) {
            loadTipDialogBuilder = new SimpleTipDialog.Builder(mContext);
        }
        loadTipDialogBuilder.setContentMsg(msg);
        loadTipDialogBuilder.create().show();
    }

    protected void initView() {
        tvPanDian = (TextView) this.findViewById(R.id.textView3);
        tvBill = (TextView) this.findViewById(R.id.textView2);
        tvBack = (TextView) this.findViewById(R.id.textView1);
        tv_load_data = (TextView) this.findViewById(R.id.tv_load_data);
        tv_new_invCheck = (TextView) this.findViewById(R.id.tv_new_invCheck);

        tvPanDian.setOnClickListener(this);
        tvBill.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tv_load_data.setOnClickListener(this);
        tv_new_invCheck.setOnClickListener(this);
    }
}
