/*
 * Static helpers that check Android connectivity and prompt the user to turn it on.
 * isNetworkAvailable scans every network ConnectivityManager reports for one in the CONNECTED
 * state, while checkNet looks only at the Wi-Fi and mobile types. getWifiRssi and getWifiSpeed
 * read the current Wi-Fi connection info. showNetCenter shows a dialog that sends the user to a
 * system settings screen. None of the methods keeps state; each one looks up the system service
 * again on every call.
 */
package com.ellalin.okwebservice.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public class HttpUtil {
    // 检测网络是否可用
    public static boolean isNetworkAvailable(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // flag stays false when the service is absent or reports no networks, so both cases count
        // as offline.
        boolean flag = false;
        if (connectivity == null)
            Log.i("NetWorkState", "Unavailabel");
        else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                // The loop does not stop at the first connected network. Later matches only repeat
                // the log line, and the result is true if any entry is CONNECTED.
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.i("NetWorkState", "Availabel");
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 检测Wifi信号强度
     */
    public static int getWifiRssi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The value is the signal strength in dBm, usually negative, such as -55.
        return wifiInfo.getRssi();
    }
    /**
     * 检测Wifi连接速度(Mbps)
     */
    public static int getWifiSpeed(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Link speed is in megabits per second, the unit WifiInfo.LINK_SPEED_UNITS names.
        return wifiInfo.getLinkSpeed();

    }

    /**
     * 检测网络是否可用
     */
    public static boolean checkNet(Context context) {
        boolean wifi = isWIFIConnection(context);
        boolean mobile = isMOBLIEConnection(context);
        // Both checks run, and a connection on either network type is enough to return true.
        return wifi || mobile;
    }

    /**
     * 检测GPRS网络是否可用
     */
    public static boolean isMOBLIEConnection(Context context) {
        NetworkInfo mobNetInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // getNetworkInfo returns null when the device does not support this network type, and that
        // case is treated as not connected.
        return mobNetInfo != null ? mobNetInfo.isConnected() : false;
    }

    /**
     * 检测wifi网络是否可用
     */
    public static boolean isWIFIConnection(Context context) {
        NetworkInfo wifiNetInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // As with the mobile check, a null result means not connected.
        return wifiNetInfo != null ? wifiNetInfo.isConnected() : false;
    }

    /**
     * 弹出提示框前往设置网络
     */
    public static void showNetCenter(Context context) {
            // context must be able to host a dialog, such as an Activity. The dialog is shown at
            // once and nothing is returned to the caller.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("开启网络服务");
            builder.setMessage("网络没有连接，请到设置进行网络设置！");

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Above GINGERBREAD_MR1 (API 10) means API 11 or later, which gets the general
                    // settings screen; earlier releases get the wireless settings screen.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {//判断当前版本
                        //跳到系统设置网络界面
                        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    } else {//3.0之前的版本
                        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }

                    // The dialog is dismissed only after the settings activity has been launched.
                    dialog.cancel();
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
    }


}
