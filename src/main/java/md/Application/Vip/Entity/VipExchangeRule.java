/*
 * Carries one score exchange rule as eight String properties with getters and setters, and
 * implements Serializable so it can pass through Java serialization, for example as a Serializable
 * extra; no value is parsed or checked here.
 */
package md.Application.Vip.Entity;

import java.io.Serializable;

public class VipExchangeRule implements Serializable {
    /**
     * 兑换积分规则实体
     */
    private String RuleID;
    private String RuleName;
    private String ObjectType;
    /**
     * Holds a String even though it shares its name with the VipClass type in this package; inside
     * this class a bare VipClass in an expression resolves to this field under Java's obscuring
     * rule.
     */
    private String VipClass;
    private String ScoreMiniLimit;
    private String ExchangeRate;
    private String AccType;
    private String Remark;

    public void setVipClass(String vipClass) {
        VipClass = vipClass;
    }

    public String getRuleID() {
        return RuleID;
    }

    public void setRuleID(String ruleID) {
        RuleID = ruleID;
    }

    public String getRuleName() {
        return RuleName;
    }

    public void setRuleName(String ruleName) {
        RuleName = ruleName;
    }

    public String getObjectType() {
        return ObjectType;
    }

    public String getVipClass() {
        return VipClass;
    }

    public void setObjectType(String objectType) {
        ObjectType = objectType;
    }

    public String getScoreMiniLimit() {
        return ScoreMiniLimit;
    }

    public void setScoreMiniLimit(String scoreMiniLimit) {
        ScoreMiniLimit = scoreMiniLimit;
    }

    public String getExchangeRate() {
        return ExchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        ExchangeRate = exchangeRate;
    }

    public String getAccType() {
        return AccType;
    }

    public void setAccType(String accType) {
        AccType = accType;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
