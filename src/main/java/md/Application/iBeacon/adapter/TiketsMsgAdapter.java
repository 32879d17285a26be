/*
 * Edits a list of ticket lines, each with a count and a price in two EditText fields from
 * ticket_item_msg, and keeps running totals shown in the fragment's ticket_count and tv_amo views.
 * Typing in a field writes the parsed value back into the row's AddTicketItem and recomputes the
 * matching total. The delete button removes its item, refreshes the list and recomputes both
 * totals. Each row's watchers and delete listener are attached once at inflation and find their
 * item through the holder or the button tag, both of which getView updates on every bind.
 */
package md.Application.iBeacon.adapter;

import Bussiness.FormatMoney;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.iBeacon.entity.AddTicketItem;
import md.Application.iBeacon.fragment.WeChatAddTicketsFragment;

import utils.EntityDataUtil;

/**
 * 发行卡券  票券信息
 *
 */
public class TiketsMsgAdapter extends BaseAdapter implements View.OnClickListener{
	
	private List<AddTicketItem> ticketItems;
	private Activity activity;
	/**
	 * Its tv_amo and ticket_count views receive the totals, so they must exist before any edit,
	 * bind or delete runs.
	 */
	private WeChatAddTicketsFragment fragment;
	private LayoutInflater mInflater;
	public TiketsMsgAdapter(List<AddTicketItem> ticketItems,Activity activity,WeChatAddTicketsFragment fragment){
		super();
		this.ticketItems=ticketItems;
		this.activity=activity;
		this.fragment=fragment;
		this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		int SIZE=0;
		try {
			if(ticketItems!=null&&ticketItems.size()>0){
				SIZE=ticketItems.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SIZE;
	}

	@Override
	public Object getItem(int position) {
		AddTicketItem item=null;
		try {
			if(ticketItems!=null&&ticketItems.size()>0){
				// The new AddTicketItem is replaced at once by the list element, so the result is
				// either that element or null.
				item=new AddTicketItem();
				item = ticketItems.get(position);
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
	
	class ViewHolder{
		 public EditText  edit_count,edit_price;
		 public ImageButton imgBtn_delete;
		 /**
		  * The item currently bound to the row; the text watchers write into it, so it must change
		  * with every rebind.
		  */
		 public AddTicketItem item;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		
		ViewHolder mHolder=null;
		if(view==null){
			mHolder=new ViewHolder();
			view = mInflater.inflate(R.layout.ticket_item_msg, null);
			mHolder.edit_price = (EditText)view.findViewById(R.id.edit_price);
			mHolder.edit_count = (EditText)view.findViewById(R.id.edit_count);
			mHolder.imgBtn_delete = (ImageButton)view.findViewById(R.id.imgBtn_delete);
			
			mHolder.imgBtn_delete.setOnClickListener(this);
			// Watchers are added only once per inflated view; adding them on each bind would stack
			// several watchers on one field.
			mHolder.edit_count.addTextChangedListener(new CountTextWatcher(mHolder));
			mHolder.edit_price.addTextChangedListener(new PriceTextWatcher(mHolder));
			view.setTag(mHolder);
		}
		else{
			mHolder=(ViewHolder) view.getTag();
		}
		
		AddTicketItem item=(AddTicketItem)getItem(position);
		if(item!=null){
			// Must be set before the setText calls below, because each setText fires
			// afterTextChanged, which writes into mHolder.item; in the other order a recycled row
			// would copy the new values into the previous item. Binding therefore also recomputes
			// both totals.
			mHolder.item=item;
			mHolder.edit_count.setText(String.valueOf(item.getCount()));
			mHolder.edit_price.setText(String.valueOf(item.getPrice()));
			mHolder.imgBtn_delete.setTag(item);
		}
		return view;
	}

	public void addNewItem(AddTicketItem item){
		if(ticketItems==null){
			ticketItems=new ArrayList<AddTicketItem>();
		}
		ticketItems.add(item);
	}
	
	public double CountPrice(){
		double total=0;
		try {
			if(ticketItems!=null&&ticketItems.size()>0){
				for(AddTicketItem item:ticketItems){
					// For example, lines of 1.5×3 and 2.25×2 give 4.5 + 4.5 = 9.0.
					total=total+item.getPrice()*(item.getCount());
				}
				// The sum is passed through FormatMoney.formatePrice with 2 digits and then parsed
				// back into a double.
				total=Double.parseDouble
						(FormatMoney.formatePrice(total, 2));
			}
			// Runs even for an empty or null list, showing 0.0.
			fragment.tv_amo.setText(String.valueOf(total));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return total;
	}
	
	public int CountCount(){
		int total=0;
		try {
			if(ticketItems!=null&&ticketItems.size()>0){
				for(AddTicketItem item:ticketItems){
					// For example, counts 3 and 2 give 5, which is written to ticket_count; an
					// empty list shows 0.
					total=total+item.getCount();
				}
			}
			fragment.ticket_count.setText(String.valueOf(total));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return total;
	}
	
	
	public List<AddTicketItem> getTicketMsgs(){
		return ticketItems;
	}
	
	
	@Override
	public void onClick(View v) {
		
		if(v.getId()==R.id.imgBtn_delete){
			AddTicketItem item = (AddTicketItem)v.getTag();
			// remove(Object) drops the first element equal to the tagged item;
			// notifyDataSetChanged rebinds the rows, and both totals are recomputed because the
			// removed line no longer counts.
			ticketItems.remove(item);
			notifyDataSetChanged();
			
			CountCount();
			CountPrice();
		}
		
		
	}
	
	class CountTextWatcher implements TextWatcher {  
		
		private ViewHolder mHolder;  
		public CountTextWatcher(ViewHolder mHolder) {  
			this.mHolder = mHolder;  
		}  

		@Override  
		public void onTextChanged(CharSequence s, int start, int before, int count) {  

		}  

		@Override  
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {  

		}  

		@Override  
		public void afterTextChanged(Editable s) {  
			try {
				// Cleared text sets the count to 0, so the total drops at once instead of keeping
				// the old value.
				if(s!=null&&!"".equals(s.toString())){
					mHolder.item.setCount(EntityDataUtil.changeStrToInt(s.toString()));
				}else {
					mHolder.item.setCount(0);
				}
				CountCount();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}  
	}  
	class PriceTextWatcher implements TextWatcher {  
		
		private ViewHolder mHolder;
		public PriceTextWatcher(ViewHolder mHolder){
			this.mHolder=mHolder;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		 	
		@Override 
		public void afterTextChanged(Editable s) {  
			try {
				// Text such as "." makes parseDouble throw; the catch prints it, the item keeps
				// its earlier price, and CountPrice is skipped for that edit.
				if(s!=null&&!"".equals(s.toString())){
					double price=Double.parseDouble(s.toString());
					mHolder.item.setPrice(price);
				}else {
					mHolder.item.setPrice(0.0); 
				}
				CountPrice();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}  
	}  
	
}
