/*
 * Shows the items of a stock cart on a submit screen, one read-only row each. A row holds the row
 * number, id, a name with color and size, price, quantity with unit, remark and amount. Price,
 * quantity and amount pass through FormatMoney's formatters, together with the context, before
 * display. The list starts empty and can be replaced with setList or filled through getList.
 */
package md.Application.Adapters;

import Bussiness.FormatMoney;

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

public class SumbitStockCartShopAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<StockItems> list;
	private Context mContext;
	
	public SumbitStockCartShopAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
		list = new ArrayList<StockItems>();
		mContext = context;
	}
	
	public List<StockItems> getList() {
		if(list == null){
			list = new ArrayList<StockItems>();
		}
		return list;
	}

	/**
	 * May set null; getCount then returns 0 and getList replaces it with a new empty list.
	 */
	public void setList(List<StockItems> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		int iCount = 0;

		try {
			if (list != null && list.size() > 0) {
				iCount = list.size();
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
			// Returns null for a null or empty list; getView then leaves the row unchanged.
			if (list != null && list.size() > 0) {
				stockItem = new StockItems();
				stockItem = list.get(position);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_stockcart_shop_submit, null);
			holder = new ViewHolder();
			holder.rowNum = (TextView) convertView.findViewById(R.id.rowNum_stockcart_sumbit);
			holder.itemId = (TextView) convertView.findViewById(R.id.text_id_stockcart_sumbit);
			holder.itemName = (TextView) convertView.findViewById(R.id.text_name_stockcart_sumbit);

			holder.itemPrice = (TextView) convertView.findViewById(R.id.text_price_stockcart_sumbit);
			holder.itemCount = (TextView) convertView.findViewById(R.id.text_count_stockcart_sumbit);
			holder.itemRemark = (TextView) convertView.findViewById(R.id.text_remark_stockcart_sumbit);
			holder.itemSumPrice = (TextView) convertView.findViewById(R.id.text_sum_stockcart_sumbit);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StockItems stockItem = null;
		stockItem = (StockItems) getItem(position);

		if (null != stockItem) {
			// position + 1 is added as numbers before the string concatenation, so position 0
			// shows 1.
			holder.rowNum.setText(position +1 +"");
			holder.itemId.setText(stockItem.getItemsID());
			String name = appendItemsName(stockItem);
			holder.itemName.setText(name);
			String price = FormatMoney.formatePriceBySysValue(stockItem.getPrice(), mContext);
			holder.itemPrice.setText("￥  " + price);
			String count = FormatMoney.formateQuaBySysValue(stockItem.getQua(), mContext);
			// For formatted quantity 3 and unit pcs, this shows " x 3pcs".
			holder.itemCount.setText(" x " + count + stockItem.getUnit());
			String sum = FormatMoney.formateAmoBySysValue(stockItem.getAmo(), mContext);
			holder.itemSumPrice.setText(sum);
			holder.itemRemark.setText(stockItem.getRemark());
		}

		return convertView;
	}

	/**
	 * Builds the display name: Shirt with color Red and size L gives Shirt(Red/L码). Color only
	 * gives Shirt(Red), size only gives Shirt(L码), and neither gives Shirt. hasColor records that
	 * a bracket is already open, so the size gets / instead of a second ( and a single ) closes
	 * it.
	 */
	private String appendItemsName(StockItems stockItem){
		String colorName = stockItem.getColorName();
		boolean hasColor = false;
		StringBuffer items = new StringBuffer();
		items.append(stockItem.getItemsName());
		if(colorName != null && !"".equals(colorName) 
				&& !"null".equals(colorName) && !"(无颜色)".equals(colorName)){
			items.append("(");
			items.append(colorName);
			hasColor = true;
		}
		String sizeName = stockItem.getSizeName();
		// A color that is null, empty, the text null or (无颜色) counts as no color; a size counts as
		// missing for null, empty or null text.
		if(sizeName != null && !"".equals(sizeName) && !"null".equals(sizeName)){
			if(!hasColor){
				items.append("(");
			}else{
				items.append("/");
			}
			items.append(sizeName);
			items.append("码");
			items.append(")");
		}else{
			// Without a size, the bracket opened for the color still needs its closing ).
			if(hasColor){
				items.append(")");
			}
		}
		return items.toString();
	}
	
	@SuppressWarnings("unused")
	private static class ViewHolder {
		//序号
		public TextView rowNum;
		//商品编号
		public TextView itemId;
		//商品名称
		public TextView itemName;
		//商品价格
		public TextView itemPrice;
		//商品数量
		public TextView itemCount;
		
		public TextView itemRemark;
		
		public TextView itemSumPrice;

	}
}
