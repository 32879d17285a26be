/*
 * Lists the current user's sign-in records in an expandable list, one group per record, and loads
 * them page by page from a web service. getSignRecords fetches the first page on a background
 * thread and posts message 0, which builds a new adapter from sigInList. When the list is scrolled
 * to the footer while the adapter holds fewer groups than dataSize, pageIndex is raised and
 * getWebData fetches the next page. That page arrives as message 1 and is appended with
 * addContent. Message 2 reports a failure, hides the loading overlay and steps pageIndex back.
 */
package md.Application.Activity;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import Entity.ParamsForWebSoap;

import md.Application.Adapters.AttendanceRecordAdapter;
import md.Application.R;
import md.Application.signIn.entity.SignIn;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.RecordAttendance;
import utils.User;

@SuppressLint("InflateParams") public class AttendanceRecordActivity extends MDkejiActivity implements
		AbsListView.OnScrollListener {
	private Button btnBack;
	private TextView tvTitle;
	private NoTouchRelativeLayout loading_bar;
	private ExpandableListView elv;
	private AttendanceRecordAdapter myAdapter;
	private ProgressBar progressBar;
	private LinearLayout loadingLayout;
	private TextView tips_textView;
	/**
	 * Holds the first page only. It is written on the fetch thread and read by the handler when it
	 * handles message 0.
	 */
	private List<SignIn> sigInList;
	/**
	 * Total record count, compared with the adapter's group count to decide whether more pages
	 * remain. It is static, so all instances of this screen share it.
	 */
	public static int dataSize;
	/**
	 * lastViewIndex is the position of the last row including the footer, and visibleLastIndex is
	 * the last row on screen; equal values mean the footer is visible.
	 */
	private int lastViewIndex, visibleLastIndex = 0;

	/**
	 * Every request is sent with these empty strings as the date range; nothing in this class
	 * changes them.
	 */
	private String DateBegin = "";
	private String DateEnd = "";
	/**
	 * One-based page number. It is 1 for the first fetch, raised before each further fetch and
	 * lowered again when a fetch fails.
	 */
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		appUser = User.getUser(mContext);
		setContentView(R.layout.activity_attendance_record);
		initView();
		getSignRecords();

	}

	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (myAdapter == null) {
			return;
		}
		// Number of groups loaded so far. For example, with 20 loaded and dataSize 45, the next
		// page is requested and the footer reads "第 20 条/共 45 条".
		final int dataSizes = myAdapter.getGroupCount();
		// 判断滚动到底部
        if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastViewIndex) {
			if (dataSizes < dataSize) {
				progressBar.setVisibility(View.VISIBLE);// 进度条可见
				tips_textView.setText("第 " + dataSizes + " 条/共 " + dataSize + " 条");
				// The fetch starts 10 ms later on the handler's thread. pageIndex is raised before
				// the request so the request asks for the next page.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pageIndex++;
						getWebData();
					}
				}, 10);

			} else {
				progressBar.setVisibility(View.GONE);// 进度条不可见
				tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize + " 条");
			}
		}
	}

	@Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 滚动时一直回调，直到停止滚动时才停止回调。单击时回调一次。
		lastViewIndex = totalItemCount - 1;
		// Example: first visible position 10 with 8 rows visible gives 17. With totalItemCount 18,
		// lastViewIndex is also 17, which the idle check treats as having reached the bottom.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		// totalItemCount includes the footer view, so dataSize+1 means every record is already
		// shown.
		if (totalItemCount == dataSize+1) {
			progressBar.setVisibility(View.GONE);
		}
	}

	protected void initView() {
		btnBack = (Button) findViewById(R.id.btn_back_TopBarAll);
		tvTitle = (TextView) findViewById(R.id.text_title_TopBarAll);
		tvTitle.setText("签到记录");

		loading_bar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
		loading_bar.setVisibility(View.GONE);
		elv = (ExpandableListView) findViewById(R.id.expandableList_Attendance_record);

		// loadmore.xml一个layout文件，内部为布局文件。
		loadingLayout = (LinearLayout) LayoutInflater.from(
                mContext).inflate(R.layout.loadmore, null);
		tips_textView = (TextView) loadingLayout.findViewById(R.id.load_tips);
		progressBar = (ProgressBar) loadingLayout.findViewById(R.id.Load_profess);

		// 动态添加底部加载布局
		elv.addFooterView(loadingLayout);
		// 添加滚动事件
		elv.setOnScrollListener(this);
		// Removes the default expand indicator from the groups.
		elv.setGroupIndicator(null);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishMD();
			}
		});

	}

	// 使用app服务
	private synchronized void getSignRecords() {
		loading_bar.setVisibility(View.VISIBLE);// 显示进度条
		new Thread() {
			@Override
			public void run() {
				try {
					String bName = EnumForWebKey.WebKeys.SignIn_list_Get.toString();
					String data = MakeConditions.getSignInList(pageIndex,
                            appUser.getBaseID(), appUser.getUserID(), DateBegin,
							DateEnd);
					List<ParamsForWebSoap> soapData = getWebDataMethods.addToList(bName, data, Enterprise
							.getEnterprise().getEnterpriseID());
					String result = NetLayer.get_Service_ReturnStr(soapData,
							"getData");
					// Only a null list counts as failure here. An empty list still goes through
					// message 0 and shows an empty list.
					sigInList = Json2String.getSignInList(result);
					if (sigInList == null) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}.start();

	}

	// 使用app服务
	private synchronized void getWebData() {
		loading_bar.setVisibility(View.VISIBLE);// 显示进度条
		new Thread() {
			@Override
			public void run() {
				try {
					String bName = EnumForWebKey.WebKeys.SignIn_list_Get.toString();
					String data = MakeConditions.getSignInList(pageIndex,
                            appUser.getBaseID(), appUser.getUserID(), DateBegin,
							DateEnd);
					List<ParamsForWebSoap> soapData = getWebDataMethods.addToList(bName, data, Enterprise
							.getEnterprise().getEnterpriseID());
					String result = NetLayer.get_Service_ReturnStr(soapData,
							"getData");
					List<SignIn> WebList = Json2String.getSignInList(result);
					// Unlike the first page, an empty page also counts as failure, which steps
					// pageIndex back.
					if (WebList == null || WebList.size() < 1) {
						handler.sendEmptyMessage(2);
					} else {
						// The page travels in msg.obj so that appending to the adapter happens on
						// the UI thread.
						handler.obtainMessage(1, WebList).sendToTarget();
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Turns each record into one group titled "signInTime--signOutTime", with a single child
	 * holding the record's details. Records whose sign-in state is "0" get their sign-out date and
	 * time blanked first, so a record with sign-in time T is titled "T--". getSignInState must not
	 * return null, or equals throws and the caller's catch swallows it.
	 */
	public AttendanceRecordAdapter makeList2Adapter(List<SignIn> inList)
			throws Exception {
		List<List<RecordAttendance>> childList = new ArrayList<List<RecordAttendance>>();
		List<String> groupList = new ArrayList<String>();
		for (SignIn item : inList) {
			if (item.getSignInState().equals("0")) {
				item.setSignOutDate("");
				item.setSignOutTime("");
			}
			groupList.add(item.getSignInTime() + "--" + item.getSignOutTime());
			List<RecordAttendance> group2List = new ArrayList<RecordAttendance>();

			RecordAttendance recordAttendance = new RecordAttendance();
			recordAttendance.setSignInID(item.getSignInID());
			recordAttendance.setName(item.getUserName());
			recordAttendance.setInDate(item.getSignInDate());
			recordAttendance.setInTime(item.getSignInTime());
			recordAttendance.setSignInAddress(item.getSignInGpsAddress());
			recordAttendance.setSingOutAddress(item.getSignOutGpsAddress());
			recordAttendance.setBillsCount(item.getSheetCount());
			recordAttendance.setGoodsCount(item.getQua());
			recordAttendance.setOutDate(item.getSignOutDate());
			recordAttendance.setOutTime(item.getSignOutTime());
			recordAttendance.setSaleroom(item.getPTAmo());
			recordAttendance.setShop(item.getShopName());

			group2List.add(recordAttendance);

			childList.add(group2List);
		}
		return new AttendanceRecordAdapter(
                mContext, groupList, childList);
	}

	/**
	 * Appends records to the existing adapter with the same group and child shape that
	 * makeList2Adapter produces. myAdapter must already exist, so this only works after message 0
	 * has been handled.
	 */
	public void addContent(List<SignIn> inList) throws Exception {
		for (SignIn item : inList) {
			if (item.getSignInState().equals("0")) {
				item.setSignOutDate("");
				item.setSignOutTime("");
			}
			myAdapter.addGroups(item.getSignInTime() + "--"
                    + item.getSignOutTime());
			List<RecordAttendance> group2List = new ArrayList<RecordAttendance>();

			RecordAttendance recordAttendance = new RecordAttendance();
			recordAttendance.setSignInID(item.getSignInID());
			recordAttendance.setName(item.getUserName());
			recordAttendance.setInDate(item.getSignInDate());
			recordAttendance.setInTime(item.getSignInTime());
			recordAttendance.setSignInAddress(item.getSignInGpsAddress());
			recordAttendance.setSingOutAddress(item.getSignOutGpsAddress());
			recordAttendance.setBillsCount(item.getSheetCount());
			recordAttendance.setGoodsCount(item.getQua());
			recordAttendance.setOutDate(item.getSignOutDate());
			recordAttendance.setOutTime(item.getSignOutTime());
			recordAttendance.setSaleroom(item.getPTAmo());
			recordAttendance.setShop(item.getShopName());

			group2List.add(recordAttendance);
			myAdapter.addChild(group2List);
		}
	}

	// 消息处理
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					loading_bar.setVisibility(View.GONE);// 隐藏进度条
					// Builds a fresh adapter, so whatever the list showed before is replaced.
					myAdapter = makeList2Adapter(sigInList);
					elv.setAdapter(myAdapter);
					progressBar.setVisibility(View.GONE);
					tips_textView.setText("第 " + myAdapter.getGroupCount() + " 条/共 "
							+ dataSize + " 条");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					loading_bar.setVisibility(View.GONE);// 隐藏进度条
					// Unchecked cast of the list that getWebData posted in msg.obj.
					List<SignIn> inList = (List<SignIn>) msg.obj;
					addContent(inList);
					myAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 2:
				loading_bar.setVisibility(View.GONE);// 隐藏进度条
				// Undoes the increment made before the failed request, so the next scroll to the
				// bottom asks for the same page again. Page 1 is never lowered.
				if (pageIndex > 1) {
					pageIndex--;
				}
				Toast.makeText(mContext, "当前网络不通畅，请稍后再试", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};
}
