// Stand-in for the Baidu map SDK (com.baidu.mapapi): reverse geocoding. The answer keeps the point it was given; its address
// comes from Android's Geocoder, and without one the answer is RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.concurrent.Callable;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        Places.answer(new Callable<ReverseGeoCodeResult>() {
            @Override
            public ReverseGeoCodeResult call() {
                ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                result.location = option.location;
                Address a = Places.addressAt(option.location);
                if (a == null) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    return result;
                }
                ReverseGeoCodeResult.AddressComponent c = new ReverseGeoCodeResult.AddressComponent();
                c.province = a.getAdminArea();
                c.city = a.getLocality() != null ? a.getLocality() : a.getAdminArea();
                c.district = a.getSubLocality() != null ? a.getSubLocality() : a.getSubAdminArea();
                c.street = a.getThoroughfare();
                c.streetNumber = a.getSubThoroughfare();
                result.addressDetail = c;
                result.address = Places.line(a);
                // Holds at most one place, built from the address itself, where Baidu lists the
                // places near the point.
                result.poiList.add(Places.poi(a, result.address, c.city));
                return result;
            }
        }, new Places.Answer<ReverseGeoCodeResult>() {
            @Override
            public void on(ReverseGeoCodeResult result) {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /**
     * Only drops the listener, so an answer still on its way is discarded.
     */
    public void destroy() {
        listener = null;
    }
}
