/*
 * Turns a point-of-sale sheet, its line items and an optional promotion plan into ordered
 * name/value lists of ParamsForWebSoap for a web service call. The constructor only stores the
 * four inputs, and each public method reads them on its own, so the methods can be called in any
 * order and repeated. setSheetParams builds the header list. setItemsListParas maps every stored
 * item through setItemsParams into one list per item, and setPayItemsListParas wraps the
 * settlement fields in a single inner list. In the header and item lists, quantity, price, amount
 * and discount fields that are null or empty become "0" before a FormatMoney call with the stored
 * Context.
 */
package NetInterface;

import Bussiness.FormatMoney;

import Entity.ParamsForWebSoap;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import md.Application.Entity.PromotePlanEntity;

import utils.ExSheet;
import utils.PosExItems;

public class Pos_Sheet_Items_To_Params {
	private ExSheet sheet;
	private List<PosExItems> items;
	/**
	 * Context passed to each FormatMoney call made by the header and item converters.
	 */
	private Context mContext ;
	/**
	 * May be null; only setSheetParams reads it, to append the plan's name to Remark.
	 */
	private PromotePlanEntity promoteItem;
	
	/**
	 * Stores references only, so sheet and items are read when a set method runs, and changes made
	 * to them before a call show up in that call's output.
	 */
	public Pos_Sheet_Items_To_Params(ExSheet sheet, List<PosExItems> items, PromotePlanEntity promoteItem,Context context) {
		super();
		this.sheet = sheet;
		this.items = items;
		this.promoteItem = promoteItem;
		this.mContext = context ;
	}

	/**
	 * 将表单数据转为webservice传递的参数对象集合
	 */
	public List<ParamsForWebSoap> setSheetParams(){
		List<ParamsForWebSoap> params = new ArrayList<ParamsForWebSoap>();
		// A new ParamsForWebSoap is created for every field while the local variable is
		// reassigned; the list holds a reference to each added object, so reusing one instance
		// would leave every entry with the last name and value.
		ParamsForWebSoap param = new ParamsForWebSoap();
		param.setName("EnterpriseID");
		param.setValue(sheet.getEnterpriseID());
		
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("SignInID");
		param.setValue(sheet.getSignInID());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("UserID");
		param.setValue(sheet.getUserID());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("UserName");
		param.setValue(sheet.getUserName());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("OpUserName");
		param.setValue(sheet.getOpUserName());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("SheetDate");
		param.setValue(sheet.getSheetDate());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("ShopID");
		param.setValue(sheet.getShopID());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("ShopName");
		param.setValue(sheet.getShopName());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("SalesManID");
		param.setValue(sheet.getSalesManID());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("SalesManName");
		param.setValue(sheet.getSalesManName());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("VipID");
		param.setValue(sheet.getVipID());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("VipName");
		param.setValue(sheet.getVipName());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("RedBlue");
		param.setValue(sheet.getRedBlue());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("Qua");
		String qua = sheet.getQua();
		// A null or empty quantity becomes "0" before formatting, so a sheet with no Qua sends the
		// formatted form of "0" rather than passing null into FormatMoney.
		if(qua==null || "".equals(qua)) qua="0";
		param.setValue(FormatMoney.formateQuaBySysValue(qua, mContext));
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("Amo");
		// Amo, DiscountAmo, ExchangeAmo and RealAmo all use the amount formatter, while Discount
		// uses the discount formatter and Qua the quantity formatter.
		String amo = sheet.getAmo();
		if(amo==null || "".equals(amo)) amo="0";
		param.setValue(FormatMoney.formateAmoBySysValue(amo, mContext));
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("Discount");
		String discount = sheet.getDiscount();
		if(discount==null || "".equals(discount)) discount="0";
		param.setValue(FormatMoney.formateDiscountBySysValue(discount, mContext));
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("DiscountAmo");
		String discountAmo = sheet.getDiscountAmo();
		if(discountAmo==null || "".equals(discountAmo)) discountAmo="0";
		param.setValue(FormatMoney.formateAmoBySysValue(discountAmo, mContext)+"");
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("Score");
		String score = sheet.getScore();
		// Score is defaulted to "0" but sent without any FormatMoney step, as are TotalScore and
		// ExchangeScore.
		if(score==null || "".equals(score)) score="0";
		param.setValue(score);
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("TotalScore");
		String totalScore = sheet.getTotalScore();
		if(totalScore==null || "".equals(totalScore)) totalScore="0";
		param.setValue(totalScore);
		params.add(param);
		
		// With no promotion plan proName stays "", so Remark becomes the sheet remark plus one
		// trailing space; for example, remark "A" with plan name "P" gives "A P", and with no plan
		// it gives "A ".
		String proName = "";
		if(promoteItem!=null){
			proName=promoteItem.getProName();
		}
		param = new ParamsForWebSoap();
		param.setName("Remark");
		param.setValue(sheet.getRemark()+" "+proName);
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("SheetCode");
		// SheetCode, RuleID and BSN are sent exactly as the sheet returns them, with no default.
		param.setValue(sheet.getSheetCode());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("ExchangeAmo");
		String exchangeAmo = sheet.getExchangeAmo();
		if(exchangeAmo==null || "".equals(exchangeAmo)) exchangeAmo="0";
		param.setValue(FormatMoney.formateAmoBySysValue(exchangeAmo, mContext)+"");
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("RealAmo");
		String realAmo = sheet.getRealAmo();
		if(realAmo==null || "".equals(realAmo)) realAmo="0";
		param.setValue(FormatMoney.formateAmoBySysValue(realAmo, mContext)+"");
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("ExchangeScore");
		String exchangeScore = sheet.getExchangeScore();
		if(exchangeScore==null || "".equals(exchangeScore)) exchangeScore="0";
		param.setValue(exchangeScore);
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("RuleID");
		param.setValue(sheet.getRuleID());
		params.add(param);
		param = new ParamsForWebSoap();
		param.setName("BSN");
		param.setValue(sheet.getBSN());
		params.add(param);
		
		// TextUtils.isEmpty is true for null or zero-length text, so a missing AllowID is sent as
		// "0".
		String allowID = sheet.getAllowID();
		if(TextUtils.isEmpty(allowID)){
			allowID = "0";
		}
		param = new ParamsForWebSoap();
		param.setName("AllowID");
		param.setValue(allowID);
		params.add(param);
		
		return params;
	}
	
