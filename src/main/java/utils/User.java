/*
 * Holds the logged-in user's profile and maps it to a local SQLite table named User, keeping one
 * cached instance in a static field. The getUser overloads that take no argument or only a Context
 * fill that cache on first use. They ensure the table exists, read the saved user ID from shared
 * preferences and load the matching row. clearLoginUser empties both the cache and the saved ID.
 * dataBaseOperation and databaseUpdate write an instance back through ChangeToContentValue, and
 * the Parcelable members carry instances between components. saveUserIDBySP must have stored an ID
 * before the cached loaders can find a row.
 */
package utils;

import DataHelper.DataOperation;

import LanraVia.DataStLayer;

import Entity.ParamsForInsert;
import Entity.ParamsForQuery;
import Entity.ParamsForUpdate;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.lang.reflect.Field;

public class User implements Parcelable{

	private String UserID;
	private String UserCode;
	private String UserName;
	private String BaseID;
	private String BaseName;
	/**
	 * Cache shared by the cached getUser loaders, setUser and clearLoginUser; once it is non-null
	 * those loaders return it without touching the database.
	 */
	private static User user;
	private String Sex;
	private String QQ;
	private String WeChat;
	private String PassWord;
	private String GroupUserName;
	private String PicUrl;
	private String LoginTime;
	private String BaseAddress;//订货店地址
	
	public String getLoginTime() {
		return LoginTime;
	}



	public void setLoginTime(String loginTime) {
		LoginTime = loginTime;
	}



	public String getGroupUserName() {
		return GroupUserName;
	}



	public void setGroupUserName(String groupUserName) {
		GroupUserName = groupUserName;
	}


