/*
 * Shows the items of one unsubmitted stock-request sheet, chosen by the "sheetId" intent extra,
 * with total amount and quantity, and lets the user delete checked items. onCreate and each
 * onResume query StockSheetItems for that sheet, build a fresh adapter and recompute both totals.
 * A receiver registered for the action "android.intent.action.StockCartUpdateAdapter" recomputes
 * the totals whenever that broadcast arrives. onPause writes every item back through
 * dataBaseSaveOrUpdate2, so in-memory edits are stored before the next reload replaces them. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package md.Application.Activity;

import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForQuery;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.Adapters.StockCartUpdateAdapter;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.StockItems;

/**
 * 修改未提交请货单的明细
 */
public class StockCartUpdateActivity extends MDkejiActivity implements View.OnClickListener{

	private Context mContext;
	private ListView stockCartList;
	private StockCartUpdateAdapter myAdapter;//自定义界面适配器
	private TextView  priceSumView,countSumView;
	private double sumPrice=0;//总计金额
	private int sumCount=0;//总数量
	private ImageButton back;
	private ImageButton delete;
	private AlertDialog.Builder deleteTip;//删除提示对话框
	private MyReceiver myReceiver;//自定义广播接收者
	private String sheetId;//接收前一个界面的intent的sheetID的值
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//输入法弹出的时候对底部的视图不进行调整
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		setContentView(R.layout.activity_stockcart_update);
		
		mContext=StockCartUpdateActivity.this;
		
		// Requires the starting intent to carry extras; getExtras() returning null would throw
		// here.
		sheetId=getIntent().getExtras().getString("sheetId");//获取前一个界面所传的intent中的字段所对应的string值
		
		back=(ImageButton) findViewById(R.id.im_back_update_stockcart);//返回按钮
		delete=(ImageButton) findViewById(R.id.im_delete_update_stockcart);//删除按钮
		
		
		stockCartList=(ListView) findViewById(R.id.list_update_stockcart);//展示更新列表listview
		priceSumView=(TextView) findViewById(R.id.stockcart_text_priceCount);//金额总计
		countSumView=(TextView) findViewById(R.id.stockcart_text_ListCount);//数量总计
		
		
		//显示数据列表至页面
		initListAdapter();
		stockCartList.setAdapter(myAdapter);
		initAd();
		
		back.setOnClickListener(this);
		delete.setOnClickListener(this);
		
