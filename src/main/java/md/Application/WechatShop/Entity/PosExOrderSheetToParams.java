/*
 * Turns an order sheet's shipping details into a list of name/value parameter objects. The sheet
 * is captured at construction and read again each time setSheetParams runs, so later changes to it
 * show up in the next list.
 */
package md.Application.WechatShop.Entity;

import Entity.ParamsForWebSoap;

import java.util.ArrayList;
import java.util.List;

public class PosExOrderSheetToParams {
    /**
     * Must be non-null, because setSheetParams dereferences it for every parameter.
     */
    private PosExSheetOrder sheetMsg;

    public PosExOrderSheetToParams(PosExSheetOrder sheetMsg) {
        this.sheetMsg = sheetMsg;
    }

    /**
     * Builds a fresh list of ten pairs in a fixed order, from SheetID to logisticsName; each value
     * is whatever the getter returns, null included.
     */
    public List<ParamsForWebSoap> setSheetParams() {
        List<ParamsForWebSoap> list = new ArrayList<>();

        ParamsForWebSoap SheetID = new ParamsForWebSoap();
        SheetID.setName("SheetID");
        SheetID.setValue(sheetMsg.getSheetID());
        list.add(SheetID);

        ParamsForWebSoap Name = new ParamsForWebSoap();
        Name.setName("Name");
        Name.setValue(sheetMsg.getConsigneeName());
        list.add(Name);

        ParamsForWebSoap Mobile = new ParamsForWebSoap();
        Mobile.setName("Mobile");
        Mobile.setValue(sheetMsg.getConsigneePhone());
        list.add(Mobile);

        ParamsForWebSoap ConsigneeAddress = new ParamsForWebSoap();
        ConsigneeAddress.setName("ConsigneeAddress");
        ConsigneeAddress.setValue(sheetMsg.getConsigneeAddress());
        list.add(ConsigneeAddress);

        ParamsForWebSoap PaymentMethod = new ParamsForWebSoap();
        PaymentMethod.setName("PaymentMethod");
        PaymentMethod.setValue(sheetMsg.getPaymentMethod());
        list.add(PaymentMethod);

        // The sender's name goes under "UserName" and the sender's phone under "UserCode". Every
        // name string is set exactly as written, including the lower-case "logisticsCode" and
        // "logisticsName".
        ParamsForWebSoap UserName = new ParamsForWebSoap();
        UserName.setName("UserName");
        UserName.setValue(sheetMsg.getSenderName());
        list.add(UserName);

        ParamsForWebSoap UserCode = new ParamsForWebSoap();
        UserCode.setName("UserCode");
        UserCode.setValue(sheetMsg.getSenderPhone());
        list.add(UserCode);

        ParamsForWebSoap SendAddress = new ParamsForWebSoap();
        SendAddress.setName("SendAddress");
        SendAddress.setValue(sheetMsg.getSendAddress());
        list.add(SendAddress);

        ParamsForWebSoap logisticsCode = new ParamsForWebSoap();
        logisticsCode.setName("logisticsCode");
        logisticsCode.setValue(sheetMsg.getLogisticsCode());
        list.add(logisticsCode);

        ParamsForWebSoap logisticsName = new ParamsForWebSoap();
        logisticsName.setName("logisticsName");
        logisticsName.setValue(sheetMsg.getLogisticsName());
        list.add(logisticsName);

        return list;
    }
}
