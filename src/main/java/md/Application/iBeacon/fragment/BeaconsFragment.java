/*
 * Lists the scanned beacons and binds the one the user taps to the WeChat device passed in the
 * "device" argument. A confirm dialog opens a Sensoro connection, the connection callback writes
 * that device's major, minor and UUID to the beacon, and a successful write starts a worker thread
 * that sends the edit request to WeChat. Outcomes come back on the UI thread, either through
 * runOnUiThread or through the handler's messages 0 (success) and 1 (failure). The callbacks share
 * the currently tapped beacon, the open connection and the host activity's loading views.
 * notifyFresh needs both the view from onCreateView and the activity set in onActivityCreated.
 */
package md.Application.iBeacon.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.sensoro.beacon.kit.Beacon;
import com.sensoro.beacon.kit.SensoroBeaconConnectionV4;
import com.sensoro.beacon.kit.connection.BeaconConfiguration;

import java.util.List;

import md.Application.R;
import md.Application.WeChatCard.WeChatCard.WeiXinEquipment;
import md.Application.WeChatCard.util.CardJsonUtil;
import md.Application.iBeacon.adapter.BeaconsAdapter;
import md.Application.iBeacon.application.IBeaconMainActivity;
import md.Application.iBeacon.entity.EquipmentEntity;
import md.Dialog.MDDialog;

import utils.EntityDataUtil;

/**
 * 扫描到的ibeacon信号列表
 *
 */
