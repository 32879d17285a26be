/*
 * A Fragment holding a category picker plus sort and promotion drop-down lists for the cart search
 * screen, sharing one dimming overlay. Once the activity exists it fills the sort and promotion
 * lists from string arrays and fetches the top-level categories on a worker thread. Tapping a
 * parent category shows its child list, fetched once per parent and then cached by parent index.
 * Worker threads pass results back to the UI thread through the handler. Each pick in the child,
 * sort or promotion list updates the shared searchParam entity, closes that list and hands the
 * entity to every registered SearchParamChangedListener, while the host activity can replace
 * searchParam through onSearchChanged.
 */
package md.Application.Cart.Fragment;

import Bussiness.DependentMethod;

import LanraVia.SystemFields;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import md.Application.Adapters.ClassParentAdapter;
import md.Application.Cart.Acticity.CartMainActivity;
import md.Application.Cart.Entity.ClassSelectResultEntity;
import md.Application.R;
import md.ControlView.NoTouchRelativeLayout;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.ItemClass;
import utils.Json2String;
import utils.Toastor;

/**
 * Inflation uses a null parent, which the lint suppression covers; the fragment itself serves as
 * the click listener for all four lists and as the activity's search-change callback.
 */
@SuppressLint("InflateParams")
public class ClassSelectFragment extends Fragment implements
		AdapterView.OnItemClickListener, CartMainActivity.SearchChangedListener
{
	private ListView	list_ClassParent;
	private ListView	list_ClassChild;
	private ListView	list_orderBy;
	private ListView	list_goodTypes;
	// 父类视图
	private LinearLayout classLayout;
	// 背景黑膜
	private NoTouchRelativeLayout	layoutFilm;
	private ClassParentAdapter		parentAdapter;
	/**
	 * One adapter per parent row index, with slot 0 holding the locally built default list; the
	 * array stays null until the parent list arrives and is then sized parentClassCount + 1.
	 */
	private ClassParentAdapter[]	childAdapters;
	private SimpleAdapter			orderByAdapter;
	private SimpleAdapter			goodTypesAdapter;
	private NoTouchRelativeLayout			loadingBar;
	/**
	 * Index of the parent whose children are showing; child clicks use it to pick the cached
	 * adapter and to decide whether the class filter is cleared.
	 */
	private int						ParentClassPosition;

	private CartMainActivity			mActivity;
	/**
	 * Written on the worker thread from a global after parsing, and read on the UI thread when the
	 * parent message arrives.
	 */
	private int									parentClassCount;
	private ClassSelectResultEntity searchParam;
	private List<SearchParamChangedListener>	searchChangedListeners;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.fragment_class_select, null);
		initView(root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// The cast throws ClassCastException if the host is any other activity; registration
		// happens here, so onDestroy checks mActivity before unregistering in case this never ran.
		mActivity = (CartMainActivity) getActivity();
		mActivity.registerSearchChangedListener(this);
		// iniData must follow the mActivity assignment because the adapters it builds use
		// mActivity as their context.
		iniData();
		initParentClass();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		if(mActivity != null)
		{
			mActivity.unregisterSearchChangedListener(this);
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// All four lists share this listener, so the list's view id tells which one was tapped.
		switch (parent.getId())
		{
		case R.id.list_ClassParent:
			showChildClass(position);
			parentAdapter.setSelectedPos(position);
			break;
		case R.id.list_ClassChild:
			// Child taps do nothing until the parent list has loaded and an adapter exists for the
			// current parent.
			if (childAdapters != null
					&& childAdapters.length > ParentClassPosition
					&& childAdapters[ParentClassPosition] != null)
			{
				childAdapters[ParentClassPosition].setiChildSelectedPos(position);
				setClassParam(position);
				hideClassSelectLayout();
				searchParamChange(searchParam);
			}
			break;
		case R.id.sort_list:
			// The tapped row is recoloured before the parameter is stored; the list is then closed
			// and listeners receive the updated entity.
			changeViewStyle(parent, position);
			setUpOrderParam(position);
			hideOrderSelectList();
			searchParamChange(searchParam);
			break;
		case R.id.cuXiao_list:
			changeViewStyle(parent, position);
			setGoodTypeParam(position);
			hideGoodTypeSelectList();
			searchParamChange(searchParam);
			break;
		}
	}

	private void initView(View root)
	{
		classLayout = (LinearLayout) root.findViewById(R.id.classLayout);
		classLayout.setVisibility(View.GONE);
		layoutFilm = (NoTouchRelativeLayout) root.findViewById(R.id.layoutFilm);
		layoutFilm.setVisibility(View.GONE);
		list_ClassParent = (ListView) root.findViewById(R.id.list_ClassParent);
		
		list_ClassChild = (ListView) root.findViewById(R.id.list_ClassChild);
		list_ClassChild.setVisibility(View.GONE);
		list_orderBy = (ListView) root.findViewById(R.id.sort_list);
		list_orderBy.setVisibility(View.GONE);
		list_goodTypes = (ListView) root.findViewById(R.id.cuXiao_list);
		list_goodTypes.setVisibility(View.GONE);
		loadingBar = (NoTouchRelativeLayout) root.findViewById(R.id.loading_bar);
		loadingBar.setVisibility(View.GONE);

		list_ClassParent.setOnItemClickListener(this);
		list_ClassChild.setOnItemClickListener(this);
		list_orderBy.setOnItemClickListener(this);
		list_goodTypes.setOnItemClickListener(this);
	}

	@Override
	public void onSearchChanged(ClassSelectResultEntity searchResult)
	{
		searchParam = searchResult;
	}

	/**
	 * Returns null for a null or empty list so callers can skip setAdapter; each row binds the
	 * map's "Name" entry to text_ClassName.
	 */
	private SimpleAdapter iniSimpleAdapter(List<Map<String,String>> simpleList)
	{
		SimpleAdapter simpleAdapter = null;
		if(simpleList != null
				&& simpleList.size() > 0)
		{
		simpleAdapter = new SimpleAdapter(mActivity, simpleList,
				R.layout.item_class,
				new String[] { "Name" },
				new int[] { R.id.text_ClassName});
		}
		return simpleAdapter;
	}
	private void iniData()
	{
		// 初始化排序类型列表与促销活动列表
		List<Map<String, String>> sortTypes = DependentMethod
				.setSimpleList(getResources()
						.getStringArray(
								R.array.sort));
		List<Map<String, String>> goodsTypes = DependentMethod
				.setSimpleList(getResources()
						.getStringArray(
								R.array.goodsType));
		orderByAdapter = iniSimpleAdapter(sortTypes);
		if(orderByAdapter != null)
		{
			list_orderBy.setAdapter(orderByAdapter);
		}
		goodTypesAdapter = iniSimpleAdapter(goodsTypes);
		if(goodTypesAdapter != null)
		{
			list_goodTypes.setAdapter(goodTypesAdapter);
		}
	}

	/**
	 * 获取父类
	 */
	private void initParentClass()
	{
		getParentClass();
	}

	/**
	 * 改变选中后的文字颜色
	 */
	private void changeViewStyle(AdapterView<?> parent, int position)
	{
		// getChildAt only reaches rows currently laid out, indexed from the first visible row, so
		// the absolute position is first visible + i; e.g. first visible 3 and i = 2 is row 5.
		// Indexes past the laid-out rows return null, hence the check.
		for (int i = 0; i < parent.getCount(); i++)
		{
			View otherView = parent.getChildAt(i);
			if (otherView != null)
			{
				TextView txt = (TextView) otherView
						.findViewById(R.id.text_ClassName);
				if (txt != null)
				{
					if (position == parent.getFirstVisiblePosition() + i)
					{
						txt.setTextColor(Color.RED);
					}
					else
					{
						txt.setTextColor(Color.BLACK);
					}
				}
			}
		}
	}

	private void showChildClass(int position)
	{
		// The parent index comes from the adapter's item id; index 0 is the default entry
		// prepended by the handler.
		ParentClassPosition = (int) parentAdapter.getItemId(position);
		parentAdapter.setSelectedPos(ParentClassPosition);

		showChildClassList();
		// The default entry needs no request: its single child list is built locally.
		if (position == 0)
		{
			initDefaultAdapter();
		}
		else
		{
			// The first tap on a parent starts a fetch and shows the child list while it loads;
			// later taps reuse the cached adapter.
			if (childAdapters[position] == null)
			{
				list_ClassChild.setVisibility(View.VISIBLE);
				getChildClass(position);
			}
			else
			{
				list_ClassChild.setAdapter(childAdapters[position]);
			}
		}
	}

	/**
	 * 设置二级分类数据
	 */
	private void setClassParam(int position)
	{
		ClassParentAdapter currentParent = childAdapters[ParentClassPosition];
		if (currentParent != null)
		{
			ItemClass itemClass = (ItemClass) currentParent.getItem(position);
			if (searchParam == null)
			{
				searchParam = new ClassSelectResultEntity();
			}
			ParamsForWebSoap classParam = searchParam.getClassParam();
			if (classParam == null)
			{
				classParam = new ParamsForWebSoap();
			}
			// Choosing under the default parent clears the class filter with empty name and value;
			// any other parent filters by the chosen child's ItemsClassID. The display name always
			// comes from the chosen item.
			if (ParentClassPosition == 0)
			{
				classParam.setName("");
				classParam.setValue("");
			}
			else
			{
				String itemsClassID = itemClass
						.getItemsClassID();
				classParam.setName("ItemsClassID");
				classParam.setValue(itemsClassID);
			}
			classParam.setShowName(itemClass
					.getItemsClassName());
			searchParam.setClassParam(classParam);
		}
	}

	/**
	 * 设置促销活动相关参数
	 */
	@SuppressWarnings("unchecked")
	private void setGoodTypeParam(int position)
	{
		if(goodTypesAdapter != null)
		{
		Map<String, String> item = (Map<String, String>) goodTypesAdapter
				.getItem(position);
		String name = item.get("Name");
		if (searchParam == null)
		{
			searchParam = new ClassSelectResultEntity();
		}
		ParamsForWebSoap goodTypeParam = searchParam.getGoodTypeParam();
		if (goodTypeParam == null)
		{
			goodTypeParam = new ParamsForWebSoap();
		}
		goodTypeParam.setName("GoodsTypeID");
		// The value is the row index as text, so the third row sends "2" and the order of
		// R.array.goodsType fixes the IDs.
		goodTypeParam.setValue(String.valueOf(position));
		goodTypeParam.setShowName(name);
		searchParam.setGoodTypeParam(goodTypeParam);
		}
	}

	@SuppressWarnings("unchecked")
	private void setUpOrderParam(int position)
	{
		if (searchParam == null)
		{
			searchParam = new ClassSelectResultEntity();
		}
		ParamsForWebSoap orderByparam = searchParam.getOrderByParam();
		if (orderByparam == null)
		{
			orderByparam = new ParamsForWebSoap();
		}

		// Each row index maps to a column and direction, so this must match the order of
		// R.array.sort; an index above 6 leaves name and value as they were.
		switch (position)
		{
		case 0:// 商品编码
			orderByparam.setName("ItemsID");
			orderByparam.setValue("ASC");
			break;
		case 1:// 价格降序
			orderByparam.setName("Price1");
			orderByparam.setValue("DESC");
			break;
		case 2:// 价格升序
			orderByparam.setName("Price1");
			orderByparam.setValue("ASC");
			break;
		case 3:// 上架时间降序
			orderByparam.setName("FirstInDate");
			orderByparam.setValue("DESC");
			break;
		case 4:// 上架时间
			orderByparam.setName("FirstInDate");
			orderByparam.setValue("ASC");
			break;
		case 5:// 升序
			orderByparam.setName("BalQua");
			orderByparam.setValue("ASC");
			break;
		case 6:// 降序
			orderByparam.setName("BalQua");
			orderByparam.setValue("DESC");
			break;
		}
		// The label shown to the user is taken from the tapped row's "Name" text.
		if(orderByAdapter != null)
		{
		Map<String, String> map = (Map<String, String>) orderByAdapter
				.getItem(position);
		orderByparam.setShowName(map.get("Name"));
		}
		searchParam.setOrderByParam(orderByparam);
	}

	private void initDefaultAdapter()
	{
		// Built lazily once: a single item flagged as a child, with no class id, so picking it
		// clears the filter.
		if (childAdapters[0] == null)
		{
			List<ItemClass> defaultList = new ArrayList<ItemClass>();
			ItemClass defaultItem = new ItemClass();
			defaultItem.setItemsClassName("\u5168\u90e8\u5206\u7c7b");
			defaultItem.setIsParent(1);
			defaultList.add(defaultItem);
			childAdapters[0] = new ClassParentAdapter(
					mActivity, defaultList);
		}
		list_ClassChild.setAdapter(childAdapters[0]);
	}

	/**
	 * 如果该项没有二级菜单则默认选择父菜单为唯一二级菜单
	 */
	private void addDefaultChildClass(List<ItemClass> childList,
			String itemsClassID)
	{
		// The caller passes a non-null empty list, so the default item lands in the list it later
		// sends to the handler.
		if (childList == null)
		{
			childList = new ArrayList<ItemClass>();
		}
		// The fallback child carries the parent's class id, so selecting it filters by the parent
		// category.
		ItemClass defaultItem = new ItemClass();
		defaultItem.setItemsClassName("\u5168\u90e8");
		defaultItem.setItemsClassID(itemsClassID);
		defaultItem.setIsParent(1);
		childList.add(defaultItem);
	}

	/**
	 * synchronized only covers starting the thread; the request runs unsynchronized on the new
	 * thread. The loading bar shown here is hidden by the handler on any message.
	 */
	private synchronized void getParentClass()
	{
		loadingBar.setVisibility(View.VISIBLE);
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					String json;
					String jsonkey;
					// get到网络端的json
					json = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(EnumForWebKey.WebKeys.ItemsClassLevel1_List_Get.toString(), MakeConditions.setSingleParamForGet(500, 1, null, null), Enterprise.getEnterprise().getEnterpriseID()), "getData");
					Json2String.getParentClass(json, true);
					jsonkey = "table1";
					List<Object> goodsParentClass = Json2String
							.getGeneralItem(json, ItemClass.class.getName(),
									true, jsonkey, mActivity);
					parentClassCount = SystemFields.dataSize;
					// A null parse result and any thrown exception both end as message 0, which
					// shows a network-failure toast.
					if (goodsParentClass == null)
					{
						handler.sendEmptyMessage(0);
					}
					else
					{
						List<ItemClass> itemList = new ArrayList<ItemClass>();
						for (Object item : goodsParentClass)
						{
							ItemClass itemClass = (ItemClass) item;
							// isParent 0 marks entries as top-level categories.
							itemClass.setIsParent(0);
							itemList.add(itemClass);
						}

						Message msgObtain = handler.obtainMessage(1, itemList);
						msgObtain.sendToTarget();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}

			}
		});
		thread.start();
	}

	private synchronized void getChildClass(final int position)
	{
		loadingBar.setVisibility(View.VISIBLE);
		Thread thread = new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					String json;
					String jsonkey;
					// Reads parentAdapter from the worker thread to find the tapped parent's class
					// id.
					List<ParamsForWebSoap> params = initParams(position);
					json = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(EnumForWebKey.WebKeys.ItemsClassLevel2_List_Get.toString(), MakeConditions.setSingleParamForGet(500, 1, params, null), Enterprise.getEnterprise().getEnterpriseID()), "getData");
					jsonkey = "table1";
					List<Object> goodsChilidClass = Json2String
							.getGeneralItem(json, ItemClass.class.getName(),
									true, jsonkey, mActivity);
					if (goodsChilidClass == null)
					{
						handler.sendEmptyMessage(0);
					}
					else
					{
						List<ItemClass> itemList = new ArrayList<ItemClass>();
						for (Object item : goodsChilidClass)
						{
							ItemClass itemClass = (ItemClass) item;
							itemClass.setIsParent(1);
							itemList.add(itemClass);
						}
						// When a parent has no children, a single fallback child for the parent
						// itself is added.
						if (itemList.size() == 0)
						{
							String itemsClassID = ((ItemClass) parentAdapter.getItem(
									position)).getItemsClassID();
							addDefaultChildClass(itemList, itemsClassID);
						}
						// arg1 carries the parent index, so the handler caches the result under
						// the parent that was requested even if the user has moved on.
						Message msgObtain = handler.obtainMessage(2, position, 0, itemList);
						msgObtain.sendToTarget();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}

			}

			// Builds one ParentID condition from the parent's class id; any failure is rethrown so
			// run's catch reports message 0.
			private List<ParamsForWebSoap> initParams(int position) throws Exception
			{
				try
				{
					List<ParamsForWebSoap> params = new ArrayList<ParamsForWebSoap>();
					String itemsClassID = ((ItemClass) parentAdapter.getItem(position))
							.getItemsClassID();
					ParamsForWebSoap where = new ParamsForWebSoap();
					where.setName("ParentID");
					where.setValue(itemsClassID);
					params.add(where);
					return params;
				}
				catch (Exception e)
				{
					throw new Exception(e.getMessage());
				}
			}

		});
		thread.start();
	}

	// 关闭类别选择视图
	public void hideClassSelectLayout()
	{
		// The overlay is shared by all three panels, so hiding any one of them removes it.
		classLayout.setVisibility(View.GONE);
		hideBgFilm();
	}

	// 开启类别选择视图
	public void showClassSelectLayout()
	{
		showBgFilm();
		classLayout.setVisibility(View.VISIBLE);
	}

	// 反转类别选择视图显示状态
	public void toggleClassSelectLayout()
	{
		// 开启前先关闭其他二级列表
		hideGoodTypeSelectList();
		hideOrderSelectList();
		// The other two lists are closed first; their hide calls drop the overlay, and showing
		// this panel brings it back. Closing also hides the child list, so the next open shows
		// only parents until one is tapped.
		if (classLayout.getVisibility() == View.VISIBLE)
		{
			hideChildClassList();
			hideClassSelectLayout();
		}
		else
		{
			showClassSelectLayout();
		}
	}

	// 关闭子类视图
	public void hideChildClassList()
	{
		list_ClassChild.setVisibility(View.GONE);
	}

	// 开启子类视图
	public void showChildClassList()
	{
		list_ClassChild.setVisibility(View.VISIBLE);
	}

	// 关闭父类视图
	public void hideParentClassList()
	{
		list_ClassParent.setVisibility(View.GONE);
	}

	// 开启父类视图
	public void showParentClassList()
	{
		list_ClassParent.setVisibility(View.VISIBLE);
	}

	// 反转排序列表视图显示状态
	public void toggleOrderSelectList()
	{
		// 开启前先关闭其他二级列表
		hideClassSelectLayout();
		hideGoodTypeSelectList();
		// Closing the category panel and promotion list first keeps only one drop-down open at a
		// time.
		if (list_orderBy.getVisibility() == View.VISIBLE)
		{
			hideOrderSelectList();
		}
		else
		{
			showOrderSelectList();
		}
	}

	// 关闭排序列表视图
	public void hideOrderSelectList()
	{
		list_orderBy.setVisibility(View.GONE);
		hideBgFilm();
	}

	// 开启排序列表视图
	public void showOrderSelectList()
	{
		showBgFilm();
		list_orderBy.setVisibility(View.VISIBLE);
	}

	// 反转促销活动列表视图显示状态
	public void toggleGoodTypeSelectList()
	{
		hideClassSelectLayout();
		hideOrderSelectList();
		// The category panel and sort list are closed before this list toggles, as in the other
		// toggles.
		if (list_goodTypes.getVisibility() == View.VISIBLE)
		{
			hideGoodTypeSelectList();
		}
		else
		{
			showGoodTypeSelectList();
		}
	}

	// 关闭促销活动列表视图
	public void hideGoodTypeSelectList()
	{
		list_goodTypes.setVisibility(View.GONE);
		hideBgFilm();
	}

	// 开启促销活动列表视图
	public void showGoodTypeSelectList()
	{
		showBgFilm();
		list_goodTypes.setVisibility(View.VISIBLE);
	}

	// 隐藏遮罩
	public void hideBgFilm()
	{
		layoutFilm.setVisibility(View.GONE);
	}

	public void showBgFilm()
	{
		layoutFilm.setVisibility(View.VISIBLE);
	}

	// 添加搜索条件改变监听
	public void registerSearchParamChangedListener(
			SearchParamChangedListener listener)
	{
		// Created lazily; a listener added twice is notified twice, and each unregister removes
		// only one occurrence.
		if (searchChangedListeners == null)
		{
			searchChangedListeners = new ArrayList<SearchParamChangedListener>();
		}
		searchChangedListeners.add(listener);
	}

	// 移除搜索条件改变监听
	public void unregisterSearchParamChangedListener(
			SearchParamChangedListener listener)
	{
		if (searchChangedListeners != null)
		{
			searchChangedListeners.remove(listener);
		}
	}

	public void searchParamChange(ClassSelectResultEntity entity)
	{
		// Listeners run in registration order on the calling thread, which for list clicks is the
		// UI thread.
		if (searchChangedListeners != null && searchChangedListeners.size() > 0)
		{
			for (SearchParamChangedListener listener : searchChangedListeners)
			{
				listener.SearchParamChanged(entity);
			}
		}
	}

	/**
	 * 搜索框条件改变监听
	 */
	public static interface SearchParamChangedListener
	{
		/**
		 * Receives the whole current entity, holding the class, sort and promotion parameters
		 * together.
		 */
		public void SearchParamChanged(ClassSelectResultEntity currentEntity);
	}

	// what: 0 网络错误, 1 父类加载完成, 2 子类加载完成
	Handler	handler	= new Handler()
					{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg)
		{
			// Any result, success or failure, ends the current load, so the bar is hidden before
			// dispatch.
			loadingBar.setVisibility(View.GONE);
			switch (msg.what)
			{
				
			case 0:
				Toastor.showShort(mActivity, R.string.Net_Fail);
				break;
			case 1:
				List<ItemClass> goodsParentClass = (List<ItemClass>)msg.obj;
				ItemClass defaultGoodType = new ItemClass();
				defaultGoodType.setItemsClassName("\u5e38\u7528\u5206\u7c7b");
				// Prepending the default entry shifts server parents to indexes 1..n, which is why
				// the cache gets one extra slot; e.g. 12 parents give 13 slots with slot 0 for the
				// default.
				goodsParentClass.add(0, defaultGoodType);
				childAdapters = new ClassParentAdapter[parentClassCount + 1];
				parentAdapter = new ClassParentAdapter(mActivity,
						goodsParentClass);
				list_ClassParent.setAdapter(parentAdapter);
				break;
				case 2:
					List<ItemClass> itemList = (List<ItemClass>)msg.obj;
					if (itemList != null)
					{
						// The child list is cached under the parent index the request was made
						// for. Later taps on that parent reuse it without a network call.
						childAdapters[msg.arg1] = new ClassParentAdapter(
								mActivity, itemList);
						// The visible child list is swapped only if the user is still on the
						// parent this result belongs to.
						if (msg.arg1 == ParentClassPosition)
						{
							list_ClassChild.setAdapter(childAdapters[msg.arg1]);
						}
					}
					break;
			}
		}
					};
}
