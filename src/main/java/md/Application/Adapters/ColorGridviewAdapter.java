/*
 * Backs a grid of selectable colour cells for one good, each showing the colour name and, when
 * inventory may be read, its formatted balance quantity. The selection is kept in two places: a
 * checked flag on each GoodColors entry and currentPosition. reNewcurrentPosition moves the flag
 * and redraws, and getView also writes currentPosition back whenever it draws a checked entry.
 * Each cell is styled as checked, as selectable (positive balance, or balance not controlled) or
 * as unselectable. getCurrentColorID and getCurrentColorName read the entry at currentPosition, so
 * a selection must exist before they are called.
 */
package md.Application.Adapters;

import Bussiness.FormatMoney;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import md.Application.Entity.GoodColors;
import md.Application.R;

import utils.EntityDataUtil;

public class ColorGridviewAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * -1 means no cell is selected; the current-colour getters pass this value straight to
	 * colors.get, so call them only after a selection has been made.
	 */
	private int currentPosition = -1;
	private List<GoodColors> colors;
	private LayoutInflater mInflater;
	/**
	 * When true, cells whose balance is zero or negative still get the selectable style instead of
	 * the unselectable one.
	 */
	private boolean notControlBalQua = false;
	private boolean isAllowReadInventory;
	

	public ColorGridviewAdapter(Context context, List<GoodColors> colors,
			boolean notControlBalQua, boolean isAllowReadInventory) {
		this.mContext = context;
		this.colors = colors;
		this.notControlBalQua = notControlBalQua;
		this.isAllowReadInventory = isAllowReadInventory;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * 重新设置当前选中状态
	 * @param position
	 */
	public void reNewcurrentPosition(int position) {
		// Picking the already selected position does nothing, except at position 0. For example,
		// with current 3, picking 3 changes nothing; with current 0, picking 0 unchecks and
		// rechecks entry 0 and redraws.
		if (currentPosition != position || position == 0) {
			// 再点击其它item的时候,原来选中的item被设为未选中
			if (currentPosition >= 0) {
				// Clearing the old flag first means that, as long as the flags and currentPosition
				// agree, only one entry is checked at a time.
				colors.get(currentPosition).setChecked(false);
			}
			colors.get(position).setChecked(true);
			currentPosition = position;
			notifyDataSetChanged();
		}
	}
	/**
	 * 得到当前选中颜色的主键
	 * @return String
	 */
	public String getCurrentColorID() {
		GoodColors c = colors.get(currentPosition);
		if(c != null)
			return c.getColorID();
		return "";
	}
	/**
	 * 得到当前选中颜色的名称
	 * @return String
	 */
	public String getCurrentColorName() {
		GoodColors c = colors.get(currentPosition);
		if(c != null)
			return c.getColorName();
		return "";
	}
	@Override
	public int getCount() {
		int count = 0;
		try {
			// A null or empty list gives a count of 0, so the grid draws nothing.
			if (this.colors != null && this.colors.size() > 0) {
				count = this.colors.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object o = null;
		try {
			if (this.colors != null && this.colors.size() > 0) {
				// If colors.get throws for an out-of-range position, the exception is caught and
				// this empty GoodColors is returned instead of null.
				o = new GoodColors();
				o = this.colors.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.color_gridview_item, null);
			holder.color_balQua = (TextView) convertView.findViewById(R.id.color_balQua);
			holder.size_tv = (TextView) convertView.findViewById(R.id.size_tv);
			holder.item_relative = (RelativeLayout) convertView
					.findViewById(R.id.item_relative);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodColors mColor = (GoodColors) getItem(position);
		if (mColor != null) {
			try {

				holder.size_tv.setTag(position);

				boolean checked = mColor.isChecked();

				String colorName = mColor.getColorName();
				holder.size_tv.setText(colorName);
				
				String colorBalQua = mColor.getBalQua();
				colorBalQua = FormatMoney.formateQuaBySysValue(colorBalQua,mContext);
				// The formatted balance is turned into an int only to choose the style; for
				// example, a balance of "5" gives 5, which is above 0, so the cell is selectable.
				int colorBalQua_int = EntityDataUtil.changeStrToInt(colorBalQua);
				holder.color_balQua.setText(colorBalQua);
				// Hiding the balance text does not change the styling, which still depends on the
				// balance.
				if(isAllowReadInventory){
					holder.color_balQua.setVisibility(View.VISIBLE);
				}else{
					holder.color_balQua.setVisibility(View.GONE);
				}
				if (checked) {//判断该颜色是否被选中,如果被选中改变颜色
					holder.size_tv.setTextColor(Color.parseColor("#ffffff"));
					holder.item_relative.setBackgroundResource(R.drawable.color_or_size_checked);
					holder.color_balQua.setTextColor(Color.parseColor("#ffffff"));
					// Drawing a checked entry makes it the current selection, so a flag set on the
					// list elsewhere is picked up here.
					currentPosition = position;
				} else if (colorBalQua_int > 0 || notControlBalQua) {
					holder.size_tv.setTextColor(Color.parseColor("#333333"));
					holder.item_relative.setBackgroundResource(R.drawable.color_or_size_unchecked);
					holder.color_balQua.setTextColor(Color.parseColor("#333333"));
				} else {
					holder.size_tv.setTextColor(Color.parseColor("#ffffff"));
					holder.item_relative.setBackgroundResource(R.drawable.color_or_size_can_not_checked);
					holder.color_balQua.setTextColor(Color.parseColor("#ffffff"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		public TextView size_tv, color_balQua;
		public RelativeLayout item_relative;
	}
	public int getCurrentPosition() {
		return currentPosition;
	}
	/**
	 * Only the index changes; no checked flag is touched and nothing is redrawn.
	 */
	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}
}
