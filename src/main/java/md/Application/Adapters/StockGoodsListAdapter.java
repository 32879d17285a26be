/*
 * Shows stock goods as read-only rows: number, ItemsID/barcode, name, a price-times-quantity line,
 * a remark and the amount. The adapter starts with no list and zero rows, and callers fill the
 * list that getList creates on first call. Each row is inflated once, its views are cached by
 * setViewHolder and refilled by setValueForHolder.
 */
package md.Application.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;

import utils.StockItems;

@SuppressWarnings("unused")
public class StockGoodsListAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<StockItems> goods;
	private static final String multiply = "x";
	
	public StockGoodsListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		int iCount = 0;

		try {
			if (goods != null && goods.size() > 0) {
				iCount = goods.size();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			iCount = 0;
		}

		return iCount;
	}

	@Override
	public Object getItem(int position) {
		StockItems stockItem = null;

		try {
			if (goods != null && goods.size() > 0) {
				stockItem = new StockItems();
				stockItem = goods.get(position);
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		}

		return stockItem;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	     ViewHolder holder = null;
	     StockItems stockItems = null;
	    
	     if (convertView == null) {       
	        	convertView = inflater.inflate(R.layout.item_stock_goods_list, null);
	            holder = new ViewHolder();	            
	            setViewHolder(convertView, holder);
	            convertView.setTag(holder);
	     } else {
	            holder = (ViewHolder) convertView.getTag();
	     }
	        
	     stockItems = (StockItems) getItem(position);
	      
	     // A row whose item is null keeps its previous contents.
	     if (null != stockItems) {
	    	 setValueForHolder(holder, position, stockItems);
	     } 
	        
	    return convertView;
    }
	private void setValueForHolder(ViewHolder holder, int position, StockItems stockItems) {
		holder.num.setText(""+(position+1));
		String goodsId = stockItems.getItemsID()+"/"+stockItems.getBarCode();
		holder.goodsId.setText(goodsId);
		holder.goodsName.setText(stockItems.getItemsName());
		// For price 12.5 and quantity 3 this gives ￥ 12.5 x 3支.
		String price = "￥ " + stockItems.getPrice() + " "+ multiply +" " + stockItems.getQua() +"支";
		holder.goodsPrice.setText(price);
		// The prefix comes from the tag, not the current text, so a recycled row drops earlier
		// remarks. With layout text Remark: and remark urgent, the row shows Remark: urgent on
		// each bind rather than growing.
		String remark = String.valueOf(holder.goodsRemark.getTag())+ stockItems.getRemark();
		holder.goodsRemark.setText(remark);
		holder.goodsSum.setText("￥ " + stockItems.getAmo());
	}
	private void setViewHolder(View view, ViewHolder holder) {
		holder.num = (TextView) view.findViewById(R.id.stock_goodsList_num);
		holder.goodsId = (TextView) view.findViewById(R.id.stock_goodsList_ItemId);
		holder.goodsName = (TextView) view.findViewById(R.id.stock_goodsList_ItemName);
		holder.goodsPrice = (TextView) view.findViewById(R.id.stock_goodsList_price);
		holder.goodsCount = (TextView) view.findViewById(R.id.stock_goodsList_count);
		holder.goodsRemark = (TextView) view.findViewById(R.id.stock_goodsList_remark);
		// Saves the layout's initial remark text as the prefix before any bind overwrites it;
		// setValueForHolder depends on this tag being set first.
		holder.goodsRemark.setTag(holder.goodsRemark.getText().toString());
		holder.goodsSum = (TextView) view.findViewById(R.id.stock_goodsList_sum);
	}

	/**
	 * Returns the live list, creating it if needed; items added to it become rows.
	 */
	public List<StockItems> getList() {
		if (goods == null) {
			goods = new ArrayList<StockItems>();
		}
		
		return goods;	
	}
	
	static class ViewHolder {
		public TextView num;
		public TextView goodsId;
		public TextView goodsName;
		public TextView goodsPrice;
		public TextView goodsCount;
		public TextView goodsRemark;
		public TextView goodsSum;
	}
}
