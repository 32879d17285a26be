/*
 * Screen that lists the members followed by the signed-in user and transfers all of them to the
 * User passed in the intent extras under "DATA". onCreate runs initVariable, initActivityView,
 * initEvent, then initActivityData, which builds the search and sort parameters and loads page 1.
 * Pull-to-refresh and load-more reuse getVipList with the shared pageIndex. The first page sets
 * AllCount, which the transfer button checks before a confirmation dialog sends the server
 * request; on success the current user's local transfer records are deleted.
 */
package md.Application.Vip.Activity;

import Entity.ParamsForWebSoap;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellalin.okwebservice.listener.OnResponseCallback;

import java.util.List;

import md.Application.R;
import md.Application.Vip.Adapter.TransferVipListAdapter;
import md.Application.Vip.dataservice.VipDataService;
import md.Application.Vip.dataservice.VipLocalDataService;
import md.Application.Vip.util.VipFilterDataUtil;
import md.ControlView.CommonTopBar;
import md.ControlView.swipelistview.SwipeRefreshListView;
import md.Dialog.MDDialog;
import md.FormActivity.MDkejiActivity;

import org.json.JSONObject;

import utils.Toastor;
import utils.User;
import utils.Vip;

/**
 * 获取所有符合条件的会员
 * 
 */
