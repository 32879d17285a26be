/*
 * Holds one membership card class as five String properties behind plain getters and setters, with
 * no logic of its own; discount and score stay as text, so any parsing or range check falls to
 * whoever reads them.
 */
package md.Application.Vip.Entity;

public class VipClass {
    /**
     * VipTypeID:String 会员卡类编码
     VipTypeName:String 会员卡类名称
     VipTypeDicount:String 会员卡类折扣
     VipTypeScore:String 会员卡类积分
     Remark:备注
     */
    private String VipTypeID;
    private String VipTypeName;
    private String VipTypeDicount;
    private String VipTypeScore;
    private String Remark;
    /**
     * No field has a default, so every getter returns null until its setter has run, and each
     * setter stores the reference it is given.
     */
    public String getVipTypeID() {
        return VipTypeID;
    }

    public void setVipTypeID(String vipTypeID) {
        VipTypeID = vipTypeID;
    }

    public String getVipTypeName() {
        return VipTypeName;
    }

    public void setVipTypeName(String vipTypeName) {
        VipTypeName = vipTypeName;
    }

    public String getVipTypeDicount() {
        return VipTypeDicount;
    }

    public void setVipTypeDicount(String vipTypeDicount) {
        VipTypeDicount = vipTypeDicount;
    }

    public String getVipTypeScore() {
        return VipTypeScore;
    }

    public void setVipTypeScore(String vipTypeScore) {
        VipTypeScore = vipTypeScore;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
