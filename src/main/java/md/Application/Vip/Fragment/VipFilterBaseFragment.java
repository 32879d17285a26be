/*
 * Base class for the VIP filter fragments. It opens date, text and number input dialogs that carry
 * the caller's view id and list position, and it keeps the current filter conditions as a JSON
 * object in searchObj. The notify methods change searchObj through VipFilterDataUtil and report
 * each change to every registered listener, followed by a page tip update. searchObj changes only
 * inside the listener loop, so with no listeners registered it stays as it was.
 */
package md.Application.Vip.Fragment;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import md.Application.Vip.Entity.VipFilterItem;
import md.Application.Vip.util.VipFilterDataUtil;
import md.Application.Vip.widget.NumInputDialog;
import md.Application.Vip.widget.SingleLineInputDialog;
import md.Dialog.DatePicker.DatePicker;
import md.FormActivity.BaseFragment;

import org.json.JSONObject;

/**
 * Function：会员的其他参数过滤的基类
 */
public abstract class VipFilterBaseFragment extends BaseFragment
{

	/**
	 * May be null. hasSelectedFilterParam treats both null and an empty object as having no
	 * filter.
	 */
	protected JSONObject searchObj; // 存放查询条件
	
	/**
	 * Stays null until the first addFilterParamChangeListener call creates it, which is why every
	 * reader checks it for null first.
	 */
	public List<OnFilterParamChangeListener> listeners = null;
	
	/**
	 * 
	 * Function：创建时间/时间段的选择器
	 * 
	 * @param listener     完成选择时间的回调监听
	 * @param cancelListener  取消选择的回调监听
	 * @param type   时间选择的类型
	 */
	public void createDatePickerDialog(Activity activity,DatePicker.OnDatePickBaseListener listener,
			DatePicker.OnDatePickCancelListener cancelListener,int viewID,int position,int type) {
		// The picker opens on today's date.
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so the picker is given one more: in March the field is
		// 2 and the picker gets 3.
		int month = now.get(Calendar.MONTH)+1;
		int day  = now.get(Calendar.DATE);
		DatePicker picker = new DatePicker(activity,type);
		picker.setSelectedItem(year,month,day);
		if (null != listener) {
			picker.setOnDatePickListener(listener);
		}
		if(null != cancelListener){
			picker.setDatePickCancelListener(cancelListener);
		}
		// Only YEAR_MONTH_DAY_RANGE replaces the button texts with cancel/next and uses the begin
		// title. Other types keep the picker's own texts.
		if (DatePicker.YEAR_MONTH_DAY_RANGE == type) {
			picker.setCancelText("取消");
			picker.setSubmitText("下一步");
			picker.setTitleText(picker.getStrBeginTitle());
		}
		// Tags the picker with the caller's view id and list position along with the listeners set
		// above.
		picker.setViewID(viewID);
		picker.setPosition(position);
		picker.show();
	}
	
	
	/**
	 * 
	 * Function：创建文字 的输入对话框
	 * 
	 * @param listener 输入完成后的回调监听
	 */
	public void createSingleInputDialog(SingleLineInputDialog.Builder.OnSingleLineInputCallBackListener listener
			, int position, int viewID, String title) {
		// Builds on the fragment's own mActivity, whereas createDatePickerDialog takes an activity
		// from the caller.
		SingleLineInputDialog.Builder builder = new SingleLineInputDialog.Builder(mActivity);
		builder.setSingleInputListener(listener);
		builder.setStrInputTitle(title);
		builder.setViewID(viewID);
		builder.setPosition(position);
		builder.showDialog();
	}
	
	/**
	 * 
	 * Function：创建双数值输入的对话框
	 * 
	 * @param listener 输入完成后的回调监听
	 */
	public void createDblNumInputDialog(NumInputDialog.Builder.NumInputCallBackListener listener,
			int position, int viewID) {
		NumInputDialog.Builder builder = new NumInputDialog.Builder(mActivity);
		builder.setNumInputListener(listener);
		builder.setViewID(viewID);
		builder.setPosition(position);
		builder.showDialog();
	}
	
	
	/**
	 * 
	 * Function：初始化参数
	 */
	public abstract void initFilterParams();
	
	/**
	 * 
	 * Function：添加 参数改变的监听器
	 * 
	 * @param listener
	 */
	public void addFilterParamChangeListener(OnFilterParamChangeListener listener){
		// The list is created on the first add. ArrayList does not check for duplicates, so a
		// listener added twice is called twice.
		if (null == listeners) {
			listeners = new ArrayList<VipFilterBaseFragment.OnFilterParamChangeListener>();
		}
		listeners.add(listener);
	}
	
	/**
	 * 
	 * Function：移除 参数改变的监听器
	 * 
	 * @param listener
	 */
	public void removeFilterParamChangeListener(OnFilterParamChangeListener listener){
		if (null != listeners) {
			listeners.remove(listener);
		}
	}
	
