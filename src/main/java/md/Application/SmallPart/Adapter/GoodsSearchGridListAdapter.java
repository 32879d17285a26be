/*
 * Fills a size-count grid in which each cell shows one Size_Count's quantity, and cells of the
 * first color row also show the size label found in size_map. The cell count is size columns times
 * base rows, read in order from list, so list must hold at least that many entries. When
 * ResultSize is set, the cell for the matching size shows its count plus one in orange.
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

public class GoodsSearchGridListAdapter extends BaseAdapter {

	private Context context;
	private List<Size_Count> list;
	private LayoutInflater inflater = null;
	private Map<String,String> size_map = new HashMap<String,String>();
	private String ResultSize = "";
	private int baseLength = 0;
	
	/**
	 * With this constructor, the size whose label equals ResultSize shows its count plus one, and
	 * the base row count is that of list, which holds one entry per size per row.
	 */
	public GoodsSearchGridListAdapter(String ResultSize, Map<String,String> size_map, List<Size_Count> list, Context context) {

		this.list = list;
		this.context = context;
		this.size_map = size_map;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ResultSize = ResultSize;
		// For example, 6 entries over 3 sizes give 2 rows, and an empty size map gives 0 rows and
		// an empty grid.
		this.baseLength = size_map.isEmpty() ? 0 : list.size() / size_map.size();
	}

	public GoodsSearchGridListAdapter(Map<String,String> size_map, List<Size_Count> list, Context context, int baseLength) {

		this.list = list;
		this.context = context;
		this.size_map = size_map;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ResultSize = "";
		this.baseLength = baseLength;
	}

	@Override
	public int getCount() {
		// 3 sizes and 2 base rows give 6 cells.
		return size_map.size()*baseLength;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gridview_item, null);
			convertView.setTag(holder);
			holder.sizes = (TextView) convertView.findViewById(R.id.sizes);
			holder.count = (TextView) convertView.findViewById(R.id.count);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Positions run row by row: with 3 columns, position 4 is row 2, column 2.
		Size_Count size_count = list.get(position);
		if (size_count != null) {
			String sizes = size_count.getSizes();
			// The entry's size value is the key, and the label found is both shown and compared
			// with ResultSize.
			String SizeCode = size_map.get(sizes);
			if (list.get(position).isFirstColor()) {
				holder.sizes.setText(SizeCode);
				holder.sizes.setVisibility(View.VISIBLE);
			} else {
				holder.sizes.setVisibility(View.GONE);
			}

			double num = 0;
			// A count that fails to parse leaves num at 0, so it is shown as zero.
			try {
				num = EntityDataUtil.changeStrToDouble(size_count.getCounts());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Zero shows a red dash unless the size is the result size, which shows 1; a nonzero
			// count shows its raw text, or for the result size the formatted count plus one, so
			// "2" becomes 3.
			if (num == 0) {

				if (ResultSize.equals(SizeCode)) {
					holder.count.setText("1");
					holder.count.setTextColor(Color.rgb(0xFF, 0x6C, 0x00));
				} else {
					holder.count.setText("-");
					holder.count.setTextColor(Color.RED);
				}

			} else {
				if (ResultSize.equals(SizeCode)) {
					holder.count.setText(FormatMoney.formateQuaBySysValue(num + 1, context));
					holder.count.setTextColor(Color.rgb(0xFF, 0x6C, 0x00));
				} else {
					holder.count.setText(size_count.getCounts());
					holder.count.setTextColor(Color.rgb(0xFF, 0x6C, 0x00));
				}

			}
		}
		return convertView;
	}

	static class ViewHolder {
		TextView sizes;
		TextView count;
	}

	/**
	 * Multiplies by screen density and adds 0.5 before truncating, which rounds: 15 at density 1.5
	 * gives 22.5 + 0.5 = 23.
	 */
	public int dip(int pixel) {
		int dip = 0;
		float density = context.getResources().getDisplayMetrics().density;

		dip = (int) (pixel * density + 0.5f);

		return dip;
	}

}
