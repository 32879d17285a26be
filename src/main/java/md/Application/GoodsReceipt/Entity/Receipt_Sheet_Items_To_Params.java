/*
 * Turns a receipt sheet header and its item lines into ordered name/value lists of
 * ParamsForWebSoap: one list for the header and one list per item. Quantities, prices and amounts
 * pass through the FormatMoney formatters with the held Context; all other fields go in as raw
 * strings. Each item list also carries the header's DtbSheetID, so the sheet is read when building
 * item lists too. The sheet, item list and context are kept as given at construction and are read
 * each time a method is called.
 */
package md.Application.GoodsReceipt.Entity;

import Bussiness.FormatMoney;

import Entity.ParamsForWebSoap;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 *	数据转成参数
 * @ClassName:Receipt_Sheet_Items_To_Params
 *
 */
public class Receipt_Sheet_Items_To_Params {

    private ReceiptSheet sheet;//表头数据
    /**
     * Must be non-null before setItemsListParas is called, because its for-each loop would
     * otherwise throw.
     */
    private List<ReceiptItem> items;//明细数据
    /**
     * Used only by the FormatMoney calls, which format values by a setting reached through this
     * context.
     */
    private Context mContext;

    public Receipt_Sheet_Items_To_Params(ReceiptSheet sheet, List<ReceiptItem> items,
                                         Context mContext) {
        super();
        this.sheet = sheet;
        this.items = items;
        this.mContext = mContext;
    }

    /*
     * 将表头数据放到参数中
     */
    public List<ParamsForWebSoap> setSheetParams() {

        // Builds 16 entries in a fixed order. OpTime, OutSheetDate, SheetID, ShopName, TShopName,
        // AccState, TAccState and Check are not included. The variable is reused, but a new object
        // is created before each add, so every entry is distinct.
        List<ParamsForWebSoap> _list = new ArrayList<ParamsForWebSoap>();
        ParamsForWebSoap paramsForWebSoap = null;

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("EnterpriseID");
        paramsForWebSoap.setValue(sheet.getEnterpriseID());
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("UserID");
        paramsForWebSoap.setValue(sheet.getUserID());
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("UserName");
        paramsForWebSoap.setValue(sheet.getUserName());
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("OpUserName");
        paramsForWebSoap.setValue(sheet.getOpUserName());
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("SheetDate");
        paramsForWebSoap.setValue(sheet.getSheetDate());
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("ShopID");
        paramsForWebSoap.setValue(sheet.getShopID());
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("TShopID");
        paramsForWebSoap.setValue(sheet.getTShopID());
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("SEmpolyeeName");
        paramsForWebSoap.setValue(sheet.getSEmpolyeeName());
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("RedBlue");
        paramsForWebSoap.setValue(sheet.getRedBlue());
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("Qua");
        // The header total is sent as stored and formatted here; refreshData on the sheet is what
        // sets it from the item rows.
        paramsForWebSoap.setValue(FormatMoney.formateQuaBySysValue(sheet.getQua(), mContext));
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("DtbSheetID");
        paramsForWebSoap.setValue(sheet.getDtbSheetID());
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("SaleAmo");
        paramsForWebSoap.setValue(FormatMoney.formateAmoBySysValue(sheet.getSaleAmo(), mContext));
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("MovOutSheetID");
        paramsForWebSoap.setValue(sheet.getMovOutSheetID());
        _list.add(paramsForWebSoap);
        
        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("BSN");
        paramsForWebSoap.setValue(sheet.getBSN());
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("Remark");
        paramsForWebSoap.setValue(sheet.getRemark());
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("TEmpolyeeName");
        paramsForWebSoap.setValue(sheet.getTEmpolyeeName());
        _list.add(paramsForWebSoap);

        return _list;
    }

    /*
     * 明细表数据-多条
     */
    public List<List<ParamsForWebSoap>> setItemsListParas() {

        // Adds one inner list per item, in item order. setItemsParams returns null for a grouped
        // item that has no size field name, so this outer list can contain null entries.
        List<List<ParamsForWebSoap>> _listParams = new ArrayList<List<ParamsForWebSoap>>();

        for (ReceiptItem item : items) {

            _listParams.add(setItemsParams(item));
        }

        return _listParams;
    }

    /*
     * 明细表数据
     */
    public List<ParamsForWebSoap> setItemsParams(ReceiptItem item) {

        // Builds 14 entries, starting with SizeFieldName. If GroupID is set and is not "0", the
        // item's own SizeFieldName is required, and a null or empty value makes the method return
        // null with none of the item's fields sent. Otherwise the name is fixed to "Qua". Example:
        // GroupID "0" gives SizeFieldName "Qua"; GroupID "G1" with an empty size field name gives
        // null.
        List<ParamsForWebSoap> _list = new ArrayList<ParamsForWebSoap>();
        // This first object is created before the branch and serves only the SizeFieldName entry;
        // every later entry gets a new object.
        ParamsForWebSoap paramsForWebSoap = new ParamsForWebSoap();

        String groupID = item.getGroupID();

        if (groupID != null && !"".equals(groupID) && !"0".equals(groupID)) {

            String sizeFieldName = item.getSizeFieldName();

            if (sizeFieldName != null && !"".equals(sizeFieldName)) {
                paramsForWebSoap.setName("SizeFieldName");
                paramsForWebSoap.setValue(sizeFieldName);
                _list.add(paramsForWebSoap);
            } else {
                return null;
            }

        } else {

            paramsForWebSoap.setName("SizeFieldName");
            paramsForWebSoap.setValue("Qua");
            _list.add(paramsForWebSoap);
        }

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("ColorID");
        paramsForWebSoap.setValue(item.getColorID());
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("GroupID");
        // Sent as the raw item value, so a null or "0" group goes out unchanged.
        paramsForWebSoap.setValue(item.getGroupID());
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("ItemsID");
        paramsForWebSoap.setValue(item.getItemsID());
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("SalePrice");
        paramsForWebSoap.setValue(FormatMoney.formatePriceBySysValue(item.getSalePrice(), mContext));
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("SaleAmo");
        // The item's Amo is sent under the name SaleAmo, matching the header entry of the same
        // name.
        paramsForWebSoap.setValue(FormatMoney.formateAmoBySysValue(item.getAmo(), mContext));
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("DtbSheetID");
        // Taken from the header rather than the item, so every item list carries the same delivery
        // sheet number.
        paramsForWebSoap.setValue(sheet.getDtbSheetID());
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("PQua");
        // PQua, MQua, Qua and SQua all use the quantity format; SPrice and SalePrice use the price
        // format; SAmo and SaleAmo use the amount format.
        paramsForWebSoap.setValue(FormatMoney.formateQuaBySysValue(item.getPQua(), mContext));
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("MQua");
        paramsForWebSoap.setValue(FormatMoney.formateQuaBySysValue(item.getMQua(), mContext));
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("Qua");
        paramsForWebSoap.setValue(FormatMoney.formateQuaBySysValue(item.getQua(), mContext));
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("SQua");
        paramsForWebSoap.setValue(FormatMoney.formateQuaBySysValue(item.getSQua(), mContext));
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("SPrice");
        paramsForWebSoap.setValue(FormatMoney.formatePriceBySysValue(item.getSPrice(), mContext));
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("SAmo");
        paramsForWebSoap.setValue(FormatMoney.formateAmoBySysValue(item.getSAmo(), mContext));
        _list.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("Remark");
        // Remark is sent raw and is the last entry of each item list.
        paramsForWebSoap.setValue(item.getRemark());
        _list.add(paramsForWebSoap);

        return _list;
    }

}
