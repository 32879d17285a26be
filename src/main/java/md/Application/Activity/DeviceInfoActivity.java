/*
 * Shows one line with the device model, SDK, OS release, device name and manufacturer from
 * android.os.Build, plus the installed app's version name from the package manager.
 */
package md.Application.Activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import md.Application.R;
import md.FormActivity.MDkejiActivity;

public class DeviceInfoActivity extends MDkejiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        TextView textView = (TextView) findViewById(R.id.text_device);
        textView.setText("手机型号:" + Build.MODEL
                + ",SDK版本:" + Build.VERSION.SDK
                + ",系统版本:" + Build.VERSION.RELEASE
                + ",设备信息:" + Build.DEVICE
                + ",设备信息2:"+Build.MANUFACTURER
                +",软件版本:"+getAppVersionName(this));
    }

    private String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Looks up the package by the fixed name "md.Application" rather than by the context's
            // own package name. If the lookup throws, the exception is printed and "" is returned.
            PackageInfo pi = pm.getPackageInfo("md.Application", 0);
            versionName = pi.versionName;
            // A null or empty version name both come back as "".
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
