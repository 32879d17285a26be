/*
 * Sends the inventory-check web-service requests: a server date query, submitting a sheet with its
 * items, and paging through sheet lists and a sheet's items. Each method builds a condition string
 * with MakeConditions and wraps it with getWebDataMethods under a web key and the enterprise ID.
 * It then hands the result to NetLayer.get_Service_ReturnStr with a method name and the caller's
 * ResultCallback, which receives the response. The methods differ in how errors reach the caller:
 * a failure callback, a rethrown exception, or an exception passed straight through.
 */
package md.Application.PanDian.util;

import Bussiness.DependentMethod;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Context;

import com.ellalin.okwebservice.listener.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import md.Application.PanDian.Entity.InvCheckSheet;
import md.Application.PanDian.Entity.InvCheckSheetItem;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.User;

/**
 * 盘点请求服务器数据公用方法
 */

public class InvCheckNetDataUtil {
    /**
     * Public and lazily created by getInstance, so other code may also read or replace it
     * directly; the class holds no other state.
     */
    public static InvCheckNetDataUtil netDataUtil;


    /**
     * 获取单例
     *
     * @return util
     */
    public static InvCheckNetDataUtil getInstance() {
        // Created on the first call, and every later call returns the same object.
        if (netDataUtil == null) {
            netDataUtil = new InvCheckNetDataUtil();
        }
        return netDataUtil;
    }

    /**
     * Queries with null conditions under "selectData". If building or sending throws, the message
     * goes to onFailure together with null, so netBackCall must not be null.
     */
    public void getServerDate(Context context, ResultCallback netBackCall) {
        try {
            String map = MakeConditions.setForSetData(null, null);
            NetLayer.get_Service_ReturnStr(getWebDataMethods.
                    addToList(EnumForWebKey.WebKeys.Sheet_GetDate_Select.toString(), map, Enterprise.getEnterprise(context).getEnterpriseID()),
                    "selectData", netBackCall);
        } catch (Exception e) {
            e.printStackTrace();
            netBackCall.onFailure(e.getMessage(), null);
        }
    }

    /**
     * 提交单据与单据明细
     *
     * @param sheet         主表数据
     * @param mSheetItems   明细表数据
     * @param mContext      上下文
     * @param netBackCall   网络请求回调
     * @throws Exception 异常
     */
    public void invSheetAndItemsCommit(InvCheckSheet sheet,
                                       List<InvCheckSheetItem> mSheetItems,
                                       Context mContext, ResultCallback netBackCall)
            throws Exception {
        try {
            // The sheet becomes the main parameters and the item list the detail parameters of a
            // single request, which is posted through addToSetDate under "setData".
            String map = MakeConditions.setForSetData(DependentMethod.getItemParamsForWebSoap(sheet),
                                            DependentMethod.getItemsParamsForWebSoap(mSheetItems));
            NetLayer.get_Service_ReturnStr(getWebDataMethods.
                    addToSetDate(EnumForWebKey.WebKeys.InvSheet_Add_V3.toString(), map, Enterprise.getEnterprise().getEnterpriseID()),
                    "setData", netBackCall);

        } catch (Exception e) {
            // Rewrapping keeps only the message, so callers lose the original exception type and
            // stack trace.
            throw new Exception(e.getMessage());
        }

    }

    /**
     * 请求单据列表
     *
     * @param mPage       请求的页数
     * @param context     上下文
     * @param netCallBack 网络回调
     */
    public void getInvSheetList(final int mPage, Context context, ResultCallback netCallBack) {
        // The page size is fixed at 20, and the user's base ID and user ID filter the list; with
        // no try block, any exception here propagates to the caller.
        String params = MakeConditions.
                getInvSheet(mPage, 20, User.getUser(context).getBaseID(), User.getUser(context).getUserID());
        NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(EnumForWebKey.WebKeys.InvSheet_List_Get.toString(),
                params, Enterprise.getEnterprise().getEnterpriseID()), "getData", netCallBack);

    }

    /**
     * 请求盘点商品明细
     *
     * @param page        请求页数
     * @param sheetID     请求盘点明细ID
     * @param context     上下文
     * @param netCallBack 网络请求回调
     */
    public void getInvSheetItems(int page, String sheetID, Context context, ResultCallback netCallBack) {
        try {
            // Uses the same page size of 20 as the sheet list, filtered by sheetID. Errors go to
            // onFailure only when a callback was given and are otherwise dropped.
            String params = MakeConditions.getInvItems(page, 20, sheetID);
            NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(EnumForWebKey.WebKeys.InvItems_BySheetID_Get_V2.toString(),
                    params, Enterprise.getEnterprise(context).getEnterpriseID()), "getData", netCallBack);
        } catch (Exception exception) {
            if (netCallBack != null) {
                netCallBack.onFailure(exception.getMessage(), null);
            }
        }

    }

    /**
     * 获取请求参数
     *
     * @param sheetID sheetID
     * @return params
     * @throws Exception exception
     */
    private List<ParamsForWebSoap> initInvSheetItemsParams(String sheetID) throws Exception {
        // Builds a one-element list holding the sheet ID under the name "SheetID"; any exception
        // is rethrown with its message only.
        try {
            List<ParamsForWebSoap> forWebSoaps = new ArrayList<>();
            ParamsForWebSoap params = new ParamsForWebSoap();
            params.setName("SheetID");
            params.setValue(sheetID);

            forWebSoaps.add(params);
            return forWebSoaps;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }
}
