/*
 * Builds the sale-order requests that the point-of-sale client sends to a remote web service:
 * setup data for a new sheet, promotion plan lookups, sheet upload and hang-up, card use records,
 * stock checks, promotion goods, automatic promotion runs and score exchange requests. Every
 * request follows the same path. Name/value ParamsForWebSoap pairs are collected and turned into
 * one string by ParamsForCondition or MakeConditions. getWebDataMethods then wraps that string
 * with an EnumForWebKey method key and the enterprise ID, and NetLayer sends it as "selectData" or
 * "setData". Query methods return their result through the caller's ResultCallback, while
 * sendSheetData, sendSheetDataV2 and addCardUsedHistory read the string that NetLayer returns.
 * Item lists travel as comma-separated fields per item, with items joined by semicolons.
 */
package md.Application.sale.util;

import Bussiness.FormatMoney;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.ParamsForCondition;
import NetInterface.Pos_Sheet_Items_To_Params;
import NetInterface.getWebDataMethods;

import android.content.Context;

import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import md.Application.Entity.PromotePlanEntity;
import md.Application.WeChatCard.Entity.CardMsgEntity;
import md.Application.WeChatCard.WeChatCard.WeiXinCardMethod;

import utils.Enterprise;
import utils.EntityDataUtil;
import utils.EnumForWebKey;
import utils.ExSheet;
import utils.ItemsCheckBalQuaResult;
import utils.Json2String;
import utils.PosExItems;
import utils.User;
import utils.Vip;

public class OrderNetDataUtil {
    /**
     * Shared instance, created lazily by getInstance. The class has no other fields, so the
     * instance holds no state between calls.
     */
    public static OrderNetDataUtil instance;

    public static OrderNetDataUtil getInstance()
    {
        // The object is created on the first call only; every later call returns the same object.
        if(instance==null)
        {
            instance=new OrderNetDataUtil();
        }
        return instance;
    }

    /**
     * Requests the setup data for a new sheet for the current user's shop. The answer arrives
     * asynchronously through resultCallback. Any failure while building the request is rethrown as
     * a plain Exception that keeps only the message, so the original type and stack trace are
     * lost, as in most methods here.
     */
    public void getPosExSheetInitData(Context context, ResultCallback resultCallback)throws Exception
    {
        try {
            User currentUser=User.getUser(context);
            String ShopID=currentUser.getBaseID();
            String UserID=currentUser.getUserID();
            String methodStr= EnumForWebKey.WebKeys.PosExSheet_InitData_Get.toString();
            String EnterpriseID= Enterprise.getEnterprise().getEnterpriseID();
            // The condition string from setParamForExInitData is paired with the method key and
            // the enterprise ID to form the list that NetLayer expects.
            List<ParamsForWebSoap> paramsForWebSoapList=getWebDataMethods
                    .addToList(methodStr,setParamForExInitData(ShopID,UserID),EnterpriseID);

            NetLayer.get_Service_ReturnStr
                    (paramsForWebSoapList, "selectData", resultCallback);
        }
        catch (Exception ex)
        {
            throw  new Exception(ex.getMessage());
        }
    }

    /**
     * Builds a paged condition string: page 1 with 100 rows, filtered by ShopID, UserID and EntID.
     * EntID comes from Enterprise.getCurrentEntID, while the request wrapper uses
     * Enterprise.getEnterprise().getEnterpriseID(); these are two separate lookups.
     */
    public String setParamForExInitData(String ShopID,String UserID)
    {
        ParamsForCondition paramsForCondition=new ParamsForCondition();
        paramsForCondition.setPageIndex(1);
        paramsForCondition.setPageSize(100);
        List<ParamsForWebSoap> paramsForWebSoapList=new ArrayList<>();
        ParamsForWebSoap paramsForWebSoap =new ParamsForWebSoap();
        paramsForWebSoap.setName("ShopID");
        paramsForWebSoap.setValue(ShopID);
        paramsForWebSoapList.add(paramsForWebSoap);

        ParamsForWebSoap paramsForWebSoap2=new ParamsForWebSoap();
        paramsForWebSoap2.setName("UserID");
        paramsForWebSoap2.setValue(UserID);
        paramsForWebSoapList.add(paramsForWebSoap2);

        ParamsForWebSoap paramsForWebSoap3=new ParamsForWebSoap();
        paramsForWebSoap3.setName("EntID");
        paramsForWebSoap3.setValue(Enterprise.getCurrentEntID());
        paramsForWebSoapList.add(paramsForWebSoap3);

        paramsForCondition.setConditionField(paramsForWebSoapList);
        // Only the filter fields and the paging are set; the order is left null and the select
        // field empty.
        paramsForCondition.setOrder(null);
        paramsForCondition.setSelectField("");

        return paramsForCondition.toString();
    }

    /**
     * Sends the sheet date, the total amount and the encoded items from setParamForPromote under
     * the PromotePlan_Screen_List_Select key. The result arrives in resultCallback.
     */
    public void getPromotePlanList(Context context,String SheetDate,String Amo,List<PosExItems> items,ResultCallback resultCallback)
                                                                                    throws Exception {
        try {
            String methodStr=EnumForWebKey.WebKeys.PromotePlan_Screen_List_Select.toString();
            List<ParamsForWebSoap> paramsForWebSoapList= setParamForPromote(context,SheetDate,Amo,items);;
            // The second argument is null because there is no item sub-list; the items travel
            // inside the single GoodItemsMsg value.
            String condition= MakeConditions.setForSetData(paramsForWebSoapList,null);
            String EnterpriseID= Enterprise.getEnterprise().getEnterpriseID();
            List<ParamsForWebSoap> paramList=getWebDataMethods.addToList(methodStr,condition,EnterpriseID);
            NetLayer.get_Service_ReturnStr(paramList, "selectData", resultCallback);
        }
        catch (Exception ex)
        {
            throw  new Exception(ex.getMessage());
        }
    }

