/*
 * Runs the VIP filter screen: a search box above a tab strip of four filter pages. Each page
 * reports its selections through paramChangeListener, which folds them into the shared searchObj
 * JSON and the single orderByParam. Back, search and confirm all return to the parent fragment
 * through switchFragment. Search and confirm then pass searchObj and orderByParam to every
 * registered result listener. Clear re-initialises each page, hides the tab tips, nulls both
 * conditions and notifies the reset listeners. afterCreate runs initView before initData, because
 * initData binds the adapter to the pager and tab views that initView looks up.
 */
package md.Application.Vip.Fragment;

import Entity.ParamsForWebSoap;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.Vip.Adapter.VipFilterPagesAdapter;
import md.Application.Vip.Entity.VipFilterItem;
import md.Application.Vip.util.VipFilterDataUtil;
import md.ControlView.CleanableEditText;
import md.ControlView.smarttablayout.FragmentPagerItem;
import md.ControlView.smarttablayout.FragmentPagerItems;
import md.ControlView.smarttablayout.SmartTabLayout;
import md.FormActivity.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description Vip筛选界面
 */
public class VipSearchFilterFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Argument key read in initData; a missing key or missing arguments both give false.
	 */
	public static final String IS_MINE_VIP = "IsMineVip";

	private ViewPager filterViewPager;
	private SmartTabLayout mViewPagerTab;
	private RelativeLayout layout_sure, layout_clear;
	private List<OnVipSearchFilterResultListener> vipSearchFilterResultListeners;
	/**
	 * Stays null until a page reports a selection or the search button is pressed, and is set back
	 * to null by the clear button.
	 */
	private JSONObject searchObj = null;
	private ParamsForWebSoap orderByParam = null;
	private List<OnFilterReSetListener> resetListeners = null;
	private CleanableEditText ed_search;
	private ImageButton btn_search;
	private ImageButton imgBtn_back;
	/**
	 * Holds the last submitted search text, not the live box content, so text typed but never
	 * submitted is replaced when the fragment is shown again.
	 */
	private String strSearch = "";
	private VipFilterPagesAdapter pagerItemAdapter;
	/**
	 * Static, so it is shared by every instance and overwritten on each initData; the most
	 * recently initialised fragment decides its value.
	 */
	public static boolean isMineVipFilter;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_vip_search_filter;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		initView();
		initData();
	}

	@Override
	public void onResume() {
		// Restores the submitted text only while the fragment is visible; a hidden fragment gets
		// it from onHiddenChanged instead.
		if (isVisible()) {
			ed_search.setText(strSearch);
		}
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			ed_search.setText(strSearch);
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.imgBtn_back:
			// Back leaves without notifying listeners, but any selections already folded into
			// searchObj are kept for the next confirm.
			switchFragment(framContentResID, this, getParentFragment());
			break;
		// 搜索
		case R.id.btn_search:
			// The typed text is merged into searchObj before leaving, so listeners receive the
			// page filters together with SearchCode.
			addInputSearchParam();
			switchFragment(framContentResID, this, getParentFragment());
			notifyVipSearchFilterChange(searchObj);
			break;
		// 确定
		case R.id.layout_sure:
			switchFragment(framContentResID, this, getParentFragment());
			notifyVipSearchFilterChange(searchObj);
			break;
		// 清除
		case R.id.layout_clear:
			resetPageSelectTip();
			if (pagerItemAdapter != null) {
				int pageCnt = pagerItemAdapter.getCount();
				for (int i = 0; i < pageCnt; i++) {
					// instantiateItem hands back the page fragment held at index i; the cast
					// requires every page class added in initPages to extend
					// VipFilterBaseFragment.
					VipFilterBaseFragment filterFragment = (VipFilterBaseFragment) pagerItemAdapter
							.instantiateItem(filterViewPager, i);
					filterFragment.initFilterParams();
				}
			}
			// Both conditions are dropped, so reset listeners receive null rather than an empty
			// object.
			searchObj = null;
			orderByParam = null;
			notifyFilterReset(searchObj);
			break;
		default:
			break;
		}
	}

	/**
	 * @description 添加根据输入条件搜索的条件
	 */
	private void addInputSearchParam() {
		try {
			// SearchCode is written even when the box is empty, so confirming later still sends
			// "SearchCode":"" alongside any page filters.
			strSearch = ed_search.getText().toString();
			if (searchObj == null) {
				searchObj = new JSONObject();
			}
			searchObj.put("SearchCode", strSearch);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		if (getArguments() == null) {
			isMineVipFilter = false;
		} else {
			isMineVipFilter = getArguments().getBoolean(IS_MINE_VIP, false);
		}
		// 初始化筛选界面的四个tab页面包含的筛选项
		String[] tabNames = VipFilterDataUtil.getArrByResourceID(mContext, R.array.vipFilterTab);
		FragmentPagerItems pages = new FragmentPagerItems(mActivity);

		// initPages reads tabNames[0] to [3], so the vipFilterTab array must hold at least four
		// names.
		initPages(pages, tabNames);

		pagerItemAdapter = new VipFilterPagesAdapter(getChildFragmentManager(), pages);
		// 获取到参数变化监听器，在筛选项选中时做相应改变
		pagerItemAdapter.setParamChangeListener(paramChangeListener);
		filterViewPager.setAdapter(pagerItemAdapter);
		mViewPagerTab.setViewPager(filterViewPager);
		// 禁止父视图拦截触摸事件
		filterViewPager.requestDisallowInterceptTouchEvent(true);
	}
	
	/**
	 * @description 添加四个筛选页面
	 * @param pages
	 * @param tabNames
	 */
	private void initPages(FragmentPagerItems pages, String[] tabNames) {
		pages.add(FragmentPagerItem.of(tabNames[0], CommonFilterFragment.class));
		pages.add(FragmentPagerItem.of(tabNames[1], AboutSalePageFragment.class));
		pages.add(FragmentPagerItem.of(tabNames[2], AboutVipPageFragment.class));
		pages.add(FragmentPagerItem.of(tabNames[3], AboutMarketingFragment.class));
	}

	@Override
	protected void initView() {
		imgBtn_back = (ImageButton) contentView.findViewById(R.id.imgBtn_back);
		imgBtn_back.setOnClickListener(this);
		btn_search = (ImageButton) contentView.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		ed_search = (CleanableEditText) contentView.findViewById(R.id.commodity_search);
		ed_search.setHint("名称/编号/手机号");
		filterViewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
		mViewPagerTab = (SmartTabLayout) contentView.findViewById(R.id.viewpagertab);
		// 设置自定义Tab
		mViewPagerTab.setCustomTabView(R.layout.tab_title, R.id.custom_text);

		layout_sure = (RelativeLayout) contentView.findViewById(R.id.layout_sure);
		layout_sure.setOnClickListener(this);
		layout_clear = (RelativeLayout) contentView.findViewById(R.id.layout_clear);
		layout_clear.setOnClickListener(this);
	}

	/**
	 * @description 重置每页的筛选提示
	 */
	private void resetPageSelectTip() {
		String[] tabNames = VipFilterDataUtil.getArrByResourceID(mContext, R.array.vipFilterTab);
		if (tabNames != null) {
			// Walks the same name array the tabs were built from, so each of the tabs gets its tip
			// hidden.
			for (int i = 0; i < tabNames.length; i++) {
				View tabView = mViewPagerTab.getTabAt(i);
				View tipView = tabView.findViewById(R.id.tip_view);
				tipView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * @description 筛选项变化时更新筛选条件及页面提示
	 */
	VipFilterBaseFragment.OnFilterParamChangeListener paramChangeListener = new VipFilterBaseFragment.OnFilterParamChangeListener() {
		@Override
		public void SingleSelectFilterParamRemoved(List<String> keys) {
			// Each callback stores the util's return value, since the util may hand back a
			// different object, for example when searchObj is still null.
			searchObj = VipFilterDataUtil.removeSingleFilterParams(keys, searchObj);
		}

		@Override
		public void SingleSelectFilterParamCahnged(List<String> keys, List<String> vals) {
			searchObj = VipFilterDataUtil.addSingleFilterParams(keys, vals, searchObj);
		}

		@Override
		public void MultiSelectFilterParamAdd(List<String> keys, List<String> vals) {
			searchObj = VipFilterDataUtil.addMultiFilterParams(keys, vals, searchObj);
		}

		@Override
		public void MultiSelectFilterParamRemove(List<String> keys, List<String> vals) {
			searchObj = VipFilterDataUtil.removeMultiFilterParams(keys, vals, searchObj);
		}

		@Override
		public void PageTipChange(int index, boolean show) {
			if (mViewPagerTab != null) {
				pageSelectTipChange(index, show);
			}
		}

		@Override
		public void SelectFilterParamCahnged(VipFilterItem orderByFilterItem) {
			// Created on first use and then overwritten, so only the latest ordering choice is
			// kept until clear sets it back to null.
			if (orderByParam == null) {
				orderByParam = new ParamsForWebSoap();
			}
			orderByParam.setName(orderByFilterItem.getName());
			orderByParam.setValue(orderByFilterItem.getValue());
		}
	};

	/**
	 * @description 页面有无筛选条件标识
	 * @param index
	 *            页面索引
	 * @param hasParam
	 *            true 有筛选条件，false 无筛选条件
	 */
	private void pageSelectTipChange(int index, boolean hasParam) {
		View tabView = mViewPagerTab.getTabAt(index);
		// An index with no tab view is ignored.
		if (tabView != null) {
			View tipView = tabView.findViewById(R.id.tip_view);
			if (hasParam) {
				tipView.setVisibility(View.VISIBLE);
			} else {
				tipView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * @description 添加筛选条件整体变化监听
	 * @param listener
	 */
	public void setVipSearchFilterResultListener(OnVipSearchFilterResultListener listener) {
		// The list is created lazily and accepts duplicates; a listener registered twice is called
		// twice.
		if (vipSearchFilterResultListeners == null) {
			vipSearchFilterResultListeners = new ArrayList<VipSearchFilterFragment.OnVipSearchFilterResultListener>();
		}
		vipSearchFilterResultListeners.add(listener);
	}

	/**
	 * @description 通知筛选条件整体变化
	 * @param searchObj
	 */
	private void notifyVipSearchFilterChange(JSONObject searchObj) {
		if (vipSearchFilterResultListeners != null && vipSearchFilterResultListeners.size() > 0) {
			for (OnVipSearchFilterResultListener listener : vipSearchFilterResultListeners) {
				// Every listener receives the same live searchObj reference, not a snapshot.
				listener.VipSearchFilterResult(searchObj, orderByParam);
			}
		}
	}

	/**
	 * @description Vip筛选重置时调用
	 */
	public void setFilterReSetListener(OnFilterReSetListener listener) {
		if (resetListeners == null) {
			resetListeners = new ArrayList<VipSearchFilterFragment.OnFilterReSetListener>();
		}
		resetListeners.add(listener);
	}

	public void notifyFilterReset(JSONObject searchObj) {
		if (resetListeners != null) {
			// Listeners are called in registration order; with none registered, nothing happens.
			for (OnFilterReSetListener l : resetListeners) {
				l.OnReSet(searchObj);
			}
		}
	}
	
	public interface OnFilterReSetListener {
		void OnReSet(JSONObject searchObj);
	}

	/**
	 * @description 筛选结果改变监听
	 */
	public interface OnVipSearchFilterResultListener {
		void VipSearchFilterResult(JSONObject searchObj,ParamsForWebSoap orderByParam);
	}

	public JSONObject getSearchObj() {
		return searchObj;
	}

	public void setSearchObj(JSONObject searchObj) {
		this.searchObj = searchObj;
	}

	public ParamsForWebSoap getOrderByParam() {
		return orderByParam;
	}

	public void setOrderByParam(ParamsForWebSoap orderByParam) {
		this.orderByParam = orderByParam;
	}
	
	public void setFramContentResID(int framContentResID){
		this.framContentResID = framContentResID;
	}

	/**
	 * Container used by switchFragment on back, search and confirm; setFramContentResID must be
	 * called before those clicks to use another container.
	 */
	private int framContentResID = R.id.fram_content;

}
