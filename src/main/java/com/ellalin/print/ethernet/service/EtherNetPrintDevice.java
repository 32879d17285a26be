/*
 * Drives a printer reached over a TCP socket through one shared instance. That instance stores
 * connection parameters, opens the socket, streams print bytes, requests a status reply and closes
 * the socket. initPrintDevice must run before openDevice, whose worker thread reads the stored
 * parameters. sendData and printDeviceStatusRequest write only when isDeviceOpen finds a connected
 * socket. The socket, the parameters and the latest status object are fields shared by the worker
 * threads. Each outcome is a DeviceErr, and its SUCCESS code selects the success callback.
 */
package com.ellalin.print.ethernet.service;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ellalin.print.ethernet.constants.EtherNetPrintErr;
import com.ellalin.print.printer.constants.Command;
import com.ellalin.print.printer.constants.DeviceConstants;
import com.ellalin.print.printer.entity.DeviceErr;
import com.ellalin.print.printer.entity.PrintDeviceParams;
import com.ellalin.print.printer.entity.PrintDeviceStatus;
import com.ellalin.print.printer.listener.OnDevicePrintListener;
import com.ellalin.print.printer.listener.PrintDeviceStatusCallBackListener;
import com.ellalin.print.printer.service.PrintDevice;
import com.ellalin.print.printer.util.PrintDataUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.List;

/**
 * Raw socket printer. All I/O runs on new threads and results are posted to the main looper.
 * Callbacks read the DeviceErr of their own operation, not the shared deviceErr field.
 */
public class EtherNetPrintDevice extends PrintDevice {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	public static EtherNetPrintDevice mInstance;
	/**
	 * Bound to the main looper, so every listener callback posted through it runs on the UI
	 * thread.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper());
	private PrintDeviceParams printDevice;
	/**
	 * Holds only the result of initPrintDevice; each worker thread builds its own DeviceErr.
	 */
	private DeviceErr deviceErr = null;

	/**
	 * Null until openDevice connects, and null again after closeDevice.
	 */
	private Socket printSocket;

	public static EtherNetPrintDevice getInstance() {

		if (mInstance == null) {
			mInstance = new EtherNetPrintDevice();
		}

		return mInstance;
	}

