/*
 * Holds one enterprise's profile and payment settings and caches a single instance in a static
 * field, loaded from the local Enterprise table on first request. Both getEnterprise overloads
 * create the table if needed and query it through DataOperation. refreshEnterprise clears the
 * cache so the next call reloads, and setEnterprise replaces it directly. dataBaseOperation writes
 * the current object back, choosing update or insert based on a query by _id, with column values
 * from ChangeToContentValue. getCurrentEntID instead reads the ID from shared preferences, so it
 * can differ from the cached object's ID.
 */
package utils;

import DataHelper.DataOperation;

import LanraVia.DataStLayer;
import LanraVia.SystemFields;

import Entity.ParamsForInsert;
import Entity.ParamsForQuery;
import Entity.ParamsForUpdate;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

public class Enterprise {
    /**
     * Cache shared by both getEnterprise overloads, setEnterprise and refreshEnterprise. Null
     * means nothing is loaded yet, or the last load found no row.
     */
    private static Enterprise enterprise;

    private String EnterpriseName;

    private String EnterpriseID;

    private String ItemsPictureURL;

    private String PictureURL;

    private String DataServicePath;

    private String WeChatAppID;

    private String WeChatAppSecret;

    private String WeChatPayKey;

    private String WeChatMchID;

    private String AliPayPublicKey;

    private String AliPayPrivateKey;

    private String AliPaySellerID;

    private String AliPayAppID;

    private String ShareUrl;

    private String Remark;

    /**
     * Overwritten on every getCurrentEntID call, so it holds only the most recent preference read.
     */
    private static String currentEntID;

    public static String getCurrentEntID() {
        // Reads the Enterprise_Inside preferences through the application instance, so
        // ContextUtil.onCreate must have run. Returns an empty string when no ID is stored.
        currentEntID = ContextUtil.getInstance().getSharedPreferences("Enterprise_Inside", Context.MODE_PRIVATE).
                getString("EnterpriseID", "");
        return currentEntID;
    }

    //提供一个方法获取公司信息,如果多个用户，改进这个
    public static Enterprise getEnterprise(Context context) {
        try {
            // While the cache is non-null it is returned as is, and the context argument is used
            // only for the first load.
            if (enterprise == null) {
                //创建公司信息储存表
                DataStLayer.getInstance(context)
                        .execSQL(SystemFields.Create_Enterprise_Sql);

                //查询表中信息
                ParamsForQuery paramsForQuery = new ParamsForQuery();
                paramsForQuery.setTableName("Enterprise");

                // Only the first row is taken. With no rows the cache stays null, so this call
                // returns null and the next call queries again.
                List<Object> objectList = DataOperation.
                        dataQuery(paramsForQuery, context, Enterprise.class.getName());

                //默认表中数据只有一条，有其他的需求，请在这里添加
                if (objectList != null && objectList.size() >= 1)
                    enterprise = (Enterprise) objectList.get(0);
            }
        } catch (Exception ex) {
            // Errors are printed and swallowed. The caller gets whatever is cached, possibly null.
            ex.printStackTrace();
        }
        return enterprise;
    }

    public static void refreshEnterprise() {
        // The next getEnterprise call will create the table if it is missing and reload from the
        // database.
        enterprise = null;
    }

