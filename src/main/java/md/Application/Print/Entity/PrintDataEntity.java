/*
 * Holds the data for one print job as a plain bean: a code string plus a flag saying whether it
 * should be printed, one key-value map of sheet header data, a list of maps with one map per
 * detail row, and a map of system environment values. It only stores and hands back these
 * references and does no checking.
 */
package md.Application.Print.Entity;

import java.util.HashMap;
import java.util.List;

public class PrintDataEntity {
	// 条码数据
	private String strCode;

	// 条码
	private boolean needPrintCode;		

	// 明细打印内容数据
	private List<HashMap<String, String>> sheetItemMapDatas;
	
	// 基本信息打印数据
	private HashMap<String, String> sheetMapData;
	
	// 系统环境
	private HashMap<String, String> sysMapDatas;
	
	public String getStrCode() {
		return strCode;
	}

	public void setStrCode(String strCode) {
		this.strCode = strCode;
	}
	
	/**
	 * The flag is false on a new instance until setNeedPrintCode is called.
	 */
	public boolean isNeedPrintCode() {
		return needPrintCode;
	}
	
	public void setNeedPrintCode(boolean needPrintCode) {
		this.needPrintCode = needPrintCode;
	}
	
	public HashMap<String, String> getSheetMapData() {
		return sheetMapData;
	}
	public void setSheetMapData(HashMap<String, String> sheetMapData) {
		this.sheetMapData = sheetMapData;
	}
	public List<HashMap<String, String>> getSheetItemMapDatas() {
		return sheetItemMapDatas;
	}
	public void setSheetItemMapDatas(List<HashMap<String, String>> sheetItemMapDatas) {
		this.sheetItemMapDatas = sheetItemMapDatas;
	}
	
	public HashMap<String, String> getSysMapDatas() {
		return sysMapDatas;
	}
	public void setSysMapDatas(HashMap<String, String> sysMapDatas) {
		this.sysMapDatas = sysMapDatas;
	}
	
	

}
