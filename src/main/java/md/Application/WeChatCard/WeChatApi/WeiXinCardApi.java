package md.Application.WeChatCard.WeChatApi;

import org.json.JSONObject;

/**
 * 微信卡券接口
 */
public interface WeiXinCardApi {

	/**
	 * 从 tokenUrl 取 access_token，把 postJson 提交到 apiUrl + access_token，返回微信的原始结果
	 */
	String getDataFromWeChat(String postJson, String tokenUrl, String apiUrl) throws Exception;

	/**
	 * 上传卡券图片（logo、背景），返回带 url 的 json
	 */
	JSONObject uploadImageFile(String localPath, String tokenUrl) throws Exception;
}
