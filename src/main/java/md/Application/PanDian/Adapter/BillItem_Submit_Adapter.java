/*
 * Shows a list of submitted stock-count sheets and lets a caller drop one from both the list and
 * the local database. Sheets come either from a Cursor, copied into InvSheet objects once at
 * construction, or from a ready list stored as given. getView then reads the shared sheetList by
 * position. removeItem and addNewsItem change that same list but do not call notifyDataSetChanged,
 * so the owner must refresh the view afterwards.
 */
package md.Application.PanDian.Adapter;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.PanDian.Entity.InvSheet;
import md.Application.R;

public class BillItem_Submit_Adapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<InvSheet> sheetList;
	private Context mContext;

	/**
	 * The cursor rows are copied once through cursorToList, and the cursor is not closed here.
	 */
	public BillItem_Submit_Adapter(Context context, Cursor cur) {
		mInflater = LayoutInflater.from(context);
		sheetList = cursorToList(cur);
		mContext = context;
	}

	/**
	 * The given list is stored as is and must be non-null, because getCount calls size() on it
	 * without a check.
	 */
	public BillItem_Submit_Adapter(Context context, List<InvSheet> sheetList) {
		mInflater = LayoutInflater.from(context);
		this.sheetList = sheetList;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		myViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new myViewHolder();
			convertView = mInflater.inflate(R.layout.item_order_record, null);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.textView_redBule);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.text_date_Submit);
			viewHolder.tvStore = (TextView) convertView
					.findViewById(R.id.textView4);
			viewHolder.store = (TextView) convertView
					.findViewById(R.id.text_price_Submit);
			viewHolder.tvSheetID = (TextView) convertView
					.findViewById(R.id.text_sheetId_Submit);
			viewHolder.sheetID = (TextView) convertView
					.findViewById(R.id.textView2);
			viewHolder.tvMan = (TextView) convertView
					.findViewById(R.id.textView5);
			viewHolder.man = (TextView) convertView
					.findViewById(R.id.text_count_Submit);
			viewHolder.status = (TextView) convertView
					.findViewById(R.id.text_status_Submit);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (myViewHolder) convertView.getTag();
		}
		viewHolder.title.setText("盘点单" + (position + 1));
		viewHolder.time.setText(sheetList.get(position).getSheetDate());
		viewHolder.tvStore.setText("盘点仓库：");
		viewHolder.store.setText(sheetList.get(position).getShopName());
		viewHolder.tvSheetID.setText("盘点单号：");
		viewHolder.sheetID.setText(sheetList.get(position).getSheetID());

		 viewHolder.tvMan.setText("盘点人：    ");
		 viewHolder.man.setText(sheetList.get(position).getUserName());

		viewHolder.status.setText("已提交");

		return convertView;
	}

	/**
	 * Walks the cursor with moveToNext, so reading starts after its current position. A fresh
	 * cursor at position -1 yields all rows, and an empty one yields an empty list.
	 */
	private List<InvSheet> cursorToList(Cursor cur) {
		List<InvSheet> list = new ArrayList<InvSheet>();
		while (cur.moveToNext()) {
			list.add(new InvSheet(cur));
		}
		return list;
	}

	public List<InvSheet> getList() {
		return this.sheetList;
	}

	/**
	 * Removes the sheet from the list before deleting its InvSheet row by SheetID. The list entry
	 * stays removed whatever the delete returns or throws, and failures are only printed. Rows in
	 * other tables are not touched here.
	 */
	public void removeItem(InvSheet sheet) {
		sheetList.remove(sheet);
		ParamsForDelete params = new ParamsForDelete();
		params.setDeleteTable("InvSheet");
		params.setWhereClause("SheetID = ?");
		params.setWhereArgs(new String[] { sheet.getSheetID() });
		try {
			if (DataOperation.dataDelete(params, mContext))
				System.out.println("删除盘点单成功");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("删除失败");
		}
	}

	public void addNewsItem(InvSheet sheet) {
		sheetList.add(sheet);

	}

	static class myViewHolder {
		public TextView title;
		public TextView time;
		public TextView tvStore;
		public TextView store;
		public TextView tvSheetID;
		public TextView sheetID;
		public TextView tvMan;
		public TextView man;
		public TextView status;
	}
}