    /**
     * Same flow as getPromotePlanList, but it adds VipID, takes its parameters from
     * setParamForPromoteV2 and uses the _V3 key. The V2 builder and the V3 key are used together
     * here; the two item encodings have different field layouts, so they cannot be swapped.
     */
    public void getPromotePlanList_V2(Context context,String SheetDate,String Amo,String VipID,List<PosExItems> items,ResultCallback resultCallback) throws Exception {
        try {
            String methodStr=EnumForWebKey.WebKeys.PromotePlan_Screen_List_Select_V3.toString();
            List<ParamsForWebSoap> paramsForWebSoapList= setParamForPromoteV2(context,SheetDate,Amo,VipID,items);
            String condition= MakeConditions.setForSetData(paramsForWebSoapList,null);
            String EnterpriseID= Enterprise.getEnterprise().getEnterpriseID();
            List<ParamsForWebSoap> paramList=getWebDataMethods.addToList(methodStr,condition,EnterpriseID);
            NetLayer.get_Service_ReturnStr(paramList, "selectData", resultCallback);
        }
        catch (Exception ex)
        {
            throw  new Exception(ex.getMessage());
        }
    }

    /**
     * Uses the same parameters as getPromotePlanList but sends them under the
     * PromotePlan_BySheetCount_Select key.
     */
    public void getPromotePlanMsg(Context context,String SheetDate,String Amo,List<PosExItems> items,ResultCallback resultCallback) throws Exception
    {

        try {
            String methodStr=EnumForWebKey.WebKeys.PromotePlan_BySheetCount_Select.toString();
            List<ParamsForWebSoap> paramsForWebSoapList= setParamForPromote(context,SheetDate,Amo,items);;
            String condition= MakeConditions.setForSetData(paramsForWebSoapList,null);
            String EnterpriseID= Enterprise.getEnterprise().getEnterpriseID();
            List<ParamsForWebSoap> paramList=getWebDataMethods.addToList(methodStr,condition,EnterpriseID);
            NetLayer.get_Service_ReturnStr(paramList, "selectData", resultCallback);
        }
        catch (Exception ex)
        {
            throw  new Exception(ex.getMessage());
        }
    }

    /**
     * V2 counterpart of getPromotePlanMsg: parameters from setParamForPromoteV2, including VipID
     * and the five-field item encoding, sent under the BySheetCount _V3 key.
     */
    public void getPromotePlanMsg_V2(Context context,String SheetDate,String Amo,String VipID,List<PosExItems> items,ResultCallback resultCallback) throws Exception
    {
        try {
            String methodStr=EnumForWebKey.WebKeys.PromotePlan_BySheetCount_Select_V3.toString();
            List<ParamsForWebSoap> paramsForWebSoapList= setParamForPromoteV2(context,SheetDate,Amo,VipID,items);
            String condition= MakeConditions.setForSetData(paramsForWebSoapList,null);
            String EnterpriseID= Enterprise.getEnterprise().getEnterpriseID();
            List<ParamsForWebSoap> paramList=getWebDataMethods.addToList(methodStr,condition,EnterpriseID);
            NetLayer.get_Service_ReturnStr(paramList, "selectData", resultCallback);
        }
        catch (Exception ex)
        {
            throw  new Exception(ex.getMessage());
        }
    }

    /**
     * Returns five pairs in a fixed order: BaseID and BaseName of the current user, then
     * SheetDate, Amo and GoodItemsMsg. The items are first passed through getCheckItems, then
     * encoded by getStrPromoteCheckItems. A null or empty item list makes getCheckItems return
     * null, which the encoder turns into an empty GoodItemsMsg.
     */
    private List<ParamsForWebSoap> setParamForPromote(Context context,String SheetDate,String Amo,List<PosExItems> items)throws Exception
    {
        try {
            User currentUser=User.getUser(context);

            List<ParamsForWebSoap> paramsForWebSoapList=new ArrayList<>();
            ParamsForWebSoap paramsForWebSoap=new ParamsForWebSoap();
            paramsForWebSoap.setName("BaseID");
            paramsForWebSoap.setValue(currentUser.getBaseID());
            paramsForWebSoapList.add(paramsForWebSoap);

            ParamsForWebSoap paramsForWebSoap2=new ParamsForWebSoap();
            paramsForWebSoap2.setName("BaseName");
            paramsForWebSoap2.setValue(currentUser.getBaseName());
            paramsForWebSoapList.add(paramsForWebSoap2);

            ParamsForWebSoap paramsForWebSoap3=new ParamsForWebSoap();
            paramsForWebSoap3.setName("SheetDate");
            paramsForWebSoap3.setValue(SheetDate);
            paramsForWebSoapList.add(paramsForWebSoap3);

            ParamsForWebSoap paramsForWebSoap4=new ParamsForWebSoap();
            paramsForWebSoap4.setName("Amo");
            paramsForWebSoap4.setValue(Amo);
            paramsForWebSoapList.add(paramsForWebSoap4);

            // This reassigns only the local parameter, so the caller's reference does not change.
            // GoodItemsMsg is built from the copied, formatted items.
            items=getCheckItems(context,items);
            String GoodItemsMsg=getStrPromoteCheckItems(items);
            ParamsForWebSoap paramsForWebSoap5=new ParamsForWebSoap();
            paramsForWebSoap5.setName("GoodItemsMsg");
            paramsForWebSoap5.setValue(GoodItemsMsg);
            paramsForWebSoapList.add(paramsForWebSoap5);
            return  paramsForWebSoapList;
        }
        catch (Exception ex)
        {
            throw  new Exception(ex.getMessage());
        }

    }

