/*
 * Lists stock-check results, one row per ItemsCheckBalQuaResult. Each row shows the sheet number,
 * the item name with colour and size, the item ID with barcode, the balance quantity and the
 * quantity. For type 0 the sheet number is converted with DependentMethod.getTempSheetIDFromBSN
 * and its container is shown; any other type shows the raw ID and hides the container.
 * appendItemsName builds the name text.
 */
package md.Application.Adapters;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import md.Application.R;

import utils.ItemsCheckBalQuaResult;

public class ItemsCheckResultAdapter extends BaseAdapter{
	private List<ItemsCheckBalQuaResult> resultList;
	private Activity activity;
	private LayoutInflater mInflater;
	
	public ItemsCheckResultAdapter(List<ItemsCheckBalQuaResult> resultList,Activity activity){
		this.resultList = resultList;
		this.activity = activity;
		mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		int count = 0;
		try {
			// A null or empty result list gives a count of 0.
			if (this.resultList != null && this.resultList.size() > 0) {
				count = this.resultList.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	@Override
	public Object getItem(int position) {
		Object o = null;
		try {
			if (this.resultList != null && this.resultList.size() > 0) {
				// If the position is out of range, the caught exception leaves this empty result
				// object as the return value instead of null.
				o = new ItemsCheckBalQuaResult();
				o = this.resultList.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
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
			convertView = mInflater.inflate(R.layout.items_check_balqua_result,
					null);
			holder.tv_sheetID = (TextView) convertView.findViewById(R.id.tv_sheetID);
			holder.linear_sheetID = (LinearLayout) convertView.findViewById(R.id.linear_sheetID);
			holder.tv_balQua = (TextView) convertView.findViewById(R.id.tv_balQua);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_itemID_barCode = (TextView) convertView.findViewById(R.id.tv_itemID_barCode);
			holder.tv_itemName = (TextView) convertView.findViewById(R.id.tv_itemName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ItemsCheckBalQuaResult info = (ItemsCheckBalQuaResult) getItem(position);
		if(info != null){
			if (info.getType() == 0) {// 如果是0，单号需要由BSN转换成临时单号
				holder.tv_sheetID.setText(DependentMethod.getTempSheetIDFromBSN(info.getSheetID()));
				// The sheet-number container is visible only for type 0; the else branch hides it.
				holder.linear_sheetID.setVisibility(View.VISIBLE);
			} else {
				holder.tv_sheetID.setText(info.getSheetID());
				holder.linear_sheetID.setVisibility(View.GONE);
			}
			String itemsNames =appendItemsName(info);
			holder.tv_itemName.setText(itemsNames);
			String itemsID = info.getItemsID();
			String barCode = info.getBarCode();
			// The barcode is appended after a slash only when it is non-null and non-empty, giving
			// "A01/123" or just "A01".
			if(barCode != null && !"".equals(barCode)){
				holder.tv_itemID_barCode.setText(itemsID + "/" + barCode);
			}else{
				holder.tv_itemID_barCode.setText(itemsID);
			}
			// Both quantities go through FormatMoney.setCount before display.
			holder.tv_balQua.setText(FormatMoney.setCount(info.getBalQua()));
			holder.tv_count.setText(FormatMoney.setCount(info.getQua()));
		}
		
		return convertView;
	}
	class ViewHolder {
        public TextView tv_sheetID, tv_balQua, tv_count,tv_itemID_barCode,tv_itemName;
        public LinearLayout linear_sheetID;
    }
	/**
	 * Examples: name Shirt, colour Red, size L gives "Shirt(Red/L码)"; a colour of "无颜色" with size
	 * L gives "Shirt(L码)"; colour only gives "Shirt(Red)"; with neither, just "Shirt".
	 */
	private String appendItemsName(ItemsCheckBalQuaResult info) {
		boolean flag = false;
		String colorName = info.getColorName();
		StringBuffer buff = new StringBuffer();
		buff.append(info.getItemsName());
		// Besides null and empty, the text "null" and both no-colour labels count as having no
		// colour.
		if (colorName != null && !"".equals(colorName) && !"null".equals(colorName)
				&& !"(无颜色)".equals(colorName) && !"无颜色".equals(colorName)) {
			// The flag records that "(" is already open, so the size is joined with "/" and the
			// bracket is closed only once.
			flag = true;
			buff.append("(");
			buff.append(colorName);
		}

		String sizreName = info.getSizeName();
		if (sizreName != null && !"".equals(sizreName) && !"null".equals(sizreName)) {
			if (!flag) {
				buff.append("(");
			} else {
				buff.append("/");
			}
			buff.append(sizreName);
			buff.append("码");
			buff.append(")");
		} else if (flag) {
			buff.append(")");
		}

		return buff.toString();
	}
}
