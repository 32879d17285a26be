/*
 * Holds the WeChat app id, the time span for red-envelope activities and the builder of the
 * access-token address. That address comes from system settings, or is derived from the
 * enterprise's data service path.
 */
package md.Application.WeChatCard.util;

import android.text.TextUtils;

import utils.ContextUtil;
import utils.Enterprise;
import utils.SystemValueUtil;

public class ContentValue {
    public static final String strAppID = "YOUR_WECHAT_APP_ID";

    /**
     * 红包活动使用的时间点，暂时看时间最大值为3个月
     */
    public static final long maxTimeStamp = 60 * 60 * 24 * 91; // 3个月时间

    /**
     * 获取ACCESS_TOKEN的接口地址
     *
     */
    public static String getAccessTokenUrl() {
        String strAccessTokenUrl = "";
        try {
            ContextUtil context = ContextUtil.getInstance();
            Enterprise mEnterprise = Enterprise.getEnterprise();

            // 直接从SystemValueUtil中获取接口地址
            String url = SystemValueUtil.getSystemValue(context)
                    .getAccessTokenUrl();
            // A configured address gets the enterprise id appended as the EnpCode query parameter.
            if (!TextUtils.isEmpty(url)) {
                strAccessTokenUrl = url + "?EnpCode=" + mEnterprise.getEnterpriseID();
            } else {
                // 未配置时由数据服务地址推出接口地址
                String strDataServicePath = mEnterprise.getDataServicePath();
                // The data service path is cut at its last slash and the token page appended, so a
                // path a/b/c becomes a/b/WeChat/frmGetAccessToken.aspx?EnpCode= followed by the
                // id. A path with no slash throws, and the caller then receives "".
                strAccessTokenUrl = strDataServicePath.substring(0,
                        strDataServicePath.lastIndexOf("/"))
                        + "/WeChat/frmGetAccessToken.aspx?EnpCode="
                        + mEnterprise.getEnterpriseID();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strAccessTokenUrl;
    }
}
