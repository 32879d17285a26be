/*
 * Member dashboard fragment that shows today's and this month's member sales, member counts and
 * member turnover as a share of the store's monthly turnover. onCreateView inflates the layout and
 * sends every button and tile to onClick. Each onResume fetches a VipSalesSummary on a worker
 * thread and posts it to handler, which fills the views and the round progress bar. Clicks open
 * member, card, beacon and activity screens, and some are gated by permission checks. The host
 * must call setDrawerLayout before the menu button is tapped.
 */
package md.Application.Vip.Activity;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import NetInterface.GetSomeInformation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import md.Application.R;
import md.Application.WeChatCard.Activity.CardListActivity;
import md.Application.WeChatCard.Activity.WriteOffActivity;
import md.Application.iBeacon.application.ServerBeaconsActivity;
import md.Application.iBeacon.application.WeChatEquipmentsActivity;
import md.ControlView.RoundProgressBar;
import md.FormActivity.MDkejiFragment;

import utils.SystemValueUtil;
import utils.User;
import utils.VipSalesSummary;

public class VipEntry_Fragment extends MDkejiFragment implements
		View.OnClickListener {

	/**
	 * Set only through setDrawerLayout; the menu click reads both fields, so they must be set
	 * before that click.
	 */
	public DrawerLayout layout;
	public View view;
	private RoundProgressBar bar;
	private TextView tvDayVip, tvDefeat, tvMonthVip, tvNewVip, tvVipTransation,
			tvVipNewAdd, tvVipPublic, tvTitle;
	private RelativeLayout rlVipPublic,rlVipTransation, rlVipNewAdd, layout_pages,
			layout_card, layout_beacon, layout_vip_transfer, layout_code, layout_inviteVip;
	private ImageButton imAdd, imInvite, imQuery, imScore, imMenu;
	private VipSalesSummary vipSummary;
	/**
	 * Assigned in onCreateView and again in onActivityCreated, so it points to the current host
	 * activity.
	 */
	private Context mContext;

	public void setDrawerLayout(DrawerLayout layout, View view) {
		this.layout = layout;
		this.view = view;
	}

	/*
	 * 设置页面UI
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// appUser is inherited from MDkejiFragment; onResume shows its base name as the title.
		appUser = User.getUser(mContext);
		View mView = inflater.inflate(R.layout.fragment_vip_entry_, container,
				false);
		bar = (RoundProgressBar) mView.findViewById(R.id.roundProgressBar_VipEntry);
		tvDayVip = (TextView) mView.findViewById(R.id.text_dayvip_VipEntry);
		tvMonthVip = (TextView) mView.findViewById(R.id.text_monthvip_VipEntry);
		tvNewVip = (TextView) mView.findViewById(R.id.text_newAdd_VipEntry);
		tvDefeat = (TextView) mView.findViewById(R.id.text_manDefeat__VipEntry);
		tvVipPublic = (TextView) mView.findViewById(R.id.text_publicInlayout_VipEntry);
		tvVipTransation = (TextView) mView.findViewById(R.id.text_transaction_VipEntry);
		tvVipNewAdd = (TextView) mView.findViewById(R.id.text_newInlayout_VipEntry);
		tvTitle = (TextView) mView.findViewById(R.id.text_title_VipEntry);

		rlVipTransation = (RelativeLayout) mView.findViewById(R.id.layout_transation_VipEntry);
		rlVipNewAdd = (RelativeLayout) mView.findViewById(R.id.layout_new_VipEntry);
		rlVipPublic = (RelativeLayout) mView.findViewById(R.id.layout_public_VipEntry);
		imAdd = (ImageButton) mView.findViewById(R.id.image_add_VipEntry);
		imInvite = (ImageButton) mView.findViewById(R.id.image_invite_VipEntry);
		imQuery = (ImageButton) mView.findViewById(R.id.iamge_query_VipEntry);
		imScore = (ImageButton) mView.findViewById(R.id.iamge_score_VipEntry);
		imMenu = (ImageButton) mView.findViewById(R.id.imMenu__VipEntry);
		layout_vip_transfer = (RelativeLayout) mView
				.findViewById(R.id.layout_vip_transfer);

		layout_card = (RelativeLayout) mView.findViewById(R.id.layout_card);
		layout_beacon = (RelativeLayout) mView.findViewById(R.id.layout_beacon);
		layout_pages = (RelativeLayout) mView.findViewById(R.id.layout_pages);
		layout_code = (RelativeLayout) mView.findViewById(R.id.layout_code);
		layout_code.setOnClickListener(this);
		layout_inviteVip = (RelativeLayout) mView.findViewById(R.id.layout_inviteVip);
		layout_inviteVip.setOnClickListener(this);

		rlVipPublic.setOnClickListener(this);
		rlVipTransation.setOnClickListener(this);
		rlVipNewAdd.setOnClickListener(this);
		imQuery.setOnClickListener(this);
		imScore.setOnClickListener(this);
		imAdd.setOnClickListener(this);
		imInvite.setOnClickListener(this);
		imMenu.setOnClickListener(this);
		layout_card.setOnClickListener(this);
		layout_beacon.setOnClickListener(this);
		layout_pages.setOnClickListener(this);
		layout_vip_transfer.setOnClickListener(this);

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
	}

	/*
	 * 执行从网络召回数据线程
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the figures are refreshed each time the dashboard comes back
		// into view.
		getDateForNet();
		tvTitle.setText(appUser.getBaseName());
	}

	/*
	 * 网络召回数据
	 */
	private synchronized void getDateForNet() {
		new Thread() {
			@Override
			public void run() {
				// When the summary is null no message is posted, and the views keep their previous
				// values.
				VipSalesSummary summary = GetSomeInformation.getVipSalesSummary(getActivity());
				if (summary != null) {
					handler.obtainMessage(0, summary).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * Handler() binds to the looper of the thread that builds the fragment;
	 * VipEntry_DrawerActivity builds it on the main thread, so setViewByVip runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Each message carries the summary from its own fetch.
				vipSummary = (VipSalesSummary) msg.obj;
				if (vipSummary == null) {
					System.out.println("网络获取数据有问题");
				} else {
					setViewByVip(); // 更新UI
				}
			}
		}
	};

	/*
	 * 更新控件
	 */
	private void setViewByVip() {

		tvDayVip.setText(FormatMoney.setPrice(Double.valueOf(FormatMoney.Double(vipSummary
				.getVip_PTAmoByToday()))));
		tvDefeat.setText(vipSummary.getUserRankingPercentByMonth() + "%");
		tvMonthVip.setText(FormatMoney.setPrice(Double.valueOf(FormatMoney.Double(vipSummary
				.getVip_PTAmoByMonth()))));
		tvNewVip.setText(vipSummary.getVipCount_NewByMonth());
		tvVipPublic.setText(vipSummary.getVipCount_Public());
		tvVipTransation.setText(vipSummary.getVipCount_Trans());
		tvVipNewAdd.setText(vipSummary.getVipCount_NewTotal());
		int tmpProgress = 0;
		// The share is computed only when both monthly amounts are non-empty strings; otherwise
		// the bar shows 0.
		if (vipSummary.getVip_PTAmoByMonth() != null
				&& !vipSummary.getVip_PTAmoByMonth().equals("")
				&& vipSummary.getPTAmoByMonth() != null && // 本店当月交易金额不为空
				!vipSummary.getPTAmoByMonth().equals("")) {
			// Example: a member monthly amount of 300 and a store monthly amount of 1200 give
			// round(300 / 1200 × 100) = 25.
			tmpProgress = (int) Math.round((Double
					.parseDouble(vipSummary.getVip_PTAmoByMonth()))
					/ (FormatMoney.Double(vipSummary.getPTAmoByMonth())) * 100);
		}
		bar.setProgress(tmpProgress);
		// Cleared after display, so every update has to arrive with its own summary.
		vipSummary = null;
	}

	/*
	 * 点击事件实现
	 */
	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.iamge_query_VipEntry:
			DependentMethod.startActivity(getActivity(), VipFilterActivity.class);
			break;

		case R.id.iamge_score_VipEntry: // 核销
			Intent intent = new Intent(mContext, WriteOffActivity.class);
			intent.putExtra("From", "Vip");
			startActivity(intent);
			break;

		case R.id.imMenu__VipEntry: // 显示侧滑菜单
			// this.view is the drawer list passed to setDrawerLayout; the parameter named view is
			// the clicked widget.
			if (!layout.isDrawerOpen(this.view)) {
				layout.openDrawer(this.view);
			}
			break;

		case R.id.image_add_VipEntry: // 新增vip
			setIntent(Vip_AddNew_Activity.class);
			break;

		case R.id.image_invite_VipEntry: // 邀请入会
			setIntent(VipInviteQRCodeActivity.class);
			break;

		case R.id.layout_vip_transfer: // 会员转账
			setIntent(VipTransferActivity.class);
			break;

		case R.id.layout_card: // 获取卡券权限
			try {
				// A thrown permission check only prints the stack trace, and no screen opens.
				if (SystemValueUtil.isShowAndShareCardAllow(mContext)) {
					setIntent(CardListActivity.class);
				} else {
					Toast.makeText(getActivity(), "您没有查看卡券信息的权限",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.layout_beacon: // 获取设备权限
			try {
				// Bluetooth LE support is checked first, so on phones without it the permission
				// check never runs.
				if (!getActivity().getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_BLUETOOTH_LE)) {
					Toast.makeText(getActivity(), "您手机当前蓝牙版本不支持该功能",
							Toast.LENGTH_SHORT).show();
				} else {
					if (SystemValueUtil.isShowIBeaconAllow(mContext)) {
						setIntent(ServerBeaconsActivity.class);
					} else {
						Toast.makeText(getActivity(), "您没有查看设备信息的权限",
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.layout_pages: // 获取活动权限
			try {
				if (SystemValueUtil.isShowActiviesAllow(mContext)) {
					Intent intent2 = new Intent(getActivity(),
							WeChatEquipmentsActivity.class);
					Bundle bundle = new Bundle();
					// "From" is passed in a Bundle as the string "VipEntry" for the equipment
					// screen to read.
					bundle.putString("From", "VipEntry");
					intent2.putExtras(bundle);
					startActivity(intent2);
				} else {
					Toast.makeText(getActivity(), "您没有查看活动的权限",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.layout_code: // 跳转到店铺分享码
			setIntent(WebShopShareCodeActivity.class);
			break;

		case R.id.layout_inviteVip: // 跳转到邀请会员
			setIntent(VipInviteQRCodeActivity.class);
			break;

		case R.id.layout_transation_VipEntry: // 交易会员
			// VipType codes: 0 for trading members, 1 for new members, 2 for public members.
			intoVipFilterActivity(0);
			break;

		case R.id.layout_new_VipEntry: // 新增会员
			intoVipFilterActivity(1);
			break;

		case R.id.layout_public_VipEntry: // 公开会员
			intoVipFilterActivity(2);
			break;
		}
	}

	/**
	 * 根据类型进入会员筛选界面
	 * 
	 * @param type
	 *            筛选的会员类型
	 */
	private void intoVipFilterActivity(int type) {
		// Uses mContext, while setIntent uses getActivity(); both refer to the host activity once
		// it is attached.
		Intent intent = new Intent(mContext, VipFilterActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("VipType", type);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void setIntent(Class<?> cls) {
		Intent intent = new Intent(getActivity(), cls);
		startActivity(intent);
	}
}
