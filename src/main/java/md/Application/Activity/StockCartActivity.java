/*
 * Shows the stock request cart read from the local database, keeps running totals of amount and
 * quantity in two text views, and lets the user select, delete, edit or add rows. Adding starts
 * with a barcode scan: onActivityResult passes the code to getWebData, whose worker thread looks
 * it up remotely and posts a message to handler. The handler either saves the goods at once or
 * opens SizeColorSelectPop, whose callback also ends in saveCurentItems. Editing opens
 * ItemFillwithSizeInput for the row index kept in position and replaces that row when it returns.
 * A broadcast receiver registered in onCreate and unregistered in onDestroy recomputes the totals,
 * and a successful order from StockSheetActivity closes the cart.
 */
package md.Application.Activity;

import Bussiness.FormatMoney;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.barcode.app.Capture;

import java.util.ArrayList;
import java.util.List;
import Entity.ParamsForWebSoap;

import md.Application.Adapters.StockCartAdapter;
import md.Application.Cart.util.CardDataBaseHelper;
import md.Application.Entity.GoodSize;
import md.Application.PopWindow.specifications.pop.SizeColorSelectPop;
import md.Application.R;
import md.ControlView.ItemFillwithSizeInput;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EntityDataUtil;
import utils.EnumForWebKey;
import utils.Goods;
import utils.Json2String;
import utils.StockItems;
import utils.SystemValueUtil;
import utils.Toastor;

/**
 * 类描述：请货车界面
 */
