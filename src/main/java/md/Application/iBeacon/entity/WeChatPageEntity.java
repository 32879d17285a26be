/*
 * Serializable record of a shake page: string fields for the page id, title, description, page
 * URL, comment and icon URL, plus a check flag. Each field has a plain getter and setter.
 */
package md.Application.iBeacon.entity;

import java.io.Serializable;

/**
 * 微信摇一摇页面，字段名即微信 json 的键（由 JsonStringToObject 按字段名填入）
 */
public class WeChatPageEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String page_id;
	private String title;
	private String description;
	private String page_url;
	private String comment;
	private String icon_url;
	/**
	 * A boolean with an is-style getter, isCheck. A value that is never set stays false.
	 */
	private boolean check;

	public String getPage_id() {
		return page_id;
	}
	public void setPage_id(String page_id) {
		this.page_id = page_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getPage_url() {
		return page_url;
	}
	public void setPage_url(String page_url) {
		this.page_url = page_url;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getIcon_url() {
		return icon_url;
	}
	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
}
