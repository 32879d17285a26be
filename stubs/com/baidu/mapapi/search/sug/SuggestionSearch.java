// Stand-in for the Baidu map SDK (com.baidu.mapapi): suggestions are the places that Android's Geocoder finds for the
// text in the city; without a Geocoder there are none.
package com.baidu.mapapi.search.sug;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Unlike the Baidu SDK, whose uid identifies a place in its own service, uid here is the point's
 * latitude and longitude joined by a comma, or the key when the address has no coordinates.
 */
public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(final SuggestionSearchOption option) {
        Places.answer(new Callable<SuggestionResult>() {
            @Override
            public SuggestionResult call() {
                SuggestionResult result = new SuggestionResult();
                result.suggestions = new ArrayList<>();
                for (Address a : Places.addressesNamed(option.city + option.keyword, 10)) {
                    SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                    info.key = a.getFeatureName() != null ? a.getFeatureName() : option.keyword;
                    info.city = a.getLocality() != null ? a.getLocality() : option.city;
                    info.district = a.getSubLocality() != null ? a.getSubLocality() : "";
                    info.pt = a.hasLatitude() ? new LatLng(a.getLatitude(), a.getLongitude()) : null;
                    info.uid = info.pt != null ? info.pt.latitude + "," + info.pt.longitude : info.key;
                    result.suggestions.add(info);
                }
                if (result.suggestions.isEmpty()) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                }
                return result;
            }
        }, new Places.Answer<SuggestionResult>() {
            @Override
            public void on(SuggestionResult result) {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
