/*
 * Plain data holder for a sheet header, with one String field and a getter and setter pair for
 * each of its thirteen values. The accessors store and return values as given, with no parsing,
 * checks or defaults, so an unset field reads as null.
 */
package utils;

public class EoSheet {

	/**
	 * SheetID has the same name as the field in EoItems, but neither class links a header to its
	 * lines.
	 */
	private String SheetID;
	private String DeviceID;
	/**
	 * CreateTime, SheetDate and PlanArrDate are held as text, so their date format is set by the
	 * code that fills them.
	 */
	private String CreateTime;
	private String Operator;
	private String SheetDate;
	private String BaseID;
	private String RedBlue;
	private String EmployeeName;
	private String Qua;
	private String Amo;
	private String Remark;
	private String VipID;
	private String PlanArrDate;

	public String getSheetID() {
		return SheetID;
	}
	public void setSheetID(String sheetID) {
		SheetID = sheetID;
	}
	public String getDeviceID() {
		return DeviceID;
	}
	public void setDeviceID(String deviceID) {
		DeviceID = deviceID;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getOperator() {
		return Operator;
	}
	public void setOperator(String operator) {
		Operator = operator;
	}
	public String getSheetDate() {
		return SheetDate;
	}
	public void setSheetDate(String sheetDate) {
		SheetDate = sheetDate;
	}
	public String getBaseID() {
		return BaseID;
	}
	public void setBaseID(String baseID) {
		BaseID = baseID;
	}
	public String getRedBlue() {
		return RedBlue;
	}
	public void setRedBlue(String redBlue) {
		RedBlue = redBlue;
	}
	public String getEmployeeName() {
		return EmployeeName;
	}
	public void setEmployeeName(String employeeName) {
		EmployeeName = employeeName;
	}
	public String getQua() {
		return Qua;
	}
	public void setQua(String qua) {
		Qua = qua;
	}
	public String getAmo() {
		return Amo;
	}
	public void setAmo(String amo) {
		Amo = amo;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getVipID() {
		return VipID;
	}
	public void setVipID(String vipID) {
		VipID = vipID;
	}
	public String getPlanArrDate() {
		return PlanArrDate;
	}
	public void setPlanArrDate(String planArrDate) {
		PlanArrDate = planArrDate;
	}





}
