/*
 * Builds a stock-request sheet from the items stored in the local stock cart table, then either
 * saves it to the local database or submits it to the web service. onCreate generates the sheet
 * serial number BSN, wires the views, and asks for a sign-in id through a callback. That callback
 * only stores the id and posts a message to the handler: code 5 runs initData to fill the form,
 * and code 4 disables save and submit. The user picks a shipping warehouse, a date and a remark,
 * and those choices come back into shopObj, the date text and the remark text. Save writes the
 * sheet and its items as InsertItem rows on the UI thread, while submit sends them from a
 * background thread and reports back through handler codes 0, 1 and 6. The fields BSN, list,
 * shopObj and signInID are shared across all of these steps.
 */
package md.Application.Activity;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import DataHelper.DataOperation;
import LanraVia.DataStLayer;
import LanraVia.SystemFields;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.StockCart_Sheet_Items_To_Params;
import NetInterface.getWebDataMethods;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import md.Application.Cart.Acticity.CartMainActivity;
import md.Application.DepartManager.Entity.Shop;
import md.Application.Fragment.DatePickerFragment;
import md.Application.R;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EntityDataUtil;
import utils.EnumForWebKey;
import utils.InsertItem;
import utils.Json2String;
import utils.StockItems;
import utils.StockSheet;
import utils.Toastor;
import utils.User;

