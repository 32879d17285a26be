/*
 * Carries the header fields of one sheet (enterprise, user, shop, employee, quantity, state,
 * remark and BSN) and maps them to and from a database row. The Cursor constructor reads a row by
 * column name, and ChangeToContentValue writes the same fifteen names back, so a sheet written
 * with one and read with the other keeps those fields. The Check flag sits outside both mappings
 * and exists only in the object.
 */
package md.Application.PanDian.Entity;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * All fields are String or boolean, so default Java serialization covers the whole object, Check
 * included, even though the database mapping leaves Check out.
 */
public class InvSheet implements Serializable {
    private String EnterpriseID;
    private String UserID;
    private String UserName;
    private String OpTime;
    private String OpUserName;
    private String SheetID;
    private String SheetDate;
    private String ShopID;
    private String ShopName;
    private String EmpolyeeID;
    private String EmpolyeeName;
    private String AccState;
    private String Qua;
    private String Remark;
    /**
     * Check is neither read by the Cursor constructor nor written by ChangeToContentValue, so it
     * falls back to false whenever a sheet is rebuilt from a stored row.
     */
    private boolean Check;

    private String BSN;

    public String getBSN() {
        return BSN;
    }

    public void setBSN(String BSN) {
        this.BSN = BSN;
    }

    public boolean isCheck() {
        return Check;
    }

    public void setCheck(boolean check) {
        Check = check;
    }

    public String getEnterpriseID() {
        return EnterpriseID;
    }

    public String getEmpolyeeID() {
        return EmpolyeeID;
    }

    public void setEmpolyeeID(String empolyeeID) {
        EmpolyeeID = empolyeeID;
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

    public String getEmpolyeeName() {
        return EmpolyeeName;
    }

    public void setEmpolyeeName(String empolyeeName) {
        EmpolyeeName = empolyeeName;
    }

    public String getAccState() {
        return AccState;
    }

    public void setAccState(String accState) {
        AccState = accState;
    }

    public String getQua() {
        return Qua;
    }

    public void setQua(String qua) {
        Qua = qua;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * The no-argument constructor leaves every String null and Check false; callers fill the
     * fields through the setters.
     */
    public InvSheet() {
    }

    /**
     * The cursor must already sit on a row and must contain all fifteen columns. getColumnIndex
     * returns -1 for a missing name, and reading column -1 fails rather than yielding null. A
     * column that holds SQL NULL gives a null field.
     */
    public InvSheet(Cursor cursor) {
        this.setEnterpriseID(cursor.getString(cursor.getColumnIndex("EnterpriseID")));
        this.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
        this.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
        this.setOpTime(cursor.getString(cursor.getColumnIndex("OpTime")));
        this.setOpUserName(cursor.getString(cursor.getColumnIndex("OpUserName")));
        this.setSheetID(cursor.getString(cursor.getColumnIndex("SheetID")));
        this.setSheetDate(cursor.getString(cursor.getColumnIndex("SheetDate")));
        this.setShopID(cursor.getString(cursor.getColumnIndex("ShopID")));
        this.setShopName(cursor.getString(cursor.getColumnIndex("ShopName")));
        // EmpolyeeName and EmpolyeeID keep this spelling here, in the keys below and in the web
        // parameter names, so renaming the column means renaming it in all three places.
        this.setEmpolyeeName(cursor.getString(cursor.getColumnIndex("EmpolyeeName")));
        this.setEmpolyeeID(cursor.getString(cursor.getColumnIndex("EmpolyeeID")));
        this.setQua(cursor.getString(cursor.getColumnIndex("Qua")));
        this.setAccState(cursor.getString(cursor.getColumnIndex("AccState")));
        this.setRemark(cursor.getString(cursor.getColumnIndex("Remark")));
        this.setBSN(cursor.getString(cursor.getColumnIndex("BSN")));
    }

    /**
     * Builds a fresh ContentValues keyed by the same fifteen column names the Cursor constructor
     * reads. Null fields are put as null, so an insert or update writes SQL NULL for them.
     */
    public ContentValues ChangeToContentValue()
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("EnterpriseID", getEnterpriseID());
        contentValues.put("UserID", getUserID());
        contentValues.put("UserName", getUserName());
        contentValues.put("OpTime", getOpTime());
        contentValues.put("OpUserName", getOpUserName());
        contentValues.put("SheetDate", getSheetDate());
        contentValues.put("SheetID", getSheetID());
        contentValues.put("ShopID", getShopID());
        contentValues.put("ShopName", getShopName());
        contentValues.put("EmpolyeeName", getEmpolyeeName());
        contentValues.put("EmpolyeeID", getEmpolyeeID());
        contentValues.put("Qua", getQua());
        contentValues.put("AccState", getAccState());
        contentValues.put("Remark", getRemark());
        contentValues.put("BSN", getBSN());
        return contentValues;
    }
}
