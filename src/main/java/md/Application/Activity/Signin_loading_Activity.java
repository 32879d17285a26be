/*
 * Runs the sign-in sequence on a background thread, using the user name, password and TEST_TAG
 * flag taken from the launching intent. It first fetches the enterprise record and caches it in
 * preferences and the database. It then refreshes the local web-app menu table, and finally asks
 * the service for the user by code and password. The user, permission (table2) and
 * system-parameter (table3) rows of that reply go back to the caller in a result bundle, along
 * with whether a log ID was returned. Any stage that fails finishes the activity with a negative
 * result code.
 */
package md.Application.Activity;

import Bussiness.DependentMethod;

import LanraVia.SystemFields;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import md.Application.Entity.SystemParametersValue;
import md.Application.Entity.UserPermission;
import md.Application.Entity.WebAppMenu;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.User;

public class Signin_loading_Activity extends MDkejiActivity {
	
	private String userName,password;
	
	/**
	 * When true, the enterprise lookup uses a constant ID instead of the one saved in the
	 * Enterprise_OutSide preferences.
	 */
	private boolean TEST_TAG;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the window background with a BitmapDrawable that has no bitmap, so it draws
		// nothing and only the layout shows.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		setContentView(R.layout.activity_signin_loading_);
		mContext=this;
		
		// getExtras() must not be null here: the caller has to put username, password and TEST_TAG
		// into the intent. A missing TEST_TAG reads as false.
		userName=getIntent().getExtras().getString("username");
		password=getIntent().getExtras().getString("password");
		
		TEST_TAG=getIntent().getExtras().getBoolean("TEST_TAG");
		
