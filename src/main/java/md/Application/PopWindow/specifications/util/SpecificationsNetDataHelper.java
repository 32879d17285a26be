/*
 * Builds and sends web-service requests for the size list, a good's details by item ID, and a
 * good's inventory per specification. Each request is assembled with getWebDataMethods.addToList
 * from a web key, conditions and the current enterprise ID. It is then passed to
 * NetLayer.get_Service_ReturnStr together with the callback. An exception while building or
 * sending the request is reported through callback.onFailure with its message and a null second
 * argument.
 */
package md.Application.PopWindow.specifications.util;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Context;

import com.ellalin.okwebservice.listener.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Goods;
import utils.User;

public class SpecificationsNetDataHelper {

    public static SpecificationsNetDataHelper specificationsNetDataHelper =null;

    public static SpecificationsNetDataHelper getInstance(){
        if(specificationsNetDataHelper==null){
            specificationsNetDataHelper = new SpecificationsNetDataHelper();
        }
        return specificationsNetDataHelper;
    }

    public void getSize(Context context, ResultCallback callback) {
        try {
            NetLayer.get_Service_ReturnStr(getWebDataMethods
                    .addToList(
                            EnumForWebKey.WebKeys.Size_List_Select.toString(), MakeConditions.setForSetData(null,null),
                            Enterprise.getEnterprise().getEnterpriseID()), "selectData", callback);
        } catch (Exception e) {
            callback.onFailure(e.getMessage(), null);
        }
    }

    public void getGoodMsgByID(Context context, ResultCallback callback, String itemsID) {
        try {
            // The item ID goes into MakeConditions.getGoodsByID together with the fixed arguments
            // 20 and 1.
            NetLayer.get_Service_ReturnStr(getWebDataMethods
                    .addToList(
                            EnumForWebKey.WebKeys.Items_listByShopID_Get_V2.toString(), MakeConditions.getGoodsByID(
                                    20, 1, itemsID), Enterprise.getEnterprise()
                                    .getEnterpriseID()), "getData", callback);
        } catch (Exception e) {
            callback.onFailure(e.getMessage(), null);
        }
    }

    public void getGood_Specification_Inventory_Data(Context context,Goods good,ResultCallback callback){
        try {
            // The good must be non-null; its ItemsID and the current user's shop become the query
            // parameters.
            String itemsID = good.getItemsID();
            NetLayer.get_Service_ReturnStr(getWebDataMethods
                    .addToList(
                            EnumForWebKey.WebKeys.GoodsID_InventoryDetailByGoodsID_Select.toString(), MakeConditions.setForSetData(setInventoryParams(context,itemsID),
                                    null), Enterprise.getEnterprise()
                                    .getEnterpriseID()), "selectData", callback);

        } catch (Exception e) {
            callback.onFailure(e.getMessage(), null);
        }
    }
    private List<ParamsForWebSoap> setInventoryParams(Context context,String itemsID) {
        // Produces two name/value parameters in order: ItemsID, then ShopID taken from the current
        // user's base ID for this context.
        List<ParamsForWebSoap> list = new ArrayList<ParamsForWebSoap>();
        ParamsForWebSoap webSoap = new ParamsForWebSoap();
        webSoap.setName("ItemsID");
        webSoap.setValue(itemsID);
        list.add(webSoap);
        webSoap = new ParamsForWebSoap();
        webSoap.setName("ShopID");
        webSoap.setValue(User.getUser(context).getBaseID());
        list.add(webSoap);
        return list;
    }
}
