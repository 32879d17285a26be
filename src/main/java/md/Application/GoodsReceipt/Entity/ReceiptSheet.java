/*
 * Holds one goods-receipt sheet header as a flat record of string fields and maps it to and from a
 * "ReceiptSheet" table row, using the same column names in the cursor constructor and in
 * ChangeToContentValue. isExit and dataBaseUpdate both find that row by SheetID through
 * DataOperation, so SheetID must be set before either is called. refreshData recomputes the
 * header's Qua and SaleAmo totals from the "ReceiptSheetItems" rows that share this SheetID. It
 * changes only the in-memory fields, so a following dataBaseUpdate is what stores the new totals.
 */
package md.Application.GoodsReceipt.Entity;

import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForQuery;
import Entity.ParamsForUpdate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 *	收货单
 * @ClassName:ReceiptSheet
 *
 */
public class ReceiptSheet implements Serializable {

    private String EnterpriseID;
    private String UserID;
    private String UserName;
    private String OpTime;
    private String OpUserName;
    private String SheetDate;
    private String OutSheetDate;//收货单日期
    private String SheetID;
    private String ShopID;// 收货店编号
    private String ShopName;// 收货店名称
    private String TShopID;// 对应发货店编号
    private String TShopName;// 对应发货店名称
    private String SEmpolyeeName;// 发货人
    private String TEmpolyeeName;// 收货人
    private String DtbSheetID;// 发货单号
    /**
     * Kept as a string. refreshData overwrites it with String.valueOf of a double, so a total of 5
     * is stored as "5.0".
     */
    private String Qua;// 收货数量
    private String RedBlue;
    private String AccState;
    private String TAccState;
    /**
     * Like Qua, refreshData rewrites this with String.valueOf of a double sum of the item amounts.
     */
    private String SaleAmo;// 收货金钱
    private String Remark;// 备注
    private String MovOutSheetID;
    private String BSN;
    /**
     * Not read by the cursor constructor and not put by ChangeToContentValue, so it is never
     * persisted and is false on every sheet loaded from the table.
     */
    private boolean Check;//上传标示

    public String getBSN() {
        return BSN;
    }

    public void setBSN(String BSN) {
        this.BSN = BSN;
    }

    public String getOutSheetDate() {
        return OutSheetDate;
    }

    public void setOutSheetDate(String outSheetDate) {
        OutSheetDate = outSheetDate;
    }

    public String getMovOutSheetID() {
        return MovOutSheetID;
    }

    public void setMovOutSheetID(String movOutSheetID) {
        MovOutSheetID = movOutSheetID;
    }

    public String getTAccState() {
        return TAccState;
    }

    public void setTAccState(String TAccState) {
        this.TAccState = TAccState;
    }

    public boolean isCheck() {
        return Check;
    }

    public void setCheck(boolean check) {
        Check = check;
    }

    /**
     * Leaves every string field null and Check false; fields are filled through the setters.
     */
    public ReceiptSheet() {

    }

    /**
     * Reads the cursor's current row, so the cursor must already be positioned on a row. Every
     * listed column must be in the query's projection, because getColumnIndex returns -1 for a
     * missing name and getString(-1) then fails. Check is not loaded.
     */
    public ReceiptSheet(Cursor cursor) {
        setEnterpriseID(cursor.getString(cursor.getColumnIndex("EnterpriseID")));
        setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
        setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
        setOpTime(cursor.getString(cursor.getColumnIndex("OpTime")));
        setOpUserName(cursor.getString(cursor.getColumnIndex("OpUserName")));
        setSheetID(cursor.getString(cursor.getColumnIndex("SheetID")));
        setSheetDate(cursor.getString(cursor.getColumnIndex("SheetDate")));
        setOutSheetDate(cursor.getString(cursor.getColumnIndex("OutSheetDate")));
        setShopID(cursor.getString(cursor.getColumnIndex("ShopID")));
        setShopName(cursor.getString(cursor.getColumnIndex("ShopName")));
        setTShopID(cursor.getString(cursor.getColumnIndex("TShopID")));
        setTShopName(cursor.getString(cursor.getColumnIndex("TShopName")));
        setSEmpolyeeName(cursor.getString(cursor.getColumnIndex("SEmpolyeeName")));
        setTEmpolyeeName(cursor.getString(cursor.getColumnIndex("TEmpolyeeName")));
        setDtbSheetID(cursor.getString(cursor.getColumnIndex("DtbSheetID")));
        setQua(cursor.getString(cursor.getColumnIndex("Qua")));
        setRedBlue(cursor.getString(cursor.getColumnIndex("RedBlue")));
        setSaleAmo(cursor.getString(cursor.getColumnIndex("SaleAmo")));
        setAccState(cursor.getString(cursor.getColumnIndex("AccState")));
        setTAccState(cursor.getString(cursor.getColumnIndex("TAccState")));
        setRemark(cursor.getString(cursor.getColumnIndex("Remark")));
        setMovOutSheetID(cursor.getString(cursor.getColumnIndex("MovOutSheetID")));
        setBSN(cursor.getString(cursor.getColumnIndex("BSN")));
    }

