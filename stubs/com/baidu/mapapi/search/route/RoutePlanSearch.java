// Stand-in for the Baidu map SDK (com.baidu.mapapi): route search. No route engine stands behind this stand-in: each
// search answers, on the main thread, that no route was found.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

/**
 * Unlike the Baidu SDK, which plans a route from the option it is given, each search here ignores
 * its option.
 */
public class RoutePlanSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final OnGetRoutePlanResultListener l = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onGetDrivingRouteResult(new DrivingRouteResult());
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        final OnGetRoutePlanResultListener l = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onGetTransitRouteResult(new TransitRouteResult());
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final OnGetRoutePlanResultListener l = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onGetWalkingRouteResult(new WalkingRouteResult());
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
