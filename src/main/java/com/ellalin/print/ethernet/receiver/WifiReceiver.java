/*
 * Turns Wi-Fi broadcasts into one success or failure callback for a pending attempt to join a
 * network. setWifiConnectResultListener registers the listener and the target network.
 * Network-state broadcasts are acted on only while the phone's current connection carries that
 * network's BSSID. A CONNECTING state sets the isConnecting flag. A later DISCONNECTED state, or
 * Wi-Fi being switched off, reports failure only while that flag is set. A CONNECTED state clears
 * the flag and reports success.
 */
package com.ellalin.print.ethernet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ellalin.print.ethernet.constants.EtherNetPrintErr;
import com.ellalin.print.ethernet.entity.WifiDeviceMsg;
import com.ellalin.print.printer.constants.DeviceConstants;
import com.ellalin.print.printer.entity.DeviceErr;

public class WifiReceiver extends BroadcastReceiver {

	private WifiDeviceMsg connectDevice;
	private OnWifiConnectResultListener connectResultListener;

	/**
	 * Set by CONNECTING and cleared by each reported result, so a single attempt gives at most one
	 * failure callback.
	 */
	private boolean isConnecting = false;
	private DeviceErr deviceErr = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
			// 信号强度改变
		} else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			// 网络状态改变
			System.out.println("网络状态改变");
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo WifiInfo = wifiManager.getConnectionInfo();

			// Broadcasts for other networks, or arriving before a target is set, are ignored.
			if (connectDevice != null && connectDevice.isTargetWifi(WifiInfo)) {
				if (info.getState().equals(State.CONNECTING)) {
					isConnecting = true;
					System.out.println("wifi网络连接中");
				} else if (info.getState().equals(State.DISCONNECTED)) {

					if (connectResultListener != null && isConnecting) {
						isConnecting = false;
						deviceErr = new DeviceErr(DeviceConstants.ErrCode.WIFI_CONNECT_ERR, EtherNetPrintErr.ErrMSG.WIFI_CONNECT_ERR);
						connectResultListener.onConnectFailure(deviceErr);
					}
				} else if (info.getState().equals(State.CONNECTED)) {

					isConnecting = false;
					// Runs on every CONNECTED broadcast for the target, whether or not CONNECTING
					// was seen first.
					connectResultListener.onConnectSucc(connectDevice);
				}
			}

		} else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			// wifi打开与否
			int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
			// A missing EXTRA_WIFI_STATE defaults to WIFI_STATE_DISABLED, so it is handled as
			// Wi-Fi being off.
			if (wifistate == WifiManager.WIFI_STATE_DISABLED) {
				// Switching Wi-Fi off ends only an attempt already in progress, and reports
				// SYSTEM_WIFI_NOT_OPEN instead of the connect error.
				if (connectResultListener != null && isConnecting) {
					isConnecting = false;
					deviceErr = new DeviceErr(DeviceConstants.ErrCode.SYSTEM_WIFI_NOT_OPEN, EtherNetPrintErr.ErrMSG.SYSTEM_WIFI_NOT_OPEN);
					connectResultListener.onConnectFailure(deviceErr);
				}

			} else if (wifistate == WifiManager.WIFI_STATE_ENABLED) {
				System.out.println("系统开启wifi");
			}
		}

	}

	/**
	 * Replaces any earlier listener and target but leaves isConnecting as it is, so a flag set
	 * during an earlier attempt carries over.
	 */
	public void setWifiConnectResultListener(OnWifiConnectResultListener connectResultListener,
			WifiDeviceMsg connectDvice) {
		this.connectResultListener = connectResultListener;
		this.connectDevice = connectDvice;
	}

	public interface OnWifiConnectResultListener {

		public void onConnectSucc(WifiDeviceMsg connectDevice);

		public void onConnectFailure(DeviceErr deviceErr);

	}
}
