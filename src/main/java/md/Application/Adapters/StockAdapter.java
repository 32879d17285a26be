/*
 * Shows a list of Stock_Goods, one item_stock_list row per entry. Each row gets the entry's image,
 * id, title, description, price, count and saleroom values. Row views are cached in a ViewHolder
 * kept in the view tag, so recycled rows skip the view lookups. The adapter keeps the caller's
 * list reference, so changes to that list appear after notifyDataSetChanged.
 */
package md.Application.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import md.Application.R;

import utils.Stock_Goods;

public class StockAdapter extends BaseAdapter {

	private List<Stock_Goods> goods;
	private LayoutInflater mInflater = null;

	public StockAdapter(Context context, List<Stock_Goods> T_goods) {
		goods = T_goods;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		try {
			// A null or empty list yields 0 rows.
			if (goods != null && goods.size() > 0) {
				return goods.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	static class ViewHolder {
		public ImageView img;
		public TextView id;
		public TextView title;
		public TextView description;
		public TextView price;
		public TextView count;
		public TextView saleroom;
		public RadioButton check;
	}

	@Override
	public Object getItem(int position) {
		Stock_Goods stock_Goods = null;
		try {
			// A null or empty list gives null; an out-of-range index throws after the blank
			// Stock_Goods was assigned, so that blank object is returned instead.
			if (goods != null && goods.size() > 0) {
				stock_Goods = new Stock_Goods();
				stock_Goods = goods.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stock_Goods;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so layout_* attributes on the XML root are not applied to
			// the row.
			view = mInflater.inflate(R.layout.item_stock_list, null);
			holder.img = (ImageView) view.findViewById(R.id.image_stock);
			holder.id = (TextView) view.findViewById(R.id.text_stock0);
			holder.title = (TextView) view.findViewById(R.id.text_stock1);
			holder.description = (TextView) view.findViewById(R.id.text_stock2);
			holder.price = (TextView) view.findViewById(R.id.text_price_stock);
			holder.saleroom = (TextView) view
					.findViewById(R.id.text_saleroom_stock);
			holder.count = (TextView) view
					.findViewById(R.id.text_salecount_stock);
			holder.check = (RadioButton) view.findViewById(R.id.radioButton);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Stock_Goods good = (Stock_Goods) getItem(position);
		// A null item leaves a recycled row still showing the previous entry's contents.
		if (good != null) {
			holder.img.setImageBitmap(good.getImage());
			holder.id.setText(good.getId());
			holder.title.setText(good.getTitle());
			holder.description.setText(good.getDescription());
			holder.price.setText(good.getPrice());
			holder.count.setText(good.getCount());
			holder.saleroom.setText(good.getSaleroom());
		}
		return view;
	}

}
