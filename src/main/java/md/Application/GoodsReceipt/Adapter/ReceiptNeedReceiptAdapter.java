/*
 * Lists CalloutSheet transfer sheets in item_order_record rows. Each row shows the fixed label
 * "调入单", the date, the sheet id, the amount and quantity formatted by FormatMoney from the
 * context's settings, and the source shop after "调出仓库：". The constructor's list is kept by
 * reference, and addNewsItem appends to it without refreshing the view.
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

import md.Application.CallOut.Entity.CalloutSheet;
import md.Application.R;

public class ReceiptNeedReceiptAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<CalloutSheet> sheetList;
	private Context mContext;
	
	/**
	 * Views found once per inflated row and kept as the row's tag for reuse.
	 */
	static class ViewHolder {
		public TextView redBlue;
		public TextView date;
		public TextView sheetId;
		public TextView price;
		public TextView count;
		public TextView status;

	}

	public ReceiptNeedReceiptAdapter(Context context,List<CalloutSheet> l) {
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
		// The position is used as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the layout is not attached to the list when it is
			// created.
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
		CalloutSheet sheet = sheetList.get(position);
		
		// Every row carries the same label regardless of the sheet.
		holder.redBlue.setText("调入单");
		holder.date.setText(sheet.getSheetDate());
		holder.sheetId.setText(sheet.getSheetID());
		
		// The amount and quantity are formatted using the precision settings read through the
		// context.
		String price = FormatMoney.formateAmoBySysValue(sheet.getSaleAmo(), mContext);
		holder.price.setText(price);
		String count =  FormatMoney.formateQuaBySysValue(sheet.getQua(), mContext);
		holder.count.setText(count);
		holder.status.setText("调出仓库："+ sheet.getShopName());
		return convertView;
	}
	/**
	 * Appends at the end; the caller must call notifyDataSetChanged to show it.
	 */
	public void addNewsItem(CalloutSheet item){
		sheetList.add(item);
	}
}
