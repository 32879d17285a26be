/*
 * Backs an expandable goods list in which each group row shows one item's picture, ID or barcode,
 * name, price and total, and its single child shows that item's stock breakdown. getChildType
 * picks the child layout. Items with a size group id get a grid of counts per size per base row,
 * with a base-name column and a color column built in code. The rest get a one-column grid of base
 * rows. Size labels come from a size-group map captured from GoodsSearchActivity at construction,
 * optionally narrowed by the screen given to setmScreen, and the shared base_length is written in
 * getChildView just before the column builders and grid adapter read it.
 */
package md.Application.SmallPart.Adapter;

import NetInterface.ImageLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import md.Application.R;
import md.Application.SmallPart.Activity.GoodsSearchActivity;
import md.Application.SmallPart.Entity.BaseInfo;
import md.Application.SmallPart.Entity.GoodsSearchItem;
import md.Application.SmallPart.Entity.Size_Count;
import md.Application.common.entity.ComScreen;
import md.Application.goods.entity.GoodsSize;

import org.json.JSONException;

import utils.DensityUtils;

public class GoodsSearchAdapter extends BaseExpandableListAdapter {

	/**
	 * Child view-type values; getChildTypeCount returns 3, so both 1 and 2 fall inside the range
	 * the list expects, which lets a recycled child view be handed back only to a child of the
	 * same layout.
	 */
	private static final int HAS_SIZE = 0x001;
	private static final int WITHOUT_SIZE = 0x002;

	/**
	 * Shared across all groups and read by showBaseColumn, showColorColumn and the grid adapter.
	 * It is set for the current item before those reads.
	 */
	private int base_length;

	/**
	 * Hold only the adapter most recently built by getChildView; every bind creates a fresh one.
	 */
	private GoodsSearchGridListAdapter list_adapter;
	private GoodsSearchGridListAdapterNoSize gridAapterNoSize;

	/**
	 * Backing list shared with the caller; addNewsItem appends to it directly without notifying
	 * observers, so the list must be mutable.
	 */
	private List<GoodsSearchItem> goods;
	/**
	 * Size-group id mapped to a map of size code to size name; only the reference held by
	 * GoodsSearchActivity.sizes at construction is kept.
	 */
	private HashMap<String, Map<String,String>> sizes;

	private Activity activity;

	public ImageLoader ImageLoader; // 图片加载工具类

	private LayoutInflater mInflater = null;
	
	/**
	 * The Activity serves as the inflater source, while the image loader is built from the
	 * application context.
	 */
	public GoodsSearchAdapter(Activity activity, List<GoodsSearchItem> goods) throws JSONException {
		super();
		this.activity = activity;
		this.goods = goods;
		sizes = GoodsSearchActivity.sizes;
		mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ImageLoader = new ImageLoader(this.activity.getApplicationContext());
	}

	public List<GoodsSearchItem> getList() {
		return goods;
	}

	public void addNewsItem(GoodsSearchItem news) {
		goods.add(news);
	}

