/*
 * Shares a ShareData item to QQ, Weibo, WeChat chat or WeChat Moments through each platform's SDK.
 * Each public share method stores its context, data and key in fields, then starts a worker
 * thread. The worker downloads the image, compresses a supplied bitmap, or only reads the target
 * page's HTML title with Jsoup, and packs the result into a Bundle. It posts that Bundle to one of
 * three Handlers, whose handleMessage calls startShareToQQ, startShareToWeibo or
 * startShareToWechatOrMoments. Those methods read the same fields again, so a later share call
 * overwrites what a pending one will use.
 */
package com.ellalin.share.dao.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ellalin.share.bean.ShareContentType;
import com.ellalin.share.bean.ShareData;
import com.ellalin.share.bean.ShareImageFormPathOrUrl;
import com.ellalin.share.dao.Share;
import com.ellalin.share.test.ShareAPPType;
import com.ellalin.share.util.ShareUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jsoup.Jsoup;

/**
 * The three Handler fields are created when an instance is built, so they deliver to the Looper of
 * the constructing thread. That is where the SDK calls and toasts run, and that thread needs a
 * Looper.
 */
public class ShareImpl  implements Share {

	/**
	 * Read by every start method when the message arrives; QQ and Weibo cast it to Activity, so it
	 * must be one for those targets.
	 */
	private Context mContext;
	/**
	 * Overwritten by each public call and read later on the handler thread, so it holds the most
	 * recent call's data.
	 */
	private ShareData shareData;

	private String QQ_APP_ID;

	private String strWeibo_APP_KEY;

	private String strWechat_APP_ID;

	// 微信缩略图像素
	private int THUMB_SIZE = 120;

