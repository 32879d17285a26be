/*
 * Stores, reads and deletes Vip records in a local "VipTransfer" table, keyed by the current
 * user's ID. The insert methods turn each Vip into an insert item through DependentMethod. The
 * delete methods build items of handler type "delete" whose where clause matches VipID and UserID,
 * or UserID alone. Both kinds go to DataOperation.insertOrUpdateRows as one batch per call, and
 * the query reads the current user's rows back as Vip objects. Every method catches any exception,
 * prints it and returns false or null instead of throwing.
 */
package md.Application.Vip.dataservice;

import Bussiness.DependentMethod;

import DataHelper.DataOperation;

import Entity.ParamsForQuery;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import md.Application.Entity.DataBaseItem;

import utils.User;
import utils.Vip;

public class VipLocalDataService {

    /**
     * A null or empty list returns false without touching the database; otherwise all items go in
     * one insertOrUpdateRows call, and its result is returned.
     */
    public static boolean insertVipTransferItems(List<Vip> vips, Context context) {
        boolean isSuc = false;
        try {
            if (vips != null && vips.size() > 0) {
                List<DataBaseItem> dataBaseItems = new ArrayList<DataBaseItem>();
                for (Vip vipItem : vips) {
                    // "VipTransfer" must match the table name used by the query and delete
                    // methods, or the rows would not be found again.
                    DataBaseItem dataBaseItem = DependentMethod.getInsertDataBaseItem(vipItem, "VipTransfer");
                    dataBaseItems.add(dataBaseItem);
                }
                isSuc = DataOperation.insertOrUpdateRows(context, dataBaseItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuc;
    }

    /**
     * Single-item form of the batch insert; a null vip returns false.
     */
    public static boolean insertVipTransferItem(Vip vip, Context context) {
        boolean isSuc = false;
        try {
            if (vip != null) {
                List<DataBaseItem> dataBaseItems = new ArrayList<DataBaseItem>();
                DataBaseItem dataBaseItem = DependentMethod.getInsertDataBaseItem(vip, "VipTransfer");
                dataBaseItems.add(dataBaseItem);
                isSuc = DataOperation.insertOrUpdateRows(context, dataBaseItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuc;
    }

    /**
     * Returns null when building the query or the read throws; otherwise whatever dataQueryList
     * yields for the current user's rows.
     */
    public static List<Vip> queryVipTransferItems(Context context) {
        List<Vip> vips = null;
        try {
            // The single argument fills the one "?" in the " UserID = ? " selection below.
            String[] tempSelectionArgs = new String[]{User.getUser().getUserID()};

            ParamsForQuery paramsForQuery = new ParamsForQuery();
            paramsForQuery.setTableName("VipTransfer");
            paramsForQuery.setSelection(" UserID = ? ");
            paramsForQuery.setSelectionArgs(tempSelectionArgs);

            vips = DataOperation.dataQueryList(paramsForQuery, context, Vip.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vips;
    }

    /**
     * Each Vip becomes its own delete item matching both its VipID and the current user's ID, so
     * rows with the same VipID stored under another user are kept.
     */
    public static boolean deleteVipTransferItems(List<Vip> vips, Context context) {
        boolean isSuc = false;
        try {
            if (vips != null && vips.size() > 0) {
                List<DataBaseItem> dataBaseItems = new ArrayList<DataBaseItem>();
                for (Vip vipItem : vips) {
                    DataBaseItem dataBaseItem = new DataBaseItem();
                    // The user ID is looked up again for every item inside the loop.
                    String[] tempWhereArgs = new String[]{vipItem.getVipID(), User.getUser(context).getUserID()};
                    dataBaseItem.setHandlerType("delete");
                    dataBaseItem.setTableName("VipTransfer");
                    dataBaseItem.setWhereClause(" VipID = ? AND UserID = ? ");
                    dataBaseItem.setWhereArgs(tempWhereArgs);
                    dataBaseItems.add(dataBaseItem);
                }

                // Deletes travel through the same batch call as inserts; only the "delete" handler
                // type set above tells them apart.
                isSuc = DataOperation.insertOrUpdateRows(context, dataBaseItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuc;
    }

    public static boolean deleteVipTransferItem(Vip vip, Context context) {
        boolean isSuc = false;
        try {
            if (vip != null) {
                List<DataBaseItem> dataBaseItems = new ArrayList<DataBaseItem>();
                DataBaseItem dataBaseItem = new DataBaseItem();
                String[] tempWhereArgs = new String[]{vip.getVipID(), User.getUser(context).getUserID()};
                dataBaseItem.setHandlerType("delete");
                dataBaseItem.setTableName("VipTransfer");
                dataBaseItem.setWhereClause(" VipID = ? AND UserID = ? ");
                dataBaseItem.setWhereArgs(tempWhereArgs);
                dataBaseItems.add(dataBaseItem);

                isSuc = DataOperation.insertOrUpdateRows(context, dataBaseItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuc;
    }

    /**
     * A null or empty userID returns false with nothing deleted; otherwise every row of that user
     * is removed, whatever its VipID.
     */
    public static boolean deleteVipTransferItemsByUserID(String userID, Context context) {
        boolean isSuc = false;
        try {
            if (!TextUtils.isEmpty(userID)) {
                List<DataBaseItem> dataBaseItems = new ArrayList<DataBaseItem>();
                DataBaseItem dataBaseItem = new DataBaseItem();
                String[] tempWhereArgs = new String[]{userID};
                dataBaseItem.setHandlerType("delete");
                dataBaseItem.setTableName("VipTransfer");
                dataBaseItem.setWhereClause(" UserID = ? ");
                dataBaseItem.setWhereArgs(tempWhereArgs);
                dataBaseItems.add(dataBaseItem);

                isSuc = DataOperation.insertOrUpdateRows(context, dataBaseItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuc;
    }
}
