/*
 * Shows a paged list of VIP members. afterCreate reads VipType, builds the views, sets the title
 * and the default order and search conditions, and then requests page 1. getVipList fetches each
 * page of 20 on a worker thread and posts the result to handler: what 1 replaces the adapter, what
 * 2 appends to it, and what 0 reports a failure. requestId stamps every new query so that page
 * loads from an earlier query are dropped. The filter button shows a child
 * VipSearchFilterFragment, whose result callback starts a new query.
 */
package md.Application.Vip.Fragment;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import md.Application.R;
import md.Application.Vip.Activity.VipInformationActivity;
import md.Application.Vip.Adapter.VipListAdapter;
import md.Application.Vip.util.VipFilterConstants;
import md.Application.Vip.util.VipFilterDataUtil;
import md.ControlView.NoTouchRelativeLayout;
import md.ControlView.PageListViewScrollListener;
import md.FormActivity.BaseFragment;

import org.json.JSONObject;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.Toastor;
import utils.Vip;

/**
 * Function：会员列表界面
 */
public class VipListFragment extends BaseFragment 
		implements AdapterView.OnItemClickListener, View.OnClickListener 
		, VipSearchFilterFragment.OnFilterReSetListener, VipSearchFilterFragment.OnVipSearchFilterResultListener{

	private ImageButton imgBtn_back;
	private TextView tv_title;
	private Button btn_filter;
	private NoTouchRelativeLayout loadingBar;
	private ListView list_vip;
	private VipListAdapter vipListAdapter;
	private PageListViewScrollListener scrollListener;

	private VipSearchFilterFragment  searchFragment = null;

	/**
	 * Starts at 1 and is reset for each new query. The scroll listener sets it for later pages,
	 * and the worker thread reads it when it builds the request.
	 */
	private int pageIndex = 1;  // 页码
	private JSONObject searchObj = null; // 存放查询条件
	private ParamsForWebSoap orderParam = null; // 排序参数
	private int VipType = VipFilterConstants.VipListType.VipSearch; //默认是查询所有的会员
	/**
	 * Raised by one for each new query (which == 0). Page messages carry the value they were
	 * started with.
	 */
	private int requestId = 0;
	/**
	 * These hold the conditions of the list on screen. Page loads reuse them, so a reset that
	 * starts no query does not change the pages still to come.
	 */
	private JSONObject listSearchObj = null;
	private ParamsForWebSoap listOrderParam = null;
	
	/**
	 * Static, so every instance shares it. It is read when the first page arrives.
	 */
	public static int allCount; // 查询的总数


	/**
	 * Handler() binds to the looper of the thread that creates the fragment, so results posted
	 * from the worker are handled on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message message) {
			// Every message hides the loading bar and clears the loading flag first, even page
			// loads that never showed the bar.
			loadingBar.setVisibility(View.GONE);
			scrollListener.setLoadingFromNet(false);
			switch (message.what) {
			case 0: // 网络连接失败
				Toastor.showShort(mContext, R.string.Net_Fail);
				break;
			case 1: // 首次查询会员列表并展示
				@SuppressWarnings("unchecked")
				List<Vip> vipList = (List<Vip>) message.obj;
				scrollListener.setAllCount(allCount);
				scrollListener.setLoadingFromNet(false);
				vipListAdapter = new VipListAdapter(mActivity, vipList);
				list_vip.setAdapter(vipListAdapter);
				int currentCount = vipList.size();
				// An empty first page hides the footer progress bar and shows a no-data tip
				// instead of a loaded count.
				if (currentCount == 0) {
					scrollListener.getProgressBar().setVisibility(View.GONE);
					scrollListener.getTips_textView().setText("暂无数据");
				} else {
					scrollListener.setLoadedCount(currentCount);
				}
				
				break;
			case 2: // 分页加载更多会员，并追加到界面上
				scrollListener.setLoadingFromNet(false);
				// Page results that arrive before the first page has set an adapter, or that belong
				// to an earlier query, are dropped.
				if (null != vipListAdapter && message.arg1 == requestId) {
					@SuppressWarnings("unchecked")
					List<Vip> vipLists = (List<Vip>) message.obj;
					for (Vip vip : vipLists) {
						vipListAdapter.addNewItem(vip);
					}
					// The loaded count is the adapter's size after appending: 20 already shown
					// plus 20 new gives 40.
					int totalCount = vipListAdapter.getCount();
					scrollListener.setLoadedCount(totalCount);
					vipListAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};


	@Override
	protected void afterCreate(Bundle savedInstanceState) 
	{
		// Defaults to VipSearch when the argument is absent. getArguments() must not be null here.
		VipType = getArguments().getInt("VipType", VipFilterConstants.VipListType.VipSearch);
		initView();
		initData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_vip_list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtn_back:
			mActivity.finish();
			break;
		case R.id.btn_ok:
			// Created once and reused. Its order and search conditions are set only here, so later
			// clicks show it with whatever state it kept.
			if (searchFragment == null) {
				searchFragment = new VipSearchFilterFragment();
				// Hands on IsMineVip, which decides the filter's range items.
				searchFragment.setArguments(getArguments());
				searchFragment.setOrderByParam(orderParam);
				searchFragment.setSearchObj(searchObj);
				searchFragment.setVipSearchFilterResultListener(this);
				searchFragment.setFilterReSetListener(this);
			}
			if (searchFragment.isAdded()) {
				getChildFragmentManager().beginTransaction().show(searchFragment).commit();
			}else {
				getChildFragmentManager().beginTransaction().add(R.id.fram_content,searchFragment).commit();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Positions at or past the adapter's count are ignored.
		if (null != vipListAdapter && position  < vipListAdapter.getCount()) {
			Vip vip = (Vip) vipListAdapter.getItem(position);
			Intent intent = new Intent(mContext,VipInformationActivity.class);
			Bundle data = new Bundle();
			data.putSerializable("VipID", vip.getVipID());
			intent.putExtras(data);
			startActivity(intent);	
		}
		
		
	}

	@Override
	protected void initView() {
		
		// 标题头
		imgBtn_back = (ImageButton) contentView.findViewById(R.id.imgBtn_back);
		imgBtn_back.setOnClickListener(this);

		btn_filter = (Button) contentView.findViewById(R.id.btn_ok);
		btn_filter.setText("筛选");
		btn_filter.setVisibility(View.VISIBLE);
		btn_filter.setOnClickListener(this);

		tv_title = (TextView) contentView.findViewById(R.id.tv_title);

		list_vip = (ListView) contentView.findViewById(R.id.list_vip);
		list_vip.setOnItemClickListener(this);
		// Must run after list_vip is found, because the scroll listener is built on it and
		// attached to it.
		initScrollListener();
		// getVipList makes this bar visible for a new query, so it has to be found before initData
		// runs.
		loadingBar = (NoTouchRelativeLayout) contentView.findViewById(R.id.loading_bar);
		
	}

	@Override
	protected void initData() {

		// If VipType matches none of the four types, the title keeps the layout's text.
		if (VipFilterConstants.VipListType.VipSearch == VipType) {
			tv_title.setText("会员查询");
		}else if (VipFilterConstants.VipListType.PublicVips == VipType) {
			tv_title.setText("公海会员");
		}else if (VipFilterConstants.VipListType.FollowUpVips == VipType) {
			tv_title.setText("跟进会员");
		}else if (VipFilterConstants.VipListType.TradeVips == VipType) {
			tv_title.setText("成交会员");
		}
		
		initParams();
		getVipList(searchObj, orderParam, 0);
	}
	
	
	private void initParams() {
		
		// The first entry of each array gives the default order. A null or empty array leaves that
		// name or value unset.
		String[] arrName = VipFilterDataUtil.getArrByResourceID(mContext, R.array.vipOrderByParamKey);
		String[] arrVal = VipFilterDataUtil.getArrByResourceID(mContext, R.array.vipOrderByParamVal);
		
		orderParam = new ParamsForWebSoap();
		if (null != arrName && arrName.length > 0) {
			orderParam.setName(arrName[0]);
		}
		if (null != arrVal && arrVal.length > 0) {
			orderParam.setValue(arrVal[0]);
		}
		
		// 根据页签的类型初始化参数
		searchObj = VipFilterDataUtil.initSearchParamsByVipType(VipType,mActivity);
	}
	


	private void initScrollListener() {
		if (scrollListener == null) {
			// Created only once, so calling this again just replaces the page listener and
			// reattaches the same object.
			scrollListener = new PageListViewScrollListener(mActivity, list_vip);
		}
		scrollListener
				.setPageIndexChangeListener(new PageListViewScrollListener.PageIndexChangeListener() {
					@Override
					public void onPageIndexChanged(int pageIndex) {

						// Loads with which = 1, using the current list's saved conditions: the
						// page index is not reset and the loading bar is not shown.
						VipListFragment.this.pageIndex = pageIndex;
						getVipList(listSearchObj, listOrderParam, 1);

					}
				});
		list_vip.setOnScrollListener(scrollListener);
	}


	/**
	 * synchronized covers only the setup below. The worker thread reads pageIndex when it runs, so
	 * a change made in between is picked up.
	 */
	private synchronized void getVipList(final JSONObject searchObj,final ParamsForWebSoap orderByParam,final int which) {
		
		// A new query saves its conditions for later page loads and starts again from page 1.
		if (which == 0) {
			requestId++;
			listSearchObj = searchObj;
			listOrderParam = orderByParam;
			pageIndex = 1;
			if (scrollListener != null) {
				scrollListener.setPageIndex(pageIndex);
			}
			loadingBar.setVisibility(View.VISIBLE);
		}
		
		// The id is captured now; the handler drops page results whose arg1 no longer equals
		// requestId.
		final int reqId = requestId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					List<Vip> vipList = Json2String
							.getVipList(NetLayer.get_Service_ReturnStr(
									getWebDataMethods.addToList(EnumForWebKey.WebKeys.
											Vip_List_Search_Get.toString(), 
											MakeConditions.getVipSearchParams(searchObj,orderByParam,pageIndex, 20),
											Enterprise.getEnterprise().getEnterpriseID()), "getData"));
					
					// Json2String returning null is reported as a network failure (what 0).
					if (vipList == null) {
						handler.sendEmptyMessage(0);
					} else {
						if (which == 0) {
							handler.obtainMessage(1, vipList).sendToTarget();
						} else {
							handler.obtainMessage(2, reqId, 0, vipList).sendToTarget();
						}
					}
				} catch (Exception e1) {
					// On an exception only the loading bar is hidden and the loading flag cleared,
					// because handleMessage has no branch for what 6.
					handler.sendEmptyMessage(6);
					e1.printStackTrace();
				}
			}
		}).start();
	}


	@Override
	public void VipSearchFilterResult(JSONObject searchObj,
			ParamsForWebSoap orderParam) {
		
		this.searchObj = searchObj;
		this.orderParam = orderParam;
		// A null result from the filter restores the defaults. initParams also rebuilds
		// orderParam, so the order passed in is replaced. The new conditions are then handed back
		// to the filter fragment.
		if(null == this.searchObj){
			initParams();
			searchFragment.setSearchObj(this.searchObj);
		}
		getVipList(this.searchObj, this.orderParam, 0);
	}


	@Override
	public void OnReSet(JSONObject searchObj) {
		// Only stores the reset conditions and clears the order, without loading anything. The
		// list on screen and its page loads keep the earlier conditions until the next filter
		// result.
		this.searchObj = searchObj;
		orderParam = null;
	}
}