public class StockCartActivity extends MDkejiActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	/**
	 * Request codes for the edit and order screens; onActivityResult matches them by the literals
	 * 1 and 2, so changing these values means changing those cases too.
	 */
	private static final Integer REQUESTCODE_INPUT 	= 1;
	private static final Integer REQUESTCODE_ORDER	= 2;
	private StockCartAdapter  myAdapter;
	private ImageButton back,delete,scanner;
	private Button placeOrder;
	private TextView priceSumView,countSumView;
	private ListView stockCartList;
	private CheckBox selectAll;
	private NoTouchRelativeLayout loadingBar;
	/**
	 * Running totals: deleteStockCart reparses them from the text views, settleCartItems rebuilds
	 * them from scratch, and the order button passes them to the order screen.
	 */
	private double sumPrice = 0, sumCount = 0;
	private MyReceiver receiver;
	/**
	 * Row index saved by onItemClick so that the edit screen's result is applied to the same row.
	 */
	private int position;
	private List<Goods> goodlist;
	/**
	 * Read once in onCreate and passed to the spec pop's constructor; if the lookup throws, it
	 * keeps its default false.
	 */
	private boolean isNotControlBalQua;
	private SelectOverListener listener;
	private String SelectColorID;
	private String  SelectSizeID;
	/**
	 * Set on the main thread from handler messages 2 and 7 before the goods are saved or shown in
	 * the pop.
	 */
	private Goods currentGoodItem;
	private Context mContext;
	/**
     * 规格选择弹窗
     */
    private SizeColorSelectPop sizeColorPop;
    private AlertDialog.Builder deleteTip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_stock_cart_);
		mContext = this;
		
		try {
			isNotControlBalQua = SystemValueUtil.IsAllowNegativeInventory(mContext);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		this.back   		= (ImageButton) findViewById(R.id.im_back_stockcart);
		this.delete 		= (ImageButton) findViewById(R.id.im_delete_stockcart);
		this.selectAll		= (CheckBox)	findViewById(R.id.checkbox_all_stockcart);
		this.scanner 		= (ImageButton) findViewById(R.id.im_scanner_stockcart);
		this.placeOrder 	= (Button) 		findViewById(R.id.im_order_stockcart);
		this.stockCartList  = (ListView)	findViewById(R.id.list_stockcart);
		this.loadingBar 	= (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
		// The loading bar stays hidden until a scan lookup starts, and each handler branch hides
		// it again.
		loadingBar.setVisibility(View.GONE);
		priceSumView = (TextView)findViewById(R.id.stockcart_text_priceCount);
		countSumView = (TextView)findViewById(R.id.stockcart_text_ListCount);
		// initListAdapter leaves myAdapter null when the cart is empty or the read fails;
		// setAdapter(null) then shows an empty list, and most later code checks for null.
		initListAdapter();
		stockCartList.setAdapter(myAdapter);
		stockCartList.setOnItemClickListener(this);
		
		initAd();
		back.setOnClickListener(this);
		delete.setOnClickListener(this);
		selectAll.setOnClickListener(this);
		scanner.setOnClickListener(this);
		placeOrder.setOnClickListener(this);
		// The receiver recalculates totals on the custom action added below; onDestroy unregisters
		// it to balance this registration.
		receiver  = new MyReceiver();
		IntentFilter filter = new IntentFilter(); 
		filter.addAction("android.intent.action.stockCartAdapter");
		registerReceiver(receiver, filter);
	}
	/**
	 * 初始化对话框
	 */
	private void initAd(){
		deleteTip = new AlertDialog.Builder(this);
		deleteTip.setTitle("确认删除");
		deleteTip.setMessage("确定要从请货车中删除该记录吗？");
		deleteTip.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteStockCart();
				if(selectAll.isChecked()) selectAll.performClick();
			}
		});
		deleteTip.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
		deleteTip.setCancelable(true);

	}
	/**删除请货车以勾选的货品
	 * btn_delete click函数
	 * */
	private boolean deleteStockCart(){
		boolean isDelete = false;
		try {
			if(myAdapter != null){
				// Starts from the totals currently displayed, not from the rows. It subtracts each
				// checked row's amount and quantity and rounds after every step to the system
				// precision. Example: 100.00 and 5 shown, with checked rows 30.00/2 and 20.00/1,
				// leaves 50.00 and 2.
				sumPrice = Double.parseDouble(FormatMoney.formateAmoBySysValue(priceSumView.getText().toString(), mContext));
				sumCount = Double.parseDouble(FormatMoney.formateQuaBySysValue(countSumView.getText().toString(), mContext));
				List<StockItems> items = myAdapter.getList();
				List<StockItems> removeItems = new ArrayList<StockItems>();
				for (StockItems i : items) {
					if ((i).isChecked()) {
						sumPrice = sumPrice - FormatMoney.Double(i.getAmo());
						sumPrice = Double.parseDouble(FormatMoney.formateAmoBySysValue(sumPrice, mContext));
						sumCount = sumCount - Double.parseDouble(FormatMoney.formateQuaBySysValue(i.getQua(), mContext));
						sumCount = Double.parseDouble(FormatMoney.formateQuaBySysValue(sumCount, mContext));
						removeItems.add(i);
					}
				}
				// The text views change only when the adapter reports that the removal succeeded;
				// otherwise a toast is shown.
				boolean remRes = myAdapter.removeItems(removeItems);
				if(remRes){
					priceSumView.setText(FormatMoney.formateAmoBySysValue(sumPrice, mContext));
					countSumView.setText(FormatMoney.formateQuaBySysValue(sumCount, mContext));
					myAdapter.notifyDataSetChanged();
					// performClick toggles select-all off and runs onClick, which clears the
					// checked flag on every remaining row.
					if(selectAll.isChecked()) selectAll.performClick();
				}else {
					Toastor.showShort(mContext, "删除失败，请稍后重试");
				}
				isDelete = remRes;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toastor.showShort(mContext, "删除失败，请稍后重试");
		}
		return isDelete;
	}
	/**
	 * 判斷是否有已勾選的对象
	 */
	private boolean getCheck(){
		// Returns on the first checked row. A null adapter or no checked rows gives false, so the
		// delete dialog opens only when something is selected.
		if(myAdapter == null) return false;
		List<StockItems> items = myAdapter.getList();
		for(StockItems i : items){
			if((i).isChecked()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 全选、返回、删除、扫描和下单按钮的点击处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkbox_all_stockcart:
			if(myAdapter == null) return;
			List<StockItems> items = myAdapter.getList();
			// By the time onClick runs, the checkbox has already toggled, so its new state is
			// copied to every row.
			if (items != null && items.size() != 0) {
				for (StockItems i : items) {
					(i).setChecked(selectAll.isChecked()?true:false);
				}
				myAdapter.notifyDataSetChanged();
			}
			break;
			
		case R.id.im_back_stockcart:
			this.finish();
			break;
		case R.id.im_delete_stockcart:
			if(getCheck()){
				deleteTip.show();
			}
			break;
		case R.id.im_scanner_stockcart:
			// The scanner's result returns through onActivityResult under Capture.REQUEST_CODE.
			Capture.startScanWithFeature(this, 1);
			break;
		case R.id.im_order_stockcart:
			// The order screen opens only when the cart has at least one row; the receiving screen
			// must read the totals under exactly the keys "sumPrice" and "sumConut".
			if (myAdapter != null && myAdapter.getCount() > 0) {
				Intent intent = new Intent(this, StockSheetActivity.class);
				intent.putExtra("sumPrice", sumPrice);
				intent.putExtra("sumConut", sumCount);
				startActivityForResult(intent, REQUESTCODE_ORDER);
				this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 查询初始化列表的适配器
	 * 增加获取缓存商品的操作
	 * 
	 */
	private void initListAdapter() {
		try {
			// Reads every stored StockItems row. A null or empty result shows a toast and leaves
			// myAdapter null, and an exception also leaves it unset.
			List<Object> items = EntityDataUtil.getDataBaseItems(mContext, StockItems.class.getName(), "StockItems");
			if (items == null || items.size() < 1) {
				Toast.makeText(mContext, "请货清单中尚无物品", Toast.LENGTH_SHORT).show();
				myAdapter = null;
				return;
			}
			myAdapter = null;
			List<StockItems> goods = new ArrayList<StockItems>();
			for (Object item : items) {
				goods.add((StockItems)item);
			}
			myAdapter = new StockCartAdapter(this, goods);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "查询出错，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
				case 1:
					String  pQua=data.getStringExtra("pQua");
					String mQua=data.getStringExtra("mQua");
					String sizeId=data.getStringExtra("SizeID");
					String sizeName=data.getStringExtra("SizeName");
					String sizeFileName=data.getStringExtra("SizeFileName");
					String colorId=data.getStringExtra("ColorID");
					String colorName=data.getStringExtra("ColorName");
					if(myAdapter!=null){		
						StockItems item = (StockItems) myAdapter.getItem(position);	
						// A copy of the clicked row receives the returned quantities, size and
						// color, and setNewItem swaps it in at position using the old row as well.
						StockItems newItem = EntityDataUtil.getNewItemFromOld(item,mContext);
						newItem.setPQua(pQua,mContext);
						newItem.setMQua(mQua,mContext);
						newItem.setSizeID(sizeId);
						newItem.setSizeName(sizeName);
						newItem.setSizeFieldName(sizeFileName);
						newItem.setColorID(colorId);
						newItem.setColorName(colorName);
						// A null size id becomes the empty string, and a missing color becomes id
						// "0" with the name "(无颜色)".
						if(newItem.getSizeID() == null){
							newItem.setSizeID("");
						}
						if(newItem.getColorID() == null || "".equals(newItem.getColorID())){
							newItem.setColorID("0");
							newItem.setColorName("(无颜色)");
						}
						if(myAdapter.setNewItem(position, newItem, item)){
							myAdapter.notifyDataSetChanged();
						}else{
							Toast.makeText(mContext, "商品信息修改失败", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 2:
					// The order went through, so the adapter is dropped and the cart closes.
					myAdapter = null;
					finish();
					break;
			}
		}else if(requestCode == Capture.REQUEST_CODE){
			// The scanned text is looked up as "BarCode" with flag 1; an empty result is ignored.
			String res = Capture.scanForResult(requestCode, resultCode, data);
			if(!TextUtils.isEmpty(res)){
				getWebData("BarCode",res , 1);
			}
		}
	}
	/** 收到广播后重新计算合计 */
    public class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A receiver registered this way runs onReceive on the main thread, so it can update
			// the total views directly.
			settleCartItems();
		}	
    }
	/**
	 * 扫条形码刷新条目
	 * @param keyName
	 * @param keyValue
	 */
	private void getWebData(String keyName, String keyValue,int fal) {
		// Network work runs off the UI thread. Results come back as handler codes: 3 for a null
		// list, 1 for no match, 7 when size and color are already set, 2 when a choice is needed
		// (both carrying the goods), 4 for any exception.
		loadingBar.setVisibility(View.VISIBLE);
		// Reset on the calling thread; the worker later replaces it with the parsed result.
		goodlist = new ArrayList<Goods>();
		final String key = keyName;
		final String value = keyValue;
		final int flag = fal;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Builds the Items_List_Get request for the current enterprise, calls getData
					// and parses the returned JSON into Goods.
					List<ParamsForWebSoap> method = getWebDataMethods.addToList(EnumForWebKey.WebKeys.Items_List_Get.toString(),
														MakeConditions.getItemListByOrder(15, 1, key, value, flag),
																Enterprise.getEnterprise().getEnterpriseID());
					String json = NetLayer.get_Service_ReturnStr(method, "getData");
					List<Goods> resultList = Json2String.getItemInformation(json, true, mContext);
					goodlist = resultList;
					if (resultList == null) {
						handler.sendEmptyMessage(3);
					} else if (resultList.size() == 0) {
						handler.sendEmptyMessage(1);
					} else {
						// Only the first match is used. It travels with the message, and the
						// handler stores it in currentGoodItem on the main thread.
						Goods good = resultList.get(0);
						String sizeID = good.getSizeID();
						String colorID = good.getColorID();
						SelectSizeID	= sizeID;
						SelectColorID = colorID;
						String selectColorName = good.getColorName();
						String selectSizeName = good.getSizeName();
						// Saves directly only when both ids are non-null and non-empty and neither
						// name is empty; a null name passes the name checks, because they only
						// compare against "".
						if(sizeID != null && !"".equals(sizeID) && !"".equals(selectSizeName)
								&& colorID != null && !"".equals(colorID) && !"".equals(selectColorName)){
							handler.obtainMessage(7, good).sendToTarget();
						}else{
							handler.obtainMessage(2, good).sendToTarget();
						}
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(4);
				}
			}
		}).start();
	}
	/**
	 * 重新计算总额和总数量
	 *******/
	public void settleCartItems(){
		// Rebuilds both totals from every row and rounds after each addition. Example with amounts
		// shown to two decimals: rows 12.5/2 and 7.5/1 give 20.00 and 3.
		sumPrice = 0; sumCount = 0;
		List<StockItems> items = myAdapter.getList();
		for(StockItems i: items){
			sumPrice += Double.parseDouble(FormatMoney.formateAmoBySysValue((i).getAmo(), mContext));
			sumPrice = Double.parseDouble(FormatMoney.formateAmoBySysValue(sumPrice, mContext));
			sumCount += Double.parseDouble(FormatMoney.formateQuaBySysValue((i).getQua(), mContext));
			sumCount = Double.parseDouble(FormatMoney.formateQuaBySysValue(sumCount, mContext));
		}
		priceSumView.setText(FormatMoney.formateAmoBySysValue(sumPrice, mContext));
		countSumView.setText(FormatMoney.formateQuaBySysValue(sumCount, mContext));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in onCreate.
		this.unregisterReceiver(receiver);
	}

	/*** 	点击item对货品进行编辑     */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		//得到点击的实体对象
		StockItems item = (StockItems)myAdapter.getItem(position);
		// position is read back in onActivityResult; Type 3, the group, size and color ids and the
		// serialized row go to the edit screen.
		this.position = position;
		Intent itemFillwithSizeInput = new Intent(this,ItemFillwithSizeInput.class);
		Bundle bundle1 = new Bundle();
		bundle1.putSerializable("Item", item);
		itemFillwithSizeInput.putExtra("Type", 3);
		itemFillwithSizeInput.putExtra("GroupID", item.getGroupID());
		itemFillwithSizeInput.putExtra("SizeID", item.getSizeID());
		itemFillwithSizeInput.putExtra("ColorID", item.getColorID());
		itemFillwithSizeInput.putExtras(bundle1);
		this.startActivityForResult(itemFillwithSizeInput, StockCartActivity.REQUESTCODE_INPUT);
	}
	
	private void saveCurentItems(Goods item,List<GoodSize> items){
		try {
			// Converts the goods and their selected specs into cart rows and stores them. On
			// success, the rows are appended to the adapter, which is created with a null list if
			// the cart was empty, and the totals are recomputed. The loading bar is hidden in
			// every outcome, including exceptions.
			List<StockItems> arrayItems = CardDataBaseHelper.getInstance().getSelectStockCartItems(mContext,item,items);
			if(CardDataBaseHelper.getInstance().addIntoStockCart(mContext,arrayItems)){
				if (myAdapter == null) {
					myAdapter = new StockCartAdapter(this, null);
					stockCartList.setAdapter(myAdapter);
				}
				myAdapter.addItems(arrayItems);
				settleCartItems();
			}else{
				Toast.makeText(mContext, "添加商品失败", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadingBar.setVisibility(View.GONE);
	}
	
	/**
	 * Built during activity construction on the main thread, so handleMessage runs there and may
	 * touch views; message codes come from getWebData.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(mContext, "系统尚无收录本商品", Toast.LENGTH_LONG).show();
				break;
			case 2:
				currentGoodItem = (Goods) msg.obj;
				loadingBar.setVisibility(View.GONE);
				try {
					// Goods whose count parses to at most 1 and whose group id is null, empty or
					// "0" are saved at once with MQua "1" and PQua "0"; all others open the spec
					// pop.
					int adPieceType = EntityDataUtil.changeStrToInt(FormatMoney.setCount(currentGoodItem.getCountColor()));
					String groupId = currentGoodItem.getGroupID();
					if (adPieceType <= 1 && (groupId == null || "".equals(groupId)|| "0".equals(groupId))) {
						currentGoodItem.setMQua("1");
						currentGoodItem.setPQua("0");
						saveCurentItems(currentGoodItem, null);
					}else {
						// The pop and its listener are created once; later scans only refresh its
						// data and show it again.
						if(sizeColorPop != null){
							sizeColorPop.refreshData(currentGoodItem, groupId);
							sizeColorPop.showAtLocation(stockCartList,
									Gravity.BOTTOM, 0, 0);
						}else{
							sizeColorPop = new SizeColorSelectPop(StockCartActivity.this,true,isNotControlBalQua);
							sizeColorPop.refreshData(currentGoodItem, groupId);
							listener = new SelectOverListener();
							sizeColorPop.setResultCallBackListener(listener);
							sizeColorPop.showAtLocation(stockCartList,
									Gravity.BOTTOM, 0, 0);
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			case 3:
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(mContext, R.string.Net_Fail, Toast.LENGTH_LONG).show();
				break;
			case 4:
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(mContext, R.string.Net_Error, Toast.LENGTH_LONG).show();
				break;
			case 7:
				currentGoodItem = (Goods) msg.obj;
				loadingBar.setVisibility(View.GONE);
				saveCurentItems(currentGoodItem, null);
				break;
			default:
				break;
			}
		}
	};
	/**选择规格结果回调
	 *********************/
	public class SelectOverListener implements SizeColorSelectPop.SelectOverCallBackListener{
		/**
		 * @param errorItem 已选择的商品信息
		 * @param selectSizeColor 已选择的规格列表
		 **/
		@Override
		public void SelectOverCallBack(boolean errorTag, Goods errorItem,
				List<GoodSize> selectSizeColor) {
			// Saves whatever the pop returns; errorTag is not checked here.
			saveCurentItems(errorItem, selectSizeColor);
		}	
	}
}
