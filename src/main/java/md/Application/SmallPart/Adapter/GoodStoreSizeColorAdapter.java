/*
 * Expandable stock list where each group is one GoodStoreItem and has exactly one child: a
 * color-by-size table. getGroupView fills the item summary and the expand arrow. getChildView
 * builds a column of color names and a GridView of size counts. The grid is sized from the number
 * of colors and from the size map for the item's group id, taken from
 * GoodStoreSizeColorActivity.sizes. The child is hidden when the item has no size group, no colors
 * or no counts.
 */
package md.Application.SmallPart.Adapter;

import Bussiness.FormatMoney;

import NetInterface.ImageLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import md.Application.R;
import md.Application.SmallPart.Activity.GoodStoreSizeColorActivity;
import md.Application.SmallPart.Entity.BaseInfo;
import md.Application.SmallPart.Entity.GoodStoreItem;
import md.Application.SmallPart.Entity.Size_Count;

import org.json.JSONException;

import utils.DensityUtils;

public class GoodStoreSizeColorAdapter extends BaseExpandableListAdapter{
	private Activity activity;
	private List<GoodStoreItem> goods;
	private LayoutInflater mInflater = null;
	public ImageLoader ImageLoader_New;
	/**
	 * Overwritten by every child bind, so it only ever refers to the grid adapter created most
	 * recently.
	 */
	private MyGridListAdapter list_adapter;
	/**
	 * A reference to the activity's static map, captured once in the constructor. Later changes to
	 * that map's contents are seen, but reassigning the static field is not. It maps a size group
	 * id to that group's size entries.
	 */
	private HashMap<String, Map<String, String>> sizes;

	public GoodStoreSizeColorAdapter(Activity activity, List<GoodStoreItem> goods) throws JSONException {
		this.activity = activity;
		this.goods = goods;
		sizes = GoodStoreSizeColorActivity.sizes;
		mInflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ImageLoader_New = new ImageLoader(this.activity.getApplicationContext());
	}

	public List<GoodStoreItem> getList(){
		return goods;
	}

	public void addNewsItem(GoodStoreItem gs){
		goods.add(gs);
	}

	@Override
	public int getGroupCount() {
		return goods.size();
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child row holding the whole color/size table.
		return 1;
	}
	@Override
	public Object getGroup(int groupPosition) {
		return goods.get(groupPosition);
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child object is the item's size count list, not a single cell.
		return goods.get(groupPosition).getSize_count();
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	@Override
	public boolean hasStableIds() {
		// Stable ids are claimed while ids are positions, so ids shift if the list is reordered.
		return true;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = mInflater.inflate(R.layout.item_goodsearch, null);
			initParentView(holder, convertView);
		}else{
			holder = (GroupViewHolder) convertView.getTag();
		}

		GoodStoreItem good = goods.get(groupPosition);  
		//用于标识商品编码
		if(good.getBarCode() != null && good.getBarCode().length() > 0){
			holder.tvId.setText(good.getItemsID() + "/" + good.getBarCode());
		}else{
			holder.tvId.setText(good.getItemsID());
		}

		// A group ID of "0" means no size grid, so the expand arrow is hidden.
		if("0".equals(goods.get(groupPosition).getGroup_id())){
			holder.down_imageView.setVisibility(View.GONE);
		}else{
			holder.down_imageView.setVisibility(View.VISIBLE);
		}
		// The arrow image follows the expanded state on every bind, so recycled views never keep a
		// stale arrow.
		if(isExpanded){
			holder.down_imageView.setImageResource(R.drawable.downs);
		}else{
			holder.down_imageView.setImageResource(R.drawable.down);
		}

		holder.tvTitle.setText(good.getItemsName());
		String ref = FormatMoney.setCount(good.getRef());
		holder.tvRef.setText(ref);
		String spqua = good.getPQua();
		String smqua = good.getMQua();
		String balQua= good.getBalQua();

		// A ref that is empty, null or "1" means a single unit, so stock is the balance in the
		// base unit. Otherwise both units are shown: PQua 3, PUnit "box", MQua 5 and unit "pc"
		// give "库存：3box/5pc".
		if (ref == null || "".equals(ref) || "1".equals(ref)) {
			holder.tvPUnit.setText("库存：" + balQua + good.getUnit());
		}else{
			holder.tvPUnit.setText("库存："+spqua+good.getPUnit()+"/"+smqua+good.getUnit());
		}
		holder.tvSum.setText("合计：" + balQua  + good.getUnit());

		String pic1Url = good.getPic1Url();
		holder.img.setTag(pic1Url);
		ImageLoader_New.DisplayImage(pic1Url, activity, holder.img);
		return convertView;
	}

