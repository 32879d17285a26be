/*
 * Holds one promotion plan and keeps three of its numbers in a local SQLite table named
 * PromotePlan. ChangeToContentValue packs Pr_UseSaleAmo, Pr_LimitUseSaleAmo and Pd_Discount,
 * dataBaseInsert writes them as a new row, and the Cursor constructor reads the same three columns
 * back. Every other field, such as the gift item, the goods ids, the dates and the used flags,
 * lives only on the object. Both database methods run CREATE TABLE IF NOT EXISTS first, so they
 * can be called before anything else has made the table.
 */
package md.Application.Entity;

import DataHelper.DataOperation;

import LanraVia.DataStLayer;

import Entity.ParamsForDelete;
import Entity.ParamsForInsert;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;

import utils.PosExItems;

public class PromotePlanEntity implements Serializable {
    private String Pd_GoodsID;

    public String getPd_GoodsID() {
        return Pd_GoodsID;
    }
    //商品条码列表---赠品
    public void setPd_GoodsID(String pd_GoodsID) {
        Pd_GoodsID = pd_GoodsID;
    }

    /**
     * The two sale amounts are doubles and the discount is an int; these three are the only fields
     * written to and read from the database.
     */
    private double Pr_UseSaleAmo;
    private double Pr_LimitUseSaleAmo;
    private int Pd_Discount;
    private String ProType;
    private String ProCaseID;

    public boolean isUsed() {
        return isUsed;
    }

    public void setUsed(boolean used) {
        isUsed = used;
    }
    /**
     * isUsed and isPdItemAdded are in-memory flags that start false and are never stored in the
     * table.
     */
    private boolean isUsed;
    public String getPr_IsAll() {
        return Pr_IsAll;
    }

    public void setPr_IsAll(String pr_IsAll) {
        Pr_IsAll = pr_IsAll;
    }
    public String getPr_GoodsID() {
        return Pr_GoodsID;
    }

    public void setPr_GoodsID(String pr_GoodsID) {
        Pr_GoodsID = pr_GoodsID;
    }

    public String getPr_NoGoodsID() {
        return Pr_NoGoodsID;
    }

    public void setPr_NoGoodsID(String pr_NoGoodsID) {
        Pr_NoGoodsID = pr_NoGoodsID;
    }

    public String getPd_GiftAmo() {
        return Pd_GiftAmo;
    }

    public void setPd_GiftAmo(String pd_GiftAmo) {
        Pd_GiftAmo = pd_GiftAmo;
    }

