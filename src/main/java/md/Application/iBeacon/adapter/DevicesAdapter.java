/*
 * Lists EquipmentEntity records using the device_item layout. Each row shows the comment, device
 * id, major, minor and UUID as stored strings, plus an activation label derived from the status
 * string. Rows reuse a ViewHolder kept in the view tag, a null or empty list counts as no rows,
 * and addNewItem appends to the held list, creating it if needed.
 */
package md.Application.iBeacon.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.iBeacon.entity.EquipmentEntity;

import utils.EntityDataUtil;

/** 
 * 增加beacon设备展示适配器
 */
public class DevicesAdapter extends BaseAdapter{
	private Activity activity;
	private List<EquipmentEntity> Devices;
	private LayoutInflater mInflater;

	/**
	 * The argument order is list first, then activity, unlike the beacon adapters.
	 */
	public DevicesAdapter(List<EquipmentEntity> _devices,Activity _Activity){
		this.Devices = _devices;
		this.activity = _Activity;
		//获取Activity的获取LayoutInflater实例
		mInflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		int size=0;
		try {
			if(Devices==null || Devices.size() <=0){
				size=0;
			}else{
				size=Devices.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	return size;
	}
 
	@Override
	public Object getItem(int position) {
		Object obj = null;
        try{
	       		// An out-of-range position throws from get; the exception is caught and null is
	       		// returned.
	       		if(Devices==null || Devices.size() <=0){
	     	}else{
			  obj=Devices.get(position);
	     	}
         }catch(Exception e){
        	 e.printStackTrace();
         }
		
	   	 return obj;
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids shift when items are inserted before others.
		return position;
	}


	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;  
        int index= position;
       if (convertView == null) { // if it's not recycled, initialize some
        								// attributes   
            convertView = mInflater.inflate(R.layout.device_item, null);  
            holder = new ViewHolder();  
            holder.tv_comment_value = (TextView)convertView.findViewById(R.id.tv_comment_value);
            holder.tv_id_value = (TextView)convertView.findViewById(R.id.tv_id_value);
            holder.tv_major_value = (TextView)convertView.findViewById(R.id.tv_major_value); 
            holder.tv_minor_value = (TextView)convertView.findViewById(R.id.tv_minor_value);
            holder.tv_uuid_value = (TextView)convertView.findViewById(R.id.tv_uuid_value);
            holder.tv_status = (TextView)convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);  
        }else { // Get the ViewHolder back to get fast access to the attributes.  
            holder = (ViewHolder) convertView.getTag();
        }
       EquipmentEntity item = (EquipmentEntity) getItem(index);
      	if(item!=null){
       		  holder.tv_comment_value.setText(item.getComment());
       		  holder.tv_id_value.setText(item.getDevice_id());
       		  holder.tv_major_value.setText(item.getMajor()); 
        	  holder.tv_minor_value.setText(item.getMinor());
       		  holder.tv_uuid_value.setText(item.getUuid());
    		  
    			// Status defaults to 0, so a status string that makes changeStrToInt throw is
    			// shown as not activated; only a parsed value of 1 shows 已激活, and any other value
    			// shows 未激活.
    			int status=0;
    			try {
    				status = EntityDataUtil.changeStrToInt(item.getStatus());
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    			if(status==1){
    				holder.tv_status.setText("已激活");
    			}else{
    				holder.tv_status.setText("未激活"); 
    			}	  
       }
		return convertView;
	}

	public void addNewItem(EquipmentEntity entry){
		// Creating the list on the first add lets items be added to an adapter built with null;
		// the new row appears only after notifyDataSetChanged.
		if(Devices==null){
			Devices=new ArrayList<EquipmentEntity>();
		}
		Devices.add(entry);
	}
    class ViewHolder {  
        public TextView tv_comment_value,tv_id_value,tv_major_value;
        public TextView tv_minor_value,tv_uuid_value,tv_status; 
    } 
}
