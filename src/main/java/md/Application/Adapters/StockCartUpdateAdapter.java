/*
 * Binds a shared list of StockItems to editable cart rows. Each row shows item data, a loaded
 * image, a selection checkbox and two quantity fields. Rows are inflated once and then recycled.
 * The TextWatchers and click listener created with a row act on whichever item getView last stored
 * in its ViewHolder. A quantity edit goes through the item's setter, the row re-reads the total
 * count and amount, and an Intent with action midi.service is started. removeItem drops an item
 * from both the in-memory list and the StockSheetItems table.
 */
package md.Application.Adapters;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;

import NetInterface.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Service.TaskCode;

import utils.StockItems;

public class StockCartUpdateAdapter extends BaseAdapter{

	
	private LayoutInflater mInflater=null;
	private List<StockItems> goods;
	private Activity activity;
	private Context mContext;
	private String[] data;
	public ImageLoader imageLoader;
	/**
	 * The list is kept by reference, not copied, so the caller, getList and the rows all see the
	 * same list.
	 */
	public StockCartUpdateAdapter(Activity activity,List<StockItems> goods) {
		this.activity = activity;
		mContext=activity;
		mInflater = LayoutInflater.from(mContext);
		this.goods = goods;
		imageLoader=new ImageLoader(activity);
		
	}
	
	@Override
	public int getCount() {
		int iCount = 0;

		try {
			// A null or empty list yields zero rows.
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
			// Returns null when the list is null or empty; getView then skips binding and the row
			// keeps its previous contents.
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
		// The row position doubles as the id, so an item's id shifts when an earlier item is
		// removed.
		return position;
	}

	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
	     ViewHolder holder = null;
	     StockItems stockItems = null;
	    
	        // Listeners are attached only when a row is inflated. Recycled rows keep them and only
	        // holder.items changes, so a listener never captures a specific item.
	        if (convertView == null) {
	        
	        	convertView=mInflater.inflate(R.layout.item_stockcart_update_list, null);
	        
	            holder = new ViewHolder();
	            
	            holder.textCount = (TextView) convertView.findViewById(R.id.text_position_update_stockcart);
	            
	            holder.selectSingle=(CheckBox) convertView.findViewById(R.id.check_update_stockcart);
	            
	            holder.detail = (ImageView) convertView.findViewById(R.id.image_detail_update_stockcart);
	            
	            holder.stockText=(TextView) convertView.findViewById(R.id.text_update_stockcart0);
	            
	            holder.barCode = (TextView) convertView.findViewById(R.id.text_update_stockcartBarCode);
	            
	            holder.name=(TextView) convertView.findViewById(R.id.text_update_stockcart1);
	            
	            holder.unit = (TextView) convertView.findViewById(R.id.stockCart_update_Unit);
	            
	            holder.price = (TextView) convertView.findViewById(R.id.stockCart_update_price);
	            
	            holder.sumPrice=(TextView) convertView.findViewById(R.id.text_sumprice_update_stockcart);
	            
	            holder.PQua = (EditText) convertView.findViewById(R.id.edit_PUnit_update_stockcart);
	            
	            holder.mQua = (EditText) convertView.findViewById(R.id.edit_count_update_stockcart);
	            
	            holder.allCount = (TextView) convertView.findViewById(R.id.stockcart_AllCount_update);
	            
	            holder.smallUnit = (TextView) convertView.findViewById(R.id.smallUnit_update);
	            
	            
	            holder.textPunit = (TextView) convertView.findViewById(R.id.textPunit_update);
	            
	            holder.textUnit = (TextView) convertView.findViewById(R.id.textUnit_update);
	            
	            holder.PQua.addTextChangedListener(new PQuaCountWatcher(holder));
	            
	            holder.mQua.addTextChangedListener(new MQuaCountWatcher(holder));
	            
	            final MyOnClick myOnClick = new MyOnClick(holder);
	            
	            holder.selectSingle.setOnClickListener(myOnClick);
	            
	            convertView.setTag(holder);
	        } 
	        else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        
	        stockItems = (StockItems) getItem(position);
	        
	        
	        if (null != stockItems) {
	        	// Assigning items before the setText calls below is required. Setting mQua and
	        	// PQua fires their watchers, which compare the new text with this item's values,
	        	// find them equal and skip the setter. They then do not write a previous item's
	        	// quantity into this one.
	        	holder.items = stockItems;
	        	holder.textCount.setText(""+(position+1));			        	
	        	holder.selectSingle.setChecked(stockItems.isChecked()); 
	        	holder.stockText.setText(stockItems.getItemsID());
	        	holder.barCode.setText(stockItems.getBarCode());
	        	holder.name.setText(stockItems.getItemsName());	
	        	
	        	// Unit shows as ref/PUnit; for example, getRef() 12 and getPUnit() box show as
	        	// 12/box.
	        	holder.unit.setText(stockItems.getRef()+"/"+stockItems.getPUnit());	
	        	holder.price.setText(stockItems.getPrice());
	        	holder.sumPrice.setText(stockItems.getAmo());
	        	holder.mQua.setText(stockItems.getMQua());
	        	holder.PQua.setText(stockItems.getPQua());
	        	holder.allCount.setText(stockItems.getQua());
	        	
	        	holder.smallUnit.setText(stockItems.getUnit());
	        	holder.textPunit.setText(stockItems.getPUnit());
	        	holder.textUnit.setText(stockItems.getUnit());
	        	// The checkbox carries its item as a tag; MyOnClick reads the item from there
	        	// rather than from the holder.
	        	holder.selectSingle.setTag(stockItems);
	        	String url=stockItems.getPurl();
	        	holder.detail.setTag(url);    
	        	imageLoader.DisplayImage(url, activity, holder.detail);
	        	
	        } 
        
	    return convertView;
    }
	
