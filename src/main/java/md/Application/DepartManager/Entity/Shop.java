/*
 * Holds one shop's details as string properties and turns some of them into named parameters for a
 * web-service call. Every field is a plain String with a getter and setter and no checks, so
 * coordinates, opening hours and flags are stored exactly as given. setSheetParams reads nine of
 * these fields back through their getters and wraps each in a ParamsForWebSoap name/value pair.
 * The other fields, including ShopCode, ShopName, Tel and LogID, are only carried on the object,
 * which can be serialized as a whole through Serializable.
 */
package md.Application.DepartManager.Entity;

import Entity.ParamsForWebSoap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Shop implements Serializable {
    /**
     * Sent first by setSheetParams under the name ShopID; nothing here checks it for null or
     * blank.
     */
    private String ShopID;
    private String ShopCode;

    public String getLogID() {
        return LogID;
    }

    public void setLogID(String logID) {
        LogID = logID;
    }

    /**
     * LogID is stored and exposed through its accessors but is not among the parameters
     * setSheetParams builds.
     */
    private String LogID;
    private String ShopName;
    private String Address;
    private String ShopBeginHours;
    private String ShopEndHours;
    /**
     * Coordinates stay strings and are passed to setSheetParams unparsed, so whatever number
     * format the caller sets goes out unchanged.
     */
    private String Longitude;
    private String Latitude;
    private String Tel;
    private String Location;
    private String ShopImage;
    /**
     * IsUsed and IsEShopBase hold flags as strings; this class gives no meaning to any particular
     * value.
     */
    private String IsUsed;
    private String ManagerName;
    private String Fax;
    private String ShopBeginDate;
    private String IsEShopBase;

    public String getShopTypeID() {
        return ShopTypeID;
    }

    public void setShopTypeID(String shopTypeID) {
        ShopTypeID = shopTypeID;
    }

    public String getShopTypeName() {
        return ShopTypeName;
    }

    public void setShopTypeName(String shopTypeName) {
        ShopTypeName = shopTypeName;
    }

    /**
     * Shop type id and name travel only on the object; setSheetParams leaves them out.
     */
    private String ShopTypeID;
    private String ShopTypeName;

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    /**
     * Province, City and Area are all sent by setSheetParams, but not side by side: Province comes
     * fifth, and City and Area come last.
     */
    private String Province;
    private String City;
    private String Area;

    public String getShopID() {

        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getShopCode() {
        return ShopCode;
    }

    public void setShopCode(String shopCode) {
        ShopCode = shopCode;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getShopBeginHours() {
        return ShopBeginHours;
    }

    public void setShopBeginHours(String shopBeginHours) {
        ShopBeginHours = shopBeginHours;
    }

    public String getShopEndHours() {
        return ShopEndHours;
    }

    public void setShopEndHours(String shopEndHours) {
        ShopEndHours = shopEndHours;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getShopImage() {
        return ShopImage;
    }

    public void setShopImage(String shopImage) {
        ShopImage = shopImage;
    }

    public String getIsUsed() {
        return IsUsed;
    }

    public void setIsUsed(String isUsed) {
        IsUsed = isUsed;
    }

    public String getManagerName() {
        return ManagerName;
    }

    public void setManagerName(String managerName) {
        ManagerName = managerName;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public String getShopBeginDate() {
        return ShopBeginDate;
    }

    public void setShopBeginDate(String shopBeginDate) {
        ShopBeginDate = shopBeginDate;
    }

    public String getIsEShopBase() {
        return IsEShopBase;
    }

    public void setIsEShopBase(String isEShopBase) {
        IsEShopBase = isEShopBase;
    }

    /**
     * Despite the set prefix, this only reads the shop and returns a new list on each call without
     * changing any field. Entries go in a fixed order: ShopID, ManagerName, Address, ShopImage,
     * Province, Longitude, Latitude, City, Area. A field that was never set goes in with a null
     * value rather than being skipped.
     */
    public List<ParamsForWebSoap> setSheetParams() {
        List<ParamsForWebSoap> params = new ArrayList<>();
        // A fresh ParamsForWebSoap is made for every pair, so the nine list entries are distinct
        // objects.
        ParamsForWebSoap params1 = new ParamsForWebSoap();
        params1.setName("ShopID");
        params1.setValue(getShopID());
        params.add(params1);
        ParamsForWebSoap params4 = new ParamsForWebSoap();
        params4.setName("ManagerName");
        params4.setValue(getManagerName());
        params.add(params4);
        ParamsForWebSoap params2 = new ParamsForWebSoap();
        params2.setName("Address");
        params2.setValue(getAddress());
        params.add(params2);
        ParamsForWebSoap params6 = new ParamsForWebSoap();
        params6.setName("ShopImage");
        params6.setValue(getShopImage());
        params.add(params6);
        ParamsForWebSoap params7 = new ParamsForWebSoap();
        params7.setName("Province");
        params7.setValue(getProvince());
        params.add(params7);
        ParamsForWebSoap params15 = new ParamsForWebSoap();
        params15.setName("Longitude");
        params15.setValue(getLongitude());
        params.add(params15);
        ParamsForWebSoap params16 = new ParamsForWebSoap();
        params16.setName("Latitude");
        params16.setValue(getLatitude());
        params.add(params16);
        ParamsForWebSoap params17 = new ParamsForWebSoap();
        params17.setName("City");
        params17.setValue(getCity());
        params.add(params17);
        ParamsForWebSoap params18 = new ParamsForWebSoap();
        params18.setName("Area");
        params18.setValue(getArea());
        params.add(params18);


        return params;


    }
}
