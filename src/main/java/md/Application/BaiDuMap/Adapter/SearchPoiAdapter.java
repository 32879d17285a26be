/*
 * Backs a list of fuzzy place-search results held as LocationBean entries. It inflates one row per
 * entry and shows the location name above the address. The constructor keeps the caller's list
 * reference, so changes the caller makes to that list appear in getCount and getView after the
 * next refresh.
 */
package md.Application.BaiDuMap.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import md.Application.BaiDuMap.Entity.LocationBean;
import md.Application.R;

/**
 * 自定义模糊搜索地点Adapter
 *
 */
public class SearchPoiAdapter extends BaseAdapter{
	/**上下文信息**/
	private Context mContext;
	
	private List<LocationBean> datas;
	
	/**LayoutInflater对象**/
	private LayoutInflater mInflater;
	
	
	public SearchPoiAdapter(Context context, List<LocationBean> datas) {
		super();
		mContext = context;
		this.datas = datas;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		int size = 0;
		try {
			// An absent or empty list counts as zero rows instead of failing.
			if(datas != null && datas.size() > 0){
				size = datas.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return size;
	}

	@Override
	public Object getItem(int position) {
		LocationBean obj = null;
		try {
			if(datas != null && datas.size() > 0){
				obj = new LocationBean();
				obj = datas.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		//如果缓存convertView为空，则需要创建View
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_search_poi, null);
			holder = new ViewHolder();
			// tv_area gets the location name and tv_main_address the address. The holder is cached
			// in the view's tag, so a recycled row skips these findViewById lookups.
			holder.area = (TextView) convertView.findViewById(R.id.tv_area);
			holder.address = (TextView) convertView.findViewById(R.id.tv_main_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// getItem yields null for an absent or empty list, and the null check then leaves the
		// row's texts untouched.
		LocationBean obj = (LocationBean) getItem(position);
		if(obj != null){
			holder.area.setText(obj.getLocName());
			holder.address.setText(obj.getAddStr());
		}
		
		return convertView;
	}
	
	//存放子控件
	class ViewHolder {
		TextView area;
		TextView address;
	}

}
