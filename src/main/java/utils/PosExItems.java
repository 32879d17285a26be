/*
 * Holds one detail line of a sales sheet, stored as a row of the PosExItems table: product, units,
 * quantities, prices, discount, promotion, salesperson and size/color data, all kept as strings.
 * The setters that take a Context keep the money fields derived: setPQua and setMQua rebuild Qua
 * from the big-unit and middle-unit counts, setQua(String, Context) then recomputes Amo and
 * DiscountAmo, and setPrice(String, Context) recomputes DiscountAmo, Discount and Amo. The
 * one-argument setters only store the value. The Cursor constructor loads a row, ToContentValues
 * turns the item back into column values, and upDateContent writes them to the row with the same
 * ItemsNo and SheetID. RefPrice must already hold a number before a non-empty quantity goes
 * through those setters, or the recomputation throws.
 */
package utils;

import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForUpdate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 *
 * 订单表实体类
 *（子表）
 *
 */
public class PosExItems extends MdInputItem implements Serializable{
	
	/**
	 * Values stored in ItemsType; isSaleItem tests for the "0" of TYPE_SAL, so a gift line or a
	 * null type does not count as a sale.
	 */
	public interface ItemsType{
		String TYPE_SAL = "0";//销售
		String TYPE_GIFT = "1";//赠送
	}
	
	/**
	 * 	主键
	 */
	private String ID;
	/**
	 * 	单号
	 */
	private String SheetID;
	/**
	 * 	明细单号
	 */
	private String ItemsNo;
	/**
	 * 	销售（0）、赠送（1）
	 */
	private String ItemsType;
	/**
	 * 	商品ID
	 */
	private String ItemsID;
	/**
	 * 	商品名称
	 */
	private String ItemsName;
	/**
	 * 	条码
	 */
	private String BarCode;
	/**
	 * 	卖单位
	 */
	private String Unit;
	/**
	 * 	卖单位系数
	 */
	private String SmallRef;
	/**
	 * 	卖单位 小
	 */
	private String SmallPUnit;
	/**
	 * 	大单位比例
	 */
	private String Ref;
	/**
	 * 	大单位
	 */
	private String PUnit;
	/**
	 * 	大单位数量
	 */
	private String PQua;
	/**
	 * 	中单位数量
	 */
	private String MQua;
	/**
	 * Read from and written to the RealAmo column but never recomputed here, unlike Amo, so it
	 * keeps whatever value was last set.
	 */
	private String RealAmo;
	
	/**
	 * 是否是商品，为空时按"1"处理
	 */
	private String IsGoods;

	/**
	 * 	单价
	 */
	private String Price;
	/**
	 * 	数量Qua字段应该是自己算出来的（中单位数量和大单位数量  这个字段是对着数据库） 
	 */
	private String Qua;
	/**
	 * 	金额
	 */
	private String Amo;
	/**
	 * 	标准单价
	 */
	private String RefPrice;
	/**
	 * 	折扣率
	 */
	private String Discount;
	/**
	 * 	折扣金额
	 */
	private String DiscountAmo;
	/**
	 * 	营业员ID
	 */
	private String SalesManID;
	/**
	 * 	营业员
	 */
	private String SalesManName;
	/**
	 * 	是否促销（"1"为是）
	 */
	private String IsPro;
	/**
	 * 	促销类型
	 */
	private String ProType;
	/**
	 * 	促销单号
	 */
	private String ProCaseID;
	/**
	 * 	促销单名称
	 */
	private String ProName;
	
	/**
	 *是否是退货中的正向数据
	 *是的话为true
	 *默认为false;
	 */
	private boolean isProPdItem;
	/**
	 * 	备注
	 */
	private String Remark;
	/**
	 * Mapped to the column spelled groupID, the only lower-case column name used by the Cursor
	 * constructor and ToContentValues.
	 */
	private String groupID;
	/**
	 * 	规格ID
	 */
	private String SizeID;
	private String SizeName; //规格名称
	private String SizeFieldName; //自定义字段名称
	private String ColorID; //颜色Id
	private String ColorName; //颜色名称
	private String CountColor; //统一颜色
	/**
	 * ToContentValues writes UniqueCode, and the Cursor constructor reads it back.
	 */
	private String UniqueCode; //扫码唯一码(用于标记扫码唯一性)
	
