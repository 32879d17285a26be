/*
 * Fetches the items of one sheet from the web service on a background thread and shows them in a
 * list. It reuses the ReceiptBillActivity layout, hiding the top and bottom bars and stretching
 * the list into the freed space. A progress dialog is shown before the thread starts. The handler
 * then attaches the adapter (0), refreshes it (1), or reports a null result (2) or an exception
 * (3); messages 0, 2 and 3 also dismiss the dialog.
 */
package md.Application.GoodsReceipt.Activity;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.GoodsReceipt.Adapter.BillRecordItemt_Adapter;
import md.Application.GoodsReceipt.Entity.ReceiptItem;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;

/**
 * 订货收货的单据记录的Activity
 * 
 */
public class ReceiptBillRecordActivity extends MDkejiActivity implements
		View.OnClickListener {

	private Context mContext;
	private BillRecordItemt_Adapter myAdapter;
	private List<ReceiptItem> listItems;
	private Button btnBack;
	private String sheetID;
	private EditText etSerach;
	private Dialog myDialog;
	private ListView lvReceipt;

	public static int dataSize;
	private RelativeLayout layoutMissBottom, layoutMissTop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receipt_bill);
		mContext = this;
		btnBack = (Button) findViewById(R.id.btn_back_receiptBill);
		etSerach = (EditText) findViewById(R.id.et_search_receiptBill);
		lvReceipt = (ListView) findViewById(R.id.lv_billItem_receiptBill);
		layoutMissTop = (RelativeLayout) findViewById(R.id.layout1);
		layoutMissBottom = (RelativeLayout) findViewById(R.id.layout_bottom_receiptBill);
		layoutMissBottom.setVisibility(View.GONE);
		layoutMissTop.setVisibility(View.GONE);
		// The list sits below the top bar and is aligned to the parent bottom, so it fills the
		// space left by the two hidden layouts.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		params.addRule(RelativeLayout.BELOW, R.id.topBar_receiptBill);
		lvReceipt.setLayoutParams(params);
		btnBack.setOnClickListener(this);
		initView();
	}

	/**
	 * 初始化页面视图
	 */
	private void initView() {
		sheetID = this.getIntent().getStringExtra("SheetID");
		getReceiptItems();

	}

	/**
	 * 网络获取收货单据商品列表
	 */
	private synchronized void getReceiptItems() {
		// The dialog cannot be cancelled by the user; only handler messages 0, 2 and 3 dismiss it.
		myDialog = ProgressDialog.show(mContext, "", "正在获取……", true, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// 网络获取数据
					listItems = new ArrayList<ReceiptItem>();

					List<ReceiptItem> list = Json2String.getReceiptItemsList(
							NetLayer.get_Service_ReturnStr(
									getWebDataMethods.addToList(
											EnumForWebKey.WebKeys.MovImItems_BySheetID_Select
													.toString(),
											MakeConditions.setForSetData(
													setParamForItem(), null),
											Enterprise.getEnterprise()
													.getEnterpriseID()),
									"selectData"),
							mContext);

					// A null result is reported as a network failure; an empty list still goes on
					// to build an adapter with no rows.
					if (list == null) {
						handler.sendEmptyMessage(2);
						return;
					} else {
						for (ReceiptItem item : list) {
							listItems.add(item);
						}
					}
					// The first call creates the adapter and lets message 0 attach it on the main
					// thread; later calls append the fetched items and send message 1 for a
					// refresh.
					if (myAdapter == null) {
						myAdapter = new BillRecordItemt_Adapter(
								ReceiptBillRecordActivity.this, listItems);
						handler.sendEmptyMessage(0);
					} else {
						for (ReceiptItem item : listItems) {
							myAdapter.addNewItem(item);
						}
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(3);
				}
			}
		}).start();
	}

	/**
	 * 收货商品的查询参数设置
	 * 
	 * @throws Exception
	 */
	private List<ParamsForWebSoap> setParamForItem() throws Exception {
		// The only condition is SheetID; any exception is rethrown as a new Exception carrying
		// only the original message.
		try {
			List<ParamsForWebSoap> list = new ArrayList<ParamsForWebSoap>();

			ParamsForWebSoap sheet = new ParamsForWebSoap();
			sheet.setName("SheetID");
			sheet.setValue(sheetID);
			list.add(sheet);

			return list;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Handler消息处理器
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread because the handler is created in the activity field
			// initializer, so the worker thread's results touch views only here.
			switch (msg.what) {
			case 0:
				lvReceipt.setAdapter(myAdapter);
				myDialog.dismiss();
				break;
			case 1:
				myAdapter.notifyDataSetChanged();
				break;
			case 2:
				myDialog.dismiss();
				Toast.makeText(ReceiptBillRecordActivity.this,
						R.string.Net_Fail, Toast.LENGTH_LONG).show();
				break;
			case 3:
				myDialog.dismiss();
				Toast.makeText(ReceiptBillRecordActivity.this,
						R.string.Net_Error, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_receiptBill:
			this.finish();
			break;
		default:
			break;
		}

	}

}
