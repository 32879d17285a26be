/*
 * Parses web-service JSON into size and color models for the specification picker.
 * getSizeByGroupID groups size rows into per-GroupID maps keyed by size field name.
 * getGood_sizes_list parses per-size inventory for a given size count and falls back to
 * SpecificationsBaseDataHelper.getSizesFromGoodMsg when that parse yields an empty list. getColors
 * turns color rows into GoodColors with whole-number stock and marks the preselected color.
 */
package md.Application.PopWindow.specifications.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import md.Application.Entity.GoodColors;
import md.Application.Entity.GoodSize;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import utils.Goods;
import utils.Json2String;

public class SpecificationsJsonParserHelper {


    public static HashMap<String, Map<String, GoodSize>> getSizeByGroupID(String msg) throws Exception {
        try {
            String temp = Json2String.unescape(msg);
            // The unescaped message must be a JSON object whose table1 array holds rows with
            // GroupID, SizeFieldName, SizeName and SizeID strings; getString throws when any is
            // missing.
            JSONObject jsonResult = (JSONObject) new JSONTokener(temp).nextValue();
            JSONArray jsonObjs = jsonResult.getJSONArray("table1");
            String temp_groupID = "";
            Map<String, GoodSize> map = null;
            HashMap<String, Map<String, GoodSize>> allSizes = new HashMap<String, Map<String, GoodSize>>();

            for (int i = 0; i < jsonObjs.length(); i++) {
                JSONObject jsonGroup = jsonObjs.getJSONObject(i);
                String groupID = jsonGroup.getString("GroupID");

                String SizeFieldName = jsonGroup.getString("SizeFieldName");
                String SizeName = jsonGroup.getString("SizeName");
                String SizeID = jsonGroup.getString("SizeID");
                // Grouping relies on rows of one GroupID being contiguous. A new GroupID stores
                // the previous group's map and starts a fresh one, so a GroupID that reappears
                // later replaces its earlier map. Within a group, a repeated SizeFieldName
                // overwrites the earlier size.
                if (!groupID.equals(temp_groupID)) {
                    if (null != map) {
                        allSizes.put(temp_groupID, map);
                    }
                    map = new HashMap<String, GoodSize>();
                    GoodSize size = new GoodSize();
                    size.setChecked(false);
                    size.setSizeID(SizeID);
                    size.setSizeFileName(SizeFieldName);
                    size.setSizeNum(SizeName);
                    map.put(SizeFieldName, size);
                    temp_groupID = groupID;
                } else {

                    GoodSize size = new GoodSize();
                    size.setChecked(false);
                    size.setSizeID(SizeID);
                    size.setSizeFileName(SizeFieldName);
                    size.setSizeNum(SizeName);
                    map.put(SizeFieldName, size);

                }
            }
            // The last group is only stored here, after the loop ends.
            allSizes.put(temp_groupID, map);
            return allSizes;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public static List<List<GoodSize>> getGood_sizes_list(String msg,
                                                          HashMap<String, Map<String, GoodSize>> map, Goods obj,
                                                          int length)
            throws Exception {
        List<List<GoodSize>> good_sizes_list = null;
        // A size count of zero returns null without parsing the message.
        if (length == 0) {
            good_sizes_list = null;
        } else {
            try {
                good_sizes_list = Json2String.getInventorByGoodsID(
                        msg,
                        length);
                // A null parse result is returned as is; only an empty list falls back to the
                // letter-named sizes read from the Goods fields.
                if(null !=good_sizes_list){
                    if(good_sizes_list.size() == 0){
                        good_sizes_list = SpecificationsBaseDataHelper.getInstance().getSizesFromGoodMsg(obj, length);
                    }
                }
            } catch (Exception e) {
                throw new Exception(e.getMessage());
            }

        }
        return good_sizes_list;
    }

    public static List<GoodColors> getColors(Context context,String msg,String selectColorID) throws Exception{
        List<GoodColors> colorlist = null;
        try {
            // Rows of table1 are mapped onto GoodColors; a null or empty result leaves colorlist
            // null rather than empty.
            List<Object> objects = Json2String.getGeneralItem(msg, GoodColors.class.getName(), false, "table1", context);
            if (null != objects && objects.size() > 0) {
                int count = objects.size();
                GoodColors colors = null;
                String balQua = "";
                String colorName = "";
                String colorID = "";
                colorlist = new ArrayList<GoodColors>();
                for (int i = 0; i < count; i++) {
                    colors = (GoodColors) objects.get(i);
                    balQua = colors.getBalQua();
                    int balQua_i = 0;
                    colorName = colors.getColorName();
                    colorID = colors.getColorID();
                    // 隐藏掉 无颜色 的情况
                    if (("0".equals(colorID) || "(无颜色)".equals(colorName))
                            && count == 1) {
                        // A row with color ID "0" or the no-color name is dropped only when it is
                        // the sole row, which leaves an empty list; alongside other colors it is
                        // kept.
                        continue;
                    }
                    if (null == balQua || "".equals(balQua)) {
                        balQua_i = 0;
                    } else {
                        // Stock is parsed as a decimal and truncated toward zero, so "12.0"
                        // becomes 12 and "3.7" becomes 3; a null or empty value counts as 0.
                        balQua_i = Double.valueOf(Double.parseDouble(balQua)).intValue();
                    }
                    colors.setBalQua(Integer.toString(balQua_i));
                    // With no selected ID, only the first row can be checked; otherwise each row
                    // whose ID equals selectColorID is checked. In both cases a row without stock
                    // stays unchecked, and no row is set to false here.
                    if(TextUtils.isEmpty(selectColorID)){
                        if (0 == i && balQua_i > 0) {
                            colors.setChecked(true);
                        }
                    }else{
                        if(colorID.equals(selectColorID) && balQua_i > 0){
                            colors.setChecked(true);
                        }
                    }
                    colorlist.add(colors);
                }
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
        return colorlist;
    }
}
