package utils;

public class ItemClass {
    /**
	 * @return the isParent
	 */
	public int getIsParent() {
		return isParent;
	}
	/**
	 * @param isParent the isParent to set
	 */
	public void setIsParent(int isParent) {
		this.isParent = isParent;
	}
	/**
	 * @return the code
	 */
	public String getCode() {
		return Code;
	}
	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		Code = code;
	}
	/**
	 * @return the parentID
	 */
	public String getParentID() {
		return ParentID;
	}
	/**
	 * @param parentID the parentID to set
	 */
	public void setParentID(String parentID) {
		ParentID = parentID;
	}
	/**
	 * @return the itemsClassName
	 */
	public String getItemsClassName() {
		return ItemsClassName;
	}
	/**
	 * @param itemsClassName the itemsClassName to set
	 */
	public void setItemsClassName(String itemsClassName) {
		ItemsClassName = itemsClassName;
	}
	/**
	 * @return the itemsClassID
	 */
	public String getItemsClassID() {
		return ItemsClassID;
	}
	/**
	 * @param itemsClassID the itemsClassID to set
	 */
	public void setItemsClassID(String itemsClassID) {
		ItemsClassID = itemsClassID;
	}
	/**
	 * isParent is an int, so it reads 0 until set. This class does not check it against ParentID
	 * or against any other ItemClass.
	 */
	private int isParent;
	private String Code;
    private String ParentID;
    private String ItemsClassName;
    private String ItemsClassID;
    

}