    public PosExItems getPdGoodItem() {
        return PdGoodItem;
    }
    //赠品商品实体
    public void setPdGoodItem(PosExItems pdGoodItem) {
        PdGoodItem = pdGoodItem;
    }
    //是否全部匹配
    private String Pr_IsAll;
    private String Pr_GoodsID;
    //不含特定商品
    private String Pr_NoGoodsID;
    //赠品数量
    private String Pd_GiftAmo;
    private PosExItems PdGoodItem;

    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String sheetID) {
        SheetID = sheetID;
    }
    private String SheetID;

    public boolean isPdItemAdded() {
        return isPdItemAdded;
    }

    public void setPdItemAdded(boolean pdItemAdded) {
        isPdItemAdded = pdItemAdded;
    }

    private boolean isPdItemAdded;

    public String getProName() {
        return ProName;
    }

    public void setProName(String proName) {
        ProName = proName;
    }

    private String ProName;

    public String getPt_BeginDate() {
        return Pt_BeginDate;
    }

    public void setPt_BeginDate(String pt_BeginDate) {
        Pt_BeginDate = pt_BeginDate;
    }

    public String getPt_EndDate() {
        return Pt_EndDate;
    }

    public void setPt_EndDate(String pt_EndDate) {
        Pt_EndDate = pt_EndDate;
    }

    private String Pt_BeginDate;
    private String Pt_EndDate;
    /**
     * Leaves every field at its default: null strings, false flags and zero amounts.
     */
    public PromotePlanEntity(){

    }
    public double getPr_UseSaleAmo() {
        return Pr_UseSaleAmo;
    }

    public void setPr_UseSaleAmo(double pr_UseSaleAmo) {
        Pr_UseSaleAmo = pr_UseSaleAmo;
    }




    public double getPr_LimitUseSaleAmo() {
        return Pr_LimitUseSaleAmo;
    }

    public void setPr_LimitUseSaleAmo(double pr_LimitUseSaleAmo) {
        Pr_LimitUseSaleAmo = pr_LimitUseSaleAmo;
    }




    public int getPd_Discount() {
        return Pd_Discount;
    }

    public void setPd_Discount(int pd_Discount) {
        Pd_Discount = pd_Discount;
    }


    public String getProType() {
        return ProType;
    }

    public void setProType(String proType) {
        ProType = proType;
    }



    public String getProCaseID() {
        return ProCaseID;
    }

    public void setProCaseID(String proCaseID) {
        ProCaseID = proCaseID;
    }

    /**
     * Only the three amounts are put; _id and EntID from the table definition get no value from
     * this class.
     */
    public ContentValues ChangeToContentValue()
    {

        ContentValues contentValue=new ContentValues();
        contentValue.put("Pr_UseSaleAmo", getPr_UseSaleAmo());
        contentValue.put("Pr_LimitUseSaleAmo", getPr_LimitUseSaleAmo());
        contentValue.put("Pd_Discount", getPd_Discount());

        return contentValue;
    }


    public boolean dataBaseInsert(Context context) {
        boolean flag = false;
        try {
            // Creating the table here makes the insert safe to call first on a fresh database. The
            // column list must stay in step with the keys ChangeToContentValue puts and with the
            // identical statement in dataBaseDelete.
            DataStLayer.getInstance(context).execSQL(
                    "CREATE TABLE IF NOT EXISTS PromotePlan ( [_id]  [varchar] (80) PRIMARY KEY, [EntID]  [varchar] (80) ,  [Pr_UseSaleAmo]  [money] (80) ,  [Pr_LimitUseSaleAmo]  [money](80),\t[Pd_Discount] [money] (80)  ) ");

            ParamsForInsert params = new ParamsForInsert();
            params.setInsertTable("PromotePlan");
            params.setInsertValues(ChangeToContentValue());
            // The content values always hold three keys, so they are never empty when the null
            // hack is passed as null.
            params.setNullColumnHack(null);
            flag = DataOperation.dataInsert(params,
                    context);

            Log.i("数据插入到调出车中", "插入成功");
            // Set from the return value of dataInsert, and any exception leaves flag false.
        } catch (Exception ex) {

        }
        return flag;
    }
    /**
     * Static, so it needs no plan instance. It also creates the table first, so the delete does
     * not fail on a missing table.
     */
    public static boolean dataBaseDelete(Context context) {
        boolean flag = false;
        try {
            DataStLayer.getInstance(context).execSQL(
                    "CREATE TABLE IF NOT EXISTS PromotePlan ( [_id]  [varchar] (80) PRIMARY KEY, [EntID]  [varchar] (80) ,  [Pr_UseSaleAmo]  [money] (80) ,  [Pr_LimitUseSaleAmo]  [money](80),\t[Pd_Discount] [money] (80)  ) ");

            ParamsForDelete params = new ParamsForDelete();
            params.setDeleteTable("PromotePlan");
            // No where clause or arguments are given, so this code does not restrict the delete to
            // any particular row.
            params.setWhereArgs(null);
            params.setWhereClause(null);
            flag = DataOperation.dataDelete(params,
                    context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * Reads the cursor's current row, so the caller must first move the cursor onto a row whose
     * result has all three columns. Pd_Discount is read as an int, matching the whole numbers
     * ChangeToContentValue writes for it. All other fields keep their defaults.
     */
    public PromotePlanEntity(Cursor c){
        setPd_Discount(c.getInt(c.getColumnIndex("Pd_Discount")));
        setPr_LimitUseSaleAmo(c.getDouble(c.getColumnIndex("Pr_LimitUseSaleAmo")));
        setPr_UseSaleAmo(c.getDouble(c.getColumnIndex("Pr_UseSaleAmo")));


    }


}
