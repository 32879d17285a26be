/*
 * Loads a fixed set of system parameters, web-app menu URLs and user permission flags once into
 * one shared instance held in a static field, then answers every query from that cached copy.
 * getSystemValue fills the instance on the first call from SystemParametersValue.databBaseSelect,
 * WebAppMenu.getTargetItem and UserPermission, and afterwards returns it without rereading, so
 * later changes in the store are not seen until setSystemValue clears or replaces it. The static
 * helpers each call getSystemValue and turn a raw string into a boolean, a digit count or a URL,
 * with defaults for missing values. Most of them rethrow any failure as a plain Exception carrying
 * only the message. The URL helpers append enterprise, user and shop identifiers taken from
 * Enterprise and User.
 */
package utils;

import Bussiness.DependentMethod;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import md.Application.Entity.SystemParametersValue;
import md.Application.Entity.UserPermission;
import md.Application.Entity.WebAppMenu;
import md.Application.iBeacon.entity.RedEnvelopeActive;

/**
 * 系统默认值工具类
 *
 */
public class SystemValueUtil {
    /**
     * Raw system parameter strings, kept exactly as read; null means the key was not found. The
     * boolean helpers treat a flag as set only when it equals "1", and the digit helpers parse the
     * counts.
     */
    private String ColorOn;
    private String DiscountPoint;
    private String IsAcc_ByMovExSheet;
    private String IsAcc_ByPosExSheet;
    private String IsAllowNegativeInventory;
    private String PosAmoPoint;
    private String PosPricePoint;
    private String QuaPoint;
    /**
     * Base web URLs copied from menu items; the static URL helpers append query strings to them at
     * call time.
     */
    private String ShareUrl;
    private String WebShopShareUrl;
    private String JumpUrl;
    private String LotteryUrl;
    /**
     * The whole menu item is kept here, not just its URL, and getWebShopOrderMsg hands it back
     * as-is.
     */
    private WebAppMenu WebShopOrder;
    /**
     * Filled from the read permission check with code 230 during loading, not from a system
     * parameter.
     */
    private boolean IsAllowReadInventory;// 是否允许读取总库存(库存总和)
    private boolean Receivables;// 是否允许应收款
    private boolean IsAllowEditImQua;// 是否允许修改齿重值
    private Context mContext;
    public static SystemValueUtil systemValue;// 单例模式
    /**
     * These permission flags stay false until the first load sets them from UserPermission read or
     * edit checks.
     */
    private boolean isCanEditPrice;// 是否能编辑表体单价
    private boolean isCanEditGoodDiscount;// 是否能编辑商品折扣
    private boolean isCanEditDiscount;// 是否能编辑单据折扣
    private boolean isWechatShopOrderAllow;// 是否允许微信端商城订单
    private WebAppMenu VipInviteEventItem;// 会员邀约活动菜单项
    private boolean isShowActivies;//是否允许查看活动管理
    private boolean isCanEditActivies;//是否允许编辑活动管理
    private boolean isCanShowAndShareCard;//是否允许查看和转发会员卡
    private boolean isCanEditCardMsg;//是否允许编辑会员卡
    private boolean isCanShowIBeacon;//是否允许查看ibeacon
    private boolean isCanEditIBeacon;//是否允许编辑ibeacon
    private String IsAllowNoSignBySale;// 是否允许单据免签字
    private String UserSignInStatu;// 用户签到状态
    private String AccessTokenUrl;// 获取AccessToken的url

