/*
 * Reacts to connectivity-change broadcasts. It logs whether mobile and Wi-Fi are currently
 * connected, then checks the network info carried by the intent. When that info is Wi-Fi in the
 * CONNECTED state, it starts the image upload through DependentMethod.uploadImageService.
 */
package md.BroadcastReceiver;

import Bussiness.DependentMethod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * 监听WiFi连接状态变化
 */
public class WifiReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Any other action delivered to this receiver is ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo _3GInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Defaults to "false" when the manager returns no info for that network type, so the
            // log line always has a value to print.
            String _3GInfoState = "false";
            if (_3GInfo!=null){
                _3GInfoState = String.valueOf(_3GInfo.isConnected());
            }
            String wifiInfoState = "false";
            if (wifiInfo != null){
                wifiInfoState = String.valueOf(wifiInfo.isConnected());
            }
            Log.i("Wifi 监听：","网络状态改变:"+wifiInfoState+" 3g:"+_3GInfoState);
            NetworkInfo mNetworkInfo = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Acts only when the intent carries network info whose type name is exactly "WIFI"; a
            // mobile-only change produces just the log line above.
            if (mNetworkInfo != null
                    && mNetworkInfo.getTypeName().equals("WIFI")) {
                String state = mNetworkInfo.getState().toString();
                // Compares against NetworkInfo.State names, so states such as CONNECTING or
                // SUSPENDED fall to the last branch. Each CONNECTED broadcast calls the upload
                // again, so repeated broadcasts lead to repeated calls.
                if (state.equals("CONNECTED")) {
                    //wifi连接后上传图片
                    System.out.println("wifi 连接");
                    DependentMethod.uploadImageService(context);
                } else if (state.equals("DISCONNECTED")) {
                    System.out.println("wifi 断开");
                } else {
                    System.out.println("wifi 状态不明");
                }
            }
        }
    }
}
