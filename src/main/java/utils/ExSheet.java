/*
 * Carries one sales sheet record between an Android SQLite row and the rest of the app, with every
 * value held as a String. ToContentValues writes each stored field under a column key of the same
 * name, and the Cursor constructor reads the same columns back, so both lists must change together
 * when a field is added. The four discount and score-exchange return values are read inside a try
 * block and fall back to defaults if that fails. isPaid turns the raw isPaid flag into a boolean,
 * and the class is Serializable so whole sheets can go through Java serialization.
 */
package utils;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

// DAO表
public class ExSheet implements Serializable {
	//企业ID
	private String EnterpriseID;
	//用户ID
	private String UserID;
	//用户名称
	private String UserName;
	//开单员ID
	private String SignInID;
	//本地单据ID
	private String SheetID;
	//单据编号(回传后生产)
	private String SheetCode;
	//旧表单据ID
	private String SheetIDTemp;
	//操作时间
	private String OpTime;
	//操作员
	private String OpUserName;
	//单据日期
	private String SheetDate;
	//门店
	private String ShopID;
	//门店名称
	private String ShopName;
	//营业员
	private String SalesManID;
	//营业员名称
	private String SalesManName;
	//VIP
	private String VipID;
	//VIP名称
	private String VipName;
	//红蓝单标志
	private String RedBlue;
	//审核标志
	private String AccState;
	
	//数量
	private String Qua;
	//金额
	private String Amo;
	//折扣
	private String Discount;
	//折扣金额
	private String DiscountAmo;
	//积分
	private String Score;
	//累计积分
	private String TotalScore;
	//备注
	private String Remark;

	//券号，扫码获取的 卷ID
	private String BSN;
	//券ID,扫码获取的卷编号
	private String ItemsNo;
	//结算方式，结算方式id（ 现金类，ID：1 ，名称：现金，为结算方式）
	private String SettleID;
	//结算方式名
	private String SettleName;
	//原币金额
	private String OriAmo;
	//实收金额
	private String RecAmo;
	//找零金额
	private String ChgAmo;
	//外币汇率
	private String ForeignRate;
	//票据号
	private String BillNo;
	//是否已经支付了  （   0和null 未支付，1已支付。)
	private String isPaid;//支付单据的标识
	//储值卡 对应的 账号ID，只有单据已保存后才有，多种 帐号混合支付，一张小票对应一个 账户ID
	private String AllowID;
	
	
	/**
	 * ErrMsg, like Check, is neither put by ToContentValues nor read by the Cursor constructor, so
	 * it lives only on this object and is gone after a save and reload.
	 */
	public String getErrMsg() {
		return ErrMsg;
	}

	public void setErrMsg(String errMsg) {
		ErrMsg = errMsg;
	}

	//错误信息
	private String ErrMsg;
	
	/**返回，执行错误造成的数据**/
	private boolean Check;
	
	/**
	 * 返回，实收
	 * 当打折时返回
	 */
	private String RealAmo;
	
	/**
	 * 返回，积分兑换的金额
	 * 当积分兑换时返回
	 */
	private String ExchangeAmo; 
	
	/**
	 * 返回，积分兑换的积分数量
	 * 当积分兑换时返回
	 */
	private String ExchangeScore;
	
	/**
	 * 返回，积分兑换的规则
	 * 当积分兑换时返回
	 */
	private String RuleID;
	
	
	/**
	 * Returns the raw flag text; use isPaid() for the decision, which treats only the exact string
	 * "1" as paid.
	 */
	public String getIsPaid() {
		return isPaid;
	}

	/**
	 * Stored as given with no check; "1" marks paid, while "0", null or any other text reads as
	 * unpaid in isPaid().
	 */
	public void setIsPaid(String isPaid) {
		this.isPaid = isPaid;
	}

	public String getItemsNo() {
		return ItemsNo;
	}

	public void setItemsNo(String itemsNo) {
		ItemsNo = itemsNo;
	}

	public String getSettleID() {
		return SettleID;
	}

	public void setSettleID(String settleID) {
		SettleID = settleID;
	}

	public String getSettleName() {
		return SettleName;
	}

	public void setSettleName(String settleName) {
		SettleName = settleName;
	}

	public String getOriAmo() {
		return OriAmo;
	}

	public void setOriAmo(String oriAmo) {
		OriAmo = oriAmo;
	}

	public String getRecAmo() {
		return RecAmo;
	}

	public void setRecAmo(String recAmo) {
		RecAmo = recAmo;
	}

	public String getChgAmo() {
		return ChgAmo;
	}

	public void setChgAmo(String chgAmo) {
		ChgAmo = chgAmo;
	}

	public String getForeignRate() {
		return ForeignRate;
	}

	public void setForeignRate(String foreignRate) {
		ForeignRate = foreignRate;
	}

	public String getBillNo() {
		return BillNo;
	}

	public void setBillNo(String billNo) {
		BillNo = billNo;
	}

	

