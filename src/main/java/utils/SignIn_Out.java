/*
 * Holds one salesperson's sign-in record together with sales totals for the same stretch, all as
 * Strings that start as null. Sign-in and sign-out each carry their own date, time, coordinates,
 * address and remark, set independently, so nothing here requires sign-out to follow sign-in or be
 * present at all. The ID and figure fields repeat the names used in SalesSummaryReport, letting
 * the same values be carried on either object. Getters return the stored value and setters
 * overwrite it without parsing, validation or cross-field arithmetic.
 */
package utils;

public class SignIn_Out {

	private String EnterpriseID;// 企业
	private String SignInID;// 签到号
	private String ShopID;// 门店ID
	private String UserID;// 业务员
	private String UserName;// 业务员名称
	/**
	 * Any string is accepted; no list of allowed states is checked, and setting sign-out values
	 * does not change it.
	 */
	private String SignInState; // 签到状态
	/**
	 * Date and time are kept as separate strings, so building one timestamp or ordering sign-in
	 * against sign-out is left to the caller.
	 */
	private String SignInDate;// 签到日期
	private String SignInTime;// 签到时间
	/**
	 * Coordinates are text with no range check: a latitude of "123" is stored and returned
	 * unchanged.
	 */
	private String SignInLongitude;// 签到定位经度
	private String SignInLatitude;// 签到定位纬度
	private String SignInGpsAddress;// 签到定位地址
	private String SignInRemark;// 签到备注
	/**
	 * Until their setters run, every sign-out field stays null, which is how a record with only
	 * sign-in data looks.
	 */
	private String SignOutDate;// 签退日期
	private String SignOutTime;// 签退时间
	private String SignOutLongitude;// 签退定位经度
	private String SignOutLatitude;// 签退定位纬度
	private String SignOutGpsAddress;// 签退定位地址
	private String SignOutRemark;// 签退备注

	/**
	 * Same four names as in SalesSummaryReport; each setter writes only its own field.
	 */
	private String BSheetID;
	private String BOrderID;
	private String LSheetID;
	private String LOrderID;

	/**
	 * These five share their names with SalesSummaryReport's figures and, like them, are never
	 * computed here.
	 */
	private String SheetCount;
	private String Qua;
	private String PTAmo;
	private String BackQua;
	private String BackAmo;
	/**
	 * RecAmo sits beside ChgAmo as a separate field; setting one leaves the other untouched.
	 */
	private String RecAmo;
	private String ChgAmo;// 收款额
	private String RealAmo;// 销售额
	private String DiscountAmo;// 优惠额
	/**
	 * No balance is derived: with PBalAmo "100" and LoadAmo "50" set, BalAmo keeps whatever its
	 * own setter last stored, or null.
	 */
	private String LoadAmo;// 应收额
	private String PBalAmo;// 原欠款额
	private String BalAmo;// 欠款余额
	/**
	 * No arithmetic runs across the amount fields: setting CashAmo "30" and OtherAmo "20" leaves
	 * ChgAmo as it was.
	 */
	private String CashAmo;// 现金
	private String OtherAmo;// 其他

	public String getEnterpriseID() {
		return EnterpriseID;
	}

	public void setEnterpriseID(String enterpriseID) {
		EnterpriseID = enterpriseID;
	}

	public String getSignInID() {
		return SignInID;
	}

	public void setSignInID(String signInID) {
		SignInID = signInID;
	}

	public String getShopID() {
		return ShopID;
	}

