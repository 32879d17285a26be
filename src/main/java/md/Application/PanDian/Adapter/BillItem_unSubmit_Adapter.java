/*
 * Shows unsubmitted stock-count sheets with a checkbox each, and deletes chosen sheets together
 * with their items. The adapter keeps the caller's list, and each sheet carries its own checked
 * flag. MyOnClick writes that flag when the box is tapped and getView reads it back, so the
 * selection survives view recycling. removeItems deletes in the database first and only then trims
 * the list; the caller must call notifyDataSetChanged afterwards.
 */
package md.Application.PanDian.Adapter;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.PanDian.Entity.InvSheet;
import md.Application.R;

public class BillItem_unSubmit_Adapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<InvSheet> sheetList;
	private Context mContext;

	/**
	 * One listener is made per inflated row. It finds the sheet through the checkbox tag, which
	 * getView resets on each bind, so a recycled row updates the sheet it currently shows.
	 */
	public class MyOnClick implements View.OnClickListener {
		public ViewHolder holder;

		public MyOnClick(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			InvSheet sheet = (InvSheet) v.getTag();
			sheet.setCheck(holder.check.isChecked());

		}

	}

	public BillItem_unSubmit_Adapter(Context context, List<InvSheet> billList) {
		mInflater = LayoutInflater.from(context);
		this.sheetList = billList;
		mContext = context;
	}

	@Override
	public int getCount() {
		int count = 0;
		try {
			if (sheetList != null && sheetList.size() > 0) {
				count = sheetList.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		InvSheet sheet = null;
		try {
			if (sheetList != null && sheetList.size() > 0) {
				sheet = new InvSheet();
				sheet = sheetList.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sheet;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_order_record_unsubmit,
					null);
			holder.check = (CheckBox) convertView
					.findViewById(R.id.check_orderRecord);
			holder.title = (TextView) convertView.findViewById(R.id.textView1);
			holder.time = (TextView) convertView.findViewById(R.id.textView2);
			holder.tvStore = (TextView) convertView.findViewById(R.id.textView3);
			holder.store = (TextView) convertView.findViewById(R.id.textView7);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.textView4);
			holder.tvAddress.setVisibility(View.GONE);
			holder.address = (TextView) convertView
					.findViewById(R.id.text_orederRecord_priceSum);
			holder.address.setVisibility(View.GONE);
			holder.tvMan = (TextView) convertView.findViewById(R.id.textView5);
			holder.man = (TextView) convertView
					.findViewById(R.id.text_orderRecord_count);
			holder.status = (TextView) convertView
					.findViewById(R.id.text_orederRecord_status);
			MyOnClick myclick = new MyOnClick(holder);
			holder.check.setOnClickListener(myclick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InvSheet sheet = (InvSheet) getItem(position);
		if (sheet != null) {
			holder.title.setText("盘点单" + (position + 1) + ":" + sheet.getSheetID());
			holder.time.setText(sheet.getSheetDate());
			holder.tvStore.setText("盘点仓库：");
			holder.store.setText(sheet.getShopName());

			holder.tvAddress.setText("盘点地址：");
			holder.address.setText(sheet.getShopName());

			holder.tvMan.setText("盘点人：    ");
			holder.man.setText(sheet.getUserName());
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setText("未提交");
			holder.check.setChecked(sheet.isCheck());
			holder.check.setTag(sheet);
		}
		return convertView;
	}

	/**
	 * Replaces a null list with a new empty one, so callers get a non-null list that later
	 * getCount calls also see.
	 */
	public List<InvSheet> getList() {
		if (sheetList == null) {
			sheetList = new ArrayList<InvSheet>();
		}
		return sheetList;

	}

	/**
	 * Builds two deletes per sheet, both keyed by SheetID: one for its InvSheet row and one for
	 * its InvSheetItems rows. All of them go to deleteRows in a single call, so 3 sheets give 6
	 * entries. Sheets leave the in-memory list only if deleteRows returns true. Every exception is
	 * caught here, printed, and turned into false.
	 */
	public boolean removeItems(List<InvSheet> sheetLists) throws Exception {
		boolean result = false;
		try {
			List<ParamsForDelete> paramsList = new ArrayList<ParamsForDelete>();
			for (InvSheet sheet : sheetLists) {
				ParamsForDelete params = new ParamsForDelete();
				params.setDeleteTable("InvSheet");
				params.setWhereClause("SheetID = ?");
				params.setWhereArgs(new String[] { sheet.getSheetID() });
				paramsList.add(params);

				params = new ParamsForDelete();
				params.setDeleteTable("InvSheetItems");
				params.setWhereClause("SheetID = ?");
				params.setWhereArgs(new String[] { sheet.getSheetID() });
				paramsList.add(params);
			}
			result = DataOperation.deleteRows(mContext, paramsList);
			if (result) {
				for (InvSheet sheet: sheetLists) {
					sheetList.remove(sheet);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	static class ViewHolder {
		public CheckBox check;
		public TextView title;
		public TextView time;
		public TextView tvStore;
		public TextView store;
		public TextView tvAddress;
		public TextView address;
		public TextView tvMan;
		public TextView man;
		public TextView status;
	}
}
