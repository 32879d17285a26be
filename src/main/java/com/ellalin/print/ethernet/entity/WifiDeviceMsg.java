/*
 * Serializable holder for one Wi-Fi network's scan details and the password to join it. It also
 * checks whether the phone's current connection is this network, which WifiReceiver uses to filter
 * broadcasts.
 */
package com.ellalin.print.ethernet.entity;

import android.net.wifi.WifiInfo;

import java.io.Serializable;

public class WifiDeviceMsg implements Serializable {
	private static final long serialVersionUID = 1L;
	private String SSID;
	private String BSSID;
	private String capabilities;// 支持的类型
	private String Password;
	private int SecurityType;
	private int frequency;
	private int level;
	private boolean isChecked;

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public int getSecurityType() {
		return SecurityType;
	}

	public void setSecurityType(int securityType) {
		SecurityType = securityType;
	}

	public String getBSSID() {
		return BSSID;
	}

	public void setBSSID(String bSSID) {
		BSSID = bSSID;
	}

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String sSID) {
		SSID = sSID;
	}

	public String getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Matches on BSSID only, so the SSID plays no part. A null WifiInfo gives false. An exception,
	 * such as a null BSSID in the WifiInfo, is printed and also gives false. A null stored BSSID
	 * never matches, because equals(null) is false.
	 */
	public boolean isTargetWifi(WifiInfo wifiInfo) {
		try {
			if (wifiInfo != null && wifiInfo.getBSSID().toString().equals(getBSSID()))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
