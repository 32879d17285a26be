/*
 * Builds web-service parameters and sends them through NetLayer for two jobs: loading one page of
 * VIPs and transferring VIPs to a user. Results arrive asynchronously through OnResponseCallback.
 * The paging call delivers a parsed Vip list or an error: code 1 for parse failures and code 2 for
 * network failures. The transfer calls deliver the raw response string, and report code 1 for both
 * build and network failures. Transfer has two modes. The selected mode sends IsAllTransfer "0"
 * plus one VipID row per chosen VIP. The all mode sends IsAllTransfer "1" plus the screen
 * conditions and any excluded VIP IDs. Both private builders rewrap any exception as a plain
 * Exception carrying only its message, and the public callers turn that into error code 1 without
 * sending a request.
 */
package md.Application.Vip.dataservice;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.text.TextUtils;

import com.ellalin.okwebservice.listener.OnResponseCallback;
import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import md.Application.common.entity.ComVipScreen;

import org.json.JSONObject;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.GsonUtils;
import utils.StringUtils;
import utils.User;
import utils.Vip;

/**
 * Holds only static methods and keeps no state between calls.
 */
public class VipDataService {

    public static void requestVipListByPage(final int pageIndex, int pageSize, JSONObject searchObj, ParamsForWebSoap orderParam, final OnResponseCallback<List<Vip>> responseCallback) {
        // MakeConditions turns the filter JSON, the ordering parameter and the paging values into
        // one parameter string, which is then sent under the Vip_List_Search_Get key with the
        // current enterprise ID through the "getData" method.
        String params = MakeConditions.getVipSearchParams(searchObj, orderParam, pageIndex, pageSize);
        List<ParamsForWebSoap> parasToClient = getWebDataMethods.addToList(EnumForWebKey.WebKeys.Vip_List_Search_Get.toString(), params, Enterprise.getEnterprise().getEnterpriseID());
        NetLayer.get_Service_ReturnStr(parasToClient, "getData", new ResultCallback() {
            @Override
            public void onResponse(String response) {
                // responseCallback is used here without a null check, so callers of this method
                // must supply one.
                try {
                    List<Vip> vipList = GsonUtils.toList(GsonUtils.initJsonArray(response), Vip.class);
                    // Because success runs inside the try, an exception thrown by the caller's
                    // success handler is also caught and reported as error code 1.
                    responseCallback.success(vipList);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseCallback.error(1, e.getMessage());
                }
            }

            @Override
            public void onFailure(String message, IOException e) {
                // Network failures use code 2, letting callers tell them apart from parse
                // failures, which use code 1.
                responseCallback.error(2, message);
            }
        });
    }

