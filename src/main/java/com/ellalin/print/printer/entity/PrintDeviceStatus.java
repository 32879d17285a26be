/*
 * Decodes a four-byte status reply from the printer into Boolean flags and returns a DeviceErr for
 * the outcome. The flags stay null until a reply of exactly four bytes is parsed; a failed parse
 * leaves earlier values unchanged.
 */
package com.ellalin.print.printer.entity;

import com.ellalin.print.printer.constants.DeviceConstants;

public class PrintDeviceStatus {

	// Byte1
	public Boolean DrawerKickoutConnectorPin3High;
	public Boolean Online;
	public Boolean CoverOpen;
	public Boolean PaperFedByFeedButton;

	// Byte2
	public Boolean WaitingForOnlineRevovery;
	public Boolean PaperFeedButtonIsTurnedOn;
	public Boolean MechanicalError;
	public Boolean AutoCutterError;

	/** 不可恢复错误 **/
	public Boolean UnrecoverableError;
	/** 可恢复 **/
	public Boolean AutomaticallyRecoverableError;

	// Byte3
	public Boolean PaperNearEnd;
	public Boolean PaperOut;
	public Boolean PaperPresentAtTOFSensor;
	public Boolean PaperPresentAtBOFSensor;

	// Byte4
	public Boolean SlipSelectedAsActiveSheet;
	public Boolean CanPrintOnSlip;

	/**
	 * Each flag tests a single bit mask, except the paper sensor flags, which need two bits. For
	 * example, byt0 = 0x28 has bit 0x08 set, so Online becomes false, and bit 0x20 set, so
	 * CoverOpen becomes true.
	 */
	public DeviceErr setASBStatus(byte[] arrBuffer, int PortType) {
		DeviceErr deviceErr = null;
		try {
			// Created before any parsing, so it is never null in the catch block below.
			deviceErr = new DeviceErr(DeviceConstants.ErrCode.SUCCESS, "");
			if (arrBuffer.length == 4) {
				byte byt0 = arrBuffer[0];
				byte byt1 = arrBuffer[1];
				byte byt2 = arrBuffer[2];
				byte byt3 = arrBuffer[3];

				/*
				 * Byte1
				 */
				DrawerKickoutConnectorPin3High = ((byt0 & 0x04) == 0x04);
				// Inverted: the printer counts as online when bit 0x08 is clear.
				Online = ((byt0 & 0x08) == 0x00);
				CoverOpen = ((byt0 & 0x20) == 0x20);
				PaperFedByFeedButton = ((byt0 & 0x40) == 0x40);

				/*
				 * Byte2
				 */
				WaitingForOnlineRevovery = ((byt1 & 0x01) == 0x01);
				PaperFeedButtonIsTurnedOn = ((byt1 & 0x02) == 0x02);

				MechanicalError = ((byt1 & 0x04) == 0x04);
				AutoCutterError = ((byt1 & 0x08) == 0x08);

				// 不可恢复错误
				UnrecoverableError = ((byt1 & 0x20) == 0x20);
				// 可恢复错误
				AutomaticallyRecoverableError = ((byt1 & (0x01 << 6)) == (0x01 << 6));

				/*
				 * Byte3
				 */
				PaperNearEnd = ((byt2 & 0x03) == 0x03);
				PaperOut = ((byt2 & 0x0C) == 0x0C);
				// Inverted: paper is reported present when the sensor bit is clear.
				PaperPresentAtTOFSensor = ((byt2 & 0x20) == 0x00);
				PaperPresentAtBOFSensor = ((byt2 & 0x40) == 0x00);

				/*
				 * Byte 4
				 */
				SlipSelectedAsActiveSheet = ((byt3 & 0x01) == 0x00);
				CanPrintOnSlip = ((byt3 & 0x02) == 0x00);
			} else {
				// Any length other than four is reported as a request error; the message stays
				// empty for a port type other than Bluetooth or Ethernet.
				deviceErr.setErrCode(DeviceConstants.ErrCode.DEVICE_STATUS_REQUEST_ERR);
				if (DeviceConstants.PortType.PORT_BLUETOOTH == PortType) {
					deviceErr.setErrMsg("\u84dd\u7259\u6253\u5370\u673a\u72b6\u6001\u68c0\u6d4b\u9519\u8bef");
				} else if (DeviceConstants.PortType.PORT_ETHERNET == PortType) {
					deviceErr.setErrMsg("\u7f51\u7edc\u6253\u5370\u673a\u72b6\u6001\u68c0\u6d4b\u9519\u8bef");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A null buffer ends up here, because reading its length throws. The first message
			// stays in place for any port type other than the two checked below.
			deviceErr.setErrCode(DeviceConstants.ErrCode.DEVICE_STATUS_PARSER_ERR);
			deviceErr.setErrMsg("\u7f51\u7edc\u6253\u5370\u673a\u72b6\u6001\u89e3\u6790\u9519\u8bef");

			if (DeviceConstants.PortType.PORT_ETHERNET == PortType) {
				deviceErr.setErrMsg("\u7f51\u7edc\u6253\u5370\u673a\u72b6\u6001\u89e3\u6790\u9519\u8bef");
			} else if (DeviceConstants.PortType.PORT_BLUETOOTH == PortType) {
				deviceErr.setErrMsg("\u84dd\u7259\u6253\u5370\u673a\u72b6\u6001\u89e3\u6790\u9519\u8bef");
			}
		}
		return deviceErr;
	}

}
