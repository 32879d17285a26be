/*
 * A full-screen popup where the user picks the color, sizes, quantity and price of one good and
 * then hands it on to a listener. refreshData(Goods,String) shows the good's basic data and starts
 * loading. The group size tables are fetched once and cached in sizes. Then the good's
 * specification and inventory response is parsed into per-color size lists and a color list, and
 * the second refreshData builds the color grid and the size grid for the selected color. Picking a
 * color swaps in that color's size adapter, so each color keeps its own size selections. The buy
 * button checks the choices, copies them onto the good and calls the listener; isLoadingFailed is
 * static, so all instances share it.
 */
package md.Application.PopWindow.specifications.pop;

import Bussiness.FormatMoney;

import NetInterface.ImageLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import md.Application.Adapters.ColorGridviewAdapter;
import md.Application.Adapters.SizeGridViewAdapter;
import md.Application.Entity.GoodColors;
import md.Application.Entity.GoodSize;
import md.Application.PopWindow.specifications.util.SpecificationsBaseDataHelper;
import md.Application.PopWindow.specifications.util.SpecificationsJsonParserHelper;
import md.Application.PopWindow.specifications.util.SpecificationsNetDataHelper;
import md.Application.R;
import md.ControlView.ToastShow;

import utils.CalloutItems;
import utils.DensityUtils;
import utils.EntityDataUtil;
import utils.Goods;
import utils.ShoppingCart_Item;
import utils.StockItems;
import utils.SystemValueUtil;
import utils.Toastor;

/**
 * Build it with an Activity, set the inventory flag, preselection and listener, then call
 * refreshData(Goods,String) before the buy button can succeed.
 */
@SuppressLint("ClickableViewAccessibility")
public class SizeColorSelectPop extends PopupWindow implements View.OnClickListener,AdapterView.OnItemClickListener{
	private RelativeLayout loadingLayout;
	private ProgressBar loadingBar;
	
	/**
	 * Static, so one instance's load result is seen by all; cleared at the start of each load and
	 * set by any failure, and the buy button refuses while it is true.
	 */
	public static boolean isLoadingFailed=false;
	private TextView tv_err_msg;
	
	private ImageLoader imageLoader;
	private Activity activity;
    private Goods currentGood;
    public InputMethodManager imm;
	/**
	 * Size tables keyed by group ID; each inner map is keyed by size file name, as getGoodSize
	 * looks it up. It stays null until the first fetch, which is how getGoodData decides whether
	 * to fetch it.
	 */
	private HashMap<String, Map<String,GoodSize>> sizes;
	/**
	 * One inner size list per color position; when the good has no colors only index 0 is used.
	 */
	private List<List<GoodSize>> good_sizes_list=new ArrayList<List<GoodSize>>();
    
	private ImageButton btn_title_back;
	private TextView text_goodID, text_goodName, text_description, text_price, text_inventory;
	private ImageView good_image;
	private ImageButton im_reduce_product,im_plus_product, im_buy_product;
	private EditText edit_number_product;
	private EditText text_singleprice_product;
	private TextView textView3;
	
	private LinearLayout linear_color,linear_size;
	private GridView color_grid,size_grid;
	
	//adapter
	private ColorGridviewAdapter colorAdapter=null;
	/**
	 * One size adapter per color position (length equals the color count), or length 1 when there
	 * are no colors; null after each refreshData until rebuilt.
	 */
	private SizeGridViewAdapter[] sizeAdapters=null;
	/**
	 * Column count for both grids; grid heights are derived from it at 56dp per row.
	 */
	private final int NUMCOLUMN=5;
	
	//网络请求获取的数据
	private String groupID;
	
	private View mView;
	private Integer countToPlus=1;//设置购买量
	
	private boolean hasSize=false;//是否有尺码表
	private boolean hasColor=false;//是否有颜色参数表
	/**
	 * Reset to true on each buy press and cleared by every failed check, so the listener only runs
	 * when all checks pass.
	 */
	private boolean isSelectOver=true;
	/**
	 * -1 means no color chosen; handed to the color adapter as its initial selection and reset to
	 * -1 after back or a completed buy.
	 */
	private int SelectColorPosition=-1;
	private String SelectedSizeID;
	
