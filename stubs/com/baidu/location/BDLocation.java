// Stand-in for the Baidu location SDK (com.baidu.location): one fix with its address.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    /**
     * This stub has no public setters, unlike Baidu's BDLocation, so outside this package a fix
     * stays type 62 with zero coordinates.
     */
    int locType = TypeCriteriaException;
    double latitude, longitude;
    float radius, speed, direction;
    int satelliteNumber, operators;
    String time, province, city, district, street, streetNumber;
    List<Poi> poiList = new ArrayList<>();

    public int getLocType() { return locType; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public float getRadius() { return radius; }

    public float getSpeed() { return speed; }

    public float getDirection() { return direction; }

    public int getSatelliteNumber() { return satelliteNumber; }

    public int getOperators() { return operators; }

    public String getTime() { return time; }

    public String getProvince() { return province; }

    public String getCity() { return city; }

    public String getDistrict() { return district; }

    public String getStreet() { return street; }

    public String getStreetNumber() { return streetNumber; }

    public List<Poi> getPoiList() { return poiList; }
}
