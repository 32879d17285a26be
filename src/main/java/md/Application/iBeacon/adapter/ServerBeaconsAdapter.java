/*
 * Lists beacons fetched from a server as rows of serial number, shop name and an activity-count
 * label. The adapter is itself the click listener for that label. A click turns the tagged
 * ServerBeacons into an EquipmentEntity and opens WeChatEquipmentsActivity with it. Rows are
 * recycled through a ViewHolder kept in the view tag, and the label's tag is reset on every bind
 * so clicks always refer to the beacon now shown.
 */
package md.Application.iBeacon.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import md.Application.R;
import md.Application.iBeacon.application.WeChatEquipmentsActivity;
import md.Application.iBeacon.entity.EquipmentEntity;
import md.Application.iBeacon.entity.ServerBeacons;

import utils.EntityDataUtil;

/**
 * 从服务器获取的设备列表 Adapter
 * 
 */
public class ServerBeaconsAdapter extends BaseAdapter implements View.OnClickListener{
	private Activity activity;
	private List<ServerBeacons> beacons;
	private LayoutInflater mInflater; 
	public ServerBeaconsAdapter(List<ServerBeacons> beacons,Activity activity){
		this.beacons=beacons;
		this.activity=activity;
		this.mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}
	@Override
	public int getCount() {
		int SIZE=0;
		try {
			// A null or empty list gives 0 rows.
			if(beacons!=null&&beacons.size()>0){
				SIZE=beacons.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SIZE;
	}

	@Override
	public Object getItem(int position) {
		ServerBeacons beacon=null;
		try {
			if(beacons!=null&&beacons.size()>0){
				 // An out-of-range position throws inside the try and ends as a null result, which
				 // getView skips.
				 beacon = beacons.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return beacon;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	class ViewHolder{
		public TextView tv_sn_value,
									tv_base_name_value,
									tv_beacon_page;
	}
	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder=null;
		if(view==null){
			view=mInflater.inflate(R.layout.server_beacon_item,null);
			holder=new ViewHolder();
			holder.tv_base_name_value=(TextView)view.findViewById(R.id.tv_base_name_value);
			holder.tv_sn_value=(TextView)view.findViewById(R.id.tv_sn_value);
			holder.tv_beacon_page=(TextView)view.findViewById(R.id.tv_beacon_page);
			// Attached once at inflation; the beacon for a click is found from the tag set during
			// each bind.
			holder.tv_beacon_page.setOnClickListener(this);
			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}
		ServerBeacons beacon=(ServerBeacons)getItem(position);
		if(beacon!=null){
			// An exception while binding is printed, and the fields not yet set keep values from
			// the recycled row.
			try {
				String sn=beacon.getDeviceSN();
				holder.tv_sn_value.setText(sn);
				String name=beacon.getShopName();
				holder.tv_base_name_value.setText(name);
				
				// Set before the count text so that a click on a recycled row reaches the beacon
				// now shown.
				holder.tv_beacon_page.setTag(beacon);
				// For example, ActivityQua "3" produces the label "3个活动".
				int page=EntityDataUtil.changeStrToInt(beacon.getActivityQua());
				holder.tv_beacon_page.setText(String.valueOf(page)+"个活动");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return view;
	}
	
	public void addNewBeaconItem(ServerBeacons beacon){
		// Unlike the page adapters, a null list is not created here, so the beacon is dropped; no
		// refresh is triggered either way.
		if(beacons!=null){
			beacons.add(beacon);
		}
	}

	@Override
	public void onClick(View v) {
		ServerBeacons beacon= (ServerBeacons)v.getTag();
		// The null tag check covers a label whose row was never bound to a beacon.
		if(v.getId()==R.id.tv_beacon_page&&beacon!=null){
			///点击进入 设备页面
			EquipmentEntity entity =getWeChatDev(beacon);
			Intent intent=new Intent(activity,WeChatEquipmentsActivity.class);
			Bundle bd=new Bundle();
			// The extras carry the marker "BeaconV2" under "From" and the converted device under
			// "device"; putSerializable requires EquipmentEntity to be Serializable.
			bd.putString("From", "BeaconV2");
			bd.putSerializable("device", entity);
			intent.putExtras(bd);
			activity.startActivity(intent);
		}
	}
	
	private EquipmentEntity getWeChatDev(ServerBeacons entity){
		// Copies major, minor and UUID and puts the serial number into comment; if a setter
		// throws, the partly filled entity is returned.
		EquipmentEntity dev=null;
		try {
			dev=new EquipmentEntity();
			dev.setMajor(entity.getDeviceMajor());
			dev.setMinor(entity.getDeviceMinor());
			dev.setComment(entity.getDeviceSN());
			dev.setUuid(entity.getDeviceUUID());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dev;
	}
	
}
