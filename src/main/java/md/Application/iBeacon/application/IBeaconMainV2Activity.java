/*
 * Lists nearby beacons reported by the Sensoro SDK. When started with From set to
 * "BEACON_MSG_DETAIL", it instead shows the detail fragment for the ServerBeacons passed in the
 * extras. onCreate sets up, in order, the views, the shared SensoroManager and Bluetooth adapter,
 * the root fragment, the refresh Runnable, a Bluetooth state receiver and the scan listener;
 * scanning then starts from onResume or from the receiver once Bluetooth is on. Scan callbacks
 * filter and update cpBeacons, post the Runnable to redraw BeaconsFragmentV2, and pass the raw SDK
 * results to every registered OnBeaconChangeListener on the UI thread.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sensoro.beacon.kit.Beacon;
import com.sensoro.beacon.kit.BeaconManagerListener;
import com.sensoro.cloud.SensoroManager;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import md.Application.R;
import md.Application.iBeacon.entity.BeaconEx;
import md.Application.iBeacon.entity.ServerBeacons;
import md.Application.iBeacon.fragment.AddPageFragment;
import md.Application.iBeacon.fragment.BeaconDetailMsgFragmentV2;
import md.Application.iBeacon.fragment.BeaconsFragmentV2;
import md.Application.iBeacon.fragment.BindedPagesFragment;
import md.Application.iBeacon.fragment.PageListFragment;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.ContextUtil;
import utils.Enterprise;

/** 绑定设备页面*/
@SuppressLint("ClickableViewAccessibility")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class IBeaconMainV2Activity extends MDkejiActivity implements View.OnClickListener,View.OnTouchListener {
	/** 搜索到的设备fragment 的标记*/
	public static final String TAG_FRAG_BEACONS_V2 = "TAG_FRAG_BEACONS_V2";
	/** 绑定页面的fragment 的标记*/
	public static final String TAG_FRAG_BEACON_MSG_V2 = "TAG_FRAG_BEACON_MSG_V2";
	/**
	 * Argument key under which showBeaconsFragment hands targetBeacon to the detail fragment.
	 */
	public static final String BEACON="beacon";
	/** 当前显示的fragment*/
	public Fragment currentFragment;
	/**标题文本*/
	public TextView tv_title;
	/**提交按钮*/
	public Button btn_add;
	/** 加载控件*/
	public NoTouchRelativeLayout loadingBar;
	/** 返回按钮*/
	private ImageButton imgBtn_back;
	/**背景层，拦截触摸事件*/
	public FrameLayout frame_bg;
	/** 加载页面的文本*/
	public TextView tv_load_tip;
	/** 搜素到的设备的额集合*/
	private CopyOnWriteArrayList<BeaconEx> cpBeacons;
	/** 设备搜索的 接口*/
	private BeaconManagerListener beaconManagerListener;
	/** 控制类*/
	private ContextUtil application;
	/** Ibeacon 设备搜索、所有操作的管理者*/
	private SensoroManager sensoroManager;
	/** 设备状态改变的观察者的集合*/
	private ArrayList<OnBeaconChangeListener> beaconListeners;

	/**
	 * Observers added through registerBeaconChangerListener; they are called on the UI thread for
	 * every scan update and every lost beacon, whether or not the list fragment is visible, and
	 * receive the unfiltered SDK data.
	 */
	public interface OnBeaconChangeListener {
		public void onBeaconChange(ArrayList<Beacon> beacons);

		public void onBeaconGone(final Beacon beacon);
	}

	public BeaconsFragmentV2 beaconsFragmentV2;
	public BindedPagesFragment bindedPagesFragment;
	public PageListFragment wechatPagesFragment;
	public BeaconDetailMsgFragmentV2 beaconMsgFragmentV2;
	public AddPageFragment addPageFragment;
	public Button btn_bind;

	public static int weChatDevNum = 0;
	/**
	 * Prefix that marks a beacon as one of ours: getBeaconEx and isMindBeacon compare it with the
	 * part of the Eddystone URL before the first '?'.
	 */
	public static final String strWebUrl = "http://www.vendor.example";
	
	private BluetoothAdapter bluetoothAdapter;
	private BluetoothManager bluetoothManager;

	/**
	 * Counts scan callbacks from 1; searchOutTime makes the "no device found" toast fire once. For
	 * example, the 30th callback raises the count to 31, which is over 30, so the toast shows and
	 * the loading bar hides.
	 */
	private int SEARCH_TIME = 1;
	private boolean searchOutTime = false;
	private BroadcastReceiver receiver;
	/**
	 * Only set in detail mode, from the "DEVICE" extra.
	 */
	private ServerBeacons targetBeacon;
	
	/**
	 * Chooses the mode: "BEACON_MSG_DETAIL" opens the detail fragment, and any other value opens
	 * the scan list.
	 */
	private String From="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ibeacon_main);		
		mContext=IBeaconMainV2Activity.this;
		Bundle bundle = getIntent().getExtras();
		// The launching Intent must carry extras, since getExtras returns null otherwise and
		// getString would then throw here.
		From=bundle.getString("From");
		if("BEACON_MSG_DETAIL".equals(From)){
			targetBeacon=(ServerBeacons) bundle.getSerializable("DEVICE");
		}	
		//页面控制初始化
		initView();	
		//硬件操作的初始化
		initControl();
		//初始化页面
		showBeaconsFragment();
		//初始化界面刷新任务
		initRunnable();
		//初始化 广播
		initBroadcast();
		//初始化硬件接口 
		initSensoroListener();
	}

	/**
	 * 初始化界面刷新任务
	 */
	private void initRunnable() {	
		runnable=new Runnable() {		
			@Override
			public void run() {				
				// The loading bar stays up until at least one matching beacon has been listed.
				if(cpBeacons!=null && cpBeacons.size()>0){
					loadingBar.setVisibility(View.GONE);
				}				
				beaconsFragmentV2.notifyFresh(cpBeacons);
				// Clearing needFresh makes an externally requested refresh happen only once.
				needFresh=false;
			}	
		};		
	}
	
	/** 在主线程执行的界面刷新任务 */
	private Runnable runnable;
	/**
	 * Created during construction on the main thread, so runnable posted here always runs on the
	 * UI thread even when scan callbacks come from elsewhere.
	 */
	private Handler handler=new Handler();
	
	/** 初始化控件 */
	private void initView() {		
		frame_bg = (FrameLayout) findViewById(R.id.frame_bg);
		// onTouch returns true, so this background layer consumes every touch and views behind it
		// get none.
		frame_bg.setOnTouchListener(this);

		btn_add = (Button) findViewById(R.id.btn_add_card);
		btn_add.setText("提交");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("设备列表");
		imgBtn_back = (ImageButton) findViewById(R.id.imgBtn_back);
		imgBtn_back.setOnClickListener(this);
		
		btn_bind=(Button) findViewById(R.id.btn_bind);
		
		tv_load_tip=(TextView) findViewById(R.id.tv_load_tip);
		tv_load_tip.setVisibility(View.VISIBLE);
		tv_load_tip.setText("设备绑定中...");
		
		loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
	}
	
	/**
	 * 展现主页面样式   搜索到的设备 或者被选中的设备 
	 */
	private void showBeaconsFragment() {	
		FragmentManager fManager=getSupportFragmentManager();
		FragmentTransaction fTransaction=fManager.beginTransaction();
		if("BEACON_MSG_DETAIL".equals(From)){
			beaconMsgFragmentV2=new BeaconDetailMsgFragmentV2();
			Bundle bd=new Bundle();
			bd.putSerializable(BEACON, targetBeacon);
			beaconMsgFragmentV2.setArguments(bd);			
			
			fTransaction.replace(R.id.layout_beacons, beaconMsgFragmentV2, TAG_FRAG_BEACON_MSG_V2);
			// The root fragment also goes on the back stack, which is why the back button finishes
			// the activity instead of popping when it is showing.
			fTransaction.addToBackStack(null);
		}else{
			beaconsFragmentV2=new BeaconsFragmentV2();	
			fTransaction.replace(R.id.layout_beacons, beaconsFragmentV2, TAG_FRAG_BEACONS_V2);
			fTransaction.addToBackStack(null);
		}
		fTransaction.commit();		
	}
	
	/**
	 * 页面返回的接管  
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	protected void onResume() {
		
		// Scanning starts here only if Bluetooth is already on; otherwise a dialog is shown, and
		// the STATE_CHANGED receiver starts scanning once the adapter reports STATE_ON.
		if(isBluetoothEnable()){
			startSensoroService();
		}
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Drops any pending redraw so it cannot run after the activity is paused.
		handler.removeCallbacks(runnable);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			if(receiver!=null){
				unregisterReceiver(receiver);
			}

			sensoroManager.stopService();			
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * 判断蓝牙是否可用
	 * @return 
	 */
	private boolean isBluetoothEnable() {
		boolean result=false;
		try {
			// Any exception leaves the result false, so no scan is started from onResume.
			result = bluetoothAdapter.isEnabled();
			if (!result) {
				AlertDialog.Builder builder=new AlertDialog.Builder(this);		
				// The button labelled 是 is the negative one and opens the system enable request;
				// the outcome arrives through the receiver, not through this method's return
				// value.
				builder.setNegativeButton("是", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);		
						startActivity(enableBtIntent);						
					}
				})
				.setPositiveButton("否", new DialogInterface.OnClickListener() {			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();						
					}
				}).setTitle("打开蓝牙");				
				builder.show();
	        } 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 初始化广播  
	 */
	private void initBroadcast() {
		IntentFilter filter=new IntentFilter();
		filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		// The same receiver object is reused, but it is registered on every call, and onDestroy
		// unregisters it once.
		if (receiver==null) {
			receiver=new BroadcastReceiver() {			
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
						// A missing state extra counts as STATE_OFF; only STATE_ON triggers an
						// action.
						int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
		                  switch(blueState){
		                  	case BluetoothAdapter.STATE_ON:	                  		
		                      	startSensoroService();	                      	
		                      break;
		                  }
					}					
				}
			};			
		}
		registerReceiver(receiver, filter);
	}

	/**
	 * 启动硬件  
	 */
	private void startSensoroService() {
		try {
			// The listener is rebuilt if absent and set before startService, so the first
			// callbacks already reach it.
			if (beaconManagerListener==null) {
				initSensoroListener();	
			}			
			sensoroManager.setBeaconManagerListener(beaconManagerListener);
			sensoroManager.startService();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	 /** 硬件控制 */
	@SuppressLint("InlinedApi")
	private void initControl() {
		cpBeacons=new CopyOnWriteArrayList<BeaconEx>();
		beaconListeners = new ArrayList<OnBeaconChangeListener>();
		application = (ContextUtil) getApplicationContext();
		// The manager comes from the application object, so stopService in onDestroy acts on that
		// shared instance.
		sensoroManager=application.sensoroManager;
		bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
	}
	
	/**
	 * 初始化硬件接口  
	 */
	private void initSensoroListener() {	
		beaconManagerListener =new BeaconManagerListener() {

			/**
			 * 硬件搜索到设备的回调  
			 */
			@Override
			public void onUpdateBeacon(final ArrayList<Beacon> beacons) {				
				try {
					SEARCH_TIME = SEARCH_TIME + 1;
					if (!searchOutTime && SEARCH_TIME > 30) {
						searchOutTime = true;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadingBar.setVisibility(View.GONE);
								Toast.makeText(mContext, "尚未搜索到可用设备", Toast.LENGTH_SHORT).show();;
							}
						});
					}
					
					// In detail mode the field starts null, so it is looked up by tag and may stay
					// null; list updates are then skipped.
					if (beaconsFragmentV2==null) {
						beaconsFragmentV2=(BeaconsFragmentV2) getSupportFragmentManager().findFragmentByTag(TAG_FRAG_BEACONS_V2);
					}					
					// cpBeacons changes only while the list fragment is visible.
					if (beaconsFragmentV2!=null && beaconsFragmentV2.isVisible()) {						
						boolean isNeedNotify=false;
						boolean beaconMsgChanged=false;
						
						for(Beacon beacon:beacons){
							// A beacon is added only if its serial number is new and its Eddystone
							// URL is strWebUrl, bound ones with "?id".
							if(!hasBeaconItem(beacon) && isMindBeacon(beacon)){
								BeaconEx beaconEx = getBeaconEx(beacon);
								cpBeacons.add(beaconEx);
								isNeedNotify=true;
							}
							
							// Also runs for beacons just added above; their stored data equals the
							// fresh reading, so they report no change.
							if(isBeaconMsgChange(beacon)){
								beaconMsgChanged=true;
							}
						}
						//通知界面更新
						if(isNeedNotify || needFresh || beaconMsgChanged){
							   handler.post(runnable);
						}					
					}	
					
					// Observers get the full SDK list on the UI thread, independent of the
					// filtering above.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							for (IBeaconMainV2Activity.OnBeaconChangeListener listener : beaconListeners) {
								if (listener == null) {
									continue;
								}
								listener.onBeaconChange(beacons);
							}
						}
					});
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			/**
			 * beacon  超出搜索范围之后的回调
			 */
			@Override
			public void onGoneBeacon(final Beacon beacon) {
				try {
					if (beaconsFragmentV2!=null && beaconsFragmentV2.isVisible()) {	
						//判断单个列表项的刷新						
						if(hasBeaconItem(beacon)){  //查找已有的设备										
							// hasBeaconItem has just found a matching serial, so the position is a
							// real index rather than -1.
							int position=getRemoveBeaconExPosition(beacon);
							cpBeacons.remove(position);
						}
						// Posted even when nothing was removed, so the list is redrawn on every
						// lost beacon while visible.
						handler.post(runnable);
					}	
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						for (IBeaconMainV2Activity.OnBeaconChangeListener listener : beaconListeners) {
							if (listener == null) {
								continue;
							}
							listener.onBeaconGone(beacon);
						}
					}
				});
			}
			
			@Override
			public void onNewBeacon(Beacon beacon) {
				
			}
		};		
	}
	
	/**
	 * Returns the index of the first entry with the same serial number, or -1 when there is none.
	 */
	private int getRemoveBeaconExPosition(Beacon beacon) {
		int result=-1;
		try {
			String serialNumber=beacon.getSerialNumber();
			BeaconEx beaconEx=null;
			for (int i = 0; i < cpBeacons.size(); i++) {
				beaconEx=cpBeacons.get(i);
				String sn=beaconEx.getBeacon().getSerialNumber();
				if (serialNumber.equals(sn)) {
					result=i;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 注册监听器  
	 */
	public void registerBeaconChangerListener(OnBeaconChangeListener listener) {
		// The list is null only before initControl has run.
		if (beaconListeners != null) {
			beaconListeners.add(listener);
		}
	}

	/**
	 * 取消注册监听器
	 */
	public void unregisterBeaconChangerListener(OnBeaconChangeListener listener) {
		if (beaconListeners != null) {
			beaconListeners.remove(listener);
		}
	}
	
	@Override
	public void onClick(View v) {			
		if (v.getId() == R.id.imgBtn_back) {
			try {
				if("BEACON_MSG_DETAIL".equals(From)){
					// In detail mode the detail fragment is the root; any other fragment is
					// stacked over it and is popped instead.
					if(currentFragment==beaconMsgFragmentV2){
						finishMD();
					}else{
						getSupportFragmentManager().popBackStack();
					}
				}else{
					if (currentFragment==beaconsFragmentV2) {
						// Leaving from the scan list reports RESULT_OK to the caller.
						setResult(RESULT_OK);
					 finishMD();	
					}else{
						getSupportFragmentManager().popBackStack();
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}		
	}
	
	/**
	 * 判断beacon设备的信息是否发生了改变  
	 */
	private boolean isBeaconMsgChange(Beacon beacon) {
		// Compares a fresh reading with the stored entry of the same serial number. If the beacon
		// is now bound but the stored entry is not, the stored entry is removed. If major, minor
		// or enterprise ID differ, the entry is replaced. For example, stored 1/2/"" against a
		// fresh 1/3/"" is replaced, and the method returns true.
		boolean result=false;
		try {
			BeaconEx beaconEx=getBeaconEx(beacon);
			BeaconEx cpBeacon=null;
			for (int i = 0; i < cpBeacons.size(); i++) {
				cpBeacon=cpBeacons.get(i);
				if (cpBeacon.getBeacon().getSerialNumber().equals(beacon.getSerialNumber())) {
					if(beaconEx.isBinded() && !cpBeacon.isBinded()){
						cpBeacons.remove(cpBeacon);
						result=true;
					}else{
						int major1=cpBeacon.getBeacon().getMajor();
						int major2=beacon.getMajor();
						int minor1=cpBeacon.getBeacon().getMinor();
						int minor2=beacon.getMinor();
						
						String id1=cpBeacon.getEnterpriseID();
						// A null enterprise ID, as left on unbound beacons, counts as "", so two
						// unbound readings compare equal.
						if (id1==null) {
							id1="";
						}
						String id2=beaconEx.getEnterpriseID();
						if (id2==null) {
							id2="";
						}
						
						if (!(major1==major2 && minor1==minor2 && id1.equals(id2))) {
							cpBeacons.remove(cpBeacon);
							BeaconEx addBeacon=getBeaconEx(beacon);
							cpBeacons.add(addBeacon);
							result=true;
						}						
					}					
					// Serial numbers are unique in cpBeacons, so only the first match is examined.
					break;
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Wraps a beacon and marks it bound only if its Eddystone URL splits at '?' into strWebUrl and
	 * the current enterprise ID. For example, "<strWebUrl>?42" with enterprise "42" gives bound
	 * with ID "42". With enterprise "7" it gives unbound with no ID. "<strWebUrl>?" gives a single
	 * part, so the beacon is unbound.
	 */
	private BeaconEx getBeaconEx(Beacon beacon) throws Exception {
		BeaconEx beaconEx=null;
		try {
			beaconEx=new BeaconEx();
			beaconEx.setBeacon(beacon);			
			String eddURL = beacon.getEddystoneURL();
			boolean bind=false;
			if (eddURL!=null && !"".equals(eddURL) && eddURL.contains("?")) {
				String[] msg=eddURL.split("\\?");
				if (msg!=null && msg.length>1) {
					String webUrl=msg[0];
					String id=msg[1];	
					String enterpriseID=Enterprise.getEnterprise(mContext).getEnterpriseID();
					if(strWebUrl.equals(webUrl) && enterpriseID.equals(id) ){
						bind=true;	
						beaconEx.setEnterpriseID(id);					
					}
				}
			}
			beaconEx.setBinded(bind);
		} catch (Exception e) {
			// Failures reach the caller as a plain Exception carrying the original message.
			throw new Exception(e.getMessage());
		}		
		return beaconEx;
	}
	
	/**
	 * 判断设备的列表中是否已经拥有此对象，出错时按已拥有处理
	 */
	private boolean hasBeaconItem(Beacon beacon) {
		// Any error counts as already present, so a beacon whose data cannot be read is never
		// added.
		boolean result=false;
		try {
			for (int i = 0; i < cpBeacons.size(); i++) {
				String sn1=cpBeacons.get(i).getBeacon().getSerialNumber();
				String sn2=beacon.getSerialNumber();
				if (sn1.equals(sn2)) {
					result=true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result=true;
		}		
		return result;
	}
	
	/**
	 * 判断是不是合法的beacon 设备
	 */
	private boolean isMindBeacon(Beacon beacon) {
		// The address without its "?<enterprise>" part, so that bound beacons are listed too.
		boolean result=false;
		try {
			String url=beacon.getEddystoneURL();									
			// A URL without '?' is compared whole, so both bare and "?id"-suffixed addresses pass.
			if(url!=null && strWebUrl.equals(url.split("\\?")[0])){
				result=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/** 是否刷新界面*/
	public boolean needFresh=false;

	/**
	 * Consumes every touch on frame_bg.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
