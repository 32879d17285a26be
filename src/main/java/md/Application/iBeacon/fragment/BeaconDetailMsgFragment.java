/*
 * Shows the live readings of one beacon and, when the bind button is pressed, connects to it and
 * writes the major, minor and proximity UUID taken from a device entity. The beacon and the entity
 * arrive as fragment arguments. While the page is shown, the host activity's scan updates refresh
 * the labels whenever a scanned beacon has the same serial number. A bind runs connect, then
 * onConnectedSuccess writes the configuration, and the write callbacks end it; each connection and
 * write callback posts its UI work with runOnUiThread. onStop disconnects and unregisters from
 * scan updates.
 */
package md.Application.iBeacon.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sensoro.beacon.kit.Beacon;
import com.sensoro.beacon.kit.SensoroBeaconConnectionV4;
import com.sensoro.beacon.kit.connection.BeaconConfiguration;

import java.util.ArrayList;

import md.Application.R;
import md.Application.iBeacon.application.IBeaconMainActivity;
import md.Application.iBeacon.entity.EquipmentEntity;
import md.Application.iBeacon.util.BeaconDataUtil;

import utils.EntityDataUtil;

/**
 * 设备详情界面需要获取的数据
 */
public class BeaconDetailMsgFragment extends Fragment implements IBeaconMainActivity.OnBeaconChangeListener,
		View.OnClickListener, SensoroBeaconConnectionV4.BeaconConnectionCallback,
		SensoroBeaconConnectionV4.WriteCallback {
	private IBeaconMainActivity activity;
	private Beacon beacon;
	private TextView tv_sn_value, tv_model_value, tv_rssi_value;
	private TextView tv_temperature, tv_light;
	private TextView tv_battery, tv_move;
	private TextView tv_energy, tv_distance, tv_power;
	private TextView tv_Adv_Interval;
	private Button btn_bind;
	private EquipmentEntity wechatDevice;
	private SensoroBeaconConnectionV4 beaconConnectionV4;
	/**
	 * Set when the write succeeded while this page was not resumed; the pop waits for onResume.
	 */
	private boolean popOnResume;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The cast requires the host to be IBeaconMainActivity, whose loadingBar, title and
		// fragment fields are used throughout this class.
		activity = (IBeaconMainActivity) getActivity();
		// Inflated with a null parent, so the container's layout params are not applied here; the
		// fragment manager attaches the returned view.
		View view = inflater.inflate(R.layout.beacon_detail_msg, null);
		tv_sn_value = (TextView) view.findViewById(R.id.tv_sn_value);
		tv_model_value = (TextView) view.findViewById(R.id.tv_model_value);
		tv_rssi_value = (TextView) view.findViewById(R.id.tv_rssi_value);
		tv_temperature = (TextView) view.findViewById(R.id.tv_temperature);
		tv_light = (TextView) view.findViewById(R.id.tv_light);
		tv_battery = (TextView) view.findViewById(R.id.tv_battery);
		tv_move = (TextView) view.findViewById(R.id.tv_move);
		tv_energy = (TextView) view.findViewById(R.id.tv_energy);
		tv_distance = (TextView) view.findViewById(R.id.tv_distance);
		tv_power = (TextView) view.findViewById(R.id.tv_power);
		tv_Adv_Interval = (TextView) view.findViewById(R.id.tv_AdvertisingInterval);

		btn_bind = (Button) view.findViewById(R.id.btn_bind);
		btn_bind.setOnClickListener(this);
		activity.loadingBar.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		// The arguments must hold "beacon" and "device"; onBeaconChange reads this beacon's serial
		// number, so it relies on beacon being set here.
		beacon = (Beacon) bundle.get("beacon");
		wechatDevice = (EquipmentEntity) bundle.getSerializable("device");
	}

	@Override
	public void onResume() {
		try {
			// Registration is paired with the unregister in onStop, so scan batches reach
			// onBeaconChange only between these two calls.
			activity.registerBeaconChangerListener(this);
			activity.currentFragment = activity.beaconMsgFragment;
			activity.tv_title.setText("设备详情");
			// Handles a write success that arrived while the page was not resumed; the pop runs
			// before the refresh below.
			if (popOnResume) {
				popOnResume = false;
				activity.getSupportFragmentManager().popBackStack();
			}
			// Shows the last known readings at once instead of waiting for the next scan batch.
			if (beacon != null) {
				updateView(beacon);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onResume();
	}

	@Override
	public void onStop() {
		// The connection object is kept after disconnecting and is reused by the next bind.
		if (beaconConnectionV4 != null) {
			beaconConnectionV4.disconnect();
		}
		activity.unregisterBeaconChangerListener(this);
		super.onStop();
	}

	/**
	 * Fills every label from one beacon, using BeaconDataUtil to format the sensor and
	 * configuration fields; any error is rethrown carrying only its message.
	 */
	private void updateView(Beacon beacon) throws Exception {
		try {
			tv_sn_value.setText(beacon.getSerialNumber());
			tv_model_value.setText(BeaconDataUtil.getBeaconModel(beacon));
			tv_rssi_value.setText(String.valueOf(beacon.getRssi()));
			tv_temperature.setText(BeaconDataUtil.getTemperature(beacon));
			tv_light.setText(BeaconDataUtil.getLight(beacon));
			// A battery level of 85 is shown as "85%".
			tv_battery.setText(beacon.getBatteryLevel() + "%");
			tv_move.setText(BeaconDataUtil.getMoveStat(beacon));
			tv_energy.setText(BeaconDataUtil.getEnergySavingEnabled(beacon));
			tv_distance.setText(BeaconDataUtil.getDistance(beacon));
			tv_power.setText(BeaconDataUtil.getTransmitPowerValue(beacon));
			tv_Adv_Interval.setText(BeaconDataUtil.getAdvertisingInterval(beacon));

		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	@Override
	public void onBeaconChange(ArrayList<Beacon> beacons) {
		for (Beacon beacon : beacons) {
			// Only the first beacon in the batch with a matching serial number is used; it
			// replaces the stored beacon, which a connection created on a later first click will
			// use.
			if (beacon.getSerialNumber() != null && beacon.getSerialNumber().equals(this.beacon.getSerialNumber())) {
				this.beacon = beacon;
				try {
					updateView(beacon);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_bind) {
			//设备绑定
			try {
				activity.loadingBar.setVisibility(View.VISIBLE);
				activity.tv_load_tip.setText("设备绑定中...");
				// The connection is created on the first click only, so later clicks reconnect
				// with the beacon it was built from.
				if (beaconConnectionV4 == null) {
					beaconConnectionV4 = new SensoroBeaconConnectionV4(activity, beacon);
				}
				// The result comes back through onConnectedSuccess or onConnectedFailure of this
				// fragment.
				beaconConnectionV4.connect(null, this);
			} catch (Exception e) {
				e.printStackTrace();
				// Code 0 is passed only so that a thrown error goes through the same
				// hide-and-toast path as a reported failure.
				onConnectedFailure(0);
			}
		}
	}

	@Override
	public void onConnectedFailure(int errorCode) {
		// Every connection and write callback changes views only inside runOnUiThread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.loadingBar.setVisibility(View.GONE);
				Toast.makeText(activity, "onConnectedFailure", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onConnectedSuccess(Beacon beacon) {
		try {
			BeaconConfiguration.Builder builder = new BeaconConfiguration.Builder();
			// Major and minor are stored as strings in the device entity and are converted with
			// changeStrToInt before they go to the builder.
			int major = EntityDataUtil.changeStrToInt(wechatDevice.getMajor());
			int minor = EntityDataUtil.changeStrToInt(wechatDevice.getMinor());

			builder.setMajor(major);// major 0-65535
			builder.setMinor(minor); // minor 0-65535
			builder.setProximityUUID(wechatDevice.getUuid());
			BeaconConfiguration configuration = builder.build();
			// The write result comes back through onWriteFailure or onWriteSuccess of this
			// fragment.
			beaconConnectionV4.writeBeaconConfiguration(configuration, BeaconDetailMsgFragment.this);
		} catch (Exception e) {
			e.printStackTrace();
			// An error while building or starting the write ends the same way as a reported write
			// failure.
			onWriteFailure(0);
		}
	}

	@Override
	public void onDisconnected() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A disconnect at any stage also hides the loading bar, so the busy state does not
				// stay on screen.
				activity.loadingBar.setVisibility(View.GONE);
				Toast.makeText(activity, "onDisconnected", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onWriteFailure(int errorCode) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The connection is not closed here; onStop or a later disconnect ends it.
				activity.loadingBar.setVisibility(View.GONE);
				Toast.makeText(activity, "onWriteFailure", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * On a successful write, needFresh is set before the fragment is popped, so the activity sees
	 * the flag once this screen is gone. The pop runs at once while this page is resumed, else on
	 * its next resume.
	 */
	@Override
	public void onWriteSuccess() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					activity.loadingBar.setVisibility(View.GONE);
					Toast.makeText(activity, "onWriteSuccess", Toast.LENGTH_SHORT).show();
					// The flag is set before either branch below, so it is set whether the pop
					// runs now or on the next resume.
					activity.needFresh = true;
					if (isResumed()) {
						activity.getSupportFragmentManager().popBackStack();
					} else {
						popOnResume = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
}