    /**
     * 获取当前的SystemValue对象，加载失败时返回null
     */
    public static SystemValueUtil getSystemValue(Context mContext) {
        // The whole load sits inside one try, so a failure at any step discards the half-filled
        // instance in the catch below.
        try {
            // Only the first call, or the first call after the field was cleared, reads the store.
            // Later calls return the cached instance even when a different context is passed.
            if (SystemValueUtil.systemValue == null) {
                // The instance is assigned to the static field before it is filled, so the setters
                // below write straight into the shared object; if a later read throws, the catch
                // resets it.
                systemValue = new SystemValueUtil();
                SystemParametersValue posAmo = SystemParametersValue
                        .databBaseSelect(mContext, "PosAmoPoint");
                // A missing key leaves the field null, and the static getters below turn that null
                // into their defaults.
                if (posAmo != null) {
                    systemValue.setPosAmoPoint(posAmo.getValue());
                }
                SystemParametersValue colorOn = SystemParametersValue
                        .databBaseSelect(mContext, "ColorOn");
                if (colorOn != null) {
                    systemValue.setColorOn(colorOn.getValue());
                }
                SystemParametersValue discountPoint = SystemParametersValue
                        .databBaseSelect(mContext, "DiscountPoint");
                if (discountPoint != null) {
                    systemValue.setDiscountPoint(discountPoint.getValue());
                }
                SystemParametersValue isacc_byMovExSheet = SystemParametersValue
                        .databBaseSelect(mContext, "IsAcc_ByMovExSheet");
                if (isacc_byMovExSheet != null) {
                    systemValue.setIsAcc_ByMovExSheet(isacc_byMovExSheet
                            .getValue());
                }
                SystemParametersValue isacc_byPosExSheet = SystemParametersValue
                        .databBaseSelect(mContext, "IsAcc_ByPosExSheet");
                if (isacc_byPosExSheet != null) {
                    systemValue.setIsAcc_ByPosExSheet(isacc_byPosExSheet
                            .getValue());
                }
                SystemParametersValue isallowNegativeInventory = SystemParametersValue
                        .databBaseSelect(mContext, "IsAllowNegativeInventory");
                if (isallowNegativeInventory != null) {
                    systemValue
                            .setIsAllowNegativeInventory(isallowNegativeInventory
                                    .getValue());
                }
                SystemParametersValue isallowNoSignBySal = SystemParametersValue
                        .databBaseSelect(mContext, "IsAllowNoSignBySale");
                if (isallowNoSignBySal != null) {
                    systemValue
                            .setIsAllowNoSignBySale(isallowNoSignBySal
                                    .getValue());
                }
                // The sign-in status is read from the key IsSignIn, which differs from the field's
                // own name.
                SystemParametersValue SignInStatu = SystemParametersValue
                        .databBaseSelect(mContext, "IsSignIn");
                if (SignInStatu != null) {
                    systemValue
                            .setUserSignInStatu(SignInStatu
                                    .getValue());
                }
                SystemParametersValue posPricePoint = SystemParametersValue
                        .databBaseSelect(mContext, "PosPricePoint");
                if (posPricePoint != null) {
                    systemValue.setPosPricePoint(posPricePoint.getValue());
                }
                SystemParametersValue quaPoint = SystemParametersValue
                        .databBaseSelect(mContext, "QuaPoint");
                if (quaPoint != null) {
                    systemValue.setQuaPoint(quaPoint.getValue());
                }
                // Menu lookups keep only the item's URL. A missing item leaves the URL null, which
                // the URL helpers turn into an empty string.
                WebAppMenu shareUrl = WebAppMenu
                        .getTargetItem(mContext, "CardCoupons");
                if (shareUrl != null) {
                    systemValue.setShareUrl(shareUrl.getMenuWebUrl());
                }

                WebAppMenu webShopShareUrl = WebAppMenu
                        .getTargetItem(mContext, "WebShop");
                if (webShopShareUrl != null) {
                    systemValue.setWebShopShareUrl(webShopShareUrl.getMenuWebUrl());
                }

                WebAppMenu jumpUrl = WebAppMenu
                        .getTargetItem(mContext, "LotteryJumpUrl");
                if (jumpUrl != null) {
                    systemValue.setJumpUrl(jumpUrl.getMenuWebUrl());
                }
                WebAppMenu lotteryUrl = WebAppMenu
                        .getTargetItem(mContext, "Lottery");
                if (lotteryUrl != null) {
                    systemValue.setLotteryUrl(lotteryUrl.getMenuWebUrl());
                }
                WebAppMenu webShopOrder = WebAppMenu
                        .getTargetItem(mContext, "WebShopOrderManage");
                if (webShopOrder != null) {
                    systemValue.setWebShopOrder(webShopOrder);
                }
                //引流活动
                WebAppMenu vipInviteEventItem = WebAppMenu.getTargetItem(mContext, "IntoVipEdit");
                // Stored without a null check, so a missing IntoVipEdit item leaves null here and
                // getVipInviteEventUrl returns an empty string.
                systemValue.setVipInviteEventItem(vipInviteEventItem);
                //获取微信AccessToken
                WebAppMenu accessTokenUrlItem = WebAppMenu
                        .getTargetItem(mContext, "GetWeChatToken");
                // Only the URL is kept, and it is read back through getAccessTokenUrl.
                if (accessTokenUrlItem != null) {
                    systemValue.setAccessTokenUrl(accessTokenUrlItem.getMenuWebUrl());
                }

                // Permission flags are computed once per load. The codes are passed as strings,
                // and the same code can be checked for both read and edit, as in the pairs below.
                boolean isCanEditPrice = UserPermission
                        .isHasEditPermision(mContext,
                                "1011");
                systemValue.setCanEditPrice(isCanEditPrice);

                boolean isCanEditGoodDiscount = UserPermission
                        .isHasEditPermision(mContext,
                                "1012");
                systemValue.setCanEditGoodDiscount(isCanEditGoodDiscount);

                boolean isCanEditDiscount = UserPermission
                        .isHasEditPermision(mContext,
                                "1013");
                systemValue.setCanEditDiscount(isCanEditDiscount);

                boolean isWechatShopOrderAllow = UserPermission.isHasEditPermision(mContext,
                        "9646");
                systemValue.setWechatShopOrderAllow(isWechatShopOrderAllow);

                // The read and edit checks on the same code fill separate flags: one for viewing
                // and one for editing.
                boolean isShowActivies = UserPermission.isHasReadPermision(mContext,
                        "9647");
                systemValue.setShowActivies(isShowActivies);


                boolean isCanEditActivies = UserPermission.isHasEditPermision(mContext,
                        "9647");
                systemValue.setCanEditActivies(isCanEditActivies);

                boolean isCanShowAndShareCard = UserPermission.isHasReadPermision(mContext,
                        "9649");
                systemValue.setCanShowAndShareCard(isCanShowAndShareCard);

                boolean isCanEditCardMsg = UserPermission.isHasEditPermision(mContext,
                        "9649");
                systemValue.setCanEditCardMsg(isCanEditCardMsg);

                boolean isCanShowIBeacon = UserPermission.isHasReadPermision(mContext,
                        "9651");
                systemValue.setCanShowIBeacon(isCanShowIBeacon);

                boolean isCanEditIBeacon = UserPermission.isHasEditPermision(mContext,
                        "9651");
                systemValue.setCanEditIBeacon(isCanEditIBeacon);
                /**
                 * 当商品读取商品的时候，商品是否能获取到可用库存
                 */
                boolean isAllowReadInventory = UserPermission
                        .isHasReadPermision(mContext,
                                "230");
                systemValue.setIsAllowReadInventory(isAllowReadInventory);
                /**
                 * 是否允许应收款
                 */
                boolean isReceivables = UserPermission
                        .isHasEditPermision(mContext,
                                "30", true);
                // Unlike the other edit checks, this one calls isHasEditPermision with an extra
                // true argument.
                systemValue.setReceivables(isReceivables);
                /**
                 * 是否能修改齿重值
                 */
                boolean isAllowEditImQua = UserPermission
                        .isHasEditPermision(mContext,
                                "9659");
                systemValue.setAllowEditImQua(isAllowEditImQua);
            }
            // On success the cached instance is returned, whether it was just loaded or already
            // existed.
            return SystemValueUtil.systemValue;
        } catch (Exception ex) {
            // Clearing the field makes the next call retry the whole load instead of reusing a
            // partly filled instance.
            SystemValueUtil.systemValue = null;
            ex.printStackTrace();
        }
        // This line is reached only after the catch has run, so the result here is always null.
        return SystemValueUtil.systemValue;
    }

