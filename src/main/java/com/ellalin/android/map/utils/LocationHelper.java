/*
 * Drives Baidu's LocationClient and reports received locations to a LocateListener as a
 * LocationBean plus the location's POI list. Every locate call first signals onLocating. It tears
 * down any earlier listener through destroy, which also stops the client, then registers a new
 * listener, applies fresh options and starts again. So only the latest caller's listener is
 * registered. The client is built on the application context, and destroy unregisters and stops
 * it.
 */
package com.ellalin.android.map.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import md.Application.BaiDuMap.Entity.LocationBean;

import java.util.List;

public final class LocationHelper {
    public interface LocateListener {

        void onLocating();

        void onLocateSucceed(LocationBean locationBean, List<Poi> poiList);

        void onLocateFiled();

    }

    private final LocationClient mLocationClient;
    /**
     * The listener currently registered with the client, or null when none is. locate and destroy
     * use it to decide whether there is anything to unregister.
     */
    private BDAbstractLocationListener mBdLocationListener;

    public LocationHelper(Context context) {
        mLocationClient = new LocationClient(context.getApplicationContext());
    }

    /**
     * Always uses GPS-on, high-accuracy mode.
     */
    public void locate(int locReqNum, final LocateListener listener) {
        locate(true, LocationClientOption.LocationMode.Hight_Accuracy, listener);
    }

    public void locate(boolean isGPSFirst, final LocateListener listener) {
        // true selects high accuracy with GPS opened. false selects battery-saving mode with GPS
        // off, which the option comment calls network-only.
        locate(isGPSFirst, isGPSFirst
                        ? LocationClientOption.LocationMode.Hight_Accuracy
                        : LocationClientOption.LocationMode.Battery_Saving,
                listener);
    }

    private void locate(boolean isGPSFirst, LocationClientOption.LocationMode locationMode, final LocateListener listener) {
        if (listener != null) {
            listener.onLocating();
        }
        if (mBdLocationListener != null) {
            destroy();
        }
        mBdLocationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // A fix without province or city counts as a failure even if it has coordinates.
                // Address output is requested below, so those fields are expected.
                if (bdLocation == null || bdLocation.getProvince() == null || bdLocation.getCity() == null) {
                    if (listener != null) {
                        listener.onLocateFiled();
                    }
                    return;
                }

                // With a null listener the location is dropped without being converted.
                if (listener != null) {
                    LocationBean locationBean = convertLocationBean(bdLocation);
                    listener.onLocateSucceed(locationBean, bdLocation.getPoiList());
                }
            }
        };
        mLocationClient.registerLocationListener(mBdLocationListener);
        LocationClientOption option = new LocationClientOption();
        //是否打开GPS   true打开gps ,false 纯网络定位
        option.setOpenGps(isGPSFirst);
        // 设置坐标类型
        option.setCoorType("bd09ll");
        option.setLocationMode(locationMode);
        option.setIsNeedAddress(true);//<可选，设置是否需要地址信息，默认不需要
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }


    public void destroy() {
        if (mBdLocationListener != null) {
            mLocationClient.unRegisterLocationListener(mBdLocationListener);
            mBdLocationListener = null;
        }
        mLocationClient.stop();
    }

    private LocationBean convertLocationBean(BDLocation bdLocation) {
        LocationBean locationBean = new LocationBean();
        locationBean.setProvince(bdLocation.getProvince());
        locationBean.setCity(bdLocation.getCity());
        locationBean.setDistrict(bdLocation.getDistrict());
        locationBean.setStreet(bdLocation.getStreet());
        locationBean.setLatitude(bdLocation.getLatitude());
        locationBean.setLongitude(bdLocation.getLongitude());
        locationBean.setTime(bdLocation.getTime());
        locationBean.setLocType(bdLocation.getLocType());
        locationBean.setRadius(bdLocation.getRadius());
        locationBean.setStreetNum(bdLocation.getStreetNumber());
        // The parts are joined by string concatenation, so a null part appears as the text "null",
        // e.g. a missing street number.
        locationBean.setMainAddress(bdLocation.getProvince() + bdLocation.getCity() + bdLocation.getDistrict() + bdLocation.getStreet() + bdLocation.getStreetNumber());
        // Speed, satellite count and direction are copied only for GPS fixes. Location name and
        // operators are copied only for network fixes, and other fix types get neither group.
        if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
            locationBean.setSpeed(bdLocation.getSpeed());//速度
            locationBean.setSatellite(bdLocation.getSatelliteNumber());//卫星数
            locationBean.setDirection(bdLocation.getDirection());//方向
        } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
            locationBean.setLocName(bdLocation.getStreet());
            locationBean.setOperationers(bdLocation.getOperators());//运营商
        }
        return locationBean;
    }
}
