/*
 * Runs Baidu POI searches on one PoiSearch instance: a paged keyword search near a point, or a
 * detail lookup by uid. Results are converted into LocationBean lists for a PoiSearchListener.
 * Each search installs a new result listener from getOnGetPoiSearchResultListener before sending
 * its request, so overlapping searches report to the most recently installed listener. Invalid
 * input is reported through onGetFailed at once, without any search. destroy releases the
 * PoiSearch.
 */
package com.ellalin.android.map.utils;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import md.Application.BaiDuMap.Entity.LocationBean;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchHelper {

    public interface PoiSearchListener {
        void onGetSucceed(List<LocationBean> locationBeans);

        void onGetFailed();
    }

    private final PoiSearch mPoiSearch;

    public PoiSearchHelper() {
        mPoiSearch = PoiSearch.newInstance();
    }

    public void searchNearByAddress(String keyword, LatLng location, int pageIndex,
                                    final PoiSearchListener listener) {
        // Only null is rejected here, so an empty keyword still starts a search.
        if (keyword == null || location == null) {
            if (listener != null) {
                listener.onGetFailed();
            }
            //关键字不能没有，不能没有定位数据
            return;
        }
        mPoiSearch.setOnGetPoiSearchResultListener(getOnGetPoiSearchResultListener(listener));
        // Ten results per page, within 500 metres, nearest first. pageIndex is passed to pageNum
        // unchanged.
        PoiNearbySearchOption searchOption = new PoiNearbySearchOption()
                .keyword(keyword)
                .location(location)
                .pageCapacity(10)
                .pageNum(pageIndex)
                .radius(500)
                .sortType(PoiSortType.distance_from_near_to_far);
        mPoiSearch.searchNearby(searchOption);
    }

    /**
     * search details for the poi via the uid
     *
     * @param uid
     */
    public void searchPoiDetail(String uid, final PoiSearchListener listener) {
        // isEmpty rejects both null and "".
        if (TextUtils.isEmpty(uid)) {
            if (listener != null) {
                listener.onGetFailed();
            }
            return;
        }
        mPoiSearch.setOnGetPoiSearchResultListener(getOnGetPoiSearchResultListener(listener));
        // The detail search is keyed by this single uid.
        mPoiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUids(uid));
    }

    private OnGetPoiSearchResultListener getOnGetPoiSearchResultListener(final PoiSearchListener listener) {
        return new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {

                // Failure means no result, RESULT_NOT_FOUND, or no POI list. Any other result with
                // a list goes to the success path.
                if (poiResult == null
                        || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND
                        || poiResult.getAllPoi() == null) {
                    if (listener != null) {
                        listener.onGetFailed();
                    }
                    return;
                }
                if (listener != null) {
                    // An empty but non-null POI list still reports success with an empty list. The
                    // detail path below treats an empty list as failure.
                    List<LocationBean> locationBeans = convertLocationBeanByPoiResult(poiResult);
                    listener.onGetSucceed(locationBeans);
                }
            }

            @Override
            public void onGetPoiDetailResult(final PoiDetailSearchResult poiDetailInfoResult) {
                // A null or empty detail list converts to an empty list, which is reported as
                // onGetFailed.
                List<PoiDetailInfo> poiDetailInfoList = poiDetailInfoResult.getPoiDetailInfoList();
                if (listener != null) {
                    List<LocationBean> locationBeans = convertLocationBeanByPoiDetailInfo(poiDetailInfoList);
                    if (locationBeans.isEmpty()) {
                        listener.onGetFailed();
                    } else {
                        listener.onGetSucceed(locationBeans);
                    }

                }
            }

            // Left empty, so results from this older detail callback never reach the listener.
            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {

            }

            // Left empty, so indoor results never reach the listener.
            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }

        };
    }

    /**
     * Copies address, city, uid and name into the bean. Latitude and longitude are copied only
     * when the POI has a location; otherwise they stay at their defaults.
     */
    private List<LocationBean> convertLocationBeanByPoiResult(PoiResult poiResult) {
        List<LocationBean> locationBeans = new ArrayList<>();
        if (poiResult.getAllPoi() != null) {
            for (PoiInfo poiInfo : poiResult.getAllPoi()) {
                LocationBean locationBean = new LocationBean();
                locationBean.setAddStr(poiInfo.address);
                locationBean.setCity(poiInfo.city);
                if (poiInfo.location != null) {
                    locationBean.setLatitude(poiInfo.location.latitude);
                    locationBean.setLongitude(poiInfo.location.longitude);
                }
                locationBean.setUid(poiInfo.uid);
                locationBean.setLocName(poiInfo.name);
                locationBeans.add(locationBean);
            }
        }
        return locationBeans;
    }

    /**
     * A null list yields an empty list, which the detail callback reports as failure.
     */
    private List<LocationBean> convertLocationBeanByPoiDetailInfo(List<PoiDetailInfo> poiDetailInfos) {
        List<LocationBean> locationBeans = new ArrayList<>();
        if (poiDetailInfos == null) {
            return locationBeans;
        }
        for (PoiDetailInfo poiDetailInfo : poiDetailInfos) {
            LocationBean locationBean = new LocationBean();
            locationBean.setLocName(poiDetailInfo.getName());
            locationBean.setAddStr(poiDetailInfo.getAddress());
            locationBean.setLatitude(poiDetailInfo.getLocation().latitude);
            locationBean.setLongitude(poiDetailInfo.getLocation().longitude);
            locationBean.setUid(poiDetailInfo.getUid());
            locationBeans.add(locationBean);
        }
        return locationBeans;
    }

    public void destroy() {
        mPoiSearch.destroy();
    }

}
