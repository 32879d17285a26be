/*
 * Models one menu entry of the WebAppMenu table: name, display text, normal and pressed image
 * paths, a web URL, size strings, app version and enterprise. Entries move between processes as
 * Parcels and into the database through the private ChangeToContentValue map used by
 * dataBaseInsert. getTargetItem looks an entry up by menu name, preferring the row for the current
 * enterprise from Enterprise.getEnterprise(context) and otherwise taking a row with that name
 * alone. Database methods catch every exception, print it and return false or null.
 */
package md.Application.Entity;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;
import Entity.ParamsForInsert;
import Entity.ParamsForQuery;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import utils.Enterprise;

public class WebAppMenu implements Parcelable {

	/**
	 * 菜单
	 */
	private String ID, AppVersion, MenuName, MenuText, MenuImagePath, MenuImagePathPress, MenuWebUrl, MenuHeight,
			MenuWidth, EnterpriseID;

	public WebAppMenu() {
		super();
	}

	private WebAppMenu(Parcel in) {

	}
	
	 @Override  
	  public int describeContents() {  
	    return 0;  
	  }
	
	 @Override  
	  public void writeToParcel(Parcel out, int arg0) {  
	    // Ten strings in a fixed order; createFromParcel must read them back in exactly this order
	    // or values land in the wrong fields.
	    out.writeString(ID);
	    out.writeString(AppVersion);
	    out.writeString(MenuName);
	    out.writeString(MenuText);
	    out.writeString(MenuImagePath);
	    out.writeString(MenuImagePathPress);
	    out.writeString(MenuWebUrl);
	    out.writeString(MenuHeight);
	    out.writeString(MenuWidth);
	    out.writeString(EnterpriseID);
	  }  
	 
	  public static final Parcelable.Creator<WebAppMenu> CREATOR = new Creator<WebAppMenu>() {
	    // 反序列化Parcel为WebAppMenu对象  
	    @Override
	    public WebAppMenu createFromParcel(Parcel in) {  
	    	// Built through the public constructor and setters, reading fields in the order
	    	// writeToParcel wrote them.
	    	WebAppMenu info = new WebAppMenu();  
	      info.setID(in.readString());
	      info.setAppVersion(in.readString());
	      info.setMenuName(in.readString());
	      info.setMenuText(in.readString());
	      info.setMenuImagePath(in.readString());
	      info.setMenuImagePathPress(in.readString());
	      info.setMenuWebUrl(in.readString());
	      info.setMenuHeight(in.readString());
	      info.setMenuWidth(in.readString());
	      info.setEnterpriseID(in.readString());
	      return info;  
	    }  
	  
	    @Override  
	    public WebAppMenu[] newArray(int size) {  
	      return new WebAppMenu[size];  
	    }  
	  };  

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getAppVersion() {
		return AppVersion;
	}

	public void setAppVersion(String appVersion) {
		AppVersion = appVersion;
	}

	public String getMenuName() {
		return MenuName;
	}

	public void setMenuName(String menuName) {
		MenuName = menuName;
	}

	public String getMenuText() {
		return MenuText;
	}

	public void setMenuText(String menuText) {
		MenuText = menuText;
	}

	public String getMenuImagePath() {
		return MenuImagePath;
	}

	public void setMenuImagePath(String menuImagePath) {
		MenuImagePath = menuImagePath;
	}

	public String getMenuImagePathPress() {
		return MenuImagePathPress;
	}

	public void setMenuImagePathPress(String menuImagePathPress) {
		MenuImagePathPress = menuImagePathPress;
	}

	public String getMenuWebUrl() {
		return MenuWebUrl;
	}

	public void setMenuWebUrl(String menuWebUrl) {
		MenuWebUrl = menuWebUrl;
	}

	public String getMenuHeight() {
		return MenuHeight;
	}

	public void setMenuHeight(String menuHeight) {
		MenuHeight = menuHeight;
	}

	public String getMenuWidth() {
		return MenuWidth;
	}

	public void setMenuWidth(String menuWidth) {
		MenuWidth = menuWidth;
	}

	public String getEnterpriseID() {
		return EnterpriseID;
	}

	public void setEnterpriseID(String enterpriseID) {
		EnterpriseID = enterpriseID;
	}

	/**
	 * 插入数据库
	 * 
	 * @return
	 */
	public boolean dataBaseInsert(Context context) {
		// Returns false when DataOperation.dataInsert reports failure or anything throws, as the
		// exception is only printed.
		boolean result = false;
		try {
			ParamsForInsert insert = new ParamsForInsert();
			insert.setInsertTable("WebAppMenu");
			insert.setInsertValues(this.ChangeToContentValue());
			insert.setNullColumnHack(null);
			result = DataOperation.dataInsert(insert, context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * 按菜单名获取模块，先按当前企业查询，查不到再只按菜单名查询
	 * 
	 * @return
	 */
	public static WebAppMenu getTargetItem(Context context,String menuName) {
		WebAppMenu webAppMenu = null;
		try {
			ParamsForQuery query = new ParamsForQuery();
			query.setTableName("WebAppMenu");
			query.setSelection("MenuName = ? AND EnterpriseID = ?");
			// First pass: the row must match both the menu name and the current enterprise's ID.
			query.setSelectionArgs(new String[]{menuName, Enterprise.getEnterprise(context).getEnterpriseID()});
			webAppMenu = (WebAppMenu) DataOperation.dataQuerySingle(query, context, WebAppMenu.class.getName());
			// Fallback when the enterprise has no row of that name: the same query object is
			// reused with the condition and its arguments both replaced, so the placeholder count
			// still matches. E.g. "Orders" with no row for the current enterprise returns the row
			// dataQuerySingle yields for the name "Orders" alone.
			if (webAppMenu == null) {
				query.setSelection("MenuName = ?");
				query.setSelectionArgs(new String[]{menuName});
				webAppMenu = (WebAppMenu) DataOperation.dataQuerySingle(query, context, WebAppMenu.class.getName());
			}
		} catch (Exception e) {
			// Any exception, from either pass or from looking up the enterprise, gives null, the
			// same as no match.
			webAppMenu = null;
			e.printStackTrace();
		}

		return webAppMenu;
	}

	/**
	 * 数据库删除所有
	 * 
	 * @return
	 */
	public static boolean dataBaseDeleteAll(Context context) {
		boolean result = false;
		try {
			// No where clause is set, so unlike the lookup nothing here limits the delete to the
			// current enterprise.
			ParamsForDelete delete = new ParamsForDelete();
			delete.setDeleteTable("WebAppMenu");
			result = DataOperation.dataDelete(delete, context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * 实体类中所有的值写入ContentValue
	 * 
	 * @return
	 */
	private ContentValues ChangeToContentValue() {
		// Keys are the WebAppMenu column names; the map is the row dataBaseInsert writes.
		ContentValues values = new ContentValues();
		values.put("ID", this.getID());
		values.put("AppVersion", this.getAppVersion());
		values.put("MenuName", this.getMenuName());
		values.put("MenuText", this.getMenuText());
		values.put("MenuImagePath", this.getMenuImagePath());
		values.put("MenuImagePathPress", this.getMenuImagePathPress());
		values.put("MenuWebUrl", this.getMenuWebUrl());
		values.put("MenuHeight", this.getMenuHeight());
		values.put("MenuWidth", this.getMenuWidth());
		values.put("EnterpriseID", this.getEnterpriseID());
		return values;
	}
}
