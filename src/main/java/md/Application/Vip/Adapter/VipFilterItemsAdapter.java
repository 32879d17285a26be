/*
 * Binds a list of VipFilterItem to a GridView of filter chips, each drawn either as a
 * single-select text chip or as a multi-select check icon with a label, and handles taps itself by
 * registering as the grid's item-click listener in the constructor. A tap flows from onItemClick
 * through refreshView, which flips the items' checked flags and restyles the affected views, then
 * through selectChangeCallBack, which fans out to the registered single or multi listeners tagged
 * with the viewID given at construction. Single-select state lives in selectPosition and
 * selectedView, which both taps and getView update. A single item whose show name equals
 * USER_DEFINED_FLAG is never toggled; its tap goes to the user-defined listener instead.
 */
package md.Application.Vip.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.Vip.Entity.VipFilterItem;

/**
 * 基础筛选类里面的筛选项（保存单选指标，单选指标，已选择指标的父容器View）
 * 
 */

public class VipFilterItemsAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	private List<VipFilterItem> filterItems;
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Show name that marks the single-select entry whose tap is routed to
	 * OnUserDefinedClickListener instead of changing the selection.
	 */
	private final String USER_DEFINED_FLAG = "自定义";
	/**
	 * Must equal the number of distinct values getItemViewType can return (0 and 1), so the grid
	 * recycles single and multi rows into views of their own layout.
	 */
	private final int TypeCount = 2;
	public static final int SingleSelectType = 0;
	public static final int MultiSelectType = 1;

	private int selectType = SingleSelectType;
	/**
	 * Index of the current single-select choice; it starts at 0, so the first item counts as
	 * selected until a checked item is bound or a tap moves it.
	 */
	private int selectPosition = 0;
	
	private OnUserDefinedClickListener userDefinedClickListener;
	private List<OnSingleFilterChangeListener> singleFilterChangeListeners;
	private List<OnMultiFilterChangeListener> multiFilterChangeListeners;
	
	/**
	 * Row view remembered as the checked single chip, so refreshView can restyle the old chip
	 * directly instead of redrawing the whole grid.
	 */
	private View selectedView = null;

	/**
	 * Passed back in every listener callback so one handler shared by several grids can tell which
	 * grid fired.
	 */
	private int viewID = -1;

	public class ViewHolderMulti {
		public LinearLayout linear_item;
		public ImageView check_img;
		public TextView tv_name;
	}

	public class ViewHolderSingle {
		public TextView check_name;
	}

	/**
	 * The item list is kept by reference, so later edits by the caller show after
	 * notifyDataSetChanged. The adapter makes itself gv's click listener, replacing any earlier
	 * one, but does not set itself as gv's adapter.
	 */
	public VipFilterItemsAdapter(GridView gv, int viewId,
			List<VipFilterItem> items, Context mCon) {
		this.filterItems = items;
		this.mContext = mCon;
		this.viewID = viewId;

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 为GridView赋予Item被单击的交互性负责者
		gv.setOnItemClickListener(this);
	}

	// 重载的默认函数--------------------------------------------------
	@Override
	public int getViewTypeCount() {
		return TypeCount;
	}

	@Override
	public int getItemViewType(int position) {
		int resultViewType = SingleSelectType;
		if (!isEmptyList()) {
			VipFilterItem item = (VipFilterItem) getItem(position);
			if (MultiSelectType == item.getSelectType()) {
				resultViewType = MultiSelectType;
			}
		}
		return resultViewType;
	}

	@Override
	public int getCount() {
		int result = 0;
		try {
			if (!isEmptyList()) {
				result = filterItems.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Object getItem(int position) {
		// Yields null for an empty list, and an out-of-range index is caught and printed, also
		// giving null.
		VipFilterItem result = null;
		try {
			if (!isEmptyList()) {
				result = filterItems.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// initView inflates only when there is no recycled view; the recycled one already carries
		// the holder matching this row's type because of getViewTypeCount.
		View view = initView(convertView, position);
		buildUpData(view, position);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// isSingSelectType is checked first so the name match applies to single items only; a
		// user-defined chip only notifies its listener and changes no checked flag or selection.
		if (isSingSelectType(position) && isUserDefined(position)) {
			if (userDefinedClickListener != null) {
				userDefinedClickListener.UserDefinedClicked(position, viewID);
			}
		} else {
			// Multi taps always toggle; a single tap acts only on a position other than
			// selectPosition, so tapping the current choice again does nothing and fires no
			// callback.
			if (MultiSelectType == getItemViewType(position) || !isSelectSame(position)) {
				// Example: with selectPosition 2, tapping position 5 makes refreshView uncheck
				// item 2 and check item 5, then position 5 and its view are stored and single
				// listeners receive item 5.
				View selectView = getSelectedView();
				refreshView(selectView, view, position);
				// Only single selections move selectPosition and selectedView; multi taps leave
				// them as they were.
				if (SingleSelectType == getItemViewType(position)) {
					setSelectPosition(position);
					setSelectedView(view);
				}
				selectChangeCallBack(position);
			}
		}
	}

	@SuppressLint("InflateParams")
	private View initView(View convertView, int position) {
		View result = convertView;
		int itemViewType = getItemViewType(position);

		if (result == null) {
			if (itemViewType == SingleSelectType) {
				ViewHolderSingle vh = new ViewHolderSingle();
				result = mInflater.inflate(R.layout.vip_filter_item_single,
						null);
				vh.check_name = (TextView) result
						.findViewById(R.id.single_check_name);
				result.setTag(vh);
			} else if (itemViewType == MultiSelectType) {
				ViewHolderMulti vh = new ViewHolderMulti();
				result = mInflater.inflate(R.layout.vip_filter_item_multi, null);
				vh.linear_item = (LinearLayout) result
						.findViewById(R.id.linear_item);
				vh.check_img = (ImageView) result
						.findViewById(R.id.multi_check_img);
				vh.tv_name = (TextView) result.findViewById(R.id.tv_name);
				result.setTag(vh);
			}
		}

		return result;
	}
	private void buildUpData(View view, int position) {
		int itemViewType = getItemViewType(position);
		VipFilterItem filterItem = (VipFilterItem) getItem(position);
		if (filterItem != null) {
			if (itemViewType == SingleSelectType) {
				// Drawing a checked single item records it as the selection, so an item preset as
				// checked in the data becomes selectPosition when first shown; if several are
				// checked, the last one drawn wins.
				if(filterItem.isChecked()){
					setSelectedView(view);
					setSelectPosition(position);
				}
				ViewHolderSingle vh = (ViewHolderSingle) view.getTag();
				buildUpSingleItemData(vh, filterItem);
			} else if (itemViewType == MultiSelectType) {
				
				ViewHolderMulti vh = (ViewHolderMulti) view.getTag();
				vh.check_img.setTag(position);
				buildUpMultiItemData(vh, filterItem);
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	private void buildUpSingleItemData(ViewHolderSingle vh, VipFilterItem item) {
		boolean isCheck = item.isChecked();
		vh.check_name.setText(item.getShowName());
		 changeTextColor(isCheck, vh.check_name);
	}

	@SuppressLint("ResourceAsColor")
	private void buildUpMultiItemData(ViewHolderMulti vh, VipFilterItem item) {
		boolean isCheck = item.isChecked();
		changeCheckState(vh.check_img, isCheck);
		vh.tv_name.setText(item.getShowName());
	}

	private boolean isEmptyList() {
		boolean result = true;
		if (filterItems != null && filterItems.size() > 0) {
			result = false;
		}
		return result;
	}

	private void selectChangeCallBack(int position) {
		// Runs after refreshView has flipped the flag, so for a multi item isChecked here is the
		// new state: true reports an add, false a removal.
		VipFilterItem item = (VipFilterItem) getItem(position);
		if (item != null) {
			int itemViewType = getItemViewType(position);
			if (itemViewType == SingleSelectType) {
				notifySingleFilterChanged(item, position);
			} else if (itemViewType == MultiSelectType) {
				notifyMultiSilterChanged(item.isChecked(), item, position);
			}
		}
	}

	private void refreshView(View oldView, View currentView, int position) {
		// oldItem is the item at the previous selectPosition, read before onItemClick moves the
		// position to the tapped one.
		VipFilterItem oldItem = (VipFilterItem) getItem(this.getSelectPosition());
		VipFilterItem currentItem = (VipFilterItem) getItem(position);

		if (currentItem != null) {
			int itemViewType = getItemViewType(position);
			if (itemViewType == SingleSelectType) {
				// Position 0 is also the starting value, held before any selectedView exists, so
				// this branch sets the two flags and redraws the whole grid from them rather than
				// restyling single views.
				if (this.getSelectPosition() == 0) { // 选中的是第一项时刷新整个列表
					oldItem.setChecked(false);
					currentItem.setChecked(true);
					this.notifyDataSetChanged();
					
				} else {
					// Restyles only the two affected chips: the tapped one found through its own
					// view, the old one through the remembered selectedView.
					TextView checkName = (TextView) currentView
							.findViewById(R.id.single_check_name);
					currentItem.setChecked(true);
					changeTextColor(true, checkName);
					if (oldView != null) {
						TextView check_name = (TextView) oldView
								.findViewById(R.id.single_check_name);
						changeTextColor(false, check_name);
						oldItem.setChecked(false);
					} else {
						// Without a remembered old view the grid is redrawn from the item flags
						// instead.
						this.notifyDataSetChanged();
					}
				}
			} else if (itemViewType == MultiSelectType) {
				// A multi chip flips its own flag and icon; no other item is touched.
				boolean ischeck = !currentItem.isChecked();
				ImageView check_img = (ImageView) currentView
						.findViewById(R.id.multi_check_img);
				currentItem.setChecked(ischeck);
				changeCheckState(check_img, ischeck);
			}
		}
	}

	private void changeCheckState(ImageView imageView, boolean isCheck) {
		if (isCheck) {
			imageView.setBackgroundResource(R.drawable.shoppingcart_btn_check_yes);
		} else {
			imageView.setBackgroundResource(R.drawable.shoppingcart_btn_check_no);
		}
	}

	/**
	 * Selected chips get the orange_radius_bg_6 background with the first text color, unselected
	 * ones white_radius_bg_6 with the second; invalidate forces the redraw at once.
	 */
	private void changeTextColor(boolean selected, TextView textView) {

		if (selected) {
			textView.setTextColor(Color.parseColor("#ffffff"));
			textView.setBackgroundResource(R.drawable.orange_radius_bg_6);
		} else {
			textView.setTextColor(Color.parseColor("#707070"));
			textView.setBackgroundResource(R.drawable.white_radius_bg_6);
		}
		textView.invalidate();
	}

	private boolean isSelectSame(int position) {
		boolean result = false;
		if (this.getSelectPosition() == position) {
			result = true;
		}
		return result;
	}

	private boolean isUserDefined(int position) {
		boolean result = false;
		try {
			VipFilterItem item = (VipFilterItem) getItem(position);
			if (item != null && USER_DEFINED_FLAG.equals(item.getShowName())) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private boolean isSingSelectType(int position) {
		boolean result = false;
		try {
			if (SingleSelectType == getItemViewType(position)) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Example: with selectPosition 1, calling with position 4 unchecks item 1, puts the given item
	 * at 4 marked checked, sets selectPosition to 4 and redraws; multi positions and an empty list
	 * are ignored. selectedView is set later, when buildUpData draws the checked row.
	 */
	public void changeSelectedItem(int position,VipFilterItem item){
		if(SingleSelectType == getItemViewType(position)){
			if(filterItems != null && filterItems.size() >0){
				VipFilterItem oldItem = (VipFilterItem) getItem(this.getSelectPosition());
				oldItem.setChecked(false);
				filterItems.set(this.getSelectPosition(), oldItem);
				item.setChecked(true);
				filterItems.set(position, item);
				this.setSelectPosition(position);
				this.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Replaces the item without touching checked flags or selectPosition, then redraws.
	 */
	public void upDateItem(int position,VipFilterItem item){
		if(filterItems != null && filterItems.size() >0){
			filterItems.set(position,item);
			this.notifyDataSetChanged();
		}
	}
	// 实现自定义按钮的Click事件的接口
	public interface OnUserDefinedClickListener {
		void UserDefinedClicked(int position, int viewId);
	}

	// 实现自定义按钮的Click事件
	public void setUserDefinedClickListener(
			OnUserDefinedClickListener userDefinedListener) {
		this.userDefinedClickListener = userDefinedListener;
	}

	public interface OnSingleFilterChangeListener {
		void SingleFilterChanged(int viewId, VipFilterItem item, int position);
	}

	/**
	 * Appends rather than replaces; duplicates are not filtered, so registering one listener twice
	 * makes it run twice per change.
	 */
	public void setSingleFilterChangeListener(
			OnSingleFilterChangeListener singleFilterChangeListener) {
		if (this.singleFilterChangeListeners == null) {
			singleFilterChangeListeners = new ArrayList<VipFilterItemsAdapter.OnSingleFilterChangeListener>();
		}
		this.singleFilterChangeListeners.add(singleFilterChangeListener);
	}

	public interface OnMultiFilterChangeListener {
		void AddMultiFilter(int viewId, VipFilterItem item, int position);

		void RemoveMultiFilter(int viewId, VipFilterItem item, int position);
	}

	public void setMultiFilterChangeListener(
			OnMultiFilterChangeListener multiFilterChangeListener) {
		if (this.multiFilterChangeListeners == null) {
			multiFilterChangeListeners = new ArrayList<VipFilterItemsAdapter.OnMultiFilterChangeListener>();
		}
		this.multiFilterChangeListeners.add(multiFilterChangeListener);
	}

	/**
	 * Listeners run in registration order with the newly selected item.
	 */
	public void notifySingleFilterChanged(VipFilterItem item, int position) {

		if (singleFilterChangeListeners != null
				&& singleFilterChangeListeners.size() > 0) {
			for (OnSingleFilterChangeListener listener : singleFilterChangeListeners) {
				listener.SingleFilterChanged(viewID, item, position);
			}
		}
	}

	// 添加或者删除多选项的通知类
	public void notifyMultiSilterChanged(boolean isAdd, VipFilterItem item,
			int position) {
		// isAdd picks AddMultiFilter for a newly checked item and RemoveMultiFilter for an
		// unchecked one.
		if (multiFilterChangeListeners != null
				&& multiFilterChangeListeners.size() > 0) {
			for (OnMultiFilterChangeListener listener : multiFilterChangeListeners) {
				if (isAdd) {
					listener.AddMultiFilter(viewID, item, position);
				} else {
					listener.RemoveMultiFilter(viewID, item, position);
				}
			}
		}
	}

	// getter/setter---------------------------------------
	public int getSelectType() {
		return selectType;
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	public View getSelectedView() {
		return selectedView;
	}

	public void setSelectedView(View selectedView) {
		this.selectedView = null;
		this.selectedView = selectedView;
	}

}
