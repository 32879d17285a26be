/*
 * Fetches receipt layout items and sheet data for printing from a web service and builds printer
 * connection settings. Each fetch builds a small parameter list and turns it into a condition
 * string with MakeConditions. It then calls NetLayer with the enterprise ID and the "selectData"
 * method, unescapes the JSON reply and reads tables named table1 to table3. isPrintSheet checks
 * the stored switches before printing, and buildDeviceParams and getBLPrinterSet turn printer
 * settings into connection parameters.
 */
package md.Application.Print.utils;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Context;

import com.ellalin.print.bluetooth.entity.BluetoothDeviceMsg;
import com.ellalin.print.printer.constants.DeviceConstants;
import com.ellalin.print.printer.entity.PrintDeviceParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import md.Application.Print.Entity.PrintDataEntity;
import md.Application.Print.Entity.PrintEntity;
import md.Application.Print.Entity.PrinterSetEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.User;

/**
 * 类描述：打印数据获取
 */
public class PrintDataUtil {
	/**
	 * Created on the first getInstance call. The class has no fields, so every instance behaves
	 * the same.
	 */
	public static PrintDataUtil instance;
	public static PrintDataUtil getInstance(){
		if(instance==null){
			instance = new PrintDataUtil();
		}
		return instance;
	}
	