	/**
	 * Reads each remaining cursor row, from the cursor's current position onward, into a new
	 * StockItems; the cursor is not closed here.
	 */
	private List<StockItems> cursorToList(Cursor cursor) {
		List<StockItems> list = new ArrayList<StockItems>();
		while (cursor.moveToNext()) {
			list.add(new StockItems(cursor, mContext));
		}
		return list;
	}
	
	/**
	 * The in-memory removal relies on StockItems equality, while the delete matches every
	 * StockSheetItems row with the same ItemsID. A failed delete is printed and swallowed after
	 * the list has already changed, and notifyDataSetChanged is not called here.
	 */
	public void removeItem(StockItems stockItems) {
		goods.remove(stockItems);
		ParamsForDelete params = new ParamsForDelete();
		
		params.setDeleteTable("StockSheetItems");
		params.setWhereClause("ItemsID = ?");
		params.setWhereArgs(new String[] { stockItems.getItemsID() });
		
		try {
			
			DataOperation.dataDelete(params, mContext);
		
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}
	
	/**
	 * Creates an empty list if none was given, then returns the live list, so changes made through
	 * it change what the adapter shows.
	 */
	public List<StockItems> getList() {
		if (goods == null) {
			goods = new ArrayList<StockItems>();
		}
		
		return goods;
	}
	
	static class ViewHolder {
		public TextView textCount;
		public CheckBox selectSingle;
		public ImageView detail;
		public TextView stockText;
	    public TextView barCode;
	    public TextView name;
	    public TextView unit;
	    public TextView price;
	    public TextView sumPrice;
		public EditText PQua;
		public EditText mQua;
		public TextView allCount;
		public TextView smallUnit;
		public TextView textPunit;
		public TextView textUnit;
		
		/**
		 * Item currently bound to this row; replaced on each bind and read by both watchers.
		 */
		public StockItems items;
	}
	
	private class MQuaCountWatcher implements TextWatcher{
		
		public ViewHolder holder;
		
		public MQuaCountWatcher(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {		
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			
			try {				
				// Empty text is ignored, so a cleared field leaves the item's quantity untouched.
				// Unchanged text is also ignored, which ends the recursion: the setText below
				// re-enters this method, which then finds the field equal to getMQua().
				if (!"".equals(s.toString())) {
					
					if (!(holder.items.getMQua().equals(s.toString()))) {
						
						// The setter gets the context and updates the item; count and amount are
						// read back after it so the row shows the values the setter left.
						holder.items.setMQua(s.toString(),mContext);						
						holder.mQua.setText(holder.items.getMQua());
						holder.allCount.setText(holder.items.getQua());
						holder.sumPrice.setText(holder.items.getAmo());
					}
				}			
			} catch (NumberFormatException e) {
				// Text rejected with a NumberFormatException is cleared; that empty text re-enters
				// this method and is ignored.
				holder.mQua.setText("");
			}
			
			// Start midi.service with task code 5
			Intent intent = new Intent();
			// The service is started on each call, including for empty, unchanged or rejected text
			// and when getView refills the field. setPackage limits the intent to this app's own
			// package.
			intent.setPackage(activity.getPackageName());
			intent.setAction("midi.service");
			intent.putExtra("TaskCode", TaskCode.StockCartUpdateGoodsChange);
			mContext.startService(intent);
		}
	}
	
	private class PQuaCountWatcher implements TextWatcher{
		
		public ViewHolder holder;
		
		public PQuaCountWatcher(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {			
			Log.i("tag", "beforeTextChanged");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.i("tag", "onTextChanged");
		}

		@Override
		public void afterTextChanged(Editable s) {
			Log.i("tag", "afterTextChanged");
			// Same flow as MQuaCountWatcher, except that any Exception, not only
			// NumberFormatException, clears the field.
			try {		
				if (!"".equals(s.toString())) {
					if (!(holder.items.getPQua().equals(s.toString()))) {
						
						holder.items.setPQua(s.toString(),mContext);												
				        holder.PQua.setText(holder.items.getPQua());
				        holder.allCount.setText(holder.items.getQua());
				        holder.sumPrice.setText(holder.items.getAmo());
					}								
				} 
				
			} catch (Exception ex) {
				holder.PQua.setText("");
			}
			
			// Start midi.service with task code 5
			Intent intent = new Intent();
			intent.setPackage(activity.getPackageName());
			intent.setAction("midi.service");
			intent.putExtra("TaskCode", TaskCode.StockCartUpdateGoodsChange);
			mContext.startService(intent);
		}
	}
	
	
	private class MyOnClick implements View.OnClickListener {
		private ViewHolder holder;

		public MyOnClick(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// The item comes from the checkbox tag set in getView; the click listener runs after
			// the checkbox has toggled, so isChecked gives the new state.
			StockItems stockItems=(StockItems) v.getTag();
			int id = v.getId();
			// Only the checkbox id is handled; any other view falls through to default and does
			// nothing.
			switch (id) {
			case R.id.check_update_stockcart:
				stockItems.setChecked(holder.selectSingle.isChecked());
				break;
			default:
				break;
			}

		}
	}


}