    //使用应用上下文获取公司信息
    public static Enterprise getEnterprise() {
        try {
            if (enterprise == null) {
                // Uses the application instance, which is null before ContextUtil.onCreate. Unlike
                // the overload above, this one leaves the choice of row to dataQuerySingle.
                Context context = ContextUtil.getInstance();
                //创建公司信息储存表
                DataStLayer.getInstance(context)
                        .execSQL(SystemFields.Create_Enterprise_Sql);
                //查询表中信息
                ParamsForQuery paramsForQuery = new ParamsForQuery();
                paramsForQuery.setTableName("Enterprise");
                enterprise = (Enterprise) DataOperation.
                        dataQuerySingle(paramsForQuery, context, Enterprise.class.getName());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return enterprise;
    }

    /**
     * Keys match the table's column names. _id is set to the enterprise ID, so each enterprise ID
     * corresponds to one stored row.
     */
    public ContentValues ChangeToContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("EnterpriseName", this.getEnterpriseName());
        cv.put("EnterpriseID", this.getEnterpriseID());
        cv.put("ItemsPictureURL", this.getItemsPictureURL());
        cv.put("PictureURL", this.getPictureURL());
        cv.put("DataServicePath", this.getDataServicePath());
        cv.put("Remark", this.getRemark());
        cv.put("ShareUrl", this.getShareUrl());
        cv.put("WeChatAppID", this.getWeChatAppID());
        cv.put("WeChatAppSecret", this.getWeChatAppSecret());
        cv.put("WeChatPayKey", this.getWeChatPayKey());
        cv.put("WeChatMchID", this.getWeChatMchID());
        cv.put("AliPayPublicKey", this.getAliPayPublicKey());
        cv.put("AliPayPrivateKey", this.getAliPayPrivateKey());
        cv.put("AliPaySellerID", this.getAliPaySellerID());
        cv.put("AliPayAppID", this.getAliPayAppID());
        //以EnterpriseID作为主键
        cv.put("_id", this.getEnterpriseID());
        return cv;
    }

    //保存企业信息
    public boolean dataBaseOperation(Context context) {
        try {
            ParamsForQuery paramsForQuery = new ParamsForQuery();
            paramsForQuery.setTableName("Enterprise");
            // Looks for an existing row by _id, which ChangeToContentValue fills with the
            // enterprise ID.
            String ent = getEnterpriseID();
            String[] value = {ent};
            paramsForQuery
                    .setSelection("_id = ?");
            paramsForQuery.setSelectionArgs(value);

            List<Object> storedRows = DataOperation.
                    dataQuery(paramsForQuery, context, Enterprise.class.getName());
            if (storedRows != null) {
                //记录已存在，update
                ParamsForUpdate paramsForUpdate = new ParamsForUpdate();
                paramsForUpdate.setUpdateTable("Enterprise");
                // The update writes every column from ChangeToContentValue, including _id.
                paramsForUpdate.setUpdateValues(ChangeToContentValue());
                return DataOperation.dataUpdate(paramsForUpdate, context);
            } else {
                //记录不存在，insert
                ParamsForInsert paramsForInsert = new ParamsForInsert();
                paramsForInsert.setInsertTable("Enterprise");
                paramsForInsert.setInsertValues(ChangeToContentValue());
                // A null nullColumnHack is accepted here because the values always contain
                // entries.
                paramsForInsert.setNullColumnHack(null);
                if (DataOperation.dataInsert(paramsForInsert, context)) {
                    return true;
                }
                return false;
            }
        } catch (Exception ex) {
            // Any exception, including one from the lookup query, is reported as false without
            // logging.
            return false;
        }
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    public String getEnterpriseID() {
        return EnterpriseID;
    }

    public void setEnterpriseID(String enterpriseID) {
        EnterpriseID = enterpriseID;
    }

    public String getItemsPictureURL() {
        return ItemsPictureURL;
    }

    public void setItemsPictureURL(String itemsPictureURL) {
        ItemsPictureURL = itemsPictureURL;
    }

    public String getPictureURL() {
        return PictureURL;
    }

    public void setPictureURL(String pictureURL) {
        PictureURL = pictureURL;
    }

    public String getDataServicePath() {
        return DataServicePath;
    }

    public void setDataServicePath(String dataServicePath) {
        DataServicePath = dataServicePath;
    }

    public String getWeChatAppID() {
        return WeChatAppID;
    }

    public void setWeChatAppID(String weChatAppID) {
        WeChatAppID = weChatAppID;
    }

    public String getWeChatAppSecret() {
        return WeChatAppSecret;
    }

    public void setWeChatAppSecret(String weChatAppSecret) {
        WeChatAppSecret = weChatAppSecret;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    /**
     * Replaces the instance returned by both getEnterprise overloads. Passing null has the same
     * effect as refreshEnterprise.
     */
    public static void setEnterprise(Enterprise enterprise) {
        Enterprise.enterprise = enterprise;
    }

    public String getWeChatPayKey() {
        return WeChatPayKey;
    }

    public void setWeChatPayKey(String weChatPayKey) {
        WeChatPayKey = weChatPayKey;
    }

    public String getWeChatMchID() {
        return WeChatMchID;
    }

    public void setWeChatMchID(String weChatMchID) {
        WeChatMchID = weChatMchID;
    }

    public String getAliPayPublicKey() {
        return AliPayPublicKey;
    }

    public void setAliPayPublicKey(String aliPayPublicKey) {
        AliPayPublicKey = aliPayPublicKey;
    }

    public String getAliPayPrivateKey() {
        return AliPayPrivateKey;
    }

    public void setAliPayPrivateKey(String aliPayPrivateKey) {
        AliPayPrivateKey = aliPayPrivateKey;
    }

    public String getAliPaySellerID() {
        return AliPaySellerID;
    }

    public void setAliPaySellerID(String aliPaySellerID) {
        AliPaySellerID = aliPaySellerID;
    }

    public String getAliPayAppID() {
        return AliPayAppID;
    }

    public void setAliPayAppID(String aliPayAppID) {
        AliPayAppID = aliPayAppID;
    }
}
