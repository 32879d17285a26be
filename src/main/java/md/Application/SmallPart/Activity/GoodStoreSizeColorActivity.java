/*
 * Shows a stock list for the user's shop, grouped by style, in an expandable list, and loads each
 * style's size and color stock when its group is opened. Clicks, scans and text input rewrite the
 * shared keyValueList filters and call getWebData. getWebData starts a worker thread that queries
 * the web service and posts numbered messages to handler. On the main thread, handler either swaps
 * in a new adapter (0) or appends a page (1), fills category lists (2, 3), reports empty or failed
 * loads (4, 6, 9) and shows inventory results (7, 8). Paging is driven by index, bIsRunning and
 * the static dataSize total. Child category adapters are cached per parent row in listAdapter.
 */
package md.Application.SmallPart.Activity;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.barcode.app.Capture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import md.Application.Adapters.ClassParentAdapter;
import md.Application.R;
import md.Application.SmallPart.Adapter.GoodStoreSizeColorAdapter;
import md.Application.SmallPart.Entity.BaseInfo;
import md.Application.SmallPart.Entity.GoodStoreItem;
import md.Application.SmallPart.Entity.Size_Count;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.GetSizeAndColor;
import utils.ItemClass;
import utils.Json2String;
import utils.User;

/**
 * 类描述：库存查询，列表按款展开尺码颜色。
 */