    @SuppressWarnings("deprecation")
    public ContentValues ChangeToContentValue() {
        // Puts every persisted field under its column name, including SheetID, so an update by
        // SheetID writes the same key back. A null field is put as a null value and so clears that
        // column.
        ContentValues values = new ContentValues();
        values.put("EnterpriseID", getEnterpriseID());
        values.put("UserID", getUserID());
        values.put("UserName", getUserName());
        values.put("OpTime", getOpTime());
        values.put("OpUserName", getOpUserName());
        values.put("SheetDate", getSheetDate());
        values.put("OutSheetDate", getOutSheetDate());
        values.put("SheetID", getSheetID());
        values.put("ShopID", getShopID());
        values.put("ShopName", getShopName());
        values.put("TShopID", getTShopID());
        values.put("TShopName", getTShopName());
        values.put("SEmpolyeeName", getSEmpolyeeName());
        values.put("TEmpolyeeName", getTEmpolyeeName());
        values.put("DtbSheetID", getDtbSheetID());
        values.put("Qua", getQua());
        values.put("AccState", getAccState());
        values.put("TAccState", getTAccState());
        values.put("SaleAmo", getSaleAmo());
        values.put("RedBlue", getRedBlue());
        values.put("Remark", getRemark());
        values.put("MovOutSheetID", getMovOutSheetID());
        values.put("BSN", getBSN());
        return values;
    }