	/**
	 * Stores the holder in the view's tag, which is what lets the recycled branch of getGroupView
	 * recover it.
	 */
	private void initParentView(GroupViewHolder holder, View convertView) {
		holder.img = (ImageView) convertView.findViewById(R.id.image_commodition);
		holder.img.setTag("imageUrl");
		holder.tvId = (TextView)convertView.findViewById(R.id.text_exItemsId);
		holder.tvTitle = (TextView)convertView.findViewById(R.id.text_exItemsName);
		holder.tvRef = (TextView)convertView.findViewById(R.id.text_ItemsRef);
		holder.tvPUnit = (TextView)convertView.findViewById(R.id.text_PUnit);
		holder.tvMUnit = (TextView)convertView.findViewById(R.id.text_MUnit);
		holder.tvSum = (TextView)convertView.findViewById(R.id.text_exItemsSum);
		holder.down_imageView = (ImageView)convertView.findViewById(R.id.down_imgView);
		convertView.setTag(holder);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = mInflater.inflate(R.layout.child_item_list, null);
			holder.colorColumn = (LinearLayout) convertView.findViewById(R.id.colorColumn);
			holder.ChildView = (LinearLayout) convertView.findViewById(R.id.childView);
			holder.grid_view = (GridView) convertView.findViewById(R.id.child_grid);
			holder.colorName = (LinearLayout) convertView.findViewById(R.id.colorName);
			convertView.setTag(holder); 
		}else{
			holder = (ChildViewHolder) convertView.getTag();
		}
		// A null item leaves the view as it was recycled, with no table rebuilt.
		GoodStoreItem good = goods.get(groupPosition);
		if(good==null){
			return convertView;
		}

		// The tag key joins group and child positions; for example, group 2, child 0 gives "2_0".
		holder.colorColumn.setTag(groupPosition+"_"+childPosition);
		// Recycled child views still hold the previous item's color cells, so the column must be
		// emptied before rebuilding it.
		holder.colorColumn.removeAllViews();

