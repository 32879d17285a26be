/*
 * Binds a list of GoodStoreItem stock records to rows showing image, code/barcode, name, ref,
 * stock and total. The list passed in is kept by reference: getList exposes it, and addNewsItem
 * appends to it without notifying the view. Rows are recycled through a ViewHolder stored in each
 * view's tag. Images are requested from an ImageLoader made with the application context.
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
import md.Application.SmallPart.Entity.GoodStoreItem;

public class GoodStoreAdapter extends BaseAdapter{

	/**
	 * The list is shared with the caller, not copied, so changes made outside show up on the next
	 * refresh.
	 */
	private List<GoodStoreItem> goods =  null;
	private LayoutInflater mInflater = null;
	public ImageLoader imageLoader;
	private Activity activity = null;
	private String tableName;
	private String[] data ;
	private String positionStore = "";

	/**
	 * 自定义Adapter
	 * @param activity
	 * @param data
	 */
	public GoodStoreAdapter(Activity activity, List<GoodStoreItem> data) {
		this.activity = activity;
		this.goods = data;
		mInflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(this.activity.getApplicationContext());
	}

	public List<GoodStoreItem> getList(){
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
		// Ids are just positions, so they change whenever items are inserted ahead of an item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when no recycled view is given; otherwise the holder saved in
		// its tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_goodstore, null);
			holder.img = (ImageView) convertView.findViewById(R.id.image_commodition);
			holder.img.setTag("imageUrl");
			holder.tvId = (TextView)convertView.findViewById(R.id.text_exItemsId);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.text_exItemsName);
			holder.tvRef = (TextView)convertView.findViewById(R.id.text_ItemsRef);
			holder.tvPUnit = (TextView)convertView.findViewById(R.id.text_PUnit);
			holder.tvMUnit = (TextView)convertView.findViewById(R.id.text_MUnit);
			holder.tvSum = (TextView)convertView.findViewById(R.id.text_exItemsSum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder = (ViewHolder) convertView.getTag();

		GoodStoreItem good = goods.get(position);  
		// The code and barcode are joined by a slash; for example, item "A01" with barcode "6900"
		// shows "A01/6900".
		holder.tvId.setText(good.getItemsID() + "/" + good.getBarCode());
		holder.tvTitle.setText(good.getItemsName());
		holder.tvRef.setText(FormatMoney.setCount(good.getRef()));

		holder.tvPUnit.setText("库存：" + good.getsPQua());
		// The total is the formatted balance quantity followed by the unit.
		holder.tvSum.setText("总计" +  FormatMoney.setCount(good.getBalQua()) + good.getUnit());
		String pic1Url = good.getPic1Url();
		// The tag is replaced with this row's image URL before the load request, so a recycled
		// view's tag always names the image of the row it now shows.
		holder.img.setTag(pic1Url);
		imageLoader.DisplayImage(pic1Url, activity, holder.img);

		return convertView;
	} 

	static class ViewHolder {
		public ImageView img;
		public TextView tvId;
		public TextView tvTitle;
		public TextView tvRef;
		public TextView tvPUnit;
		public TextView tvMUnit;
		public TextView tvSum;
	}

	public void addNewsItem(GoodStoreItem gs){
		// Appends to the shared list only; the caller must still refresh the list view for the row
		// to appear.
		goods.add(gs);
	}

}
