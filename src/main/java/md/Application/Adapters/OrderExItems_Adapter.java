/*
 * Lists the goods lines of an order, built either from a database Cursor whose rows are mapped
 * column by column into PosExItems, or from a list passed in directly. Each row shows its 1-based
 * number, id/barcode, a name joined with colour and size, price, quantity with unit, remark, line
 * amount, discount as a percentage, and an icon chosen by item type. Prices, quantities and
 * amounts are formatted by FormatMoney methods that take the Context. getList hands out the live
 * list, and setItem edits one entry in place and then asks that item to recompute through
 * upDateContent.
 */
package md.Application.Adapters;

import Bussiness.FormatMoney;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;

import utils.PosExItems;

/**
 * 
 * @Package md.Application.Adapters
 * @Description: 订货单添加货品列表适配器
 */
public class OrderExItems_Adapter extends BaseAdapter {
	private LayoutInflater mInflater=null;// inflater布局管理器
	/**
	 * Shared with callers through getList and the list constructor, so changes made there or
	 * through setItem are what the next getView shows.
	 */
	private List<PosExItems> posExItems;
	private Context mContext;

	/**
	 * 
	 * @Description: 构造方法
	 * @param mContext
	 * @param cursor
	 */
	public OrderExItems_Adapter(Context mContext,Cursor cursor) {
		this.mContext=mContext;
		mInflater=LayoutInflater.from(mContext);
		// The cursor is read from its current position to its end and is neither rewound nor
		// closed here, so a cursor already past its last row gives an empty list.
		this.posExItems = cursorToList(cursor,this.mContext);// 初始化数据集
	}
	/**
	 * 
	 * @Description: 构造方法
	 * @param mContext
	 * @param posExItems
	 */
	public OrderExItems_Adapter(Context mContext,List<PosExItems> posExItems) {
		this.mContext=mContext;
		mInflater=LayoutInflater.from(mContext);
		this.posExItems = posExItems;// 初始化数据集
	}


