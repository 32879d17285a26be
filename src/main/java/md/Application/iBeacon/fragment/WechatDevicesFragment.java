/*
 * Lists WeChat hardware devices page by page in a ListView, and lets the user open an add-device
 * screen or an action popup for one device. getDevices fetches JSON on a background thread and
 * parses it with a WeiXinEquipment created on first use. It then posts one of four message codes
 * to handler, which builds or extends the adapter on the main thread. Scroll callbacks track the
 * last visible row. When the list settles with the footer in view, the last device's id becomes
 * the last_seen cursor for the next page. bIsRunning stays true from each request until handler
 * gets its result, so scrolling cannot start a second page load while one is pending.
 */
package md.Application.iBeacon.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import md.Application.R;
import md.Application.WeChatCard.WeChatCard.WeiXinEquipment;
import md.Application.WeChatCard.util.CardJsonUtil;
import md.Application.iBeacon.adapter.DevicesAdapter;
import md.Application.iBeacon.application.WeChatEquipmentsActivity;
import md.Application.iBeacon.entity.EquipmentEntity;
import md.Application.iBeacon.pop.DeviceHandlerSelectPop;

import utils.EntityDataUtil;

/**
 * 设备列表 Fragment
 */
@SuppressLint("InflateParams")
public class WechatDevicesFragment extends Fragment implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private WeChatEquipmentsActivity activity;
	private ListView list_devices;
	private LinearLayout loadingLayout;
	private TextView tips_textView;
	private ProgressBar progressBar;
	/**
	 * Index of the last row on screen, footer included; onScroll updates it and
	 * onScrollStateChanged compares it with the adapter count to detect the bottom.
	 */
	private int visibleLastIndex;
	/**
	 * Paging cursor passed to each fetch: reset to 0 for a fresh list, and set from the last shown
	 * device's id before each load-more.
	 */
	private int last_seen = 0;
	private int count = 20;
	/**
	 * True from the start of a fetch until handler processes its reply; the scroll logic checks it
	 * both before and after its delay.
	 */
	private boolean bIsRunning = false;
	private DeviceHandlerSelectPop devHandlerPop;
	private DevicesAdapter devicesAdapter;
	// 微信硬件
	private WeiXinEquipment wechatEquipment;
	// 添加设备
	private RelativeLayout layout_dev_card;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.devices_fragment, null);
		list_devices = (ListView) view.findViewById(R.id.list_devices);
		layout_dev_card = (RelativeLayout) view
				.findViewById(R.id.layout_dev_card);
		layout_dev_card.setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// Runs after onCreateView, so list_devices already exists; the cast requires the host to
		// be WeChatEquipmentsActivity, whose public fields this class uses throughout.
		activity = (WeChatEquipmentsActivity) getActivity();
		loadingLayout = (LinearLayout) LayoutInflater.from(activity).inflate(
				R.layout.loadmore, null);
		tips_textView = (TextView) loadingLayout.findViewById(R.id.load_tips);
		tips_textView.setVisibility(View.GONE);
		progressBar = (ProgressBar) loadingLayout
				.findViewById(R.id.Load_profess);
		// The footer takes the position just after the last device: with 20 devices it sits at
		// index 20, which equals getCount() and is what onScrollStateChanged treats as the bottom.
		list_devices.addFooterView(loadingLayout);
		list_devices.setOnScrollListener(this);
		list_devices.setOnItemClickListener(this);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Reloads the first page on every resume, including a return from the add-device screen, and
	 * registers this fragment as the activity's current one.
	 */
	public void onResume() {
		activity.tv_load_tip.setText("加载中...");
		activity.tv_title.setText("设备列表");
		activity.currentFragment = activity.devicesFragment;
		getDevices(0);
		super.onResume();
	}

	// which:0为获取设备列表，否则为加载更多
	private void getDevices(final int which) {
		// A fresh load resets the cursor and shows the activity-wide loading bar; a load-more
		// keeps the cursor set by the scroll logic and shows only the footer spinner.
		if (which == 0) {
			last_seen = 0;
			activity.loadingBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
		}
		bIsRunning = true;
		new Thread(new Runnable() {
			public void run() {
				try {
					// Each path, including a caught exception, sends exactly one message to
					// handler, which is what clears bIsRunning.
					String devices_json = CardJsonUtil.getDevicesJson(2,
							last_seen, count, 0);
					if (wechatEquipment == null) {
						wechatEquipment = new WeiXinEquipment();
					}
					List<EquipmentEntity> devices = wechatEquipment
							.getDevices(devices_json);
					// A null list counts as failure (code 0, with a toast); an empty list is code
					// 3, which only hides the loading indicators.
					if (devices == null) {
						handler.sendEmptyMessage(0);
					} else {
						if (devices != null && devices.size() > 0) {
							if (which == 0) {
								handler.obtainMessage(1, devices).sendToTarget();
							} else {
								// Load-more hands the page to the main thread through code 2,
								// which appends it to the existing adapter and notifies the list.
								handler.obtainMessage(2, devices).sendToTarget();
							}
						} else {
							handler.sendEmptyMessage(3);
						}
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		// Swaps the layout_beacons container to a new AddDeviceFragment on the back stack, so Back
		// returns to this list.
		if (v.getId() == R.id.layout_dev_card) {
			try {
				activity.addDeviceFragment = new AddDeviceFragment();
				FragmentManager fm = activity.getSupportFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.replace(R.id.layout_beacons,
						activity.addDeviceFragment, "TAG_FRAG_ADD_DEVICE");
				transaction.addToBackStack(null);
				transaction.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				activity.loadingBar.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				bIsRunning = false;
				List<EquipmentEntity> devices = (List<EquipmentEntity>) msg.obj;
				// A first page always gets a new adapter, dropping any pages appended before.
				devicesAdapter = new DevicesAdapter(devices, activity);
				list_devices.setAdapter(devicesAdapter);
				break;
			case 2:
				activity.loadingBar.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				bIsRunning = false;
				for (EquipmentEntity device : (List<EquipmentEntity>) msg.obj) {
					devicesAdapter.addNewItem(device);
				}
				devicesAdapter.notifyDataSetChanged();
				break;
			case 0:
				activity.loadingBar.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				bIsRunning = false;
				Toast.makeText(activity, "获取列表失败，请稍后重试", Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:
				activity.loadingBar.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				bIsRunning = false;
				break;
			}
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 列表尚未加载成功时没有适配器
		if (devicesAdapter == null) {
			return;
		}
		// getCount() counts devices only, not the footer, so it equals the footer's position.
		int itemsLastIndex = devicesAdapter.getCount();
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == itemsLastIndex) {
			progressBar.setVisibility(View.GONE);
			if (!bIsRunning) {
				// The 10 ms task re-checks the adapter and bIsRunning. It then converts the last
				// device's id with EntityDataUtil.changeStrToInt into last_seen and calls
				// getDevices(1).
				handler.postDelayed(new Runnable() {
					public void run() {
						try {
							if (devicesAdapter != null && !bIsRunning) {
								int count = devicesAdapter.getCount();
								EquipmentEntity equipment = (EquipmentEntity) devicesAdapter
										.getItem(count - 1);
								String deviceId = equipment.getDevice_id();
								last_seen = EntityDataUtil
										.changeStrToInt(deviceId);
								getDevices(1);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 10);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: rows 12 to 20 visible gives 12 + 9 - 1 = 20.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The bound check excludes the footer, whose position equals getCount().
		if (null != devicesAdapter && position < devicesAdapter.getCount()) {
			EquipmentEntity Equipment = (EquipmentEntity) devicesAdapter
					.getItem(position);
			// One popup is created on the first click and refilled with reFreshData afterwards;
			// frame_bg is shown here and hidden by the popup when it closes.
			if (devHandlerPop == null) {
				devHandlerPop = new DeviceHandlerSelectPop(activity, Equipment);
				activity.frame_bg.setVisibility(View.VISIBLE);
				devHandlerPop.showAtLocation(list_devices, Gravity.BOTTOM, 0, 0);
			} else {
				devHandlerPop.reFreshData(Equipment);
				activity.frame_bg.setVisibility(View.VISIBLE);
				devHandlerPop.showAtLocation(list_devices, Gravity.BOTTOM, 0, 0);
			}
		}
	}
}
