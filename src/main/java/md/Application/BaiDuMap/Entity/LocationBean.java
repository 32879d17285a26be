/*
 * Plain holder for an address, its coordinates and location result details, with shallow cloning
 * and Parcelable support. writeToParcel and the Parcel constructor move all eighteen fields in one
 * fixed order: the ten strings, then the two coordinate doubles, then the int and float details.
 * Both lists must keep the same order and types, or every later field reads the wrong bytes.
 * getLocation and setLocation bridge the two double fields to the map SDK's LatLng.
 */
package md.Application.BaiDuMap.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

/**
 * A located or picked place: address parts, coordinates and the fix's details. Passed between
 * the map screens as the extras "Location" and "Result".
 */
public class LocationBean implements Parcelable, Cloneable {
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNum;
    private String mainAddress;
    private String addStr;
    private String locName;
    private String uid;
    private String time;
    /**
     * Stays 0 until set, so a bean that was never given coordinates reads as 0,0.
     */
    private double latitude;
    private double longitude;
    private int locType;
    private float radius;
    private float speed;
    private int satellite;
    private float direction;
    private int operationers;

    public LocationBean() {
    }

    public String getProvince() { return province; }

    public void setProvince(String province) { this.province = province; }

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    public String getDistrict() { return district; }

    public void setDistrict(String district) { this.district = district; }

    public String getStreet() { return street; }

    public void setStreet(String street) { this.street = street; }

    public String getStreetNum() { return streetNum; }

    public void setStreetNum(String streetNum) { this.streetNum = streetNum; }

    public String getMainAddress() { return mainAddress; }

    public void setMainAddress(String mainAddress) { this.mainAddress = mainAddress; }

    public String getAddStr() { return addStr; }

    public void setAddStr(String addStr) { this.addStr = addStr; }

    public String getLocName() { return locName; }

    public void setLocName(String locName) { this.locName = locName; }

    public void setUid(String uid) { this.uid = uid; }

    public void setTime(String time) { this.time = time; }

    public double getLatitude() { return latitude; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    /**
     * A new LatLng is built from the two doubles on each call.
     */
    public LatLng getLocation() { return new LatLng(latitude, longitude); }

    public void setLocation(LatLng location) {
        // A null location leaves the old coordinates unchanged.
        if (location != null) {
            latitude = location.latitude;
            longitude = location.longitude;
        }
    }

    public void setLocType(int locType) { this.locType = locType; }

    public void setRadius(float radius) { this.radius = radius; }

    public void setSpeed(float speed) { this.speed = speed; }

    public void setSatellite(int satellite) { this.satellite = satellite; }

    public void setDirection(float direction) { this.direction = direction; }

    public void setOperationers(int operationers) { this.operationers = operationers; }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly; writeString accepts null, and
        // readString gives null back for it.
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeString(streetNum);
        dest.writeString(mainAddress);
        dest.writeString(addStr);
        dest.writeString(locName);
        dest.writeString(uid);
        dest.writeString(time);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(locType);
        dest.writeFloat(radius);
        dest.writeFloat(speed);
        dest.writeInt(satellite);
        dest.writeFloat(direction);
        dest.writeInt(operationers);
    }

    /**
     * Protected, so other code rebuilds beans from a parcel through CREATOR.
     */
    protected LocationBean(Parcel in) {
        province = in.readString();
        city = in.readString();
        district = in.readString();
        street = in.readString();
        streetNum = in.readString();
        mainAddress = in.readString();
        addStr = in.readString();
        locName = in.readString();
        uid = in.readString();
        time = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        locType = in.readInt();
        radius = in.readFloat();
        speed = in.readFloat();
        satellite = in.readInt();
        direction = in.readFloat();
        operationers = in.readInt();
    }

    /**
     * Parcelable requires this static field; Android finds it by name to rebuild beans from
     * intents and bundles.
     */
    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel in) {
            return new LocationBean(in);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };
}
