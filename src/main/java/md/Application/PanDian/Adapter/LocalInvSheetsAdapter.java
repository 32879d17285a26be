/*
 * Shows stock-check sheets kept on the device. The sheet number shown is derived from the sheet's
 * BSN by DependentMethod.getTempSheetIDFromBSN. The date, user, shop, quantity and remark are
 * shown as stored, and the quantity is not formatted.
 */
package md.Application.PanDian.Adapter;

import Bussiness.DependentMethod;

import android.content.Context;

import java.util.List;

import md.Application.PanDian.Entity.InvCheckSheet;
import md.Application.R;
import md.Application.common_adapter.CommonAdapter;
import md.Application.common_adapter.CommonViewHolder;

public class LocalInvSheetsAdapter extends CommonAdapter<InvCheckSheet> {

	public LocalInvSheetsAdapter(Context context, List<InvCheckSheet> sheets) {
		super(context, sheets);
	}

	@Override
	public int getLayoutID() {
		return R.layout.inv_sheet_item;
	}

	@Override
	public void convert(CommonViewHolder holder, InvCheckSheet sheet) {
		// The displayed ID comes from the BSN, not from getSheetID.
		holder.setText(R.id.tv_sheetID, DependentMethod.getTempSheetIDFromBSN(sheet.getBSN()));
		holder.setText(R.id.tv_sheet_date, sheet.getSheetDate());
		holder.setText(R.id.tv_name, sheet.getUserName());
		holder.setText(R.id.tv_base, sheet.getShopName());
		// The raw qua string is shown here, unlike the formatted value in NetInvSheetsAdapter.
		holder.setText(R.id.tv_qua, sheet.getQua());
		holder.setText(R.id.tv_remark, sheet.getRemark());
	}

}
