/*
 * Lists stock-check items for submission, built either from a database cursor or from a ready
 * list. getView numbers each row from 1 and shows the name and barcode. The formatted quantity
 * goes into both the saleUnit and Amo views. The row's checkbox is hidden when inflated, and
 * hidden again when From is 0. getList and addNewsItem expose and extend the same backing list
 * that getView reads.
 */
package md.Application.PanDian.Adapter;

import Bussiness.FormatMoney;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.PanDian.Entity.InvItems;
import md.Application.R;

public class InvItems_Submit_Adapter extends BaseAdapter
{
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<InvItems> items;
	/**
	 * Passed in by the caller and read only in getView, where 0 hides the checkbox.
	 */
	private int From = 0;

	public InvItems_Submit_Adapter(Context context, Cursor cursor, int From)
	{
		mInflater = LayoutInflater.from(context);
		// mContext is assigned before cursorToList runs, because each InvItems is built with it.
		mContext = context;
		items = cursorToList(cursor);
		this.From = From;
	}
	
	public InvItems_Submit_Adapter(Context context, List<InvItems> items, int From)
	{
		mInflater = LayoutInflater.from(context);
		// The caller's list is used as is, so later changes to it show up in this adapter.
		this.items = items;
		mContext = context;
		this.From = From;
	}
	
	@Override
	public int getCount() {
		// items must not be null; neither constructor substitutes an empty list.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null)
		{
			convertView = mInflater.inflate(R.layout.pandian_iteam_checklist, null);
			holder = new ViewHolder();
			holder.selectBtn = (CheckBox) convertView.findViewById(R.id.checklist_select);
			holder.sortNum = (TextView) convertView.findViewById(R.id.checklist_sortNum);
			holder.content = (TextView) convertView.findViewById(R.id.checklist_ctx);
			holder.coding = (TextView) convertView.findViewById(R.id.checklist_coding);
			holder.saleUnit = (TextView) convertView.findViewById(R.id.checklist_saleUnit);
			holder.Amo = (TextView) convertView.findViewById(R.id.checklist_Amo);
			// The checkbox starts hidden for every newly inflated row.
			holder.selectBtn.setVisibility(View.GONE);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		InvItems temp = items.get(position);
		holder.sortNum.setText(""+(position+1));
		holder.content.setText(temp.getItemsName());
		holder.coding.setText(temp.getBarCode());
		// The quantity is formatted once with FormatMoney and the same string is shown in both
		// views.
		String Qua = FormatMoney.formateQuaBySysValue(temp.getQua(),mContext);
		holder.saleUnit.setText(Qua);
		holder.Amo.setText(Qua);
		if(From == 0)
		{
			holder.selectBtn.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * cursor转换成list
	 */
	private List<InvItems> cursorToList(Cursor cursor){
		List<InvItems> items = new ArrayList<InvItems>();
		// Reads from the cursor's current position to its end, one InvItems per row.
		while (cursor.moveToNext()) {
			items.add(new InvItems(cursor,mContext));
		}
		return items;
	}

	/**
	 * Returns the backing list itself, not a copy.
	 */
	public List<InvItems> getList(){
		return items;
	}
	
	public void addNewsItem(InvItems item){
		// Appends without notifying the list view, so the caller must trigger the redraw.
		items.add(item);
	}

	static class ViewHolder {
		public CheckBox selectBtn;
		public TextView sortNum;
		public TextView content;
		public TextView coding;
		public TextView saleUnit;
		public TextView Amo;
	}
}
