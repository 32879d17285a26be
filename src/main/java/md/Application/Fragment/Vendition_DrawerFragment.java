/*
 * Drives a sales dashboard fragment that combines counts read from local database tables with a
 * sales summary fetched over the network. onResume refreshes the local counts synchronously and
 * starts a worker thread for the summary; the worker stores it in salesMonth and posts message 0
 * to handler, which runs setData and then setView to format and display the figures. On a first,
 * non-rebuilt creation, onActivityCreated requests a Baidu map location, and a successful fix
 * starts MyThread, which builds a UserLog snapshot and sends it to two web services. Clicks on the
 * dashboard tiles open the matching activities.
 */
package md.Application.Fragment;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import LanraVia.DataStLayer;

import Entity.ParamsForQuery;
import Entity.ParamsForWebSoap;

import NetInterface.GetSomeInformation;
import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushConfig;

import java.util.ArrayList;
import java.util.List;

import md.Application.Activity.AttendanceActivity;
import md.Application.Activity.NoticeActivity;
import md.Application.Activity.PosExSheet_Activity;
import md.Application.Activity.ReviewMonth_Activity;
import md.Application.Activity.StockCartActivity;
import md.Application.Activity.StockCartSumbitActivity;
import md.Application.Activity.StockCartUnsumbitActivity;
import md.Application.Activity.UserInfoActivity;
import md.Application.Activity.Vendition_DrawerActivity;
import md.Application.BaiDuMap.Entity.LocationBean;
import md.Application.BaiDuMap.utils.BaiduMapUtils;
import md.Application.CallOut.Application.CalloutCartActivity;
import md.Application.CallOut.Application.CalloutRecordInNet;
import md.Application.CallOut.Application.CalloutRecordLocal;
import md.Application.CallOut.Entity.CalloutSheet;
import md.Application.Cart.Acticity.ShoppingCart_Activity;
import md.Application.GoodsReceipt.Activity.ReceiptNeedReceiptActivity;
import md.Application.GoodsReceipt.Activity.ReceiptRecordInNet;
import md.Application.GoodsReceipt.Activity.ReceiptRecordLocal;
import md.Application.GoodsReceipt.Entity.ReceiptSheet;
import md.Application.R;
import md.Application.TalentBank.Activity.TalentBankActivity;
import md.Application.sale.activity.Order_Submited_Activity;
import md.Application.sale.activity.Order_unSubmited_Activity;
import md.ControlView.RoundProgressBar;
import md.FormActivity.MDkejiFragment;

import utils.CalloutItems;
import utils.Enterprise;
import utils.EntityDataUtil;
import utils.EnumForWebKey;
import utils.ExSheet;
import utils.Json2String;
import utils.SalesSummaryMonthReport;
import utils.ShoppingCart_Item;
import utils.StockItems;
import utils.StockSheet;
import utils.Toastor;
import utils.User;
import utils.UserLog;