	public List<PrintEntity> getReceiptPrintModel(String keyID,int type) throws Exception{
		try {
			List<PrintEntity> receiptPrintModels = null;
			// type 1 queries by layout ID, and any other value queries by sheet type (see
			// setParamForItem).
			String str_conditions = MakeConditions.setForSetData(setParamForItem(keyID,type), null);
			String enterpriseID = Enterprise.getEnterprise().getEnterpriseID();
			String json = NetLayer.get_Service_ReturnStr(
					getWebDataMethods.addToList(EnumForWebKey.WebKeys.PosPrintLayoutItems_List_Select.toString(), str_conditions,enterpriseID), "selectData");
			json = Json2String.unescape(json);
			
			JsonStringToObject jo = new JsonStringToObject();
			JSONTokener jsonParser = new JSONTokener(json);
			// The reply must be a JSON object containing the array "table1". A JSON array or a
			// missing key throws, and the error is rethrown with its message only.
			JSONObject result = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = result.getJSONArray("table1");
			receiptPrintModels = jo.getListBeanFromJson(PrintEntity.class, null, jsonArray.toString());
			
			return receiptPrintModels;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * 函数描述：小票打印参数设置
	 * 参数：@param keyID 小票打印模板ID或 单据类型
	 * 参数：@param type 1--根据小票打印模板ID去获取  其他--根据单据类型去获取
	 * 参数：@return
	 * 返回值类型：List<ParamsForWebSoap>
	 */
	private List<ParamsForWebSoap> setParamForItem(String keyID,int type) {
		List<ParamsForWebSoap> params = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap paramsForWebSoap = new ParamsForWebSoap();
		// Always exactly one parameter: PageLayoutID when type is 1, otherwise RptName, both
		// carrying keyID.
		if(type == 1){
			paramsForWebSoap.setName("PageLayoutID");
			paramsForWebSoap.setValue(keyID);// 小票打印模板ID
		}else{
			paramsForWebSoap.setName("RptName");
			paramsForWebSoap.setValue(keyID);//单据类型
		}
		params.add(paramsForWebSoap);
		return params;
	}
	
	/**
	 * 函数描述：获取小票打印数据
	 * 参数：@param sheetType
	 * 参数：@param sheetID
	 * 参数：@param context
	 * 参数：@param needPrintCode 是否需要打印条形码
	 * 参数：@return
	 * 参数：@throws Exception 
	 * 返回值类型：ArrayList<PrintDataEntity>
	 */
	public ArrayList<PrintDataEntity> getPrintData(String sheetType,String sheetID,Context context,boolean needPrintCode)throws Exception{
		try {
			ArrayList<PrintDataEntity> printDatas=null; 
			List<ParamsForWebSoap> params =  setParamForSheet(sheetID,context);
			String conditions = MakeConditions.setForSetData(params, null);
			String enterpriseID = Enterprise.getEnterprise().getEnterpriseID();
			// An unknown sheetType gives an empty key name, which is still sent.
			String json =   NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(getKeyNameByType(sheetType), conditions,enterpriseID), 
					"selectData");
			json = Json2String.unescape(json);
			
			// table1 holds the sheet header, table2 its item rows and table3 the system values.
			List<HashMap<String, String>> mainSheet = Json2String.getMapDatas(json,
					"table1");
			List<HashMap<String, String>> mainItems = Json2String.getMapDatas(json,
					"table2");
			List<HashMap<String, String>> sysDatas = Json2String.getMapDatas(json,
					"table3");
			// Returns null unless there is a header and at least one item. Only the first header
			// row is used.
			if(mainSheet != null && mainSheet.size() > 0 && mainItems != null && mainItems.size() > 0){
				PrintDataEntity printDataEntity = new PrintDataEntity();
				printDatas = new ArrayList<PrintDataEntity>();
				printDataEntity.setSheetMapData(mainSheet.get(0));
				printDataEntity.setSheetItemMapDatas(mainItems);
				// table3 must have at least one row here. Otherwise get(0) throws and the whole
				// call fails.
				printDataEntity.setSysMapDatas(sysDatas.get(0));
				printDataEntity.setNeedPrintCode(needPrintCode);
				// The sheet ID is kept as the code text for the barcode printed when needPrintCode
				// is true.
				printDataEntity.setStrCode(sheetID);
				printDatas.add(printDataEntity);
			}
			return printDatas;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}	
	
	/**
	 * 函数描述：根据打印类型返回网络关键字
	 * 参数：@param sheetType
	 * 参数：@return
	 * 返回值类型：String
	 */
	private String getKeyNameByType(String sheetType) {
		String keyName = "";
		// A null sheetType throws on the switch. For example, "EoSheet" resolves to
		// "Eo_SheetPrintBySmallticket_Select".
		switch (sheetType) {
		case PrintConstants.PrintDataType.EO_SALE:
			keyName = PrintConstants.NetKeyNames.EO_SALE_DATA;
			break;
		case PrintConstants.PrintDataType.EX_SALE:
			keyName = PrintConstants.NetKeyNames.EX_SALE_DATA;
			break;
		case PrintConstants.PrintDataType.SALE:
			keyName = PrintConstants.NetKeyNames.SALE_DATA;
			break;
		default:
			break;
		}
		return keyName;
	}

	/**
	 * 函数描述：单据数据接口参数设置
	 * 参数：@return
	 * 返回值类型：List<ParamsForWebSoap>
	 */
	private List<ParamsForWebSoap> setParamForSheet(String sheetID,Context context) {
		List<ParamsForWebSoap> params = new ArrayList<ParamsForWebSoap>();
		
		ParamsForWebSoap sheetIDParam = new ParamsForWebSoap();
		sheetIDParam.setName("SheetID");
		sheetIDParam.setValue(sheetID);
		params.add(sheetIDParam);
		
		ParamsForWebSoap baseIDParam = new ParamsForWebSoap();
		baseIDParam.setName("BaseID");
		// The base ID comes from the user stored for this context and is sent next to SheetID.
		baseIDParam.setValue(User.getUser(context).getBaseID());
		params.add(baseIDParam);
		return params;
	}
	
	public boolean isPrintSheet(Context context,String printSheetType)throws Exception{
		boolean isPrintSheet = false;
		try {
			// Three checks in order: the global receipt switch, the switch for this sheet type,
			// then a selected printer. Any exception is printed and yields false.
			if(PrinterSetEntity.isPrintOpen(context)){
				if(PrinterSetEntity.isPrintOpen(context,printSheetType)){
					if(PrinterSetEntity.getSelectPrinter(context)!=null){
						isPrintSheet = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isPrintSheet;
	}
	
	public PrintDeviceParams buildDeviceParams(PrinterSetEntity printerSetEntity){
		PrintDeviceParams deviceParams = null;
		try {
			if(printerSetEntity!=null){
				PrintDeviceParams newParams = new PrintDeviceParams();
				newParams.setPortType(printerSetEntity.getPortType());
				newParams.setDeviceAddress(printerSetEntity.getPrinterIP());
				newParams.setDeviceName(printerSetEntity.getPrinterName());
				// A port that is not an integer throws here and is caught. newParams is assigned
				// only after every setter succeeds, so the caller gets a complete object or null.
				newParams.setPortNumber(Integer.parseInt(printerSetEntity.getPrinterPort()));
				deviceParams = newParams;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceParams;
	}
	/**蓝牙打印机*/
	public PrinterSetEntity getBLPrinterSet(BluetoothDeviceMsg bluetoothDevice){
		PrinterSetEntity printerSetEntity = null;
		try {
			printerSetEntity = new PrinterSetEntity();
			printerSetEntity.setPortType(DeviceConstants.PortType.PORT_BLUETOOTH);
			// Port "0000" parses to 0 in buildDeviceParams, so a Bluetooth setting gets through
			// that step. The device address goes into the IP field. A null device is caught and
			// null is returned.
			printerSetEntity.setPrinterPort("0000");
			printerSetEntity.setPrinterIP(bluetoothDevice.getAddress());
			printerSetEntity.setPrinterName(bluetoothDevice.getName());
		} catch (Exception e) {
			printerSetEntity = null;
			e.printStackTrace();
		}
		return printerSetEntity;
	}
	
}
