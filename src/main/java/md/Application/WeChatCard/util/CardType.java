/*
 * Holds the card type strings that CardJsonUtil compares with equals and lower-cases into the JSON
 * key of a card.
 */
package md.Application.WeChatCard.util;

public class CardType {
    /** 团购券 */
    public static final String GROUPON = "GROUPON";

    /** 礼品券 */
    public static final String GIFT = "GIFT";

    /** 通用券 */
    public static final String GENERAL_COUPON = "GENERAL_COUPON";

    /** 代金券 */
    public static final String CASH = "CASH";

    /** 折扣券 */
    public static final String DISCOUNT = "DISCOUNT";

}
