/*
 * Binds a list of ReceiptItem goods-receipt lines to rows of item_bill_receipt_list. Each row
 * shows its 1-based number, id/barcode, a composed name, the sent and received quantities in big
 * and small units, a check marker and a picture loaded through ImageLoader. The list given to the
 * constructor is kept by reference, so setItem, addNewItem, removeItem and the check toggle all
 * change objects the caller also holds. None of them call notifyDataSetChanged, so the caller must
 * refresh the view. Tapping the check area flips the item's checked flag, saves it and starts the
 * "midi.service" service with TaskCode.ReceiptBillItemChange.
 */
package md.Application.GoodsReceipt.Adapter;

import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;

import NetInterface.ImageLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import md.Application.GoodsReceipt.Entity.ReceiptItem;
import md.Application.R;
import md.Service.TaskCode;

public class BillItemt_Adapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Activity activity;
	private List<ReceiptItem> items;
	/**
	 * Created once per adapter from the application context and shared by every row for picture
	 * loading.
	 */
	public ImageLoader imageLoader;
	/**
	 * Holds the row's views, looked up once when the row is inflated and stored as the row's tag
	 * so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public TextView tvPosition; // 序号
		public TextView tvBarCode; // 商品编号/条码
		public TextView tvName; // 商品名称
		public TextView tvRef; // 价格
		public TextView tvSendCount;// 发货数量
		public TextView tvSendAll;// 发货数量总计
		public TextView tvReceiptCout;// 收货数量
		public TextView tvReceiptAll;// 收货总数量
		public RelativeLayout Check;
		public ImageView img_Check;
		public ImageView ivPhoto;// 图片
	}
	

	/**
	 * The list reference is stored, not copied, and must be non-null because getCount calls size
	 * on it.
	 */
	public BillItemt_Adapter(Activity a,List<ReceiptItem> l) {
		activity=a;
		mInflater=(LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		items=l;
		imageLoader=new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids of existing rows shift by one whenever addNewItem
		// inserts at the front.
		return position;
	}
	
	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			// Inflated with a null parent, which is why the InflateParams lint warning is
			// suppressed.
			convertView = mInflater.inflate(R.layout.item_bill_receipt_list, null);
			holder = new ViewHolder();
			holder.tvPosition = (TextView) convertView.findViewById(R.id.text_position_BillItem);
			holder.tvBarCode = (TextView) convertView.findViewById(R.id.text_idAndBarCode_BillItem);
			holder.tvName = (TextView) convertView.findViewById(R.id.text_itemName_BillItem);
			holder.tvRef = (TextView) convertView.findViewById(R.id.text_ref_BillItem);
			holder.tvSendCount = (TextView) convertView.findViewById(R.id.text_sendCount_BillItem);
			holder.tvSendAll = (TextView) convertView.findViewById(R.id.text_sendQua_BillItem);
			holder.tvReceiptCout = (TextView) convertView.findViewById(R.id.text_receiptCount_BillItem);
			holder.tvReceiptAll = (TextView) convertView.findViewById(R.id.text_receiptQua_BillItem);
			
			holder.Check=(RelativeLayout)convertView.findViewById(R.id.rl_check);
			holder.img_Check=(ImageView)convertView.findViewById(R.id.img_Check);
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.image_detail_BillItem);
			// Each inflated row gets its own listener. The listener reads the item from the Check
			// view's tag at click time, so a recycled row acts on whichever item it was bound to
			// last.
			MyOnClick click=new MyOnClick(holder);
			holder.Check.setOnClickListener(click);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		ReceiptItem item=items.get(position);
		// A null item leaves a recycled row showing whatever it displayed before.
		if(item != null){
			String itemName=appendItemsName(item);
			holder.tvPosition.setText(""+(position+1));		
			holder.tvBarCode.setText(item.getItemsID()+"/"+item.getBarCode());
			holder.tvName.setText(itemName.toString());
			holder.tvRef.setText(item.getRef());
			String smQua=FormatMoney.formateQuaBySysValue(item.getSMQua(), activity);//发小货数量
			String spQua=FormatMoney.formateQuaBySysValue(item.getSPQua(), activity);//发大货数量
			// Sent amount reads big count, big unit, small count, small unit; for example spQua
			// "2", PUnit "箱", smQua "3", Unit "件" gives "2 箱 3 件".
			holder.tvSendCount.setText(spQua+" "+item.getPUnit()+" "+smQua+" "+item.getUnit());
			
			String sQua=FormatMoney.formateQuaBySysValue(item.getSQua(), activity);//发货总数量
			// "共" prefixes the total sent quantity, giving for example "共27件".
			holder.tvSendAll.setText("共"+sQua+item.getUnit());
			
			String pQua=FormatMoney.formateQuaBySysValue(item.getPQua(), activity);//收大货数量
			String mQua=FormatMoney.formateQuaBySysValue(item.getMQua(), activity);//收小货数量
			holder.tvReceiptCout.setText(pQua+" "+item.getPUnit()+" "+mQua+" "+item.getUnit());
			
			String qua=FormatMoney.formateQuaBySysValue(item.getQua(), activity);//收货总数量
			holder.tvReceiptAll.setText(qua+item.getUnit());
			
			// The checked state selects between the two completion icons.
			if(item.isChecked()){
				holder.img_Check.setBackgroundResource(R.drawable.shouhuo_ic_complete);	
			}else{
				holder.img_Check.setBackgroundResource(R.drawable.shouhuo_ic_complete2);
			}
			// The tag is reset on every bind so that a click always finds the item currently shown
			// in this row.
			holder.Check.setTag(item);
		
			String picUrl = item.getPicUrl();
			imageLoader.DisplayImage(picUrl, activity, holder.ivPhoto);	  
		}
		return convertView;
	}
	
	/**
	 * Builds the display name. With name "T恤", colour "红" and size "L" it returns "T恤(红/L码)". With
	 * colour only it returns "T恤(红)", and with size only "T恤(L码)". A colour counts as absent when
	 * it is null, "", "null" or "(无颜色)"; a size counts as absent when it is null, "" or "null".
	 */
	private String appendItemsName(ReceiptItem item){
		String colorName = item.getColorName();
		StringBuffer sb = new StringBuffer();
		sb.append(item.getItemsName());
		boolean isColor = false;
		if(colorName != null && ! "".equals(colorName) 
				&& ! "null".equals(colorName) 
					&&! "(无颜色)".equals(colorName)){
			sb.append("(");
			sb.append(colorName);
			isColor = true;
		}
		String sizeName = item.getSizeName();
		if(sizeName != null && ! "".equals(sizeName) 
				&&! "null".equals(sizeName)){
			// The opening bracket comes from the colour branch when a colour exists, so the size
			// is then joined with "/".
			if(!isColor){
				sb.append("(");
			}else{
				sb.append("/");
			}
			sb.append(sizeName);
			sb.append("码");
			sb.append(")");
		}else{
			// Closes the bracket that the colour branch opened when there is no size.
			if(isColor){
				sb.append(")");
			}
		}
		return sb.toString();
	}
	public List<ReceiptItem> getList() {
		return items;
	}
	
	
	private class MyOnClick implements View.OnClickListener{
		private ViewHolder holder;
		public MyOnClick(ViewHolder h) {
			holder=h;
		}
		@Override
		public void onClick(View v) {
			ReceiptItem item=(ReceiptItem)v.getTag();
			boolean isCheck=item.isChecked();
			// The checked flag is flipped and then saved, so the database holds the new state
			// before the service is started.
			item.setChecked(!isCheck,activity);
			item.dataBaseSaveOrUpdate(activity);
			Intent intent=new Intent();
			// Setting the package keeps the intent from being implicit, which startService rejects
			// from Android 5.0 on.
			intent.setPackage(activity.getPackageName());
			intent.setAction("midi.service");
			intent.putExtra("TaskCode", TaskCode.ReceiptBillItemChange);
			activity.startService(intent);
		}
		
	}
	/**
	 * Replaces the list reference only; the view changes once the caller calls
	 * notifyDataSetChanged.
	 */
	public void setList(List<ReceiptItem> l) {
		items=null;
		items = l;
	}
	/**
	 * The item leaves the in-memory list first, matched through equals. After that, every
	 * ReceiptItem row with the same ItemsID is deleted. A failed delete is only printed and does
	 * not put the item back in the list.
	 */
	public void removeItem(ReceiptItem item){
		items.remove(item);
		ParamsForDelete params =new ParamsForDelete();
		params.setDeleteTable("ReceiptItem");
		params.setWhereClause("ItemsID = ?");
		params.setWhereArgs(new String[]{item.getItemsID()});
		try {
			if(DataOperation.dataDelete(params,activity)){
				System.out.println("删除盘点成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("删除失败");
		}
		
	}
	
	/**
	 * Sets the received big and small quantities on the item at that position. Because items.set
	 * stores the same object back, the list size and order stay unchanged.
	 */
	public void setItem(int postion,String pQua,String mQua){
		ReceiptItem item=items.get(postion);
		item.setPQua(pQua, activity);
		item.setMQua(mQua, activity);
		items.set(postion, item);
	}
	
	/**
	 * Sums each item's received quantity, parsed by FormatMoney.Double, and formats the result
	 * with setCount; an empty list passes 0.
	 */
	public String getQua(){
		double qua=0;
		for (ReceiptItem i : items) {
			qua+= FormatMoney.Double(i.getQua());
		}
		return FormatMoney.setCount(qua);
	}
	
	/**
	 * Inserts at index 0, so every existing row's position and displayed number go up by one.
	 */
	public void addNewItem(ReceiptItem item){
		items.add(0,item);
	}
}
