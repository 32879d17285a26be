/*
 * Fetches colour, size-group and size lists from the remote data service for the current user and
 * enterprise, and delivers each result through an OnResponseCallback. All three methods follow one
 * path: put filter fields into a map, turn the map into request JSON, wrap it with a web key and
 * the enterprise ID, and call the "getData" operation. The response string is then parsed into a
 * typed list with GsonUtils. Errors reach the callback's error method with a numeric code: 1 when
 * the response cannot be parsed, 2 when the network layer calls onFailure, and 4 when an exception
 * occurs while assembling or issuing the request.
 */
package md.Application.goods.dataservice;

import Bussiness.DependentMethod;

import Entity.ParamsForWebSoap;

import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Context;

import com.ellalin.okwebservice.listener.OnResponseCallback;
import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import md.Application.goods.entity.GoodsColor;
import md.Application.goods.entity.GoodsSize;
import md.Application.goods.entity.GoodsSizeGroup;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.GsonUtils;
import utils.User;

public class GoodsDataService {

    /**
     * 获取商品颜色数据列表
     *
     * @param context
     * @param keyword
     * @param responseCallback
     */
    public static void requestGoodsColorList(Context context, String keyword, final OnResponseCallback<List<GoodsColor>> responseCallback) {

        // The keyword is sent as ColorName. Any exception thrown while building the parameters or
        // issuing the call is caught below and reported as error 4, so it never propagates to the
        // caller.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("UserID", User.getUser(context).getUserID());
            map.put("ColorName", keyword);
            String requestParamData = DependentMethod.toWebRequestJsonForSelect((Object) map);
            List<ParamsForWebSoap> requestParams = getWebDataMethods.addToList(EnumForWebKey.WebKeys.Goods_GoodsColorList_Get.toString(), requestParamData, Enterprise.getEnterprise().getEnterpriseID());
            NetLayer.get_Service_ReturnStr(requestParams, "getData", new ResultCallback() {
                @Override
                public void onResponse(String response) {

                    try {
                        // A response that does not parse as a JSON array of colours throws here
                        // and becomes error 1 with the parser's message, so success is not called
                        // for that response.
                        List<GoodsColor> ls = GsonUtils.toList(GsonUtils.initJsonArray(response), GoodsColor.class);
                        responseCallback.success(ls);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        responseCallback.error(1, ex.getMessage());
                    }
                }

                @Override
                public void onFailure(String code, IOException ex) {
                    // For colours, the exception's message is passed as the text, not the failure
                    // code string.
                    responseCallback.error(2, ex.getMessage());
                }
            });
        } catch (Exception ex) {
            responseCallback.error(4, "组装请求参数出现异常");
        }
    }

    /**
     * 获取组别大小数据
     * @param context
     * @param keyword
     * @param responseCallback
     */
    public static void requestGoodsSizeGroupList(Context context, String keyword, final OnResponseCallback<List<GoodsSizeGroup>> responseCallback) {
        // The keyword is sent as SizeGroupName, and unlike the size request this filter carries no
        // group ID.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("UserID", User.getUser(context).getUserID());
            map.put("SizeGroupName", keyword);
            String requestParamData = DependentMethod.toWebRequestJsonForSelect((Object) map);
            List<ParamsForWebSoap> requestParams = getWebDataMethods.addToList(EnumForWebKey.WebKeys.Goods_GoodsSizeGroupList_Get.toString(), requestParamData, Enterprise.getEnterprise().getEnterpriseID());
            NetLayer.get_Service_ReturnStr(requestParams, "getData", new ResultCallback() {
                @Override
                public void onResponse(String s) {
                    try {
                        // A parse failure here becomes error 1 with the exception message instead
                        // of a success call.
                        List<GoodsSizeGroup> ls = GsonUtils.toList(GsonUtils.initJsonArray(s), GoodsSizeGroup.class);
                        responseCallback.success(ls);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        responseCallback.error(1, ex.getMessage());
                    }
                }

                @Override
                public void onFailure(String s, IOException e) {
                    // Here the failure code string from the network layer is passed as the
                    // message, not the exception text.
                    responseCallback.error(2, s);
                }
            });
        } catch (Exception ex) {
            responseCallback.error(4, "组装请求参数出现异常");
        }
    }


    /**
     * 获取大小数据列表
     * @param context
     * @param sizeGroup
     * @param keyword
     * @param responseCallback
     */
    public static void requestGoodsSizeList(Context context, GoodsSizeGroup sizeGroup, String keyword, final OnResponseCallback<List<GoodsSize>> responseCallback) {
        try {
            // sizeGroup must not be null. Reading its ID throws here, and the outer catch reports
            // that as error 4 before any request is sent.
            String groupID = sizeGroup.getGroupID();
            HashMap<String, String> map = new HashMap<>();
            map.put("UserID", User.getUser(context).getUserID());
            map.put("GroupID", groupID);
            // The service receives both the chosen group's ID and the SizeName keyword as filters.
            map.put("SizeName", keyword);
            String requestParamData = DependentMethod.toWebRequestJsonForSelect((Object) map);
            List<ParamsForWebSoap> requestParams = getWebDataMethods.addToList(EnumForWebKey.WebKeys.Goods_GoodsSizeList_Get.toString(), requestParamData, Enterprise.getEnterprise().getEnterpriseID());
            NetLayer.get_Service_ReturnStr(requestParams, "getData", new ResultCallback() {
                @Override
                public void onResponse(String s) {
                    try {
                        // A response that is not a JSON array of sizes throws here and is reported
                        // as error 1.
                        List<GoodsSize> ls = GsonUtils.toList(GsonUtils.initJsonArray(s), GoodsSize.class);
                        responseCallback.success(ls);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        responseCallback.error(1, ex.getMessage());
                    }
                }

                @Override
                public void onFailure(String s, IOException e) {
                    // As with size groups, the failure code string rather than the exception text
                    // becomes the error message.
                    responseCallback.error(2, s);
                }
            });
        } catch (Exception ex) {
            responseCallback.error(4, "组装请求参数出现异常");
        }
    }
}