		String group_id = good.getGroup_id();
		// A null, empty or "0" group id means the item has no size table, so the whole child area
		// is hidden.
		if(group_id == null || "".equals(group_id) || "0".equals(group_id)){
			hideChildView(holder);
		}else{
			List<BaseInfo> base_info = good.getBaseInfo();
			List<Size_Count> size_count = good.getSize_count();
			// Without both colors and counts there is nothing to draw, so the child area is hidden
			// as well.
			if(base_info == null || base_info.size() <= 0 || size_count == null || size_count.size() <= 0){
				hideChildView(holder);
			}else{
				// This re-shows the views because a recycled view may have been hidden by an
				// earlier bind.
				showChildView(holder);
				int color_count = base_info.size();
				showColorColumn(holder.colorColumn,color_count,groupPosition, childPosition);
				// The item's size group id selects which size names form the grid columns.
				Map<String, String> size_name = sizes.get(group_id);
				int column_count = 0;	//表格列数
				LinearLayout.LayoutParams para = null;
				//若尺码表隐藏，则不显示尺码列
				if(size_name != null && size_name.size() > 0){
					// The grid gets 80dp per size column and 22dp per row, with one row more than
					// there are colors. For example, 4 sizes and 3 colors give 320dp by 88dp.
					column_count = size_name.size();
					try {
						if (group_id.equals("01"))
							para = new LinearLayout.LayoutParams(DensityUtils.dip2px(activity, 80 * column_count),DensityUtils.dip2px(activity, 22 * (color_count + 1)));
						else
							para = new LinearLayout.LayoutParams(DensityUtils.dip2px(activity, 80 * column_count),DensityUtils.dip2px(activity, 22 * (color_count + 1)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// If the size map is missing or empty, para stays null, the column count is 0 and
				// the grid is hidden.
				if (para != null)
					holder.grid_view.setLayoutParams(para);
				// The column count is 0 when the group has no size entries, and the grid is then
				// hidden below.
				holder.grid_view.setNumColumns(column_count);
				List<Size_Count> size_counts = good.getSize_count();
				// A fresh grid adapter pairs the group's size names with the item's counts for
				// each bind.
				if (size_counts.size() > 0 && column_count > 0) {
					list_adapter = new MyGridListAdapter(size_name ,size_counts,activity);
					holder.grid_view.setAdapter(list_adapter);
				} else {
					holder.grid_view.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	static class ChildViewHolder {
		GridView grid_view;
		LinearLayout ChildView;
		LinearLayout colorColumn;
		LinearLayout colorName;
	}
	static class GroupViewHolder {
		public ImageView img;
		public TextView tvId;
		public TextView tvTitle;
		public TextView tvRef;
		public TextView tvPUnit;
		public TextView tvMUnit;
		public TextView tvSum;
		public ImageView down_imageView;
		public LinearLayout linear;
		public TextView color_tv;
		public TextView colors_tv;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows cannot be selected; the table is display only.
		return false;
	}
	/**
	 * 显示颜色列
	 */
	private void showColorColumn(LinearLayout colorColumn,int color_count, int groupPosition, int childPosition) {
		LinearLayout.LayoutParams para = null;
		try {
			para = new LinearLayout.LayoutParams(DensityUtils.dip2px(activity, 50),DensityUtils.dip2px(activity, 22 * color_count));
		} catch (Exception e) {
			e.printStackTrace();
		}
		colorColumn.setLayoutParams(para);
		for (int i = 0; i < color_count; i++) {
			//添加颜色单元格
			TextView color = new TextView(activity);
			color.setTag(groupPosition+"_"+childPosition);
			LinearLayout.LayoutParams tablepara = null;
			try {
				tablepara =  new LinearLayout.LayoutParams(DensityUtils.dip2px(activity, 50),DensityUtils.dip2px(activity, 20));
				tablepara.setMargins(0, 0, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			color.setLayoutParams(tablepara);
			color.setGravity(Gravity.CENTER);
			// Colors are read by index from the item's base info, so row i of the column
			// corresponds to the i-th BaseInfo entry.
			String colorname = goods.get(groupPosition).getBaseInfo().get(i).getColorName();
			// An empty, null or "(无颜色)" color name is shown as a dash.
			if("".equals(colorname) || colorname == null || "(无颜色)".equals(colorname)){
				color.setText("—");
			}else{
				color.setText(colorname);
			}
			color.setTextColor(Color.BLACK);
			color.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			colorColumn.addView(color);

			//添加间隔线
			TextView text = new TextView(activity);
			text.setTag(groupPosition+"_"+childPosition);
			LinearLayout.LayoutParams TableRowPara = null;
			try {
				// Each divider is a 2dp light grey strip placed after every color cell, including
				// the last one.
				TableRowPara = new LinearLayout.LayoutParams(DensityUtils.dip2px(activity, 100),DensityUtils.dip2px(activity, 2));
				TableRowPara.setMargins(0, 0, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			text.setLayoutParams(TableRowPara);
			text.setBackgroundColor(Color.parseColor("#eeeeee"));
			colorColumn.addView(text);
		}
	}
	/**
	 * 显示详情
	 */
	private void showChildView(ChildViewHolder holder) {
		holder.grid_view.setVisibility(View.VISIBLE);
		holder.colorColumn.setVisibility(View.VISIBLE);
		holder.colorName.setVisibility(View.VISIBLE);
		holder.ChildView.setVisibility(View.VISIBLE);
	}	
	/**
	 * 隐藏详情
	 */
	private void hideChildView(ChildViewHolder holder) {
		holder.grid_view.setVisibility(View.GONE);
		holder.colorColumn.setVisibility(View.GONE);
		holder.colorName.setVisibility(View.GONE);
		holder.ChildView.setVisibility(View.GONE);
	}
}
