/*
 * Groups the constants shared by the VIP filter screens as interface fields, which Java makes
 * public static final: fragment positions, an intent extra name, list-type codes and the parameter
 * keys written into the search JSON.
 */
package md.Application.Vip.util;

public class VipFilterConstants {

    /**
     * Fragment positions run from 0 to 3 in the order declared.
     */
    public interface FrgPosition {
        int CommFrgPosition = 0;
        int AblSalFrgPosition = 1;
        int AblVipFrgPosition = 2;
        int AnlMarketFrgPosition = 3;
    }

    public interface Comm {
        String VipTypeIntentName = "VipType";
    }

    /**
     * initSearchParamsByVipType switches on these codes; VipSearch (3) has no case there, so it
     * gets an empty search object.
     */
    public interface VipListType {
        int TradeVips = 0;
        int FollowUpVips = 1;
        int PublicVips = 2;
        int VipSearch = 3;
    }

    public interface ParamName {
        String costAmoParamPreName = "CostAmo";//消费金额
        String costQuaParamPreName = "CostQua";//消费次数
        String rangParamName = "FollowUpUserID";//跟踪人范围
        String cardParamName = "HasNotUsedCard";// 会员卡
        String beginDateParamName = "RegDateBegin";//注册开始日期
        String endDateParamName = "RegDateEnd";//注册结束日期
        String vipLevelParamName = "VipLevel";//会员级别
        String vipScoreParamPreName = "VipScore";//积分
        /**
         * Their own comments call these suffixes; joined to a "PreName" key such as "CostAmo" they
         * give "CostAmoMin" and "CostAmoMax".
         */
        String MinName = "Min";//开始的字段后缀 全局通用
        String MaxName = "Max";//结束的字段后缀 全局通用
        String attenPubParamName = "IsAttentionPub";//关注公众号
        String UsedCardID = "UsedCardID";//已使用卡
        String UsedPromotionID = "PromotionID";//体验优惠券
        String promotionParamName = "PromotionIDs";//未使用优惠券
        String vipBirthyParamNameBegin = "VipBirthyBegin";//生日开始
        String vipBirthyParamNameEnd = "VipBirthyEnd";//生日结束
        String vipBirthyMonthParamName = "VipBirthyMonth";//生日月份
        String InputSearchParamName = "SearchCode";//框内输入参数名
    }

}
