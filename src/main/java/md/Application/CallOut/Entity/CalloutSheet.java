/*
 * Holds one transfer-out sheet as string fields, built either empty or from a cursor row whose
 * column names match the field names. changeToRecipt copies the sheet into a ReceiptSheet, taking
 * the receiving side (target shop, operator, user) and the new dates from the current user and
 * clock. ChangeToContentValue maps the fields back to the same column names. dataBaseOperation
 * uses that mapping to store the sheet in a local CalloutSheet table keyed on SheetID, creating
 * the table first if it is absent and then updating or inserting.
 */
package md.Application.CallOut.Entity;

import Bussiness.DependentMethod;

import DataHelper.DataOperation;

import LanraVia.DataStLayer;

import Entity.ParamsForInsert;
import Entity.ParamsForQuery;
import Entity.ParamsForUpdate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;

import md.Application.GoodsReceipt.Entity.ReceiptSheet;

import utils.User;

public class CalloutSheet implements  Serializable{

	/**
	 * 货号
	 */
	private String BSN;

	/**
	 * 是否选择
	 */
	private boolean Check;

	public String getBSN() {
		return BSN;
	}
	public void setBSN(String bSN) {
		BSN = bSN;
	}
	public boolean isCheck() {
		return Check;
	}
	/**
	 * TAccState is neither read by the cursor constructor nor written by ChangeToContentValue, so
	 * it is set only through this setter or by changeToRecipt's caller before conversion.
	 */
	public String getTAccState() {
		return TAccState;
	}
	public void setTAccState(String tAccState) {
		TAccState = tAccState;
	}
	public void setCheck(boolean check) {
		Check = check;
	}

	/**
	 * Leaves every string field null and Check false until the setters fill them.
	 */
	public CalloutSheet(){

	}

