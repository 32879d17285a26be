/*
 * Lets the user build a member filter and hands it back to the calling screen as an activity
 * result. Four filter pages, one for each of the first four entries of the vipFilterTab array, sit
 * in a ViewPager under a tab strip. The pages report each selection change through
 * paramChangeListener, which folds it into the JSON object searchObj or the single sort parameter
 * orderByParam, and can mark a tab with a tip dot. The search button adds the typed keyword and
 * returns; the confirm button returns the filter as it stands. The clear button resets every page,
 * drops searchObj and notifies registered reset listeners.
 */
package md.Application.Vip.Activity;

import Entity.ParamsForWebSoap;

import android.content.Context;
import android.content.Intent;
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
import md.Application.Vip.Fragment.AboutMarketingFragment;
import md.Application.Vip.Fragment.AboutSalePageFragment;
import md.Application.Vip.Fragment.AboutVipPageFragment;
import md.Application.Vip.Fragment.CommonFilterFragment;
import md.Application.Vip.Fragment.VipFilterBaseFragment;
import md.Application.Vip.Fragment.VipSearchFilterFragment;
import md.Application.Vip.util.VipFilterDataUtil;
import md.ControlView.CleanableEditText;
import md.ControlView.smarttablayout.FragmentPagerItem;
import md.ControlView.smarttablayout.FragmentPagerItems;
import md.ControlView.smarttablayout.SmartTabLayout;
import md.FormActivity.MDkejiActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class VipScreenActivity extends MDkejiActivity implements View.OnClickListener{
	private ImageButton imgBtn_back;
	private ImageButton btn_search;
	private CleanableEditText ed_search;
	private SmartTabLayout mViewPagerTab;
	private VipFilterPagesAdapter pagerItemAdapter;
	private ViewPager filterViewPager;
	private RelativeLayout layout_sure;
	private RelativeLayout layout_clear;

	/**
	 * Accumulated filter conditions. This is null until the first condition or keyword is added,
	 * and null again after a clear.
	 */
	private JSONObject searchObj = null;
	/**
	 * Single sort setting; each SelectFilterParamCahnged call overwrites its name and value.
	 */
	private ParamsForWebSoap orderByParam = null;
	
	public static final int VIP_TRANSFER_SCREEN = 1;
	
	private List<VipSearchFilterFragment.OnFilterReSetListener> resetListeners = null;
	
	private String strSearch ="";
	
	/**
	 * Each filter callback hands the current searchObj to a VipFilterDataUtil helper and keeps the
	 * object the helper returns. The field therefore always holds the helper's result rather than
	 * being edited here.
	 */
	VipFilterBaseFragment.OnFilterParamChangeListener paramChangeListener = new VipFilterBaseFragment.OnFilterParamChangeListener() {
		
		@Override
		public void SingleSelectFilterParamRemoved(List<String> key) {
			searchObj =  VipFilterDataUtil.removeSingleFilterParams(key,searchObj);
		}
		
		@Override
		public void SingleSelectFilterParamCahnged(List<String> key, List<String> value) {
			searchObj =  VipFilterDataUtil.addSingleFilterParams(key,value,searchObj);
		}
		
		@Override
		public void MultiSelectFilterParamAdd(List<String> key, List<String> value) {
			searchObj =  VipFilterDataUtil.addMultiFilterParams(key,value,searchObj);
		}
		
		@Override
		public void MultiSelectFilterParamRemove(List<String> key,List<String> value) {
			searchObj =  VipFilterDataUtil.removeMultiFilterParams(key,value,searchObj);
		}

		@Override
		public void SelectFilterParamCahnged(VipFilterItem item) {
			// Created lazily, so orderByParam stays null, and is returned as null, until a page
			// reports a sort selection.
			if(orderByParam == null){
				orderByParam  = new ParamsForWebSoap();
			}
			orderByParam.setName(item.getName());
			orderByParam.setValue(item.getValue());
		}

		@Override
		public void PageTipChange(int index, boolean isSelect) {
			if(mViewPagerTab != null){
				pageSelectTipChange(index, isSelect);
			}
		}	
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_screen);
		
		initView();
		initData();
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtn_back:
			finishMD();
			break;
		case R.id.btn_search:
			// The keyword is added to searchObj before returning. The confirm button skips this
			// step, so only the search button sends the typed text.
			addInputSearchParam();
			setResultBack(searchObj);
			break;
		case R.id.layout_clear:
			resetPageSelectTip();
			if(pagerItemAdapter != null){
				int count = pagerItemAdapter.getCount();
				for(int i=0;i<count;i++){
					// The adapter supplies the fragment for each position, so every page resets
					// its own selections. The cast relies on each class registered in initPages
					// extending VipFilterBaseFragment.
					VipFilterBaseFragment fg = (VipFilterBaseFragment) pagerItemAdapter.instantiateItem(filterViewPager, i);
					fg.initFilterParams();
				}
			}
			// searchObj is cleared after the page loop, so anything the pages write back while
			// resetting is dropped, and the listeners then receive null.
			searchObj = null;
			notifyFilterReset(searchObj);			
			break;
		case R.id.layout_sure:
			setResultBack(searchObj);
			break;
		default:
			break;
		}
		
	}
	/**
	 * 将关键字参数加入筛选条件
	 */
	private void addInputSearchParam() {
		try {
			strSearch = ed_search.getText().toString();
			if(searchObj == null){
				searchObj = new JSONObject();
			}
			// SearchCode is set even when the box is empty, so the result then carries an empty
			// keyword rather than no keyword.
			searchObj.put("SearchCode", strSearch);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	
	protected void initData() {
		String[] tabs = VipFilterDataUtil.getArrByResourceID(mContext, R.array.vipFilterTab);
		FragmentPagerItems pages = new FragmentPagerItems(this);
		
		//动态加载Fragment页卡
		initPages(pages,tabs);		
		
		pagerItemAdapter = new VipFilterPagesAdapter(getSupportFragmentManager(), pages);
		pagerItemAdapter.setParamChangeListener(paramChangeListener);
		filterViewPager.setAdapter(pagerItemAdapter);
		mViewPagerTab.setViewPager(filterViewPager);
		//设置是否拦截ViewPager触摸事件
		filterViewPager.requestDisallowInterceptTouchEvent(true);
	}
	
	/***
	 * 
	 * Description:根据tab的内容进行页卡Fragment动态加载
	 * @param pages
	 * @param tabs
	 */
	private void initPages(FragmentPagerItems pages,String[] tabs) {
		// The tab array must have at least four entries. The page order here fixes the tab indices
		// that PageTipChange and resetPageSelectTip work with.
		pages.add(FragmentPagerItem.of(tabs[0], CommonFilterFragment.class));
		pages.add(FragmentPagerItem.of(tabs[1], AboutSalePageFragment.class));
		pages.add(FragmentPagerItem.of(tabs[2], AboutVipPageFragment.class));
		pages.add(FragmentPagerItem.of(tabs[3], AboutMarketingFragment.class));
	}
	
	protected void initView() {
		imgBtn_back = (ImageButton) findViewById(R.id.imgBtn_back);
		imgBtn_back.setOnClickListener(this);
		
		btn_search = (ImageButton) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		
		ed_search = (CleanableEditText) findViewById(R.id.commodity_search);
		ed_search.setHint("名称/编号/手机号");
		
		filterViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
		mViewPagerTab.setCustomTabView(R.layout.tab_title, R.id.custom_text);
		
		layout_sure = (RelativeLayout) findViewById(R.id.layout_sure);
		layout_sure.setOnClickListener(this);
		layout_clear = (RelativeLayout) findViewById(R.id.layout_clear);
		layout_clear.setOnClickListener(this);
	}
	
	
	private void resetPageSelectTip() {
		String[] tabs = VipFilterDataUtil.getArrByResourceID(mContext, R.array.vipFilterTab);
		if(tabs!=null){
			for(int i=0;i<tabs.length;i++){
				// Hides the tip dot on one tab for each entry of the tab array, so the array
				// length must match the number of tabs built from the pager.
				mViewPagerTab.getTabAt(i).findViewById(R.id.tip_view).setVisibility(View.GONE);
			}
			return;
		}
	}
	
	private void pageSelectTipChange(int pageIndex,boolean isSelect) {
		View tipView = mViewPagerTab.getTabAt(pageIndex);
		// A missing tab view is skipped; otherwise its dot is shown or hidden to match isSelect.
		if(tipView!=null){
			View tipImg = tipView.findViewById(R.id.tip_view);
			if(isSelect){
				tipImg.setVisibility(View.VISIBLE);
			}else{
				tipImg.setVisibility(View.GONE);
			}
			return;
		}
	}
	
	private void setResultBack(JSONObject searchObj) {
		Intent intent = new Intent(this, this.getIntent().getClass());
		Bundle bundle = new Bundle();
		// When no condition was set, ScreenParams carries an empty string rather than null, and
		// OrderByParams may hold null.
		bundle.putString("ScreenParams", searchObj == null ? "" : searchObj.toString());
		bundle.putSerializable("OrderByParams", orderByParam);
		intent.putExtras(bundle);
		this.setResult(RESULT_OK, intent);
		finishMD();
	}
	
	public void setFilterReSetListener(VipSearchFilterFragment.OnFilterReSetListener reset){
		// The list is created on the first registration; a listener registered twice is notified
		// twice.
		if(resetListeners == null){
			resetListeners = new ArrayList<>();
		}
		resetListeners.add(reset);
	}

	
	public void notifyFilterReset(JSONObject newsearchObj){
		if(resetListeners!=null){
			for(VipSearchFilterFragment.OnFilterReSetListener listener:resetListeners){
				// Each listener receives the new conditions, which are null when this is called
				// from the clear button.
				listener.OnReSet(newsearchObj);
			}
		}
	}
	
	
	/***
	 * 
	 * Description:筛选名单过滤重置监听
	 */
	public interface OnFilterReSetListener{
		public void OnReSet(JSONObject newsearchObj);
	}

	/**
	 * searchObj
	 *
	 * @return  the searchObj
	 */
	public JSONObject getSearchObj() {
		// Returns the live object, not a copy, so changes a caller makes show up in what
		// setResultBack sends.
		return searchObj;
	}


	/**
	 * @param searchObj the searchObj to set
	 */
	public void setSearchObj(JSONObject searchObj) {
		this.searchObj = searchObj;
	}


	/**
	 * orderByParam
	 *
	 * @return  the orderByParam
	 */
	public ParamsForWebSoap getOrderByParam() {
		return orderByParam;
	}


	/**
	 * @param orderByParam the orderByParam to set
	 */
	public void setOrderByParam(ParamsForWebSoap orderByParam) {
		this.orderByParam = orderByParam;
	}


	
	public static Intent createVipTransferFilterIntent(Context context,JSONObject preSearchParam){
		// A null preset becomes an empty string, the same convention setResultBack uses for
		// ScreenParams, and the Type extra marks the launch as VIP_TRANSFER_SCREEN.
		String paramStr = "";
		if(preSearchParam == null){
			paramStr = "";
		}else{
			paramStr = preSearchParam.toString();
		}
		Intent intent = new Intent(context,VipScreenActivity.class);
		Bundle b = new Bundle();
		b.putString("ScreenParams",paramStr);
		b.putInt("Type",VIP_TRANSFER_SCREEN);
		intent.putExtras(b);
		return intent;
		
	}
	
}
