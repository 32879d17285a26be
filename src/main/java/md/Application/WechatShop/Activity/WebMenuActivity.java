/*
 * Shows a menu item's web page in a WebView and lets the page use native features. onCreate reads
 * the page URL and a status from the launching intent and builds the views. initWebView then
 * stores enterprise and user JSON in the "Enperise_data" preferences, registers the JavaScript
 * bridge under the name MDWeb, and loads the URL. Bridge calls post their work to
 * javascriptHandler, so page requests touch views, preferences and activities on the thread that
 * owns that handler. onStart reloads the page when a push notification click arrives, and sheet
 * printing goes through a reusable popup whose printer test reports back through onActivityResult.
 */
package md.Application.WechatShop.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import md.Application.Entity.WebAppMenu;
import md.Application.Print.Activity.PrinterTestConnectActivity;
import md.Application.Print.Entity.PrinterSetEntity;
import md.Application.Print.pop.ReceiptsPrintPop;
import md.Application.Print.utils.PrintConstants;
import md.Application.Print.utils.PrintDataUtil;
import md.Application.R;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDPushBaseActivity;

import org.json.JSONObject;

import utils.Enterprise;
import utils.Json2String;
import utils.SystemValueUtil;
import utils.Toastor;
import utils.User;
import utils.UserStore;

