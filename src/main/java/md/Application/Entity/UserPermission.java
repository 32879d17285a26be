/*
 * Models one permission row of the UserPermisionValue table, linking a user and a form to string
 * flags for editing and reading, and moves it between a Parcel, ContentValues and the local
 * database through DataOperation. Every static query and delete takes the user ID from
 * User.getUser(context), so each lookup is scoped to whoever is current on that context rather
 * than to a user passed in. The permission checks read one row by FormID and UserID and treat a
 * flag as granted only when it holds the string "1". All database methods catch every exception,
 * print it and fall back to false, null or the caller's default.
 */
package md.Application.Entity;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;
import Entity.ParamsForInsert;
import Entity.ParamsForQuery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import utils.User;

public class UserPermission implements Parcelable {

	/**
	 * Edit and ReadOnly hold flag strings; the checks below grant access only for "1", so any
	 * other value, including null, counts as denied.
	 */
	private String UserID, UserName, FormID, Edit, ReadOnly;
	
	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getFormID() {
		return FormID;
	}

	public void setFormID(String formID) {
		FormID = formID;
	}

	public String getEdit() {
		return Edit;
	}

	public void setEdit(String edit) {
		Edit = edit;
	}
	
	 @Override  
	  public int describeContents() {  
	    return 0;  
	  }
	
	 @Override  
	  public void writeToParcel(Parcel out, int arg0) {  
	    out.writeString(UserID);
	    out.writeString(UserName);
	    out.writeString(FormID);
	    out.writeString(Edit);
	    out.writeString(ReadOnly);
	  }  
	 
	  public static final Parcelable.Creator<UserPermission> CREATOR = new Creator<UserPermission>() {
	    // 反序列化Parcel为UserPermission对象
	    @Override
	    public UserPermission createFromParcel(Parcel in) {
	    	// Reads in the same order writeToParcel wrote: UserID, UserName, FormID, Edit,
	    	// ReadOnly.
	    	UserPermission info = new UserPermission();  
	      info.setUserID(in.readString());
	      info.setUserName(in.readString());
	      info.setFormID(in.readString());
	      info.setEdit(in.readString());
	      info.setReadOnly(in.readString());
	      return info;
	    }  
	  
	    @Override  
	    public UserPermission[] newArray(int size) {  
	      return new UserPermission[size];  
	    }  
	  };

	public String getReadOnly() {
		return ReadOnly;
	}

	public void setReadOnly(String readOnly) {
		ReadOnly = readOnly;
	}
	/**
	 * 实体类中所有的值写入ContentValue
	 * 
	 * @return
	 */
	public ContentValues ChangeToContentValue() {
		// Keys are the column names of UserPermisionValue; dataBaseInsert passes this map as the
		// row to insert.
		ContentValues values = new ContentValues();
		values.put("UserName", this.getUserName());
		values.put("FormID", this.getFormID());
		values.put("Edit", this.getEdit());
		values.put("UserID", this.getUserID());
		values.put("ReadOnly", this.getReadOnly());
		
		return values;
	}
	
