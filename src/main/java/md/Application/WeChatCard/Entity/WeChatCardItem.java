/*
 * Holds one WeChat card object for Gson: the card type text, plus the card content that WeChat
 * nests under a key named after the lowercase card type.
 */
package md.Application.WeChatCard.Entity;

import com.google.gson.annotations.SerializedName;

/**
 * 微信卡券 card 对象。微信把卡券内容放在以小写卡券类型为名的键下，Gson 按 alternate 读入 card_content。
 */
public class WeChatCardItem {

	private String card_type;

	/**
	 * Any one of these keys fills this same field, so a card type that is not in the list leaves
	 * card_content null.
	 */
	@SerializedName(value = "card_content", alternate = {"cash", "discount", "general_coupon", "gift", "groupon"})
	private WeChatCardContent card_content;

	public String getCard_type() {
		return card_type;
	}
	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}
	public WeChatCardContent getCard_content() {
		return card_content;
	}
	public void setCard_content(WeChatCardContent card_content) {
		this.card_content = card_content;
	}
}