public class Vendition_DrawerFragment extends MDkejiFragment implements View.OnClickListener {
	/**
	 * Local counts of shopping-cart items and PosExSheet bills; onResume sets both to 0 before
	 * initDataShow so a failed query shows 0 rather than a stale value.
	 */
	private int items;
	private int bills;
	/**
	 * Display strings filled by setData from salesMonth; months and plans are also parsed back to
	 * numbers by getPercent, so they stay null until the first summary has arrived.
	 */
	private String days;
	private String calloutToday;
	private String receiptToday;
	private String needReceipt;
	private String months;
	private String plans;
	private String defeatPercent;
	private String billsCountSended;
	/**
	 * Start as "" and are replaced in setData by "0" or a formatted amount before setView shows
	 * them.
	 */
	private String AmoByYesterday="";
	private String TotalAmoByyear="";
	/**
	 * Created only on a first, non-rebuilt creation; toLocation's success callback starts it, so
	 * it must exist before toLocation runs.
	 */
	private MyThread myThread;

		
	private TextView tvBillsCountSended;
	private RoundProgressBar bar;
	private ImageButton imMenu;
	private TextView tvDefeat;
	private ImageButton ibtMessage;
	private ImageButton ibtnSign;
	private ImageButton ibtnNotice;
	private ImageButton ibtSaleReview;
	private TextView billsCount, itemsCount;
	private TextView daySale;
	private TextView monthSale;
	private TextView monthPlan;
	/**
	 * Set from outside through setDrawerLayout; the menu button click dereferences both, so
	 * setDrawerLayout has to be called before the user can tap the menu.
	 */
	public DrawerLayout layout;
	public View view;
	private Button btnMy;
	private TextView stockCartList;
	private TextView unsumbitStockCartList;
	private TextView submitStockCartList;
	private TextView tvCartCallout;
	private TextView tvUnCommitCallout;
	private TextView tvCommitCallout;
	private TextView tvNeedReceipt;
	private TextView tvUnCommitReceipt;
	private TextView tvCommitReceipt;
	private TextView tvTitle;
	private TextView year_income;
	private TextView yesterDay_income;
	private RelativeLayout shoppingCart;
	private RelativeLayout unSubmit;
	private RelativeLayout Submit;  
	private RelativeLayout stockUnSumbit;
	private RelativeLayout stockSumbit;
	private RelativeLayout stockCart;
	private RelativeLayout layoutCartCallout;
	private RelativeLayout layoutUnCommitCallout;
	private RelativeLayout layoutCommitCallout;
	private RelativeLayout layoutNeedReceipt;
	private RelativeLayout layoutUnCommitReceipt;
	private RelativeLayout layoutCommitReceipt;
	private RelativeLayout layout_talent_income;
	/**
	 * Written by the initSalePlan worker thread and read on the handler's thread; handler only
	 * calls setData when it is non-null.
	 */
	private SalesSummaryMonthReport salesMonth;
	private LocationBean mLocationBean; // 定位获取的信息
	/**
	 * Supplies the drawer and its drawer view that the menu button opens in onClick.
	 */
	public void setDrawerLayout(DrawerLayout layout, View view){
		this.layout = layout;
		this.view = view;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mContext is kept from getActivity() here and later used by toLocation, initCalloutData
		// and getStockItemsCount, so it must be set before those run.
		mContext = getActivity();
		View v = inflater.inflate(R.layout.fragment_vendition_, container,false);
		shoppingCart = (RelativeLayout) v.findViewById(R.id.layout4);
		unSubmit = (RelativeLayout) v.findViewById(R.id.layout2);
		Submit = (RelativeLayout) v.findViewById(R.id.layout3);
		stockUnSumbit = (RelativeLayout) v.findViewById(R.id.layout6);
		stockSumbit = (RelativeLayout) v.findViewById(R.id.layout7);
		stockCart = (RelativeLayout) v.findViewById(R.id.layout8);
		tvTitle = (TextView) v.findViewById(R.id.text_title_Vendition);
		// The title shows the current user's base name; onResume sets it again so a change made in
		// another screen is picked up.
		tvTitle.setText(User.getUser(getActivity()).getBaseName());
		
		daySale = (TextView) v.findViewById(R.id.day_sale);
		monthSale = (TextView) v.findViewById(R.id.month_sale);
		monthPlan = (TextView) v.findViewById(R.id.month_plan);
		billsCount = (TextView) v.findViewById(R.id.textBillCount);
		tvDefeat= (TextView) v.findViewById(R.id.text_manDefeat_Vendition);
		tvBillsCountSended= (TextView) v.findViewById(R.id.textBillCount_Sended);
		itemsCount = (TextView) v.findViewById(R.id.textCartCount);
		bar = (RoundProgressBar) v.findViewById(R.id.roundProgressBar);
		imMenu = (ImageButton) v.findViewById(R.id.imMenu_Vendition);
		btnMy = (Button) v.findViewById(R.id.button_my_vendition);
		stockCartList =(TextView) v.findViewById(R.id.stock_cartList);
		submitStockCartList =(TextView) v.findViewById(R.id.stock_submitList);
		unsumbitStockCartList =(TextView) v.findViewById(R.id.stock_unsumbitList);
		
		tvCommitCallout = (TextView) v.findViewById(R.id.text_Commited_Callout);
		tvUnCommitCallout = (TextView) v.findViewById(R.id.text_unCommit_Callout);
		tvCartCallout = (TextView) v.findViewById(R.id.text_cart_Callout);
		layoutCommitCallout = (RelativeLayout)v.findViewById(R.id.layout_Commited_Callout);
		layoutUnCommitCallout = (RelativeLayout)v.findViewById(R.id.layout_unCommit_Callout); 
		layoutCartCallout = (RelativeLayout)v.findViewById(R.id.layout_cart_Callout);
		// Every clickable tile and button registers this fragment as its listener, and onClick
		// tells them apart by view id.
		layoutCommitCallout.setOnClickListener(this);
		layoutUnCommitCallout.setOnClickListener(this);
		layoutCartCallout.setOnClickListener(this);
		
		
		
		ibtnNotice = (ImageButton) v.findViewById(R.id.imageNotice);
		ibtnSign = (ImageButton) v.findViewById(R.id.iamgeSignin);
		ibtMessage = (ImageButton) v.findViewById(R.id.imageInformation);
		ibtSaleReview = (ImageButton) v.findViewById(R.id.iamgeDaily);
		ibtnNotice.setOnClickListener(this);;
		ibtnSign.setOnClickListener(this);;
		ibtMessage.setOnClickListener(this);;
		ibtSaleReview.setOnClickListener(this);;
		btnMy.setOnClickListener(this);
		
		tvCommitReceipt = (TextView)v.findViewById(R.id.text_Commited_Receipt); 
		tvNeedReceipt = (TextView)v.findViewById(R.id.text_needRecipt_Receipt);
		tvUnCommitReceipt = (TextView)v.findViewById(R.id.text_unCommit_Receipt);
		layoutCommitReceipt = (RelativeLayout)v.findViewById(R.id.layout_Commited_Receipt);
		layoutUnCommitReceipt =(RelativeLayout)v.findViewById(R.id.layout_unCommit_Receipt);
		layoutNeedReceipt =  (RelativeLayout)v.findViewById(R.id.layout_needRecipt_Receipt);
		layoutCommitReceipt.setOnClickListener(this);
		layoutUnCommitReceipt.setOnClickListener(this);
		layoutNeedReceipt.setOnClickListener(this);
		
		unSubmit.setOnClickListener(this);
		Submit.setOnClickListener(this);
		shoppingCart.setOnClickListener(this);
		imMenu.setOnClickListener(this);
		stockCart.setOnClickListener(this);
		stockUnSumbit.setOnClickListener(this);
		stockSumbit.setOnClickListener(this);
		
		
		layout_talent_income = (RelativeLayout)v.findViewById(R.id.layout_talent_income);
		layout_talent_income.setOnClickListener(this);
		
		yesterDay_income = (TextView) v.findViewById(R.id.yesterDay_income);
		year_income= (TextView) v.findViewById(R.id.year_income);
		return v;
	}
	
