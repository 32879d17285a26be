/*
 * Binds BeaconEx wrappers, each pairing a Beacon with a bound flag, to beacons_item rows through a
 * ViewHolder kept in the row's tag. When the wrapped Beacon is present, its fields and a
 * BeaconDataUtil distance fill the row. The status line shows 已激活 in near-black for bound entries,
 * or 未激活 in red otherwise. setList swaps the held list reference, and a null or empty list counts
 * as no rows.
 */
package md.Application.iBeacon.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sensoro.beacon.kit.Beacon;

import java.util.List;

import md.Application.R;
import md.Application.iBeacon.entity.BeaconEx;
import md.Application.iBeacon.util.BeaconDataUtil;

/**
 * beacon设备展示适配器
 */
public class BeaconsAdapterV2 extends BaseAdapter{
	private Activity activity;
	private List<BeaconEx> beacons;
	private LayoutInflater mInflater;

	public BeaconsAdapterV2(Activity _Activity, List<BeaconEx> _beacons){
		this.activity = _Activity;
		this.beacons = _beacons;
		//获取Activity的获取LayoutInflater实例
		mInflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		int size=0;
		try {
			// A null list counts as zero rows, so the adapter works before setList supplies data.
			if(beacons==null || beacons.size() <=0){
				size=0;
			}else{
				size=beacons.size();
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
	       		if(beacons==null || beacons.size() <=0){
	     	}else{
			  obj=beacons.get(position);
	     	}
         }catch(Exception e){
        	 e.printStackTrace();
         }
		
	   	 return obj;
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids shift when setList changes the order.
		return position;
	}


	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;  
        int index= position;
       if (convertView == null) { // if it's not recycled, initialize some
        								// attributes  
            holder = new ViewHolder();  
            convertView = mInflater.inflate(R.layout.beacons_item, null);  
            holder.tv_ADV_value = (TextView)convertView.findViewById(R.id.tv_ADV_value);
            holder.tv_Battery = (TextView)convertView.findViewById(R.id.tv_Battery);
            holder.tv_MAJOR = (TextView)convertView.findViewById(R.id.tv_MAJOR);
            holder.tv_MINOR = (TextView)convertView.findViewById(R.id.tv_MINOR);
            holder.tv_RSSI = (TextView)convertView.findViewById(R.id.tv_RSSI);
            holder.tv_TX_value = (TextView)convertView.findViewById(R.id.tv_TX_value);
            holder.tv_model = (TextView)convertView.findViewById(R.id.tv_model);
            holder.tv_sn = (TextView)convertView.findViewById(R.id.tv_sn);
            holder.tv_dev_status_value = (TextView)convertView.findViewById(R.id.tv_dev_status_value);
			holder.tv_distance = (TextView)convertView.findViewById(R.id.tv_distance);
            convertView.setTag(holder);  
        }else { // Get the ViewHolder back to get fast access to the attributes.  
            holder = (ViewHolder) convertView.getTag();
        }
      BeaconEx be = (BeaconEx) getItem(index);
      	if(be!=null){
       		try {
				Beacon item = be.getBeacon();
				// The Beacon comes from the wrapper and may be null; in that case only the status
				// line below is written.
				if(item!=null){
					holder.tv_Battery.setText(item.getBatteryLevel()+"%");
					holder.tv_MAJOR.setText(item.getMajor().toString());
					holder.tv_MINOR.setText(item.getMinor().toString());
					holder.tv_RSSI.setText(String.valueOf(item.getRssi()));
					holder.tv_ADV_value.setText(BeaconDataUtil.getAdvertisingInterval(item));
					holder.tv_TX_value.setText(BeaconDataUtil.getTransmitPowerValue(item));
					holder.tv_model.setText(BeaconDataUtil.getBeaconModel(item));
					holder.tv_sn.setText(item.getSerialNumber());

					// The distance text is computed by BeaconDataUtil from this Beacon's readings.
					String distance = BeaconDataUtil.getDistance(item);
					holder.tv_distance.setText(distance);

				}
				// Both branches set the colour as well as the text, because a recycled row would
				// otherwise keep the previous row's red or dark colour.
				if(be.isBinded()){
					holder.tv_dev_status_value.setText("已激活");
					holder.tv_dev_status_value.setTextColor(Color.parseColor("#0d0d0d"));
				}else{
					holder.tv_dev_status_value.setText("未激活");
					holder.tv_dev_status_value.setTextColor(Color.RED);
				}
 			} catch (Exception e) {
 				e.printStackTrace();
 			}
       }
		return convertView;
	}

	/**
	 * Only replaces the reference; notifyDataSetChanged must follow for the list view to redraw.
	 */
	public void setList(List<BeaconEx> list){
		this.beacons = list;
	}
    class ViewHolder {  
        public TextView tv_model,tv_sn,tv_ADV_value,tv_TX_value,tv_distance, tv_dev_status_value;
        public TextView tv_Battery,tv_MAJOR,tv_MINOR,tv_RSSI;
    } 
}
