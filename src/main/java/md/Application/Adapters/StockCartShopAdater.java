/*
 * Lists items already on a stock sheet, showing row number, item id, composed name, price,
 * quantity with unit, amount and remark. setNewItem applies an edited item: when size or color
 * changed and another row already has the new spec, it merges quantities into that row and deletes
 * the old one. Otherwise it updates the StockSheetItems record through updateSheetItems.
 * removeItem deletes from both the list and the StockSheetItems table. List changes in the merge
 * path happen before the database steps, and failures there show a toast.
 */
package md.Application.Adapters;

import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;

import utils.EntityDataUtil;
import utils.StockItems;

/**
 * 购物车中已存在Items
 */
public class StockCartShopAdater extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<StockItems> list;
	
	public StockCartShopAdater(Context context, List<StockItems> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list=list;
	}

	/**
	 * A null list is replaced by a new empty one, so callers always get a list they can add to.
	 */
	public List<StockItems> getList() {
		if(list==null)
		{
			list=new ArrayList<StockItems>();
		}
		return list;
	}

	public void setList(List<StockItems> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		int size=0;
		try {
			// A null or empty list yields 0 rows.
			if(list!=null && list.size()>0)
			{
				size=list.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return size;
	}

	@Override
	public Object getItem(int position) {
		StockItems items=null;
		try {
			// Returns null for a null or empty list. If the position is out of range on a
			// non-empty list, the blank StockItems made just before is returned.
			if(list!=null && list.size()>0)
			{
				items=new StockItems();
				items=list.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView=inflater.inflate(R.layout.item_stockcart_shop_exitems, null);
			holder=new ViewHolder();
			holder.rowNum=(TextView) convertView.findViewById(R.id.rowNum_stockcart_shop);
			holder.itemId = (TextView) convertView.findViewById(R.id.text_id_stockcart_shop);
			holder.itemName = (TextView) convertView.findViewById(R.id.text_name_stockcart_shop);
			holder.itemPrice = (TextView) convertView.findViewById(R.id.text_price_stockcart_shop);
			holder.itemCount = (TextView) convertView.findViewById(R.id.text_count_stockcart_shop);
			holder.itemRemark = (TextView) convertView.findViewById(R.id.text_remark_stockcart_shop);
			holder.itemSumPrice = (TextView) convertView.findViewById(R.id.text_sum_stockcart_shop);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StockItems items=(StockItems) getItem(position);
		if (items != null) {
			holder.rowNum.setText((position+1)+"");
			holder.itemId.setText(items.getItemsID());		//显示货号
			String nameText = appendItemsName(items);
			holder.itemName.setText(nameText);			//显示商品名称
			String price = FormatMoney.formatePriceBySysValue(items.getPrice(),context);
			// Price is prefixed with "￥  ". The quantity reads as " x " followed by the formatted
			// count and the small unit.
			holder.itemPrice.setText("￥  "+price);
			String count = FormatMoney.formateQuaBySysValue(items.getQua(),context);
			holder.itemCount.setText(" x " + count + items.getUnit());
			String sumprice = FormatMoney.formateAmoBySysValue(items.getAmo(),context);
			holder.itemSumPrice.setText(sumprice);     // 金额
			holder.itemRemark.setText(items.getRemark()); //备注
		}	
		return convertView;
	}
	/**
	 * 商品名称拼接
	 */
	private String appendItemsName(StockItems goods){
		String color = goods.getColorName();
		boolean flag = false;
		StringBuffer name = new StringBuffer();
		name.append(goods.getItemsName());
		if (null != color && !"".equals(color) && !"null".equals(color) && !"(无颜色)".equals(color)) {
			name.append("(");
			name.append(color);
			flag = true;
		}
		String size = goods.getSizeName();
		if (null != size && !"".equals(size) && !"null".equals(size)) {
			if(!flag){
				name.append("(");
			}else{
				name.append("/");
			}
			name.append(size);
			name.append("码");
			name.append(")");

		}else{
			if(flag)
				name.append(")");
		}
		return name.toString();
	}
	
	/**
	 * 修改已有Items
	 */
	public void setNewItem(int position, StockItems entity,StockItems oldEntity) {
		String old_sizeid = oldEntity.getSizeID();
		String old_colorid = oldEntity.getColorID();
		String new_sizeid = entity.getSizeID();
		String new_colorid = entity.getColorID();
		boolean update = true;
		// 尺码和颜色均要比较
		if(((new_sizeid==null&&old_sizeid==null) || (new_sizeid!=null&&new_sizeid.equals(old_sizeid))) & ((new_colorid==null&&old_colorid==null)||(new_colorid!=null&&new_colorid.equals(old_colorid))))		//规格是否一样
		{
			update = false;
		}
		if (update) // 规格不一样
		{
			try {
				// The list is changed before any database call. If updateSheetItems or removeItem
				// fails later, the merged row stays in the list, and an exception only logs and
				// shows the toast.
				int samestockindex = EntityDataUtil.getSameGoodPosition(entity, this.list);
				if(samestockindex!=-1){
					StockItems samestock = list.get(samestockindex);
					double ppua = EntityDataUtil.sumCount(entity.getPQua(), samestock.getPQua(), context);
					double mqua = EntityDataUtil.sumCount(entity.getMQua(), samestock.getMQua(), context);
					entity.setPQua(String.valueOf(ppua),context);
					entity.setMQua(String.valueOf(mqua),context);
					setItem(samestockindex,entity);
					removeItem(oldEntity);
					entity.updateSheetItems(context);
				}else{
					// setItem runs after this update whatever it returns, unless the update
					// throws.
					entity.updateSheetItems(context,oldEntity); // 数据库更新
					setItem(position, entity);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "商品信息修改失败", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			// With an unchanged spec, the list entry is replaced only when the database update
			// reports success.
			if(entity.updateSheetItems(context))	// 数据库更新
			{
				list.set(position, entity); // 重新设置
			}	
		}
	}

	/**
	 * 删除本单据中已有Items
	 * @param item 要删除的Items
	 */
	public void removeItem(StockItems item)
	{
		// The list entry is removed first by StockItems equality. Then the StockSheetItems row
		// matching ItemsID, SizeID, ColorID and SheetID is deleted, and a delete failure is only
		// logged.
		this.list.remove(item);
		
		ParamsForDelete param = new ParamsForDelete();
		param.setDeleteTable("StockSheetItems");
		param.setWhereClause("ItemsID = ?"+" AND SizeID = ?"+" AND ColorID = ?"+" AND SheetID = ?");
		param.setWhereArgs(new String[]{item.getItemsID(),item.getSizeID(),item.getColorID(),item.getSheetID()});
		try {
			DataOperation.dataDelete(param, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置某条Items
	 * @param position
	 * @param items
	 */
	public void setItem(int position,StockItems items)
	{
		// The list is created if missing, but set still needs an existing position.
		if(list==null)
		{
			list=new ArrayList<StockItems>();
		}
		list.set(position, items);
	}
	private static class ViewHolder {
		public TextView rowNum;
		public TextView itemId;
		public TextView itemName;
		public TextView itemPrice;
		public TextView itemCount;
		public TextView itemRemark;
		public TextView itemSumPrice;
	}
}