		this.loginWeb(userName, password);
	}
	
	
	/**
	 * The steps run in a fixed order because the user query needs the enterprise ID that the first
	 * steps store. Result codes are -3 when no enterprise could be resolved, and -4 when the menu
	 * step fails, no user comes back or anything throws. An empty user name gives -2; otherwise
	 * the result is RESULT_OK with the bundle.
	 */
	private void loginWeb(final String userName,final String password)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Both 1 (cached) and 2 (fresh) let sign-in continue; only 0 stops it here.
					if(getEnterpriseInfo()==0)
					{
						Intent intent=new Intent(Signin_loading_Activity.this,getIntent().getClass());
						setResult(-3,intent);
						finish();
						return;
					}
					
					// Results 1 and 2 both continue; 0 covers a null menu list, a failed table
					// delete or an exception.
					if(getWebPaaMenu()==0)
					{
						Intent intent=new Intent(Signin_loading_Activity.this,getIntent().getClass());
						setResult(-4,intent);
						finish();
						return;
					}
					
				    // Reloads the shared enterprise object before its ID and picture URL are read
				    // below.
				    Enterprise.refreshEnterprise();
				    
				    String returnResult=NetLayer.get_Service_ReturnStr(
						  					getWebDataMethods.addToList(EnumForWebKey.WebKeys.User_ByCodePassword_Select_V4.toString(),
						  													MakeConditions.toLogin(userName, password, mContext),
						  													Enterprise.getEnterprise().getEnterpriseID()),
						  													"getData");
				    
				     // The user row comes from table1 of the same reply that also carries the
				     // permission and parameter tables.
				     User user=(User) Json2String.getUserInformation(returnResult, User.class.getName(), "table1");
	
					 if (user!=null)
					 {
						
					    	List<SystemParametersValue> SysParamVals=getSysParamVals(returnResult);
					    	List<UserPermission> UserPermissions=getUserPermissions(returnResult);
					    	// A non-empty log ID in the reply is passed to the caller as IsSign.
					    	boolean IsSign=!TextUtils.isEmpty(Json2String.getLogID(returnResult))?true:false;
					    	
							if(user!=null&&user.getUserName()!=null&&(!user.getUserName().equals("")))
							{
								// The stored picture path is relative, so it is prefixed with the
								// enterprise picture URL, giving base URL followed by the relative
								// path.
								user.setPicUrl(Enterprise.getEnterprise().getPictureURL()+user.getPicUrl());
								user.setLoginTime(DependentMethod.getCurrentTime());
								user.dataBaseOperation(mContext);
								//只描述最近登陆人的userID
								user.saveUserIDBySP(mContext);
								User.setUser(null);
								
								Intent intent=new Intent(Signin_loading_Activity.this,getIntent().getClass());
								Bundle bundle=new Bundle();
								// Both helpers return either a new ArrayList or null, so this cast
								// holds; when the reply had no rows the extra is null.
								bundle.putParcelableArrayList("SysParams", (ArrayList<? extends Parcelable>) SysParamVals);
								bundle.putParcelableArrayList("UserPermissions", (ArrayList<? extends Parcelable>) UserPermissions);
								bundle.putBoolean("IsSign", IsSign);
								
								
								intent.putExtras(bundle);
								
								setResult(RESULT_OK,intent);
							}
							else {
								Intent intent=new Intent(Signin_loading_Activity.this,getIntent().getClass());
								setResult(-2,intent);
							}
							// finish() delivers whichever result was set above to the launching
							// activity.
							finish();
					 }
					 else {
						 Intent intent=new Intent(Signin_loading_Activity.this,getIntent().getClass());
						 setResult(-4,intent);
						 finish();
					}
					
				} catch (Exception e) {
					Intent intent=new Intent(Signin_loading_Activity.this,getIntent().getClass());
					setResult(-4,intent);
					finish();
				}
				
			}
		}).start();
		
		
		 
	}
	
	
	
	/**
	 * Reads table3 of the login reply; returns null rather than an empty list when there are no
	 * rows or parsing throws.
	 */
	private List<SystemParametersValue> getSysParamVals(String jsonResult)
	{
		List<SystemParametersValue> result = null;
		try 
		{
			List<Object>  sysParamVals =  Json2String.getGeneralItem(jsonResult,
					SystemParametersValue.class.getName(), false, "table3",mContext); 
			if(sysParamVals!=null&&sysParamVals.size()>0)
			{
				result = new ArrayList<SystemParametersValue>();
				// The cast through the raw List lets the Object list be iterated as parameter
				// values; an element of another type would throw ClassCastException, which the
				// catch below handles.
				for(SystemParametersValue sysParamVal : (List<SystemParametersValue>)(List)sysParamVals)
				{
					result.add(sysParamVal);
				}
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Same pattern as getSysParamVals but for table2; null is returned for no rows or an
	 * exception.
	 */
	private List<UserPermission> getUserPermissions(String jsonResult)
	{
		List<UserPermission> result = null;
		try 
		{
			List<Object>  userPermissions =  Json2String.getGeneralItem(jsonResult,
					   UserPermission.class.getName(), false, "table2",mContext); 
			
			if(userPermissions!=null&&userPermissions.size()>0)
			{
				result = new ArrayList<UserPermission>();
				UserPermission userPermission;
				for(int i=0;i<userPermissions.size();i++)
				{
					userPermission=(UserPermission)userPermissions.get(i);
					result.add(userPermission);
				}
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}
	
	
	//获取企业信息
	 private int getEnterpriseInfo() 
	 {
		  // Returns 0 when there is no usable data, 1 when cached data is used or the database
		  // save failed, and 2 when fresh data was saved. After an exception the cached
		  // enterprise is used if its DataServicePath is set, otherwise 0 is returned.
		  int enterpriseInfoResult=1;
		  try {
			   
			   List<ParamsForWebSoap> conditions=setParamForEnterprise();
			   
			   String result=NetLayer.get_EnterpriseService(
					   getWebDataMethods.addToList(EnumForWebKey.WebKeys.Enterprise_ByEnterpriseID_Select_V2.toString(),
					   MakeConditions.setForSetData(conditions, null), SystemFields.DATABASE_Enterprise), "selectData");
			   
			   // A reply of "1" means no new record, so the enterprise already held in memory is
			   // checked instead.
			   if(result.equals("1"))
			   {
				  //读取已存在的企业信息
				  Enterprise enterprise=Enterprise.getEnterprise();
				  // A DataServicePath that is null, the text "NULL" or empty counts as no usable
				  // cached enterprise.
				  if(enterprise.getDataServicePath()!=null&&(!enterprise.getDataServicePath().equals("NULL"))&&(!enterprise.getDataServicePath().equals("")))
				  {
					 //使用读取的已存在企业信息 
				  }
				  else {
					//未读取到存在的企业信息
					enterpriseInfoResult=0;
				} 
			   }
			   else 
			   {
				   Object o=Json2String.getGeneralItemSignle(result, Enterprise.class.getName(), "table1");
				   // A parsed row without an EnterpriseID is treated as no data.
				   if(o!=null&&((Enterprise)o).getEnterpriseID()!=null)
				   {
					   Enterprise enterprise=(Enterprise)o;
					   // The key fields arrive Base64 encoded and are decoded before anything is
					   // saved.
					   enterprise=decodePayKey(enterprise);
					   //存储企业信息
				       saveEnterprise(enterprise);
				       //数据库操作
					   boolean enterpriseOperResult=enterprise.dataBaseOperation(Signin_loading_Activity.this);
					   if(enterpriseOperResult)
					   {
						   Enterprise.refreshEnterprise();
						   enterpriseInfoResult=2;
					   }
					   else 
					   {
						  // When the database write fails, the preferences written by
						  // saveEnterprise are cleared. The result still stays 1, so sign-in goes
						  // on with the cached enterprise.
						  this.cleanEnterprise();
						  enterpriseInfoResult=1;
					   }
				   }
				   else {
					   enterpriseInfoResult=0;
				   }
				    
			   }
			   
		} catch (Exception e) 
		  {
			e.printStackTrace();
			// After an exception the outcome depends only on whether the in-memory enterprise has
			// a usable DataServicePath.
			Enterprise enterprise=Enterprise.getEnterprise();
			if(enterprise.getDataServicePath()==null||enterprise.getDataServicePath().equals("NULL")||enterprise.getDataServicePath().equals(""))
			{
				enterpriseInfoResult=0;
			}
		   }
		   
		   return enterpriseInfoResult;
	 }
	 
	 /**
	  * Decodes both key fields from Base64 into UTF-8 text in place and returns the same object.
	  * Only UnsupportedEncodingException is caught here; an IllegalArgumentException from bad
	  * Base64 reaches the catch in getEnterpriseInfo.
	  */
	 private Enterprise decodePayKey(Enterprise enterprise)
	 {
		 try {
			 byte[] b_aliPayPrivateKey=android.util.Base64.decode(enterprise.getAliPayPrivateKey(), android.util.Base64.DEFAULT);
			 String s_aliPayPrivateKey=new String(b_aliPayPrivateKey,"UTF-8");
			 enterprise.setAliPayPrivateKey(s_aliPayPrivateKey);
			 String s_aliPayPublicKey=enterprise.getAliPayPublicKey();
			 byte[] b_aliPayPublicKey=android.util.Base64.decode(s_aliPayPublicKey,android.util.Base64.DEFAULT);
			 s_aliPayPublicKey=new String(b_aliPayPublicKey,"UTF-8");
			 enterprise.setAliPayPublicKey(s_aliPayPublicKey);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return enterprise;
	 }
	 
	 private void cleanEnterprise()
	 {
		   // Enterprise_Inside is separate from Enterprise_OutSide, which supplies the ID to
		   // query; only the former is cleared.
		   SharedPreferences sp=getSharedPreferences("Enterprise_Inside", Activity.MODE_PRIVATE);
		   Editor editor=sp.edit();
		   editor.clear();
		   // commit() writes synchronously and reports success, and this code runs on the worker
		   // thread.
		   editor.commit();
	 }
	 
	 /**
	  * Builds the single EnterpriseID condition for the enterprise query; the value is null when
	  * getEnterpriseBySP finds nothing stored.
	  */
	 private List<ParamsForWebSoap> setParamForEnterprise()
	 {
		 List<ParamsForWebSoap> result=new ArrayList<ParamsForWebSoap>();
		 ParamsForWebSoap param1=new ParamsForWebSoap();
		 param1.setName("EnterpriseID");
		 if(TEST_TAG)
		 {
			 param1.setValue("888888");
		 }
		 else
			 param1.setValue(this.getEnterpriseBySP());
		 
		 result.add(param1);
		 return result;
	 }
	 
	 //存储企业信息
     private void saveEnterprise(Enterprise enterprise)
     {
		     SharedPreferences sp=getSharedPreferences("Enterprise_Inside", Activity.MODE_PRIVATE);
			 Editor editor=sp.edit();
			 editor.putString("EnterpriseName", enterprise.getEnterpriseName());
			 editor.putString("EnterpriseID", enterprise.getEnterpriseID());
			 editor.commit();
	} 
     
     /**
      * Returns the stored ID only when both ID and name are non-empty. For example, a stored ID
      * with an empty name gives null.
      */
     private String getEnterpriseBySP()
     {
    	 SharedPreferences sp=getSharedPreferences("Enterprise_OutSide", Activity.MODE_PRIVATE);
    	 String C_EnterpriseID=sp.getString("EnterpriseID", "");
    	 String C_EnterpriseName=sp.getString("EnterpriseName", "");
    	 if(C_EnterpriseID.equals("")||C_EnterpriseName.equals(""))
    		 return null;
    	 else return C_EnterpriseID;
     }
	 
	 
	 //获取WebAppMenu信息
	 private int getWebPaaMenu() 
	 {
		   // Starts at 0, so a null list from the parser leaves the result as failure.
		   int getWebPaaMenuResult=0;
		   try {
			   String result=NetLayer.get_EnterpriseService(
					   getWebDataMethods.addToList(EnumForWebKey.WebKeys.WebAppMenuConfig_Select_V2.toString(),
					   MakeConditions.setForSetData(initParams(), null), 
					   Enterprise.getEnterprise(mContext).getEnterpriseID()), "selectData");
		   
			   List<Object> WebAppMenuList=
					   Json2String.getGeneralItem(result,WebAppMenu.class.getName(), false, "table2",mContext);
			   if(WebAppMenuList!=null)
			   {
				   if(WebAppMenuList!=null&&WebAppMenuList.size()>0)
				   {
					   // Old menu rows are deleted before the new ones are inserted, so the table
					   // mirrors the server list; the insert results are not checked.
					   if(WebAppMenu.dataBaseDeleteAll(mContext))
					   {
						   WebAppMenu webAppMenu;
						   for(int i=0;i<WebAppMenuList.size();i++)
						   {
							   webAppMenu=(WebAppMenu)WebAppMenuList.get(i);
							   webAppMenu.dataBaseInsert(mContext);
						   }
						   getWebPaaMenuResult=1;
					   }
					   else {
						   getWebPaaMenuResult=0;
					   }
				   }
				   else {
					// An empty server list still clears the local table and returns 2.
					if(WebAppMenu.dataBaseDeleteAll(mContext))
					   getWebPaaMenuResult=2;
					else getWebPaaMenuResult=0;
				 }
			   }
		} catch (Exception e) 
		  {
			e.printStackTrace();
			getWebPaaMenuResult=0;
		   }
		   
		   return getWebPaaMenuResult;
	 }
	 
	 /**
	  * Two conditions are built: a fixed FunctionType and the current EnterpriseID. After an
	  * exception the list may hold fewer entries.
	  */
	 private List<ParamsForWebSoap> initParams()
	 {
		 List<ParamsForWebSoap> result=null;
		 try {
			 result=new ArrayList<ParamsForWebSoap>();
			 ParamsForWebSoap param1=new ParamsForWebSoap();
			 param1.setName("FunctionType");
			 param1.setValue("DXY_Extend");
			 result.add(param1);
			 
			 param1=new ParamsForWebSoap();
			 param1.setName("EnterpriseID");
			 param1.setValue(Enterprise.getEnterprise(mContext).getEnterpriseID());
			 result.add(param1);
		} catch (Exception e) 
		  {
			e.printStackTrace();
		   }
		return result;
	 }

}
