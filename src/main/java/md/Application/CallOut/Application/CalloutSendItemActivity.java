/*
 * Shows a read-only list of callout items, loaded either from the current cart table or from the
 * stored items of one sheet, and lets the user narrow the list with a text search. onCreate picks
 * the source from the From extra and builds a CalloutBillItem_Sended_Adapter. List changes are
 * then posted through a Handler: message 0 attaches a new adapter to the ListView and message 1
 * refreshes the existing one. The search reuses that adapter by swapping its list, so it depends
 * on an initial load having created one.
 */
package md.Application.CallOut.Application;

import DataHelper.DataOperation;

import Entity.ParamsForQuery;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.CallOut.Adapter.CalloutBillItem_Sended_Adapter;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.CalloutItems;
import utils.EntityDataUtil;
import utils.User;

public class CalloutSendItemActivity extends MDkejiActivity implements android.view.View.OnClickListener{
	private ListView lvlist;
	private EditText edSearch;
	private Button btnSearch;
	private Button btnBack;
	private TextView tvCondition;
	private Context mContext;
	private CalloutBillItem_Sended_Adapter myAdapter;
	private List<CalloutItems> itemList;
	private int From;
	private int pageSize = 10;
	private int pageIndex = 1;  
	/**
	 * Created with no Looper argument, so it runs on the thread that built the activity, which is
	 * the main thread. The loaders only post a message, and the ListView changes when that message
	 * is handled. Other message codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				lvlist.setAdapter(myAdapter);
				break;
			case 1:
				myAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill__submited__pan_dian_);
		mContext = CalloutSendItemActivity.this;
		lvlist = (ListView)this.findViewById(R.id.listView1);
		btnSearch = (Button)this.findViewById(R.id.pandian_imageView3);
		tvCondition = (TextView)this.findViewById(R.id.text_Condition);
		btnBack = (Button)this.findViewById(R.id.pandian_imageView2);
		edSearch = (EditText)this.findViewById(R.id.edit_Condition);
		// getExtras() is not checked, so the activity must be started with a bundle holding From.
		// From 1 loads the cart, and From 2 loads one sheet's items by its SheetID extra.
		From = this.getIntent().getExtras().getInt("From");
			if (From == 0) {
				String ID = this.getIntent().getExtras().getString("SheetID");
			} else if (From == 1) {// 直接从数据库取数据
				getDataBaseData();
			} else if (From == 2) {// 按单据号从数据库取物品
				String sheetID = this.getIntent().getExtras().getString("SheetID");
				getDataBaseData(sheetID);
			}
			btnBack.setOnClickListener(this);
			btnSearch.setOnClickListener(this);
			tvCondition.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pandian_imageView2:
			this.finish();
			break;
		case R.id.pandian_imageView3:
			searchInDatabase(edSearch.getText().toString());
			break;
		}
	}

	/**
	 * Loads every CalloutItems row from the CalloutItemsCart table through EntityDataUtil, copies
	 * the rows into a typed list and replaces the adapter. A null or empty result only shows a
	 * toast and leaves myAdapter as it was. Any exception is caught and shown as a query error
	 * toast.
	 */
	private void getDataBaseData() {
		try {
			List<Object> list = EntityDataUtil.getDataBaseItems(mContext, CalloutItems.class.getName(), "CalloutItemsCart");
			if (list != null && list.size() >= 1) {
				List<CalloutItems> listTemp = new ArrayList<CalloutItems>();
				for (Object obj : list) {
					listTemp.add((CalloutItems) obj);
				}
				myAdapter = null;
				myAdapter = new CalloutBillItem_Sended_Adapter(mContext, listTemp, 0);
				handler.sendEmptyMessage(0);
			} else {
				Toast.makeText(mContext, "调货单清单中尚无物品", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "查询出错，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Runs the LIKE query built below. When rows come back, it swaps them into the existing
	 * adapter and posts message 1. If the first load found no rows, there is no adapter and the
	 * matches are not shown. No rows at all shows a toast and leaves the current list unchanged.
	 */
	private void searchInDatabase(final String searchT) {
		try {
			ParamsForQuery query = new ParamsForQuery();
			// The text is matched anywhere in the code, barcode or name, limited to the current
			// user and base, or to the shown sheet when From is 2. An empty search text gives %%
			// and matches every row of that user or sheet.
			if (From == 2) {
				query.setTableName("CalloutSheetItems");
				query.setSelection("(ItemsID Like ? OR BarCode Like ? OR ItemsName Like ?) AND SheetID = ?");
				query.setSelectionArgs(new String[]{"%"+searchT+"%","%"+searchT+"%","%"+searchT+"%",this.getIntent().getExtras().getString("SheetID")});
			} else {
				query.setTableName("CalloutItemsCart");
				query.setSelection("(ItemsID Like ? OR BarCode Like ? OR ItemsName Like ?) AND UserID = ? AND BaseID = ?");
				query.setSelectionArgs(new String[]{"%"+searchT+"%","%"+searchT+"%","%"+searchT+"%",User.getUser(mContext).getUserID(), User.getUser(mContext).getBaseID()});
			}

			List<Object> list = DataOperation.dataQuery(query, mContext, CalloutItems.class.getName());
			if (list != null && list.size() >= 1) {
				List<CalloutItems> listTemp = new ArrayList<CalloutItems>();
				for (Object obj : list) {
					listTemp.add((CalloutItems) obj);
				}
		
				if (myAdapter != null) {
					myAdapter.setList(listTemp);
					handler.sendEmptyMessage(1);
				}
			} else {
				Toast.makeText(mContext, "调出单清单中查不到此物品", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "查询出错，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Works like the cart loader but reads the CalloutSheetItems rows whose SheetID equals the
	 * given id, for example the SheetID extra passed with From 2. The new adapter is attached
	 * later by message 0.
	 */
	private void getDataBaseData(String SheetID) {
		try {
			ParamsForQuery query = new ParamsForQuery();
			query.setTableName("CalloutSheetItems");
			query.setSelection("SheetID = ?");
			query.setSelectionArgs(new String[]{SheetID});
			
			List<Object> list = DataOperation.dataQuery(query, mContext, CalloutItems.class.getName());
			if (list != null && list.size() >= 1) {
				List<CalloutItems> listTemp = new ArrayList<CalloutItems>();
				for (Object obj : list) {
					listTemp.add((CalloutItems) obj);
				}
				myAdapter = null;
				myAdapter = new CalloutBillItem_Sended_Adapter(mContext, listTemp, 0);
				handler.sendEmptyMessage(0);
			} else {
				Toast.makeText(mContext, "调出清单中尚无物品", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "查询出错，请稍后再试", Toast.LENGTH_SHORT).show();

		}

	}
	
}
