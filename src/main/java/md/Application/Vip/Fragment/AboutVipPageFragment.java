/*
 * Builds a filter panel with three option grids: VIP level (multi-select, loaded on a background
 * thread), birthday period or month (single-select plus a month picker) and public-account
 * attention (single-select). Each selection becomes add or remove calls on named filter keys
 * through the base class's notify methods, all tagged with AblVipFrgPosition. afterCreate must run
 * initView first, because loadVipClass and initData write into the views it looks up. Level
 * options arrive through the handler: message 0 shows a network-failure toast and message 1 builds
 * the level grid. The label above each grid mirrors the current choice.
 */
package md.Application.Vip.Fragment;

import Bussiness.DependentMethod;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import md.Application.R;
import md.Application.Vip.Adapter.VipFilterItemsAdapter;
import md.Application.Vip.Entity.VipClass;
import md.Application.Vip.Entity.VipFilterItem;
import md.Application.Vip.util.VipFilterConstants;
import md.Application.Vip.util.VipFilterDataUtil;
import md.ControlView.NoTouchRelativeLayout;
import md.ControlView.NotScrollGridView;
import md.Dialog.DatePicker.DatePicker;

import utils.EntityDataUtil;
import utils.Toastor;

/**
 * 
 * @类功能说明 关于VIP页面的筛选，VIP等级、VIP年龄、是否关注公众号
 * 
 */