	/**
	 * 接收方账务状态
	 */
	private String TAccState;
	private String EnterpriseID;
	private String UserID;
	private String UserName;
	private String OpTime;
	private String OpUserName;
	private String SheetID;
	private String SheetDate;
	private  String ShopID;
	private String ShopName;
	private String TShopID;
	private String TShopName;
	private String SEmpolyeeName;
	private String DtbSheetID;
	private String Qua;
	private String SaleAmo;
	private String Remark;
	private String RedBlue;
	private String AccState;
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
	public void setSEmpolyeeName(String sEmpolyeeName) {
		SEmpolyeeName = sEmpolyeeName;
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
	public void setRedBlue(String redBlue) {
		RedBlue = redBlue;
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
	public String getSaleAmo() {
		return SaleAmo;
	}
	public void setSaleAmo(String saleAmo) {
		SaleAmo = saleAmo;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}

	/**
	 * Reads each column by name, so the cursor must already be positioned on a row that has every
	 * one of these columns, BSN included. TAccState and Check are left at their defaults.
	 */
	public CalloutSheet(Cursor cursor) {
		this.setEnterpriseID(cursor.getString(cursor.getColumnIndex("EnterpriseID")));
		this.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
		this.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
		this.setOpTime(cursor.getString(cursor.getColumnIndex("OpTime")));
		this.setOpUserName(cursor.getString(cursor.getColumnIndex("OpUserName")));
		this.setSheetID(cursor.getString(cursor.getColumnIndex("SheetID")));
		this.setSheetDate(cursor.getString(cursor.getColumnIndex("SheetDate")));
		this.setShopID(cursor.getString(cursor.getColumnIndex("ShopID")));
		this.setShopName(cursor.getString(cursor.getColumnIndex("ShopName")));
		this.setTShopID(cursor.getString(cursor.getColumnIndex("TShopID")));
		this.setTShopName(cursor.getString(cursor.getColumnIndex("TShopName")));
		this.setSEmpolyeeName(cursor.getString(cursor.getColumnIndex("SEmpolyeeName")));
		this.setDtbSheetID(cursor.getString(cursor.getColumnIndex("DtbSheetID")));
		this.setQua(cursor.getString(cursor.getColumnIndex("Qua")));
		this.setRedBlue(cursor.getString(cursor.getColumnIndex("RedBlue")));
		this.setSaleAmo(cursor.getString(cursor.getColumnIndex("SaleAmo")));
		this.setAccState(cursor.getString(cursor.getColumnIndex("AccState")));
		this.setRemark(cursor.getString(cursor.getColumnIndex("Remark")));
		this.setBSN(cursor.getString(cursor.getColumnIndex("BSN")));
	}
	/**
	 * @Title: changeToRecipt
	 * @Description:变成对应的接收单
	 * @param context
	 * @return ReceiptSheet
	 */
	public ReceiptSheet changeToRecipt(Context context){
		// The receipt is the receiving side of this transfer: source shop, source employee,
		// quantities, amounts and sheet ID carry over, while the target shop, target employee,
		// user and operator all come from the logged-in user.
		User user=User.getUser(context);
		ReceiptSheet receiptSheet=new ReceiptSheet();
		receiptSheet.setEnterpriseID(this.getEnterpriseID());
		receiptSheet.setSheetID(this.getSheetID());
		// The receipt is dated today, and the transfer's own date is kept separately as
		// OutSheetDate.
		receiptSheet.setSheetDate(DependentMethod.getCurrentDate());
		receiptSheet.setOutSheetDate(this.getSheetDate());
		receiptSheet.setUserID(user.getUserID());
		receiptSheet.setUserName(user.getUserName());
		receiptSheet.setOpUserName(user.getUserName());
		receiptSheet.setOpTime(DependentMethod.getCurrentTime());
		receiptSheet.setShopID(this.getShopID());
		receiptSheet.setShopName(this.getShopName());
		receiptSheet.setTShopID(user.getBaseID());
		receiptSheet.setTShopName(user.getBaseName());
		receiptSheet.setSEmpolyeeName(this.getSEmpolyeeName());
		receiptSheet.setTEmpolyeeName(user.getUserName());
		receiptSheet.setDtbSheetID(this.getDtbSheetID());
		receiptSheet.setQua(this.getQua());
		receiptSheet.setRedBlue(this.getRedBlue());
		receiptSheet.setSaleAmo(this.getSaleAmo());
		receiptSheet.setAccState(this.getAccState());
		receiptSheet.setRemark(this.getRemark());
		receiptSheet.setTAccState(this.getTAccState());
		// The same SheetID is also stored as MovOutSheetID, which links the receipt back to this
		// transfer sheet.
		receiptSheet.setMovOutSheetID(this.getSheetID());
		receiptSheet.setBSN(this.getBSN());
		return receiptSheet;
	}
	/**
	 * @Title: ChangeToContentValue
	 * @Description:变成ContentValue,为了插入数据库
	 * @return ContentValues
	 */
	public ContentValues ChangeToContentValue(){
		// Keys match the names the cursor constructor reads, so a row written here can be read
		// back into a CalloutSheet; TAccState and Check are not stored.
		ContentValues values=new ContentValues();
		values.put("EnterpriseID", this.getEnterpriseID());
		values.put("UserID", this.getUserID());
		values.put("UserName", this.getUserName());
		values.put("OpTime", this.getOpTime());
		values.put("OpUserName", this.getOpUserName());
		values.put("SheetDate", this.getSheetDate());
		values.put("SheetID", this.getSheetID());
		values.put("ShopID", this.getShopID());
		values.put("ShopName", this.getShopName());
		values.put("TShopID", this.getTShopID());
		values.put("TShopName", this.getTShopName());
		values.put("SEmpolyeeName", this.getSEmpolyeeName());
		values.put("DtbSheetID", this.getDtbSheetID());
		values.put("Qua", this.getQua());
		values.put("AccState", this.getAccState());
		values.put("SaleAmo", this.getSaleAmo());
		values.put("RedBlue", this.getRedBlue());
		values.put("Remark", this.getRemark());
		values.put("BSN", this.getBSN());
		return values;

	}

	//数据操作
	public boolean dataBaseOperation(Context context)
	{
		CalloutSheet existingSheet=null;

		ParamsForQuery paramsForQuery=null;

		ParamsForUpdate paramsForUpdate=null;

		ParamsForInsert paramsForInsert=null;

		boolean IsSuccess=true;
		try
		{
			// Runs on every call and does nothing if the table exists. SheetID is the primary key,
			// so at most one stored row can match the lookup below.
			DataStLayer.getInstance(context).execSQL("CREATE TABLE IF NOT EXISTS CalloutSheet ( [_id]  [varchar] (80) ," +
					"  [EntID]  [varchar] (80) , " +
					"\t[DtbSheetID] [nvarchar] (80) , " +
					"\t[EnterpriseID] [nvarchar] (80)  , " +
					"\t[UserID] [nvarchar] (80)  , " +
					"\t[UserName] [nvarchar] (80)  , " +
					"\t[OpTime] [datetime] (80)  , " +
					"\t[OpUserName] [nvarchar] (80)  , " +
					"\t[SheetID] [nvarchar] (200)  PRIMARY KEY, " +
					"\t[SheetDate] [SmallDateTime] (80)  , " +
					"\t[ShopID] [nvarchar] (80),  " +
					"\t[ShopName] [nvarchar] (80)  , " +
					"\t[TShopID] [nvarchar] (80) , " +
					"\t[TShopName] [nvarchar] (80) , " +
					"\t[AccState] [tinyint] (80)  , " +
					"\t[SEmpolyeeName] [nvarchar] (80) , " +
					"\t[RedBlue] [nvarchar] (80) , " +
					"\t[BSN] [nvarchar] (200) , " +
					"\t[Qua] [money] (80)  , " +
					"\t[SaleAmo] [money] (80)  , " +
					"\t[Remark] [nvarchar] (800)  )");

			paramsForQuery=new ParamsForQuery();
			paramsForQuery.setTableName("CalloutSheet");
			paramsForQuery.setSelection("SheetID = ?");
			paramsForQuery.setSelectionArgs(new String []{this.getSheetID()});
			// Looks up a stored row with this sheet's SheetID; a null result means none exists and
			// the insert branch runs.
			existingSheet=(CalloutSheet)DataOperation.dataQuerySingle(paramsForQuery, context,CalloutSheet.class.getName());
			//已存在则更新，否则插入
			if(existingSheet!=null)
			{
				// Overwrites every mapped column of the matching row with this sheet's current
				// values, including SheetID itself, which is unchanged because it is the match
				// key.
				paramsForUpdate=new ParamsForUpdate();
				paramsForUpdate.setUpdateTable("CalloutSheet");
				paramsForUpdate.setUpdateValues(this.ChangeToContentValue());
				paramsForUpdate.setWhereClause("SheetID = ?");
				paramsForUpdate.setWhereArgs(new String []{existingSheet.getSheetID()});
				DataOperation.dataUpdate(paramsForUpdate, context);
				Log.i("数据更新调货表", "更新成功");
			}
			else
			{
				// A sheet not yet stored is inserted with all mapped columns; a null
				// nullColumnHack is passed through as is.
				paramsForInsert=new ParamsForInsert();
				paramsForInsert.setInsertTable("CalloutSheet");
				paramsForInsert.setInsertValues(this.ChangeToContentValue());
				paramsForInsert.setNullColumnHack(null);
				DataOperation.dataInsert(paramsForInsert, context);
				Log.i("数据插入调货表", "插入成功");
			}
		}catch(Exception e)
		{
			// Any exception from table creation, the lookup, the update or the insert is
			// swallowed, and the only sign of failure is the false return value; no rollback of a
			// partly finished step is attempted.
			IsSuccess=false;
		}
		return IsSuccess;

	}
}
