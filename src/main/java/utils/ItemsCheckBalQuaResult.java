package utils;

/**
 * Plain holder. No setter validates or converts its input, and every field except type may be
 * null.
 */
public class ItemsCheckBalQuaResult {
	/**
	 * @return the sheetID
	 */
	public String getSheetID() {
		return SheetID;
	}
	/**
	 * @param sheetID the sheetID to set
	 */
	public void setSheetID(String sheetID) {
		SheetID = sheetID;
	}
	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * @return the qua
	 */
	public String getQua() {
		return Qua;
	}
	/**
	 * @param qua the qua to set
	 */
	public void setQua(String qua) {
		Qua = qua;
	}
	/**
	 * @return the iDTmp
	 */
	public String getIDTmp() {
		return IDTmp;
	}
	/**
	 * @param iDTmp the iDTmp to set
	 */
	public void setIDTmp(String iDTmp) {
		IDTmp = iDTmp;
	}
	/**
	 * @return the itemsID
	 */
	public String getItemsID() {
		return ItemsID;
	}
	/**
	 * @param itemsID the itemsID to set
	 */
	public void setItemsID(String itemsID) {
		ItemsID = itemsID;
	}
	/**
	 * @return the itemsName
	 */
	public String getItemsName() {
		return ItemsName;
	}
	/**
	 * @param itemsName the itemsName to set
	 */
	public void setItemsName(String itemsName) {
		ItemsName = itemsName;
	}
	/**
	 * @return the barCode
	 */
	public String getBarCode() {
		return BarCode;
	}
	/**
	 * @param barCode the barCode to set
	 */
	public void setBarCode(String barCode) {
		BarCode = barCode;
	}
	/**
	 * @return the colorID
	 */
	public String getColorID() {
		return ColorID;
	}
	/**
	 * @param colorID the colorID to set
	 */
	public void setColorID(String colorID) {
		ColorID = colorID;
	}
	/**
	 * @return the colorName
	 */
	public String getColorName() {
		return ColorName;
	}
	/**
	 * @param colorName the colorName to set
	 */
	public void setColorName(String colorName) {
		ColorName = colorName;
	}
	/**
	 * @return the baseID
	 */
	public String getBaseID() {
		return BaseID;
	}
	/**
	 * @param baseID the baseID to set
	 */
	public void setBaseID(String baseID) {
		BaseID = baseID;
	}
	/**
	 * @return the balQua
	 */
	public String getBalQua() {
		return BalQua;
	}
	/**
	 * @param balQua the balQua to set
	 */
	public void setBalQua(String balQua) {
		BalQua = balQua;
	}
	/**
	 * @return the sizeName
	 */
	public String getSizeName() {
		return SizeName;
	}
	/**
	 * @param sizeName the sizeName to set
	 */
	public void setSizeName(String sizeName) {
		SizeName = sizeName;
	}
	/**
	 * @return the sizeFieldName
	 */
	public String getSizeFieldName() {
		return SizeFieldName;
	}
	/**
	 * @param sizeFieldName the sizeFieldName to set
	 */
	public void setSizeFieldName(String sizeFieldName) {
		SizeFieldName = sizeFieldName;
	}
	private String SheetID;
	/**
	 * An int, so a new object reports 0, and an unset type cannot be told apart from a type of 0.
	 */
	private int type;
	/**
	 * Qua and BalQua are text. Parse them before arithmetic or comparison; as strings "10" sorts
	 * before "9".
	 */
	private String Qua;
	private String IDTmp;
    private String ItemsID;
    private String ItemsName;
    private String BarCode;
    private String ColorID;
    private String ColorName;
    private String BaseID;
    private String BalQua;
    private String SizeName;
    private String SizeFieldName;
    

}