	@Override
	public int getGroupCount() {
		// A null or empty list gives zero groups.
		int count = 0;
		if (goods != null && goods.size() > 0) {
			count = goods.size();
		}
		return count;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each item has exactly one child, the view that holds its whole size and count breakdown.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return goods.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child object is the item's entire size-count list, not a single entry.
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
		// Ids are plain positions, so they shift whenever the list changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public int getChildTypeCount() {
		return 3;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		String size_group_id = goods.get(groupPosition).getGroup_id();
		// A null, empty or "0" group id means the item has no sizes: for example "03" gives
		// HAS_SIZE and "0" gives WITHOUT_SIZE.
		if (size_group_id != null && !"".equals(size_group_id) && !"0".equals(size_group_id)) {
			return HAS_SIZE;
		} else {
			return WITHOUT_SIZE;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		GroupViewHolder parentHolder = null;
		View view = convertView;

		// A new row inflates the layout and stores its holder as the view's tag in initParentView;
		// a recycled row gets that holder back from the tag.
		if (null == view) {
			parentHolder = new GroupViewHolder();
			view = mInflater.inflate(R.layout.item_goodsearch, null);

			// item从此进入
			initParentView(parentHolder, view);

		} else {
			parentHolder = (GroupViewHolder) convertView.getTag();
		}

		GoodsSearchItem goodsSearchItem = null;

		// Guards a stale position; with no item, the row keeps whatever content it held before.
		if (groupPosition < goods.size()) {
			goodsSearchItem = goods.get(groupPosition);
		}

		if (null != goodsSearchItem) {
			String barCode = goodsSearchItem.getBarCode();
			// The ID shows as "id/barcode" when a barcode exists, otherwise the ID alone.
			if (null != barCode && barCode.length() > 0) {
				parentHolder.tvId.setText(goodsSearchItem.getItemsID() + "/" + goodsSearchItem.getBarCode());
			} else {
				parentHolder.tvId.setText(goodsSearchItem.getItemsID());
			}
			// Only a group id of exactly "0" hides the expand arrow; null or empty ids still show
			// it.
			if ("0".equals(goodsSearchItem.getGroup_id())) {
				parentHolder.down_imageView.setVisibility(View.GONE);
			} else {
				parentHolder.down_imageView.setVisibility(View.VISIBLE);
			}
			// The icon is set from the expanded state on every bind because the same view is
			// reused across both states.
			if (isExpanded) {
				parentHolder.down_imageView.setImageResource(R.drawable.downs);
			} else {
				parentHolder.down_imageView.setImageResource(R.drawable.down);
			}
			parentHolder.tvTitle.setText(goodsSearchItem.getItemsName());
			parentHolder.tvRef.setText(goodsSearchItem.getRef());
			parentHolder.tvPUnit.setText("单价：" + "￥" + goodsSearchItem.getPrice1() + "元");
			parentHolder.tvSum.setText("合计：" + goodsSearchItem.getBalQua() + goodsSearchItem.getUnit());
			String url = goodsSearchItem.getPic1Url();
			// The row's url replaces the placeholder tag set in initParentView before the loader
			// is asked to fill the image.
			parentHolder.img.setTag(url);
			ImageLoader.DisplayImage(url, activity, parentHolder.img);
		}

		return view;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		// The type decides which layout is inflated and which holder fields exist: HAS_SIZE fills
		// the grid and column fields, WITHOUT_SIZE only grid_view_no_size.
		int type = getChildType(groupPosition, childPosition);
		View view = null;

		ChildViewHolder childHolder = null;
		LinearLayout.LayoutParams param = null;

		switch (type) {
		case HAS_SIZE:
			view = convertView;
			if (null == view) {
				childHolder = new ChildViewHolder();
				view = mInflater.inflate(R.layout.good_search_child_item_list, null);
				childHolder.colorColumn = (LinearLayout) view.findViewById(R.id.colorColumn);
				childHolder.baseColumn = (LinearLayout) view.findViewById(R.id.baseColumn);
				childHolder.ChildView = (LinearLayout) view.findViewById(R.id.childView);
				childHolder.grid_view = (GridView) view.findViewById(R.id.child_grid);

				childHolder.colorName = (LinearLayout) view.findViewById(R.id.colorName);
				childHolder.baseName = (LinearLayout) view.findViewById(R.id.baseName);
				childHolder.baseName_colorName = (LinearLayout) view.findViewById(R.id.baseName_colorName);
				childHolder.baseColumn_colorColumn = (LinearLayout) view.findViewById(R.id.baseColumn_colorColumn);
				childHolder.base_color = (LinearLayout) view.findViewById(R.id.base_color);

				view.setTag(childHolder);
			} else {
				childHolder = (ChildViewHolder) convertView.getTag();
			}
			break;
		case WITHOUT_SIZE:
			view = convertView;

			if (null == view) {
				childHolder = new ChildViewHolder();

				view = mInflater.inflate(R.layout.good_search_child_no_size, null);

				childHolder.grid_view_no_size = (GridView) view.findViewById(R.id.child_grid_no_size);

				view.setTag(childHolder);

			} else {
				childHolder = (ChildViewHolder) convertView.getTag();
			}
			break;
		}

		// Sizes are in dp: each size column is 80 wide and each base row 22 high, and base_width
		// becomes the number of size columns.
		int base_width = 0;
		int width = 80;
		int height = 22;

		Map<String, String> size_map = null;

		switch (type) {
		case HAS_SIZE:
			GoodsSearchItem goodsSearchItem = goods.get(groupPosition);
			if (null != goodsSearchItem) {

				String size_group_id = goodsSearchItem.getGroup_id();

				if (null != size_group_id && !"".equals(size_group_id) && !"0".equals(size_group_id)) {
					childHolder.grid_view.setVisibility(View.VISIBLE);
					childHolder.colorColumn.setVisibility(View.VISIBLE);
					// Columns are emptied before being rebuilt because the view may be recycled
					// from another item.
					childHolder.colorColumn.removeAllViews();
					childHolder.baseColumn.setVisibility(View.VISIBLE);
					childHolder.baseColumn.removeAllViews();

					childHolder.baseColumn_colorColumn.setVisibility(View.VISIBLE);
					childHolder.colorName.setVisibility(View.VISIBLE);
					childHolder.baseName.setVisibility(View.VISIBLE);
					childHolder.baseName_colorName.setVisibility(View.VISIBLE);
					childHolder.base_color.setVisibility(View.VISIBLE);

					childHolder.ChildView.setVisibility(View.VISIBLE);

					// base_length must be set here, before showBaseColumn, showColorColumn and the
					// grid adapter read it.
					if (goodsSearchItem.getBaseInfo() != null && goodsSearchItem.getBaseInfo().size() > 0) {
						base_length = goodsSearchItem.getBaseInfo().size();
					} else {
						base_length = 0;
					}

					// Looks up this group's size names, then narrows them by the current screen;
					// an unknown group id leaves size_map null, and the breakdown is hidden below.
					if (sizes != null) {
						size_map = sizes.get(size_group_id);
						// 经营尺码筛选
						if (size_map != null) {
							size_map = screenSize(size_map);
						}

						// One column per size and one row per base plus a header row: 3 sizes and
						// 2 bases give 3*80 = 240 dp wide and (2+1)*22 + 2/100 = 66 dp high, then
						// converted to pixels.
						if (size_map != null && size_map.size() > 0) {
							base_width = size_map.size();
							width = 80;
							try {
								if (size_group_id.equals("01")) {
									param = new LinearLayout.LayoutParams(
											DensityUtils.dip2px(activity, base_width * width),
											DensityUtils.dip2px(activity, (base_length + 1) * height + base_length / 100));
								} else {
									param = new LinearLayout.LayoutParams(
											DensityUtils.dip2px(activity, base_width * width),
											DensityUtils.dip2px(activity, (base_length + 1) * height + base_length / 100));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
					// If no size map was found or the conversion threw, param stays null and the
					// grid keeps its previous layout params.
					if (param != null) {
						childHolder.grid_view.setLayoutParams(param);
					}

					// The column count equals the size count, so the grid lays cells out one base
					// row per line; it is 0 only when the check below is about to hide the
					// breakdown.
					childHolder.grid_view.setNumColumns(base_width);
					List<Size_Count> list = goodsSearchItem.getSize_count();

					// The breakdown shows only when there are counts and at least one size
					// survives screening; otherwise every part of the child, including its
					// container, is hidden, so the expanded group shows nothing.
					if (list != null && list.size() > 0 && size_map != null && size_map.size() > 0) {

						showBaseColumn(childHolder.baseColumn, groupPosition);

						showColorColumn(childHolder.colorColumn, groupPosition);

						// The grid adapter gets base_length as its row count, so it shows
						// size_map.size() * base_length cells taken in order from list.
						list_adapter = new GoodsSearchGridListAdapter(size_map, list, activity, base_length);
						childHolder.grid_view.setAdapter(list_adapter);
					} else {

						childHolder.grid_view.setVisibility(View.GONE);

						childHolder.colorColumn.setVisibility(View.GONE);

						childHolder.baseColumn.setVisibility(View.GONE);

						childHolder.baseColumn_colorColumn.setVisibility(View.GONE);
						childHolder.colorName.setVisibility(View.GONE);
						childHolder.baseName.setVisibility(View.GONE);
						childHolder.baseName_colorName.setVisibility(View.GONE);
						childHolder.base_color.setVisibility(View.GONE);

						childHolder.ChildView.setVisibility(View.GONE);

					}
				} else {
					// Same hiding as above, for an item whose group id marks it as sizeless.
					childHolder.grid_view.setVisibility(View.GONE);

					childHolder.colorColumn.setVisibility(View.GONE);

					childHolder.baseColumn.setVisibility(View.GONE);

					childHolder.baseColumn_colorColumn.setVisibility(View.GONE);
					childHolder.colorName.setVisibility(View.GONE);
					childHolder.baseName.setVisibility(View.GONE);
					childHolder.baseName_colorName.setVisibility(View.GONE);
					childHolder.base_color.setVisibility(View.GONE);

					childHolder.ChildView.setVisibility(View.GONE);

				}

			}
			break;
		case WITHOUT_SIZE:
			// Sizeless items show one grid row per base entry; with no entries the grid is hidden.
			if (null != goods.get(groupPosition).getBaseInfo() && goods.get(groupPosition).getBaseInfo().size() > 0) {

				childHolder.grid_view_no_size.setVisibility(View.VISIBLE);

				// Written on this path too, so base_length holds the row count of the group bound
				// most recently.
				base_length = goods.get(groupPosition).getBaseInfo().size();
				try {
					// Full width at 22 dp per row: 4 base rows give 88 dp.
					param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							DensityUtils.dip2px(activity, base_length * height + base_length / 100));
				} catch (Exception e) {
					e.printStackTrace();
				}

				childHolder.grid_view_no_size.setLayoutParams(param);
				childHolder.grid_view_no_size.setNumColumns(1);
				gridAapterNoSize = new GoodsSearchGridListAdapterNoSize(goods.get(groupPosition).getBaseInfo(), activity);
				childHolder.grid_view_no_size.setAdapter(gridAapterNoSize);
			} else {
				childHolder.grid_view_no_size.setVisibility(View.GONE);
			}

			break;
		}

		return view;
	}

	/**
	 * 显示颜色列
	 * 
	 * @param colorColumn
	 */
	@SuppressWarnings("deprecation")
	private void showColorColumn(LinearLayout colorColumn, int groupPosition) {
		// Rebuilds the color column with base_length rows, each a 20 dp label and a 2 dp divider,
		// so the column is base_length * 22 dp high, matching the 22 dp row height used for the
		// grid.
		colorColumn.removeAllViewsInLayout();
		LayoutParams param = null;
		try {
			param = new LayoutParams(DensityUtils.dip2px(activity, 50),
					DensityUtils.dip2px(activity, base_length * 22 + base_length / 100));
		} catch (Exception e) {
			e.printStackTrace();
		}

		colorColumn.setLayoutParams(param);

		List<BaseInfo> baseInfos = goods.get(groupPosition).getBaseInfo();

		// Iterates by base_length rather than by the list size, so it relies on base_length having
		// been set from this same group's base list.
		for (int i = 0; i < base_length; i++) {
			TextView textView = new TextView(activity);

			textView.setTag(i);
			param = null;
			try {
				param = new LayoutParams(DensityUtils.dip2px(activity, 50), DensityUtils.dip2px(activity, 20));
				param.setMargins(0, 0, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			textView.setLayoutParams(param);
			textView.setGravity(Gravity.CENTER);
			String ColorName = "";
			if (baseInfos != null) {
				ColorName = baseInfos.get(i).getColorName();
			}
			// An empty or null name, or the literal placeholder color name, shows as a dash.
			if ("".equals(ColorName) || ColorName == null || "(无颜色)".equals(ColorName)) {
				textView.setText("—");
			} else {
				textView.setText(ColorName);
			}
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			colorColumn.addView(textView);
			// A thin grey divider follows each label, bringing each row to 22 dp.
			TextView tv = new TextView(activity);
			param = null;
			try {
				param = new LayoutParams(DensityUtils.dip2px(activity, 100), DensityUtils.dip2px(activity, 2));
				param.setMargins(0, 0, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			tv.setLayoutParams(param);
			tv.setBackgroundColor(Color.parseColor("#eeeeee"));
			colorColumn.addView(tv);
		}

	}

	/**
	 * 显示基础信息列
	 * 
	 * @param baseColumn
	 */
	@SuppressWarnings("deprecation")
	private void showBaseColumn(LinearLayout baseColumn, int groupPosition) {
		// Same row structure as the color column but 100 dp wide; rows come from the base list
		// itself and are single-line with an end ellipsis, while the column height still comes
		// from base_length.
		baseColumn.removeAllViewsInLayout();

		LayoutParams param = null;
		try {
			param = new LayoutParams(DensityUtils.dip2px(activity, 100),
					DensityUtils.dip2px(activity, base_length * 22 + base_length / 100));
		} catch (Exception e) {
			e.printStackTrace();
		}

		baseColumn.setLayoutParams(param);

		List<BaseInfo> baseInfos = goods.get(groupPosition).getBaseInfo();

		for (int i = 0; baseInfos != null && i < baseInfos.size(); i++) {
			BaseInfo baseInfo = baseInfos.get(i);
			TextView textView = new TextView(activity);

			textView.setTag(i);
			param = null;
			try {
				param = new LayoutParams(DensityUtils.dip2px(activity, 100), DensityUtils.dip2px(activity, 20));
				param.setMargins(0, 0, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			textView.setSingleLine(true);
			textView.setEllipsize(TruncateAt.END);
			textView.setLayoutParams(param);
			textView.setGravity(Gravity.CENTER);
			String BaseName = baseInfo.getBaseName();
			// Empty or null base names show as a dash.
			if ("".equals(BaseName) || BaseName == null) {
				textView.setText("—");
			} else {
				textView.setText(BaseName);
			}
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			baseColumn.addView(textView);
			TextView tv = new TextView(activity);
			param = null;
			try {
				param = new LayoutParams(DensityUtils.dip2px(activity, 100), DensityUtils.dip2px(activity, 2));
				param.setMargins(0, 0, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			tv.setLayoutParams(param);
			tv.setBackgroundColor(Color.parseColor("#eeeeee"));
			baseColumn.addView(tv);
		}

	}

	/**
	 * 分组的控件赋值布局
	 *
	 * @param holder
	 * @param view
	 */
	private void initParentView(GroupViewHolder holder, View view) {
		// Caches every group-row widget in the holder and attaches it as the view's tag, which
		// getGroupView reads back for recycled rows.
		holder.img = (ImageView) view.findViewById(R.id.image_commodition);
		holder.img.setTag("imageUrl");
		holder.tvId = (TextView) view.findViewById(R.id.text_exItemsId);
		holder.tvTitle = (TextView) view.findViewById(R.id.text_exItemsName);
		holder.tvRef = (TextView) view.findViewById(R.id.text_ItemsRef);
		holder.tvPUnit = (TextView) view.findViewById(R.id.text_PUnit);
		holder.tvMUnit = (TextView) view.findViewById(R.id.text_MUnit);
		holder.tvSum = (TextView) view.findViewById(R.id.text_exItemsSum);
		holder.down_imageView = (ImageView) view.findViewById(R.id.down_imgView);
		view.setTag(holder);
	}

	public ComScreen getmScreen() {
		return mScreen;
	}

	public void setmScreen(ComScreen mScreen) {
		this.mScreen = mScreen;
	}

	/**
	 * Screen whose size list narrows the size columns; it is read each time a sized child is
	 * bound, so a change takes effect on the next render.
	 */
	private ComScreen mScreen;

	/**
	 * Returns a new map keeping only entries whose size name appears in the screen's size list,
	 * with codes kept as keys. With no screen or an empty size list, the input comes back
	 * unchanged. For example {01=S, 02=M, 03=L} screened by [M, L] gives {02=M, 03=L}, and
	 * screening everything out gives an empty map, which hides the breakdown.
	 */
	private Map<String, String> screenSize(Map<String, String> size_map) {
		if (mScreen != null) {
			List<GoodsSize> sizeList = mScreen.getSizeList();
			if (sizeList != null && sizeList.size() > 0) {
				Map<String, String> newsize_map = new HashMap<String, String>();
				for (Map.Entry<String, String> entry : size_map.entrySet()) {
					String sizeName = entry.getValue();
					String sizeCode = entry.getKey();
					if (isScreenSize(sizeName, sizeList)) {
						newsize_map.put(sizeCode, sizeName);
					}
				}
				return newsize_map;
			}
		}
		return size_map;
	}

	private boolean isScreenSize(String sizeName, List<GoodsSize> sizeList) {

		// Linear match on size name; any match sets true, and the loop still scans to the end.
		boolean isScreen = false;

		if (sizeList != null && sizeList.size() > 0) {
			for (GoodsSize goodsSize : sizeList) {
				if (goodsSize.getSizeName().equals(sizeName)) {
					isScreen = true;
				}
			}
		}

		return isScreen;
	}

	/**
	 * 父类视图控件
	 */
	static class GroupViewHolder {
		public ImageView img;
		public TextView tvId;
		public TextView tvTitle;
		public TextView tvRef;
		public TextView tvPUnit;
		public TextView tvMUnit;
		public TextView tvSum;
		public TextView colors_tv;
		public TextView color_tv;
		public LinearLayout linear;
		public ImageView down_imageView;
	}

	/**
	 * 子类视图控件
	 */
	static class ChildViewHolder {
		/**
		 * Which fields are filled depends on child type: grid_view_no_size only for the sizeless
		 * layout, all others only for the sized one.
		 */
		GridView grid_view;
		GridView grid_view_no_size;

		LinearLayout colorColumn;
		LinearLayout baseColumn;
		LinearLayout baseColumn_colorColumn;
		LinearLayout ChildView;

		LinearLayout colorName;
		LinearLayout baseName;
		LinearLayout baseName_colorName;
		LinearLayout base_color;
	}

}
