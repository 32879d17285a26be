// Stand-in for the Baidu location SDK (com.baidu.location): start() reports the newest position that Android's LocationManager
// knows (GPS first when the option opens it), with the address from Android's Geocoder when there
// is one; with no known position the fix is TypeCriteriaException and has no address.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Gives one fix per call, taken from the newest last known position rather than a fresh
     * measurement; Baidu's client measures anew and, with a scan span set, keeps reporting until
     * stop.
     */
    public void start() {
        started = true;
        final LocationClientOption o = option;
        Places.answer(new Callable<BDLocation>() {
            @Override
            public BDLocation call() {
                return locate(o);
            }
        }, new Places.Answer<BDLocation>() {
            @Override
            public void on(BDLocation location) {
                if (!started) {
                    return;
                }
                for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    /**
     * Only keeps an answer still on its way from reaching the listeners; nothing else runs here
     * that could be stopped.
     */
    public void stop() {
        started = false;
    }

    private BDLocation locate(LocationClientOption o) {
        BDLocation bd = new BDLocation();
        Location best = null;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            List<String> providers = new ArrayList<>();
            // The option's location mode is never read, so only openGps changes which providers
            // are asked.
            if (o.openGps) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
            providers.add(LocationManager.NETWORK_PROVIDER);
            providers.add(LocationManager.PASSIVE_PROVIDER);
            for (String p : providers) {
                try {
                    Location l = lm.getLastKnownLocation(p);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                } catch (RuntimeException e) {
                    // no permission or no such provider
                }
            }
        }
        if (best == null) {
            return bd;
        }
        bd.locType = LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        bd.latitude = best.getLatitude();
        bd.longitude = best.getLongitude();
        bd.radius = best.getAccuracy();
        bd.speed = best.getSpeed();
        bd.direction = best.getBearing();
        bd.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(best.getTime()));
        if (best.getExtras() != null) {
            bd.satelliteNumber = best.getExtras().getInt("satellites");
        }
        if (o.needAddress) {
            Address a = Places.addressAt(new LatLng(bd.latitude, bd.longitude));
            if (a != null) {
                bd.province = a.getAdminArea();
                bd.city = a.getLocality() != null ? a.getLocality() : a.getAdminArea();
                bd.district = a.getSubLocality() != null ? a.getSubLocality() : a.getSubAdminArea();
                bd.street = a.getThoroughfare();
                bd.streetNumber = a.getSubThoroughfare();
                if (a.getFeatureName() != null) {
                    bd.poiList.add(new Poi(bd.latitude + "," + bd.longitude, a.getFeatureName()));
                }
            }
        }
        return bd;
    }
}