	/**
	 * 把列表中表单子项数据数据转换为参数集合
	 */
	public  List<List<ParamsForWebSoap>> setItemsListParas(){
		// Produces one inner list per item, in the same order as the items list; an empty items
		// list yields an empty outer list.
		List<List<ParamsForWebSoap>> params = new ArrayList<List<ParamsForWebSoap>>();
		for(PosExItems item:items){
			params.add(setItemsParams(item));
		}
		return params;
	}
	
	
	
	/**
	 * 支付 表单
	 */
	public List<List<ParamsForWebSoap>> setPayItemsListParas(){
		// Builds exactly one inner list from sheet-level settlement fields, so the outer list
		// always has size one. Unlike setSheetParams, these values get no "0" default and no
		// FormatMoney step, so Amo here is the raw sheet text.
		List<List<ParamsForWebSoap>> params = new ArrayList<List<ParamsForWebSoap>>();
		List<ParamsForWebSoap> payParams = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap item= new ParamsForWebSoap();
		item.setName("SettleID");
		item.setValue(sheet.getSettleID());
		payParams.add(item);
		item= new ParamsForWebSoap();
		item.setName("SettleName");
		item.setValue(sheet.getSettleName());
		payParams.add(item);
		item= new ParamsForWebSoap();
		item.setName("LogID");
		// LogID takes the sheet's SignInID, the same value setSheetParams sends under the name
		// SignInID.
		item.setValue(sheet.getSignInID());
		payParams.add(item);
		item= new ParamsForWebSoap();
		item.setName("ItemsNo");
		item.setValue(sheet.getItemsNo());
		payParams.add(item);
		item= new ParamsForWebSoap();
		item.setName("Amo");
		item.setValue(sheet.getAmo());
		payParams.add(item);
		item= new ParamsForWebSoap();
		item.setName("OriAmo");
		item.setValue(sheet.getOriAmo());
		payParams.add(item);
		item= new ParamsForWebSoap();
		item.setName("RecAmo");
		item.setValue(sheet.getRecAmo());
		payParams.add(item);
		item= new ParamsForWebSoap();
		item.setName("ChgAmo");
		item.setValue(sheet.getChgAmo());
		payParams.add(item);
		item= new ParamsForWebSoap();
		item.setName("ForeignRate");
		item.setValue(sheet.getForeignRate());
		payParams.add(item);
		item= new ParamsForWebSoap();
		item.setName("BillNo");
		item.setValue(sheet.getBillNo());
		payParams.add(item);
		params.add(payParams);
		return params;
	}
	
	
	/**
	 * 单个表单子项数据转换成参数
	 * @param item
	 */
	public List<ParamsForWebSoap> setItemsParams(PosExItems item){
		// Public, so a single item can be converted without the stored list; setItemsListParas
		// calls it once per stored item. There is no early return, so every call yields the same
		// 31 names in the same order.
		List<ParamsForWebSoap> params = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap param = new ParamsForWebSoap() ;
		param.setName("ItemsNo");
		param.setValue(item.getItemsNo());
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("ItemsType");
		param.setValue(item.getItemsType());
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("ItemsID");
		param.setValue(item.getItemsID());
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("ItemsName");
		param.setValue(item.getItemsName());
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("BarCode");
		param.setValue(item.getBarCode());
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("Unit");
		param.setValue(item.getUnit());
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("Ref");
		param.setValue(item.getRef());
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("PUnit");
		param.setValue(item.getPUnit());
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("PQua");
		String PQua = item.getPQua();
		if(PQua==null || "".equals(PQua)) PQua="0";
		// PQua, MQua and Qua all go through the quantity formatter after the "0" default.
		param.setValue(FormatMoney.formateQuaBySysValue(PQua, mContext));
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("MQua");
		String mQua = item.getMQua();
		if(mQua==null || "".equals(mQua)) mQua="0";
		param.setValue(FormatMoney.formateQuaBySysValue(mQua, mContext));
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("Qua");
		String qua = item.getQua();
		if(qua==null || "".equals(qua)) qua="0";
		param.setValue(FormatMoney.formateQuaBySysValue(qua, mContext));
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("Price");
		String price = item.getPrice();
		if(price==null || "".equals(price)) price="0";
		// Price and RefPrice use the price formatter, while Amo, DiscountAmo and RealAmo use the
		// amount formatter; each name must stay paired with its formatter.
		param.setValue(FormatMoney.formatePriceBySysValue(price, mContext));
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("Amo");
		String amo = item.getAmo();
		if(amo==null || "".equals(amo)) amo="0";
		param.setValue(FormatMoney.formateAmoBySysValue(amo, mContext));
		params.add(param);
		
		
		param = new ParamsForWebSoap() ;
		param.setName("RefPrice");
		String refPrice = item.getRefPrice();
		if(refPrice==null || "".equals(refPrice)) refPrice="0";
		param.setValue(FormatMoney.formatePriceBySysValue(refPrice, mContext));
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("Discount");
		String discount = item.getDiscount();
		if(discount == null || "".equals(discount)){ discount = "0";}
		param.setValue(FormatMoney.formateDiscountBySysValue(discount, mContext));
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("DiscountAmo");
		String discountAmo = item.getDiscountAmo();
		if(discountAmo==null || "".equals(discountAmo)) discountAmo="0";
		param.setValue(FormatMoney.formateAmoBySysValue(discountAmo, mContext));
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("SalesManID");
		param.setValue(item.getSalesManID());
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("SalesManName");
		param.setValue(item.getSalesManName());
		params.add(param);
		// This instance is created before the IsPro check and named afterwards; the order has no
		// effect because nothing reads it until it is added.
		param = new ParamsForWebSoap() ;
		
		// IsPro defaults to "0" when null or empty, while ProType, ProCaseID and ProName pass
		// through unchanged, null included.
		String isPro = item.getIsPro();
		if(TextUtils.isEmpty(isPro)){
			isPro = "0";
		}
		param.setName("IsPro");
		param.setValue(isPro);
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("ProType");
		param.setValue(item.getProType());
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("ProCaseID");
		param.setValue(item.getProCaseID());
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("ProName");
		param.setValue(item.getProName());
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("Remark");
		param.setValue(item.getRemark());
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("RealAmo");
		String realAmo = item.getRealAmo();
		if(realAmo==null || "".equals(realAmo)) realAmo="0";
		param.setValue(FormatMoney.formateAmoBySysValue(realAmo, mContext));
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("GroupID");
		param.setValue(item.getGroupID());
		params.add(param);
		
		param = new ParamsForWebSoap() ;
		param.setName("SizeName");
		param.setValue(item.getSizeName());
		params.add(param);
		param = new ParamsForWebSoap() ;
		param.setName("SizeFileName");
		param.setValue(item.getSizeFileName());
		params.add(param);
		
		// ColorID, SizeID and UniqueCode map null to "", and an empty value is already "", so
		// these three entries never carry null, unlike ColorName, SizeName or SizeFileName, which
		// are passed as returned.
		String colorID = item.getColorID();
		if(TextUtils.isEmpty(colorID)){colorID="";}
		param = new ParamsForWebSoap();
		param.setName("ColorID");
		param.setValue(colorID);
		params.add(param);
		
		param = new ParamsForWebSoap();
		param.setName("ColorName");
		param.setValue(item.getColorName());
		params.add(param);
		
		String sizeID = item.getSizeID();
		if(TextUtils.isEmpty(sizeID)){sizeID = "";}
		param = new ParamsForWebSoap();
		param.setName("SizeID");
		param.setValue(sizeID);
		params.add(param);
		
		String uniqueCode = item.getUniqueCode();
		if(TextUtils.isEmpty(uniqueCode)){uniqueCode = "";}
		param = new ParamsForWebSoap();
		param.setName("UniqueCode");
		param.setValue(uniqueCode);
		params.add(param);
		
		return params;
	}
}
