/*
 * Android service that turns start requests into broadcasts for other screens and uploads stored
 * sign-in and sign-out pictures. onStart reads the int "TaskCode" extra and does its work on a new
 * thread. For cart and bill tasks it broadcasts an action that matches the task, passing along the
 * "code" or "Result" value it was given. For SendSignPicture it runs threadContent, which loads
 * the SignPicture rows from the local database and passes each one to sendImage. sendImage uploads
 * the picture through the web service's setData call and deletes the row once the upload succeeds.
 */
package md.Service;

import DataHelper.DataOperation;

import Entity.ParamsForQuery;
import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import md.Application.TakePicture.util.PictureUtils;
import md.Application.signIn.entity.SignPicture;

import utils.Enterprise;
import utils.EnumForWebKey;

public class ServiceForUI extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("service is created");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("service is destroy");
	}
	
	/**
	 * Sends "android.intent.action.test" with flag 1 and the item code in "i"; stockCart sends
	 * flag 2 and calloutCart flag 3, so receivers tell the cart kind apart by "flag".
	 */
	private void shoopingCart(int code)
	{
		Intent intent=new Intent();
		intent.setAction("android.intent.action.test");
		intent.putExtra("flag", 1);
		intent.putExtra("i", code);
		sendBroadcast(intent);
	}
	
	private void stockCart(int code)
	{
		Intent intent=new Intent();
		intent.setAction("android.intent.action.test");
		intent.putExtra("flag", 2);
		intent.putExtra("i", code);
		sendBroadcast(intent);
	}
	
	private void calloutCart(int code)
	{
		Intent intent=new Intent();
		intent.setAction("android.intent.action.test");
		intent.putExtra("flag", 3);
		intent.putExtra("i", code);
		sendBroadcast(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Without extras there is no task code to dispatch, so the request is ignored.
		if (intent == null || intent.getExtras() == null)
			return;
		Bundle bundle = intent.getExtras();
		// A missing TaskCode defaults to ShoppingCartGoodsChange.
		int taskFlag = bundle.getInt("TaskCode", TaskCode.ShoppingCartGoodsChange);
		switch (taskFlag) {
		
		case TaskCode.CommodityToShoppingCart://将商品放入购物车
				// Both extras read as 0 when absent; any flag other than 1, 2 or 3 sends no
				// broadcast.
				final int code = bundle.getInt("code");		
			    final int flag = bundle.getInt("flag");
			    new Thread()									//在线程内创建移动数据的Intent
				{
					public void run() {
						if(flag == 2){
							stockCart(code);	//发广播
						}else if(flag == 1){
							shoopingCart(code);	//发广播
						}else if(flag == 3){
							calloutCart(code);	//发广播
						}
					}
				}.start();
			break;
		case TaskCode.ShoppingCartGoodsChange://将购物车内的商品发生发生变化或者空掉
			new Thread()									//在线程内创建移动数据的Intent
			{
				public void run() {
					Intent intent=new Intent();
					intent.setAction("android.intent.action.shoppingCart");
					sendBroadcast(intent);
				}
			}.start();
			break;
			
		case TaskCode.ShoppingCartAdapterChange://商品购物车的商品个数或价格发生变化修改购物车金额和数量
			// The result string is captured as a final local so the anonymous thread can forward
			// it unchanged under "result"; it is null if the caller sent none.
			final String shoppingCartResult= bundle.getString("Result");
			new Thread()									//在线程内创建移动数据的Intent
			{
				public void run() {
					Intent intent =new Intent();												//创建Intent对象
					intent.putExtra("result", shoppingCartResult);											
					intent.setAction("android.intent.action.shoppingCartAdapter");
					sendBroadcast(intent);
				}
			}.start();
			break;
			
			// The stock-cart update and shop-update results are forwarded in the same way and
			// differ only in the broadcast action.
			case TaskCode.StockCartUpdateGoodsChange:
				final String updateRes= bundle.getString("Result");
				new Thread()									//在线程内创建移动数据的Intent
				{
					public void run() {
						Intent intent =new Intent();												//创建Intent对象
						intent.putExtra("result", updateRes);											
						intent.setAction("android.intent.action.StockCartUpdateAdapter");
						sendBroadcast(intent);
					}
				}.start();
				break;
				case TaskCode.StockCartShopUpdateGoodsChange:
					final String updateShopRes= bundle.getString("Result");
					new Thread()									//在线程内创建移动数据的Intent
					{
						public void run() {
							Intent intent =new Intent();												//创建Intent对象
							intent.putExtra("result", updateShopRes);											
							intent.setAction("android.intent.action.StockCartShopUpdateAdapter");
							sendBroadcast(intent);
						}
					}.start();
					break;
			case TaskCode.StockCartGoodsChange:
				final String rest=bundle.getString("Result");
				new Thread()									//在线程内创建移动数据的Intent
			{
				public void run() {
					Intent intent =new Intent();												//创建Intent对象
					intent.putExtra("result", rest);											
					intent.setAction("android.intent.action.stockCartAdapter");
					sendBroadcast(intent);
				}
			}.start();
			break;
		case TaskCode.ReceiptBillItemChange:
			new Thread()									//在线程内创建移动数据的Intent
			{
				public void run() {
					Intent intent=new Intent();
					intent.setAction("android.intent.action.ReceiptBillItemChange");
					sendBroadcast(intent);
				}
			}.start();
			break;
		case TaskCode.SendSignPicture:
			new Thread()									//在线程内创建移动数据的Intent
			{
				public void run() {
					Enterprise enterprise = Enterprise.getEnterprise();
					// Uploads run only when an enterprise with a non-empty ID is set, because the
					// request and the parameter list both carry that ID.
					if (enterprise != null && !TextUtils.isEmpty(enterprise.getEnterpriseID())) {
						threadContent();
					}
				}
			}.start();
			break;
		default:
			break;
		}
	}

	/**
	 * Synchronized on the service, so two SendSignPicture requests upload one after the other.
	 * sendImage catches its own errors, so one failed picture does not stop the rest, and its row
	 * stays for a later pass.
	 */
	private synchronized void threadContent() {
		try {
			List<SignPicture> signPicture = getSignPicture();
			// getSignPicture returns null, not an empty list, when the table is empty or the query
			// fails, so both cases are checked.
			if(signPicture != null && signPicture.size() > 0) {
				for (SignPicture sign : signPicture) {
					sendImage(sign);
				}
			} else {
				System.out.println("无未提交图片");
			}
		} catch (Exception e) {
			System.out.println("后台传送签到图片出错");
			e.printStackTrace();
		}
	}

	private synchronized void sendImage(SignPicture signPicture) {
		try {
			List<ParamsForWebSoap> list = null;
			String methodName = null;
			// The sign type "In" selects the sign-in web method; every other value selects the
			// SignOut_Add key name.
			if(signPicture.getSignType().equals("In")) {
				methodName = "SignIn_PictureUpdate_Add";
				list = setParamForSignIn(signPicture);
			} else {
				methodName = EnumForWebKey.WebKeys.SignOut_Add.toString();
				list = setParamForSignIn(signPicture);
			}
			// The parameters are wrapped by setForSetData and sent with the enterprise ID; the
			// "setData" reply is parsed as an integer below.
			String resultString = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToSetDate(methodName, MakeConditions.setForSetData(list, null), Enterprise.getEnterprise().getEnterpriseID()), "setData");
			// Only a reply of 0 counts as success. A non-numeric reply throws and any other number
			// keeps the row, so the picture is retried on the next request. After a success, only
			// sign-out images are also removed from disk.
			if(Integer.parseInt(resultString) == 0) {
				signPicture.deleteFromDataBase(getApplicationContext());
				if(signPicture.getSignType().equals("Out")) {
					deleteImage(signPicture.getPicPath());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds three parameters in a fixed order: the Base64 image content, the enterprise ID, and
	 * the picture name as the URL field. "In" uses the SignIn names; every other type uses the
	 * SignOut names.
	 */
	private List<ParamsForWebSoap> setParamForSignIn(SignPicture signPicture) {
		List<ParamsForWebSoap> list = new ArrayList<ParamsForWebSoap>();
		if(signPicture.getSignType().equals("In")) {
			ParamsForWebSoap param = new ParamsForWebSoap();
			param.setName("SignInPicContent1");
			// Compression and encoding happen here, so an image failure ends building the list
			// before any request is sent.
			param.setValue(getImageBase64(signPicture.getPicPath()));
			list.add(param);

			param = new ParamsForWebSoap();
			param.setName("EnterpriseID");
			param.setValue(Enterprise.getEnterprise().getEnterpriseID());
			list.add(param);

			param = new ParamsForWebSoap();
			param.setName("SignInPicUrl1");
			param.setValue(signPicture.getPicName());
			list.add(param);
		} else {
			ParamsForWebSoap param = new ParamsForWebSoap();
			param.setName("SignOutPicContent1");
			param.setValue(getImageBase64(signPicture.getPicPath()));
			list.add(param);

			param = new ParamsForWebSoap();
			param.setName("EnterpriseID");
			param.setValue(Enterprise.getEnterprise().getEnterpriseID());
			list.add(param);

			param = new ParamsForWebSoap();
			param.setName("SignOutPicUrl1");
			param.setValue(signPicture.getPicName());
			list.add(param);
		}
		return list;
	}

	/**
	 * If compression fails, an exception is thrown so nothing is sent and the row stays for a retry.
	 */
	private String getImageBase64(String imagePath) {
		if(!PictureUtils.CompressImage(imagePath, getApplicationContext())) {
			throw new IllegalStateException("image compression failed: " + imagePath);
		}
		return PictureUtils.imgToBase64(imagePath);
	}

	/**
	 * Queries the whole "SignPicture" table through DataOperation and casts each result object to
	 * SignPicture.
	 */
	private List<SignPicture> getSignPicture() {
		List<SignPicture> signPictures = new ArrayList<SignPicture>();
		try {
			ParamsForQuery pfq = new ParamsForQuery();
			pfq.setTableName("SignPicture");
			List<Object> resultList = DataOperation.dataQuery(pfq,
					getApplicationContext(), SignPicture.class.getName());
			if (resultList == null || resultList.size() < 1) return null;
			for (Object o : resultList) {
				signPictures.add((SignPicture)o);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return signPictures;
	}

	/**
	 * Delete errors are ignored, so a failed file removal has no effect on the database row that
	 * was already deleted.
	 */
	private void deleteImage(String path) {
		try {
			PictureUtils.DeleteBitmap(path, getApplicationContext());
		} catch (Exception e) {
		}
	}

	/**
	 * Returns null, so clients can start this service but cannot bind to it.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
}