	/**
	 * Kept in memory only: it is not read from the Cursor, not written by ToContentValues and,
	 * being a boolean, not carried over by copyItem.
	 */
	private boolean Checked ; //条码扫描后标记是否已经选择

	public boolean isChecked() {
		return Checked;
	}
	
	
	public void setChecked(boolean checked) {
		Checked = checked;
	}

	
	public String getIsGoods() {
		return IsGoods;
	}
	
	public void setIsGoods(String IsGoods) {
		this.IsGoods = IsGoods;
	}
	
	/**
	 * Treats a null or empty IsGoods as "1" and writes that back to the field, so getIsGoods
	 * returns "1" after this call; any value other than "1" gives false.
	 */
	public boolean isGoods() {
		if (TextUtils.isEmpty(IsGoods)) {
			IsGoods = "1";
		}
		return "1".equals(IsGoods);
	}
	
	public String getUniqueCode() {
		return UniqueCode;
	}


	public void setUniqueCode(String uniqueCode) {
		UniqueCode = uniqueCode;
	}


	@Override
	public String getCountColor() {
		return CountColor;
	}


	@Override
	public void setCountColor(String countColor) {
		CountColor = countColor;
	}


	public String getSizeID() {
		return SizeID;
	}


	public void setSizeID(String sizeID) {
		SizeID = sizeID;
	}


