// Stand-in for the Baidu map SDK (com.baidu.mapapi): hands a route to a map app; opens the end point as a geo: link.
package com.baidu.mapapi.utils.route;

import android.content.Context;

import com.baidu.mapapi.navi.BaiduMapNavigation;

public class BaiduMapRoutePlan {
    public static void openBaiduMapWalkingRoute(RouteParaOption para, Context context) {
        BaiduMapNavigation.GeoLink.open(context, para.end, para.endName);
    }

    public static void openBaiduMapDrivingRoute(RouteParaOption para, Context context) {
        BaiduMapNavigation.GeoLink.open(context, para.end, para.endName);
    }

    public static void openBaiduMapTransitRoute(RouteParaOption para, Context context) {
        BaiduMapNavigation.GeoLink.open(context, para.end, para.endName);
    }
}
