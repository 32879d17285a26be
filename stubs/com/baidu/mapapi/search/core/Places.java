// Stand-in for the Baidu map SDK (com.baidu.mapapi): the searches' common work. Addresses and places come from Android's
// Geocoder, when the device has one; answers are handed to the main thread as the SDK does.
package com.baidu.mapapi.search.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class Places {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs the work off the main thread and hands its answer to the main thread. */
    public static <T> void answer(final java.util.concurrent.Callable<T> work, final Answer<T> answer) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    result = work.call();
                } catch (Exception e) {
                    result = null;
                }
                final T r = result;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.on(r);
                    }
                });
            }
        }).start();
    }

    public interface Answer<T> {
        void on(T result);
    }

    private static Geocoder geocoder() {
        Context context = SDKInitializer.getContext();
        return context != null && Geocoder.isPresent() ? new Geocoder(context, Locale.CHINA) : null;
    }

    /** The address at a point, or null when none is known. */
    public static Address addressAt(LatLng point) {
        Geocoder geocoder = geocoder();
        if (geocoder == null || point == null) {
            return null;
        }
        try {
            List<Address> list;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Wait wait = new Wait();
                geocoder.getFromLocation(point.latitude, point.longitude, 1, wait);
                list = wait.get();
            } else {
                list = geocoder.getFromLocation(point.latitude, point.longitude, 1);
            }
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Places whose name or address matches the text, at most max of them. */
    public static List<Address> addressesNamed(String text, int max) {
        Geocoder geocoder = geocoder();
        if (geocoder == null || text == null) {
            return Collections.emptyList();
        }
        try {
            List<Address> list;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Wait wait = new Wait();
                geocoder.getFromLocationName(text, max, wait);
                list = wait.get();
            } else {
                list = geocoder.getFromLocationName(text, max);
            }
            return list == null ? new ArrayList<Address>() : list;
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    /** Waits on a background thread for the answer of Geocoder's listener form (API 33+). */
    private static class Wait implements Geocoder.GeocodeListener {
        private final CountDownLatch done = new CountDownLatch(1);
        private volatile List<Address> addresses;

        @Override
        public void onGeocode(List<Address> addresses) {
            this.addresses = addresses;
            done.countDown();
        }

        @Override
        public void onError(String errorMessage) {
            done.countDown();
        }

        List<Address> get() throws InterruptedException {
            done.await(20, TimeUnit.SECONDS);
            return addresses;
        }
    }

    /** The address's lines joined. */
    public static String line(Address a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
            sb.append(a.getAddressLine(i));
        }
        return sb.toString();
    }

    public static PoiInfo poi(Address a, String keyword, String city) {
        PoiInfo info = new PoiInfo();
        info.name = a.getFeatureName() != null ? a.getFeatureName() : keyword;
        info.address = line(a);
        info.city = a.getLocality() != null ? a.getLocality() : city;
        info.location = a.hasLatitude() ? new LatLng(a.getLatitude(), a.getLongitude()) : null;
        info.uid = info.location != null ? info.location.latitude + "," + info.location.longitude : info.name;
        return info;
    }
}
