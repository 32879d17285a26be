/*
 * Runs a step-by-step check of a receipt printer and shows a pass or fail icon for each step.
 * Start test first opens the device through PrintManager and then asks for its status. Only when
 * every status flag is good does it load the receipt template and the print parameters on worker
 * threads and print a sample receipt. The worker threads report back through numbered Handler
 * messages, and the UI reacts to each one. The shared flag isNormal collects every failure, and
 * the back button hands it to the calling screen as the isSuccess result.
 */
package md.Application.Print.Activity;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.print.printer.entity.DeviceErr;
import com.ellalin.print.printer.entity.PrintDeviceParams;
import com.ellalin.print.printer.entity.PrintDeviceStatus;
import com.ellalin.print.printer.listener.OnDevicePrintListener;
import com.ellalin.print.printer.listener.PrintDeviceStatusCallBackListener;
import com.ellalin.print.printer.service.PrintDevice;
import com.ellalin.print.printer.service.PrintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import md.Application.Print.Entity.PrintDataEntity;
import md.Application.Print.Entity.PrintEntity;
import md.Application.Print.Entity.PrinterSetEntity;
import md.Application.Print.utils.PrintDataUtil;
import md.Application.Print.utils.ReceiptPrintByJiaBoSDK;
import md.Application.R;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.Toastor;
import utils.User;

/**
 * <p>
 * 打印机测试界面
 * </p>
 */
public class PrinterTestConnectActivity extends MDkejiActivity implements View.OnClickListener {
	//检测状态
	private TextView tv_result;
	
	/**
	 * Each step icon is shown or hidden as a group, and its background switches between
	 * print_select_selected (pass) and print_select_failed (fail).
	 */
	private ImageView img_net;//网络
	private ImageView img_ip_port;//IP
	private ImageView img_connect;//连接
	private ImageView img_cut_paper;//纸盖
	private ImageView img_out_paper;//出纸情况
	private ImageView img_enough_paper;//纸张是否足够
	private ImageView img_print_model;//打印模版
	private ImageView img_print_sheet;//打印票据
	
	
	/**
	 * Progress overlay for the template and printing phase; loadingBar plays the same role for the
	 * connection test and the help lookup.
	 */
	private RelativeLayout layout_pgBar;
	
	private Button btn_start_test;//开始测试按钮
	
	private ImageButton im_back_printer_test;//返回
	private TextView tv_print_answer;//打印解答
	private NoTouchRelativeLayout loadingBar;

	
	
	
	/**
	 * Built once in onCreate from the PrinterSetEntity passed in as "Item", then reused for every
	 * openDevice call, both in the test and in the print step.
	 */
	private PrintDeviceParams testDeviceItem=null;//需要测试的设备
	/**
	 * Raised on each openFailure and set back to 0 on each openSucc; the restart toast needs more
	 * than maxFailedTimes, so it first shows on the sixth failure in a row (6 > 5).
	 */
	private int failedTimes = 0;//打印机连续失败次数,或IP、端口错误 
	private final int maxFailedTimes=5;//打印机最大尝试次数
	private String From="";
	/**
	 * Starts true, is set back to true on each successful open, and any failed step sets it false;
	 * the back button returns it as isSuccess.
	 */
	private boolean isNormal = true;
	/**
	 * Selects which of the two connection-failure messages is shown.
	 */
	private boolean isOtherDevConnect = false;//是否被其他设备占用
	/**
	 * Set when Start test is pressed; if it is still false on back, the result is forced to
	 * failure.
	 */
	private boolean hasTest = false;//是否测试过
	