	/**
	 * Receives results from background threads so views are updated on the handler's thread; what
	 * 0 means a sales summary fetch finished, what 2 shows a network error toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
			// A null salesMonth (fetch returned nothing) leaves the previous figures on screen
			// instead of calling setData.
			case 0:
				if (salesMonth != null)
				{
					setData();
					
				}
				break;
			case 2:
				Toast.makeText(getActivity(), R.string.Net_Error, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	 public  void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
    // is the activity being rebuilt?
    boolean rebuildResult = getArguments().getBoolean("rebuildResult");
	// Either the fragment arguments or the static activity flag can mark a rebuild; getArguments()
	// must be non-null and is read for the "rebuildResult" key.
	boolean venditionRebuildResult = Vendition_DrawerActivity.isVenditonRebuild;
	// A rebuild only bumps the static counter fct, so the location request and user log upload are
	// skipped.
	if (rebuildResult || venditionRebuildResult) {
	Log.i("重大信息！！！！！！","Activity重建");
	Vendition_DrawerActivity.fct++;
	}else {
		// fct of 0 marks the first creation in this process, and only then is the user log sent;
		// any later creation just increments fct.
		if (Vendition_DrawerActivity.fct==0) {
			Log.i("重大信息！！！！！！","发送用户信息");
			// The thread is created before toLocation because the location success callback calls
			// start on it.
			myThread = new MyThread();
			toLocation();
		}else {
			Log.i("重大信息！！！！！！","Activity重建");
			Vendition_DrawerActivity.fct++;
		}
	}  
	
		}

    @Override
	public void onDestroy() {
    	super.onDestroy();
	}
    
    /**
     * Asks BaiduMapUtils for one location; only a successful fix leads to the user log upload, and
     * a failure shows an error toast and sends nothing.
     */
    private void toLocation() {
		BaiduMapUtils.locateByBaiduMap(mContext, new BaiduMapUtils.LocateListener() {
			@Override
			public void onLocating() {
				
			}
			
			@Override
			public void onLocateSucceed(LocationBean locationBean) {
				mLocationBean = locationBean;
				// Storing the bean before start lets setUserLog read the coordinates and address
				// on the worker thread.
				myThread.start();
			}
			
			@Override
			public void onLocateFiled() {
				// The toast text reports that getting geographic location information failed;
				// myThread stays unstarted in this case.
				Toastor.showErrorMsg(mContext,"获取地理位置信息异常");
			}
		});
	}
    
