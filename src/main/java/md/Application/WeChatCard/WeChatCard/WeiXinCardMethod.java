/*
 * Wraps the WeChat card endpoints and one QR-code endpoint behind methods that return simple
 * results. Most methods follow one path: make sure the shared `api` client exists, pass a
 * caller-built JSON body plus the token URL from `ContentValue` and an endpoint prefix to
 * `getDataFromWeChat`, flatten the reply with `JsonToString.getMapDatas`, then read `errcode` or
 * nested fields into a boolean, string or entity. The `api` field is the only shared state, and no
 * method depends on another having been called first. Every failure is rethrown as a plain
 * `Exception` that keeps only the original message.
 */
package md.Application.WeChatCard.WeChatCard;

import Bussiness.FormatMoney;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;

import md.Application.WeChatCard.Entity.CardMsgEntity;
import md.Application.WeChatCard.Entity.CardStatusEntity;
import md.Application.WeChatCard.Entity.NewCardItemMsg;
import md.Application.WeChatCard.Entity.QRCodeEntity;
import md.Application.WeChatCard.Entity.WeChatCardItem;
import md.Application.WeChatCard.WeChatApi.WeiXinCardApi;
import md.Application.WeChatCard.WeChatFactory.WeiXinCardFactory;
import md.Application.WeChatCard.util.CardJsonUtil;
import md.Application.WeChatCard.util.ContentValue;
import md.Application.WeChatCard.util.DataUtil;
import md.Application.WeChatCard.util.DateUtil;
import md.Application.WeChatCard.util.JsonToString;

import org.json.JSONObject;

public class WeiXinCardMethod {
	/**
	 * The single client used by every request; each method null-checks it again and recreates it
	 * through the factory with argument 0, so a request is never made on a null client.
	 */
	private WeiXinCardApi api = null;

	/**
	 * The field initializer leaves `api` null, so this check always passes and the client is
	 * always created here.
	 */
	public WeiXinCardMethod() {
		if (api == null) {
			api = WeiXinCardFactory.CreateApi(0);
		}
	}

	/**
	 * <p>description: 判断卡是否可以核销</p>
	 * @param postJson
	 * @return boolean
	 */
	public boolean isCanConsume(String postJson) throws Exception {
		// Stays false unless the reply carries errcode 0; only then is `can_consume` read, so any
		// error code reads as "cannot consume".
		boolean retBool = false;// 执行返回结果

		try {
			if (null == api) {
				api = WeiXinCardFactory.CreateApi(0);
			}

			String accessUrl = "https://api.weixin.qq.com/card/code/get?access_token=";

			// The endpoint prefix ends in "access_token=" and is passed separately from the token
			// URL; the argument order is body, token URL, endpoint, which the later methods also
			// follow.
			String result = this.api.getDataFromWeChat(postJson,
                    ContentValue.getAccessTokenUrl(), accessUrl);
			HashMap<String, String> retData = null;
			int iStatusCode = 0;

			retData = JsonToString.getMapDatas(result);
			// Only an errcode of 0 counts as success; any other value skips reading the reply
			// body.
			iStatusCode = DataUtil.getiValueFromMap(retData, "errcode");
			if (0 == iStatusCode) {
                retBool = DataUtil.getBoolValueFromMap(retData, "can_consume");
            }
		} catch (Exception e) {
			// Rewrapping keeps only the message, so callers lose the original exception type and
			// stack trace and must catch plain Exception.
			throw new Exception(e.getMessage());
		}

		return retBool;
	}

