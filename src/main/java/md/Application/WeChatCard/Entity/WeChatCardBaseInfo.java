/*
 * Bean for a card's base info that nests a WeChatCardSKU and a DateInfo. Most fields have a getter
 * and a setter, but code_type, color and the four boolean flags have getters only in this class.
 */
package md.Application.WeChatCard.Entity;

/**
 * 卡券基本信息，字段名即微信 base_info 的键
 */
public class WeChatCardBaseInfo {

	private String id;
	private String logo_url;
	private String brand_name;
	private String title;
	private String sub_title;
	private String description;
	private String notice;
	/** 没有调用者设置，取旧表单所用的值 */
	private String code_type = "CODE_TYPE_QRCODE";
	/**
	 * Returned by getColor as initialised here, since the class has no setter for it.
	 */
	private String color = "Color100";
	/**
	 * 0 until setGet_limit is called.
	 */
	private int get_limit;
	/**
	 * Null until set; getSku returns the stored object itself.
	 */
	private WeChatCardSKU sku;
	/**
	 * Null until setDate_info is called.
	 */
	private DateInfo date_info;
	/**
	 * These four flags start false and have no setter in this class.
	 */
	private boolean use_custom_code;
	private boolean bind_openid;
	private boolean can_share;
	private boolean can_give_friend;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLogo_url() {
		return logo_url;
	}
	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}
	public String getBrand_name() {
		return brand_name;
	}
	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSub_title() {
		return sub_title;
	}
	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public String getCode_type() {
		return code_type;
	}
	public String getColor() {
		return color;
	}
	public int getGet_limit() {
		return get_limit;
	}
	public void setGet_limit(int get_limit) {
		this.get_limit = get_limit;
	}
	public WeChatCardSKU getSku() {
		return sku;
	}
	public void setSku(WeChatCardSKU sku) {
		this.sku = sku;
	}
	public DateInfo getDate_info() {
		return date_info;
	}
	public void setDate_info(DateInfo date_info) {
		this.date_info = date_info;
	}
	public boolean isUse_custom_code() {
		return use_custom_code;
	}
	public boolean isBind_openid() {
		return bind_openid;
	}
	public boolean isCan_share() {
		return can_share;
	}
	public boolean isCan_give_friend() {
		return can_give_friend;
	}
}
