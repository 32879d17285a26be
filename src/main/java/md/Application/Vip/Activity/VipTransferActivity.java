/*
 * Lets the user choose a target employee and then opens one of two VIP transfer screens for that
 * employee. Tapping the selector row opens the shared user picker for a result. The returned user
 * is kept in selectUser and its name is shown. Each of the two transfer rows refuses to proceed,
 * showing a tip dialog, until a user has been picked. It then passes the user to the next screen
 * as a Parcelable under "DATA". The static UserStore.isVip flag is raised while this screen exists
 * and lowered in onDestroy.
 */
package md.Application.Vip.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import md.Application.R;
import md.Application.common.activity.CommUserSelectActivity;
import md.ControlView.CommonTopBar;
import md.FormActivity.MDkejiActivity;

import utils.User;
import utils.UserStore;

public class VipTransferActivity extends MDkejiActivity{
	/**
	 * Checked in onActivityResult together with RESULT_OK, so results from any other request are
	 * ignored.
	 */
	private final static int REQUESTCODE_USER_SELECT = 2;//选择员工请求码

	private RelativeLayout rlScreenVipTransfer;
	private RelativeLayout rlUserSelect;
	private RelativeLayout rlAllVipTransfer;
	private CommonTopBar topBar;
	private TextView tvUser;

	/**
	 * Null until the picker returns one; both transfer click handlers gate on it.
	 */
	private User selectUser;//目标员工
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_transfer);
		initVariable();
		// initActivityView must run before initEvent, because initEvent attaches listeners to the
		// views it looks up.
		initActivityView();
		initEvent();
		initActivityData();
	}

	@Override
	protected void initVariable() {
		super.initVariable();
	}

	@Override
	protected void initActivityView() {
		super.initActivityView();
		rlScreenVipTransfer= (RelativeLayout) getView(R.id.rl_screen_vip_transfer);
		rlUserSelect= (RelativeLayout) getView(R.id.rl_user_select);
		rlAllVipTransfer= (RelativeLayout) getView(R.id.rl_all_vip_transfer);
		topBar= (CommonTopBar) getView(R.id.header);
		tvUser= (TextView) getView(R.id.tv_user_select);
	}

	@Override
	protected void initActivityData() {
		super.initActivityData();
		// Stays true until onDestroy resets it, so it spans the whole life of this screen,
		// including the child screens it opens.
		UserStore.isVip = true;
		topBar.setTopbarTitle(R.string.vip_transfer);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		topBar.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishMD();
			}
		});
		rlScreenVipTransfer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selectUser!=null){
					transferScreenVips();
				}else{
					showTipDialog(R.string.vip_transfer_user_select_null,false);
				}
			}
		});
		rlAllVipTransfer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selectUser!=null){
					transferAllVips();
				}else{
					showTipDialog(R.string.vip_transfer_user_select_null,false);
				}
			}
		});
		rlUserSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toSelectUser();
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick fails this test and keeps any earlier selection.
		if(RESULT_OK == resultCode && REQUESTCODE_USER_SELECT==requestCode){
			// If the result carries no "DATA" user, selectUser becomes null, so transfers are
			// blocked again although the label still shows the previous name.
			selectUser = data.getExtras().getParcelable("DATA");
			if(selectUser!=null){
				tvUser.setText(selectUser.getUserName());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UserStore.isVip = false;
	}

	//筛选迁移
	private void transferScreenVips(){
		Intent intent = new Intent(mContext,ScreenVipsTransferActivity.class);
		Bundle data=new Bundle();
		// The same "DATA" key the picker used is reused for both transfer screens.
		data.putParcelable("DATA", selectUser);
		intent.putExtras(data);
		startActivity(intent);
	}
	//全部迁移
	private void transferAllVips(){
		Intent intent = new Intent(mContext,AllVipsTransferActivity.class);
		Bundle data=new Bundle();
		data.putParcelable("DATA", selectUser);
		intent.putExtras(data);
		startActivity(intent);
	}
	//选择员工
	private void toSelectUser(){
		Intent intent = new Intent(mContext, CommUserSelectActivity.class);
		startActivityForResult(intent,REQUESTCODE_USER_SELECT);

	}
}
