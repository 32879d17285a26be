/*
 * Stores cart, callout and stock entries in the local database, and derives size and color
 * selection data for a specification picker. The ShoppingCart_Item insert clears
 * CartMainActivity.isRefresh, re-counts the ShoppingCart table through getItemSum and passes that
 * count to a service intent. getSizesFromGoodMsg builds size rows whose counts getGoodSizeBalQua
 * reads by reflection from Goods fields named by letters. The size and color helpers rethrow
 * failures as a plain Exception carrying only the message, while the inserts and getItemSum catch
 * them and return false or 0.
 */
package md.Application.PopWindow.specifications.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import md.Application.Cart.Acticity.CartMainActivity;
import md.Application.Entity.GoodColors;
import md.Application.Entity.GoodSize;
import md.Service.TaskCode;

import utils.CalloutItems;
import utils.EntityDataUtil;
import utils.Goods;
import utils.ShoppingCart_Item;
import utils.StockItems;

public class SpecificationsBaseDataHelper {
    public static SpecificationsBaseDataHelper specificationsBaseDataHelper = null;

    /**
     * Lazily creates the shared instance on first call; the public static field holding it can
     * also be read or replaced directly.
     */
    public static SpecificationsBaseDataHelper getInstance() {
        if (specificationsBaseDataHelper == null) {
            specificationsBaseDataHelper = new SpecificationsBaseDataHelper();
        }
        return specificationsBaseDataHelper;
    }

    /**
     * Returns the result of item.dataBaseInsert, or false if it throws. The intent is sent even
     * when the insert reports false, and getItemSum runs after the insert, so the count includes
     * the new row when the insert succeeded.
     */
    public boolean insertToDataBase(ShoppingCart_Item item, Context context) {
        boolean isSuccess = false;
        try {
            isSuccess = item.dataBaseInsert(context);
            CartMainActivity.isRefresh = false;

            // Notify the service of the new cart item count
            Intent intent = new Intent();
            intent.setAction("midi.service");
            intent.putExtra("flag", 1);
            intent.putExtra("code", getItemSum(context));
            intent.putExtra("TaskCode", TaskCode.CommodityToShoppingCart);
            intent.setPackage(context.getPackageName());
            // A failed service start is caught separately, so it cannot turn a successful insert
            // into a false result.
            try {
                context.startService(intent);
            } catch (Exception serviceException) {
                serviceException.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("数据插入操作", "插入失败");
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Unlike the cart insert, this shows a toast for the outcome and notifies no service; a thrown
     * exception shows the same failure toast as a false result.
     */
    public boolean insertToDataBase(CalloutItems items, Context context) {
        boolean isSuccess = false;
        try {
            isSuccess = items.dataBaseInsert(context);
            // Shown according to the result of dataBaseInsert.
            if (isSuccess) {
                Toast.makeText(context, "已加入调出车", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "加入调出车失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("数据插入操作", "插入失败");
            isSuccess = false;
            Toast.makeText(context, "加入调出车失败", Toast.LENGTH_SHORT).show();
        }
        return isSuccess;
    }

    public boolean insertToDataBase(StockItems items, Context context) {
        boolean isSuccess = false;
        try {
            isSuccess = items.dataBaseInsert(context);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("数据插入操作", "插入失败");
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Yields 0 when the lookup returns null or throws.
     */
    public int getItemSum(Context context) {
        int sum = 0;
        try {
            List<Object> objects = EntityDataUtil.getDataBaseItems(context, ShoppingCart_Item.class.getName(), "ShoppingCart");
            if (objects != null) {
                sum = objects.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sum;
    }

    /**
     *  获取每个商品的尺码数
     * @param obj Goods
     * @param map Map集合
     * @return  int
     * @throws Exception Exception
     */
    public int getGoodSizeLength(Goods obj,HashMap<String, Map<String, GoodSize>> map)
            throws Exception {
        try {
            // A GroupID with no entry in the map gives 0 rather than an error.
            String groupID = obj.getGroupID();
            Map<String, GoodSize> sizeMap = map.get(groupID);
            int size = 0;
            if (null != sizeMap) {
                size = sizeMap.size();
            }
            return size;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     *将商品的信息转化为一个SIZE的实体集合
     * @param obj Goods
     * @param arrSize int
     * @return List
     * @throws Exception Exception
     */
    public List<List<GoodSize>> getSizesFromGoodMsg(Goods obj,int arrSize)
            throws Exception {
        try {
            List<List<GoodSize>> childGood_sizes = new ArrayList<List<GoodSize>>();
            List<GoodSize> goodSizes = new ArrayList<GoodSize>();
            // Slots are named by consecutive letters from 'A', so arrSize 3 yields A, B and C,
            // each count read from the Goods field with that exact name.
            int currentSizeFileName = 'A';
            for (int j = 0; j < arrSize; j++) {
                GoodSize goodSize = new GoodSize();
                goodSize.setSizeFileName(String
                        .valueOf((char) currentSizeFileName));
                int inventoryNum = getGoodSizeBalQua(obj,
                        String.valueOf((char) currentSizeFileName));
                goodSize.setSizeCount(String.valueOf(inventoryNum));

                // Only the first slot can start checked, and only when its stock is above 0.
                if (0 == j && inventoryNum > 0) {
                    goodSize.setChecked(true);
                } else {
                    goodSize.setChecked(false);
                }
                goodSizes.add(goodSize);
                currentSizeFileName++;
            }
            // All slots go into one inner list, so the result always holds exactly one list.
            childGood_sizes.add(goodSizes);
            return childGood_sizes;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    private int getGoodSizeBalQua(Goods obj, String fieldName)
            throws Exception {
        int result = 0;
        try {
            // Only fields declared on the runtime class itself are searched, not inherited ones. A
            // matching field must hold a String. With no field of that name the result stays 0.
            Field[] fields = obj.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                f.setAccessible(true); // 设置些属性是可以访问的
                if (f.getName().equals(fieldName)) {
                    String val = (String) f.get(obj);
                    result = EntityDataUtil.changeStrToInt(val);
                    break;
                }
            }
            return result;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public int getSelectColorPosition(List<GoodColors> list,String colorID,int colorPosition)
            throws Exception{
        try {
            // Returns the index of the first color whose ID equals colorID, or the passed
            // colorPosition when the list is null, empty or has no match. colorID must be non-null
            // whenever the list has entries.
            if (null != list && list.size() > 0) {
                int sum = list.size();
                for (int i = 0; i < sum; i++) {
                    if (colorID.equals(list.get(i).getColorID())) {
                        colorPosition = i;
                        break;
                    }
                }
            }
            return colorPosition;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }
}
