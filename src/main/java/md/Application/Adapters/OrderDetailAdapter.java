/*
 * Feeds a list view with one row per Bill_Order entry, showing its photo, id, name, description,
 * price and count. Each inflated row caches its child views in a ViewHolder kept as the view's
 * tag, so recycled rows skip the lookups. Price and count are parsed to doubles and reformatted
 * through FormatMoney before display.
 */
package md.Application.Adapters;

import Bussiness.FormatMoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import md.Application.R;

import utils.Bill_Order;

/**
 * 
 * @Package md.Application.Adapters
 * @Description: 订货单详情适配器
 */
public class OrderDetailAdapter extends BaseAdapter {
	private LayoutInflater mInflater=null;
	/**
	 * Kept as given, not copied; a null list simply yields zero rows.
	 */
	private List<Bill_Order> bills;

	public OrderDetailAdapter(Context context,List<Bill_Order> bills ){
		this. bills=bills;
		mInflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		int count=0;
		// Any exception is printed and swallowed, so a failure here reports zero rows instead of
		// breaking the list.
		try {
			if (bills!=null&&bills.size()>0) {
				count= bills.size();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Bill_Order item=null;
		// A position outside the list makes get throw; the exception is printed and null is
		// returned, and getView then leaves the row untouched.
		try {
			if (bills!=null&&bills.size()>0) {

				item=bills.get(position);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so a row's id changes when entries before it are added or
		// removed.
		return position;
	}

	static class ViewHolder{
		public ImageView img;
		public TextView id;
		public TextView name;
		public TextView description;
		public TextView count;
		public TextView price;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh view is inflated and searched for its children; a recycled view brings its
		// holder back through getTag, so the tag must always hold this adapter's ViewHolder.
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.item_orderdetail, null);
			holder.img=(ImageView) convertView.findViewById(R.id.image_orderdetail);
			holder.id=(TextView) convertView.findViewById(R.id.text_orderdetail_id);
			holder.name=(TextView) convertView.findViewById(R.id.text_orderdetail_name);
			holder.description=(TextView) convertView.findViewById(R.id.text_orderdetail_description);
			holder.price=(TextView) convertView.findViewById(R.id.text_orderdetail_price);
			holder.count=(TextView) convertView.findViewById(R.id.text_orderdetail_number);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		Bill_Order item=(Bill_Order) getItem(position);
		// For a null item the recycled view keeps the text of whatever row it showed before.
		if (item!=null) {
			holder.img.setImageBitmap(item.getPhoto());
			holder.id.setText(item.getId());
			holder.name.setText(item.getName());
			holder.description.setText(item.getDescription());
			// Price and count are parsed with FormatMoney.Double and turned back into text with
			// setPrice and setCount, so the display follows FormatMoney's formatting rather than
			// the stored string.
			double p=FormatMoney.Double(item.getPrice());
			String price= FormatMoney.setPrice(p);
			holder.price.setText(price);
			double c=FormatMoney.Double(item.getCount());
			String count=FormatMoney.setCount(c);

			holder.count.setText(count);
		}


		return convertView;
	}

}
