/*
 * Builds lists of ParamsForWebSoap name/value pairs from one InvSheet and its InvItems. The
 * constructor only stores both references. setSheetParams builds one list from the header, and
 * setItemsListParas builds one list per item by calling setItemsParams. None of these methods
 * changes the stored objects, and each call returns new lists, so the methods can be called in any
 * order and repeated.
 */
package md.Application.PanDian.Entity;

import Entity.ParamsForWebSoap;

import java.util.ArrayList;
import java.util.List;

/**
 * 将表头和表体转换为参数列表
 */

public class Inv_Sheet_Items_To_Params {
    private InvSheet sheet;
    private List<InvItems> items;

    /**
     * Both arguments are kept by reference, so changes made to the sheet or the list after
     * construction show up in later calls; neither argument is checked for null here.
     */
    public Inv_Sheet_Items_To_Params(InvSheet sheet, List<InvItems> items)
    {
        this.sheet = sheet;
        this.items = items;
    }

    /**
     * Produces thirteen parameters in a fixed order, each named after the InvSheet field it
     * copies. OpTime and AccState are stored by ChangeToContentValue but are not among them. A
     * null sheet throws NullPointerException at the first getter.
     */
    public List<ParamsForWebSoap> setSheetParams()
    {
        List<ParamsForWebSoap> paramslist = new ArrayList<>();
        ParamsForWebSoap p1 = new ParamsForWebSoap();
        p1.setName("EnterpriseID");
        p1.setValue(sheet.getEnterpriseID());
        paramslist.add(p1);

        ParamsForWebSoap p2 = new ParamsForWebSoap();
        p2.setName("UserID");
        p2.setValue(sheet.getUserID());
        paramslist.add(p2);

        ParamsForWebSoap p3 = new ParamsForWebSoap();
        p3.setName("UserName");
        p3.setValue(sheet.getUserName());
        paramslist.add(p3);

        ParamsForWebSoap p4 = new ParamsForWebSoap();
        p4.setName("OpUserName");
        p4.setValue(sheet.getOpUserName());
        paramslist.add(p4);

        ParamsForWebSoap p5 = new ParamsForWebSoap();
        p5.setName("SheetID");
        p5.setValue(sheet.getSheetID());
        paramslist.add(p5);

        ParamsForWebSoap p6 = new ParamsForWebSoap();
        p6.setName("SheetDate");
        p6.setValue(sheet.getSheetDate());
        paramslist.add(p6);

        ParamsForWebSoap p7 = new ParamsForWebSoap();
        p7.setName("ShopID");
        p7.setValue(sheet.getShopID());
        paramslist.add(p7);

        ParamsForWebSoap p8 = new ParamsForWebSoap();
        p8.setName("ShopName");
        p8.setValue(sheet.getShopName());
        paramslist.add(p8);

        ParamsForWebSoap p9 = new ParamsForWebSoap();
        p9.setName("EmpolyeeID");
        p9.setValue(sheet.getEmpolyeeID());
        paramslist.add(p9);

        ParamsForWebSoap p10 = new ParamsForWebSoap();
        p10.setName("EmpolyeeName");
        p10.setValue(sheet.getEmpolyeeName());
        paramslist.add(p10);

        ParamsForWebSoap p11 = new ParamsForWebSoap();
        p11.setName("Qua");
        p11.setValue(sheet.getQua());
        paramslist.add(p11);

        ParamsForWebSoap p12 = new ParamsForWebSoap();
        p12.setName("BSN");
        p12.setValue(sheet.getBSN());
        paramslist.add(p12);

        ParamsForWebSoap p13 = new ParamsForWebSoap();
        p13.setName("Remark");
        p13.setValue(sheet.getRemark());
        paramslist.add(p13);

        return paramslist;
    }

    /**
     * Maps items one to one and in list order, so three items give an outer list of three inner
     * lists of eleven parameters each. An empty list gives an empty result, and a null list throws
     * NullPointerException.
     */
    public List<List<ParamsForWebSoap>> setItemsListParas()
    {
        List<List<ParamsForWebSoap>> paramsForItems = new ArrayList<>();
        for (InvItems item:items) {
            paramsForItems.add(setItemsParams(item));
        }
        return paramsForItems;
    }

    /**
     * Public, so a single item can be converted on its own; it builds eleven parameters for that
     * item.
     */
    public List<ParamsForWebSoap> setItemsParams(InvItems item)
    {
        List<ParamsForWebSoap> paramslist = new ArrayList<>();

        // SheetID comes from the item itself, not from the stored sheet, so each item must already
        // carry its sheet's ID; otherwise the parameter goes out with whatever value the item
        // holds.
        ParamsForWebSoap p5 = new ParamsForWebSoap();
        p5.setName("SheetID");
        p5.setValue(item.getSheetID());
        paramslist.add(p5);

        ParamsForWebSoap p6 = new ParamsForWebSoap();
        p6.setName("ItemsID");
        p6.setValue(item.getItemsID());
        paramslist.add(p6);

        ParamsForWebSoap p7 = new ParamsForWebSoap();
        p7.setName("ItemsName");
        p7.setValue(item.getItemsName());
        paramslist.add(p7);

        ParamsForWebSoap p8 = new ParamsForWebSoap();
        p8.setName("BarCode");
        p8.setValue(item.getBarCode());
        paramslist.add(p8);

        ParamsForWebSoap p9 = new ParamsForWebSoap();
        p9.setName("Unit");
        p9.setValue(item.getUnit());
        paramslist.add(p9);

        ParamsForWebSoap p10 = new ParamsForWebSoap();
        p10.setName("Ref");
        p10.setValue(item.getRef());
        paramslist.add(p10);

        ParamsForWebSoap p11 = new ParamsForWebSoap();
        p11.setName("PUnit");
        p11.setValue(item.getPUnit());
        paramslist.add(p11);

        // PQua, MQua and Qua are passed as three separate parameters, each copied from its own
        // getter with no arithmetic between them.
        ParamsForWebSoap p12 = new ParamsForWebSoap();
        p12.setName("PQua");
        p12.setValue(item.getPQua());
        paramslist.add(p12);

        ParamsForWebSoap p13 = new ParamsForWebSoap();
        p13.setName("MQua");
        p13.setValue(item.getMQua());
        paramslist.add(p13);

        ParamsForWebSoap p14 = new ParamsForWebSoap();
        p14.setName("Qua");
        p14.setValue(item.getQua());
        paramslist.add(p14);

        ParamsForWebSoap p15 = new ParamsForWebSoap();
        p15.setName("Remark");
        p15.setValue(item.getRemark());
        paramslist.add(p15);

        return paramslist;
    }
}
