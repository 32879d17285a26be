/*
 * Reports connectivity changes through OnNetConnectCallBack. The receiver, registered and
 * unregistered by the owner, checks the Wi-Fi and mobile networks on each CONNECTIVITY_ACTION
 * broadcast. It then sends ISCONNECT or DISCONNECT to a Handler, which calls onConnect or
 * onDisconnect. The callback is skipped when it is null.
 */
package com.ellalin.network.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

/**
 * 实现定义接口，用户在其他activity中可以实现接口来检测网络连接状态
 *
 */
public class MonitorNetConnect {

	private Context context = null;
	private IntentFilter mIntenFilter = null;
	private BroadcastReceiver mReceiver = null;
	private OnNetConnectCallBack netConnectCallBack;
	
	/**
	 * Used as Message.what values between the receiver and mHandler.
	 */
	public static final int ISCONNECT = 0;
    public static final int DISCONNECT = 1;

    /**
     * 请设置netConnectCallBack
     */
	public MonitorNetConnect(Context context, OnNetConnectCallBack netConnectCallBack) {
		this.context = context;
		this.netConnectCallBack = netConnectCallBack;
		broadcastReceiver();
	}

	public void registerReceiver() {
		context.registerReceiver(mReceiver, mIntenFilter);
	}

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
				if (networkInfo != null && NetworkInfo.State.CONNECTED == networkInfo.getState()) {
					flag = true;
				}
				// A connected state on either network counts as connected; a network that is
				// missing from getNetworkInfo is treated as not connected.
				networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (networkInfo != null && NetworkInfo.State.CONNECTED == networkInfo.getState()) {
					flag = true;
				}
				if (flag) {
					// Going through the Handler makes the callbacks run on the looper that
					// mHandler is bound to, not directly inside onReceive.
					mHandler.sendEmptyMessage(ISCONNECT);
				} else {
					mHandler.sendEmptyMessage(DISCONNECT);
				}
			}
		};
	}
	
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that creates this
	 * object, so construction needs a thread with a looper, such as the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == ISCONNECT) {
				if (netConnectCallBack != null) {
					netConnectCallBack.onConnect();
				}

			} else if (msg.what == DISCONNECT) {
				if(netConnectCallBack != null){
					netConnectCallBack.onDisconnect();
				}
			}
		}
	};

	public interface OnNetConnectCallBack {

		public void onConnect();

		public void onDisconnect();

	}
	
}