	/**
	 * 插入数据库
	 * 
	 * @return
	 */
	public boolean dataBaseInsert(Context context) {
		// Stays false if building the insert or DataOperation.dataInsert throws, since the
		// exception is only printed.
		boolean result = false;
		try {
			ParamsForInsert insert = new ParamsForInsert();
			insert.setInsertTable("UserPermisionValue");
			insert.setInsertValues(this.ChangeToContentValue());
			insert.setNullColumnHack(null);
			result = DataOperation.dataInsert(insert, context);		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 数据库查询单列
	 * 
	 * @return
	 */
	public static UserPermission databBaseSelect(Context context, String formID) {
		// Null is returned both when no row matches and when the query throws, so callers cannot
		// tell the two apart.
		UserPermission permision = null;
		try {
			ParamsForQuery query = new ParamsForQuery();
			query.setTableName("UserPermisionValue");
			query.setSelection("FormID = ? AND UserID = ?");
			// Argument order matches the placeholders: formID for FormID, then the current user's
			// ID for UserID.
			query.setSelectionArgs(new String[]{formID, User.getUser(context).getUserID()});
			permision = (UserPermission)DataOperation.dataQuerySingle(query, context, UserPermission.class
					.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return permision;
	}
	
	/**
	 * 判断当前用户在数据库中是否有权限记录
	 * 
	 * @return
	 */
	public static boolean databBaseSelect(Context context) {
		boolean result = false;
		try {
			ParamsForQuery query = new ParamsForQuery();
			query.setTableName("UserPermisionValue");
			query.setSelection("UserID = ?");
			query.setSelectionArgs(new String[]{User.getUser(context).getUserID()});
			Cursor cursor = DataOperation.dataQuery(query, context);
			// True means at least one row exists for the current user, for any form.
			if (cursor != null && cursor.getCount() > 0) {
				result = true;
			}else {
				result = false;
			}
			// The cursor is closed whether or not rows were found, before the result is returned.
			if (cursor != null) {
				cursor.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * 数据库删除当前用户的所有权限
	 * 
	 * @return
	 */
	public static boolean dataBaseDeleteAll(Context context) {
		boolean result = false;
		try {
			// Only rows of the current user are removed; other users' permissions in the same
			// table stay.
			ParamsForDelete delete = new ParamsForDelete();
			delete.setDeleteTable("UserPermisionValue");
			delete.setWhereClause("UserID = ?");
			delete.setWhereArgs(new String[]{User.getUser(context).getUserID()});
			result = DataOperation.dataDelete(delete, context);		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 判断当前用户是否有修改权限
	 * @param context
	 * @return
	 */
	public static boolean isHasEditPermision(Context context,String strFormID) {
		boolean result = false;
		try {
			ParamsForQuery query = new ParamsForQuery();
			query.setTableName("UserPermisionValue");
			query.setSelection("FormID = ? AND UserID = ?");
			query.setSelectionArgs(new String[]{strFormID, User.getUser(context).getUserID()});
			UserPermission permission = (UserPermission)DataOperation.dataQuerySingle(query, context,
					UserPermission.class.getName());
			// "1".equals(...) cannot throw on a null Edit value, so a missing flag yields false;
			// no matching row also yields false.
			if (permission != null && "1".equals(permission.getEdit())) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 判断当前用户是否有读权限
	 * @param context
	 * @return
	 */
	public static boolean isHasReadPermision(Context context,String strFormID) {
		boolean result = false;
		try {
			ParamsForQuery query = new ParamsForQuery();
			query.setTableName("UserPermisionValue");
			query.setSelection("FormID = ? AND UserID = ?");
			query.setSelectionArgs(new String[]{strFormID, User.getUser(context).getUserID()});
			UserPermission permission = (UserPermission)DataOperation.dataQuerySingle(query, context,
					UserPermission.class.getName());
			// Same rule as the edit check, applied to ReadOnly: true only for "1".
			if (permission != null && "1".equals(permission.getReadOnly())) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 判断当前用户是否有修改权限，无记录时返回传入的默认值
	 * @param context
	 * @return
	 */
	public static boolean isHasEditPermision(Context context,String strFormID,boolean result) {
		// The result parameter doubles as the default: it is returned untouched when no row
		// matches or the query throws. E.g. default true with no row gives true; default true with
		// a row whose Edit is "0" gives false.
		try {
			ParamsForQuery query = new ParamsForQuery();
			query.setTableName("UserPermisionValue");
			query.setSelection("FormID = ? AND UserID = ?");
			query.setSelectionArgs(new String[]{strFormID, User.getUser(context).getUserID()});
			UserPermission permission = (UserPermission)DataOperation.dataQuerySingle(query, context,
					UserPermission.class.getName());
			if (permission != null) {
				if ("1".equals(permission.getEdit())) {
					result = true;
				}else {
					result = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 判断当前用户是否有读权限，无记录时返回传入的默认值
	 * @param context
	 * @return
	 */
	public static boolean isHasReadPermision(Context context,String strFormID,boolean result) {
		// Mirrors the three-argument edit check on ReadOnly: a found row decides, with "1" meaning
		// true, otherwise the passed result comes back unchanged.
		try {
			ParamsForQuery query = new ParamsForQuery();
			query.setTableName("UserPermisionValue");
			query.setSelection("FormID = ? AND UserID = ?");
			query.setSelectionArgs(new String[]{strFormID, User.getUser(context).getUserID()});
			UserPermission permission = (UserPermission)DataOperation.dataQuerySingle(query, context,
					UserPermission.class.getName());
			if (permission != null) {
				if ("1".equals(permission.getReadOnly())) {
					result = true;
				}else {
					result = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
}
