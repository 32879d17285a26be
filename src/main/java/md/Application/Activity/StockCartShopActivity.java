/*
 * Shows the stored StockItems rows in a list with their summed amount and quantity, plus a sheet
 * number derived from the "sheetId" extra. Rows are read from the local database in onCreate and
 * again in onResume, which rebuilds the adapter and totals each time. The modify view is set
 * INVISIBLE, and invisible views receive no clicks, so only the back button acts in practice.
 */
package md.Application.Activity;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.Adapters.StockCartShopAdater;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.EntityDataUtil;
import utils.StockItems;

/**
 * 类描述：请货单查询调用的产品详情界面
 */
public class StockCartShopActivity extends MDkejiActivity implements View.OnClickListener{
	
	private StockCartShopAdater adapter;
	private ImageButton back;
	private TextView modify,sumPriceView,sumCountView,tvSheetID;
	private String sheetId = null;
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stockcart__ex_item_);
		mContext = this;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// sheetId is used only for the displayed number and as the extra passed to the update
		// screen.
		sheetId = bundle.getString("sheetId");
		back = (ImageButton)findViewById(R.id.im_back_stockCartShop);
		modify = (TextView)findViewById(R.id.modify_stockCartShop);
		modify.setVisibility(View.INVISIBLE);
		sumPriceView = (TextView)findViewById(R.id.sumPrice_stockCartShop);
		sumCountView = (TextView)findViewById(R.id.sumCount_stockCartShop);
		tvSheetID = (TextView) findViewById(R.id.textView2);
		
		adapter = new StockCartShopAdater(this,setStockCartShopData());
		listView = (ListView)findViewById(R.id.listView_stockCartShop);
		listView.setAdapter(adapter);
		initSum();
		tvSheetID.setText(DependentMethod.getTempSheetIDFromBSN(sheetId));
		back.setOnClickListener(this);
		modify.setOnClickListener(this);
	}
	/**计算总额和总数量*/
	private void initSum(){
		// Accumulates like the cart screen, rounding after each row to the system's amount and
		// quantity precision.
		Double sumPrice = 0.0;
		double sumCount = 0;
		List<StockItems> items = adapter.getList();
		for(StockItems i: items){
			sumPrice = Double.parseDouble(FormatMoney.formateAmoBySysValue(sumPrice + 
                    Double.parseDouble(FormatMoney.formateAmoBySysValue((i).getAmo(), mContext)), mContext));
			sumCount = Double.parseDouble(FormatMoney.formateQuaBySysValue(sumCount + 
					Double.parseDouble(FormatMoney.formateQuaBySysValue((i).getQua(), mContext)), mContext));
		}
		sumPriceView.setText(FormatMoney.formateAmoBySysValue(sumPrice.doubleValue(), mContext));
		sumCountView.setText(FormatMoney.formateQuaBySysValue(sumCount, mContext));
	}
	
	@Override
	public void onClick(View v) {
		Intent intent =  null;
		switch(v.getId()){
		case R.id.im_back_stockCartShop:
			this.finish();
			break;
		case R.id.modify_stockCartShop:
			 intent = new Intent(this,StockCartShopUpdateActivity.class);
			 intent.putExtra("sheetId", sheetId);
			 startActivity(intent);
			 overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break;
		}
	}
	
	/** 数据库获取请货单详情信息*/
	private ArrayList<StockItems> setStockCartShopData(){
		// Returns an empty list when there are no rows or the read throws, so the adapter always
		// receives a non-null list.
		ArrayList<StockItems> array = new ArrayList<StockItems>();
		try {
			List<Object> items = EntityDataUtil.getDataBaseItems(mContext,StockItems.class.getName(),"StockItems");
			if(items != null){
				StockItems stockItem = null;
				for(Object ii : items){
					stockItem = (StockItems)ii;
					array.add(stockItem);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onCreate, so the first display reads the database twice; later resumes
		// pick up changes made on other screens.
		adapter = new StockCartShopAdater(this,setStockCartShopData());
		listView.setAdapter(adapter);
		initSum();
	}	
}
