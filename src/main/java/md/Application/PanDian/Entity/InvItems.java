/*
 * Represents one counted goods line and stores it in local database tables through DataOperation
 * and DataStLayer. Quantities are three related text fields: PQua in big units, MQua in small
 * units, and Qua as the total. setPQua and setMQua keep Qua at PQua × Ref + MQua, and FormatQua
 * splits a total back apart. Instances are built from Goods or a Cursor and turned back into
 * ContentValues. They are then either merged by ItemsID into InvItems or inserted once per ItemsID
 * and SheetID into InvSheetItems.
 */
package md.Application.PanDian.Entity;

import Bussiness.FormatMoney;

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

import utils.Goods;

public class InvItems implements Serializable{

	private String ID;
	private String SheetID;
	private String ItemsID;
	private String ItemsName;
	private String BarCode;
	private String Unit;
	private String SmallRef;
	private String SmallPUnit;
	private String Ref;
	private String PUnit;
	private String PQua;
	private String Qua;
	private String MQua;
	private String Remark;

	/**
	 * An in-memory flag only; ChangeToContentValue does not write it.
	 */
	private boolean Checked;
	
	public boolean isChecked() {
		return Checked;
	}
	public void setChecked(boolean checked) {
		Checked = checked;
	}
	public InvItems()
	{
		
	};
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getSheetID() {
		return SheetID;
	}
	public void setSheetID(String sheetID) {
		SheetID = sheetID;
	}
	public String getItemsID() {
		return ItemsID;
	}
	public void setItemsID(String itemsID) {
		ItemsID = itemsID;
	}
	public String getItemsName() {
		return ItemsName;
	}
	public void setItemsName(String itemsName) {
		ItemsName = itemsName;
	}
	public String getBarCode() {
		return BarCode;
	}
	public void setBarCode(String barCode) {
		BarCode = barCode;
	}
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}
	public String getRef() {
		return Ref;
	}
	public void setRef(String ref) {
		Ref = ref;
	}
	public String getSmallRef() {
		return SmallRef;
	}
	public void setSmallRef(String smallRef) {
		SmallRef = smallRef;
	}
	public String getSmallPUnit() {
		return SmallPUnit;
	}
	public void setSmallPUnit(String smallPUnit) {
		SmallPUnit = smallPUnit;
	}
	public String getPUnit() {
		return PUnit;
	}
	public void setPUnit(String pUnit) {
		PUnit = pUnit;
	}
	public String getPQua() {
		return PQua;
	}

	/**
	 * Stores pQua, or "0" when it is null or empty. It then recomputes Qua from the new PQua, the
	 * current MQua (null, empty or "null" count as 0) and Ref, each formatted by
	 * FormatMoney.formateQuaBySysValue. Example with Ref "12": PQua "2" and MQua "5" give 2 × 12 +
	 * 5 = 29. Ref should be set before this is called, and a non-numeric pQua throws
	 * NumberFormatException.
	 */
	public void setPQua(String pQua,Context mContext) {
		
		if (pQua==null||pQua.equals(""))
		{
			PQua ="0";
		}
		else
		{
			PQua = pQua;
		}
		
		String M = "0";
		
		if (getMQua() == null ||getMQua().equals("")||getMQua().equals("null"))
		{
			M = "0";
		}
		else
		{
			M = getMQua();
		}
		
		 String Pqua = FormatMoney.formateQuaBySysValue(Double.parseDouble(getPQua()), mContext);
		 
		 double PQuaToDouble =Double.parseDouble(Pqua);
		 
		 double pquaToActualQua = PQuaToDouble * FormatMoney.Double(getRef());
		 
		  M = FormatMoney.formateQuaBySysValue(Double.parseDouble(M), mContext);
		 
		 double result = pquaToActualQua + Double.parseDouble(M);
		 
		 result = Double.parseDouble(FormatMoney.formateQuaBySysValue(result, mContext));
		 setQua(FormatMoney.formateQuaBySysValue(result, mContext));
		 
		
	}
	public String getMQua() {
		return MQua;
	}

	/**
	 * Mirror of setPQua: stores mQua or "0", reads the current PQua (null, empty or "null" as 0),
	 * and rewrites Qua = PQua × Ref + MQua. When both setters are called one after the other, Qua
	 * is correct after the second call, even though the first call may use a stale other half.
	 */
	public void setMQua(String mQua,Context mContext) {
		
		String Pqua = "0";
		if (mQua==null||mQua.equals(""))
		{
			MQua="0";
		}
		else
		{
			MQua = mQua;
		}
		if (getPQua() == null ||getPQua().equals("")||getPQua().equals("null"))
		{
									Pqua = "0";
		}
		else
		{
									Pqua = getPQua();
		}
		
		Pqua = FormatMoney.formateQuaBySysValue(Double.parseDouble(Pqua), mContext);
		double PQuaToDouble = Double.parseDouble(Pqua);
		
		double pquaToActualQua = PQuaToDouble * FormatMoney.Double(getRef());
		
		double result = pquaToActualQua + Double.parseDouble(FormatMoney.formateQuaBySysValue(Double.parseDouble(getMQua()), mContext));
		
		setQua(FormatMoney.formateQuaBySysValue(result, mContext));
	}
	
	
	
	
	public String getQua() {
		return Qua;
	}
	public void setQua(String qua) {
		Qua = qua;
	}
	
	/**
	 * Splits Qua back into PQua = whole part of qua / Ref and MQua = qua % Ref. This uses double arithmetic, so
	 * a Ref of 0 gives Infinity and NaN, and a null or non-numeric Ref or Qua throws.
	 */
	public void FormatQua(Context mContext)
	{
		// Example with Ref "12" and Qua "29": 29 % 12 = 5, so MQua is 5 and PQua is (29 - 5) / 12
		// = 2. setPQua and setMQua then rebuild Qua as 29.
		double qua = Double.parseDouble(FormatMoney.formateQuaBySysValue(getQua(), mContext));
		
		double PQua = (qua - qua % Double.parseDouble(getRef())) / Double.parseDouble(getRef());
		double MQua = qua % Double.parseDouble(getRef());
		
		setPQua(FormatMoney.formateQuaBySysValue(PQua, mContext),mContext);
		setMQua(FormatMoney.formateQuaBySysValue(MQua, mContext),mContext);
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	
	
	
	/**
	 * Copies goods master data, with ID "" and SheetID "0". PQua, MQua and Qua stay null until
	 * set, so ChangeToContentValue would write nulls for them.
	 */
	public InvItems(Goods data)
	{
		this.setBarCode(data.getBarCode());
		this.setID("");
		this.setRef(data.getRef());
		this.setItemsID(data.getItemsID());
		this.setItemsName(data.getItemsName());
		this.setPUnit(data.getPUnit());
		this.setRemark(data.getRemark());
		this.setSheetID("0");
		this.setSmallPUnit(data.getSmallPUnit());
		this.setSmallRef(data.getSmallRef());
		this.setUnit(data.getUnit());
		
	}
	
	
	/**
	 * 功能：游标转换为实体的方法
	 * */
	public InvItems(Cursor cursor,Context mContext)
	{
		// Ref is read before PQua and MQua because both of those setters compute Qua from it.
		// Every column named here must exist in the cursor, since getColumnIndex returns -1 for a
		// missing one.
		this.setItemsID(cursor.getString(cursor.getColumnIndex("ItemsID")));
		this.setItemsName(cursor.getString(cursor.getColumnIndex("ItemsName")));
		this.setBarCode(cursor.getString(cursor.getColumnIndex("BarCode")));
		this.setUnit(cursor.getString(cursor.getColumnIndex("Unit")));
		this.setSmallRef(cursor.getString(cursor.getColumnIndex("SmallRef")));
		this.setSmallPUnit(cursor.getString(cursor.getColumnIndex("SmallPUnit")));
		this.setRef(cursor.getString(cursor.getColumnIndex("Ref")));
		this.setPUnit(cursor.getString(cursor.getColumnIndex("PUnit")));
		this.setSheetID(cursor.getString(cursor.getColumnIndex("SheetID")));
		// setPQua runs while MQua is still null, so its Qua counts MQua as 0; setMQua on the next
		// line recomputes Qua with both parts.
		this.setPQua(cursor.getString(cursor.getColumnIndex("PQua")),mContext);
		this.setMQua(cursor.getString(cursor.getColumnIndex("MQua")),mContext);
		this.setID(cursor.getString(cursor.getColumnIndex("ID")));
		this.setRemark(cursor.getString(cursor.getColumnIndex("Remark")));
		
	}
	/**
	 * The keys match the column names of the InvItems table created in dataBaseOperation; Checked,
	 * _id and EntID are not written.
	 */
	public ContentValues ChangeToContentValue()
	{
		ContentValues values = new ContentValues();
		values.put("ItemsID",getItemsID());
		values.put("ItemsName",getItemsName());
		values.put("BarCode",getBarCode());
		values.put("Unit", getUnit());
		values.put("SmallRef", getSmallRef());
		values.put("SmallPUnit", getSmallPUnit());
		values.put("Ref", getRef());
		values.put("Remark", getRemark());
		values.put("ID",getID());
		values.put("MQua",getMQua());
		values.put("PQua",getPQua());
		values.put("Qua", getQua());
		values.put("SheetID",getSheetID());
		values.put("PUnit", getPUnit());
		return values;
	}
	
	/**
	 * Creates the InvItems table if needed, then looks up the row with this object's ItemsID,
	 * which is the primary key. If the row exists, its MQua and PQua are added to Obj's and the
	 * row is updated with Obj's values. Otherwise this object's own values are inserted. Any
	 * exception is printed and false is returned.
	 */
	public boolean dataBaseOperation(Context mContext,InvItems Obj)
	{
		boolean result = false;
		try {
			String CreateTable = "CREATE TABLE IF NOT EXISTS "
					+ "InvItems"
					+" ("
					+ "\t[_id] [varchar] (80) ,  [EntID]  [varchar] (80) ,  " //单据明细编号
					+ "[ID]\t[nvarchar](80) , " 
					+ "\t[SheetID] [nvarchar] (200) , " // 商品所属单据类别
					+ "\t[ItemsID] [nvarchar] (80)  primary key , " // 商品编号
					+ "\t[ItemsName] [nvarchar] (80) , " // 商品名称
					+ "\t[BarCode] [nvarchar] (80) , " //主条码
					+ "\t[Unit] [nvarchar] (80) , " // 小单位即销售单位
					+ "\t[SmallRef] [money] (80) , " // 小系数
					+ "\t[SmallPUnit] [nvarchar] (80) , " // 小包装单位
					+ "\t[Ref] [money] (80) , " //大系数
					+ "\t[PUnit] [nvarchar] (80) , " // 大包装单位
					+ "\t[PQua] [money] (80) , " // 大系数数量
					+ "\t[Qua] [money] (80) , " // 小系数数量即销售数量
					+ "\t[MQua] [money] (80) , " // 单位件数
					+ "\t[Remark] [nvarchar] (800) " // 商品备注货号
					+ ") ";
			DataStLayer.getInstance(mContext).execSQL(CreateTable);
			
			ParamsForQuery PQuery = new ParamsForQuery();
			PQuery.setTableName("InvItems");
			PQuery.setSelection("ItemsID = ?");
			
			PQuery.setSelectionArgs(new String[]{getItemsID()});
			InvItems TempInvItems = (InvItems) DataOperation.dataQuerySingle(PQuery, mContext, InvItems.class.getName());
			if (TempInvItems != null)
			{
				ParamsForUpdate PUpdate = new ParamsForUpdate();
				PUpdate.setUpdateTable("InvItems");
				// Example with Ref 10: stored MQua 3 and PQua 1, plus Obj MQua 2 and PQua 1, give
				// MQua 5, PQua 2 and Qua 2 × 10 + 5 = 25.
				double quar =  Double.parseDouble(TempInvItems.getMQua())+Double.parseDouble(Obj.getMQua());
				String _MQua = FormatMoney.formateQuaBySysValue(quar, mContext);
				
				
				quar =  Double.parseDouble(TempInvItems.getPQua())+Double.parseDouble(Obj.getPQua());
				String _PQua = FormatMoney.formateQuaBySysValue(quar, mContext);
				
				// MQua is set before PQua, so the final setPQua call computes Qua from both summed
				// values.
				Obj.setMQua(_MQua,mContext);
				Obj.setPQua(_PQua,mContext);
				
				PUpdate.setUpdateValues(Obj.ChangeToContentValue());
				PUpdate.setWhereClause("ItemsID = ?");
				PUpdate.setWhereArgs(new String[]{TempInvItems.getItemsID()});
				result = DataOperation.dataUpdate(PUpdate,mContext);
			}
			else
			{
								ParamsForInsert PInsert = new ParamsForInsert();
								PInsert.setInsertTable("InvItems");
								PInsert.setInsertValues(ChangeToContentValue());
								PInsert.setNullColumnHack(null);
								result = DataOperation.dataInsert(PInsert,mContext);
								Log.i("数据插入盘点物品表","插入成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Inserts into InvSheetItems only when dateBaseQuery finds no row with the same ItemsID and
	 * SheetID. It returns false both when such a row exists and when the insert throws. Unlike
	 * dataBaseOperation, it does not create the table first.
	 */
	public boolean dataBaseOperationForUnsend(Context context)
	{
		boolean result = false;
		try {
			if (!dateBaseQuery(context)) {
				ParamsForInsert PInsert = new ParamsForInsert();
				PInsert.setInsertTable("InvSheetItems");
				PInsert.setInsertValues(ChangeToContentValue());
				PInsert.setNullColumnHack(null);
				result = DataOperation.dataInsert(PInsert,context);
				Log.i("数据插入盘点物品表","插入成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 查询数据库是否存在
	 * @return
	 */
	private boolean dateBaseQuery(Context context)
	{
		// Returns true only when a matching row is found; any exception leaves it false.
		boolean result  =false;
		try {
			ParamsForQuery pQuery = new ParamsForQuery();
			pQuery.setTableName("InvSheetItems");
			// The argument order follows the placeholders in the selection: ItemsID first, then
			// SheetID.
			pQuery.setSelectionArgs(new String[]{getItemsID(),getSheetID()});
			pQuery.setSelection("ItemsID = ? AND SheetID = ?");
			InvItems	invItems = (InvItems) DataOperation.dataQuerySingle(pQuery, context, InvItems.class.getName());
			if (invItems != null) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}
}
