/*
 * Serializable settings for a shake red-envelope activity: title, description, wishing and remark
 * texts, a logo URL, begin and expire times as longs, and a jump URL with a sponsor app id.
 */
package md.Application.iBeacon.entity;

import java.io.Serializable;

/**
 * 摇一摇红包活动
 */
public class RedEnvelopeActive implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * onoff, jump_url and sponsor_appid have setters but no getters in this class.
	 */
	private int onoff;
	private String jump_url;
	private String sponsor_appid;
	private String logoUrl;
	private String title;
	private String desc;
	private long begin_time;
	private long expire_time;
	private String wishing;
	private String remark;
	/**
	 * key has a getter but no setter here, so code that uses only this class's methods always
	 * reads null.
	 */
	private String key;

	public void setOnoff(int onoff) {
		this.onoff = onoff;
	}
	public void setJump_url(String jump_url) {
		this.jump_url = jump_url;
	}
	public void setSponsor_appid(String sponsor_appid) {
		this.sponsor_appid = sponsor_appid;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public long getBegin_time() {
		return begin_time;
	}
	public void setBegin_time(long begin_time) {
		this.begin_time = begin_time;
	}
	public long getExpire_time() {
		return expire_time;
	}
	public void setExpire_time(long expire_time) {
		this.expire_time = expire_time;
	}
	public String getWishing() {
		return wishing;
	}
	public void setWishing(String wishing) {
		this.wishing = wishing;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getKey() {
		return key;
	}
}