	@Override
	public int getCount() {
		int count=0;
		try {
			if (posExItems!=null&&posExItems.size()>0) {
				count= posExItems.size();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		PosExItems item=null;
		try {
			// An out-of-range position throws inside get; the exception is printed and null is
			// returned.
			if (posExItems!=null&&posExItems.size()>0) {
				item=new PosExItems();
				item=posExItems.get(position);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public List<PosExItems> getList(){
		// Creates an empty list on demand and stores it in the field, so whatever callers add to
		// the returned list becomes the adapter's rows.
		if (posExItems==null) {
			posExItems=new ArrayList<PosExItems>();

		}
		return posExItems;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView==null) {
			holder=new ViewHolder();

			convertView=mInflater.inflate(R.layout.item_exitems, null);
			holder.textPosition=(TextView) convertView.findViewById(R.id.textView1);
			holder.id=(TextView) convertView.findViewById(R.id.text_exItemsId);
			holder.name=(TextView) convertView.findViewById(R.id.text_exItemsName);
			holder.price=(TextView) convertView.findViewById(R.id.text_exItemsPrice);
			holder.count=(TextView) convertView.findViewById(R.id.text_exItemsCount);
			holder.unit=(TextView) convertView.findViewById(R.id.text_exItemsUnit);
			holder.priceSum=(TextView) convertView.findViewById(R.id.text_exItemsSum);
			holder.tvDiscount=(TextView) convertView.findViewById(R.id.text_exItemsDiscount);
			holder.imType=(ImageView)convertView.findViewById(R.id.im_ItemType);

			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		PosExItems item=(PosExItems) getItem(position);
		if (item!=null) {
			// Positions are zero-based, so the first row is numbered 1.
			holder.textPosition.setText(String.valueOf(position+1));
			holder.id.setText(item.getItemsID()+"/"+item.getBarCode());
			String itemsname =this.appendItemsName(item);
			holder.name.setText(itemsname);
			// Price, quantity and amount each go through a FormatMoney method that takes the
			// Context, so their formatting comes from that method and not from this adapter.
			String formatprice =FormatMoney.formatePriceBySysValue(item.getPrice(), mContext);
			holder.price.setText("￥ "+formatprice);
			String formatqua = FormatMoney.formateQuaBySysValue(item.getQua(), mContext);;
			holder.count.setText(" x "+formatqua+item.getUnit());
			String remark = item.getRemark();
			// For a line where isProPrItem is true, the promotion name is added in brackets, e.g.
			// remark "R" with promotion "P" shows 备注：R(P).
			if (item.isProPrItem()) {
				remark = remark + "("+item.getProName()+")";
			}// 增加选择赠品行的备注
			holder.unit.setText("备注："+remark);
			String formateAmoBySysValue = FormatMoney.formateAmoBySysValue(item.getAmo(), mContext);
			holder.priceSum.setText("￥ "+formateAmoBySysValue);
			// The formatted discount is multiplied by 100 through FormatMoney.multiply, and the
			// double is printed with String.valueOf, which always writes at least one decimal
			// place, so a whole result such as 85 shows as 折扣 ：85.0%.
			double discount=FormatMoney.multiply("100",FormatMoney.formateDiscountBySysValue(item.getDiscount(), mContext ));
			holder.tvDiscount.setText("折扣 ："+String.valueOf(discount)+"%");

			String itemType = item.getItemsType();
			// Only an item type of exactly "1" gets the xiaozeng02 drawable; every other value
			// gets xiaozeng01. getItemsType must not return null here, since equals is called on
			// it.
			if (itemType.equals("1")) {
				holder.imType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shoppingcart_ic_xiaozeng02));
			}else{
				holder.imType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shoppingcart_ic_xiaozeng01));
			}

		}
		return convertView;
	}
	/**
	 * 拼接货品名称、颜色和尺码
	 * @param item
	 * @return 拼接后的名称
	 */
	private String appendItemsName( PosExItems item) {
		// Records whether an opening bracket was written, so the size step can choose between
		// joining with "/" and opening its own bracket, and every path closes the bracket exactly
		// once.
		boolean color =false;
		String itemsname = item.getItemsName();

		if (item.getColorName()!=null){
			// A colour that is empty, the text "null" or "(无颜色)" counts as no colour. For name
			// "Shirt": colour "Red" with size "M" gives "Shirt(Red/M)"; colour "(无颜色)" with size
			// "M" gives "Shirt(M)"; colour "Red" with no size gives "Shirt(Red)".
			if (!"".equals(item.getColorName())&&!"null".equals(item.getColorName())&&!"(无颜色)".equals(item.getColorName())) {
				itemsname = itemsname + "(" + item.getColorName();
				color=true;

			}
		}
		if (item.getSizeName()!=null) {
			if (!"".equals(item.getSizeName())&&!"null".equals(item.getSizeName())) {
				if (color) {
					itemsname = itemsname + "/" +  item.getSizeName()+")";
				} else {
					itemsname = itemsname + "(" +  item.getSizeName()+")";
				}
			}else {
				 if (color) {
					itemsname = itemsname + ")";
				}
			}

		}else {
			 if (color) {
				itemsname = itemsname + ")";
			}
		}
		return itemsname;
	}

	class ViewHolder {
		TextView textPosition;
		TextView id;
		TextView name;
		TextView price;
		TextView count;
		TextView unit;
		TextView priceSum;
		TextView tvDiscount;
		ImageView imType;
	}
	/**
	 * 把cursor对象转化成PosExItems列表对象
	 *
	 * @param cursor
	 * @param context
	 * @return List<PosExItems>
	 */
	private static List<PosExItems> cursorToList(Cursor cursor,Context context) {
		// Builds one PosExItems per row by looking each column up by name, so the query behind the
		// cursor must include every column read here.
		List<PosExItems> list = new ArrayList<PosExItems>();
		while(cursor.moveToNext()){
			PosExItems posExItems = new  PosExItems();
			posExItems.setID(cursor.getString(cursor.getColumnIndex("ID")));
			posExItems.setSheetID(cursor.getString(cursor.getColumnIndex("SheetID")));
			posExItems.setItemsNo(cursor.getString(cursor.getColumnIndex("ItemsNo")));
			posExItems.setItemsType(cursor.getString(cursor.getColumnIndex("ItemsType")));
			posExItems.setItemsID(cursor.getString(cursor.getColumnIndex("ItemsID")));
			posExItems.setItemsName(cursor.getString(cursor.getColumnIndex("ItemsName")));
			posExItems.setBarCode(cursor.getString(cursor.getColumnIndex("BarCode")));
			posExItems.setUnit(cursor.getString(cursor.getColumnIndex("Unit")));
			posExItems.setSmallRef(cursor.getString(cursor.getColumnIndex("SmallRef")));
			posExItems.setSmallPUnit(cursor.getString(cursor.getColumnIndex("SmallPUnit")));
			posExItems.setRef(cursor.getString(cursor.getColumnIndex("Ref")));
			posExItems.setPUnit(cursor.getString(cursor.getColumnIndex("PUnit")));
			// The two quantities, price and Qua are handed to setters together with the Context,
			// while amounts, discount and the other fields are stored as plain strings.
			posExItems.setPQua(cursor.getString(cursor.getColumnIndex("PQua")),context);
			posExItems.setMQua(cursor.getString(cursor.getColumnIndex("MQua")),context);
			posExItems.setPrice(cursor.getString(cursor.getColumnIndex("Price")),context);
			posExItems.setQua(cursor.getString(cursor.getColumnIndex("Qua")),context);
			posExItems.setAmo(cursor.getString(cursor.getColumnIndex("Amo")));
			posExItems.setRealAmo(cursor.getString(cursor.getColumnIndex("RealAmo")));
			posExItems.setRefPrice(cursor.getString(cursor.getColumnIndex("RefPrice")));
			posExItems.setDiscount(cursor.getString(cursor.getColumnIndex("Discount")));
			posExItems.setDiscountAmo(cursor.getString(cursor.getColumnIndex("DiscountAmo")));
			posExItems.setSalesManID(cursor.getString(cursor.getColumnIndex("SalesManID")));
			posExItems.setSalesManName(cursor.getString(cursor.getColumnIndex("SalesManName")));
			posExItems.setIsPro(cursor.getString(cursor.getColumnIndex("IsPro")));
			posExItems.setProType(cursor.getString(cursor.getColumnIndex("ProType")));
			posExItems.setProCaseID(cursor.getString(cursor.getColumnIndex("ProCaseID")));
			posExItems.setProName(cursor.getString(cursor.getColumnIndex("ProName")));
			posExItems.setRemark(cursor.getString(cursor.getColumnIndex("Remark")));
			list.add(posExItems);
		}
		return list;
	}
	/**
	 * position must be a valid index into the current list; get throws otherwise, and nothing here
	 * catches it.
	 */
	public void setItem(int position,String pquantity,String mquantity,String price,String sizeid,String sizename,String sizefilename,String colorid,String colorname) {
		PosExItems item = posExItems.get(position);
		item.setPQua(pquantity,mContext);
		item.setMQua(mquantity,mContext);
		item.setPrice(price,mContext);
		item.setSizeID(sizeid);
		item.setSizeName(sizename);
		item.setSizeFileName(sizefilename);
		item.setColorID(colorid);
		item.setColorName(colorname);
		// The setters above act on the same object that sits in the list, so their changes reach
		// getView whatever upDateContent returns; set only stores that object again when it
		// returns true.
		boolean resule = item.upDateContent(mContext);
		if(resule==true){
			posExItems.set(position, item);
		}
	}
}
