// Stand-in for the Baidu map SDK (com.baidu.mapapi): the address at a point and the places near it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    AddressComponent addressDetail;
    LatLng location;
    String address;
    List<PoiInfo> poiList = new ArrayList<>();

    public AddressComponent getAddressDetail() { return addressDetail; }

    public LatLng getLocation() { return location; }

    public String getAddress() { return address; }

    public List<PoiInfo> getPoiList() { return poiList; }
}
