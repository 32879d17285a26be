/*
 * Holds one sign-in record for a user at a shop as plain strings: who and where (enterprise, shop,
 * user), sign-in and sign-out date, time, coordinates, GPS address and remark, four related ID
 * strings, and a set of count and amount figures. Callers fill it through setters and turn it into
 * ContentValues with ToContentValues, whose keys are literal column names spelled exactly like the
 * fields. No field is parsed or validated, so any string, empty or null, passes through unchanged.
 */
package md.Application.signIn.entity;

import android.content.ContentValues;

public class SignIn {

    /**
     * Identity fields; nothing here checks that they are non-null or unique, so any uniqueness has
     * to come from the table they are written to or from the caller.
     */
    private String EnterpriseID;
    private String SignInID;
    private String ShopID;
    private String UserID;
    private String UserName;

    /**
     * Sign-in fields; date and time are kept as separate strings and longitude and latitude as
     * text, so their format is whatever the caller wrote and no range check is made on the
     * coordinates.
     */
    private String SignInState;
    private String SignInDate;
    private String SignInTime;
    private String SignInLongitude;
    private String SignInLatitude;
    private String SignInGpsAddress;
    private String SignInRemark;

    /**
     * Sign-out counterparts of the sign-in fields, kept in the same object so one map carries
     * both; they stay null until their setters run, and ToContentValues then puts them as null
     * values.
     */
    private String SignOutDate;
    private String SignOutTime;
    private String SignOutLongitude;
    private String SignOutLatitude;
    private String SignOutGpsAddress;
    private String SignOutRemark;

    /**
     * Four related ID strings, exported under the keys BSheetID, BOrderID, LSheetID and LOrderID
     * and never interpreted in this class.
     */
    private String BSheetID;
    private String BOrderID;
    private String LSheetID;
    private String LOrderID;

    /**
     * Counts and amounts are strings rather than numbers, so no arithmetic or rounding happens
     * here; a value such as "12.50" is stored and exported exactly as given, and any totals
     * between these fields are left to whoever sets them.
     */
    private String SheetCount;
    private String Qua;
    private String PTAmo;
    private String BackQua;
    private String BackAmo;
    private String RecAmo;
    private String ChgAmo;
    private String RealAmo;
    private String DiscountAmo;

    /**
     * LoadAmo, PBalAmo, BalAmo, CashAmo and OtherAmo follow the same string rule and are all
     * exported by ToContentValues.
     */
    private String LoadAmo;
    private String PBalAmo;

    private String BalAmo;
    private String CashAmo;
    private String OtherAmo;

    /**
     * ShopName has a getter and setter, but ToContentValues never puts it, so it lives only on the
     * object and is not carried in that map.
     */
    private String ShopName;

    /**
     * The three picture paths are also left out of ToContentValues; SignInPicForService carries
     * the same three path keys together with SignInTime in its own map.
     */
    private String PicturePath1;
    private String PicturePath2;
    private String PicturePath3;

    public String getPicturePath1() {
        return PicturePath1;
    }

    public void setPicturePath1(String picturePath1) {
        PicturePath1 = picturePath1;
    }

    public String getPicturePath2() {
        return PicturePath2;
    }

    public void setPicturePath2(String picturePath2) {
        PicturePath2 = picturePath2;
    }

    public String getPicturePath3() {
        return PicturePath3;
    }

    public void setPicturePath3(String picturePath3) {
        PicturePath3 = picturePath3;
    }

    public String getEnterpriseID() {
        return EnterpriseID;
    }

    public void setEnterpriseID(String enterpriseID) {
        this.EnterpriseID = enterpriseID;
    }

    public String getSignInID() {
        return SignInID;
    }

