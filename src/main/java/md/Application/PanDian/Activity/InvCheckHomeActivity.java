/*
 * Home screen of the stock-count module. It sends taps on four text buttons to starting a count,
 * listing local or remote sheets, or syncing offline code data. A sync clears the stored code
 * items, starts a download with this activity as its listener, and relies on the success and
 * failure callbacks to clear isLoading, hide the loading dialog and tell the user. isLoading is
 * the only shared state, and it stops a second sync from starting while one is running.
 */
package md.Application.PanDian.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import md.Application.PanDian.util.GoodCodesDownLoadUtil;
import md.Application.R;
import md.ControlView.CommonTopBar;
import md.Dialog.BaseDialog;
import md.Dialog.SuccessTipDialog;
import md.FormActivity.MDkejiActivity;

import utils.Toastor;

/**
 * 盘点模块主界面
 */
public class InvCheckHomeActivity extends MDkejiActivity implements View.OnClickListener, GoodCodesDownLoadUtil.OnCodesLoadingListener {
    private CommonTopBar topBar;
    private TextView tv_inv_check;
    private TextView tv_load_data;
    private TextView tv_record_local;
    private TextView tv_record_net;

    //是否正在加载
    private boolean isLoading = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inv_check_home);
        initVariable();
        initActivityView();
        initActivityData();
    }

    @Override
    public void onClick(View v) {
        // The four registered buttons are told apart by view id; no other view uses this listener.
        switch (v.getId()) {
            case R.id.tv_load_data: //离线数据同步
                loadCodeData();
                break;
            case R.id.tv_inv_check: //开始盘点
                startActivity(InvSheetSettleActivity.CreateIntent(mContext));
                break;
            case R.id.tv_record_local: //本地盘存记录
                showLoalInvSheets();
                break;
            case R.id.tv_record_net: //远程电子清单
                showNetInvSheets();
                break;
        }
    }

    /** 下载进度回调 **/
    @Override
    public void OnLoading(int cur, int sum) {
        // Progress keeps the guard raised even if it arrives after another path has cleared it.
        this.isLoading = true;
    }

    /** 下载成功回调 **/
    @Override
    public void OnLoadSuccess() {
        // The flag is cleared before the tip is shown, so a new sync can start once the dialog is
        // up.
        this.isLoading = false;
        hideLoadingDialog();
        showLoadSuccTip();
    }

    /** 下载失败回调 **/
    @Override
    public void OnLoadFailure(int failureCode) {
        this.isLoading = false;
        hideLoadingDialog();
        Toastor.showLong(mContext, "离线数据同步失败，请稍后重试");
    }

    @Override
    protected void initVariable() {
        super.initVariable();
    }

    @Override
    protected void initActivityView() {
        super.initActivityView();
        topBar = (CommonTopBar) findViewById(R.id.header);
        topBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishMD();
            }
        });

        tv_inv_check = (TextView)findViewById(R.id.tv_inv_check);
        tv_load_data = (TextView) findViewById(R.id.tv_load_data);
        // The sync button is forced visible whatever the layout default is.
        tv_load_data.setVisibility(View.VISIBLE);
        tv_record_local = (TextView) findViewById(R.id.tv_record_local);
        tv_record_net = (TextView) findViewById(R.id.tv_record_net);

        tv_inv_check.setOnClickListener(this);
        tv_load_data.setOnClickListener(this);
        tv_record_local.setOnClickListener(this);
        tv_record_net.setOnClickListener(this);
    }

    @Override
    protected void initActivityData() {
        super.initActivityData();
    }



    // 加载离线数据
    private void loadCodeData() {
        // A second tap during a running sync returns here without opening another dialog or
        // download.
        if (this.isLoading) return;
        this.isLoading = true;
        showLoadingDialog();

        // A new util is made for each sync. The listener is set before any call, so the callbacks
        // reach this activity.
        GoodCodesDownLoadUtil downLoadUtil = new GoodCodesDownLoadUtil(mContext);
        downLoadUtil.setOnCodesLoadingListener(this);
        boolean isRemoved = downLoadUtil.removeAllCodeItems();
        // The download starts only if clearing the old code items succeeded. Otherwise this branch
        // undoes the flag and the dialog itself and shows a short toast.
        if(isRemoved){
            downLoadUtil.getGoodList(1);
        }else{
            this.isLoading = false;
            hideLoadingDialog();
            Toastor.showShort(mContext, "离线数据同步失败，请稍后重试");
        }
    }

    //查看本地盘存记录
    private void showLoalInvSheets() {
        startActivity(InvSheetListActivity.createLocalIntent(mContext));
    }

    //远程电子清单
    private void showNetInvSheets() {
        startActivity(InvSheetListActivity.createNetIntent(mContext));
    }

    //离线数据同步成功提示
    private void showLoadSuccTip() {
        // The dialog is held in a final local so the sure-button listener can dismiss that same
        // instance.
        final SuccessTipDialog successTipDialog = new SuccessTipDialog(mContext, R.style.Dialog);
        successTipDialog.setTipContent("离线数据同步完成");
        successTipDialog.setOnSureBtnClickListener(new BaseDialog.OnSureBtnClickListener() {
            @Override
            public void OnSure() {
                successTipDialog.dismissDialog();
            }
        });
        successTipDialog.showDialog();
    }
}