public class GoodStoreSizeColorActivity extends MDkejiActivity implements 
          AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener{
     
	/**
	 * Set to this activity in onCreate; the worker threads pass it to the parsers and adapters
	 * they build.
	 */
	private Context mContext;
	private ImageButton  btnSearch;//搜索按钮
	private LinearLayout filmLayout,classLayout;//遮罩层,分类layout
	private EditText etSearch;//查找信息
	private TextView product,  promotion, sort,title;//分类切换

	private ListView ParentClassLV, ChildClassLV, CuXiaoLV,SortLV;
	
	private ExpandableListView listView;
	
	
	private ImageButton btnScanner;//扫描按钮
	
	private LinearLayout loadingLayout;//加载提示
	private TextView tips_textView;//店铺列表尾部提示框
	private Button btnBack;//返回
	private NoTouchRelativeLayout loadingBar;//加载等待动画标识
	private ProgressBar progressBar;
	/**
	 * Total number of records for the current query, read from shared static state. Paging
	 * compares it with the adapter's group count, and onScroll compares it with the row count plus
	 * the footer.
	 */
	public static int dataSize ;//数据库的数据大小
	
	/**
	 * Stock quantity total, written into goods_count whenever message 0 installs a new list.
	 */
	public static int GoodsQua =0;//库存总量
	/**
	 * Stock amount total, written into balQua_count alongside GoodsQua on message 0.
	 */
	public static double BalQua=0;//金额总量
	private TextView goods_count,balQua_count;//库存总量与库存总额
	
	private String[] sortData,saleDate;//分类的字符串
    private ItemClass AllClass;//全部分类类
    /**
     * Query conditions sent with every page request. initKeyValueList fills it in a fixed order:
     * slot 0 is the class filter (or a barcode after a scan), slot 1 is the sort column and
     * direction, and slot 2 is the item search. The slots hold the paramsWeb objects below, so
     * editing a slot in place also edits that field.
     */
    private List<ParamsForWebSoap> keyValueList=new ArrayList<ParamsForWebSoap>();//封装传递参数
    /**
     * Object kept in slot 0 (class filter).
     */
    private ParamsForWebSoap paramsWeb=new ParamsForWebSoap();//封装传递参数
    /**
     * Object kept in slot 1 (sort column and direction).
     */
    private ParamsForWebSoap paramsWeb1=new ParamsForWebSoap();//封装传递参数
    /**
     * Object kept in slot 2. MyTextWatcher and getWebForEditText rewrite its name and value as the
     * search text changes.
     */
    private ParamsForWebSoap paramsWeb4=new ParamsForWebSoap();//封装传递参数
    private ClassParentAdapter parentAdapter;//一级分类适配器
    /**
     * Cache of child-category adapters, indexed by the same position values used for the parent
     * list. getParentClass allocates it, and getChildClass fills an entry on first use.
     */
    private ClassParentAdapter[] listAdapter;//分类列表适配器
    private GoodStoreSizeColorAdapter myAdapter;//列表适配器
    
    /**
     * Parent row whose children were last requested; setClassChild reads the chosen child from
     * listAdapter at this index.
     */
    private int currentClass;//当前选中的ParentClass位置
    /**
     * ParentClassPosition picks the cached child adapter, and a value of 0 means the "all" entry
     * was chosen.
     */
    private int ParentClassPosition,ChildClassPosition;//存放Parent,ChildClass对应的位置
    public static int parentClassCount;//存放分类的数量
    /**
     * Page number sent to the service, starting at 1. Every new query resets it to 1, and
     * scrolling to the end raises it by one before the next page is fetched.
     */
    private int index =1;//当前的分页
    /**
     * Class ID of the last child category picked, reused by setListSort so a new sort keeps the
     * class filter.
     */
    private String ItemIdStore = "";
    
	//判断搜索或者扫描调出键盘
	public static boolean isSearch = false,isScaner = false;
	/**
	 * 0 means no class filter is active and 1 means filter by ItemIdStore; setListSort uses it to
	 * rebuild slot 0.
	 */
	private int SortFlag = 0;
	//用来分辨触屏的位置
	private int visibleItemCount;
	/**
	 * First visible position plus visible count minus one, recomputed in every onScroll call.
	 */
	private int visibleLastIndex = 0;// 最后的可视项索引 
	/**
	 * Index of the last row, including expanded child rows and the footer view.
	 */
	private int lastViewIndex;//报表的最后索引 
	
	/**
	 * Guards against queuing a second next-page request while one is pending.
	 */
	private boolean bIsRunning = false;
	
	/**
	 * Size table keyed by group ID. Each value's size is passed to the inventory parser as the
	 * number of size columns. The first worker thread loads it when it is null or empty, and later
	 * threads reuse it.
	 */
	public static HashMap<String, Map<String, String>> sizes;

    @SuppressLint({"NewApi", "InflateParams", "ClickableViewAccessibility"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views below must be found after this call because they live in this layout.
		setContentView(R.layout.activity_search_salelist);
		mContext = this;
		appUser=User.getUser(mContext);
		
		sortData = this.getResources().getStringArray(R.array.sortForGoodStore);
		saleDate = this.getResources().getStringArray(R.array.saleDate);
		
		classLayout = (LinearLayout) findViewById(R.id.classLayout);
		
		btnBack = (Button) findViewById(R.id.back);//返回键
		btnSearch = (ImageButton) findViewById(R.id.btn_search2);//搜索键
		btnScanner = (ImageButton) findViewById(R.id.btn_scanner2);
		
		product = (TextView) findViewById(R.id.textProduct);//分类
		promotion = (TextView) findViewById(R.id.textPromotion);//促销
	    // The second filter tab shows the user's base name rather than a date label.
	    promotion.setText(appUser.getBaseName());
		
		sort = (TextView) findViewById(R.id.textSort);//排序
		// Entry 2 is shown first because initKeyValueList's default sort, BalQua DESC, is the same
		// order setListSort uses for position 2.
		sort.setText(sortData[2]);
		listView = (ExpandableListView) findViewById(R.id.commodity_list);
		SortLV = (ListView) findViewById(R.id.sort_list);
		
		filmLayout =  (LinearLayout) findViewById(R.id.layoutFilm);
		ParentClassLV = (ListView) findViewById(R.id.list_ClassParent);
		ChildClassLV = (ListView) findViewById(R.id.list_ClassChild);
		CuXiaoLV = (ListView) findViewById(R.id.cuXiao_list);
		//搜索编辑框
		etSearch = (EditText) findViewById(R.id.commodity_search2);
		etSearch.addTextChangedListener(new MyTextWatcher());
		//标题
		title = (TextView) findViewById(R.id.title);
		title.setText("库存列表");
		
		loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
		goods_count = (TextView) findViewById(R.id.goods_count);
		balQua_count = (TextView) findViewById(R.id.balQua_count);
	
		// Must run after etSearch is found, because it reads the current search text, and before
		// init(), which sends keyValueList.
		initKeyValueList();
		
		// A transparent cache color hint keeps the lists from drawing a solid color behind rows
		// while scrolling.
		ParentClassLV.setCacheColorHint(Color.TRANSPARENT);
		listView.setCacheColorHint(Color.TRANSPARENT);
		ChildClassLV.setCacheColorHint(Color.TRANSPARENT);
		SortLV.setCacheColorHint(Color.TRANSPARENT);
		
		
		// The footer is inflated without a parent and added before any adapter is set. It shows
		// the progress spinner and the "x of y" paging tip.
		loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loadmore, null);
	    tips_textView = (TextView) loadingLayout .findViewById(R.id.load_tips);
	    progressBar=(ProgressBar)loadingLayout.findViewById(R.id.Load_profess);
	    
	    listView.addFooterView(loadingLayout);

		
		CuXiaoLV.setAdapter(new SimpleAdapter(mContext,DependentMethod.setSimpleList(saleDate),R.layout.item_class,new String[] { "Name" }, new int[] { R.id.text_ClassName }));
		
		SortLV.setAdapter(new SimpleAdapter(mContext, DependentMethod.setSimpleList(sortData), R.layout.item_class, new String[] { "Name" },
				new int[] { R.id.text_ClassName }));
		
		// All drop-down panels start hidden; onClick toggles them with the overlay film.
		filmLayout.setVisibility(View.GONE);
		ChildClassLV.setVisibility(View.GONE);
		classLayout.setVisibility(View.GONE);
		SortLV.setVisibility(View.GONE);
		CuXiaoLV.setVisibility(View.GONE);
		
		
		btnBack.setOnClickListener(this);
		listView.setOnScrollListener(this);//listView--》上下滚动的监听
		
		product.setOnClickListener(this);//分类
		sort.setOnClickListener(this);//排序
		btnScanner.setOnClickListener(this);//扫描
		btnSearch.setOnClickListener(this);//搜索
		
		SortLV.setOnItemClickListener(this);
		ParentClassLV.setOnItemClickListener(this);
		ChildClassLV.setOnItemClickListener(this);
		
		// Starts the first page load and the parent-category fetch, each on its own thread.
		init();
		
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Returning false leaves child clicks to the list's default handling.
				return false;
			}
		});
		
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
				
				// Reads the tapped group from the current adapter to decide whether its inventory
				// still has to be fetched.
				GoodStoreItem gi = (GoodStoreItem) myAdapter.getGroup(groupPosition);
				String itemsID = gi.getItemsID();
				String group_id = gi.getGroup_id();
				// Inventory is fetched only for a group with a group_id other than "" or "0" that
				// has not been fetched yet. The flag is set as soon as the request starts and is
				// cleared again if the request fails, so only a failed request can be retried.
				if(group_id != null && !"".equals(group_id) && !"0".equals(group_id) && !gi.isHasGetInventoryData()){
					loadingBar.setVisibility(View.VISIBLE);
					
					gi.setHasGetInventoryData(true);
					getInventory(itemsID, group_id, gi, groupPosition);
					
				}
				// False lets the list still expand or collapse the group; message 7 expands it
				// again after data arrives.
				return false;
			}
		});
		
		
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Picks the drop-down list by its view ID. Each handler resets paging and reloads the list
		// with new conditions.
		switch (parent.getId()) {
		case R.id.list_ClassParent:
			setClassParent(parent, view, position, id);
			break;
		case R.id.list_ClassChild:
			setClassChild(parent, view, position, id);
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
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: firstVisibleItem 10 and visibleItemCount 8 give visibleLastIndex 17. If
		// totalItemCount is 41, lastViewIndex is 40.
		this.visibleItemCount = visibleItemCount;
		lastViewIndex = totalItemCount - 1;
		
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		
		// With no expanded groups, totalItemCount is the group count plus the footer, so dataSize
		// 40 and 40 loaded groups give 41 and the spinner is hidden.
		if(totalItemCount == (dataSize + 1)){

			progressBar.setVisibility(View.GONE);
		}	
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Next-page logic runs only once scrolling stops with the last row on screen.
		final int groupCount = myAdapter.getGroupCount();
		if ((scrollState == SCROLL_STATE_IDLE)&&(visibleLastIndex == lastViewIndex)) {
			if (groupCount < dataSize) {
				// Example: 20 groups loaded of dataSize 45 shows "第 20 条/共 45 条" and queues page
				// 2.
				tips_textView.setText("第 "+groupCount+" 条/共 "+ dataSize+" 条");
				// bIsRunning becomes true when the next page is queued and again when the worker
				// thread starts. Handler cases 0, 1, 4 and 6 clear it; cases 7 to 9 leave it unchanged.
				if(!bIsRunning){
					bIsRunning = true;
					handler.postDelayed(new Runnable()
					{
						public void run()
						{
							// index is raised on the main thread before the worker reads it for
							// the request, so the new page is the next one.
							index=index+1;
							getWebData(keyValueList, 1);
						}
					}, 10);
				}
			}else{
	  			progressBar.setVisibility(View.GONE);
	  			tips_textView.setText("第 "+dataSize+" 条/共 "+ dataSize+" 条");
	        }
		}
	}
	
	
	private void init() {
		// flag 0 makes the result replace the list and shows the loading bar until it arrives.
		getWebData(keyValueList, 0);
		//一级分类
		getParentClass(EnumForWebKey.WebKeys.ItemsClassLevel1_List_Get.toString(), "", "",0);
			
	}
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {			
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				goods_count.setText(String.valueOf(GoodsQua));
				balQua_count.setText(String.valueOf(BalQua));
				// Old rows are dropped before the new adapter from the worker is installed.
				listView.removeAllViewsInLayout();
				//加载进度条
              	progressBar.setVisibility(View.VISIBLE);
              	
              	
				myAdapter = (GoodStoreSizeColorAdapter) msg.obj;
				listView.setAdapter(myAdapter);//初始化的数据
				int groupCount = myAdapter.getGroupCount();
				// When the first page already holds every record, the spinner is hidden and the
				// tip reads full, e.g. "第 20 条/共 20 条".
				if (groupCount == dataSize) {
					progressBar.setVisibility(View.GONE);
					tips_textView.setText("第 "+dataSize+" 条/共 "+ dataSize+" 条");
                }
				if(groupCount == 0){
					progressBar.setVisibility(View.GONE);
                	tips_textView.setText("当前仓库该类别下尚无库存记录");
                }
				// The first group's inventory is loaded at once and marked as fetched, so tapping
				// it later sends no second request unless this one fails. The loading bar stays up until getInventory
				// posts 7, 8 or 9.
				if(groupCount > 0){
					GoodStoreItem item = (GoodStoreItem) myAdapter.getGroup(0);
					String itemsID = item.getItemsID();
					String group_id = item.getGroup_id();
					item.setHasGetInventoryData(true);
					getInventory(itemsID, group_id, item,0);
					
				}else{
					loadingBar.setVisibility(View.INVISIBLE);
				}
				
				bIsRunning = false;
				// The search box is cleared after a load unless a typed search is active, so a
				// typed term stays visible.
				if(!isSearch){
					etSearch.setText("");	
				}
				break;
			case 1:
				// Page results are appended to the existing adapter, and the notify call refreshes
				// the rows once after the loop.
				for (GoodStoreItem item : (List<GoodStoreItem>) msg.obj) {
					myAdapter.addNewsItem(item);
				}
				myAdapter.notifyDataSetChanged();
				bIsRunning = false;
				if(!isSearch){
					etSearch.setText("");	
				}
				
				break;
			case 2:
				// Installs the parent-category adapter built by getParentClass.
				ParentClassLV.setAdapter((ClassParentAdapter) msg.obj);
				break;
			case 3:
				// Installs a child-category adapter, either cached or newly fetched by
				// getChildClass.
				ChildClassLV.setAdapter((ClassParentAdapter) msg.obj);
				break;
			case 4:
				// The service returned an empty list. The current rows stay, and only the overlay
				// is removed.
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(mContext, "当下时间尚未存储该商品", Toast.LENGTH_LONG).show();
				bIsRunning = false;
				if(!isSearch){
					etSearch.setText("");	
				}
				break;
			case 6:
				// Sent for a null parse result or any exception in a worker thread, including the
				// category fetches.
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(mContext, R.string.Net_Fail, Toast.LENGTH_LONG).show();
				etSearch.setText("");
				bIsRunning = false;
				if(!isSearch){
					etSearch.setText("");	
				}
				break;
			
			case 7:
				// Redraws the group with its new size and color data and expands the row stored in
				// expandPosition by getInventory.
				myAdapter.notifyDataSetChanged();
				listView.expandGroup(expandPosition);
				loadingBar.setVisibility(View.GONE);
				break;
			case 8:
				// The inventory response had no usable data; the group stays collapsed.
				loadingBar.setVisibility(View.GONE);
				break;
			case 9:
				// The inventory request threw. getInventory already cleared the group's fetched
				// flag, so another tap retries it.
				Toast.makeText(mContext, "数据加载失败,请重试...", Toast.LENGTH_SHORT).show();
				loadingBar.setVisibility(View.GONE);
				break;	
			default:
				break;
			}
		}
	};
	
	

	 /*
    * 实现类点击事件
    */    
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_search2://输入框的搜索
			String strSearch = etSearch.getText().toString();
			// An empty box turns search mode off, and getWebForEditText then reloads the list
			// without an item filter.
			if(strSearch.equals("")){
				isSearch = false;
			}else{
				isSearch = true;
			}
			// flag 1 sends the text as an ItemsID filter; scanner input arrives with flag 0
			// through MyTextWatcher instead.
			getWebForEditText(strSearch, 1);
			break;
		case R.id.btn_scanner2:
			isScaner = true;
			// The scanned code comes back through onActivityResult.
			Capture.startScanWithFeature(GoodStoreSizeColorActivity.this, 1);
			break;
		case R.id.textProduct:
			SortLV.setVisibility(View.GONE);
			CuXiaoLV.setVisibility(View.GONE);

			// Opens or closes the category panel with the overlay. Closing it also hides the child
			// list so it starts hidden next time.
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
			classLayout.setVisibility(View.GONE);
			SortLV.setVisibility(View.GONE);

			// Same toggle pattern as the category panel, for the date list.
			if (CuXiaoLV.getVisibility() == View.GONE) {
				CuXiaoLV.setVisibility(View.VISIBLE);
				filmLayout.setVisibility(View.VISIBLE);
			} else {
				CuXiaoLV.setVisibility(View.GONE);
				filmLayout.setVisibility(View.GONE);
			}

			break;
		case R.id.textSort:
			classLayout.setVisibility(View.GONE);
			CuXiaoLV.setVisibility(View.GONE);

			// Same toggle pattern again, for the sort list.
			if (SortLV.getVisibility() == View.GONE) {
				SortLV.setVisibility(View.VISIBLE);
				filmLayout.setVisibility(View.VISIBLE);
			} else {
				SortLV.setVisibility(View.GONE);
				filmLayout.setVisibility(View.GONE);
			}

			break;

		default:
			break;
		}
	}

   /*
    * 几个分类对应的Thread线程      
    * */	
	
	/**一级分类*/
	private void getParentClass(final String name, final String classColumnName, final String ClassColumnValue, final int flag) {

		// Fetches first-level categories (page size 100, page 1). It inserts a local "常用分类" entry
		// at position 0, sets up a fresh child-adapter cache, and posts the parent adapter as
		// message 2. Any failure posts message 6.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<ItemClass> parentClassList = null;
					
					String strValue = NetLayer.get_Service_ReturnStr(
							getWebDataMethods.addToList(
								name,
								MakeConditions.getItemListByOrder(100, 1, classColumnName, ClassColumnValue, flag),
								Enterprise.getEnterprise().getEnterpriseID()),
							"getData");
					
					parentClassList = Json2String.getParentClass(strValue, true);
					
					
					AllClass = new ItemClass();
					AllClass.setItemsClassName("常用分类");
					
					// Position 0 is this local entry, which setClassParent handles without a
					// network call.
					parentClassList.add(0, AllClass);
				

					// The cache is indexed by list position, so parentClassCount + 1 leaves room
					// for the extra entry at position 0.
					listAdapter = new ClassParentAdapter[parentClassCount + 1];
					parentAdapter = new ClassParentAdapter(mContext,
							parentClassList);
					
					handler.obtainMessage(2, parentAdapter).sendToTarget();

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(6);
				}

			}
		}).start();
	}
	
	
	
	
	//二级分类
	private void getChildClass(final String name,
			final String classColumnName, final String ClassColumnValue,
			final int flag, final int positon) {
		
		// A child list already fetched for this parent row is posted again without a new request.
		if (listAdapter[positon] != null) {
			handler.obtainMessage(3, listAdapter[positon]).sendToTarget();
		} else {

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {

						String strValue = NetLayer.get_Service_ReturnStr(
								getWebDataMethods.addToList(
									name,
									MakeConditions.getItemListByOrder(100, 1, classColumnName, ClassColumnValue, flag),
									Enterprise.getEnterprise()
											.getEnterpriseID()),
								"getData");
						
						List<ItemClass> childClassList = Json2String.getParentClass(strValue, false);
						// A parent with no children still gets one selectable "全部" row carrying
						// the parent's own class ID, so picking it filters by the parent class.
						if(childClassList == null || childClassList.size() == 0){
							if(childClassList == null){
								childClassList = new ArrayList<ItemClass>();
							}
							String itemClassID = ((ItemClass) parentAdapter.getItem(positon)).getItemsClassID();
							addDefaultChildClass(childClassList, itemClassID);
						}

						// The result is cached before it is posted, so the next tap on this parent
						// row reuses it.
						listAdapter[positon] = new ClassParentAdapter(mContext, childClassList);

						handler.obtainMessage(3, listAdapter[positon]).sendToTarget();

					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(6);
					}
				}
			}).start();

		}
	}