public class AllVipsTransferActivity extends MDkejiActivity {
	private SwipeRefreshListView listVip;
	/**
	 * Next page to request, starting at 1; advanced after each non-empty page and reset to 1 on
	 * refresh.
	 */
	private int pageIndex = 1;
	/**
	 * Each getVipList call claims a new number, and callbacks whose number is no longer the latest
	 * return without touching the list. Example: a refresh (request 4) sent while a load-more
	 * (request 3) is pending makes request 3's reply a no-op.
	 */
	private int listRequestId = 0; // 最近一次列表请求的编号
	private CommonTopBar topBar;
	private TransferVipListAdapter vipListAdapter;
	private User selectUser;
	private JSONObject searchObj = null;
	private ParamsForWebSoap orderParam = null;
	private Button btnTransfer;
	private TextView tvUserName;
	private TextView tvTransferVipCount;
	/**
	 * Total from the first page; it stays 0 until a non-empty page 1 arrives, and a value of 0
	 * blocks the transfer.
	 */
	private int AllCount = 0;
	private TextView tvTransferTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_vips_transfer);
		initVariable();
		initActivityView();
		initEvent();
		initActivityData();
	}

	@Override
	protected void initVariable() {
		super.initVariable();
		Bundle bundle = getIntent().getExtras();
		// initActivityData reads selectUser's name, so this must run before it.
		selectUser = bundle.getParcelable("DATA");
	}

	@Override
	protected void initActivityView() {
		super.initActivityView();
		topBar = (CommonTopBar) getView(R.id.header);
		topBar.setTopbarTitle(R.string.vip_all_transfer);

		listVip = (SwipeRefreshListView) getView(R.id.list_vip);
		listVip.setRefreshing(false);
		listVip.setPullLoadEnable(true);

		btnTransfer = (Button) getView(R.id.btn_transfer);
		tvUserName = (TextView) getView(R.id.tv_user_name);
		tvTransferVipCount = (TextView) getView(R.id.tv_transfer_vip_count);
		tvTransferTip = (TextView) getView(R.id.tv_transfer_tip);
	}

	@Override
	protected void initActivityData() {
		super.initActivityData();
		pageIndex = 1;
		tvUserName.setText(selectUser.getUserName());
		// Fills searchObj and orderParam, so it must run before the first request.
		initParams();
		showLoadingDialog();
		getVipList(searchObj, orderParam);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		topBar.setOnBackListener(new View.OnClickListener() {
			/**
			 * TopBar返回事件
			 */
			@Override
			public void onClick(View v) {
				finishMD();
			}
		});
		listVip.setOnLoadMoreListener(new SwipeRefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				getVipList(searchObj, orderParam);
			}
		});
		listVip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Restarting at page 1 makes the reply replace the adapter instead of appending to
				// it.
				pageIndex = 1;
				getVipList(searchObj, orderParam);
			}
		});
		btnTransfer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toTransferSelctVips();
			}
		});
	}

	private void getVipList(JSONObject serachObj, ParamsForWebSoap order) {
		final int requestId = ++listRequestId;
		// Asks for 20 items per page. The callback reads the shared pageIndex at reply time.
		VipDataService.requestVipListByPage(pageIndex,
				20, serachObj, order,
				new OnResponseCallback<List<Vip>>() {

					@Override
					public void success(List<Vip> result) {
						if (requestId != listRequestId) {
							return;
						}
						if (result != null) {
							// Page 1 always builds a fresh adapter, even for an empty result, so a
							// refresh discards rows from earlier pages; later pages append to the
							// existing adapter.
							if (pageIndex == 1) {
								hideLoadingDialog();
								if (result.size() == 0) {
									AllCount = 0;
									vipListAdapter = new TransferVipListAdapter(
											mContext, result);
									listVip.setAdapter(vipListAdapter);
									Toastor.showShort(mContext,
											R.string.vip_to_transfer_null);
								} else {
									// The total comes from the first record. An empty first page
									// sets AllCount to 0.
									AllCount = result.get(0).getAllCount();
									vipListAdapter = new TransferVipListAdapter(
											mContext, result);
									listVip.setAdapter(vipListAdapter);
								}
								tvTransferVipCount.setText(String
										.valueOf(AllCount));
								tvTransferTip.setText("您跟进的" + AllCount
										+ "个会员都将转移给"
										+ selectUser.getUserName());
							} else {
								vipListAdapter.addMoreItems(result);
								vipListAdapter.notifyDataSetChanged();
							}
							// An empty page turns load-more off and leaves pageIndex unchanged; a
							// non-empty page turns it back on and moves to the next page.
							if (result.size() < 1) {
								listVip.setPullLoadEnable(false);
							} else {
								listVip.setPullLoadEnable(true);
								pageIndex++;
							}
							listVip.setRefreshing(false);
							listVip.stopLoadMore();
						} else {
							// A null result is routed to error so the spinner stop and toast
							// happen in one place.
							error(2, "");
						}
					}

					@Override
					public void error(int errorCode, String message) {
						if (requestId != listRequestId) {
							return;
						}
						// Only page-1 requests can follow showLoadingDialog, so only they hide it.
						if (pageIndex == 1) {
							hideLoadingDialog();
						}
						listVip.setRefreshing(false);
						listVip.stopLoadMore();
						Toastor.showShort(mContext, R.string.Net_Fail);
					}
				});
	}

	private void initParams() {
		try {
			String[] orderKeyArr = VipFilterDataUtil.getArrByResourceID(
					mContext, R.array.vipOrderByParamKey);
			String[] orderValArr = VipFilterDataUtil.getArrByResourceID(
					mContext, R.array.vipOrderByParamVal);
			orderParam = new ParamsForWebSoap();
			// Only the first entry of each resource array is used; a null or empty array leaves
			// that part of orderParam unset.
			if (orderKeyArr != null && orderKeyArr.length > 0) {
				orderParam.setName(orderKeyArr[0]);
			}

			if (orderValArr != null && orderValArr.length > 0) {
				orderParam.setValue(orderValArr[0]);
			}

			this.searchObj = new JSONObject();
			// The search object carries only the signed-in user's ID under "UserID".
			searchObj.put("UserID", User.getUser(mContext).getUserID());// 本人代码
		} catch (Exception e) {
			// After this tip, initActivityData still sends the list request.
			e.printStackTrace();
			showTipDialog(R.string.vip_params_init_err, true);
		}
	}

	// 转移用户跟进的全部会员
	private void toTransferSelctVips() {
		// The count is checked before the target user, so with no members the empty-selection tip
		// is shown first.
		if (AllCount <= 0) {
			showTipDialog(R.string.vip_transfer_select_null, false);
		} else if (selectUser == null) {
			showTipDialog(R.string.vip_transfer_user_select_null, false);
		} else {
			// 提示框提示是否转移
			showVipTransferTipDialog(selectUser);
		}
	}

	private void showVipTransferTipDialog(final User selectUser) {
		String text = "是转移您跟进的" + AllCount + "个会员给"
				+ selectUser.getUserName();

		MDDialog.Builder builder = new MDDialog.Builder(mContext);
		builder.setContentMsg(text);
		builder.setPositiveBtnClickListener("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						transferSelectVips(selectUser);
					}
				});
		builder.setNegativeBtnClickListener("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void transferSelectVips(User selectUser) {
		VipDataService.requestAllVipsTransferResult(User.getUser(mContext)
				.getUserID(), null, selectUser, null,
				new OnResponseCallback<String>() {

					@Override
					public void success(String result) {
						// Only the string "0" counts as success; any other reply, or a network
						// error, shows the failure tip.
						if ("0".equals(result)) {
							// On success the current user's locally stored transfer items are
							// removed before the success tip appears.
							VipLocalDataService
									.deleteVipTransferItemsByUserID(User
											.getUser(mContext).getUserID(),
											mContext);
							showTipDialog(R.string.vip_transfer_succ, true);
						} else {
							showTipDialog(R.string.vip_transfer_failure, false);
						}
					}

					@Override
					public void error(int errorCode, String message) {
						showTipDialog(R.string.vip_transfer_failure, false);
					}
				});
	}

}
