/*
 * Saves the current user's permissions and system parameters to the local database, and checks
 * which runtime permissions are still missing. Each save method takes a non-empty list and stamps
 * every item with the logged-in user's ID. It then builds a batch holding one delete of that
 * user's existing rows followed by one insert per item, and hands the batch to
 * DataOperation.insertOrUpdateRows. The permission helpers ask ContextCompat about a fixed set of
 * permissions, and requestPermissions asks the system for whichever are not granted. Callers reach
 * every method through the single lazily created instance.
 */
package md.Application.login.util;

import DataHelper.DataOperation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import md.Application.Entity.DataBaseItem;
import md.Application.Entity.SystemParametersValue;
import md.Application.Entity.UserPermission;

import utils.User;

public class LoginBaseDataUtil {

    /**
     * Shared instance created on the first getInstance call; requestPermissions also goes through
     * it instead of using this.
     */
    public static LoginBaseDataUtil baseDataUtil;

    public static LoginBaseDataUtil getInstance() {
        if (baseDataUtil == null)
            baseDataUtil = new LoginBaseDataUtil();
        return baseDataUtil;
    }

    /**
     * 将权限保存到本地
     *
     * @param list
     * @param mContext
     */
    public boolean savePermissionBySP(List<UserPermission> list,
                                      Context mContext) {
        // Stays false unless a database call reports success, so any exception below yields false.
        boolean isSucess = false;
        try {
            // A null or empty list writes nothing; the result then comes from
            // UserPermission.databBaseSelect for this context instead.
            if (list != null && list.size() > 0) {
                List<DataBaseItem> itemList = getPermissionDataBaseItems(list,
                        mContext);
                // Whenever the list is non-empty the batch holds at least the delete item, so this
                // check only fails if building the batch returned null.
                if (itemList != null && itemList.size() > 0)
                    isSucess = DataOperation.insertOrUpdateRows(mContext,
                            itemList);
            } else
                isSucess = UserPermission.databBaseSelect(mContext);
        } catch (Exception e) {
            // The failure is printed and swallowed, so callers see only the false return value.
            e.printStackTrace();
        }
        return isSucess;
    }

