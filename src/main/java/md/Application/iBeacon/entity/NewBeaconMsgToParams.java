/*
 * Turns a scanned beacon and the device record it is being bound to into the named parameter list
 * for a web SOAP call. Enterprise, user and shop values come from the stored session, read through
 * the given activity, and the device fields come from the two device objects. Entries are added in
 * a fixed order: the session values first, then DeviceID, DeviceSN, DeviceUUID, DeviceMajor and
 * DeviceMinor.
 */
package md.Application.iBeacon.entity;

import Entity.ParamsForWebSoap;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import utils.Enterprise;
import utils.User;

/**
 * 绑定Beacon时候需要传递的参数
 */
public class NewBeaconMsgToParams {

    private Activity activity;
    private BeaconEx beaconItem;
    private EquipmentEntity newBindDev;

    /**
     * Stores references only. Nothing is read until setBeaconParams runs, so all three objects
     * must be non-null by then.
     */
    public NewBeaconMsgToParams(BeaconEx beaconItem, Activity activity, EquipmentEntity newBindDev){
        this.beaconItem = beaconItem;
        this.activity = activity;
        this.newBindDev = newBindDev;
    }

    /**
     * Any exception, for example from a missing device object, is printed and swallowed, and the
     * list built up to that point is returned. A caller can therefore receive fewer than the full
     * ten entries.
     */
    public List<ParamsForWebSoap> setBeaconParams(){
        List<ParamsForWebSoap> soapParams = null;
        try{
            soapParams = new ArrayList<ParamsForWebSoap>();
            //取出用户信息，用于调用API
            User user = User.getUser(activity);
            Enterprise enterprise = Enterprise.getEnterprise(activity);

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
            // The shop entries reuse the user's base ID and base name.
            soapParamsShopID.setValue(user.getBaseID());
            soapParams.add(soapParamsShopID);

            ParamsForWebSoap soapParamsShopName = new ParamsForWebSoap();
            soapParamsShopName.setName("ShopName");
            soapParamsShopName.setValue(user.getBaseName());
            soapParams.add(soapParamsShopName);

            ParamsForWebSoap soapParamsDeviceID = new ParamsForWebSoap();
            soapParamsDeviceID.setName("DeviceID");
            // DeviceID, DeviceUUID, DeviceMajor and DeviceMinor come from newBindDev, while
            // DeviceSN comes from the scanned beacon. Both must refer to the same physical device.
            soapParamsDeviceID.setValue(newBindDev.getDevice_id());
            soapParams.add(soapParamsDeviceID);

            ParamsForWebSoap soapParamsDeviceSN = new ParamsForWebSoap();
            soapParamsDeviceSN.setName("DeviceSN");
            // Throws if the holder has no beacon set, which cuts the list off after the entries
            // above.
            soapParamsDeviceSN.setValue(beaconItem.getBeacon().getSerialNumber());
            soapParams.add(soapParamsDeviceSN);

            ParamsForWebSoap soapParamsDeviceUUID = new ParamsForWebSoap();
            soapParamsDeviceUUID.setName("DeviceUUID");
            soapParamsDeviceUUID.setValue(newBindDev.getUuid());
            soapParams.add(soapParamsDeviceUUID);

            ParamsForWebSoap soapParamsDeviceMajor = new ParamsForWebSoap();
            soapParamsDeviceMajor.setName("DeviceMajor");
            soapParamsDeviceMajor.setValue(newBindDev.getMajor());
            soapParams.add(soapParamsDeviceMajor);

            ParamsForWebSoap soapParamsDeviceMinor = new ParamsForWebSoap();
            soapParamsDeviceMinor.setName("DeviceMinor");
            soapParamsDeviceMinor.setValue(newBindDev.getMinor());
            soapParams.add(soapParamsDeviceMinor);

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return soapParams;
    }
}
