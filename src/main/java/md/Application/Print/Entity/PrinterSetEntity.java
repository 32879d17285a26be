/*
 * Represents one printer row of the PrinterSet table and also manages per-sheet-type print
 * switches and copy counts kept in the PrintOpenSet SharedPreferences file. A row is read from a
 * Cursor by the constructor and written through ChangeToContentValue, which feeds the
 * DataOperation insert and update calls; update, delete and isIPUsed all match rows by PrinterIP.
 * The static preference helpers turn a sheet type string into key names through two switch
 * methods, so the writer editPrintDataValue and the readers use the same keys. getSelectPrinter
 * treats the row whose IsSelected text equals "0" as the chosen printer.
 */
package md.Application.Print.Entity;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;
import Entity.ParamsForInsert;
import Entity.ParamsForQuery;
import Entity.ParamsForUpdate;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 打印机实体类     
 *
 */
public class PrinterSetEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String PrinterName;
	
	private String PrinterIP;
	
	private String PrinterPort;
	
	/**
	 * Kept as text; getSelectPrinter looks for the value "0" here to find the chosen printer.
	 */
	private String IsSelected;
	
	/**
	 * 打印机端口类型
	 */
	private int PortType;
	
	/**
	 * Preference keys for the on/off switch of each sheet type; the NUM_ keys below hold the
	 * matching copy counts.
	 */
	private static final String TYPE_SALEORDER = "isSaleOrderPrintOpen";
	private static final String TYPE_SALEBILL = "isSaleBillPrintOpen";
	private static final String TYPE_POSEXBILL = "isPosExBillPrintOpen";
	private static final String NUM_SALEORDER = "OrderPrintNum";
	private static final String NUM_SALEBILL = "printNum";
	private static final String NUM_POSEXBILL = "posExPrintNum";

	
	public PrinterSetEntity() {
		
	}
	
	/**
	 * Reads columns by name from the cursor's current row, so the caller must position the cursor
	 * first; if any read throws, the exception is printed and the fields not yet read stay unset,
	 * leaving a partly filled entity.
	 */
	public PrinterSetEntity(Cursor c){
		try {
			this.setIsSelected(c.getString(c.getColumnIndex("IsSelected")));
			this.setPrinterIP(c.getString(c.getColumnIndex("PrinterIP")));
			this.setPrinterName(c.getString(c.getColumnIndex("PrinterName")));
			this.setPrinterPort(c.getString(c.getColumnIndex("PrinterPort")));
			this.setPortType(c.getInt(c.getColumnIndex("PortType")));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getPrinterName() {
		return PrinterName;
	}

	public void setPrinterName(String printerName) {
		PrinterName = printerName;
	}

	public String getPrinterIP() {
		return PrinterIP;
	}

	public void setPrinterIP(String printerIP) {
		PrinterIP = printerIP;
	}

	public String getPrinterPort() {
		return PrinterPort;
	}

	public void setPrinterPort(String printerPort) {
		PrinterPort = printerPort;
	}

	public String getIsSelected() {
		return IsSelected;
	}

	public void setIsSelected(String isSelected) {
		IsSelected = isSelected;
	}

	public int getPortType() {
		return PortType;
	}

	public void setPortType(int portType) {
		PortType = portType;
	}
	
	/**
	 * 插入数据库
	 * @param contex
	 * @return
	 */
	public boolean DataBaseInsert(Context contex) throws Exception {
		try {
			ParamsForInsert PfIT = new ParamsForInsert();
			PfIT.setInsertTable("PrinterSet");
			PfIT.setInsertValues(this.ChangeToContentValue());
			PfIT.setNullColumnHack(null);
			boolean BooResult = DataOperation.dataInsert(PfIT, contex);
			return BooResult;
		} catch (Exception e) {
			// Only the original message is carried over, with a fixed suffix; the original
			// exception is not attached as the cause.
			throw new Exception(e.getMessage()+" /n Insert Failed");
		}
	}
	/**
	 * 更新数据库
	 * @param contex
	 * @return
	 */
	public boolean DataBaseUpdate(Context contex,String PrinterIP) throws Exception {
		// Matches the row by the IP passed in rather than this entity's own, so an IP can be
		// changed: the old IP selects the row and ChangeToContentValue writes the new one.
		try {
			ParamsForUpdate PfUT = new ParamsForUpdate();
			PfUT.setUpdateTable("PrinterSet");
			PfUT.setUpdateValues(this.ChangeToContentValue());
			PfUT.setWhereClause("PrinterIP = ?");
			PfUT.setWhereArgs(new String[] { PrinterIP});
			boolean BooResult = DataOperation.dataUpdate(PfUT, contex);
			return BooResult;
		} catch (Exception e) {
			throw new Exception(e.getMessage()+" /n Update Failed");
		}
	}
	
	public boolean DataBaseUpdate(Context contex) throws Exception {
		try {
			// Matches on this entity's current IP, so it only reaches the row whose IP is already
			// the same as this entity's.
			ParamsForUpdate PfUT = new ParamsForUpdate();
			PfUT.setUpdateTable("PrinterSet");
			PfUT.setUpdateValues(this.ChangeToContentValue());
			PfUT.setWhereClause("PrinterIP = ?");
			PfUT.setWhereArgs(new String[] { this.getPrinterIP() });
			boolean BooResult = DataOperation.dataUpdate(PfUT, contex);
			return BooResult;
		} catch (Exception e) {
			throw new Exception(e.getMessage()+" /n Update Failed");
		}
	}
	/**
	 * 判断是否已经添加过
	 * @param contex
	 * @return
	 */
	public boolean isIPUsed(Context contex) throws Exception {
		try {
			ParamsForQuery PfQT = new ParamsForQuery();
			PfQT.setTableName("PrinterSet");
			PfQT.setSelection("PrinterIP = ?");
			PfQT.setSelectionArgs(new String[] { this.getPrinterIP() });
			Cursor cursor = DataOperation.dataQuery(PfQT, contex);
			// True when at least one row has this IP; the cursor is closed on both branches.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.close();
				return true;
			}else {
				if (cursor != null) cursor.close();
				return false;
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage() +" /n Query Failed");
		}
	}
	
	public static List<PrinterSetEntity> DataBaseQueryAll(Context contex) throws Exception {
		try {
			ParamsForQuery PfQT = new ParamsForQuery();
			List<PrinterSetEntity> printers =null;
			PfQT.setTableName("PrinterSet");
			Cursor cursor = DataOperation.dataQuery(PfQT, contex);
			// An empty table yields null rather than an empty list, so callers must check for
			// null.
			if (cursor != null && cursor.getCount() > 0) {
				 printers = new ArrayList<PrinterSetEntity>();
				 // Starting before the first row, moveToNext visits every row once and builds one
				 // entity per row.
				 while (cursor.moveToNext()) {
					 printers.add(new PrinterSetEntity(cursor));
				}
				 cursor.close();
				 return printers;
			}else {
				if (cursor != null) cursor.close();
				return null;
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage()+" /n Query Failed");
		}
	}
	
	public boolean DataBaseDelete(Context contex) throws Exception {
		try {
			ParamsForDelete PfDT = new ParamsForDelete();
			PfDT.setDeleteTable("PrinterSet");
			// IP is the only match key, so every row with this IP is removed.
			PfDT.setWhereClause("PrinterIP = ?");
			PfDT.setWhereArgs(new String[] {this.getPrinterIP()});
			boolean BooResult = DataOperation.dataDelete(PfDT, contex);
			return BooResult;
		} catch (Exception e) {
			throw new Exception(e.getMessage()+" /n Delete Failed");
		}
	}
	/**
	 * 保存数据到 ContentValues 中
	 * @return
	 */
	public ContentValues ChangeToContentValue() {
		// PortType goes in as an int and the other columns as strings; an unset field is put as a
		// null value.
		ContentValues values = new ContentValues();
		values.put("PrinterName", this.getPrinterName());
		values.put("PrinterIP", this.getPrinterIP());
		values.put("PrinterPort", this.getPrinterPort());
		values.put("IsSelected", this.getIsSelected());
		values.put("PortType", this.getPortType());	
		return values;
	}
	
	/**
	 *@category 保存打印初始化form表的设置 
	 * @param isPrintSheet true : 打印表单
	 */
	public static void editSpfValue(boolean isPrintSheet, Context contex) {
		try {
			// Writes the single global isOpen flag, which is separate from the per-sheet-type keys
			// used by editPrintDataValue; commit saves synchronously.
			SharedPreferences sp = contex.getSharedPreferences("PrintOpenSet", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("isOpen", isPrintSheet);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *@category 获取保存的打印form表设置 
	 * @return true : 打印表单
	 */
	public static boolean isPrintOpen(Context contex) {
		// Stays false both when the key is absent and when reading fails.
		boolean isPrintSheet = false;
		try {
			SharedPreferences sp = contex.getSharedPreferences("PrintOpenSet", Context.MODE_PRIVATE);
			isPrintSheet = sp.getBoolean("isOpen", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isPrintSheet;
	}
	
	/**
	 * 
	 * @param contex
	 * @param sheetType 单据类型
	 * @return
	 */
	public static boolean isPrintOpen(Context contex, String sheetType) {
		boolean result = false;
		// A null sheetType makes the string switch in getKeyNameBySheetType throw
		// NullPointerException, which is caught here, so the result stays false.
		try {
			SharedPreferences sp = contex.getSharedPreferences("PrintOpenSet", Context.MODE_PRIVATE);
			result = sp.getBoolean(getKeyNameBySheetType(sheetType), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 根据单据类型返回 打印开关key
	 * @param sheetType
	 * @return
	 */
	private static String getKeyNameBySheetType(String sheetType) {
		String isOpenKey = "";
		// Example: "PosSheet" maps to isSaleBillPrintOpen; any type not listed falls to default
		// and keeps the initial key.
		switch (sheetType) {
		case "ExPosSheet":
			isOpenKey = TYPE_POSEXBILL;
			break;
		case "PosSheet":
			isOpenKey = TYPE_SALEBILL;
			break;
		case "EoSheet":
			isOpenKey = TYPE_SALEORDER;
			break;
		default:
			break;
		}
		return isOpenKey;
	}
	
	/**
	 *@category 获取保存的打印份数 
	 * @param sheetType 单据类型
	 */
	public static int getPrintNum(Context contex, String sheetType) {
		// Defaults to one copy when the key is absent or reading fails; for example "EoSheet"
		// reads the OrderPrintNum key.
		int printNum = 1;
		try {
			SharedPreferences sp = contex.getSharedPreferences("PrintOpenSet", Context.MODE_PRIVATE);
			printNum = sp.getInt(getNumKeyName(sheetType), 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return printNum;
	}
	
	private static String getNumKeyName(String sheetType) {
		String numKey = "";
		switch (sheetType) {
		case "ExPosSheet":
			numKey = NUM_POSEXBILL;
			break;
		case "PosSheet":
			numKey = NUM_SALEBILL;
			break;
		case "EoSheet":
			numKey = NUM_SALEORDER;
			break;
		default:
			break;
		}
		return numKey;
	}
	
	/**
	 *@category 保存打印初始化form表的设置 
	 * @param isPrintSheet true : 打印表单
	 */
	public static void editPrintDataValue(boolean isPrintSheet, int num, Context contex, String sheetType) {
		try {
			SharedPreferences sp = contex.getSharedPreferences("PrintOpenSet", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			// Both keys come from the same sheet type, so one sheet's switch and copy count are
			// saved together in a single commit; a null sheetType throws inside the try and
			// nothing is saved.
			String isOpenKey = getKeyNameBySheetType(sheetType);
			String numKey = getNumKeyName(sheetType);
			
			edit.putBoolean(isOpenKey, isPrintSheet);
			edit.putInt(numKey, num);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询选中的打印机
	 * @param contex
	 * @return
	 */
	public static PrinterSetEntity getSelectPrinter(Context contex) throws Exception {
		try {
			ParamsForQuery PfQT = new ParamsForQuery();
			
			PfQT.setTableName("PrinterSet");
			PfQT.setSelection("IsSelected = ?");
			// If several rows match, only the first in cursor order is returned; null is returned
			// when none match.
			PfQT.setSelectionArgs(new String[] { "0" });
			Cursor cursor = DataOperation.dataQuery(PfQT, contex);
			if (cursor != null && cursor.getCount() > 0) {
				// Needed because the constructor reads the cursor's current row, which starts
				// before the first row.
				cursor.moveToFirst();
				PrinterSetEntity printer = new PrinterSetEntity(cursor);
				cursor.close();
				return printer;
			}else {
				if (cursor != null) cursor.close();
				return null;
			}
		} catch (Exception e) {
			// Unlike the other database methods, this one adds no suffix to the message.
			throw new Exception(e.getMessage());
		}
	}
	
}
