/*
 * Shows the items of one sheet stored in the local ReceiptSheetItems table, split into three tabs:
 * unchecked, checked, and checked-with-difference. The user can search by typed or scanned key,
 * edit the quantities of unchecked items through ItemFillwithInput, and fetch an unknown goods
 * item from the web service to add it to the list. Work on the background thread reports back
 * through the handler's message codes. The broadcast "android.intent.action.ReceiptBillItemChange"
 * reloads the current tab. Every call to finish() writes the summed item quantity back to the
 * sheet's ReceiptSheet row.
 */
package md.Application.GoodsReceipt.Activity;

import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForQuery;
import Entity.ParamsForUpdate;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.barcode.app.Capture;

import java.util.ArrayList;
import java.util.List;

import md.Application.GoodsReceipt.Adapter.BillItemt_Adapter;
import md.Application.GoodsReceipt.Entity.ReceiptItem;
import md.Application.GoodsReceipt.Entity.ReceiptSheet;
import md.Application.R;
import md.ControlView.ItemFillwithInput;
import md.FormActivity.MDkejiActivity;

import utils.CalloutItems;
import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Goods;
import utils.Json2String;
import utils.SystemValueUtil;

/**
 * 调入单和调出单界面
 * 
 */
public class ReceiptBillActivity extends MDkejiActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Context mContext;
	private AlertDialog.Builder adNet;
	/**
	 * Request code for the quantity editor; onActivityResult only applies pQua/mQua when this code
	 * comes back with RESULT_OK.
	 */
	private int REQUESTCODE_INPUT = 1;
	private Button btnBack, btnFinish, btnScanner;
	private EditText etSearch;
	private TextView textTileInBar;
	private BillItemt_Adapter myAdapter;
	private List<ReceiptItem> listItems;
	private String sheetID;
	/**
	 * Row index last opened for editing; onActivityResult writes the returned quantities to this
	 * index, so the adapter list must not change while the editor is open.
	 */
	private int position;
	private RadioGroup mMainrg;
	private RadioButton tabUnSure, tabSure, tabDifferent;
	private ListView lvReceipt;
	/**
	 * Written by the worker thread in getItemFormNet and read on the main thread in refreshNewItem
	 * after message 2 arrives.
	 */
	private ReceiptItem itemFromNet;
	/**
	 * 0 takes the item list from the "Items" extra; 1 loads unchecked items for the "SheetID"
	 * extra from the database; any other value leaves the adapter null.
	 */
	private int From;
	/**
	 * Mirrors the selected tab (0, 1 or 2) so the broadcast receiver reloads the same filter.
	 */
	private int CurrentTab;
	/**
	 * Gates onItemClick; when false, no row can be opened for quantity editing.
	 */
	private boolean isAllowEditImQua;
	public MyReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receipt_bill);
		mContext = this;
		btnFinish = (Button) findViewById(R.id.btn_finish_receiptBill);
		btnBack = (Button) findViewById(R.id.btn_back_receiptBill);
		btnScanner = (Button) findViewById(R.id.btn_scan_receiptBill);
		etSearch = (EditText) findViewById(R.id.et_search_receiptBill);
		textTileInBar = (TextView) this.findViewById(R.id.textTileInBar);
		lvReceipt = (ListView) findViewById(R.id.lv_billItem_receiptBill);

		From = getIntent().getIntExtra("From", 0);
		btnBack.setOnClickListener(this);
		btnScanner.setOnClickListener(this);
		btnFinish.setOnClickListener(this);
		etSearch.addTextChangedListener(new MyTextWatcher());
		lvReceipt.setOnItemClickListener(this);
		textTileInBar.setOnClickListener(this);

		mMainrg = (RadioGroup) findViewById(R.id.tab_main_receiptBill);
		tabUnSure = (RadioButton) findViewById(R.id.tab_unSure_receiptBill);
		// Button ids are replaced by 0, 1 and 2 so onCheckedChanged can switch on checkedId
		// directly, and the id equals the type argument of getDataFromDataBase(int).
		tabUnSure.setId(0);
		tabSure = (RadioButton) findViewById(R.id.tab_Sure_receiptBill);
		tabSure.setId(1);
		tabDifferent = (RadioButton) findViewById(R.id.tab_Different_receiptBill);
		tabDifferent.setId(2);
		// Checked before initRadioGroup attaches the listener, so no load fires here; initView
		// does the first load.
		tabUnSure.setChecked(true);// 默认选项
		CurrentTab = 0;
		initRadioGroup();
		initView();
		// Builds the dialog that searchByKey shows when a key has no local match.
		initAd();

		// 注册自己的广播
		receiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.ReceiptBillItemChange");
		// Paired with unregisterReceiver in onDestroy; each matching broadcast reloads the current
		// tab.
		registerReceiver(receiver, intentFilter);

		isAllowEditImQua = SystemValueUtil.getSystemValue(mContext).isAllowEditImQua();// 获取是否允许修改调拨数量
	}

	// 底部RadioGroup的监听事件
	private void initRadioGroup() {
		// A tab change reloads that tab's rows from the database first, then records the tab in
		// CurrentTab.
		mMainrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case 0: // 未审核
					getDataFromDataBase(0);
					CurrentTab = 0;
					break;
				case 1: // 已审核
					getDataFromDataBase(1);
					CurrentTab = 1;
					break;
				case 2: // 有差异
					getDataFromDataBase(2);
					CurrentTab = 2;
					break;
				default:
					break;
				}
			}
		});
	}

	// 初始化视图数据
	@SuppressWarnings("unchecked")
	private void initView() {
		switch (From) {
		case 0:// 从中间菜单单据详情
			listItems = (List<ReceiptItem>) getIntent().getSerializableExtra("Items");
			myAdapter = new BillItemt_Adapter(this, listItems);
			break;
		case 1:// 快捷调入调出点击进入
			sheetID = getIntent().getStringExtra("SheetID");
			getDataFromDataBase(0);
			break;
		default:
			break;
		}
		// In case 1 the query may already have set this adapter, and setting it again changes
		// nothing; if that query found no rows, myAdapter is still null here.
		lvReceipt.setAdapter(myAdapter);
	}

	/**
	 * 从数据库中获取数据
	 * 
	 * @param type
	 *            0表示未审核 1表示已审核 2表示有差异
	 */
	private void getDataFromDataBase(int type) {
		try {
			ParamsForQuery pfq = new ParamsForQuery();
			pfq.setTableName("ReceiptSheetItems");
			// Type 0 selects Checked = "0" and type 1 selects Checked = "1". Any other value,
			// including 2, requires both Different = "1" and Checked = "1", so the difference tab
			// lists only checked items.
			if (type == 0) {
				pfq.setSelection("SheetID = ? AND Checked = ?");
				pfq.setSelectionArgs(new String[] { sheetID, "0" });
			} else if (type == 1) {
				pfq.setSelection("SheetID = ? AND Checked = ?");
				pfq.setSelectionArgs(new String[] { sheetID, "1" });
			} else {
				pfq.setSelection("SheetID = ? AND Different = ? AND Checked = ?");
				pfq.setSelectionArgs(new String[] { sheetID, "1", "1" });
			}
			List<Object> list = DataOperation.dataQuery(pfq, mContext, ReceiptItem.class.getName());
			// A null or empty result only hides the list through message 0; the adapter keeps its
			// previous rows.
			if (list != null && list.size() >= 1) {
				List<ReceiptItem> list2 = new ArrayList<ReceiptItem>();
				for (Object obj : list) {
					list2.add((ReceiptItem) obj);
				}
				// The first non-empty result creates the adapter; later results replace its list.
				if (myAdapter == null) {
					myAdapter = new BillItemt_Adapter(this, list2);
					lvReceipt.setAdapter(myAdapter);
					lvReceipt.setVisibility(View.VISIBLE);
				} else {
					if (list2.size() <= 0) {
						handler.sendEmptyMessage(0);
						return;
					}
					myAdapter.setList(list2);
					myAdapter.notifyDataSetChanged();
					lvReceipt.setVisibility(View.VISIBLE);
				}
			} else {
				handler.sendEmptyMessage(0);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从数据库中检索相应的数据
	 * 
	 * @param key
	 *            查询关键字
	 */
	private boolean getDataFromDataBase(String key) {
		try {
			ParamsForQuery pfq = new ParamsForQuery();
			pfq.setTableName("ReceiptSheetItems");
			// The key must equal ItemsID, BarCode or ItemsName exactly, not as a LIKE pattern,
			// across all tabs of the sheet; key "6901" matches only rows whose value is exactly
			// "6901".
			pfq.setSelection("SheetID = ? AND ( ItemsID = ? OR BarCode = ? OR ItemsName = ? )");
			pfq.setSelectionArgs(new String[] { sheetID, key, key, key });
			List<Object> list = DataOperation.dataQuery(pfq, mContext, ReceiptItem.class.getName());
			// Returns true when at least one row matched; on no match or an exception it returns
			// false, and searchByKey then offers the network lookup.
			if (list != null && list.size() >= 1) {
				List<ReceiptItem> list2 = new ArrayList<ReceiptItem>();
				for (Object obj : list) {
					list2.add((ReceiptItem) obj);
				}
				if (myAdapter == null) {
					myAdapter = new BillItemt_Adapter(this, list2);
					lvReceipt.setAdapter(myAdapter);
					lvReceipt.setVisibility(View.VISIBLE);
					return true;
				} else {
					if (list2.size() <= 0) {
						handler.sendEmptyMessage(0);
						return false;
					}
					myAdapter.setList(list2);
					myAdapter.notifyDataSetChanged();
					lvReceipt.setVisibility(View.VISIBLE);
					return true;
				}

			} else {
				handler.sendEmptyMessage(0);
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 从数据库中获取数量总和
	 */
	private double getDataFromDataBase() {
		// Sums Qua over every item of the sheet, whatever its Checked or Different value.
		double qua = 0;
		try {
			ParamsForQuery pfq = new ParamsForQuery();
			pfq.setTableName("ReceiptSheetItems");
			pfq.setSelection("SheetID = ?");
			pfq.setSelectionArgs(new String[] { sheetID });
			List<Object> list = DataOperation.dataQuery(pfq, mContext, ReceiptItem.class.getName());
			if (list != null && list.size() >= 1) {
				for (Object obj : list) {
					// Each item quantity is formatted to the system precision before it is added,
					// and the running total is re-formatted after each step. For example, items
					// 1.5 and 2.25 give running totals 1.5 and 3.75 when the precision keeps two
					// decimals.
					qua = qua + Double.parseDouble(FormatMoney.formateQuaBySysValue(((ReceiptItem) obj).getQua(), mContext));
					qua = Double.parseDouble(FormatMoney.formateQuaBySysValue(qua, mContext));
				}
			}
		} catch (Exception e) {
			// On an exception the sum gathered so far is returned.
			e.printStackTrace();
		}
		return qua;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_receiptBill:
			this.finish();
			break;
		case R.id.btn_scan_receiptBill:
			String key = etSearch.getText().toString();
			// The button label, set by MyTextWatcher, decides its role: "确 定" (search text
			// present) searches locally; otherwise it opens the scanner, whose result arrives in
			// onActivityResult.
			if (btnScanner.getText().toString().equals("确 定")) {
				searchByKey(key);
			} else {
				Capture.startScanWithFeature(this, 1);
			}
			break;
		// Finish, back and title all end in finish(), which also writes the sheet total.
		case R.id.btn_finish_receiptBill:
			this.finish();
			break;
		case R.id.textTileInBar:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish() on the main thread, so every caller of finish() pays for the
		// database query and update.
		upDateSheetQua();// 更新单据表数量
	}

	/**
	 * etSearch中的字符变化监听器
	 */
	private class MyTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Non-empty text turns the button into a search confirm; clearing the text turns it
			// back into scan and returns to the unchecked tab.
			if (!s.toString().equals("")) {
				btnScanner.setText("确 定");
			} else {
				btnScanner.setText("扫 描");
				// The explicit load covers the case where the unchecked tab is already selected,
				// because checking an already checked button fires no change; otherwise the
				// listener loads the tab a second time.
				getDataFromDataBase(0);
				CurrentTab = 0;
				tabUnSure.setChecked(true);
			}
			// Strips a trailing line break. For "123\r\n" (length 5), end is 4 and start is 3, so
			// delete(3, 5) leaves "123"; a lone "\n" removes one character. Text of two characters
			// or fewer is left as is, so "1\n" keeps its break. The delete edits s and calls this
			// watcher again with the shorter text.
			if (s.length() > 2) {
				int end = s.length() - 1;
				int start = s.length() - 2;
				char a = s.charAt(end);// 结尾的字符
				char preA = s.charAt(start);// 结尾的前一个字符
				if (a == '\n') {
					if (preA == '\r') {
						s.delete(start, end + 1);
						Log.i("after1被执行", "Editable s = " + s.toString());
					} else {
						s.delete(end, end + 1);
						Log.i("after2被执行", "Editable s = " + s.toString());
					}
				}
			}
		}
	}

	/**
	 * 按关键字进行查询
	 */
	private void searchByKey(String key) {
		if (getDataFromDataBase(key)) {
			// The first matching row decides the tab, and Different == 1 wins over Checked.
			// Selecting a different tab fires the listener, which replaces the search results with
			// that tab's full list; if the tab is already selected, the search results stay.
			ReceiptItem rItem = myAdapter.getList().get(0);
			if (rItem.getDifferent() == 1) {// 有差异
				tabDifferent.setChecked(true);
				CurrentTab = 2;
			} else if (rItem.isChecked()) { // 已审核
				tabSure.setChecked(true);
				CurrentTab = 1;
			} else {
				tabUnSure.setChecked(true);// 未审核
				CurrentTab = 0;
			}
		} else {
			// No local match, so the user is asked whether to fetch the item from the network.
			adNet.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果请求码和返回码均为OK
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUESTCODE_INPUT) {
				String pQua = data.getStringExtra("pQua");
				String mQua = data.getStringExtra("mQua");
				if (myAdapter != null) {// 更新单据表
					// Writes the edited quantities into the row at position and saves it to the
					// database before the view is refreshed.
					myAdapter.setItem(position, pQua, mQua);
					((ReceiptItem) myAdapter.getItem(position)).dataBaseSaveOrUpdate(mContext);
					myAdapter.notifyDataSetChanged();
				}
			}
		} else if (requestCode == Capture.REQUEST_CODE) {
			String result = Capture.scanForResult(requestCode, resultCode, data);
			if (!TextUtils.isEmpty(result)) {
				// Setting the text fires MyTextWatcher, which switches the button to confirm
				// before the search runs.
				etSearch.setText(result);
				searchByKey(result);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isAllowEditImQua) {
			ReceiptItem item = (ReceiptItem) myAdapter.getItem(position);
			// Only unchecked items open the editor; position is saved for onActivityResult.
			if (!(item.isChecked())) {
				this.position = position;
				Intent intent = new Intent(mContext, ItemFillwithInput.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("Item", item);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUESTCODE_INPUT);
			}
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				lvReceipt.setVisibility(View.INVISIBLE);
				break;
			case 1:
				Toast.makeText(mContext, "当前调出单不存在该商品", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				refreshNewItem();
				break;
			case 3:
				Toast.makeText(mContext, "系统中不存在该商品，请确认后再试", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(mContext, R.string.Net_Error, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销广播
		unregisterReceiver(receiver);
	}

	/**
	 * 将网络中获取到的新商品添加到列表视图
	 */
	private void refreshNewItem() {
		// The fetched item takes the current sheet's ID. The unchecked tab is then reloaded, and
		// the item is appended afterwards so it shows at the end of that list.
		itemFromNet.setSheetID(sheetID);
		tabUnSure.setChecked(true);
		CurrentTab = 0;
		getDataFromDataBase(0);
		// The adapter is still null when the sheet never had rows to show.
		if (myAdapter == null) {
			myAdapter = new BillItemt_Adapter(this, new ArrayList<ReceiptItem>());
			lvReceipt.setAdapter(myAdapter);
		}
		myAdapter.addNewItem(itemFromNet);
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化对话框
	 */
	private void initAd() {
		// The builder is kept and reused; each show() creates a new dialog from it.
		adNet = new AlertDialog.Builder(mContext);
		adNet.setTitle("提示");
		adNet.setMessage("当前调出单中没有该商品，是否添加进入？");
		adNet.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming starts the network lookup of the current search text.
				getItemFormNet();
			}
		});
		adNet.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				return; // 不执行任何操作
			}
		});
		adNet.setCancelable(true);
	}

	/**
	 * 从网络上获取数据
	 */
	private void getItemFormNet() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Reads the search box from the worker thread and uses it as the BarCode
					// condition of the item query.
					String key = etSearch.getText().toString();
					List<Goods> list = Json2String.getItemInformation(NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(
							EnumForWebKey.WebKeys.Items_List_Get.toString(), MakeConditions.getItemListByOrder(15, 1, "BarCode", key, 1),
							Enterprise.getEnterprise().getEnterpriseID()), "getData"), true, mContext);
					// Only the first goods returned is used; it is converted to a ReceiptItem with
					// every quantity set to "0".
					if (list != null && list.size() > 0) {
						itemFromNet = new CalloutItems(list.get(0), ReceiptBillActivity.this).changeToReceiptItem(mContext);
						itemFromNet.setQua("0", mContext);
						itemFromNet.setMQua("0", mContext);
						itemFromNet.setPQua("0", mContext);
						itemFromNet.setSQua("0");
						itemFromNet.setSMQua("0");
						itemFromNet.setSPQua("0");
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(3);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(4);
				}
			}
		}).start();
	}

	/**
	 * 更新单据表的数量
	 */
	private void upDateSheetQua() {
		// The summed quantity is computed before the sheet row is read. If no ReceiptSheet row
		// exists for sheetID, nothing is written.
		double qua = getDataFromDataBase();
		try {
			ParamsForQuery pfq = new ParamsForQuery();
			pfq.setTableName("ReceiptSheet");
			pfq.setSelection("SheetID = ?");
			pfq.setSelectionArgs(new String[] { sheetID });
			Object object = DataOperation.dataQuerySingle(pfq, mContext, ReceiptSheet.class.getName());
			if (object != null) {
				ReceiptSheet item = (ReceiptSheet) object;
				item.setQua(qua + "");
				ParamsForUpdate params = new ParamsForUpdate();
				params.setUpdateTable("ReceiptSheet");
				// The whole row is written back from its content values, with only Qua changed.
				params.setUpdateValues(item.ChangeToContentValue());
				params.setWhereClause(" SheetID = ?");
				params.setWhereArgs(new String[] { item.getSheetID() });
				DataOperation.dataUpdate(params, mContext);
				Log.i("数据更新调入Item表", "更新成功");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 广播信息
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the tab the user is on whenever the item-change broadcast arrives.
			getDataFromDataBase(CurrentTab);
		}

		public MyReceiver() {
			System.out.println("MyReceiver");
		}

	}

}