    /**
     * Same as setParamForPromote, except that VipID is inserted before GoodItemsMsg and the items
     * are encoded with getStrPromoteCheckItemsV2. That adds a sale flag and the price to each
     * item.
     */
    private List<ParamsForWebSoap> setParamForPromoteV2(Context context,String SheetDate,String Amo,String VipID,List<PosExItems> items)throws Exception
    {
        try {
            User currentUser=User.getUser(context);

            List<ParamsForWebSoap> paramsForWebSoapList=new ArrayList<>();
            ParamsForWebSoap paramsForWebSoap=new ParamsForWebSoap();
            paramsForWebSoap.setName("BaseID");
            paramsForWebSoap.setValue(currentUser.getBaseID());
            paramsForWebSoapList.add(paramsForWebSoap);

            ParamsForWebSoap paramsForWebSoap2=new ParamsForWebSoap();
            paramsForWebSoap2.setName("BaseName");
            paramsForWebSoap2.setValue(currentUser.getBaseName());
            paramsForWebSoapList.add(paramsForWebSoap2);

            ParamsForWebSoap paramsForWebSoap3=new ParamsForWebSoap();
            paramsForWebSoap3.setName("SheetDate");
            paramsForWebSoap3.setValue(SheetDate);
            paramsForWebSoapList.add(paramsForWebSoap3);

            ParamsForWebSoap paramsForWebSoap4=new ParamsForWebSoap();
            paramsForWebSoap4.setName("Amo");
            paramsForWebSoap4.setValue(Amo);
            paramsForWebSoapList.add(paramsForWebSoap4);

            ParamsForWebSoap paramsForWebSoap5=new ParamsForWebSoap();
            paramsForWebSoap5.setName("VipID");
            paramsForWebSoap5.setValue(VipID);
            paramsForWebSoapList.add(paramsForWebSoap5);

            // As in setParamForPromote, only formatted copies are encoded here, so the sheet's own
            // items are not passed to formateItems.
            items=getCheckItems(context,items);
            String GoodItemsMsg=getStrPromoteCheckItemsV2(items);
            ParamsForWebSoap paramsForWebSoap6=new ParamsForWebSoap();
            paramsForWebSoap6.setName("GoodItemsMsg");
            paramsForWebSoap6.setValue(GoodItemsMsg);
            paramsForWebSoapList.add(paramsForWebSoap6);
            return  paramsForWebSoapList;
        }
        catch (Exception ex)
        {
            throw  new Exception(ex.getMessage());
        }

    }


    /**
     * upload sheet while order to commit.
     * @return sheetID
     */
    public String sendSheetData(Context context, ExSheet currentSheet, List<PosExItems> items
            , PromotePlanEntity plan,
                                boolean useCardMsg, CardMsgEntity entity)throws Exception
    {
        try {
            // The order of steps matters. The card remark and the promotion fields are written
            // onto currentSheet and items before Pos_Sheet_Items_To_Params reads them, so the
            // upload carries them. These changes remain on the caller's sheet and items after the
            // call, whether or not the upload succeeds.
            setSheetRemarkWithCardMsg(useCardMsg, currentSheet, entity);
            initPromotePlanForItems(plan,items);
            Pos_Sheet_Items_To_Params paramsEntity = new Pos_Sheet_Items_To_Params(currentSheet, items, plan, context);

            List<ParamsForWebSoap> sheetParams  = paramsEntity.setSheetParams();
            List<List<ParamsForWebSoap>> itemsPara    = paramsEntity.setItemsListParas();
            List<List<ParamsForWebSoap>> payItemsPara = paramsEntity.setPayItemsListParas();
            String methodStr    = EnumForWebKey.WebKeys.PosExSheet_Add_V12.toString();

            // The sheet header and the item rows form the data string. The payment rows are then
            // added to it under the "Item2" name.
            String paramsStr= MakeConditions.setForSetData(sheetParams,itemsPara);
            paramsStr= MakeConditions.addItem(paramsStr,payItemsPara,"Item2");

            List<ParamsForWebSoap> wsParamList=
                    getWebDataMethods.addToSetDate(methodStr, paramsStr,
                            Enterprise.getEnterprise().getEnterpriseID());

            // This overload takes no callback and returns the response string directly, unlike the
            // callback form used by the query methods.
            String returnJsonStr=NetLayer.get_Service_ReturnStr
                    (wsParamList,"setData");

            // Returns the SheetID field read from the response JSON; addCardUsedHistory takes such
            // an ID to link a card to the sheet.
            return Json2String.getResultstrValue(returnJsonStr,"SheetID");
        }catch (Exception ex)
        {
            throw  new Exception(ex.getMessage());
        }
    }

    /**
     * upload sheet while order to commit.
     * @return raw service response
     */
    public String sendSheetDataV2(Context context, ExSheet currentSheet, List<PosExItems> items
            ,boolean useCardMsg, CardMsgEntity entity)throws Exception
    {
        // Same upload as sendSheetData, but it skips initPromotePlanForItems and passes a null
        // plan. The item promotion fields are therefore sent exactly as they already are on the
        // items. The raw response is returned for the caller to parse.
        try {
            setSheetRemarkWithCardMsg(useCardMsg, currentSheet, entity);
            Pos_Sheet_Items_To_Params paramsEntity = new Pos_Sheet_Items_To_Params(currentSheet, items, null, context);

            List<ParamsForWebSoap> sheetParams  = paramsEntity.setSheetParams();
            List<List<ParamsForWebSoap>> itemsPara    = paramsEntity.setItemsListParas();
            List<List<ParamsForWebSoap>> payItemsPara = paramsEntity.setPayItemsListParas();
            String methodStr    = EnumForWebKey.WebKeys.PosExSheet_Add_V12.toString();

            String paramsStr= MakeConditions.setForSetData(sheetParams,itemsPara);
            paramsStr= MakeConditions.addItem(paramsStr,payItemsPara,"Item2");

            List<ParamsForWebSoap> wsParamList=
                    getWebDataMethods.addToSetDate(methodStr, paramsStr,
                            Enterprise.getEnterprise().getEnterpriseID());

            return NetLayer.get_Service_ReturnStr
                    (wsParamList,"setData");
        }catch (Exception ex)
        {
            throw  new Exception(ex.getMessage());
        }
    }