	/**
	 * Read by initGoodMsg and passed into each adapter when it is created, so it must be set
	 * before refreshData.
	 */
	private boolean isAllowReadInventory;//值是否允许显示库存数据
	
	private SelectOverCallBackListener listener;
	
	/**
	 * Read only once, in initView during construction.
	 */
	private boolean canEditPrice=true;//客户端是否可修改商品价格
	
	/**
	 * Sets up a full-screen, focusable popup with a translucent background; if initView throws,
	 * the error is printed and construction still completes.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public SizeColorSelectPop(Activity context,boolean canEditPrice,boolean notControlBalQua) {
		this.activity = context;
		this.canEditPrice=canEditPrice;
		
		// Field declared further down; passed unchanged to every color and size adapter.
		this.notControlBalQua=notControlBalQua;
		
		imageLoader=new ImageLoader(activity);
		imm = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.size_color_select_pop, null);
		setContentView(mView);

		// 设置弹出窗体的宽和高
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		// Any exception here is printed and the popup keeps its default height.
		try{
			this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		}catch(Exception e){
			e.printStackTrace();
		}

		// 设置弹出窗体可点击
		this.setFocusable(true);

		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.popwin_anim_style);
		// 设置背景
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// Lets the soft keyboard open for the quantity and price fields and resizes the content
		// around it, with the keyboard hidden when the popup first appears.
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// Must follow setContentView because every view is looked up on mView, and after
		// canEditPrice is assigned because initView reads it.
		try{
			initView();
		}catch(Exception e){
			e.printStackTrace();
		}
				
		// Returning true consumes any touch that reaches the root view, so it goes no further.
		mView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	
	/**
	 * 此方法为内部刷新方法，获取商品数据将调用此方法
	 * @param good 商品实例
	 * @param group_id 此商品所属组
	 */
	public void refreshData(Goods good,String group_id){
		// Stored first because the asynchronous callbacks read currentGood and groupID when the
		// responses arrive.
		currentGood = good;
		groupID=group_id;
		try{
			// Clears the shared failure flag and shows the loading overlay; the grids stay hidden
			// until the response rebuilds them.
			isLoadingFailed=false;
			tv_err_msg.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.VISIBLE);
			initGoodMsg(good);
			linear_color.setVisibility(View.GONE);
			linear_size.setVisibility(View.GONE);
			getGoodData();
		}catch(Exception e){
			isLoadingFailed=true;
			e.printStackTrace();
		}
	}
	
	private void getGoodData(){
		
		// The group size tables are fetched only while the cache is empty; later loads, even for
		// another group, reuse it and go straight to the good's own data.
		if(sizes == null){
			getSpecificationsData();
		}else{
			getGood_Specification_Inventory_Data();
		}
	}
	
	/**
	 * 获取所属组的所有尺码表
	 */
	private void getSpecificationsData(){
		
		SpecificationsNetDataHelper.getInstance().getSize(activity, new ResultCallback() {
			
			@Override
			public void onResponse(String response) {
				try{
					sizes=null;
					sizes=new HashMap<String, Map<String,GoodSize>>();
					// The parser's result replaces the cache; any exception here is routed to
					// onFailure and so to the shared failure path.
					sizes = SpecificationsJsonParserHelper.getSizeByGroupID(response);
					
					// Chained rather than parallel, because the next step needs the cached size
					// tables to compute the good's size count.
					getGood_Specification_Inventory_Data();
				}catch(Exception e){
					onFailure(e.getMessage(),null);
				}
			}
			
			@Override
			public void onFailure(String msg, IOException e) {
				getGoodDatasFailure();
			}
		});
	}
	
	/**
	 * 获取商品尺码表，颜色参数表
	 */
	private void getGood_Specification_Inventory_Data(){
		SpecificationsNetDataHelper.getInstance().getGood_Specification_Inventory_Data(activity, currentGood, new ResultCallback() {
			
			@Override
			public void onResponse(String response) {
				try{
					// The expected number of sizes, from the good and the cached tables, which the
					// parser uses to build the per-color size lists.
					int sizeCount = SpecificationsBaseDataHelper.getInstance().getGoodSizeLength(currentGood, sizes);
					good_sizes_list=new ArrayList<List<GoodSize>>();
					good_sizes_list = SpecificationsJsonParserHelper.getGood_sizes_list(response, sizes,
							currentGood,sizeCount);
					
					// A null or empty result means the good is sold without sizes.
					if(good_sizes_list==null||good_sizes_list.size()<=0){
						hasSize=false;
					}else{
						hasSize=true;
					}
					
					// Colors come from the same response as the sizes.
					List<GoodColors> colors_list = SpecificationsJsonParserHelper.getColors(activity,response,null);
					
					if(colors_list==null||colors_list.size()<=0){
						hasColor=false;
					}else{
						hasColor=true;
					}
					
					// Builds the grids; that overload catches its own errors and shows the error
					// text, so the overlay is hidden here either way.
					refreshData(good_sizes_list,hasSize, colors_list, hasColor,currentGood,groupID);
					loadingLayout.setVisibility(View.GONE);
					loadingBar.setVisibility(View.GONE);
				}catch(Exception e){
					onFailure(e.getMessage(),null);
				}
			}
			
			@Override
			public void onFailure(String msg, IOException e) {
				getGoodDatasFailure();
			}
		});
	}
	
	/**
	 * 对内刷新数据方法
	 * @param sizes_list 实际购买可选的尺码
	 * @param hasSize 是否带尺码
	 * @param colors_list 实际购买可选的颜色列表
	 * @param hasColor 是否带颜色
	 * @param good 商品实例
	 * @param group_id 此商品所属组
	 */
	public void refreshData(List<List<GoodSize>> sizes_list,boolean hasSize,List<GoodColors> colors_list,boolean hasColor,Goods good,String group_id){
		// Public as well, so callers with already parsed lists can skip the network; each call
		// resets quantity to 1 and the price field to the sale price.
		this.hasSize=hasSize;
		this.hasColor=hasColor;
		this.currentGood=good;
		good_sizes_list=sizes_list;
		groupID=group_id;
		
		// Adapters from a previous good are dropped so its size selections do not carry over.
		colorAdapter=null;
		sizeAdapters=null;
		
		try{
			countToPlus=1;
			edit_number_product.setText("1");
			String price = currentGood.getSaleSPrice();
			text_singleprice_product.setText(FormatMoney.setPrice(FormatMoney.Double(price)));
			initGoodMsg(good);
			
			if(hasColor){
				linear_color.setVisibility(View.VISIBLE);
				colorAdapter = new ColorGridviewAdapter(activity,colors_list,notControlBalQua,isAllowReadInventory);
				// Preselects the color set through setSelectColorPosition, or none when it is -1.
				colorAdapter.setCurrentPosition(SelectColorPosition);
				int len=colors_list.size();
				sizeAdapters=new SizeGridViewAdapter[len];
				// Height grows with the number of rows; for example, 7 colors give 7/5=1 plus 1
				// for the remainder, so 2 rows and 112dp.
				initColorGridView(len);
				color_grid.setAdapter(colorAdapter);
			}else{
				linear_color.setVisibility(View.GONE);
			}	
			
			if(hasSize){
				int position=0;
				Map<String,GoodSize> map = new HashMap<String,GoodSize>();
				// The group's table from the cache; if the group is not in it, map becomes null
				// and the size grid stays hidden even though hasSize is true.
				if(sizes!=null&&sizes.size()>0){
					map = sizes.get(groupID);
				}
				if(map!=null&&map.size()>0){
					//如果是尺码套装
					linear_size.setVisibility(View.VISIBLE);
					// The preselected color's sizes are shown, or the first color's when none is
					// preselected.
					if(colorAdapter!=null){
						position=colorAdapter.getCurrentPosition();
						if(position==-1){
							position=0;
						}
					}else{
						// Without colors there is a single slot, index 0, which the buy button
						// reads.
						sizeAdapters=new SizeGridViewAdapter[1];
					}

					// The slot is always empty here because the array was just created; the new
					// adapter registers itself on size_grid to handle size clicks.
					if(sizeAdapters[position]==null){
						sizeAdapters[position]=new SizeGridViewAdapter(activity,good_sizes_list.get(position),notControlBalQua,isAllowReadInventory);
						sizeAdapters[position].registerItemClickListener(size_grid);
					}
					List<GoodSize> sizes2 = good_sizes_list.get(position);
					// Fills in the size number and ID from the group table, changing the same list
					// objects the adapter holds.
					sizes2 = getGoodSize(map,sizes2,position);
					initSizeGridView(sizes2.size());
					size_grid.setAdapter(sizeAdapters[position]);
				}
			}else{
				linear_size.setVisibility(View.GONE);
			}
		}catch(Exception e){
			// The flag makes the buy button refuse, and the error text tells the user loading
			// failed.
			isLoadingFailed=true;
			tv_err_msg.setVisibility(View.VISIBLE);
			e.printStackTrace();
		}
	}
	

	/**
	 * Passed unchanged to the color and size adapters.
	 */
	private boolean notControlBalQua;
	//初始化商品信息
	private void initGoodMsg(Goods good){
		String image_url = currentGood.getPic1Url();
		imageLoader.DisplayImage(image_url, activity, good_image);
				
		String goodID=currentGood.getItemsID();
		String barCode=currentGood.getBarCode();
		// Shows the ID alone, or "ID/barcode" when a barcode exists.
		if(barCode==null||"".equals(barCode)){
			text_goodID.setText(goodID);
		}else{
			text_goodID.setText(goodID+"/"+barCode);
		}
		
		String goodname = currentGood.getItemsName();
		text_goodName.setText(goodname);
		
		String description = currentGood.getRemark();
		text_description.setText(description);
		
		String price = currentGood.getSaleSPrice();
		String unit = currentGood.getUnit();
		// With a unit the price reads as the formatted amount followed by " /" and the unit;
		// without one, only the amount.
		if(unit!=null&&!"".equals(unit)){
			text_price.setText("￥"+FormatMoney.setPrice(FormatMoney.Double(price))+" /"+unit+"  ");
		}else{
			text_price.setText("￥"+FormatMoney.setPrice(FormatMoney.Double(price)));
		}
		
		String balQua=currentGood.getBalQua();
		// The text is built even when it is hidden; the unit is appended when it is not null.
		text_inventory.setText("库存 "+FormatMoney.setCount(FormatMoney.Double(balQua))+(unit!=null?unit:""));
		
		// INVISIBLE rather than GONE, so the layout keeps the same space either way.
		if(isAllowReadInventory){
			text_inventory.setVisibility(View.VISIBLE);
		}else{
			text_inventory.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 控件初始化
	 * @throws Exception 
	 */
	private void initView() throws Exception{
		// Any failure is rethrown as a plain Exception carrying only the message, which the
		// constructor catches.
		try{
			loadingBar=(ProgressBar) mView.findViewById(R.id.progressBar1);
			tv_err_msg=(TextView) mView.findViewById(R.id.tv_err_msg);
			loadingLayout=(RelativeLayout) mView.findViewById(R.id.loadingLayout);
			// The loading overlay consumes all touches, so the grids and buttons underneath cannot
			// be used while data loads.
			loadingLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			good_image = (ImageView) mView.findViewById(R.id.good_image);
			text_goodID = (TextView) mView.findViewById(R.id.text_goodID);
			text_goodName = (TextView) mView.findViewById(R.id.text_goodName);
			text_description = (TextView) mView.findViewById(R.id.text_description);
			text_price = (TextView) mView.findViewById(R.id.text_price);
			text_inventory = (TextView) mView.findViewById(R.id.text_inventory);
			textView3 = (TextView) mView.findViewById(R.id.textView3);
			im_reduce_product = (ImageButton) mView.findViewById(R.id.im_reduce_product);
			im_reduce_product.setOnClickListener(this);
			im_plus_product = (ImageButton)mView.findViewById(R.id.im_plus_product);
			im_plus_product.setOnClickListener(this);
			im_buy_product = (ImageButton) mView.findViewById(R.id.im_buy_product);
			im_buy_product.setOnClickListener(this);
			btn_title_back = (ImageButton) mView.findViewById(R.id.btn_title_back);
			btn_title_back.setOnClickListener(this);
			edit_number_product = (EditText) mView.findViewById(R.id.edit_number_product);
			//初始化购买价格控件
			text_singleprice_product = (EditText) mView.findViewById(R.id.text_singleprice_product);
			
			//默认隐藏颜色、尺码控件
			linear_color = (LinearLayout) mView.findViewById(R.id.linear_color);
			linear_color.setVisibility(View.GONE);
			linear_size = (LinearLayout) mView.findViewById(R.id.linear_size);
			linear_size.setVisibility(View.GONE);
			
			color_grid = (GridView) mView.findViewById(R.id.color_grid);
			// Only the color grid reports clicks to this popup; size clicks go to the size
			// adapters registered in refreshData and onItemClick.
			color_grid.setOnItemClickListener(this);
			size_grid = (GridView) mView.findViewById(R.id.size_grid);
			
			// The price field is shown only when both the constructor flag and
			// SystemValueUtil.isEditPrice allow it.
			if(canEditPrice){
				//权限控制编辑价格控件显示方法
				controlViewByPermission();
			}else{
				textView3.setVisibility(View.INVISIBLE);
				text_singleprice_product.setVisibility(View.INVISIBLE);
			}
		}catch(Exception e){
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * 权限控制编辑价格控件显示方法
	 * @throws Exception 
	 */
	private void controlViewByPermission() throws Exception{
		try{
			if(SystemValueUtil.isEditPrice(activity)){
				textView3.setVisibility(View.VISIBLE);
				text_singleprice_product.setVisibility(View.VISIBLE);
			}else{
				textView3.setVisibility(View.INVISIBLE);
				text_singleprice_product.setVisibility(View.INVISIBLE);
			}
		}catch(Exception e){
			throw new Exception(e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		ToastShow ts=new ToastShow(activity);
		switch (v.getId()) {
			case R.id.btn_title_back:
				// Back clears the preselection and closes without calling the listener.
				SelectColorPosition=-1;
				SelectedSizeID="";
				this.dismiss();
				break;
			case R.id.im_reduce_product:
				try{
					String countText = edit_number_product.getText().toString();
					
					// Decrements only above zero, so "1" becomes "0" and the count stops there; a
					// negative entry such as "-3" is reset to "0" without updating countToPlus,
					// and non-numeric text brings the toast.
					if(Integer.parseInt(countText)>0){
						edit_number_product.setText(String.valueOf(Integer.parseInt(countText)-1));
						countToPlus = Integer.parseInt(edit_number_product.getText().toString());
					}else{
						edit_number_product.setText(String.valueOf(0));
					}
				}catch(Exception e){
					ts.toastShow("请输入正整数");
				}
				break;
			case R.id.im_plus_product:
				try{
					String countText = edit_number_product.getText().toString();
					
					// The buy action refreshes countToPlus from the field's text before reading
					// it.
					if(Integer.parseInt(countText)>=0){
						// For example "4" becomes "5"; a negative entry is left as it is.
						edit_number_product.setText(String.valueOf(Integer.parseInt(countText)+1));
						countToPlus = Integer.parseInt(edit_number_product.getText().toString());
					}
				}catch(Exception e){
					ts.toastShow("请输入正整数");
				}
				
				break;
			case R.id.im_buy_product:
				// Nothing is handed on while the last load failed.
				if(!isLoadingFailed){
					isSelectOver=true;
					try{
						// Unparsable text keeps the previous countToPlus value.
						countToPlus = Integer.parseInt(edit_number_product.getText().toString().trim());
					}catch(NumberFormatException e){
						e.printStackTrace();
					}
					try {
						// Both quantities are derived by EntityDataUtil from the count and the
						// good's Ref, with mode 1 for MQua and 0 for PQua; a failure is printed
						// and the good keeps its earlier values.
						currentGood.setMQua(EntityDataUtil.getMQua_PQua(1,String.valueOf(countToPlus), currentGood.getRef(),activity));
						currentGood.setPQua(EntityDataUtil.getMQua_PQua(0,String.valueOf(countToPlus), currentGood.getRef(),activity));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					String pri=text_singleprice_product.getText().toString();
					// An empty price field is stored as "0"; any other text is stored as typed.
					if(TextUtils.isEmpty(pri)){
						pri="0";
					}
					currentGood.setPrice1(pri);
					
					SizeGridViewAdapter sizeeAdapter=null;
					List<GoodSize> onerow_sizeList=null;
					if(hasColor){
						// With colors, a color must be chosen; its position also selects which
						// size adapter to read.
						int colorPosition = colorAdapter.getCurrentPosition();
						if(colorPosition!=-1){
							if(hasSize){
								sizeeAdapter=sizeAdapters[colorPosition];
							}
							
							String colorID = colorAdapter.getCurrentColorID();				
							currentGood.setColorID(colorID);
							String colorName = colorAdapter.getCurrentColorName();
							currentGood.setColorName(colorName);
						}else{
							ts.toastShow("请选择商品颜色");
							isSelectOver=false;
						}
					}else{
						// Without colors the single slot is used; sizeAdapters is null when the
						// group had no size table.
						if(hasSize&&sizeAdapters!=null){
							sizeeAdapter=sizeAdapters[0];
						}
					}

					if(hasSize){
						if(sizeeAdapter!=null){
							onerow_sizeList = sizeeAdapter.getSelectItems();
						}
						// When no color was chosen, no adapter is read here, so the size toast
						// also appears.
						if(onerow_sizeList==null||onerow_sizeList.size()
								<1){//用户未选择尺码
							ts.toastShow("请选择商品颜色尺码");
							isSelectOver=false;
						}
					}
					
					// On success the preselection is cleared and the listener gets the good and
					// the chosen sizes (null when the good has no sizes); the popup closes even
					// when no listener is set.
					if(isSelectOver){//用户完成选择，调用监听事件
						SelectColorPosition=-1;
						SelectedSizeID="";
						if(listener!=null){
							hideSoftInput();
							listener.SelectOverCallBack(isSelectOver,currentGood,onerow_sizeList);
						}
						this.dismiss();
					}
				}else{
					ts.toastShow("商品信息加载失败，请重试...");
				}
				break;
		}
	}

	/**
	 * 内部事件监听接口
	 */
	public interface SelectOverCallBackListener{
		/**
		 * Called only from the buy button, where isSelectOver is always true; size_list is null
		 * for goods without sizes.
		 */
		public void SelectOverCallBack(boolean isSelectOver,Goods good,List<GoodSize> size_list);
	}

	@Override
	public void onItemClick(AdapterView<?> p, View v, int position, long id) {
		int viewID = p.getId();
		switch (viewID) {
		case R.id.color_grid://改变颜色选择框时，刷新尺码选择框
			if(colorAdapter!=null){
				// A null item is ignored, leaving the selection unchanged.
				GoodColors ind=(GoodColors) colorAdapter.getItem(position);
				if(ind!=null){
					// The new selection is stored first, and its position is then read back to
					// pick the size adapter.
					colorAdapter.reNewcurrentPosition(position);
					
					int currentPosition = position;
					Map<String,GoodSize> map = new HashMap<String,GoodSize>();
					if(sizes!=null&&sizes.size()>0){
						map = sizes.get(groupID);
					}
					// The size grid is rebuilt only when the good has sizes and the group's table
					// is cached.
					if(hasSize&&map!=null&&map.size()>0){
						//如果是尺码套装
						linear_size.setVisibility(View.VISIBLE);
						currentPosition=colorAdapter.getCurrentPosition();

						// Adapters are created on first use and then kept, so returning to a color
						// restores its earlier size selections.
						if(sizeAdapters[currentPosition]==null){
							sizeAdapters[currentPosition]=new SizeGridViewAdapter(activity,good_sizes_list.get(currentPosition),notControlBalQua,isAllowReadInventory);
							sizeAdapters[currentPosition].registerItemClickListener(size_grid);
						}
						List<GoodSize> sizes2 = good_sizes_list.get(currentPosition);
						sizes2 = getGoodSize(map,sizes2,currentPosition);
						initSizeGridView(sizes2.size());
						size_grid.setAdapter(sizeAdapters[currentPosition]);
						sizeAdapters[currentPosition].notifyDataSetChanged();
					}
				}
			}
			break;

		default:
			break;
		}
	}	

	/**
	 * 插入购物车表
	 * @param item 购物车数据库表实体
	 * @param context
	 * @return 是否插入成功
	 */
	public boolean insertToDataBase(ShoppingCart_Item item,Context context){
		// All three overloads show the same cart toasts.
		boolean flag=SpecificationsBaseDataHelper.getInstance().insertToDataBase(item,context);
		if(flag){
			Toast.makeText(activity, "已加入购物车", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(activity, "加入购物车失败", Toast.LENGTH_SHORT).show();
		}

		return flag;
	}
	
	/**
	 * 插入采购单表
	 * @param item 采购单数据库表实体
	 * @return 是否插入成功
	 */
	public boolean insertToDataBase(CalloutItems item){
		// Unlike the cart overload, this and the stock overload use the popup's activity as the
		// context.
		boolean flag=SpecificationsBaseDataHelper.getInstance().insertToDataBase(item,activity);
		if(flag){
			Toast.makeText(activity, "已加入购物车", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(activity, "加入购物车失败", Toast.LENGTH_SHORT).show();
		}
		
		return flag;
	}
	
	/**
	 * 插入动态库存表
	 * @param item 动态库存数据库表实体
	 * @return 是否插入成功
	 */
	public boolean insertToDataBase(StockItems item){
		boolean flag=SpecificationsBaseDataHelper.getInstance().insertToDataBase(item,activity);
		if(flag){
			Toast.makeText(activity, "已加入购物车", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(activity, "加入购物车失败", Toast.LENGTH_SHORT).show();
		}
		
		return flag;
	}
	
	//颜色GridView初始化大小
	private void initColorGridView(int size){
		try{
			// Rows are size divided by 5, rounded up: 10 items give 2 rows (112dp), 11 give 3
			// (168dp), and 0 gives zero height.
			int len1=size/NUMCOLUMN;
			int len2=size%NUMCOLUMN>0?1:0;
			int linelen = len1+len2;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity,linelen*56));
			color_grid.setLayoutParams(layoutParams);
			color_grid.setNumColumns(NUMCOLUMN);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//组装后的尺码信息
	private List<GoodSize> getGoodSize(Map<String, GoodSize> sizes, List<GoodSize> sizes2,int position) {
		// Every size file name in the list is expected to be a key of the group map.
		for (int i = 0; i < sizes2.size(); i++) {
			GoodSize goodSize2 = sizes2.get(i);
			String SizeFileName = goodSize2.getSizeFileName();
			
			GoodSize goodSize = sizes.get(SizeFileName);
			
			goodSize2.setSizeNum(goodSize.getSizeNum());
			goodSize2.setSizeID(goodSize.getSizeID());
		}
		return sizes2;
	}
	
	//尺码GridView初始化大小
	private void initSizeGridView(int size){
		try{
			// Same row arithmetic as the color grid, applied to the size grid.
			int len1=size/NUMCOLUMN;
			int len2=size%NUMCOLUMN>0?1:0;
			int linelen = len1+len2;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity,linelen*56));
			size_grid.setLayoutParams(layoutParams);
			size_grid.setNumColumns(NUMCOLUMN);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//获取商品信息失败的共用方法
	private void getGoodDatasFailure(){
		// Shared by both request callbacks: sets the flag, tells the user, shows the error text
		// and removes the loading overlay.
		isLoadingFailed=true;
		Toastor.showShort(activity, "获取商品规格信息失败，请稍后重试");
		tv_err_msg.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		loadingBar.setVisibility(View.GONE);
	}
	
	/**
	 * 设置回调监听事件
	 * @param listener
	 */
	public void setResultCallBackListener(SelectOverCallBackListener listener){
		// The listener is called only after a buy press passes every check.
		this.listener=listener;
	}
	
	
	/**
	 * 设置角标position
	 * @param selectColorPosition
	 */
	public void setSelectColorPosition(int selectColorPosition) {
		// Takes effect only if set before refreshData builds the color adapter.
		SelectColorPosition = selectColorPosition;
	}

	public void setSelectedSizeID(String selectedSizeID) {
		SelectedSizeID = selectedSizeID;
	}
	
	/**
	 * 隐藏键盘
	 */
	public void hideSoftInput()
    {
        // Uses the quantity field's window token to close the keyboard.
        if(imm!=null)
        {
        	imm.hideSoftInputFromWindow(edit_number_product.getWindowToken(),0); 
        }
    }

	/**
	 * 获取值是否允许显示库存数据
	 * @return
	 */
	public boolean isAllowReadInventory() {
		return isAllowReadInventory;
	}

	/**
	 * 设置值是否允许显示库存数据
	 * @param isAllowReadInventory
	 */
	public void setAllowReadInventory(boolean isAllowReadInventory) {
		// Must be set before refreshData, since the header and the adapters read it there.
		this.isAllowReadInventory = isAllowReadInventory;
	}

	
	
}