public class AboutVipPageFragment extends VipFilterBaseFragment implements
		VipFilterItemsAdapter.OnSingleFilterChangeListener,
		VipFilterItemsAdapter.OnMultiFilterChangeListener,
		DatePicker.OnMonthPickListener,
		VipFilterItemsAdapter.OnUserDefinedClickListener,
		DatePicker.OnDatePickCancelListener {

	/**
	 * Summary labels above each grid. The level label also serves as the record of the selected
	 * level names, which RemoveMultiFilter parses back.
	 */
	private TextView tv_vip_level_val, tv_vip_birthy_val, tv_pub_atten_val;
	private NotScrollGridView grid_vip_level, grid_vip_birthy, grid_pub_atten;
	private NoTouchRelativeLayout loadingBar;

	/**
	 * vipLevelFilterAdapter stays null until the level list loads. The birthday and attention
	 * adapters stay null if their resource items come back null.
	 */
	private VipFilterItemsAdapter vipLevelFilterAdapter, vipBirthyFilterAdapter,
			pubAttenFilterAdapter;

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		// initView must come first, since loadVipClass immediately shows loadingBar.
		initView();
		loadVipClass();
		// Runs while the level thread is still working, so the birthday and attention grids appear
		// before the levels do.
		initData();
	}

	@Override
	public void SingleFilterChanged(int filterID, VipFilterItem selectedFilter,
			int position) {
		// An empty value marks the "all" option.
		String val = selectedFilter.getValue();
		try {
			switch (filterID) {
			case R.id.grid_vip_birth: // VIP生日筛选
				tv_vip_birthy_val.setText(selectedFilter.getShowName());
				List<String> births = new ArrayList<String>();
				// The birthday range and the month filter exclude each other: a preset period sets
				// begin/end and drops the month key, and onDatePicked does the reverse.
				births.add("VipBirthyBegin");
				births.add("VipBirthyEnd");
				if (TextUtils.isEmpty(val)) { // 全部时，移除生日范围过滤参数
					notifySingleSelectFilterParamChange(births, null,
							true, VipFilterConstants.FrgPosition.AblVipFrgPosition);
				} else {
					// getTimeFilterVals returns [begin, end] in the same order as the births keys.
					notifySingleSelectFilterParamChange(births,
							getTimeFilterVals(val), false, VipFilterConstants.FrgPosition.AblVipFrgPosition);
				}
				// 移除月份过滤参数
				List<String> months = new ArrayList<String>();
				// The month key is removed for every birthday choice here, including "all".
				months.add("VipBirthyMonth");
				notifySingleSelectFilterParamChange(months, null,
						true, VipFilterConstants.FrgPosition.AblVipFrgPosition);
				break;
			case R.id.grid_pub_attention:
				tv_pub_atten_val.setText(selectedFilter.getShowName());
				List<String> publicAttenKeys = new ArrayList<String>();
				publicAttenKeys.add("IsAttentionPub");
				if (TextUtils.isEmpty(val)) { // 显示全部，需要移除过滤键
					notifySingleSelectFilterParamChange(publicAttenKeys,
							null, true, VipFilterConstants.FrgPosition.AblVipFrgPosition);
				} else {
					List<String> publicAttens = new ArrayList<String>();
					publicAttens.add(val);
					notifySingleSelectFilterParamChange(publicAttenKeys,
							publicAttens, false, VipFilterConstants.FrgPosition.AblVipFrgPosition);
				}
				break;
			}
		} catch (Exception ex) {
			// Failures from getTimeFilterVals land here after the label has already changed, so no
			// filter params are sent for that pick.
			ex.printStackTrace();
		}
	}

	@Override
	public void AddMultiFilter(int filterID, VipFilterItem addedFilter,
			int position) {
		switch (filterID) {
		case R.id.grid_vip_level:
			try {
				StringBuilder sb = new StringBuilder();
				String name = addedFilter.getShowName(); // 显示的文本对应VIP等级名称
				// The new name is appended to the label text, e.g. label "A" plus "B" gives "A,B".
				String lastVIPLevels = tv_vip_level_val.getText().toString();
				if(!TextUtils.isEmpty(lastVIPLevels)) {
					sb.append(lastVIPLevels).append(",").append(name);
					lastVIPLevels = sb.toString();
				}else{
					lastVIPLevels = name;
				}
				tv_vip_level_val.setText(lastVIPLevels); // 重新设置VIP等级名称
				List<String> VIPClassKeys = new ArrayList<String>();
				VIPClassKeys.add("VipLevel");
				List<String> VIPClassVals = new ArrayList<String>();
				VIPClassVals.add(addedFilter.getValue()); // 等级以Value表示
				// Only the one added value is sent; false means add rather than remove.
				notifyMultiSelectFilterParamAdd(VIPClassKeys, VIPClassVals,
						false, VipFilterConstants.FrgPosition.AblVipFrgPosition);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void RemoveMultiFilter(int filterID, VipFilterItem removedFilter,
			int position) {
		switch (filterID) {
		case R.id.grid_vip_level:
			try {
				String name = removedFilter.getShowName();
				String lastVIPLevels = tv_vip_level_val.getText().toString();
				// With an empty label nothing is removed and no notification is sent.
				if (!TextUtils.isEmpty(lastVIPLevels)) {
					// Example with "A,B,C": removing A leaves "B,C". Removing B leaves "A,C".
					// Only a whole name between commas is removed.
					List<String> levels = new ArrayList<String>(
							Arrays.asList(lastVIPLevels.split(",")));
					// List.remove(Object) drops only the first equal entry, so a name listed twice
					// leaves one copy.
					levels.remove(name);
					lastVIPLevels = TextUtils.join(",", levels);
					tv_vip_level_val.setText(lastVIPLevels);
					// 同时移除关联过滤参数
					List<String> VIPClassKeys = new ArrayList<String>();
					VIPClassKeys.add("VipLevel");
					List<String> VIPClassVals = new ArrayList<String>();
					VIPClassVals.add(removedFilter.getValue());
					// The same add method with true removes this level's value from the filter.
					notifyMultiSelectFilterParamAdd(VIPClassKeys,
							VIPClassVals, true, VipFilterConstants.FrgPosition.AblVipFrgPosition);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void UserDefinedClicked(int position, int filterID) {
		switch (filterID) {
		case R.id.grid_vip_birth: // 筛选月
			// Opens a month picker. The position is passed through so onDatePicked or onCancel can
			// find the item that was tapped.
			createDatePickerDialog(getActivity(), this, this,
					R.id.grid_vip_birth, position, DatePicker.MONTH);
			break;
		}
	}

	@Override
	public void onDatePicked(String month, int filterId, int position) {
		switch (filterId) {
		case R.id.grid_vip_birth:
			if (vipBirthyFilterAdapter != null) { // 记录筛选状态
				// The picked month is stored in the item as "<month>月" and shown, e.g. "3" becomes
				// "3月". The raw month string is what goes into the filter.
				VipFilterItem filter = (VipFilterItem) vipBirthyFilterAdapter.getItem(position);
				String showName = month + "月";
				tv_vip_birthy_val.setText(showName);
				filter.setValue(showName);
				vipBirthyFilterAdapter.changeSelectedItem(position, filter);
				// 增加月份选择
				List<String> months = new ArrayList<String>();
				months.add("VipBirthyMonth");
				List<String> monthVals = new ArrayList<String>();
				monthVals.add(month);
				notifySingleSelectFilterParamChange(months, monthVals,
						false, VipFilterConstants.FrgPosition.AblVipFrgPosition);
				// 移除生日范围过滤参数
				List<String> births = new ArrayList<String>();
				births.add("VipBirthyBegin");
				births.add("VipBirthyEnd");
				notifySingleSelectFilterParamChange(births, null,
						true, VipFilterConstants.FrgPosition.AblVipFrgPosition);
			}
			break;
		}
	}

	@Override
	public void onCancel(int filterId) {
		switch (filterId) {
		case R.id.grid_vip_birth:
			if (vipBirthyFilterAdapter != null) { // 刷新适配器数据
				// Only redraws the grid; cancelling changes no filter params.
				vipBirthyFilterAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * <p>
	 * Title: initView
	 * </p>
	 * <p>
	 * Description: 初始化布局对象
	 * </p>
	 */
	@Override
	protected void initView() {
		tv_vip_level_val = (TextView) contentView
				.findViewById(R.id.tv_vip_level_val);
		tv_vip_birthy_val = (TextView) contentView
				.findViewById(R.id.tv_vip_birth_val);
		tv_pub_atten_val = (TextView) contentView
				.findViewById(R.id.tv_pub_attention_val);

		grid_vip_level = (NotScrollGridView) contentView
				.findViewById(R.id.grid_vip_level);
		grid_vip_birthy = (NotScrollGridView) contentView
				.findViewById(R.id.grid_vip_birth);
		grid_pub_atten = (NotScrollGridView) contentView
				.findViewById(R.id.grid_pub_attention);

		loadingBar = (NoTouchRelativeLayout) contentView
				.findViewById(R.id.loading_bar);
		// Hidden at first; loadVipClass shows it and the handler hides it again.
		loadingBar.setVisibility(View.GONE);
	}

	/**
	 * <p>
	 * Title: initData
	 * </p>
	 * <p>
	 * Description: 初始化布局内容
	 * </p>
	 * 
	 */
	@Override
	protected void initData() {
		// VIP生日
		String[] vipBirthItemNames = VipFilterDataUtil
				.getArrByResourceID(mContext, R.array.vipBirthItemName);
		// The same array serves as both show names and item names.
		String[] vipBirthShowName = vipBirthItemNames;
		String[] vipBirthParams = VipFilterDataUtil.getArrByResourceID(
				mContext, R.array.vipBirthItemVal);
		List<VipFilterItem> vipBirthItemVals = VipFilterDataUtil
				.getFilterItemsFromResource(vipBirthShowName, vipBirthItemNames,
						vipBirthParams, VipFilterItemsAdapter.SingleSelectType);
		if (vipBirthItemVals != null) {
			// The first entry is taken as the default selection label.
			tv_vip_birthy_val.setText(vipBirthItemVals.get(0).getShowName());

			vipBirthyFilterAdapter = new VipFilterItemsAdapter(
					grid_vip_birthy, R.id.grid_vip_birth, vipBirthItemVals,
					mContext);
			vipBirthyFilterAdapter.setSingleFilterChangeListener(this);
			vipBirthyFilterAdapter.setUserDefinedClickListener(this);
			grid_vip_birthy.setAdapter(vipBirthyFilterAdapter);
		}

		// 是否关注公众号
		String[] isPubAttens = VipFilterDataUtil.getArrByResourceID(
				mContext, R.array.pubAttenItemName);
		String[] isPubAttenShowName = isPubAttens;
		String[] isPubAttensVals = VipFilterDataUtil.getArrByResourceID(
				mContext, R.array.pubAttenItemVal);
		List<VipFilterItem> isPubAttenVipFilters = VipFilterDataUtil
				.getFilterItemsFromResource(isPubAttenShowName, isPubAttens,
						isPubAttensVals, VipFilterItemsAdapter.SingleSelectType);
		if (isPubAttenVipFilters != null) {
			tv_pub_atten_val.setText(isPubAttenVipFilters.get(0)
					.getShowName());
			pubAttenFilterAdapter = new VipFilterItemsAdapter(grid_pub_atten,
					R.id.grid_pub_attention, isPubAttenVipFilters, mContext);
			pubAttenFilterAdapter.setSingleFilterChangeListener(this);
			grid_pub_atten.setAdapter(pubAttenFilterAdapter);
		}
	}

	/**
	 * <p>
	 * Title: initVipClassList
	 * </p>
	 * <p>
	 * Description: 根据VIP分类列表更新VIP等级筛选项
	 * </p>
	 * 
	 * @param vipClassList
	 */
	private void initVipClassList(List<VipClass> vipClassList) {
		// Level items are built as multi-select, unlike the other two grids.
		List<VipFilterItem> vipLevels = VipFilterDataUtil
				.getFilterItemsFromVipClass(vipClassList, VipFilterItemsAdapter.MultiSelectType); // VIP等级筛选
		// With a null or empty list no adapter is attached, and the level grid stays empty.
		if (vipLevels != null && vipLevels.size() > 0) {
			// Cleared because the level label accumulates names and nothing starts selected.
			tv_vip_level_val.setText("");

			vipLevelFilterAdapter = new VipFilterItemsAdapter(grid_vip_level,
					R.id.grid_vip_level, vipLevels, mContext);
			vipLevelFilterAdapter.setMultiFilterChangeListener(this);
			grid_vip_level.setAdapter(vipLevelFilterAdapter);
		}
	}

	/**
	 * <p>
	 * Title: getTimeFilterVals
	 * </p>
	 * <p>
	 * Description: 获取当前时间周期的起始时间
	 * </p>
	 * 
	 * @param val
	 * @return
	 * @throws Exception
	 */
	private List<String> getTimeFilterVals(String val) throws Exception {
		try {
			List<String> times = new ArrayList<String>();
			String begin = "", end = "";
			// Positive values look forward from today, others look back: 7 gives [today, today+7]
			// and -30 gives [today-30, today]. 0 takes the else branch with Math.abs(0).
			int parseVal = EntityDataUtil.changeStrToInt(val);
			if (parseVal > 0) {
				begin = DependentMethod.getCurrentDate();
				end = DependentMethod.getStrDateAfter(parseVal);
			} else {
				begin = DependentMethod
						.getStrDateBefore(Math.abs(parseVal));
				end = DependentMethod.getCurrentDate();
			}
			times.add(begin);
			times.add(end);
			return times;
		} catch (Exception ex) {
			// Rewraps with the message only, so the original exception type and stack are not
			// carried over.
			throw new Exception(ex.getMessage());
		}
	}

	@Override
	public void initFilterParams() {
		// Rebuilds only the birthday and attention grids and labels; the level grid and its label
		// keep their state.
		initData();
	}
	
	/**
	 * <p>Title: loadVipClass</p>
	 * <p>Description: 加载VIP分类</p>
	 * <p>void</p>
	 */
	private void loadVipClass(){
		loadingBar.setVisibility(View.VISIBLE);
		// Loads the class list off the UI thread and posts the result to handler, which touches
		// the views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					List<VipClass> vipClass = VipFilterDataUtil.getVipClassList(mContext);
					if(vipClass == null){
						// A null list and a thrown exception both end as message 0.
						handler.sendEmptyMessage(0);
					}else{
						handler.obtainMessage(1, vipClass)
								.sendToTarget();
					}
				}catch (Exception e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * The no-arg Handler binds to the looper of the thread that constructs the fragment, so
	 * handleMessage runs there.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			// Hidden for both outcomes before the message is dispatched.
			loadingBar.setVisibility(View.GONE);
			switch (msg.what) {
			case 0: // 提醒VIP分类获取异常
				Toastor.showShort(mContext, R.string.Net_Fail);
				break;
			case 1: // 显示VIP分类
				List<VipClass> VIPClasses = (List<VipClass>) msg.obj; 
				initVipClassList(VIPClasses);
				break;
			}
		}
	};

	@Override
	protected int getLayoutId() {
		// This layout must contain every id looked up in initView.
		return R.layout.fragment_about_vip;
	}
}