	/**
	 * Counts the shopping-cart rows and the PosExSheet rows into items and bills; any exception is
	 * printed and leaves the fields at the values onResume reset.
	 */
	public void initDataShow() {
		try {
			// A null list keeps items unchanged, which after onResume's reset means 0.
			List<Object> list = EntityDataUtil.getDataBaseItems(getActivity(), ShoppingCart_Item.class.getName(), "ShoppingCart");
			if (list != null) {
				this.items = list.size();
			}
			// DependentMethod.setQueryParams adds its shared query settings to the table name
			// before DataOperation runs the query.
			ParamsForQuery params = new ParamsForQuery();
			params.setTableName("PosExSheet");
			DependentMethod.setQueryParams(params);
			List<Object> sheets = DataOperation.dataQuery(params, getActivity(), ExSheet.class.getName());
			if (sheets != null) {
				this.bills = sheets.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
	}
	/**
	 * Fills the callout and receipt count labels from local tables, creating the tables first so
	 * that a first run queries empty tables instead of failing.
	 */
	private void initCalloutData(){
		try {
			// CREATE TABLE IF NOT EXISTS makes these calls harmless on every resume; SheetID is
			// the primary key of both sheet tables, so a duplicate sheet id cannot be stored
			// twice.
			DataStLayer.getInstance(getActivity()).execSQL("CREATE TABLE IF NOT EXISTS CalloutSheet ( [_id]  [varchar] (80) ,  [EntID]  [varchar] (80) , \t[DtbSheetID] [nvarchar] (80) , \t[EnterpriseID] [nvarchar] (80)  , \t[UserID] [nvarchar] (80)  , \t[UserName] [nvarchar] (80)  , \t[OpTime] [datetime] (80)  , \t[OpUserName] [nvarchar] (80)  , \t[SheetID] [nvarchar] (200)  PRIMARY KEY, \t[SheetDate] [SmallDateTime] (80)  , \t[ShopID] [nvarchar] (80),  \t[ShopName] [nvarchar] (80)  , \t[TShopID] [nvarchar] (80) , \t[TShopName] [nvarchar] (80) , \t[AccState] [tinyint] (80)  , \t[SEmpolyeeName] [nvarchar] (80) , \t[RedBlue] [nvarchar] (80) , \t[BSN] [nvarchar] (200) , \t[Qua] [money] (80)  , \t[SaleAmo] [money] (80)  , \t[Remark] [nvarchar] (800)  )");
			DataStLayer.getInstance(getActivity()).execSQL("CREATE TABLE IF NOT EXISTS CalloutSheetItems ( [_id]  [varchar] (80) PRIMARY KEY, [EntID]  [varchar] (80) ,  [ID]  [varchar] (80),\t[SheetID] [nvarchar] (200) , \t[ItemsID] [nvarchar] (80) , \t[ItemsName] [nvarchar] (80)  , \t[BarCode] [nvarchar] (80) , \t[ShopID] [nvarchar]  (80) , \t[ShopName] [nvarchar] (80)  , \t[TShopID] [nvarchar] (80) , \t[TShopName] [nvarchar] (80) , \t[Unit] [nvarchar] (80) , \t[SmallRef] [money] (80) , \t[SmallPUnit] [nvarchar] (80) , \t[Ref] [money] (80) , \t[InsertTime] [datetime] (80)  , \t[PUnit] [nvarchar] (80)  , \t[PQua] [money] (80) , \t[MQua] [money]  , \t[Qua] [money] (80) , \t[Price] [money] (80)  , \t[SPrice] [money] (80)  , \t[Purl] [nvarchar] (80)  , \t[Amo] [money] (80)  , \t[groupID] [nvarchar] (80) , \t[SizeID] [nvarchar] (80) , \t[SizeName] [nvarchar] (80) , \t[SizeFieldName] [nvarchar] (80) , \t[ColorID] [nvarchar] (80) , \t[ColorName] [nvarchar] (80) , \t[CountColor] [nvarchar] (80) , \t[SAmo] [money] (80)  , \t[Remark] [text] (800)  ) ");
			DataStLayer.getInstance(getActivity()).execSQL("CREATE TABLE IF NOT EXISTS ReceiptSheet ( [_id]  [varchar] (80) ,  [EntID]  [varchar] (80) , \t[DtbSheetID] [nvarchar] (200) , \t[EnterpriseID] [nvarchar] (80)  , \t[UserID] [nvarchar] (80)  , \t[UserName] [nvarchar] (80)  , \t[OpTime] [datetime] (80)  , \t[OpUserName] [nvarchar] (80)  , \t[SheetID] [nvarchar] (200)  PRIMARY KEY, \t[MovOutSheetID] [nvarchar] (200) , \t[OutSheetDate] [SmallDateTime] (80)  , \t[SheetDate] [SmallDateTime] (80)  , \t[ShopID] [nvarchar] (80),  \t[ShopName] [nvarchar] (80)  , \t[TShopID] [nvarchar] (80) , \t[TShopName] [nvarchar] (80) , \t[AccState] [tinyint] (80)  , \t[TAccState] [tinyint] (80)  , \t[SEmpolyeeName] [nvarchar] (80) , \t[TEmpolyeeName] [nvarchar] (80) , \t[RedBlue] [nvarchar] (80) , \t[BSN] [nvarchar] (200) , \t[Qua] [money] (80)  , \t[SaleAmo] [money] (80)  , \t[Remark] [nvarchar] (800)  )");
			// Callout cart items are counted through EntityDataUtil, while the sheet tables below
			// go through DataOperation with shared query params.
			List<Object> cartCallout = EntityDataUtil.getDataBaseItems(mContext, CalloutItems.class.getName(), "CalloutItemsCart");
			ParamsForQuery params = new ParamsForQuery();
			params.setTableName("CalloutSheet");
			DependentMethod.setQueryParams(params);
			List<Object> unCommitCalloutList = DataOperation.dataQuery(params, getActivity(), CalloutSheet.class.getName());
			// The same params object is reused, so the settings from setQueryParams stay and only
			// the table, selection and arguments change for the receipt query.
			params.setTableName("ReceiptSheet");
			params.setSelection("TShopID = ?");                 
			// Receipt sheets are filtered to those whose target shop is the current user's base,
			// e.g. base ID "B1" matches rows with TShopID "B1".
			params.setSelectionArgs(new String[]{User.getUser().getBaseID()});
			List<Object> needReceipt = DataOperation.dataQuery(params, getActivity(), ReceiptSheet.class.getName());
			if (unCommitCalloutList!= null) {
				tvUnCommitCallout.setText(unCommitCalloutList.size()+"张单据");
			}else {
				tvUnCommitCallout.setText("0"+"张单据");
			}
			if (cartCallout!= null) {
				tvCartCallout.setText(cartCallout.size()+"件商品");
			}else {
				tvCartCallout.setText("0"+"件商品");
			}
			// The local receipt-sheet count goes to tvUnCommitReceipt; tvNeedReceipt is filled
			// later by setView from the server figure.
			if (needReceipt!=null) {
				tvUnCommitReceipt.setText(needReceipt.size()+"张单据");
			}else {
				tvUnCommitReceipt.setText("0"+"张单据");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}
	/**
	 * Returns the number of rows read for classname from table via EntityDataUtil, or 0 when the
	 * list is null or reading throws.
	 */
	private int getStockItemsCount(String table,String classname){
		int count = 0;
		try {
			ParamsForQuery params = new ParamsForQuery();
			params.setTableName(table);
			DependentMethod.setQueryParams(params);
			List<Object> list = EntityDataUtil.getDataBaseItems(mContext, classname,table);
			if (list!=null) {
				 count = list.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * Returns the number of rows DataOperation returns for tableName after the shared query params
	 * are applied, or 0 on a null list or exception.
	 */
	private int getStockCartSheetCount(String tableName,String clsaName){
		int count = 0;
		try {
			ParamsForQuery params = new ParamsForQuery();
			params.setTableName(tableName);
			DependentMethod.setQueryParams(params);
			List<Object> unSumbitList = DataOperation.dataQuery(params, getActivity(), clsaName);
			if (unSumbitList!=null) {
				count = unSumbitList.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	

	/**
	 * Turns the month sale and month target into a progress value from 0 to 100 for the round bar.
	 */
	public int getPercent() {
		int result = 0;
		try {
			// An empty or "0" value on either side returns 0, which also keeps the division from
			// using a zero target; a null value throws here and is caught as 0.
			if (months.equals("") || months.equals("0")|| plans.equals("") || plans.equals("0")) {
				return result;
			} else {
				Double doubleMonth = FormatMoney.Double(months);
				Double doubleMonthPlan = FormatMoney.Double(plans);
				// Example: months 4500 and plans 6000 give 0.75, times 100 rounds to 75; 9000
				// against 6000 gives 150, which is clamped to 100.
				int saleSum = (int) Math.round((doubleMonth/doubleMonthPlan)*100);
				if (saleSum < 0) {
					result = 0;
				} else if (saleSum > 100) {
					result = 100;
				} else {
					result = saleSum;
				}
			}
		} catch (Exception e) {
			result = 0;
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Fetches the month sales summary on a new thread because it is a network call, then posts
	 * message 0 whether or not the fetch returned data.
	 */
	public void initSalePlan(){
		new Thread() {
			public void run() {
				salesMonth = GetSomeInformation.getSalesSummaryMonth(mContext);
				// handler checks salesMonth for null, so a failed fetch just leaves the current
				// figures.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
	
	/**
	 * Refreshes every count each time the fragment becomes visible; local counts are read here on
	 * the calling thread, while the sales summary arrives later through handler.
	 */
	@Override
	public void onResume() {
		super.onResume();
		tvTitle.setText(User.getUser(getActivity()).getBaseName());
		// Resetting before initDataShow means a query failure shows "0张单据" or "0件商品" rather than
		// an older count.
		items = 0;
		bills = 0;
		initDataShow();
		billsCount.setText("");
		itemsCount.setText("");
		billsCount.setText(bills+"张单据");
		itemsCount.setText(items+"件商品");
		// Stock cart items and unsubmitted stock sheets are counted from local tables; the
		// submitted stock label is set later by setView from the server summary.
		stockCartList.setText(getStockItemsCount("StockItems", StockItems.class.getName())+"件商品");
		unsumbitStockCartList.setText(getStockCartSheetCount("StockCartSheet", StockSheet.class.getName())+"张单据");
		// The summary request is asynchronous, so the callout and receipt counts below are shown
		// before the sales figures update.
		initSalePlan();
		initCalloutData();
	}
	
	/**
	 * Maps each registered view id to its target screen; most open with a slide-in-from-right
	 * animation, while the daily review, user info and talent bank entries use the default
	 * transition.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageNotice:
			startActivity(new Intent(getActivity(),NoticeActivity.class));
			// overridePendingTransition must follow startActivity to apply to that transition.
			getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.iamgeSignin:
			startActivity(new Intent(getActivity(),AttendanceActivity.class));
			getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		case R.id.imageInformation:
			Toast.makeText(getActivity(), "尚无消息", Toast.LENGTH_LONG).show();
			break;
		case R.id.iamgeDaily:
			startActivity(new Intent(getActivity(),
					ReviewMonth_Activity.class));

			break;
		case R.id.button_my_vendition:
			startActivity(new Intent(getActivity(), UserInfoActivity.class));
			break;
		case R.id.imMenu_Vendition:
			// Opens the drawer only when it is closed, so repeated taps do not reopen it.
			if(!layout.isDrawerOpen(view)){
				layout.openDrawer(view);
			}
			break;
		case R.id.layout1:
			startActivity(new Intent(getActivity(), PosExSheet_Activity.class));
			getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break;
		case R.id.layout2:
			startActivity(new Intent(getActivity(),	Order_unSubmited_Activity.class));
			getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break;
		case R.id.layout3:
			startActivity(new Intent(getActivity(),	Order_Submited_Activity.class));
			getActivity().overridePendingTransition(R.anim.in_from_right,	R.anim.out_to_left);
			break;
		case R.id.layout4:
			startActivity(new Intent(getActivity(),	ShoppingCart_Activity.class));
			getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break;
		case R.id.layout6:
			startActivity(new Intent(getActivity(),	StockCartUnsumbitActivity.class));
			getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break;
		case R.id.layout7:
			startActivity(new Intent(getActivity(),	StockCartSumbitActivity.class));
			getActivity().overridePendingTransition(R.anim.in_from_right,	R.anim.out_to_left);
			break;
		case R.id.layout8:
			startActivity(new Intent(getActivity(),	StockCartActivity.class));
			getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break;
		case R.id.layout_Commited_Callout:
			startActivity(new Intent(getActivity(),	CalloutRecordInNet.class));
			getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break; 
		case R.id.layout_cart_Callout:
			startActivity(new Intent(getActivity(),	CalloutCartActivity.class));
			getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break;
		case R.id.layout_unCommit_Callout:
			startActivity(new Intent(getActivity(),	CalloutRecordLocal.class));
			getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break;
		case R.id.layout_Commited_Receipt:
			startActivity(new Intent(getActivity(),	ReceiptRecordInNet.class));
			getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break;
		case R.id.layout_unCommit_Receipt:
			startActivity(new Intent(getActivity(),	ReceiptRecordLocal.class));
			getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break;
		case R.id.layout_needRecipt_Receipt:
			startActivity(new Intent(getActivity(),	ReceiptNeedReceiptActivity.class));
			getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left); 
			break;
		
		
		//人才招聘，嘉宾收入
		case R.id.layout_talent_income:	
			// Opens the talent bank screen without a custom animation.
			startActivity(new Intent(getActivity(),TalentBankActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Normalises each summary field: a null or empty value becomes a zero string, otherwise it is
	 * parsed and reformatted, and setView then writes them to the screen.
	 */
	public void setData() {
		days = salesMonth.getPTAmoByToday();
		// Example: an empty PTAmoByToday shows "0", while a numeric one goes through
		// FormatMoney.Double and then setPrice.
		if (days == null || days.equals("")) {
			days = "0";
		} else {
			days = FormatMoney.setPrice(FormatMoney.Double(days));
		}
		calloutToday = salesMonth.getCalloutToday();
		if (calloutToday == null || calloutToday.equals("")) {
			calloutToday = "0";
		} else {
			calloutToday = FormatMoney.setCount(Double.parseDouble(calloutToday));
		}
		receiptToday = salesMonth.getReceiptToday();
		if (receiptToday == null || receiptToday.equals("")) {
			receiptToday = "0";
		} else {
			receiptToday = FormatMoney.setCount(Double.parseDouble(receiptToday));
		}
		needReceipt = salesMonth.getMovExSheetNoImCountByMonth();
		if (needReceipt == null || needReceipt.equals("")) {
			// This field holds ready-to-show text with the "张单据" (sheets) suffix, unlike the other
			// figures, which setView wraps itself.
			needReceipt = "0张单据";
		} else {
			needReceipt = FormatMoney.setCount(FormatMoney.Double(needReceipt))+"张单据";
		}
		months = salesMonth.getPTAmoByMonth();
		if (months == null || months.equals("")) {
			months = "0";
		} else {
			months = FormatMoney.setPrice(FormatMoney.Double(months));
		}
		defeatPercent = salesMonth.getUserRankingPercentByMonth();
		if (defeatPercent == null || defeatPercent.equals("")) {
			defeatPercent = "0%";
		} else {
			// The server value is shown as is with "%" appended, e.g. "35" becomes "35%"; an empty
			// value shows "0%".
			defeatPercent = defeatPercent + "%";
		}
		plans = salesMonth.getPTAmoByMonthTarget();
		if (plans == null|| plans.equals("")) {
			plans = "0";
		} else {
			plans = FormatMoney.setPrice(FormatMoney.Double(plans));
		}
		billsCountSended = salesMonth.getSheetCountByToday();
		if (billsCountSended == null|| billsCountSended.equals("")) {
			billsCountSended = "0";
		} else {
			// Double.parseDouble throws NumberFormatException on non-numeric text, and setData
			// catches nothing, so such a value ends setData before setView runs.
			billsCountSended = FormatMoney.setPrice(Double.parseDouble(billsCountSended));
		}
		AmoByYesterday = salesMonth.getAmoByYesterday();
		if (AmoByYesterday == null|| AmoByYesterday.equals("")) {
			AmoByYesterday = "0";
		} else {
			// Yesterday's and the yearly amounts are formatted with formatePrice and converted to
			// text with String.valueOf.
			AmoByYesterday = String.valueOf(FormatMoney.formatePrice(Double.parseDouble(AmoByYesterday)));
		}
		TotalAmoByyear = salesMonth.getTotalAmoByyear();
		if (TotalAmoByyear == null|| TotalAmoByyear.equals("")) {
			TotalAmoByyear = "0";
		} else {
			TotalAmoByyear = String.valueOf(FormatMoney.formatePrice(Double.parseDouble(TotalAmoByyear)));
		}
		// setView reads every field set above, so it must run after all of them are assigned.
		setView();
	}

	/**
	 * Writes the normalised strings to the views and sets the progress bar from getPercent.
	 */
	private void setView() {
		daySale.setText(days);
		monthSale.setText(months);
		monthPlan.setText(plans);
		tvDefeat.setText(defeatPercent);
		// The price-formatted bill count is parsed back and cast to int, dropping any fraction,
		// e.g. 3.0 shows as "本日3张单据".
		int billsCountS =(int) FormatMoney.Double(billsCountSended);
		tvBillsCountSended.setText("本日"+billsCountS+"张单据");
		submitStockCartList.setText("本日"+salesMonth.getDtbSheetCountByToday()+"张单据");
		tvCommitCallout.setText("本日"+calloutToday+"张单据");
		tvCommitReceipt.setText("本日"+receiptToday+"张单据");
		tvNeedReceipt.setText(needReceipt);
		// getPercent reads months and plans as set by setData just before.
		bar.setProgress(getPercent());
		yesterDay_income.setText(AmoByYesterday);
		year_income.setText(TotalAmoByyear);
	}
	/**
	 * Requests the sign-in record for the current user's base and user ID under the enterprise ID,
	 * returning the raw string from the getData call.
	 */
	private String initUserSignInStatu()throws Exception {
		try {
			List<ParamsForWebSoap> params = getWebDataMethods.addToList(EnumForWebKey.WebKeys.SignIn_Get.toString(),
					MakeConditions.getSignInList(User.getUser(getActivity()).getBaseID(), User.getUser(getActivity()).getUserID()),
					Enterprise.getEnterprise(getActivity()).getEnterpriseID());
			return NetLayer.get_Service_ReturnStr(params, "getData");
		} catch (Exception e) {
			// The rethrown exception carries only the original message, not the original exception
			// as its cause.
			throw new Exception(e.getMessage());
		}
		 
	} 

	/**
	 * Runs sendUserLog off the main thread because it performs network calls; any exception is
	 * only logged.
	 */
	private class MyThread extends Thread{
		@Override
		public void run() {
			try {
				sendUserLog();
			} catch (Exception e) {
				// getMessage() can be null, so the log tag may be null.
				Log.i(e.getMessage(), e.toString());
			}
		}
	}

	/**
	 * Sends the same user log twice: first to the enterprise service with selectData, reading back
	 * UserName, then to the data service with setData, and marks the activity as logged only when
	 * both succeed.
	 */
	private void sendUserLog(){
		List<ParamsForWebSoap> sendParam = getWebDataMethods.addToList(EnumForWebKey.WebKeys.UserLogin_Select.toString(),
					MakeConditions.setForSetData(setParamForEnterprise(),null),
					Enterprise.getEnterprise(getActivity()).getEnterpriseID());
			// setParamForEnterprise runs once per request, so the two UserLog snapshots are built
			// separately and may carry different LogTime values.
			List<ParamsForWebSoap> uploadParam  = getWebDataMethods.addToSetDate(EnumForWebKey.WebKeys.UserLogin_Add.toString(),
					MakeConditions.setForSetData(setParamForEnterprise(),null), 
					Enterprise.getEnterprise(getActivity()).getEnterpriseID());
			String sendResult = "";
			String upLoadRt = "";
			// A null list skips the select call, leaving sendResult "" so the success flag cannot
			// be set.
			if (sendParam!= null) {
				String sendRt = NetLayer.get_EnterpriseService(sendParam, "selectData");
				sendResult = Json2String.getResultstrValue(sendRt, "UserName");
				System.out.println("用户信息上传公告服务结果"+sendRt);
			}
			if (uploadParam != null && uploadParam.size()>0) {
				upLoadRt = NetLayer.get_Service_ReturnStr(uploadParam, "setData");
				System.out.println("用户信息上传数据服务结果"+upLoadRt);
			}
			// Success needs the returned UserName to equal the current user's name and the upload
			// to return "0"; otherwise isSendedUserLog stays unchanged.
			if (User.getUser(getActivity()).getUserName().equals(sendResult)) {
				if ("0".equals(upLoadRt)) {
					Vendition_DrawerActivity.isSendedUserLog = true;
				}
			}
		}
		
		/**
		 * Converts a fresh UserLog into name and value pairs for the web service, or returns null
		 * when any of the four identity fields is an empty string.
		 */
		private List<ParamsForWebSoap> setParamForEnterprise(){
			List<ParamsForWebSoap> paramList = new ArrayList<ParamsForWebSoap>();
			ParamsForWebSoap param1 = null;
			ParamsForWebSoap param2 = null;
			ParamsForWebSoap param3 = null;
			ParamsForWebSoap param4 = null;
			ParamsForWebSoap param5 = null;
			ParamsForWebSoap param6 = null;
			ParamsForWebSoap param7 = null;
			ParamsForWebSoap param8 = null;
			ParamsForWebSoap param9 = null;
			ParamsForWebSoap param10 = null;
			ParamsForWebSoap param11 = null;
			ParamsForWebSoap param12 = null;
			ParamsForWebSoap param13 = null;
			ParamsForWebSoap param14 = null;
			ParamsForWebSoap param15 = null;
			ParamsForWebSoap param16 = null;
			ParamsForWebSoap param17 = null;
			ParamsForWebSoap param18 = null;
			ParamsForWebSoap param19 = null;
			ParamsForWebSoap param20 = null;
			UserLog userLog = setUserLog();
			String EnterpriseID = userLog.getEnterpriseID();
			String UserID = userLog.getUserID();
			String ShopID = userLog.getShopID();
			String ShopName = userLog.getShopName();
			// Only empty strings are rejected here; null values pass this check.
			if ("".equals(EnterpriseID) || "".equals(UserID) || "".equals(ShopID) || "".equals(ShopName)) {
			return null;
			}else {
				// Entries are added in a fixed order: identity, shop, log time, operation,
				// location, app and device details, user name, push ID, token and app name, 21 in
				// total.
				param1 = new ParamsForWebSoap();
				param1.setName("ID");
				param1.setValue(userLog.getID());
				paramList.add(param1);
				
				param2 = new ParamsForWebSoap();
				param2.setName("EnterpriseID");
				param2.setValue(EnterpriseID);
				paramList.add(param2);
				
				param3 = new ParamsForWebSoap();
				param3.setName("UserID");
				param3.setValue(UserID);
				paramList.add(param3);
				
				param4 = new ParamsForWebSoap();
				param4.setName("UserCode");
				param4.setValue(userLog.getUserCode());
				paramList.add(param4);
				
				param5 = new ParamsForWebSoap();
				param5.setName("ShopID");
				param5.setValue(ShopID);
				paramList.add(param5);
				
				param6 = new ParamsForWebSoap();
				param6.setName("ShopName");
				param6.setValue(ShopName);
				paramList.add(param6);
				
				param7 = new ParamsForWebSoap();
				param7.setName("LogTime");
				param7.setValue(userLog.getLogTime());
				paramList.add(param7);
				
				param8 = new ParamsForWebSoap();
				param8.setName("OperateType");
				param8.setValue(userLog.getOperateType());
				paramList.add(param8);
				
				param9 = new ParamsForWebSoap();
				param9.setName("OperateContent");
				param9.setValue(userLog.getOperateContent());
				paramList.add(param9);
				
				param10 = new ParamsForWebSoap();
				param10.setName("OperateLongitude");
				param10.setValue(userLog.getOperateLongitude());
				paramList.add(param10);
				
				param11 = new ParamsForWebSoap();
				param11.setName("OperateLatitude");
				param11.setValue(userLog.getOperateLatitude());
				paramList.add(param11);
				
				param12 = new ParamsForWebSoap();
				param12.setName("OperateGpsAddress");
				param12.setValue(userLog.getOperateGpsAddress()); 
				paramList.add(param12);
				
				param13 = new ParamsForWebSoap(); 
				param13.setName("AppVersionName");
				param13.setValue(userLog.getAppVersionName());
				paramList.add(param13);
				
				param14 = new ParamsForWebSoap();
				param14.setName("MobileManufacturer");
				param14.setValue(userLog.getMobileManufacturer());
				paramList.add(param14);
				
				param15 = new ParamsForWebSoap();
				param15.setName("MobileModel");
				param15.setValue(userLog.getMobileModel());
				paramList.add(param15);
				
				param16 = new ParamsForWebSoap();
				param16.setName("MobileDevice");
				param16.setValue(userLog.getMobileDevice());
				paramList.add(param16);
				
				param17 = new ParamsForWebSoap();
				param17.setName("MobileVersion");
				param17.setValue(userLog.getMobileVersion());
				paramList.add(param17);
				
				param18 = new ParamsForWebSoap();
				param18.setName("UserName");
				param18.setValue(userLog.getUserName());
				paramList.add(param18);
				
				param19 = new ParamsForWebSoap();
				param19.setName("XinGeID");
				param19.setValue(userLog.getXinGeID());
				paramList.add(param19);
				
				param20 = new ParamsForWebSoap();
				param20.setName("MobileToken");
				param20.setValue(userLog.getMobileToken());
				paramList.add(param20);
				
				// param20 is reused for a new object, so MobileToken and AppName are separate
				// entries in the list.
				param20 = new ParamsForWebSoap();
				param20.setName("AppName");
				param20.setValue(userLog.getAppName());
				paramList.add(param20);
				
				return paramList;
			}
		}
		
		/**
		 * Builds the log entry from the stored location, the current user, enterprise and device
		 * properties; it reads getActivity() and getString(), so the fragment has to be attached
		 * while MyThread runs.
		 */
		private UserLog setUserLog(){
			UserLog userLog = new UserLog();
			String longitude = "";
			String latitude = "";
			String gpsAddress = "";
			// Without a location fix, longitude, latitude and address are sent as empty strings.
			if (mLocationBean != null) {
				longitude = String.valueOf(mLocationBean.getLongitude());
				latitude = String.valueOf(mLocationBean.getLatitude());
				String province = TextUtils.isEmpty(mLocationBean.getProvince()) ? "" : mLocationBean.getProvince();
				String city = TextUtils.isEmpty(mLocationBean.getCity()) ? "" : mLocationBean.getCity();
				String district = TextUtils.isEmpty(mLocationBean.getDistrict()) ? "" : mLocationBean.getDistrict();
				String street = TextUtils.isEmpty(mLocationBean.getStreet()) ? "" : mLocationBean.getStreet();
				String streetNum = TextUtils.isEmpty(mLocationBean.getStreetNum()) ? "" : mLocationBean.getStreetNum();
				gpsAddress = TextUtils.isEmpty(mLocationBean.getMainAddress()) ? "" : mLocationBean.getMainAddress();
				// prefix the full address parts when the main address lacks province and city
				if (!gpsAddress.contains(province) && !gpsAddress.contains(city)) {
					// An empty province or city makes contains("") true, so the prefix is only
					// added when both are non-empty; example: province "P", city "C", main address
					// "M Road 5" gives "PC" plus district, street, street number and "M Road 5".
					gpsAddress = province + city + district + street + streetNum + gpsAddress;
				}
			}
			// ID, OperateType and OperateContent are sent as the literal text "NULL".
			userLog.setID("NULL");
			userLog.setEnterpriseID(Enterprise.getEnterprise().getEnterpriseID());
			userLog.setUserID(User.getUser(getActivity()).getUserID());
			userLog.setUserCode(User.getUser(getActivity()).getUserCode()); 
			userLog.setUserName(User.getUser(getActivity()).getUserName());
			userLog.setShopID(User.getUser(getActivity()).getBaseID());
			userLog.setShopName(User.getUser(getActivity()).getBaseName());
			userLog.setLogTime(DependentMethod.getCurrentTime());
			userLog.setOperateType("NULL");
			userLog.setOperateLongitude(longitude);
			userLog.setOperateLatitude(latitude);
			userLog.setOperateContent("NULL");
			userLog.setOperateGpsAddress(gpsAddress);
			userLog.setAppVersionName(DependentMethod.getVersionName(getActivity())); 
			userLog.setMobileManufacturer(Build.MANUFACTURER);
			userLog.setMobileModel(Build.MODEL);
			userLog.setMobileDevice(Build.DEVICE);
			userLog.setMobileVersion(Build.VERSION.RELEASE);
			// The push ID joins the enterprise ID and user code with "_", e.g. "E1" and "U7" give
			// "E1_U7".
			userLog.setXinGeID(Enterprise.getEnterprise().getEnterpriseID()+"_"+User.getUser(getActivity()).getUserCode());
			// The device token is read from XGPushConfig for this context.
			userLog.setMobileToken(XGPushConfig.getToken(getActivity()));
			userLog.setAppName(getString(R.string.app_name));
			return userLog;
		}
}
