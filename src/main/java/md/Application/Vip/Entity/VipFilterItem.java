/*
 * One selectable cell of a filter grid: Name and ShowName label it, Value carries what is sent as
 * the filter, selectType is set to the adapter's single-select type by the fragments, and
 * isChecked records selection.
 */
package md.Application.Vip.Entity;

import java.io.Serializable;

public class VipFilterItem implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int selectType;
	private boolean isChecked;
	private String Name;
	private String ShowName;
	/**
	 * Fragments overwrite this with typed input, such as "10~50" for a range, so it can differ
	 * from the resource value the cell was built from.
	 */
	private String Value;
	
	public String getShowName() {
		return ShowName;
	}
	public void setShowName(String showName) {
		this.ShowName = showName;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		this.Value = value;
	}
	public int getSelectType() {
		return selectType;
	}
	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	

}
