/*
 * Lets the user look up one stock item by typed code or scanned barcode, show its details, and
 * enter counted quantities to save it into a count sheet. A search fills a fixed three-slot
 * condition list, runs the web query on a background thread, and posts the outcome to the handler.
 * The handler fills the form directly for one hit, opens SearchResultActivity to pick from several
 * hits, or reports not-found or an error. The chosen item is held in invItems until addInvItems
 * stores it, after which the form is cleared and invItems set back to null. When started with the
 * From extra set, items are saved against the given SheetID and the checklist button simply closes
 * this screen.
 */
package md.Application.PanDian.Activity;

import Bussiness.FormatMoney;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.barcode.app.Capture;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import md.Application.PanDian.Entity.InvItems;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EntityDataUtil;
import utils.EnumForWebKey;
import utils.Goods;
import utils.Json2String;
import utils.Toastor;

public class Panding_PanDian_Activity extends MDkejiActivity implements View.OnClickListener {
	/**
	 * Request codes for the scanner launch and for the multi-result picker that the handler
	 * starts.
	 */
	private int REQUESTCODE = 1, REQUESTFORMORE = 2;
	private Button btnSearch, btnAdd, btnScaner, btnBack;
	private EditText pandianBox, pandianSamllBox;
	private TextView pandianCoding,pandianBarCode, pandianName, pandianRemark, pandianSaleUnit,
			pandianSPUnit, pandianCondition;
	private EditText pandianSearchText;
	private ImageButton btnChecklist;
	private InputMethodManager imManager;
	/**
	 * Condition list sent with every search; initKeyValueList fills it once with the three params
	 * objects below, and later searches only reset and overwrite their name/value pairs.
	 */
	private List<ParamsForWebSoap> keyValueList = new ArrayList<ParamsForWebSoap>();
	private ParamsForWebSoap paramsWeb = new ParamsForWebSoap();
	private ParamsForWebSoap paramsWeb1 = new ParamsForWebSoap();
	private ParamsForWebSoap paramsWeb2 = new ParamsForWebSoap();
	/**
	 * Item currently shown in the form; it is set by a lookup or the picker, and cleared after a
	 * successful add, and addInvItems does nothing while it is null.
	 */
	private InvItems invItems;
	private String sheetId;
	/**
	 * True when started with the From extra; saves then go to the existing sheet identified by
	 * sheetId.
	 */
	private boolean FromUnsend;
	/**
	 * Search text captured by reSetView just before it clears the box, so the not-found message
	 * can name what was searched.
	 */
	private String errItems;
	private Dialog myDialog;
	private Context mContext;
	private LinearLayout linear_pUnit;//盒子布局
	private TextView tv_pUnit_name;//盒子单位
	private TextView tv_unit_name;//盘点单位名称
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_panding__pan_dian_new_);
		mContext = this;
		// Reads only the intent, so it can run before the views are bound.
		checkFrom();
		pandianCoding = (TextView) findViewById(R.id.pandian_new_Coding);
		pandianBarCode = (TextView) findViewById(R.id.pandian_new_BarCode);
		pandianName = (TextView) findViewById(R.id.pandian_new_Name);
		pandianRemark = (TextView) findViewById(R.id.pandian_new_Remark);
		pandianSaleUnit = (TextView) findViewById(R.id.pandian_new_SaleUnit);
		pandianSPUnit = (TextView) findViewById(R.id.pandian_new_SPUnit);
		pandianSearchText = (EditText) findViewById(R.id.pandian_new_SearchText);
		pandianSearchText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		pandianBox = (EditText) findViewById(R.id.pandian_new_Box);
		pandianBox.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		pandianSamllBox = (EditText) findViewById(R.id.pandian_new_SamllBox);
		pandianSamllBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Done in the loose-quantity box triggers the Add button.
		pandianSamllBox.setOnEditorActionListener(editorActionListener);
		pandianCondition = (TextView) findViewById(R.id.pandian_new_text_Condition);
		btnSearch = (Button) findViewById(R.id.pandian_new_search);
		btnAdd = (Button) findViewById(R.id.pandian_new_Add);
		btnScaner = (Button) findViewById(R.id.pandian_new_scannning);
		btnChecklist = (ImageButton) findViewById(R.id.pandian_new_checklist);
		btnBack = (Button) findViewById(R.id.pandian_new_back);
		tv_pUnit_name = (TextView) findViewById(R.id.tv_pUnit_name);
		tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
		linear_pUnit = (LinearLayout) findViewById(R.id.linear_pUnit);

		pandianName.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		btnScaner.setOnClickListener(this);
		btnChecklist.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		pandianCondition.setOnClickListener(this);
		// Add stays disabled until initView loads an item; reSetView disables it again.
		btnAdd.setClickable(false);
		pandianSearchText.addTextChangedListener(new searchTextWatch());
		btnAdd.setClickable(false);
		// Fills the list now so the scanner path in onActivityResult can index slots 0 to 2
		// without a prior typed search.
		initKeyValueList();
	}

	@SuppressWarnings("deprecation")
	private void checkFrom() {
		// A missing extras bundle throws here and falls back to normal mode with FromUnsend false.
		try {
			FromUnsend = getIntent().getExtras().getBoolean("From");
			if (FromUnsend)
				sheetId = getIntent().getExtras().getString("SheetID");
		} catch (Exception e) {
			FromUnsend = false;
			e.printStackTrace();
		}
	}

	private final class searchTextWatch implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty box shows the scan button; any text shows the search button instead.
			if (s == null || "".equals(s.toString())) {
				btnSearch.setVisibility(View.INVISIBLE);
				btnScaner.setVisibility(View.VISIBLE);
			} else {
				btnScaner.setVisibility(View.INVISIBLE);
				btnSearch.setVisibility(View.VISIBLE);
				// A scanner acting as a keyboard ends its text with a line break; when the last
				// char is a newline, the trailing CR LF or lone LF is removed and the rest is
				// searched at once. Example: "6901234\r\n" becomes "6901234" and is searched. The
				// delete re-fires this watcher, but the last char is then no longer a newline, so
				// it searches only once.
				if (s.length() > 2) {
					int endPosition = s.length() - 1, prePosition = s.length()
							- 2;
					char commit = s.charAt(endPosition), pre = s
							.charAt(prePosition);
					if (commit == '\n') {
						if (pre == '\r') {
							s.delete(prePosition, endPosition + 1);
							Log.i("after1被执行", "Editable s = " + s.toString());
						} else {
							s.delete(endPosition, endPosition + 1);
							Log.i("after2被执行", "Editable s = " + s.toString());
						}

						getWebForEditText(s.toString());
					}
				}

			}

		}

	}

	private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			switch (v.getId()) {
			case R.id.pandian_new_SamllBox:
				btnAdd.performClick();

				break;
			case R.id.pandian_new_SearchText:
				btnSearch.performClick();
				break;
			}
			// Returning false leaves the default editor action handling in place.
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pandian_new_search:// 根据条件找到对应的物品
			String name = pandianSearchText.getText().toString();
			if (name != null && !"".equals(name)) {
				getWebForEditText(name);
			} else {
				Toastor.showShort(mContext, "请输入搜索内容");
			}

			break;
		case R.id.pandian_new_scannning:// 启动扫一扫
			Capture.startScanWithFeature(this, REQUESTCODE);
			break;
		case R.id.pandian_new_Add:// 添加到清单列表
			// Any failure in addInvItems shows the add-failed toast; focus returns to the search
			// box for the next item.
			try {
				addInvItems();
				pandianSearchText.requestFocus();
				pandianSearchText.requestFocusFromTouch();
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(2);
			}
			break;
		case R.id.pandian_new_checklist:// 盘点清单
			// In unsent-sheet mode the checklist button closes this screen instead of opening
			// CheckList_Pandian_Activity with From set to 1.
			if (FromUnsend) {
				finish();
			} else {
				Intent checkList = new Intent(this,
						CheckList_Pandian_Activity.class);
				checkList.putExtra("From", 1);
				startActivity(checkList);
			}
			break;
		case R.id.pandian_new_back:// 返回
			finish();
			break;
		case R.id.pandian_new_text_Condition:// 选择搜索条件
			initAd();
			break;
		case R.id.pandian_new_Name:

			break;
		}
	}

	/**
	 * Needs at least one quantity box filled; a blank box is stored as "0" and a filled one is
	 * formatted by FormatMoney.formateQuaBySysValue. Example: box "2" and small box "" give PQua
	 * from "2" and MQua "0". After a successful save the form is reset, a success toast is posted,
	 * and invItems is cleared, so a second tap on Add does nothing until a new item is loaded.
	 */
	private void addInvItems() throws Exception {
		try {
			if (invItems != null) {
				String box = pandianBox.getText().toString();
				String smallBox = pandianSamllBox.getText().toString();
				if (box.equals("") && smallBox.equals("")) {
					handler.sendEmptyMessage(1);
				} else {
					box = box.equals("") ? "0" : FormatMoney.formateQuaBySysValue(box, mContext);
					smallBox = smallBox.equals("") ? "0" : FormatMoney.formateQuaBySysValue(smallBox, mContext);
					invItems.setPQua(box,mContext);//赋值整数
					invItems.setMQua(smallBox,mContext);//赋值零散数
					if (FromUnsend) {
						invItems.setSheetID(sheetId);
						// Unsent mode writes with the sheet id and shows a false result as a
						// duplicate item, while normal mode shows a false result as an add
						// failure.
						if (invItems.dataBaseOperationForUnsend(this)) {
							reSetView();
							handler.sendEmptyMessage(3);
							invItems = null;
						} else {
							handler.sendEmptyMessage(5);
						}
					} else {
						if (invItems.dataBaseOperation(this, invItems)) {
							reSetView();
							handler.sendEmptyMessage(3);
							invItems = null;
						} else {
							handler.sendEmptyMessage(2);
						}
					}
				}
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	private void reSetView() {
		pandianCoding.setText("");
		pandianBarCode.setText("");
		pandianName.setText("");
		pandianRemark.setText("");
		pandianSaleUnit.setText("");
		pandianSPUnit.setText("");
		// Captures the search text before it is cleared; the not-found branch in the handler
		// depends on this order.
		errItems = pandianSearchText.getText().toString();
		pandianSearchText.setText("");
		pandianBox.setText("");
		pandianSamllBox.setText("");
		btnAdd.setClickable(false);
	}

	/**
	 * 弹出条件选择框
	 */
	private void initAd() {
		final String[] items = { "编号", "条码", "名称" };
		new AlertDialog.Builder(Panding_PanDian_Activity.this)
				.setTitle("请点击选择")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pandianCondition.setText(items[which]);
					}
				}).show();

	}

	/**
	 * 根据条件获取数据
	 * 
	 * @param paramsList
	 *            满足条件的集合
	 * 
	 */
	public void getWebData(final List<ParamsForWebSoap> paramsList) {
		// The dialog is cancelable; handler cases 0, 4, 6, 7 and 8 close it.
		myDialog = ProgressDialog.show(this, "", "正在获取……", true, true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// 获取数据
					String result = NetLayer.get_Service_ReturnStr(
							getWebDataMethods
									.addToList(
											EnumForWebKey.WebKeys.Items_List_Get.toString(),
											MakeConditions
													.getItemListByConditionAndOrder(
															8,
															1,
															paramsList),
											Enterprise.getEnterprise()
													.getEnterpriseID()),
							"getData");
					// Routes the result: null means a bad response (6), an empty list means not
					// found (4), exactly one goes straight to the form (0), several open the
					// picker (8), and any exception posts 7. All UI work then happens in the
					// handler on the main thread.
					List<Goods> items = Json2String.getItemInformation(result,
							true, mContext);
					if (items == null) {// 返回结果有误
						handler.sendEmptyMessage(6);
					} else if (items.size() == 0) {// 找不到数据
						handler.sendEmptyMessage(4);
					} else if (items.size() == 1) {// 有一条数据可以直接进入物品详情
						handler.obtainMessage(0, items).sendToTarget();
					} else {// 有多条数据页面跳转
						handler.obtainMessage(8, items).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(7);
				}
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:// 搜索返回结果一条
				List<Goods> list = new ArrayList<Goods>();
				// The one-item list arrives as msg.obj; its first element becomes the current
				// item.
				list = (List<Goods>) msg.obj;
				invItems = new InvItems(list.get(0));
				initView();
				hideDialog();
				break;
			case 1:
				Toastor.showShort(mContext, "请输入数量后再添加");
				break;
			case 2:
				Toastor.showShort(mContext, "添加失败，请重新添加");
				break;
			case 3:
				Toastor.showShort(mContext, "成功添加至盘点清单");
				break;
			case 4:// 数据库无数据
				// Clears the form first, which also copies the search text into errItems for the
				// message below.
				reSetView();
				pandianName.setText("找不到 " + errItems + " 商品");
				hideDialog();
				break;
			case 5:
				Toastor.showShort(mContext, "该商品已存在，请勿重复添加");
				break;
			case 6:
				Toastor.showShort(mContext, R.string.Net_Fail);
				hideDialog();
				break;
			case 7:
				Toastor.showShort(mContext, R.string.Net_Error);
				hideDialog();
				break;
			case 8:
				// Closed before the picker opens; the choice comes back through onActivityResult
				// with REQUESTFORMORE.
				myDialog.dismiss();
				List<Goods> listItems = new ArrayList<Goods>();
				listItems = (List<Goods>) msg.obj;
				Intent intent = new Intent(Panding_PanDian_Activity.this,
						SearchResultActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("List", (Serializable) listItems);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUESTFORMORE);
				break;
			}
		}
	};

	/**
	 * Shows the pack-quantity row only when a pack unit exists and Ref parses above 1; the spec
	 * text is then the formatted Ref, the unit, "/" and the pack unit, for example Ref 12 with
	 * unit bottle and pack unit box. Otherwise the row is hidden and the spec is just the unit.
	 * Focus goes to the pack box when Ref is above 1, else to the loose box.
	 */
	private void initView() {
		try{
			String unit=invItems.getUnit();//单位名称
			String pUnit=invItems.getPUnit();//盒子单位
			int ref = EntityDataUtil.changeStrToInt(invItems.getRef());
			boolean isSplitUnit = ref>1;//计量单位大于1，有拆零单位
			if (pUnit != null && !"".equals(pUnit) && isSplitUnit) {
				linear_pUnit.setVisibility(View.VISIBLE);
				pandianSPUnit.setText(FormatMoney.setCount(FormatMoney.Double(invItems.getRef()))+unit+"/"+pUnit);
			} else {
				linear_pUnit.setVisibility(View.INVISIBLE);
				pandianSPUnit.setText(unit);
			}
			tv_unit_name.setText(unit);
			tv_pUnit_name.setText(pUnit);
			pandianCoding.setText(invItems.getItemsID());
			pandianBarCode.setText(invItems.getBarCode());
			pandianName.setText(invItems.getItemsName());
			pandianRemark.setText(invItems.getRemark());
			pandianSaleUnit.setText(unit);
			btnAdd.setClickable(true);
			// Clearing the search box fires the watcher with empty text, which swaps the scan
			// button back in.
			pandianSearchText.setText("");

			if (isSplitUnit) {
				pandianBox.requestFocus();
				pandianBox.requestFocusFromTouch();
			} else {
				pandianSamllBox.requestFocus();
				pandianSamllBox.requestFocusFromTouch();
			}
			hideInputBoard();
		}catch (Exception e){
			e.printStackTrace();
			Toastor.showShort(mContext,"初始化商品数据失败，请重试");
		}
	}

	/**
	 * 隐藏输入法
	 */
	private void hideInputBoard() {
		try {
			if (imManager == null)
				imManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the search box's window token, which hides the keyboard for the whole window.
			imManager.hideSoftInputFromWindow(pandianSearchText
					.getWindowToken(), 0);// 隐藏软键盘
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Typed text, including keyboard-style scanner input, is always searched as ItemsID in slot 0
	 * with the other two slots blank.
	 */
	public void getWebForEditText(String name) {
		initKeyValueList();
		keyValueList.get(0).setName("ItemsID");
		keyValueList.get(0).setValue(name);
		keyValueList.get(1).setName("");
		keyValueList.get(1).setValue("");
		keyValueList.get(2).setName("");
		keyValueList.get(2).setValue("");
		getWebData(keyValueList);
	}

	public void initKeyValueList() {
		// The first call adds the three params objects and later calls only blank them, so within
		// this class the list always holds exactly three entries.
		if (keyValueList.size() < 1) {
			paramsWeb.setName("");
			paramsWeb.setValue("");
			paramsWeb1.setName("");
			paramsWeb1.setValue("");
			paramsWeb2.setName("");
			paramsWeb2.setValue("");
			keyValueList.add(paramsWeb);
			keyValueList.add(paramsWeb1);
			keyValueList.add(paramsWeb2);
		} else {
			keyValueList.get(0).setName("");
			keyValueList.get(0).setValue("");
			keyValueList.get(1).setName("");
			keyValueList.get(1).setValue("");
			keyValueList.get(2).setName("");
			keyValueList.get(2).setValue("");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTFORMORE && resultCode == RESULT_OK) {

			// The item picked in SearchResultActivity replaces the current item and fills the
			// form.
			invItems = (InvItems) data.getExtras().getSerializable("InvItems");
			initView();
		} else if (requestCode == Capture.REQUEST_CODE) {
			// A camera-scanned code is searched as BarCode in slot 0; an empty result starts no
			// search.
			String result = Capture.scanForResult(requestCode, resultCode, data);
			if (!TextUtils.isEmpty(result)) {
				pandianSearchText.setText(result);
				keyValueList.get(0).setName("BarCode");
				keyValueList.get(0).setValue(result);
				keyValueList.get(1).setName("");
				keyValueList.get(1).setValue("");
				keyValueList.get(2).setName("");
				keyValueList.get(2).setValue("");
				getWebData(keyValueList);
			}
		}
	}

	private void hideDialog() {
		// Null check covers calls made before any search has shown the dialog.
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}
}