    /**
     * Builds the write batch for permissions. For example, three permissions give four items: a
     * delete of every UserPermisionValue row whose UserID matches the current user, then three
     * inserts. The delete must come first, because if it ran after the inserts it would remove the
     * rows just added.
     */
    private List<DataBaseItem> getPermissionDataBaseItems(
            List<UserPermission> list, Context mContext) throws Exception {
        try {
            String userID = User.getUser(mContext).getUserID();
            List<DataBaseItem> itemList = null;
            if (list != null && list.size() > 0) {
                itemList = new ArrayList<>();
                DataBaseItem deleteItem = new DataBaseItem();
                deleteItem.setHandlerType("delete");
                deleteItem.setTableName("UserPermisionValue");
                deleteItem.setWhereClause("UserID = ?");
                deleteItem.setWhereArgs(new String[]{userID});

                itemList.add(deleteItem);

                for (UserPermission item : list) {
                    // Overwrites the user ID on the caller's own objects before converting them to
                    // content values, so every inserted row belongs to the current user.
                    item.setUserID(userID);
                    DataBaseItem addItem = new DataBaseItem();
                    addItem.setHandlerType("insert");
                    addItem.setTableName("UserPermisionValue");
                    addItem.setContentValue(item.ChangeToContentValue());
                    addItem.setNullColumnHack(null);

                    itemList.add(addItem);
                }
            }
            return itemList;
        } catch (Exception e) {
            // Any failure, including one from User.getUser, is rethrown as a plain Exception
            // carrying only the original message.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 将系统参数保存至本地数据库
     *
     * @param value
     * @param mContext
     */
    public boolean saveSystemValue(List<SystemParametersValue> value,
                                   Context mContext) {
        // Works like savePermissionBySP but writes to the SystemValue table. When the list is null
        // or empty it returns SystemParametersValue.databBaseSelect for the context, and any
        // exception gives false.
        boolean isSucess = false;
        try {
            if (value != null && value.size() > 0) {
                List<DataBaseItem> itemList = getSysParamsBaseItems(value,
                        mContext);
                if (itemList != null && itemList.size() > 0)
                    isSucess = DataOperation.insertOrUpdateRows(mContext,
                            itemList);
            } else
                isSucess = SystemParametersValue.databBaseSelect(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucess;
    }

    private List<DataBaseItem> getSysParamsBaseItems(
            List<SystemParametersValue> value, Context mContext)
            throws Exception {
        try {
            // The user ID is read before the list check, so a failure here surfaces even when no
            // batch would be built.
            String userID = User.getUser(mContext).getUserID();
            List<DataBaseItem> itemList = null;
            if (value != null && value.size() > 0) {
                itemList = new ArrayList<>();

                // The first item clears this user's SystemValue rows so that the inserts below
                // replace them rather than add to them. With two parameters the batch is delete,
                // insert, insert.
                DataBaseItem deleteItem = new DataBaseItem();
                deleteItem.setHandlerType("delete");
                deleteItem
                        .setTableName("SystemValue");
                deleteItem.setWhereClause("UserID = ?");
                deleteItem.setWhereArgs(new String[]{userID});

                itemList.add(deleteItem);

                for (SystemParametersValue item : value) {
                    item.setUserID(userID);
                    DataBaseItem addItem = new DataBaseItem();
                    addItem.setHandlerType("insert");
                    addItem.setTableName("SystemValue");
                    addItem.setContentValue(item.ChangeToContentValue());
                    addItem.setNullColumnHack(null);

                    itemList.add(addItem);
                }
            }
            return itemList;
        } catch (Exception e) {
            // The failure is rethrown with only its message, and saveSystemValue then catches it
            // and returns false.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 请求必须权限
     *
     * @param mActivity
     */
    public void requestPermissions(Activity mActivity) {
        // Nothing is requested when every permission is already granted, because the helper then
        // returns null. Request code 1 comes back to the activity's permission-result callback.
        String[] needRequestPermissions = LoginBaseDataUtil.getInstance()
                .getPermissionsNeedRequest(mActivity);
        if (needRequestPermissions != null
                && needRequestPermissions.length > 0) {
            ActivityCompat
                    .requestPermissions(mActivity, needRequestPermissions, 1);
        }
    }

    /**
     * 获取必须权限
     *
     * @param mContext
     * @return
     */
    public String[] getPermissionsNeedRequest(Context mContext) {
        // Checks five permissions in a fixed order: camera, fine location, coarse location, read
        // storage, write storage. The result lists only the denied ones in that order. For
        // example, if only the camera and write storage are missing, the result is {CAMERA,
        // WRITE_EXTERNAL_STORAGE}. It returns null, not an empty array, when all are granted or a
        // check throws.
        String[] permissions = null;
        try {
            List<String> rPList = new ArrayList<String>();
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                rPList.add(Manifest.permission.CAMERA);
            }
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                rPList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                rPList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                rPList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                rPList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (rPList.size() > 0) {
                // Copies the list into an array sized to the number of missing permissions.
                permissions = new String[rPList.size()];
                for (int i = 0; i < rPList.size(); i++) {
                    permissions[i] = rPList.get(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return permissions;
    }

    /**
     * 获取缺少的位置权限
     *
     * @return
     */
    public String[] getLocationPermission(Context mContext) throws Exception {
        // Same check as getPermissionsNeedRequest, limited to fine and coarse location. It returns
        // null when both are granted, and unlike that method it rethrows failures as a plain
        // Exception with the message only.
        try {
            String[] locationPermissions = null;
            List<String> rPList = new ArrayList<String>();
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                rPList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                rPList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (rPList.size() > 0) {
                locationPermissions = new String[rPList.size()];
                for (int i = 0; i < rPList.size(); i++) {
                    locationPermissions[i] = rPList.get(i);
                }
            }
            return locationPermissions;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

}