    /**
     * Uploads the sheet and its item rows under the HandUp key, without payment rows. This method
     * has no try/catch and declares no checked exception. A null resultCallback is allowed,
     * because the wrapper below drops the response in that case.
     */
    public void HandUpSheet(Context context, ExSheet currentSheet, List<PosExItems> items
            , ResultCallback resultCallback)
    {

        Pos_Sheet_Items_To_Params paramsEntity = new Pos_Sheet_Items_To_Params(currentSheet, items, null, context);

        List<ParamsForWebSoap> sheetParams  = paramsEntity.setSheetParams();
        List<List<ParamsForWebSoap>> itemsPara    = paramsEntity.setItemsListParas();
        String methodStr    = EnumForWebKey.WebKeys.PosExSheet_HandUp_Add_V3.toString();

        String paramsStr= MakeConditions.setForSetData(sheetParams,itemsPara);

        List<ParamsForWebSoap> wsParamList=
                getWebDataMethods.addToSetDate(methodStr, paramsStr,
                        Enterprise.getEnterprise().getEnterpriseID());

        // The adapter forwards the response and any failure only when the caller supplied a
        // callback.
        NetLayer.get_Service_ReturnStr(wsParamList,"setData", new ResultCallback() {
            @Override
            public void onResponse(String response) {
                if(resultCallback!=null)
                    resultCallback.onResponse(response);
            }

            @Override
            public void onFailure(String errorMsg, IOException ex) {
                if(resultCallback!=null)
                    resultCallback.onFailure(errorMsg,ex);
            }

        });
    }


