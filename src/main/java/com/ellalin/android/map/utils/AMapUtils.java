/*
 * Builds amap URI-scheme links and opens them in the amap app through VIEW intents. The navigation
 * link is pinned to the "com.autonavi.minimap" package. The three route methods differ only in the
 * mode constant that createRouteUri writes into the route link, which openRoute then launches.
 * isInstall lets a caller check for the app first and fall back to downLoadAMap, because
 * openAMapNavi and openRoute let startActivity failures propagate.
 */
package com.ellalin.android.map.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.Locale;

public class AMapUtils {

    /**
     * Mode codes that createRouteUri writes as the t= query value, so a driving route ends in t=2.
     */
    private static final int TRANSIT_ROUTE = 1;
    private static final int DRIVING_ROUTE = 2;
    private static final int WALKING_ROUTE = 4;

    /**
     * 唤醒高德app进行导航
     *
     * @param context
     * @param lat
     * @param lon
     */
    public static void openAMapNavi(Context context, double lat, double lon) {
        // Appending a double to the StringBuffer uses Java's default double text, so a latitude of
        // 39.9 appears as lat=39.9. The route link instead pads to six decimals. dev and style are
        // fixed at 0.
        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=")
                .append("com.autonavi.minimap")
                .append("&lat=")
                .append(lat)
                .append("&lon=")
                .append(lon)
                .append("&dev=")
                .append("0")
                .append("&style=")
                .append("0");
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
        // Restricting the intent to the amap package means startActivity throws
        // ActivityNotFoundException when that app is not installed.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    /**
     * 下载高德地图
     */
    public static void downLoadAMap(Context context) {
        // Any failure here, including no app that can open the web page, is printed and swallowed,
        // so callers get no signal.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // NEW_TASK lets this start from a non-Activity context such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("http://wap.amap.com/"));
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 高德地图路线规划
     */
    public static void openDrivingRoute(Context context, String sname, double slat, double slon,
                                        String dname, double dlat, double dlon) {
        openRoute(context, createRouteUri(DRIVING_ROUTE, sname, slat, slon, dname, dlat, dlon));
    }

    public static void openWalkingRoute(Context context, String sname, double slat, double slon,
                                        String dname, double dlat, double dlon) {
        openRoute(context, createRouteUri(WALKING_ROUTE, sname, slat, slon, dname, dlat, dlon));
    }

    public static void openTransitRoute(Context context, String sname, double slat, double slon,
                                        String dname, double dlat, double dlon) {
        openRoute(context, createRouteUri(TRANSIT_ROUTE, sname, slat, slon, dname, dlat, dlon));
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is mapped to false.
     */
    public static boolean isInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.autonavi.minimap", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Locale.US keeps '.' as the decimal separator on devices whose locale uses ','. With such a
     * locale, %f would print 39,900000 and break the query. type should be one of the mode
     * constants.
     */
    public static Uri createRouteUri(int type, String routeSname, double routeSlat, double routeSlon,
                                     String routeDname, double routeDlat, double routeDlon) {
        // %f prints six decimals, e.g. a latitude of 39.9 becomes slat=39.900000; the names are
        // URI-encoded before insertion.
        String routeUri = String.format(Locale.US, "androidamap://route?sourceApplication=%s&slat=%f&slon=%f&sname=%s" +
                "&dlat=%f&dlon=%f&dname=%s&dev=0&t=%d", "com.autonavi.minimap", routeSlat, routeSlon, Uri.encode(routeSname), routeDlat, routeDlon, Uri.encode(routeDname), type);
        return Uri.parse(routeUri);
    }


    /**
     * No package is set, so any app registered for the androidamap scheme can receive the link. If
     * none is registered, startActivity throws.
     */
    public static void openRoute(Context context, Uri uri) {
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        it.addCategory(Intent.CATEGORY_DEFAULT);
        it.setData(uri);
        context.startActivity(it);
    }
}
