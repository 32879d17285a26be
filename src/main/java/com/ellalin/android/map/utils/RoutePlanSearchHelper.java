/*
 * Runs driving, transit and walking route searches through one map SDK route-search object made in
 * the constructor, and hands each result to a listener the caller supplies. Each search method
 * first replaces the shared object's result listener with one that forwards only its own result
 * type, then builds start and end plan nodes into an option and starts the search. Because that
 * listener slot is shared, only the callback set by the most recent search call is installed when
 * results arrive. Call destroy once the helper is no longer needed.
 */
package com.ellalin.android.map.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearchHelper {

    /**
     * One search object shared by all three search methods; every call overwrites its result
     * listener.
     */
    private final RoutePlanSearch mRoutePlanSearch;

    public RoutePlanSearchHelper() {
        mRoutePlanSearch = RoutePlanSearch.newInstance();
    }

    /**
     * Finds a driving route from start to end and reports it through listener; with a null
     * listener the result is dropped.
     */
    public void searchDrivingRoute(LatLng start, LatLng end, OnDrivingRouteListener listener) {
        // This callback forwards only driving results; the empty bodies discard every other route
        // type.
        mRoutePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                if (listener != null) listener.onDrivingRouteResult(drivingRouteResult);
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });

        // The listener is installed above before the search starts, so the callback is in place
        // when the result comes back.
        DrivingRoutePlanOption option = new DrivingRoutePlanOption();
        PlanNode stNode = PlanNode.withLocation(start);
        PlanNode enNode = PlanNode.withLocation(end);
        option.from(stNode);
        option.to(enNode);
        // The pass-by list gets fresh nodes built from the same start and end coordinates rather
        // than stNode and enNode.
        List<PlanNode> passByList = new ArrayList<>();
        passByList.add(PlanNode.withLocation(start));
        passByList.add(PlanNode.withLocation(end));
        option.passBy(passByList);
        option.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
        mRoutePlanSearch.drivingSearch(option);
    }

    /**
     * Transit search also needs a city name, which goes straight into the option; its callback
     * forwards only transit results.
     */
    public void searchTransitRoute(String city, LatLng start, LatLng end, OnTransitRouteListener listener) {
        mRoutePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
                if (listener != null) listener.onTransitRouteResult(transitRouteResult);
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });

        TransitRoutePlanOption ts = new TransitRoutePlanOption();

        PlanNode stNode = PlanNode.withLocation(start);
        PlanNode enNode = PlanNode.withLocation(end);

        ts.from(stNode);
        ts.to(enNode);
        ts.city(city);
        // The transit policy is fixed here, so callers cannot pick another one.
        ts.policy(TransitRoutePlanOption.TransitPolicy.EBUS_WALK_FIRST);
        mRoutePlanSearch.transitSearch(ts);
    }

    /**
     * Walking search sets only the start and end nodes, with no policy or pass-by list.
     */
    public void searchWalkingRoute(LatLng start, LatLng end, onWalkingRouteListener listener) {
        mRoutePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                if (listener != null) listener.onWalkingRouteResult(walkingRouteResult);
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });

        WalkingRoutePlanOption walkOption = new WalkingRoutePlanOption();
        PlanNode stNode = PlanNode.withLocation(start);
        PlanNode enNode = PlanNode.withLocation(end);
        walkOption.from(stNode);
        walkOption.to(enNode);
        mRoutePlanSearch.walkingSearch(walkOption);
    }

    /**
     * Releases the shared search object; the field is final and never recreated, so the helper has
     * no search object to use after this.
     */
    public void destroy() {
        mRoutePlanSearch.destroy();
    }

    /**
     * Walking result callback; like the other two interfaces, it receives the SDK result object as
     * delivered, with no checks made here.
     */
    public interface onWalkingRouteListener {
        void onWalkingRouteResult(WalkingRouteResult walkingRouteResult);
    }

    public interface OnDrivingRouteListener {
        void onDrivingRouteResult(DrivingRouteResult drivingRouteResult);
    }

    public interface OnTransitRouteListener {
        void onTransitRouteResult(TransitRouteResult transitRouteResult);
    }


}
