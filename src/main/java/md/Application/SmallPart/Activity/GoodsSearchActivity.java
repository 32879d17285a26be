/*
 * Shows a paged, expandable list of goods with their stock, narrowed by category, sort order, sale
 * date, typed text, a scanned barcode or a filter screen. Each query runs on a background thread
 * that calls the web service through NetLayer, parses the reply with Json2String and posts the
 * result to the handler, which builds or extends the adapter on the UI thread. keyValueList holds
 * the condition slots that every picker rewrites. index is the page number sent with each request:
 * new searches reset it to 1, and scrolling to the end of the list increments it. The first time a
 * group is opened, that item's inventory detail is fetched and the item is marked as loaded.
 */
package md.Application.SmallPart.Activity;

import Bussiness.DependentMethod;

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
import md.Application.SmallPart.Adapter.GoodsSearchAdapter;
import md.Application.SmallPart.Entity.BaseInfo;
import md.Application.SmallPart.Entity.GoodsSearchItem;
import md.Application.SmallPart.Entity.Size_Count;
import md.Application.common.entity.ComScreen;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.GetSizeAndColor;
import utils.ItemClass;
import utils.Json2String;
import utils.User;

public class GoodsSearchActivity extends MDkejiActivity implements AdapterView.OnItemClickListener,View.OnClickListener,AbsListView.OnScrollListener{
	/**
	 * Matches the filter screen's answer in onActivityResult, where its ComScreen replaces
	 * mScreen.
	 */
	private static final int REQUEST_CODE_FILTER = 0x10;
	private Context mContext;
	private User appUser;
	
	private ListView SortLV;
	private ExpandableListView listView;
	private LinearLayout loadingLayout;
	private ListView ParentClassLV,ChildClassLV,CuXiaoLV;
	private Button btnBack;
	private Button btnFilter;
	private ImageButton btnSearch, btnScanner;
	private TextView product, promotion, sort;

	private LinearLayout layout_totle;
	private LinearLayout classLayout;
	private LinearLayout filmLayout;

	private NoTouchRelativeLayout loadingBar;

	private GoodsSearchAdapter myAdapter;
	private ClassParentAdapter parentAdapter;//一级类别适配器
	/**
	 * Caches one child-class adapter per parent-list position, so a parent tapped again reuses its
	 * children without a new request. getParentClass allocates it with parentClassCount + 1 slots,
	 * the extra slot for the prepended common entry at position 0.
	 */
	private ClassParentAdapter[] listAdapter;

	private ItemClass AllClass;

	private String[] sortData;
	private String[] saleDate;
	private EditText etSearch;

	/**
	 * ParentClassPosition picks the cached child adapter in setClassChild. expandPosition is the
	 * group that message 7 expands once its inventory detail arrives.
	 */
	private int ParentClassPosition,ChildClassPosition,expandPosition;
	public static int parentClassCount;
	private int visibleItemCount; // 当前窗口可见项总数
	private int lastViewIndex; // 满屏后，尾页view的index
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int index = 1; // 第一页 分页查询条件（start  20,index)
	private int currentClass;// 当前的一级类别 不同于 ParentClass
	private ProgressBar progressBar;
	private TextView tips_textView;
	/**
	 * Class ID of the last child class chosen. setListSort reuses it as the ItemsClassID condition
	 * while SortFlag is 1.
	 */
	private String ItemIdStore = "";
	/**
	 * Keyed by group ID. getInventory uses the size of a group's entry as the column count when
	 * parsing size/count rows. startThread fills it once, on the first goods search that parses
	 * without an exception.
	 */
	public static HashMap<String,Map<String,String>> sizes;
	/**
	 * Compared with the adapter's group count to tell whether every row is loaded. onScroll
	 * compares it with totalItemCount minus one, because the footer view counts as a list item.
	 */
	public static int dataSize;
	public  static int baseCount;

	/**
	 * Condition slots passed to MakeConditions. Slot 0 holds the category or barcode filter, slot
	 * 1 the sort field and direction, slot 2 the item text or barcode search. initKeyValueList
	 * fills them in that order.
	 */
	private List<ParamsForWebSoap> keyValueList = new ArrayList<ParamsForWebSoap>();
	/**
	 * The three objects below sit in slots 0, 1 and 2. The list holds references to them, so
	 * changing one of them, as the text watcher does with paramsWeb4, changes the next request
	 * without setting the slot again.
	 */
	private ParamsForWebSoap paramsWeb = new ParamsForWebSoap();
	private ParamsForWebSoap paramsWeb1 = new ParamsForWebSoap();
	private ParamsForWebSoap paramsWeb4 = new ParamsForWebSoap();
	/**
	 * 1 after a real child class is chosen, so a later sort keeps the ItemsClassID condition; 0
	 * means no class condition.
	 */
	private int SortFlag = 0;
	/**
	 * Set when the search button is pressed with non-empty text. While it is false, the handler
	 * clears the search box after each load.
	 */
	public static boolean isSearch;
	public static boolean isScaner;
	private ComScreen mScreen;

