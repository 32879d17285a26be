/*
 * Builds the data behind the VIP filter screen. It makes VipFilterItem lists either from
 * string-array resources or from VipClass records fetched from the server. It also edits the
 * JSONObject of search conditions that filter choices add to and remove from. The single-value
 * helpers overwrite or delete a whole key, while the multi-value helpers keep a comma-separated
 * list under a key and append or drop one entry. Most methods print and swallow their exceptions,
 * returning null or the object as it stood, while getVipClassList rethrows.
 */
package md.Application.Vip.util;

import NetInterface.NetLayer;
import NetInterface.ParamsForCondition;
import NetInterface.getWebDataMethods;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import md.Application.Vip.Entity.VipClass;
import md.Application.Vip.Entity.VipFilterItem;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.User;

// 初始化用到的数据也是转化制定格式
public class VipFilterDataUtil {

    /**
     * Returns null when the lookup throws, for example on an unknown array id.
     */
    public static String[] getArrByResourceID(Context context, int id) {
        String[] strArr = null;
        try {
            strArr = context.getResources().getStringArray(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strArr;
    }

    //用默认值生成
    public static List<VipFilterItem> getFilterItemsFromResource(String[] showNames, String[] names, String[] values, int type) {
        // All three arrays are read at the same index, so names and values, when not null, need at
        // least showNames.length entries; a shorter one throws, and the catch turns the whole
        // result into null rather than a partial list.
        List<VipFilterItem> filterItems = null;
        try {
            filterItems = new ArrayList<VipFilterItem>();

            for (int i = 0; i < showNames.length; i++) {
                VipFilterItem filterItem = new VipFilterItem();
                // Only the first item starts checked, which makes index 0 the default choice.
                if (i == 0) {
                    filterItem.setChecked(true);
                }

                filterItem.setShowName(showNames[i]);

                if (names != null) {
                    filterItem.setName(names[i]);
                }

                if (values != null) {
                    filterItem.setValue(values[i]);
                }

                filterItem.setSelectType(type);

                filterItems.add(filterItem);
            }
        } catch (Exception e) {
            filterItems = null;
            e.printStackTrace();
        }


        return filterItems;
    }

    /**
     * The type name fills both the shown name and the name, and the type ID becomes the value; a
     * null list throws, and the catch makes the result null.
     */
    public static List<VipFilterItem> getFilterItemsFromVipClass(List<VipClass> vipClasses, int type) {
        List<VipFilterItem> filterItemList = null;
        try {
            filterItemList = new ArrayList<>();
            for (int i = 0; i < vipClasses.size(); i++) {
                VipFilterItem filterItem = new VipFilterItem();
                filterItem.setShowName(vipClasses.get(i).getVipTypeName());
                filterItem.setName(vipClasses.get(i).getVipTypeName());
                filterItem.setValue(vipClasses.get(i).getVipTypeID());
                filterItem.setSelectType(type);
                filterItemList.add(filterItem);
            }
        } catch (Exception e) {
            filterItemList = null;
            e.printStackTrace();
        }

        return filterItemList;
    }

    /**
     * Overwrites any existing key. When names is null or empty, a null searchObj comes back as
     * null.
     */
    public static JSONObject addSingleFilterParams(List<String> names, List<String> values, JSONObject searchObj) {
        // values is read at every index of names, so it must be at least as long; an
        // IndexOutOfBoundsException is not a JSONException and reaches the caller.
        try {
            if (names != null && names.size() > 0) {
                if (searchObj == null) {
                    searchObj = new JSONObject();
                }

                for (int i = 0; i < names.size(); i++) {
                    searchObj.put(names.get(i), values.get(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return searchObj;
    }

    /**
     * Returns searchObj unchanged when names is empty or searchObj is null; names that are not
     * present are simply skipped.
     */
    public static JSONObject removeSingleFilterParams(List<String> names, JSONObject searchObj) {
        if (names != null && names.size() > 0 && searchObj != null) {
            for (String paraName : names) {
                if (searchObj != null) {
                    searchObj.remove(paraName);
                }
            }
        }
        return searchObj;
    }

    /**
     * Appends to a comma-separated list: existing "a" plus "b" gives "a,b", while a missing or
     * empty key stores just "b". Duplicates are not checked, so adding "a" to "a" gives "a,a".
     */
    public static JSONObject addMultiFilterParams(List<String> names, List<String> values, JSONObject searchObj) {
        try {
            if (names != null && names.size() > 0) {
                if (searchObj == null) {
                    searchObj = new JSONObject();
                }
                for (int i = 0; i < names.size(); i++) {
                    String rplName = names.get(i);
                    String rplValue = values.get(i);

                    // optString gives "" for a missing key, so the first value is stored alone,
                    // with no leading comma.
                    String oldValues = searchObj.optString(rplName);
                    if (!TextUtils.isEmpty(oldValues)) {
                        rplValue = oldValues + "," + rplValue;
                    }

                    searchObj.put(rplName, rplValue);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return searchObj;
    }

    /**
     * Removes one entry from a comma-separated value. From "a,b,c", removing "b" gives "a,c", and
     * removing "a" gives "b,c"; "ab" and "ba" are other entries and stay. If the value was the only
     * entry, the key is removed.
     */
    public static JSONObject removeMultiFilterParams(List<String> names, List<String> values, JSONObject searchObj) {
        // With a null searchObj, a new empty object is created and returned, since there is
        // nothing in it to remove.
        try {
            if (names != null && names.size() > 0) {
                if (searchObj == null) {
                    searchObj = new JSONObject();
                }

                for (int i = 0; i < names.size(); i++) {
                    String rplName = names.get(i);
                    String rplValue = values.get(i);

                    String oldValues = searchObj.optString(rplName);
                    if (!TextUtils.isEmpty(oldValues)) {
                        List<String> keptValues = new ArrayList<String>();
                        // The -1 limit keeps empty entries, so "a,b," splits into "a", "b" and "",
                        // and removing "b" stores "a,".
                        for (String entry : oldValues.split(",", -1)) {
                            if (!entry.equals(rplValue)) {
                                keptValues.add(entry);
                            }
                        }

                        // Every entry equal to the value is removed, not just the
                        // first.
                        String newParamValues = TextUtils.join(",", keptValues);

                        // When nothing is left, for example "b,b" with "b" removed, the key is
                        // dropped rather than kept empty.
                        if (TextUtils.isEmpty(newParamValues)) {
                            searchObj.remove(rplName);
                        } else {
                            searchObj.put(rplName, newParamValues);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return searchObj;
    }


    /***
     * 获取会员分类
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static List<VipClass> getVipClassList(Context context) throws Exception {
        // Sends the VipClass_List_Get request with the paging parameters and the enterprise ID
        // through NetLayer, then parses the "table1" rows into VipClass objects; a null parse
        // result returns null.
        List<VipClass> vipClasses = null;
        try {
            // 得到原始信息
            String result = NetLayer.get_Service_ReturnStr(((getWebDataMethods.addToList(EnumForWebKey.WebKeys.VipClass_List_Get.toString(), initVipClassGetParam(), Enterprise.getEnterprise()
                    .getEnterpriseID()))), "getData");
            // 解析
            List<?> classList = Json2String.getGeneralItem(result, VipClass.class.getName(), false, "table1", context);
            // 返回
            if (classList != null) {
                vipClasses = new ArrayList<VipClass>();
                for (Object obj : classList) {
                    VipClass vipClass = (VipClass) obj;
                    vipClasses.add(vipClass);
                }

            } else {
                vipClasses = null;
            }
        } catch (Exception e) {
            // Only the message is carried over, so the original exception type and stack trace are
            // lost to the caller.
            throw new Exception(e.getMessage());
        }

        return vipClasses;
    }

    /**
     * Asks for page 1 with a page size of 200 and no conditions, so classes beyond the first 200
     * are not fetched.
     */
    private static String initVipClassGetParam() {
        ParamsForCondition params = new ParamsForCondition();
        params.setPageIndex(1);
        params.setPageSize(200);
        params.setConditionField(null);
        params.setSelectField("");
        return params.toString();
    }

    /**
     * Trade vips get TradeUserID set to the user ID, and follow-up vips get UserID. Public vips
     * get an empty PublicUserID plus ShopID set to the user's base ID. Any other pos, including
     * VipSearch, yields an empty object.
     */
    public static JSONObject initSearchParamsByVipType(int pos, Context context) {
        JSONObject searchWhereObj = null;
        try {
            searchWhereObj = new JSONObject();
            User user = User.getUser(context);
            switch (pos) {
                case VipFilterConstants.VipListType.TradeVips:
                    // 交易客户
                    searchWhereObj.put("TradeUserID", user.getUserID());
                    break;
                case VipFilterConstants.VipListType.FollowUpVips:
                    // 跟踪客户
                    searchWhereObj.put("UserID", user.getUserID());
                    break;
                case VipFilterConstants.VipListType.PublicVips:
                    //公共客户
                    searchWhereObj.put("PublicUserID", "");
                    searchWhereObj.put("ShopID", user.getBaseID());
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return searchWhereObj;
    }
}
