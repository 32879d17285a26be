/*
 * Holds one attendance record: who signed in, at which shop, the sign-in and sign-out dates, times
 * and addresses, and three sales figures. All values are strings with plain getters and setters,
 * and nothing checks one against another, for example that sign-out comes after sign-in.
 */
package utils;

public class RecordAttendance {
	
	private String SignInID;
	private String Name;
	private String Shop;
	/**
	 * Date and time are kept in separate strings for both sign-in and sign-out, and nothing here
	 * combines or compares them.
	 */
	private String InDate;
	private String InTime;
	private String OutDate;
	private String OutTime;
	/**
	 * Saleroom, GoodsCount and BillsCount are stored as given, with no numeric parsing.
	 */
	private String Saleroom;
	private String GoodsCount;
	private String BillsCount;

	/**
	 * 签到地址
	 */
	private String SignInAddress;

	public String getSignInAddress() {
		return SignInAddress;
	}

	public void setSignInAddress(String signInAddress) {
		SignInAddress = signInAddress;
	}

	/**
	 * Accessors for SingOutAddress, whose field is declared further down; the Sing spelling is
	 * used in both the field and the method names.
	 */
	public String getSingOutAddress() {
		return SingOutAddress;
	}

	public void setSingOutAddress(String singOutAddress) {
		SingOutAddress = singOutAddress;
	}

	/**
	 * 签退地址
	 */
	private String SingOutAddress;

	public String getSignInID() {
		return SignInID;
	}
	public void setSignInID(String signInID) {
		SignInID = signInID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getShop() {
		return Shop;
	}
	public void setShop(String shop) {
		Shop = shop;
	}
	/**
	 * 签到日期
	 */
	public String getInDate() {
		return InDate;
	}
	public void setInDate(String InDate) {
		this.InDate = InDate;
	}
	/**
	 * 签到时间
	 */
	public String getInTime() {
		return InTime;
	}
	public void setInTime(String InTime) {
		this.InTime = InTime;
	}
	/**
	 * 签退日期
	 */
	public String getOutDate() {
		return OutDate;
	}
	public void setOutDate(String OutDate) {
		this.OutDate = OutDate;
	}
	/**
	 * 签退时间
	 */
	public String getOutTime() {
		return OutTime;
	}
	public void setOutTime(String OutTime) {
		this.OutTime = OutTime;
	}
	public String getSaleroom() {
		return Saleroom;
	}
	public void setSaleroom(String Saleroom) {
		this.Saleroom = Saleroom;
	}
	public String getGoodsCount() {
		return GoodsCount;
	}
	public void setGoodsCount(String GoodsCount) {
		this.GoodsCount = GoodsCount;
	}
	public String getBillsCount() {
		return BillsCount;
	}
	public void setBillsCount(String BillsCount) {
		this.BillsCount = BillsCount;
	}
	
}
