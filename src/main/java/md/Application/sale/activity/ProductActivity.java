/*
 * Shows the product passed in the launching Intent's "good" extra, lets the user pick colour, size
 * and quantity, and writes the choice into the local shopping-cart table. onCreate runs setup in a
 * fixed order: initData fills the labels, downloads two pictures on a background thread for the
 * Handler to turn into ViewPager pages, and starts a network chain. That chain loads the static
 * sizes map only when it is still null, then loads this good's size and inventory data, which sets
 * hasColor and hasSize and builds the grids. The buy click reads the selected colour and the size
 * adapter at the same index, then calls addSelectItems.
 */
package md.Application.sale.activity;

import Bussiness.FormatMoney;

import LanraVia.DataStLayer;

import NetInterface.getImage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import md.Application.Activity.ExperienceActivity;
import md.Application.Adapters.ColorGridviewAdapter;
import md.Application.Adapters.SizeGridViewAdapter;
import md.Application.Cart.Acticity.ShoppingCart_Activity;
import md.Application.Cart.util.CardDataBaseHelper;
import md.Application.Entity.GoodColors;
import md.Application.Entity.GoodSize;
import md.Application.PopWindow.specifications.util.SpecificationsBaseDataHelper;
import md.Application.PopWindow.specifications.util.SpecificationsJsonParserHelper;
import md.Application.PopWindow.specifications.util.SpecificationsNetDataHelper;
import md.Application.R;
import md.ControlView.NoTouchRelativeLayout;
import md.ControlView.ToastShow;
import md.FormActivity.MDkejiActivity;

import utils.DensityUtils;
import utils.Enterprise;
import utils.EntityDataUtil;
import utils.Goods;
import utils.ShoppingCart_Item;
import utils.SystemValueUtil;
import utils.Toastor;
import utils.User;

/**
 * 商品详情页
 */
public class ProductActivity extends MDkejiActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,AdapterView.OnItemClickListener ,TextWatcher{

	private TextView nameTv, shoppingCartTv;

	private ViewPager viewPager;// 图片视图

	private LinearLayout linear_size,linear_color;

	private ImageButton imBuy, imTaste, imMore, imPlus, imReduce, imBack, imCart;

	private EditText editCount, priceBottom;

	private TextView singlePrice, oldPrie, idTv, barCode, className, inTime, unitTv, pUnit, refTv, remark, textView3;

	private NoTouchRelativeLayout loadingBar;

	/**
	 * Indicator dots, one per picture; onPageSelected highlights the current one.
	 */
	private ImageView[] tips;

	/**
	 * Null until the Handler builds it from iamgeArray; MyAdapter reads it for pages.
	 */
	private ImageView[] mImageViews;

	/**
	 * tipArray holds the view ids of the two dots looked up in initData.
	 */
	private int[] tipArray, imgIdArray;

	/**
	 * Exactly two slots, filled from Pic1Url and Pic2Url; myGetImage downloads both indexes.
	 */
	private String[] urls = new String[2];

	/**
	 * Written on the download thread in myGetImage and read on the main thread by the Handler.
	 */
	private Bitmap[] iamgeArray;

	private Goods good;
	
	/** 记录购物车里商品的数量*/
	private int  ItemsCount;

	/**
	 * Key into the static sizes map for this good's size set.
	 */
	private String groupID;

	/**
	 * Quantity used by the buy click; kept in step with editCount by the plus and reduce buttons
	 * and by afterTextChanged, starting at 1.
	 */
	private int countToPlus = 1;
	
	
	private GridView size_grid, color_grid;
	
	/**
	 * Null when the good has no colours; a current position of -1 means no colour is selected yet.
	 */
	private ColorGridviewAdapter colorAdapter = null;
	
	/**
	 * One slot per colour index when colours exist, otherwise a single slot; each adapter is
	 * created the first time that colour's sizes are shown.
	 */
	private SizeGridViewAdapter[] sizeAdapters = null;
	
	/**商品的颜色列表*/
	private List<GoodColors> colors = null;

	/**包含组合列表*/
	private List<List<GoodSize>> good_sizes_list = null;
	
