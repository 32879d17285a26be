/*
 * Backs a GridView of goods sizes whose cells can be toggled on and off, and reports which sizes
 * are picked. Each GoodSize carries its own checked flag. onItemClick flips that flag and calls
 * notifyDataSetChanged; getView then repaints every cell from the flag and the stock count, and
 * getSelectItems collects the checked entries. currentPosition is shared by getView, onItemClick,
 * reNewcurrentPosition and the getCurrent* accessors, so those accessors report the last checked
 * cell that was drawn. registerItemClickListener attaches the adapter to a GridView as its click
 * listener.
 */
package md.Application.Adapters;

import Bussiness.FormatMoney;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.Entity.GoodSize;
import md.Application.R;

import utils.EntityDataUtil;
import utils.Toastor;

public class SizeGridViewAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * -1 means no size is currently picked. getView overwrites it with the position of each
	 * checked cell it draws, so it follows drawing order, not click order.
	 */
	private int currentPosition = -1;

	private List<GoodSize> sizes;
	/**
	 * When true, a size with zero or negative stock is drawn as selectable and clicking it raises
	 * no warning.
	 */
	private boolean notControlBalQua = false;
	/**
	 * Decides whether the stock figure in each cell is shown (VISIBLE) or removed from the layout
	 * (GONE).
	 */
	private boolean isAllowReadInventory;

	@Override
	public int getCount() {
		try {
			// A null or empty list yields 0, so the grid draws no cells.
			if (sizes != null && sizes.size() > 0) {
				return sizes.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	static class ViewHolder {
		public TextView size_num;
		public TextView size_tv;
		public RelativeLayout item_relative;
	}

	/**
	 * Reads the size at currentPosition, so a size must have been picked, or drawn as checked,
	 * before this is called.
	 */
	public String getCurrentSizeID() {
		GoodSize size = sizes.get(currentPosition);
		return size != null ? size.getSizeID() : "";
	}

	/**
	 * Same lookup as getCurrentSizeID but returns the size label; a null or empty list, or any
	 * exception such as an index of -1, gives an empty string.
	 */
	public String getCurrentSizeName() {
		String re = "";
		try {
			GoodSize size = null;
			if (sizes != null && sizes.size() > 0) {
				size = new GoodSize();
				size = sizes.get(currentPosition);
			}
			re = size != null ? size.getSizeNum() : "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;
	}

	public String getCurrentSizeFileName() {
		String re = "";
		try {
			GoodSize size = null;
			if (sizes != null && sizes.size() > 0) {
				size = new GoodSize();
				size = sizes.get(currentPosition);
			}
			re = size != null ? size.getSizeFileName() : "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;
	}

	public SizeGridViewAdapter(Context context, List<GoodSize> _sizes,
			boolean notControlBalQua, boolean _isAllowReadInventory) {
		this.mContext = context;
		this.sizes = _sizes;
		this.notControlBalQua = notControlBalQua;
		this.isAllowReadInventory = _isAllowReadInventory;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getItem(int position) {
		// A null or empty list gives null. An out-of-range position throws inside the try after a
		// fresh GoodSize was assigned, so the caller gets that blank GoodSize instead of null.
		GoodSize size = null;
		try {
			if (sizes != null && sizes.size() > 0) {
				size = new GoodSize();
				size = sizes.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		// Only new cells inflate the layout and look up their views; recycled cells reuse the
		// holder stored in the view tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater
					.inflate(R.layout.color_gridview_item, null);
			holder.size_num = (TextView) view.findViewById(R.id.color_balQua);
			holder.size_tv = (TextView) view.findViewById(R.id.size_tv);
			holder.item_relative = (RelativeLayout) view
					.findViewById(R.id.item_relative);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodSize size = (GoodSize) getItem(position);
		if (size != null) {
			try {
				holder.size_tv.setTag(position);
				boolean flag = size.isChecked();
				String sizeNum = size.getSizeNum();
				holder.size_tv.setText(sizeNum);
				// The quantity is formatted per the system setting for display, and that same
				// formatted text is then parsed back to an int to choose the colouring.
				String balQua = FormatMoney.formateQuaBySysValue(
						size.getSizeCount(), mContext);
				holder.size_num.setText(balQua);
				if (isAllowReadInventory) {
					holder.size_num.setVisibility(View.VISIBLE);
				} else {
					holder.size_num.setVisibility(View.GONE);
				}
				int balQuaInt = EntityDataUtil.changeStrToInt(balQua);
				if (flag) {
					holder.size_tv.setTextColor(Color.parseColor("#ffffff"));
					holder.size_num.setTextColor(Color.parseColor("#ffffff"));
					holder.item_relative
							.setBackgroundResource(R.drawable.color_or_size_checked);
					// Example: with sizes 0 and 2 both checked, a full redraw of positions 0, 1, 2
					// leaves currentPosition at 2.
					currentPosition = position;
				} else {// 未选中
					// Out of stock with stock control on: drawn with the can-not-checked
					// background, though a click still toggles the cell (see onItemClick).
					if (balQuaInt <= 0 && !notControlBalQua) {
						holder.size_tv.setTextColor(Color.parseColor("#ffffff"));
						holder.size_num
								.setTextColor(Color.parseColor("#ffffff"));
						holder.item_relative
								.setBackgroundResource(R.drawable.color_or_size_can_not_checked);
					} else {
						holder.size_tv.setTextColor(Color.parseColor("#333333"));
						holder.size_num
								.setTextColor(Color.parseColor("#333333"));
						holder.item_relative
								.setBackgroundResource(R.drawable.color_or_size_unchecked);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			GoodSize size = (GoodSize) getItem(position);
			size.getSizeID();
			String balQua = size.getSizeCount();
			int balQuaInt = EntityDataUtil.changeStrToInt(balQua);
			// Warning only: with stock at or below zero and control on, the toast says that
			// continuing the outbound will make stock negative, but the toggle below still
			// happens.
			if (balQuaInt <= 0 && !notControlBalQua) {
				Toastor.showShort(mContext, "该尺码商品库存不足，继续出库会导致负库存");
			}
			size.setChecked(!size.isChecked());
			// Unpicking the remembered cell resets currentPosition to -1; unpicking any other cell
			// leaves it unchanged, and getView sets it again on the redraw.
			if (!size.isChecked() && currentPosition == position) {
				currentPosition = -1;
			}
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forces a pick: unchecks the previously remembered size, checks the given one and redraws.
	 * Calling it with the current index does nothing. Other sizes checked through onItemClick are
	 * not cleared here.
	 */
	public void reNewcurrentPosition(int _currentPosition) {
		if (currentPosition != _currentPosition) {
			if (currentPosition >= 0) {
				sizes.get(currentPosition).setChecked(false);
			}
			sizes.get(_currentPosition).setChecked(true);
			currentPosition = _currentPosition;
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns null for a null or empty list; otherwise returns a new list of the checked sizes in
	 * list order, which may be empty.
	 */
	public List<GoodSize> getSelectItems() {
		List<GoodSize> result = null;
		try {
			if (sizes != null && sizes.size() > 0) {
				result = new ArrayList<GoodSize>();
				for (GoodSize item : sizes) {
					if (item.isChecked()) {
						result.add(item);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void registerItemClickListener(GridView gridView) {
		gridView.setOnItemClickListener(this);
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

}