/**
 * Appends the fallback "全部" child entry, marked with isParent 1 and given the parent class ID.
 */
private  void addDefaultChildClass(List<ItemClass> childClassList, String itemClassID){
	
	if(childClassList == null){
		childClassList = new ArrayList<ItemClass>();
	}
	
    ItemClass ic = new ItemClass();
    ic.setItemsClassName("全部");
    ic.setItemsClassID(itemClassID);
    ic.setIsParent(1);
    childClassList.add(ic);
}

/*
 *用来实现设备输入后的搜索   
 * */	

	public void getWebForEditText(String input,int flag){
		// Empty input restarts at page 1. initKeyValueList only builds the list when it is empty,
		// so the existing slots are kept, and the watcher has already cleared slot 2 for empty
		// text.
		if(input.equals("")){
			index = 1;
			initKeyValueList();
			getWebData(keyValueList, 0);
		}else{
			index = 1;
			// flag 0 (scanner text ending in a newline) searches by BarCode, and any other flag
			// searches by ItemsID.
			if(flag == 0){
				paramsWeb4.setName("BarCode");
				paramsWeb4.setValue(input);
			}else{
				paramsWeb4.setName("ItemsID");
				paramsWeb4.setValue(input);
			}
			// Puts the field objects back into slots 0 to 2, so the search is sent together with
			// the current class filter and sort.
			keyValueList.set(0, paramsWeb);
			keyValueList.set(1, paramsWeb1);
			keyValueList.set(2, paramsWeb4);
			getWebData(keyValueList, 0);
		}
	}
	
	
	/*
	 * 实现访问数据库，并且封装成数组  给Adapter传递参数   
	 * */
	public void getWebData(List<ParamsForWebSoap> paramsList,final int flag) {

	    // flag 0 is a new query whose result replaces the list; flag 1 is a next page that is
	    // appended without the overlay.
	    if(flag == 0){//刚进来的时候等待动画
	    	loadingBar.setVisibility(View.VISIBLE);
	    }
		startThread(paramsList, flag);
		
	}	
	
	private void startThread(final List<ParamsForWebSoap> paramsList,final int flag) {
		
		// Requests page index, 20 rows per page, for the user's shop. A null parse result posts 6,
		// an empty list posts 4, and otherwise the rows go out as message 1 for an append or
		// message 0 wrapped in a new adapter.
		new Thread() {
			@Override
			public void run() {
				// Also set here, so it stays true until the handler clears it in case 0, 1, 4 or
				// 6.
				bIsRunning = true;
				
				try {
				
					// The size table is loaded once and shared through the static field by later
					// requests and by getInventory.
					if(sizes == null || sizes.size() < 1){
						sizes = GetSizeAndColor.getWebSizes();
					}
					
					String strValue = NetLayer.get_Service_ReturnStr(
							getWebDataMethods.addToList(
								EnumForWebKey.WebKeys.Items_listByShopID_Get_V2.toString(),
								MakeConditions.getGoodStoretByConditionAndOrder(20, index, paramsList, mContext,appUser.getBaseID()),
								Enterprise.getEnterprise()
										.getEnterpriseID()),
							"getData");
					
				
					List<GoodStoreItem> goodStoreList = Json2String.getGoodStoreItems(strValue,mContext);
					
			
					if(goodStoreList == null){
						handler.sendEmptyMessage(6);
						
					}else{
						
						if (goodStoreList != null && goodStoreList.size() > 0) {
							
							
							if(flag == 1){
				 				
				 				handler.obtainMessage(1, goodStoreList).sendToTarget();
				 			
				 			}else{
				 				
				 				handler.obtainMessage(0, new GoodStoreSizeColorAdapter(GoodStoreSizeColorActivity.this, goodStoreList)).sendToTarget();
				 			
				 				
				 			}
	
							
						}else{
							handler.sendEmptyMessage(4);
						}
					
				
					}
					

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(6);
				}
				
			}
			
			
			
			private List<GoodStoreItem> screeningGoods(List<GoodStoreItem> goodStoreList, HashMap<String, Map<String, String>> sizes){
				List<GoodStoreItem> resList = new ArrayList<GoodStoreItem>();
				GoodStoreItem gsi = null;
				String itemID = "";
				for(int i=0; i<goodStoreList.size(); i++){
					GoodStoreItem item = goodStoreList.get(i);
					
					if(i == 0){
						itemID = item.getItemsID();
						gsi = item;
					}else{
						if(itemID.equals(item.getItemsID())){
							mergeGoods(gsi, item);
						}else{
							resList.add(gsi);
							itemID = item.getItemsID();
							gsi = new GoodStoreItem();
							gsi = item;
						}
					}
				}
				resList.add(gsi);
				return resList;
			}
			
			private void mergeGoods(GoodStoreItem gsi, GoodStoreItem item){
				gsi.setBalQua(sumNum(gsi.getBalQua(), item.getBalQua()).toString());
				gsi.setMQua(sumNum(gsi.getMQua(), item.getMQua()).toString());
				gsi.setPQua(sumNum(gsi.getPQua(), item.getPQua()).toString());
				gsi.setBalAmo(sumNum(gsi.getBalAmo(), item.getBalAmo()).toString());
				gsi.getSize_count().addAll(item.getSize_count());
				gsi.getColor_name().addAll(item.getColor_name());
			}
			
			private Integer sumNum(String num1, String num2){
				Integer smpE1 = Double.valueOf(FormatMoney.Double(num1)).intValue();
				Integer smpE2 = Double.valueOf(FormatMoney.Double(num2)).intValue();
				return smpE1 + smpE2;
			}
		}.start();
		
	}
	
	private int expandPosition;
	private void getInventory(final String goodsID, final String groudID, final GoodStoreItem item, final int position){
		// Stored in a field because message 7 carries no position. If a second request starts
		// before the first finishes, the later position wins.
		expandPosition = position;
		// Captures the adapter current at call time, so the result goes into the list the group
		// came from even if message 0 installs a new adapter meanwhile.
		final GoodStoreSizeColorAdapter adapter = myAdapter;
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				try{
					// Queries inventory detail with the item ID sent as BarCode and the user's
					// shop ID, taking up to 200 rows.
					List<ParamsForWebSoap> list = initParams();
			
					String result = NetLayer.get_Service_ReturnStr(
							getWebDataMethods.addToList(
								EnumForWebKey.WebKeys.GoodsID_InventoryDetailByGoodsID_Get.toString(),
								MakeConditions.getGoodsInventorByConditionAndOrder(200, 1, list, null),
								Enterprise.getEnterprise()
										.getEnterpriseID()),
							"getData");
					
					// Groups with a real group ID get size-by-color counts, where the number of
					// columns is the size count stored for that group in sizes. Other groups get
					// only base info.
					if(groudID != null && !"".equals(groudID) && !"0".equals(groudID)){
						
						// If sizes has no entry for this group, the call throws, and the outer
						// catch resets the flag and posts 9.
						List<Size_Count> sizeCount = Json2String.getInventor_ByGoodsID(result, sizes.get(groudID).size(), mContext, null);
						
						List<BaseInfo> baseInfo = null;
						try{
							baseInfo = Json2String.getBaseInfo(result, mContext); 
						}catch(Exception e){
							e.printStackTrace();
						}
						
						// Both the size counts and the base info must be present before the item
						// is updated. Otherwise message 8 just removes the overlay.
						if(sizeCount != null && sizeCount.size() > 0 && baseInfo != null && baseInfo.size() > 0){
							item.setSize_count(sizeCount);
							item.setBaseInfo(null);
							item.setBaseInfo(baseInfo);
							if(null != adapter){
								// Writes the updated item back at its group position in the
								// captured adapter's backing list.
								adapter.getList().set(position, item);
							}
							handler.sendEmptyMessage(7);
						}else{
							handler.sendEmptyMessage(8);
						}
						
					}else{
						
						List<BaseInfo> baseInfo = null;
						try{
							baseInfo = Json2String.getBaseInfo(result, mContext); 
						}catch(Exception e){
							e.printStackTrace();
						}
						
						if(baseInfo != null && baseInfo.size() > 0){
							
							item.setBaseInfo(null);
							item.setBaseInfo(baseInfo);
							handler.sendEmptyMessage(7);
						}else{
							handler.sendEmptyMessage(8);
						}
					}

				}catch(Exception e){
					e.printStackTrace();
					// Clearing the flag lets a later tap on the group send the request again.
					item.setHasGetInventoryData(false);
					handler.sendEmptyMessage(9);
				}

				
			}
			private List<ParamsForWebSoap> initParams(){
				// Builds the three conditions: the item ID as BarCode, the shop ID, and a third
				// entry with an empty name and value.
				List<ParamsForWebSoap> list = new ArrayList<ParamsForWebSoap>();
				ParamsForWebSoap gi = new ParamsForWebSoap();
				gi.setName("BarCode");
				gi.setValue(goodsID);
				list.add(gi);
				ParamsForWebSoap gi3 = new ParamsForWebSoap();
				gi3.setName("ShopID");
				gi3.setValue(appUser.getBaseID());
				list.add(gi3);
				ParamsForWebSoap gi1 = new ParamsForWebSoap();
				gi1.setName("");
				gi1.setValue("");
				list.add(gi1);
				return list;
			}
			
		}).start();
	
	}
	
	/**
	 * Lets a scanner that types a code followed by a line break into the box start a barcode
	 * search. It also keeps slot 2 (paramsWeb4) in step with the box text.
	 */
	public class MyTextWatcher implements TextWatcher{

		CharSequence CS;
		@Override
		public void afterTextChanged(Editable s) {
			
			// Only text longer than two characters is checked for a trailing line break.
			if(s.length() > 2){
				
				int lastIndex = s.length()-1;
				int secondLastIndex = s.length()-2;
				char lastChar = s.charAt(lastIndex);
				char secondLastChar = s.charAt(secondLastIndex);
				
				// Example: "6901\r\n" loses both the "\r" and the "\n", and "6901\n" loses the
				// "\n", leaving "6901". The delete calls this watcher again with the shorter text,
				// which no longer ends in a line break.
				if(lastChar == '\n'){
					if(secondLastChar == '\r'){
						s.delete(secondLastIndex, lastIndex+1);
						Log.i("after1被执行", "Editable s = " + s.toString());
					}else{
						s.delete(lastIndex, lastIndex+1);
						Log.i("after2被执行", "Editable s = " + s.toString());
					}
				
					 
					// flag 0 turns the cleaned text into a BarCode condition. The mode flags are
					// set after the call, so the reloads it triggers see the previous isSearch
					// value.
					GoodStoreSizeColorActivity.this.getWebForEditText(s.toString(), 0);
					GoodStoreSizeColorActivity.isScaner = true;
					GoodStoreSizeColorActivity.isSearch = false;
				
				}
			}
			// Empty text clears the item condition and leaves search mode; in search mode each
			// edit rewrites the ItemsID value.
			if("".equals(s.toString())){
				GoodStoreSizeColorActivity.this.paramsWeb4.setName("");
				GoodStoreSizeColorActivity.this.paramsWeb4.setValue("");
				isSearch = false;
			}else if(isSearch){
				
				GoodStoreSizeColorActivity.this.paramsWeb4.setName("ItemsID");
				GoodStoreSizeColorActivity.this.paramsWeb4.setValue(s.toString());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
	}
	
	
     /**   
      * 点击Parent事件
      * */
	@SuppressLint("ResourceAsColor")
	private void setClassParent(AdapterView<?> parent, View view,int position, long id) {
		
		// This value is kept and used later by setClassChild to pick the cached child adapter and
		// to detect the "all" entry.
		ParentClassPosition = (int) parentAdapter.getItemId(position);

		parentAdapter.setSelectedPos(ParentClassPosition);

		// The local entry at row 0 gets a one-row "全部分类" child list built here and cached at row
		// 0, with no request.
		if (position == 0) {
			
			ItemClass ic = new ItemClass();
			ic.setItemsClassName("全部分类");
			ic.setIsParent(1);
			List<ItemClass> list = new ArrayList<ItemClass>();
			list.add(ic);
			listAdapter[position] = new ClassParentAdapter(mContext, list);

			ChildClassLV.setVisibility(View.VISIBLE);
			ChildClassLV.setAdapter(listAdapter[position]);
		} else {
			ItemClass item = (ItemClass) parentAdapter.getItem(position);
			System.out.println(item.getItemsClassID());
			// Other rows load their second-level categories by ParentID, from the cache when
			// present.
			getChildClass(
					EnumForWebKey.WebKeys.ItemsClassLevel2_List_Get.toString(),
					"ParentID", item.getItemsClassID(), 1, position);

			ChildClassLV.setVisibility(View.VISIBLE);

			// Only updated for rows other than 0; setClassChild reads the chosen child from this
			// row's cached adapter.
			currentClass = position;
		}

	}

	 /**   
      * 点击Child事件
      * */
	private void setClassChild(AdapterView<?> parent, View view, int position, long id) {

		// Marks the chosen child row in the adapter cached for the current parent.
		ChildClassPosition = (int) parentAdapter.getItemId(position);
		listAdapter[ParentClassPosition].setiChildSelectedPos(ChildClassPosition);
		//全部商品
		if (ParentClassPosition == 0) {
			
			// Slot 0 holds paramsWeb, so this clears the class filter in place; page 1 is then
			// reloaded with the current sort and search.
			keyValueList.get(0).setName("");
			keyValueList.get(0).setValue("");
			keyValueList.set(2, paramsWeb4);
			index = 1;
			getWebData(keyValueList, 0);
			product.setText("全部产品");
			SortFlag = 0;
			
		} else {
			index = 1;
			ItemClass childClass = (ItemClass) listAdapter[currentClass].getItem(position);
					
			// Remembered so a later sort change keeps filtering by this class.
			ItemIdStore = childClass.getItemsClassID();
		    
		    keyValueList.get(0).setName("ItemsClassID");
		    keyValueList.get(0).setValue(childClass.getItemsClassID());
		    keyValueList.set(2, paramsWeb4);
		    getWebData(keyValueList, 0);
		    product.setText(childClass.getItemsClassName());
			
		    SortFlag = 1;

		}
			
		// Both paths reload the list, so the panel and overlay close afterwards.
		classLayout.setVisibility(View.GONE);
		filmLayout.setVisibility(View.GONE);
	}

	
	 /**   
     * 点击排序事件
     * */
	private void setListSort(AdapterView<?> parent, int position) {
		// Marks the chosen row red and the rest black. getChildAt only reaches rows currently on
		// screen, so only those are recolored.
		for (int i = 0, cout = parent.getCount(); i < cout; i++) {
			View pview = parent.getChildAt(i);
			if (pview != null) {
				if (position == i) {
					TextView tx = (TextView) pview
							.findViewById(R.id.text_ClassName);
					if (tx != null) {
						tx.setTextColor(Color.RED);
					}
				} else {
					TextView tx = (TextView) pview
							.findViewById(R.id.text_ClassName);
					if (tx != null) {
						tx.setTextColor(Color.BLACK);
					}


				}
			}
		}
		
		index = 1;
		String classFilterName="",ItemsClassID = "";
		// Rebuilds the class filter from SortFlag so a new sort keeps the category chosen last.
		if(SortFlag == 0){
			classFilterName = "";
			ItemsClassID = "";
		}else{
			classFilterName = "ItemsClassID";
			ItemsClassID = ItemIdStore;
		}
		
		// Positions map to sort orders: 0 is ItemsID ASC, 1 is BalAmo DESC, 2 is BalQua DESC and 3
		// is Price DESC. Each reloads page 1 and updates the label.
		if (position == 0) {
			sort.setText(sortData[0]);
			paramsWeb.setName(classFilterName);
			paramsWeb.setValue(ItemsClassID);
			
			paramsWeb1.setName("ItemsID");
			paramsWeb1.setValue("ASC");
			
			keyValueList.set(0, paramsWeb);
			keyValueList.set(1, paramsWeb1);
			keyValueList.set(2, paramsWeb4);
			getWebData(keyValueList, 0);
			
			sort.setText(sortData[0]);
		} else if(position == 1){//按金额
			paramsWeb.setName(classFilterName);
			paramsWeb.setValue(ItemsClassID);
			
			paramsWeb1.setName("BalAmo");
			paramsWeb1.setValue("DESC");
			
			keyValueList.set(0, paramsWeb);
			keyValueList.set(1, paramsWeb1);
			keyValueList.set(2, paramsWeb4);
			getWebData(keyValueList, 0);
			
			sort.setText(sortData[1]);
		}else if(position == 2){//按数量
			paramsWeb.setName(classFilterName);
			paramsWeb.setValue(ItemsClassID);
			paramsWeb1.setName("BalQua");
			paramsWeb1.setValue("DESC");
			
			keyValueList.set(0, paramsWeb);
			keyValueList.set(1, paramsWeb1);
			keyValueList.set(2, paramsWeb4);
			getWebData(keyValueList, 0);
			
			sort.setText(sortData[2]);
			
		}else if(position == 3){//按价格
			paramsWeb.setName(classFilterName);
			paramsWeb.setValue(ItemsClassID);
			paramsWeb1.setName("Price");
			paramsWeb1.setValue("DESC");
			
			keyValueList.set(0, paramsWeb);
			keyValueList.set(1, paramsWeb1);
			keyValueList.set(2, paramsWeb4);
			getWebData(keyValueList, 0);
			
			sort.setText(sortData[3]);
		}
		
		filmLayout.setVisibility(View.GONE);
		SortLV.setVisibility(View.GONE);
	}

	
	 /**   
     * 点击促销事件
     * */
	private void setListCuXiao(AdapterView<?> parent, int position) {
		index = 1;//重置当前的分页
		// Highlights the chosen date row the same way as setListSort.
		for (int i = 0, cout = parent.getCount(); i < cout; i++) {
			View pview = parent.getChildAt(i);
			if (pview != null) {
				if (position == i) {
					TextView tx = (TextView) pview
							.findViewById(R.id.text_ClassName);
					if (tx != null) {
						tx.setTextColor(Color.RED);
					}
				} else {
					TextView tx = (TextView) pview
							.findViewById(R.id.text_ClassName);
					if (tx != null) {
						tx.setTextColor(Color.BLACK);
					}

				}
			}
		}
		// Sets a date range in slots 2 and 3: 0 is yesterday only, 1 is today only, 2 is last week
		// Monday to Sunday, 3 is this Monday to today, and 4 is the first of the month to today.
		if(position == 0){
			keyValueList.get(2).setName("SheetDateBegin");
			keyValueList.get(2).setValue(DependentMethod.getYesterday());
			keyValueList.get(3).setName("SheetDateEnd");
			keyValueList.get(3).setValue(DependentMethod.getYesterday());
			
			promotion.setText(saleDate[0]);
			getWebData(keyValueList, 0);
			
		}else if(position == 1){
			index = 1;
			keyValueList.get(2).setName("SheetDateBegin");
			keyValueList.get(2).setValue(DependentMethod.getCurrentDate());
			keyValueList.get(3).setName("SheetDateEnd");
			keyValueList.get(3).setValue(DependentMethod.getCurrentDate());
			promotion.setText(saleDate[1]);
			getWebData(keyValueList, 0);
			
		}else if(position==2){
			index  = 1 ;
			keyValueList.get(2).setName("SheetDateBegin");
			keyValueList.get(2).setValue(DependentMethod.getMondayOfLastWeek());
			keyValueList.get(3).setName("SheetDateEnd");
			keyValueList.get(3).setValue(DependentMethod.getPreviousWeekSunday());
			promotion.setText(saleDate[2]);
			getWebData(keyValueList, 0);
			
		}else if(position == 3){
			 index = 1 ;
			 keyValueList.get(2).setName("SheetDateBegin");
			 keyValueList.get(2).setValue(DependentMethod.getMondayOfThisWeek());
			 keyValueList.get(3).setName("SheetDateEnd");
			 keyValueList.get(3).setValue(DependentMethod.getCurrentDate());
			 promotion.setText(saleDate[3]);
			 getWebData(keyValueList, 0);
			
		}else if(position == 4){
			index = 1 ;
			keyValueList.get(2).setName("SheetDateBegin");
			keyValueList.get(2).setValue(DependentMethod.getFirstDayOfMonth());
			keyValueList.get(3).setName("SheetDateEnd");
			keyValueList.get(3).setValue(DependentMethod.getCurrentDate());
			
			promotion.setText(saleDate[4]);
			getWebData(keyValueList, 0);
			
		}
		
		filmLayout.setVisibility(View.GONE);
		CuXiaoLV.setVisibility(View.GONE);
		

	}
	
	
	public void initKeyValueList(){
		// Runs only when the list is still empty, building slots 0 to 2 in order. Slot 2 carries
		// the text already in the box as an ItemsID search, or an empty condition.
		String input = etSearch.getText().toString();
		if(keyValueList.size() < 1){
			paramsWeb.setName("");
			paramsWeb.setValue("");
			paramsWeb1.setName("BalQua");
			paramsWeb1.setValue("DESC");
			keyValueList.add(paramsWeb);
			keyValueList.add(paramsWeb1);
			if(!"".equals(input)){
				paramsWeb4.setName("ItemsID");
				paramsWeb4.setValue(input);
				keyValueList.add(paramsWeb4);
			}else{
				paramsWeb4.setName("");
				paramsWeb4.setValue("");
				keyValueList.add(paramsWeb4);
			}
		}
	}
	
	


	/*
	 * 扫描之后的回调函数  
	 * */

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Capture.REQUEST_CODE:
			String result = Capture.scanForResult(requestCode, resultCode, data);
			// A cancelled or empty scan leaves the list unchanged.
			if (!TextUtils.isEmpty(result)) {
				// Setting the text also runs MyTextWatcher. Without a trailing line break it
				// starts no search, but it may rewrite slot 2.
				etSearch.setText(result);
				index = 1;
				// The barcode goes into slot 0 (paramsWeb), replacing any class filter until
				// setListSort or setClassChild rewrites that slot.
				keyValueList.get(0).setName("BarCode");
				keyValueList.get(0).setValue(result);
				getWebData(keyValueList, 0);
				// Hides the footer spinner, which message 0 turns on again when the new list
				// arrives.
				progressBar.setVisibility(View.GONE);
				
			}
			break;
		default:
			break;
		
		}
	}
	
	     /**
	      * Exposes the static parent-category count that sizes the child-adapter cache.
	      */
	     public static int getParentClassCount() {
		return parentClassCount;
     }
	   
}