	/**
	 * Both grids use five columns, and their heights are derived from this count.
	 */
	private final int NUMCOLUMN = 5;
	
	/**
	 * hasSize and hasColor are set only in the inventory callback, before setUpSizesAndColor reads
	 * them.
	 */
	private boolean hasSize = false;
	
	private boolean hasColor = false;
	
	/**
	 * Reset to true at each buy click and cleared whenever a required colour or size is missing.
	 */
	private boolean isSelectOver = true;


	/**
	 * 商品尺寸map
	 * <p/>
	 * 为所有商品公共的静态存储  只需要请求一次
	 * */
	public static HashMap<String, Map<String, GoodSize>> sizes;

	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		// Must run first, because initData and the click handlers read mContext and good set here.
		initVariables();
		initView();

		initData();
		
		// Runs after initData so the permission setting decides the final visibility of the price
		// field.
		controlViewByPermission();

	}

	


	@Override
	public void onClick(View v) {
		ToastShow toast = new ToastShow(this);
		switch (v.getId()) {
		case R.id.im_back_product:
			finish();
			break;
		case R.id.im_shoppingcart_product:
			startActivity(new Intent(this, ShoppingCart_Activity.class));
			break;
		case R.id.im_plus_product:
			try {
				// Increments only when the text parses to a non-negative number, e.g. "3" becomes
				// "4" and countToPlus 4; non-numeric text lands in the catch and shows a toast.
				if (Integer.parseInt(editCount.getText().toString()) >= 0)

				{
					editCount.setText(String.valueOf(Integer.parseInt(editCount.getText().toString()) + 1));
					countToPlus = Integer.parseInt(editCount.getText().toString());
				}
			} catch (Exception e) {
				toast.toastShow("请输入正整数");
				e.printStackTrace();
			}
			break;
		case R.id.im_reduce_product:
			try {
				// Decrements when above zero, e.g. "1" becomes "0"; a negative value is reset to
				// "0", and afterTextChanged then sets countToPlus to 0.
				if (Integer.parseInt(editCount.getText().toString()) > 0)

				{
					editCount.setText(String.valueOf(Integer.parseInt(editCount.getText().toString()) - 1));
					countToPlus = Integer.parseInt(editCount.getText().toString());
				} else {
					editCount.setText(String.valueOf(0));
				}

			} catch (Exception e) {
				toast.toastShow("请输入正整数");
				e.printStackTrace();
			}

			break;
		case R.id.im_buy_product:
			isSelectOver = true;
			try {
				// Both quantities come from the same count and the good's Ref; they differ only in
				// the first argument to getMQua_PQua.
				good.setMQua(EntityDataUtil.getMQua_PQua(1, String.valueOf(countToPlus),good.getRef(),mContext));
				
				good.setPQua(EntityDataUtil.getMQua_PQua(0, String.valueOf(countToPlus),good.getRef(),mContext));
				
				// An empty price falls back to "0"; when the field is hidden by permission it
				// still holds the sale price put there by initData.
				String price = priceBottom.getText().toString();
				if (TextUtils.isEmpty(price))
				{
					price = "0";
				}
				good.setPrice1(price);
				
				
				SizeGridViewAdapter currentSizeAdapter = null;
				// The selected colour's position also picks the size adapter, since sizeAdapters
				// is indexed like colors.
				if (hasColor)
				{
					int selectedPosition = colorAdapter.getCurrentPosition();
					if (selectedPosition != -1)
					{
						if (hasSize)
						{
							currentSizeAdapter = sizeAdapters[selectedPosition];
						}
						String currentColorID = colorAdapter.getCurrentColorID();
						good.setColorID(currentColorID);
						String currentColorName = colorAdapter.getCurrentColorName();
						good.setColorName(currentColorName);
					}
					else
					{
						toast.toastShow("请选择商品颜色");
						isSelectOver = false;
					}
				}else
				{
					// Without colours, setUpSizesAndColor keeps the single size adapter in slot 0.
					if (hasSize)
					{
						currentSizeAdapter = sizeAdapters[0];
					}
				}
				
				List<GoodSize> selectArrayList = null;
				if (hasSize)
				{
					if (currentSizeAdapter != null)
					{
						selectArrayList =   currentSizeAdapter.getSelectItems();
					}
					// A size-based good needs at least one selected size item before it can be
					// added.
					if (selectArrayList == null || selectArrayList.size() < 1)
					{
						toast.toastShow("请选择商品颜色尺码");
						isSelectOver = false;
					}
				}
				
				
				
				if (isSelectOver)
				{
					// Reached only when every required selection is present; on success the page
					// closes.
					boolean addflag = addSelectItems(good,selectArrayList);
					if (addflag)
					{
						finish();
						toast.toastShow("已加入购物车。");
					}else
					{
						toast.toastShow("商品添加失败，请重新添加。");
					}
				}
				
			} catch (Exception e)
			{
				e.printStackTrace();
				Log.i("数据插入操作", "插入失败");
				toast.toastShow("商品添加失败，请重新添加。");
			}

			break;
		case R.id.im_more_product:
			toast.toastShow("此功能暂未开放");

			break;
		case R.id.im_product_taste:// 跳转到体验馆页面
			Intent intent = new Intent(this, ExperienceActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Good", good);
			intent.putExtras(bundle);
			startActivity(intent);

			break;
		default:
			break;
		}
		
	}

	
	
	/**
	 * Builds cart rows from the good and the selected sizes (null when the good has no sizes),
	 * then inserts them; any exception is reported as false.
	 */
	public boolean addSelectItems(Goods goods,List<GoodSize> goodSizes)
	{
		List<ShoppingCart_Item> items;
		boolean isAddSuccess = false;
		try {
			items = CardDataBaseHelper.getInstance().getSelectShoppingCartItems(mContext,goods, goodSizes);
			isAddSuccess = CardDataBaseHelper.getInstance().addIntoShoppingCart(mContext, items);
		} catch (Exception e) {
			e.printStackTrace();
			isAddSuccess = false;
		}
		return isAddSuccess;
	}
	

	/**
	 * pos % 2 maps the page onto one of the two dots.
	 */
	@Override
	public void onPageSelected(int pos) {
		Log.i("position=", "" + pos);
		for (int i = 0; i < tips.length; i++) {
			if (i == pos % 2) {
				tips[i].setImageResource(R.drawable.product_ic_circle_light);

			} else {
				tips[i].setImageResource(R.drawable.home_ic_point);
			}
		}
	}

	private void initVariables() {
		mContext = ProductActivity.this;
		appUser = User.getUser();
		try {
			// If the lookup throws, isNotControlBalQua keeps its default false, so stock warnings
			// stay on.
			isNotControlBalQua = SystemValueUtil.IsAllowNegativeInventory(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		enterprise = Enterprise.getEnterprise();
		// Null when the extra is missing, in which case initData skips all data setup.
		good = (Goods) getIntent().getSerializableExtra("good");
	}


	
	/***
	 * 实例化view
	 */
	private void initView() {
		nameTv = (TextView) findViewById(R.id.item_name);
		singlePrice = (TextView) findViewById(R.id.text_price_product);

		oldPrie = (TextView) findViewById(R.id.text_price_product_old);

		idTv = (TextView) findViewById(R.id.idTv);
		barCode = (TextView) findViewById(R.id.barCode);
		className = (TextView) findViewById(R.id.className);
		inTime = (TextView) findViewById(R.id.inTime);
		unitTv = (TextView) findViewById(R.id.unitTv);
		pUnit = (TextView) findViewById(R.id.pUnit);
		refTv = (TextView) findViewById(R.id.refTv);
		remark = (TextView) findViewById(R.id.remark);

		priceBottom = (EditText) findViewById(R.id.text_singleprice_product);
		
		shoppingCartTv = (TextView) findViewById(R.id.shopping_cart_product);

		loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);

		imBack = (ImageButton) findViewById(R.id.im_back_product);
		imCart = (ImageButton) findViewById(R.id.im_shoppingcart_product);
		imMore = (ImageButton) findViewById(R.id.im_more_product);
		imPlus = (ImageButton) findViewById(R.id.im_plus_product);
		imReduce = (ImageButton) findViewById(R.id.im_reduce_product);
		imBuy = (ImageButton) findViewById(R.id.im_buy_product);
		imTaste = (ImageButton) findViewById(R.id.im_product_taste);

		editCount = (EditText) findViewById(R.id.edit_number_product);
		// Lets afterTextChanged keep countToPlus in step with typed input.
		editCount.addTextChangedListener(this);
		imPlus.setOnClickListener(this);
		imReduce.setOnClickListener(this);
		imBuy.setOnClickListener(this);
		imBack.setOnClickListener(this);
		imCart.setOnClickListener(this);
		imMore.setOnClickListener(this);
		imTaste.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.vp_product);
		viewPager.setOnPageChangeListener(this);
		
		textView3 = (TextView) findViewById(R.id.textView3);
		
		
		linear_color = (LinearLayout) findViewById(R.id.linear_color);
		// Both sections stay hidden until the inventory callback decides whether colours and sizes
		// exist.
		linear_color.setVisibility(View.GONE);
		
		linear_size = (LinearLayout) findViewById(R.id.linear_size);
		linear_size.setVisibility(View.GONE);
		color_grid = (GridView) findViewById(R.id.color_grid);
		// Only the colour grid uses this listener; size clicks are wired through each
		// SizeGridViewAdapter's registerItemClickListener.
		color_grid.setOnItemClickListener(this);
		
		size_grid = (GridView) findViewById(R.id.size_grid);
	}

	/**
	 * 获取数据
	 */
	private void initData()
	{
		if (good != null)
		{
			// Prefilled with the sale price, so the buy click uses it unless the user edits it.
			priceBottom.setText(FormatMoney.formatePriceBySysValue(good.getSaleSPrice(),mContext));
			nameTv.setText("" + good.getItemsName());
			singlePrice.setText("￥ " + FormatMoney.formatePriceBySysValue(good.getSaleSPrice(),mContext) + " /" + good.getUnit());

			// This view shows the stock quantity, and its visibility follows the system inventory
			// setting below.
			oldPrie.setText("库存 " + FormatMoney.formateQuaBySysValue(good.getBalQua(),mContext) + good.getUnit());

			/***
			 * 由系统设置决定是否显示库存
			 */
				if (SystemValueUtil.getSystemValue(mContext).isIsAllowReadInventory())
				{
					oldPrie.setVisibility(View.VISIBLE);
				}else
				{
					oldPrie.setVisibility(View.INVISIBLE);
				}
			

			idTv.setText("商品编号：" + good.getItemsID());
			barCode.setText("商品条码：" + good.getBarCode());
			className.setText("商品类别：" + good.getClassName());
			inTime.setText("上架日期：" + good.getFirstInDate());
			unitTv.setText("单位：" + good.getUnit());
			pUnit.setText("包装单位：" + good.getPUnit());
			refTv.setText("规格：" + FormatMoney.formateQuaBySysValue(good.getRef(),mContext));
			remark.setText("备注：" + good.getRemark());
			// The cart badge is filled once here from the cart helper.
			ItemsCount= CardDataBaseHelper.getInstance().getItemSum(1, this);
			shoppingCartTv.setText(String.valueOf(ItemsCount));
			
			urls[0] = good.getPic1Url();
			urls[1] = good.getPic2Url();

			initImage(urls);// 初始化轮播图片
			
			// 运行时动态创建ShoppingCart表
			try
			{
				// IF NOT EXISTS lets every opening of the page run this statement; a failure is
				// only logged.
				DataStLayer.getInstance(this).execSQL("CREATE TABLE IF NOT EXISTS ShoppingCart (\t[ItemsID] [nvarchar] (50) , \t[ItemsName] [nvarchar] (200)  , \t[_id] [varchar] (50)  primary key,  [EntID]  [varchar] (50) , \t[BarCode] [nvarchar] (50)  , \t[ItemsClassID] [nvarchar] (50)  , \t[ClassName] [nvarchar] (50)  , \t[Unit] [nvarchar] (50)  , \t[SmallRef] [nvarchar] (50)  , \t[SmallPUnit] [money]   , \t[Ref] [money] (50)  , \t[PUnit] [money] (50)  , \t[Price] [money] (50) , \t[SaleSPrice] [money] (50)  , \t[MinSalePrice] [money] (50)  , \t[Price1] [money] (50) , \t[Price2] [money] (50) , \t[Price3] [money] (50) , \t[Price4] [money] (50) , \t[BrandName] [nvarchar] (50)  , \t[Remark] [text] (50)  , \t[Pic1Url] [nvarchar] (200)  , \t[Pic2Url] [nvarchar] (200)  , \t[IsBarPrice] [tinyint ] (50)  , \t[OpTime] [datetime] (50)  , \t[InsertTime] [datetime] (50)  , \t[LastUpdateTime] [datetime] (50)  , \t[FirstInDate] [SmallDateTime] (50)  , \t[LastInDate] [SmallDateTime] (50)  , \t[FirstOutDate] [SmallDateTime] (50)  , \t[ID] [nvarchar] (50) , \t[SheetID] [nvarchar] (200) , \t[ItemsNo] [nvarchar] (50) , \t[ItemsType] [nvarchar] (50)  , \t[PQua] [nvarchar] (50) , \t[MQua] [nvarchar] (50) , \t[Qua] [decimal] (50)  , \t[Amo] [money] (50) , \t[RefPrice] [nvarchar] (50) , \t[Discount] [money] (50) , \t[DiscountAmo] [money] (50) , \t[SalesManID] [nvarchar] (50) , \t[SalesManName] [nvarchar] (50) , \t[IsPro] [nvarchar] (50) , \t[ProType] [nvarchar] (50) , \t[ProCaseID] [nvarchar] (50) , \t[ProName] [nvarchar] (50) , \t[groupID] [nvarchar] (50) , \t[SizeID] [nvarchar] (50) , \t[SizeName] [nvarchar] (50) , \t[SizeFieldName] [nvarchar] (50) , \t[ColorID] [nvarchar] (50) , \t[ColorName] [nvarchar] (50) , \t[UserID] [nvarchar] (50) , \t[UserName] [nvarchar] (200) , \t[BaseID] [nvarchar] (50) , \t[BaseName] [nvarchar] (200) , \t[CountColor] [nvarchar] (50) , \t[LastOutDate] [SmallDateTime] (50)  ) ");
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			// 初始化轮播点
			tipArray = new int[] { R.id.tip1, R.id.tip2 };
			this.tips = new ImageView[tipArray.length];
			for (int i = 0; i < tips.length; i++) {
				tips[i] = (ImageView) findViewById(tipArray[i]);
			}
			// The first dot starts highlighted to match page 0.
			tips[0].setImageResource(R.drawable.product_ic_circle_light);
			
			
			// Must be set before getGoodData, because the callbacks and grid setup look up sizes
			// by this key.
			groupID = good.getGroupID();
			
			getGoodData();
			
			

		}

	}
	
	
	

	
	
	/**
	 * 获取商品组合对应信息
	 */
	private void getGoodData() 
	{
		// The first time, the shared sizes map is fetched and the inventory request is chained
		// after it; later, the map is reused and only inventory is requested.
		if (sizes == null) {
			getSpecificationsData();
		} else {
			getGood_Specification_Inventory_Data();
		}
	}

	/**
	 * 从服务器获取配置方法
	 */
	private void getSpecificationsData()
	{
		SpecificationsNetDataHelper.getInstance().getSize(mContext,
				new ResultCallback() {
					@Override
					public void onResponse(String response) {
						try {
							sizes = null;
							sizes = new HashMap<String, Map<String, GoodSize>>();
							sizes = SpecificationsJsonParserHelper
									.getSizeByGroupID(response);
							// Chained here because the inventory parsing needs sizes to compute
							// the size count.
							getGood_Specification_Inventory_Data();
						} catch (Exception e) {
							onFailure(e.getMessage(), null);
						}
					}
					@Override
					public void onFailure(String paramString, IOException paramIOException) {
						getGoodDatasFailure();
					}
				});
	}
	
	
	/**
	 * 获取商品组合  库存对应信息
	 */
	private void getGood_Specification_Inventory_Data()
	{
		SpecificationsNetDataHelper.getInstance().getGood_Specification_Inventory_Data(mContext, good,
				new ResultCallback() {
					
					@Override
					public void onResponse(String response) {
							try {
								
								// The size count derived from the good and the sizes map is passed
								// into the list parser.
								int size_cont = SpecificationsBaseDataHelper.getInstance().getGoodSizeLength(good, sizes);
								
								good_sizes_list = new ArrayList<List<GoodSize>>();
								// The outer list is read by colour position in onItemClick and
								// setUpSizesAndColor.
								good_sizes_list = SpecificationsJsonParserHelper.getGood_sizes_list(response, sizes,good,size_cont);
								
								//02 是否使用Size
								if (good_sizes_list != null && good_sizes_list.size() > 0) {
									hasSize = true;
								} else {
									hasSize = false;
								}
								
								
								
								colors = new ArrayList<GoodColors>();
								// Colours are parsed from the same response as the size lists.
								colors = SpecificationsJsonParserHelper.getColors(mContext,response, null);
								//03 是否使用color
								if (colors != null && colors.size() > 0) {
									hasColor = true;
								} else {
									hasColor = false;
								}
								// Grids are built before the loading bar is hidden; any exception
								// here goes to the failure path instead.
								setUpSizesAndColor();
								loadingBar.setVisibility(View.GONE);
							} catch (Exception e) {
								onFailure(e.getMessage(), null);
							}
					}
					
					@Override
					public void onFailure(String paramString, IOException paramIOException) {
						getGoodDatasFailure();
					}
				});
	}
	
	
	/**
	 * 从服务器获取数据失败
	 */
	private void getGoodDatasFailure()
	{
		Toast.makeText(this, "获取尺码信息失败", Toast.LENGTH_SHORT).show();
		// Hides the bar on failure too, so the page does not stay covered.
		loadingBar.setVisibility(View.GONE);
		
	}
	

	
	/**
	 * 根据权限启用或冻结 
	 *1.关于查看与修改单价 
	 */
	private void controlViewByPermission()
	{	
		// If the permission lookup throws, price editing is hidden as if not allowed.
		try {
			boolean isCanEdit = SystemValueUtil.isEditPrice(mContext);
			if (isCanEdit)
			{
				textView3.setVisibility(View.VISIBLE);
				priceBottom.setVisibility(View.VISIBLE);
			}else
			{
				textView3.setVisibility(View.INVISIBLE);
				priceBottom.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			textView3.setVisibility(View.INVISIBLE);
			priceBottom.setVisibility(View.INVISIBLE);
			e.printStackTrace();
		}
	}
	

	/**
	 * 2.初始化轮播图片
	 */
	public void initImage(final String[] urls) {
		// Downloads off the main thread; the message's what of 0 tells the Handler to build the
		// pages from iamgeArray.
		new Thread(new Runnable() {
			@Override
			public void run() {
				myGetImage(urls);
				handler.obtainMessage(0, iamgeArray).sendToTarget();
			}
		}).start();
	}

	/**
	 * 3.获取网络图片
	 * 
	 * @param urls
	 */
	private void myGetImage(final String[] urls) {
		// Always downloads two pictures, matching the two dots and two url slots.
		iamgeArray = new Bitmap[] { getImage.downloadUrl(urls[0]),
				getImage.downloadUrl(urls[1]) };

		
	}

	/***
	 * 获取商品实际快码与前台计算GoodSize匹配
	 * @param matchedGoodSize  100%匹配的matchedGoodSize
	 * @param good_sizes 已选中的实际库中快码
	 * return match_goodSizes
	*/
	private List<GoodSize> getGoodSize(Map<String,GoodSize> matchedGoodSize, List<GoodSize> good_sizes)
	{
		// Updates the given list in place and returns the same list: each entry's SizeNum and
		// SizeID are copied from the map entry with the same size field name, and that lookup is
		// used directly, so every name must be a key in the map.
		List<GoodSize> match_goodSizes = good_sizes;
		for (int i = 0;i<match_goodSizes.size();i++)
		{
			GoodSize currentSize = new GoodSize();
			currentSize = match_goodSizes.get(i);
			String sizeFileName = currentSize.getSizeFileName();
			GoodSize matchSize = new GoodSize();
			matchSize = matchedGoodSize.get(sizeFileName);
			currentSize.setSizeNum(matchSize.getSizeNum());
			currentSize.setSizeID(matchSize.getSizeID());
		}
		return match_goodSizes;
	}
	
	
	
	
	/**
	 * 动态设置sizegrid的高度
	 * @param numColumn  尺码个数
	 */
	private void initSizeGridView(int numColumn)
	{
		try {
			// Rows are the size count divided by five, rounded up, at 56 dp per row; for example,
			// 7 sizes give 7/5 = 1 plus 1 for the remainder, so 2 rows and 112 dp.
			int line = numColumn / NUMCOLUMN;
			if (numColumn % NUMCOLUMN > 0)
				line = line + 1;

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					DensityUtils.dip2px(mContext, line * 56));
			size_grid.setLayoutParams(lp);
			size_grid.setNumColumns(NUMCOLUMN);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 动态设置colorgird的高度
	 * @param numColumn  颜色个数
	 */
	private void initColorGridView(int numColumn)
	{
		try {
			// Same row rule as the size grid; for example, 10 colours give exactly 2 rows and 112
			// dp.
			int line = numColumn / NUMCOLUMN;
			if (numColumn % NUMCOLUMN > 0)
				line = line + 1;

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					DensityUtils.dip2px(mContext, line * 56));
			color_grid.setLayoutParams(lp);
			color_grid.setNumColumns(NUMCOLUMN);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only colour clicks are handled here.
		if(parent.getId() == R.id.color_grid)
		{
			if (colorAdapter == null)
			{
				return;
			}

			GoodColors color = (GoodColors) colorAdapter.getItem(position);
			if (color == null)
			{
				return;
			}
			// Stock is formatted, parsed and truncated to an int, so 0.5 counts as 0 and warns;
			// the warning appears only when negative stock is not allowed, and the click still
			// selects the colour.
			if (Double.valueOf(
					Double.parseDouble(
							FormatMoney.setCount(color.getBalQua()))
							)
							.intValue()
							<= 0)
				{
					
					if (!isNotControlBalQua)
					{
						Toast.makeText(this, "该颜色商品库存不足，继续出库会导致负库存", Toast.LENGTH_SHORT).show();
					}
					
					
				}

			// The position is recorded first, because it is read back just below to pick the size
			// adapter.
			colorAdapter.reNewcurrentPosition(position);
			Map<String, GoodSize> map = new HashMap<String, GoodSize>();
			map = sizes.get(groupID);
			if (map != null && map.size() > 0)
			{
				linear_size.setVisibility(View.VISIBLE);
				
				int currentClick = colorAdapter.getCurrentPosition();
				
				// Adapters are created once per colour and then reused, so switching back to a
				// colour shows the same adapter instance.
				if (sizeAdapters[currentClick] == null)
				{
					sizeAdapters[currentClick] = new SizeGridViewAdapter(this,good_sizes_list.get(currentClick),isNotControlBalQua,SystemValueUtil.getSystemValue(mContext).isIsAllowReadInventory());			
					sizeAdapters[currentClick].registerItemClickListener(size_grid);
				}
				// Fills SizeNum and SizeID into this colour's size list; the list's length sets
				// the grid height.
				List<GoodSize> goodsize_ready = getGoodSize(map,good_sizes_list.get(currentClick));
				int size_cont = goodsize_ready.size();// 尺码个数
				initSizeGridView(size_cont);
				size_grid.setAdapter(sizeAdapters[currentClick]);
			}
			
		}
	}
	
	
	
	

	
	private void setUpSizesAndColor()
	{
		if (hasColor)
		{
			linear_color.setVisibility(View.VISIBLE);
			colorAdapter = new ColorGridviewAdapter(this,colors, isNotControlBalQua,SystemValueUtil.getSystemValue(mContext).isIsAllowReadInventory());
			int goodColor_count = colors.size();
			// One size-adapter slot per colour, filled when each colour's sizes are first shown.
			sizeAdapters = new SizeGridViewAdapter[goodColor_count];
			initColorGridView(goodColor_count);
			color_grid.setAdapter(colorAdapter);
		}else
		{
			linear_color.setVisibility(View.GONE);
		}
		
		int size_count = 0;
		if (hasSize)
		{
			Map<String, GoodSize> map = new HashMap<String, GoodSize>();
			map = sizes.get(groupID);
			if (map != null && map.size() > 0) {
				linear_size.setVisibility(View.VISIBLE);
				// Shows the sizes of the selected colour, or of position 0 when none is selected;
				// without colours a one-slot array is made.
				int currentPostion = 0;
				if (colorAdapter != null)
				{
					int selectedPosition = colorAdapter.getCurrentPosition();
					if (selectedPosition != -1)
					{
						currentPostion = selectedPosition;
					}
				}else
				{
					sizeAdapters = new SizeGridViewAdapter[1];
				}
				if (sizeAdapters[currentPostion]==null)
				{
					sizeAdapters[currentPostion] = new SizeGridViewAdapter(this,good_sizes_list.get(currentPostion),isNotControlBalQua,SystemValueUtil.getSystemValue(mContext).isIsAllowReadInventory());
					sizeAdapters[currentPostion].registerItemClickListener(size_grid);
				}
				
				List<GoodSize> goodsize_ready = getGoodSize(map,good_sizes_list.get(currentPostion));
				size_count = goodsize_ready.size();// 尺码个数
				initSizeGridView(size_count);
				
				size_grid.setAdapter(sizeAdapters[currentPostion]);
			}
		}else
		{
			linear_size.setVisibility(View.GONE);
		}
		
	}
	
	
	
	
	
	
	
	

	
	/***
	 * 轮播图片适配器
	 *
	 */
	public class MyAdapter extends PagerAdapter {
		/**
		 * The page count comes from mImageViews, which the Handler sets before creating this
		 * adapter.
		 */
		@Override
		public int getCount() {
			return mImageViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews[position]);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mImageViews[position], 0);
			// The ImageView itself is the page key, which isViewFromObject compares by identity.
			return mImageViews[position];
		}
	}

	/**
	 * Nothing to do here; the dots are updated in onPageSelected.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	
	
	/**
	 * True when negative inventory is allowed; it suppresses the colour stock toast and is passed
	 * to both grid adapters.
	 */
	private boolean isNotControlBalQua = false;
	
	/**
	 * Created while the activity is being set up, so it handles messages on that thread; the
	 * download thread posts to it.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mImageViews = new ImageView[iamgeArray.length];
				for (int i = 0; i < mImageViews.length; i++) {
					ImageView imageView = new ImageView(ProductActivity.this);
					mImageViews[i] = imageView;
					BitmapDrawable drawable = new BitmapDrawable(iamgeArray[i]);
					mImageViews[i].setBackgroundDrawable(drawable);
				}
				// The adapter is attached only after all bitmaps are wrapped, so the pager never
				// reads a null mImageViews.
				viewPager.setAdapter(new MyAdapter());
			}
		};
	};
	
	
	


	
	/**
	 * Required by TextWatcher; nothing to do before the change.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) 
	{
		
		
	}
	

	
	/**
	 * Required by TextWatcher; the work happens in afterTextChanged.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		
	}
	


	
	/**
	 * Text equal to countToPlus is ignored, which covers the button handlers' own setText calls;
	 * empty text means 1, and other text is parsed. Non-numeric text such as "abc" lands in the
	 * catch, which restores the last count; that restore re-enters here with equal text and stops.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		try {
			
			String countStr = s.toString();
			if (countStr.equals(String.valueOf(countToPlus)))
			{
			}else 
			{
				if (countStr != null && !"".equals(countStr) )
				{
					countToPlus = Integer.parseInt(countStr);
				}else
				{
					countToPlus = 1;
				}
			}
			
		} catch (Exception e)
		{
			e.printStackTrace();
			editCount.setText(String.valueOf(countToPlus));
			Toastor.showShort(mContext, "请输入正整数");
		}
		
		
	}

	
	
	
	/**
	 * Nothing to do during scrolling.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}




}