	public String getBSN() {
		return BSN;
	}

	public void setBSN(String bSN) {
		BSN = bSN;
	}

	

	public String getRuleID() {
		return RuleID;
	}

	public void setRuleID(String ruleID) {
		RuleID = ruleID;
	}

	
	/**
	 * Check is a primitive boolean, so it is false on a new sheet and on one built from a Cursor,
	 * since neither constructor sets it.
	 */
	public boolean isCheck() {
		return Check;
	}

	/**
	 * The Cursor constructor copies Amo into RealAmo when it cannot read the return columns, so a
	 * reloaded sheet may show RealAmo equal to Amo without any discount having been returned.
	 */
	public String getRealAmo() {
		return RealAmo;
	}

	public void setRealAmo(String realAmo) {
		RealAmo = realAmo;
	}

	public String getExchangeAmo() {
		return ExchangeAmo;
	}

	public void setExchangeAmo(String exchangeAmo) {
		ExchangeAmo = exchangeAmo;
	}

	public String getExchangeScore() {
		return ExchangeScore;
	}

	public void setExchangeScore(String exchangeScore) {
		ExchangeScore = exchangeScore;
	}

	/**
	 * Null until set, so a sheet that has only its local SheetID has no code here.
	 */
	public String getSheetCode() {
		return SheetCode;
	}

	public void setSheetCode(String sheetCode) {
		SheetCode = sheetCode;
	}

