/*
 * Checks the card-creation JSON that CardJsonUtil.getAddCardJson builds from a WeChatCardItem tree
 * by parsing its output back with org.json. In both tests the card type, lower-cased, names the
 * object under "card" that holds base_info. The first test covers the discount value, default code
 * type and colour, SKU quantity and the absence of advanced_info. The second checks that text with
 * quotes, a backslash and a line break survives the round trip.
 */
package md.Application.WeChatCard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import md.Application.WeChatCard.Entity.DateInfo;
import md.Application.WeChatCard.Entity.WeChatCardBaseInfo;
import md.Application.WeChatCard.Entity.WeChatCardContent;
import md.Application.WeChatCard.Entity.WeChatCardItem;
import md.Application.WeChatCard.Entity.WeChatCardSKU;

/** The card that card creation sends to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class CardJsonUtilTest {

	@Test
	public void discountCardSendsThePercentOffAndTheDefaultCodeTypeAndColourWithoutAdvancedInfo() throws Exception {
		WeChatCardItem card = new WeChatCardItem();
		card.setCard_type("DISCOUNT");
		WeChatCardContent content = new WeChatCardContent();
		content.setCard_discount(8.5); // 8.5 折: 15 percent off
		WeChatCardBaseInfo base = new WeChatCardBaseInfo();
		base.setTitle("Members' week");
		WeChatCardSKU sku = new WeChatCardSKU();
		sku.setQuantity(30);
		base.setSku(sku);
		DateInfo date = new DateInfo();
		// Unix timestamps in seconds: 1767873600 - 1767268800 = 604800, so the card is valid for
		// exactly seven days.
		date.setBegin_timestamp(1767268800);
		date.setEnd_timestamp(1767873600);
		base.setDate_info(date);
		content.setBase_info(base);
		card.setCard_content(content);

		// Parsing the output and reading values makes the test independent of key order and
		// spacing; a missing "card" or "discount" key throws JSONException and fails the test.
		JSONObject sent = new JSONObject(CardJsonUtil.getAddCardJson(card)).getJSONObject("card");
		JSONObject discount = sent.getJSONObject("discount");
		// Traced: 8.5 out of 10 is paid, so 10 - 8.5 = 1.5 tenths, i.e. 15 percent off, is what
		// must be sent; the delta 0.001 absorbs floating-point rounding.
		assertEquals(15.0, discount.getDouble("discount"), 0.001);
		// The base info never set a code type or colour, so these two values are the defaults the
		// util fills in.
		assertEquals("CODE_TYPE_QRCODE", discount.getJSONObject("base_info").getString("code_type"));
		assertEquals("Color100", discount.getJSONObject("base_info").getString("color"));
		assertEquals(30, discount.getJSONObject("base_info").getJSONObject("sku").getInt("quantity"));
		// Nothing on the card sets advanced info, so the key must be left out entirely.
		assertFalse(discount.has("advanced_info"));
	}

	@Test
	public void cardTextWithQuotesBackslashAndLineBreakIsSentAsTyped() throws Exception {
		WeChatCardItem card = new WeChatCardItem();
		card.setCard_type("CASH");
		WeChatCardContent content = new WeChatCardContent();
		WeChatCardBaseInfo base = new WeChatCardBaseInfo();
		base.setTitle("The \"Big\" sale");
		base.setDescription("Not with C:\\vouchers\nOne per visit");
		// SKU and date info stay at their defaults; only the title and description matter in this
		// test.
		base.setSku(new WeChatCardSKU());
		base.setDate_info(new DateInfo());
		content.setBase_info(base);
		card.setCard_content(content);

		// If the quote, backslash or newline were written unescaped, this parse would throw or the
		// strings read back would differ from the ones set.
		JSONObject sent = new JSONObject(CardJsonUtil.getAddCardJson(card)).getJSONObject("card")
				.getJSONObject("cash").getJSONObject("base_info");
		assertEquals("The \"Big\" sale", sent.getString("title"));
		assertEquals("Not with C:\\vouchers\nOne per visit", sent.getString("description"));
	}
}
