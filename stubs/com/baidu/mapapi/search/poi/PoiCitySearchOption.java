// Stand-in for the Baidu map SDK (com.baidu.mapapi): a search for places in a city.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String city;
    String keyword;
    int pageCapacity = 10;
    int pageNum;

    public PoiCitySearchOption city(String city) { this.city = city; return this; }

    public PoiCitySearchOption keyword(String keyword) { this.keyword = keyword; return this; }

    public PoiCitySearchOption pageCapacity(int n) { pageCapacity = n; return this; }

    public PoiCitySearchOption pageNum(int n) { pageNum = n; return this; }
}
