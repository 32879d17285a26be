/*
 * Lists callout sheets saved locally and not yet submitted, each with a checkbox for selection.
 * The checked state lives on each CalloutSheet rather than on the view. getView copies that state
 * onto the checkbox and tags the checkbox with its sheet, and a click writes the new state back
 * and sets CalloutRecordLocal.isSelectChange. cursorToList builds the sheet list from a query
 * cursor. removeItems deletes the given sheets and their item rows through
 * DataOperation.deleteRows, and removes them from the in-memory list only if that call succeeds.
 */
package md.Application.CallOut.Adapter;

import Bussiness.DependentMethod;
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
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.CallOut.Application.CalloutRecordLocal;
import md.Application.CallOut.Entity.CalloutSheet;
import md.Application.R;

public class CalloutRecord_unSubmitAdapter extends BaseAdapter
{
	private LayoutInflater mInflater = null;
	private List<CalloutSheet> sheetList;
	private Context mContext;

	public CalloutRecord_unSubmitAdapter(Context context, List<CalloutSheet> list) 
	{
		mInflater = LayoutInflater.from(context);
		this.sheetList = list;
		this.mContext = context;
	}

	public void setList(List<CalloutSheet> newsList)
	{
		this.sheetList = null;
		this.sheetList = newsList;
	}

	@Override
	public int getCount() 
	{
		return sheetList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return sheetList.get(position);
	}

	public List<CalloutSheet> getList()
	{
		return sheetList;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder = null;
		if (convertView == null) 
		{
			holder = new ViewHolder();;
			convertView = mInflater.inflate(R.layout.item_order_record_unsubmit, null);
			holder.check = (CheckBox) convertView.findViewById(R.id.check_orderRecord);
			holder.date = ((TextView) convertView.findViewById(R.id.textView2));
			holder.sheetId = ((TextView) convertView.findViewById(R.id.textView3));
			holder.price = ((TextView) convertView.findViewById(R.id.text_orederRecord_priceSum));
			holder.count = ((TextView) convertView.findViewById(R.id.text_orderRecord_count));
			holder.redBlue = ((TextView) convertView.findViewById(R.id.textView1));
			// One listener is created per inflated row and tied to that row's holder; it stays
			// with the view when the view is recycled for other sheets.
			MyOnClick click = new MyOnClick(holder);
			holder.check.setOnClickListener(click);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		CalloutSheet sheet = sheetList.get(position);
		// A RedBlue value of "1" labels the row as a return; any other value labels it as a
		// callout, and null throws here.
		if (sheet.getRedBlue().equals("1"))
			holder.redBlue.setText("退货单");
		else
			holder.redBlue.setText("调出单");
		// A recycled checkbox may still show the previous sheet's state, so it is reset from the
		// model for each bind.
		holder.check.setChecked(sheet.isCheck()); //设置item是否勾选
		// The tag points the click handler at the sheet this row now shows, not the one it showed
		// when inflated.
		holder.check.setTag(sheet);
		holder.date.setText(sheet.getOpTime());
		holder.sheetId.setText(DependentMethod.getTempSheetIDFromBSN(sheet.getSheetID()));
		// 格式化
		String calloutPrice = FormatMoney.formateAmoBySysValue(sheet.getSaleAmo(), mContext);
		holder.price.setText(calloutPrice);
		String qua = FormatMoney.formateQuaBySysValue(sheet.getQua(), mContext);
		holder.count.setText(qua);
		return convertView;
	}

	static class ViewHolder
	{
		public CheckBox check;
		public TextView redBlue, date, sheetId, price, count;
	}

	/**
	 * Reads from the cursor's current position to its end, making one CalloutSheet per row; an
	 * empty cursor gives an empty list, and the cursor is left open.
	 */
	public static List<CalloutSheet> cursorToList(Cursor cursor)
	{
		List<CalloutSheet> result = new ArrayList<CalloutSheet>();
		while (cursor.moveToNext())
			result.add(new CalloutSheet(cursor));
		return result;
	}

	public class MyOnClick implements View.OnClickListener 
	{
		public ViewHolder holder;

		public MyOnClick(ViewHolder holder) 
		{
			this.holder = holder;
		}

		@Override
		public void onClick(View v)
		{
			// Marks that the selection changed, for CalloutRecordLocal to read.
			CalloutRecordLocal.isSelectChange = true;
			CalloutSheet sheet = (CalloutSheet) v.getTag();
			// A CompoundButton toggles itself before calling its click listener, so isChecked is
			// already the new state.
			sheet.setCheck(holder.check.isChecked());
		}
	}

	/**
	 * Reads the sheet from the checkbox tag once, in the constructor, and keeps updating that same
	 * sheet even if the checkbox is later tagged with another.
	 */
	public class MyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener 
	{
		public ViewHolder holder;
		public CalloutSheet sheet;

		public MyCheckedChangeListener(ViewHolder holder) 
		{
			this.holder = holder;
			sheet = (CalloutSheet) holder.check.getTag();
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			sheet.setCheck(holder.check.isChecked());
		}
	}

	/**
	 * Builds two delete specs per sheet, one for CalloutSheet and one for CalloutSheetItems, both
	 * matched by SheetID, so two sheets give four specs passed in a single deleteRows call. Any
	 * exception is printed and reported as false. This method does not notify observers.
	 */
	public boolean removeItems(List<CalloutSheet> items) 
	{
		boolean result = false;
		try
		{
			List<ParamsForDelete> list = new ArrayList<ParamsForDelete>();
			for (CalloutSheet shure : items) {
				{
					ParamsForDelete deleteSure = new ParamsForDelete();
					deleteSure.setDeleteTable("CalloutSheet");
					deleteSure.setWhereClause("SheetID = ?");
					deleteSure.setWhereArgs(new String[] { shure.getSheetID() });
					list.add(deleteSure);
					ParamsForDelete deleteSureItems = new ParamsForDelete();
					deleteSureItems.setDeleteTable("CalloutSheetItems");
					deleteSureItems.setWhereClause("SheetID = ?");
					deleteSureItems.setWhereArgs(new String[] { shure.getSheetID() });
					list.add(deleteSureItems);
				}
			}
			result = DataOperation.deleteRows(mContext, list);
			// The in-memory list changes only when the database delete reports success, keeping
			// the display in step with storage.
			if (result)
			{
				for (CalloutSheet sheet : items)
					this.sheetList.remove(sheet);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}