public class BeaconsFragment extends Fragment implements AdapterView.OnItemClickListener {
	private ListView list_beacons;
	/**
	 * The list most recently passed to notifyFresh; the adapter keeps the list it was first built
	 * with.
	 */
	private List<Beacon> beacons;
	private IBeaconMainActivity activity;
	private BeaconsAdapter beaconsAdapter;
	/**
	 * Read from the "device" argument; supplies the major, minor, UUID and device id used while
	 * binding.
	 */
	private EquipmentEntity WechatDecvice;
	private WriteCallback writeCallBack;
	private BeaconConectionCallBack connectionCallBack;
	private SensoroBeaconConnectionV4 beaconConnectionV4;
	private WeiXinEquipment wechatEquipment;
	private Beacon currentBeacon;
	/**
	 * The beacon the current connection was built for, compared by reference with currentBeacon to
	 * decide whether the connection can be reused.
	 */
	private Beacon connectedBeacon;


	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.beacons_fragment, null);
		list_beacons = (ListView) view.findViewById(R.id.list_beacons);
		return view;
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		activity = (IBeaconMainActivity) getActivity();
		// When the view is recreated after beacons have arrived, the existing adapter is attached
		// to the new ListView; an empty or missing list leaves it unattached.
		if (beacons != null && beacons.size() > 0) {
			list_beacons.setAdapter(beaconsAdapter);
			list_beacons.setOnItemClickListener(this);
		}
		// Throws if the fragment was created without arguments; the entity behind "device" must be
		// set before any bind.
		WechatDecvice = (EquipmentEntity) getArguments().getSerializable("device");
		super.onActivityCreated(savedInstanceState);

	}


	@Override
	public void onResume() {
		// Shares the activity's header views, so each resume restores this screen's texts and
		// marks it as the current fragment.
		activity.tv_load_tip.setText("搜索周边设备...");
		activity.needFresh = true;
		activity.tv_title.setText("周边设备");
		activity.currentFragment = activity.beaconsFragment;
		super.onResume();
	}


	@Override
	public void onStop() {
		// Dropping the link on stop means the next bind calls connect again on the kept connection
		// object.
		if (beaconConnectionV4 != null) {
			beaconConnectionV4.disconnect();
		}
		super.onStop();
	}


	public void notifyFresh(List<Beacon> beacons) {
		this.beacons = beacons;
		// The first call builds the adapter and the click listener; later calls only ask the
		// adapter to redraw.
		if (beaconsAdapter == null) {
			beaconsAdapter = new BeaconsAdapter(activity, beacons);
			list_beacons.setAdapter(beaconsAdapter);
			list_beacons.setOnItemClickListener(this);
		} else {
			beaconsAdapter.notifyDataSetChanged();
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			currentBeacon = (Beacon) beaconsAdapter.getItem(position);
			MDDialog.Builder builder = new MDDialog.Builder(activity);
			builder.setTitle("设备绑定");
			builder.setContentMsg("是否确定绑定设备信息");
			builder.setNegativeBtnClickListener("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setPositiveBtnClickListener("绑定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						activity.loadingBar.setVisibility(View.VISIBLE);
						activity.tv_load_tip.setText("设备绑定中...");
						// The connection is built for the beacon chosen at that moment, and reused
						// for later binds of the same beacon.
						if (beaconConnectionV4 == null || connectedBeacon != currentBeacon) {
							if (beaconConnectionV4 != null) {
								beaconConnectionV4.disconnect();
							}
							beaconConnectionV4 = new SensoroBeaconConnectionV4(activity, currentBeacon);
							connectedBeacon = currentBeacon;
						}
						if (connectionCallBack == null) {
							connectionCallBack = new BeaconConectionCallBack();
						}
						// The result comes back through connectionCallBack, not from this call.
						beaconConnectionV4.connect(null, connectionCallBack);
					} catch (Exception e) {
						e.printStackTrace();
						// Message 1 hides the loading bar and shows the bind failure toast.
						handler.sendEmptyMessage(1);
					}
					dialog.dismiss();
				}
			});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Every method posts its UI work through runOnUiThread and does not touch the views directly.
	 */
	public class BeaconConectionCallBack implements SensoroBeaconConnectionV4.BeaconConnectionCallback {

		@Override
		public void onConnectedFailure(int errorCode) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.loadingBar.setVisibility(View.GONE);
					Toast.makeText(activity, "设备连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			});
		}


		@Override
		public void onConnectedSuccess(Beacon beacon) {

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						//设备连接成功，进行写入申请的major和minor编号
						BeaconConfiguration.Builder builder = new BeaconConfiguration.Builder();
						// The device entity stores major and minor as strings, so they are
						// converted to ints before being written to the beacon.
						int major = EntityDataUtil.changeStrToInt(WechatDecvice.getMajor());
						int minor = EntityDataUtil.changeStrToInt(WechatDecvice.getMinor());
						builder.setMajor(major);
						builder.setMinor(minor);
						//设置uuid
						builder.setProximityUUID(WechatDecvice.getUuid());
						BeaconConfiguration config = builder.build();
						if (writeCallBack == null) {
							writeCallBack = new WriteCallback();
						}
						// Writing reuses the connection opened in the bind dialog, and the result
						// arrives in WriteCallback.
						beaconConnectionV4.writeBeaconConfiguration(config, writeCallBack);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
					}
				}
			});
		}


		@Override
		public void onDisconnected() {

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Also runs after the disconnect done in onStop, which clears any loading bar
					// left showing.
					activity.loadingBar.setVisibility(View.GONE);
				}
			});
		}
	}


	public class WriteCallback implements SensoroBeaconConnectionV4.WriteCallback {

		@Override
		public void onWriteFailure(int errorCode) {

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.loadingBar.setVisibility(View.GONE);
					Toast.makeText(activity, "设备绑定失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			});
		}


		@Override
		public void onWriteSuccess() {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					try {
						// Only starts the worker thread; errors inside that thread are reported
						// through the handler, not caught here.
						editWeChatDeviceMsg();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}

	}


	/**
	 * 绑定微信信息
	 */
	private void editWeChatDeviceMsg() {
		// Runs the WeChat call off the UI thread, since onWriteSuccess calls this from it. If it
		// throws, the failure message is sent.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (wechatEquipment == null) {
						wechatEquipment = new WeiXinEquipment();
					}
					// Reads currentBeacon when the thread runs, so the request describes whichever
					// beacon was tapped last.
					String data = CardJsonUtil.getEditWeChatDevJson(WechatDecvice.getDevice_id(), currentBeacon);
					// A true result sends message 0, false sends message 1, and any exception also
					// sends message 1.
					boolean isBind = wechatEquipment.EditeWeChatDev(data);
					if (isBind) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		}).start();

	}

	/**
	 * Built with the no-argument constructor, so it handles messages on the thread that created
	 * the fragment. This lets the worker thread report back to the UI; any what other than 0 or 1
	 * is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					activity.needFresh = true;
					activity.loadingBar.setVisibility(View.GONE);
					Toast.makeText(activity, "设备绑定成功", Toast.LENGTH_SHORT).show();
					// The activity's needFresh flag is set just before this call, so the binding
					// change is picked up when the activity refreshes.
					activity.finishMD();

					break;
				case 1:
					activity.loadingBar.setVisibility(View.GONE);
					Toast.makeText(activity, "设备绑定失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};
}