	/**
	 * 分享到QQ
	 * @param mContext
	 * @param shareData
	 * @throws Exception
	 */
	@Override
	public void shareToQQ(Context mContext,ShareData shareData,String QQ_APP_ID) throws Exception
	{
		// Only exceptions raised before the thread starts reach the caller, such as a null
		// shareData; later failures are only printed.
		try {
			this.mContext = mContext;
			this.shareData = shareData;
			this.QQ_APP_ID = QQ_APP_ID;
			// The page title is fetched off the calling thread, and QQhandler then runs
			// startShareToQQ with this fixed text as textObject.
			QQthread(shareData.getTargetUrl(),"分享");			
			
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	/**
	 * 分享到新浪微博
	 * @param mContext
	 * @param shareData
	 * @throws Exception
	 */
	@Override
	public void ShareToWeibo(Context mContext,ShareData shareData,String strWeibo_APP_KEY) throws Exception
	{
		try {
			this.mContext = mContext;
			this.shareData = shareData;
			this.strWeibo_APP_KEY = strWeibo_APP_KEY;
			// A NETWORKURL image is downloaded first; any other source skips the download and the
			// image is later read from getImagePath.
			if(shareData.getShareImageResource() == ShareImageFormPathOrUrl.NETWORKURL)
			{	
				// The title is taken from the target page after the download, and this fixed text
				// becomes the Weibo text body.
				thread(shareData.getImageUrl(), shareData.getTargetUrl(), ShareAPPType.WEIBO,"网络图片分享");
				
			}else
			{
				
				Textthread(shareData.getTargetUrl(), ShareAPPType.WEIBO,"本地图片分享");
				
			}
		} catch (Exception e) {
			
			throw e;
		}
	}


	/**
	 * 分享到微信好友
	 * @param mContext
	 * @param shareData
	 * @param strWechat_APP_ID
	 * @throws Exception
	 */
	@Override
    public void ShareToWechat(Context mContext,ShareData shareData,String strWechat_APP_ID) throws Exception
	{
		
		try {
			this.mContext = mContext;
			this.shareData = shareData;
			this.strWechat_APP_ID = strWechat_APP_ID;
			// For NETWORKURL, an empty or null image URL falls back to the in-memory bitmap from
			// getBitmap, which then travels as bytes just like a downloaded image.
			if(shareData.getShareImageResource() == ShareImageFormPathOrUrl.NETWORKURL)
			{	String url = shareData.getImageUrl();
			     if(url!=null && !"".equals(url))
			     {
			          thread(shareData.getImageUrl(), shareData.getTargetUrl(), ShareAPPType.WECAHT,shareData.getContentSummary());
			     }else
			     {
			    	 thread(shareData.getBitmap(), shareData.getTargetUrl(), ShareAPPType.WECAHT,shareData.getContentSummary(), shareData.getTitle());
			     }
			}else
			{
				 // Texthandler passes null image bytes; that is only reached for non-NETWORKURL
				 // sources, where the bytes are never read.
				 Textthread(shareData.getTargetUrl(), ShareAPPType.WECAHT,"本地图片分享");
			}
			
		} catch (Exception e) {
			
			throw e;
		}
		
	}
	/**
	 * 分享到朋友圈朋友
	 * @param mContext
	 * @param shareData
	 * @param strWechat_APP_ID
	 * @throws Exception
	 */
	@Override
	public void ShareToWechatMoments(Context mContext,ShareData shareData,String strWechat_APP_ID) throws Exception
	{
	
		try {
			this.mContext = mContext;
			this.shareData = shareData;
			this.strWechat_APP_ID = strWechat_APP_ID;
			if(shareData.getShareImageResource() == ShareImageFormPathOrUrl.NETWORKURL)
			{
				String url = shareData.getImageUrl();
			    if(url!=null && !"".equals(url))
			    {
			       thread(shareData.getImageUrl(), shareData.getTargetUrl(), ShareAPPType.WECAHTMOMENT,shareData.getContentSummary());
			    }else
			    {
			    	 thread(shareData.getBitmap(), shareData.getTargetUrl(), ShareAPPType.WECAHTMOMENT,shareData.getContentSummary(),shareData.getTitle());
			    }
			
			}else
			{
				Textthread(shareData.getTargetUrl(), ShareAPPType.WECAHTMOMENT,"本地图片分享");
			}
			
		} catch (Exception e) {
			
			throw e;
		}
	}
	
	
    /**
     * The page title fetch is network I/O, which is why it runs on a new thread; errors are
     * printed and no message is sent.
     */
    private void QQthread(final String  strTargetUrl,final String textObject){
		
		new Thread(new Runnable() {			
			@Override
			public void run() {
				
				try {
					QQtextObject(strTargetUrl, textObject);
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		}).start();
	}
	

    /**
     * Used when no image bytes are prepared; the handler reads the image from the file path
     * instead.
     */
    private void Textthread(final String  strTargetUrl,final ShareAPPType shareappType,final String textObject){
			
			new Thread(new Runnable() {			
				@Override
				public void run() {
					
					try {
						titleAndTextObject(strTargetUrl, shareappType, textObject);
					} catch (Exception e) {
						e.printStackTrace();
					}			
				}
			}).start();
		}
		
		/**
		 * Errors in the download or title fetch are printed only, so the share silently does not
		 * happen.
		 */
		private void thread(final String strImageUrl,final String strTargetUrl,final ShareAPPType shareappType,final String textObject){
			
			new Thread(new Runnable() {			
				@Override
				public void run() {
					
					try {
						BitMapPlus(strImageUrl, strTargetUrl, shareappType,textObject);
					} catch (Exception e) {
						e.printStackTrace();
					}			
				}
			}).start();
		}
		
		/**
		 * Overload for an already decoded bitmap: no download, and the title is the one from
		 * shareData, not from the page.
		 */
		private void thread(final Bitmap bitmap,final String strTargetUrl,final ShareAPPType shareappType,final String textObject,final String strTitle){
			
			new Thread(new Runnable() {			
				@Override
				public void run() {
					
					try {
						BitMapPlus(bitmap, strTargetUrl, shareappType,textObject,strTitle);
					} catch (Exception e) {
						e.printStackTrace();
					}			
				}
			}).start();
		}
	

	//分享到QQ
		private void startShareToQQ(String strTitle,String textObject) throws Exception
		{
			
			try {
			
				Bundle params  = new Bundle();
				// IMAGETEXT sends a link share with title, summary and target URL as req_type 1;
				// any other type sends req_type 5 with only the image.
				if(shareData.getShareContenType() == ShareContentType.IMAGETEXT)
				{
					params.putInt("req_type", 1);
					// The fixed textObject becomes the QQ title and the fetched page title becomes
					// the summary; the +"" turns a null into the text "null" instead of passing
					// null.
					params.putString("title", textObject+"");
					params.putString("summary", strTitle+"");
					params.putString("targetUrl", shareData.getTargetUrl()+"");
		
				}else
				{
					params.putInt("req_type", 5);
				}
				if(shareData.getShareImageResource().equals(ShareImageFormPathOrUrl.NETWORKURL))
				{
					if(shareData.getShareContenType() == ShareContentType.IMAGETEXT)
					{
						params.putString("imageUrl", shareData.getImageUrl()+"");
						
					}else
					{
						
						// For a pure image share from a URL no image key is set, so the share
						// still goes out after the toast.
						Toast.makeText(mContext, "不支持网络纯图片分享", Toast.LENGTH_SHORT).show();
					}
				}else
				{
					// Local images are passed by path under imageLocalUrl whatever the content
					// type.
					params.putString("imageLocalUrl", shareData.getImagePath());
				}
				params.putInt("cflag", 2);
				// 使用QQ SDK提供的接口完成分享逻辑
				final Tencent mTencent = Tencent.createInstance(QQ_APP_ID, mContext);
				// Throws ClassCastException if the context is not an Activity; QQhandler catches
				// and prints it.
				mTencent.shareToQQ((Activity) mContext, params, null);
				
			} catch (Exception e) {
				throw e;
			}
		
		}
	
	
	//shareappType 为微信或者朋友圈（不为微博）调用的
		private void startShareToWechatOrMoments(byte[] mBitmapByte,ShareAPPType shareappType,String strTitle,String textObject) throws Exception
		{
			
			Bitmap bitmap = null,thumbBmp =null;
			
			try {
				 // If WeChat is missing, a toast is shown and nothing is sent.
				 IWXAPI api = WXAPIFactory.createWXAPI(mContext, strWechat_APP_ID,false);
				if(!api.isWXAppInstalled()){
					Toast.makeText(mContext, "没有安装微信", Toast.LENGTH_LONG).show();
					return;
				}
				WXMediaMessage msg = null;	
				// IMAGETEXT sends a webpage pointing at the target URL; otherwise an image object
				// carries the picture itself.
				if(shareData.getShareContenType() == ShareContentType.IMAGETEXT)
				{
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = shareData.getTargetUrl();
					 msg = new WXMediaMessage(webpage);
					 
				}else
				{			
					WXImageObject wxImageObject = new WXImageObject();
					
					if(shareData.getShareImageResource() == ShareImageFormPathOrUrl.NETWORKURL)
					{
						// For network images the full downloaded bytes are the image data, while a
						// local file only sends its 120-pixel thumbnail.
						wxImageObject.imageData = mBitmapByte;
					}else
					{
						bitmap = BitmapFactory.decodeFile(shareData.getImagePath());
						// createScaledBitmap ignores aspect ratio, so an 800x600 photo becomes a
						// 120x120 square.
						thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);						
						wxImageObject.imageData = ShareUtil.bmpToByteArray(thumbBmp, true);		
					}			
					msg = new WXMediaMessage(wxImageObject);
				}
				
				// The thumbnail comes from the same bytes as the image for network sources; local
				// files are decoded again from the path here.
				if(shareData.getShareImageResource() == ShareImageFormPathOrUrl.NETWORKURL)
				{
					msg.thumbData = mBitmapByte;
					
				}else
				{
					bitmap = BitmapFactory.decodeFile(shareData.getImagePath());
					thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
					msg.thumbData = ShareUtil.bmpToByteArray(thumbBmp, true);	
				}
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction id is the current time in milliseconds as text, e.g.
				// "1700000000000".
				req.transaction = String.valueOf(System.currentTimeMillis());
				// Any type other than WECAHT goes to Moments, which receives only a title; chat
				// shares also carry textObject as the description.
				if(ShareAPPType.WECAHT.equals(shareappType)){
					
				     msg.title = strTitle;
				     msg.description = textObject;
				     req.message = msg;
				     req.scene = SendMessageToWX.Req.WXSceneSession;
				}else
				{
				      msg.title = strTitle;
				      req.message = msg;
				      req.scene = SendMessageToWX.Req.WXSceneTimeline;				
				}		
				api.sendReq(req);
				
			} catch (Exception e) {
			
				throw e;
				
			}finally{
				try {
					if(bitmap!=null)
					{
						bitmap.recycle();
					}
					
					if(thumbBmp!=null)
					{
						bitmap.recycle();
					}
					
				} catch (Exception e) 
				{
					throw new Exception(e.getMessage());
				}
			}
				
		}
	
	  //shareappType 为微博调用的
		private void startShareToWeibo(byte[] mBitmapByte,String strTitle,String textObject) throws Exception
		{
			
			Bitmap bitmap = null,thumbBmp=null;
			
			try {
				// Returns after a toast when the Weibo app is missing, before any request object
				// is built.
				if(!WeiboShareSDK.createWeiboAPI(mContext, strWeibo_APP_KEY).isWeiboAppInstalled()){
					Toast.makeText(mContext, "没安装新浪微博", Toast.LENGTH_LONG).show();
					return;
				}
				// 授权回调地址
				AuthInfo authInfo = new  AuthInfo(mContext, strWeibo_APP_KEY, "https://api.weibo.com/oauth2/default.html", "");
				@SuppressWarnings("unused")
				SsoHandler mSsoHandler = new SsoHandler((Activity) mContext, authInfo);

				IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext,strWeibo_APP_KEY);
				// 注册到新浪微博
				mWeiboShareAPI.registerApp();					
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
				TextObject textObjectBody = new TextObject();
				textObjectBody.text = textObject;
				weiboMessage.textObject = textObjectBody;
				// IMAGETEXT sends a webpage card whose thumbnail links to the target URL;
				// otherwise an image is sent and the URL is added to the text.
				if(shareData.getShareContenType() == ShareContentType.IMAGETEXT)
				{
					WebpageObject mediaObject = new WebpageObject();
					mediaObject.identify = Utility.generateGUID();
					mediaObject.title = strTitle;
					mediaObject.description = shareData.getContentSummary();
					
					// 设置缩略图
					if(shareData.getShareImageResource() == ShareImageFormPathOrUrl.NETWORKURL)
					{
						// Network bytes are decoded at full size with no scaling, unlike the
						// 120-pixel file path branch.
						thumbBmp = BitmapFactory.decodeByteArray(mBitmapByte, 0, mBitmapByte.length);
						
					}else
					{
						bitmap = BitmapFactory.decodeFile(shareData.getImagePath());
						thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
						
					}
					mediaObject.setThumbImage(thumbBmp);
					mediaObject.actionUrl = shareData.getTargetUrl();
					weiboMessage.mediaObject = mediaObject;
					
				}else
				{
					
					ImageObject imageObject = new ImageObject();
					
					if(shareData.getShareImageResource() == ShareImageFormPathOrUrl.NETWORKURL)
					{
						thumbBmp = BitmapFactory.decodeByteArray(mBitmapByte, 0, mBitmapByte.length);
						
					}else
					{
						bitmap = BitmapFactory.decodeFile(shareData.getImagePath());
						thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
						
					}
					imageObject.setImageObject(thumbBmp);
					
					// The URL is appended with no separator, e.g. "本地图片分享" followed directly by
					// the target URL.
					textObjectBody.text = textObjectBody.text + shareData.getTargetUrl();
					weiboMessage.mediaObject = imageObject;
					
				}
				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.multiMessage = weiboMessage;
				mWeiboShareAPI.sendRequest((Activity) mContext, request);				
				
			} catch (Exception e) {
				throw e;
			}finally
			{		
				try {
					
					if(bitmap!=null)
					{
						bitmap.recycle();
						
					}
					
					if(thumbBmp!=null)
					{
						thumbBmp.recycle();
						
					}
					
				} catch (Exception e) {
					throw new Exception(e.getMessage());
				}
				
				
			}
		}
	
	
	
	
	
	 /**
	  * Downloads the image, reads the page title, then hands compressed bytes to handler; the
	  * bitmap itself never leaves this thread.
	  */
	 private void BitMapPlus(String strImageUrl,String strTargetUrl,ShareAPPType shareappType,String textObject) throws Exception
	    {
	    	
	    	Bitmap bmp  = null;
	    	HttpURLConnection httpConn = null;
			
	 		 try {
	 			URL	     imgurl	  = new URL(strImageUrl);
	 	         httpConn =(HttpURLConnection)imgurl.openConnection();
	 	         // Any status other than 200 only prints a message, so no share follows.
	 	         if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK)
	 	         {
	 	        	 InputStream in = httpConn.getInputStream();
	 	        	 try {
	 	        		 bmp = BitmapFactory.decodeStream(in);
	 	        	 } finally {
	 	        		 in.close();
	 	        	 }
	 	        	 
	 	        	 // The text of the page's head title element; an empty string if the page has
	 	        	 // none.
	 	        	 String strTitle = Jsoup.connect(strTargetUrl).get().head().select("title").text();

					 Message msg = new Message();
					 Bundle data = new Bundle(); // 存放数据
					 // Compressing before the finally block runs matters, because finally recycles
					 // bmp.
					 data.putByteArray("byte",ShareUtil.bmpToByteArray(bmp, true));
					 data.putSerializable("wechatOrMoment", shareappType);
					 data.putString("title", strTitle);
					 data.putString("textObject", textObject);
					 msg.setData(data);
					   // 发送消息
					 handler.sendMessage(msg);
	             
	 	         }else
	 	         {
	 	        	 System.out.println("加载网络图片失败");	 				
	 	         }
	 		} catch (IOException e)
	 		{
	 			throw e;
	 		}finally
	 		{
	 			try {
	 				// Disconnect and recycle run on success and failure alike; a failure here is
	 				// rethrown as a plain Exception with the same message.
	 				if(httpConn != null)
	 				{
	 					httpConn.disconnect();
	 				}
	 				if(bmp!= null)
		 			{
			 			bmp.recycle();
			 			
			 		}
					
				} catch (Exception e) {
					throw new Exception(e.getMessage());
				}
	 			
	 	}				
	}
	 
	 /**
	  * Synchronous apart from the enclosing worker thread: it compresses the bitmap and posts it
	  * to handler along with the caller-supplied title.
	  */
	 private void BitMapPlus(final Bitmap bitmap,String strTargetUrl,ShareAPPType shareappType,String textObject,String strTitle) throws Exception
	    {
	    	
	    
	 		 try {
	 				Message msg = new Message();
					 Bundle data = new Bundle(); // 存放数据
					 data.putByteArray("byte",ShareUtil.bmpToByteArray(bitmap, true));
					 data.putSerializable("wechatOrMoment", shareappType);
					 data.putString("title", strTitle);
					 data.putString("textObject", textObject);
					 msg.setData(data);
					   // 发送消息
					 handler.sendMessage(msg); 	    	        
	 		} catch (Exception e)
	 		{
	 			throw e;
	 		}			
	}
	
	 /**
	     * QQ: 获取网页标题后交给QQhandler
	     */
		private void QQtextObject(String strTargetUrl,String textObject) {
			
			try {
				
				// Any failure, such as an unreachable page, is printed and no QQ share is posted.
				String strTitle = Jsoup.connect(strTargetUrl).get().head().select("title").text();

				Message msg = new Message();
				Bundle data = new Bundle(); // 存放数据

				data.putString("title", strTitle);
				data.putString("textObject", textObject);
				msg.setData(data);
			   // 发送消息
				QQhandler.sendMessage(msg); 				

			} catch (Exception e) {
				
				e.printStackTrace();
			}
		
		}
		
		
		 /**
	     * 获取网页标题后交给Texthandler
	     */
		private void titleAndTextObject(String strTargetUrl,ShareAPPType shareappType,String textObject) {
			
			try {
				
				// Same title lookup as for QQ, but the message also carries the target app so
				// Texthandler can pick Weibo or WeChat.
				String strTitle = Jsoup.connect(strTargetUrl).get().head().select("title").text();

				Message msg = new Message();
				Bundle data = new Bundle(); // 存放数据

				data.putString("title", strTitle);
				data.putString("textObject", textObject);
				data.putSerializable("wechatOrMoment", shareappType);
				msg.setData(data);
			   // 发送消息
				Texthandler.sendMessage(msg); 				

			} catch (Exception e) {
				
				e.printStackTrace();
			}
		
		}

	    /**
	     * Runs on the constructing thread's Looper; it receives the messages that carry image
	     * bytes and dispatches them by app type.
	     */
	    Handler handler = new Handler()
	    {
			@Override
	         public void handleMessage(Message msg)
	         {
	             try {
	            	
	            	 Bundle data = msg.getData();
					 String strTitle = data.getString("title");
					 String textObject = data.getString("textObject");
					 byte [] mBitmapByte = data.getByteArray("byte");
					 // The key is shared by all three message kinds; any value other than WEIBO,
					 // including a missing one, is treated as WeChat.
					 ShareAPPType shareappType = (ShareAPPType) data.getSerializable("wechatOrMoment");
					 
					 if(shareappType == ShareAPPType.WEIBO)
			         {
							startShareToWeibo(mBitmapByte, strTitle, textObject);
							
			         }else //微信或者朋友圈
			         {
							startShareToWechatOrMoments(mBitmapByte, shareappType, strTitle, textObject);
			         }			 	
						
				} catch (Exception e) {
					
					e.printStackTrace();
				}
	           
	         }
	     };

	     /**
	      * 不带网络图片的分享
	      */
	     Handler Texthandler = new Handler()
	     {
				// Always passes null bytes; this stays valid because only non-NETWORKURL shares
				// post here, and their branches decode the file path.
				@Override
		         public void handleMessage(Message msg)
		         {
		             try {
		              	Bundle data = msg.getData();
					    String strTitle = data.getString("title");
					    String textObject = data.getString("textObject");
					    ShareAPPType shareappType = (ShareAPPType) data.getSerializable("wechatOrMoment");
					    
					    if(shareappType == ShareAPPType.WEIBO)
				        {
								startShareToWeibo(null, strTitle, textObject);
								
				        }else
				        {
			                     startShareToWechatOrMoments(null, shareappType, strTitle, textObject);
				        }
						 	
					} catch (Exception e) {
						
						e.printStackTrace();
					}
		           
		         }
		     };

		     /**
		      * QQ
		      */
		     Handler QQhandler = new Handler()
		     {
					// Handles title-only messages from QQtextObject; the image details come from
					// the shareData field, not from the message.
					@Override
			         public void handleMessage(Message msg)
			         {
			             try {
			              	Bundle data = msg.getData();
						    String strTitle = data.getString("title");
						    String textObject = data.getString("textObject");
						    startShareToQQ(strTitle, textObject);
						 					    
				        }catch (Exception e) {
							 
							e.printStackTrace();
						}
			           
			         }
			     };	
		
}
