/*
 * Shows the stock held by the user's shop as a paged list loaded from a web service, with panels
 * to filter by a two-level item class, choose a sort order or a sale-date range, and search by
 * item ID or scanned barcode. Every UI action edits the shared condition list keyValueList, resets
 * the page counter index to 1 and calls getWebData. getWebData starts a MyNetThread that fetches
 * one 20-row page and posts a message code to handler. handler then installs a new
 * GoodStoreAdapter or appends the page to the current one on the main thread. Scrolling to the
 * footer fetches the next page, and bIsRunning keeps a second request from being queued while one
 * is pending.
 */
package md.Application.SmallPart.Activity;

import Bussiness.DependentMethod;
import Bussiness.MyNetThread;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.barcode.app.Capture;

import java.util.ArrayList;
import java.util.List;

import md.Application.Activity.StockCartActivity;
import md.Application.Adapters.ClassParentAdapter;
import md.Application.Cart.Acticity.ShoppingCart_Activity;
import md.Application.R;
import md.Application.SmallPart.Adapter.GoodStoreAdapter;
import md.Application.SmallPart.Entity.GoodStoreItem;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.ItemClass;
import utils.Json2String;
import utils.User;

/**
 * One onItemClick serves five lists and one onClick serves the header buttons; each dispatches on
 * the view id.
 */
public class GoodStoreActivity extends MDkejiActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener, AbsListView.OnScrollListener {

	/**
	 * Passed to startActivityForResult when the custom date entry is picked.
	 */
	private static int REQUESTCODEFORTIME = 1;
	private Button btnBack;
	private ImageButton btnSearch, btnScanner;
	private EditText etSearch;
	private TextView product, promotion, sort, title_tv;
	private ListView SortLV, listView, ParentClassLV, ChildClassLV, CuXiaoLV;
	private String[] sortData;
	private Context mContext;
	private GoodStoreAdapter myAdapter;
	private LinearLayout classLayout;
	/**
	 * Index of the last visible row, footer included. With 20 data rows the footer sits at index
	 * 20, so this equals myAdapter.getCount() exactly when the footer is on screen.
	 */
	private int visibleLastIndex = 0;
	private int visibleItemCount;
	private NoTouchRelativeLayout loadingBar;
	private ProgressBar progressBar;
	private LinearLayout loadingLayout, filmLayout;
	private TextView tips_textView;
	/**
	 * Total record count. It is compared with the adapter count and with totalItemCount minus the
	 * footer row to decide whether more pages remain.
	 */
	public static int dataSize;
	/**
	 * Sizes the child-adapter cache as parentClassCount + 1, one slot for the inserted first
	 * entry.
	 */
	public static int parentClassCount;
	/**
	 * 1-based page number sent with each 20-row request. It is reset to 1 whenever the conditions
	 * change and incremented before a next-page fetch.
	 */
	private int index = 1;
	/**
	 * Class ID of the last picked child class; setListSort reuses it as the filter while SortFlag
	 * is 1.
	 */
	private String ItemIdStore = "";
	private String saleDate[];
	/**
	 * Condition list read by MakeConditions. Slot 0 holds the class or barcode filter, slot 1 the
	 * order column and direction, and slot 2 the ItemsID or BarCode filter. The worker thread
	 * reads it by reference.
	 */
	private List<ParamsForWebSoap> keyValueList = new ArrayList<ParamsForWebSoap>();
	/**
	 * These three objects are the ones placed in keyValueList, so calling setName or setValue on
	 * them changes the conditions of the next request.
	 */
	private ParamsForWebSoap paramsWeb = new ParamsForWebSoap();
	private ParamsForWebSoap paramsWeb1 = new ParamsForWebSoap();
	private ParamsForWebSoap paramsWeb4 = new ParamsForWebSoap();
	/**
	 * Cache of child-class adapters indexed by parent list position, so a parent opened again is
	 * not fetched again.
	 */
	private ClassParentAdapter[] listAdapter;// 所有下级分类
	private ClassParentAdapter parentAdapter;
	private ItemClass AllClass;
	/**
	 * 0 while all classes are shown, 1 after a child class is picked.
	 */
	private int SortFlag = 0;
	private int ParentClassPosition;
	private int ChildClassPosition;
	/**
	 * Parent position last opened (other than the first entry); setClassChild reads the picked
	 * child from listAdapter at this slot.
	 */
	private int currentClass;

