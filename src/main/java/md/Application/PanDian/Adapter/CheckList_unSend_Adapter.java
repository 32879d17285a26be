/*
 * Lists the items of an unsent stock-count sheet, each with a checkbox whose state is stored on
 * the item, and deletes one item from that sheet in the local database. The caller's list is kept
 * as given and must not be null, since getCount and getItem use it without checks. MyOnClick reads
 * the item from the checkbox tag set in getView, so recycled rows update the right item. After
 * removeItem the owner must call notifyDataSetChanged.
 */
package md.Application.PanDian.Adapter;

import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import md.Application.PanDian.Entity.InvItems;
import md.Application.R;

public class CheckList_unSend_Adapter extends BaseAdapter {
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

	public CheckList_unSend_Adapter(Context context, List<InvItems> billList) {
		mInflater = LayoutInflater.from(context);
		this.items = billList;
		mContext = context;
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pandian_iteam_checklist,
					null);
			holder = new ViewHolder();
			holder.selectBtn = (CheckBox) convertView
					.findViewById(R.id.checklist_select);
			holder.sortNum = (TextView) convertView
					.findViewById(R.id.checklist_sortNum);
			holder.content = (TextView) convertView
					.findViewById(R.id.checklist_ctx);
			holder.coding = (TextView) convertView
					.findViewById(R.id.checklist_coding);
			holder.saleUnit = (TextView) convertView
					.findViewById(R.id.checklist_saleUnit);
			holder.Amo = (TextView) convertView
					.findViewById(R.id.checklist_Amo);
			MyOnClick myclick = new MyOnClick(holder);
			holder.selectBtn.setOnClickListener(myclick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InvItems item = this.items.get(position);
		holder.sortNum.setText(((position + 1) + ""));
		holder.content.setText(item.getItemsName());
		holder.coding.setText(item.getItemsID() + "/" + item.getBarCode());
		String quantity = FormatMoney
				.formateQuaBySysValue(item.getQua(), mContext);
		holder.saleUnit.setText(quantity + " " + item.getUnit());
		holder.selectBtn.setChecked(item.isChecked());
		holder.selectBtn.setTag(this.items.get(position));
		return convertView;
	}

	public List<InvItems> getList() {
		return this.items;
	}

	/**
	 * The delete matches both ItemsID and SheetID, so it removes only this item's rows within its
	 * own sheet from InvSheetItems. The list entry is removed first and stays removed if the
	 * delete fails; failures are only printed.
	 */
	public void removeItem(InvItems item) {
		this.items.remove(item);
		ParamsForDelete params = new ParamsForDelete();
		params.setDeleteTable("InvSheetItems");
		params.setWhereClause("ItemsID = ? AND SheetID = ?");
		params.setWhereArgs(new String[] { item.getItemsID(),
				item.getSheetID() });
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
