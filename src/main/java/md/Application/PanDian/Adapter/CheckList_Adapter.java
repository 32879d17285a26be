/*
 * Lists the items counted in a stock check, with a checkbox per row whose state is written back to
 * the item, and can delete one item from the local database. Items come from the caller's list.
 * getView formats quantities with FormatMoney, which is given mContext. MyOnClick and getView
 * share the item through the checkbox tag, so selections follow the data rather than the recycled
 * row. removeItem does not refresh the view, so the owner calls notifyDataSetChanged.
 */
package md.Application.PanDian.Adapter;

import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;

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

public class CheckList_Adapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<InvItems> items;
	private Context mContext;

	public class MyOnClick implements View.OnClickListener {
		public ViewHolder holder;

		public MyOnClick(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			InvItems item = (InvItems) v.getTag();
			item.setChecked(holder.selectBtn.isChecked());

		}

	}

	public CheckList_Adapter(Context context, List<InvItems> billList) {
		mInflater = LayoutInflater.from(context);
		this.items = billList;
		mContext = context;
	}

	@Override
	public int getCount() {
		int count = 0;
		try {
			if (items != null && items.size() > 0) {
				count = items.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		InvItems item = null;
		try {
			if (items != null && items.size() > 0) {
				item = new InvItems();
				item = items.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The saleUnit text depends on whether the item has a pack unit. With none, it shows only the
	 * formatted MQua and the base unit, so "3" and "box" give "3box". Otherwise it shows PQua with
	 * the pack unit, a space, then MQua with the base unit. Amo shows the raw Qua with the unit,
	 * unformatted. Row numbers start at 1.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pandian_iteam_checklist,
					null);
			holder = new ViewHolder();
			holder.selectBtn = (CheckBox) convertView.findViewById(R.id.checklist_select);
			holder.sortNum = (TextView) convertView.findViewById(R.id.checklist_sortNum);
			holder.content = (TextView) convertView.findViewById(R.id.checklist_ctx);
			holder.coding = (TextView) convertView.findViewById(R.id.checklist_coding);
			holder.saleUnit = (TextView) convertView.findViewById(R.id.checklist_saleUnit);
			holder.Amo = (TextView) convertView.findViewById(R.id.checklist_Amo);
			MyOnClick myclick = new MyOnClick(holder);
			holder.selectBtn.setOnClickListener(myclick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InvItems item = (InvItems) getItem(position);
		if (item != null) {
			holder.sortNum.setText(((position + 1) + ""));
			holder.content.setText(item.getItemsName());
			holder.coding.setText(item.getItemsID() + "/" + item.getBarCode());
			String pQua = FormatMoney.formateQuaBySysValue(item.getPQua(),
					mContext);
			String mQua = FormatMoney.formateQuaBySysValue(item.getMQua(),
					mContext);
			String pUnit = item.getPUnit();
			if (pUnit == null || "".equals(pUnit)) {
				holder.saleUnit.setText(mQua + item.getUnit());
			} else {
				holder.saleUnit.setText(pQua + item.getPUnit() + " " + mQua
						+ item.getUnit());
			}
			holder.Amo.setText(item.getQua() + item.getUnit());
			holder.selectBtn.setChecked(item.isChecked());
			holder.selectBtn.setTag(item);
		}
		return convertView;
	}

	/**
	 * Copies the rows after the cursor's current position into InvItems objects built with
	 * mContext; the cursor is not closed here.
	 */
	private List<InvItems> cursorToList(Cursor cur) {
		List<InvItems> list = new ArrayList<InvItems>();
		while (cur.moveToNext()) {
			list.add(new InvItems(cur, mContext));
		}

		return list;
	}

	/**
	 * Replaces a null list with an empty one so callers get a non-null list.
	 */
	public List<InvItems> getList() {
		if (items == null) {
			items = new ArrayList<InvItems>();
		}
		return this.items;
	}

	/**
	 * Drops the item from the list first, then deletes every InvItems row with the same ItemsID. A
	 * failed delete is only printed, and the list entry stays removed.
	 */
	public void removeItem(InvItems item) {
		this.items.remove(item);
		ParamsForDelete params = new ParamsForDelete();
		params.setDeleteTable("InvItems");
		params.setWhereClause("ItemsID = ?");
		params.setWhereArgs(new String[] { item.getItemsID() });
		try {
			if (DataOperation.dataDelete(params, mContext))
				System.out.println("删除盘点成功");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("删除失败");
		}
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