	private boolean bIsRunning = false;//运行锁

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// 用于数据的第一次加载和更新数据
				try {
					List<GoodsSearchItem> result = (List<GoodsSearchItem>) msg.obj;

					// A new adapter is built for every first-page load, so groups expanded earlier
					// and items marked as loaded are discarded with the old one.
					myAdapter = null;
					myAdapter = new GoodsSearchAdapter(GoodsSearchActivity.this,result);
					myAdapter.setmScreen(mScreen);

					listView.removeAllViewsInLayout();
					progressBar.setVisibility(View.VISIBLE);
					listView.setAdapter(myAdapter);
					int adapterCount = myAdapter.getGroupCount();//适配器的数据条数
					// For example, with dataSize 15 and 15 groups received, the footer reads 第 15
					// 条/共 15 条 and its spinner hides, since nothing is left to page in.
					if(adapterCount==dataSize){
						progressBar.setVisibility(View.GONE);
						tips_textView.setText("第 "+dataSize+" 条/共 "+dataSize+" 条");
					}
					if(adapterCount==0){
						progressBar.setVisibility(View.GONE);
						tips_textView.setText("当前仓库该类别下尚无库存记录");
					}
					//在第一页加载完毕后，加载第一页的库存明细数据
					if(adapterCount>0){
						// The first group's detail is requested at once, and the item is marked so
						// that clicking that group later does not request it again.
						GoodsSearchItem item = (GoodsSearchItem) myAdapter.getGroup(0);
						getInventory(item,0);
						item.setHasGetInventoryData(true);
					}else{
						// No detail request was started, so no 7, 8 or 9 message will come to hide
						// the bar.
						loadingBar.setVisibility(View.INVISIBLE);
					}
					bIsRunning =false;
					// Clearing the box also fires MyTextWatcher, which empties paramsWeb4, so the
					// text condition does not carry over to the next query.
					if(isSearch==false)
						etSearch.setText("");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 1://加载下一页后刷新数据
				for(GoodsSearchItem model : (List<GoodsSearchItem>) msg.obj)
					myAdapter.addNewsItem(model);
				myAdapter.notifyDataSetChanged();
				loadingBar.setVisibility(View.INVISIBLE);

				bIsRunning =false;
				if(isSearch==false)
					etSearch.setText("");
				break;

			case 2:
				ParentClassLV.setAdapter((ClassParentAdapter)msg.obj);
				break;

			case 3:
				ChildClassLV.setAdapter((ClassParentAdapter)msg.obj);
				break;

			case 6:
				//网络异常，请再次尝试登陆
				loadingBar.setVisibility(View.GONE);
				// Sent on any exception in a list or class load, or when a goods search returns
				// null. It releases the lock so scrolling can request a page again.
				Toast.makeText(mContext, R.string.Net_Fail, Toast.LENGTH_LONG).show();
				bIsRunning =false;
				if(isSearch==false)
					etSearch.setText("");
				break;

			case 7://库存明细加载完成，展开该组
				myAdapter.notifyDataSetChanged();
				// Expands expandPosition as it stands now. If a second detail load starts before
				// this message arrives, the later group is the one expanded.
				listView.expandGroup(expandPosition);
				loadingBar.setVisibility(View.GONE);
				break;
			case 8:
				loadingBar.setVisibility(View.GONE);
				break;
			case 9:
				Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
				loadingBar.setVisibility(View.GONE);
				break;
			case 4:
				loadingBar.setVisibility(View.GONE);
				// Sent when a search parses to an empty list. The current rows stay on screen.
				Toast.makeText(mContext, "当下时间尚未存储该商品", Toast.LENGTH_LONG).show();
				bIsRunning =false;
				if(isSearch==false)
					etSearch.setText("");
				break;
			default:
				break;
			}

		};
	};

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_salelist);

		mContext = GoodsSearchActivity.this;
		appUser = User.getUser(mContext);

		sortData = getResources().getStringArray(R.array.sortForGoodStore);
		saleDate = getResources().getStringArray(R.array.saleDate);

		classLayout = (LinearLayout)findViewById(R.id.classLayout);
		btnBack = (Button) findViewById(R.id.back);
		btnFilter = (Button)getView(R.id.btn_filter);
		btnSearch = (ImageButton) findViewById(R.id.btn_search2);
		btnScanner = (ImageButton) findViewById(R.id.btn_scanner2);
		product = (TextView) findViewById(R.id.textProduct);
		promotion = (TextView) findViewById(R.id.textPromotion);
		promotion.setText("全部仓库");
		sort = (TextView) findViewById(R.id.textSort);
		// Starts on the third sort label, matching the BalQua DESC sort that initKeyValueList puts
		// in slot 1; setListSort also uses sortData[2] for that sort.
		sort.setText(sortData[2]);
		listView = (ExpandableListView) findViewById(R.id.commodity_list);
		SortLV = (ListView) findViewById(R.id.sort_list);
		filmLayout = (LinearLayout) findViewById(R.id.layoutFilm);
		ParentClassLV = (ListView) findViewById(R.id.list_ClassParent);
		ChildClassLV = (ListView) findViewById(R.id.list_ClassChild);
		CuXiaoLV = (ListView) findViewById(R.id.cuXiao_list);//销售时间的获取列表
		etSearch = (EditText) findViewById(R.id.commodity_search2);
		etSearch.addTextChangedListener(new MyTextWatcher());

		loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
		loadingBar.setVisibility(View.GONE);
		layout_totle = (LinearLayout)findViewById(R.id.layout_totle);
		layout_totle.setVisibility(View.GONE);
		
		// Must run after etSearch is found because it reads the box's text. The box is empty at
		// this point, so slot 2 starts with an empty condition.
		initKeyValueList();

		//筛选左边ListView滑动背景色去除
		ParentClassLV.setCacheColorHint(Color.TRANSPARENT);
		listView.setCacheColorHint(Color.TRANSPARENT);
		ChildClassLV.setCacheColorHint(Color.TRANSPARENT);
		SortLV.setCacheColorHint(Color.TRANSPARENT);
		//列表底部的加载更多视图
		loadingLayout= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loadmore,
					null);
		tips_textView = (TextView)loadingLayout.findViewById(R.id.load_tips);
		progressBar = (ProgressBar)loadingLayout.findViewById(R.id.Load_profess);
		// The footer holds the page counter and spinner that the scroll callbacks update, and it
		// adds one to totalItemCount.
		listView.addFooterView(loadingLayout);
		
		// Rows are bound through the "Name" key to text_ClassName, the same TextView that
		// setListSort and setListCuXiao recolour when a row is tapped.
		CuXiaoLV.setAdapter(new SimpleAdapter(mContext, DependentMethod.setSimpleList(saleDate),
				R.layout.item_class, new String[]{"Name"}, new int[]{R.id.text_ClassName}));
		SortLV.setAdapter(new SimpleAdapter(mContext, DependentMethod.setSimpleList(sortData),
				R.layout.item_class, new String[]{"Name"}, new int[]{R.id.text_ClassName}));
		
		// 把筛选类 隐藏
		filmLayout.setVisibility(View.GONE);
		ChildClassLV.setVisibility(View.GONE);
		classLayout.setVisibility(View.GONE);
		SortLV.setVisibility(View.GONE);
		CuXiaoLV.setVisibility(View.GONE);
		//注册点击事件
		btnBack.setOnClickListener(this);
		btnFilter.setOnClickListener(this);
		listView.setOnScrollListener(this);
		product.setOnClickListener(this);
		sort.setOnClickListener(this);
		btnScanner.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		SortLV.setOnItemClickListener(this);
		ParentClassLV.setOnItemClickListener(this);
		ChildClassLV.setOnItemClickListener(this);

		//加载父类别
		init();
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    int groupPosition, long id) {
            	 // Only the first click on a group fetches its detail. Returning false lets the
            	 // list expand or collapse as usual, and message 7 expands the group again once
            	 // the detail is in.
            	 GoodsSearchItem item = (GoodsSearchItem) myAdapter.getGroup(groupPosition);
            	if(item.isHasGetInventoryData()==false){
            		loadingBar.setVisibility(View.VISIBLE);
					getInventory(item,groupPosition);
	            	item.setHasGetInventoryData(true);
				}
                return false;
            }
        });

	}
	/**
	 * 库存明细
	 */
	private void getInventory(final GoodsSearchItem item,int position) {
		// Set before the thread starts so that message 7 expands the group this request belongs
		// to.
		expandPosition = position;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					List<ParamsForWebSoap> params = initParams();//初始化参数
					//获得数据
		    		List<ParamsForWebSoap> soap = getWebDataMethods.addToList(EnumForWebKey.WebKeys.GoodsID_InventoryDetailByGoodsID_Get_V3.toString(),
		    				MakeConditions.getGoodsInventorByConditionAndOrder(20000,1, params, mScreen), Enterprise.getEnterprise().getEnterpriseID());
					String returnValue = NetLayer.get_Service_ReturnStr(soap, "getData");
					String groupID = item.getGroup_id();
					// A real group ID means the item has sizes, so a size/count grid is parsed as
					// well. Otherwise only the base info rows are kept.
					if(groupID != null && !"".equals(groupID) && !"0".equals(groupID)){
						// If sizes has no entry for the group, the exception reaches the outer
						// catch and message 9 is sent.
						List<Size_Count>result = Json2String.getInventor_ByGoodsID(returnValue,sizes.get(groupID).size(),mContext,mScreen);//拥有总列数
						List<BaseInfo> baseInfoList = null;
						try {
							baseInfoList = Json2String.getBaseInfo(returnValue, mContext);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Both lists must be non-empty before the item is updated. Otherwise
						// message 8 only hides the loading bar.
						if(result != null &&result.size() > 0 && baseInfoList != null && baseInfoList.size() > 0){
							item.setSize_count(result);
							item.setBaseInfo(null);
							item.setBaseInfo(baseInfoList);
							handler.sendEmptyMessage(7);
						}else{
							handler.sendEmptyMessage(8);
							
						}
					}else {

						List<BaseInfo> baseInfoList = null;
						try {
							baseInfoList = Json2String.getBaseInfo(returnValue, mContext);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Null means the parse failed and leads to message 9. An empty list leads
						// to message 8, and any rows lead to message 7.
						if(baseInfoList == null)
							handler.sendEmptyMessage(9);
						else if(baseInfoList != null && baseInfoList.size() > 0){
							item.setBaseInfo(null);
							item.setBaseInfo(baseInfoList);
							handler.sendEmptyMessage(7);
						}else{
							handler.sendEmptyMessage(8);
							
						}
						
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(9);
				}
			}

			/**
			 * Initialize parameters
			 */
			private List<ParamsForWebSoap> initParams() {
				List<ParamsForWebSoap> list = new ArrayList<ParamsForWebSoap>();
				ParamsForWebSoap p1 = new ParamsForWebSoap();
				p1.setName("BarCode");
				p1.setValue(item.getItemsID());//以行容器的Goods作为  指定的查询条件
				list.add(p1);

				p1 = new ParamsForWebSoap();
				p1.setName("");
				p1.setValue("");
				list.add(p1);

				p1 = new ParamsForWebSoap();
				p1.setName("UserID");
				p1.setValue(User.getUser(mContext).getUserID());
				list.add(p1);
				
				return list;
			}
		}).start();
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		// Records where the viewport ends. For example, firstVisibleItem 10 with 8 visible gives
		// visibleLastIndex 17; with 18 items in total, lastViewIndex is also 17, so the view is at
		// the end.
		this.visibleItemCount = visibleItemCount;
		this.lastViewIndex = totalItemCount - 1;
		this.visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		// All dataSize rows plus the footer are in the list, so the spinner is no longer needed.
		if(totalItemCount == dataSize+1){
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView v, int scrollState) {
		int LoadCount = myAdapter.getGroupCount();
		// 滚动停止且已到达列表末尾
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastViewIndex ) {
			// For example, with 20 of 45 loaded, the footer reads 第 20 条/共 45 条 and page 2 is
			// queued. index is incremented on the UI thread before startThread reads it for the
			// request.
			if(LoadCount < dataSize){
			tips_textView.setText("第 "+LoadCount+" 条/共 "+dataSize+" 条");
			// The lock is taken before the delayed post, so a second idle event in the next 10 ms
			// cannot queue a duplicate page.
			if(bIsRunning ==false){
				bIsRunning = true;
				handler.postDelayed(new Runnable() {		
					@Override
					public void run() {
						index++;//分页查询索引 指示条件
						getWebData(keyValueList,1);
					}
				},10);
			}
			}
			else{
				progressBar.setVisibility(View.GONE);
				tips_textView.setText("第 "+dataSize+" 条/共 "+dataSize+" 条");
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_filter://点击筛选
			Intent intent = new Intent(this, GoodsSearchFilterActivity.class);
			Bundle b = new Bundle();
			// Sends the current filter so the filter screen opens with it. The edited copy comes
			// back through onActivityResult under the same "DATA" key.
			b.putParcelable("DATA", mScreen);
			intent.putExtras(b);
			startActivityForResult(intent, REQUEST_CODE_FILTER);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.btn_scanner2://扫描有返回值
			// The scan result is handled in onActivityResult, matched on Capture.REQUEST_CODE.
			isScaner = true;
			Capture.startScanWithFeature(this, 1);
			break;
		case R.id.btn_search2:
			String search_text =etSearch.getText().toString();
			// An empty box drops out of search mode, so the handler keeps clearing the box after
			// loads and getWebForEditText runs the unfiltered path.
			if(search_text.equals("")){
				isSearch = false;
			}else{
				isSearch = true;
			}
			getWebForEditText(search_text,1);//0 为 扫描搜索，1是编辑框搜索
			break;
		case R.id.textProduct:
			SortLV.setVisibility(View.GONE);
			CuXiaoLV.setVisibility(View.GONE);
			// filmLayout is the overlay shared by the class, sort and date panels. Each toggle
			// first hides the other panels, then shows or hides its own panel together with the
			// overlay.
			if(classLayout.getVisibility() == View.GONE){
				//当classLayout为隐藏的状态时执行
				filmLayout.setVisibility(View.VISIBLE);
				classLayout.setVisibility(View.VISIBLE);
				System.out.println("list show");
			} else {
				//当classLayout为显示的状态时执行
				classLayout.setVisibility(View.GONE);
				filmLayout.setVisibility(View.GONE);
				ChildClassLV.setVisibility(View.GONE);
			}
			break;
		case R.id.textPromotion:
			classLayout.setVisibility(View.GONE);
			SortLV.setVisibility(View.GONE);
			if(CuXiaoLV.getVisibility() == View.GONE){
				//内容区域为隐藏状态
				CuXiaoLV.setVisibility(View.VISIBLE);
				filmLayout.setVisibility(View.VISIBLE);
			} else {
				//内容区域为显示状态
				CuXiaoLV.setVisibility(View.GONE);
				filmLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.textSort:
			classLayout.setVisibility(View.GONE);
			CuXiaoLV.setVisibility(View.GONE);
			if(SortLV.getVisibility() == View.GONE){
				//排序
				SortLV.setVisibility(View.VISIBLE);
				filmLayout.setVisibility(View.VISIBLE);
			} else {
				//排序
				SortLV.setVisibility(View.GONE);
				filmLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Dispatches on the id of the list that was tapped, so one listener serves the parent,
		// child, sort and date lists.
		switch(adapterView.getId()){
		case R.id.list_ClassParent:	
			setClassParent(adapterView,view,position,id);
			break;
		case R.id.list_ClassChild:
			setClassChild(adapterView,view,position,id);
			break;
		case R.id.sort_list:
			setListSort(adapterView,position);
			break;
		case R.id.cuXiao_list:
			setListCuXiao(adapterView,position);

			break;
		}
	}
	@SuppressLint("ResourceAsColor")
	private void setClassParent(AdapterView<?> adapterView, View view, int position,
			long id) {

		// The parent adapter's item ID is used as the selected position and also picks the
		// listAdapter slot that setClassChild reads.
		ParentClassPosition = (int) parentAdapter.getItemId(position);
		parentAdapter.setSelectedPos(ParentClassPosition);
		// Position 0 is the prepended common entry. Its one-row "全部分类" child list is built locally
		// with no request, and selecting it searches without a class condition.
		if(position == 0){
			ItemClass ic = new ItemClass();
			ic.setItemsClassName("全部分类");
			ic.setIsParent(1);
			List<ItemClass> list = new ArrayList<ItemClass>();
			list.add(ic);
			listAdapter[position] = new ClassParentAdapter(mContext, list);
			ChildClassLV.setVisibility(View.VISIBLE);//暂时打开下次LIST显示
			ChildClassLV.setAdapter(listAdapter[position]);
		} else {
			ItemClass classInfo = (ItemClass) parentAdapter.getItem(position);
			System.out.println(classInfo.getItemsClassID());
			// Second-level classes are requested with the chosen class ID as ParentID.
			// currentClass records which cached adapter setClassChild should read rows from.
			getChildClass(EnumForWebKey.WebKeys.ItemsClassLevel2_List_Get.toString(), "ParentID", classInfo.getItemsClassID(),1,position);
			ChildClassLV.setVisibility(View.VISIBLE);//暂时打开下次LIST显示
			currentClass= position;
		}
	}
	private void setClassChild(AdapterView<?> adapterView, View view, int position,
			long id) {
		ChildClassPosition = (int) parentAdapter.getItemId(position);

		listAdapter[ParentClassPosition].setiChildSelectedPos(ChildClassPosition);

		// Both branches reset to page 1 and put paramsWeb4 back in slot 2. With an empty search
		// box and no active filter, getWebData refuses the common-entry search and only shows a
		// toast.
		if(ParentClassPosition == 0){//选中的为常用分类
			keyValueList.get(0).setName("");
			keyValueList.get(0).setValue("");
			keyValueList.set(2,paramsWeb4);
			index = 1;
			getWebData(keyValueList,0);//无类别条件时搜索所有商品

			product.setText("全部产品");
			SortFlag = 0;
		} else {
			index = 1;

			ItemClass	ic = (ItemClass)listAdapter[currentClass].getItem(position);
			// Saved so that a later sort can rebuild the ItemsClassID condition in slot 0.
			ItemIdStore = ic.getItemsClassID();
			keyValueList.get(0).setName("ItemsClassID");
			keyValueList.get(0).setValue(ic.getItemsClassID());
			keyValueList.set(2,paramsWeb4);
			getWebData(keyValueList,0);
			product.setText(ic.getItemsClassName());
			SortFlag = 1;
		}

		classLayout.setVisibility(View.GONE);
		filmLayout.setVisibility(View.GONE);

	}
	private void setListCuXiao(AdapterView<?> adapterView, int position) {
		// Every date choice starts again from page 1. The loop recolours only the row views
		// currently attached, the chosen one red and the rest black.
		index = 1;
		//点击之后改变listView的item文字颜色
		for(int i = 0; i < adapterView.getCount(); i++) {
			View v = adapterView.getChildAt(i);
			if(v != null) {
				if (position == i) {
					TextView tv = (TextView)v.findViewById(R.id.text_ClassName);
					if(tv!=null)
						tv.setTextColor(Color.RED);
				} else {
					TextView tv = (TextView)v.findViewById(R.id.text_ClassName);
					if(tv!=null)
						tv.setTextColor(Color.BLACK);
				}
			}
		}
		if(position == 0) {//昨天
			// Each option writes the begin date into the first date condition and the end date
			// into the second, sets the header label from saleDate, then reloads page 1.
			keyValueList.get(2).setName("SheetDateBegin");
			keyValueList.get(2).setValue(DependentMethod.getYesterday());
			keyValueList.get(3).setName("SheetDateEnd");
			keyValueList.get(3).setValue(DependentMethod.getYesterday());
			promotion.setText(saleDate[0]);
			getWebData(keyValueList,0);
		} else if(position == 1) {//今天
			index = 1;
			keyValueList.get(2).setName("SheetDateBegin");
			keyValueList.get(2).setValue(DependentMethod.getCurrentDate());
			keyValueList.get(3).setName("SheetDateEnd");
			keyValueList.get(3).setValue(DependentMethod.getCurrentDate());
			promotion.setText(saleDate[1]);
			getWebData(keyValueList,0);
		} else if(position == 2) {//上周
			index = 1;
			keyValueList.get(2).setName("SheetDateBegin");
			keyValueList.get(2).setValue(DependentMethod.getMondayOfLastWeek());
			keyValueList.get(3).setName("SheetDateEnd");
			keyValueList.get(3).setValue(DependentMethod.getPreviousWeekSunday());
			promotion.setText(saleDate[2]);
			getWebData(keyValueList,0);
		}else if(position == 3) {//本周
			index = 1;
			keyValueList.get(2).setName("SheetDateBegin");
			keyValueList.get(2).setValue(DependentMethod.getMondayOfThisWeek());
			keyValueList.get(3).setName("SheetDateEnd");
			keyValueList.get(3).setValue(DependentMethod.getCurrentDate());
			promotion.setText(saleDate[3]);
			getWebData(keyValueList,0);
		}
		else if(position == 4) {//本月
			index = 1;
			keyValueList.get(2).setName("SheetDateBegin");
			keyValueList.get(2).setValue(DependentMethod.getFirstDayOfMonth());
			keyValueList.get(3).setName("SheetDateEnd");
			keyValueList.get(3).setValue(DependentMethod.getCurrentDate());
			promotion.setText(saleDate[4]);
			getWebData(keyValueList,0);
		}
		filmLayout.setVisibility(View.GONE);
		CuXiaoLV.setVisibility(View.GONE);
	}
	
	private void setListSort(AdapterView<?> adapterView, int position) {

		for(int i = 0; i < adapterView.getCount(); i++) {
			View v = adapterView.getChildAt(i);
			if(v != null) {
				if (position == i) {
					TextView tv = (TextView)v.findViewById(R.id.text_ClassName);
					if(tv!=null)
					tv.setTextColor(Color.RED);
				} else {
					TextView tv = (TextView)v.findViewById(R.id.text_ClassName);
					if(tv!=null)
					tv.setTextColor(Color.BLACK);
				}
			}
		}
		// A new sort starts again from page 1. Slot 0 is rebuilt from SortFlag: with a class
		// chosen it keeps ItemsClassID set to ItemIdStore, otherwise it is emptied, which also
		// drops a scanned BarCode held there.
		index = 1;

		String name = "";
		String value = "";
		if(SortFlag == 0){
			name = "";
		} else {
			value = ItemIdStore;
			name = "ItemsClassID";
		}
		if(position == 0) { //默认
			sort.setText(sortData[0]);
			paramsWeb.setName(name);
			paramsWeb.setValue(value);
			paramsWeb1.setName("ItemsID");
			paramsWeb1.setValue("ASC");
			keyValueList.set(0,paramsWeb);
			keyValueList.set(1,paramsWeb1);
			keyValueList.set(2,paramsWeb4);
			getWebData(keyValueList,0);
			sort.setText(sortData[0]);
		} else if (position == 1){//金额降序
			paramsWeb.setName(name);
			paramsWeb.setValue(value);
			paramsWeb1.setName("BalAmo");
			paramsWeb1.setValue("DESC");
			keyValueList.set(0,paramsWeb);
			keyValueList.set(1,paramsWeb1);
			keyValueList.set(2,paramsWeb4);

			getWebData(keyValueList,0);
			sort.setText(sortData[1]);
		} else if(position == 2){//库存降序
			paramsWeb.setName(name);
			paramsWeb.setValue(value);
			paramsWeb1.setName("BalQua");
			paramsWeb1.setValue("DESC");
			keyValueList.set(0,paramsWeb);
			keyValueList.set(1,paramsWeb1);
			keyValueList.set(2,paramsWeb4);

			getWebData(keyValueList,0);
			sort.setText(sortData[2]);
		} else if(position == 3){//价格降序
			paramsWeb.setName(name);
			paramsWeb.setValue(value);
			paramsWeb1.setName("Price");
			paramsWeb1.setValue("DESC");
			keyValueList.set(0,paramsWeb);
			keyValueList.set(1,paramsWeb1);
			keyValueList.set(2,paramsWeb4);

			getWebData(keyValueList,0);
			sort.setText(sortData[3]);
		} 
		filmLayout.setVisibility(View.GONE);
		SortLV.setVisibility(View.GONE);
	}

	private void init() {
		//加载父类别数据
		getParentClass(EnumForWebKey.WebKeys.ItemsClassLevel1_List_Get.toString(), "", "",0);
	}

	private void getParentClass(final String Key, final String Name, final String Value,
			final int type) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Requests up to 100 first-level classes from page 1. A null parse result
					// makes the add below throw, which becomes message 6.
					List<ParamsForWebSoap> soap = getWebDataMethods.addToList(Key,
							MakeConditions.getItemListByOrder(100,1, Name, Value, type), Enterprise.getEnterprise().getEnterpriseID());
					String returnValue = NetLayer.get_Service_ReturnStr(soap, "getData");
					List<ItemClass> parentClass = Json2String.getParentClass(returnValue, true);
					//筛选条件 -常用
					AllClass = new ItemClass();
					AllClass.setItemsClassName("常用分类");
					// Inserting the common entry at index 0 shifts every server class down by one,
					// which is why position 0 gets special handling in setClassParent and
					// setClassChild.
					parentClass.add(0, AllClass);
					// A new array replaces the cache, so any child lists loaded before are fetched
					// again.
					listAdapter = new ClassParentAdapter[parentClassCount + 1];

					parentAdapter = new ClassParentAdapter(mContext, parentClass);
					handler.obtainMessage(2, parentAdapter).sendToTarget();
				} catch (Exception e) {
					//网络异常，请再次尝试登陆
					handler.sendEmptyMessage(6);
				}

			}
		}).start();

	}

	private void getChildClass(final String Key, final String Name, final String Value,
			final int type, final int position) {

		// Runs on the UI thread. A cached list is posted straight to the handler; otherwise a
		// background request fills the slot, and later taps reuse it.
		if(listAdapter[position] != null) {
			//已加载过的子类别直接显示
			handler.obtainMessage(3, listAdapter[position]).sendToTarget();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						List<ParamsForWebSoap> soap = getWebDataMethods.addToList(Key,
								MakeConditions.getItemListByOrder(100,1, Name, Value, type), Enterprise.getEnterprise().getEnterpriseID());

						String returnValue = NetLayer.get_Service_ReturnStr(soap, "getData");
						List<ItemClass> parentClass = Json2String.getParentClass(returnValue, false);

						// A parent with no children still gets a single "全部" row carrying the
						// parent's own ID, so choosing it filters on the parent class.
						if(parentClass == null || parentClass.size() == 0){
							String currentItemClassID = ((ItemClass) (parentAdapter.getItem(position))).getItemsClassID();
							parentClass = addDefaultChildClass(parentClass, currentItemClassID);
						}
						
						listAdapter[position] = new ClassParentAdapter(mContext, parentClass);
						handler.obtainMessage(3, listAdapter[position]).sendToTarget();
					} catch (Exception e) {
						//网络异常，请再次尝试登陆
						handler.sendEmptyMessage(6);
					}
				}
			}).start();
		}
	}

	/**
	 * Accepts null or an empty list, appends the one default row and returns the list.
	 */
	private List<ItemClass> addDefaultChildClass(List<ItemClass> parentClass, String currentItemClassID) {
		if(parentClass == null)
			parentClass = new ArrayList<ItemClass>();
		
		ItemClass ic = new ItemClass();
		ic.setItemsClassName("全部");
		ic.setItemsClassID(currentItemClassID);
		ic.setIsParent(1);
		parentClass.add(ic);
		return parentClass;
	}

	
	public  void initKeyValueList(){
		String search_text = etSearch.getText().toString();
		// Fills the slots only once. Later calls leave the slots as they stand, and those objects
		// may have been changed since.
		if(keyValueList.size()<1){
			paramsWeb.setName("");
			paramsWeb.setValue("");
			paramsWeb1.setName("BalQua");
			paramsWeb1.setValue("DESC");
			keyValueList.add(paramsWeb);
			keyValueList.add(paramsWeb1);
			if(!"".equals(search_text)){
				paramsWeb4.setName("ItemsID");
				paramsWeb4.setValue(search_text);
				keyValueList.add(paramsWeb4);
			}else{
				paramsWeb4.setName("");
				paramsWeb4.setValue("");
				keyValueList.add(paramsWeb4);
			}	
		}
	}
	
	/**
	 * An empty text reruns page 1 with the current slots. Otherwise flag 0, used by the scanner's
	 * Enter, searches slot 2 by BarCode, and flag 1, the search button, searches it by ItemsID.
	 */
	public void getWebForEditText(String search_text,int flag){
		if(search_text.equals("")){
			index = 1;
			initKeyValueList();
			getWebData(keyValueList,0);
		}else{
			index = 1;
			if(flag == 0){
				paramsWeb4.setName("BarCode");
				paramsWeb4.setValue(search_text);
			}else {
				paramsWeb4.setName("ItemsID");
				paramsWeb4.setValue(search_text);
			}
			// Puts back the shared objects so slots 0 to 2 refer to paramsWeb, paramsWeb1 and
			// paramsWeb4 again before the request is built.
			keyValueList.set(0,paramsWeb);
			keyValueList.set(1,paramsWeb1);
			keyValueList.set(2,paramsWeb4);
			getWebData(keyValueList,0);
		}
	}
		
	
	public void getWebData(final List<ParamsForWebSoap> paramsList,final int num) {

		String text = etSearch.getText().toString();
		// num 0 is a new search: it needs typed text or an active filter, and it shows the
		// full-screen loading bar. num 1 is paging, where the footer shows progress instead.
		if(num == 0){
			if("".equals(text) && (mScreen == null || mScreen.isNotFilter())){
				Toast.makeText(mContext, "请选择、或输入搜索条件", Toast.LENGTH_LONG).show();
				return;
			}

			loadingBar.setVisibility(View.VISIBLE);
			startThread(paramsList, num);
		}else if(num == 1){

			startThread(paramsList, num);
		}

	}

	private void startThread(final List<ParamsForWebSoap> paramsList, final int num) {

		new Thread() {
			// 在Handler 里面执行UI操作。
			@Override
			public void run() {
				// The flag is raised here, and already before a next page is queued, and lowered only by handler messages 0,
				// 1, 4 and 6. It is what stops onScrollStateChanged from queuing a second page
				// while one is loading.
				bIsRunning = true;
				try {
					// Requests pages of 20 rows. index is read when this line runs on the worker
					// thread, and mScreen and the condition slots are added by MakeConditions.
					List<ParamsForWebSoap> soap = getWebDataMethods.addToList(EnumForWebKey.WebKeys.Items_BeUsedInventory_Get_V3.toString(), 
							MakeConditions.getGoodsSearchByConditionAndOrder(20,index, paramsList, mScreen, mContext), Enterprise.getEnterprise().getEnterpriseID());
					String returnValue = NetLayer.get_Service_ReturnStr(soap, "getData");
					List<GoodsSearchItem> result = Json2String.getGoodsSearchItem(returnValue,mContext);
					// Loaded once and kept in a static field, so other instances of this screen
					// reuse the same map.
					if(sizes == null)
						sizes = GetSizeAndColor.getWebSizes();
					// Null leads to message 6, an empty list to message 4, and rows to message 0
					// or 1.
					if(result == null)
						handler.sendEmptyMessage(6);
					else if(result != null && result.size() > 0){
						// Paging posts the page with message 1, which appends it into the existing
						// adapter on the UI thread and refreshes it. myAdapter must already exist,
						// so a num 1 call has to follow a num 0 load.
						if(num == 1){
							handler.obtainMessage(1,result).sendToTarget();

						}else {
							handler.obtainMessage(0,result).sendToTarget();
						}
					} else {
						handler.sendEmptyMessage(4);
					}

				} catch (Exception e) {
					e.printStackTrace();
					//网络异常，请再次尝试登陆
					handler.sendEmptyMessage(6);

				}
			};
		}.start();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Filter result: the new ComScreen is stored and passed to a live adapter, then the search
		// reruns with the current slots.
		if (RESULT_OK == resultCode) {
			if (REQUEST_CODE_FILTER == requestCode) {

				mScreen = (ComScreen)data.getParcelableExtra("DATA");
				if (myAdapter != null) {
					myAdapter.setmScreen(mScreen);
				}
				getWebData(keyValueList, 0);
				progressBar.setVisibility(View.GONE);
			}
		} else if (requestCode == Capture.REQUEST_CODE) {//扫码返回
			String search_text = Capture.scanForResult(requestCode, resultCode, data);
			if (!TextUtils.isEmpty(search_text)) {
				etSearch.setText(search_text);
				index = 1;
				keyValueList.get(0).setName("BarCode");
				keyValueList.get(0).setValue(search_text);
				getWebData(keyValueList, 0);
				progressBar.setVisibility(View.GONE);
			}
		}
	}


	
	/**
	 * Keeps paramsWeb4 in step with the box and treats a trailing newline, as a scanner types it,
	 * like pressing search.
	 */
	public class MyTextWatcher implements TextWatcher{
		CharSequence CS;
		@Override
		public void afterTextChanged(Editable s) {		
			// For example, "12345\r\n" has length 7: index 6 holds '\n' and index 5 holds '\r', so
			// delete(5, 7) leaves "12345". Inputs of two characters or fewer are never checked for
			// a newline.
			if(s.length()>2){
				int last = s.length()-1;// 从0开始计数
				//扫码输入的\n前可能多补了一个\r
				int Last_second = s.length()-2;
				char ch = s.charAt(last);
				char ch1 = s.charAt(Last_second);
				//判断点的是否是回车就相当于点击搜索
				if (ch =='\n'){
					if(ch1 == '\r'){
						// Deleting fires afterTextChanged again with the trimmed text. That call
						// finds no trailing newline, so only this outer call starts the barcode
						// search.
						s.delete(Last_second,last+1);
						Log.i("after1被执行", "Editable s = "+s.toString());
					}
					else{
						s.delete(last,last+1);
						Log.i("after2被执行", "Editable s = "+s.toString());
					}
					getWebForEditText(s.toString(),0);
					isScaner = true;
					isSearch =false;
				}
			}
			// Empty text clears the search condition and leaves search mode. In search mode, each
			// edit updates the ItemsID condition, so the next load or page uses the current text.
			if("".equals(s.toString())){
				paramsWeb4.setName("");
				paramsWeb4.setValue("");
				isSearch =false;
			}
			else if(isSearch ==true){
				paramsWeb4.setName("ItemsID");
				paramsWeb4.setValue(s.toString());
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}
	/**
	 * Static accessor for the class count that sizes the child-adapter cache.
	 */
	public static int getParentClassCount() {
		return parentClassCount;
	}

}