    /**
     * Chooses mode 1 when a plan is given and mode 0 when it is null. Exceptions are printed and
     * swallowed, so a failure here does not stop sendSheetData from uploading.
     */
    private void initPromotePlanForItems(PromotePlanEntity plan,List<PosExItems> items)
    {
        try {
            if(plan!=null)
            {
                setUpItems(1,plan,items);//have plan
            }
            else
            {
                setUpItems(0,plan,items);//have no plan
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Marks each item in place. Mode 1 sets IsPro to "1" and copies the promotion type, case ID
     * and name from the plan; any other mode sets IsPro to "0" and clears those three fields to
     * "". A null or empty list is left alone. Each item has its own try, so a failure on one item
     * does not skip the rest.
     */
    private void setUpItems(int planMode,PromotePlanEntity plan,List<PosExItems> items)
    {

        if(items!=null&&items.size()>0)
        {
            for(int i=0;i<items.size();i++)
            {
                try{
                    PosExItems item=new PosExItems();
                    // item is the list element itself, so the setters below change the caller's
                    // items.
                    item = items.get(i);
                    //1: promote by plan
                    if(planMode==1)
                    {
                        item.setIsPro("1");
                        item.setProType(plan.getProType());
                        item.setProCaseID(plan.getProCaseID());
                        item.setProName(plan.getProName());
                    }
                    else
                    {
                        item.setIsPro("0");
                        item.setProType("");
                        item.setProCaseID("");
                        item.setProName("");
                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Does nothing unless useCardMsg is true. When it is true, entity must not be null. It appends
     * a bracketed note with the card value and card code to the sheet remark, choosing the text by
     * card type: DISCOUNT, CASH, or any other type looked up by name.
     */
    private void setSheetRemarkWithCardMsg(boolean useCardMsg, ExSheet currentSheet, CardMsgEntity entity) {
        if(useCardMsg)
        {
            String sheetRemark=currentSheet.getRemark();
            // A null remark is treated as empty, so the note does not begin with the text "null".
            if(sheetRemark==null)
            {
                sheetRemark="";
            }
            String cardType=entity.getCard_type();

            if("DISCOUNT".equals(cardType))
            {
                // getDiscount is subtracted from 100, then scaled to a rate. Example: getDiscount
                // 20 gives 80, and 80/100 = 0.8 passes through FormatMoney.formatePrice before it
                // goes into the remark.
                double discount=100-entity.getDiscount();
                double disRate=FormatMoney.formatePrice(discount/100);
                sheetRemark+="（本单使用了"+disRate+"折的折扣券："+entity.getCard_code()+"）";
            }
            else if("CASH".equals(cardType))
            {
                int reduce=entity.getReduce_cost();
                // reduce is cast to double before the division, so the fraction is kept. A
                // reduce_cost of 1550 is shown as "15.5".
                sheetRemark+="（本单使用了"+((double) reduce/100)+"元代金券："+entity.getCard_code()+"）";
            }
            else
            {
                // For any type other than DISCOUNT or CASH, the display name comes from
                // WeiXinCardMethod.getCardTypeName, and only that name and the card code are
                // shown.
                String cardTypeName=new WeiXinCardMethod().getCardTypeName(cardType);
                sheetRemark+="（本单使用了"+cardTypeName+"："+entity.getCard_code()+"）";
            }
            // The remark is written back only inside the useCardMsg branch; otherwise the sheet is
            // unchanged.
            currentSheet.setRemark(sheetRemark);
        }
    }

    /**
     * add wechat card used history after creating sheet.
     */
    public boolean addCardUsedHistory(Context context, CardMsgEntity entity,String sheetId) {
        // Records that a card was used on a created sheet, through a setData call under
        // VipECouponsItems_Add. It returns true only when the response holds a non-empty
        // VipECouponsID. Any exception is printed and reported as false, so the caller cannot tell
        // a failed call from a response without that ID.
        try {
            boolean result=false;
            String methodStr=EnumForWebKey.WebKeys.VipECouponsItems_Add.toString();
            List<ParamsForWebSoap> paramsForWebSoapList=setCardMsgParams(context,entity,sheetId);

            String paramsStr= MakeConditions.setForSetData(paramsForWebSoapList,null);
            List<ParamsForWebSoap> wsParamList=
                    getWebDataMethods.addToSetDate(methodStr, paramsStr,
                            Enterprise.getEnterprise().getEnterpriseID());

            String returnJsonStr=NetLayer.get_Service_ReturnStr
                    (wsParamList,"setData");

            // null and the empty string both count as failure.
            String resultCouponID= Json2String.getResultstrValue(returnJsonStr,"VipECouponsID");
            if(resultCouponID!=null&&!"".equals(resultCouponID))
            {
                result=true;
            }

            return result;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }

    }

    /**
     * Returns eight pairs: UserName, a fixed VipECouponsItemsType of "1", the card code as
     * VipECouponsID, SheetID, BaseID, Amo, BalAmo fixed at "0", and the card ID as EID. BaseID
     * here is filled from the enterprise ID, not from the user's BaseID as in the promotion
     * parameters.
     */
    private List<ParamsForWebSoap> setCardMsgParams(Context context, CardMsgEntity entity,String sheetId) throws Exception {
        try {
            List<ParamsForWebSoap> list=new ArrayList<>();
            ParamsForWebSoap paramsForWebSoap=new ParamsForWebSoap();
            paramsForWebSoap.setName("UserName");
            paramsForWebSoap.setValue(User.getUser(context).getUserName());
            list.add(paramsForWebSoap);

            ParamsForWebSoap paramsForWebSoap2=new ParamsForWebSoap();
            paramsForWebSoap2.setName("VipECouponsItemsType");
            paramsForWebSoap2.setValue("1");
            list.add(paramsForWebSoap2);

            ParamsForWebSoap paramsForWebSoap3=new ParamsForWebSoap();
            paramsForWebSoap3.setName("VipECouponsID");
            paramsForWebSoap3.setValue(entity.getCard_code());
            list.add(paramsForWebSoap3);

            ParamsForWebSoap paramsForWebSoap4=new ParamsForWebSoap();
            paramsForWebSoap4.setName("SheetID");
            paramsForWebSoap4.setValue(sheetId);
            list.add(paramsForWebSoap4);

            ParamsForWebSoap paramsForWebSoap5=new ParamsForWebSoap();
            paramsForWebSoap5.setName("BaseID");
            paramsForWebSoap5.setValue(Enterprise.getEnterprise(context).getEnterpriseID());
            list.add(paramsForWebSoap5);

            ParamsForWebSoap paramsForWebSoap6=new ParamsForWebSoap();
            paramsForWebSoap6.setName("Amo");
            // Only CASH cards carry an amount; every other card type sends Amo as "0".
            if("CASH".equals(entity.getCard_type()))
            {
                paramsForWebSoap6.setValue(String.valueOf((entity.getReduce_cost()/ 100)));
            }
            else
            {
                paramsForWebSoap6.setValue("0");
            }
            list.add(paramsForWebSoap6);

            ParamsForWebSoap paramsForWebSoap7=new ParamsForWebSoap();
            paramsForWebSoap7.setName("BalAmo");
            paramsForWebSoap7.setValue("0");
            list.add(paramsForWebSoap7);

            ParamsForWebSoap paramsForWebSoap8=new ParamsForWebSoap();
            paramsForWebSoap8.setName("EID");
            paramsForWebSoap8.setValue(entity.getCard_id());
            list.add(paramsForWebSoap8);

            return list;
        }
        catch (Exception ex)
        {
            throw new Exception(ex.getMessage());
        }
        }

    /**
     *check qua for not allow negative inventory goods from service.
     */
    public List<ItemsCheckBalQuaResult> CheckGoodsBalQua(Context context
                        , ExSheet currentSheet, List<PosExItems> items
                        , ResultCallback resultCallback)throws Exception
    {
        // Copies and formats the items, encodes them into one ItemsID value and sends it to
        // Goods_NotAllowNegativeInventory_Select_V2 as a selectData query. The service's answer
        // reaches the caller through resultCallback.
        try {
            List<ItemsCheckBalQuaResult> list = null;
            String methodStr=EnumForWebKey.WebKeys.Goods_NotAllowNegativeInventory_Select_V2.toString();

            // The items are encoded from the copies made by getCheckItems, so formateItems never
            // sees the caller's list.
            items=getCheckItems(context,items);
            List<ParamsForWebSoap> paramsForWebSoapList=setParamForQuaCheck(items);
            String paramsStr= MakeConditions.setForSetData(paramsForWebSoapList,null);
            String EnterpriseID= Enterprise.getEnterprise().getEnterpriseID();
            List<ParamsForWebSoap> paramList=getWebDataMethods.addToList(methodStr,paramsStr,EnterpriseID);

            NetLayer.get_Service_ReturnStr(paramList, "selectData", resultCallback);
            return list;
        }
        catch (Exception ex)
        {
            throw  new Exception(ex.getMessage());
        }
    }

    /**
     * params setting
     */
    private List<ParamsForWebSoap> setParamForQuaCheck(List<PosExItems> items)
    {
        List<ParamsForWebSoap> paramsForWebSoapList = new ArrayList<>();
        String paramsStr=getStrQuaCheckItems(items);
        ParamsForWebSoap paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("ItemsID");
        paramsForWebSoap.setValue(paramsStr);
        paramsForWebSoapList.add(paramsForWebSoap);
        return paramsForWebSoapList;
    }

    /**
     * Each item becomes seven fields: index, ItemsID, Qua, SizeID, SizeFileName, ColorID and the
     * current user's BaseID. Items are separated by ";", with none after the last. Example: one
     * item G1 with quantity 2, size S1 named M and color C1, for base B1, gives
     * "0,G1,2,S1,M,C1,B1".
     */
    private String getStrQuaCheckItems(List<PosExItems> items) {
        int itemsCount = items.size();
        String str = "";
        for (int i = 0; i < items.size(); i++) {
            PosExItems item = new PosExItems();
            item = items.get(i);

            str += i + "," + item.getItemsID() + ","
                    + item.getQua() + "," + item.getSizeID() + ","
                    + item.getSizeFileName() + "," + item.getColorID() + "," + User.getUser().getBaseID();
            if (i != itemsCount - 1) {
                str += ";";
            }
        }
        return str;
    }

    /**
     * Each item becomes "ItemsID,Qua,Amo", with items joined by ";". Example: item A with quantity
     * 2 and amount 40, then item B with quantity 1 and amount 15, gives "A,2,40;B,1,15". A null or
     * empty list gives "".
     */
    private String getStrPromoteCheckItems(List<PosExItems> sheetItems) {
        String str = "";
        if(sheetItems!=null&&sheetItems.size()>0)
        {

            int itemsCount = sheetItems.size();
            for (int i = 0; i < itemsCount; i++) {
                PosExItems item = new PosExItems();
                item = sheetItems.get(i);
                str += item.getItemsID() + ","
                        + item.getQua() + "," + item.getAmo();
                if (i != itemsCount - 1) {
                    str += ";";
                }
            }
        }
        return str;
    }

    /**
     * Each item becomes five fields: ItemsID, Qua, sale flag, Price and Amo. The flag is "1" when
     * isSaleItem is true and "0" otherwise. Example: a sale item G1 with quantity 1, price 50 and
     * amount 50 gives "G1,1,1,50,50". A null or empty list gives "".
     */
    private String getStrPromoteCheckItemsV2(List<PosExItems> sheetItems) {
        String str = "";
        if(sheetItems!=null&&sheetItems.size()>0)
        {

            int itemsCount = sheetItems.size();
            for (int i = 0; i < itemsCount; i++) {
                PosExItems item = new PosExItems();
                item = sheetItems.get(i);
                boolean isSale=item.isSaleItem();
                String saleFlag="0";
                if(isSale==true){saleFlag="1";}                         //0为打折商品，1为单品特价
                String curPrice=item.getPrice();                        //拿货价
                String amo=item.getAmo();                               //单品金额

                str += item.getItemsID() + "," + item.getQua()
                        + "," + saleFlag + "," + curPrice + "," + amo;
                if (i != itemsCount - 1) {
                    str += ";";
                }
            }
        }
        return str;
    }

    /**
     * Builds a new list from copyItem of each item and passes it with the context to
     * EntityDataUtil.formateItems, returning whatever that call returns. A null or empty input
     * returns null, not an empty list. Every failure is rethrown as a plain Exception.
     */
    private List<PosExItems> getCheckItems(Context context, List<PosExItems> items)throws Exception{
        try {
            List<PosExItems> list=null;
            if(items!=null&&items.size()>0)
            {
                list=new ArrayList<>();
                for(int i=0;i<items.size();i++)
                {
                    PosExItems item=new PosExItems();
                    item=items.get(i);
                    item=item.copyItem();
                    list.add(item);
                }
                // Only the list of copies is formatted; the caller's items are not passed to
                // formateItems.
                list= EntityDataUtil.formateItems(list,context);
            }
            return list;
        }
        catch (Exception ex)
        {
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * get promote plan goods
     */
    public void getPromotePdGoods(Context context, PromotePlanEntity plan, ResultCallback resultCallback)throws Exception
    {
        // Looks up the goods of a promotion plan through PdItems_List_Select and returns the
        // result through resultCallback. plan must not be null, because initPdGoodsParam reads it
        // and any failure there is rethrown as a plain Exception.
        try {
            String methodStr=EnumForWebKey.WebKeys.PdItems_List_Select.toString();
            List<ParamsForWebSoap> paramsForWebSoapList=initPdGoodsParam(plan);
            String condition= MakeConditions.setForSetData(paramsForWebSoapList,null);
            String EnterpriseID= Enterprise.getEnterprise().getEnterpriseID();
            List<ParamsForWebSoap> paramList=getWebDataMethods.addToList(methodStr,condition,EnterpriseID);
            NetLayer.get_Service_ReturnStr(paramList, "selectData", resultCallback);
        }
        catch (Exception ex)
        {
            throw  new Exception(ex.getMessage());
        }
    }

    /**
     * The only filter is BarCode, filled with the plan's Pd_GoodsID.
     */
    private List<ParamsForWebSoap> initPdGoodsParam(PromotePlanEntity plan) throws Exception
    {
        try {
            List<ParamsForWebSoap> paramsForWebSoapList=new ArrayList<>();

            ParamsForWebSoap paramsForWebSoap=new ParamsForWebSoap();
            paramsForWebSoap.setName("BarCode");
            paramsForWebSoap.setValue(plan.getPd_GoodsID());
            paramsForWebSoapList.add(paramsForWebSoap);

            return  paramsForWebSoapList;
        }
        catch (Exception ex)
        {
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * add promote plan for sheet
     */
    public void usePromotePlan(Context context, String sheetID, List<PosExItems> items
            ,boolean isUseVipDiscount,Vip currentVip
            ,CardMsgEntity cardMsgEntity,boolean useZeroDisMan,ResultCallback resultCallback)
            throws Exception
    {
        try {
            // Sends the sheet's items and the VIP and card discount settings to
            // PromotePlan_ByAutoExecution_Items_List_V3 as a selectData query. Unlike most methods
            // here, it takes the enterprise ID from Enterprise.getEnterprise(context).
            String methodStr=EnumForWebKey.WebKeys.PromotePlan_ByAutoExecution_Items_List_V3.toString();
            List<ParamsForWebSoap> paramsForWebSoapList=
                    setParamForPromotePlanUsed(sheetID,items,isUseVipDiscount,currentVip,cardMsgEntity,useZeroDisMan,context);
            String condition= MakeConditions.setForSetData(paramsForWebSoapList,null);
            String EnterpriseID= Enterprise.getEnterprise(context).getEnterpriseID();
            List<ParamsForWebSoap> paramList=getWebDataMethods.addToList(methodStr,condition,EnterpriseID);
            NetLayer.get_Service_ReturnStr(paramList, "selectData", resultCallback);
        }
        catch (Exception ex)
        {
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Returns eight pairs in this order: GoodItemsMsg, SheetID, IsUseVipDiscount, VipDiscount,
     * WeChatCardDiscount, WeChatCardReduceAmo, IsUseWeChatCard and AllowDiscount_Discount. The
     * items are encoded directly by appendPromoteItemsMsg, without the copy-and-format step of
     * getCheckItems.
     */
    private List<ParamsForWebSoap> setParamForPromotePlanUsed(String sheetID, List<PosExItems> items
            ,boolean isUseVipDiscount,Vip currentVip
            ,CardMsgEntity cardMsgEntity,boolean useZeroDisMan,Context context) throws Exception
    {
        try {
            List<ParamsForWebSoap> paramsForWebSoapList=new ArrayList<>();

            String itemsMsg=appendPromoteItemsMsg(items);
            ParamsForWebSoap ItemsParams=new ParamsForWebSoap();
            ItemsParams.setName("GoodItemsMsg");
            ItemsParams.setValue(itemsMsg);
            paramsForWebSoapList.add(ItemsParams);

            ParamsForWebSoap sheetIDParams=new ParamsForWebSoap();
            sheetIDParams.setName("SheetID");
            sheetIDParams.setValue(sheetID);
            paramsForWebSoapList.add(sheetIDParams);

            // By default no VIP discount is used and the rate is "1". currentVip is read only when
            // isUseVipDiscount is true, so it may be null otherwise.
            String isUseVipDiscountText="0";
            String VipDiscountText="1";
            if(isUseVipDiscount)
            {
                isUseVipDiscountText="1";
                VipDiscountText=currentVip.getDiscount();
            }
            ParamsForWebSoap VipDiscountParams=new ParamsForWebSoap();
            VipDiscountParams.setName("IsUseVipDiscount");
            VipDiscountParams.setValue(isUseVipDiscountText);
            paramsForWebSoapList.add(VipDiscountParams);

            ParamsForWebSoap VipDiscountParams2=new ParamsForWebSoap();
            VipDiscountParams2.setName("VipDiscount");
            VipDiscountParams2.setValue(VipDiscountText);
            paramsForWebSoapList.add(VipDiscountParams2);

            String isUseWeChatCardText="0";//no
            String WeChatCardDiscountText="1";//discount
            String WeChatCardReduceAmoText="0";//cash

            // Card values are sent only when the card is non-null and marked as used. Otherwise
            // the defaults "0" (no card), "1" (rate) and "0" (reduction) go out.
            if(cardMsgEntity!=null&&cardMsgEntity.isUsed())
            {
                isUseWeChatCardText="1";

                // getDiscount returns a double, so a discount of 80 becomes 0.8 and keeps its
                // fraction before FormatMoney.formateDiscountBySysValue formats it.
                String cardDiscount=FormatMoney.formateDiscountBySysValue
                        ((cardMsgEntity.getDiscount()/100),context);
                WeChatCardDiscountText=cardDiscount;

                // reduce_cost is sent exactly as stored, with no scaling; a value of 1550 is sent
                // as "1550".
                WeChatCardReduceAmoText = String.valueOf(cardMsgEntity.getReduce_cost());
            }

            ParamsForWebSoap WeChatCardDiscountParams=new ParamsForWebSoap();
            WeChatCardDiscountParams.setName("WeChatCardDiscount");
            WeChatCardDiscountParams.setValue(WeChatCardDiscountText);
            paramsForWebSoapList.add(WeChatCardDiscountParams);

            ParamsForWebSoap WeChatCardReduceAmoParams=new ParamsForWebSoap();
            WeChatCardReduceAmoParams.setName("WeChatCardReduceAmo");
            WeChatCardReduceAmoParams.setValue(WeChatCardReduceAmoText);
            paramsForWebSoapList.add(WeChatCardReduceAmoParams);

            ParamsForWebSoap isUseWeChatCardParams=new ParamsForWebSoap();
            isUseWeChatCardParams.setName("IsUseWeChatCard");
            isUseWeChatCardParams.setValue(isUseWeChatCardText);
            paramsForWebSoapList.add(isUseWeChatCardParams);

            ParamsForWebSoap allowDiscount_DiscountParams=new ParamsForWebSoap();
            allowDiscount_DiscountParams.setName("AllowDiscount_Discount");
            // The useZeroDisMan flag is sent as AllowDiscount_Discount, "1" for true and "0" for
            // false.
            if(useZeroDisMan)
            {
                allowDiscount_DiscountParams.setValue("1");
            }
            else
            {
                allowDiscount_DiscountParams.setValue("0");
            }
            paramsForWebSoapList.add(allowDiscount_DiscountParams);

            return paramsForWebSoapList;
        }
        catch (Exception ex)
        {
            throw  new Exception(ex.getMessage());
        }
    }

    /**
     * Each item becomes nine fields: index, ItemsID, BarCode, Qua, RefPrice, Price, Discount, Amo
     * and sale flag, with ";" between items. Example: a single item G1 with barcode 690123,
     * quantity 2, reference price 100, price 80, discount 0.8, amount 160 and no sale flag gives
     * "0,G1,690123,2,100,80,0.8,160,0". A null or empty list gives "".
     */
    private String appendPromoteItemsMsg(List<PosExItems> items)throws Exception {
        try {
            String str = "";

            if (items != null && items.size() > 0) {
                int itemsCount = items.size();
                String comma = ",";
                String splitBy = ";";
                // The fields are gathered in a StringBuffer, while the other encoders use string
                // concatenation; the separator rules are the same.
                StringBuffer sb = new StringBuffer();

                for (int i = 0; i < itemsCount; i++) {
                    PosExItems item = new PosExItems();
                    item = items.get(i);

                    boolean isSale = item.isSaleItem();
                    String saleFlag = "0";
                    if (isSale == true) {
                        saleFlag = "1";
                    }                                                   //0为打折商品，1为单品特价
                    String goodItemsId = item.getItemsID();
                    String goodItemsBarCode = item.getBarCode();
                    String goodItemsCnt = item.getQua();
                    String goodItemsPrice = item.getRefPrice();
                    String curPrice = item.getPrice();
                    String disCountPercent = item.getDiscount();
                    String amo = item.getAmo();

                    sb.append(String.valueOf(i));
                    sb.append(comma);

                    sb.append(goodItemsId);
                    sb.append(comma);
                    sb.append(goodItemsBarCode);
                    sb.append(comma);
                    sb.append(goodItemsCnt);
                    sb.append(comma);
                    sb.append(goodItemsPrice);
                    sb.append(comma);
                    sb.append(curPrice);
                    sb.append(comma);
                    sb.append(disCountPercent);
                    sb.append(comma);
                    sb.append(amo);
                    sb.append(comma);
                    sb.append(saleFlag);

                    if (i != itemsCount - 1) {
                        sb.append(splitBy);
                    }
                }

                str = sb.toString();
            }
            return str;
        }
        catch (Exception ex)
        {
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Sends a score exchange request as a setData call. The body carries EntID, EntName, BaseID,
     * UserID, UserName, vipID as UnitID and scoreToExchange as UseScore, in that order. The score
     * is sent as given, with no check here, and the result reaches the caller through
     * resultCallback.
     */
    public void sendVipScoreExchangeAllowRequest(Context context, String vipID,String scoreToExchange
                                                    ,ResultCallback resultCallback) throws Exception {
        try {
            Enterprise enterprise=Enterprise.getEnterprise(context);
            User user=User.getUser(context);
            String EntID=enterprise.getEnterpriseID();
            String EntName=enterprise.getEnterpriseName();
            String BaseID=user.getBaseID();
            String UserID=user.getUserID();
            String UserName=user.getUserName();
            String UnitID=vipID;
            String UseScore=scoreToExchange;

            List<ParamsForWebSoap> paramsForWebSoapList=new ArrayList<>();
            ParamsForWebSoap wb1=new ParamsForWebSoap();
            wb1.setName("EntID");
            wb1.setValue(EntID);
            paramsForWebSoapList.add(wb1);

            ParamsForWebSoap wb2=new ParamsForWebSoap();
            wb2.setName("EntName");
            wb2.setValue(EntName);
            paramsForWebSoapList.add(wb2);

            ParamsForWebSoap wb3=new ParamsForWebSoap();
            wb3.setName("BaseID");
            wb3.setValue(BaseID);
            paramsForWebSoapList.add(wb3);

            ParamsForWebSoap wb4=new ParamsForWebSoap();
            wb4.setName("UserID");
            wb4.setValue(UserID);
            paramsForWebSoapList.add(wb4);

            ParamsForWebSoap wb5=new ParamsForWebSoap();
            wb5.setName("UserName");
            wb5.setValue(UserName);
            paramsForWebSoapList.add(wb5);

            ParamsForWebSoap wb6=new ParamsForWebSoap();
            wb6.setName("UnitID");
            wb6.setValue(UnitID);
            paramsForWebSoapList.add(wb6);

            ParamsForWebSoap wb7=new ParamsForWebSoap();
            wb7.setName("UseScore");
            wb7.setValue(UseScore);
            paramsForWebSoapList.add(wb7);

            String paramsItems= MakeConditions.setForSetData(paramsForWebSoapList,null);
            String methodStr = EnumForWebKey.WebKeys.Vip_VipScoreExChangeAllow_Add.toString();
            // The request wrapper takes the enterprise ID from getEnterprise() without a context,
            // while the body fields above came from getEnterprise(context); these are separate
            // lookups.
            String EnterpriseID = Enterprise.getEnterprise().getEnterpriseID();
            List<ParamsForWebSoap> wsParamList=
                    getWebDataMethods.addToSetDate(methodStr, paramsItems,
                            EnterpriseID);

            NetLayer.get_Service_ReturnStr(wsParamList,"setData", resultCallback);
        }
        catch (Exception ex)
        {
            throw new Exception(ex.getMessage());
        }
    }
}
