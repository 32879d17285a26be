/*
 * Binds shopping cart items to item_shoppingcart_list rows and lets the user edit them in place
 * through a price field, a checkbox, a gift toggle, a discount dialog and a remark dialog. Each
 * row's ViewHolder gets one MyTextWatcher and one shared MyOnClick when it is inflated; getView
 * then stores the current item in the holder and in the button tags, so those listeners act on the
 * item shown. Price edits go through ShoppingCart_Item.setParamsValue and then start the
 * midi.service service with TaskCode.ShoppingCartGoodsChange. Other methods delete rows from the
 * ShoppingCart table, persist item changes and write totals into static fields of
 * ShoppingCart_Activity.
 */
package md.Application.Adapters;

import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;

import NetInterface.ImageLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.Cart.Acticity.ShoppingCart_Activity;
import md.Application.R;
import md.Service.TaskCode;

import utils.Goods;
import utils.ShoppingCart_Item;
import utils.SystemValueUtil;

@SuppressLint("InflateParams")
@Deprecated
public class ShoppingCartlAdapter extends BaseAdapter
{
	
	/**
	 * 宝贝对象
	 */
	private List<ShoppingCart_Item> goods;
	/**
	 * 上下文
	 */
	private Activity activity;
	
	/**
	 *图片加载器 
	 */
	public ImageLoader imageLoader;
	
	/**
	 *加载器 
	 */
	private LayoutInflater mInflater = null;
	/**
	 * Item type codes compared with getItemsType: 0 marks a normal line, 1 a gift line.
	 */
	private final String TypeNormal ="0";
	private final String TypeGift ="1";
	private AlertDialog myDialog = null;
	private AlertDialog zheKouDialog = null;
	/**
	 * Static, so the adapter constructed last supplies the context for every instance and for the
	 * static GoodsToSHoppingCartGoods.
	 */
	private static Context mContext;

