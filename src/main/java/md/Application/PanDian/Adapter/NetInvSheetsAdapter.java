/*
 * Shows stock-check sheets fetched from the server in the same row layout as the local list. It
 * uses the sheet's own ID and formats the quantity with FormatMoney.formateQuaBySysValue.
 * addMoreItems passes straight through to the base class, so appending pages behaves exactly as
 * CommonAdapter defines it.
 */
package md.Application.PanDian.Adapter;

import Bussiness.FormatMoney;

import android.content.Context;

import java.util.List;

import md.Application.PanDian.Entity.InvCheckSheet;
import md.Application.R;
import md.Application.common_adapter.CommonAdapter;
import md.Application.common_adapter.CommonViewHolder;

public class NetInvSheetsAdapter extends CommonAdapter<InvCheckSheet> {

	public NetInvSheetsAdapter(Context context, List<InvCheckSheet> sheets) {
		super(context, sheets);
	}

	@Override
	public int getLayoutID() {
		return R.layout.inv_sheet_item;
	}

	@Override
	public void convert(CommonViewHolder holder, InvCheckSheet sheet) {
		// Uses the sheet's own ID, whereas local sheets derive theirs from the BSN.
		holder.setText(R.id.tv_sheetID, sheet.getSheetID());
		holder.setText(R.id.tv_sheet_date, sheet.getSheetDate());
		holder.setText(R.id.tv_name, sheet.getUserName());
		holder.setText(R.id.tv_base, sheet.getShopName());
		holder.setText(R.id.tv_qua, FormatMoney.formateQuaBySysValue(sheet.getQua(),mContext));
		holder.setText(R.id.tv_remark, sheet.getRemark());
	}

	@Override
	public void addMoreItems(List<InvCheckSheet> moreList) {
		// Adds nothing to the base behaviour; the call is passed on unchanged.
		super.addMoreItems(moreList);
	}

}
