/*
 * Turns a transfer-out sheet and its item lines into ordered name/value parameter lists for a web
 * SOAP call. setSheetParams builds the header list from the sheet, and setItemsListParas builds
 * one list per item through setItemsParams. Each item list also carries the sheet's DtbSheetID.
 * Quantities, prices and amounts are formatted by FormatMoney using the stored Context; all other
 * values are passed on unchanged.
 */
package md.Application.CallOut.Entity;

import Bussiness.FormatMoney;

import Entity.ParamsForWebSoap;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import utils.CalloutItems;

/**
 * The sheet, item list and Context are fixed at construction and read by every builder method, so
 * the items must be non-null before setItemsListParas is called.
 */
public class Callout_Sheet_Items_To_Params {
	private CalloutSheet sheet;
	private List<CalloutItems> items;
	private Context mContext;

	public Callout_Sheet_Items_To_Params(CalloutSheet sheet,
			List<CalloutItems> items,Context context) {
		super();
		this.sheet = sheet;
		this.items = items;
		this.mContext=context;

	}

	/**
	 * Builds a new list on each call, in the order of the add calls below. Shops are sent only by
	 * ID, not by name, and OpTime, SheetID, AccState and TAccState are not sent.
	 */
	public List<ParamsForWebSoap> setSheetParams() {
		List<ParamsForWebSoap> params = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap param = new ParamsForWebSoap();
		param.setName("EnterpriseID");
		param.setValue(sheet.getEnterpriseID());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("UserID");
		param.setValue(sheet.getUserID());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("UserName");
		param.setValue(sheet.getUserName());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("OpUserName");
		param.setValue(sheet.getOpUserName());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("SheetDate");
		param.setValue(sheet.getSheetDate());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("ShopID");
		param.setValue(sheet.getShopID());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("TShopID");
		param.setValue(sheet.getTShopID());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("SEmpolyeeName");
		param.setValue(sheet.getSEmpolyeeName());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("RedBlue");
		param.setValue(sheet.getRedBlue());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("Qua");
		param.setValue(FormatMoney.formateQuaBySysValue(sheet.getQua(), mContext));
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("DtbSheetID");
		param.setValue(sheet.getDtbSheetID());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("SaleAmo");
		param.setValue(FormatMoney.formateAmoBySysValue(sheet.getSaleAmo(), mContext));
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("BSN");
		param.setValue(sheet.getBSN());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("Remark");
		param.setValue(sheet.getRemark());
		params.add(param);
		return params;
	}



	/**
	 * Produces one entry per item in the same order as items. An item rejected by setItemsParams
	 * is not skipped but appears as a null entry, so each entry must be checked before use; an
	 * empty item list gives an empty result.
	 */
	public List<List<ParamsForWebSoap>> setItemsListParas() {
		List<List<ParamsForWebSoap>> paras = new ArrayList<List<ParamsForWebSoap>>();
		for (CalloutItems item : items) {
			paras.add(setItemsParams(item));
		}
		return paras;
	}

	/**
	 * Each item's amount is sent under the name SaleAmo, matching the header's field name, and the
	 * sheet's DtbSheetID is repeated so every line can be tied to its sheet.
	 */
	public List<ParamsForWebSoap> setItemsParams(CalloutItems item) {
		List<ParamsForWebSoap> params = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap param = new ParamsForWebSoap();
		param.setName("ItemsID");
		param.setValue(item.getItemsID());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("SalePrice");
		param.setValue(FormatMoney.formatePriceBySysValue(item.getSalePrice(), mContext));
		params.add(param);

		param = new ParamsForWebSoap();
		param.setName("SaleAmo");
		param.setValue(FormatMoney.formateAmoBySysValue(item.getAmo(), mContext));
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("DtbSheetID");
		param.setValue(sheet.getDtbSheetID());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("PUnit");
		param.setValue(item.getPUnit());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("PQua");
		param.setValue(FormatMoney.formateQuaBySysValue(item.getPQua(),mContext));
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("MQua");
		param.setValue(FormatMoney.formateQuaBySysValue(item.getMQua(), mContext));
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("Qua");
		param.setValue(FormatMoney.formateQuaBySysValue(item.getQua(), mContext));
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("Remark");
		param.setValue(item.getRemark());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("GroupID");
		param.setValue(item.getGroupID());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("ColorID");
		param.setValue(item.getColorID());
		params.add(param);
		// 无尺码组时按数量字段提交；有尺码组则必须带尺码字段名
		if (item.getGroupID() == null || "".equals(item.getGroupID())
				|| "0".equals(item.getGroupID())) {
			// Null, empty and "0" all count as having no size group; for these the literal "Qua"
			// is sent as the size field name, whatever the item's own size field holds.
			param = new ParamsForWebSoap();
			param.setName("SizeFieldName");
			param.setValue("Qua");
			params.add(param);
		} else {
			// A grouped item without a size field name makes the whole item list null rather than
			// partial. Example: GroupID "5" with SizeFieldName "" returns null, while GroupID "5"
			// with a non-empty size field name sends that name.
			if (item.getSizeFieldName() == null
					|| "".equals(item.getSizeFieldName())) {
				return null;
			} else {
				param = new ParamsForWebSoap();
				param.setName("SizeFieldName");
				param.setValue(item.getSizeFieldName());
				params.add(param);
			}
		}
		return params;
	}
}
