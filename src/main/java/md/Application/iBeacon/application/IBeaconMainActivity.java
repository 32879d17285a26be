/*
 * Shows a beacon list screen and feeds it with scan results from the beacon SDK. onCreate reads
 * the serialized "device" extra, builds the views, hands the device to the list fragment, and
 * prepares the refresh task and the scan listener. While the activity is started, a Bluetooth
 * state receiver and onResume start the SDK service, whose onUpdateBeacon merges each batch into
 * the shared copy-on-write list and posts a refresh when something is new or changed. Registered
 * listeners receive every raw batch on the UI thread. onStop unregisters the receiver and stops
 * the service.
 */
package md.Application.iBeacon.application;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sensoro.beacon.kit.Beacon;
import com.sensoro.beacon.kit.BeaconManagerListener;
import com.sensoro.cloud.SensoroManager;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import md.Application.R;
import md.Application.iBeacon.entity.EquipmentEntity;
import md.Application.iBeacon.fragment.BeaconDetailMsgFragment;
import md.Application.iBeacon.fragment.BeaconsFragment;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.ContextUtil;

/**
 * TargetApi marks API 18 because BluetoothManager, used in initControl, first appeared at that
 * level.
 */
@SuppressLint("ClickableViewAccessibility") @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class IBeaconMainActivity extends MDkejiActivity implements View.OnClickListener {
	public static final String TAG_FRAG_BEACONS = "TAG_FRAG_BEACONS";
	public static final String TAG_FRAG_BEACON_MSG = "TAG_FRAG_BEACON_MSG";
	public static final String BEACON = "beacon";
	/**
	 * If this is null when a scan arrives, onUpdateBeacon looks the fragment up again by
	 * TAG_FRAG_BEACONS.
	 */
	public BeaconsFragment beaconsFragment; 
	public BeaconDetailMsgFragment beaconMsgFragment;
	/**
	 * onClick compares this by reference with beaconsFragment to choose between finishing and
	 * popping the back stack.
	 */
	public Fragment currentFragment;

	public Button btn_add, btn_bind;
	public TextView tv_title, tv_load_tip;
	public NoTouchRelativeLayout loadingBar;
	private ImageButton imgBtn_back;
	private BroadcastReceiver receiver;

	/**
	 * Created while the activity is constructed on the main thread, so posted runnables run on the
	 * UI thread.
	 */
	private Handler handler = new Handler();
	private Runnable runnable;
	/**
	 * When true, the next scan update posts a refresh even with nothing new; the runnable clears
	 * it.
	 */
	public boolean needFresh = false;
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	private SensoroManager sensoroManager;
	private ContextUtil application;
	/**
	 * Copy-on-write lets isBeaconMsgChange remove and add entries while iterating, because
	 * iteration walks a snapshot and cannot throw ConcurrentModificationException.
	 */
	private CopyOnWriteArrayList<Beacon> cpBeacons;
	private BeaconManagerListener beaconManagerListener;
	private ArrayList<OnBeaconChangeListener> beaconListeners;

	public interface OnBeaconChangeListener {
		public void onBeaconChange(ArrayList<Beacon> beacons);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ibeacon_main);
		// getExtras() returns null for an intent without extras, which would throw here, so
		// callers must always pass extras.
		EquipmentEntity device = (EquipmentEntity) getIntent().getExtras().getSerializable("device");

		// initControl must run before onResume, since startSensoroService reads sensoroManager and
		// the listener that initSensoroListener creates.
		initView();
		initControl();
		showBeaconsFragment(device);
		initRunnable();
		initSensoroListener();
	}


	private void initRunnable() {
		runnable = new Runnable() {

			@Override
			public void run() {
				if (cpBeacons != null && cpBeacons.size() > 0) { // hide the loading bar once beacons were found
					loadingBar.setVisibility(View.GONE);
				}
				// The live list is passed, not a copy.
				beaconsFragment.notifyFresh(cpBeacons); // refresh the beacon list
				needFresh = false;
			}
		};
	}

	private void initView() {
		btn_add = (Button) findViewById(R.id.btn_add_card);
		btn_add.setText("\u63d0\u4ea4");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("\u8bbe\u5907\u5217\u8868");
		imgBtn_back = (ImageButton) findViewById(R.id.imgBtn_back);
		imgBtn_back.setOnClickListener(this);

		btn_bind = (Button) findViewById(R.id.btn_bind);
		tv_load_tip = (TextView) findViewById(R.id.tv_load_tip);
		loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);

	}


	private void showBeaconsFragment(EquipmentEntity device) {
		beaconsFragment = new BeaconsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("device", device);
		beaconsFragment.setArguments(bundle);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction trans = fragmentManager.beginTransaction();
		// The tag lets onUpdateBeacon recover this fragment with findFragmentByTag.
		trans.replace(R.id.layout_beacons, beaconsFragment, TAG_FRAG_BEACONS);
		trans.addToBackStack(null);
		trans.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the unregister in onStop; the same receiver object is reused on later
		// starts.
		initBroadcast();
	}

	@Override
	protected void onResume() {
		// When Bluetooth is off, scanning starts later from the receiver once the state becomes
		// STATE_ON.
		if (isBluetoothEnable()) {
			startSensoroService();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Drops a refresh that is still queued so it does not run while the activity is paused.
		handler.removeCallbacks(runnable);
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Exceptions are printed and swallowed so super.onStop always runs.
		try {
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
			sensoroManager.stopService();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	@Override
	public void onBackPressed() {// back key is disabled
	}

	/**
	 * Checks whether Bluetooth is enabled and offers to turn it on if not.
	 * 
	 * @return true if Bluetooth is enabled
	 */
	private boolean isBluetoothEnable() {
		// On a device without Bluetooth the adapter is null; the exception is caught and false is
		// returned.
		boolean enabled = false;
		try {
			enabled = bluetoothAdapter.isEnabled();
			if (!enabled) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// The negative button opens the system request to enable Bluetooth, and the
				// positive button only dismisses.
				builder.setNegativeButton("\u662f", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
						startActivity(intent);
					}
				}).setPositiveButton("\u5426", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setTitle("\u6253\u5f00\u84dd\u7259");
				builder.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return enabled;
	}

	/**
	 * Registers a receiver that watches Bluetooth state changes.
	 */
	private void initBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		if (receiver == null) {
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
						// The STATE_OFF default treats a missing extra as off; only a change to
						// STATE_ON starts scanning, and turning Bluetooth off stops nothing here.
						if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF) == BluetoothAdapter.STATE_ON) {
							startSensoroService();
						}
					}
				}
			};
		}
		registerReceiver(receiver, filter);
	}

	/**
	 * Sets the beacon listener and starts the Sensoro service.
	 */
	private void startSensoroService() {
		// The listener is set again before each start so the shared manager reports to this
		// activity.
		sensoroManager.setBeaconManagerListener(beaconManagerListener);
		try {
			sensoroManager.startService();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("InlinedApi")
	private void initControl() {
		cpBeacons = new CopyOnWriteArrayList<Beacon>();
		beaconListeners = new ArrayList<OnBeaconChangeListener>();
		// The application class must be ContextUtil, or this cast throws; the SDK manager is taken
		// from it.
		application = (ContextUtil) getApplicationContext();
		sensoroManager = application.sensoroManager;
		bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
	}
    ///设置iBeacon的监听
	private void initSensoroListener() {
		beaconManagerListener = new BeaconManagerListener() {
			@Override
			public void onUpdateBeacon(final ArrayList<Beacon> beacons) {
				if (beaconsFragment == null) {
					beaconsFragment = (BeaconsFragment) getSupportFragmentManager()
							.findFragmentByTag(TAG_FRAG_BEACONS);
				}
				boolean isNew = false;
				boolean isBeaconMsgChange = false;
				// Beacons are merged only while the list fragment is visible, but a pending
				// needFresh still posts a refresh.
				if (beaconsFragment != null && beaconsFragment.isVisible()) {
					for (Beacon beacon : beacons) {
						// Uses Beacon's equals; for example, with A stored and a batch [A, B], B
						// is added and isNew becomes true.
						if (!cpBeacons.contains(beacon)) { // newly found beacon
							cpBeacons.add(beacon);
							isNew = true;
						}
						// A beacon just added matches itself with equal major and minor, so only
						// previously stored beacons can report a change.
						if (isBeaconMsgChange(beacon)) { // major or minor changed
							isBeaconMsgChange = true;
						}
					}
				}
				// Posting to the main-thread handler runs the list refresh on the UI thread.
				if (isNew || needFresh || isBeaconMsgChange) {
					handler.post(runnable);
				}

				// Listeners get the whole batch on every update, even when the fragment is hidden
				// or nothing changed.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						for (OnBeaconChangeListener listener : beaconListeners) {
							if (listener == null) {
								continue;
							}
							listener.onBeaconChange(beacons);
						}
					}
				});


			}

			@Override
			public void onNewBeacon(Beacon beacon) {

			}

			@Override
			public void onGoneBeacon(Beacon beacon) {

			}
		};
	}


	/**
	 * Adding the same listener twice makes it notified twice per batch; null entries are skipped
	 * when notifying.
	 */
	public void registerBeaconChangerListener(OnBeaconChangeListener listener) {
		if (beaconListeners != null) {
			beaconListeners.add(listener);
		}
	}


	public void unregisterBeaconChangerListener(OnBeaconChangeListener listener) {
		if (beaconListeners != null) {
			// remove deletes only the first matching entry.
			beaconListeners.remove(listener);
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgBtn_back:
			try {
				if (currentFragment == beaconsFragment) { // beacon list is the current fragment
					finishMD();
				} else {
					getSupportFragmentManager().popBackStack();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Checks whether a known beacon's major or minor changed and, if so,
	 * replaces the stored beacon.
	 * @param beacon the updated beacon
	 * @return true if major or minor changed
	 */
	private boolean isBeaconMsgChange(Beacon beacon) {
		boolean result = false;
		try {
			// Beacons are matched by serial number; an exception, such as a null serial, is
			// printed and yields false.
			for (Beacon cpBeacon : cpBeacons) {
				if(cpBeacon.getSerialNumber().equals(beacon.getSerialNumber())){
					// compare major and minor
		    		int major1 = cpBeacon.getMajor();
		    		int major2 = beacon.getMajor();
		    		int minor1 = cpBeacon.getMinor();
		    		int minor2 = beacon.getMinor();
		    		if(major1 != major2 || minor1 != minor2){
						// Example: stored major 1, minor 2 and an update with major 1, minor 3
						// replace the stored beacon, which moves to the end of the list, and true
						// is returned at the first match.
						cpBeacons.remove(cpBeacon);
				        cpBeacons.add(beacon);
		    			return true;
		    		}
		        }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
