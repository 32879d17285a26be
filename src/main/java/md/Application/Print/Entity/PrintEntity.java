/*
 * Describes one item of a print layout template: the template and item it belongs to, its caption,
 * the field name whose value it shows, and how it is laid out (width, format, alignment,
 * line-break marker, font setting). Values are stored exactly as given with no validation, and the
 * width is a boxed Integer, so it stays null until set.
 */
package md.Application.Print.Entity;

public class PrintEntity {

	// 模版ID
	private String PageLayoutID;
	
	// 模版项ID
	private String PageLayoutItemsID;
	
	// 模版类型
	private String PageLayoutType;
	
	// 描述
	private String ItemsCaption;
	
	// 字段名
	private String ItemsFieldName;
	
	// 宽度
	private Integer ItemsWidth;
	
	// 格式
	private String ItemsFormat;
	
	// 对齐
	private String ItemsAlignment;
	
	// 是否换行
	private String ItemsIsEnd;
	
	// 字体设置
	private String ItemsFontSet;
	
	
	public String getPageLayoutID() {
		return PageLayoutID;
	}
	
	public void setPageLayoutID(String pageLayoutID) {
		PageLayoutID = pageLayoutID;
	}
	
	public String getPageLayoutItemsID() {
		return PageLayoutItemsID;
	}
	
	public void setPageLayoutItemsID(String pageLayoutItemsID) {
		PageLayoutItemsID = pageLayoutItemsID;
	}
	
	public String getPageLayoutType() {
		return PageLayoutType;
	}
	
	public void setPageLayoutType(String pageLayoutType) {
		PageLayoutType = pageLayoutType;
	}
	
	public String getItemsCaption() {
		return ItemsCaption;
	}

	public void setItemsCaption(String itemsCaption) {
		ItemsCaption = itemsCaption;
	}

	public String getItemsFieldName() {
		return ItemsFieldName;
	}

	public void setItemsFieldName(String itemsFieldName) {
		ItemsFieldName = itemsFieldName;
	}

	/**
	 * Returns the boxed value, so a caller that unboxes an unset width into an int gets a
	 * NullPointerException and must check for null first.
	 */
	public Integer getItemsWidth() {
		return ItemsWidth;
	}

	public void setItemsWidth(Integer itemsWidth) {
		ItemsWidth = itemsWidth;
	}

	public String getItemsFormat() {
		return ItemsFormat;
	}

	public void setItemsFormat(String itemsFormat) {
		ItemsFormat = itemsFormat;
	}

	public String getItemsAlignment() {
		return ItemsAlignment;
	}

	public void setItemsAlignment(String itemsAlignment) {
		ItemsAlignment = itemsAlignment;
	}

	/**
	 * The line-break marker is a String rather than a boolean, so which values count as "break
	 * here" is decided by whoever reads it.
	 */
	public String getItemsIsEnd() {
		return ItemsIsEnd;
	}

	public void setItemsIsEnd(String itemsIsEnd) {
		ItemsIsEnd = itemsIsEnd;
	}

	public String getItemsFontSet() {
		return ItemsFontSet;
	}

	public void setItemsFontSet(String itemsFontSet) {
		ItemsFontSet = itemsFontSet;
	}

	

	@Override
	public String toString() {
		// Only the item-level fields are printed; the three template ID and type fields are left
		// out, so items from different templates can produce identical text.
		return "PrintEntity [ItemsCaption=" + ItemsCaption + ", ItemsFieldName="
				+ ItemsFieldName + ", ItemsWidth=" + ItemsWidth
				+ ", ItemsFormat=" + ItemsFormat + ", ItemsAlignment="
				+ ItemsAlignment + ", ItemsIsEnd=" + ItemsIsEnd
				+ ", ItemsFontSet=" + ItemsFontSet + "]";
	}

	
	
	
}