		myReceiver=new MyReceiver();
		//注册广播接收者
		IntentFilter intentfilter=new IntentFilter();
		intentfilter.addAction("android.intent.action.StockCartUpdateAdapter");
		registerReceiver(myReceiver, intentfilter);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Builds a new adapter from the database on every resume; onPause has already saved the
		// previous one's edits.
		initListAdapter();
		stockCartList.setAdapter(myAdapter);
		this.resetPriceAndCount(myAdapter);
		priceSumView.setText(sumPrice+"");
		countSumView.setText(sumCount+"");
	}


	/***
	 * 初始化金额和数量总计
	 * @param adapter 当前列表的适配器，可为null
	 */
	private void resetPriceAndCount(StockCartUpdateAdapter adapter) {
		// A null adapter means no items were loaded, so both totals are zero.
		if(adapter==null) {
			sumPrice=0;
			sumCount=0;
			return;
		}else{
			sumPrice=0;
			sumCount=0;
			List<StockItems> items =adapter.getList();
			for (StockItems  item : items) {
				this.sumPrice+=FormatMoney.Double(item.getAmo());
				// Each item's quantity must be an integer string, or parseInt throws out of this
				// method.
				this.sumCount+=Integer.parseInt(item.getQua());
			}
		}
	}


	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	protected void onPause() {
		super.onPause();
		this.saveData();
	}
	
	/**
	 * 数据已改变的，退出或者暂停的时候进行保存。
	 */
	private void saveData() {
		try {
			if(myAdapter!=null){
				List<StockItems> items=myAdapter.getList();
				for (StockItems item : items) {
					// PQua and MQua must parse as integers. A NumberFormatException skips the save
					// for this item only; later items are still saved.
					try {
						item.dataBaseSaveOrUpdate2(this, Integer.parseInt(item.getPQua()), Integer.parseInt(item.getMQua()));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 删除提示对话框
	 */
	private void initAd()
	{
		deleteTip=new AlertDialog.Builder(this);
		deleteTip.setTitle("确认删除");
		deleteTip.setMessage("确定要从请货车中删除该记录吗？");
		deleteTip.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteStockCart();//删除方法
			}
		});
		
		deleteTip.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		deleteTip.setCancelable(true);
	}
	
	/**
	 * 删除一个或几个商品
	 */
	private void deleteStockCart()
	{
		if(myAdapter==null) return;
		// Starts from the totals currently displayed and subtracts removed items, so the labels
		// must hold text that FormatMoney.Double and Integer.parseInt can read back.
		sumPrice=FormatMoney.Double(priceSumView.getText().toString());//总计金额
		sumCount=Integer.parseInt(countSumView.getText().toString());//总计数量
		
		List<StockItems> list=myAdapter.getList();
		
		// The index advances only when an item is kept, which relies on removeItem taking the item
		// out of this same list. Example: [A checked, B checked, C] removes A at 0, then B at 0,
		// keeps C at 0, and ends at i=1.
		for (int i = 0; i < list.size(); ) {
			StockItems item=list.get(i);
			if(item.isChecked()){//勾选中的，即选中想删除的
				sumPrice-=FormatMoney.Double(item.getAmo());//总金额相应变化
				sumCount-=Integer.parseInt(item.getQua());//总数量相应变化
				myAdapter.removeItem(item);//列表中删除该item
			}else i++;
		}
		//显示总价小计和数目的小计
		priceSumView.setText(sumPrice+"");
		countSumView.setText(sumCount+"");
		myAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 判断是否有勾选中的，如果有，则进行删除操作提示，否则不进行任何操作。
	 */
	private boolean getCheck(){
		if (myAdapter==null) {
			return false;
		}
		List<StockItems> list=myAdapter.getList();
		// Returns as soon as one checked item is found.
		for (StockItems stockItems : list) {
			if (stockItems.isChecked()) {
				return true;//有勾选中的
			}
		}
		return false;//没有勾选中的
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_back_update_stockcart://返回按钮
			finish();
			break;
		case R.id.im_delete_update_stockcart://删除按钮，开启删除提示对话框
			if(this.getCheck()) deleteTip.show();//删除提示
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示数据列表至页面
	 */
	private void initListAdapter() {
		try {
			ParamsForQuery queryParams=new ParamsForQuery();//取该单据下的所有items商品
			queryParams.setTableName("StockSheetItems");
			queryParams.setSelection("SheetId = ?");//条件
			queryParams.setSelectionArgs(new String[]{sheetId});//条件中的占位符= 值
			//查询该单据下的所有商品
			List<Object> list=DataOperation.dataQuery(queryParams,mContext, StockItems.class.getName());
			// An empty or missing result sets myAdapter to null, which resetPriceAndCount and
			// deleteStockCart check for.
			if(list==null||list.size()<1)
			{
				Toast.makeText(mContext, "请货清单中尚无物品", Toast.LENGTH_SHORT).show();
				myAdapter=null;
			}else{
				//数据库中查询出的结果赋值给商品列表，给adapter提供需要的数据
				StockItems item=null;
				ArrayList<StockItems> itemList=new ArrayList<StockItems>();
				for (Object object : list) {
					item=(StockItems) object;
					itemList.add(item);
				}
				//将该列表传入adapter进行UI刷新
				myAdapter=null;
				// Each call replaces the adapter with one built from the database rows.
				myAdapter =new StockCartUpdateAdapter(this,itemList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "查询出错，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}
	
	/***
	 * 定义广播接收者，接收从adapter中传来的信号，进行金额和数量的修改。
	 */
	public class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			sumPrice=0;
			sumCount=0;
			
			for (StockItems item : myAdapter.getList() ) {
				sumPrice+=FormatMoney.Double(item.getAmo());
				sumCount+=Integer.parseInt(item.getQua());
			}
			//遍历列表，获取总价和个数，然后显示小计
				priceSumView.setText(FormatMoney.setPrice(sumPrice));
				countSumView.setText(String.valueOf(sumCount));
			}
		}
}