	/**
	 * <p>description: 判断卡是否可以核销，并且返回卡券ID</p>
	 * @param postJson
	 * @return CardStatusEntity
	 */
	public CardStatusEntity isCanConsumeRetCardID(String postJson) throws Exception {

		// Remains null when errcode is non-zero, so callers must treat null as "query failed".
		CardStatusEntity cardStatusEntity = null;//实体类[卡券状态]

		try {
			if (null == api) {
				api = WeiXinCardFactory.CreateApi(0);
			}

			String accessUrl = "https://api.weixin.qq.com/card/code/get?access_token=";

			String result = this.api.getDataFromWeChat(postJson,
                    ContentValue.getAccessTokenUrl(), accessUrl);
			HashMap<String, String> retData = null;
			int iStatusCode = 0;

			retData = JsonToString.getMapDatas(result);
			iStatusCode = DataUtil.getiValueFromMap(retData, "errcode");
			if (0 == iStatusCode) {
				cardStatusEntity = new CardStatusEntity();

				String openid = DataUtil.getStrValueFromMap(retData, "openid");
				// The card object arrives as a JSON string inside the flat map, so it is parsed a
				// second time to reach `card_id` and the time fields, while `openid`,
				// `can_consume` and `user_card_status` come from the top level.
				String cardMsgStr = DataUtil.getStrValueFromMap(retData, "card");
				HashMap<String,String> cardMap = JsonToString.getMapDatas(cardMsgStr);
				String card_id = DataUtil.getStrValueFromMap(cardMap,"card_id");
				int begin_time = DataUtil.getiValueFromMap(cardMap, "begin_time");
				int end_time = DataUtil.getiValueFromMap(cardMap, "end_time");
				boolean can_consume = DataUtil.getBoolValueFromMap(retData, "can_consume");
				String user_card_status = DataUtil.getStrValueFromMap(retData, "user_card_status");

				cardStatusEntity.setOpenid(openid);
				cardStatusEntity.setCard_id(card_id);
				cardStatusEntity.setBegin_time(begin_time);
				cardStatusEntity.setEnd_time(end_time);
				cardStatusEntity.setUser_card_status(user_card_status);
				cardStatusEntity.setCan_consume(can_consume);
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}

		return cardStatusEntity;
	}

	/**
	 * <p>description: 根据卡券ID获取卡券信息</p>
	 * @param postJson
	 * note: 获取指定 Card_id 的卡券信息
	 * @return CardMsgEntity
	 */
	@SuppressLint("DefaultLocale")
	public CardMsgEntity getCardMsg(String postJson) throws Exception {

		// Null only when the reply map is null or empty; once parsing starts, any failure throws
		// instead of returning a half-filled entity.
		CardMsgEntity cardItemEntity = null;//实体类[卡券信息，用于显示]

		try {
			if (null == api) {
				api = WeiXinCardFactory.CreateApi(0);
			}

			String accessUrl = "https://api.weixin.qq.com/card/get?access_token=";

			String result = this.api.getDataFromWeChat(postJson,
                    ContentValue.getAccessTokenUrl(), accessUrl);

			HashMap<String, String> retData = null;

			retData = JsonToString.getMapDatas(result);
			if (retData != null && retData.size() > 0) {

				String cardMsgStr = DataUtil.getStrValueFromMap(retData,
						"card");

				// `retData` is reused and from here holds the fields under "card", not the
				// top-level reply.
				retData = JsonToString.getMapDatas(cardMsgStr);//获取card下所有内容
				String cardType = retData.get("card_type");
				cardItemEntity = new CardMsgEntity();

				//1 设置内容【DISCOUNT】【CASH】
				if("DISCOUNT".equals(cardType)){//折扣【xx.x折】
					// The type-specific sub-object is itself a JSON string, so it is parsed with
					// `JSONObject` to read the numeric fields.
					String dis2Str = retData.get("discount");
					JSONObject jsonObject = new JSONObject(dis2Str);
					double discount = jsonObject.getDouble("discount");

					cardItemEntity.setCard_type("DISCOUNT");
					cardItemEntity.setDiscount(discount);
				} else if("CASH".equals(cardType)){//代金券【xx元】
					String cash2Str = retData.get("cash");
					JSONObject jsonObject = new JSONObject(cash2Str);
					int least_cost = jsonObject.getInt("least_cost");
					int reduce_cost = jsonObject.getInt("reduce_cost");
					cardItemEntity.setCard_type("CASH");
					cardItemEntity.setLeast_cost(least_cost);
					cardItemEntity.setReduce_cost(reduce_cost);
				} else {
					// Other types only record their type name; their sub-object is still read
					// below through the lowercased key.
					cardItemEntity.setCard_type(cardType);
				}

				//2 设置基础信息内容
				//(卡券基本信息包括：卡券Id、卡券标题、卡券有效期等。
				// card下的详细内容以type值为key形式存放，
				// 例如：type为GROUPON则key为groupon。)
				cardType = cardType.toLowerCase();
				// The detail object's key is the lowercased type, e.g. "CASH" becomes "cash", the
				// same object read for `least_cost` above; if `card_type` is absent, `toLowerCase`
				// throws and the outer catch rethrows it.
				String contentStr = retData.get(cardType);
				HashMap<String, String> contentData = JsonToString.getMapDatas(contentStr);

				String base_infoStr = DataUtil.getStrValueFromMap(contentData,
						"base_info");
				retData = JsonToString.getMapDatas(base_infoStr);

				String card_id = DataUtil.getStrValueFromMap(retData, "id");
				String card_logo_title = DataUtil.getStrValueFromMap(retData, "title");

				cardItemEntity.setCard_id(card_id);//id
				cardItemEntity.setCard_title(card_logo_title);//title
				cardItemEntity.setLogoUrl(DataUtil.getStrValueFromMap(retData, "logo_url"));//logoUrl
				cardItemEntity.setBrandName(DataUtil.getStrValueFromMap(retData, "brand_name"));//brandName
				cardItemEntity.setSubTitle(DataUtil.getStrValueFromMap(retData, "sub_title"));//subTitle
				//开始时间、结束时间
				String date_info = DataUtil.getStrValueFromMap(retData, "date_info");
				// Both timestamps are in seconds and are rendered as "yyyy-MM-dd" strings;
				// `getInt` throws when either key is missing, which aborts the whole call.
				JSONObject jsonObject = new JSONObject(date_info);
				int  begin_timestamp = jsonObject.getInt("begin_timestamp");//开始时间！单位为秒
				int  end_timestamp = jsonObject.getInt("end_timestamp");//结束时间！单位为秒
				cardItemEntity.setStartTime(DateUtil.timeStamp2Date(
						String.valueOf(begin_timestamp),"yyyy-MM-dd"));//startTime
				cardItemEntity.setEndTime(DateUtil.timeStamp2Date(
						String.valueOf(end_timestamp),"yyyy-MM-dd"));//endTime

				//3 高级信息【获取卡片背景图片URL】
				//默认取第一个列表中的第一个
				String advanced_infoStr = DataUtil.getStrValueFromMap(contentData,"advanced_info");
				// This parse sits outside the inner try, so a bad `advanced_info` fails the whole
				// call, while errors inside the inner try are only logged and leave the background
				// URL unset.
				JSONObject advancedInfoJson = new JSONObject(advanced_infoStr);
				try {
					String abstractStr = advancedInfoJson.getString("abstract");
					JSONObject abstractJson = new JSONObject(abstractStr);
					String picUrlStr = abstractJson.getString("icon_url_list");

					if (null != picUrlStr && !"".equals(picUrlStr)) {
						picUrlStr = picUrlStr.substring(2,picUrlStr.length() - 2);
					}
					// An empty string skips the trim and splits into one empty element, so the
					// background URL becomes "" rather than failing.
					String[] picUrlArr = picUrlStr.split("\",\"");
					//提取获取卡片背景图片URL
					cardItemEntity.setCardBgUrl(null != picUrlArr && picUrlArr.length > 0
							? picUrlArr[0].replace("\\", "") : "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}

		return cardItemEntity;
	}

	/**
	 * <p>description: 更新会员卡时，获取最新的会员卡信息</p>
	 * @param postJson
	 * @return NewCardItemMsg
	 */
	public NewCardItemMsg getUpdateCardMsg(String postJson) throws Exception {

		// Null when the reply map is null or empty; otherwise always created, even for card types
		// that only get their type set.
		NewCardItemMsg newCardItemMsg = null;//实体类[新的卡信息，用于微信卡券更新]

		try {
			if (null == api) {
				api = WeiXinCardFactory.CreateApi(0);
			}

			String accessUrl = "https://api.weixin.qq.com/card/get?access_token=";
			String result = this.api.getDataFromWeChat(postJson,
                    ContentValue.getAccessTokenUrl(), accessUrl);

			HashMap<String, String> retData = null;
			retData = JsonToString.getMapDatas(result);

			if (retData != null && retData.size() > 0) {

				String cardStr = DataUtil.getStrValueFromMap(retData, "card");
				WeChatCardItem cardItem = new Gson().fromJson(cardStr,
                        WeChatCardItem.class);
				//此处处理卡券信息CardItem
				retData = JsonToString.getMapDatas(cardStr);

				//1 获取卡券类型
				String card_type = retData.get("card_type");

				newCardItemMsg = new NewCardItemMsg();
				if("DISCOUNT".equals(card_type)){
					//折扣【xx.x折】
					String dis2Str = retData.get("discount");
					JSONObject jsonObject = new JSONObject(dis2Str);
					double discount = jsonObject.getDouble("discount");
					//(1)设置类型
					newCardItemMsg.setCardType("DISCOUNT");
					//(2)设置折扣
					newCardItemMsg.setCardDiscount(discount);
					//(3)设置以下通用信息
					// 卡券基本信息包括：卡券Id、卡券标题、卡券有效期等。
					// card下的详细内容以type值为key形式存放，
					// 例如：type为GROUPON则key为groupon。
					dis2Str = jsonObject.getString("base_info");
					setCardBaseInfo(dis2Str,newCardItemMsg);//设置以上通用信息
				} else if("CASH".equals(card_type)){
					//代金券【xx元】
					String cash2Str = retData.get("cash");
					JSONObject jsonObject = new JSONObject(cash2Str);
					int least_cost = jsonObject.getInt("least_cost");
					int reduce_cost = jsonObject.getInt("reduce_cost");
					//(1)设置类型
					newCardItemMsg.setCardType("CASH");
					//(2)设置代金券起用金额、代金券减免金额
					newCardItemMsg.setCardLeastCost(least_cost);
					newCardItemMsg.setCardReduceCost(reduce_cost);
					//(3)设置以下通用信息
					String base_info = DataUtil.getStrValueFromMap(
							JsonToString.getMapDatas(cash2Str),"base_info");
					setCardBaseInfo(base_info,newCardItemMsg);//设置以上通用信息
				} else {//其它类型"GROUPON"、"GENERAL_COUPON"、"GIFT"
					newCardItemMsg.setCardType(card_type);
				}
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}

		return newCardItemMsg;
	}

	/**
	 * <p>description: 根据卡券ID，获取卡券信息的实例类CardItem（微信）</p>
	 * 	（1）未处理卡券密码
	 * @param postJson
	 * @return WeChatCardItem
	 */
	public WeChatCardItem getCardMsgByCardID(String postJson, Context context) throws Exception {

		// Null when the reply map is null or empty; otherwise Gson builds it from the whole card
		// JSON, and the discount is then overwritten below.
		WeChatCardItem cardItem = null;//实体类[卡券信息，用于微信卡券更新]

		try {
			if (null == api) {
				api = WeiXinCardFactory.CreateApi(0);
			}

			String accessUrl = "https://api.weixin.qq.com/card/get?access_token=";

			String result = this.api.getDataFromWeChat(postJson,
                    ContentValue.getAccessTokenUrl(), accessUrl);

			HashMap<String, String> retData = null;
			retData = JsonToString.getMapDatas(result);

			if (retData != null && retData.size() > 0) {

				String cardStr = DataUtil.getStrValueFromMap(retData, "card");

				Gson gson = new Gson();
				// 此处处理卡券信息CardItem
				cardItem = gson.fromJson(cardStr, WeChatCardItem.class);

				//此处处理卡券信息CardItem【卡券种类】
				retData = JsonToString.getMapDatas(cardStr);
				String card_type = retData.get("card_type");
				//折扣【xx.x折】
				if("DISCOUNT".equals(card_type)){
					String dis2Str = retData.get("discount");
					JSONObject jsonObject = new JSONObject(dis2Str);
					double discount = jsonObject.getDouble("discount");
					// Converts the stored value into the displayed discount, e.g. a stored 75
					// gives (100 - 75) / 10.0 = 2.5.
					double discount2 = (100 - discount) / 10.0;//折扣【例如：84.0 折】

					//传入折扣，返回折扣【例如：2.5 折】
					String retDiscount = FormatMoney.formateDiscountBySysValue(discount2,context);
					double retDisVal = Double.parseDouble(retDiscount);

					//设置折扣【例如：2.5 折】
					cardItem.getCard_content().setCard_discount(retDisVal);
				}
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}

		return cardItem;
	}

	/**
	 * <p>description: 设置以下通用信息</p>
	 * @param base_infoStr
	 * @param newCardItemMsg void
	 */
	private void setCardBaseInfo(String base_infoStr,
			NewCardItemMsg newCardItemMsg) throws Exception {

		try {
			// Every `getString`/`getInt` below throws if its key is missing, so a card lacking
			// `id`, `title`, `sub_title`, `logo_url`, `notice`, `description`, `get_limit` or
			// `sku.quantity` fails the caller; the setters run only after all reads succeed.
			JSONObject jsonObject = new JSONObject(base_infoStr);
			String id = jsonObject.getString("id");//id
			String title = jsonObject.getString("title");//卡券标题
			String sub_title = jsonObject.getString("sub_title");//卡券副标题

			String date_info = jsonObject.getString("date_info");
			JSONObject dateInfoJson = new JSONObject(date_info);
			String type = dateInfoJson.getString("type");
			int begin_timestamp = 0;//开始时间！单位为秒（privcardate）
			int end_timestamp = 0;//结束时间！单位为秒（privcardate）
			// Only a fixed date range carries absolute timestamps; any other date type leaves both
			// start and end at 0 seconds.
			if("DATE_TYPE_FIX_TIME_RANGE".equals(type)){
				begin_timestamp = dateInfoJson.getInt("begin_timestamp");
				end_timestamp = dateInfoJson.getInt("end_timestamp");
			}

			String logo_url = jsonObject.getString("logo_url");//卡券Logo
			String notice = jsonObject.getString("notice");//卡券使用提醒
			String description = jsonObject.getString("description");//卡券使用说明

			//卡券使用限制【例如：默认可额外领取1张】
			int get_limit = jsonObject.getInt("get_limit");

			//卡券数量（privcarnum）
			String sku = jsonObject.getString("sku");
			JSONObject skuJson = new JSONObject(sku);
			int quantity = skuJson.getInt("quantity");

			//设置内容
			newCardItemMsg.setCardID(id);
			newCardItemMsg.setCardTitle(title);//卡券标题
			newCardItemMsg.setCardSecondTitle(sub_title);//卡券副标题
			newCardItemMsg.setCardNoticeMsg(notice);//卡券使用提醒
			newCardItemMsg.setCardDetailMsg(description);//卡券使用说明
			newCardItemMsg.setCardLogoUrl(logo_url);//卡券Logo

			newCardItemMsg.setCardStartTime(begin_timestamp);//开始时间！单位为秒
			newCardItemMsg.setCardEndTime(end_timestamp);//结束时间！单位为秒

			//设置限额、余额数量
			//卡券使用限制【例如：默认可额外领取1张】
			newCardItemMsg.setCardLimitNum(get_limit);
			//卡券数量
			newCardItemMsg.setCardBalanceNum(quantity);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * <p>description: 核销卡券</p>
	 * @param postJson
	 * @return boolean
	 */
	public boolean writeOffCard(String postJson) throws Exception {
		// True only for errcode 0; the reply body is otherwise ignored.
		boolean retBool = false;

		try {
			if (null == api) {
				api = WeiXinCardFactory.CreateApi(0);
			}

			String accessUrl = "https://api.weixin.qq.com/card/code/consume?access_token=";

			String result = this.api.getDataFromWeChat(postJson,
                    ContentValue.getAccessTokenUrl(), accessUrl);
			HashMap<String, String> retData = null;
			int iStatusCode = 0;

			retData = JsonToString.getMapDatas(result);
			iStatusCode = DataUtil.getiValueFromMap(retData, "errcode");
			if (0 == iStatusCode) {
                retBool = true;
            }
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}

		return retBool;
	}

	/**
	 * <p>description: 创建卡券，返回卡券id</p>
	 * @param postJson
	 */
	public String AddCard(String postJson) throws Exception {

		try {
			if (null == api) {
				api = WeiXinCardFactory.CreateApi(0);
			}
			String tokenUrl = ContentValue.getAccessTokenUrl();
			String accessUrl = "https://api.weixin.qq.com/card/create?access_token=";
			String result = this.api.getDataFromWeChat(postJson, tokenUrl, accessUrl);
			HashMap<String, String> retData = JsonToString.getMapDatas(result);
			int errCode = DataUtil.getiValueFromMap(retData, "errcode");

			// Success returns the new card ID; any non-zero errcode returns an empty string, so
			// callers detect failure by an empty result, not by an exception.
			if(errCode == 0){//成功返回卡券id
				return DataUtil.getStrValueFromMap(retData, "card_id");
			} else {
				return "";
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}

	}

	/**
	 * <p>description: 上传图片获取LOGO_URL </p>
	 * @param fileName 文件名称
	 */
	public String uploadLogo(String fileName) throws Exception {
		try {
			if (null == api) {
				api = WeiXinCardFactory.CreateApi(0);
			}

			String accessUrl = ContentValue.getAccessTokenUrl();

			// Uploads the named file using the token URL; a reply without "url" makes `getString`
			// throw, so failure surfaces as an exception rather than an empty string.
			JSONObject jsonObject = api.uploadImageFile(fileName, accessUrl);
			return jsonObject.getString("url");
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * <p>description: 更新卡券</p>
	 * @param postJson
	 */
	public boolean UpdateCard(String postJson) throws Exception {
		boolean blResult = false;

		try {
			if (null == api) {
				api = WeiXinCardFactory.CreateApi(0);
			}
			String accessUrl = ContentValue.getAccessTokenUrl();

			// Same errcode-0 success rule as the other write calls.
			String result = this.api.getDataFromWeChat(postJson, accessUrl,
					"https://api.weixin.qq.com/card/update?access_token=");
			HashMap<String, String> retData = JsonToString.getMapDatas(result);

			// 成功返回：{"errcode":0,"errmsg":"ok"}
			int errCode = DataUtil.getiValueFromMap(retData, "errcode");
			if (0 == errCode) {
                blResult = true;
            }
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}

		return blResult;
	}

	/**
	 * <p>description: 修改库存</p>
	 * @param postJson
	 */
	public boolean ModifyStock(String postJson) throws Exception {
		boolean blResult = false;

		try {
			if (null == api) {
				api = WeiXinCardFactory.CreateApi(0);
			}

			// 获取token
			String accessUrl = ContentValue.getAccessTokenUrl();

			// Stock changes use the same errcode-0 rule; the body, including the change amount, is
			// built by the caller.
			String result = this.api.getDataFromWeChat(postJson, accessUrl,
					"https://api.weixin.qq.com/card/modifystock?access_token=");
			HashMap<String, String> retData = JsonToString.getMapDatas(result);

			// 成功返回：{"errcode":0,"errmsg":"ok"}
			int errCode = DataUtil.getiValueFromMap(retData, "errcode");
			if (0 == errCode) {
                blResult = true;
            }
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}

		return blResult;
	}

	/**
	 * <p>description: 删除会员卡</p>
	 * @param postid
	 */
	public boolean DeleteCard(String postid) throws Exception {
		boolean blResult = false;

		try {
			if (null == api) {
				api = WeiXinCardFactory.CreateApi(0);
			}
			// 获取token
			String accessUrl = ContentValue.getAccessTokenUrl();

			// Unlike the other methods, this one takes a bare card ID and builds the request body
			// itself via `CardJsonUtil`.
			String postJson = CardJsonUtil.getCardMsgJson(postid);
			String result = this.api.getDataFromWeChat(postJson, accessUrl,
					"https://api.weixin.qq.com/card/delete?access_token=");
			HashMap<String, String> retData = JsonToString.getMapDatas(result);

			// 成功返回：{"errcode":0,"errmsg":"ok"}
			int errCode = DataUtil.getiValueFromMap(retData, "errcode");
			if (0 == errCode) {
                blResult = true;
            }

		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}

		return blResult;
	}

	/**
	 * <p>description: 获取卡券类型名称</p>
	 * @param type
	 * @return
	 */
	public String getCardTypeName(String type) {
		// Returned for null or any unlisted type; comparing from the literal side keeps a null
		// `type` from throwing.
		String name = "未知卡券类型";
		try {
			if ("CASH".equals(type)) {
                name = "代金券";
            } else if ("DISCOUNT".equals(type)) {
                name = "折扣券";
            } else if ("GENERAL_COUPON".equals(type)) {
                name = "优惠券";
            } else if ("GIFT".equals(type)) {
                name = "兑换券";
            } else if ("GROUPON".equals(type)) {
                name = "团购券";
            }
		} catch(Exception e){
			e.printStackTrace();
		}

		return name;
	}

	/**
	 * <p>description: 创建“关注二维码”，返回QRCodeEntity</p>
	 * @return
	 */
	public QRCodeEntity createQR_LIMIT_SCENE(String postJson) throws Exception {

		QRCodeEntity qrCodeEntity = null;//实体类[二维码信息]

		try {
			if (null == api) {
				api = WeiXinCardFactory.CreateApi(0);
			}
			String accessUrl = ContentValue.getAccessTokenUrl();

			String result = this.api.getDataFromWeChat(postJson, accessUrl,
					"https://api.weixin.qq.com/cgi-bin/qrcode/create?access_token=");

			HashMap<String, String> retData = null;
			retData = JsonToString.getMapDatas(result);
			// No errcode check is made, so an entity is returned even for a failed request,
			// holding whatever the map helper yields for absent keys.
			String ticket = DataUtil.getStrValueFromMap(retData, "ticket");
			String expire_seconds = DataUtil.getStrValueFromMap(retData, "expire_seconds");
			String url = DataUtil.getStrValueFromMap(retData, "url");

			//返回结果&实体类
			qrCodeEntity = new QRCodeEntity();
			qrCodeEntity.setTicket(ticket);
			qrCodeEntity.setExpire_seconds(expire_seconds);
			qrCodeEntity.setUrl(url);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}

		return qrCodeEntity;
	}
}
