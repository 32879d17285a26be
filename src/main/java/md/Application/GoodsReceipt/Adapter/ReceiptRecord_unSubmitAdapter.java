/*
 * Backs a list of receipt sheets that have not been submitted. Each ReceiptSheet is bound to a row
 * showing a check box, date, sheet ID, formatted amount, formatted quantity and a return/order
 * label. The adapter keeps the list reference it is given, so setList, getList and removeItems all
 * act on the same list object the caller may hold. Ticking a row's check box writes the state back
 * into the ReceiptSheet stored in that box's tag, which getView resets on every bind. removeItems
 * deletes chosen sheets and their item rows from the database and, only on success, from the list.
 */
package md.Application.GoodsReceipt.Adapter;

import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.GoodsReceipt.Entity.ReceiptSheet;
import md.Application.R;

public class ReceiptRecord_unSubmitAdapter extends BaseAdapter {
	private List<ReceiptSheet> sheetList;
	private Context mContext;
	private LayoutInflater mInflater = null;

	public ReceiptRecord_unSubmitAdapter(Context mContext,
			List<ReceiptSheet> sheetList) {
		mInflater = LayoutInflater.from(mContext);
		this.sheetList = sheetList;
		this.mContext = mContext;
	}

	public void setList(List<ReceiptSheet> sheetList) {
		this.sheetList = sheetList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows until a list is supplied.
		if (sheetList != null && sheetList.size() > 0) {
			return sheetList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		ReceiptSheet sheet = null;
		// Returns null when the list is null or empty; otherwise the position goes straight to
		// List.get.
		if (sheetList != null && sheetList.size() > 0) {
			sheet = new ReceiptSheet();
			sheet = sheetList.get(position);
		}
		return sheet;
	}

	public List<ReceiptSheet> getList() {
		return sheetList;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ViewHolder holder;
		// Rows are recycled: a new row is inflated and its child views looked up once, then the
		// holder travels in the view's tag for later binds.
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_order_record_unsubmit, null);
			holder.check = (CheckBox) view.findViewById(R.id.check_orderRecord);
			holder.date = (TextView) view.findViewById(R.id.textView2);
			holder.sheetId = (TextView) view.findViewById(R.id.textView3);
			holder.price = (TextView) view
					.findViewById(R.id.text_orederRecord_priceSum);
			holder.count = (TextView) view
					.findViewById(R.id.text_orderRecord_count);
			holder.redBlue = (TextView) view.findViewById(R.id.textView1);
			// One listener per inflated row; it reads the sheet from the check box tag at click
			// time, so it follows whichever sheet the row is currently bound to.
			MyOnClick onClick = new MyOnClick(holder);
			holder.check.setOnClickListener(onClick);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// RedBlue "1" shows the return-sheet label; any other value shows the order-sheet label.
		if (sheetList.get(position).getRedBlue().equals("1")) {
			holder.redBlue.setText("退货单");
		} else {
			holder.redBlue.setText("订货单");
		}

		ReceiptSheet sheet = (ReceiptSheet) getItem(position);
		if (sheet != null)
		{
			// Checked state and tag are reset on each bind, so a recycled row never keeps the
			// previous sheet's tick.
			holder.check.setChecked(sheet.isCheck());
			holder.check.setTag(sheet);
			holder.date.setText(sheet.getOpTime());
			holder.sheetId.setText(sheet.getSheetID());

			String price = FormatMoney.formateAmoBySysValue(sheet.getSaleAmo(),
					mContext);
			holder.price.setText(String.valueOf(price));

			String count = FormatMoney.formateQuaBySysValue(sheet.getQua(),
					mContext);
			holder.count.setText(String.valueOf(count));
		}
		return view;
	}

	static class ViewHolder {
		public CheckBox check;
		public TextView date;
		public TextView sheetId;
		public TextView price;
		public TextView count;
		public TextView redBlue;
	}

	public class MyOnClick implements View.OnClickListener {
		public ViewHolder holder;

		public MyOnClick(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			ReceiptSheet rs = (ReceiptSheet) v.getTag();
			rs.setCheck(holder.check.isChecked());
		}
	}

	public class MyCheckedChangeListener implements
			CompoundButton.OnCheckedChangeListener {
		public ReceiptSheet sheet;
		public ViewHolder holder;

		/**
		 * Captures the sheet from the check box tag when constructed, so it stays tied to that
		 * sheet even if the row is later rebound.
		 */
		public MyCheckedChangeListener(ViewHolder holder) {
			this.holder = holder;
			sheet = (ReceiptSheet) holder.check.getTag();
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			sheet.setCheck(holder.check.isChecked());
		}
	}

	public boolean removeItems(List<ReceiptSheet> sheets) {
		// Stays false for an empty input list (no delete params), a failed delete or any
		// exception; the in-memory list is trimmed only after the database call reports success.
		boolean isOK = false;
		try {
			List<ParamsForDelete> dels = buildDeleteItems(sheets);
			if (dels != null && dels.size() > 0)
				isOK = DataOperation.deleteRows(mContext, dels);
			if (isOK) {
				for (ReceiptSheet sheet : sheets) {
					// List.remove matches with equals and drops the first equal entry for each
					// sheet.
					sheetList.remove(sheet);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOK;
	}

	private List<ParamsForDelete> buildDeleteItems(List<ReceiptSheet> sheets)
			throws Exception {
		try {
			List<ParamsForDelete> dels = new ArrayList<ParamsForDelete>();
			// Each sheet yields two deletes keyed by its SheetID, one for the header in
			// ReceiptSheet and one for its lines in ReceiptSheetItems; two sheets give four
			// params.
			for (ReceiptSheet sheet : sheets) {
				ParamsForDelete del = new ParamsForDelete();
				del.setDeleteTable("ReceiptSheet");
				del.setWhereClause("SheetID = ?");
				del.setWhereArgs(new String[] { sheet.getSheetID() });
				dels.add(del);

				ParamsForDelete delitem = new ParamsForDelete();
				delitem.setDeleteTable("ReceiptSheetItems");
				delitem.setWhereClause("SheetID = ?");
				delitem.setWhereArgs(new String[] { sheet.getSheetID() });
				dels.add(delitem);
			}
			return dels;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
}
