/*
 * Holds one set of sales and member statistics as text: the day's and the month's quantities and
 * amounts for member sales and returns, the same monthly figures for all sales, the monthly
 * ranking and its percentage, and member counts. Callers fill it through the setters and read it
 * back through the getters, with no shared state and no required order. Four setters turn an empty
 * string into "0" (member daily quantity, member daily amount, member monthly amount and monthly
 * amount). All other setters store their argument as given.
 */
package utils;

/**
 * Nothing here parses or checks the strings, so a caller that needs numbers must convert them
 * itself.
 */
public class VipSalesSummary {
    private String Vip_QuaByToday;//会员当天送货数
    private String Vip_PTAmoByToday;//会员当天成交金额
    private String Vip_BackQuaByToday;//会员当天退货数量
    private String Vip_BackAmoByToday;//会员当天退货金额
    private String Vip_QuaByMonth;//会员月送货数
    private String Vip_PTAmoByMonth;//会员月成交金额
    private String Vip_BackQuaByMonth;//会员月退货数量
    private String Vip_BackAmoByMonth;//会员月退货金额

    private String QuaByMonth;//月送货数
    private String PTAmoByMonth;//月成交金额
    private String BackQuaByMonth;//月退货数量
    private String BackAmoByMonth;//月退货金额
    private String UserRankingByMonth;//月销售排行
    private String UserTotalCountByMonth;//月销售统计
    private String UserRankingPercentByMonth;//排行百分比

    private String VipCount_NewByMonth;//当月新增
    private String VipCount_NewTotal;//新增总数
    private String VipCount_Trans;//转移会员数
    private String VipCount_Public;//公共会员数

    public String getVip_QuaByToday() {
        return Vip_QuaByToday;
    }

    public void setVip_QuaByToday(String vip_QuaByToday) {
        // Turns "" into "0" and keeps any other text as it is: for example, "" is stored as "0"
        // and "15" as "15". The argument must not be null, because equals is called on it.
        Vip_QuaByToday = vip_QuaByToday.equals("") ? "0" : vip_QuaByToday;
    }

    public String getVip_PTAmoByToday() {
        return Vip_PTAmoByToday;
    }

    public void setVip_PTAmoByToday(String vip_PTAmoByToday) {
        // Same rule as the daily quantity: "" becomes "0", and a null argument throws
        // NullPointerException.
        Vip_PTAmoByToday = vip_PTAmoByToday.equals("") ? "0" : vip_PTAmoByToday;
    }

    public String getVip_BackQuaByToday() {
        return Vip_BackQuaByToday;
    }

    public void setVip_BackQuaByToday(String vip_BackQuaByToday) {
        // Stored as given, so "" stays "" here, unlike the daily quantity and amount setters.
        Vip_BackQuaByToday = vip_BackQuaByToday;
    }

    public String getVip_BackAmoByToday() {
        return Vip_BackAmoByToday;
    }

    public void setVip_BackAmoByToday(String vip_BackAmoByToday) {
        Vip_BackAmoByToday = vip_BackAmoByToday;
    }

    public String getVip_QuaByMonth() {
        return Vip_QuaByMonth;
    }

    public void setVip_QuaByMonth(String vip_QuaByMonth) {
        Vip_QuaByMonth = vip_QuaByMonth;
    }

    public String getVip_PTAmoByMonth() {
        return Vip_PTAmoByMonth;
    }

    public void setVip_PTAmoByMonth(String vip_PTAmoByMonth) {
        // Replaces "" with "0", which the other member monthly setters do not do.
        Vip_PTAmoByMonth = vip_PTAmoByMonth.equals("") ? "0" : vip_PTAmoByMonth;
    }

    public String getVip_BackQuaByMonth() {
        return Vip_BackQuaByMonth;
    }

    public void setVip_BackQuaByMonth(String vip_BackQuaByMonth) {
        // Stored as given, with no "" to "0" replacement.
        Vip_BackQuaByMonth = vip_BackQuaByMonth;
    }

    public String getVip_BackAmoByMonth() {
        return Vip_BackAmoByMonth;
    }

    public void setVip_BackAmoByMonth(String vip_BackAmoByMonth) {
        Vip_BackAmoByMonth = vip_BackAmoByMonth;
    }

    public String getQuaByMonth() {
        return QuaByMonth;
    }

    public void setQuaByMonth(String quaByMonth) {
        QuaByMonth = quaByMonth;
    }

    public String getPTAmoByMonth() {
        return PTAmoByMonth;
    }

    public void setPTAmoByMonth(String PTAmoByMonth) {
        // The parameter has the same name as the field, so this. is needed to assign the field. ""
        // becomes "0", and null throws NullPointerException.
        this.PTAmoByMonth = PTAmoByMonth.equals("") ? "0" : PTAmoByMonth;
    }

    public String getBackQuaByMonth() {
        return BackQuaByMonth;
    }

    public void setBackQuaByMonth(String backQuaByMonth) {
        BackQuaByMonth = backQuaByMonth;
    }

    public String getBackAmoByMonth() {
        return BackAmoByMonth;
    }

    public void setBackAmoByMonth(String backAmoByMonth) {
        BackAmoByMonth = backAmoByMonth;
    }

    public String getUserRankingByMonth() {
        return UserRankingByMonth;
    }

    /**
     * Ranking, total count and percentage are all stored exactly as supplied. No setter checks
     * that they agree with each other.
     */
    public void setUserRankingByMonth(String userRankingByMonth) {
        UserRankingByMonth = userRankingByMonth;
    }

    public String getUserTotalCountByMonth() {
        return UserTotalCountByMonth;
    }

    public void setUserTotalCountByMonth(String userTotalCountByMonth) {
        UserTotalCountByMonth = userTotalCountByMonth;
    }

    public String getUserRankingPercentByMonth() {
        return UserRankingPercentByMonth;
    }

    public void setUserRankingPercentByMonth(String userRankingPercentByMonth) {
        UserRankingPercentByMonth = userRankingPercentByMonth;
    }

    public String getVipCount_NewByMonth() {
        return VipCount_NewByMonth;
    }

    public void setVipCount_NewByMonth(String vipCount_NewByMonth) {
        // The four member counts below are stored without any replacement of empty values.
        VipCount_NewByMonth = vipCount_NewByMonth;
    }

    public String getVipCount_NewTotal() {
        return VipCount_NewTotal;
    }

    public void setVipCount_NewTotal(String vipCount_NewTotal) {
        VipCount_NewTotal = vipCount_NewTotal;
    }

    public String getVipCount_Trans() {
        return VipCount_Trans;
    }

    public void setVipCount_Trans(String vipCount_Trans) {
        VipCount_Trans = vipCount_Trans;
    }

    public String getVipCount_Public() {
        return VipCount_Public;
    }

    public void setVipCount_Public(String vipCount_Public) {
        VipCount_Public = vipCount_Public;
    }
}
