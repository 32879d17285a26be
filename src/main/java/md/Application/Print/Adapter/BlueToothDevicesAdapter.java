/*
 * Backs a list of Bluetooth devices, showing each one's address, name and a checkbox, with at most
 * one row selected by position. The list can be replaced as a whole or extended one device at a
 * time without duplicates. selectPosition decides both which row is checked and which device
 * getSelectBLDevice returns. getView also writes the checked state back into each device object it
 * draws.
 */
package md.Application.Print.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ellalin.print.bluetooth.entity.BluetoothDeviceMsg;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;

public class BlueToothDevicesAdapter extends BaseAdapter {
	private Context mContext;
	private List<BluetoothDeviceMsg> deviceList = null;
	/**
	 * -1 means no selection, so no row matches it.
	 */
	private int selectPosition = -1;

	public BlueToothDevicesAdapter(List<BluetoothDeviceMsg> deviceList,
								   Context mContext) {
		super();
		this.deviceList = deviceList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		int count = 0;
		try {
			if (isNotEmptyList())
				count = deviceList.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		try {
			if (isNotEmptyList())
				obj = deviceList.get(position);
		} catch (Exception e) {

		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bluetooth_device_item, null);
			holder.tv_device_address = (TextView) convertView.findViewById(R.id.tv_device_address);
			holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
			holder.check_box = (CheckBox) convertView.findViewById(R.id.check_box);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BluetoothDeviceMsg item = (BluetoothDeviceMsg) getItem(position);
		if (item != null) {
			String address = item.getAddress();
			holder.tv_device_address.setText(address);

			String name = item.getName();
			holder.tv_device_name.setText(name);

			// Only rows actually drawn get their checked flag updated on the device object.
			if (selectPosition == position){
				item.setChecked(true);
				holder.check_box.setChecked(true);
			}else{
				item.setChecked(false);
				holder.check_box.setChecked(false);
			}



		}
		return convertView;
	}

	public class ViewHolder {
		public TextView tv_device_address;
		public TextView tv_device_name;
		public CheckBox check_box;
	}

	public boolean isNotEmptyList() {
		boolean result = false;
		try {
			if (deviceList != null && deviceList.size() > 0)
				result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void addDevive(BluetoothDeviceMsg device) {
		if (deviceList == null)
			deviceList = new ArrayList<>();
		// Duplicate detection relies on BluetoothDeviceMsg's equals; the list is redrawn only when
		// a device is really added.
		if (!deviceList.contains(device)) {
			deviceList.add(device);
			notifyDataSetChanged();
		}
	}

	public void setList(List<BluetoothDeviceMsg> deviceList){
		// A null list is ignored and the current one kept.
		if (deviceList == null)
			return;
		this.deviceList = deviceList;
		notifyDataSetChanged();
	}
	public void setSelectPosition(int selectPosition){
		this.selectPosition = selectPosition;
		notifyDataSetChanged();
	}
	public BluetoothDeviceMsg getSelectBLDevice(){
		BluetoothDeviceMsg msg = null;
		try {
			if (isNotEmptyList())
				msg = deviceList.get(selectPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}

}