public class WebMenuActivity extends MDPushBaseActivity implements View.OnClickListener {
	private ImageButton img_btn_back;
	private WebView webView;
	private TextView web_title;
	/**
	 * Request code that links the connection test started by intoPrintTest to its result in
	 * onActivityResult.
	 */
	private final int TEST_REQUESTCODE = 1;
	private NoTouchRelativeLayout relative_progress;
	private ReceiptsPrintPop salePrintPop;
	private User appUser = null;
	/**
	 * Page to show, and also the reference host for isSameHost, which decides which links stay
	 * inside the WebView.
	 */
	private String NetUrl = "";//url
	/**
	 * Sent to the page as SheetStatus by getJson. It comes from the "Status" extra (default 1) and
	 * is set to 3 or 4 by a notification click.
	 */
	private int status = 1; // 状态信息
	/**
	 * Created while the activity is constructed on the main thread, so every posted Runnable runs
	 * on the main thread.
	 */
	private Handler javascriptHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_menu);
		appUser = User.getUser(this);
		//获取传递参数
		Parcelable p = getIntent().getExtras().getParcelable("MenuItem");
		if (p != null) {
			WebAppMenu msg = (WebAppMenu) p;
			NetUrl = msg.getMenuWebUrl();
		}
		status = getIntent().getExtras().getInt("Status",1);
		initView();
		// With no URL the WebView stays invisible and nothing loads; setup failures are only
		// printed and the activity stays open.
		if (NetUrl != null && !"".equals(NetUrl)) {
			try {
				initWebView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onStart() {
		// 检测当前Activity的通知点击，有则重新加载网页
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if (click != null) {
			// A non-null click result carries custom content that is parsed as a JSON object with
			// an integer SheetType.
			String customeConent = click.getCustomContent();
			if (customeConent != ""){
				try {
					JSONObject jsData = new JSONObject(customeConent);

					// 获取单据状态信息
					if( jsData.getInt("SheetType") == 2 ){
						status = 4;
					}else{
						status = 3;
					}


					//更新NetUrl
					WebAppMenu msg = SystemValueUtil.getWebShopOrderMsg(WebMenuActivity.this);
					if (msg != null) {
						NetUrl = msg.getMenuWebUrl();
					}

					// 重新加载网页
					initWebView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onStart();
	}

	private void initView() {
		try {
			img_btn_back = (ImageButton) findViewById(R.id.img_btn_back);
			img_btn_back.setOnClickListener(this);
			web_title = (TextView) findViewById(R.id.web_title);
			relative_progress = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
			webView = (WebView) findViewById(R.id.webView);
			// Kept hidden until onPageFinished, so only the loading bar shows while a page loads.
			webView.setVisibility(View.INVISIBLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Switches the WebView to software rendering on API 11 and later, where
				// setLayerType exists.
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		} catch (Exception e) {
			// A missing view or a wrong view type lands here; the error message is shown and later
			// fields may stay null.
			new AlertDialog.Builder(this).setTitle("错误提示:").setMessage(e.getMessage()).setNeutralButton("Close", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {}
			}).show();
		}
	}

	/*
	 * 设置WebView属性
	 */
	private void initWebView() throws Exception {
		try {
			// Both saves are posted, so they run after initWebView returns. A later getEnpInfo
			// call from the page is queued behind them on the same handler.
			saveEnpInfo("enpKey", getJson(), "");
			saveEnpInfo("userInfo", getUserInfo(), "");
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setBuiltInZoomControls(false);
			// Ignores the cache, so each load fetches the page again.
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			//添加H5页面中js使用Android本地接口，MDWeb可自定义
			webView.addJavascriptInterface(new JsInterface(this), "MDWeb");
			if (webView.canGoBack()) {
			}
			webView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Links to another host open through ACTION_VIEW outside the app. Same-host
					// links load here, with the loading bar shown until onPageFinished.
					if (!isSameHost(url)) {
						// 外部页面使用系统浏览器打开
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Returning true in both branches tells the WebView this method has
						// handled the URL itself.
						return true;
					}
					relative_progress.setVisibility(View.VISIBLE);
					webView.setVisibility(View.INVISIBLE);
					view.loadUrl(url);
					return true;
				}

				public void onPageFinished(WebView view, String url) {
					// Runs after every finished load, including after goBack, and swaps the
					// loading bar back for the page.
					relative_progress.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					super.onPageFinished(view, url);
				}
			});
			//设置进度条，默认不需要
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
				}
			});
			webView.loadUrl(NetUrl);
		} catch (Exception e) {
			// Rethrows with only the message, so the caller sees a plain Exception without the
			// original type or stack.
			throw new Exception(e.getMessage());
		}
	}
	//判断是否与菜单页面同一站点
	private boolean isSameHost(String url) {
		if (url == null || NetUrl == null) {
			return false;
		}
		return TextUtils.equals(Uri.parse(NetUrl).getHost(), Uri.parse(url).getHost());
	}
	//隐藏标题栏
	public void hideTitle(final String methodName){
		// Calls the page's global function named methodName with no arguments, queued on the main
		// thread.
		javascriptHandler.post(
				new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:"+methodName+"()");
			}
		});
		
	}
	//标题
	public void receiveTitle(final String titleName){
		javascriptHandler.post(
				new Runnable() {
			@Override
			public void run() {
				web_title.setText(titleName);
			}
		});
	}
	//保存信息
	public void saveEnpInfo(final String name,final String jsonString,final String methodName){
		// Stores jsonString under name with a synchronous commit. Afterwards the page function
		// methodName is called, unless methodName is null or empty.
		javascriptHandler.post(
				new Runnable() {
			@Override
			public void run() {
				SharedPreferences enpSP = getSharedPreferences("Enperise_data", MODE_PRIVATE);
				SharedPreferences.Editor enpEd = enpSP.edit();
				enpEd.putString(name, jsonString);
				enpEd.commit();
				if(null != methodName && !"".equals(methodName)){
					webView.loadUrl("javascript:"+methodName+"()");
				}
			}
		});
	}
	
	/**
	 * 获取企业对应信息
	 * @return
	 */
	private String getJson() {
		Enterprise enterprise = Enterprise.getEnterprise();
		String enterpriseID = enterprise.getEnterpriseID();
		String enterpriseName = enterprise.getEnterpriseName();
		String itemsPictureURL = enterprise.getItemsPictureURL();
		String pictureURL = enterprise.getPictureURL();
		String dataServicePath = enterprise.getDataServicePath();
		String currentShopID = appUser.getBaseID();
		StringBuffer sb = new StringBuffer();
		// Both account blocks repeat the same five enterprise values, and LoginType is fixed at
		// '0'. SheetStatus reflects the current status; for example, status 4 gives 'SheetStatus':
		// '4'.
		sb.append("{").append("'TestAccount': {")
						.append("'EnterpriseID': '" + enterpriseID + "',").append("'EnterpriseName': '" + enterpriseName + "',")
						.append("'DataServicePath': '" + dataServicePath + "',").append("'PictureURL': '" + pictureURL + "',")
						.append("'ItemsPictureURL': '" + itemsPictureURL + "'").append("}") // TestAccount
				.append(", 'EnterpriseAccount': {")
						.append("'EnterpriseID': '" + enterpriseID + "',").append("'EnterpriseName': '" + enterpriseName + "',")
						.append("'DataServicePath': '" + dataServicePath + "',").append("'PictureURL': '" + pictureURL + "',")
						.append("'ItemsPictureURL': '" + itemsPictureURL + "'").append("}") // EnterpriseAccount
				.append(", 'LoginType': '0'")
				.append(", 'CurrentShopID': '" + currentShopID + "'")
				.append(", 'SheetStatus': '" + status + "'" )
				.append("}");
		return Json2String.escape(sb.toString());
	}
	
	/**
	 * 获取用户信息
	 * @return
	 */
	private String getUserInfo(){
		String UserID = appUser.getUserID();
		String UserCode = appUser.getUserCode();
		String UserName = appUser.getUserName();
		String GroupUserName = appUser.getGroupUserName();
		String PicUrl = appUser.getPicUrl();
		
		String ReferencePicUrl = UserStore.ReferencePicUrl;
		String ReferenceID = UserStore.ReferenceID;
		String ReferenceName = UserStore.ReferenceName;
		String ReferenceCode = UserStore.ReferenceCode;
		
		StringBuffer sb = new StringBuffer();
		// AllCount is fixed at '1'. The user fields come from appUser, and the reference fields
		// come from static UserStore values.
		sb.append("{")
		 	.append("'AllCount': '1',")
			.append("'UserID': '" + UserID + "',")
		 	.append("'UserCode': '" + UserCode + "',")
		 	.append("'UserName': '" + UserName + "',")
		 	.append("'GroupUserName': '" + GroupUserName + "',")
		 	.append("'PicUrl': '" + PicUrl + "',")
		 	.append("'ReferencePicUrl': '" + ReferencePicUrl + "',")
		 	.append("'ReferenceID': '" + ReferenceID + "',")
		 	.append("'ReferenceName': '" + ReferenceName + "',")
		 	.append("'ReferenceCode': '" + ReferenceCode + "'")
		 .append("}");
		return Json2String.escape(sb.toString());
		
	}
	
	private class JsInterface{
		private Context mContext;
		public JsInterface(Context mContext){
			this.mContext = mContext;
			
		}
		//修改标题栏
		@JavascriptInterface
		public void hideTitle(final String methodName){
			javascriptHandler.post(
					new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:"+methodName+"()");
				}
			});
			
		}
		//传递标题
		@JavascriptInterface
		public void receiveTitle(final String titleName){
			javascriptHandler.post(
					new Runnable() {
				@Override
				public void run() {
					web_title.setText(titleName);
				}
			});
			
		}
		@JavascriptInterface
		public void showInfoFromJs(String name) {
		}
		//关闭窗口
		@JavascriptInterface
		public void closeWindow(final String value){
			javascriptHandler.post(
					new Runnable() {
						@Override
						public void run() {
							// The result reaches the previous activity under "key" only if that
							// activity started this one with startActivityForResult.
							Intent intent = new Intent(mContext, getIntent().getClass());
							intent.putExtra("key",value);
							setResult(RESULT_OK, intent);
							finish();
						}
					});
		}
		// 订单发货
		@JavascriptInterface
		public void DeliveryGoods(final  String SheetID){
			javascriptHandler.post(
					new Runnable() {
						@Override
						public void run() {
							// Opens the order delivery screen for the sheet, passing SheetID as a
							// string extra.
							Intent intent = new Intent(JsInterface.this.mContext, WeChatShopOrderActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("SheetID", SheetID);
							intent.putExtras(bundle); // 单据ID
							startActivity(intent);
						}
					});
		}

		// 发货单打印
		@JavascriptInterface
		public void PrintSheet(final String SheetID) {
			javascriptHandler.post(
					new Runnable() {
						@Override
						public void run() {
							try{
								// Any failure while preparing the print is printed and reported
								// with a short toast.
								printSheet(SheetID);
							}catch (Exception e){
								e.printStackTrace();
								Toastor.showShort(JsInterface.this.mContext, "打印失败");
							}
						}
					});
		}
		//打开新窗口
		@JavascriptInterface
		public void openWindow(){
			javascriptHandler.post(
					new Runnable() {
						@Override
						public void run() {
							// Starts a new instance with this one's extras, so it opens the same
							// menu item and status, sliding in from the right.
							Intent intent = new Intent(WebMenuActivity.this, WebMenuActivity.class);
							intent.putExtras(getIntent()); // the new window's menu item
							startActivity(intent);
							overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
						}
					});
			
		}
		
		@JavascriptInterface
		public void getEnpInfo(final String name,final String methodName){
			javascriptHandler.post(
					new Runnable() {
						@Override
						public void run() {
							SharedPreferences enpSP = getSharedPreferences("Enperise_data", MODE_PRIVATE);
							// Reads a value saved by saveEnpInfo, such as "enpKey" or "userInfo".
							// A missing key yields "", and the value is placed inside double
							// quotes in the callback call.
							String result = enpSP.getString(name, "");
							webView.loadUrl("javascript:"+methodName+"(\""+result+"\")");
						}
					});
			
		}
		
		@JavascriptInterface
		public void getBtnColor(final String methodName){
			javascriptHandler.post(
					new Runnable() {
						@Override
						public void run() {
							// Always passes the fixed color #ff7924 to the page callback.
							webView.loadUrl("javascript:"+methodName+"(\"#ff7924\")");
						}
					});
		}
	}

	/**
	 * 打印发货单
	 * @param SheetID
	 */
	private void printSheet(final String SheetID)throws Exception{
		// When isPrintSheet reports false for "ExPosSheet", only a toast is shown.
		if (PrintDataUtil.getInstance().isPrintSheet(WebMenuActivity.this, "ExPosSheet")) {
			// The popup is created once and reused, and each call replaces its print type and
			// listeners.
			if (salePrintPop == null) {
				salePrintPop = new ReceiptsPrintPop(WebMenuActivity.this);
			}
			salePrintPop.setPrintType("ExPosSheet");
			salePrintPop.setPrinterTestBtnClickListener(new ReceiptsPrintPop.OnPrinterTestBtnClickListener() {
				@Override
				public void OnPrinterTestBtnClick(PrinterSetEntity item) {
					// 连接测试
					intoPrintTest(item);
				}
			});

			salePrintPop.setPrintResultListener(new ReceiptsPrintPop.OnPrintResultListener() {
				@Override
				public void ReceiptsPrintResult(int result) {
					// 处理打印结果
					sheetPrintResultHandle(result, "ExPosSheet");
				}

				@Override
				public void OnPrintCancel() {
					// 取消打印
					if (salePrintPop != null) {
						salePrintPop.dismiss();
					}
				}
			});
			salePrintPop.printSheet(SheetID);//打发货单
			// Anchored to the back button's window and shown at the bottom of the screen.
			salePrintPop.showAtLocation(img_btn_back, Gravity.BOTTOM, 0, 0);
		}else{
			Toastor.showShort(WebMenuActivity.this, "发货单打印未开启");
		}
	}

	/**
	 * 打印结果处理
	 * @param result
	 */
	private void sheetPrintResultHandle(int result, String PrintType) {
		// Success closes the popup. Network and print errors leave it open with a toast, and other
		// codes are ignored.
		switch (result) {
			case PrintConstants.ErrCode.PRINT_SUCCESS:
				// 打印成功，关闭打印Pop
				salePrintPop.dismiss();
				break;
			case PrintConstants.ErrCode.Net_ERROR:
				// 打印失败，提示用户
				Toastor.showShort(mContext, R.string.Net_Fail);
				break;
			case PrintConstants.ErrCode.PRINT_ERROR:
				// 打印异常，提示用户
				Toastor.showShort(mContext, "打印异常");
				break;
			default:
				break;
		}
	}

	/**
	 * 跳转到连接测试
	 * @param printerEntity
	 */
	private void intoPrintTest(PrinterSetEntity printerEntity) {
		Intent intent = new Intent(this, PrinterTestConnectActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Item", printerEntity);
		intent.putExtras(bundle);
		intent.putExtra("From", "PrinterTest");
		// CLEAR_TOP removes any activities above an existing test screen instead of stacking a new
		// one on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//跳转到测试连接界面
		startActivityForResult(intent, TEST_REQUESTCODE);
	}

	/**
	 * 测试连接成功后，恢复“打印和测试”按钮
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful test re-enables the popup's print and test buttons; a cancelled test
		// leaves them as they were.
		if (resultCode == RESULT_OK && requestCode == TEST_REQUESTCODE) {
			if (salePrintPop != null) {
				salePrintPop.togglePrintAndTestBtn(true);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//按返回键时返回上一级页面，不退出整个WebView
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back steps through the page history with the loading bar shown. On the first page it
			// finishes the activity and still passes the key to super.
			if (webView.canGoBack()) {
				relative_progress.setVisibility(View.VISIBLE);
				webView.setVisibility(View.INVISIBLE);
				webView.goBack();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.img_btn_back) {
			// Same behaviour as the back key: step back in the page history, or close the activity
			// when there is no history left.
			if (webView.canGoBack()) {
				relative_progress.setVisibility(View.VISIBLE);
				webView.setVisibility(View.INVISIBLE);
				webView.goBack();
			} else {
				finish();
			}
		}
	}
}