    /**
     * 判断系统参数IsAcc_ByMovExSheet是否为1
     *
     * @throws Exception
     */
    public static boolean IsAcc_ByMovExSheet(Context mContext) throws Exception {
        try {
            // If loading failed, getSystemValue returns null and this dereference throws. The
            // catch then rethrows a new Exception that carries only the message.
            if ("1".equals(SystemValueUtil.getSystemValue(mContext)
                    .getIsAcc_ByMovExSheet())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 判断系统参数IsAcc_ByPosExSheet是否为1
     *
     * @throws Exception
     */
    public static boolean IsAcc_ByPosExSheet(Context mContext) throws Exception {
        try {
            // True only for the exact string "1"; null, "0" or any other value gives false.
            if ("1".equals(SystemValueUtil.getSystemValue(mContext)
                    .getIsAcc_ByPosExSheet())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 是否允许库存为负库存数
     *
     * @return true:允许False:不允许
     * @throws Exception
     */
    public static boolean IsAllowNegativeInventory(Context mContext) throws Exception {
        try {
            // The same "1" rule applies, so a missing IsAllowNegativeInventory parameter means
            // negative stock is not allowed.
            if ("1".equals(SystemValueUtil.getSystemValue(mContext)
                    .getIsAllowNegativeInventory())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取小数点位数
     */
    public static int getAmoPoint(Context mContext) throws Exception {
        try {
            String amoPoint = SystemValueUtil.getSystemValue(mContext)
                    .getPosAmoPoint();
            // A missing or empty amount precision falls back to 2 digits. For example, "3" is
            // parsed by EntityDataUtil.changeStrToInt to 3, while null or "" gives 2.
            if (amoPoint == null || "".equals(amoPoint)) {
                return 2;
            } else {
                return EntityDataUtil.changeStrToInt(amoPoint);
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取重量小数点位数
     */
    public static int getQuaPoint(Context mContext) throws Exception {
        try {
            String quaPoint = SystemValueUtil.getSystemValue(mContext)
                    .getQuaPoint();
            // Quantity precision defaults to 0 digits, unlike the amount, price and discount
            // counts, which default to 2.
            if (quaPoint == null || "".equals(quaPoint)) {
                return 0;
            } else {
                return EntityDataUtil.changeStrToInt(quaPoint);
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取价格小数点位数
     */
    public static int getPricePoint(Context mContext) throws Exception {
        try {
            String posPricePoint = SystemValueUtil.getSystemValue(mContext)
                    .getPosPricePoint();
            // Same rule as getAmoPoint: null or "" gives 2, and any other value is parsed.
            if (posPricePoint == null || "".equals(posPricePoint)) {
                return 2;
            } else {
                return EntityDataUtil.changeStrToInt(posPricePoint);
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取分享url地址
     */
    public static String getShareUrl(Context mContext) throws Exception {
        try {
            String shareUrl = SystemValueUtil.getSystemValue(mContext)
                    .getShareUrl();
            // Null becomes an empty string, so callers get "" rather than null when the
            // CardCoupons item was missing.
            if (shareUrl == null) {
                shareUrl = "";
            }
            return shareUrl;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取网上商城分享url地址
     */
    public static String getWebShopShareUrl(Context mContext) throws Exception {
        try {
            String shareUrl = SystemValueUtil.getSystemValue(mContext)
                    .getWebShopShareUrl();
            if (shareUrl == null) {
                shareUrl = "";
            }
            // Parameters are appended only when a base URL exists. For example, base B with
            // enterprise E1, user U1 and shop S1 becomes B?EnpCode=E1&UserID=U1&ShopID=S1.
            if (!"".equals(shareUrl)) {
                String enpCode = Enterprise.getEnterprise(mContext)
                        .getEnterpriseID();
                String userID = User.getUser(mContext).getUserID();
                // The ShopID value comes from the user's BaseID.
                String shopID = User.getUser(mContext).getBaseID();

                shareUrl += ("?EnpCode=" + enpCode + "&UserID=" + userID
                        + "&ShopID=" + shopID);
            }
            return shareUrl;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取微信跳转页面的地址
     */
    public static String getWeChatJumpUrl(Context mContext) throws Exception {
        try {
            String jumpUrl = SystemValueUtil.getSystemValue(mContext)
                    .getJumpUrl();
            if (jumpUrl == null) {
                jumpUrl = "";
            }
            if (!"".equals(jumpUrl)) {
                String enpCode = Enterprise.getEnterprise(mContext)
                        .getEnterpriseID();
                // Only EnpCode is added here; for example, base B and enterprise E1 give
                // B?EnpCode=E1.
                jumpUrl += ("?EnpCode=" + enpCode);
            }
            return jumpUrl;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取网上商城订单管理菜单项
     */
    public static WebAppMenu getWebShopOrderMsg(Context mContext) {
        WebAppMenu webShopOrderItem = null;
        try {
            // Any failure, including a null instance, is printed and swallowed, so this method
            // returns null instead of throwing.
            webShopOrderItem = SystemValueUtil.getSystemValue(mContext)
                    .getWebShopOrder();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return webShopOrderItem;
    }

    /**
     * 获取微信抽奖页面的地址
     */
    public static String getWeChatLotteryUrl(Context mContext,
                                             String lotteryID, RedEnvelopeActive redEnvelopeActive)
            throws Exception {
        try {
            String jumpUrl = SystemValueUtil.getSystemValue(mContext)
                    .getLotteryUrl();
            if (jumpUrl == null) {
                jumpUrl = "";
            }
            // redEnvelopeActive is read only when the lottery URL is non-empty. lotteryID is
            // appended as given, while the title, desc and key go through encodeParam.
            if (!"".equals(jumpUrl)) {
                String enpCode = Enterprise.getEnterprise(mContext)
                        .getEnterpriseID();
                // Title, description and key are URL-encoded and joined in after EnpCode and LotteryID.
                jumpUrl += ("?EnpCode=" + enpCode + "&LotteryID=" + lotteryID
                        + "&Title=" + encodeParam(redEnvelopeActive.getTitle()) + "&desc="
                        + encodeParam(redEnvelopeActive.getDesc()) + "&Key="
                        + encodeParam(redEnvelopeActive.getKey()));
            }
            return jumpUrl;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Converts the value with String.valueOf and URL-encodes it as UTF-8 form data, so a space
     * becomes + and & becomes %26. For example, "a b&c" becomes "a+b%26c".
     */
    private static String encodeParam(Object value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * 获取折扣小数点位数
     */
    public static int getDiscountPoint(Context mContext) throws Exception {
        try {
            String discountPoint = SystemValueUtil.getSystemValue(mContext)
                    .getDiscountPoint();
            // Discount precision uses the same default as amount: null or "" gives 2 digits.
            if (discountPoint == null || "".equals(discountPoint)) {
                return 2;
            } else {
                return EntityDataUtil.changeStrToInt(discountPoint);
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取单价编辑权限
     */
    public static boolean isEditPrice(Context mContext) throws Exception {
        try {
            // Returns the flag cached at load time; a permission change made after loading is not
            // seen until the instance is cleared.
            return SystemValueUtil.getSystemValue(mContext)
                    .isCanEditPrice();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取商品折扣编辑权限
     */
    public static boolean isEditGoodDiscount(Context mContext) throws Exception {
        try {
            return SystemValueUtil.getSystemValue(mContext)
                    .isCanEditGoodDiscount();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取单据折扣编辑权限
     */
    public static boolean isEditDiscount(Context mContext) throws Exception {
        try {
            return SystemValueUtil.getSystemValue(mContext)
                    .isCanEditDiscount();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取活动查看权限
     */
    public static boolean isShowActiviesAllow(Context mContext) throws Exception {
        try {
            // Same cached read-permission lookup as the other flag helpers; it throws when the
            // load failed.
            return SystemValueUtil.getSystemValue(mContext)
                    .isShowActivies();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取活动管理编辑权限
     */
    public static boolean isEditActiviesAllow(Context mContext) throws Exception {
        try {
            return SystemValueUtil.getSystemValue(mContext)
                    .isCanEditActivies();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取会员卡管理查看和转发权限
     */
    public static boolean isShowAndShareCardAllow(Context mContext) throws Exception {
        try {
            return SystemValueUtil.getSystemValue(mContext)
                    .isCanShowAndShareCard();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取会员卡管理编辑权限
     */
    public static boolean isEditCardMsgAllow(Context mContext) throws Exception {
        try {
            // Both card flags come from code 9649: the read check drives viewing and sharing, and
            // the edit check drives editing.
            return SystemValueUtil.getSystemValue(mContext)
                    .isCanEditCardMsg();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取ibeacon查看权限
     */
    public static boolean isShowIBeaconAllow(Context mContext) throws Exception {
        try {
            return SystemValueUtil.getSystemValue(mContext)
                    .isCanShowIBeacon();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取ibeacon编辑权限
     */
    public static boolean isEditBeaconAllow(Context mContext) throws Exception {
        try {
            // Edit flag for code 9651, cached once like the rest.
            return SystemValueUtil.getSystemValue(mContext)
                    .isCanEditIBeacon();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取会员邀约活动页面的地址，无对应菜单项时返回空串
     */
    public static String getVipInviteEventUrl(Context mContext) throws Exception {
        // Starts empty, so a missing menu item yields "" rather than null.
        String jumpUrl = "";
        try {
            WebAppMenu targetItem = SystemValueUtil.getSystemValue(mContext).getVipInviteEventItem();
            if (targetItem != null) {
                String userID = User.getUser(mContext).getUserID();
                String shopID = User.getUser(mContext).getBaseID();
                String EnpCode = Enterprise.getEnterprise(mContext).getEnterpriseID();
                // The value from DependentMethod.createRandomCode goes first as timeStame,
                // followed by the user, shop and enterprise. For example, base B becomes
                // B?timeStame=R&UserID=U1&ShopID=S1&EnpCode=E1.
                jumpUrl = targetItem.getMenuWebUrl() + "?timeStame=" + DependentMethod.createRandomCode() + "&UserID=" + userID
                        + "&ShopID=" + shopID + "&EnpCode=" + EnpCode;
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
        return jumpUrl;
    }

    /**
     * 获取是否允许微信端商城订单
     */
    public static boolean isWebShopOrderAllow(Context mContext) throws Exception {
        try {
            return SystemValueUtil.getSystemValue(mContext)
                    .isWechatShopOrderAllow();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 是否允许单据免签字
     */
    public static boolean isAllowNoSignBySale(Context mContext) throws Exception {
        try {
            // Like the other flags, only the exact string "1" counts as allowed.
            if ("1".equals(SystemValueUtil.getSystemValue(mContext)
                    .getIsAllowNoSignBySale())) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 用户签到状态(true:已签到，false:未签到)
     */
    public static boolean isUserSignIned(Context mContext) throws Exception {
        try {
            // The value comes from the IsSignIn parameter; "1" means signed in, and anything else,
            // including null, means not signed in.
            if ("1".equals(SystemValueUtil.getSystemValue(mContext)
                    .getUserSignInStatu())) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public String getColorOn() {
        return ColorOn;
    }

    public void setColorOn(String colorOn) {
        this.ColorOn = colorOn;
    }

    public String getDiscountPoint() {
        return DiscountPoint;
    }

    public void setDiscountPoint(String discountPoint) {
        this.DiscountPoint = discountPoint;
    }

    public String getIsAcc_ByMovExSheet() {
        return IsAcc_ByMovExSheet;
    }

    public void setIsAcc_ByMovExSheet(String isAcc_ByMovExSheet) {
        this.IsAcc_ByMovExSheet = isAcc_ByMovExSheet;
    }

    public String getIsAcc_ByPosExSheet() {
        return IsAcc_ByPosExSheet;
    }

    public void setIsAcc_ByPosExSheet(String isAcc_ByPosExSheet) {
        this.IsAcc_ByPosExSheet = isAcc_ByPosExSheet;
    }

    public String getIsAllowNegativeInventory() {
        return IsAllowNegativeInventory;
    }

    public void setIsAllowNegativeInventory(String isAllowNegativeInventory) {
        this.IsAllowNegativeInventory = isAllowNegativeInventory;
    }

    public String getQuaPoint() {
        return QuaPoint;
    }

    public void setQuaPoint(String quaPoint) {
        this.QuaPoint = quaPoint;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getPosAmoPoint() {
        return PosAmoPoint;
    }

    public void setPosAmoPoint(String posAmoPoint) {
        this.PosAmoPoint = posAmoPoint;
    }

    public String getPosPricePoint() {
        return PosPricePoint;
    }

    public void setPosPricePoint(String posPricePoint) {
        this.PosPricePoint = posPricePoint;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.ShareUrl = shareUrl;
    }

    public String getWebShopShareUrl() {
        return WebShopShareUrl;
    }

    public void setWebShopShareUrl(String webShopShareUrl) {
        this.WebShopShareUrl = webShopShareUrl;
    }

    public String getJumpUrl() {
        return JumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.JumpUrl = jumpUrl;
    }

    public String getLotteryUrl() {
        return LotteryUrl;
    }

    public void setLotteryUrl(String lotteryUrl) {
        this.LotteryUrl = lotteryUrl;
    }

    public WebAppMenu getWebShopOrder() {
        return WebShopOrder;
    }

    public void setWebShopOrder(WebAppMenu webShopOrder) {
        this.WebShopOrder = webShopOrder;
    }

    public boolean isCanEditPrice() {
        return isCanEditPrice;
    }

    public void setCanEditPrice(boolean isCanEditPrice) {
        this.isCanEditPrice = isCanEditPrice;
    }

    public boolean isCanEditGoodDiscount() {
        return isCanEditGoodDiscount;
    }

    public void setCanEditGoodDiscount(boolean isCanEditGoodDiscount) {
        this.isCanEditGoodDiscount = isCanEditGoodDiscount;
    }

    public boolean isCanEditDiscount() {
        return isCanEditDiscount;
    }

    public void setCanEditDiscount(boolean isCanEditDiscount) {
        this.isCanEditDiscount = isCanEditDiscount;
    }

    public boolean isWechatShopOrderAllow() {
        return isWechatShopOrderAllow;
    }

    public void setWechatShopOrderAllow(boolean isWechatShopOrderAllow) {
        this.isWechatShopOrderAllow = isWechatShopOrderAllow;
    }

    /**
     * May return null when the IntoVipEdit menu item was not found during loading.
     */
    public WebAppMenu getVipInviteEventItem() {
        return VipInviteEventItem;
    }

    public void setVipInviteEventItem(WebAppMenu vipInviteEventItem) {
        this.VipInviteEventItem = vipInviteEventItem;
    }

    public boolean isShowActivies() {
        return isShowActivies;
    }

    public void setShowActivies(boolean isShowActivies) {
        this.isShowActivies = isShowActivies;
    }

    public boolean isCanEditActivies() {
        return isCanEditActivies;
    }

    public void setCanEditActivies(boolean isCanEditActivies) {
        this.isCanEditActivies = isCanEditActivies;
    }

    public boolean isCanShowAndShareCard() {
        return isCanShowAndShareCard;
    }

    public void setCanShowAndShareCard(boolean isCanShowAndShareCard) {
        this.isCanShowAndShareCard = isCanShowAndShareCard;
    }

    public boolean isCanEditCardMsg() {
        return isCanEditCardMsg;
    }

    public void setCanEditCardMsg(boolean isCanEditCardMsg) {
        this.isCanEditCardMsg = isCanEditCardMsg;
    }

    public boolean isCanShowIBeacon() {
        return isCanShowIBeacon;
    }

    public void setCanShowIBeacon(boolean isCanShowIBeacon) {
        this.isCanShowIBeacon = isCanShowIBeacon;
    }

    public boolean isCanEditIBeacon() {
        return isCanEditIBeacon;
    }

    public void setCanEditIBeacon(boolean isCanEditIBeacon) {
        this.isCanEditIBeacon = isCanEditIBeacon;
    }

    public String getIsAllowNoSignBySale() {
        return IsAllowNoSignBySale;
    }

    public void setIsAllowNoSignBySale(String isAllowNoSignBySale) {
        this.IsAllowNoSignBySale = isAllowNoSignBySale;
    }

    public String getUserSignInStatu() {
        return UserSignInStatu;
    }

    public void setUserSignInStatu(String userSignInStatu) {
        this.UserSignInStatu = userSignInStatu;
    }

    public String getAccessTokenUrl() {
        return AccessTokenUrl;
    }

    public void setAccessTokenUrl(String accessTokenUrl) {
        this.AccessTokenUrl = accessTokenUrl;
    }

    /**
     * Replaces the shared instance; passing null makes the next getSystemValue call reload
     * everything from the store.
     */
    public static void setSystemValue(SystemValueUtil systemValue) {
        SystemValueUtil.systemValue = systemValue;
    }

    public boolean isIsAllowReadInventory() {
        return IsAllowReadInventory;
    }

    public void setIsAllowReadInventory(boolean isAllowReadInventory) {
        IsAllowReadInventory = isAllowReadInventory;
    }

    /**
     * Holds the result of the edit check that passed the extra true argument during loading.
     */
    public boolean isReceivables() {
        return Receivables;
    }

    public void setReceivables(boolean receivables) {
        Receivables = receivables;
    }

    public boolean isAllowEditImQua() {
        return IsAllowEditImQua;
    }

    public void setAllowEditImQua(boolean isAllowEditImQua) {
        IsAllowEditImQua = isAllowEditImQua;
    }
}
