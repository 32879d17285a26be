// Stand-in for the Baidu map SDK (com.baidu.mapapi): place search. Places come from Android's Geocoder by the keyword (and
// city); without a match the answer is the place the caller gave: the keyword in that city, at the
// given point for a nearby search. Details are those of places this search answered before.
package com.baidu.mapapi.search.poi;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class PoiSearch {
    private static final Map<String, PoiInfo> ANSWERED = new HashMap<>();
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption o) {
        search(o.keyword, o.city, null, o.pageNum, o.pageCapacity);
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption o) {
        // The point only places the fallback answer; the Geocoder search is not limited to it,
        // unlike Baidu's nearby search.
        search(o.keyword, null, o.location, o.pageNum, o.pageCapacity);
        return true;
    }

    private void search(final String keyword, final String city, final LatLng near, final int page, final int size) {
        Places.answer(new Callable<PoiResult>() {
            @Override
            public PoiResult call() {
                PoiResult result = new PoiResult();
                result.pois = new ArrayList<>();
                String text = (city != null && !keyword.contains(city) ? city : "") + keyword;
                for (Address a : Places.addressesNamed(text, (page + 1) * size)) {
                    result.pois.add(Places.poi(a, keyword, city));
                }
                // With no match, the first page still holds the keyword itself as a place, where
                // Baidu would answer RESULT_NOT_FOUND.
                if (result.pois.isEmpty() && page == 0 && keyword != null && keyword.trim().length() > 0) {
                    PoiInfo given = new PoiInfo();
                    given.name = keyword;
                    given.city = city;
                    given.address = (city != null ? city : "") + keyword;
                    given.location = near;
                    given.uid = given.address;
                    result.pois.add(given);
                }
                int from = Math.min(page * size, result.pois.size());
                result.pois = new ArrayList<>(result.pois.subList(from, Math.min(from + size, result.pois.size())));
                if (result.pois.isEmpty()) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                }
                synchronized (ANSWERED) {
                    for (PoiInfo p : result.pois) {
                        ANSWERED.put(p.uid, p);
                    }
                }
                return result;
            }
        }, new Places.Answer<PoiResult>() {
            @Override
            public void on(PoiResult result) {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }

    public boolean searchPoiDetail(final PoiDetailSearchOption o) {
        Places.answer(new Callable<PoiDetailSearchResult>() {
            @Override
            public PoiDetailSearchResult call() {
                PoiDetailSearchResult result = new PoiDetailSearchResult();
                result.infos = new ArrayList<>();
                PoiInfo p;
                synchronized (ANSWERED) {
                    // Details come only from places that a search here answered before, keyed by
                    // uid; Baidu looks the uid up on its servers.
                    p = ANSWERED.get(o.uid);
                }
                if (p != null && p.location != null) {
                    result.infos.add(new PoiDetailInfo(p));
                } else {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                }
                return result;
            }
        }, new Places.Answer<PoiDetailSearchResult>() {
            @Override
            public void on(PoiDetailSearchResult result) {
                if (listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