	/**
	 * 
	 * Function：通知 单选条件的参数改变 
	 */
	public void notifySingleSelectFilterParamChange(List<String> paramsKey,List<String>paramsVal
			,boolean isReove,int pageIndex){
		// The searchObj update sits inside the loop, so it runs once per listener: with two
		// listeners the same keys are added or removed twice.
		if (null != listeners && listeners.size() > 0) {
			for (OnFilterParamChangeListener listener : listeners) {
				if (isReove) {
					searchObj = VipFilterDataUtil.removeSingleFilterParams(paramsKey, searchObj);
					listener.SingleSelectFilterParamRemoved(paramsKey);
				}else{
					searchObj = VipFilterDataUtil.addSingleFilterParams(paramsKey, paramsVal, searchObj);
					listener.SingleSelectFilterParamCahnged(paramsKey, paramsVal);
				}
				// The tip flag reflects searchObj after this change: true unless it is null or
				// serializes to "{}".
				listener.PageTipChange(pageIndex, hasSelectedFilterParam(searchObj));
			}
		}
	}
	
	/**
	 * 
	 * Function：通知 多选条件的 参数改变
	 * 
	 * @param paramsKey 参数名
	 * @param paramsVal 参数值
	 * @param isReove 是否需要移除
	 */
	public void notifyMultiSelectFilterParamAdd(List<String> paramsKey,List<String>paramsVal,boolean isReove,
			int pageIndex){
		if (null != listeners && listeners.size() > 0) {
			for (OnFilterParamChangeListener listener : listeners) {
				if (isReove) {
					searchObj = VipFilterDataUtil.removeMultiFilterParams(paramsKey, paramsVal,searchObj);
					listener.MultiSelectFilterParamRemove(paramsKey, paramsVal);
				}else{
					searchObj = VipFilterDataUtil.addMultiFilterParams(paramsKey, paramsVal, searchObj);
					listener.MultiSelectFilterParamAdd(paramsKey, paramsVal);
				}
				listener.PageTipChange(pageIndex, hasSelectedFilterParam(searchObj));
			}
		}
	}
	
	/**
	 * 
	 * Function：判断是否有添加了 筛选条件
	 * @param searchObj  查询条件
	 */
	public boolean hasSelectedFilterParam(JSONObject searchObj) {
		boolean hasParams = true;
		// Compares the serialized text with "{}", so any key at all, whatever its value, counts as
		// a selected filter.
		if (null == searchObj || "{}".equals(searchObj.toString())) {
			hasParams = false;
		}
		return hasParams;
	}
	
	/**
	 * 
	 * Function：通知 参数的改变  供基础的条件参数使用
	 * @param filterItem
	 */
	public void notifySelectFilterParamChange(VipFilterItem filterItem){
		// Only forwards the item to the listeners and leaves searchObj untouched.
		if (null != listeners && listeners.size() > 0) {
			for (OnFilterParamChangeListener listener : listeners) {
				listener.SelectFilterParamCahnged(filterItem);
			}
		}		
	}
	
	@Override
	protected void afterCreate(Bundle savedInstanceState) {
	}
	
	@Override
	protected int getLayoutId() {
		// A layout id of 0 means this base has no layout of its own. A subclass that needs a view
		// has to return one.
		return 0;
	}
	
	/**
	 * 
	 * Function：过滤参数改变监听器。当参数参数改变的时候通知其他的Fragment
	 */
	public interface OnFilterParamChangeListener{
		
		/**
		 * 
		 * Function：参数改变时回调
		 * 
		 * @param filterItem
		 */
		void SelectFilterParamCahnged(VipFilterItem filterItem);
		
		/**
		 * 
		 * Function：单选条件的参数改变
		 * 
		 * @param paramkeyes  参数名的集合
		 * @param paramVals   参数值的集合
		 */
		void SingleSelectFilterParamCahnged(List<String> paramkeyes,List<String>paramVals);
		
		/**
		 * 
		 * Function：多选条件的参数移除
		 * 
		 * @param paramkeyes 参数名的集合
		 * @param paramVals   参数值的集合
		 */
		void MultiSelectFilterParamRemove(List<String> paramkeyes,List<String>paramVals);
		
		/**
		 * 
		 * Function：单选条件的参数移除
		 * 
		 * @param paramkeyes 参数名的集合
		 */
		void SingleSelectFilterParamRemoved(List<String> paramkeyes);
		
		/**
		 * 
		 * Function：多选条件的参数添加
		 * 
		 * @param paramkeyes 参数名的集合
		 * @param paramVals   参数值的集合
		 */
		void MultiSelectFilterParamAdd(List<String> paramkeyes,List<String>paramVals);
		
		/**
		 * 
		 * Function：页签提示改变
		 * 
		 * @param pageIndex 页签序号
		 * @param hasFilter  是否已有筛选条件
		 */
		void PageTipChange(int pageIndex,boolean hasFilter);
		
	}
}
