/*
 * Binds a list of InvItems to rows of a search-result list. getView inflates the
 * pandian_iteam_searchresult row only when no recycled view is offered, caches its four TextViews
 * in a ViewHolder stored as the view's tag, and fills them with a running number, name, bar code
 * and unit. The list is read on every call, so changes to it show once the list view is told to
 * refresh.
 */
package md.Application.PanDian.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import md.Application.PanDian.Entity.InvItems;
import md.Application.R;

public class SearchResult_InvItems_Adapter extends BaseAdapter {

	
	//**************属性定义区**************
	
	/**界面填充器*/
	private LayoutInflater mInflater=null;
	
	/**
	 * Kept as passed in, not copied; getCount, getItem and getView index into it directly, so it
	 * must not be null.
	 */
	private List<InvItems> items;
	
	private Context mContext;
	
	//**************方法定义区**************
	
	public SearchResult_InvItems_Adapter(Context context,List<InvItems> items) {
		this.mInflater = LayoutInflater.from(context);
		this.items= items;
		this.mContext = context;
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
		// The row index doubles as the id, so an id follows the position, not the item, when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// A null convertView means there is no row to reuse, so one is inflated and its holder
		// attached as the tag. Otherwise the holder is taken from the tag and the findViewById
		// lookups are skipped.
		if (convertView == null) {
				
			convertView = mInflater.inflate(R.layout.pandian_iteam_searchresult, null);
			holder = new ViewHolder();
				
			/*得到各个控件的对象*/
			holder.sortNum = (TextView) convertView.findViewById(R.id.checklist_sortNum);
			holder.content = (TextView) convertView.findViewById(R.id.checklist_ctx);
			holder.coding  = (TextView) convertView.findViewById(R.id.checklist_coding);
			holder.saleUnit= (TextView) convertView.findViewById(R.id.checklist_saleUnit);
				
			convertView.setTag(holder);//绑定ViewHolder对象
			
		}else{
				
			holder = (ViewHolder)convertView.getTag();//取出ViewHolder对象
		}
			
		InvItems item = items.get(position);
		// Numbering is one-based: position 0 shows "1", because position + 1 is added before the
		// empty string turns it into text.
		holder.sortNum.setText(position + 1 + "");
		holder.content.setText(item.getItemsName());
		holder.coding.setText(item.getBarCode());
		holder.saleUnit.setText(item.getUnit());
			
		return convertView;
	}

	/**
	 * 功能：返回结果列表选项静态类
	 * */
	static class ViewHolder
	{                                      
		public TextView sortNum;//序号 
		public TextView content;//物品名称
		public TextView coding;//编码
		public TextView saleUnit;//基本单位即销售单位
	}
	
}
