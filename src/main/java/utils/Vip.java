/*
 * Holds one member record as text fields, plus a transient selection flag and an int count, and
 * moves it between Android components through Parcelable. The Parcel constructor and writeToParcel
 * must list the same fields in the same order, because a parcel carries values by position, not by
 * name. CREATOR is the hook Android uses to rebuild instances, and it always goes through the
 * Parcel constructor. The score getters pass the stored text through FormatMoney.setCount, while
 * the other getters return the stored values unchanged. isVipUser compares the record's UserID
 * with the user that User.getUser returns.
 */
package utils;

import Bussiness.FormatMoney;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Every field is a String except isChecked and AllCount, so numbers and dates reach callers as
 * text and no setter checks or parses them.
 */
public class Vip implements Parcelable {

    /**
     * 企业标识
     */
    private String EnterpriseID;
    /**
     * 操作人标识
     */
    private String UserID;
    /**
     * 操作人名称
     */
    private String UserName;
    /**
     * 操作日期
     */
    private String OpTime;
    /**
     * 店员姓名
     */
    private String OpUserName;
    /**
     * 店铺标识
     */
    private String ShopID;
    /**
     * 会员标识
     */
    private String VipID;
    /**
     * 会员名称
     */
    private String VipName;
    /**
     * 手机号码
     */
    private String HandPhone;
    /**
     * 性别
     */
    private String Sex;
    /**
     * 生日
     */
    private String Birthday;
    /**
     * 会员类型标识
     */
    private String VipTypeID;
    /**
     * 会员类型名称
     */
    private String VipTypeName;
    /**
     * 是否有效
     */
    private String IsUsed;
    /**
     * 适用价格
     */
    private String PriceID;
    /**
     * 折扣
     */
    private String Discount;
    /**
     * 会员卡开始日期
     */
    private String CardStartDate;
    /**
     * 会员卡截止日期
     */
    private String CardEndDate;
    /**
     * 送货地址
     */
    private String DeliveryAddress;
    /**
     * 微信openid
     */
    private String OpenID;
    /**
     * 披露码
     */
    private String Code;
    /**
     * 微信用户所在城市
     */
    private String City;
    /**
     * 微信用户所在省份
     */
    private String Province;
    /**
     * 微信用户所在国家
     */
    private String Country;
    /**
     * 图片路径（二维码路径）
     */
    private String PicturePath;
    /**
     * 第一次消费时间
     */
    private String FirstBuyDate;
    /**
     * 上次消费时间
     */
    private String LastBuyDate;
    /**
     * 可用积分
     */
    private String Score;
    /**
     * 累计积分
     */
    private String TotalScore;
    /**
     * 累计消费
     */
    private String TotalAmo;
    /**
     * 累计消费次数
     */
    private String TotalBuyTimes;
    /**
     * 上次消费天数
     */
    private String LastBuyDay;
    /**
     * 店铺名称
     */
    private String ShopName;
    /**
     * 会员来源
     */
    private String VipSource;
    /**
     * 是否选中
     */
    private transient boolean isChecked;
    /**
     * 会员总数
     */
    private int AllCount;


    /**
     * Leaves every field null, isChecked false and AllCount 0, so callers fill the record through
     * the setters.
     */
    public Vip() {

    }

