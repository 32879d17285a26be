/*
 * An Android activity screen for entering the pack quantity, unit quantity and, for some entry
 * types, the unit price of one item, using an on-screen numeric keypad instead of the system
 * keyboard. onCreate reads the intent into fields, binds the views, fills them from the item and,
 * when the item has colours or a size group, starts a chain of three network calls that fill the
 * colour and size grids. Every edit to the quantity or price views goes through MyTextWatcher,
 * which writes the new values into the item and into the pQua, mQua and Price fields. Save reads
 * those fields and the grid selections and returns them to the caller as a result intent.
 */
package md.ControlView;

import Bussiness.FormatMoney;

import NetInterface.getImage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import md.FormActivity.MDkejiActivity;

import utils.CalloutItems;
import utils.DensityUtils;
import utils.EntityDataUtil;
import utils.Goods;
import utils.Json2String;
import utils.MdInputItem;
import utils.PosExItems;
import utils.ShoppingCart_Item;
import utils.StockItems;
import utils.SystemValueUtil;
import utils.Toastor;
import utils.User;

public class ItemFillwithSizeInput extends MDkejiActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * Full-screen overlay shown while the colour and size data load; its touch listener consumes
	 * every touch so the form beneath cannot be used until it is hidden again.
	 */
	private RelativeLayout loading_layout;
	
	private LinearLayout llPQua;   //大包装有无
	private RelativeLayout layoutPQua,layoutMQua,layoutPrice,layoutAmo;
	private TextView tvPosition,tvCode,tvName,tvRef,tvUnit,tvAllCount,tvPUnit,tvMUnit;
	private TextView tvPQua,tvMQua,tvPrice,tvAmo;
	private TextView tvLine1,tvLine2,tvLine3,currentTextView;
	private Button btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,btn0;
	private Button btnPoint,btnPrevier,btnNext,btnReturn,btnSign,btnBack;
	private Button btnSave,btnCancle;
	private TextView tvTip1,tvTip2;
	/**
	 * When true, the next digit key replaces the text of the focused field instead of being
	 * appended to it; it is set each time a field gains focus.
	 */
	private boolean isFirst;
	/**
	 * Entry type read from the intent: 0, 1 and 2 respect the negative-inventory setting, 3 always
	 * skips stock warnings, and only 1 and 2 fill the price view.
	 */
	private int Type;
	/**
	 * Holds one of four subclasses chosen by Type; it stays null if the type is unknown or the
	 * intent lookup fails.
	 */
	private MdInputItem item;
	private ImageView imvItem;
	/**
	 * Written by the download thread in setImage and read on the main thread once message 0
	 * arrives.
	 */
	private Bitmap bitMap;
	/**
	 * Current pack quantity, unit quantity and price as plain strings; MyTextWatcher keeps them
	 * updated and saveCountAndBack puts them into the result intent.
	 */
	private String Ref,mQua,pQua,Price;
		
	/**
	 * Runs on the main thread, so message 0 is the only place where the downloaded bitmap is put
	 * into the image view.
	 */
	public Handler handler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				imvItem.setImageBitmap(bitMap);
				break;
			}
		}
	};
	
					
	@Override
	@SuppressLint("ClickableViewAccessibility")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_fill_with_size_input);
		// The three init steps depend on their order: initView reads item, so initVaraiables must
		// run first, and initData writes into the views that initView binds. Any exception here
		// closes the screen with a toast.
		try {
			initVaraiables();
			initView();
			initData();
		} catch (Exception e) {
			e.printStackTrace();
			Toastor.showShort(mContext, "数据初始化失败");
			finishMD();
		}
	}
	
	/**
	 * Downloads on a background thread because network calls are not allowed on the main thread,
	 * then hands the result to the handler.
	 */
	public void setImage(final String url){
		new Thread(new Runnable(){
			@Override
			public void run() {
				bitMap = getImage.downloadUrl(url);
				handler.sendEmptyMessage(0);
			}		
		}).start();
	}
	
	@SuppressLint("SetTextI18n")
	@Override
	public void onClick(View v) {
		// The text of the focused field is read once, before the switch, and the point and
		// backspace cases edit that copy.
		String value = currentTextView.getText().toString();
		switch (v.getId()) {
		case R.id.btn_previous_KeyBoard:
			previoustTvLine();
			break;
		case R.id.btn_next_KeyBoard:
			nextTvLine();
			break;
		case R.id.btn_point_KeyBoard:
			if(!value.equals("")){
				// At most one decimal point is allowed, and never on an empty field. For example,
				// "12" becomes "12.", but "12.5" stays as it is.
				if(!value.contains(".")){
					currentTextView.setText(value+".");
				}
			}
			isFirst = false;
			break;
		case R.id.btn_return_KeyBoard:
			if(!value.equals("")){
				// Backspace removes the last character. An empty field is left alone, so substring
				// never sees a negative end index.
				String delete = value.substring(0, value.length()-1);
				currentTextView.setText(delete);
			}			
			isFirst = false;
			break;
		case R.id.btn_cancle_KeyBoard:
			finishMD();
			break;
		case R.id.btn_back_receiptFilling:
			finishMD();
			break;
		// Tapping a row makes it the target of the keypad and moves the visible underline to it.
		// The previous and next keys reach this code through performClick.
		case R.id.layout_PQua_itemFillReceipt:
			isFirst = true;
			currentTextView = tvPQua;
			tvLine2.setVisibility(View.INVISIBLE);
			tvLine1.setVisibility(View.VISIBLE);
			tvLine3.setVisibility(View.INVISIBLE);
			break;
		case R.id.layout_MQua_itemFillReceipt:
			isFirst = true;
			currentTextView = tvMQua;
			tvLine1.setVisibility(View.INVISIBLE);
			tvLine3.setVisibility(View.INVISIBLE);
			tvLine2.setVisibility(View.VISIBLE);
			break;
		case R.id.layout_price_itemFillReceipt:
			// Only item type "0" may have its price edited; the toast for any other type says that
			// gifts cannot have their unit price changed.
			if("0".equals(item.getItemsType())){
				isFirst = true;
				currentTextView = tvPrice;
				tvLine1.setVisibility(View.INVISIBLE);
				tvLine2.setVisibility(View.INVISIBLE);
				tvLine3.setVisibility(View.VISIBLE);
			}else{
				Toastor.showShort(mContext, "赠品不可以修改单价");
			}
			break;
		case R.id.btn_sign_KeyBoard:
			break;
		case R.id.btn_save_KeyBoard:
			// Set when the colour or size data failed to load, so a save cannot go ahead without
			// the selections it checks.
			if (isLoadingFailed) {
				Toast.makeText(this, "加载商品信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
				return;
			}
			saveCountAndBack();
			break;
		default:
			// Every button that no earlier case handles is taken as a digit key, and its label is
			// the text that gets entered.
			Button btn = (Button)v;
			String btn_value = btn.getText().toString();
			setCurrentText(currentTextView, btn_value);
			break;
		}
	}
	
	/**
	 * Both flags are set from the parsed inventory response; they decide which selections
	 * saveCountAndBack demands and which grids are shown.
	 */
	private boolean hasSize = false,hasColor=false;
	/**
	 * Cleared by any missing selection, so the screen closes only when every required choice has
	 * been made.
	 */
	private boolean isSelectOver = true;
	/**
	 * 数量点击保存
	 */
	private void saveCountAndBack() {
		isSelectOver = true;
		// The quantities come from the fields rather than the views, so they already carry the
		// formatting that MyTextWatcher applied.
		Intent it = new Intent(this, getIntent().getClass());
		it.putExtra("pQua", pQua);
		it.putExtra("mQua", mQua);
		it.putExtra("Price", Price);
		
		SizeGridViewAdapter s = null;
		//颜色尺码，无颜色但存在尺码,尺码
		if(hasColor){
			// With colours present, the size adapter used is the one at the selected colour's
			// index. Without colours, slot 0 holds the only size adapter.
			int p = colorAdapter.getCurrentPosition();
			if(p==-1){
				Toast.makeText(this, "请选择商品颜色", Toast.LENGTH_SHORT).show();
				isSelectOver = false;
			}else{
				if(hasSize){
					s = sizeAdapters[p];
				}
				it.putExtra("ColorID", colorAdapter.getCurrentColorID());
				it.putExtra("ColorName", colorAdapter.getCurrentColorName());				
			}		
		}else if(hasSize){
			s = sizeAdapters[0];	
		}
			
		if (hasSize) {
			// s stays null when a colour is required but none was chosen, so the same toast also
			// covers that case.
			if(s == null || s.getCurrentPosition() < 0){
				Toast.makeText(this, "请选择商品颜色尺码", Toast.LENGTH_SHORT).show();
				isSelectOver = false;
			}else{
				it.putExtra("SizeName", s.getCurrentSizeName());
				it.putExtra("SizeFileName", s.getCurrentSizeFileName());
				it.putExtra("SizeID", s.getCurrentSizeID());				
			}		
			
		}
		// On a missing selection the activity stays open after the toast and no result is set.
		if(isSelectOver){
			setResult(RESULT_OK, it);
			finish();
		}
	
	}



	/**
	 * 显示下一行
	 */
	private void nextTvLine() {
		// The forward order is unit quantity, then price (if shown), then pack quantity (if
		// shown). If neither of those rows is visible, focus stays where it is.
		if(currentTextView == tvMQua){
			if(layoutPrice.getVisibility() == View.VISIBLE){
				layoutPrice.performClick();
			}else{
				if(llPQua.getVisibility() == View.VISIBLE){
					layoutPQua.performClick();
				}
			}
		}else if(currentTextView == tvPQua){
			layoutMQua.performClick();
		}else if(currentTextView == tvPrice){
			if(llPQua.getVisibility() == View.VISIBLE){
				layoutPQua.performClick();
			}else{
				layoutMQua.performClick();
			}
		}
		isFirst =true;
	}
	/**
	 * 显示上一行
	 */
	private void previoustTvLine() {
		// This walks the same cycle as nextTvLine in reverse, skipping the pack row when its
		// container is hidden and the price row when it is not visible.
		if(currentTextView == tvMQua){
			if(llPQua.getVisibility() == View.VISIBLE){
				layoutPQua.performClick();
			}else{
				layoutPrice.performClick();
			}
		}else if(currentTextView == tvPQua){
			if(layoutPrice.getVisibility() == View.VISIBLE){
				layoutPrice.performClick();
			}else{
				layoutMQua.performClick();
			}
		}else if(currentTextView == tvPrice){
			layoutMQua.performClick();
		}
		isFirst =true;
	}


	/**
	 * 数量输入控制
	 */
	private void setCurrentText(TextView tv, String value) {
		try{
			String tipString = tv.getText().toString();
			// A field that shows "0", or one that has just gained focus, takes the key as its
			// whole new text. Any other field has the key appended, subject to the length and
			// decimal limits.
			if(tipString.equals("0")){
				isFirst = false;
			}else if(isFirst){
				isFirst =false;	
			}else{
				if(tv == tvPrice){
					value = ctrPrice(tipString,value);
				}else if(tv == tvPQua || tv == tvMQua){
					value = ctrPQuaAndMQua(tipString,value);
				}else{
					// This branch caps the text at five characters for any other view; the
					// quantity and price views have their own rules.
					if(tipString.length()<5){
						value = tipString +value;
					}else{
						value = tipString;
					}
				}
			}
			tv.setText(value);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 控制数量框
	 * @param tipString
	 * @param value
	 * @return
	 */
	private String ctrPQuaAndMQua(String tipString,String value) throws Exception {
		// With a point present, a digit is appended only while the decimals are fewer than
		// getQuaPoint returns. For example, with 2 allowed, "3.5" becomes "3.57" and the next key
		// is ignored.
		if(tipString.contains(".")){
			int tvStrLength = tipString.length();
			int posititon = tipString.lastIndexOf(".");
			int length = tvStrLength - (posititon+1); 
			//由系统数量小数点控制
			int showCount = SystemValueUtil.getQuaPoint(mContext);
			if(length < showCount ){
				value = tipString + value;
			}else{
				value = tipString;
			}				
		}else{
			// Without a point, the whole-number part is capped at five characters, so "12345"
			// ignores further digits until a point or backspace is pressed.
			if(tipString.length()<5){
				value = tipString +value;
			}else{
				value = tipString;
			}
		}
		return value;
	}
	
	/**
	 * 控制价格框
	 * @param tipString
	 * @param value
	 * @return
	 */
	private String ctrPrice(String tipString, String value) throws Exception {
		// The same rule as for quantities, but the decimal limit comes from getPricePoint. For
		// example, with a limit of 2, "9.99" ignores more digits.
		if(tipString.contains(".")){
			int tvStrLength = tipString.length();
			int posititon = tipString.lastIndexOf(".");
			int length = tvStrLength - (posititon+1); 
			int showCount = SystemValueUtil.getPricePoint(mContext);
			if(length < showCount ){
				value = tipString + value;
			}else{
				value = tipString;
			}				
		}else{
			if(tipString.length()<5){
				value = tipString +value;
			}else{
				value = tipString;
			}
		}
		return value;
	}

	/////////// DATA /////////////////////////////////////
	private String regionSelectedColorID;
	/**
	 * Preselected colour and size IDs passed in by the caller; they decide which colour starts
	 * selected and which size starts checked.
	 */
	private String regionSelectedSizeID;
	
	/**
	 * Static, so the size table for every group is fetched once and reused by later instances.
	 * getGoodMsg skips the size request when it is already filled.
	 */
	public static HashMap<String, Map<String, GoodSize>> sizes;
	private ColorGridviewAdapter colorAdapter=null;
	private GridView color_grid, size_grid;
	/**
	 * One size adapter per colour index, built lazily. When there are no colours, a one-slot array
	 * is used instead.
	 */
	private SizeGridViewAdapter[] sizeAdapters=null;
	private List<GoodColors> colors=null;
	/**
	 * Sizes for each colour, in the same order as colors, so index p of this list matches colour
	 * position p.
	 */
	private List<List<GoodSize>> good_sizes_list=null;
	private LinearLayout linear_color, linear_size;
	private final int NUMCOLUMN = 5;
	
	//根据尺码的名称(sizeFileName)获取尺码的id和库存数量
	private List<GoodSize> getGoodSize(Map<String, GoodSize> sizes,
			List<GoodSize> good_size_list, int current_position, boolean isSetChecked) {
		// Each entry's sizeFileName must be a key of the group map, because the lookup result is
		// dereferenced directly. The list is changed in place and returned as the same object.
		for (int i = 0; i < good_size_list.size(); i++) {
			GoodSize goodSize_from_level1 = new GoodSize();
			goodSize_from_level1 = good_size_list.get(i);
			String sizeFileName = goodSize_from_level1.getSizeFileName();
			
			GoodSize goodSize_from_sizes = new GoodSize();
			goodSize_from_sizes = sizes.get(sizeFileName);
			goodSize_from_level1.setSizeNum(goodSize_from_sizes.getSizeNum());
			
			String sizeID = goodSize_from_sizes.getSizeID();
			goodSize_from_level1.setSizeID(sizeID);
			// Checking is applied only on the initial setup, and only for the preselected colour,
			// where the size whose ID equals regionSelectedSizeID becomes the checked one.
			if(isSetChecked){
				if(current_position == regionSelectColorPosition){
					if(sizeID.equals(regionSelectedSizeID)){
						goodSize_from_level1.setChecked(true);
					}else{
						goodSize_from_level1.setChecked(false);
					}
				}
			}
		}
		return good_size_list;
	}
	
	/**
	 * Size group of the item, taken from the intent; it is the key into sizes, and a value other
	 * than empty or "0" also triggers loading the spec data.
	 */
	private String groupID;
	
	/**
	 * The grid does not scroll, so its height is set to fit every row: rows are ceil(size/5), and
	 * each row takes 56 dp. For example, 7 sizes give 2 rows, so 112 dp.
	 */
	private void initSizeGridView(int size){
		try{
			int height = 0;
			if(size % NUMCOLUMN == 0){
				height = (size/NUMCOLUMN) ;
			}else{
				 height = (size/NUMCOLUMN+1) ;
			} 
			height = DensityUtils.dip2px(mContext, height*(47+8+1));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					height);
			size_grid.setLayoutParams(params); 
			// 设置列数
			size_grid.setNumColumns(NUMCOLUMN);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same row arithmetic as initSizeGridView, applied to the colour grid.
	 */
	private void initColorGridView(int size){
		try{
			int height = 0;
			if(size % NUMCOLUMN == 0){
				height = (size/NUMCOLUMN);
			}else{
				 height = (size/NUMCOLUMN+1) ;
			} 
			height = DensityUtils.dip2px(mContext, height*(47+8+1));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					height);
			color_grid.setLayoutParams(params); 
			// 设置列数
			color_grid.setNumColumns(NUMCOLUMN);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 判断商品是否可以出库大于等于1
	 */
	private boolean notControlBalQua = false;	
	
	/**
	 * Both grids share this listener, and the parent id tells them apart.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(parent.getId()){
		case R.id.color_grid:
			if (colorAdapter != null) {

				GoodColors color = (GoodColors) colorAdapter.getItem(position);
				if (color != null) {
					// The balance is truncated to an int, so a stock of 0.5 counts as 0 and still
					// shows the negative-stock warning unless negative inventory is allowed.
					double d = Double.parseDouble(FormatMoney.setCount(color.getBalQua()));
					int num =Double.valueOf(d).intValue();
					if(num<=0 && !notControlBalQua){
						Toast.makeText(this, "该颜色商品库存不足，继续出库会导致负库存", Toast.LENGTH_SHORT).show();
					}
					colorAdapter.reNewcurrentPosition(position);
					HashMap<String, Map<String, GoodSize>> colorMap = new HashMap<String, Map<String, GoodSize>>();
					colorMap = sizes;
					Map<String, GoodSize> map = colorMap.get(groupID);
					if (map != null && map.size() > 0) {
						linear_size.setVisibility(View.VISIBLE);
						int p = colorAdapter.getCurrentPosition();
						// Each colour's size adapter is created on its first selection and kept
						// after that, so a size picked under one colour survives switching away
						// and back.
						if (sizeAdapters[p] == null) {
							sizeAdapters[p] = new SizeGridViewAdapter(this,
									good_sizes_list.get(p),notControlBalQua,SystemValueUtil.getSystemValue(mContext).isIsAllowReadInventory());
						}
						// 根据尺码名称(sizeFileName)获取尺码id
						List<GoodSize> goodSizes = getGoodSize(map, good_sizes_list.get(p), p,false);
						initSizeGridView(goodSizes.size());
						size_grid.setAdapter(sizeAdapters[p]);
					}
				}
			}
			break;
		case R.id.size_grid:
			int p1 = 0;
			// Uses the selected colour index, or 0 when there is no colour grid or no colour is
			// selected, which matches the one-slot array used when there are no colours.
			if(colorAdapter != null && (p1 = colorAdapter.getCurrentPosition()) == -1){
				p1= 0;
			}				
			if (sizeAdapters[p1] != null) {
				GoodSize size = (GoodSize) sizeAdapters[p1].getItem(position);
				double d = Double.parseDouble(FormatMoney.setCount(size.getSizeCount()));
				int num =Double.valueOf(d).intValue();
				if(num<=0 && !notControlBalQua){
					Toast.makeText(this, "该尺码商品库存不足，继续出库会导致负库存", Toast.LENGTH_SHORT).show();

				}
				sizeAdapters[p1].reNewcurrentPosition(position);
			}
			break;
		}
	}
	/**
	 * Index of the colour matching regionSelectedColorID, computed from the parsed colours with a
	 * default of 0.
	 */
	private int regionSelectColorPosition = 0;
	/**
	 * Set on any failure in the loading chain or in setUpSizesAndColors; save is refused while it
	 * is true.
	 */
	private boolean isLoadingFailed = false;
	private void setUpSizesAndColors() {
		try{
			if (hasColor) {
				linear_color.setVisibility(View.VISIBLE);
				// The array is sized to the number of colours here, before the size block below
				// indexes it by colour position.
				colorAdapter = new ColorGridviewAdapter(this, colors,notControlBalQua,SystemValueUtil.getSystemValue(mContext).isIsAllowReadInventory());
				colorAdapter.setCurrentPosition(regionSelectColorPosition);
				int size = colors.size();
				sizeAdapters = new SizeGridViewAdapter[size];
				initColorGridView(size);
				color_grid.setAdapter(colorAdapter);

				
			} else {
				linear_color.setVisibility(View.GONE);
			}

			if (hasSize) {
				int p1 = 0;
				HashMap<String, Map<String, GoodSize>> colorMap = new HashMap<String, Map<String, GoodSize>>();
				colorMap = sizes;
				Map<String, GoodSize> map = colorMap.get(groupID);
				if (map != null && map.size() > 0) {
					linear_size.setVisibility(View.VISIBLE);
					if (colorAdapter != null) {
						int current = colorAdapter.getCurrentPosition();
						if (current != -1) {
							p1 = current;
						}
					} else {
						// Without colours, a single slot at index 0 holds the only size adapter.
						sizeAdapters = new SizeGridViewAdapter[1];
					}

					// 根据尺码名称(sizeFileName)获取尺码id
					List<GoodSize> goodSizes = getGoodSize(map, good_sizes_list.get(p1), p1,true);
					if (sizeAdapters[p1] == null) {
						sizeAdapters[p1] = new SizeGridViewAdapter(this,goodSizes,notControlBalQua,SystemValueUtil.getSystemValue(mContext).isIsAllowReadInventory());
					}
					initSizeGridView(goodSizes.size());
					size_grid.setAdapter(sizeAdapters[p1]);
				}
			} else {
				linear_size.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			isLoadingFailed = true;
			e.printStackTrace();
		}

	}
	
	//获取颜色规格信息
	private Goods currentGood = null;
	/**
	 * Any failure is re-thrown with only its message, so onCreate shows the initialisation toast
	 * and closes the screen.
	 */
	private void initData() throws Exception{
		try{
			tvPosition.setText("1");
			tvCode.setText(item.getItemsID()+"/"+item.getBarCode());
			tvName.setText(item.getItemsName());
			tvRef.setText(item.getRef()+item.getUnit()+"/"+item.getPUnit());
			Ref = item.getRef();
			
			String url = item.getPicUrl();
			if(url!=null && !url.equals("")){
				setImage(url);
			}
			
			String pQua = item.getPQua();
			if(pQua == null || "".equals(pQua)){
				pQua = "0";
			}
			tvPQua.setText(pQua);
			
			String mQua = item.getMQua();
			if(mQua == null || "".equals(mQua)){
				mQua = "0";
			}
			tvMQua.setText(mQua);
			
			String all_Qua = item.getQua();
			if(all_Qua == null || "".equals(all_Qua)){
				all_Qua = "0";
			}
			tvAllCount.setText(all_Qua);
			tvPUnit.setText(item.getPUnit());
			tvMUnit.setText(item.getUnit());
			tvUnit.setText(item.getUnit());
			//输入数量
			this.mQua = tvMQua.getText().toString();
			this.pQua = tvPQua.getText().toString();
			// The fields keep "0" in place of an empty value or a lone minus sign, so the
			// Double.parseDouble calls in MyTextWatcher never see those strings.
			if(this.mQua == null || this.mQua.equals("") || this.mQua.equals("-")){
				this.mQua = "0";
			}
			if(this.pQua == null || this.pQua.equals("") || this.pQua.equals("-")){
				this.pQua = "0";
			}
			//销售时设置价格//如果是零售或促销时，设置临时价格
			if(Type == 1 || Type == 2){
				if(SystemValueUtil.isEditPrice(mContext)){
					layoutPrice.setVisibility(View.VISIBLE);
					layoutPrice.setOnClickListener(this);
					tvPrice.addTextChangedListener(new MyTextWatcher());
				}
				if(Type == 1){
					tvPrice.setText(item.getPrice1());
				}else{
					tvPrice.setText(item.getPrice());
				}
				Price = tvPrice.getText().toString();
			}
			tvAmo.setText(item.getAmo());
			tvPQua.addTextChangedListener(new MyTextWatcher());
			tvMQua.addTextChangedListener(new MyTextWatcher());
			// Spec data is fetched only for items with more than one colour or with a real size
			// group; other items skip the loading overlay completely.
			if(EntityDataUtil.changeStrToInt(FormatMoney.setCount(item.getCountColor()))>1
					|| (groupID !=null && !"".equals(groupID) && !"0".equals(groupID))){
				String itemID = item.getItemsID();
				getGoodData(itemID);
			}
				
		}catch(Exception e){
			throw new Exception(e.getMessage());
		}
	}
	
	private void getGoodData(String itemID){
		loading_layout.setVisibility(View.VISIBLE);
		getGoodMsg(itemID);
	}
	
	private void getGoodMsg(String itemID){
		// First step of the loading chain: fetch the item record, then go to the size table only
		// if the static cache is empty, and otherwise go straight to inventory. An empty result
		// just hides the overlay and leaves both grids hidden.
		SpecificationsNetDataHelper.getInstance().getGoodMsgByID(mContext, new ResultCallback() {
			
			@Override
			public void onResponse(String response) {
				try {
					List<Goods> items = Json2String.getItemInformation(response, false, mContext);
					if(items != null && items.size()>0){
						currentGood = items.get(0);
						if(sizes == null){
							getSpecificationsData();
						}else{
							getGood_Specification_Inventory_Data();
						}
					}else{
						loading_layout.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					// Parse errors are routed into onFailure, so every failure ends in
					// getGoodDatasFailure.
					onFailure(e.getMessage(), null);
				}
			}
			
			@Override
			public void onFailure(String errorMsg, IOException e) {
				getGoodDatasFailure();
			}
		}, itemID);
	}
	
	private void getSpecificationsData() {
		SpecificationsNetDataHelper.getInstance().getSize(mContext, new ResultCallback() {
			
			@Override
			public void onResponse(String response) {
				try{
				// The parsed map replaces the static cache, so later instances reuse it.
				sizes = null;
				sizes = new HashMap<String, Map<String, GoodSize>>();
				sizes = SpecificationsJsonParserHelper.getSizeByGroupID(response);
				getGood_Specification_Inventory_Data();
				}catch (Exception e) {
					onFailure(e.getMessage(), null);
				}
			}
			
			@Override
			public void onFailure(String errorMsg, IOException e) {
				getGoodDatasFailure();
			}
		});
	}
	
	private void getGood_Specification_Inventory_Data() {
		
		SpecificationsNetDataHelper.getInstance().getGood_Specification_Inventory_Data(mContext, currentGood, new ResultCallback() {
			
			@Override
			public void onResponse(String response) {
				try{
				// Final step: builds the per-colour size lists and the colour list from one
				// response, sets hasSize and hasColor from whether they are empty, then builds the
				// grids and hides the overlay.
				int goodSizeLength = SpecificationsBaseDataHelper.getInstance().getGoodSizeLength(currentGood, sizes);
				good_sizes_list = new ArrayList<List<GoodSize>>();
				good_sizes_list = SpecificationsJsonParserHelper.getGood_sizes_list(response, sizes, currentGood,
						goodSizeLength);
				if (good_sizes_list != null && good_sizes_list.size() > 0) {
					hasSize = true;
				} else {
					hasSize = false;
				}
				colors = SpecificationsJsonParserHelper.getColors(mContext, response,regionSelectedColorID);
				regionSelectColorPosition = SpecificationsBaseDataHelper.getInstance().getSelectColorPosition(colors, regionSelectedColorID, 0);
				if (colors != null && colors.size() > 0) {
					hasColor = true;
				} else {			
					hasColor = false;
				}
				setUpSizesAndColors();
				loading_layout.setVisibility(View.GONE);
				}catch (Exception e) {
					onFailure(e.getMessage(), null);
				}
			}
			
			@Override
			public void onFailure(String errorMsg, IOException e) {
				getGoodDatasFailure();
			}
		});
	}
	
	/**
	 * The shared failure path: shows the network error, removes the overlay and blocks saving.
	 */
	private void getGoodDatasFailure() {
		Toast.makeText(this, R.string.Net_Fail, Toast.LENGTH_LONG).show();
		loading_layout.setVisibility(View.GONE);
		isLoadingFailed = true;
	}
	
	//初始化成员变量
	private void initVaraiables(){
		 // Each Type branch casts the serialized Item extra to a different subclass and takes its
		 // price from getPrice1 (types 0 and 1) or getPrice (types 2 and 3).
		 mContext = this;
		 Type = getIntent().getIntExtra("Type", 0);
		 appUser = User.getUser(mContext);
		 // Errors are only printed here; item stays null, and initView then fails on item.getRef,
		 // which onCreate reports before closing.
		 try{
				if (Type == 0) {
					notControlBalQua = SystemValueUtil.IsAllowNegativeInventory(mContext);
					item = (CalloutItems) getIntent().getSerializableExtra("Item");
					groupID = getIntent().getStringExtra("GroupID");
					regionSelectedColorID = getIntent().getStringExtra("ColorID");
					regionSelectedSizeID = getIntent().getStringExtra("SizeID");
					Price = item.getPrice1();
				} else if (Type == 1) {
					// 零售
					notControlBalQua = SystemValueUtil.IsAllowNegativeInventory(mContext);
					item = (ShoppingCart_Item) getIntent().getSerializableExtra("Item");
					groupID = getIntent().getStringExtra("GroupID");
					regionSelectedColorID = getIntent().getStringExtra("ColorID");
					regionSelectedSizeID = getIntent().getStringExtra("SizeID");
					Price = item.getPrice1();
				} else if (Type == 2) {
					notControlBalQua = SystemValueUtil.IsAllowNegativeInventory(mContext);
					item = (PosExItems) getIntent().getSerializableExtra("Item");
					groupID = getIntent().getStringExtra("GroupID");
					regionSelectedColorID = getIntent().getStringExtra("ColorID");
					regionSelectedSizeID = getIntent().getStringExtra("SizeID");
					Price = item.getPrice();
				} else if (Type == 3) {
					// 盘点录入
					notControlBalQua = true;
					item = (StockItems) getIntent().getSerializableExtra("Item");
					groupID = getIntent().getStringExtra("GroupID");
					regionSelectedColorID = getIntent().getStringExtra("ColorID");
					regionSelectedSizeID = getIntent().getStringExtra("SizeID");
					Price = item.getPrice();
				}
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 
	}
	
	//初始化View
	private void initView()throws Exception{
		tvPosition = (TextView)findViewById(R.id.text_position_BillItem);
		tvCode = (TextView)findViewById(R.id.text_idAndBarCode_BillItem);
		tvName = (TextView)findViewById(R.id.text_itemName_BillItem);
		tvRef = (TextView)findViewById(R.id.text_ref_BillItem);
		
		tvPQua = (TextView)findViewById(R.id.text_PQua_itemFillReceipt);
		tvTip1 = (TextView)findViewById(R.id.text_tipOne_itemFillReceipt);
		tvTip2 = (TextView)findViewById(R.id.text_tipTwo_itemFillReceipt);
		tvPUnit = (TextView)findViewById(R.id.text_PUnit_itemFillReceipt);
		tvMQua = (TextView)findViewById(R.id.text_mQua_itemFillReceipt);
		tvMUnit = (TextView)findViewById(R.id.text_mUnit_itemFillReceipt);
		tvPrice = (TextView)findViewById(R.id.text_price_itemFillReceipt);
		tvAmo = (TextView)findViewById(R.id.text_Amo_itemFillReceipt);
		tvAllCount = (TextView)findViewById(R.id.text_Qua_itemFillReceipt);
		tvUnit = (TextView)findViewById(R.id.text_Unit_itemFillReceipt);
		
		tvLine1 = (TextView)findViewById(R.id.text_bottomLine_itemFillReceipt1);
		tvLine2 = (TextView)findViewById(R.id.text_bottomLine_itemFillReceipt2);
		tvLine3 = (TextView)findViewById(R.id.text_bottomLine_itemFillReceipt3);
		
		layoutPQua = (RelativeLayout)findViewById(R.id.layout_PQua_itemFillReceipt);
		layoutMQua = (RelativeLayout)findViewById(R.id.layout_MQua_itemFillReceipt);
		layoutAmo = (RelativeLayout)findViewById(R.id.layout_Amo_itemFillReceipt);
		layoutPrice = (RelativeLayout)findViewById(R.id.layout_price_itemFillReceipt);
		
		imvItem = (ImageView)findViewById(R.id.image_detail_BillItem);
		// The keypad starts on the unit-quantity row with its underline shown, and the first key
		// replaces the row's text.
		isFirst = true;
		Ref = null;
		currentTextView = tvMQua;
		tvLine2.setVisibility(View.VISIBLE);
		tvLine3.setVisibility(View.INVISIBLE);
		tvLine1.setVisibility(View.INVISIBLE);
		
		btn1 = (Button)findViewById(R.id.btn_1_KeyBoard);
		btn2 = (Button)findViewById(R.id.btn_2_KeyBoard);
		btn3 = (Button)findViewById(R.id.btn_3_KeyBoard);
		btn4 = (Button)findViewById(R.id.btn_4_KeyBoard);
		btn5 = (Button)findViewById(R.id.btn_5_KeyBoard);
		btn6 = (Button)findViewById(R.id.btn_6_KeyBoard);
		btn7 = (Button)findViewById(R.id.btn_7_KeyBoard);
		btn8 = (Button)findViewById(R.id.btn_8_KeyBoard);
		btn9 = (Button)findViewById(R.id.btn_9_KeyBoard);
		btn0 = (Button)findViewById(R.id.btn_0_KeyBoard);
		
		btnPoint = (Button)findViewById(R.id.btn_point_KeyBoard);
		btnPrevier = (Button)findViewById(R.id.btn_previous_KeyBoard);
		btnNext = (Button)findViewById(R.id.btn_next_KeyBoard);
		btnReturn = (Button)findViewById(R.id.btn_return_KeyBoard);
		btnSign = (Button)findViewById(R.id.btn_sign_KeyBoard);
		btnSave = (Button)findViewById(R.id.btn_save_KeyBoard);
		btnBack = (Button)findViewById(R.id.btn_back_receiptFilling);
		btnCancle = (Button)findViewById(R.id.btn_cancle_KeyBoard);
		
		btn0.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		btn6.setOnClickListener(this);
		btn7.setOnClickListener(this);
		btn8.setOnClickListener(this);
		btn9.setOnClickListener(this);
		btn0.setOnClickListener(this);
		// The price row starts hidden; initData shows it only for types 1 and 2 when price editing
		// is allowed.
		layoutPrice.setVisibility(View.GONE);
		layoutPQua.setOnClickListener(this);
		layoutMQua.setOnClickListener(this);
		btnPoint.setOnClickListener(this);
		btnPrevier.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnReturn.setOnClickListener(this);
		btnSign.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
		
		llPQua = (LinearLayout)findViewById(R.id.layout_pQuaRef);
		loading_layout = (RelativeLayout) findViewById(R.id.loading_layout);
		loading_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// When a pack holds exactly one unit, the pack-quantity row is hidden and made
		// unclickable, leaving only the unit quantity.
		if(item.getRef().equals("1") || "1.0000".equals(item.getRef())){
			llPQua.setVisibility(View.INVISIBLE);
			layoutPQua.setClickable(false);
		}
		
		//设置颜色和尺码
		linear_color = (LinearLayout) findViewById(R.id.linear_color);
		linear_color.setVisibility(View.GONE);
		
		linear_size = (LinearLayout) findViewById(R.id.linear_size);
		linear_size.setVisibility(View.GONE);
		
		color_grid = (GridView) findViewById(R.id.color_grid);
		color_grid.setOnItemClickListener(this);
		
		size_grid = (GridView) findViewById(R.id.size_grid);
		size_grid.setOnItemClickListener(this);
		// Both grids start hidden until setUpSizesAndColors decides what to show.
		loading_layout.setVisibility(View.GONE);
	}
	
	//监听数量改变
	public class MyTextWatcher implements TextWatcher{
		CharSequence CS;
		@Override
		public void afterTextChanged(Editable paramEditable) {
			// The watcher is added to both quantity views and, when editable, to the price view,
			// so any of them changing rereads all three values and recalculates.
			mQua = tvMQua.getText().toString();
			pQua = tvPQua.getText().toString();
			if(mQua == null || mQua.equals("") || mQua.equals("-")){
				mQua = "0";
			}
			if(pQua == null || pQua.equals("") || pQua.equals("-")){
				pQua = "0";
			}
			mQua = FormatMoney.formateQuaBySysValue(Double.parseDouble(mQua),mContext);
			pQua = FormatMoney.formateQuaBySysValue(Double.parseDouble(pQua),mContext);
		
			// Total units equal pack quantity times Ref plus unit quantity. For example, with Ref
			// 12, pQua 2 and mQua 3, the total is 27, formatted to the system's quantity decimals.
			if(Ref != null && !Ref.equals("")){
				//商品数量数=mQua+pQua*ref
				double d = FormatMoney.Double(Ref);
				String allCountStr = FormatMoney.formateQuaBySysValue(Double.parseDouble(pQua)*d + Double.parseDouble(mQua),mContext);
				tvAllCount.setText(allCountStr);
				
			}
			// Price is read from tvPrice only for types 1 and 2, which fill that view; other types
			// keep the price they came with.
			if(Type == 1 || Type == 2){
				Price = tvPrice.getText().toString();
			}
			if(Price == null || Price.equals("") || Price.equals("-") ){
				Price = "0";
			}
			// Retail items take their values through setParamsValue keys, while all other types
			// use the plain setters; tvAmo then shows the amount the item reports back.
			if(Type ==1){//零售
				item.setParamsValue(ShoppingCart_Item.SET_PQUA, pQua, mContext);
				item.setParamsValue(ShoppingCart_Item.SET_MQUA, mQua, mContext);
				item.setParamsValue(ShoppingCart_Item.SET_PRICE, Price, mContext);
			}else{
				item.setPQua(pQua,mContext);
				item.setMQua(mQua,mContext);
				item.setPrice1(Price);
			}
			tvAmo.setText(item.getAmo());

		}
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

	}
}