	/**
	 * True from queuing a page request until the handler reports its result; stops repeated
	 * idle-scroll events from queuing more fetches.
	 */
	private boolean bIsRunning = false;
	/**
	 * Set only by the search button: true when the box held text. It decides whether the text
	 * watcher keeps the ItemsID filter and whether the handler clears the box after a load.
	 */
	private boolean isSearch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smallpart_salelist);
		mContext = this;
		appUser = User.getUser(mContext);
		sortData = getResources().getStringArray(R.array.sortForGoodStore);// 初始化数据
		saleDate = getResources().getStringArray(R.array.saleDate);
		classLayout = (LinearLayout) findViewById(R.id.classLayout);
		btnBack = (Button) findViewById(R.id.pandian_imageView2);
		btnSearch = (ImageButton) findViewById(R.id.btn_search2);
		btnScanner = (ImageButton) findViewById(R.id.btn_scanner2);
		product = (TextView) findViewById(R.id.textProduct);
		promotion = (TextView) findViewById(R.id.textPromotion);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("库存查询");
		promotion.setText(appUser.getBaseName());
		sort = (TextView) findViewById(R.id.textSort);
		sort.setText("库存数量");
		listView = (ListView) findViewById(R.id.commodity_list);
		SortLV = (ListView) findViewById(R.id.sort_list);
		filmLayout = (LinearLayout) findViewById(R.id.layoutFilm);
		ParentClassLV = (ListView) findViewById(R.id.list_ClassParent);
		ChildClassLV = (ListView) findViewById(R.id.list_ClassChild);
		CuXiaoLV = (ListView) findViewById(R.id.cuXiao_list);
		etSearch = (EditText) findViewById(R.id.commodity_search2);

		// Also catches scanner input that ends in a line break; see MyTextWatcher.
		etSearch.addTextChangedListener(new MyTextWatcher());

		loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
		loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.loadmore, null);
		tips_textView = (TextView) loadingLayout.findViewById(R.id.load_tips);
		progressBar = (ProgressBar) loadingLayout
				.findViewById(R.id.Load_profess);
		// The footer holds the progress spinner and the "row x of y" tip. It makes totalItemCount
		// one larger than the data row count, which onScroll and onScrollStateChanged rely on.
		listView.addFooterView(loadingLayout);

		// Must run before init and before any keyValueList.set(0..2, ...) call, because those
		// indexes only exist after this fills the list.
		initKeyValueList(); // 初始化参数
		CuXiaoLV.setAdapter(new SimpleAdapter(mContext, DependentMethod
				.setSimpleList(saleDate), R.layout.item_class,
				new String[] { "Name" }, new int[] { R.id.text_ClassName }));
		SortLV.setAdapter(new SimpleAdapter(mContext, DependentMethod
				.setSimpleList(sortData), R.layout.item_class,
				new String[] { "Name" }, new int[] { R.id.text_ClassName }));
		// Every dropdown panel starts hidden; filmLayout is shown whenever one panel is open.
		filmLayout.setVisibility(View.GONE);
		ChildClassLV.setVisibility(View.GONE);
		classLayout.setVisibility(View.GONE);
		SortLV.setVisibility(View.GONE);
		CuXiaoLV.setVisibility(View.GONE);
		btnBack.setOnClickListener(this);
		listView.setOnScrollListener(this);
		product.setOnClickListener(this);
		sort.setOnClickListener(this);
		btnScanner.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		SortLV.setOnItemClickListener(this);
		listView.setOnItemClickListener(this);
		ParentClassLV.setOnItemClickListener(this);
		ChildClassLV.setOnItemClickListener(this);
		// Starts the first stock fetch and the parent-class fetch, each on its own thread.
		init();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.commodity_list:
			setList(parent, position);
			break;
		case R.id.list_ClassParent:
			setClassParent(parent, view, position);
			break;
		case R.id.list_ClassChild:
			setClassChild(parent, position);
			break;
		case R.id.cuXiao_list:
			setListCuXiao(parent, position);
			break;
		case R.id.sort_list:
			setListSort(parent, position);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Example: firstVisibleItem 12 and visibleItemCount 9 give 12 + 9 - 1 = 20.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

		// With dataSize 45, totalItemCount 46 means every row plus the footer is loaded, so the
		// spinner is hidden.
		if (totalItemCount == dataSize + 1) {// 数据已全部加载时隐藏进度条
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Until a first stock list has arrived there is nothing to page.
		if (myAdapter == null)
			return;
		// Footer index equals the data count, so the match below fires only when the footer is
		// visible and scrolling has stopped.
		int itemsLastIndex = myAdapter.getCount();
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == itemsLastIndex) {
			// Example: 40 rows loaded of dataSize 45. The tip shows 40 of 45 and page 3 is fetched
			// in mode 1, which appends to the list.
			if (itemsLastIndex < dataSize) {
				tips_textView.setText("第 " + itemsLastIndex + " 条/共 "
						+ GoodStoreActivity.dataSize + " 条");
				if (!bIsRunning) {
					// Set before posting so further idle events cannot queue a second fetch; the
					// handler clears it.
					bIsRunning = true;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							index++;
							getWebData(keyValueList, 1);// 更新数据
						}
					}, 10);
				}

			} else if (itemsLastIndex >= dataSize) {// 数据已全部加载时隐藏进度条
				progressBar.setVisibility(View.GONE);
				tips_textView.setText("第 " + dataSize + " 条/共 "
						+ GoodStoreActivity.dataSize + " 条");
			}

		}
	}

	private void init() {
		// Mode 0 builds a fresh adapter from page 1.
		getWebData(keyValueList, 0);
		// 获取父类分类
		getParentClass(EnumForWebKey.WebKeys.ItemsClassLevel1_List_Get
				.toString(), "", "", 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pandian_imageView2:
			this.finish();
			break;
		case R.id.btn_search2:
			// Empty text leaves search mode, and getWebForEditText then reloads unfiltered;
			// otherwise the text becomes an ItemsID filter.
			String itemsId = etSearch.getText().toString();
			if (itemsId.equals("")) {
				isSearch = false;
			} else {
				isSearch = true;
			}
			getWebForEditText(itemsId, 1);// 通过ItemsID来查找
			break;
		case R.id.btn_scanner2:
			Capture.startScanWithFeature(this, 1);
			break;
		// Each header toggles its own panel and always hides the other panels, so at most one is
		// open with filmLayout behind it.
		case R.id.textProduct:
			SortLV.setVisibility(View.GONE);/* 始终让 sort 消失 */
			CuXiaoLV.setVisibility(View.GONE);/* 始终让销售时间消失 */
			if (classLayout.getVisibility() == View.GONE) {
				filmLayout.setVisibility(View.VISIBLE);
				classLayout.setVisibility(View.VISIBLE);
				System.out.println("list show");
			} else {
				classLayout.setVisibility(View.GONE);
				filmLayout.setVisibility(View.GONE);
				ChildClassLV.setVisibility(View.GONE);
			}
			break;
		case R.id.textPromotion:
			classLayout.setVisibility(View.GONE);/* 始终让 classLayout 消失 */
			SortLV.setVisibility(View.GONE);/* 始终让 sort 消失 */
			if (CuXiaoLV.getVisibility() == View.GONE) {
				CuXiaoLV.setVisibility(View.VISIBLE);
				filmLayout.setVisibility(View.VISIBLE);
			} else {
				CuXiaoLV.setVisibility(View.GONE);
				filmLayout.setVisibility(View.GONE);
			}
			break;

		case R.id.textSort:
			classLayout.setVisibility(View.GONE);/* 始终让 classLayout 消失 */
			CuXiaoLV.setVisibility(View.GONE);/* 始终让销售时间消失 */
			if (SortLV.getVisibility() == View.GONE) {
				SortLV.setVisibility(View.VISIBLE);
				filmLayout.setVisibility(View.VISIBLE);
			} else {
				SortLV.setVisibility(View.GONE);
				filmLayout.setVisibility(View.GONE);
			}
			break;

		case R.id.ibt_shoppingcart:
			// Opens the shopping cart screen.
			Intent intent = new Intent(mContext, ShoppingCart_Activity.class);
			startActivity(intent);
			break;
		case R.id.ibt_stockcart:
			Log.i("stockcart", "stockcart");
			Intent intent2 = new Intent(mContext, StockCartActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	/* 获取父类分类 */
	private void getParentClass(final String key, final String name,
			final String value, final int which) {
		// Runs off the main thread. It requests up to 100 classes from page 1 and inserts a
		// synthetic first entry at index 0, so server entries start at position 1. The adapter
		// reaches the list only through handler code 2, and any failure posts code 6.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<ItemClass> list = Json2String.getParentClass(
							NetLayer
									.get_Service_ReturnStr(
											getWebDataMethods
													.addToList(
															key,
															MakeConditions
																	.getItemListByOrder(
																			100,
																			1,
																			name,
																			value,
																			which),
															Enterprise
																	.getEnterprise()
																	.getEnterpriseID()),
											"getData"), true);
					AllClass = new ItemClass();
					AllClass.setItemsClassName("常用分类");
					list.add(0, AllClass);
					/* 将所有分类进行适配 */
					listAdapter = new ClassParentAdapter[parentClassCount + 1];
					parentAdapter = new ClassParentAdapter(mContext, list);
					handler.obtainMessage(2, parentAdapter).sendToTarget();
				} catch (Exception e) {
					handler.sendEmptyMessage(6);
				}
			}
		});
		thread.start();
	}

	/* 获取子类分类 */
	private void getChildClass(final String key, final String name,
			final String value, final int which, final int positon) {
		// On a cache hit the cached adapter is posted as code 3 and no request is made.
		if (listAdapter[positon] != null) {
			handler.obtainMessage(3, listAdapter[positon]).sendToTarget();// 发送消息展示
		} else {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Passes false where the parent request passes true; the parsed list
						// becomes this parent's child adapter.
						List<ItemClass> list = Json2String.getParentClass(
								NetLayer
										.get_Service_ReturnStr(
												getWebDataMethods
														.addToList(
																key,
																MakeConditions
																		.getItemListByOrder(
																				100,
																				1,
																				name,
																				value,
																				which),
																Enterprise
																		.getEnterprise()
																		.getEnterpriseID()),
												"getData"), false);
						// The cache slot is written on the worker thread before the message is
						// sent.
						listAdapter[positon] = new ClassParentAdapter(mContext,
								list); // 子类适配
						handler.obtainMessage(3, listAdapter[positon])
								.sendToTarget();// 将子类适配器传入Message，handle发送消息展示
					} catch (Exception e) {
						handler.sendEmptyMessage(6);
					}

				}
			});
			thread.start();
		}
	}

	/**
	 * Keeps the slot-2 filter object paramsWeb4 in step with the search box, and starts a barcode
	 * search when input ends in a line break.
	 */
	public class MyTextWatcher implements TextWatcher {
		CharSequence CS;

		@Override
		public void afterTextChanged(Editable s) {
			// Needs at least three characters, so a lone line break or a single character followed
			// by one is not treated as a scan.
			if (s.length() > 2) {
				int lastIndex = s.length() - 1;
				int secondLastIndex = s.length() - 2;
				char lastChar = s.charAt(lastIndex);
				char secondLastChar = s.charAt(secondLastIndex);
				if (lastChar == '\n') {
					// 13 is a carriage return. Example: "123\r\n" (length 5) deletes indexes 3 to
					// 5 and leaves "123"; "123\n" deletes only the last character.
					if (secondLastChar == 13) {
						s.delete(secondLastIndex, ++lastIndex);
						Log.i("after1被执行", "Editable s = " + s.toString());
					} else {
						s.delete(lastIndex, lastIndex + 1);
						Log.i("after2被执行", "Editable s = " + s.toString());
					}
					// which 0 makes the text a BarCode filter, and the return skips the filter
					// update below.
					getWebForEditText(s.toString(), 0);
					return;
				}
			}
			// Empty text clears the filter and leaves search mode. In search mode the text becomes
			// the ItemsID filter; otherwise the filter stays empty. Because paramsWeb4 sits in
			// slot 2, later page fetches see this too.
			if ("".equals(s.toString())) {
				paramsWeb4.setName("");
				paramsWeb4.setValue("");
				isSearch = false;
			} else if (isSearch) {
				paramsWeb4.setName("ItemsID");
				paramsWeb4.setValue(s.toString());
			} else {
				paramsWeb4.setName("");
				paramsWeb4.setValue("");
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

	// 通过条码或名称搜索
	public void getWebForEditText(String s, int which) {
		// For empty text, initKeyValueList only fills the list when it is empty. Here it leaves
		// the existing condition objects in place, and page 1 is fetched again.
		if (s.equals("")) {
			index = 1;// 数据重置
			initKeyValueList();
			getWebData(keyValueList, 0);// 更新gridview
		} else {
			index = 1;// 数据重置
			// which 0 comes from the watcher with scanned text and filters by BarCode. Any other
			// value clears the class filter and filters by ItemsID.
			if (which == 0) {
				paramsWeb4.setName("BarCode");
				paramsWeb4.setValue(s);
			} else {
				paramsWeb.setName("");
				paramsWeb.setValue("");
				paramsWeb4.setName("ItemsID");
				paramsWeb4.setValue(s);
			}
			// For which other than 0, the ItemsID value is taken from the search box text rather
			// than from s.
			if (which != 0) {
				paramsWeb4.setName("ItemsID");
				paramsWeb4
						.setValue(((EditText) findViewById(R.id.commodity_search2))
								.getText().toString());
			}
			// Puts the three shared objects back into slots 0 to 2 in case other code replaced
			// them, then fetches a fresh list.
			keyValueList.set(0, paramsWeb);
			keyValueList.set(1, paramsWeb1);
			keyValueList.set(2, paramsWeb4);
			getWebData(keyValueList, 0);
		}
	}

	// 通过网络获取数据
	public void getWebData(List<ParamsForWebSoap> keyValueList, int which) {
		// A new thread object is built on every call, since a Java Thread can be started only
		// once.
		loadingBar.setVisibility(View.VISIBLE);
		setThread(keyValueList, which);
		myThread.start();
	}

	// 设置线程的操作
	private void setThread(final List<ParamsForWebSoap> keyValueList,
			final int which) {
		// The request uses the current index and keyValueList at the moment it runs, not when it
		// was queued.
		myThread = new MyNetThread() {
			@Override
			public void run() {
				try {
					// Set on the worker thread (and before a next page is queued) and cleared on the
					// main thread through the handler.
					bIsRunning = true;
					List<GoodStoreItem> data = Json2String
							.getGoodStoreItem(NetLayer
									.get_Service_ReturnStr(getWebDataMethods
											.addToList(
													EnumForWebKey.WebKeys.Shop_InventoryDetailByShopID_Get
															.toString(),
													MakeConditions
															.getGoodStoretByConditionAndOrder(
																	20, index,
																	keyValueList),
													Enterprise
															.getEnterprise()
															.getEnterpriseID()),
											"getData"));/* 接收商品数据并放入List中进行返回 */
					// A null parse result is reported as a network failure through code 5.
					if (data == null) {
						handler.sendEmptyMessage(5);
						return;
					}
					// Mode 1 hands the page to the main thread to be appended to the existing
					// adapter; any other mode builds a new adapter from this page.
					if (which == 1) {
						handler.obtainMessage(1, data).sendToTarget();
					} else {
						// In mode 0 the new adapter is built here but set on the ListView only by
						// the handler, on the main thread.
						myAdapter = null;
						myAdapter = new GoodStoreAdapter(GoodStoreActivity.this,
								data);
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(6);
				}
			}
		};
	}

	/**
	 * Created on the main thread, so handleMessage runs there. Codes: 0 show a new list, 1 append
	 * a page, 2 parent classes, 3 child classes, 4 no stock for the period, 5 and 6 failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 初始化
				listView.removeAllViewsInLayout();
				progressBar.setVisibility(View.VISIBLE);
				listView.setAdapter(myAdapter);
				// One page already holds every row. Example: dataSize 12 with a 20-row page, so
				// the spinner is hidden and the tip shows 12 of 12.
				if (myAdapter.getCount() == dataSize) {
					progressBar.setVisibility(View.GONE);
					tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize
							+ " 条");
				}
				// An empty result replaces the tip with the no-stock message.
				if (myAdapter.getCount() == 0) {
					progressBar.setVisibility(View.GONE);
					tips_textView.setText("当前仓库该类别下尚无库存记录");
				}
				loadingBar.setVisibility(View.INVISIBLE);
				// Cleared only after the adapter is set, so a scroll event cannot page against the
				// old adapter.
				bIsRunning = false;
				// Outside search mode, clearing the box runs the text watcher, which empties the
				// ItemsID filter for later requests.
				if (!isSearch)
					etSearch.setText("");

				break;

			case 1:// 更新数据
				// The page from a mode-1 fetch is appended to the current adapter, then a single
				// notify redraws the list.
				for (GoodStoreItem news : (List<GoodStoreItem>) msg.obj) {
					myAdapter.addNewsItem(news);
				}
				myAdapter.notifyDataSetChanged();
				loadingBar.setVisibility(View.INVISIBLE);
				bIsRunning = false;
				break;

			case 2:
				ParentClassLV.setAdapter((ClassParentAdapter) msg.obj);
				break;

			case 3:
				ChildClassLV.setAdapter((ClassParentAdapter) msg.obj);
				break;

			case 4:
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(mContext, "当下时间尚未存储该商品", Toast.LENGTH_LONG).show();
				listView.setAdapter(null);
				break;

			case 5:
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(mContext, R.string.Net_Fail, Toast.LENGTH_LONG)
						.show();
				bIsRunning = false;
				break;
			case 6:
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(mContext, R.string.Net_Fail, Toast.LENGTH_LONG)
						.show();
				bIsRunning = false;
				break;
			}
		}
	};

	private void setList(AdapterView<?> parent, int position) {
	}

	/* 设置父类列表 */
	private void setClassParent(AdapterView<?> parent, View view, int position) {
		try {
			// The position from getItemId is used both to mark the selection and to pick the cache
			// slot that setClassChild updates.
			ParentClassPosition = (int) parentAdapter.getItemId(position);
			parentAdapter.setSelectedPos(ParentClassPosition);
			// The synthetic first entry gets a local one-item child list cached at slot 0, with no
			// request.
			if (position == 0) {
				ItemClass cl = new ItemClass();
				cl.setItemsClassName("全部分类");
				cl.setIsParent(1);
				List<ItemClass> list = new ArrayList<ItemClass>();
				list.add(cl);
				/* list中加入已经声明好的全分类，然后设置适配器 */
				listAdapter[position] = new ClassParentAdapter(mContext, list);
				ChildClassLV.setVisibility(View.VISIBLE);
				ChildClassLV.setAdapter(listAdapter[position]);
			} else {
				ItemClass ic = (ItemClass) parentAdapter.getItem(position);
				System.out.println(ic.getItemsClassID());
				/* 按 ParentID 查询该父类下的子类 */
				getChildClass(
						EnumForWebKey.WebKeys.ItemsClassLevel2_List_Get
								.toString(), "ParentID", ic.getItemsClassID(),
						1, position);
				ChildClassLV.setVisibility(View.VISIBLE);
				this.currentClass = position;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/* 设置子类列表1 */
	private void setClassChild(AdapterView<?> parent, int position) {
		try {
			// Taken from parentAdapter, then marked as selected in the child adapter cached under
			// ParentClassPosition.
			ChildClassPosition = (int) parentAdapter.getItemId(position);
			listAdapter[ParentClassPosition]
					.setiChildSelectedPos(ChildClassPosition);
			// Choosing under the first entry clears the class filter and reloads page 1 with
			// SortFlag 0. Any other child filters by its ItemsClassID and stores it in ItemIdStore
			// for later sorts.
			if (ParentClassPosition == 0) {
				keyValueList.get(0).setName("");
				keyValueList.get(0).setValue("");
				keyValueList.set(2, paramsWeb4);
				index = 1;// 条件设置
				getWebData(keyValueList, 0);
				product.setText("全部产品");
				SortFlag = 0;
			} else {
				index = 1;
				ItemClass ic = (ItemClass) listAdapter[currentClass]
						.getItem(position);
				ItemIdStore = ic.getItemsClassID();
				/* 设置商品分类名 ClassID */
				keyValueList.get(0).setName("ItemsClassID");
				keyValueList.get(0).setValue(ic.getItemsClassID());
				keyValueList.set(2, paramsWeb4);
				getWebData(keyValueList, 0);
				product.setText(ic.getItemsClassName());// 动态设置分类标题
				SortFlag = 1;
			}
			// Both branches close the class panel after starting the fetch.
			classLayout.setVisibility(View.GONE);
			filmLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setListCuXiao(AdapterView<?> parent, int position) {
		index = 1;// 数据重置
		// Recolours the picked row red and the others black. getChildAt covers only row views that
		// currently exist, hence the null checks.
		for (int i = 0; i < parent.getCount(); i++) {
			View vv = parent.getChildAt(i);
			if (vv != null) {
				if (position == i) {
					TextView tv = (TextView) vv.findViewById(R.id.text_ClassName);
					if (tv != null) {
						tv.setTextColor(Color.RED);
					}
				} else {
					TextView tv = (TextView) vv.findViewById(R.id.text_ClassName);
					if (tv != null) {
						tv.setTextColor(Color.BLACK);
					}
				}
			}
		}
		// Positions 0 to 4 put preset begin and end dates from DependentMethod into slots 2 and 3
		// and reload page 1. Position 5 opens TimeSelectActivity to choose a range instead.
		if (position == 0) {
			keyValueList.get(2).setName("SheetDateBegin");// 搜索条件
			keyValueList.get(2).setValue(DependentMethod.getYesterday());// 搜索条件
			keyValueList.get(3).setName("SheetDateEnd"); // 搜索条件
			keyValueList.get(3).setValue(DependentMethod.getYesterday());
			promotion.setText(saleDate[0]);
			getWebData(keyValueList, 0);
		} else if (position == 1) {
			index = 1;// 数据重置
			keyValueList.get(2).setName("SheetDateBegin");// 搜索条件
			keyValueList.get(2).setValue(DependentMethod.getCurrentDate());// 搜索条件
			keyValueList.get(3).setName("SheetDateEnd"); // 搜索条件
			keyValueList.get(3).setValue(DependentMethod.getCurrentDate());
			promotion.setText(saleDate[1]);
			getWebData(keyValueList, 0);
		} else if (position == 2) {// 上周
			index = 1;// 数据重置
			keyValueList.get(2).setName("SheetDateBegin");// 搜索条件
			keyValueList.get(2).setValue(DependentMethod.getMondayOfLastWeek());// 搜索条件
			keyValueList.get(3).setName("SheetDateEnd"); // 搜索条件
			keyValueList.get(3).setValue(DependentMethod.getPreviousWeekSunday());
			promotion.setText(saleDate[2]);
			getWebData(keyValueList, 0);
		} else if (position == 3) {// 本周
			index = 1;// 数据重置
			keyValueList.get(2).setName("SheetDateBegin");// 搜索条件
			keyValueList.get(2).setValue(DependentMethod.getMondayOfThisWeek());// 搜索条件
			keyValueList.get(3).setName("SheetDateEnd"); // 搜索条件
			keyValueList.get(3).setValue(DependentMethod.getCurrentDate());
			promotion.setText(saleDate[3]);
			getWebData(keyValueList, 0);
		} else if (position == 4) {// 本月
			index = 1;// 数据重置
			keyValueList.get(2).setName("SheetDateBegin");// 搜索条件
			keyValueList.get(2).setValue(DependentMethod.getFirstDayOfMonth());// 搜索条件
			keyValueList.get(3).setName("SheetDateEnd"); // 搜索条件
			keyValueList.get(3).setValue(DependentMethod.getCurrentDate());
			promotion.setText(saleDate[4]);
			getWebData(keyValueList, 0);
		} else if (position == 5) {// 自定义
			index = 1;// 数据重置
			Intent intent = new Intent(mContext, TimeSelectActivity.class);
			startActivityForResult(intent, REQUESTCODEFORTIME);
		}
		// Any choice closes the date panel.
		filmLayout.setVisibility(View.GONE);
		CuXiaoLV.setVisibility(View.GONE);
	}

	/* 第一次进入显示的静态数据; */
	public void initKeyValueList() {
		// Read before the guard, but used only the first time, when slot 2 is seeded with an
		// ItemsID filter if the box already holds text.
		String itemID = ((EditText) findViewById(R.id.commodity_search2))
				.getText().toString();
		// Fills the list only once: an empty class filter, order BalQua DESC, and the ID filter.
		if (keyValueList.size() < 1) {
			paramsWeb.setName("");
			paramsWeb.setValue("");
			paramsWeb1.setName("BalQua");
			paramsWeb1.setValue("DESC");
			keyValueList.add(paramsWeb);
			keyValueList.add(paramsWeb1);
			if (!"".equals(itemID)) {
				paramsWeb4.setName("ItemsID");
				paramsWeb4.setValue(itemID);
				keyValueList.add(paramsWeb4);
			} else {
				paramsWeb4.setName("");
				paramsWeb4.setValue("");
				keyValueList.add(paramsWeb4);
			}
		}
	}

	/* 设置 sort item的显示 */
	private void setListSort(AdapterView<?> parent, int position) {
		for (int i = 0; i < parent.getCount(); i++) {
			View vv = parent.getChildAt(i);
			if (vv != null) {
				if (position == i) {
					TextView tv = (TextView) vv
							.findViewById(R.id.text_ClassName);
					if (tv != null) {
						tv.setTextColor(Color.RED);
					}
				} else {
					TextView tv = (TextView) vv
							.findViewById(R.id.text_ClassName);
					if (tv != null) {
						tv.setTextColor(Color.BLACK);
					}
				}
			}
		}
		// Keeps the class filter that was in force: none when SortFlag is 0, ItemIdStore when it
		// is 1.
		index = 1;// 数据重置
		String name = "", value = "";
		if (SortFlag == 0) {
			name = "";
			value = "";
		} else {
			name = "ItemsClassID";
			value = ItemIdStore;
		}
		// The position picks the order sent in slot 1: 0 ItemsID ASC, 1 BalAmo DESC, 2 BalQua
		// DESC, 3 Price DESC. Each choice reloads page 1.
		if (position == 0) {
			sort.setText(sortData[0]);
			paramsWeb.setName(name);/* ItemsClassID */
			paramsWeb.setValue(value);
			paramsWeb1.setName("ItemsID");/* 商品排序 */
			paramsWeb1.setValue("ASC");
			keyValueList.set(0, paramsWeb);
			keyValueList.set(1, paramsWeb1);
			keyValueList.set(2, paramsWeb4);
			getWebData(keyValueList, 0);
			sort.setText(sortData[0]);
		} else if (position == 1) {
			paramsWeb.setName(name);
			paramsWeb.setValue(value);
			paramsWeb1.setName("BalAmo");
			paramsWeb1.setValue("DESC");
			keyValueList.set(0, paramsWeb);
			keyValueList.set(1, paramsWeb1);
			keyValueList.set(2, paramsWeb4);
			getWebData(keyValueList, 0);
			sort.setText(sortData[1]);
		} else if (position == 2) {
			paramsWeb.setName(name);
			paramsWeb.setValue(value);
			paramsWeb1.setName("BalQua");/* 根据商品数量排序 */
			paramsWeb1.setValue("DESC");
			keyValueList.set(0, paramsWeb);
			keyValueList.set(1, paramsWeb1);
			keyValueList.set(2, paramsWeb4);
			getWebData(keyValueList, 0);
			sort.setText(sortData[2]);
		} else if (position == 3) {
			paramsWeb.setName(name);
			paramsWeb.setValue(value);
			paramsWeb1.setName("Price");
			paramsWeb1.setValue("DESC");
			keyValueList.set(0, paramsWeb);
			keyValueList.set(1, paramsWeb1);
			keyValueList.set(2, paramsWeb4);
			getWebData(keyValueList, 0);
			sort.setText(sortData[3]);
		}
		// Any choice closes the sort panel.
		filmLayout.setVisibility(View.GONE);
		SortLV.setVisibility(View.GONE);
	}

	// 处理扫码结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only scanner results are handled here.
		if (requestCode == Capture.REQUEST_CODE) {
			String scanResult = Capture.scanForResult(requestCode, resultCode,
					data);
			// Setting the box runs the text watcher first; outside search mode that clears the
			// slot-2 filter before the BarCode filter is placed in slot 0.
			etSearch.setText(scanResult);
			index = 1;// 数据重置
			keyValueList.get(0).setName("BarCode");// 构造搜索条件
			keyValueList.get(0).setValue(scanResult);// 构造搜索条件
			getWebData(keyValueList, 0);// 用扫描条码的方式搜索
			// Hidden right after the fetch starts; the handler shows it again when the new list
			// arrives.
			progressBar.setVisibility(View.GONE);
		}
	}
}