	public String getGroupID() {
		return groupID;
	}


	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}


	public String getSizeName() {
		return SizeName;
	}


	public void setSizeName(String sizeName) {
		SizeName = sizeName;
	}


	public String getSizeFileName() {
		return SizeFieldName;
	}


	public void setSizeFileName(String sizeFileName) {
		SizeFieldName = sizeFileName;
	}


	@Override
	public String getColorID() {
		return ColorID;
	}


	@Override
	public void setColorID(String colorID) {
		ColorID = colorID;
	}


	@Override
	public String getColorName() {
		return ColorName;
	}


	@Override
	public void setColorName(String colorName) {
		ColorName = colorName;
	}


	public String getRealAmo() {
		return RealAmo;
	}

	public void setRealAmo(String realAmo) {
		RealAmo = realAmo;
	}

	public String getItemsNo() {
		return ItemsNo;
	}

	public void setItemsNo(String itemsNo) {
		ItemsNo = itemsNo;
	}

	@Override
	public String getBarCode() {
		return BarCode;
	}

	@Override
	public void setBarCode(String barCode) {
		BarCode = barCode;
	}

	@Override
	public String getPQua() {
		return PQua;
	}

	/**公式：
	 * Qua = (PQua * 单位系数) +  MQua
	 * Amo = Qua * Price
	 * DiscountAmo = (Qua * RefPrice) * (1-Discount)
	 * */
	@Override
	public void setPQua(String pQua,Context context) {
		if(pQua != null && !pQua.equals("")){
			PQua = pQua;
		}else{
			PQua = "0";
		}
		String  mqua = "";
		if(getMQua() != null && !getMQua().equals("") && !getMQua().equals("null")){
			mqua = getMQua();
		}else{
			mqua = "0";
		}
		double tempQua = Double.parseDouble(FormatMoney.formateQuaBySysValue(Double.parseDouble(getPQua()), context)) * FormatMoney.Double(getRef()) + Double.parseDouble(FormatMoney.formateQuaBySysValue(Double.parseDouble(mqua), context));
		setQua(FormatMoney.formateQuaBySysValue(tempQua,context),context);
	}

	@Override
	public void setPQua(String pQua)
	{
		this.PQua = pQua;
	}

	@Override
	public String getMQua() {
		return MQua;
	}

	@Override
	public void setMQua(String mQua,Context context) {
		if(mQua != null && !mQua.equals("")){
			MQua = mQua;
		}else{
			MQua = "0";
		}
		String pqua = "";
		if(getPQua() != null && !getPQua().equals("") && !getPQua().equals("null")){
			pqua = getPQua();
		}else{
			pqua = "0";
		}
		double qua =Double.parseDouble(FormatMoney.formateQuaBySysValue(Double.parseDouble(pqua), context)) * FormatMoney.Double(getRef()) + Double.parseDouble(FormatMoney.formateQuaBySysValue(Double.parseDouble(getMQua()), context));
		setQua(FormatMoney.formateQuaBySysValue(qua,context),context);
	}

	@Override
	public void setMQua(String mQua) {
		this.MQua=mQua;
	}

	public String getRefPrice() {
		return RefPrice;
	}

	public void setRefPrice(String refPrice) {
		RefPrice = refPrice;
	}

	public String getDiscountAmo() {
		return DiscountAmo;
	}

	public void setDiscountAmo(String discountAmo) {
		DiscountAmo = discountAmo;
	}

	public String getSalesManID() {
		return SalesManID;
	}

	public void setSalesManID(String salesManID) {
		SalesManID = salesManID;
	}

	public String getSalesManName() {
		return SalesManName;
	}

	public void setSalesManName(String salesManName) {
		SalesManName = salesManName;
	}

	public String getIsPro() {
		return IsPro;
	}

	public void setIsPro(String isPro) {
		IsPro = isPro;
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

	public String getProName() {
		return ProName;
	}

	public void setProName(String proName) {
		ProName = proName;
	}

	public String getID() {
		return ID;
	}

	public void setID(String id)
	{
		this.ID = id;
	}
	
	public String getSheetID() {
		return SheetID;
	}

	public void setSheetID(String sheetID) {
		SheetID = sheetID;
	}

	@Override
	public String getItemsType() {
		return ItemsType;
	}

	/**
	 * 明细表为单(0)，为赠(1)
	 * @param itemsType
	 */
	@Override
	public void setItemsType(String itemsType) {
		ItemsType = itemsType;
	}

	@Override
	public String getItemsID() {
		return ItemsID;
	}

	@Override
	public void setItemsID(String itemsID) {
		ItemsID = itemsID;
	}

	@Override
	public String getItemsName() {
		return ItemsName;
	}

	@Override
	public void setItemsName(String itemsName) {
		ItemsName = itemsName;
	}

	@Override
	public String getUnit() {
		return Unit;
	}

	@Override
	public void setUnit(String unit) {
		Unit = unit;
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

	@Override
	public String getRef() {
		return Ref;
	}

	@Override
	public void setRef(String ref) {
		Ref = ref;
	}

	@Override
	public String getPUnit() {
		return PUnit;
	}

	@Override
	public void setPUnit(String pUnit) {
		PUnit = pUnit;
	}

	@Override
	public String getQua() {
		return Qua;
	}

	@Override
	public void setPrice(String price){
		this.Price=price;
	}

	/*设置数量并重算金额和折扣金额*/
	public void setQua(String qua,Context context) {
		Qua = qua;
		setAmo(context);
		if(null != Qua && !Qua.equals("")){
			setDiscountAmoIfQuaChange(context);
		}
	}

	public boolean isProPdItem()
	{
		return isProPdItem;
	}

	public void setProPdItem(boolean proPdItem)
	{
		isProPdItem = proPdItem;
	}

	/**
	 * Recomputes DiscountAmo from the current Qua. With a non-empty Price it is (RefPrice − Price)
	 * × Qua, otherwise Price × Qua, and the result is formatted by formateAmoBySysValue. A Price
	 * that changeStrToDouble cannot convert counts as 0. RefPrice goes through Double.parseDouble,
	 * so it must hold a number. Example: RefPrice 10, Price 8, Qua 3 gives (10 − 8) × 3 = 6.
	 */
	public void setDiscountAmoIfQuaChange(Context context){
		String qua = getQua();
		double price = 0;

		try {
			price = EntityDataUtil.changeStrToDouble(getPrice());
		} catch (Exception e) {
			price = 0;
			e.printStackTrace();
		}
		double tempQua = Double.parseDouble(FormatMoney.formateQuaBySysValue(qua, context));
		double refPrice = Double.parseDouble(getRefPrice());
		double discountAmount = 0;
		
		if(getPrice() != null && !getPrice().equals("")){
			discountAmount = (refPrice - price) * tempQua;
			DiscountAmo = FormatMoney.formateAmoBySysValue(discountAmount, context);
		}else {
			discountAmount = price * tempQua;
			DiscountAmo = FormatMoney.formateAmoBySysValue(discountAmount, context);
		}
	}

	@Override
	public String getPrice() {
		return Price;
	}

	/**
	 * Updates DiscountAmo and Discount from the new price first, then Amo only when Qua is
	 * non-null. Both discount values are taken from RefPrice as it stands at the time of this
	 * call.
	 */
	public void setPrice(String price,Context context) {
		Price = price;
		this.setDiscountAmo(context);
		this.setDiscount(context);
		if(this.getQua() != null){
			this.setAmo(context);
		}
	}

	/**
	 * Discount is the ratio Price / RefPrice, formatted by formateDiscountBySysValue, so "1" means
	 * the line is at the standard price. A RefPrice of 0, or any exception while converting, sets
	 * "1". Example: Price 8 and RefPrice 10 give 0.8.
	 */
	public void setDiscount(Context context) {
		try{
			
		double priceDouble = EntityDataUtil.changeStrToDouble(getPrice());
		double refPriceDouble = EntityDataUtil.changeStrToDouble(getRefPrice());
		if(refPriceDouble == 0){
			Discount = "1";
		}else{
			Discount = FormatMoney.formateDiscountBySysValue(priceDouble / refPriceDouble, context);
		}
		}catch(Exception e){
			Discount = "1";
			e.printStackTrace();
		}
	}

	/**
	 * With a non-empty, non-zero RefPrice, DiscountAmo becomes (RefPrice − Price) × Qua, and a
	 * null or empty Qua selects the per-unit difference RefPrice − Price instead. Otherwise
	 * DiscountAmo is "0". This matches the class formula (Qua × RefPrice) × (1 − Discount) once
	 * Discount = Price / RefPrice. Example: RefPrice 10, Price 8, Qua 3 gives 6, or 2 in the
	 * per-unit branch. Any exception is printed and leaves DiscountAmo unchanged.
	 */
	public void setDiscountAmo(Context context) {
		try{
			double BigPrice = EntityDataUtil.changeStrToDouble(getRefPrice());
			double SmallPrice = EntityDataUtil.changeStrToDouble(getPrice());
			if (getRefPrice() != null && BigPrice != 0 && !getRefPrice().equals("")) {
				double tempQua = 0;
				double discountAmount = 0;
				tempQua = Double.parseDouble(FormatMoney.formateQuaBySysValue(getQua(), context));
				if(getQua() != null && !getQua().equals("")){
					discountAmount = (BigPrice - SmallPrice) * tempQua;
					DiscountAmo = FormatMoney.formateAmoBySysValue(discountAmount, context);
				}else{
					discountAmount = (BigPrice - SmallPrice);
					DiscountAmo = FormatMoney.formateAmoBySysValue(discountAmount, context);
				}
			}else {
				DiscountAmo = "0";
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public String getAmo() {
		return Amo;
	}

	@Override
	public void setAmo(String amo) {
		this.Amo=amo;
	}

	/**公式：
	 * Qua = (PQua * 单位系数) +  MQua
	 * Amo = Qua * Price
	 * DiscountAmo = (Qua * RefPrice) * (1-Discount)
	 * */
	public void setAmo(Context context) {
		try{
			double price = EntityDataUtil.changeStrToDouble(getPrice());
			double tempQua = Double.parseDouble(FormatMoney.formateQuaBySysValue(getQua(), context));
			tempQua = Double.parseDouble(FormatMoney.formateAmoBySysValue(tempQua * price, context));
			Amo = FormatMoney.formateAmoBySysValue(tempQua, context);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public String getDiscount() {
		return Discount;
	}

	public void setDiscount(String discount) {
		Discount = discount;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}


	public PosExItems(){}

	/**
	 * Loads one PosExItems row. Ref and RefPrice are read before the quantities because setPQua
	 * and setMQua recompute Qua, Amo and DiscountAmo from them, and Price follows to refresh the
	 * discount values. The saved Qua, Amo, Discount and DiscountAmo columns are applied after
	 * those recomputing setters, so the object ends up holding the values stored in the row.
	 */
	public PosExItems(Cursor cursor,Context context){
		setID(cursor.getString(cursor.getColumnIndex("ID")));
		setSheetID(cursor.getString(cursor.getColumnIndex("SheetID")));
		setItemsNo(cursor.getString(cursor.getColumnIndex("ItemsNo")));
		setItemsType(cursor.getString(cursor.getColumnIndex("ItemsType")));
		setItemsID(cursor.getString(cursor.getColumnIndex("ItemsID")));
		setItemsName(cursor.getString(cursor.getColumnIndex("ItemsName")));
		setBarCode(cursor.getString(cursor.getColumnIndex("BarCode")));
		setUnit(cursor.getString(cursor.getColumnIndex("Unit")));
		setSmallRef(cursor.getString(cursor.getColumnIndex("SmallRef")));
		setSmallPUnit(cursor.getString(cursor.getColumnIndex("SmallPUnit")));
		setRef(cursor.getString(cursor.getColumnIndex("Ref")));
		setPUnit(cursor.getString(cursor.getColumnIndex("PUnit")));
		setRefPrice(cursor.getString(cursor.getColumnIndex("RefPrice")));
		setPQua(cursor.getString(cursor.getColumnIndex("PQua")), context);
		setMQua(cursor.getString(cursor.getColumnIndex("MQua")), context);
		setPrice(cursor.getString(cursor.getColumnIndex("Price")), context);
		setQua(cursor.getString(cursor.getColumnIndex("Qua")), context);
		setAmo(cursor.getString(cursor.getColumnIndex("Amo")));
		setRealAmo(cursor.getString(cursor.getColumnIndex("RealAmo")));
		setRefPrice(cursor.getString(cursor.getColumnIndex("RefPrice")));
		setDiscount(cursor.getString(cursor.getColumnIndex("Discount")));
		setDiscountAmo(cursor.getString(cursor.getColumnIndex("DiscountAmo")));
		setSalesManID(cursor.getString(cursor.getColumnIndex("SalesManID")));
		setSalesManName(cursor.getString(cursor.getColumnIndex("SalesManName")));
		setIsPro(cursor.getString(cursor.getColumnIndex("IsPro")));
		setProType(cursor.getString(cursor.getColumnIndex("ProType")));
		setProCaseID(cursor.getString(cursor.getColumnIndex("ProCaseID")));
		setProName(cursor.getString(cursor.getColumnIndex("ProName")));
		setRemark(cursor.getString(cursor.getColumnIndex("Remark")));
		setGroupID(cursor.getString(cursor.getColumnIndex("groupID")));
		setSizeID(cursor.getString(cursor.getColumnIndex("SizeID")));
		setSizeName(cursor.getString(cursor.getColumnIndex("SizeName")));
		setSizeFileName(cursor.getString(cursor.getColumnIndex("SizeFieldName")));
		setColorID(cursor.getString(cursor.getColumnIndex("ColorID")));
		setColorName(cursor.getString(cursor.getColumnIndex("ColorName")));
		setCountColor(cursor.getString(cursor.getColumnIndex("CountColor")));
		setUniqueCode(cursor.getString(cursor.getColumnIndex("UniqueCode")));
	}

	/**
	 * 获取PosExItems表对象字段和对应值
	 * @return 对象各个字段和对应值集合
	 */
	public ContentValues ToContentValues(){
		ContentValues values = new ContentValues();
		values.put("ID"  , getID());
		values.put("SheetID",getSheetID());
		values.put("ItemsNo",getItemsNo());
		values.put("ItemsType",getItemsType());
		values.put("ItemsID",getItemsID());
		values.put("ItemsName",getItemsName());
		values.put("BarCode",getBarCode());
		values.put("Unit",getUnit());
		values.put("SmallRef",getSmallRef());
		values.put("SmallPUnit",getSmallPUnit());
		values.put("Ref",getRef());
		values.put("PUnit",getPUnit());
		values.put("PQua",getPQua());
		values.put("MQua",getMQua());
		values.put("Qua",getQua());
		values.put("Price",getPrice());
		values.put("Amo",getAmo());
		values.put("RealAmo",getRealAmo());
		values.put("RefPrice",getRefPrice());
		values.put("Discount",getDiscount());
		values.put("DiscountAmo",getDiscountAmo());
		values.put("SalesManID",getSalesManID());
		values.put("SalesManName",getSalesManName());
		values.put("IsPro",getIsPro());
		values.put("ProType",getProType());
		values.put("ProCaseID",getProCaseID());
		values.put("ProName",getProName());
		values.put("Remark",getRemark());
		values.put("groupID",getGroupID());
		values.put("SizeID",getSizeID());
		values.put("SizeName",getSizeName());
		values.put("SizeFieldName",getSizeFileName());
		values.put("ColorID",getColorID());
		values.put("ColorName",getColorName());
		values.put("CountColor",getCountColor());
		values.put("UniqueCode",getUniqueCode());
		return values;
	}

	/**
	 * 修改某一条PosExItems  将PosExItems传递过来  然后通过该类的ItemNO  SheetID匹配更新
	 * @return 是否更新成功
	 */
	public boolean upDateContent(Context context){
		boolean result = false;
		try{
			ParamsForUpdate orderParams = new ParamsForUpdate();
			orderParams.setUpdateTable("PosExItems");
			orderParams.setUpdateValues(ToContentValues());
			orderParams.setWhereClause("ItemsNo = ? AND SheetID = ?");
			orderParams.setWhereArgs(new String[]{getItemsNo(),getSheetID()});
			result = DataOperation.dataUpdate(orderParams, context);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Copies by reflection over the fields this class itself declares. Only fields whose type name
	 * ends in "String" are set, so the boolean flags stay false and fields inherited from
	 * MdInputItem are not copied. A null String field makes toString() throw; that is caught per
	 * field and printed, and the copy keeps null for it. A failure outside the loop is rethrown as
	 * a plain Exception with the same message.
	 */
	public PosExItems copyItem() throws Exception{
		try {
			PosExItems item = new PosExItems();
			Field field[] = getClass().getDeclaredFields();
			for (int i = 0; i < field.length; i++) {
					field[i].setAccessible(true);
					try {
						if(field[i].getType().toString().endsWith("String")){
							field[i].set(item, field[i].get(this).toString());
						}
					} catch (Exception e) {
						System.out.println(field[i].getName() + ":解析出错");
						e.printStackTrace();
					}
			}
			return item;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	@Override
	public void setQua(String qua) {
		this.Qua = qua;
	}

	/**
	 * True only when IsPro is "1"; null or any other value means the line is not a promotion line.
	 */
	public boolean isProPrItem() {
		return "1".equals(IsPro);
	}

	/**
	 * True only when ItemsType is "0" (ItemsType.TYPE_SAL).
	 */
	public boolean isSaleItem() {
		return "0".equals(ItemsType);
	}
	
}
