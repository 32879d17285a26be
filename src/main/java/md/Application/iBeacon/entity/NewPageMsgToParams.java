/*
 * Builds the SOAP parameter lists used to bind pages to a device and to remove them, with one
 * inner list per page in bindPages order. The bind variant sends enterprise, user and shop values
 * from the stored session, a fixed Type of "001", the page's title, description, URL, comment,
 * icon URL and ID, and the device comment. The delete variant sends only the enterprise ID, the
 * page ID and that same device comment. In both variants the device comment goes under the name
 * DeviceSN.
 */
package md.Application.iBeacon.entity;

import Entity.ParamsForWebSoap;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import utils.Enterprise;
import utils.User;

/**
 * 新增活动页面传微信API需要的参数
 */
public class NewPageMsgToParams {
    private Activity activity;
    private List<WeChatPageEntity> bindPages;
    private EquipmentEntity bindDevice;

    /**
     * Keeps the given list by reference, so changes made to it before a set call show up in the
     * result.
     */
    public NewPageMsgToParams(List<WeChatPageEntity> bindPages, Activity activity, EquipmentEntity bindDevice){
        this.bindPages = bindPages;
        this.activity = activity;
        this.bindDevice = bindDevice;
    }

    /**
     * Example: two pages give an outer list of two 13-entry lists. An empty bindPages gives an
     * empty list, and a null one throws because the loop is outside any try.
     */
    public List<List<ParamsForWebSoap>> setPageParams(){
        List<List<ParamsForWebSoap>> soapParamsList = new ArrayList<List<ParamsForWebSoap>>();


        for(WeChatPageEntity activeItem : bindPages){
            List<ParamsForWebSoap> soapParams = setItemsParams(activeItem);
            soapParamsList.add(soapParams);
        }

        return soapParamsList;
    }

    /**
     * A failure partway through, such as a null bindDevice, is printed and the partial list is
     * still returned, so an inner list can hold fewer than 13 entries.
     */
    private List<ParamsForWebSoap> setItemsParams(WeChatPageEntity page){
        List<ParamsForWebSoap> soapParams = null;
        try{
            soapParams = new ArrayList<ParamsForWebSoap>();
            //取出用户信息，用于调用API
            Enterprise enterprise = Enterprise.getEnterprise(activity);
            User user = User.getUser(activity);

            ParamsForWebSoap soapParamsEnterpriseID = new ParamsForWebSoap();
            soapParamsEnterpriseID.setName("EnterpriseID");
            soapParamsEnterpriseID.setValue(enterprise.getEnterpriseID());
            soapParams.add(soapParamsEnterpriseID);

            ParamsForWebSoap soapParamsUserID = new ParamsForWebSoap();
            soapParamsUserID.setName("UserID");
            soapParamsUserID.setValue(user.getUserID());
            soapParams.add(soapParamsUserID);

            ParamsForWebSoap soapParamsUserName = new ParamsForWebSoap();
            soapParamsUserName.setName("UserName");
            soapParamsUserName.setValue(user.getUserName());
            soapParams.add(soapParamsUserName);

            ParamsForWebSoap soapParamsShopID = new ParamsForWebSoap();
            soapParamsShopID.setName("ShopID");
            soapParamsShopID.setValue(user.getBaseID());
            soapParams.add(soapParamsShopID);

            ParamsForWebSoap soapParamsShopName = new ParamsForWebSoap();
            soapParamsShopName.setName("ShopName");
            soapParamsShopName.setValue(user.getBaseName());
            soapParams.add(soapParamsShopName);

            ParamsForWebSoap soapParamsType = new ParamsForWebSoap();
            soapParamsType.setName("Type");
            // The same Type value is sent for every page.
            soapParamsType.setValue("001");
            soapParams.add(soapParamsType);

            ParamsForWebSoap soapParamsTitle = new ParamsForWebSoap();
            soapParamsTitle.setName("Title");
            soapParamsTitle.setValue(page.getTitle());
            soapParams.add(soapParamsTitle);

            ParamsForWebSoap soapParamsDescription = new ParamsForWebSoap();
            soapParamsDescription.setName("Description");
            soapParamsDescription.setValue(page.getDescription());
            soapParams.add(soapParamsDescription);

            ParamsForWebSoap soapParamsPage_url = new ParamsForWebSoap();
            soapParamsPage_url.setName("Page_Url");
            soapParamsPage_url.setValue(page.getPage_url());
            soapParams.add(soapParamsPage_url);

            ParamsForWebSoap soapParamsComment = new ParamsForWebSoap();
            soapParamsComment.setName("Comment");
            soapParamsComment.setValue(page.getComment());
            soapParams.add(soapParamsComment);

            ParamsForWebSoap soapParamsIcon_url = new ParamsForWebSoap();
            soapParamsIcon_url.setName("Icon_url");
            soapParamsIcon_url.setValue(page.getIcon_url());
            soapParams.add(soapParamsIcon_url);

            ParamsForWebSoap soapParamsPage_ID = new ParamsForWebSoap();
            soapParamsPage_ID.setName("Page_ID");
            soapParamsPage_ID.setValue(page.getPage_id());
            soapParams.add(soapParamsPage_ID);

            ParamsForWebSoap soapParamsDeviceComment = new ParamsForWebSoap();
            // The DeviceSN entry takes the device's comment value, the same value the delete lists
            // send.
            soapParamsDeviceComment.setName("DeviceSN");
            soapParamsDeviceComment.setValue(bindDevice.getComment());
            soapParams.add(soapParamsDeviceComment);

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return soapParams;
    }

    /**
     * 删除页面时需要用到的参数
     */
    public List<List<ParamsForWebSoap>> setDeletePageParams(){
        // Mirrors setPageParams: one list per page in the same order, and a null bindPages throws
        // here too.
        List<List<ParamsForWebSoap>> soapParamsList = new ArrayList<List<ParamsForWebSoap>>();

        for(WeChatPageEntity activeItem : bindPages){
            List<ParamsForWebSoap> soapParams = setDeleteItemsParams(activeItem);
            soapParamsList.add(soapParams);
        }

        return soapParamsList;
    }

    /**
     * Reads no user data, so only the enterprise is loaded. A failure returns the entries built so
     * far, which is at most three.
     */
    private List<ParamsForWebSoap> setDeleteItemsParams(WeChatPageEntity page){
        List<ParamsForWebSoap> soapParams = null;
        try{
            soapParams = new ArrayList<ParamsForWebSoap>();
            //取出企业信息，用于调用API
            Enterprise enterprise = Enterprise.getEnterprise(activity);

            ParamsForWebSoap soapParamsEnterpriseID = new ParamsForWebSoap();
            soapParamsEnterpriseID.setName("EnterpriseID");
            soapParamsEnterpriseID.setValue(enterprise.getEnterpriseID());
            soapParams.add(soapParamsEnterpriseID);

            ParamsForWebSoap soapParamsPage_ID = new ParamsForWebSoap();
            soapParamsPage_ID.setName("Page_ID");
            soapParamsPage_ID.setValue(page.getPage_id());
            soapParams.add(soapParamsPage_ID);

            ParamsForWebSoap soapParamsDeviceComment = new ParamsForWebSoap();
            soapParamsDeviceComment.setName("DeviceSN");
            soapParamsDeviceComment.setValue(bindDevice.getComment());
            soapParams.add(soapParamsDeviceComment);

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return soapParams;
    }
}