    /**
     * Transfers only the VIPs in vipList: the header list carries no screen conditions and no
     * exclusions, and each VIP becomes its own row in the second list.
     */
    public static void requestScreenVipsTransferResult(String userID, List<Vip> vipList, User user, final OnResponseCallback<String> responseCallback) {
        try {
            // Null exclusions and a null screen leave only the four header entries: VipUserID,
            // UserID, UserName and IsAllTransfer "0".
            List<ParamsForWebSoap> screentParams = getScreenParams(null, null, userID, user, false);
            List<List<ParamsForWebSoap>> params = getScreentVipTransferParams(vipList);
            // setForSetData combines the header list with the per-VIP rows into one string, sent
            // under Vip_Transfer_Add through the "setData" method.
            List<ParamsForWebSoap> parasToClient = getWebDataMethods.addToList(EnumForWebKey.WebKeys.Vip_Transfer_Add.toString(), MakeConditions.setForSetData(screentParams, params), Enterprise.getEnterprise().getEnterpriseID());
            NetLayer.get_Service_ReturnStr(parasToClient, "setData", new ResultCallback() {
                @Override
                public void onResponse(String response) {
                    if (responseCallback != null) {
                        // The server response is passed on unparsed; callers interpret it
                        // themselves.
                        responseCallback.success(response);
                    }
                }

                @Override
                public void onFailure(String message, IOException e) {
                    if (responseCallback != null) {
                        responseCallback.error(1, message);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (responseCallback != null) {
                responseCallback.error(1, e.getMessage());
            }
        }
    }

    /**
     * Transfers every VIP matching vipScreen except those in notTransferVips, so no per-VIP rows
     * are sent and the second argument to setForSetData is null.
     */
    public static void requestAllVipsTransferResult(String userID, ComVipScreen vipScreen, User user, List<Vip> notTransferVips, final OnResponseCallback<String> responseCallback) {
        try {
            List<ParamsForWebSoap> params = getScreenParams(notTransferVips, vipScreen, userID, user, true);
            List<ParamsForWebSoap> parasToClient = getWebDataMethods.addToList(EnumForWebKey.WebKeys.Vip_Transfer_Add.toString(), MakeConditions.setForSetData(params, null), Enterprise.getEnterprise().getEnterpriseID());
            NetLayer.get_Service_ReturnStr(parasToClient, "setData", new ResultCallback() {
                @Override
                public void onResponse(String response) {
                    if (responseCallback != null) {
                        responseCallback.success(response);
                    }
                }

                @Override
                public void onFailure(String message, IOException e) {
                    if (responseCallback != null) {
                        responseCallback.error(1, message);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (responseCallback != null) {
                responseCallback.error(1, e.getMessage());
            }
        }
    }

    /**
     * Builds the parameter list in a fixed order: target VipUserID, UserID, UserName,
     * IsAllTransfer, then each non-empty screen condition, then NotTransferVipIDs. user must be
     * non-null, since its ID and name are read unconditionally.
     */
    private static List<ParamsForWebSoap> getScreenParams(List<Vip> notTransferVips,
                                                          ComVipScreen vipScreen, String userID, User user, boolean isAllTrans) throws Exception {
        try {
            List<ParamsForWebSoap> params = new ArrayList<ParamsForWebSoap>();

            // The first VipUserID entry always carries the target userID argument; a screen UserID
            // added later goes under the same name, so the list can hold two VipUserID entries.
            ParamsForWebSoap uParam = new ParamsForWebSoap();
            uParam.setName("VipUserID");
            uParam.setValue(userID);
            params.add(uParam);

            ParamsForWebSoap param0 = new ParamsForWebSoap();
            param0.setName("UserID");
            param0.setValue(user.getUserID());
            params.add(param0);

            ParamsForWebSoap param1 = new ParamsForWebSoap();
            param1.setName("UserName");
            param1.setValue(user.getUserName());
            params.add(param1);

            // For example, isAllTrans true sends IsAllTransfer "1" and false sends "0".
            String isAllTransValue = "0";
            if (isAllTrans) {
                isAllTransValue = "1";
            }
            ParamsForWebSoap allTransParam = new ParamsForWebSoap();
            allTransParam.setName("IsAllTransfer");
            allTransParam.setValue(isAllTransValue);
            params.add(allTransParam);

            // The screen conditions are added only when vipScreen is not null; the exclusions
            // follow after this block.
            if (vipScreen != null) {
                // TextUtils.isEmpty treats both null and "" as unset, so each condition is added
                // only when it has text. For example, a screen with only CostAmoMin "100" adds a
                // single CostAmoMin entry after the four header entries.
                ParamsForWebSoap pTmp = null;
                // 已购金额下限
                String CostAmoMin = vipScreen.getCostAmoMin();
                if (!TextUtils.isEmpty(CostAmoMin)) {
                    pTmp = new ParamsForWebSoap();
                    pTmp.setName("CostAmoMin");
                    pTmp.setValue(CostAmoMin);
                    params.add(pTmp);
                }
                // 已购金额上限
                String CostAmoMax = vipScreen.getCostAmoMax();
                if (!TextUtils.isEmpty(CostAmoMax)) {
                    pTmp = new ParamsForWebSoap();
                    pTmp.setName("CostAmoMax");
                    pTmp.setValue(CostAmoMax);
                    params.add(pTmp);
                }
                // 已购数量下限
                String CostQuaMin = vipScreen.getCostQuaMin();
                if (!TextUtils.isEmpty(CostQuaMin)) {
                    pTmp = new ParamsForWebSoap();
                    pTmp.setName("CostQuaMin");
                    pTmp.setValue(CostQuaMin);
                    params.add(pTmp);
                }
                // 已购数量上限
                String CostQuaMax = vipScreen.getCostQuaMax();
                if (!TextUtils.isEmpty(CostQuaMax)) {
                    pTmp = new ParamsForWebSoap();
                    pTmp.setName("CostQuaMax");
                    pTmp.setValue(CostQuaMax);
                    params.add(pTmp);
                }
                // 积分下限
                String VipScoreMin = vipScreen.getVipScoreMin();
                if (!TextUtils.isEmpty(VipScoreMin)) {
                    pTmp = new ParamsForWebSoap();
                    pTmp.setName("VipScoreMin");
                    pTmp.setValue(VipScoreMin);
                    params.add(pTmp);
                }
                // 积分上限
                String VipScoreMax = vipScreen.getVipScoreMax();
                if (!TextUtils.isEmpty(VipScoreMax)) {
                    pTmp = new ParamsForWebSoap();
                    pTmp.setName("VipScoreMax");
                    pTmp.setValue(VipScoreMax);
                    params.add(pTmp);
                }
                // vip等级 ID
                String VipLevel = vipScreen.getVipLevel();
                if (!TextUtils.isEmpty(VipLevel)) {
                    pTmp = new ParamsForWebSoap();
                    pTmp.setName("VipLevel");
                    pTmp.setValue(VipLevel);
                    params.add(pTmp);
                }
                // 出生日期起始
                String VipBirthyBegin = vipScreen.getVipBirthyBegin();
                if (!TextUtils.isEmpty(VipBirthyBegin)) {
                    pTmp = new ParamsForWebSoap();
                    pTmp.setName("VipBirthyBegin");
                    pTmp.setValue(VipBirthyBegin);
                    params.add(pTmp);
                }
                // 出生日期截止
                String VipBirthyEnd = vipScreen.getVipBirthyEnd();
                if (!TextUtils.isEmpty(VipBirthyEnd)) {
                    pTmp = new ParamsForWebSoap();
                    pTmp.setName("VipBirthyEnd");
                    pTmp.setValue(VipBirthyEnd);
                    params.add(pTmp);
                }
                // 生日月份
                String VipBirthyMonth = vipScreen.getVipBirthyMonth();
                if (!TextUtils.isEmpty(VipBirthyMonth)) {
                    pTmp = new ParamsForWebSoap();
                    pTmp.setName("VipBirthyMonth");
                    pTmp.setValue(VipBirthyMonth);
                    params.add(pTmp);
                }
                // RegDateBegin
                String RegDateBegin = vipScreen.getRegDateBegin();
                if (!TextUtils.isEmpty(RegDateBegin)) {
                    pTmp = new ParamsForWebSoap();
                    pTmp.setName("RegDateBegin");
                    pTmp.setValue(RegDateBegin);
                    params.add(pTmp);
                }
                // RegDateEnd
                String RegDateEnd = vipScreen.getRegDateEnd();
                if (!TextUtils.isEmpty(RegDateEnd)) {
                    pTmp = new ParamsForWebSoap();
                    pTmp.setName("RegDateEnd");
                    pTmp.setValue(RegDateEnd);
                    params.add(pTmp);
                }
                // ShopID
                String ShopID = vipScreen.getShopID();
                if (!TextUtils.isEmpty(ShopID)) {
                    pTmp = new ParamsForWebSoap();
                    pTmp.setName("ShopID");
                    pTmp.setValue(ShopID);
                    params.add(pTmp);
                }
                // IsAttentionPub
                String IsAttentionPub = vipScreen.getIsAttentionPub();
                if (!TextUtils.isEmpty(IsAttentionPub)) {
                    pTmp = new ParamsForWebSoap();
                    pTmp.setName("IsAttentionPub");
                    pTmp.setValue(IsAttentionPub);
                    params.add(pTmp);
                }
                // FollowUpUserID
                String FollowUpUserID = vipScreen.getFollowUpUserID();
                if (!TextUtils.isEmpty(FollowUpUserID)) {
                    pTmp = new ParamsForWebSoap();
                    pTmp.setName("FollowUpUserID");
                    pTmp.setValue(FollowUpUserID);
                    params.add(pTmp);
                }
                // VipUserID
                String VipUserID = vipScreen.getUserID();
                if (!TextUtils.isEmpty(VipUserID)) {
                    pTmp = new ParamsForWebSoap();
                    pTmp.setName("VipUserID");
                    pTmp.setValue(VipUserID);
                    params.add(pTmp);
                }
                // TradeUserID
                String TradeUserID = vipScreen.getTradeUserID();
                if (!TextUtils.isEmpty(TradeUserID)) {
                    pTmp = new ParamsForWebSoap();
                    pTmp.setName("TradeUserID");
                    pTmp.setValue(TradeUserID);
                    params.add(pTmp);
                }
                // PublicUserID
                String PublicUserID = vipScreen.getPublicUserID();
                if (!TextUtils.isEmpty(PublicUserID)) {
                    pTmp = new ParamsForWebSoap();
                    pTmp.setName("PublicUserID");
                    pTmp.setValue(PublicUserID);
                    params.add(pTmp);
                }
                // PromotionID
                String PromotionID = vipScreen.getPromotionID();
                if (!TextUtils.isEmpty(PromotionID)) {
                    pTmp = new ParamsForWebSoap();
                    pTmp.setName("PromotionID");
                    pTmp.setValue(PromotionID);
                    params.add(pTmp);
                }
                // UsedCardID
                String UsedCardID = vipScreen.getUsedCardID();
                if (!TextUtils.isEmpty(UsedCardID)) {
                    pTmp = new ParamsForWebSoap();
                    pTmp.setName("UsedCardID");
                    pTmp.setValue(UsedCardID);
                    params.add(pTmp);
                }
                // SearchCode
                String SearchCode = vipScreen.getSearchCode();
                if (!TextUtils.isEmpty(SearchCode)) {
                    pTmp = new ParamsForWebSoap();
                    pTmp.setName("SearchCode");
                    pTmp.setValue(SearchCode);
                    params.add(pTmp);
                }
            }
                // 不转移的VipID
                String notTransferVipIDs = "";
                if (notTransferVips != null && notTransferVips.size() > 0) {
                    List<String> vipIDList = new ArrayList<String>();
                    for (Vip vip : notTransferVips) {
                        // getVipID is read from each VIP, and StringUtils.conversionStringArray
                        // then combines the IDs using a comma as the separator.
                        vipIDList.add(vip.getVipID());
                    }
                    notTransferVipIDs = StringUtils.conversionStringArray(vipIDList, ",");
                }
                // If the combined result is empty, the NotTransferVipIDs entry is left out
                // entirely rather than sent as an empty value.
                if (!TextUtils.isEmpty(notTransferVipIDs)) {
                    ParamsForWebSoap pTmp = new ParamsForWebSoap();
                    pTmp.setName("NotTransferVipIDs");
                    pTmp.setValue(notTransferVipIDs);
                    params.add(pTmp);
                }

            return params;
        } catch (Exception e) {
            // Only the message survives the rewrap; the original exception type and stack trace
            // are lost.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Produces one single-entry row per VIP, holding that VIP's VipID. An empty list gives an
     * empty outer list, and a null list throws, which is rewrapped as a plain Exception.
     */
    private static List<List<ParamsForWebSoap>> getScreentVipTransferParams(List<Vip> vips) throws Exception {
        try {
            List<List<ParamsForWebSoap>> multiParams = new ArrayList<List<ParamsForWebSoap>>();
            // For example, two VIPs with IDs a and b give the rows [[VipID=a], [VipID=b]], in the
            // same order as the input list.
            for (Vip vip : vips) {
                List<ParamsForWebSoap> params = new ArrayList<ParamsForWebSoap>();
                ParamsForWebSoap param0 = new ParamsForWebSoap();
                param0.setName("VipID");
                param0.setValue(vip.getVipID());
                params.add(param0);
                multiParams.add(params);
            }
            return multiParams;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

}
