/*
 * Fetches one page of users from the web service and returns them through an OnResponseCallback.
 * The request is built from the user-search key, the condition, the page and a page size of 20,
 * plus the current enterprise ID, and is sent via NetLayer. The string reply is parsed as a JSON
 * array into User objects. Parse problems are reported as error code 1 and transport failures as
 * code 2.
 */
package md.Application.common.dataservice;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import com.ellalin.okwebservice.listener.OnResponseCallback;
import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.IOException;
import java.util.List;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.GsonUtils;
import utils.User;

public class CommDataService {
    /**
     * 用户分页查询，每页固定20条
     *
     * @param page      页码
     * @param size      未使用
     * @param condition 查询条件
     */
    public static void requestUserList(int page, int size,String condition, final OnResponseCallback<List<User>> responseCallback) {

        // Read on every call, so each request uses whichever enterprise is current at that moment.
        String enterpriseCode = Enterprise.getEnterprise().getEnterpriseID();
        NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(EnumForWebKey.WebKeys.User_SearchListByPage_Get.toString(),
                MakeConditions.getUserSearchParams(condition,page, 20), enterpriseCode),
                "getData", new ResultCallback() {

                    @Override
                    public void onResponse(String content) {

                        try {

                            // The success call sits inside the try, so an exception thrown by the
                            // caller's own success handler is also caught and reported as error 1
                            // after success has already started.
                            List<User> userList = GsonUtils.toList(GsonUtils.initJsonArray
                                    (content), User.class);
                            // The callback may be null; the parsed result is then simply dropped.
                            if (responseCallback != null) {
                                responseCallback.success(userList);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (responseCallback != null) {
                                responseCallback.error(1, e.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onFailure(String errorMsg, IOException e) {
                        if (responseCallback != null) {
                            responseCallback.error(2, errorMsg);
                        }
                    }
                });
    }


}
