/*
 * Builds three single-select grids (follow-up range, registration date and sort order) and
 * publishes each choice through base-class notify methods tagged with CommFrgPosition. The range
 * options come from one of two resource array pairs, chosen by the static
 * VipSearchFilterFragment.isMineVipFilter flag when initData runs. The "我的会员" option value is
 * swapped for the current user's ID when picked. Registration time uses either a preset offset
 * through getTimeFilterVals or a custom begin/end from the date-range picker. onResume and
 * onHiddenChanged redraw the adapters.
 */
package md.Application.Vip.Fragment;

import Bussiness.DependentMethod;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.Vip.Adapter.VipFilterItemsAdapter;
import md.Application.Vip.Entity.VipFilterItem;
import md.Application.Vip.util.VipFilterConstants;
import md.Application.Vip.util.VipFilterDataUtil;
import md.ControlView.NotScrollGridView;
import md.Dialog.DatePicker.DatePicker;

import utils.EntityDataUtil;
import utils.User;

/**
 * 
 * @类功能说明 VIP页面通用内容
 * 
 */
public class CommonFilterFragment extends VipFilterBaseFragment implements
		VipFilterItemsAdapter.OnSingleFilterChangeListener,
		DatePicker.OnDblYearMonthDayPickListener,
		VipFilterItemsAdapter.OnUserDefinedClickListener,
		DatePicker.OnDatePickCancelListener {
	
	/**
	 * Compared against range item values to spot the option that stands for the current user.
	 */
	private final String UserIDFlag = "我的会员";

	private TextView tv_orderBy_val, tv_range_val, tv_time_val;
	private NotScrollGridView grid_orderBy, grid_range, grid_time;

	private VipFilterItemsAdapter rangeFilterAdapter, timeFilterAdapter, orderByFilterAdapter;

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		initView();
		initData();
	}
	
	@Override
	public void onResume() {
		// Redraws the grids each time the fragment resumes; refreshData tolerates adapters that
		// are still null.
		refreshData();
		super.onResume();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden){
			refreshData();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void SingleFilterChanged(int filterID, VipFilterItem selectedFilter,
			int position) {
		String filterVal = selectedFilter.getValue();
		switch (filterID) {
		case R.id.grid_orderBy:
			tv_orderBy_val.setText(selectedFilter.getShowName());
			// The whole order-by item is handed over, so its own key and value define the sort
			// param.
			notifySelectFilterParamChange(selectedFilter); // 直接使用选中的即可
			break;
		case R.id.grid_range: // 范围切换
			List<String> permissionKeys = new ArrayList<String>();
			permissionKeys.add("FollowUpUserID");
			tv_range_val.setText(selectedFilter.getShowName());
			// An empty value means "all", and the FollowUpUserID key is removed.
			if (TextUtils.isEmpty(filterVal)) {
				notifySingleSelectFilterParamChange(permissionKeys, null,
						true, VipFilterConstants.FrgPosition.CommFrgPosition);
			} else {
				// The flag value is replaced by the user ID and written back into the item with
				// upDateItem. Later picks of the same item then send the ID directly and no longer
				// match the flag.
				if(UserIDFlag.equals(filterVal)){ //设置成自己的ID
					filterVal = User.getUser(mContext).getUserID();
					selectedFilter.setValue(filterVal);
					rangeFilterAdapter.upDateItem(position, selectedFilter);
				}
				List<String> permissions = new ArrayList<String>();
				permissions.add(filterVal);
				notifySingleSelectFilterParamChange(permissionKeys,
						permissions, false, VipFilterConstants.FrgPosition.CommFrgPosition);
			}
			break;
		case R.id.grid_time: // 注册时间变更
			try {
				List<String> times = new ArrayList<String>();
				// Key order begin, end matches the list order from getTimeFilterVals and
				// notifyRegTimeFilterChange.
				times.add("RegDateBegin");
				times.add("RegDateEnd");
				tv_time_val.setText(selectedFilter.getShowName());
				if (TextUtils.isEmpty(filterVal)) { // 全部时，移除注册时间过滤参数
					notifySingleSelectFilterParamChange(times, null, true,
							VipFilterConstants.FrgPosition.CommFrgPosition);
				} else {
					notifySingleSelectFilterParamChange(times,
							getTimeFilterVals(filterVal), false, VipFilterConstants.FrgPosition.CommFrgPosition);
				}
			} catch (Exception ex) {
				// A failure is swallowed after the label has changed, so no time params are sent
				// for that pick.
				ex.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void UserDefinedClicked(int position, int filterID) {
		switch (filterID) {
		case R.id.grid_time: // 自定义时间
			// The range picker answers through the six-part onDatePicked, with this grid id and
			// position passed back.
			createDatePickerDialog(getActivity(), this, this,
					R.id.grid_time, position, DatePicker.YEAR_MONTH_DAY_RANGE);
			break;
		}
	}

	@Override
	public void onDatePicked(String RegDateBeginYear, String RegDateBeginMonth,
			String RegDateBeginDay, String RegDateEndYear,
			String RegDateEndMonth, String RegDateEndDay, int filterId,
			int position) {
		switch (filterId) {
		case R.id.grid_time:
			if (timeFilterAdapter != null) {
				// The parts are joined with "-" exactly as the picker gives them, with no padding;
				// the label and item value show "begin~end".
				String beginDate = RegDateBeginYear + "-" + RegDateBeginMonth
						+ "-" + RegDateBeginDay;
				String endDate = RegDateEndYear + "-" + RegDateEndMonth + "-"
						+ RegDateEndDay;
				String val = beginDate + "~" + endDate;
				VipFilterItem filter = (VipFilterItem) timeFilterAdapter.getItem(position);
				filter.setValue(val);
				tv_time_val.setText(val);
				timeFilterAdapter.changeSelectedItem(position, filter);
				// Begin and end are sent as separate values, not as the combined label.
				notifyRegTimeFilterChange(beginDate, endDate); // 通知时间范围筛选
			}
			break;
		}
	}

	@Override
	public void onCancel(int filterId) {
		switch (filterId) {
		case R.id.grid_time:
			// Cancel only redraws; the registration filter keeps whatever it had.
			timeFilterAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void initView() {
		tv_range_val = (TextView) contentView.findViewById(R.id.tv_range_val);
		tv_time_val = (TextView) contentView.findViewById(R.id.tv_time_val);
		tv_orderBy_val = (TextView) contentView
				.findViewById(R.id.tv_orderBy_val);

		grid_range = (NotScrollGridView) contentView
				.findViewById(R.id.grid_range);
		grid_time = (NotScrollGridView) contentView.findViewById(R.id.grid_time);
		grid_orderBy = (NotScrollGridView) contentView
				.findViewById(R.id.grid_orderBy);
	}

	@Override
	protected void initData() {
		//适应不同模块下的权限适配控制
		String[] rangeShowNames;
		String[] rangeVals;
		// The static flag is read on every initData call, so initFilterParams picks up a changed
		// mode.
		if(VipSearchFilterFragment.isMineVipFilter) {
			rangeShowNames = VipFilterDataUtil.getArrByResourceID(
				mContext, R.array.mineVipFilterRangeItemName);
			rangeVals = VipFilterDataUtil.getArrByResourceID(
							mContext, R.array.mineVipFilterRangeItemVal);
		}else{
			rangeShowNames = VipFilterDataUtil.getArrByResourceID(
			mContext, R.array.vipFilterRangeItemName);
			rangeVals = VipFilterDataUtil.getArrByResourceID(
							mContext, R.array.vipFilterRangeItemVal);
		}
		// 初始化范围筛选
		String[] vipRanges = rangeShowNames;
		List<VipFilterItem> vipRangeFilters = VipFilterDataUtil
				.getFilterItemsFromResource(rangeShowNames,
						vipRanges, rangeVals, VipFilterItemsAdapter.SingleSelectType);
		if (vipRangeFilters != null) { // 显示变更值
			tv_range_val.setText(vipRangeFilters.get(0).getShowName());
			rangeFilterAdapter = new VipFilterItemsAdapter(grid_range,
					R.id.grid_range, vipRangeFilters, mContext);
			rangeFilterAdapter.setSingleFilterChangeListener(this);
			grid_range.setAdapter(rangeFilterAdapter);
		}

		// 初始化注册时间筛选
		String[] vipTimes = VipFilterDataUtil.getArrByResourceID(mContext,
				R.array.registerDateItemName);
		String[] vipTimeShowName = vipTimes;
		String[] vipTimeParams = VipFilterDataUtil.getArrByResourceID(
				mContext, R.array.registerDateItemVal);
		List<VipFilterItem> vipTimeFilters = VipFilterDataUtil
				.getFilterItemsFromResource(vipTimeShowName, vipTimes,
						vipTimeParams, VipFilterItemsAdapter.SingleSelectType);
		if (vipTimeFilters != null) {
			tv_time_val.setText(vipTimeFilters.get(0).getShowName());
			timeFilterAdapter = new VipFilterItemsAdapter(grid_time,
					R.id.grid_time, vipTimeFilters, mContext);
			timeFilterAdapter.setSingleFilterChangeListener(this);
			timeFilterAdapter.setUserDefinedClickListener(this);
			grid_time.setAdapter(timeFilterAdapter);
		}

		// 初始化排列筛选
		String[] orderByShowNames = VipFilterDataUtil.getArrByResourceID(
				mContext, R.array.vipOrderByShowName);
		// A separate keys array lets each sort option target its own param key.
		String[] orderByKeys = VipFilterDataUtil.getArrByResourceID(
				mContext, R.array.vipOrderByParamKey);
		String[] orderByVals = VipFilterDataUtil.getArrByResourceID(
				mContext, R.array.vipOrderByParamVal);
		List<VipFilterItem> orderByFilters = VipFilterDataUtil
				.getFilterItemsFromResource(orderByShowNames, orderByKeys,
						orderByVals, VipFilterItemsAdapter.SingleSelectType);
		if (orderByFilters != null) {
			tv_orderBy_val.setText(orderByFilters.get(0).getShowName());
			orderByFilterAdapter = new VipFilterItemsAdapter(grid_orderBy,
					R.id.grid_orderBy, orderByFilters, mContext);
			orderByFilterAdapter.setSingleFilterChangeListener(this);
			orderByFilterAdapter.setUserDefinedClickListener(this);
			grid_orderBy.setAdapter(orderByFilterAdapter);
		}
	}
	
	/**
	 * <p>Title: refreshData</p>
	 * <p>Description: 刷新数据</p>
	 * <p>void</p>
	 */
	private void refreshData(){
		// Null checks are needed because refreshData can run before initData has created an
		// adapter.
		if(rangeFilterAdapter != null)
			rangeFilterAdapter.notifyDataSetChanged();
		if(timeFilterAdapter != null)
			timeFilterAdapter.notifyDataSetChanged();
		if(orderByFilterAdapter != null)
			orderByFilterAdapter.notifyDataSetChanged();

	}

	/**
	 * <p>
	 * Title: getTimeFilterVals
	 * </p>
	 * <p>
	 * Description: 获取时间周期的起止日期
	 * </p>
	 * 
	 * @param val
	 * @return
	 * @throw Exception
	 */
	private List<String> getTimeFilterVals(String val) throws Exception {
		try {
			List<String> times = new ArrayList<String>();
			String begin = "", end = "";
			// Positive values run from today forward, others from abs(value) days back up to
			// today; e.g. -7 gives [today-7, today].
			int parseVal = EntityDataUtil.changeStrToInt(val);
			if (parseVal > 0) {
				begin = DependentMethod.getCurrentDate();
				end = DependentMethod.getStrDateAfter(parseVal);
			} else {
				begin = DependentMethod.getStrDateBefore(Math.abs(parseVal));
				end = DependentMethod.getCurrentDate();
			}
			times.add(begin);
			times.add(end);
			return times;
		} catch (Exception ex) {
			// Only the message survives; the original exception type is lost.
			throw new Exception(ex.getMessage());
		}
	}

	/**
	 * <p>
	 * Title: notifyRegTimeFilterChange
	 * </p>
	 * <p>
	 * Description: 通知注册时间
	 * </p>
	 * 
	 * @param begin
	 * @param end
	 */
	private void notifyRegTimeFilterChange(String begin, String end) {
		List<String> timeKeys = new ArrayList<String>();
		timeKeys.add("RegDateBegin");
		timeKeys.add("RegDateEnd");
		List<String> timeVals = new ArrayList<String>();
		timeVals.add(begin);
		timeVals.add(end);
		// false sets both registration keys rather than removing them.
		notifySingleSelectFilterParamChange(timeKeys, timeVals, false, VipFilterConstants.FrgPosition.CommFrgPosition);
	}

	@Override
	public void initFilterParams() {
		// Rebuilds all three grids and resets their labels to the first option.
		initData();
	}

	@Override
	protected int getLayoutId() {
		// This layout must supply every id that initView looks up.
		return R.layout.fragment_about_common;
	}

}
