/*
 * Lists ReceiptSheet receipt records in item_order_record rows. Each row shows the fixed label
 * "调入单", the date, the sheet id, and the amount and quantity formatted by FormatMoney with the
 * context's settings. The status view gets the account state but is hidden on every bind. The list
 * passed in is stored by reference, and addNewsItem appends to it without refreshing the view.
 */
package md.Application.GoodsReceipt.Adapter;

import Bussiness.FormatMoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import md.Application.GoodsReceipt.Entity.ReceiptSheet;
import md.Application.R;

public class ReceiptRecord_SubmitAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<ReceiptSheet> sheetList;
	private Context mContext;
	
	/**
	 * Caches the row's views after one lookup and is kept as the row's tag.
	 */
	static class ViewHolder {
		public TextView redBlue;
		public TextView date;
		public TextView sheetId;
		public TextView price;
		public TextView count;
		public TextView status;

	}

	/**
	 * The list is stored as given; getCount fails if it is null.
	 */
	public ReceiptRecord_SubmitAdapter(Context context,List<ReceiptSheet> l) {
		this.mInflater = LayoutInflater.from(context);
		sheetList = l;
		mContext = context;
	}

	@Override
	public int getCount() {
		return sheetList.size();
	}

	@Override
	public Object getItem(int position) {
		return sheetList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, as in the other sheet adapter.
			convertView = mInflater.inflate(R.layout.item_order_record, null);
			holder.redBlue = (TextView) convertView.findViewById(R.id.textView_redBule);
			holder.date = (TextView) convertView.findViewById(R.id.text_date_Submit);
			holder.sheetId = (TextView) convertView.findViewById(R.id.text_sheetId_Submit);
			holder.price = (TextView) convertView.findViewById(R.id.text_price_Submit);
			holder.count = (TextView) convertView.findViewById(R.id.text_count_Submit);
			holder.status = (TextView) convertView.findViewById(R.id.text_status_Submit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ReceiptSheet sheet = sheetList.get(position);
		
		// The label is the same for every sheet.
		holder.redBlue.setText("调入单");
		holder.date.setText(sheet.getSheetDate());
		holder.sheetId.setText(sheet.getSheetID());
		// The amount and quantity precision come from the system settings read through mContext.
		String price = FormatMoney.formateAmoBySysValue(sheet.getSaleAmo(), mContext);
		holder.price.setText(price);
		String count = FormatMoney.formateQuaBySysValue(sheet.getQua(),mContext);
		holder.count.setText(count);
		holder.status.setText(sheet.getAccState());
		// The status text is set and then hidden on every bind, so recycled rows never show it.
		holder.status.setVisibility(View.GONE);
		return convertView;
	}
	
	/**
	 * Appends at the end; the list view changes only after notifyDataSetChanged.
	 */
	public void addNewsItem(ReceiptSheet item){
		sheetList.add(item);
	}
	
}
