/*
 * Shows a short toast whenever connectivity changes. The constructor builds a receiver and a
 * CONNECTIVITY_ACTION filter, and the owner turns them on and off with registerReceiver and
 * unregisterReceiver. On each broadcast the receiver checks the Wi-Fi and mobile networks and
 * reports connected if either one is in the CONNECTED state.
 */
package com.ellalin.network.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 显示网络状态
 *
 */
public class CheckNetConnect {

	private Context context = null;
	private IntentFilter mIntenFilter = null;
	private BroadcastReceiver mReceiver = null;

	public CheckNetConnect(Context context) {
		this.context = context;
		broadcastReceiver();
	}

	/**
	 * 注册广播
	 */
	public void registerReceiver() {
		// Calls must be paired with unregisterReceiver; Android throws IllegalArgumentException
		// when unregistering a receiver that is not registered.
		context.registerReceiver(mReceiver, mIntenFilter);
	}

	/**
	 * 取消注册
	 */
	public void unregisterReceiver() {
		context.unregisterReceiver(mReceiver);
	}

	private void broadcastReceiver() {
		mIntenFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				ConnectivityManager connectivityManager;
				NetworkInfo networkInfo;
				boolean flag = false;

				connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// 判断当前网络是否连接
				networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// Both checks run and either one can set the flag, so a connected Wi-Fi plus a
				// disconnected mobile network still reports connected.
				if (networkInfo != null && NetworkInfo.State.CONNECTED == networkInfo.getState()) {
					flag = true;
				}
				networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (networkInfo != null && NetworkInfo.State.CONNECTED == networkInfo.getState()) {
					flag = true;
				}
				if (flag) {
					Toast.makeText(context, "网络已连接", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "网络断开", Toast.LENGTH_SHORT).show();
				}
			}
		};
	}
}