	@Override
	public boolean isDeviceOpen() {
		try {
			if (printSocket != null && printSocket.isConnected())
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Only stores parameters; the connection is made in openDevice. If the address and port match
	 * the current device, the existing socket and parameters are kept. Null params give 10003. An
	 * empty address or a negative port gives 10004, yet
	 * the params are still stored.
	 */
	@Override
	public DeviceErr initPrintDevice(PrintDeviceParams printDevice) {

		try {
			deviceErr = new DeviceErr(DeviceConstants.ErrCode.SUCCESS, EtherNetPrintErr.ErrMSG.SUCCESS);

			if (!isSameDevice(printDevice)) {
				// Switching to another printer closes the old socket first, and the result of that
				// close is discarded.
				closeDevice();
				this.printDevice = printDevice;

				if (printDevice == null) {
					deviceErr.setErrCode(DeviceConstants.ErrCode.DEVICE_INIT_ERR);
					deviceErr.setErrMsg(EtherNetPrintErr.ErrMSG.ET_DEVICE_INIT_ERR);
				} else {
					String deviceAddress = printDevice.getDeviceAddress();
					int portNumber = printDevice.getPortNumber();
					// Port 0 passes this check; only values below zero are rejected.
					if (TextUtils.isEmpty(deviceAddress) || portNumber < 0) {
						deviceErr.setErrCode(DeviceConstants.ErrCode.DEVICE_ADDRESS_INVALID);
						deviceErr.setErrMsg(EtherNetPrintErr.ErrMSG.ET_DEVICE_ADDRESS_INVALID);
					}
				}
			}

		} catch (Exception e) {
			deviceErr.setErrCode(DeviceConstants.ErrCode.DEVICE_INIT_ERR);
			deviceErr.setErrMsg(EtherNetPrintErr.ErrMSG.ET_DEVICE_INIT_ERR);
			e.printStackTrace();
		}

		return deviceErr;
	}

	@Override
	public synchronized void openDevice(final OnDeviceOpenListener openListener) {
		new Thread() {
			public void run() {
				final DeviceErr deviceErr = new DeviceErr(DeviceConstants.ErrCode.SUCCESS, EtherNetPrintErr.ErrMSG.SUCCESS);
				try {

					// With a socket already connected nothing is done, and success is posted.
					if (!isDeviceOpen()) {

						// If no parameters are stored, this throws, and the catch below reports
						// DEVICE_CONNECT_ERR.
						String deviceAddress = printDevice.getDeviceAddress();
						int portNumber = printDevice.getPortNumber();

						printSocket = new Socket();
						SocketAddress remoteaddr = new InetSocketAddress(deviceAddress, portNumber);
						// getTimeOut is the connect timeout in milliseconds; per Socket.connect, 0
						// waits without limit and a timeout throws into the catch.
						printSocket.connect(remoteaddr, printDevice.getTimeOut());

						if (printSocket.isConnected()) {
							deviceErr.setErrCode(DeviceConstants.ErrCode.SUCCESS);
							deviceErr.setErrMsg(EtherNetPrintErr.ErrMSG.SUCCESS);
						} else {
							deviceErr.setErrCode(DeviceConstants.ErrCode.DEVICE_CONNECT_ERR);
							deviceErr.setErrMsg(EtherNetPrintErr.ErrMSG.ET_DEVICE_CONNECT_ERR);
						}
					}

					uiHandler.post(new Runnable() {
						public void run() {
							if (openListener != null) {
								if (DeviceConstants.ErrCode.SUCCESS == deviceErr.getErrCode()) {
									openListener.openSucc();
								} else {
									openListener.openFailure(deviceErr);
								}
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					uiHandler.post(new Runnable() {
						public void run() {
							if (openListener != null) {
								// The error code is filled in on the main thread just before the
								// listener receives it.
								deviceErr.setErrCode(DeviceConstants.ErrCode.DEVICE_CONNECT_ERR);
								deviceErr.setErrMsg(EtherNetPrintErr.ErrMSG.ET_DEVICE_CONNECT_ERR);
								openListener.openFailure(deviceErr);
							}

						}
					});

				}

			};

		}.start();
	}

	@Override
	public synchronized void sendData(final byte[] binaryData, final OnDevicePrintListener printListener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final DeviceErr deviceErr = new DeviceErr(DeviceConstants.ErrCode.SUCCESS, EtherNetPrintErr.ErrMSG.SUCCESS);
				try {

					if (isDeviceOpen()) {

						if (binaryData != null && binaryData.length > 0) {

							// divideByteData splits the data using the 10240 argument, and each
							// piece is written and flushed in list order.
							List<byte[]> divideList = PrintDataUtil.divideByteData(binaryData, 10240);
							OutputStream os = printSocket.getOutputStream();// 获取Socket输出流
							for (int i = 0; i < divideList.size(); i++) {
								os.write(divideList.get(i));
								os.flush();
							}

						} else {
							// Null or zero-length data sends nothing and reports PRINT_DATA_NULL,
							// even though the socket is open.
							deviceErr.setErrCode(DeviceConstants.ErrCode.PRINT_DATA_NULL);
							deviceErr.setErrMsg(EtherNetPrintErr.ErrMSG.ET_PRINT_DATA_NULL);
						}
					} else {
						deviceErr.setErrCode(DeviceConstants.ErrCode.DEVICE_CONNECT_ERR);
						deviceErr.setErrMsg(EtherNetPrintErr.ErrMSG.ET_DEVICE_CONNECT_ERR);
					}

					// Without a listener the result is dropped. Success means only that the bytes
					// were written and flushed to the socket stream.
					if (printListener != null) {
						uiHandler.post(new Runnable() {
							public void run() {
								if (deviceErr.isSuccess()) {
									printListener.onPrintSucc();
								} else {
									printListener.onPrintErr(deviceErr);
								}
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any write failure, such as a dropped connection, becomes PRINT_ERR, and the
					// socket is left as it is.
					deviceErr.setErrCode(DeviceConstants.ErrCode.PRINT_ERR);
					deviceErr.setErrMsg(EtherNetPrintErr.ErrMSG.ET_PRINT_ERR);
					uiHandler.post(new Runnable() {
						public void run() {
							if (printListener != null) {
								printListener.onPrintErr(deviceErr);
							}
						}
					});
				}
			}
		}).start();

	}

	// 打印机状态查询
	PrintDeviceStatus deviceStatus = null;

	/**
	 * Writes Command.REQUEST_STATUS, waits 500 ms, then reads up to four reply bytes for
	 * PrintDeviceStatus.setASBStatus to parse together with the port type. The reply is read only
	 * when a listener is given. The shared deviceStatus field is replaced at the start of each
	 * request and read later by the posted callback.
	 */
	@Override
	public void printDeviceStatusRequest(final PrintDeviceStatusCallBackListener callBackListener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				DeviceErr deviceErr = new DeviceErr(DeviceConstants.ErrCode.SUCCESS, EtherNetPrintErr.ErrMSG.SUCCESS);
				try {
					deviceStatus = new PrintDeviceStatus();
					if (isDeviceOpen()) {
						List<byte[]> divideList = PrintDataUtil.divideByteData(Command.REQUEST_STATUS, 10240);
						OutputStream os = printSocket.getOutputStream();// 获取Socket输出流
						for (int i = 0; i < divideList.size(); i++) {
							os.write(divideList.get(i));
							os.flush();
						}

						Thread.sleep(500);

						if (callBackListener != null) {
							// TimeOut is 0 (no timeout) unless set, so a reply that never comes gives up after 3 s.
							printSocket.setSoTimeout(printDevice.getTimeOut() > 0 ? printDevice.getTimeOut() : 3000);
							InputStream is = printSocket.getInputStream();
							if (is != null) {
								byte[] inBytes = new byte[4];
								// The read blocks until at least one byte arrives and may fill
								// fewer than four; unfilled slots stay zero. A read timeout throws
								// into the catch and becomes DEVICE_STATUS_REQUEST_ERR.
								is.read(inBytes);
								// The returned DeviceErr replaces this request's one, so its code
								// decides which callback runs.
								deviceErr = deviceStatus.setASBStatus(inBytes, printDevice.getPortType());
							}
						}
					} else {
						// Not connected: no command is sent, and the listener receives
						// DEVICE_CONNECT_ERR.
						deviceErr.setErrCode(DeviceConstants.ErrCode.DEVICE_CONNECT_ERR);
						deviceErr.setErrMsg(EtherNetPrintErr.ErrMSG.ET_DEVICE_CONNECT_ERR);
					}

					if (callBackListener != null) {
						// Copied into a final local, because the anonymous Runnable can capture
						// only effectively final variables.
						final DeviceErr statusErr = deviceErr;
						uiHandler.post(new Runnable() {
							public void run() {
								if (statusErr.isSuccess()) {
									callBackListener.OnStatusRequestCallBack(deviceStatus);
								} else {
									callBackListener.OnStatusRequestFailure(statusErr);
								}
							}
						});
					}
				} catch (Exception e) {
					// The failure is reported on the main thread, as the Bluetooth device does.
					final DeviceErr failErr = new DeviceErr(DeviceConstants.ErrCode.SUCCESS, EtherNetPrintErr.ErrMSG.SUCCESS);
					uiHandler.post(new Runnable() {
						public void run() {
							failErr.setErrCode(DeviceConstants.ErrCode.DEVICE_STATUS_REQUEST_ERR);
							failErr.setErrMsg(EtherNetPrintErr.ErrMSG.ET_DEVICE_STATUS_REQUEST_ERR);
							if (callBackListener != null)
								callBackListener.OnStatusRequestFailure(failErr);
						}
					});
					e.printStackTrace();
				}
			}

		}).start();
	}

	@Override
	public DeviceErr closeDevice() {

		DeviceErr deviceErr = null;
		try {
			// A null socket makes this a successful no-op. Otherwise both directions are shut
			// down, both streams are closed, then the socket, and the field is set to null.
			deviceErr = new DeviceErr(DeviceConstants.ErrCode.SUCCESS, EtherNetPrintErr.ErrMSG.SUCCESS);
			if (printSocket != null) {
				InputStream is = printSocket.getInputStream();
				OutputStream os = printSocket.getOutputStream();
				printSocket.shutdownInput();
				printSocket.shutdownOutput();
				is.close();
				os.close();
				printSocket.close();
				printSocket = null;
			}

		} catch (Exception e) {
			// If any step throws, the socket is still closed and dropped and DEVICE_CLOSE_ERR is
			// returned, so the device ends up closed either way.
			try {
				printSocket.close();
			} catch (Exception ignored) {
			}
			printSocket = null;
			e.printStackTrace();
			deviceErr.setErrCode(DeviceConstants.ErrCode.DEVICE_CLOSE_ERR);
			deviceErr.setErrMsg(EtherNetPrintErr.ErrMSG.ET_DEVICE_PRINT_ERR);

		}
		return deviceErr;
	}

	public PrintDeviceParams getPrintDevice() {
		return printDevice;
	}

	/**
	 * Compares addresses only; if either side is null, the devices count as different. A stored
	 * null address matches only a null new address.
	 */
	private boolean isSameDevice(PrintDeviceParams newDevice) {
		boolean b = false;

		if (this.printDevice != null && newDevice != null) {
			String cutAddress = printDevice.getDeviceAddress();
			String tarAddress = newDevice.getDeviceAddress();
			// Address and port must both match; for example, the same host on ports 9100 and 9101
			// counts as two different devices.
			b = TextUtils.equals(cutAddress, tarAddress) && printDevice.getPortNumber() == newDevice.getPortNumber();
		}
		return b;
	}

}
