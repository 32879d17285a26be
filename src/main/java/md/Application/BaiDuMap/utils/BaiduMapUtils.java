/*
 * Static front over the Baidu map SDK and a map helper library. The locate, geocode and POI search
 * calls each create their helper or search object per call and destroy it when a result arrives.
 * Locate and geocode pass the helper's LocationBean on unchanged, while the city POI search turns
 * each PoiInfo into a new LocationBean. The marker, move and zoom calls act directly on the
 * caller's map. Any listener may be null; its callbacks are then skipped, but cleanup still runs.
 */
package md.Application.BaiDuMap.utils;

import android.content.Context;

import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ellalin.android.map.utils.GeoCoderHelper;
import com.ellalin.android.map.utils.LocationHelper;

import java.util.ArrayList;
import java.util.List;

import md.Application.BaiDuMap.Entity.LocationBean;

/**
 * The app's map calls: locating, reverse geocoding, city POI search, markers and zoom. Locating,
 * geocoding, moving and zooming are done by the com.ellalin.android.map helpers, which fill the
 * same Parcelable LocationBean.
 */
public class BaiduMapUtils {

    public interface LocateListener {
        void onLocating();

        void onLocateSucceed(LocationBean locationBean);

        void onLocateFiled();
    }

    public interface GeoCodePoiListener {
        void onGetSucceed(LocationBean locationBean, List<PoiInfo> allPoi);

        void onGetFailed();
    }

    public interface PoiSearchListener {
        void onGetSucceed(List<LocationBean> locationBeans, PoiResult poiResult);

        void onGetFailed();
    }

    public static void initBaiduSDK(Context context) {
        com.ellalin.android.map.utils.BaiduMapUtils.initBaiduSDK(context);
    }

    /**
     * One fix, GPS first; the client is released after the answer.
     */
    public static void locateByBaiduMap(Context context, final LocateListener listener) {
        // A new helper per request, so separate calls do not share one client.
        final LocationHelper helper = new LocationHelper(context);
        helper.locate(true, new LocationHelper.LocateListener() {
            @Override
            public void onLocating() {
                if (listener != null) {
                    listener.onLocating();
                }
            }

            @Override
            public void onLocateSucceed(LocationBean locationBean, List<Poi> poiList) {
                // Destroyed before the listener runs in both outcomes. The POI list that comes
                // with the result is not passed on; getPoisByGeoCode is the call that returns
                // nearby places.
                helper.destroy();
                if (listener != null) {
                    listener.onLocateSucceed(locationBean);
                }
            }

            @Override
            public void onLocateFiled() {
                helper.destroy();
                if (listener != null) {
                    listener.onLocateFiled();
                }
            }
        });
    }

    /**
     * 根据经纬度获取地址及周边的poi
     */
    public static void getPoisByGeoCode(double lat, double lng, final GeoCodePoiListener listener) {
        // Created per call and destroyed on success and on failure, like the locate helper.
        final GeoCoderHelper helper = new GeoCoderHelper();
        helper.getPoisByGeoCode(lat, lng, new GeoCoderHelper.GeoCodePoiListener() {
            @Override
            public void onGetSucceed(LocationBean locationBean, List<PoiInfo> allPoi) {
                helper.destroy();
                if (listener != null) {
                    listener.onGetSucceed(locationBean, allPoi);
                }
            }

            @Override
            public void onGetFailed() {
                helper.destroy();
                if (listener != null) {
                    listener.onGetFailed();
                }
            }
        });
    }

    /**
     * 城市内检索关键字的poi，每页10条
     */
    public static void getPoiByPoiSearch(String city, String keyword, int pageIndex, final PoiSearchListener listener) {
        // A null city or keyword fails at once through the listener, before any search object is
        // created.
        if (city == null || keyword == null) {
            if (listener != null) {
                listener.onGetFailed();
            }
            return;
        }
        final PoiSearch poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Destroyed first in the callback; the result object is still read afterwards.
                poiSearch.destroy();
                // Counted as failure: a null result, a not-found error, or a null POI list. Any
                // other error code with a non-null list goes on to the success path.
                if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND
                        || poiResult.getAllPoi() == null) {
                    if (listener != null) {
                        listener.onGetFailed();
                    }
                    return;
                }
                List<LocationBean> locationBeans = new ArrayList<>();
                // Only address, city, location, uid and name are copied. A PoiInfo with a null
                // location leaves its bean at 0,0, because setLocation ignores null.
                for (PoiInfo poiInfo : poiResult.getAllPoi()) {
                    LocationBean bean = new LocationBean();
                    bean.setAddStr(poiInfo.address);
                    bean.setCity(poiInfo.city);
                    bean.setLocation(poiInfo.location);
                    bean.setUid(poiInfo.uid);
                    bean.setLocName(poiInfo.name);
                    locationBeans.add(bean);
                }
                if (listener != null) {
                    listener.onGetSucceed(locationBeans, poiResult);
                }
            }

            // Only searchInCity is issued here, so the detail and indoor callbacks have nothing to
            // handle.
            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult result) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
            }
        });
        // pageIndex is passed unchanged to pageNum, so its numbering is the SDK's.
        poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageCapacity(10).pageNum(pageIndex));
    }

    /**
     * 标记并移动到该点
     */
    public static Marker showMarkerByResource(double latitude, double longitude, int resourceId, BaiduMap baiduMap,
                                              int zIndex, boolean draggable) {
        MarkerOptions markerOpt = new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromResource(resourceId))
                .zIndex(zIndex)
                .draggable(draggable);
        // The map moves to the point before the marker is added, and both act on the same
        // BaiduMap.
        moveToTarget(latitude, longitude, baiduMap);
        // The cast holds because the options are MarkerOptions, for which addOverlay returns a
        // Marker.
        return (Marker) baiduMap.addOverlay(markerOpt);
    }

    public static void moveToTarget(double latitude, double longitude, BaiduMap baiduMap) {
        com.ellalin.android.map.utils.BaiduMapUtils.moveToTarget(latitude, longitude, baiduMap);
    }

    public static void zoomInMapView(MapView mapView) {
        com.ellalin.android.map.utils.BaiduMapUtils.zoomInMapView(mapView);
    }

    public static void zoomOutMapView(MapView mapView) {
        com.ellalin.android.map.utils.BaiduMapUtils.zoomOutMapView(mapView);
    }

    public static void goneMapViewChild(MapView mapView, boolean isHideBeiDuLogo, boolean isShowZoomControls) {
        com.ellalin.android.map.utils.BaiduMapUtils.goneMapViewChild(mapView, isHideBeiDuLogo, isShowZoomControls);
    }
}