public class StockSheetActivity extends MDkejiActivity implements
		View.OnClickListener {

	/**
	 * Used only as the log tag when reflection fails in getContentValues.
	 */
	private final String TAG = StockSheetActivity.class.getName();
	/**
	 * Request codes that let onActivityResult tell the shop-picker result apart from the
	 * remark-editor result.
	 */
	private final static int RequsetCodeForShop = 4386;
	private final int RequsetCodeForRemark = 4657;

	private TextView sheetCode, shopView, shopInfo, qua, allCount, proposer,
			signInCode, userAccount, sheetDate, remarkInfo, opName, opTime,
			total;
	private Button back, saveOrder, sumbitOrder;

	private RelativeLayout goodList, dateLayout, remarkView, shopLayout;

	private Shop shopObj;

	/**
	 * Generated once in onCreate and used as the sheet id, the BSN and the goods-list sheetId; the
	 * visible sheet code is derived from it by getTempSheetIDFromBSN.
	 */
	private String BSN = "";// 单据流水号

	/**
	 * Written by the sign-in callback and shown by initData; it is set to an empty string on
	 * failure.
	 */
	private String signInID;// 签到id

	// 请货车商品列表
	private List<StockItems> list;

	/**
	 * Shown while the sign-in id request is pending and hidden again by handler codes 4 and 5.
	 */
	private NoTouchRelativeLayout loading_bar;

	/**
	 * Created on the first submit and reused on later ones; handler codes 0, 1 and 6 dismiss it.
	 */
	private ProgressDialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before getSignCodeId, because getSignCodeId makes loading_bar visible.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stockcart_sheet_);
		mContext = StockSheetActivity.this;

		try {
			// If no serial number can be generated, the user sees a toast and the activity is
			// finished, since every sheet and item row is keyed by BSN.
			BSN = DependentMethod.randomSheetId(mContext);// 获取单据单号
		} catch (Exception e) {
			Toast.makeText(mContext, "生成流水号失败，请稍后重试", Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
			finishMD();
		}
		initView();
		getSignCodeId();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.stockCart_goodsList:
				Intent intent = new Intent(StockSheetActivity.this,
						StockCartShopActivity.class);
				// The goods-list screen receives the same serial number that this sheet will
				// carry.
				intent.putExtra("sheetId", BSN);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				break;
			case R.id.stockcart_back:
				finish();
				break;
			case R.id.stockcart_date:
				showDatePickerFragemnt();
				break;
			case R.id.stockcart_reamrk:
				Intent remakIntent = new Intent(StockSheetActivity.this,
						RemarkDetailActivity.class);
				// The current remark is passed along so the editor opens pre-filled; the edited
				// text comes back under the same "Remark" key.
				remakIntent.putExtra("Remark", remarkInfo.getText().toString());
				startActivityForResult(remakIntent, RequsetCodeForRemark);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				break;

			case R.id.stockcart_save:
				save();
				break;

			case R.id.stockcart_shopLayout:
				Intent shopIntent = new Intent(StockSheetActivity.this,
						Home_more_Activity.class);
				// The result from this screen is read back from the "shop" extra in
				// onActivityResult.
				shopIntent.putExtra("stockCartShop", "stockCartShop");
				startActivityForResult(shopIntent, RequsetCodeForShop);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				break;

			case R.id.stockcart_sumbit:
				sumbit();
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are used, so a cancelled picker or editor leaves the previous
		// remark or shop unchanged.
		if (requestCode == RequsetCodeForRemark && resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			remarkInfo.setText(extras.getString("Remark"));
		} else if (requestCode == RequsetCodeForShop && resultCode == RESULT_OK) {// 发货仓库
			Bundle extras = data.getExtras();
			// The chosen Shop becomes the shipping warehouse that isValideShop checks and getSheet
			// copies onto the sheet.
			shopObj = (Shop) extras.get("shop");
			shopView.setText(shopObj.getShopName() + "(" + shopObj.getShopID()
					+ ")");
		}
	}

	private void initView() {
		sheetCode = (TextView) findViewById(R.id.stockcart_listCode);
		shopInfo = (TextView) findViewById(R.id.stockcart_shopinfo);

		shopView = (TextView) findViewById(R.id.stockcart_shop);
		qua = (TextView) findViewById(R.id.stockcart_Amo);
		allCount = (TextView) findViewById(R.id.stockcart_Allcount);
		proposer = (TextView) findViewById(R.id.stockcart_proposer);
		sheetDate = (TextView) findViewById(R.id.stockcart_sheetDate);
		remarkInfo = (TextView) findViewById(R.id.stockcart_remarkInfo);

		userAccount = (TextView) findViewById(R.id.stockcart_userAccount);
		signInCode = (TextView) findViewById(R.id.stockcart_signCode);
		opTime = (TextView) findViewById(R.id.stockcart_opTime);
		opName = (TextView) findViewById(R.id.stockcart_opName);
		total = (TextView) findViewById(R.id.stockcart_total);

		back = (Button) findViewById(R.id.stockcart_back);
		saveOrder = (Button) findViewById(R.id.stockcart_save);
		sumbitOrder = (Button) findViewById(R.id.stockcart_sumbit);

		goodList = (RelativeLayout) findViewById(R.id.stockCart_goodsList);
		dateLayout = (RelativeLayout) findViewById(R.id.stockcart_date);
		remarkView = (RelativeLayout) findViewById(R.id.stockcart_reamrk);
		shopLayout = (RelativeLayout) findViewById(R.id.stockcart_shopLayout);
		
		loading_bar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);

		// Hidden at first; getSignCodeId shows it as soon as the request starts.
		loading_bar.setVisibility(View.GONE);
		
		back.setOnClickListener(this);
		saveOrder.setOnClickListener(this);
		sumbitOrder.setOnClickListener(this);
		goodList.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		remarkView.setOnClickListener(this);
		shopLayout.setOnClickListener(this);
	}

	/**
	 * Runs only after handler code 5, so signInID is already set by the time it is shown here.
	 */
	private void initData() {
		// 商品合计
		setList();
		initSum();
		sheetCode.setText(DependentMethod.getTempSheetIDFromBSN(BSN));

		// The totals passed in the extras "sumPrice" and "sumConut" overwrite the values that
		// initSum just wrote to allCount, total and qua, so the screen shows the caller's totals.
		String allCountStr = FormatMoney.formateAmoBySysValue(
				Double.valueOf(this.getIntent().getExtras()
						.getDouble("sumPrice")), mContext);
		String quaStr = FormatMoney.formateQuaBySysValue(
				Double.valueOf(this.getIntent().getExtras()
						.getDouble("sumConut")), mContext);
		allCount.setText(allCountStr);
		total.setText(allCountStr);
		qua.setText(quaStr);

		String userName = User.getUser(mContext).getUserName();// 获取用户名
		String userID = User.getUser(mContext).getUserID();// 获取用户ID

		opName.setText(userName + "(" + userID + ")");
		proposer.setText(userName + "(" + userID + ")");
		userAccount.setText(userName + "(" + userID + ")");
		shopInfo.setText(User.getUser(mContext).getBaseName() + "("
				+ User.getUser(mContext).getBaseID() + ")");
		remarkInfo.setText("");

		// Only the text is cleared here; shopObj keeps any value already chosen.
		shopView.setText("");
		opTime.setText(DependentMethod.getCurrentDate());
		sheetDate.setText(DependentMethod.getCurrentDate());
		signInCode.setText(signInID);
	}

	/**
	 * 提交
	 */
	private void sumbit() {
		// Nothing is sent until a valid shipping warehouse is chosen; the network work itself runs
		// asynchronously in sumbitSheet.
		try {
			if (isValideShop())
				sumbitSheet(getSheet());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存
	 */
	private void save() {
		try {
			if (isValideShop()) {
				StockSheet sheet = getSheet();
				List<StockItems> items = list;
				// Saving needs at least one cart item; each item is stamped with the sheet id and
				// the warehouse before the rows are built.
				if (sheet != null && items != null && items.size() > 0) {
					setItemsSheetID(items, sheet);
					saveSheetToDB(sheet, items);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initSum() {
		Double amo_sum = 0.0;
		double qua_sum = 0;

		// Each value is formatted with the system precision and parsed back, and the running sum
		// is reformatted the same way, so the totals add up rounded values. Double.parseDouble
		// throws if the formatted text contains grouping separators.
		List<StockItems> items = getDataList();
		for (StockItems item : items) {
			amo_sum += Double.parseDouble(FormatMoney.formateAmoBySysValue(
					item.getAmo(), mContext));
			amo_sum = Double.parseDouble(FormatMoney.formateAmoBySysValue(
					amo_sum, mContext));
			qua_sum += Double.parseDouble(FormatMoney.formateQuaBySysValue(
					item.getQua(), mContext));
			qua_sum = Double.parseDouble(FormatMoney.formateQuaBySysValue(
					qua_sum, mContext));
		}

		// These texts are overwritten by the intent totals right after this call in initData.
		total.setText(FormatMoney.formateAmoBySysValue(amo_sum, mContext));// 合计金额
		allCount.setText(FormatMoney.formateAmoBySysValue(amo_sum, mContext));// 订货总额
		qua.setText(FormatMoney.formateQuaBySysValue(qua_sum, mContext));// 订货数量
	}

	/**
	 * 获取signID
	 */
	private void getSignCodeId() {
		loading_bar.setVisibility(View.VISIBLE);
		// Views are touched only inside the handler; the callback just stores the id and posts a
		// message.
		DependentMethod.getSignID(StockSheetActivity.this, new ResultCallback() {
			@Override
			public void onResponse(String signID) {
				signInID = signID;
				handler.sendEmptyMessage(5);
			}

			@Override
			public void onFailure(String statuCode, IOException e) {
				// On failure the handler hides the loading bar and disables both save and submit,
				// because initData never runs and the form stays empty.
				signInID = "";
				handler.sendEmptyMessage(4);
			}

		});

	}


	/**
	 * 时间
	 */
	private void showDatePickerFragemnt() {
		DatePickerFragment datePickerFragment = new DatePickerFragment();
		// The picker writes straight into sheetDate, and getSheet reads the date from that text.
		datePickerFragment.setTvDate(sheetDate);
		datePickerFragment.show(getSupportFragmentManager(), "datePicker");

	}

	/**
	 * 处理提交与签到结果
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes sent in this file: 0 means the submit succeeded, 1 means it failed or a number
			// could not be parsed, 4 and 5 are the sign-in outcomes, and 6 means the converted
			// sheet parameters were empty.
			switch (msg.what) {
			case 0:
				if(myDialog != null && myDialog.isShowing()){
					myDialog.dismiss();
				}
				try {
					CartMainActivity.isRefresh = true;
					Toastor.showShort(mContext, "请货单提交成功");
					// Failing to empty the cart only shows a toast; the activity still finishes
					// after a successful submit.
					if (!EntityDataUtil.deleteFromStockCart(mContext)) {
						Toastor.showShort(mContext, "清空请货车失败");
					}
				} catch (Exception e) {
					Toastor.showShort(mContext, "清空请货车失败");
					e.printStackTrace();
				}
				setFinish();
				break;
			case 1:
				if(myDialog != null && myDialog.isShowing()){
					myDialog.dismiss();
				}
				Toastor.showShort(mContext, "请货单提交失败，请确认后重试");

				break;
			case 2:
				Toastor.showShort(mContext, "获取提交单据号失败，请确认网络环境后重试");
				break;
			case 3:
				Toastor.showShort(mContext, "请先到签到页面完成签到");
				// Save and submit stay disabled until the activity is restarted.
				stopOrdering();
				break;
			case 4:
				loading_bar.setVisibility(View.GONE);
				Toastor.showShort(mContext, R.string.Net_Fail);
				stopOrdering();
				break;
			case 5:
				loading_bar.setVisibility(View.GONE);
				initData();
				break;
			case 6:
				if(myDialog != null && myDialog.isShowing()){
					myDialog.dismiss();
				}
				Toastor.showShort(mContext, "单据内容存在不合法信息，不可提交");
				break;
			}

		}

	};

	
	
	/**
	 * 订货网络提交
	 */
	private void sumbitSheet(final StockSheet sheet) {
		Log.i("sumbitSheet", "sumbitSheet");
		// The dialog is cancelable, so the user can dismiss it while the thread keeps running.
		if (myDialog == null) {
			myDialog = ProgressDialog.show(this, "", "正在提交……", true, true);
		} else if (!myDialog.isShowing()) {
			myDialog.show();
		}
		// The network call runs off the UI thread, and its results return only through handler
		// messages.
		Thread th = new Thread() {
			public void run() {
				try {
					List<StockItems> items = list;
					// Items are stamped with the sheet id and warehouse before conversion, so each
					// detail row references this sheet.
					setItemsSheetID(items, sheet);
					StockCart_Sheet_Items_To_Params tran = new StockCart_Sheet_Items_To_Params(
							sheet, items, mContext);
					List<ParamsForWebSoap> paramsList = tran.setSheetParams();
					List<List<ParamsForWebSoap>> paramDetailList = tran
							.setItemsList();
					// Both the header parameters and at least one item parameter list are
					// required; otherwise code 6 rejects the sheet.
					if (paramsList != null && paramsList.size() > 0
							&& paramDetailList != null
							&& paramDetailList.size() > 0) {
						String conditions = MakeConditions.setForSetData(
								paramsList, paramDetailList);

						// The conditions go to the "setData" service under the
						// DtbSheet_Size_Add_V2 key together with the enterprise id.
						String resault = NetLayer.get_Service_ReturnStr(
								getWebDataMethods.addToSetDate(
										EnumForWebKey.WebKeys.DtbSheet_Size_Add_V2.toString(),
										conditions, Enterprise.getEnterprise()
												.getEnterpriseID()),
								"setData");
						String sheetCode = Json2String.getResultstrValue(
								resault, "SheetID");
						Log.i("-----订单提交------", "提交返回码:" + sheetCode);
						// Success is judged only by a non-empty SheetID in the returned text.
						if (sheetCode != null && !"".equals(sheetCode)) {
							handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(1);
						}
					} else {
						handler.sendEmptyMessage(6);
					}

				} catch (NumberFormatException e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}

			}
		};
		th.start();
	}
	
	private void setItemsSheetID(List<StockItems> items, StockSheet sheet) {
		// Mutates the items in place, so the shared list keeps the stamped sheet id, shop id and
		// shop name afterwards.
		for (StockItems item : items) {
			item.setSheetID(sheet.getSheetID());
			item.setShopID(sheet.getShopID());
			item.setShopName(sheet.getShopName());
		}
	}

	/**
	 * 根据界面内容生成请货单
	 */
	private StockSheet getSheet() {
		// Most fields are read back from the displayed text, so the formatted strings are what
		// gets saved or sent. shopObj must be non-null, which callers ensure through isValideShop.
		StockSheet sheet = new StockSheet();
		String userName = User.getUser(mContext).getUserName();

		sheet.setShopID(shopObj.getShopID());
		sheet.setShopName(shopObj.getShopName());
		sheet.setSheetID(BSN);

		sheet.setTShopID(User.getUser(mContext).getBaseID());
		// The receiving side is the user's base; its name is the displayed "name(id)" text.
		sheet.setTShopName(shopInfo.getText().toString());// 收货仓库

		sheet.setQua(qua.getText().toString());// 数量合计，所有商品数量相加
		sheet.setAmo(allCount.getText().toString());// 金额合计，所有商品的金额相加
		sheet.setEmpolyeeName(userName);
		sheet.setSheetDate(sheetDate.getText().toString());
		sheet.setRemark(remarkInfo.getText().toString());
		sheet.setUserName(userName);
		sheet.setUserID(User.getUser(mContext).getUserID());
		sheet.setSignCode(signInCode.getText().toString());
		sheet.setOpTime(opTime.getText().toString());
		sheet.setOpUserName(userName);
		sheet.setEnterpriseID(Enterprise.getEnterprise().getEnterpriseID());

		sheet.setBSN(BSN);
		return sheet;
	}

	/**
	 * 从购物车取list
	 */
	private void setList() {
		// A fresh list replaces the old one; if loading throws, the list keeps whatever was added
		// before the failure.
		list = new ArrayList<StockItems>();
		try {
			List<Object> objs = EntityDataUtil.getDataBaseItems(mContext,
					StockItems.class.getName(), "StockItems");// 获取数据
			if (objs != null) {
				for (Object obj : objs) {// 取出StockItems表中每一个item
					list.add((StockItems) obj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List<StockItems> getDataList() {
		// Runs the same query as setList but returns a separate list, leaving the shared field
		// untouched.
		List<StockItems> list = new ArrayList<StockItems>();
		try {
			List<Object> objs = EntityDataUtil.getDataBaseItems(mContext,
					StockItems.class.getName(), "StockItems");// 获取数据
			if (objs != null) {
				for (Object obj : objs) {// 取出StockItems表中每一个item
					list.add((StockItems) obj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 保存到数据库
	 */
	private void saveSheetToDB(StockSheet sheet, List<StockItems> items) {
		try {
			List<InsertItem> insertItems = getInsertList(sheet, items);// 转化操作类
			if (insertItems != null && insertItems.size() > 0) {
				// The items table is created before inserting, so the rows have a table to go
				// into.
				DataStLayer.getInstance(mContext).execSQL(SystemFields.Create_StockSheetItems_Sql);
				if (DataOperation.insertRows(mContext, insertItems)) {
					Toastor.showShort(mContext, "保存成功");
					// A successful save empties the cart, flags the cart screen for refresh, and
					// finishes the activity.
					clearStockCart();
					CartMainActivity.isRefresh = true;
					setFinish();
				} else {
					Toastor.showShort(mContext, "请货单保存失败，请稍后重试");
				}
			} else {
				Toastor.showShort(mContext, "请货单内容为空，无法保存");
			}
		} catch (Exception e) {
			Toastor.showShort(mContext, "请货单保存失败，请稍后重试");
			e.printStackTrace();
		}
	}

	/**
	 * 清空请货车
	 */
	private void clearStockCart() {
		try {
			if (!EntityDataUtil.deleteFromStockCart(mContext)) {
				Toastor.showShort(mContext, "清空请货车失败");
			}
		} catch (Exception e) {
			Toastor.showShort(mContext, "清空请货车失败");
			e.printStackTrace();
		}
	}

	private void stopOrdering() {
		// Only clickability changes; the click listeners stay registered.
		saveOrder.setClickable(false);
		sumbitOrder.setClickable(false);
	}
	
	/**
	 * 校验发货仓库：必选，且不能与当前店铺一致
	 */
	private boolean isValideShop() {
		// Example: if the user's base id is "001" and the chosen shop's id is also "001", the
		// check fails, because a sheet cannot ship from the store that receives it.
		if (shopObj == null) {
			Toastor.showShort(mContext, "发货仓库是必选项");
			return false;
		} else {
			String tshopID = shopObj.getShopID();//发货仓库ID
			String shopID = User.getUser(mContext).getBaseID();//当前店铺ID
			if (!shopID.equals(tshopID)) {
				return true;
			} else {
				Toastor.showShort(mContext, "发货仓库不能与店铺信息一致");
				return false;
			}
		}
	}

	/**
	 * 结束
	 */
	private void setFinish() {
		// Reports RESULT_OK to the caller before closing.
		setResult(RESULT_OK, new Intent(this,this.getIntent()
				.getClass()));
		finishMD();
	}

	/**
	 * 将对象中String类型的字段（checked除外）转为ContentValues
	 */
	private ContentValues getContentValues(Object object) {
		ContentValues cv = new ContentValues();
		Class<?> clazz = object.getClass();
		// getDeclaredFields covers only the runtime class itself, not its superclasses. Because of
		// the + "" concatenation, a null String field is stored as the text "null".
		Field[] fields = clazz.getDeclaredFields();
		try {
			for (Field field : fields) {
				String name = field.getType().toString();
				if ("checked".equals(field.getName())) {
					continue;
				}
				if (name.endsWith("String")) {
					if (!field.isAccessible()) {
						field.setAccessible(true);
					}
					cv.put(field.getName(), field.get(object) + "");
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "设置值失败");
			e.printStackTrace();
		}
		return cv;
	}

	private List<InsertItem> getInsertList(StockSheet sheet,
			List<StockItems> items) throws Exception {
		try {
			List<InsertItem> itemList = new ArrayList<InsertItem>();
			// The header row goes first into StockCartSheet, followed by one StockSheetItems row
			// per item, all inserted together by DataOperation.insertRows.
			InsertItem mainItem = new InsertItem();
			mainItem.setTableName("StockCartSheet");
			mainItem.setContentValue(getContentValues(sheet));// sheet内容
			mainItem.setNullColumnHack(null);
			itemList.add(mainItem);
			for (StockItems item : items) {
				InsertItem Item = new InsertItem();
				Item.setTableName("StockSheetItems");// item所在表名
				Item.setNullColumnHack(null);
				Item.setContentValue(item.ChangeToContentValue(false));// item内容
				itemList.add(Item);
			}
			return itemList;
		} catch (Exception e) {
			// Only the message is kept when the exception is rethrown; the original exception type
			// is lost.
			throw new Exception(e.getMessage());
		}
	}
}