    /**
     * Returns whether a ReceiptSheet row with this SheetID exists. The result starts as true and
     * is kept if the query throws, so a failed lookup reports the sheet as existing.
     */
    public boolean isExit(Context mContext) {
        boolean isExit = true;
        try {
            ParamsForQuery paramsForQuery = new ParamsForQuery();// 查询参数对象
            paramsForQuery.setTableName("ReceiptSheet");// 表名
            paramsForQuery.setSelection("SheetID = ?");// 查询的字段
            paramsForQuery.setSelectionArgs(new String[]{getSheetID()});

            // DataOperation builds the result as an instance of the named class; a null return is
            // taken to mean no row matched.
            ReceiptSheet sheet = (ReceiptSheet) DataOperation.dataQuerySingle(paramsForQuery, mContext,
                    ReceiptSheet.class.getName());

            if (sheet == null) {
                isExit = false;
            } else {
                isExit = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isExit;
    }

    /**
     * Rewrites every persisted column of the rows whose SheetID equals this sheet's SheetID. Any
     * exception is printed and swallowed, so the caller gets no sign of failure.
     */
    public void dataBaseUpdate(Context mContext) {
        try {
            ParamsForUpdate paramsForUpdate = new ParamsForUpdate();
            paramsForUpdate.setUpdateTable("ReceiptSheet");
            paramsForUpdate.setUpdateValues(ChangeToContentValue());
            paramsForUpdate.setWhereClause(" SheetID = ?");
            paramsForUpdate.setWhereArgs(new String[]{getSheetID()});

            DataOperation.dataUpdate(paramsForUpdate, mContext);

            // Logged whenever dataUpdate returns without throwing, whatever it did.
            Log.i("数据更新调入ReceiptSheet表", "更新成功");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getEnterpriseID() {
        return EnterpriseID;
    }

    public void setEnterpriseID(String enterpriseID) {
        EnterpriseID = enterpriseID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getOpTime() {
        return OpTime;
    }

    public void setOpTime(String opTime) {
        OpTime = opTime;
    }

    public String getOpUserName() {
        return OpUserName;
    }

    public void setOpUserName(String opUserName) {
        OpUserName = opUserName;
    }

    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String sheetID) {
        SheetID = sheetID;
    }

    public String getSheetDate() {
        return SheetDate;
    }

    public void setSheetDate(String sheetDate) {
        SheetDate = sheetDate;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getTShopID() {
        return TShopID;
    }

    public void setTShopID(String tShopID) {
        TShopID = tShopID;
    }

    public String getTShopName() {
        return TShopName;
    }

    public void setTShopName(String tShopName) {
        TShopName = tShopName;
    }

    public String getSEmpolyeeName() {
        return SEmpolyeeName;
    }

    public void setSEmpolyeeName(String SEmpolyeeName) {
        this.SEmpolyeeName = SEmpolyeeName;
    }

    public String getTEmpolyeeName() {
        return TEmpolyeeName;
    }

    public void setTEmpolyeeName(String TEmpolyeeName) {
        this.TEmpolyeeName = TEmpolyeeName;
    }

    public String getDtbSheetID() {
        return DtbSheetID;
    }

    public void setDtbSheetID(String dtbSheetID) {
        DtbSheetID = dtbSheetID;
    }

    public String getRedBlue() {
        return RedBlue;
    }

    public void setRedBlue(String RedBlue) {
        this.RedBlue = RedBlue;
    }

    public String getAccState() {
        return AccState;
    }

    public void setAccState(String AccState) {
        this.AccState = AccState;
    }

    public String getQua() {
        return Qua;
    }

    public void setQua(String qua) {
        Qua = qua;
    }

    public String getSaleAmo() {
        return SaleAmo;
    }

    public void setSaleAmo(String saleAmo) {
        SaleAmo = saleAmo;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    /**
     * Sums Qua and Amo over the item rows that share this SheetID and stores the totals in Qua and
     * SaleAmo. With no items, or a null list, both become "0.0". If any value fails to parse (a
     * null Amo makes Double.parseDouble throw), the method exits before the two assignments and
     * the old totals stay. Example: items with Qua 2 and 3.5 and Amo "20" and "35.5" give Qua
     * "5.5" and SaleAmo "55.5", provided the formatters keep those digits.
     */
    public void refreshData(Context mContext) {
        try {

            ParamsForQuery paramsForQuery = new ParamsForQuery();// 查询参数对象
            paramsForQuery.setTableName("ReceiptSheetItems");// 表名
            paramsForQuery.setSelection("SheetID = ?");// 查询的字段
            paramsForQuery.setSelectionArgs(new String[]{getSheetID()});

            List<Object> objList = DataOperation.dataQuery(paramsForQuery, mContext,
                    ReceiptItem.class.getName());

            double quantity = 0.0d;
            double receiveMoney = 0.0d;

            if (objList != null) {
                Iterator<Object> iterator = objList.iterator();
                while (iterator.hasNext()) {

                    ReceiptItem item = (ReceiptItem) iterator.next();

                    // Each item quantity goes through the system quantity format before it is
                    // added. The amount is parsed exactly as stored and is only formatted once, as
                    // a total, below.
                    quantity += Double.parseDouble(FormatMoney.formateQuaBySysValue(item.getQua(), mContext));
                    receiveMoney += Double.parseDouble(item.getAmo());
                }
            }

            // The sums pass through the formatters again before they are stored. Repeated double
            // addition can leave drift such as 0.1 + 0.2 = 0.30000000000000004, and this step is
            // where the configured format is applied to it.
            quantity = Double.parseDouble(FormatMoney.formateQuaBySysValue(quantity, mContext));
            receiveMoney = Double.parseDouble(FormatMoney.formateAmoBySysValue(receiveMoney, mContext));

            Qua = String.valueOf(quantity);
            SaleAmo = String.valueOf(receiveMoney);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