	public void setShopID(String shopID) {
		ShopID = shopID;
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

	public String getSignInState() {
		return SignInState;
	}

	public void setSignInState(String signInState) {
		SignInState = signInState;
	}

	public String getSignInDate() {
		return SignInDate;
	}

	public void setSignInDate(String signInDate) {
		SignInDate = signInDate;
	}

	public String getSignInTime() {
		return SignInTime;
	}

	public void setSignInTime(String signInTime) {
		SignInTime = signInTime;
	}

	public String getSignInLongitude() {
		return SignInLongitude;
	}

	public void setSignInLongitude(String signInLongitude) {
		SignInLongitude = signInLongitude;
	}

	public String getSignInLatitude() {
		return SignInLatitude;
	}

	public void setSignInLatitude(String signInLatitude) {
		SignInLatitude = signInLatitude;
	}

	public String getSignInGpsAddress() {
		return SignInGpsAddress;
	}

	public void setSignInGpsAddress(String signInGpsAddress) {
		SignInGpsAddress = signInGpsAddress;
	}

	public String getSignInRemark() {
		return SignInRemark;
	}

	public void setSignInRemark(String signInRemark) {
		SignInRemark = signInRemark;
	}

	public String getSignOutDate() {
		return SignOutDate;
	}

	public void setSignOutDate(String signOutDate) {
		SignOutDate = signOutDate;
	}

	public String getSignOutTime() {
		return SignOutTime;
	}

	public void setSignOutTime(String signOutTime) {
		SignOutTime = signOutTime;
	}

	public String getSignOutLongitude() {
		return SignOutLongitude;
	}

	public void setSignOutLongitude(String signOutLongitude) {
		SignOutLongitude = signOutLongitude;
	}

	public String getSignOutLatitude() {
		return SignOutLatitude;
	}

	public void setSignOutLatitude(String signOutLatitude) {
		SignOutLatitude = signOutLatitude;
	}

	public String getSignOutGpsAddress() {
		return SignOutGpsAddress;
	}

	public void setSignOutGpsAddress(String signOutGpsAddress) {
		SignOutGpsAddress = signOutGpsAddress;
	}

	public String getSignOutRemark() {
		return SignOutRemark;
	}

	public void setSignOutRemark(String signOutRemark) {
		SignOutRemark = signOutRemark;
	}

	public String getBSheetID() {
		return BSheetID;
	}

	public void setBSheetID(String bSheetID) {
		BSheetID = bSheetID;
	}

	public String getBOrderID() {
		return BOrderID;
	}

	public void setBOrderID(String bOrderID) {
		BOrderID = bOrderID;
	}

	public String getLSheetID() {
		return LSheetID;
	}

	public void setLSheetID(String lSheetID) {
		LSheetID = lSheetID;
	}

	public String getLOrderID() {
		return LOrderID;
	}

	public void setLOrderID(String lOrderID) {
		LOrderID = lOrderID;
	}

	public String getSheetCount() {
		return SheetCount;
	}

	public void setSheetCount(String sheetCount) {
		SheetCount = sheetCount;
	}

	public String getQua() {
		return Qua;
	}

	public void setQua(String qua) {
		Qua = qua;
	}

	public String getPTAmo() {
		return PTAmo;
	}

	public void setPTAmo(String pTAmo) {
		PTAmo = pTAmo;
	}

	public String getBackQua() {
		return BackQua;
	}

	public void setBackQua(String backQua) {
		BackQua = backQua;
	}

	public String getBackAmo() {
		return BackAmo;
	}

	public void setBackAmo(String backAmo) {
		BackAmo = backAmo;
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

	public String getRealAmo() {
		return RealAmo;
	}

	public void setRealAmo(String realAmo) {
		RealAmo = realAmo;
	}

	public String getDiscountAmo() {
		return DiscountAmo;
	}

	public void setDiscountAmo(String discountAmo) {
		DiscountAmo = discountAmo;
	}

	public String getLoadAmo() {
		return LoadAmo;
	}

	public void setLoadAmo(String loadAmo) {
		LoadAmo = loadAmo;
	}

	public String getPBalAmo() {
		return PBalAmo;
	}

	public void setPBalAmo(String pBalAmo) {
		PBalAmo = pBalAmo;
	}

	public String getBalAmo() {
		return BalAmo;
	}

	public void setBalAmo(String balAmo) {
		BalAmo = balAmo;
	}

	public String getCashAmo() {
		return CashAmo;
	}

	public void setCashAmo(String cashAmo) {
		CashAmo = cashAmo;
	}

	public String getOtherAmo() {
		return OtherAmo;
	}

	public void setOtherAmo(String otherAmo) {
		OtherAmo = otherAmo;
	}

}