	public String getPicUrl() {
		return PicUrl;
	}



	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}



	/**
	 * Lazily loads the cached user. A null result (no saved ID, no matching row, or an exception)
	 * leaves the cache null, so the next call tries again.
	 */
	public static User getUser(Context context)
	{
		if(user==null)
		{
			try
			{
				DataStLayer dsl=DataStLayer.getInstance(context);
				// Same table definition as in getUser() and dataBaseOperation; the three
				// statements must stay identical or one path could create the table with different
				// columns.
				dsl.execSQL("CREATE TABLE IF NOT EXISTS User ( [_id]  [varchar] (50) ,  [EntID]  [varchar] (50) , 	[UserID] [nvarchar] (50)  , 	[UserName] [nvarchar] (50)  , 	[UserCode] [nvarchar] (50)  , 	[BaseID] [nvarchar] (50)  , 	[LoginTime] [nvarchar] (50)  , 	[BaseName] [nvarchar] (500)  , 	[BaseAddress] [nvarchar] (2000)  , 	[GroupUserName] [nvarchar] (50)  , 	[PicUrl] [nvarchar] (50)  , 	[Sex] [nvarchar] (50)  , 	[QQ] [nvarchar] (50)  , 	[WeChat] [nvarchar] (50)  , 	[PassWord] [nvarchar] (50)  )");
			
				// Yields an empty string when nothing was saved or after clearLoginUser.
				String UserID=getUserIDBySP(context);

				ParamsForQuery paramsForQuery = new ParamsForQuery();
				paramsForQuery.setTableName("User");
				paramsForQuery.setSelection("UserID = ?");
				paramsForQuery.setSelectionArgs(new String[]{UserID});
				user=(User) DataOperation.dataQuerySingle(paramsForQuery, context, User.class.getName());
				
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return user;
	}
	
	/**
	 * Finds a user by name or code, ignoring case by lowercasing both the argument and the
	 * columns, and only among rows of the current enterprise ID. Returns null when nothing matches
	 * or anything throws, including a null argument failing at toLowerCase.
	 */
	public static User getUser(String UserName_Code,Context context) {
		User resultEntity = null;
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM User WHERE (LOWER(UserName) = ? OR LOWER(UserCode) = ?) AND EntID = ? COLLATE NOCASE";
			String u = UserName_Code.toLowerCase();
			String[] selectionArgs = { u, u, Enterprise.getCurrentEntID() };
			SQLiteDatabase db = DataOperation.getReadableDatabase(context);
			cursor = db.rawQuery(sql, selectionArgs);
			// Only the first row is read, even when several rows match.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();
				resultEntity = User.getUser(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor on both the success path and the exception
			// path.
			if (cursor != null) {
				cursor.close();
			}
		}

		return resultEntity;
	}
	/**
	 * Builds a User by reflection, reading each declared field from the cursor column of the same
	 * name, so column names must match field names exactly. The cursor must already sit on a row.
	 * Static fields such as user and CREATOR are also visited, but their types match no branch, so
	 * they are skipped.
	 */
	public static User getUser(Cursor cursor)
	{
		User resultEntity = null;
		try {
			resultEntity = new User();
			Field[] fields = resultEntity.getClass().getDeclaredFields();
			for (int i = 0, len = fields.length; i < len; i++) {
				Field field = fields[i];
				field.setAccessible(true); // 设置些属性是可以访问的
				try {
					String type = field.getType().toString();// 得到此属性的类型
					if (type.endsWith("String")) {
						// A column absent from the cursor makes getColumnIndex return -1 and the
						// read throw; the inner catch then stores a single space in the field.
						field.set(resultEntity, cursor.getString(cursor.getColumnIndex(field.getName())));
					} else if (type.endsWith("boolean")) {
						try {
							int storedValue = cursor.getInt(cursor.getColumnIndex(field.getName()));
							if (storedValue == 0) {
								field.set(resultEntity, true);
							} else {
								field.set(resultEntity, false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (type.endsWith("int")) {
						field.set(resultEntity, cursor.getInt(cursor.getColumnIndex(field.getName())));
					} 
				} catch (Exception e) {
					field.set(resultEntity, " ");
				}
			}
		} catch (Exception e) {
			// Any failure that escapes the per-field handling discards the partial object and
			// returns null.
			resultEntity=null;
			e.printStackTrace();
		}

		return resultEntity;
	}
	

	/**
	 * Same lazy load as getUser(Context), but the context comes from ContextUtil.getInstance(),
	 * for callers with no Context at hand.
	 */
	public static User getUser()
	{
		if(user==null)
		{
			try
			{
				ContextUtil cu = ContextUtil.getInstance();
				DataStLayer dsl=DataStLayer.getInstance(cu);
				dsl.execSQL("CREATE TABLE IF NOT EXISTS User ( [_id]  [varchar] (50) ,  [EntID]  [varchar] (50) , 	[UserID] [nvarchar] (50)  , 	[UserName] [nvarchar] (50)  , 	[UserCode] [nvarchar] (50)  , 	[BaseID] [nvarchar] (50)  , 	[LoginTime] [nvarchar] (50)  , 	[BaseName] [nvarchar] (500)  , 	[BaseAddress] [nvarchar] (2000)  , 	[GroupUserName] [nvarchar] (50)  , 	[PicUrl] [nvarchar] (50)  , 	[Sex] [nvarchar] (50)  , 	[QQ] [nvarchar] (50)  , 	[WeChat] [nvarchar] (50)  , 	[PassWord] [nvarchar] (50)  )");
			
				String UserID=getUserIDBySP(cu);

				ParamsForQuery paramsForQuery = new ParamsForQuery();
				paramsForQuery.setTableName("User");
				paramsForQuery.setSelection("UserID = ?");
				paramsForQuery.setSelectionArgs(new String[]{UserID});

				user=(User) DataOperation.dataQuerySingle(paramsForQuery, cu, User.class.getName());
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return user;
	}
	
	
	/**
	 * Builds the column values for both insert and update; EntID and _id are never written here.
	 * The three Base fields are added only when non-empty, so an update keeps their stored values
	 * instead of blanking them, while an insert leaves those columns null.
	 */
	public ContentValues ChangeToContentValue()
		{
			ContentValues contentValues=new ContentValues();
			contentValues.put("UserID", getUserID());
			contentValues.put("UserCode", getUserCode());
			contentValues.put("UserName", getUserName());
			contentValues.put("Sex",getSex());
			contentValues.put("QQ",getQQ());
			contentValues.put("WeChat",getWeChat());
			contentValues.put("PassWord",getPassWord());
			contentValues.put("GroupUserName", getGroupUserName());
			contentValues.put("PicUrl", getPicUrl());
			contentValues.put("LoginTime", getLoginTime());
			if(getBaseID()!=null&&!getBaseID().equals(""))
				contentValues.put("BaseID", getBaseID());					
			if(getBaseName()!=null&&!getBaseName().equals(""))
				contentValues.put("BaseName",getBaseName());
			if(getBaseAddress()!=null&&!getBaseAddress().equals(""))
				contentValues.put("BaseAddress", getBaseAddress());
			return contentValues;
		}
	
	/**
	 * Upserts this user by UserID: it ensures the table exists, then updates the existing row or
	 * inserts a new one. Returns false if anything throws, and the static cache is left unchanged.
	 */
	public boolean dataBaseOperation(Context mContext)
	{
		boolean result = true;
		try
		{
			DataStLayer dsl=DataStLayer.getInstance(mContext);
			dsl.execSQL("CREATE TABLE IF NOT EXISTS User ( [_id]  [varchar] (50) ,  [EntID]  [varchar] (50) , 	[UserID] [nvarchar] (50)  , 	[UserName] [nvarchar] (50)  , 	[UserCode] [nvarchar] (50)  , 	[BaseID] [nvarchar] (50)  , 	[LoginTime] [nvarchar] (50)  , 	[BaseName] [nvarchar] (500)  , 	[BaseAddress] [nvarchar] (2000)  , 	[GroupUserName] [nvarchar] (50)  , 	[PicUrl] [nvarchar] (50)  , 	[Sex] [nvarchar] (50)  , 	[QQ] [nvarchar] (50)  , 	[WeChat] [nvarchar] (50)  , 	[PassWord] [nvarchar] (50)  )");
			
			ParamsForQuery paramsForQuery = new ParamsForQuery();
			paramsForQuery.setTableName("User");
			paramsForQuery.setSelection("UserID = ?");
			paramsForQuery.setSelectionArgs(new String[]{getUserID()});
			
			// This local variable shadows the static cache; the lookup only decides between update
			// and insert.
			User user = (User) DataOperation.dataQuerySingle(paramsForQuery, mContext, User.class.getName());
			if(user != null)
			{
				ParamsForUpdate paramsForUpdate = new ParamsForUpdate();
				paramsForUpdate.setUpdateTable("User");
				paramsForUpdate.setUpdateValues(ChangeToContentValue());
				paramsForUpdate.setWhereClause("UserID = ?");
				paramsForUpdate.setWhereArgs(new String[]{getUserID()});
				DataOperation.dataUpdate(paramsForUpdate, mContext);
			}else{
				ParamsForInsert paramsForInsert = new ParamsForInsert();
				paramsForInsert.setInsertTable("User");
				paramsForInsert.setInsertValues(ChangeToContentValue());
				paramsForInsert.setNullColumnHack(null);
				DataOperation.dataInsert(paramsForInsert, mContext);
			}
			
		}catch(Exception E)
		{
			result = false;
		}
		return result;
	} 
	
	/**
	 * Update only, with no table creation and no insert, so a user with no stored row is not
	 * added.
	 */
	public boolean databaseUpdate(Context mContext){

		boolean result = true;
		try {

			ParamsForUpdate paramsForUpdate = new ParamsForUpdate();
			paramsForUpdate.setUpdateTable("User");
			paramsForUpdate.setUpdateValues(ChangeToContentValue());
			paramsForUpdate.setWhereClause("UserID = ?");
			paramsForUpdate.setWhereArgs(new String[]{getUserID()});
			DataOperation.dataUpdate(paramsForUpdate, mContext);
		} catch (Exception E) {
			result = false;
		}
		return result;
	}
	
	/**
	 * commit writes synchronously, so a getUser call made right after sees the new ID. Failures
	 * are rethrown rather than reported as false.
	 */
	public boolean saveUserIDBySP(Context context) throws Exception
	{
		try
		{
			SharedPreferences sp = context.getSharedPreferences("UserID_Saver", Activity.MODE_PRIVATE);
			Editor ed = sp.edit();
			ed.putString("UserID", this.getUserID());
			ed.commit();
			return true;
		}catch(Exception E)
		{
			throw E;
		}
	}
	
	private static String getUserIDBySP(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("UserID_Saver", Activity.MODE_PRIVATE);
		return sp.getString("UserID", "");
	}




	public String getUserID() {
		return UserID;
	}
	
	public String getUserCode() {
		return UserCode;
	}
	
	public void setUserCode(String userCode) {
		UserCode = userCode;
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



	public String getBaseID() {
		return BaseID;
	}



	public void setBaseID(String baseID) {
		BaseID = baseID;
	}




	public String getBaseName() {
		return BaseName;
	}



	public void setBaseName(String baseName) {
		BaseName = baseName;
	}



	public static final Creator<User> CREATOR = new Creator<User>() {

		@Override
		public User createFromParcel(Parcel source) {

			User user = new User(source);
			return user;
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
	};



	public User()
	{

	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing one order without
	 * the other shifts every later value.
	 */
	public User(Parcel parcel)
	{
		UserID=parcel.readString();
		UserCode=parcel.readString();
		UserName=parcel.readString();
		BaseID=parcel.readString();
		BaseName=parcel.readString();
		BaseAddress=parcel.readString();
		Sex=parcel.readString();
		QQ=parcel.readString();
		WeChat=parcel.readString();
		PassWord=parcel.readString();
		GroupUserName=parcel.readString();
		PicUrl=parcel.readString();
		LoginTime=parcel.readString();
	}
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		
		parcel.writeString(UserID);
		parcel.writeString(UserCode);
		parcel.writeString(UserName);
		parcel.writeString(BaseID);
		parcel.writeString(BaseName);
		parcel.writeString(BaseAddress);
		parcel.writeString(Sex);
		parcel.writeString(QQ);
		parcel.writeString(WeChat);
		parcel.writeString(PassWord);
		parcel.writeString(GroupUserName);
		parcel.writeString(PicUrl);
		parcel.writeString(LoginTime);
	}



	public String getSex() {
		return Sex;
	}



	public void setSex(String sex) {
		Sex = sex;
	}



	public String getQQ() {
		return QQ;
	}



	public void setQQ(String qQ) {
		QQ = qQ;
	}



	public String getWeChat() {
		return WeChat;
	}



	public void setWeChat(String weChat) {
		WeChat = weChat;
	}



	public String getPassWord() {
		return PassWord;
	}



	public void setPassWord(String passWord) {
		PassWord = passWord;
	}



	@Override
	public int describeContents() {
		return 0;
	}



	public static void setUser(User user) {
		User.user = user;
	}



	/**
	 * Clears both the cache and the saved ID, so the next cached load queries with an empty ID
	 * instead of reusing the old user.
	 */
	public static void clearLoginUser(Context context) {
		User.user=null;
		SharedPreferences sp = context.getSharedPreferences("UserID_Saver", Activity.MODE_PRIVATE);
		Editor ed = sp.edit();
		ed.putString("UserID", "");
		ed.commit();
	}



	public String getBaseAddress() {
		return BaseAddress;
	}



	public void setBaseAddress(String baseAddress) {
		BaseAddress = baseAddress;
	}
	/*   
	 *   判断用户是否是现在登陆的同一个
	 */      
	public boolean isSameUser(String uid){
		
		// Returns false when this instance has no ID, even if uid is also empty.
		return !TextUtils.isEmpty(this.UserID)&&this.UserID.equals(uid);
		
	}
	/*   
	 *  判断是否是管理员用户
	 */     
	public boolean isAdmin(){
		
		// Admin status is decided solely by the user ID being the string "1".
		return !TextUtils.isEmpty(this.UserID)&&"1".equals(this.UserID);
		
	}

}
