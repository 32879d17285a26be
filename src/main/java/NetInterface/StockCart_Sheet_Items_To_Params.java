/*
 * Builds web service parameter lists for a stock sheet and its items. setSheetParams uses
 * reflection to copy every field the sheet's class declares, except three excluded names, so a
 * field added to that class is sent without changes here. setItemsList maps each stored item
 * through setItemsParams into its own list. Item amounts, quantities and price pass through
 * FormatMoney with the stored Context.
 */
package NetInterface;

import Bussiness.FormatMoney;

import Entity.ParamsForWebSoap;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import utils.StockItems;
import utils.StockSheet;

public class StockCart_Sheet_Items_To_Params {
	private StockSheet sheet;
	private List<StockItems> list;
	private Context mContext ;
	
	
	public StockCart_Sheet_Items_To_Params(StockSheet sheet, List<StockItems> list, Context context) {
		super();
		this.sheet = sheet;
		this.list = list;
		mContext = context ;
	}

	/**
	 * 将表单数据转为webservice传递的参数对象集合
	 */
	public List<ParamsForWebSoap> setSheetParams(){
		List<ParamsForWebSoap> params = new ArrayList<ParamsForWebSoap>();
		//获取字段
		Field[] fs = sheet.getClass().getDeclaredFields();
		try {
			for(Field fd:fs){
				// These fields are skipped by name; renaming one of them in the sheet class would
				// make it start being sent.
				if("checked".equals(fd.getName()) /* 上传时忽略 */
				   || "TShopName".equals(fd.getName())//目标营业部
				   || "signCode".equals(fd.getName())//服务签收
				   ){
					continue ;
				}
				ParamsForWebSoap param = new ParamsForWebSoap();
				param.setName(fd.getName());
				// Required for private fields; without it fd.get throws IllegalAccessException.
				if(!fd.isAccessible()){fd.setAccessible(true);}
				// Concatenating with "" turns any field value into text, so a null field is sent
				// as the string "null".
				param.setValue(fd.get(sheet)+"");
				params.add(param);
			}
		} catch (IllegalAccessException e) {
			// Both reflection failures are rethrown as RuntimeException carrying only the original
			// message.
			throw new RuntimeException(e.getMessage());
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e.getMessage());
		}
		return params;
	}
	
	/**
	 * 把列表中表单子项数据数据转换为参数集合
	 */
	public  List<List<ParamsForWebSoap>> setItemsList(){
		// setItemsParams can return null, so an item that is grouped but has no size field name
		// leaves a null entry at that item's position in the outer list.
		List<List<ParamsForWebSoap>> params = new ArrayList<List<ParamsForWebSoap>>();
		for(StockItems item:list){
			params.add(setItemsParams(item));
		}
		return params;
	}
	
	/**
	 * 单个表单子项数据转换成参数
	 * @param item
	 */
	private List<ParamsForWebSoap> setItemsParams(StockItems item){
		List<ParamsForWebSoap> params = new ArrayList<ParamsForWebSoap>();
		
		ParamsForWebSoap param = null;
		String result ="";
		String groupId = item.getGroupID();
		//如果groupid为空,表示不为组合商品
		param = new ParamsForWebSoap();
		// A GroupID that is null, empty or "0" marks a plain item, whose SizeFieldName is the
		// literal "Qua". For example, GroupID "0" sends SizeFieldName=Qua, while GroupID "12" with
		// an empty size field name returns null and builds no list at all.
		if(groupId==null || "".equals(groupId) || "0".equals(groupId)){
			param.setName("SizeFieldName");
			param.setValue("Qua");
		}else{//否则为组合商品
			String sizeFieldName = item.getSizeFieldName();
			if(sizeFieldName == null || "".equals(sizeFieldName)){
				return null;
			}
			param.setName("SizeFieldName");
			param.setValue(sizeFieldName);
		}
		params.add(param);
		
		param = new ParamsForWebSoap();
		param.setName("Amo");
		// Item values go to FormatMoney unchanged, with no "0" default for null or empty text.
		result =FormatMoney.formateAmoBySysValue(item.getAmo(), mContext);
		param.setValue(result );
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("ItemsID");
		param.setValue(item.getItemsID());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("MQua");
		result = FormatMoney.formateQuaBySysValue(item.getMQua(), mContext);
		param.setValue(result);
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("PQua");
		result = FormatMoney.formateQuaBySysValue(item.getPQua(), mContext);
		param.setValue(result );
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("Price");
		result = FormatMoney.formatePriceBySysValue(item.getPrice(), mContext);
		param.setValue(result );
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("Qua");
		result =FormatMoney.formateQuaBySysValue(item.getQua(), mContext);
		param.setValue(result );
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("Remark");
		param.setValue(item.getRemark());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("SheetID");
		param.setValue(item.getSheetID());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("ShopID");
		param.setValue(item.getShopID());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("TShopID");
		param.setValue(item.getTShopID());
		params.add(param);
		
		param = new ParamsForWebSoap();
		param.setName("GroupID");
		param.setValue(item.getGroupID());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("ColorID");
		param.setValue(item.getColorID());
		params.add(param);
		return params;
	}
}
