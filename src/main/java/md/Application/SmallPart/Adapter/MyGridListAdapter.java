/*
 * Renders a list of Size_Count entries as grid cells, each showing a size label and a count. The
 * label comes from size_map, keyed by the entry's size key, and is shown only in the first
 * size_map.size() cells. The count text is parsed to a number: zero shows a red "-", anything else
 * shows in orange. When the mapped label equals ResultSize, the cell shows one more than the
 * stored count. The three-argument constructor sets ResultSize to "", so a cell is raised only if
 * its label is "".
 */
package md.Application.SmallPart.Adapter;

import Bussiness.FormatMoney;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import md.Application.R;
import md.Application.SmallPart.Entity.Size_Count;

import utils.EntityDataUtil;

public class MyGridListAdapter extends BaseAdapter {
	private List<Size_Count> list;
	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * Maps a size key to its display label; its size also sets how many leading cells keep their
	 * label. The constructor replaces this initial map with the caller's map.
	 */
	private Map<String, String> size_map = new HashMap<String, String>();
	/**
	 * Compared with the mapped label, not the raw size key, when deciding which cell shows one
	 * extra.
	 */
	private String ResultSize = "";

	/**
	 * 
	 * @param ResultSize
	 *            数量需加一的尺码
	 * @param list
	 *            尺码数量列表
	 */
	public MyGridListAdapter(String ResultSize, Map<String, String> size_map,
 List<Size_Count> list, Context context) {
		this.list = list;
		this.context = context;
		this.size_map = size_map;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ResultSize = ResultSize;
	}

	public MyGridListAdapter(Map<String, String> size_map, List<Size_Count> list,
			Context context) {
		this.list = list;
		this.context = context;
		this.size_map = size_map;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ResultSize = "";
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Converts dp to pixels, rounding by adding 0.5 before truncating: 3 dp at density 1.5 gives
	 * 4.5 + 0.5 = 5 px.
	 */
	public int dip(int value) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (value * scale + 0.5f);
	}

	/**
	 * Kept in the view's tag so a recycled cell reuses its two TextViews without looking them up
	 * again.
	 */
	static class ViewHolder {

		TextView sizes;

		TextView count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		 View view = convertView;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.gridview_item, null);
			viewHolder.sizes = (TextView) view.findViewById(R.id.sizes);
			viewHolder.count = (TextView) view.findViewById(R.id.count);
			view.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		String sizes_name=list.get(position).getSizes();
		String size=size_map.get(sizes_name);
		viewHolder.sizes.setText(size);
		// only the first row shows the size labels
        if(position/size_map.size()>0){
        	// With 5 sizes, position 7 gives 7/5 = 1 and hides the label, while positions 0 to 4
        	// give 0 and keep it.
        	viewHolder.sizes.setVisibility(View.GONE);
        }else{
        	 // Visibility must be set back because a recycled cell may still be hidden from an
        	 // earlier position.
        	 viewHolder.sizes.setVisibility(View.VISIBLE);
        	 viewHolder.sizes.setText(size_map.get(list.get(position).getSizes()));
        }
		Size_Count size_count = list.get(position);
		if (size_count != null) {
			// Stays 0.0 if parsing throws, so an unreadable count takes the zero branch.
			double count = 0.0;
			try {
				count = EntityDataUtil.changeStrToDouble(size_count.getCounts());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (count == 0) {
				// A matching zero count shows "1" instead of "-".
				if(ResultSize.equals(size)){
					viewHolder.count.setText("1");
					viewHolder.count.setTextColor(Color.rgb(255, 108, 0));
				}else{
				viewHolder.count.setText("-");
				viewHolder.count.setTextColor(Color.RED);
				}

			} else {
				if(ResultSize.equals(size)){
					// A stored count of 2 is shown as the formatted value 3.
					viewHolder.count.setText(FormatMoney.formateQuaBySysValue(count+1,context));
					 viewHolder.count.setTextColor(Color.rgb(255, 108, 0));
				}else{
				// Non-matching counts show the stored string as-is, without FormatMoney
				// formatting.
				viewHolder.count.setText(String.valueOf(list
						.get(position).getCounts()));
			    viewHolder.count.setTextColor(Color.rgb(255, 108, 0));
				}
			}

		}

		return view;
	}

}
