/*
 * Builds fixed three-entry parameter lists for generic web service calls: a key value, a JSON
 * string and a database name, always in that order. addToList names the JSON entry
 * strConditionJson and turns a null database name into empty text. addToSetDate names it
 * strJsonData and fills a null or empty database name from the current Enterprise's ID.
 */
package NetInterface;

import Entity.ParamsForWebSoap;

import java.util.ArrayList;
import java.util.List;

import utils.Enterprise;

public class getWebDataMethods {
	/**
	 * 生成跟服务器交互使用到的键值系列
	 * （跟服务器交互时，方法一个参数是 String strKeyValue，
	 * 另一个参数是 String strConditionJson）
	 * @param TemStrKeyValue
	 * @param TemStrkeyJson
	 * @return
	 */
	public static List<ParamsForWebSoap>  addToList(String TemStrKeyValue ,String TemStrkeyJson ,String strDataBase){
    	List<ParamsForWebSoap> list = new ArrayList<ParamsForWebSoap>() ;
    	ParamsForWebSoap paramsForWebSoap = new ParamsForWebSoap() ;
    	paramsForWebSoap.setName("strKeyValue");
    	paramsForWebSoap.setValue(TemStrKeyValue);
    	list.add(paramsForWebSoap );
		
    	paramsForWebSoap = new ParamsForWebSoap() ;
    	paramsForWebSoap.setName("strConditionJson");
    	paramsForWebSoap.setValue(TemStrkeyJson);
    	list.add(paramsForWebSoap );
    	paramsForWebSoap = new ParamsForWebSoap() ;
    	paramsForWebSoap.setName("strDataBase");
		// Only null is replaced here; an empty name is kept, so both cases are sent as empty text.
		if(strDataBase==null){
			strDataBase ="";
		}
    	paramsForWebSoap.setValue(strDataBase);
    	list.add(paramsForWebSoap );
    	return list  ;
    }
	/**
	 * 生成跟服务器交互使用到的键值系列
	 * （跟服务器交互时，方法一个参数是 String strKeyValue，
	 * 另一个参数是 String strJsonData）
	 * @param TemStrKeyValue
	 * @param TemStrkeyJson
	 * @return
	 */
	public static List<ParamsForWebSoap>  addToSetDate(String TemStrKeyValue ,String TemStrkeyJson, String strDataBase){
    	List<ParamsForWebSoap> list = new ArrayList<ParamsForWebSoap>() ;
    	
    	ParamsForWebSoap paramsForWebSoap = new ParamsForWebSoap() ;
    	paramsForWebSoap.setName("strKeyValue");
    	paramsForWebSoap.setValue(TemStrKeyValue);
    	list.add(paramsForWebSoap );
		
    	paramsForWebSoap = new ParamsForWebSoap() ;
    	paramsForWebSoap.setName("strJsonData");
    	paramsForWebSoap.setValue(TemStrkeyJson);
    	list.add(paramsForWebSoap );
    	
    	paramsForWebSoap = new ParamsForWebSoap() ;
    	paramsForWebSoap.setName("strDataBase");
    	// Here both null and empty fall back to Enterprise.getEnterprise().getEnterpriseID(), so
    	// the value depends on that enterprise at call time; for example, passing "" sends the
    	// current enterprise ID rather than empty text.
    	if(strDataBase==null || strDataBase.equals("")){
    		strDataBase = Enterprise.getEnterprise().getEnterpriseID();
    	}
    	paramsForWebSoap.setValue(strDataBase);
    	list.add(paramsForWebSoap );
    	return list  ;
    }
}
