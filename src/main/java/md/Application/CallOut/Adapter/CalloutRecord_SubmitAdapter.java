/*
 * Lists submitted callout sheets. Each row shows a fixed label, the sheet date, sheet ID,
 * formatted amount and formatted quantity. The list passed to the constructor is used directly as
 * the data source. addNewsItem appends to that same list. Rows reuse a ViewHolder kept in the view
 * tag.
 */
package md.Application.CallOut.Adapter;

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

public class CalloutRecord_SubmitAdapter extends BaseAdapter 
{
	private LayoutInflater mInflater =null;
	private List<CalloutSheet> sheetList ;
	private Context mContext;
	public CalloutRecord_SubmitAdapter(Context context, List<CalloutSheet> list) 
	{
		mInflater = LayoutInflater.from(context);
		// The caller's list is kept by reference, so its later changes show up here; a null list
		// makes getCount throw.
		this.sheetList = list;
		this.mContext=context;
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
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder = null;
		// Views are looked up only when a row is first inflated; recycled rows get their holder
		// back from the tag.
		if (convertView == null) 
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_order_record,null);
			holder.redBlue=(TextView) convertView.findViewById(R.id.textView_redBule);
			holder.date = (TextView) convertView.findViewById(R.id.text_date_Submit);
			holder.sheetId = (TextView) convertView.findViewById(R.id.text_sheetId_Submit);
			holder.price = ((TextView) convertView.findViewById(R.id.text_price_Submit));
			holder.count = ((TextView) convertView.findViewById(R.id.text_count_Submit));
			holder.status = ((TextView) convertView.findViewById(R.id.text_status_Submit));
			convertView.setTag(holder);
		} else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		CalloutSheet order_Record = sheetList.get(position);
		// Every row gets the same label here; the unsubmitted adapter instead picks its label from
		// the sheet's RedBlue value.
		holder.redBlue.setText("调出单");
		holder.date.setText(order_Record.getSheetDate());
		holder.sheetId.setText(order_Record.getSheetID());
		//格式化
		String calloutPrice= FormatMoney.formateAmoBySysValue(order_Record.getSaleAmo(), mContext);
		holder.price.setText(calloutPrice); 
		String qua = FormatMoney.formateQuaBySysValue(order_Record.getQua(), mContext);
		holder.count.setText(qua);
		holder.status.setText(order_Record.getAccState());
		// The status text is filled in but the view is then hidden, so it never appears in this
		// list.
		holder.status.setVisibility(View.GONE);
		return convertView;
	}

	/**为listview添加数据*/
	public void addNewsItem(CalloutSheet newsItem) 
	{
		// This only appends to the backing list and does not notify observers, so the list on
		// screen changes only after the adapter is notified or redrawn.
		sheetList.add(newsItem);
	}
	static class ViewHolder
	{
		public TextView redBlue, date, sheetId, price, count, status;
	}
}
