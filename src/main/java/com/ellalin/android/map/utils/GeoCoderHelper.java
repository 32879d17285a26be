/*
 * Reverse-geocodes a coordinate with one GeoCoder owned by the helper. It maps the returned
 * address detail into a LocationBean and passes it, with the result's POI list, to a
 * GeoCodePoiListener. Each getPoisByGeoCode call installs a new result listener on the shared
 * GeoCoder before sending its request. So if requests overlap, the most recently installed
 * listener receives the results. destroy releases the GeoCoder when the caller is done with the
 * helper.
 */
package com.ellalin.android.map.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import md.Application.BaiDuMap.Entity.LocationBean;

import java.util.List;

/**
 * 用于根据地理位置经纬度获取周边的poi list
 */

public class GeoCoderHelper {
    /**
     * 结果回调
     */
    public interface GeoCodePoiListener {

        void onGetSucceed(LocationBean locationBean, List<PoiInfo> allPoi);

        void onGetFailed();
    }

    /**
     * Created in the constructor and released by destroy. Every request from this helper goes
     * through this one instance.
     */
    private final GeoCoder mGeoCoder;

    public GeoCoderHelper() {
        mGeoCoder = GeoCoder.newInstance();
    }

    /**
     * 根据经纬度获取周围的地址信息
     *
     * @param lat      纬度
     * @param lng      经度
     * @param listener 回调
     */
    public void getPoisByGeoCode(double lat, double lng, final GeoCodePoiListener listener) {
        OnGetGeoCoderResultListener geoCoderResultListener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // The forward-geocode callback does not report success itself. It reverse-geocodes
                // the location it got, and the outcome arrives in onGetReverseGeoCodeResult below.
                if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    //获得geo对象之后，进行反向查询获得地理位置坐标
                    ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption()
                            .location(geoCodeResult.getLocation());
                    mGeoCoder.reverseGeoCode(reverseGeoCodeOption);
                } else {
                    if (listener != null) {
                        listener.onGetFailed();
                    }
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // 通过坐标点检索的反向地理编码结果,可以在此接收
                LocationBean locationBean = new LocationBean();
                // Success needs both the address detail and the location. If either is missing,
                // the failure callback fires instead.
                if (result != null && result.getAddressDetail() != null && result.getLocation() != null) {
                    locationBean.setProvince(result.getAddressDetail().province);
                    locationBean.setCity(result.getAddressDetail().city);
                    locationBean.setDistrict(result.getAddressDetail().district);
                    // The street is used as both the location name and the street.
                    locationBean.setLocName(result.getAddressDetail().street);
                    locationBean.setStreet(result.getAddressDetail().street);
                    locationBean.setStreetNum(result.getAddressDetail().streetNumber);
                    locationBean.setLatitude(result.getLocation().latitude);
                    locationBean.setLongitude(result.getLocation().longitude);
                    locationBean.setLocation(result.getLocation());
                    locationBean.setMainAddress(result.getAddress());
                    if (listener != null) {
                        // The POI list is passed exactly as the result returns it.
                        listener.onGetSucceed(locationBean, result.getPoiList());
                    }
                } else {
                    if (listener != null) {
                        listener.onGetFailed();
                    }
                }
            }
        };

        // The listener is set before the request, so this call's result is routed to this call's
        // listener.
        mGeoCoder.setOnGetGeoCodeResultListener(geoCoderResultListener);
        LatLng latLng = new LatLng(lat, lng);
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(latLng);
        mGeoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    public void destroy() {
        mGeoCoder.destroy();
    }
}