	public void setCheck(boolean check) {
		Check = check;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public String getDiscount() {
		return Discount;
	}

	public void setDiscount(String discount) {
		Discount = discount;
	}

	public String getScore() {
		return Score;
	}

	public void setScore(String score) {
		Score = score;
	}

	public String getTotalScore() {
		return TotalScore;
	}

	public void setTotalScore(String totalScore) {
		TotalScore = totalScore;
	}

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

	public String getSignInID() {
		return SignInID;
	}

	public void setSignInID(String signInID) {
		SignInID = signInID;
	}

	public String getSheetID() {
		return SheetID;
	}

	public void setSheetID(String sheetID) {
		SheetID = sheetID;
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

	public String getVipID() {
		return VipID;
	}

	public void setVipID(String vipID) {
		VipID = vipID;
	}

	public String getVipName() {
		return VipName;
	}

	public void setVipName(String vipName) {
		VipName = vipName;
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

	/**
	 * Amounts are kept as text, so any arithmetic must parse them; null means the value was never
	 * set or the column held SQL NULL.
	 */
	public String getAmo() {
		return Amo;
	}

	public void setAmo(String amo) {
		Amo = amo;
	}

	public String getDiscountAmo() {
		return DiscountAmo;
	}

	public void setDiscountAmo(String discountAmo) {
		DiscountAmo = discountAmo;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getSheetIDTemp() {
		return SheetIDTemp;
	}

	public void setSheetIDTemp(String sheetIDTemp) {
		SheetIDTemp = sheetIDTemp;
	}

	public String getAllowID() {
		return AllowID;
	}

	public void setAllowID(String allowID) {
		AllowID = allowID;
	}

	/**
	 * Builds a new map on each call with 40 keys, one for every field except ErrMsg and Check. A
	 * null field is put as a null value rather than left out, so an insert or update writes NULL
	 * into that column. Keys must match the table's column names and the names the Cursor
	 * constructor looks up.
	 */
	public ContentValues ToContentValues(){
		ContentValues values=new ContentValues();
    	values.put("EnterpriseID", getEnterpriseID());
    	values.put("UserID", getUserID());
    	values.put("UserName", getUserName());
    	values.put("SignInID", getSignInID());
    	values.put("SheetID", getSheetID());
    	values.put("SheetCode", getSheetCode());
    	values.put("SheetIDTemp", getSheetIDTemp());
    	values.put("OpTime", getOpTime());
    	values.put("OpUserName", getOpUserName());
    	values.put("SheetDate", getSheetDate());
    	values.put("ShopID", getShopID());
    	values.put("ShopName", getShopName());
    	values.put("SalesManID",getSalesManID());
    	values.put("SalesManName", getSalesManName());
    	values.put("VipID", getVipID());
    	values.put("VipName", getVipName());
    	values.put("RedBlue", getRedBlue());
    	values.put("AccState", getAccState());
    	values.put("Qua", getQua());
    	values.put("Amo", getAmo());
    	values.put("Discount", getDiscount());
    	values.put("DiscountAmo", getDiscountAmo());
    	values.put("Score", getScore());
    	values.put("TotalScore", getTotalScore());
    	values.put("Remark", getRemark());
    	// These four return values are written on every call, although the Cursor constructor
    	// treats them as optional when reading.
    	values.put("RealAmo", getRealAmo());
    	values.put("RuleID", getRuleID());
    	values.put("ExchangeScore", getExchangeScore());
    	values.put("ExchangeAmo", getExchangeAmo());
    	values.put("BSN", getBSN());
    	
    	values.put("ItemsNo", getItemsNo());
    	values.put("SettleID", getSettleID());
    	values.put("SettleName", getSettleName());
    	values.put("OriAmo", getOriAmo());
    	values.put("RecAmo", getRecAmo());
    	values.put("ChgAmo", getChgAmo());
    	values.put("ForeignRate", getForeignRate());
    	values.put("BillNo", getBillNo());
    	values.put("isPaid", getIsPaid());
    	values.put("AllowID", getAllowID());
		return values;
	}
	/**
	 * Leaves every field null and Check false; callers fill it through the setters before calling
	 * ToContentValues.
	 */
	public ExSheet(){}
	/**
	 * Reads the row the cursor currently points at, so the caller must have moved it onto a row
	 * first. Columns are looked up by name, so their order in the query does not matter, and a SQL
	 * NULL becomes a null field.
	 */
	public ExSheet(Cursor cursor){
		setEnterpriseID(cursor.getString(cursor.getColumnIndex("EnterpriseID")));
		setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
		setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
		setSignInID(cursor.getString(cursor.getColumnIndex("SignInID")));
		setSheetID(cursor.getString(cursor.getColumnIndex("SheetID")));
		setSheetCode(cursor.getString(cursor.getColumnIndex("SheetCode")));
		setSheetIDTemp(cursor.getString(cursor.getColumnIndex("SheetIDTemp")));
		setOpTime(cursor.getString(cursor.getColumnIndex("OpTime")));
		setOpUserName(cursor.getString(cursor.getColumnIndex("OpUserName")));
		setSheetDate(cursor.getString(cursor.getColumnIndex("SheetDate")));
		setShopID(cursor.getString(cursor.getColumnIndex("ShopID")));
		setShopName(cursor.getString(cursor.getColumnIndex("ShopName")));
		setSalesManID(cursor.getString(cursor.getColumnIndex("SalesManID")));
		setSalesManName(cursor.getString(cursor.getColumnIndex("SalesManName")));
		setVipID(cursor.getString(cursor.getColumnIndex("VipID")));
		setVipName(cursor.getString(cursor.getColumnIndex("VipName")));
		setRedBlue(cursor.getString(cursor.getColumnIndex("RedBlue")));
		setAccState(cursor.getString(cursor.getColumnIndex("AccState")));
		setQua(cursor.getString(cursor.getColumnIndex("Qua")));
		// Amo is read before the try block below because its fallback copies getAmo() into
		// RealAmo.
		setAmo(cursor.getString(cursor.getColumnIndex("Amo")));
		setDiscount(cursor.getString(cursor.getColumnIndex("Discount")));
		setDiscountAmo(cursor.getString(cursor.getColumnIndex("DiscountAmo")));
		setScore(cursor.getString(cursor.getColumnIndex("Score")));
		setTotalScore(cursor.getString(cursor.getColumnIndex("TotalScore")));
		setRemark(cursor.getString(cursor.getColumnIndex("Remark")));
    	setBSN(cursor.getString(cursor.getColumnIndex("BSN")));
    	
    	setItemsNo(cursor.getString(cursor.getColumnIndex("ItemsNo")));
    	setSettleID(cursor.getString(cursor.getColumnIndex("SettleID")));
    	setSettleName(cursor.getString(cursor.getColumnIndex("SettleName")));
    	setOriAmo(cursor.getString(cursor.getColumnIndex("OriAmo")));
    	setRecAmo(cursor.getString(cursor.getColumnIndex("RecAmo")));
    	setChgAmo(cursor.getString(cursor.getColumnIndex("ChgAmo")));
    	setForeignRate(cursor.getString(cursor.getColumnIndex("ForeignRate")));
    	setBillNo(cursor.getString(cursor.getColumnIndex("BillNo")));
    	setIsPaid(cursor.getString(cursor.getColumnIndex("isPaid")));
    	setAllowID(cursor.getString(cursor.getColumnIndex("AllowID")));
		// If any of the four reads throws, all four are reset, including ones already read: with
		// RealAmo read as "90" and RuleID then failing, RealAmo becomes the Amo value, say "100",
		// and the other three become empty strings.
		try {//可能出错的，放在try里面，避免强退
			setRealAmo(cursor.getString(cursor.getColumnIndex("RealAmo")));
			setRuleID(cursor.getString(cursor.getColumnIndex("RuleID")));
			setExchangeScore(cursor.getString(cursor.getColumnIndex("ExchangeScore")));
			setExchangeAmo(cursor.getString(cursor.getColumnIndex("ExchangeAmo")));
		} catch (Exception e) {
			setRealAmo(getAmo());
			setRuleID("");
			setExchangeScore("");
			setExchangeAmo("");
		}
    	
	}
	/**
	 * Only the exact text "1" counts as paid: null, "0", "" and "1.0" all return false. The
	 * literal is the receiver of equals, so a null flag does not throw.
	 */
	public boolean isPaid(){//是否已经付款了
		try {
			if ("1".equals(getIsPaid())) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
