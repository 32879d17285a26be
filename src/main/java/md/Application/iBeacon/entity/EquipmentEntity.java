/*
 * Serializable record of a shake device. Every field, including major, minor and status, is a
 * String, so numeric values are carried as text.
 */
package md.Application.iBeacon.entity;

import java.io.Serializable;

/**
 * 微信摇一摇设备，字段名即微信 json 的键（由 JsonStringToObject 按字段名填入）
 */
public class EquipmentEntity implements Serializable {

	/**
	 * A fixed serial version lets serialized copies be read back as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String device_id;
	private String uuid;
	private String major;
	private String minor;
	private String comment;
	private String status;

	public String getDevice_id() {
		return device_id;
	}
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getMajor() {
		return major;
	}
	public void setMajor(String major) {
		this.major = major;
	}
	public String getMinor() {
		return minor;
	}
	public void setMinor(String minor) {
		this.minor = minor;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
