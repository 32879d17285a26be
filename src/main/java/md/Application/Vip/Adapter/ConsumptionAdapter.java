/*
 * Turns a list of ExSheet consumption records into list rows that show shop, date, quantity,
 * amount and points. getCount and getItem treat a null or empty list as zero items. getView reads
 * the list directly, relying on the ListView asking only for positions below getCount. Each row
 * keeps its inflated child views in a ViewHolder stored in the view's tag, so recycled rows skip
 * findViewById.
 */
package md.Application.Vip.Adapter;

import Bussiness.FormatMoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import md.Application.R;

import utils.ExSheet;

public class ConsumptionAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<ExSheet> sheetList;

	public ConsumptionAdapter(Context context, List<ExSheet> exSheets) {
		mInflater = LayoutInflater.from(context);
		this.sheetList = exSheets;
	}

	@Override
	public int getCount() {
		// Returning 0 for a null list is what keeps getView from ever being called against it.
		return !isEmptyList() ? sheetList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		ExSheet sheet = null;
		if (!isEmptyList()) {
			sheet = sheetList.get(position);
		}
		return sheet;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_vip_consumption, null);
			holder.tvType = (TextView) convertView.findViewById(R.id.text_type_CSPAdapter);// 门店名称
			holder.tvDate = (TextView) convertView.findViewById(R.id.text_date_CSPAdapter);// 日期
			holder.tvQua = (TextView) convertView.findViewById(R.id.text_itemCount_CSPAdapter);// 数量
			holder.tvAmo = (TextView) convertView.findViewById(R.id.text_amo_CSPAdapter);// 金额
			holder.tvScore = (TextView) convertView.findViewById(R.id.text_score_CSPAdapter);// 积分
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExSheet sheet = null;
		sheet = sheetList.get(position);
		// RedBlue must not be null, because equals is called on it directly.
		String RedBlue = sheet.getRedBlue();
		// "0" shows the plain shop name and "1" marks the row as a return. Other values clear
		// this text.
		if (RedBlue.equals("0"))
			holder.tvType.setText(sheet.getShopName());
		else if (RedBlue.equals("1"))
			holder.tvType.setText(sheet.getShopName() + "(退货)");
		else
			holder.tvType.setText("");
		holder.tvDate.setText(sheet.getSheetDate());
		holder.tvQua.setText(FormatMoney.setPrice(sheet.getQua()));
		holder.tvAmo.setText(FormatMoney.setPrice(sheet.getAmo()));
		// This text is overwritten below; the final points text is worked out in ScoreValue.
		holder.tvScore.setText(FormatMoney.setPrice(sheet.getScore()));
		String ScoreValue = FormatMoney.setPrice(sheet.getScore());
		// When the score formats as "0", the exchange score is shown instead with a minus sign.
		// For example, an exchange score that formats as "50" gives "-50", and if both format as
		// "0" the row shows "0".
		if (ScoreValue.equals("0")) {
			ScoreValue = FormatMoney.setPrice(sheet.getExchangeScore());
			if (!ScoreValue.equals("0"))
				ScoreValue = "-" + ScoreValue;
		}
		holder.tvScore.setText(ScoreValue);
		return convertView;
	}

	/***
	 * 增加一条新纪录
	 * 
	 * @param sheet
	 */
	public void addNewItem(ExSheet sheet) {
		// Only changes the list; the caller must call notifyDataSetChanged before the new row
		// appears.
		sheetList.add(sheet);
	}

	/**
	 * 判断集合数据是否为空
	 * 
	 * @return
	 */
	private boolean isEmptyList() {
		return ((sheetList == null) || (sheetList.size() <= 0)) ? true : false;
	}

	static class ViewHolder {
		public TextView tvType, tvDate, tvQua, tvAmo, tvScore;
	}
}
