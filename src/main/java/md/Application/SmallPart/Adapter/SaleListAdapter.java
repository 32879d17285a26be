/*
 * Binds SaleItem rows to the item_salelist layout. Each row shows ItemsID/BarCode, the name, the
 * ref with its units, and FormatMoney-formatted quantity, price and amount. It also shows a
 * 1-based row number, the remark and the picture fetched through ImageLoader. The adapter keeps
 * the caller's list reference: getList returns that same list, and addNewsItem appends to it.
 * Nothing here calls notifyDataSetChanged, so the caller must do so after changing the list for
 * the rows to update.
 */
package md.Application.SmallPart.Adapter;

import Bussiness.FormatMoney;

import NetInterface.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import md.Application.R;
import md.Application.SmallPart.Entity.SaleItem;

public class SaleListAdapter extends BaseAdapter {

	private List<SaleItem> goods;
	private LayoutInflater mInflater = null;

	private String positionStore = "";
	private String[] data;
	private Activity activity;

	private String tableName;

	/**
	 * Cached in the row view's tag so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		public TextView tvId;
		public TextView tvTitle;
		public TextView tvRef;
		public TextView tvCount;
		public TextView tvPrice;
		public TextView tvSumPrice;
		public TextView tvPosition;
		public TextView tvRemark;
		public ImageView img;

	}

	/**
	 * The ImageLoader is built from the application context, not the activity, but DisplayImage is
	 * still passed the activity.
	 */
	public SaleListAdapter(Activity activity, List<SaleItem> goods) {

		this.activity = activity;
		this.goods = goods;
		mInflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imageLoader = new ImageLoader(this.activity.getApplicationContext());
	}

	public List<SaleItem> getList() {
		return goods;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_salelist, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.image_commodition);
			// This placeholder tag is replaced by the row's picture URL on every bind further
			// down.
			holder.img.setTag("imageUrl");
			holder.tvId = (TextView) convertView
					.findViewById(R.id.text_exItemsId);// 商品ID 编码
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.text_exItemsName);// 商品名称
			holder.tvRef = (TextView) convertView
					.findViewById(R.id.text_ItemsRef);// ref
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.text_ItemsPrice);// 单价
			holder.tvCount = (TextView) convertView
					.findViewById(R.id.text_ItemsCount);// 数量
			holder.tvRemark = (TextView) convertView
					.findViewById(R.id.text_ItemsRemark);// 备注
			holder.tvSumPrice = (TextView) convertView
					.findViewById(R.id.text_exItemsSum);// 小计
			holder.tvPosition = (TextView) convertView
					.findViewById(R.id.textView1);// 序号
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder = (ViewHolder) convertView.getTag();

		SaleItem item = goods.get(position);
		holder.tvId.setText(item.getItemsID() + "/" + item.getBarCode());
		holder.tvTitle.setText(item.getItemsName());
		// Built as the formatted ref, then Unit, "/" and PUnit, so a ref of 12 with units A and B
		// reads like "12A/B" after formatting.
		holder.tvRef.setText(FormatMoney.setPrice(item.getRef()) + item.getUnit()
				+ "/" + item.getPUnit());

		// Quantity, price and amount each go through a FormatMoney method that takes the activity,
		// so the shown precision follows those helpers rather than this adapter.
		String qua = FormatMoney.formateQuaBySysValue(item.getQua(),activity);
		holder.tvCount.setText(qua);

		String pri = FormatMoney.formatePriceBySysValue(item.getAvgPrice(),activity);
		holder.tvPrice.setText(pri);

		String amo = FormatMoney.formateAmoBySysValue(item.getPTAmo(),activity);
		holder.tvSumPrice.setText("￥"+amo);
	    // One is added so the first row is numbered 1, not 0.
	    holder.tvPosition.setText(String.valueOf(position + 1));
		holder.tvRemark.setText(item.getRemark());
		
        String pic1url=item.getPic1Url();
        // The tag is set to this row's URL on each bind, so a recycled ImageView always carries
        // the URL of the row it now shows.
        holder.img.setTag(pic1url);
        imageLoader.DisplayImage(pic1url, activity, holder.img);
		
		return convertView;
	}

	/**
	 * Appends to the list shared with the caller; the view refreshes only after
	 * notifyDataSetChanged.
	 */
	public void addNewsItem(SaleItem item) {
		goods.add(item);
	}

	/**
	 * Public and assigned once in the constructor, then reused for every row's image.
	 */
	public ImageLoader imageLoader;

}
