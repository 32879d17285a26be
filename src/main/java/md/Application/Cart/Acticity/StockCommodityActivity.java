/*
 * Shows the stock goods screen: a header of buttons and filter labels over two fragments, a goods
 * list and a class selector. The selector reports new search parameters through
 * SearchParamChanged. That method stores them in searchParam, copies their display names into the
 * three filter labels and runs searchChange. Typed item numbers and scanned barcodes are merged
 * into the same searchParam as its input parameter before searchChange runs, so a text search goes
 * out together with any class, type and order choices already held. The cart badge counts stored
 * StockItems rows on each resume and can also be set from intents passed to refreshForReceive.
 */
package md.Application.Cart.Acticity;

import Entity.ParamsForWebSoap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ellalin.barcode.app.Capture;

import java.util.List;

import md.Application.Activity.StockCartActivity;
import md.Application.Cart.Entity.ClassSelectResultEntity;
import md.Application.Cart.Fragment.ClassSelectFragment;
import md.Application.Cart.Fragment.GoodsListFragment;
import md.Application.R;
import md.ControlView.CleanableEditText;
import md.ControlView.NoTouchRelativeLayout;

import utils.EntityDataUtil;
import utils.StockItems;

public class StockCommodityActivity extends CartMainActivity implements
		View.OnClickListener, ClassSelectFragment.SearchParamChangedListener {
	private ImageButton imgBtn_back;//返回键
	private ImageButton imgBtn_scanner;//扫描键
	private ImageButton imgBtn_search;//搜索键
	private ImageButton imgBtn_cart;//购物车键
	private CleanableEditText ed_search;//搜索框
	private TextView tv_class_select;//商品分类
	private TextView tv_good_type_select;//商品类型
	private TextView tv_order_select;//商品排序
	private TextView tv_cart_num;//购物车商品的数量
	private NoTouchRelativeLayout loadingBar;
	private GoodsListFragment goodListFragment;
	private ClassSelectFragment classSelectFragment;
	/**
	 * Stays null until the selector reports a change or a scan or typed search creates it in
	 * setInputSearchParam; it then holds the combined class, type, order and input parameters
	 * passed to searchChange.
	 */
	private ClassSelectResultEntity searchParam = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_commodity);
		// isRefresh is a static flag shared through CartMainActivity, which the adapter clears
		// after a shopping cart insert; it is set before the views and fragments are created.
		isRefresh = true;
		initView();
		initGoodsFragment();
		initClassFragment();
	}

	private void initView() {
		imgBtn_back = (ImageButton) findViewById(R.id.stockcart_back);
		imgBtn_scanner = (ImageButton) findViewById(R.id.btn_scanner);
		imgBtn_search = (ImageButton) findViewById(R.id.btn_search);
		imgBtn_cart = (ImageButton) findViewById(R.id.ibt_stockcart);
		ed_search = (CleanableEditText) findViewById(R.id.commodity_search);
		tv_cart_num = (TextView) findViewById(R.id.stock_cart);
		tv_class_select = (TextView) findViewById(R.id.textProduct);
		tv_good_type_select = (TextView) findViewById(R.id.textPromotion);
		tv_order_select = (TextView) findViewById(R.id.textSort);
		loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
		loadingBar.setVisibility(View.GONE);

		// All seven controls route to onClick, which switches on the view id.
		imgBtn_back.setOnClickListener(this);
		imgBtn_scanner.setOnClickListener(this);
		imgBtn_search.setOnClickListener(this);
		imgBtn_cart.setOnClickListener(this);
		tv_class_select.setOnClickListener(this);
		tv_good_type_select.setOnClickListener(this);
		tv_order_select.setOnClickListener(this);
	}

	private void initGoodsFragment() {
		FragmentManager fm = getSupportFragmentManager();
		// A fragment restored with the activity is kept instead of adding a second one.
		goodListFragment = (GoodsListFragment) fm.findFragmentById(R.id.fram_content);
		if (goodListFragment != null) {
			return;
		}
		FragmentTransaction ft = fm.beginTransaction();
		goodListFragment = new GoodsListFragment();
		Bundle bundle = new Bundle();
		// The arguments are attached before the add transaction so the fragment can read them once
		// it is created.
		bundle.putInt("From", 3);
		goodListFragment.setArguments(bundle);
		ft.add(R.id.fram_content, goodListFragment);
		ft.commit();
	}

	private void initClassFragment() {
		FragmentManager fm = getSupportFragmentManager();
		classSelectFragment = (ClassSelectFragment) fm.findFragmentById(R.id.fram_Class);
		// The listener is registered on both paths, restored and new, so selector changes reach
		// SearchParamChanged on this activity instance; onDestroy removes it again.
		if (classSelectFragment != null) {
			classSelectFragment.registerSearchParamChangedListener(this);
			return;
		}
		FragmentTransaction ft = fm.beginTransaction();
		classSelectFragment = new ClassSelectFragment();
		classSelectFragment.registerSearchParamChangedListener(this);
		ft.add(R.id.fram_Class, classSelectFragment);
		ft.commit();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initClassFragment.
		if (classSelectFragment != null) {
			classSelectFragment.unregisterSearchParamChangedListener(this);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Recounted on every resume, so returning from StockCartActivity shows the current count;
		// it is 0 when the table read fails or returns null.
		int num=getStockItemSum();
		tv_cart_num.setText(String.valueOf(num));
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			String scanResult = Capture.scanForResult(requestCode, resultCode, data);
			// A null or empty scan result skips the search.
			if (!TextUtils.isEmpty(scanResult)) {
				// Type 0 stores the text as a BarCode input parameter, e.g. scanning 6901234 gives
				// name BarCode and value 6901234, and searchChange runs with the held class, type
				// and order choices alongside it.
				setInputSearchParam(scanResult,0);
				searchChange(searchParam);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		// super runs even when handling the scan throws, because the catch only prints.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Closes the keyboard on every click before the action, the back button included.
		hideSoftInput();
		switch (v.getId()) {
			case R.id.stockcart_back:
				finishMD();
				break;
			case R.id.btn_scanner:
				Capture.startScanWithFeature(StockCommodityActivity.this, 1);//开启摄像头扫描
				break;
			case R.id.btn_search:
				// Empty text is not filtered out: an empty ItemsID value is still set and
				// searched.
				String itemID=ed_search.getText().toString();
				try {
					// Type 1 names the parameter ItemsID; typing A100 sets name ItemsID and value
					// A100 in the same input parameter that a later scan would overwrite.
					setInputSearchParam(itemID,1);
					searchChange(searchParam);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			case R.id.ibt_stockcart:
				Intent cartIntent = new Intent(StockCommodityActivity.this,
						StockCartActivity.class);
				startActivity(cartIntent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				break;
			case R.id.textProduct:
				// The three filter labels only toggle the selector's panels; the chosen values
				// come back later through SearchParamChanged.
				if (classSelectFragment != null) {
					classSelectFragment.toggleClassSelectLayout();
				}
				break;
			case R.id.textPromotion:
				if (classSelectFragment != null) {
					classSelectFragment.toggleGoodTypeSelectList();
				}
				break;
			case R.id.textSort:
				if (classSelectFragment != null) {
					classSelectFragment.toggleOrderSelectList();
				}
				break;
		}
	}

	@Override
	public void SearchParamChanged(ClassSelectResultEntity newParam) {
		// The whole entity is replaced, so an input parameter from an earlier scan or typed search
		// remains only if newParam carries it.
		searchParam = newParam;
		showNewSearchData(searchParam);
		searchChange(searchParam);
	}

	private void showNewSearchData(ClassSelectResultEntity classSelectResultEntity) {
		// A null entity or a null part leaves the matching label showing its previous text.
		if (classSelectResultEntity != null) {
			ParamsForWebSoap param = classSelectResultEntity.getClassParam();
			if (param != null) {
				tv_class_select.setText(param.getShowName());
			}
			param = classSelectResultEntity.getOrderByParam();
			if (param != null) {
				tv_order_select.setText(param.getShowName());
			}
			param = classSelectResultEntity.getGoodTypeParam();
			if (param != null) {
				tv_good_type_select.setText(param.getShowName());
			}
		}
	}

	/**
	 * barCodeType: 0 扫描条码, 1 手动输入货号
	 */
	private void setInputSearchParam(String barCode, int barCodeType) throws Exception {
		try {
			// Created lazily on the first scan or typed search when the selector has not reported
			// anything yet.
			if (searchParam == null) {
				searchParam = new ClassSelectResultEntity();
			}
			ParamsForWebSoap inputParam = searchParam.getInputSearchParam();
			// An existing input parameter is reused and overwritten in place, so only one barcode
			// or item number filter applies at a time.
			if (inputParam == null) {
				inputParam = new ParamsForWebSoap();
			}
			if (barCodeType == 0) {
				inputParam.setName("BarCode");
				inputParam.setValue(barCode);
			}
			else if (1 == barCodeType) {
				inputParam.setName("ItemsID");
				inputParam.setValue(barCode);
			}
			// A type other than 0 or 1 leaves the name and value as they were but still stores the
			// parameter.
			searchParam.setInputSearchParam(inputParam);
		}
		catch (Exception ex) {
			// The rethrown exception carries only the message; both callers catch it and print it.
			throw new Exception(ex.getMessage());
		}
	}

	/**
	 * 获取补货清单 数量
	 */
	private int getStockItemSum() {
		int sum = 0;
		try {
			// Counts the rows of the StockItems table; 0 if the read returns null or throws.
			List<Object> stockCarts = EntityDataUtil.getDataBaseItems(this, StockItems.class.getName(),
					"StockItems");
			if (stockCarts != null) {
				sum = stockCarts.size();
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return sum;
	}
	/**
	 * 购物车数量
	 */
	@Override
	public void refreshForReceive(Intent intent) {
		int mflag;
		Bundle bundle = intent.getExtras();
		// flag defaults to 0 when it is absent, so the badge changes only for intents with flag 2,
		// which then take the count from the extra "i".
		mflag = intent.getIntExtra("flag", 0);
		int num = bundle.getInt("i");
		if (mflag == 2) {
			tv_cart_num.setText(String.valueOf(num));
		}
		// super always runs, whichever flag arrived.
		super.refreshForReceive(intent);
	}

	@Override
	public void hideSoftInput() {
		//隐藏键盘
		if (imm != null) {
			// imm comes from CartMainActivity; the search box's window token is used so the
			// keyboard opened for ed_search is closed.
			imm.hideSoftInputFromWindow(ed_search.getWindowToken(), 0);
		}
		super.hideSoftInput();
	}

}
