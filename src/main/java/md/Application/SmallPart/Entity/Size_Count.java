/*
 * Holds one size-and-count entry tied to a colour ID, with a flag marking the table's first
 * colour. Instances can be written with Java serialization because the class implements
 * Serializable.
 */
package md.Application.SmallPart.Entity;

import java.io.Serializable;

public class Size_Count implements Serializable {

	private String size_type;// 哪种尺码类型
	private String sizes;// 尺码
	private String counts;// 数量
	private String which_color;// 哪种颜色（颜色ID）
	private boolean isFirstColor;// 在表中是否是第一种颜色
	
	/**
	 * Leaves every string null and isFirstColor false until the setters are called.
	 */
	public Size_Count(){
		
	}
	
	

	public Size_Count(String size_type, String sizes, String counts,
			String which_color, boolean isFirstColor) {
		this.size_type = size_type;
		this.sizes = sizes;
		this.counts = counts;
		this.which_color = which_color;
		this.isFirstColor = isFirstColor;
	}



	public String getSize_type() {
		return size_type;
	}

	public void setSize_type(String size_type) {
		this.size_type = size_type;
	}

	/**
	 * The is/set naming follows the JavaBeans boolean convention, so the property appears as
	 * firstColor.
	 */
	public boolean isFirstColor() {
		return isFirstColor;
	}

	public void setFirstColor(boolean isFirstColor) {
		this.isFirstColor = isFirstColor;
	}

	public String getWhich_color() {
		return which_color;
	}

	public void setWhich_color(String which_color) {
		this.which_color = which_color;
	}

	public String getSizes() {
		return sizes;
	}

	public void setSizes(String sizes) {
		this.sizes = sizes;
	}

	public String getCounts() {
		return counts;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}

}
