/*
 * Creates the card API object and the equipment manager. Each call constructs a new instance, so
 * callers never share an object through this factory.
 */
package md.Application.WeChatCard.WeChatFactory;

import md.Application.WeChatCard.WeChatApi.WeChatEquipmentManager;
import md.Application.WeChatCard.WeChatApi.WeiXinCardApi;
import md.Application.WeChatCard.WeChatApi.WeiXinCardApiImp;

public class WeiXinCardFactory {
    /**
     * 获取微信API实例
     *
     * @param type 微信API类型，0 时返回实现类，其他返回 null
     */
    public static WeiXinCardApi CreateApi(int type) {
        if (type == 0) {
            return new WeiXinCardApiImp();
        }
        // Callers must check for null, since every type other than 0 reaches this return.
        return null;
    }

    /**
     * 获取设备管理类
     */
    public static WeChatEquipmentManager CreateEquipmentManager() {
        return new WeChatEquipmentManager();
    }
}
