/*
 * Carries the result of a device operation as a numeric code from DeviceConstants.ErrCode and a
 * message.
 */
package com.ellalin.print.printer.entity;

import com.ellalin.print.printer.constants.DeviceConstants;

public class DeviceErr {

	private int ErrCode;
	private String ErrMsg;

	public DeviceErr() {

	}

	public DeviceErr(int errCode, String errMsg) {
		ErrCode = errCode;
		ErrMsg = errMsg;
	}

	public int getErrCode() {
		return ErrCode;
	}

	public void setErrCode(int errCode) {
		ErrCode = errCode;
	}

	public String getErrMsg() {
		return ErrMsg;
	}

	public void setErrMsg(String errMsg) {
		ErrMsg = errMsg;
	}

	/**
	 * Returns true only when the code equals SUCCESS (10000); an instance built with the
	 * no-argument constructor holds code 0 and reports false.
	 */
	public boolean isSuccess() {
		boolean isSuccess = false;
		try {
			if (DeviceConstants.ErrCode.SUCCESS == ErrCode) {
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
}
