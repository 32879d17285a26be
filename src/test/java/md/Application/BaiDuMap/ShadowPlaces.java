/*
 * Replaces Geocoder in tests that list it in @Config, so every lookup answers at once with one
 * fixed address. isPresent reports that a geocoder exists. Coordinate lookups keep the given point
 * and name the feature "Main Street Shop". Name lookups use the fixed point 31.23, 121.47 with the
 * given name as the feature. The returning and listener forms both build their list through
 * places.
 */
package md.Application.BaiDuMap;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's geocoder in tests: every point and every name lies at 1 Main Street, Huangpu, Shanghai. */
@Implements(Geocoder.class)
public class ShadowPlaces {
	/**
	 * The callers' max argument is ignored: the list always holds exactly one Address, and a null
	 * name selects the default feature name.
	 */
	static List<Address> places(double latitude, double longitude, String name) {
		Address a = new Address(Locale.CHINA);
		a.setAdminArea("Shanghai");
		a.setLocality("Shanghai");
		a.setSubLocality("Huangpu");
		a.setThoroughfare("Main Street");
		a.setSubThoroughfare("1");
		a.setFeatureName(name == null ? "Main Street Shop" : name);
		a.setLatitude(latitude);
		a.setLongitude(longitude);
		List<Address> list = new ArrayList<>();
		list.add(a);
		return list;
	}

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int max) {
		return places(latitude, longitude, null);
	}

	@Implementation
	protected void getFromLocation(double latitude, double longitude, int max, Geocoder.GeocodeListener listener) {
		listener.onGeocode(places(latitude, longitude, null));
	}

	@Implementation
	protected List<Address> getFromLocationName(String name, int max) {
		return places(31.23, 121.47, name);
	}

	@Implementation
	protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
		listener.onGeocode(places(31.23, 121.47, name));
	}
}
