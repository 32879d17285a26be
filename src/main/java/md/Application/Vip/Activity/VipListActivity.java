/*
 * Shows a paged, filterable list of member records fetched from a web service, with drop-down
 * panels for category, level and sort order. keyValueList is a six-slot condition list built once
 * from the VipType intent extra. Each filter or sort pick overwrites one slot and refetches page
 * 1. getWebData builds a MyNetThread through setThread and starts it. The worker parses the reply
 * and hands results to handler, whose message codes update the adapter and footer text on the UI
 * thread. Scrolling to the footer while fewer than dataSize rows are loaded increments index and
 * fetches the next page, and loadingMore stops overlapping page loads.
 */
package md.Application.Vip.Activity;

import Bussiness.DependentMethod;
import Bussiness.MyNetThread;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.Vip.Adapter.VipClassAdapter;
import md.Application.Vip.Adapter.VipListAdapter;
import md.Application.Vip.Entity.VipClass;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.User;
import utils.UserStore;
import utils.Vip;

/**
 * 会员列表
 */
public class VipListActivity extends MDkejiActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private Context mContext;
	private VipListAdapter myAdapter;
	private VipClassAdapter vipClassAdapter;
	/**
	 * Read from the "VipType" intent extra in onCreate and defaults to 0 there; value 2 makes
	 * checkIsPublic return true.
	 */
	private int VipType;// 0会员 1推广用户 2 共享用户

	private NoTouchRelativeLayout loadingBar;
	private LinearLayout filmLayout, loadingLayout;
	private RelativeLayout layout_VipAdd;
	private TextView tips_textView;
	private Button btnBack;
	private TextView tvTitle;
	private TextView tvClass;// 分类
	private TextView tvLevel;// 会员级别/推广用户级别
	private TextView tvOrder;// 排序
	private ListView lvVip;
	private ListView lvParentClass;
	private ListView lvChildClass;
	private ListView lvLevel;
	private ListView lvSort;

	private ProgressBar progressBar;
	/**
	 * Total row count, compared with the adapter's count to decide whether more pages remain and
	 * what the footer shows.
	 */
	public static int dataSize = 0;
	public static int parentClassCount = 0;
	/**
	 * sortData and the category arrays below are loaded from resources in initView;
	 * startTime/endTime line up index by index with timesClass, and startDate/endDate with
	 * DateClass.
	 */
	private String[] sortData;
	private String[] PClass;
	private String[] timesClass;
	private String[] DateClass;
	private String[] startTime;
	private String[] endTime;
	private String[] startDate;
	private String[] endDate;

	/**
	 * Set in onScroll to the position of the last visible row; because the footer is a row too, it
	 * equals the adapter count exactly when the footer is on screen.
	 */
	private int visibleLastIndex = 0; // 最后的可视项索引

	/**
	 * One-based page number read by the worker when building conditions; full reloads reset it to
	 * 1 and the scroll loader increments it.
	 */
	private int index = 1; // 已经加载到第几页
	private int pageSize = 20;// 每次加载多少条数据
	/**
	 * Set on the UI thread before a next-page load and cleared from the worker's finally block
	 * through handler.post, so it only ever changes on the UI thread.
	 */
	private boolean loadingMore = false;// 是否正在加载下一页

	/**
	 * Member levels backing lvLevel; getVipClass skips the request while this is non-null, and
	 * setLevel indexes into it by the clicked position.
	 */
	private List<VipClass> vcList;

	/**
	 * Slots are 0 user filter, 1 primary sort, 2 level, 3 and 4 range begin and end, 5 secondary
	 * sort; they hold the same objects as paramsWeb1 to paramsWeb6, so changing a paramsWeb field
	 * changes the list directly.
	 */
	private List<ParamsForWebSoap> keyValueList = new ArrayList<ParamsForWebSoap>();// 条件列表

	private int currentParent;
	private ParamsForWebSoap paramsWeb1 = new ParamsForWebSoap();
	private ParamsForWebSoap paramsWeb2 = new ParamsForWebSoap();
	private ParamsForWebSoap paramsWeb3 = new ParamsForWebSoap();
	private ParamsForWebSoap paramsWeb4 = new ParamsForWebSoap();
	private ParamsForWebSoap paramsWeb5 = new ParamsForWebSoap();
	private ParamsForWebSoap paramsWeb6 = new ParamsForWebSoap();

	/**
	 * Codes: 1 attaches a newly created adapter, 2 refreshes after a list change, 3 and 4 attach
	 * or refresh the level adapter, 5 clears an empty first page, 7 reports a reply that parsed to
	 * null, 8 reports an exception; code 6, sent for an empty later page, falls to default and
	 * changes nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressBar.setVisibility(View.GONE);
				tips_textView.setText("暂无数据");
				loadingBar.setVisibility(View.GONE);
				lvVip.removeAllViewsInLayout();
				break;
			case 1:
				lvVip.setAdapter(myAdapter);
				// Footer shows the full count once everything is loaded, e.g. dataSize 45 with 45
				// adapter rows gives "第 45 条/共 45 条".
				if (myAdapter.getCount() == dataSize) {
					progressBar.setVisibility(View.GONE);
					tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize
							+ " 条");
				} else if (myAdapter.getCount() == 0) {
					progressBar.setVisibility(View.GONE);
					tips_textView.setText("暂无数据");
				}
				loadingBar.setVisibility(View.GONE);
				break;
			case 2:
				loadingBar.setVisibility(View.GONE);
				myAdapter.notifyDataSetChanged();
				if (myAdapter.getCount() == dataSize) {
					progressBar.setVisibility(View.GONE);
					tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize
							+ " 条");
				} else if (myAdapter.getCount() == 0) {
					progressBar.setVisibility(View.GONE);
					tips_textView.setText("暂无数据");
				}
				break;
			case 3:
				lvLevel.setAdapter(vipClassAdapter);
				break;
			case 4:
				vipClassAdapter.notifyDataSetChanged();
				break;
			case 5:
				// Dropping the adapter means the next full fetch with rows creates a new one and
				// sends code 1 to attach it.
				myAdapter = null;
				lvVip.setAdapter(myAdapter);
				progressBar.setVisibility(View.GONE);
				tips_textView.setText("暂无数据");
				loadingBar.setVisibility(View.GONE);

				break;
			case 7:
				Toast.makeText(VipListActivity.this, R.string.Net_Fail, Toast.LENGTH_LONG)
						.show();
				break;
			case 8:
				Toast.makeText(VipListActivity.this, R.string.Net_Error, Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_transation);
		// Flag raised for the life of this screen; onDestroy lowers it.
		UserStore.isVip = true;
		mContext = this;
		appUser = User.getUser(mContext);
		VipType = getIntent().getIntExtra("VipType", 0);// 0会员 1推广用户
		tvTitle = (TextView) findViewById(R.id.text_title_TopBarAll);
		tvClass = (TextView) findViewById(R.id.textProduct);
		tvLevel = (TextView) findViewById(R.id.textPromotion);
		tvOrder = (TextView) findViewById(R.id.textSort);
		btnBack = (Button) findViewById(R.id.btn_back_TopBarAll);
		tvLevel.setText("全部级别");
		tvTitle.setText("会员列表");

		loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
		lvParentClass = (ListView) findViewById(R.id.lv_ClassParent_Viptransation);
		lvChildClass = (ListView) findViewById(R.id.lv_ClassChild_Viptransation);
		lvLevel = (ListView) findViewById(R.id.lv_level_Viptransation);
		lvSort = (ListView) findViewById(R.id.lv_sort_Viptransation);
		lvVip = (ListView) findViewById(R.id.lv_vip_Viptransation);
		filmLayout = (LinearLayout) findViewById(R.id.layout_Film_Viptransation);
		filmLayout.setVisibility(View.INVISIBLE);
		layout_VipAdd = (RelativeLayout) findViewById(R.id.layout_VipAdd);

		// The add button is shown and wired only for VipType 1.
		if (VipType == 1) {
			layout_VipAdd.setVisibility(View.VISIBLE);
			layout_VipAdd.setOnClickListener(this);
		}
		// 加载loading布局
		loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.loadmore, null);

		tips_textView = (TextView) loadingLayout.findViewById(R.id.load_tips);
		progressBar = (ProgressBar) loadingLayout
				.findViewById(R.id.Load_profess);

		lvVip.addFooterView(loadingLayout);
		lvVip.setOnScrollListener(this);
		lvParentClass.setOnItemClickListener(this);
		lvChildClass.setOnItemClickListener(this);
		lvLevel.setOnItemClickListener(this);
		lvSort.setOnItemClickListener(this);
		lvVip.setOnItemClickListener(this);

		filmLayout.setOnClickListener(this);
		tvClass.setOnClickListener(this);
		tvLevel.setOnClickListener(this);
		tvOrder.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		initView();
		// The condition list must be filled here, because onResume runs after onCreate and
		// immediately fetches with it.
		initKeyValueList();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Re-runs the whole onCreate setup; keyValueList is already filled at that point, so
		// initKeyValueList takes its reset branch.
		super.onRestoreInstanceState(savedInstanceState);
		// 进行保存数据的恢复
		onCreate(savedInstanceState);

	}

	@Override
	protected void onResume() {
		// Every return to this screen reloads page 1 with the current conditions, replacing
		// whatever pages were appended.
		index = 1;
		getWebData(keyValueList, 1);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UserStore.isVip = false;
	}

	/**
	 * type 1 replaces the list and shows the loading overlay; any other type appends a page.
	 */
	public synchronized void getWebData(final List<ParamsForWebSoap> keyValueList,
			final int type) {
		if (type == 1) {
			loadingBar.setVisibility(View.VISIBLE);
		}
		// A fresh thread object is built per call, since a Java Thread can only be started once.
		setThread(keyValueList, type);
		myThread.start();
	}

	/**
	 * 会员列表(用户)
	 * 
	 * @param keyValueList
	 * @param getType
	 */
	private void setThread(final List<ParamsForWebSoap> keyValueList,
			final int getType) {
		// myThread is inherited from MDkejiActivity; it is reassigned on each call, so each
		// request gets its own thread.
		myThread = new MyNetThread() {

			@Override
			public void run() {
				try {
					boolean isPublic = checkIsPublic();
					// index is read when the thread runs, not when it is created, so the scroll
					// loader's increment is already applied.
					String conditions = MakeConditions.getVipListByConditionAndOrder(
							pageSize, index, keyValueList, isPublic);

					String result = NetLayer.get_Service_ReturnStr( 
							
								getWebDataMethods.addToList(EnumForWebKey.WebKeys.Vip_List_Get
										.toString(), conditions,
										Enterprise.getEnterprise()
												.getEnterpriseID()), "getData");
					final List<Vip> vipList = Json2String.getVipList(result);

					// A null parse result means failure (code 7), while an empty list means no
					// matching rows.
					if (vipList == null) {
						handler.sendEmptyMessage(7);
					} else if (getType == 1) {
						if (vipList == null || vipList.size() < 1) {
							handler.sendEmptyMessage(5);
						} else {
							// The first successful full load creates the adapter on this worker
							// thread and lets code 1 attach it; later full loads swap the
							// adapter's list on the UI thread instead.
							if (myAdapter == null) {
								myAdapter = new VipListAdapter(
										VipListActivity.this, vipList);
								handler.sendEmptyMessage(1);
							} else {
								// setList and notifyDataSetChanged touch an adapter bound to a
								// ListView, so they are posted to the UI thread.
								handler.post(new Runnable() {

									@Override
									public void run() {
										if (myAdapter != null) {
											myAdapter.setList(vipList);
											myAdapter.notifyDataSetChanged();
											handler.sendEmptyMessage(2);
										}
									}
								});
							}
						}
					} else {
						if (vipList == null || vipList.size() < 1) {
							handler.sendEmptyMessage(6);
						} else {
							// Later pages are appended row by row on the UI thread, then one
							// refresh is sent.
							handler.post(new Runnable() {

								@Override
								public void run() {
									if (myAdapter != null) {
										for (Vip vip : vipList) {
											myAdapter.addNewItem(vip);
										}
										myAdapter.notifyDataSetChanged();
										handler.sendEmptyMessage(2);
									}
								}
							});
						}
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(8);
					e.printStackTrace();
				} finally {
					// Only page loads set loadingMore, so only they clear it; clearing it in
					// finally frees the next page load even after an exception.
					if (getType != 1) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								loadingMore = false;
							}
						});
					}
				}
			}
		};
	}

	/**
	 * 获取会员级别list
	 */
	private synchronized void getVipClass() {
		// Fetches once: after a successful parse vcList is non-null and later taps reuse it, while
		// a null parse leaves it null so the next tap retries.
		if (vcList == null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						String result=	NetLayer.get_Service_ReturnStr(
									getWebDataMethods.addToList(EnumForWebKey.WebKeys.VipClass_List_Get.toString(),
											MakeConditions.getVipClass(), 
											Enterprise.getEnterprise().getEnterpriseID()), "getData");
								
											
						// Assigned from the worker thread; setLevel reads it on the UI thread
						// after the user picks a level.
						vcList = Json2String.getVipClassList(result);

						if (vcList == null) {
							handler.sendEmptyMessage(7);
						} else if (vipClassAdapter == null) {
							vipClassAdapter = new VipClassAdapter(
									VipListActivity.this, vcList);
							handler.sendEmptyMessage(3);
						} else {
							vipClassAdapter.setList(vcList);
							handler.sendEmptyMessage(4);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(8);
					}
				}
			}).start();
		}
	}

	/**
	 * On the first call fills all six slots with type-specific defaults, e.g. VipType 0 filters by
	 * TradeUserID and sorts LastBuyDate then OpTime descending; later calls reset slots 1 to 4 and
	 * leave slots 0 and 5 as they are.
	 */
	private void initKeyValueList() {
		if (keyValueList.size() < 1) {
			if (VipType == 0) {
				paramsWeb1.setName("TradeUserID");
				paramsWeb1.setValue(appUser.getUserID());
				paramsWeb2.setName("LastBuyDate");
				paramsWeb2.setValue("DESC");
				paramsWeb6.setName("OpTime");
				paramsWeb6.setValue("DESC");
			} else if (VipType == 1) {
				paramsWeb1.setName("UserID");
				paramsWeb1.setValue(appUser.getUserID());
				paramsWeb2.setName("OpTime");
				paramsWeb2.setValue("DESC");
				paramsWeb6.setName("");
				paramsWeb6.setValue("");
			} else if (VipType == 2) {
				paramsWeb1.setName("PublicUserID");
				paramsWeb1.setValue("");
				paramsWeb2.setName("OpTime");
				paramsWeb2.setValue("DESC");
				paramsWeb6.setName("");
				paramsWeb6.setValue("");
			} else {
				paramsWeb1.setName("UserID");
				paramsWeb1.setValue("");
				paramsWeb2.setName("OpTime");
				paramsWeb2.setValue("DESC");
				paramsWeb6.setName("");
				paramsWeb6.setValue("");
			}
			paramsWeb3.setName("");
			paramsWeb3.setValue("");
			paramsWeb4.setName("");
			paramsWeb4.setValue("");
			paramsWeb5.setName("");
			paramsWeb5.setValue("");

			// The insertion order fixes the slot numbers that setListSort, setLevel and
			// setClassChild write with set(1..4).
			keyValueList.add(paramsWeb1);// 0
			keyValueList.add(paramsWeb2);// 1
			keyValueList.add(paramsWeb3);// 2
			keyValueList.add(paramsWeb4);// 3
			keyValueList.add(paramsWeb5);// 4
			keyValueList.add(paramsWeb6);// 5
		} else {
			// Slot 1 goes back to LastBuyDate descending here whatever VipType is.
			keyValueList.get(1).setName("LastBuyDate");
			keyValueList.get(1).setValue("DESC");
			keyValueList.get(2).setName("");
			keyValueList.get(2).setValue("");
			keyValueList.get(3).setName("");
			keyValueList.get(3).setValue("");
			keyValueList.get(4).setName("");
			keyValueList.get(4).setValue("");

		}
	}

	private void initView() {
		// The parent category list and the sort list get their adapters here; the child list is
		// filled later by setClassParent.
		sortData = getResources().getStringArray(R.array.sortForVip);
		PClass = getResources().getStringArray(R.array.PClassForVip);
		timesClass = getResources().getStringArray(R.array.TimesClassForVip);
		DateClass = getResources().getStringArray(R.array.DateClassForVip);
		startTime = getResources().getStringArray(R.array.startTimesClassForVip);
		endTime = getResources().getStringArray(R.array.endTimesClassForVip);
		startDate = getResources().getStringArray(R.array.startDateClassForVip);
		endDate = getResources().getStringArray(R.array.endDateClassForVip);
		// Each row's "Name" entry is bound to text_ClassName in item_class.
		lvParentClass.setAdapter(new SimpleAdapter(mContext, DependentMethod
				.setSimpleList(PClass), R.layout.item_class,
				new String[] { "Name" }, new int[] { R.id.text_ClassName }));

		lvSort.setAdapter(new SimpleAdapter(mContext, DependentMethod
				.setSimpleList(sortData), R.layout.item_class,
				new String[] { "Name" }, new int[] { R.id.text_ClassName }));
	}

	/**
	 * Each header toggles its own panel and hides the other three; filmLayout is shown with any
	 * open panel, and tapping it hides them all.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回
		case R.id.btn_back_TopBarAll:
			this.finish();
			break;
		// 点击过滤
		case R.id.layout_Film_Viptransation:
			setViewInvisible();
			break;
		// 点击添加推广用户
		case R.id.layout_VipAdd:
			DependentMethod.startActivity(VipListActivity.this,
					Vip_AddNew_Activity.class);
			break;
		// 分类
		case R.id.textProduct:
			lvLevel.setVisibility(View.INVISIBLE);
			lvSort.setVisibility(View.INVISIBLE);
			lvChildClass.setVisibility(View.INVISIBLE);
			if (lvParentClass.getVisibility() == View.INVISIBLE) {
				lvParentClass.setVisibility(View.VISIBLE);
				filmLayout.setVisibility(View.VISIBLE);
			} else {
				lvParentClass.setVisibility(View.INVISIBLE);
				filmLayout.setVisibility(View.INVISIBLE);
			}
			break;
		// 级别
		case R.id.textPromotion:
			lvParentClass.setVisibility(View.INVISIBLE);
			lvSort.setVisibility(View.INVISIBLE);
			lvChildClass.setVisibility(View.INVISIBLE);
			if (lvLevel.getVisibility() == View.INVISIBLE) {
				lvLevel.setVisibility(View.VISIBLE);
				filmLayout.setVisibility(View.VISIBLE);
				// Levels are requested lazily, only when the level panel is opened.
				getVipClass();
			} else {
				lvLevel.setVisibility(View.INVISIBLE);
				filmLayout.setVisibility(View.INVISIBLE);
			}
			break;
		// 排序
		case R.id.textSort:
			lvParentClass.setVisibility(View.INVISIBLE);
			lvLevel.setVisibility(View.INVISIBLE);
			lvChildClass.setVisibility(View.INVISIBLE);
			if (lvSort.getVisibility() == View.INVISIBLE) {
				lvSort.setVisibility(View.VISIBLE);
				filmLayout.setVisibility(View.VISIBLE);
			} else {
				lvSort.setVisibility(View.INVISIBLE);
				filmLayout.setVisibility(View.INVISIBLE);
			}
			break;
		}
	}

	/**
	 * 隐藏条件选中View
	 */
	private void setViewInvisible() {
		lvParentClass.setVisibility(View.INVISIBLE);
		lvLevel.setVisibility(View.INVISIBLE);
		lvSort.setVisibility(View.INVISIBLE);
		filmLayout.setVisibility(View.INVISIBLE);
		lvChildClass.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Child, level and sort picks reset index to 1 before their setters refetch from page 1.
		switch (parent.getId()) {
		// 二级分类
		case R.id.lv_ClassChild_Viptransation:
			index = 1;
			setClassChild(position);
			break;
		// 一级分类
		case R.id.lv_ClassParent_Viptransation:
			setClassParent(position);
			break;
		// 级别
		case R.id.lv_level_Viptransation:
			index = 1;
			setLevel(position);
			break;
		// 排序
		case R.id.lv_sort_Viptransation:
			index = 1;
			setListSort(position);
			break;
		// 会员列表
		case R.id.lv_vip_Viptransation:
			setVipList(position);
			break;
		}
	}

	/**
	 * 点击查看会员信息
	 * 
	 * @param position
	 */
	private void setVipList(int position) {
		// The position check filters out the footer row, whose position equals the adapter count,
		// e.g. position 20 with 20 rows loaded.
		if (myAdapter != null && position < myAdapter.getCount()) {
			Vip vip = (Vip) myAdapter.getItem(position);
			Intent intent = new Intent(mContext, VipInformationActivity.class);
			Bundle bundle = new Bundle();
			// The detail screen receives the member's ID as a serializable extra under "VipID".
			bundle.putSerializable("VipID", vip.getVipID());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 设置列表排序方式
	 * 
	 * @param position
	 */
	private void setListSort(int position) {
		// position indexes sortData, e.g. 2 sets slot 1 to TotalAmo ASC; case 0 restores the
		// type's default order, also setting the secondary sort for VipType 0.
		setViewInvisible();
		switch (position) {
		case 0:
			if (VipType == 0) {
				paramsWeb2.setName("OpTime");
				paramsWeb2.setValue("DESC");
				paramsWeb6.setName("LastBuyDate");
				paramsWeb6.setValue("DESC");
			} else if (VipType == 1) {
				paramsWeb2.setName("OpTime");
				paramsWeb2.setValue("DESC");
			}
			break;
		case 1:
			paramsWeb2.setName("TotalAmo");
			paramsWeb2.setValue("DESC");
			break;
		case 2:
			paramsWeb2.setName("TotalAmo");
			paramsWeb2.setValue("ASC");
			break;
		case 3:
			paramsWeb2.setName("TotalScore");
			paramsWeb2.setValue("DESC");
			break;
		case 4:
			paramsWeb2.setName("TotalScore");
			paramsWeb2.setValue("ASC");
			break;
		case 5:
			paramsWeb2.setName("TotalBuyTimes");
			paramsWeb2.setValue("DESC");
			break;
		case 6:
			paramsWeb2.setName("TotalBuyTimes");
			paramsWeb2.setValue("ASC");
			break;
		case 7:
			paramsWeb2.setName("LastBuyDay");
			paramsWeb2.setValue("DESC");
			break;
		case 8:
			paramsWeb2.setName("LastBuyDay");
			paramsWeb2.setValue("ASC");
			break;
		}

		// The header label is taken from the same index, so sortData's order must match these
		// cases.
		tvOrder.setText(sortData[position]);
		// Puts the same object back into slot 1, so the list and paramsWeb2 stay one object.
		keyValueList.set(1, paramsWeb2);

		getWebData(keyValueList, 1);
	}

	/**
	 * 设置会员级别
	 * 
	 * @param position
	 */
	private void setLevel(int position) {
		setViewInvisible();

		paramsWeb3.setName("VipTypeID");
		// lvLevel's adapter is built from vcList, so the clicked position indexes the same list.
		paramsWeb3.setValue(vcList.get(position).getVipTypeID());
		tvLevel.setText(vcList.get(position).getVipTypeName());

		keyValueList.set(2, paramsWeb3);
		getWebData(keyValueList, 1);
	}

	/**
	 * 设置二级分类
	 * 
	 * @param position
	 */
	private void setClassChild(int position) {
		setViewInvisible();
		String[] begin = null;
		String[] end = null;
		// currentParent comes from setClassParent: 0 selects buy-count ranges and 1 selects
		// last-buy-day ranges.
		if (currentParent == 0) {
			paramsWeb4.setName("TotalBuyTimesBegin");
			paramsWeb5.setName("TotalBuyTimesEnd");
			begin = startTime;
			end = endTime;
			tvClass.setText(timesClass[position]);
		} else if (currentParent == 1) {
			paramsWeb4.setName("LastBuyDayBegin");
			paramsWeb5.setName("LastBuyDayEnd");
			tvClass.setText(DateClass[position]);
			begin = startDate;
			end = endDate;
		}

		// Begin and end values come from the parallel arrays at the same index as the label shown.
		paramsWeb4.setValue(begin[position]);
		paramsWeb5.setValue(end[position]);

		keyValueList.set(3, paramsWeb4);
		keyValueList.set(4, paramsWeb5);

		getWebData(keyValueList, 1);
	}

	/**
	 * 设置一级分类
	 * 
	 * @param position
	 */
	private void setClassParent(int position) {
		// Positions 0 and 1 open the child list with the matching labels without fetching;
		// position 2 clears the range values, keeping their names, and refetches.
		currentParent = position;
		lvChildClass.setVisibility(View.VISIBLE);
		if (position == 0) {
			lvChildClass.setAdapter(new SimpleAdapter(mContext, DependentMethod
					.setSimpleList(timesClass), R.layout.item_class,
					new String[] { "Name" },
					new int[] { R.id.text_ClassName }));
		} else if (position == 1) {
			lvChildClass.setAdapter(new SimpleAdapter(mContext, DependentMethod
					.setSimpleList(DateClass), R.layout.item_class,
					new String[] { "Name" },
					new int[] { R.id.text_ClassName }));

		} else if (position == 2) {
			setViewInvisible();

			paramsWeb4.setValue("");
			paramsWeb5.setValue("");

			keyValueList.set(3, paramsWeb4);
			keyValueList.set(4, paramsWeb5);
			tvClass.setText("全部分类");
			getWebData(keyValueList, 1);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (myAdapter != null) {
			// Because the footer row follows the data, the adapter count is the footer's position;
			// matching visibleLastIndex means the footer is visible.
			int itemsLastIndex = myAdapter.getCount(); // 数据集最后一项的索引

			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& visibleLastIndex == itemsLastIndex) {
				// E.g. 20 rows loaded of dataSize 45: the footer shows "第 20 条/共 45 条", index goes
				// from 1 to 2 and the next page is requested.
				if (itemsLastIndex < dataSize) {
					tips_textView.setText("第 " + itemsLastIndex + " 条/共 "
							+ dataSize + " 条");

					if (!loadingMore) {
						loadingMore = true;
						// The increment and the fetch run in a posted runnable on the UI thread
						// after 10 ms.
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								index++;
								getWebData(keyValueList, 0);

							}

						}, 10);
					}
				} else {
					progressBar.setVisibility(View.GONE);
					tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize
							+ " 条");
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// E.g. firstVisibleItem 10 and visibleItemCount 11 give 20, the footer position when 20
		// rows are loaded.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		// totalItemCount includes the footer, so dataSize + 1 means every row is loaded and the
		// spinner can go.
		if (totalItemCount == dataSize + 1) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * True only for VipType 2; the worker passes it to MakeConditions with each list request.
	 */
	private boolean checkIsPublic() {
		return VipType == 2;
	}

}
