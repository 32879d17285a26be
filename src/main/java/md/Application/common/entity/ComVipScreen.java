/*
 * Holds a set of member-filter values as twenty-one strings and passes them between Android
 * components as a Parcelable. Nothing is parsed or checked: amount, quantity and score bounds,
 * dates and IDs all stay exactly as the strings given to the setters. Any number or date format is
 * therefore the concern of whoever fills and reads them. The Parcel constructor and writeToParcel
 * handle the fields in the same fixed order, and that order is the only link between them.
 */
package md.Application.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ComVipScreen implements Parcelable {
    /**
     * Lower and upper bound of a range, kept as separate strings; nothing here enforces min ≤ max
     * or that either value is numeric.
     */
    private String CostAmoMin;
    private String CostAmoMax;
    /**
     * Same min/max pattern as the amount bounds above, with no checks.
     */
    private String CostQuaMin;
    private String CostQuaMax;
    /**
     * Same min/max pattern again, stored and parcelled unchanged.
     */
    private String VipScoreMin;
    private String VipScoreMax;
    private String VipLevel;
    /**
     * Begin and end bounds plus a separate month value. The class does not relate the month to the
     * range, so callers can set both at once.
     */
    private String VipBirthyBegin;
    private String VipBirthyEnd;
    private String VipBirthyMonth;
    /**
     * Begin and end of a date range, in whatever format the setter received.
     */
    private String RegDateBegin;
    private String RegDateEnd;
    private String ShopID;
    /**
     * Kept as a string rather than a boolean, so whatever value the caller sets is carried
     * unchanged.
     */
    private String IsAttentionPub;
    private String FollowUpUserID;
    private String UserID;
    private String TradeUserID;//经手人
    private String PublicUserID;//开卡导购
    private String PromotionID;
    private String UsedCardID;
    /**
     * Last field in the parcel order; a new field must be added at the same position in both the
     * constructor and writeToParcel.
     */
    private String SearchCode;

    public ComVipScreen() {
    }

    /**
     * Reads all twenty-one strings in the exact order writeToParcel wrote them. Inserting,
     * removing or reordering a field on only one side shifts every later value into the wrong
     * field. readString gives back null where null was written, so unset fields stay unset.
     */
    public ComVipScreen(Parcel in) {
        CostAmoMin = in.readString();
        CostAmoMax = in.readString();
        CostQuaMin = in.readString();
        CostQuaMax = in.readString();
        VipScoreMin = in.readString();
        VipScoreMax = in.readString();
        VipLevel = in.readString();
        VipBirthyBegin = in.readString();
        VipBirthyEnd = in.readString();
        VipBirthyMonth = in.readString();
        RegDateBegin = in.readString();
        RegDateEnd = in.readString();
        ShopID = in.readString();
        IsAttentionPub = in.readString();
        FollowUpUserID = in.readString();
        UserID = in.readString();
        TradeUserID = in.readString();
        PublicUserID = in.readString();
        PromotionID = in.readString();
        UsedCardID = in.readString();
        SearchCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CostAmoMin);
        dest.writeString(CostAmoMax);
        dest.writeString(CostQuaMin);
        dest.writeString(CostQuaMax);
        dest.writeString(VipScoreMin);
        dest.writeString(VipScoreMax);
        dest.writeString(VipLevel);
        dest.writeString(VipBirthyBegin);
        dest.writeString(VipBirthyEnd);
        dest.writeString(VipBirthyMonth);
        dest.writeString(RegDateBegin);
        dest.writeString(RegDateEnd);
        dest.writeString(ShopID);
        dest.writeString(IsAttentionPub);
        dest.writeString(FollowUpUserID);
        dest.writeString(UserID);
        dest.writeString(TradeUserID);
        dest.writeString(PublicUserID);
        dest.writeString(PromotionID);
        dest.writeString(UsedCardID);
        dest.writeString(SearchCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; used to rebuild single instances and arrays of them from a Parcel.
     */
    public static final Creator<ComVipScreen> CREATOR = new Creator<ComVipScreen>() {
        @Override
        public ComVipScreen createFromParcel(Parcel in) {
            return new ComVipScreen(in);
        }

        @Override
        public ComVipScreen[] newArray(int size) {
            return new ComVipScreen[size];
        }
    };

    /**
     * The getters and setters below store and return values unchanged, with no trimming,
     * validation or null handling, so null passes through to the parcel as null.
     */
    public String getCostAmoMin() {
        return CostAmoMin;
    }

    public void setCostAmoMin(String costAmoMin) {
        CostAmoMin = costAmoMin;
    }

    public String getCostAmoMax() {
        return CostAmoMax;
    }

    public void setCostAmoMax(String costAmoMax) {
        CostAmoMax = costAmoMax;
    }

    public String getCostQuaMin() {
        return CostQuaMin;
    }

    public void setCostQuaMin(String costQuaMin) {
        CostQuaMin = costQuaMin;
    }

    public String getCostQuaMax() {
        return CostQuaMax;
    }

    public void setCostQuaMax(String costQuaMax) {
        CostQuaMax = costQuaMax;
    }

    public String getVipScoreMin() {
        return VipScoreMin;
    }

    public void setVipScoreMin(String vipScoreMin) {
        VipScoreMin = vipScoreMin;
    }

    public String getVipScoreMax() {
        return VipScoreMax;
    }

    public void setVipScoreMax(String vipScoreMax) {
        VipScoreMax = vipScoreMax;
    }

    public String getVipLevel() {
        return VipLevel;
    }

    public void setVipLevel(String vipLevel) {
        VipLevel = vipLevel;
    }

    public String getVipBirthyBegin() {
        return VipBirthyBegin;
    }

    public void setVipBirthyBegin(String vipBirthyBegin) {
        VipBirthyBegin = vipBirthyBegin;
    }

    public String getVipBirthyEnd() {
        return VipBirthyEnd;
    }

    public void setVipBirthyEnd(String vipBirthyEnd) {
        VipBirthyEnd = vipBirthyEnd;
    }

    public String getVipBirthyMonth() {
        return VipBirthyMonth;
    }

    public void setVipBirthyMonth(String vipBirthyMonth) {
        VipBirthyMonth = vipBirthyMonth;
    }

    public String getRegDateBegin() {
        return RegDateBegin;
    }

    public void setRegDateBegin(String regDateBegin) {
        RegDateBegin = regDateBegin;
    }

    public String getRegDateEnd() {
        return RegDateEnd;
    }

    public void setRegDateEnd(String regDateEnd) {
        RegDateEnd = regDateEnd;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getIsAttentionPub() {
        return IsAttentionPub;
    }

    public void setIsAttentionPub(String isAttentionPub) {
        IsAttentionPub = isAttentionPub;
    }

    public String getFollowUpUserID() {
        return FollowUpUserID;
    }

    public void setFollowUpUserID(String followUpUserID) {
        FollowUpUserID = followUpUserID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getTradeUserID() {
        return TradeUserID;
    }

    public void setTradeUserID(String tradeUserID) {
        TradeUserID = tradeUserID;
    }

    public String getPublicUserID() {
        return PublicUserID;
    }

    public void setPublicUserID(String publicUserID) {
        PublicUserID = publicUserID;
    }

    public String getPromotionID() {
        return PromotionID;
    }

    public void setPromotionID(String promotionID) {
        PromotionID = promotionID;
    }

    public String getUsedCardID() {
        return UsedCardID;
    }

    public void setUsedCardID(String usedCardID) {
        UsedCardID = usedCardID;
    }

    public String getSearchCode() {
        return SearchCode;
    }

    public void setSearchCode(String searchCode) {
        SearchCode = searchCode;
    }
}