	/**
	 * Template type sent to the template fetch; handler case 3 uses the same literal to look up
	 * the print count.
	 */
	private final String Type="ExPosSheet";//打印票据类型
	/**
	 * Kept for the life of the activity, so later tests reuse the fetched template and skip the
	 * network.
	 */
	private List<PrintEntity> printEntitys;
	private List<PrintDataEntity> printDatas;
	/**
	 * Created lazily and shared by the status test and the receipt print; closed in onDestroy if
	 * the device is open.
	 */
	private PrintManager printManager = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_printer_test_connect);
		mContext  = PrinterTestConnectActivity.this;
		// appUser supplies the BaseID parameter in setParamForSheet.
		appUser = User.getUser(mContext);
		PrinterSetEntity item = (PrinterSetEntity) getIntent().getSerializableExtra("Item");//传入的打印机对象
		testDeviceItem=PrintDataUtil.getInstance().buildDeviceParams(item);//生成测试对象
		// Only the values PrinterAdd, PrinterUpdate and PrinterTest make the back button set a
		// result for the caller.
		From = getIntent().getStringExtra("From");//标记从哪儿过来的
		initView();
	}


	/**
	 * 初始化控件
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		//检测结果
		tv_result  = (TextView) findViewById(R.id.tv_result);
		
		img_net = (ImageView) findViewById(R.id.img_net);
		img_ip_port = (ImageView) findViewById(R.id.img_ip_port);
		img_connect = (ImageView) findViewById(R.id.img_connect);
		img_cut_paper = (ImageView) findViewById(R.id.img_cut_paper);
		img_out_paper = (ImageView) findViewById(R.id.img_out_paper);
		img_enough_paper = (ImageView) findViewById(R.id.img_enough_paper);
		layout_pgBar = (RelativeLayout) findViewById(R.id.layout_pgBar);
		img_print_model = (ImageView) findViewById(R.id.img_print_model);
		img_print_sheet  = (ImageView) findViewById(R.id.img_print_sheet);
		hideAllStatus();
		// Returning true consumes every touch on the overlay, so taps on it do nothing while
		// printing is in progress.
		layout_pgBar.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		layout_pgBar.setVisibility(View.GONE);
		//按钮
		btn_start_test  = (Button) findViewById(R.id.btn_start_test);
		im_back_printer_test = (ImageButton) findViewById(R.id.im_back_printer_test);
		im_back_printer_test.setOnClickListener(this);
		btn_start_test.setOnClickListener(this);
		
		tv_print_answer = (TextView) findViewById(R.id.tv_print_answer);
		tv_print_answer.setOnClickListener(this);
		
		loadingBar=(NoTouchRelativeLayout) findViewById(R.id.loading_bar);
		loadingBar.setVisibility(View.GONE);
	}


	/*******隐藏状态
	 *
	 */
	private void hideAllStatus(){
		// Called when the view is set up and at the start of each test, so results from an earlier
		// run do not stay on screen.
		img_net.setVisibility(View.INVISIBLE);
		img_ip_port.setVisibility(View.INVISIBLE);
		img_connect.setVisibility(View.INVISIBLE);
		img_cut_paper.setVisibility(View.INVISIBLE);
		img_out_paper.setVisibility(View.INVISIBLE);
		img_enough_paper.setVisibility(View.INVISIBLE);
		img_print_model.setVisibility(View.INVISIBLE);
		img_print_sheet.setVisibility(View.INVISIBLE);
	}
	private void showAllStatus(){
		img_net.setVisibility(View.VISIBLE);
		img_ip_port.setVisibility(View.VISIBLE);
		img_connect.setVisibility(View.VISIBLE);
		img_cut_paper.setVisibility(View.VISIBLE);
		img_out_paper.setVisibility(View.VISIBLE);
		img_enough_paper.setVisibility(View.VISIBLE);
		img_print_model.setVisibility(View.VISIBLE);
		img_print_sheet.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 恢复状态
	 */
	private void resetView(){
		// Failure baseline: every icon becomes visible, and only the network icon can show a pass,
		// based on a fresh connectivity check.
		showAllStatus();
		//检测网络状况
		if (isNetworkConnected()){
			img_net.setBackgroundResource(R.drawable.print_select_selected);
		}else{
			img_net.setBackgroundResource(R.drawable.print_select_failed);
		}
		img_connect.setBackgroundResource(R.drawable.print_select_failed);
		img_cut_paper.setBackgroundResource(R.drawable.print_select_failed); 
		img_ip_port.setBackgroundResource(R.drawable.print_select_failed);
		img_enough_paper.setBackgroundResource(R.drawable.print_select_failed);
		img_out_paper.setBackgroundResource(R.drawable.print_select_failed);
		img_print_model.setBackgroundResource(R.drawable.print_select_failed);
		img_print_sheet.setBackgroundResource(R.drawable.print_select_failed);
	}
	
	/**
	 * 检查网络是否连接上
	 * @return
	 */
	private boolean isNetworkConnected() {
        // With no active network, getActiveNetworkInfo gives null, and this method then returns
        // false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);//获得网络连接服务  
        NetworkInfo ni = cm.getActiveNetworkInfo(); 
        if (ni != null) {
        	return ni.isConnected();
        }
        return false;
	}
	
	/**
	 * 更新UI状态
	 * @param status
	 */
	private void upDateStatusView(PrintDeviceStatus status){
		// Only lowers isNormal; it was set back to true in openSucc just before the status
		// request, so a run ends normal only if every flag passes.
		showAllStatus();
		//状态：在线
		if(status.Online){
			// Online passes the connect step; CoverOpen, PaperOut and PaperNearEnd each fail their
			// own step.
			img_connect.setBackgroundResource(R.drawable.print_select_selected);
		}else{
			isNormal = false;
			img_connect.setBackgroundResource(R.drawable.print_select_failed);
		}
		//纸盖
		if(status.CoverOpen){
			isNormal = false;
			img_cut_paper.setBackgroundResource(R.drawable.print_select_failed);
		}else{
			img_cut_paper.setBackgroundResource(R.drawable.print_select_selected);
		}
		//面纸检测
		if(status.PaperOut){
			// With no paper, the paper-enough step fails too; PaperNearEnd is only checked when
			// paper is present.
			isNormal = false;
			img_out_paper.setBackgroundResource(R.drawable.print_select_failed);
			img_enough_paper.setBackgroundResource(R.drawable.print_select_failed);
		}else{
			img_out_paper.setBackgroundResource(R.drawable.print_select_selected);
			if(status.PaperNearEnd){
				isNormal = false;
				img_enough_paper.setBackgroundResource(R.drawable.print_select_failed);
			}else{
				img_enough_paper.setBackgroundResource(R.drawable.print_select_selected);
			}
		}
		if(!isNormal){
			tv_result.setText("您的打印机存在异常,详情见上面检测结果！！");
			
		}else{
			tv_result.setText("恭喜您！打印机状态正常！！");
			// The sample receipt prints only after a fully normal status, which starts the
			// template, data and print chain.
			try {
				printSheet();//打印票据
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Hides the connection spinner here; the print phase uses layout_pgBar instead.
		loadingBar.setVisibility(View.GONE);
	}
	
	
	/**
	 * 打印票据 
	 * @throws Exception
	 */
	private void printSheet()throws Exception{
		try {
			// Stays visible until a print success, a print failure or a template or data failure
			// message hides it.
			layout_pgBar.setVisibility(View.VISIBLE);
			getReceiptPrintModel();//获取打印模版
		} 
		catch (Exception e) {
			// Only the message of the caught exception is kept; the stack trace is dropped.
			throw new Exception(e.getMessage());
		}
	}
	/**********************************************************模版打印************************************************************
	 * 获取打印小票模板
	 */
	private void getReceiptPrintModel() {
		//优先考虑使用缓存中的模版
		if(printEntitys!= null && printEntitys.size()>=1){
			// A cached, non-empty template skips the network and goes straight to handler message
			// 0.
			handler.sendEmptyMessage(0);
		}else{
			//开线程异步加载
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try{
						// Runs on a worker thread because it is a network call; the result is
						// stored in the shared field that the cache check reads.
						printEntitys = PrintDataUtil.getInstance().getReceiptPrintModel(Type,1);//联网获取模版
						// Three outcomes: a non-empty list sends 0, null sends 1 (fetch failed),
						// and an empty list sends 2 (no template set up).
						if(printEntitys != null && printEntitys.size() > 0){
							handler.sendEmptyMessage(0);
						}else if(printEntitys == null){
							handler.sendEmptyMessage(1);//获取数据失败
						}else{
							handler.sendEmptyMessage(2);//尚未设置模版
						}
					}catch(Exception e){
						handler.sendEmptyMessage(1);//获取数据失败
						e.printStackTrace();
					}
				}
			}).start();
		}
			
	}
	/**********************************************************模版打印END************************************************************/

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the printer connection when the screen goes away, so it is not held open after
		// the activity is gone.
		if(printManager!=null && printManager.isDeviceOpen()){
			printManager.closeDevice();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_back_printer_test:
			// Only these callers get a result; from any other caller the screen just closes.
			if("PrinterAdd".equals(From) || "PrinterUpdate".equals(From) || "PrinterTest".equals(From)){
				Intent intent = new Intent(this,getIntent().getClass());
				if(!hasTest){
					// Backing out without running a test reports failure.
					isNormal = false;
				}
				intent.putExtra("isSuccess", isNormal);
				setResult(RESULT_OK, intent);
			}
			finishMD();
			break;
		//开始测试
		case R.id.btn_start_test:	
			try{
				//如果printManager存在，并且已打开，则先关闭
				if(printManager==null){
					printManager=new PrintManager();
				}
				if(printManager.isDeviceOpen()){
					printManager.closeDevice();
				}
				loadingBar.setVisibility(View.VISIBLE);
				tv_result.setText("测试中，请稍后...");
				hideAllStatus();
				//判断网络连接开始测试
				try {
					// Set before the network check, so a run that fails on the network still
					// counts as tested (with isNormal false).
					hasTest = true;
					if (isNetworkConnected()){
						// openDevice reports back through its callbacks, so the network icon is
						// set right after the call starts, before any result arrives.
						startTest();
						img_net.setBackgroundResource(R.drawable.print_select_selected);
					}else{
						loadingBar.setVisibility(View.GONE);
						tv_result.setText("网络连接失败，检查您的网络连接");
						img_net.setBackgroundResource(R.drawable.print_select_failed);
						isNormal = false;
						resetView();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			break;
		// Looks up the help page address and opens it in WebPrintHelpActivity.
		case R.id.tv_print_answer:
			getWebPrintHelpUrl();
		default:
			break;
		}
	}
	
	
	/**
	 * 开始测试
	 */
	private void startTest(){
		//打开设备,在成功的回调中进行设备状态检测
		printManager.openDevice(testDeviceItem,new PrintDevice.OnDeviceOpenListener() {
			// Open succeeded, so the IP and port step passes; the failure counters reset and the
			// status request follows.
			@Override
			public void openSucc() {			
				//设备开启成功
				isOtherDevConnect = false;
				isNormal = true;
				failedTimes = 0;
				img_ip_port.setBackgroundResource(R.drawable.print_select_selected);
				if(!isOtherDevConnect && failedTimes>maxFailedTimes){
					Toast.makeText(mContext, "打印机状态异常，请尝试重启打印机！！", Toast.LENGTH_SHORT).show();
				}
				
				//发送请求
				requestDeviceStatus(printManager);
			}       
			@Override
			public void openFailure(DeviceErr err) {
				// Open failed: the counter rises, the spinner hides, the message matches
				// isOtherDevConnect, and resetView marks the remaining steps failed.
				isNormal = false;
				failedTimes++;
				loadingBar.setVisibility(View.GONE);
				if(!isOtherDevConnect && failedTimes>maxFailedTimes){
					Toast.makeText(mContext, "打印机状态异常，请尝试重启打印机！！", Toast.LENGTH_SHORT).show();
				}
				if(isOtherDevConnect){
					tv_result.setText("打印机IP、端口错误或打印机已被占用，请确认无其他设备连接到打印机");
				}else{
					tv_result.setText("打印机连接失败，请确认打印机已打开");
				}
				resetView();
			}			
		});
	}
	
	/**
	 * 发送指令请求打印机状态
	 */
	private void requestDeviceStatus(PrintManager mPrintManager) {
		// With a null manager nothing is sent and the spinner stays as it is.
		if(mPrintManager!=null){
			mPrintManager.printDeviceStatusRequest(new PrintDeviceStatusCallBackListener() {
				@Override
				public void OnStatusRequestCallBack(PrintDeviceStatus status) {
					//成功时回调 获取状态数据
					upDateStatusView(status);
				}
				@Override
				public void OnStatusRequestFailure(DeviceErr err) {
					// A failed status request marks every step except the network as failed and
					// shows the device's error text.
					resetView();
					loadingBar.setVisibility(View.GONE);
					Toastor.showShort(mContext,  err.getErrMsg());
				}
			});
		}
		
	}
	
	/**
	 * 处理模版、打印数据、帮助地址及打印机连接的结果
	 */
	Handler handler = new Handler(){
		// Replaced by a new instance each time print data arrives.
		private ReceiptPrintByJiaBoSDK receiptPrintByJiaBoSDK ;
		@Override
		public void handleMessage(Message msg) {
			// Codes: 0/1/2 are the template result, 3/4 the print data result, 5/6/7 the help
			// address result, and 8/9 the connection result.
			switch (msg.what) {
			case 0://获取模版成功
				// The template is ready, so the print data fetch starts with an empty sheet ID.
				img_print_model.setBackgroundResource(R.drawable.print_select_selected);
				getPrintData("");
				break;
			case 1://获取模版数据失败
				// Both the template step and the print step fail, because nothing can be printed
				// without a template.
				img_print_model.setBackgroundResource(R.drawable.print_select_failed);
				img_print_sheet.setBackgroundResource(R.drawable.print_select_failed);
				layout_pgBar.setVisibility(View.GONE);
				isNormal = false;
				tv_result.setText("获取打印模版数据失败，请稍后重试！！");
				break;
			case 2://尚未设置打印模版
				img_print_model.setBackgroundResource(R.drawable.print_select_failed);
				img_print_sheet.setBackgroundResource(R.drawable.print_select_failed);
				layout_pgBar.setVisibility(View.GONE);
				isNormal = false;
				tv_result.setText("您尚未设置打印模版，打印模版需在后台设置！！");
				break;
			case 3://获取打印数据成功
				try{
					receiptPrintByJiaBoSDK = new ReceiptPrintByJiaBoSDK(PrinterTestConnectActivity.this);
					//根据本地打印模版生成打印数据
					int printNum = PrinterSetEntity.getPrintNum(mContext, "ExPosSheet");
					final byte[] printData = receiptPrintByJiaBoSDK.printDataParser(printEntitys, printDatas, printNum);
					if(printManager==null){
						printManager=new PrintManager();
					}
					// Sends straight away on the connection left open by the status test;
					// otherwise it opens the device again first.
					if(printManager.isDeviceOpen()){
						printReceipt(printData,printManager);
						return;
					}
					printManager.openDevice(testDeviceItem,new PrintDevice.OnDeviceOpenListener() {
						@Override
						public void openSucc() {
							printReceipt(printData,printManager);
						}       
						@Override
						public void openFailure(DeviceErr err) {
							// On a failed open, the print step icon is left as resetView or the
							// last run set it.
							Toastor.showShort(mContext, err.getErrMsg());	
							layout_pgBar.setVisibility(View.GONE);
						}
								
					});
				}catch(Exception e){
					e.printStackTrace();
					Toastor.showShort(mContext, "打印失败");
					layout_pgBar.setVisibility(View.GONE);
				}
				break;	
			case 4://获取打印数据失败
				// The template step stays passed; only the print step is marked failed.
				layout_pgBar.setVisibility(View.GONE);
				img_print_sheet.setBackgroundResource(R.drawable.print_select_failed);
				Toast.makeText(mContext, "获取打印数据失败,请检查您的网络状况", Toast.LENGTH_SHORT).show();
				break;
			case 5://获取帮助地址失败
				// Hides loadingBar, which getWebPrintHelpUrl showed.
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(mContext, "帮助信息获取失败，请稍后重试！",Toast.LENGTH_SHORT).show();
				break;
			case 6://获取帮助地址成功
				loadingBar.setVisibility(View.GONE);
				Intent intent = new Intent(PrinterTestConnectActivity.this,WebPrintHelpActivity.class);
				// CLEAR_TOP brings back an existing help screen instead of stacking a second one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				intent.putExtra("Path", answer_url);
				startActivity(intent);
				break;
			case 7://解答模块尚未开通
				// The server gave an empty address, meaning the help feature is not turned on.
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(mContext, "解答模块尚未开通，敬请关注！", Toast.LENGTH_SHORT).show();
				break;
			case 8:
				// Same UI update as the openSucc callback.
				img_ip_port.setBackgroundResource(R.drawable.print_select_selected);
				if(!isOtherDevConnect && failedTimes>maxFailedTimes){
					Toast.makeText(mContext, "打印机状态异常，请尝试重启打印机！！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 9:
				// Same UI update as the openFailure callback.
				loadingBar.setVisibility(View.GONE);
				if(!isOtherDevConnect && failedTimes>maxFailedTimes){
					Toast.makeText(mContext, "打印机状态异常，请尝试重启打印机！！", Toast.LENGTH_SHORT).show();
				}
				//更改打印结果
				if(isOtherDevConnect){
					tv_result.setText("打印机IP、端口错误或打印机已被占用，请确认无其他设备连接到打印机");
				}else{
					tv_result.setText("打印机连接失败，请确认打印机已打开");
				}
				resetView();
				break;
				default:
					break;
			
			}
		}
	};
	

	//获取打印票据
	private void getPrintData(final String sheetID) {
		// Network work runs off the main thread; the result goes back as message 3 or 4.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					// Asks the server for the print settings of the sheet, using the given sheet
					// ID and the user's BaseID; only table3 of the reply is used.
					String printItemDatas = Json2String.unescape(
							NetLayer.get_Service_ReturnStr(
							getWebDataMethods.addToList("PosEx_SheetPrintBySmallticket_Select",
							MakeConditions.setForSetData(setParamForSheet(sheetID),null),
							Enterprise.getEnterprise().getEnterpriseID()),"selectData"));
					// The sheet header and item lines are fixed sample data built locally, not
					// taken from the server.
					List<HashMap<String, String>> sheetDatas = getTestSheetData();
					List<HashMap<String, String>> itemDatas = getTestItemsData();
					//打印参数信息(打印联数/打印模式等)
					List<HashMap<String, String>> sysDatas = Json2String.getMapDatas(printItemDatas, "table3");
					// Only the two local lists are checked here. A null or empty table3 instead
					// throws at sysDatas.get(0), and the catch turns that into message 4.
					if(sheetDatas != null && sheetDatas.size() > 0 && itemDatas != null && itemDatas.size() > 0){
						//当获取成功数据后再生成数据返回
						PrintDataEntity printItem = new PrintDataEntity();
						// Rebuilt as a one-entry list each time; set to null on every failure
						// path, so message 3 is never sent with stale data.
						printDatas = new ArrayList<PrintDataEntity>();
						//设置打印单据联数等设置数据
						printItem.setSheetMapData(sheetDatas.get(0));
						printItem.setSheetItemMapDatas(itemDatas);
						printItem.setSysMapDatas(sysDatas.get(0));
						printDatas.add(printItem);
						// Goes to handler case 3, which parses printEntitys and printDatas into
						// printer bytes.
						handler.sendEmptyMessage(3);
					}else{
						printDatas = null;
						handler.sendEmptyMessage(4);
					}
				}catch(Exception e){
					printDatas = null;
					handler.sendEmptyMessage(4);
					e.printStackTrace();
				}
			}
			
			// The three sample lines add up to the header: the sale amounts 1.7 + 1.7 + 12.75 =
			// 16.15 give AMO, the list prices 2 + 2 + 15 = 19 give PTAMO, and 19 − 16.15 = 2.85
			// gives DISCOUNTAMO.
			private List<HashMap<String, String>> getTestItemsData() throws Exception{
				try {
					List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
					HashMap<String,String> map = new HashMap<String,String>();
					map.put("BARCODEID", "650234");
					map.put("DISCOUNT", "0.85");
					map.put("GDSNAME", "商品01");
					map.put("GOODSID", "650234");
					map.put("PRICE", "1.7");
					map.put("PTAMO", "1.7");
					map.put("QUA", "1");
					map.put("REFPRICE", "2.0");
					map.put("SALEAMO", "1.7");
					map.put("SALEPRICE", "1.7");
					map.put("SIZENAME", "24");
					items.add(map);
					
					map = new HashMap<String,String>();
					map.put("BARCODEID", "3mg001");
					map.put("DISCOUNT", "0.85");
					map.put("GDSNAME", "商品02");
					map.put("GOODSID", "3mg001");
					map.put("PRICE", "1.7");
					map.put("PTAMO", "1.7");
					map.put("QUA", "1");
					map.put("REFPRICE", "2.0");
					map.put("SALEAMO", "1.7");
					map.put("SALEPRICE", "1.7");
					map.put("SIZENAME", "24");
					items.add(map);
					
					map = new HashMap<String,String>();
					map.put("BARCODEID", "d151711");
					map.put("DISCOUNT", "0.85");
					map.put("GDSNAME", "商品03");
					map.put("GOODSID", "d151711");
					map.put("PRICE", "12.75");
					map.put("PTAMO", "12.75");
					map.put("QUA", "1");
					map.put("REFPRICE", "15.0");
					map.put("SALEAMO", "12.75");
					map.put("SALEPRICE", "12.75");
					map.put("SIZENAME", "24");
					items.add(map);
					return items;
				} catch (Exception e) {
					throw new Exception(e.getMessage());
				}
			}
			
			/**
			 * 获取销售订单数据
			 * @return
			 * @throws Exception
			 */
			private List<HashMap<String, String>> getTestSheetData() throws Exception{
				// One sample header row; getPrintData uses only the first row.
				try {
					List<HashMap<String, String>> sheets = new ArrayList<HashMap<String, String>>();
					HashMap<String,String> map = new HashMap<String,String>();
					map.put("AMO", "16.15");
					map.put("BACKAMO", "0");
					map.put("BACKQUA", "0");
					map.put("BALAMO", "1000");
					map.put("BASEID", "01");
					map.put("BORDERID", "20151226101121");
					map.put("BSHEERID", "RE151223M002010");
					map.put("CASHAMO", "16.15");
					map.put("CHGAMO", "0");
					map.put("COMPUTERID", "01");
					map.put("DISCOUNTAMO", "2.85");
					map.put("EXCHANGEAMO", "0");
					map.put("EXCHANGESCORE", "0");
					map.put("LOADAMO", "0");
					map.put("LOGID", "11");
					map.put("LOGINDATE", "2015-12-16");
					map.put("LOGINTIME", "2015-12-26 9:22:43");
					map.put("LOGOUTDATE", "2015-12-26");
					map.put("LOGOUTTIME", "2015-12-26 18:02:40");
					map.put("LORDERID", "RE151223M002013");
					map.put("LSHEETID", "RE151223M002013");
					map.put("NAME", "张三");
					map.put("OPERATOR", "李四");
					map.put("ORDERID", "RE151223M002010");
					map.put("OTHERAMO", "0");
					map.put("PBALAMO", "888");
					map.put("PTAMO", "19");
					map.put("QUA", "3");
					map.put("REALAMO", "16.15");
					map.put("RECAMO", "16.15");
					map.put("REMARK", "测试单据");
					map.put("SALEAMO", "16.15");
					map.put("SCORE", "161");
					map.put("SETTLENAME", "王五");
					map.put("SHEETCOUNT", "8");
					map.put("SHEETID", "RE151223M002010");
					map.put("SheetType", "销售单");
					map.put("TOTALSCORE", "10080");
					map.put("UNITID", "10086");
					map.put("UNITNAME", "张三");
					map.put("USERNAME", "张三");
					sheets.add(map);
					return sheets;
				} catch (Exception e) {
					throw new Exception(e.getMessage());
				}
			}
		}).start();
	}
	
	/**
	 * Builds the SheetID and BaseID parameter pair for the print data query; the BaseID comes from
	 * appUser.
	 */
	private List<ParamsForWebSoap> setParamForSheet(String sheetID){
		List<ParamsForWebSoap> params = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap para = new ParamsForWebSoap();
		//单据编号
		para.setName("SheetID");
		para.setValue(sheetID);
		params.add(para);
		//机构
		para = new ParamsForWebSoap();
		para.setName("BaseID");
		para.setValue(appUser.getBaseID());
		params.add(para);
		return params;
	}
	
	/**
	 * Once a non-empty address is loaded it is kept, so later taps open the help page without a
	 * network call.
	 */
	private String answer_url = "";
	/**
	 * 获取Web打印解答地址
	 */
	private void getWebPrintHelpUrl()
	{
		// Stays visible until message 5, 6 or 7 hides it.
		loadingBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					// Uses the cached address if there is one.
					if(answer_url!=null && !"".equals(answer_url)){
						handler.sendEmptyMessage(6);
					}else{
						String selete = NetLayer.get_Service_ReturnStr(
								getWebDataMethods.addToList(EnumForWebKey.WebKeys.PathUrl_List_Select.toString(),
										MakeConditions.setForSetData(setParam(),null),Enterprise.getEnterprise().getEnterpriseID())
								, "selectData");
						// Read from the response, then checked: a null response sends 5, a
						// non-empty address sends 6, and an empty address sends 7.
						answer_url = Json2String.getResultstrValue(selete, "WebUrl");
						if (selete==null) {
							handler.sendEmptyMessage(5);
						}
						else if(answer_url!=null && !"".equals(answer_url))
						{
							handler.sendEmptyMessage(6);
						}
						else if("".equals(answer_url))
						{
							handler.sendEmptyMessage(7);
						}
					}
				} catch (Exception e) {
					// Any exception in the lookup is reported as a failure to get the help
					// address.
					handler.sendEmptyMessage(5);
					e.printStackTrace();
				}
			}
			
			private List<ParamsForWebSoap> setParam()
			{
				List<ParamsForWebSoap> params = new ArrayList<ParamsForWebSoap>();
				ParamsForWebSoap para = new ParamsForWebSoap();
				//标记
				para.setName("TagName");
				// The query is identified by a single fixed tag value.
				para.setValue("10002");
				params.add(para);
				return params;
			}
		}).start();	
	}
	
	/**
	 * 打印小票
	 */
	private void printReceipt(byte[] printData,PrintManager mPrintManager){
		// Sends the parsed bytes over the open connection; the print step result is set only from
		// the device's callback.
		mPrintManager.sendData(printData, new OnDevicePrintListener() {
			@Override
			public void onPrintSucc() {
				img_print_sheet.setBackgroundResource(R.drawable.print_select_selected);
				layout_pgBar.setVisibility(View.GONE);
			}
			@Override
			public void onPrintErr(DeviceErr err) {
				img_print_sheet.setBackgroundResource(R.drawable.print_select_failed);
				// A print error marks the whole test abnormal, so the caller gets isSuccess false
				// even though the status checks passed.
				isNormal = false;
				Toastor.showShort(mContext, err.getErrMsg());
				layout_pgBar.setVisibility(View.GONE);
			}
		});
	}
}