    public void setSignInID(String signInID) {
        this.SignInID = signInID;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        this.ShopID = shopID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getSignInState() {
        return SignInState;
    }

    public void setSignInState(String signInState) {
        this.SignInState = signInState;
    }

    public String getSignInDate() {
        return SignInDate;
    }

    public void setSignInDate(String signInDate) {
        this.SignInDate = signInDate;
    }

    public String getSignInTime() {
        return SignInTime;
    }

    public void setSignInTime(String signInTime) {
        this.SignInTime = signInTime;
    }

    public String getSignInLongitude() {
        return SignInLongitude;
    }

    public void setSignInLongitude(String signInLongitude) {
        this.SignInLongitude = signInLongitude;
    }

    public String getSignInLatitude() {
        return SignInLatitude;
    }

    public void setSignInLatitude(String signInLatitude) {
        this.SignInLatitude = signInLatitude;
    }

    public String getSignInGpsAddress() {
        return SignInGpsAddress;
    }

    public void setSignInGpsAddress(String signInGpsAddress) {
        this.SignInGpsAddress = signInGpsAddress;
    }

    public String getSignInRemark() {
        return SignInRemark;
    }

    public void setSignInRemark(String signInRemark) {
        this.SignInRemark = signInRemark;
    }

    public String getSignOutDate() {
        return SignOutDate;
    }

    public void setSignOutDate(String signOutDate) {
        this.SignOutDate = signOutDate;
    }

    public String getSignOutTime() {
        return SignOutTime;
    }

    public void setSignOutTime(String signOutTime) {
        this.SignOutTime = signOutTime;
    }

    public String getSignOutLongitude() {
        return SignOutLongitude;
    }

    public void setSignOutLongitude(String signOutLongitude) {
        this.SignOutLongitude = signOutLongitude;
    }

    public String getSignOutLatitude() {
        return SignOutLatitude;
    }

    public void setSignOutLatitude(String signOutLatitude) {
        this.SignOutLatitude = signOutLatitude;
    }

    public String getSignOutGpsAddress() {
        return SignOutGpsAddress;
    }

    public void setSignOutGpsAddress(String signOutGpsAddress) {
        this.SignOutGpsAddress = signOutGpsAddress;
    }

    public String getSignOutRemark() {
        return SignOutRemark;
    }

    public void setSignOutRemark(String signOutRemark) {
        this.SignOutRemark = signOutRemark;
    }

    public String getBSheetID() {
        return BSheetID;
    }

    public void setBSheetID(String bSheetID) {
        this.BSheetID = bSheetID;
    }

    public String getBOrderID() {
        return BOrderID;
    }

    public void setBOrderID(String bOrderID) {
        this.BOrderID = bOrderID;
    }

    public String getLSheetID() {
        return LSheetID;
    }

    public void setLSheetID(String lSheetID) {
        this.LSheetID = lSheetID;
    }

    public String getLOrderID() {
        return LOrderID;
    }

    public void setLOrderID(String lOrderID) {
        this.LOrderID = lOrderID;
    }

    public String getSheetCount() {
        return SheetCount;
    }

    public void setSheetCount(String sheetCount) {
        this.SheetCount = sheetCount;
    }

    public String getQua() {
        return Qua;
    }

    public void setQua(String qua) {
        this.Qua = qua;
    }

    public String getPTAmo() {
        return PTAmo;
    }

    public void setPTAmo(String pTAmo) {
        this.PTAmo = pTAmo;
    }

    public String getBackQua() {
        return BackQua;
    }

    public void setBackQua(String backQua) {
        this.BackQua = backQua;
    }

    public String getBackAmo() {
        return BackAmo;
    }

    public void setBackAmo(String backAmo) {
        this.BackAmo = backAmo;
    }

    public String getRecAmo() {
        return RecAmo;
    }

    public void setRecAmo(String recAmo) {
        this.RecAmo = recAmo;
    }

    public String getChgAmo() {
        return ChgAmo;
    }

    public void setChgAmo(String chgAmo) {
        this.ChgAmo = chgAmo;
    }

    public String getRealAmo() {
        return RealAmo;
    }

    public void setRealAmo(String realAmo) {
        this.RealAmo = realAmo;
    }

    public String getDiscountAmo() {
        return DiscountAmo;
    }

    public void setDiscountAmo(String discountAmo) {
        this.DiscountAmo = discountAmo;
    }

    public String getLoadAmo() {
        return LoadAmo;
    }

    public void setLoadAmo(String loadAmo) {
        this.LoadAmo = loadAmo;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        this.ShopName = shopName;
    }

    public String getPBalAmo() {
        return PBalAmo;
    }

    public void setPBalAmo(String pBalAmo) {
        PBalAmo = pBalAmo;
    }

    public String getBalAmo() {
        return BalAmo;
    }

    public void setBalAmo(String balAmo) {
        BalAmo = balAmo;
    }

    public String getCashAmo() {
        return CashAmo;
    }

    public void setCashAmo(String cashAmo) {
        CashAmo = cashAmo;
    }

    public String getOtherAmo() {
        return OtherAmo;
    }

    public void setOtherAmo(String otherAmo) {
        OtherAmo = otherAmo;
    }

    /**
     * Builds a new ContentValues on every call with 36 keys, one per exported field. Each key is a
     * hard-coded string, so renaming a field or getter does not rename the key, and a column
     * rename needs the literal changed here. A null field is still put, as a key with a null
     * value, so an insert or update given this map sets that column to null rather than leaving it
     * out.
     */
    public ContentValues ToContentValues() {
        ContentValues result = new ContentValues();
        // Keys match the field names letter for letter, including case; for example the field
        // SignInGpsAddress goes out under "SignInGpsAddress".
        result.put("EnterpriseID", getEnterpriseID());
        result.put("SignInID", getSignInID());
        result.put("ShopID",getShopID());
        result.put("UserID",getUserID());
        result.put("UserName",getUserName());
        result.put("SignInState",getSignInState());
        result.put("SignInDate",getSignInDate());
        result.put("SignInTime",getSignInTime());
        result.put("SignInLongitude",getSignInLongitude());
        result.put("SignInLatitude",getSignInLatitude());
        result.put("SignInGpsAddress",getSignInGpsAddress());
        result.put("SignInRemark",getSignInRemark());
        // Sign-out keys are put even when their setters have not been called, so a record filled
        // only with sign-in data carries six null sign-out values.
        result.put("SignOutDate",getSignOutDate());
        result.put("SignOutTime",getSignOutTime());
        result.put("SignOutLongitude",getSignOutLongitude());
        result.put("SignOutLatitude",getSignOutLatitude());
        result.put("SignOutGpsAddress",getSignOutGpsAddress());
        result.put("SignOutRemark",getSignOutRemark());
        result.put("BSheetID",getBSheetID());
        result.put("BOrderID",getBOrderID());
        result.put("LSheetID",getLSheetID());
        result.put("LOrderID",getLOrderID());
        // From here on the figures go through put(String, String), so they sit in the map as text
        // even when they look numeric.
        result.put("SheetCount",getSheetCount());
        result.put("Qua",getQua());
        result.put("PTAmo",getPTAmo());
        result.put("BackQua",getBackQua());
        result.put("BackAmo",getBackAmo());
        result.put("RecAmo",getRecAmo());
        result.put("ChgAmo",getChgAmo());
        result.put("RealAmo",getRealAmo());
        result.put("DiscountAmo",getDiscountAmo());
        result.put("LoadAmo",getLoadAmo());
        result.put("PBalAmo",getPBalAmo());
        result.put("BalAmo",getBalAmo());
        result.put("CashAmo",getCashAmo());
        result.put("OtherAmo",getOtherAmo());
        // The caller owns the returned map; changing it does not affect this object, since the
        // strings it holds are immutable.
        return result;
    }
}