	public ShoppingCartlAdapter(Activity activity, List<ShoppingCart_Item> list)
	{

		this.activity = activity;
		mContext = activity;
		this.goods = list;
		this.mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount()
	{
		int count = 0;
		try
		{
			if (goods != null && goods.size() > 0) return goods.size();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return count;
	}
	public List<ShoppingCart_Item> getList()
	{
		if (this.goods == null)
			this.goods = new ArrayList<ShoppingCart_Item>();
		return this.goods;
	}

	public Object getItem(int position)
	{

		Object obj = null;
		ShoppingCart_Item itemInfo;
		try
		{
			// Returns null for a null or empty list, and also for a position past the end, because
			// the thrown index error is caught here.
			if (goods != null && goods.size() > 0)
			{
				itemInfo = new ShoppingCart_Item();
				itemInfo = goods.get(position);
				obj = itemInfo;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return obj;
	}
	
	//按插入时间查找购物车商品
	public Object getItem(String insertTIme)
	{
		// Returns the first item whose insert time equals the argument, or null when none does;
		// the argument must be non-null because equals is called on it.
		if(goods!=null&&goods.size()>0)
		{
			for(ShoppingCart_Item good : goods)
			{
				if(insertTIme.equals(good.getInsertTime()))
				{
					ShoppingCart_Item itemInfo =new ShoppingCart_Item();
				
					itemInfo = good;
					return itemInfo;
				}
			}
		}
		return null;
	
	}
	public long getItemId(int position)
	{
		return position;
	}

	static class ViewHolder
	{
		public CheckBox check;
		public ImageView img;
		public ImageView plus;
		public ImageView reduce;
		public TextView id;
		public TextView name;
		public TextView price;
		public TextView salePrice;
		public TextView count;
		public TextView positionTV;
		public ImageView imType;
		public TextView zheKou;
		public ImageButton imZheKou;
		public ImageButton imRemark;
		public TextView barCode;
		public TextView remark;
		public TextView tv_count_size;
		public TextView textView_size;
		
		/**
		 * Item bound to this row most recently; MyTextWatcher edits this object.
		 */
		public ShoppingCart_Item mItem;
		public TextView singlePrice;
		/**
		 * True only while getView writes the price text, so MyTextWatcher can tell that change
		 * from a user edit.
		 */
		public boolean binding;

	}
	/**
	 * @param discountText 折扣文本视图
	 * @param discountButton 折扣按钮
	 * 
	 */
	private void controlDiscountPart(TextView discountText,ImageButton discountButton )
	{
		try
		{
			// 判断是否允许修改商品折扣
			if (SystemValueUtil.isEditGoodDiscount(this.activity) == true)
			{
				discountText.setVisibility(View.VISIBLE);
				discountButton.setVisibility(View.VISIBLE);
			}
			else
			{
				// INVISIBLE rather than GONE keeps the space, so rows keep the same layout whether
				// or not discount editing is allowed.
				discountText.setVisibility(View.INVISIBLE);;
				discountButton.setVisibility(View.INVISIBLE);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	
	}
	/**
	 * 注册改变监听
	 * 
	 */
	public class MyTextWatcher implements TextWatcher
	{
		public ViewHolder holder;	
		public String before;
		public MyTextWatcher(ViewHolder _holder)
		{
			holder = _holder;		
		}
		@Override
		public void afterTextChanged(Editable s)
		{
			// Ignores the text change getView makes while binding, so binding neither stores a
			// price nor starts the service.
			if (holder.binding)
				return;
			try
			{
				// The price is stored only when the text differs from the item's current price as
				// formatted by the system settings, so showing the same value again does not write
				// it.
				if (!FormatMoney.formatePriceBySysValue(holder.mItem.getPrice1(), mContext).equals(s.toString()))
				{
					// Stores the typed price through setParamsValue(SET_PRICE), then shows the
					// recalculated amount. The discount fraction is multiplied by 100 for display,
					// so 0.85 reads as 85%.
					holder.mItem.setParamsValue(ShoppingCart_Item.SET_PRICE, s.toString(), mContext);
				}
				holder.price.setText(holder.mItem.getAmo());
				holder.zheKou.setText(FormatMoney.setCount(Double.parseDouble(holder.mItem.getDiscount())*100) + "%");
			}
			catch (Exception e)
			{
				// Any failure, such as text that is not a number, resets the item's price to 0.
				holder.mItem.setParamsValue(ShoppingCart_Item.SET_PRICE, "0", mContext);
			}
			// The service is started after every non-binding change, including the failure path
			// above.
			Intent sendintent = new Intent();
			sendintent.setPackage(activity.getPackageName());
			sendintent.setAction("midi.service");
			sendintent.putExtra("TaskCode",TaskCode.ShoppingCartGoodsChange);
			mContext.startService(sendintent);
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
			
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
			
		}
	}
	/**
	 * 注册点击事件
	 * 
	 */
	public class MyOnClick implements OnClickListener
	{
		public ViewHolder holder;
		public MyOnClick(ViewHolder _holder)
		{
			holder = _holder;
		}
		@Override
		public void onClick(View view)
		{
			// The item comes from the clicked view's tag, which getView refreshes on every bind,
			// so this listener created once per row acts on the item currently shown.
			ShoppingCart_Item good = (ShoppingCart_Item) view.getTag();
			String type = good.getItemsType();
			switch (view.getId())
			{
			
			case R.id.check_shoppingcart:
				// The checkbox has already toggled when onClick runs, so its new state is copied
				// to the item.
				good.setChecked(holder.check.isChecked());
				break;
			case R.id.im_ItemType:
				// Normal to gift: the price becomes "0" (the TypeNormal literal). Gift to normal: it
				// gets the sale price back. Setting the price text also fires MyTextWatcher.
				if(TypeNormal.equals(type))
				{
					holder.imType.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.shoppingcart_ic_xiaozeng02));
					good.setParamsValue(ShoppingCart_Item.SET_PRICE, TypeNormal, mContext);
					good.setItemsType(TypeGift);
					holder.singlePrice.setText(good.getPrice1());
				}
				else if (TypeGift.equals(type))
				{
					holder.imType.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.shoppingcart_ic_xiaozeng01));
					good.setParamsValue(ShoppingCart_Item.SET_PRICE, good.getSaleSPrice(), mContext);
					good.setItemsType(TypeNormal);
					holder.singlePrice.setText(good.getPrice1());

				}
				break;
			case R.id.im_Zhekou:
				// Gift lines are skipped, so only normal lines open the discount dialog.
				if (good.getItemsType().equals(TypeNormal))
				{
					reSetDiscount(holder, good);
				}
				break;
			case R.id.im_Remark:
				// 备注
				reSetRemark(holder, good);
				break;
				

			}
		}
	}

	/**
	 * 修改折扣
	 */
	private void reSetDiscount(final ViewHolder holder,final ShoppingCart_Item good)
	{
		// A new dialog is built on every tap and kept in zheKouDialog so the confirm handler can
		// dismiss it.
		zheKouDialog = new AlertDialog.Builder(activity).create();
		zheKouDialog.show();
		zheKouDialog.getWindow().setContentView(R.layout.activity_dialog__shoppingcart_zhekou_);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the EditText in the
		// dialog's custom content.
		zheKouDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		final EditText et = (EditText) zheKouDialog.getWindow().findViewById(R.id.editText1);
		et.selectAll();
		// The stored fraction is shown as a percentage, so a discount of 0.9 appears as 90.
		et.setText(FormatMoney.setCount(FormatMoney.Double(good.getDiscount())*100));
		View ensure = zheKouDialog.getWindow().findViewById(R.id.imageButton1);
		ensure.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String discount ="";
				Double dis = 0.0;
				try
				{
					discount = et.getText().toString();
					// An empty field is treated as 100, which stores a factor of 1.
					if(discount.equals(""))
						discount="100";
					dis = FormatMoney.Double(discount);
					holder.zheKou.setText(FormatMoney.setCount(dis)+"%");
					// Stored back as a fraction: typing 85 stores 0.85.
					good.setParamsValue(ShoppingCart_Item.SET_DISCOUNT,String.valueOf(dis/100), mContext);
					// Setting the price text runs MyTextWatcher, which refreshes the row amount
					// and starts the service.
					holder.singlePrice.setText(FormatMoney.formatePriceBySysValue(good.getPrice1(), mContext));
				}
				catch (Exception e)
				{
					// On any failure the row shows 100 and a factor of 1 is stored.
					holder.zheKou.setText("100");
					good.setParamsValue(ShoppingCart_Item.SET_DISCOUNT,"1", mContext);
					holder.singlePrice.setText(good.getPrice1());
				}

				zheKouDialog.dismiss();
				}
		});

	}
	
	public void reSetRemark(final ViewHolder holder, final ShoppingCart_Item good)
	{
		myDialog = new AlertDialog.Builder(activity).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.activity_dialog__shopping_cart_);
		myDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		View ensure = myDialog.getWindow().findViewById(R.id.imageButton1);
		ensure.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only the item object and the row text change here; this handler makes no
				// database call.
				EditText et = (EditText) myDialog.getWindow().findViewById(R.id.editText1);
				String remark = et.getText().toString();
				holder.remark.setText(remark);
				good.setRemark(remark);
				myDialog.dismiss();
			}
		});
	}

	@SuppressLint({ "InlinedApi", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		final ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			// Listeners are attached only when a row is inflated; recycled rows keep them and
			// receive new data through mItem and the tags.
			convertView = this.mInflater.inflate(R.layout.item_shoppingcart_list, null);
			holder.check = (CheckBox) convertView.findViewById(R.id.check_shoppingcart);
			holder.img = (ImageView) convertView.findViewById(R.id.image_detail_shoppingcart);
			holder.imType = (ImageView) convertView.findViewById(R.id.im_ItemType);
			holder.imRemark = (ImageButton) convertView.findViewById(R.id.im_Remark);
			holder.imZheKou = (ImageButton) convertView.findViewById(R.id.im_Zhekou);
			holder.id = (TextView) convertView.findViewById(R.id.text_shoppingcart0);
			holder.name = (TextView) convertView.findViewById(R.id.text_shoppingcart1);
			holder.barCode = (TextView) convertView.findViewById(R.id.text_shoppingcartBarCode);
			holder.remark= (TextView) convertView.findViewById(R.id.text_shoppingcartRemark);
			holder.salePrice = (TextView) convertView.findViewById(R.id.textViewPrice);
			holder.price = (TextView) convertView.findViewById(R.id.text_sumprice_shoppingcart);
			holder.positionTV = (TextView) convertView.findViewById(R.id.text_position_shoppingcart);
			holder.singlePrice = (TextView) convertView.findViewById(R.id.edit_oneprice_shoppingcart);
			holder.zheKou = (TextView) convertView.findViewById(R.id.text_shoppingcartZhekou);
			holder.singlePrice.setSelectAllOnFocus(true);
			holder.count = (TextView) convertView.findViewById(R.id.edit_count_shoppingcart);
			holder.tv_count_size =(TextView) convertView.findViewById(R.id.tv_count_size);
			holder.textView_size  = (TextView) convertView.findViewById(R.id.textView_size);
			holder.singlePrice.addTextChangedListener(new MyTextWatcher(holder));
			MyOnClick listenerCarts = new MyOnClick(holder);
			holder.check.setOnClickListener(listenerCarts);
			holder.imZheKou.setOnClickListener(listenerCarts);
			holder.imType.setOnClickListener(listenerCarts);
			holder.imRemark.setOnClickListener(listenerCarts);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		ShoppingCart_Item item = (ShoppingCart_Item) getItem(position);
		if (item != null)
		{
			// 控制折扣的显示
			controlDiscountPart(holder.zheKou,holder.imZheKou);
			// Must come before the price setText below, because MyTextWatcher reads mItem.
			holder.mItem=item;
			holder.check.setChecked(item.isChecked());
			holder.id.setText(item.getItemsID());
			String colorName = item.getColorName();
			// The colour is appended only when it is not null, empty, the text null or the
			// no-colour placeholder; for example, Shirt with Red shows as Shirt(Red).
			if(colorName!=null&& !"".equals(colorName) &&!"null".equals(colorName) &&!"(无颜色)".equals(colorName))
				holder.name.setText(item.getItemsName()+"("+colorName+")");
			else
				holder.name.setText(item.getItemsName());
			String newnum=FormatMoney.formateAmoBySysValue(item.getAmo(),mContext);
			holder.price.setText(newnum);
			String singlePrice = FormatMoney.formatePriceBySysValue(item.getSaleSPrice(),mContext);
			holder.salePrice.setText(singlePrice);
			holder.barCode.setText(item.getBarCode());
			holder.remark.setText(item.getRemark());
			// The formatted discount is parsed and scaled by 100, so a discount of 0.5 shows as
			// 50.0%.
			holder.zheKou.setText(Double.parseDouble(FormatMoney.formateDiscountBySysValue(item.getDiscount(),mContext))*100+"%");
			holder.positionTV.setText(String.valueOf(position + 1));
			singlePrice = FormatMoney.formatePriceBySysValue(item.getPrice1(),mContext);
			// binding brackets this setText so MyTextWatcher does not treat the bound price as a
			// user edit.
			holder.binding = true;
			holder.singlePrice.setText(singlePrice);
			holder.binding = false;
			newnum=FormatMoney.formateQuaBySysValue(item.getQua(),mContext);
			holder.count.setText(newnum);
			String size = item.getSizeName();
			// The size label is shown only for a real size name; otherwise it is hidden with
			// INVISIBLE so the row layout stays fixed.
			if(size!=null&&!"".equals(size)&&!"null".equals(size))
			{
				holder.textView_size.setVisibility(View.VISIBLE);
				holder.tv_count_size.setText(size);
			}
			else
			{
				holder.textView_size.setVisibility(View.INVISIBLE);
				holder.tv_count_size.setText("");
			}
			// getItemsType must be non-null here, because equals is called on it.
			if (item.getItemsType().equals(TypeGift))
			{
				holder.imType.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.shoppingcart_ic_xiaozeng02));
			}
			else
			{
				holder.imType.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.shoppingcart_ic_xiaozeng01));
			}

			String pic1Url = item.getPic1Url();
			holder.img.setTag(pic1Url);
			// These tags let MyOnClick find the bound item from whichever view was clicked.
			holder.check.setTag(item);
			holder.imType.setTag(item);
			holder.imRemark.setTag(item);	
			holder.imZheKou.setTag(item);
			// 调用ImageLoader对象的DisplayImage()方法加载图片
			imageLoader.DisplayImage(pic1Url, activity, holder.img);

		}
		return convertView;
	}


	/**
	 * 从商品界面批量添加到购物车
	 */
	public static List<ShoppingCart_Item> GoodsToSHoppingCartGoods(List<Goods> list )
	{
		// Static and reads mContext, so an adapter must have been constructed first. Each Goods is
		// wrapped, and it is kept only when dataBaseOperation(mContext, 1) returns true; an empty
		// input gives an empty result.
		List<ShoppingCart_Item>  shoppingcarts = new ArrayList<ShoppingCart_Item>();
		for (Goods good : list)
		{
			ShoppingCart_Item item = new ShoppingCart_Item(good,mContext);
			
			if(item.dataBaseOperation(mContext, 1))
			{
				shoppingcarts.add(item);
			}
		}
		return shoppingcarts;
	}
	/**
	 * 从购物车删除商品
	 */
	public boolean removeItems(List<ShoppingCart_Item> list)
	{
		boolean isSucess =false;
		try
		{
			// One delete per item, matching the ShoppingCart table row by its InsertTime.
			List<ParamsForDelete> deletes = new ArrayList<ParamsForDelete>();
			for (ShoppingCart_Item item : list)
			{
				ParamsForDelete pDelete = new ParamsForDelete();
				pDelete.setDeleteTable("ShoppingCart");
				pDelete.setWhereClause("InsertTime = ?");
				pDelete.setWhereArgs(new String[]{item.getInsertTime()});
				deletes.add(pDelete);
			}
			isSucess = DataOperation.deleteRows(mContext, deletes);
			// Items leave the in-memory list only after deleteRows reports success, so a failed
			// delete leaves the list unchanged.
			if (isSucess)
			{
				for (ShoppingCart_Item item : list)
				{
					this.goods.remove(item);
				}
			}
		}
		catch (Exception e)
		{
			// Exceptions are printed and the flag as set so far is returned.
			e.printStackTrace();
		}
		return isSucess;
	}
	/**
	 * 从网络活动添加到本地
	 */
	public void addFromNet(List<ShoppingCart_Item> list)
	{
		try
		{
			// Creates the list on first use, then appends; no refresh is triggered here, and a
			// null argument throws inside the try and is only printed.
			if (this.goods == null)
				this.goods = new ArrayList<ShoppingCart_Item>();
			this.goods.addAll(list);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public  void setItemsPriceCount()
	{
		// Totals are reset before summing, so repeated calls do not accumulate.
		ShoppingCart_Activity.countSum =0;
		ShoppingCart_Activity.priceSum = 0;

		for (ShoppingCart_Item good : this.goods)
		{
			// Quantities are parsed as integers, so a value such as 1.5 throws. Example:
			// quantities 2 and 3 with amounts 10.5 and 4 give 5 and 14.5 before formatePrice.
			ShoppingCart_Activity.countSum+=Integer.parseInt(good.getQua());
			ShoppingCart_Activity.priceSum+=FormatMoney.Double(good.getAmo());
		}

		ShoppingCart_Activity.priceSum=FormatMoney.formatePrice(ShoppingCart_Activity.priceSum);
	}
	public void setItem(int position,String pQua, String mQua, String price,String sizeID,String sizeName,String sizeFieldName,String colorID,String colorName)
	{
		// The position must be inside the list. Quantities and price go through setParamsValue,
		// size and colour are set directly, and dataBaseUpdate then persists all of them.
		ShoppingCart_Item good = this.goods.get(position);
		good.setParamsValue(ShoppingCart_Item.SET_PQUA, pQua, mContext);
		good.setParamsValue(ShoppingCart_Item.SET_MQUA, mQua, mContext);
		good.setParamsValue(ShoppingCart_Item.SET_PRICE, price, mContext);	
		good.setSizeID(sizeID);
		good.setSizeName(sizeName);
		good.setSizeFieldName(sizeFieldName);
		good.setColorID(colorID);
		good.setColorName(colorName);
		good.dataBaseUpdate(mContext);
	
	}
	public void setItem(ShoppingCart_Item item ,String remark )
	{
		// Passes the remark under parameter code 2, then persists the item.
		item.setParamsValue(2, remark, mContext);
		item.dataBaseUpdate(mContext);
	}

	public class MyReceiver extends BroadcastReceiver
	{
		private EditText edit;

		public MyReceiver(EditText editText, ShoppingCart_Item _item)
		{
			edit = editText;
		}
		@Override
		public void onReceive(Context context, Intent intent)
		{

			final Bundle bundle = intent.getExtras();
			// The intent must carry extras; if the result key is missing, getString gives null and
			// the field is shown empty.
			final String returnString = bundle.getString("result");
			edit.setText(returnString);

		}

	}

}