    /**
     * Reads values in exactly the order writeToParcel writes them: 34 strings, then one byte, then
     * one int. Adding, removing or moving a field in only one of the two methods shifts every
     * later value into the wrong field.
     */
    public Vip(Parcel in) {
        EnterpriseID = in.readString();
        UserID = in.readString();
        UserName = in.readString();
        OpTime = in.readString();
        OpUserName = in.readString();
        ShopID = in.readString();
        VipID = in.readString();
        VipName = in.readString();
        HandPhone = in.readString();
        Sex = in.readString();
        Birthday = in.readString();
        VipTypeID = in.readString();
        VipTypeName = in.readString();
        IsUsed = in.readString();
        PriceID = in.readString();
        Discount = in.readString();
        CardStartDate = in.readString();
        CardEndDate = in.readString();
        DeliveryAddress = in.readString();
        OpenID = in.readString();
        Code = in.readString();
        City = in.readString();
        Province = in.readString();
        Country = in.readString();
        PicturePath = in.readString();
        FirstBuyDate = in.readString();
        LastBuyDate = in.readString();
        Score = in.readString();
        TotalScore = in.readString();
        TotalAmo = in.readString();
        TotalBuyTimes = in.readString();
        LastBuyDay = in.readString();
        ShopName = in.readString();
        VipSource = in.readString();
        // The flag travels as a byte, and any non-zero value reads back as true. Because of this,
        // the parcel still carries the selection even though the field is transient.
        isChecked = in.readByte() != 0;
        AllCount = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild a Vip from a parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<Vip> CREATOR = new Creator<Vip>() {
        @Override
        public Vip createFromParcel(Parcel in) {
            return new Vip(in);
        }

        @Override
        public Vip[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework fills when it
            // unparcels a list or array.
            return new Vip[size];
        }
    };

    public String getVipSource() {
        return VipSource;
    }

    public void setVipSource(String vipSource) {
        VipSource = vipSource;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getOpenID() {
        return OpenID;
    }

    public void setOpenID(String openID) {
        OpenID = openID;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getPicturePath() {
        return PicturePath;
    }

    public void setPicturePath(String picturePath) {
        PicturePath = picturePath;
    }

    public String getFirstBuyDate() {
        return FirstBuyDate;
    }

    public void setFirstBuyDate(String firstBuyDate) {
        FirstBuyDate = firstBuyDate;
    }

    public String getLastBuyDate() {
        return LastBuyDate;
    }

    public void setLastBuyDate(String lastBuyDate) {
        LastBuyDate = lastBuyDate;
    }

    /**
     * Returns FormatMoney.setCount applied to the stored text, not the stored text itself, so what
     * this returns can differ from what setScore was given.
     */
    public String getScore() {
        return FormatMoney.setCount(Score);
    }

    /**
     * Stores the value unformatted, and writeToParcel sends this raw value rather than the
     * getter's result.
     */
    public void setScore(String score) {
        Score = score;
    }

    /**
     * Like getScore, this formats on every read and leaves the stored value untouched.
     */
    public String getTotalScore() {
        return FormatMoney.setCount(TotalScore);
    }

    public void setTotalScore(String totalScore) {
        TotalScore = totalScore;
    }

    /**
     * Unlike the two score getters, this returns the stored text as is.
     */
    public String getTotalAmo() {
        return TotalAmo;
    }

    public void setTotalAmo(String totalAmo) {
        TotalAmo = totalAmo;
    }

    public String getTotalBuyTimes() {
        return TotalBuyTimes;
    }

    public void setTotalBuyTimes(String totalBuyTimes) {
        TotalBuyTimes = totalBuyTimes;
    }

    public String getLastBuyDay() {
        return LastBuyDay;
    }

    public void setLastBuyDay(String lastBuyDay) {
        LastBuyDay = lastBuyDay;
    }

    public String getEnterpriseID() {
        return EnterpriseID;
    }

    public void setEnterpriseID(String enterpriseID) {
        EnterpriseID = enterpriseID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getOpTime() {
        return OpTime;
    }

    public void setOpTime(String opTime) {
        OpTime = opTime;
    }

    public String getOpUserName() {
        return OpUserName;
    }

    public void setOpUserName(String opUserName) {
        OpUserName = opUserName;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }



    public String getVipTypeName() {
        return VipTypeName;
    }

    public void setVipTypeName(String vipTypeName) {
        VipTypeName = vipTypeName;
    }

    public String getIsUsed() {
        return IsUsed;
    }

    public void setIsUsed(String isUsed) {
        IsUsed = isUsed;
    }

    public String getPriceID() {
        return PriceID;
    }

    public void setPriceID(String priceID) {
        PriceID = priceID;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getCardStartDate() {
        return CardStartDate;
    }

    public void setCardStartDate(String cardStartDate) {
        CardStartDate = cardStartDate;
    }

    public String getCardEndDate() {
        return CardEndDate;
    }

    public void setCardEndDate(String cardEndDate) {
        CardEndDate = cardEndDate;
    }

    public String getVipID() {
        return VipID;
    }

    public void setVipID(String vipID) {
        VipID = vipID;
    }

    public String getVipName() {
        return VipName;
    }

    public void setVipName(String vipName) {
        VipName = vipName;
    }

    public String getHandPhone() {
        return HandPhone;
    }

    public void setHandPhone(String handPhone) {
        HandPhone = handPhone;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getVipTypeID() {
        return VipTypeID;
    }

    public void setVipTypeID(String vipTypeID) {
        VipTypeID = vipTypeID;
    }

    public String getDeliveryAddress() {
        return DeliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        DeliveryAddress = deliveryAddress;
    }

    /**
     * The transient modifier keeps this flag out of Java serialization, but writeToParcel still
     * carries it.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getAllCount() {
        return AllCount;
    }

    public void setAllCount(int allCount) {
        AllCount = allCount;
    }

    /**
     * Returning 0 means the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order below is the parcel layout that the Parcel constructor depends on. The flags
     * argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(EnterpriseID);
        parcel.writeString(UserID);
        parcel.writeString(UserName);
        parcel.writeString(OpTime);
        parcel.writeString(OpUserName);
        parcel.writeString(ShopID);
        parcel.writeString(VipID);
        parcel.writeString(VipName);
        parcel.writeString(HandPhone);
        parcel.writeString(Sex);
        parcel.writeString(Birthday);
        parcel.writeString(VipTypeID);
        parcel.writeString(VipTypeName);
        parcel.writeString(IsUsed);
        parcel.writeString(PriceID);
        parcel.writeString(Discount);
        parcel.writeString(CardStartDate);
        parcel.writeString(CardEndDate);
        parcel.writeString(DeliveryAddress);
        parcel.writeString(OpenID);
        parcel.writeString(Code);
        parcel.writeString(City);
        parcel.writeString(Province);
        parcel.writeString(Country);
        parcel.writeString(PicturePath);
        parcel.writeString(FirstBuyDate);
        parcel.writeString(LastBuyDate);
        // Writes the raw Score field, not getScore, so a round trip through a parcel keeps the
        // original text.
        parcel.writeString(Score);
        parcel.writeString(TotalScore);
        parcel.writeString(TotalAmo);
        parcel.writeString(TotalBuyTimes);
        parcel.writeString(LastBuyDay);
        parcel.writeString(ShopName);
        parcel.writeString(VipSource);
        // A boolean has no direct write here, so it is encoded as the byte 1 or 0.
        parcel.writeByte((byte) (isChecked ? 1 : 0));
        // AllCount is written last, and the Parcel constructor must also read it last.
        parcel.writeInt(AllCount);
    }

    //是否绑定微信
    public boolean isBindWeChat() {
        // TextUtils.isEmpty treats both null and "" as empty, so only a non-empty OpenID gives
        // true.
        if (TextUtils.isEmpty(OpenID))
            return false;
        else
            return true;
    }

    /**
     * 是否是添加会员的用户
     */
    public boolean isVipUser() {
        // When this returns null, or the user's ID is empty, user_id stays "" for the comparison
        // below.
        User u = User.getUser();
        // Starting from "" instead of null means the equals call below never runs on a null
        // receiver.
        String user_id = "";
        if (u != null) {
            if (!TextUtils.isEmpty(u.getUserID()))
                user_id = u.getUserID();
        }
        // A null UserID on this record gives false, because equals on a String is false for null.
        // With no current user, this returns true only if this record's UserID is also "".
        if (user_id.equals(this.getUserID()))
            return true;
        else
            return false;
    }
}
