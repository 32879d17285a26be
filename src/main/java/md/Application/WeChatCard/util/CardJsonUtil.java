/*
 * Builds request bodies as JSON text for cards, beacon devices, pages, red-envelope activities and
 * QR codes, by appending pieces to string buffers rather than using a JSON library. Every public
 * method is static and keeps no state of its own apart from three length constants. Values come
 * from entity objects, the Enterprise singleton or a Context passed in. Free-text card fields go
 * through escapeJson, while URLs, ids and most page and activity fields are written exactly as
 * given. The WeChatCardItem overloads for creating and updating a card share getCardBgUrl to add
 * an optional advanced_info block holding one icon URL.
 */
package md.Application.WeChatCard.util;

import Bussiness.FormatMoney;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.sensoro.beacon.kit.Beacon;

import java.util.List;

import md.Application.WeChatCard.Entity.DateInfo;
import md.Application.WeChatCard.Entity.NewCardItemMsg;
import md.Application.WeChatCard.Entity.WeChatCardAbstractMsg;
import md.Application.WeChatCard.Entity.WeChatCardAdvancedInfo;
import md.Application.WeChatCard.Entity.WeChatCardBaseInfo;
import md.Application.WeChatCard.Entity.WeChatCardContent;
import md.Application.WeChatCard.Entity.WeChatCardItem;
import md.Application.WeChatCard.Entity.WeChatCardSKU;
import md.Application.iBeacon.entity.AddActiveResult;
import md.Application.iBeacon.entity.AddTicketItem;
import md.Application.iBeacon.entity.EquipmentEntity;
import md.Application.iBeacon.entity.RedEnvelopeActive;
import md.Application.iBeacon.entity.TicketMsgEntity;
import md.Application.iBeacon.entity.WeChatPageEntity;

import utils.Enterprise;
import utils.EntityDataUtil;
import utils.SystemValueUtil;

/**
 * Suppresses Android's DefaultLocale lint, which flags the toLowerCase calls on card types and the
 * String.format call in escapeJson, since none of them passes a Locale.
 */
@SuppressLint("DefaultLocale")
public class CardJsonUtil {
    /**
     * Length limits that the NewCardItemMsg overload of getAddPageJson passes to
     * DataUtil.subResultMsg for the page title, description and comment, in that order.
     */
    private static final int titleNum = 12;
    private static final int subTitleNum = 14;
    private static final int remarkNum = 30;

