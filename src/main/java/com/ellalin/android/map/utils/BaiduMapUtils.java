/*
 * Static wrappers around the Baidu map SDK: SDK initialisation, camera moves and zoom steps,
 * marker placement, hiding MapView children, straight-line distance, and handing navigation or
 * route planning to the Baidu Map app. The existing comment in initBaiduSDK says it must run
 * before other SDK components are used. The zoom helpers read the current zoom from the MapView's
 * BaiduMap and animate to a new one. Each route-plan overload without names delegates with null
 * start and end names.
 */
package com.ellalin.android.map.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;

/**
 * 百度地图工具类
 */

public class BaiduMapUtils {

    public static void initBaiduSDK(Context context) {
        //在使用SDK各组件之前初始化context信息
        SDKInitializer.initialize(context);
    }

    /**
     * 标记  传图(marker)
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public static Marker showMarkerByResource(double latitude, double longitude, int resourceId, BaiduMap baiduMap) {
        // The marker is drawn from a drawable resource at zIndex 0 and is draggable. The camera is
        // animated to the point before the overlay is added.
        LatLng position = new LatLng(latitude, longitude);
        OverlayOptions markerOpt = new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromResource(resourceId))
                .zIndex(0)
                .draggable(true);
        moveToTarget(latitude, longitude, baiduMap);
        // addOverlay returns the overlay it created. Options built from MarkerOptions produce a
        // Marker, which is why the cast is made.
        return ((Marker) baiduMap.addOverlay(markerOpt));
    }

    /**
     * 地图移动到指定位置
     *
     * @param baiduMap
     * @param latitude
     * @param longitude
     */

    public static void moveToTarget(double latitude, double longitude, BaiduMap baiduMap) {
        LatLng llA = new LatLng(latitude, longitude);
        MapStatusUpdate mStatusUpdate = MapStatusUpdateFactory.newLatLng(llA);
        // Only the centre changes: newLatLng keeps the current zoom, and the change is animated
        // rather than applied instantly.
        baiduMap.animateMapStatus(mStatusUpdate);
    }

    public static void setZoom(float target, BaiduMap baiduMap) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(target));

    }

    public static void zoomInMapView(MapView mapView) {
        // Steps one level from the current zoom, e.g. 15.0 becomes 16.0. No bound is applied here.
        setZoom(mapView.getMap().getMapStatus().zoom + 1.0f, mapView.getMap());
    }

    public static void zoomOutMapView(MapView mapView) {
        setZoom(mapView.getMap().getMapStatus().zoom - 1.0f, mapView.getMap());
    }

    /**
     * 隐藏不需要的图标
     */
    public static void goneMapViewChild(MapView mapView, boolean isHideBeiDuLogo, boolean isShowZoomControls) {
        // Every ImageView child is set to GONE when isHideBeiDuLogo is true. When it is false, the
        // loop leaves all children as they are.
        int count = mapView.getChildCount();
        //去除百度地图logo
        for (int i = 0; i < count; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ImageView && isHideBeiDuLogo) {
                child.setVisibility(View.GONE);
            }
        }
        mapView.showZoomControls(false);
    }

    /**
     * 根据经纬度值计算距离 没有经纬度值返回0
     *
     * @param latLonA    第一坐标纬度
     * @param longitudeA 第一坐标经度
     * @param latitudeB  第二坐标纬度
     * @param longitudeB 第二坐标经度
     * @return
     */

    public static int getDistanceWithoutUtil(double latLonA, double longitudeA,
                                             double latitudeB, double longitudeB) {
        // Returns 0 when any coordinate is exactly 0, so a point on the equator or the prime
        // meridian also yields 0. Otherwise the SDK distance is cast to int and truncated toward
        // zero, e.g. 1234.9 becomes 1234.
        if ((Double.valueOf(latLonA) instanceof Double) && (Double.valueOf(longitudeA) instanceof Double)
                && (Double.valueOf(latitudeB) instanceof Double) && (Double.valueOf(longitudeB) instanceof Double)
                && (latLonA != 0) && (longitudeA != 0) && (latitudeB != 0) && (longitudeB != 0)) {
            return (int) (DistanceUtil.getDistance(new LatLng(latLonA, longitudeA),
                    new LatLng(latitudeB, longitudeB)));
        }
        return 0;
    }

    public static void openBaiduNavi(Context context, LatLng start, LatLng end) {
        // Only start and end points are set, with no names, and the request goes to the Baidu Map
        // app.
        NaviParaOption para = new NaviParaOption().startPoint(start).endPoint(end);
        BaiduMapNavigation.openBaiduMapNavi(para, context);
    }

    public static void openBaiduNavi(Context context, LatLng start, LatLng end, String startName, String endName) {
        // Same as the two-point form, with display names added for both ends.
        NaviParaOption para = new NaviParaOption().startPoint(start).endPoint(end).startName(startName).endName(endName);
        BaiduMapNavigation.openBaiduMapNavi(para, context);
    }


    /**
     * 调用百度原生地图回退的步行路线规划
     *
     * @param mContext
     * @param startPt
     * @param endPt
     */
    public static void startRoutePlanWalking(Context mContext, LatLng startPt, LatLng endPt) {
        // Delegates with null names, so only coordinates are sent.
        startRoutePlanWalking(mContext, startPt, endPt, null, null);
    }

    public static void startRoutePlanWalking(Context mContext, LatLng startPt, LatLng endPt, String startPtName, String endPtName) {
        // 构建 route搜索参数
        RouteParaOption para = new RouteParaOption()
                .startPoint(startPt)
                .endPoint(endPt)
                .startName(startPtName)
                .endName(endPtName);
        // Hands the walking request to the Baidu Map app's route planner.
        BaiduMapRoutePlan.openBaiduMapWalkingRoute(para, mContext);

    }

    /**
     * 调用百度原生地图回退的驾车路线规划
     *
     * @param mContext
     * @param startPt
     * @param endPt
     */
    public static void startRoutePlanDriving(Context mContext, LatLng startPt, LatLng endPt) {
        // Delegates with null names, so only coordinates are sent.
        startRoutePlanDriving(mContext, startPt, endPt, null, null);
    }

    public static void startRoutePlanDriving(Context mContext, LatLng startPt, LatLng endPt, String startPtName, String endPtName) {
        // 构建 route搜索参数
        RouteParaOption para = new RouteParaOption()
                .startPoint(startPt)
                .endPoint(endPt)
                .startName(startPtName)
                .endName(endPtName);
        BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, mContext);
    }

    /**
     * 调用百度原生地图回退的公交路线规划
     *
     * @param mContext
     * @param startPt
     * @param endPt
     */
    public static void startRoutePlanTransit(Context mContext, LatLng startPt, LatLng endPt) {
        // Delegates with null names, so only coordinates are sent.
        startRoutePlanTransit(mContext, startPt, endPt, null, null);
    }

    public static void startRoutePlanTransit(Context mContext, LatLng startPt, LatLng endPt, String startPtName, String endPtName) {
        // 构建 route搜索参数
        RouteParaOption para = new RouteParaOption()
                .startPoint(startPt)
                .endPoint(endPt)
                .startName(startPtName)
                .endName(endPtName)
                .busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
        // Transit requests additionally carry the recommended-route bus strategy, which the
        // walking and driving planners do not set.
        BaiduMapRoutePlan.openBaiduMapTransitRoute(para, mContext);
    }
}
