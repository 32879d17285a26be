/*
 * Drives a stock-cart list in which each row shows one StockItems and lets the user edit its
 * large-unit and small-unit quantities in place. getView binds each item into a recycled row, and
 * the per-row watchers write typed quantities back into the bound item, refresh the total and
 * amount, and start the StockCartGoodsChange service task. The adapter keeps the caller's list by
 * reference, so removeItems, both setItem overloads, addItems and setNewItem change the same list
 * the rows read. removeItems and setNewItem also run database deletes or updates and put list
 * entries back when a database step fails.
 */
package md.Application.Adapters;

import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;

import NetInterface.ImageLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Service.TaskCode;

import utils.EntityDataUtil;
import utils.StockItems;

public class StockCartAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater = null;
	private Activity activity;
	/**
	 * One loader is created from the application context and shared by every row's image request.
	 */
	public ImageLoader imageLoader;
	private List<StockItems> goods = null;

	public StockCartAdapter(Activity activity, List<StockItems> goods) {
		this.activity = activity;
		mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.goods = goods;
		mContext=activity;
		imageLoader=new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		// A null or empty list yields 0, so the list shows no rows rather than failing.
		int count=0;
		try {
			if(goods!=null && goods.size()>0)
			{
				count=goods.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	/**
	 * 获取指定位置的Items
	 */
	@Override
	public Object getItem(int position) {
		// A null list gives null. If goods.get throws for a bad position, the blank StockItems
		// made just before is returned instead.
		StockItems items=null;
		try {
			if(goods!=null)
			{
				items=new StockItems();
				items=goods.get(position);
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
		ViewHolder vh = null;
		// Listeners are attached only when a row is first inflated, and they hold the ViewHolder,
		// not a position. This way a recycled row's watchers follow whatever item is later stored
		// in vh.items.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_stockcart_list, null);
			vh = new ViewHolder();
			vh.textCount=(TextView)convertView.findViewById(R.id.text_position_stockcart);		//编号
			vh.selectSingle = (CheckBox) convertView.findViewById(R.id.check_stockcart);		//单项选择框
			vh.detail = (ImageView) convertView.findViewById(R.id.image_detail_stockcart);		//图片
			vh.stockText = (TextView) convertView.findViewById(R.id.text_stockcart0);			//货号
			vh.barCode = (TextView) convertView.findViewById(R.id.text_stockcartBarCode);		//条码
			vh.name = (TextView) convertView.findViewById(R.id.text_stockcart1);				//商品名称
			vh.unit = (TextView) convertView.findViewById(R.id.stockCart_Unit);						//单价单位 --- 单位文本
			vh.price = (TextView) convertView.findViewById(R.id.stockCart_price);	       //单价
			vh.sumPrice = (TextView) convertView.findViewById(R.id.text_sumprice_stockcart);  //总价
			vh.PQua = (TextView) convertView.findViewById(R.id.edit_PUnit_stockcart);		  //大单位 --- 编辑框
			vh.mQua = (TextView) convertView.findViewById(R.id.edit_count_stockcart);		  //小单位 --- 编辑框
			vh.allCount = (TextView) convertView.findViewById(R.id.stockcart_AllCount);					//总数
			vh.smallUnit = (TextView) convertView.findViewById(R.id.smallUnit);				      //小单位

			vh.textPunit=(TextView) convertView.findViewById(R.id.textPunit);	 //大单位文本
			vh.textUnit=(TextView) convertView.findViewById(R.id.textUnit);		 //小单位文本

			vh.PQua.addTextChangedListener(new PQuaCountWatcher(vh));
			vh.mQua.addTextChangedListener(new MQuaCountWatcher(vh));

			vh.selectSingle.setOnClickListener(new MyOnClick(vh));
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		StockItems items = (StockItems) getItem(position);

		if (items != null) {
			// vh.items must be set before the setText calls below. Those calls fire the quantity
			// watchers, which read holder.items, so they must act on the item now shown and not on
			// the one this recycled row held before.
			vh.items = items;
			vh.textCount.setText((position+1)+"");
			vh.selectSingle.setChecked(items.isChecked()); //选择选项
			vh.stockText.setText(items.getItemsID());		//货号
			vh.barCode.setText(items.getBarCode());			//条码
			String nameText = appendItemsName(items);
			vh.name.setText(nameText); //商品名称
			// Shows the unit price's basis as getRef, a slash, then the large unit.
			vh.unit.setText(items.getRef() + "/" + items.getPUnit()); //单价单位
			String price=FormatMoney.formatePriceBySysValue(items.getPrice(), mContext);
			vh.price.setText(price);
			String amo=FormatMoney.formateAmoBySysValue(items.getAmo(), mContext);
			vh.sumPrice.setText(amo);
			String mQua = FormatMoney.formateQuaBySysValue(items.getMQua(), mContext);
			vh.mQua.setText(mQua);
			String PQua = FormatMoney.formateQuaBySysValue(items.getPQua(), mContext);
			vh.PQua.setText(PQua);
			String allQua = FormatMoney.formateQuaBySysValue(items.getQua(), mContext);
			vh.allCount.setText(allQua);
			vh.smallUnit.setText(items.getUnit()); //小单位
			vh.textPunit.setText(items.getPUnit());
			vh.textUnit.setText(items.getUnit());
			// MyOnClick reads the item from this tag, so a checkbox click changes the item the row
			// currently shows.
			vh.selectSingle.setTag(items);

			// 加载商品图片
			String purl = items.getPurl();
			vh.detail.setTag(purl);
			imageLoader.DisplayImage(purl, activity, vh.detail);
		}
		return convertView;
	}

	/**
	 * 商品名称拼接
	 */
	private String appendItemsName(StockItems goods){
		// Builds the display name from the item name plus an optional color and size in
		// parentheses. With name Shirt, color Red and size M this gives "Shirt(Red/M码)". With only
		// a color it gives "Shirt(Red)", and with only a size "Shirt(M码)". A color that is empty,
		// the text "null" or "(无颜色)" counts as absent, and flag records whether "(" is already
		// open.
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

	private static class ViewHolder {
		public StockItems items;
		public CheckBox selectSingle;
		public ImageView detail;
		public TextView textCount;
		public TextView stockText;
		public TextView barCode;
		public TextView name;
		public TextView unit;
		public TextView price;
		public TextView sumPrice;
		public TextView PQua;
		public TextView mQua;
		public TextView allCount;
		public TextView smallUnit;
		public TextView textPunit;
		public TextView textUnit;
	}
	//删除选中的Items
	public boolean removeItems(List<StockItems> list) {
		// Builds one StockItems delete per item, keyed on ItemsID, SizeID, ColorID, UserID and
		// BaseID. goods shrinks only when deleteRows reports success. Removal uses StockItems
		// equality, and an exception leaves the result false.
		boolean isRemove = false;
		try {
			List<ParamsForDelete> listDeleteWhere = new ArrayList<ParamsForDelete>();
			for (StockItems stockItems : list) {
				ParamsForDelete paramsForDelete = new ParamsForDelete();
				paramsForDelete.setDeleteTable("StockItems");
				paramsForDelete.setWhereClause("ItemsID = ?"+" AND SizeID = ?"+" AND ColorID = ?"+" AND UserID = ?"+" AND BaseID = ?");
				paramsForDelete.setWhereArgs(new String[] { stockItems.getItemsID(), stockItems.getSizeID(), stockItems.getColorID(), stockItems.getUserID(), stockItems.getBaseID() });
				listDeleteWhere.add(paramsForDelete);
			}
			isRemove = DataOperation.deleteRows(mContext, listDeleteWhere);
			if (isRemove) {
				for (StockItems stockItems : list) {
					goods.remove(stockItems);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRemove;
	}
	//返回商品集合
	public List<StockItems> getList() {
		return goods;
	}
	//将Items按position 设置值
	public void setItem(int position, StockItems items) {
		// Replaces by position without a range check, so a bad position throws.
		goods.set(position, items);
	}

	//将Items按position 设置值
	public void setItem(int position, String PQua,String MQua){
		// Converts and stores the quantity strings on the existing entry through its context-aware
		// setters.
		StockItems items = goods.get(position);
		items.setPQua(PQua,mContext);
		items.setMQua(MQua,mContext);
		goods.set(position, items);
	}
	//追加Items
	public void addItems(List<StockItems> list){
		// Creates the list on first use so items can be appended to an adapter built with a null
		// list.
		if(null==goods){
			goods=new ArrayList<StockItems>();
		}
		goods.addAll(list);
	}
	//修改商品
	public boolean setNewItem(int position, StockItems entity,StockItems oldEntity){
		// Returns true only when every database step it runs succeeds. An exception is logged and
		// leaves the result false.
		boolean flag=false;
		try {
			String old_sizeid = oldEntity.getSizeID();
			String old_colorid = oldEntity.getColorID();
			String new_sizeid = entity.getSizeID();
			String new_colorid = entity.getColorID();
			boolean update = true;
			// 尺码和颜色均要比较
			if((new_sizeid==null ? old_sizeid==null : new_sizeid.equals(old_sizeid)) & (new_colorid==null ? old_colorid==null : new_colorid.equals(old_colorid)))		//规格是否一样
			{
				update = false;
			}
			if (update) // 规格不一样
			{
				
				// If another row already has the new spec, the edit is merged into that row. For
				// example, PQua 2 plus the existing PQua 3 gives 5, and the same is done for MQua.
				// The merged entity replaces that row, and the old row is then deleted.
				int samestockindex = EntityDataUtil.getSameGoodPosition(entity, goods);
				if(samestockindex!=-1){
					StockItems samestock = goods.get(samestockindex);
					double ppua = EntityDataUtil.sumCount(entity.getPQua(), samestock.getPQua(), mContext);
					double mqua = EntityDataUtil.sumCount(entity.getMQua(), samestock.getMQua(), mContext);
					entity.setPQua(String.valueOf(ppua),mContext);
					entity.setMQua(String.valueOf(mqua),mContext);
					setItem(samestockindex,entity);
					List<StockItems> list = new ArrayList<StockItems>();
					list.add(oldEntity);
					flag = removeItems(list);
					if(flag){
						flag = entity.dataBaseUpdate(activity);
						if(!flag){
							// Removing oldEntity can shift indices, so the merged entry is found
							// again by indexOf before samestock is restored. The entity's
							// quantities stay merged.
							setItem(goods.indexOf(entity),samestock);
						}
					}else{
						setItem(samestockindex,samestock);
					}
				}else{
					// No other row has the new spec, so the stored row is updated from the old
					// spec's key and the entry is replaced only on success.
					flag = entity.dataBaseUpdate(activity, oldEntity); // 数据库更新
					if(flag)
					{
						setItem(position, entity);
					}
				}
			}
			else
			{
				flag = entity.dataBaseUpdate(activity);	// 数据库更新
				if(flag)
				{
					goods.set(position, entity); // 重新设置
				}
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return flag;
	}
	//单选监听
	private class MyOnClick implements View.OnClickListener
	{
		private ViewHolder holder;
		public MyOnClick(ViewHolder holder) {
			this.holder = holder;
		}
		@Override
		public void onClick(View v) {
			StockItems item=(StockItems)v.getTag();
			// The id check limits the update to the row checkbox. The item's checked flag copies
			// the box's new state.
			if (v.getId() == R.id.check_stockcart) {
				item.setChecked(holder.selectSingle.isChecked());
			}

		}
	}
	// 大单位编辑框改变监听
    private class PQuaCountWatcher implements TextWatcher {
    	public ViewHolder holder;
	    public PQuaCountWatcher(ViewHolder holder) {
	      this.holder = holder;
	    }

		@Override
		public void afterTextChanged(Editable s) {
			Log.i("tag", "afterTextChanged");
			try {
				// Empty text and text equal to the stored value are skipped. The setText below
				// re-enters this watcher with getPQua's own text, which this check then stops,
				// ending the loop.
				if(!"".equals(s.toString())&&!holder.items.getPQua().equals(s.toString()))
				{
					holder.items.setPQua(s.toString(),mContext);		//设置数据源
					holder.PQua.setText(holder.items.getPQua());		//更新文本值
					holder.allCount.setText(holder.items.getQua());		//更新总数
					holder.sumPrice.setText(holder.items.getAmo());	//更新总价
				}
			} catch (Exception e) {
				// Any failure while storing clears the box. The resulting empty text passes
				// through the empty-text check without touching the item.
				holder.PQua.setText("");		//更新大单位文本值
			}
			//开启服务
			Intent intent = new Intent();
			intent.setPackage(activity.getPackageName());
			intent.setAction("midi.service");
			intent.putExtra("TaskCode",TaskCode.StockCartGoodsChange);
			mContext.startService(intent);

		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			Log.i("tag", "beforeTextChanged");
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Log.i("tag", "onTextChanged");
		}
     };
	// 商品数量改变监听类 小单位
	private class MQuaCountWatcher implements TextWatcher {
		public ViewHolder holder;
		public MQuaCountWatcher(ViewHolder holder) {
			this.holder = holder;
		}
		@Override
		public void afterTextChanged(Editable s) {
			try {
				// Uses the same equality guard as the large-unit watcher, so the setText below
				// does not loop.
				if(!"".equals(s.toString())&&!holder.items.getMQua().equals(s.toString()))
				{
					holder.items.setMQua(s.toString(),mContext);		//设置数据源
					holder.mQua.setText(holder.items.getMQua());	//更新文本值
					holder.allCount.setText(holder.items.getQua());	//更新总数量
					holder.sumPrice.setText(holder.items.getAmo());	//更新总价
				}
			} catch (NumberFormatException e) {
				holder.mQua.setText("");	//更新文本值
			}
			//开启服务
			Intent intent = new Intent();
			intent.setPackage(activity.getPackageName());
			intent.setAction("midi.service");
			intent.putExtra("TaskCode",TaskCode.StockCartGoodsChange);
			mContext.startService(intent);
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
