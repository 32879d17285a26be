/*
 * Shows the lines of a callout sheet that has already been sent, as a read-only list. Each row
 * gets a 1-based number, a display name built from item name, color and size, the barcode, and the
 * quantity formatted by system settings. The row layout has a selection checkbox, and this adapter
 * keeps it hidden. The item list is shared by reference with the caller, and getList, setList and
 * addNewsItem read or change that same list, so the adapter has to be refreshed after any change.
 */
package md.Application.CallOut.Adapter;

import Bussiness.FormatMoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import md.Application.R;

import utils.CalloutItems;

public class CalloutBillItem_Sended_Adapter extends BaseAdapter{

	private LayoutInflater mInflater = null;// 声明一个LayoutInflater对象
	private List<CalloutItems> items;
	private Context mContext;
	/** From 为 0 时隐藏选择框 */
	private int From = 0;

	public CalloutBillItem_Sended_Adapter(Context context, List<CalloutItems> itemlist,int from) {

		mInflater = LayoutInflater.from(context);
		items = itemlist;
		mContext = context;
		From = from;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
				convertView = mInflater.inflate(R.layout.pandian_iteam_checklist,null);
				holder = new ViewHolder();
				holder.selectBtn = (CheckBox) convertView.findViewById(R.id.checklist_select);
				holder.sortNum = (TextView) convertView.findViewById(R.id.checklist_sortNum);
				holder.content = (TextView) convertView.findViewById(R.id.checklist_ctx);
				holder.coding = (TextView) convertView.findViewById(R.id.checklist_coding);
				holder.saleUnit = (TextView) convertView.findViewById(R.id.checklist_saleUnit);
				holder.Amo = (TextView) convertView.findViewById(R.id.checklist_Amo);
				// The checkbox is hidden on creation whatever From holds, so it never shows in
				// this adapter.
				holder.selectBtn.setVisibility(View.GONE);
				convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CalloutItems item = items.get(position);
		holder.sortNum.setText(position + 1 + "");
		
		String name = appendItemsName(item);
		holder.content.setText(name);
		holder.coding.setText(item.getBarCode());
		
		// The same formatted quantity fills two columns: saleUnit shows it followed by two spaces
		// and the unit, and Amo shows it bare.
		String qua = FormatMoney.formateQuaBySysValue(item.getQua(), mContext);
		holder.saleUnit.setText(qua+"  "+item.getUnit());
		holder.Amo.setText(qua);
		if(From == 0){
			holder.selectBtn.setVisibility(View.GONE);
		}
		
		return convertView;

	}
	static class ViewHolder {
		public CheckBox selectBtn;
		public TextView sortNum;
		public TextView content;
		public TextView coding;
		public TextView saleUnit;
		public TextView Amo;
	}

	/**
	 * Builds name(color/size码), leaving out any part that is null, empty or the text "null", and
	 * leaving out the color when it is the no-color label. For example, Shirt with Red and L gives
	 * Shirt(Red/L码), Red alone gives Shirt(Red), L alone gives Shirt(L码), and neither gives Shirt.
	 */
	private String appendItemsName(CalloutItems item) {
		// 商品名称+颜色+尺寸
		String ColorName=item.getColorName();
		
		StringBuffer sb = new StringBuffer();
		sb.append(item.getItemsName());
		boolean isHasColor=false;
		if(ColorName!=null&&!"".equals(ColorName)&&!"null".equals(ColorName)&&!"(无颜色)".equals(ColorName)){
			sb.append("(");
			sb.append(ColorName);
			isHasColor=true;
		}
		String sizeName = item.getSizeName();
		if (sizeName != null && !"".equals(sizeName) && !"null".equals(sizeName)) {
			if(!isHasColor){
				sb.append("(");
			}
			else{
				sb.append("/");
			}
			sb.append(sizeName);
            sb.append("码");
			sb.append(")");
		}else{
			if(isHasColor){
				sb.append(")");
			}
		}
		return sb.toString();
	}
	
	public List<CalloutItems> getList(){
		return items;
	}
	
	/**设置新列表**/
	public void setList(List<CalloutItems> item){
		this.items = item;
	}
	
	/**加入新商品**/
	public void addNewsItem(CalloutItems item){
		items.add(item);
	}
}
