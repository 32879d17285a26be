/*
 * Requests keyword suggestions for a city from the map SDK and turns them into LocationBean
 * objects for a listener. getSuggestion checks its inputs, replaces the shared search object's
 * listener, then sends the request. When the reply arrives, that listener either reports failure
 * or converts the reply through convertLocationBean. Call destroy when finished.
 */
package com.ellalin.android.map.utils;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import md.Application.BaiDuMap.Entity.LocationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 关键词搜索
 */
public class SuggestionSearchHelper {

    private final SuggestionSearch mSuggestionSearch;

    public SuggestionSearchHelper() {
        mSuggestionSearch = SuggestionSearch.newInstance();
    }

    /**
     * A null city or keyword fails at once through onGetFailed, and no request is sent.
     */
    public void getSuggestion(String city, String keyWord, SuggestionsGetListener listener) {
        if (city == null || keyWord == null) {
            if (listener != null) listener.onGetFailed();
            return;
        }
        mSuggestionSearch.setOnGetSuggestionResultListener(result -> {
            // A missing result or suggestion list counts as failure; a list with no usable entries
            // still succeeds with an empty list.
            if (result == null || result.getAllSuggestions() == null) {
                if (listener != null) listener.onGetFailed();
                return;
            }
            if (listener != null) listener.onGetSucceed(convertLocationBean(result));
        });
        SuggestionSearchOption option = new SuggestionSearchOption().keyword(keyWord).city(city);
        mSuggestionSearch.requestSuggestion(option);
    }

    public void destroy() {
        mSuggestionSearch.destroy();
    }

    /**
     * Keeps only suggestions that have both a key and a point, so the list can be shorter than the
     * input or empty.
     */
    private List<LocationBean> convertLocationBean(SuggestionResult result) {
        List<LocationBean> list = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
            if (info.key != null && info.pt != null) {
                LocationBean bean = new LocationBean();
                bean.setCity(info.city);
                bean.setDistrict(info.district);
                bean.setLocName(info.key);
                bean.setLocation(info.pt);
                bean.setLatitude(info.pt.latitude);
                bean.setLongitude(info.pt.longitude);
                bean.setUid(info.uid);
                // City and district are joined with no separator, e.g. city "X" and district "Y"
                // give "XY"; a null part becomes the text "null".
                bean.setAddStr(info.city + info.district);
                list.add(bean);
            }
        }
        return list;
    }

    public interface SuggestionsGetListener {
        void onGetSucceed(List<LocationBean> locationBeans);

        void onGetFailed();
    }
}