    /**
     * 创建卡券JSON
     *
     * @param newCardItemMsg
     *            卡券实体类
     * @param strCardType
     *            卡券类型
     * @param strLogoUrl
     *            图片URL
     * @param strBgUrl
     *            背景图URL
     * @throws Exception
     */
    public static String getAddCardJson(NewCardItemMsg newCardItemMsg,
                                        String strCardType, String strLogoUrl, String strBgUrl) throws Exception {
        // Enterprise supplies the brand name. Any exception raised here, such as one from a null
        // card entity, is rethrown as a plain Exception that keeps only the original message, a
        // pattern most public builders in this class repeat.
        try {
            Enterprise enterprise = Enterprise.getEnterprise();
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            sb.append("\"card\":{");
            // The card type opens the wrapper object, whose key is the type in lower case. This
            // overload handles only CASH and DISCOUNT.
            if (CardType.CASH.equals(strCardType)) {
                sb.append("\"card_type\":\"CASH\",");
                sb.append("\"cash\":{");
            } else if (CardType.DISCOUNT.equals(strCardType)) {
                sb.append("\"card_type\":\"DISCOUNT\",");
                sb.append("\"discount\":{");
            }
            sb.append("\"base_info\":{");
            sb.append("\"logo_url\":\"" + strLogoUrl + "\",");
            // Code type, colour, date type and the four sharing flags below are fixed in this
            // overload, unlike the WeChatCardItem overload, which reads them from the entity.
            sb.append("\"code_type\":\"CODE_TYPE_QRCODE\",");
            sb.append("\"brand_name\":\""
                    + enterprise.getEnterpriseName() + "\",");
            sb.append("\"title\":\"" + escapeJson(newCardItemMsg.getCardTitle())
                    + "\",");
            sb.append("\"sub_title\":\""
                    + escapeJson(newCardItemMsg.getCardSecondTitle()) + "\",");
            sb.append("\"color\":\"Color100\",");
            sb.append("\"notice\":\"" + escapeJson(newCardItemMsg.getCardNoticeMsg())
                    + "\",");
            sb.append("\"description\":\""
                    + escapeJson(newCardItemMsg.getCardDetailMsg()) + "\",");
            sb.append("\"sku\":{");
            // Quantity, both timestamps and get_limit are appended without quotes, so they are
            // emitted as JSON numbers.
            sb.append("\"quantity\":" + newCardItemMsg.getCardBalanceNum());
            sb.append("},");
            sb.append("\"date_info\":{");
            sb.append("\"type\":\"DATE_TYPE_FIX_TIME_RANGE\",");
            sb.append("\"begin_timestamp\":"
                    + newCardItemMsg.getCardStartTime()
                    + ",");
            sb.append("\"end_timestamp\":"
                    + newCardItemMsg.getCardEndTime());
            sb.append("},");
            sb.append("\"get_limit\":" + newCardItemMsg.getCardLimitNum()
                    + ",");
            sb.append("\"use_custom_code\":false,");
            sb.append("\"bind_openid\":false,");
            sb.append("\"can_share\":false,");
            sb.append("\"can_give_friend\":false");

            // Closes base_info, so advanced_info and the type-specific amounts become siblings of
            // base_info inside the type object.
            sb.append("}");

            // The background image is added only when a non-empty URL is given, and then as the
            // single entry of icon_url_list.
            if (strBgUrl != null && !"".equals(strBgUrl)) {
                sb.append(",");
                sb.append("\"advanced_info\": {");
                sb.append("\"abstract\": {");
                sb.append("\"icon_url_list\": [\"");
                sb.append(strBgUrl);
                sb.append("\"]");
                sb.append("}");
                sb.append("}");
            }

            if (CardType.DISCOUNT.equals(strCardType)) {
                sb.append(",");
                // For example, a card discount of 8.5 gives (10.0 - 8.5) * 10.0 = 15.0, which
                // FormatMoney.formatePrice then formats with argument 1.
                sb.append("\"discount\":" + FormatMoney.formatePrice((10.0 - newCardItemMsg.getCardDiscount()) * 10.0, 1));
            } else if (CardType.CASH.equals(strCardType)) {
                sb.append(",");
                // Cash cards carry the reduction and the minimum spend as bare numbers, with a
                // comma only between the two.
                sb.append("\"reduce_cost\":"
                        + newCardItemMsg.getCardReduceCost() + ",");
                sb.append("\"least_cost\":"
                        + newCardItemMsg.getCardLeastCost());
            }
            // These three braces close the type object, the card object and the outer object.
            sb.append("}");
            sb.append("}");
            sb.append("}");
            return sb.toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 创建卡券
     */
    public static String getAddCardJson(WeChatCardItem cardItem) throws Exception {
        try {
            // The card type drives both the card_type value and the wrapper key. A null type,
            // content, base_info, date_info or sku throws at first use and is rethrown.
            String strCardType = cardItem.getCard_type();
            WeChatCardContent content = cardItem.getCard_content();
            WeChatCardBaseInfo baseInfo = content.getBase_info();
            DateInfo dateInfo = baseInfo.getDate_info();
            WeChatCardSKU sku = baseInfo.getSku();

            StringBuffer sb = new StringBuffer();
            sb.append("{");
            sb.append("\"card\":{");
            sb.append("\"card_type\":\"" + strCardType + "\",");
            // For example, GENERAL_COUPON becomes the key general_coupon. Lower-casing uses the
            // default locale.
            sb.append("\"" + strCardType.toLowerCase() + "\":{");
            sb.append("\"base_info\":{");
            // Logo, code type, brand and colour come from the entity and are written unescaped.
            // Only title, subtitle, notice and description pass through escapeJson.
            sb.append("\"logo_url\":\"" + baseInfo.getLogo_url() + "\",");
            sb.append("\"code_type\":\"" + baseInfo.getCode_type() + "\",");
            sb.append("\"brand_name\":\"" + baseInfo.getBrand_name() + "\",");
            sb.append("\"title\":\"" + escapeJson(baseInfo.getTitle()) + "\",");
            sb.append("\"sub_title\":\"" + escapeJson(baseInfo.getSub_title()) + "\",");
            sb.append("\"color\":\"" + baseInfo.getColor() + "\",");
            sb.append("\"notice\":\"" + escapeJson(baseInfo.getNotice()) + "\",");
            sb.append("\"description\":\"" + escapeJson(baseInfo.getDescription()) + "\",");
            sb.append("\"sku\":{");
            sb.append("\"quantity\":" + sku.getQuantity());
            sb.append("},");
            sb.append("\"date_info\":{");
            sb.append("\"type\":\"DATE_TYPE_FIX_TIME_RANGE\",");
            sb.append("\"begin_timestamp\":" + dateInfo.getBegin_timestamp() + ",");
            sb.append("\"end_timestamp\":" + dateInfo.getEnd_timestamp());
            sb.append("},");
            sb.append("\"get_limit\":" + baseInfo.getGet_limit() + ",");
            // The four flags are read from the entity and printed by String.valueOf as true or
            // false.
            sb.append("\"use_custom_code\":" + String.valueOf(baseInfo.isUse_custom_code()) + ",");
            sb.append("\"bind_openid\":" + String.valueOf(baseInfo.isBind_openid()) + ",");
            sb.append("\"can_share\":" + String.valueOf(baseInfo.isCan_share()) + ",");
            sb.append("\"can_give_friend\":" + String.valueOf(baseInfo.isCan_give_friend()));
            sb.append("}");

            // getCardBgUrl returns an empty string when any level of the chain is absent, and that
            // skips advanced_info.
            String strBgUrl = getCardBgUrl(cardItem);
            if (strBgUrl != null && !"".equals(strBgUrl)) {
                sb.append(",");
                sb.append("\"advanced_info\": {");
                sb.append("\"abstract\": {");
                sb.append("\"icon_url_list\": [\"");
                sb.append(strBgUrl);
                sb.append("\"]");
                sb.append("}");
                sb.append("}");
            }

            // 折扣券
            if (CardType.DISCOUNT.equals(strCardType)) {
                sb.append(",");
                sb.append("\"discount\":" + FormatMoney.formatePrice((10.0 - content.getCard_discount()) * 10.0, 1));
            } else if (CardType.CASH.equals(strCardType)) {
                sb.append(",");
                sb.append("\"reduce_cost\":" + content.getReduce_cost() + ",");
                sb.append("\"least_cost\":" + content.getLeast_cost());
            } else if (CardType.GENERAL_COUPON.equals(strCardType)) {
                sb.append(",");
                sb.append("\"default_detail\":\"" + escapeJson(content.getDefault_detail()) + "\"");
            }
            sb.append("}");
            sb.append("}");
            sb.append("}");
            return sb.toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取微信卡券背景图的URL
     *
     * @param cardItem
     *          卡券信息
     * @return
     */
    private static String getCardBgUrl(WeChatCardItem cardItem) {
        // Starts empty, so a null at any level of card_content, advanced_info and abstract, or an
        // empty list, yields "" rather than null.
        String strBgUrl = "";
        List<String> iconUrlList = null;
        try {
            WeChatCardContent content = cardItem.getCard_content();
            WeChatCardAdvancedInfo info = null;
            if (content != null) {
                info = content.getAdvanced_info();
            }

            WeChatCardAbstractMsg abstractMsg = null;
            if (info != null) {
                abstractMsg = info.getAbstractMsg();
            }

            if (abstractMsg != null) {
                iconUrlList = abstractMsg.getIcon_url_list();
            }

            // Only the first URL is used. For example, a list of two icons yields the first and
            // ignores the second.
            if (iconUrlList != null && iconUrlList.size() > 0) {
                strBgUrl = iconUrlList.get(0);
            }
        } catch (Exception e) {
            // A failure such as a null cardItem is printed and swallowed, so the method still
            // returns the empty string.
            e.printStackTrace();
        }
        return strBgUrl;
    }

    /**
     * Escapes a value for use inside a JSON string literal. Quote, backslash, newline, carriage
     * return and tab get two-character escapes, other characters below 0x20 get a four-digit hex
     * escape, and every other character, including non-ASCII, is copied unchanged.
     */
    private static String escapeJson(String s) {
        if (s == null) {
            // Returning null makes the caller's concatenation write the letters null between the
            // quotes, for example "title":"null".
            return null;
        }
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
            }
        }
        return b.toString();
    }

    /**
     * 获取卡券ID
     *
     * @param strCardId
     */
    public static String getCardMsgJson(String strCardId) {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        // The body holds only the quoted card id.
        sb.append("\"card_id\":\"" + strCardId + "\"");
        sb.append("}");
        return sb.toString();
    }

    /**
     * 修改卡券
     *
     * @param newCardItemMsg
     *            卡券实体类
     * @param strCardId
     *            模板ID
     * @param strCardType
     *            卡券类型（未使用）
     * @param strLogoUrl
     *            图片URL
     */
    public static String getUpdateJson(NewCardItemMsg newCardItemMsg,
                                       String strCardId, String strCardType, String strLogoUrl)
            throws Exception {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            sb.append("\"card_id\":\"" + strCardId + "\",");
            // The wrapper key comes from the entity's own card type, not from the strCardType
            // argument. Only CASH and DISCOUNT open a wrapper.
            if (CardType.CASH.equals(newCardItemMsg.getCardType())) {
                sb.append("\"cash\":{");
            } else if (CardType.DISCOUNT.equals(newCardItemMsg
                    .getCardType())) {
                sb.append("\"discount\":{");

            }
            // Only logo, colour, notice, description, date range and get limit are sent. Title,
            // subtitle, brand and sku are left out of this update.
            sb.append("\"base_info\":{");
            sb.append("\"logo_url\":\"" + strLogoUrl + "\",");
            sb.append("\"color\":\"Color100\",");
            sb.append("\"notice\":\"" + escapeJson(newCardItemMsg.getCardNoticeMsg())
                    + "\",");
            sb.append("\"description\":\""
                    + escapeJson(newCardItemMsg.getCardDetailMsg()) + "\",");
            sb.append("\"date_info\":{");
            sb.append("\"type\":\"DATE_TYPE_FIX_TIME_RANGE\",");
            sb.append("\"begin_timestamp\":"
                    + newCardItemMsg.getCardStartTime()
                    + ",");
            sb.append("\"end_timestamp\":"
                    + newCardItemMsg.getCardEndTime());
            sb.append("},");
            sb.append("\"get_limit\":" + newCardItemMsg.getCardLimitNum());
            sb.append("}");
            sb.append("}");
            sb.append("}");
            return sb.toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 修改库存量
     *
     * @param stockValue
     * @param isAddStock
     * @param strCardId
     * @throws Exception
     */
    public static String getModifyStockJson(int stockValue, boolean isAddStock,
                                            String strCardId) throws Exception {
        try {
            // isAddStock only chooses between the increase and reduce key; stockValue is written as
            // given.
            if (isAddStock) {
                StringBuffer sb = new StringBuffer();
                sb.append("{");
                sb.append("\"card_id\":\"" + strCardId + "\",");
                sb.append("\"increase_stock_value\":" + stockValue);
                sb.append("}");
                return sb.toString();
            } else {
                StringBuffer sb = new StringBuffer();
                sb.append("{");
                sb.append("\"card_id\":\"" + strCardId + "\",");
                sb.append("\"reduce_stock_value\":" + stockValue);
                sb.append("}");
                return sb.toString();
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取设备信息
     *
     * @param type
     * @param lastSeen
     * @param count
     * @throws Exception
     */
    public static String getDevicesJson(int type, int lastSeen, int count,
                                        int applyId) throws Exception {
        try {
            // Type 2 omits apply_id. Type 3 adds it.
            if (type == 2) {
                StringBuffer sb = new StringBuffer();
                sb.append("{");
                sb.append("\"type\":" + type + ",");
                sb.append("\"last_seen\":" + lastSeen + ",");
                sb.append("\"count\":" + count);
                sb.append("}");
                return sb.toString();
            } else if (type == 3) {
                StringBuffer sb = new StringBuffer();
                sb.append("{");
                sb.append("\"type\":" + type + ",");
                sb.append("\"last_seen\":" + lastSeen + ",");
                sb.append("\"apply_id\":" + applyId + ",");
                sb.append("\"count\":" + count);
                sb.append("}");
                return sb.toString();
            }
            // Any type other than 2 or 3 returns an empty string instead of JSON.
            return "";
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 申请添加设备ID
     *
     * @param num
     * @throws Exception
     */
    public static String getAddDevJson(int num, String reason, String comment)
            throws Exception {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            // quantity is written bare, while reason and comment are quoted exactly as given.
            sb.append("\"quantity\":" + num + ",");
            sb.append("\"apply_reason\":" + "\"" + reason + "\",");
            sb.append("\"comment\":" + "\"" + comment + "\"");
            sb.append("}");
            return sb.toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取微信页面列表
     *
     * @param startNum
     * @param count
     * @throws Exception
     */
    public static String getPagesJson(int startNum, int count)
            throws Exception {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            // type is fixed at 2. count is a number of pages, not an end index.
            sb.append("\"type\": 2,");
            sb.append("\"begin\":" + startNum + ",");
            sb.append("\"count\":" + count);
            sb.append("}");
            return sb.toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 页面添加至设备
     *
     * @param strPagesId
     * @param equipmentEntity
     * @throws Exception
     */
    public static String getBindJson(String strPagesId,
                                     EquipmentEntity equipmentEntity) throws Exception {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            sb.append("\"device_identifier\":{");
            sb.append("\"uuid\":\"" + equipmentEntity.getUuid() + "\",");
            // Major and minor are converted through EntityDataUtil.changeStrToInt before being
            // written as numbers.
            sb.append("\"major\":"
                    + EntityDataUtil.changeStrToInt(equipmentEntity
                    .getMajor()) + ",");
            sb.append("\"minor\":"
                    + EntityDataUtil.changeStrToInt(equipmentEntity
                    .getMinor()));
            sb.append("},");
            // strPagesId is inserted as raw JSON, so the caller must pass text that is already
            // valid JSON, such as an array of ids.
            sb.append("\"page_ids\":" + strPagesId);
            sb.append("}");
            return sb.toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 添加微信页面
     *
     * @param mPageEntity
     * @throws Exception
     */
    public static String getAddPageJson(WeChatPageEntity mPageEntity)
            throws Exception {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            // Title, description, URL, comment and icon are inserted exactly as given, without
            // escaping.
            sb.append("\"title\":\"" + mPageEntity.getTitle() + "\",");
            sb.append("\"description\":\"" + mPageEntity.getDescription()
                    + "\",");
            sb.append("\"page_url\":\"" + mPageEntity.getPage_url() + "\",");
            sb.append("\"comment\":\"" + mPageEntity.getComment() + "\",");
            sb.append("\"icon_url\":\"" + mPageEntity.getIcon_url() + "\"");
            sb.append("}");
            return sb.toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 添加微信页面
     */
    public static String getAddPageJson(NewCardItemMsg newCardItemMsg,
                                        String strIconUrl, String strUrl) throws Exception {
        try {
            // The title and the detail text are passed to DataUtil.subResultMsg with titleNum and
            // remarkNum as limits.
            String strTitle = newCardItemMsg.getCardTitle();

            strTitle = DataUtil.subResultMsg(strTitle, titleNum);
            String strDescription = newCardItemMsg.getCardSecondTitle();
            // 描述默认为title
            if (TextUtils.isEmpty(strDescription)) {
                // The fallback uses the title after subResultMsg has processed it, and the result
                // is then processed again with subTitleNum.
                strDescription = strTitle;
            }

            // 描述最大14个字符
            strDescription = DataUtil.subResultMsg(strDescription,
                    subTitleNum);

            String strInfo = newCardItemMsg.getCardDetailMsg();
            strInfo = DataUtil.subResultMsg(strInfo, remarkNum);

            StringBuffer sb = new StringBuffer();
            sb.append("{");
            sb.append("\"title\":\"" + escapeJson(strTitle) + "\",");
            sb.append("\"description\":\"" + escapeJson(strDescription) + "\",");
            // Page URL and icon URL go in unescaped, unlike the three text fields.
            sb.append("\"page_url\":\"" + strUrl + "\",");
            sb.append("\"comment\":\"" + escapeJson(strInfo) + "\",");
            sb.append("\"icon_url\":\"" + strIconUrl + "\"");
            sb.append("}");
            return sb.toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 删除页面
     *
     * @param mPageEntity
     * @throws Exception
     */
    public static String getDeleteJson(WeChatPageEntity mPageEntity)
            throws Exception {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            // page_id is written without quotes, so it is emitted as a number.
            sb.append("\"page_id\":" + mPageEntity.getPage_id());
            sb.append("}");
            return sb.toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 修改页面
     *
     * @param mPageEntity
     * @throws Exception
     */
    public static String getUpdatePageJson(WeChatPageEntity mPageEntity)
            throws Exception {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            // Uses the same fields as getAddPageJson(WeChatPageEntity), with an unquoted page_id
            // placed first to name the page being edited.
            sb.append("\"page_id\":" + mPageEntity.getPage_id() + ",");
            sb.append("\"title\":\"" + mPageEntity.getTitle() + "\",");
            sb.append("\"description\":\"" + mPageEntity.getDescription()
                    + "\",");
            sb.append("\"page_url\":\"" + mPageEntity.getPage_url() + "\",");
            sb.append("\"comment\":\"" + mPageEntity.getComment() + "\",");
            sb.append("\"icon_url\":\"" + mPageEntity.getIcon_url() + "\"");
            sb.append("}");
            return sb.toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 编辑微信后台设备
     *
     * @param strDeviceId
     * @param beacon
     * @throws Exception
     */
    public static String getEditWeChatDevJson(String strDeviceId, Beacon beacon)
            throws Exception {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            sb.append("\"device_identifier\":{");
            // device_id is unquoted, so strDeviceId must already be numeric text. The comment is
            // the beacon serial number prefixed with SN:.
            sb.append("\"device_id\":" + strDeviceId);
            sb.append("},");
            sb.append("\"comment\":" + "\"SN:"
                    + beacon.getSerialNumber() + "\"");
            sb.append("}");
            return sb.toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取绑定了页面的设备ID
     *
     * @param equipmentEntity
     * @throws Exception
     */
    public static String getDevBindedPagesIDJson(
            EquipmentEntity equipmentEntity) throws Exception {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            sb.append("\"type\":1,");
            sb.append("\"device_identifier\":{");
            sb.append("\"uuid\":\"" + equipmentEntity.getUuid() + "\",");
            // Major and minor are written straight from the entity, without the changeStrToInt
            // conversion that getBindJson applies.
            sb.append("\"major\":" + equipmentEntity.getMajor() + ",");
            sb.append("\"minor\":" + equipmentEntity.getMinor());
            sb.append("}");
            sb.append("}");
            return sb.toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取该设备绑定的所有页面
     *
     * @param strPageIds
     * @throws Exception
     */
    public static String getDevBindedPagesJson(String strPageIds)
            throws Exception {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            sb.append("\"type\":1,");
            // strPageIds is written unquoted under page_ids.
            sb.append("\"page_ids\":" + strPageIds);
            sb.append("}");
            return sb.toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 查询设备审核状态
     *
     * @param applyId
     * @throws Exception
     */
    public static String getCheckDevJson(int applyId) throws Exception {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            sb.append("\"apply_id\":" + applyId);
            sb.append("}");
            return sb.toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 清空页面
     *
     * @param beacon
     * @throws Exception
     */
    public static String getClearPagesJson(Beacon beacon) throws Exception {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            sb.append("\"device_identifier\":{");
            sb.append("\"uuid\":\"" + beacon.getProximityUUID() + "\",");
            // Major and minor are unboxed with intValue(), so a null value throws and is rethrown
            // as Exception.
            sb.append("\"major\":" + beacon.getMajor().intValue() + ",");
            sb.append("\"minor\":" + beacon.getMinor().intValue());
            sb.append("},");
            // The empty page_ids array is the only difference from the shape of getBindJson's body
            // for the same device.
            sb.append("\"page_ids\":[]");
            sb.append("}");
            return sb.toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    // 将卡券添加至注册红包中
    public static String getAddTicketsJson(AddTicketItem addTicketItem,
                                           String wishing, String remark, String actName) throws Exception {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            // The red-envelope entry is a one-element Hb array. Count and total_amount are written
            // as quoted strings, not numbers.
            sb.append("\"Hb\":[{");
            sb.append("\"Count\":" + "\""
                    + addTicketItem.getCount() + "\",");
            sb.append("\"total_amount\":" + "\""
                    + EntityDataUtil.changeStrToInt(String.valueOf(addTicketItem.getPrice() * 100.0))
                    + "\",");
            sb.append("\"wishing\":" + "\"" + wishing + "\",");
            sb.append("\"act_name\":" + "\"" + actName + "\",");
            sb.append("\"remark\":" + "\"" + remark + "\"");
            sb.append("}]");
            sb.append("}");
            return sb.toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    // 创建红包活动
    public static String getAddActiveJson(RedEnvelopeActive active, int total,
                                          Context context) throws Exception {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            sb.append("\"title\":" + "\"" + active.getTitle() + "\",");
            sb.append("\"desc\":" + "\"" + active.getDesc() + "\",");
            // onoff is fixed at 1, and begin_time and expire_time are written bare from the
            // entity.
            sb.append("\"onoff\":" + 1 + ",");
            sb.append("\"begin_time\":" + active.getBegin_time() + ",");
            sb.append("\"expire_time\":" + active.getExpire_time() + ",");
            // sponsor_appid comes from the Enterprise singleton, and jump_url comes from
            // SystemValueUtil using the given Context.
            sb.append("\"sponsor_appid\":" + "\"" + Enterprise.getEnterprise().getWeChatAppID() + "\",");
            sb.append("\"total\":" + total + ",");
            sb.append("\"jump_url\":" + "\"" + SystemValueUtil.getWeChatJumpUrl(context) + "\"" + ",");
            sb.append("\"key\":" + "\"" + getTempKey(active, total) + "\"");
            sb.append("}");
            return sb.toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Neither argument affects the result, so every call returns the same key string.
     */
    private static String getTempKey(RedEnvelopeActive active, int total) {
        String key = "YOUR_LOTTERY_KEY";
        return key;
    }

    /**
     * 将兑换券信息添加至兑换券活动中
     *
     * @param addActiveResult
     * @throws Exception
     */
    public static String getAddTicketIntoActiveJson(
            AddActiveResult addActiveResult,
            List<TicketMsgEntity> ticketMsgEntities) throws Exception {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            sb.append("\"lottery_id\":\"" + addActiveResult.getLottery_id()
                    + "\",");
            // The merchant id is taken from the first ticket only, so an empty list fails at
            // get(0) and the failure is rethrown as Exception.
            sb.append("\"mchid\":\"" + ticketMsgEntities.get(0).getMch_id()
                    + "\",");
            sb.append("\"sponsor_appid\":\""
                    + Enterprise.getEnterprise().getWeChatAppID() + "\",");

            sb.append("\"prize_info_list\": [ ");
            for (TicketMsgEntity msgEntity : ticketMsgEntities) {
                // Each ticket object is appended with a trailing comma.
                sb.append("{\"ticket\": \"" + msgEntity.getSp_ticket() + "\"},");
            }
            // Removes the comma after the last ticket, so two tickets give {...},{...} followed
            // directly by the closing bracket.
            sb.deleteCharAt(sb.length() - 1);
            sb.append("]");

            sb.append("}");
            return sb.toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 将参数ID组合成二维码链接需要的JSON
     *
     * @param strSceneID
     * @return
     * @throws Exception
     */
    public static String getQRCodeJson(String strSceneID) throws Exception {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            // The action name is fixed. scene_id is written unquoted, so strSceneID must hold
            // numeric text for the body to be valid JSON.
            builder.append("\"action_name\": \"QR_LIMIT_SCENE\", ");
            builder.append("\"action_info\": {");
            builder.append("\"scene\": {");
            builder.append("\"scene_id\": " + strSceneID);
            builder.append("}");
            builder.append("}");
            builder.append("}");
            return builder.toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 更新卡券信息
     *
     * @param cardItem
     *            卡券数据
     */
    public static String getUpdateJson(WeChatCardItem cardItem) throws Exception {
        try {
            // A null content, base_info or date_info throws here and is rethrown as Exception.
            WeChatCardContent content = cardItem.getCard_content();
            WeChatCardBaseInfo baseInfo = content.getBase_info();
            DateInfo dateInfo = baseInfo.getDate_info();
            String strCardType = cardItem.getCard_type();

            StringBuffer sb = new StringBuffer();
            sb.append("{");
            // card_id is read from base_info's id rather than passed as a separate argument.
            sb.append("\"card_id\":\"" + baseInfo.getId() + "\",");
            // The wrapper key is the lower-cased card type, as in getAddCardJson(WeChatCardItem).
            sb.append("\"" + strCardType.toLowerCase() + "\":{");
            sb.append("\"base_info\":{");
            // Only logo, notice, description, date range and get limit are updated. Colour, title,
            // subtitle and sku are not sent.
            sb.append("\"logo_url\":\"" + baseInfo.getLogo_url() + "\",");
            sb.append("\"notice\":\"" + escapeJson(baseInfo.getNotice()) + "\",");
            sb.append("\"description\":\"" + escapeJson(baseInfo.getDescription()) + "\",");
            sb.append("\"date_info\":{");
            sb.append("\"type\":\"DATE_TYPE_FIX_TIME_RANGE\",");
            sb.append("\"begin_timestamp\":" + dateInfo.getBegin_timestamp() + ",");
            sb.append("\"end_timestamp\":" + dateInfo.getEnd_timestamp());
            sb.append("},");
            sb.append("\"get_limit\":" + baseInfo.getGet_limit());
            sb.append("}");

            // The optional advanced_info sits inside the type object beside base_info. The two
            // braces after it close the type object and the outer object.
            String strBgUrl = getCardBgUrl(cardItem);
            if (strBgUrl != null && !"".equals(strBgUrl)) {
                sb.append(",");
                sb.append("\"advanced_info\": {");
                sb.append("\"abstract\": {");
                sb.append("\"icon_url_list\": [\"");
                sb.append(strBgUrl);
                sb.append("\"]");
                sb.append("}");
                sb.append("}");
            }
            sb.append("}");
            sb.append("}");
            return sb.toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }
}
