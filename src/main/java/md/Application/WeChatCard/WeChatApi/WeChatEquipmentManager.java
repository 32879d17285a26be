/*
 * Sends WeChat shake-nearby requests through the helpers inherited from the card API class. The
 * icon upload and the activity creation first fetch an access token from tokenUrl and append it to
 * a WeChat endpoint. getTickets posts to a caller-given URL with no token. Every method returns
 * the raw reply, either as text or parsed into JSON.
 */
package md.Application.WeChatCard.WeChatApi;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 微信摇一摇周边接口（设备、页面、素材、抽奖）
 */
public class WeChatEquipmentManager extends WeiXinCardApiImp {

	/**
	 * 上传摇一摇页面图标素材，结果的 data.pic_url 为图片地址
	 */
	public JSONObject uploadIconFile(String imgPath, String tokenUrl) throws Exception {
		return new JSONObject(upload("https://api.weixin.qq.com/shakearound/material/add?access_token="
				+ getAccessToken(tokenUrl), "media", imgPath));
	}

	/**
	 * 向应用自己的服务器提交红包预下单，返回 [{XMLValue}] 的 json 数组文本
	 */
	public String getTickets(String url, String postJson) throws Exception {
		// The url and postJson are passed through unchanged, so the caller supplies the whole
		// address and body.
		return post(url, postJson);
	}

	/**
	 * 创建摇一摇红包活动，返回带 errcode、errmsg、lottery_id、page_id 的 json
	 */
	public String getRedEnvelopeActive(String activeJson, String tokenUrl, int useTemplate, String logoUrl) throws Exception {
		// logoUrl travels as a query parameter, so it is URL-encoded as UTF-8, while use_template
		// is appended as a bare number.
		return post("https://api.weixin.qq.com/shakearound/lottery/addlotteryinfo?access_token="
				+ getAccessToken(tokenUrl) + "&use_template=" + useTemplate
				+ "&logo_url=" + URLEncoder.encode(logoUrl, "UTF-8"), activeJson);
	}
}
