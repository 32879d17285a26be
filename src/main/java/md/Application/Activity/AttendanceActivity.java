/*
 * Runs the attendance screen where a user signs in at a shop and later signs out. Each sign-in or
 * sign-out needs a located address and at least one of up to three photos. On start it fetches the
 * user's current sign-in from the web service on a worker thread, and the main-thread handler then
 * shows either the sign-in form or the signed-in state with the sign-out panel open. Photos go
 * into six slots held in the parallel arrays imageViews, picturePath and pictureName: slots 0–2
 * are for sign-in, slots 3–5 for sign-out, and "NULL" marks an empty slot. Slot state is written
 * to SharedPreferences before each camera launch so it survives a rebuilt activity. Submissions
 * post name/value lists on worker threads, and handler codes 0–3 bring the results back. On
 * success, photo records are saved to local SQLite and a countdown closes the screen.
 */
package md.Application.Activity;

import Bussiness.DependentMethod;

import DataHelper.DataOperation;

import LanraVia.DataStLayer;

import Entity.ParamsForInsert;
import Entity.ParamsForQuery;
import Entity.ParamsForUpdate;
import Entity.ParamsForWebSoap;

import NetInterface.GetSomeInformation;
import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.barcode.app.Capture;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import md.Application.Entity.SystemParametersValue;
import md.Application.R;
import md.Application.TakePicture.Activity.ImageActivity;
import md.Application.TakePicture.util.PictureUtils;
import md.Application.signIn.entity.SignIn;
import md.Application.signIn.entity.SignInPicForService;
import md.Application.signIn.entity.SignPicture;
import md.ControlView.RoundProgressBar;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.PermissionUtil;
import utils.SalesSummaryReport;
import utils.Toastor;
import utils.User;
import utils.UserStore;

/**
 * The fields enterprise, mContext, appUser and isRebuild, and the method finishMD, are not
 * declared in this class, so they come from MDkejiActivity. Every click on this screen is routed
 * through the single onClick below.
 */
@SuppressLint({"SimpleDateFormat", "SdCardPath"})
public class AttendanceActivity extends MDkejiActivity implements View.OnClickListener {

	// Request code for ImageActivity. A RESULT_OK return from it clears the slot at position.
	private final static int REQUEST_PHOTO_SHOW = 7;
	// Sign-in outcome. sendSignIn presets it to 1 before the request, so a failed call or an
	// unparsable reply reads as failure. Handler case 1 treats only 0 as success.
	private int ResultCode;
	// Sign-out outcome. It works the same way as ResultCode, but is preset in sendSignOut and
	// checked in handler case 2.
	private int ResultCodeOut;

	// Filled by setParamForSignIn with local copies of the values it posts.
	private SignIn signIn = new SignIn();
	// Result of the sign-in fetch. Null means the request failed. An empty list means the user is
	// not signed in. Otherwise element 0 is taken as the current sign-in.
	private List<SignIn> sigInList;

	// Request codes for LocationDialogActivity. They tell onActivityResult whether the address
	// belongs to the sign-in panel or the sign-out panel.
	private static int ADDRESSIN = 3;
	private static int ADDRESSOUT = 4;

	private RoundProgressBar myBar;

	// Countdown value. It starts at the bar's max and drops by one per timer tick, and the
	// activity finishes once it goes below zero.
	private int myProgress;

	// task and timer are always created together in startTimer, so a non-null timer implies a
	// non-null task.
	private TimerTask task;
	private Timer timer;

	private TextView textTip;
	private FrameLayout layoutFrame;

	// Thumbnails indexed by slot: 0–2 are take1..take3 for sign-in, 3–5 are pictureOut1..3 for
	// sign-out. The same index is used in picturePath and pictureName.
	private ImageView[] imageViews;
	// Absolute file path per slot, with "NULL" when empty. The path is set before the camera
	// launches, not after it returns.
	private String[] picturePath;
	// File name per slot. It is what the service receives as SignInPicUrl/SignOutPicUrl.
	private String[] pictureName;
	// Slot being acted on. onClick sets it and onActivityResult reads it after the camera or
	// viewer returns, so it must not change in between. savePicPath persists it for a rebuilt
	// activity.
	private int position;
	// Request code for the system camera.
	private int SysCamera = 8;
	// Chooses which shop label the scan result goes to: tvIn when true, tvOut when false.
	private boolean isSignIn = false;

	private ImageButton ImbIn;
	private ImageButton ImbOut;
	private ImageButton ImbAdIn;
	private ImageButton ImbAdOut;
	private ImageButton ImSignIn;
	private ImageButton ImSignOut;
	private LinearLayout contentSignin;
	private LinearLayout contentSignout;
	private ImageView imSignin;
	private ImageView imSignout;
	private ImageView imSigned;
	private TextView tvIn;
	private TextView tvOut;
	private TextView AddressIn;
	private TextView AddressOut;
	private TextView DateIn;
	private TextView DateOut;
	private TextView TimeIn;
	private TextView TimeOut;
	private TextView NameIn;
	private TextView CodeIn;
	private TextView tvRecord;
	private ImageView imBack;
	private Dialog myDialog;
	private LinearLayout showSignin;
	private LinearLayout showSignout;
	private ImageView ivInPicture1;
	private ImageView ivInPicture2;
	private ImageView ivInPicture3;
	private ImageView ivOutPicture1;
	private ImageView ivOutPicture2;
	private ImageView ivOutPicture3;
	// True once a current sign-in exists. It decides which slot group the camera may fill and
	// which panel's date, time and address savePicPath stores.
	private boolean hasSign;
	private File photoDir;
	private File photoAbsoluteDir;
	private Uri photoUri;
	// Expanded state of the sign-in panel (flag1) and sign-out panel (flag2), where true means
	// visible. Every code path that changes a panel's visibility also keeps its flag in step.
	private boolean flag1;
	private boolean flag2;
	// Server ID of the current sign-in. Sign-out uses it to fetch the sales summary and sends it
	// as SignInID.
	private String SIGNINCODE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_signin_);

		// appUser must be set before initSignedView and setPictureName run, because both read it.
		enterprise = Enterprise.getEnterprise();
		mContext = this;
		appUser = User.getUser(AttendanceActivity.this);
		// 初始化是否签到
		hasSign = false;
		// 初始化控件
		initView();

		// Both panels start expanded, matching the layout, so the first header tap collapses them.
		flag1 = true;
		flag2 = true;
		// A non-null bundle means the activity was recreated, for example while the camera was in
		// front. Slot data is then reloaded from SharedPreferences. This must run after initView,
		// because getPicPath writes into the text views and arrays it creates.
		if (savedInstanceState != null) {
			System.out.println("activity重建");
			System.out.println("进入savedInstancestate");
			getPicPath();
			for (int i = 0; i < picturePath.length; i++) {
				BitmapDrawable bd = PictureUtils.getScaledDrawable(this,
						picturePath[i]);
				if (bd != null && imageViews[i] != null) {
					imageViews[i].setImageDrawable(bd);
				}
				// Uses the saved position on every pass, so the visible thumbnails are those up to
				// one past the slot last shot.
				setIvShowForInstance(position); // 所有显示该Imageview
			}
		}
		// The fetch result arrives later as handler message 0. initSignedView then runs and may
		// replace what was just restored.
		initSignInStatu();
		requestLocationPermission();
		PermissionUtil.getInstance().requestCameraPermission(this);
	}

	// Binds views and resets the slot arrays. onCreate and onActivityResult depend on this running
	// first.
	protected void initView() {
		// 初始化控件
		layoutFrame = (FrameLayout) findViewById(R.id.layout_frame_sign);
		textTip = (TextView) findViewById(R.id.text_tip1);

		imBack = (ImageButton) findViewById(R.id.im_back_Attendance);

		myBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
		ivInPicture1 = (ImageView) findViewById(R.id.im__attendce_take1);
		ivInPicture2 = (ImageView) findViewById(R.id.im__attendce_take2);
		ivInPicture3 = (ImageView) findViewById(R.id.im__attendce_take3);

		ivOutPicture1 = (ImageView) findViewById(R.id.im__attendce_pictureOut1);
		ivOutPicture2 = (ImageView) findViewById(R.id.im__attendce_pictureOut2);
		ivOutPicture3 = (ImageView) findViewById(R.id.im__attendce_pictureOut3);
		// The order here is the slot numbering used by onClick, addImageView and the submit
		// parameters.
		imageViews = new ImageView[] { ivInPicture1, ivInPicture2,
				ivInPicture3, ivOutPicture1, ivOutPicture2, ivOutPicture3 };
		// The string "NULL" is used instead of null, so the equals checks in onClick cannot throw.
		// The same string is sent to the service for an empty slot.
		picturePath = new String[] { "NULL", "NULL", "NULL", "NULL", "NULL",
				"NULL" };
		pictureName = new String[] { "NULL", "NULL", "NULL", "NULL", "NULL",
				"NULL" };
		position = 0;
		// Only the first thumbnail of each group starts visible. addImageView reveals the next one
		// after each successful photo.
		ivInPicture2.setVisibility(View.INVISIBLE);
		ivInPicture3.setVisibility(View.INVISIBLE);
		ivOutPicture2.setVisibility(View.INVISIBLE);
		ivOutPicture3.setVisibility(View.INVISIBLE);

		imSignin = (ImageView) findViewById(R.id.imShow1_Attendance);
		imSignout = (ImageView) findViewById(R.id.imShow2_Attendance);
		imSigned = (ImageView) findViewById(R.id.im_signed);
		ImbIn = (ImageButton) findViewById(R.id.imScan_Attendance_signin);
		ImbOut = (ImageButton) findViewById(R.id.imScan_Attendance_signout);
		ImbAdIn = (ImageButton) findViewById(R.id.imMap_Attendance_signin);
		ImbAdOut = (ImageButton) findViewById(R.id.imMap_Attendance_signout);
		ImSignIn = (ImageButton) findViewById(R.id.im_SigIn_attendance);
		ImSignOut = (ImageButton) findViewById(R.id.im_SigOut_attendance);
		CodeIn = (TextView) findViewById(R.id.text_CodeIn);
		tvIn = (TextView) findViewById(R.id.text_shopin);
		tvOut = (TextView) findViewById(R.id.text_shopout);
		AddressIn = (TextView) findViewById(R.id.text_addressIn);
		AddressOut = (TextView) findViewById(R.id.text_addressOut);
		DateIn = (TextView) findViewById(R.id.text_DateIn);
		DateOut = (TextView) findViewById(R.id.text_DateOut);
		TimeIn = (TextView) findViewById(R.id.text_timeIn);
		TimeOut = (TextView) findViewById(R.id.text_timeOut);
		NameIn = (TextView) findViewById(R.id.text_name_in);
		tvRecord = (TextView) findViewById(R.id.text_record_Attendance);
		showSignin = (LinearLayout) findViewById(R.id.layout_show1_Attendance);
		showSignout = (LinearLayout) findViewById(R.id.layout_show2_Attendance);
		contentSignin = (LinearLayout) findViewById(R.id.layout_signin_Attendance);// 签到
		contentSignout = (LinearLayout) findViewById(R.id.layout_signout_Attendance);// 签出

		ivOutPicture1.setOnClickListener(this);
		ivOutPicture2.setOnClickListener(this);
		ivOutPicture3.setOnClickListener(this);
		ivInPicture1.setOnClickListener(this);
		ivInPicture2.setOnClickListener(this);
		ivInPicture3.setOnClickListener(this);
		showSignin.setOnClickListener(this);
		showSignout.setOnClickListener(this);
		ImbIn.setOnClickListener(this);
		ImbOut.setOnClickListener(this);
		ImbAdOut.setOnClickListener(this);
		ImbAdIn.setOnClickListener(this);
		ImSignIn.setOnClickListener(this);
		ImSignOut.setOnClickListener(this);
		tvRecord.setOnClickListener(this);
		// The sign-out button replaces this one only after initSignedView finds a sign-in.
		ImSignIn.setVisibility(View.VISIBLE);
		ImSignOut.setVisibility(View.GONE);
		imBack.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the progress dialog from outliving the activity's window.
		if (myDialog != null) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			myDialog = null;
		}
	}

	/**
	 * @方法描述：初始化签到信息
	 */
	private void initSignedView() {
		// Null means the fetch threw or returned nothing that could be parsed, so only a toast is
		// shown and the form stays as initView left it.
		if (sigInList == null) {
			Toast.makeText(this, R.string.Net_Fail, Toast.LENGTH_LONG).show();
		} else {
			// A current sign-in exists. This branch fills the sign-in panel from the server
			// record, collapses that panel, opens the sign-out panel, and turns off scan and
			// location for sign-in.
			if (sigInList.size() >= 1) {
				SignIn s = sigInList.get(0);
				tvIn.setText(s.getShopName() + "(" + s.getShopID() + ")");

				AddressIn.setText(s.getSignInGpsAddress());
				NameIn.setText(s.getUserName());
				DateIn.setText(s.getSignInDate());
				TimeIn.setText(s.getSignInTime());
				CodeIn.setText(s.getSignInID());
				SIGNINCODE = s.getSignInID();

				imSignin.setImageResource(R.drawable.ic_arrow_down);
				contentSignin.setVisibility(View.GONE);
				// flag1 flips to false to match the collapsed panel, so the next header tap
				// reopens it.
				flag1 = !flag1;
				contentSignout.setVisibility(View.VISIBLE);
				ImbIn.setClickable(false);
				ImbAdIn.setClickable(false);
				ImSignIn.setVisibility(View.GONE);
				ImSignOut.setVisibility(View.VISIBLE);

				imSigned.setBackgroundResource(R.drawable.attendance_ic_yiqian1);
				hasSign = true;

				// 同时将获取的签到信息写入数据库中存储
				try {
					// 签到状态变真
					SystemParametersValue.dataBaseInsertOrUpdateSignInStatu(
							true, AttendanceActivity.this);
					// queryDate finds the row by SignInID. If the row exists, only its SignInID is
					// rewritten, matched by SignInTime. Otherwise the whole record is inserted.
					if (queryDate(s)) {
						upDateToDataBase(s);
					} else {
						insertToDataBase(s);
					}
				} catch (Exception e) {
					Log.i("插入错误", String.valueOf(e.getMessage()));
				}
				// The sign-in time is the key under which savePictureRecord stored the photo
				// paths. For example, one stored row with two paths gives 2, and the first two
				// thumbnails are reloaded.
				int signTimes = getPicPathBySignID(s.getSignInTime());
				if (signTimes > 0) {
					// 根据签到次数初始化图片
					initSignInPicture(signTimes);
				}
			} else {
				// No sign-in yet. The sign-out panel is hidden, flag2 is set to match, and the
				// shop label defaults to the user's base.
				contentSignout.setVisibility(View.GONE);
				flag2 = false;
				tvIn.setText(appUser.getBaseName() + "("
						+ appUser.getBaseID() + ")");
				// 签到状态为假
				SystemParametersValue.dataBaseInsertOrUpdateSignInStatu(false,
						AttendanceActivity.this);
			}
		}
		// The sign-out shop label always starts at the user's base. A sign-out scan replaces it.
		tvOut.setText(appUser.getBaseName() + "(" + appUser.getBaseID()
				+ ")");
	}

	// Shows slots 0 to signTimes-1, which are only sign-in slots because signTimes is at most 3.
	// Slots with no loadable image stay as they are.
	private void initSignInPicture(int signTimes) {
		for (int i = 0; i < signTimes; i++) {
			BitmapDrawable bd = PictureUtils.getScaledDrawable(this,
					picturePath[i]);
			if (bd != null && imageViews[i] != null) {
				imageViews[i].setVisibility(View.VISIBLE);
				imageViews[i].setImageDrawable(bd);
			}
		}
	}

	/**
	 * 根据签到时间获取图片路径
	 * 
	 * @param signInTime
	 * @return 图片数量
	 */
	private int getPicPathBySignID(String signInTime) {
		// Overwrites picturePath[0..2] with the stored row, and those values can be null. The
		// count is the index+1 of the last non-null path, not how many are set. A stored "NULL"
		// string is non-null, so it counts too. Any exception yields 0.
		int signTimes = 0;
		try {
			ParamsForQuery paramsForQuery = new ParamsForQuery();
			paramsForQuery.setTableName("SignInPic");
			paramsForQuery.setSelection("SignInTime = ? ");
			paramsForQuery.setSelectionArgs(new String[] { signInTime });
			Object o = DataOperation.dataQuerySingle(paramsForQuery,
					this.getApplicationContext(),
					SignInPicForService.class.getName());
			if (o != null) {
				SignInPicForService signInPicForService = (SignInPicForService) o;
				picturePath[0] = signInPicForService.getPicturePath1();
				if (picturePath[0] != null) {
					signTimes = 1;
				}
				picturePath[1] = signInPicForService.getPicturePath2();
				if (picturePath[1] != null) {
					signTimes = 2;
				}
				picturePath[2] = signInPicForService.getPicturePath3();
				if (picturePath[2] != null) {
					signTimes = 3;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signTimes;
	}

	// Each picture tap sets position first, because pictureOpration and the later onActivityResult
	// both read it.
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.imMap_Attendance_signin: // 地图
			intent = new Intent(this, LocationDialogActivity.class);
			// Sign-in passes the current hasSign, but sign-out always passes true.
			intent.putExtra("HasSign", hasSign);
			startActivityForResult(intent, ADDRESSIN);
			break;
		case R.id.imMap_Attendance_signout:
			intent = new Intent(this, LocationDialogActivity.class);
			intent.putExtra("HasSign", true);
			startActivityForResult(intent, ADDRESSOUT);
			break;
		case R.id.imScan_Attendance_signin:// 二维码扫描
			isSignIn = true;
			// The scan result returns through onActivityResult under Capture.REQUEST_CODE.
			// isSignIn, set just before, decides which label receives it.
			Capture.startScanWithFeature(this, 1);
			break;
		case R.id.imScan_Attendance_signout:// 二维码扫描
			isSignIn = false;
			Capture.startScanWithFeature(this, 1);
			break;
		case R.id.im_SigIn_attendance:// 签到
			// The button is disabled at once to stop repeated taps. Each rejected check re-enables
			// it, and after a submit the handler re-enables it when the result arrives.
			ImSignIn.setClickable(false);
			String add = AddressIn.getText().toString();
			if (add.equals("")) {
				Toast.makeText(this, "请先定位当前签到地址信息", Toast.LENGTH_SHORT).show();
				ImSignIn.setClickable(true);
			} else if (picturePath[0].equals("NULL")) {
				Toast.makeText(this, "请先拍摄至少一张照片", Toast.LENGTH_SHORT).show();
				ImSignIn.setClickable(true);
			} else {
				sendSignIn();
			}
			break;
		case R.id.im_SigOut_attendance:// 签出
			ImSignOut.setClickable(false);
			add = AddressOut.getText().toString();
			if (add.equals("")) {
				Toast.makeText(this, "请先定位当前签出地址信息", Toast.LENGTH_SHORT).show();
				ImSignOut.setClickable(true);
			} else if (picturePath[3].equals("NULL")) {
				Toast.makeText(this, "请先拍摄至少一张照片", Toast.LENGTH_SHORT).show();
				ImSignOut.setClickable(true);
			} else {
				sendSignOut();
			}
			break;
		case R.id.im__attendce_pictureOut1:
			position = 3;
			pictureOpration();
			break;
		case R.id.im__attendce_pictureOut2:
			position = 4;
			pictureOpration();
			break;
		case R.id.im__attendce_pictureOut3:
			position = 5;
			pictureOpration();
			break;
		case R.id.im__attendce_take1:
			position = 0;
			pictureOpration();
			break;
		case R.id.im__attendce_take2:
			position = 1;
			pictureOpration();
			break;
		case R.id.im__attendce_take3:
			position = 2;
			pictureOpration();
			break;
		case R.id.im_back_Attendance:
			finishMD();
			break;
		case R.id.layout_show1_Attendance:
			// Toggles the sign-in panel and its arrow, and keeps flag1 equal to the visible state.
			if (flag1) {
				imSignin.setImageResource(R.drawable.ic_arrow_down);
				contentSignin.setVisibility(View.GONE);
				flag1 = !flag1;
			} else {
				contentSignin.setVisibility(View.VISIBLE);
				imSignin.setImageResource(R.drawable.ic_arrow_up);
				flag1 = !flag1;
			}
			break;
		case R.id.layout_show2_Attendance:
			if (flag2) {
				contentSignout.setVisibility(View.GONE);
				imSignout.setImageResource(R.drawable.ic_arrow_down);
				flag2 = !flag2;
			} else {
				contentSignout.setVisibility(View.VISIBLE);
				imSignout.setImageResource(R.drawable.ic_arrow_up);
				flag2 = !flag2;
			}
			break;
		case R.id.text_record_Attendance:
			Intent intentRecord = new Intent(this,
					AttendanceRecordActivity.class);
			startActivity(intentRecord);
			break;
		default:
			break;
		}
	}

	// Dispatches on resultCode first and on requestCode second. The branch taken decides which
	// slot or panel is updated.
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		String address;
		super.onActivityResult(requestCode, resultCode, intent);
		System.out.println("----------进入onActivityResult---------");
		// A cancelled capture clears the slot that useSysCamera filled before launch, so the submit
		// checks see it as empty again.
		if (resultCode == RESULT_CANCELED)// 如果相机返回的结果码等于0，则图片保存路径设为null
		{
			if (requestCode == SysCamera) {
				pictureName[position] = "NULL";
				picturePath[position] = "NULL";
			}
		} else if (resultCode == RESULT_OK) {
			// The address comes from the location dialog. Date and time are read from the
			// UserStore statics at this moment, and setParamForSignIn later sends those same
			// statics.
			if (requestCode == ADDRESSIN) { // 返回的Intent为LocationActivity
											// 传过来的地址信息具体位置
				address = intent.getStringExtra("address");
				AddressIn.setText(address);
				DateIn.setText(UserStore.SignInDate);
				TimeIn.setText(UserStore.SignInTime);
				NameIn.setText(appUser.getUserName());
			} else if (requestCode == ADDRESSOUT) {
				address = intent.getStringExtra("address");
				DateOut.setText(UserStore.SignOutDate);
				TimeOut.setText(UserStore.SignOutTime);
				AddressOut.setText(address);
			} else if (requestCode == REQUEST_PHOTO_SHOW) {// 删除照片
				PictureUtils.CleanImageView(imageViews[position]);
				pictureName[position] = "NULL";
				picturePath[position] = "NULL";
			} else if (requestCode == SysCamera) {// 调用系统相机
				// Asks the media scanner to index external storage and then broadcasts a scan
				// request, so the new photo becomes visible to other apps.
				try {
					MediaScannerConnection
							.scanFile(getApplicationContext(),
									new String[] { Environment
											.getExternalStorageDirectory()
											.toString() }, null,
									new MediaScannerConnection.OnScanCompletedListener() {
										public void onScanCompleted(
												String path, Uri uri) {
											sendBroadcast(new Intent(
													Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
													Uri.parse("file://"
															+ Environment
																	.getExternalStorageDirectory())));
										}
									});
					// If the activity was rebuilt while the camera was open, initView has reset
					// the arrays. They are reloaded from SharedPreferences so
					// picturePath[position] points at the new file again.
					if (isRebuild) {
						Vendition_DrawerActivity.isVenditonRebuild = true;
						getPicPath();
					}
					BitmapDrawable bd = PictureUtils.getScaledDrawable(this,
							picturePath[position]);

					if (bd != null && imageViews[position] != null) {
						imageViews[position].setImageDrawable(bd);
						// Reveals the next thumbnail in the same group, but only when the photo
						// loaded.
						addImageView();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "图片拍摄失败，请稍后重试", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} else if (requestCode == Capture.REQUEST_CODE) {// 扫描二维码返回
			String code = Capture.scanForResult(requestCode, resultCode, intent);
			if(isSignIn) {
				tvIn.setText(code);
			} else {
				tvOut.setText(code);
			}
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restoring slot state does not read this bundle. That state travels through
		// SharedPreferences, written by savePicPath and read by getPicPath.
		outState.putString("lastPath", "/sdcard/android123/cwj/test");
	}

	public void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
	}

	// 初始化签到信息
	private void initSignInStatu() {
		// The dialog is modal and not cancelable. Without a network it is closed and the method
		// returns before any message 0 is sent, so initSignedView never runs and the form keeps
		// its initial state.
		try {
			myDialog = ProgressDialog.show(this, "", "初始化状态", true, false);
			if (!DependentMethod.isNetworkConnected(this)) {
				if (myDialog != null && myDialog.isShowing()) {
					myDialog.dismiss();
				}
				Toast.makeText(this, "当前网络不通畅，请稍后再试", Toast.LENGTH_LONG)
						.show();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		// The fetch runs off the main thread. It asks SignIn_Get for the user's base and user ID
		// and parses the reply into sigInList.
		new Thread() {
			public void run() {
				try {
					String param = MakeConditions
							.getSignInList(appUser.getBaseID(),
									appUser.getUserID());

					String data = NetLayer.get_Service_ReturnStr(
							getWebDataMethods
									.addToList(
											EnumForWebKey.WebKeys.SignIn_Get
													.toString(), param,
											enterprise.getEnterpriseID()),
							"getData");
					sigInList = Json2String.getSignInList(data);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed request leaves sigInList null, so initSignedView shows the
					// network failure toast. The finally block still closes the dialog.
					sigInList = null;
				} finally {
					if (myDialog != null && myDialog.isShowing()) {
						myDialog.dismiss();
					}
				}
				// Message 0 is sent after the finally block. It runs even after a caught failure,
				// so initSignedView always sees either the list or null.
				handler.sendEmptyMessage(0);

			};

		}.start();
	}

	/**
	 * 
	 * @方法描述：连接后台提交签入信息
	 */
	private synchronized void sendSignIn() {
		// ResultCode is reset to 1 on every attempt. A previous success therefore cannot make a
		// new failure look like success.
		try {
			ResultCode = 1;
			myDialog = ProgressDialog.show(this, "", "正在提交", true, false);
			if (!DependentMethod.isNetworkConnected(this)) {
				if (myDialog != null && myDialog.isShowing()) {
					myDialog.dismiss();
				}
				Toast.makeText(this, "当前网络不通畅，请稍后再试", Toast.LENGTH_LONG)
						.show();
				ImSignIn.setClickable(true);
				return;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// setParamForSignIn runs on this worker thread. It reads the slot arrays and UserStore
		// statics as they are when the thread starts.
		new Thread() {
			public void run() {
				try {
					String params = MakeConditions
							.setForSetData(setParamForSignIn(), null);
					String data = NetLayer.get_Service_ReturnStr(
							getWebDataMethods
									.addToSetDate(
											EnumForWebKey.WebKeys.SignIn_Add_V2
													.toString(), params,
											enterprise.getEnterpriseID()),
							"setData");
					// The reply must be a plain integer, where 0 means success. A parse failure
					// leaves ResultCode at 1.
					ResultCode = Integer.parseInt(data);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (myDialog != null && myDialog.isShowing()) {
						myDialog.dismiss();
					}
					// Sent in finally, so handler case 1 runs and re-enables the button whether
					// the request worked or not.
					handler.sendEmptyMessage(1);
				}

			};

		}.start();
	}

	/**
	 * 
	 * @方法描述：提交签出信息到后台
	 */
	private synchronized void sendSignOut() {
		try {
			// ResultCodeOut is reset to 1 on every attempt so that only a fresh 0 from the server
			// counts as success.
			ResultCodeOut = 1;
			myDialog = ProgressDialog.show(this, "", "正在提交", true, false);
			if (!DependentMethod.isNetworkConnected(this)) {
				if (myDialog != null && myDialog.isShowing()) {
					myDialog.dismiss();
				}
				Toast.makeText(this, "当前网络不通畅，请稍后再试", Toast.LENGTH_LONG)
						.show();
				ImSignOut.setClickable(true);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Thread() {
			public void run() {
				try {
					// The sales summary for the current sign-in is fetched first, because
					// setParamForSignOut copies its fields into the request. If it is null,
					// building the parameters throws, the exception is caught, and ResultCodeOut
					// stays 1.
					SalesSummaryReport salesSummaryReport = GetSomeInformation.getSalesSummary(
					        SIGNINCODE);
					String params = MakeConditions
							.setForSetData(setParamForSignOut(salesSummaryReport), null);

					String data = NetLayer.get_Service_ReturnStr(
							getWebDataMethods
									.addToSetDate(
											EnumForWebKey.WebKeys.SignOut_Add
													.toString(), params,
											enterprise.getEnterpriseID()),
							"setData");
					ResultCodeOut = Integer.parseInt(data);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (myDialog != null && myDialog.isShowing()) {
						myDialog.dismiss();
					}
					// Sent in finally, so handler case 2 always runs and re-enables the sign-out
					// button.
					handler.sendEmptyMessage(2);
				}

			};

		}.start();
	}

	// 将数据存入数据库
	private void insertToDataBase(SignIn signIn) {
		// Creates the SignIn table on first use. SignInTime is its primary key, so a second record
		// with the same time conflicts. Any exception is logged and otherwise ignored.
		try {
			DataStLayer.getInstance(this)
					.execSQL(
							"CREATE TABLE IF NOT EXISTS SignIn (	[_id] [varchar] (50) , "
									+ " [EntID]  [varchar] (50) , [SignInID]	[nvarchar](40)  , "
									+ " [PicturePath1] [nvarchar] (256) , [PicturePath2] [nvarchar] (256) ,"
									+ " [PicturePath3] [nvarchar] (256) , [EnterpriseID] [nvarchar] (64) , "
									+ " [ShopID]	[nvarchar](32)	, [UserID]	[nvarchar](32)	, "
									+ " [UserName]	[nvarchar](64)	, [SignInState]	[nvarchar](40)	, "
									+ " [SignInDate]	[SmallDateTime]	, [SignInTime] [nvarchar](64)	primary key, "
									+ " [SignInLongitude]	[varchar](30)	, [SignInLatitude]	[nvarchar](30)	, "
									+ " [SignInGpsAddress]	[nvarchar](64)	, [SignInRemark]	[nvarchar](8000)				, "
									+ " [SignOutDate]	[SmallDateTime]	, [SignOutTime]	[nvarchar](64)	, "
									+ " [SignOutLongitude]	[nvarchar](30),  [SignOutLatitude]	[nvarchar](30),  "
									+ " [SignOutGpsAddress]	[nvarchar](64)	, [SignOutRemark]	[nvarchar](8000)	, "
									+ " [BSheetID]	[nvarchar](40)	, [BOrderID]	[nvarchar](40)	, "
									+ " [LSheetID]	[nvarchar](40)	, [LOrderID]	[nvarchar](40)	, "
									+ " [SheetCount]	[integer],  [Qua]	[money]	, [PTAmo]	[money]	,  "
									+ "	[BackQua]	[money]	,  [BackAmo]	[money]	,  [RecAmo]	[money]	,  "
									+ "	[ChgAmo]	[money]	,  [RealAmo]	[money]	,  [DiscountAmo]	[money]	,  "
									+ "	[LoadAmo]	[money]	,  [PBalAmo]	[money]	,  [BalAmo]	[money]	,  [CashAmo]"
									+ "	[money]	,  [OtherAmo]	[money]	) ");
			ParamsForInsert insert = new ParamsForInsert();
			insert.setInsertTable("SignIn");
			// Writes every column produced by SignIn.ToContentValues.
			insert.setInsertValues(signIn.ToContentValues());
			insert.setNullColumnHack(null);
			DataOperation.dataInsert(insert, AttendanceActivity.this);

			Log.i("数据插入到签到表中", "插入成功");
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("数据插入到签到表中", "插入失败");
		}
	}

	// 将数据存入数据库
	private void upDateToDataBase(SignIn signIn) {
		// Only the SignInID column changes. The row is matched by SignInTime, the table's primary
		// key.
		try {
			DataStLayer.getInstance(this)
					.execSQL(
							"CREATE TABLE IF NOT EXISTS SignIn (	[_id] [varchar] (50) , "
									+ " [EntID]  [varchar] (50) , [SignInID]	[nvarchar](40)  , "
									+ " [PicturePath1] [nvarchar] (256) , [PicturePath2] [nvarchar] (256) ,"
									+ " [PicturePath3] [nvarchar] (256) , [EnterpriseID] [nvarchar] (64) , "
									+ " [ShopID]	[nvarchar](32)	, [UserID]	[nvarchar](32)	, "
									+ " [UserName]	[nvarchar](64)	, [SignInState]	[nvarchar](40)	, "
									+ " [SignInDate]	[SmallDateTime]	, [SignInTime] [nvarchar](64)	primary key, "
									+ " [SignInLongitude]	[varchar](30)	, [SignInLatitude]	[nvarchar](30)	, "
									+ " [SignInGpsAddress]	[nvarchar](64)	, [SignInRemark]	[nvarchar](8000)				, "
									+ " [SignOutDate]	[SmallDateTime]	, [SignOutTime]	[nvarchar](64)	, "
									+ " [SignOutLongitude]	[nvarchar](30),  [SignOutLatitude]	[nvarchar](30),  "
									+ " [SignOutGpsAddress]	[nvarchar](64)	, [SignOutRemark]	[nvarchar](8000)	, "
									+ " [BSheetID]	[nvarchar](40)	, [BOrderID]	[nvarchar](40)	, "
									+ " [LSheetID]	[nvarchar](40)	, [LOrderID]	[nvarchar](40)	, "
									+ " [SheetCount]	[integer],  [Qua]	[money]	, [PTAmo]	[money]	,  "
									+ "	[BackQua]	[money]	,  [BackAmo]	[money]	,  [RecAmo]	[money]	,  "
									+ "	[ChgAmo]	[money]	,  [RealAmo]	[money]	,  [DiscountAmo]	[money]	,  "
									+ "	[LoadAmo]	[money]	,  [PBalAmo]	[money]	,  [BalAmo]	[money]	,  [CashAmo]"
									+ "	[money]	,  [OtherAmo]	[money]	) ");
			ParamsForUpdate update = new ParamsForUpdate();
			update.setUpdateTable("SignIn");
			ContentValues values = new ContentValues();
			values.put("SignInID", signIn.getSignInID());
			update.setUpdateValues(values);
			update.setWhereClause("SignInTime = ?");
			update.setWhereArgs(new String[] { signIn.getSignInTime() });
			DataOperation.dataUpdate(update, AttendanceActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("数据插入到签到表中", "插入失败");
		}
	}

	// 查询本地是否已有该签到记录
	private boolean queryDate(SignIn signIn) {
		// Returns true only when a row with this SignInID exists. Any exception returns false,
		// which makes the caller insert instead of update.
		try {
			DataStLayer.getInstance(this)
					.execSQL(
							"CREATE TABLE IF NOT EXISTS SignIn (	[_id] [varchar] (50) , "
									+ " [EntID]  [varchar] (50) , [SignInID]	[nvarchar](40)  , "
									+ " [PicturePath1] [nvarchar] (256) , [PicturePath2] [nvarchar] (256) ,"
									+ " [PicturePath3] [nvarchar] (256) , [EnterpriseID] [nvarchar] (64) , "
									+ " [ShopID]	[nvarchar](32)	, [UserID]	[nvarchar](32)	, "
									+ " [UserName]	[nvarchar](64)	, [SignInState]	[nvarchar](40)	, "
									+ " [SignInDate]	[SmallDateTime]	, [SignInTime] [nvarchar](64)	primary key, "
									+ " [SignInLongitude]	[varchar](30)	, [SignInLatitude]	[nvarchar](30)	, "
									+ " [SignInGpsAddress]	[nvarchar](64)	, [SignInRemark]	[nvarchar](8000)				, "
									+ " [SignOutDate]	[SmallDateTime]	, [SignOutTime]	[nvarchar](64)	, "
									+ " [SignOutLongitude]	[nvarchar](30),  [SignOutLatitude]	[nvarchar](30),  "
									+ " [SignOutGpsAddress]	[nvarchar](64)	, [SignOutRemark]	[nvarchar](8000)	, "
									+ " [BSheetID]	[nvarchar](40)	, [BOrderID]	[nvarchar](40)	, "
									+ " [LSheetID]	[nvarchar](40)	, [LOrderID]	[nvarchar](40)	, "
									+ " [SheetCount]	[integer],  [Qua]	[money]	, [PTAmo]	[money]	,  "
									+ "	[BackQua]	[money]	,  [BackAmo]	[money]	,  [RecAmo]	[money]	,  "
									+ "	[ChgAmo]	[money]	,  [RealAmo]	[money]	,  [DiscountAmo]	[money]	,  "
									+ "	[LoadAmo]	[money]	,  [PBalAmo]	[money]	,  [BalAmo]	[money]	,  [CashAmo]"
									+ "	[money]	,  [OtherAmo]	[money]	) ");
			ParamsForQuery query = new ParamsForQuery();
			query.setTableName("SignIn");
			query.setSelection("SignInID = ?");
			query.setSelectionArgs(new String[] { signIn.getSignInID() });
			Object object = DataOperation.dataQuerySingle(query,
					AttendanceActivity.this, SignIn.class.getName());
			if (object == null) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("数据插入到签到表中", "插入失败");
		}
		return false;
	}

	/**
	 * @方法描述：将数据表清空
	 */
	private void upDateToDataBase() {
		// Drops the whole SignIn table after a successful sign-out. The next insert, update or
		// query recreates it through CREATE TABLE IF NOT EXISTS.
		try {
			DataStLayer.getInstance(this).execSQL("DROP TABLE SignIn ");
		} catch (Exception e) {
			System.out.println(e.getMessage().toString());
		}
	}

	// Builds the sign-in request as an ordered list of name/value pairs, and copies most values
	// into the signIn field as it goes. All three picture-content entries carry the literal
	// "NULL", so no image data is sent here.
	private List<ParamsForWebSoap> setParamForSignIn() {
		List<ParamsForWebSoap> params = new ArrayList<ParamsForWebSoap>();
		// 图片内容
		ParamsForWebSoap picture1 = new ParamsForWebSoap();
		picture1.setName("SignInPicContent1");
		picture1.setValue("NULL");
		params.add(picture1);
		ParamsForWebSoap picture2 = new ParamsForWebSoap();
		picture2.setName("SignInPicContent2");
		picture2.setValue("NULL");
		params.add(picture2);
		ParamsForWebSoap picture3 = new ParamsForWebSoap();
		picture3.setName("SignInPicContent3");
		picture3.setValue("NULL");
		params.add(picture3);
		// 企业编码
		ParamsForWebSoap enterPrise = new ParamsForWebSoap();
		enterPrise.setName("EnterpriseID");
		// The enterprise ID is read from Enterprise.getEnterprise() here, not from the enterprise
		// field captured in onCreate.
		signIn.setEnterpriseID(Enterprise.getEnterprise().getEnterpriseID());
		enterPrise.setValue(Enterprise.getEnterprise().getEnterpriseID());
		params.add(enterPrise);
		// 签到编码
		signIn.setSignInID("");
		// 签到门店ID
		ParamsForWebSoap shopID = new ParamsForWebSoap();
		shopID.setName("ShopID");
		signIn.setShopID(appUser.getBaseID());
		shopID.setValue(appUser.getBaseID());
		params.add(shopID);
		// 员工ID
		ParamsForWebSoap userID = new ParamsForWebSoap();
		userID.setName("UserID");
		userID.setValue(appUser.getUserID());
		signIn.setUserID(appUser.getUserID());
		params.add(userID);
		// 员工姓名
		ParamsForWebSoap userName = new ParamsForWebSoap();
		userName.setName("UserName");
		userName.setValue(appUser.getUserName());
		signIn.setUserName(appUser.getUserName());
		params.add(userName);
		// 签到日期
		ParamsForWebSoap signInDate = new ParamsForWebSoap();
		signInDate.setName("SignInDate");
		// Date, time, coordinates and address all come from UserStore statics, not from the text
		// views. What the panel shows and what is sent match only while those statics are
		// unchanged.
		signInDate.setValue(UserStore.SignInDate);
		signIn.setSignInDate(UserStore.SignInDate);
		params.add(signInDate);
		// 签到时间
		ParamsForWebSoap signInTime = new ParamsForWebSoap();
		signInTime.setName("SignInTime");
		signInTime.setValue(UserStore.SignInTime);
		signIn.setSignInTime(UserStore.SignInTime);
		params.add(signInTime);
		// 签到经度
		ParamsForWebSoap signInLong = new ParamsForWebSoap();
		signInLong.setName("SignInLongitude");
		signInLong.setValue(UserStore.Longitude);
		signIn.setSignInLongitude(UserStore.Longitude);
		params.add(signInLong);
		// 签到纬度
		ParamsForWebSoap signInLat = new ParamsForWebSoap();
		signInLat.setName("SignInLatitude");
		signInLat.setValue(UserStore.Latitude);
		signIn.setSignInLatitude(UserStore.Latitude);
		params.add(signInLat);
		// 详细的签到地址
		ParamsForWebSoap signInAddress = new ParamsForWebSoap();
		signInAddress.setName("SignInGpsAddress");
		signInAddress.setValue(UserStore.UserLocation);
		signIn.setSignInGpsAddress(UserStore.UserLocation);
		params.add(signInAddress);
		// 签到备注
		ParamsForWebSoap remark = new ParamsForWebSoap();
		remark.setName("SignInRemark");
		remark.setValue("NULL");
		signIn.setSignInRemark("NuLL");
		params.add(remark);
		// 签到状态
		signIn.setSignInState("0");
		// 签到路径1
		ParamsForWebSoap picPath_1 = new ParamsForWebSoap();
		picPath_1.setName("SignInPicUrl1");
		// The service receives the file name, while the local signIn record keeps the full path.
		picPath_1.setValue(pictureName[0]);
		signIn.setPicturePath1(picturePath[0]);
		params.add(picPath_1);
		// 签到路径2
		ParamsForWebSoap picPath_2 = new ParamsForWebSoap();
		picPath_2.setName("SignInPicUrl2");
		picPath_2.setValue(pictureName[1]);
		signIn.setPicturePath2(picturePath[1]);
		params.add(picPath_2);
		// 签到路径3
		ParamsForWebSoap picPath_3 = new ParamsForWebSoap();
		picPath_3.setName("SignInPicUrl3");
		picPath_3.setValue(pictureName[2]);
		signIn.setPicturePath3(picturePath[2]);
		params.add(picPath_3);
		return params;
	}

	// 签出操作
	private List<ParamsForWebSoap> setParamForSignOut(
	        SalesSummaryReport salesSummaryReport) {
		// Builds the sign-out request: the sign-in ID, the sign-out date and time, location, the
		// sales summary figures and the three sign-out photo names. The picture-content entries
		// again carry "NULL".
		List<ParamsForWebSoap> params = new ArrayList<ParamsForWebSoap>();
		// 图片内容
		ParamsForWebSoap picture1 = new ParamsForWebSoap();
		picture1.setName("SignOutPicContent1");
		picture1.setValue("NULL");
		params.add(picture1);
		ParamsForWebSoap picture2 = new ParamsForWebSoap();
		picture2.setName("SignOutPicContent2");
		picture2.setValue("NULL");
		params.add(picture2);
		ParamsForWebSoap picture3 = new ParamsForWebSoap();
		picture3.setName("SignOutPicContent3");
		picture3.setValue("NULL");
		params.add(picture3);
		// 企业编码
		ParamsForWebSoap enterPrise = new ParamsForWebSoap();
		enterPrise.setName("EnterpriseID");
		enterPrise.setValue(Enterprise.getEnterprise().getEnterpriseID());
		params.add(enterPrise);
		// 签到编码
		ParamsForWebSoap signInID = new ParamsForWebSoap();
		signInID.setName("SignInID");
		// SIGNINCODE is set only by initSignedView, so sign-out depends on the fetch having found
		// a sign-in.
		signInID.setValue(SIGNINCODE);
		params.add(signInID);
		// 签出日期
		ParamsForWebSoap signOutDate = new ParamsForWebSoap();
		signOutDate.setName("SignOutDate");
		signOutDate.setValue(UserStore.SignOutDate);
		params.add(signOutDate);
		// 签出时间
		ParamsForWebSoap signOutTime = new ParamsForWebSoap();
		signOutTime.setName("SignOutTime");
		signOutTime.setValue(UserStore.SignOutTime);
		params.add(signOutTime);
		// 签出经度
		ParamsForWebSoap signOutLong = new ParamsForWebSoap();
		signOutLong.setName("SignOutLongitude");
		// Uses the same UserStore location statics as sign-in. At submit time they must hold the
		// sign-out location.
		signOutLong.setValue(UserStore.Longitude);
		params.add(signOutLong);
		// 签出纬度
		ParamsForWebSoap signOutLat = new ParamsForWebSoap();
		signOutLat.setName("SignOutLatitude");
		signOutLat.setValue(UserStore.Latitude);
		params.add(signOutLat);
		// 签出地址
		ParamsForWebSoap signOutAddress = new ParamsForWebSoap();
		signOutAddress.setName("SignOutGpsAddress");
		signOutAddress.setValue(UserStore.UserLocation);
		params.add(signOutAddress);
		// 签出备注
		ParamsForWebSoap remark = new ParamsForWebSoap();
		remark.setName("SignOutRemark");
		remark.setValue("NULL");
		params.add(remark);
		// 销售汇总
		ParamsForWebSoap SheetID = new ParamsForWebSoap();
		SheetID.setName("BSheetID");
		// The summary values are passed through as the report returns them, with no conversion
		// here.
		SheetID.setValue(salesSummaryReport.getBSheetID());
		params.add(SheetID);
		ParamsForWebSoap OrderID = new ParamsForWebSoap();
		OrderID.setName("BOrderID");
		OrderID.setValue(salesSummaryReport.getBOrderID());
		params.add(OrderID);
		ParamsForWebSoap LsheetID = new ParamsForWebSoap();
		LsheetID.setName("LSheetID");
		LsheetID.setValue(salesSummaryReport.getLSheetID());
		params.add(LsheetID);
		ParamsForWebSoap LOrderID = new ParamsForWebSoap();
		LOrderID.setName("LOrderID");
		LOrderID.setValue(salesSummaryReport.getLOrderID());
		params.add(LOrderID);
		// 总订单数
		ParamsForWebSoap SheetCount = new ParamsForWebSoap();
		SheetCount.setName("SheetCount");
		SheetCount.setValue(salesSummaryReport.getSheetCount());
		params.add(SheetCount);
		// 总数量
		ParamsForWebSoap Qua = new ParamsForWebSoap();
		Qua.setName("Qua");
		Qua.setValue(salesSummaryReport.getQua());
		params.add(Qua);
		// 总金额
		ParamsForWebSoap PTAmo = new ParamsForWebSoap();
		PTAmo.setName("PTAmo");
		PTAmo.setValue(salesSummaryReport.getPTAmo());
		params.add(PTAmo);
		ParamsForWebSoap BackQua = new ParamsForWebSoap();
		BackQua.setName("BackQua");
		BackQua.setValue(salesSummaryReport.getBackQua());
		params.add(BackQua);
		ParamsForWebSoap BackAmo = new ParamsForWebSoap();
		BackAmo.setName("BackAmo");
		BackAmo.setValue(salesSummaryReport.getBackAmo());
		params.add(BackAmo);
		// 路径1
		ParamsForWebSoap signOutPath1 = new ParamsForWebSoap();
		signOutPath1.setName("SignOutPicUrl1");
		// Sends the names of slots 3–5. Empty slots send "NULL".
		signOutPath1.setValue(pictureName[3]);
		params.add(signOutPath1);
		// 路径2
		ParamsForWebSoap signOutPath2 = new ParamsForWebSoap();
		signOutPath2.setName("SignOutPicUrl2");
		signOutPath2.setValue(pictureName[4]);
		params.add(signOutPath2);
		// 路径3
		ParamsForWebSoap signOutPath3 = new ParamsForWebSoap();
		signOutPath3.setName("SignOutPicUrl3");
		signOutPath3.setValue(pictureName[5]);
		params.add(signOutPath3);
		return params;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stopping the screen cancels a running countdown and nulls the timer, so a later tick
		// cannot finish an activity that is no longer shown.
		if (timer != null) {
			task.cancel();
			timer.cancel();
			timer = null;
		}
	}

	// Runs on the Timer's own thread, so it only posts message 3 and leaves the UI work to the
	// handler.
	public class myTask extends TimerTask {

		public void run() {
			handler.sendEmptyMessage(3);
		}

	}

	// Created during construction on the main thread, so every message is handled there. Codes: 0
	// is fetch done, 1 is the sign-in result, 2 is the sign-out result, 3 is a countdown tick.
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// Ticks come every 20 ms. For example, a bar max of 100 takes 101 ticks to drop
				// below zero, which is about two seconds before finish.
				myProgress--;
				if (myProgress < 0) {
					if (task != null)
						task.cancel();
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					AttendanceActivity.this.finish();
				} else {
					myBar.setProgress(myProgress);
				}
				break;
			case 2:
				// On sign-out success, the local SignIn table is dropped, the stored status is set
				// to not signed in, photo records are saved and the countdown starts.
				if (ResultCodeOut == 0) {
					// 将记录信息在数据库删除,同时将签到状态更新
					upDateToDataBase();
					SystemParametersValue.dataBaseInsertOrUpdateSignInStatu(
							false, AttendanceActivity.this);
					saveSignPicture();
					showFinishView();
				} else {
					Toastor.showShort(mContext, "签出失败,请保证网络通畅");
				}
				ImSignOut.setClickable(true);
				break;
			case 1:
				// On sign-in success, the stored status is set to signed in, photo records are
				// saved and the countdown starts. On failure the status is fetched again, which
				// reopens the progress dialog.
				if (ResultCode == 0) {
					textTip.setText("本次签到完成");
					// 签到状态为真
					SystemParametersValue.dataBaseInsertOrUpdateSignInStatu(
							true, AttendanceActivity.this);
					saveSignPicture();
					showFinishView();
				} else {
					Toastor.showShort(mContext, "签到失败，请重新签到");
					initSignInStatu();
				}
				ImSignIn.setClickable(true);
				break;
			case 0:
				initSignedView();
				break;

			default:
				break;
			}
		}

	};



	// 拍摄或查看图片
	private void pictureOpration() {
		// An empty thumbnail opens the camera only if the slot belongs to the current phase: slots
		// 3–5 after sign-in, slots 0–2 before. Otherwise the tap does nothing. A filled thumbnail
		// opens the viewer instead.
		try {
			if (CheckImageView() == null) {
				if (hasSign && position > 2) {
					toUseSysCamera();
				} else if (!hasSign && position < 3) {
					toUseSysCamera();
				}
			} else {
				Intent intent = new Intent(this, ImageActivity.class);
				intent.putExtra("PicturePath", picturePath[position]);
				if (position > 2) {
					// Sign-out slots always pass false. Sign-in slots pass the current hasSign.
					intent.putExtra("hasSign", false);
				} else {
					intent.putExtra("hasSign", hasSign);
				}
				startActivityForResult(intent, REQUEST_PHOTO_SHOW);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Returns the thumbnail's bitmap, or null when it has no drawable. A drawable that is not a
	// BitmapDrawable fails the cast and is rethrown, and pictureOpration catches it, so the tap
	// does nothing.
	private Bitmap CheckImageView() throws Exception {
		try {
			BitmapDrawable dr = (BitmapDrawable) imageViews[position]
					.getDrawable();
			if (dr == null) {
				return null;
			} else {
				return dr.getBitmap();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void checkCamera() {
		boolean hasACamera = true;
		PackageManager pm = getPackageManager();
		// The result is false only when neither camera feature is reported and, on Gingerbread or
		// later, the camera count is zero. For example, no feature flags and zero cameras give
		// false, and all six thumbnails are disabled.
		hasACamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
				|| pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT) || !(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
				&& Camera.getNumberOfCameras() <= 0);
		if (!hasACamera) {
			ivInPicture1.setEnabled(false);
			ivInPicture2.setEnabled(false);
			ivInPicture3.setEnabled(false);
			ivOutPicture1.setEnabled(false);
			ivOutPicture2.setEnabled(false);
			ivOutPicture3.setEnabled(false);
		}
	}

	// Reveals the next thumbnail of the same group. The third slot of each group has no successor,
	// so it reveals nothing.
	private void addImageView() {
		int id = imageViews[position].getId();
		switch (id) {
		case R.id.im__attendce_take1:
			ivInPicture2.setVisibility(View.VISIBLE);
			break;
		case R.id.im__attendce_take2:
			ivInPicture3.setVisibility(View.VISIBLE);
			break;
		case R.id.im__attendce_pictureOut1:
			ivOutPicture2.setVisibility(View.VISIBLE);
			break;
		case R.id.im__attendce_pictureOut2:
			ivOutPicture3.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	// Restores visibility after a rebuild. A saved slot n shows its group up to slot n+1, capped
	// at the group's third. For example, position 3 shows out1 and out2.
	private void setIvShowForInstance(int position) {
		switch (position) {
		case 0:
			ivInPicture1.setVisibility(View.VISIBLE);
			ivInPicture2.setVisibility(View.VISIBLE);
			break;
		case 1:
			ivInPicture1.setVisibility(View.VISIBLE);
			ivInPicture2.setVisibility(View.VISIBLE);
			ivInPicture3.setVisibility(View.VISIBLE);
			break;
		case 2:
			ivInPicture1.setVisibility(View.VISIBLE);
			ivInPicture2.setVisibility(View.VISIBLE);
			ivInPicture3.setVisibility(View.VISIBLE);
			break;
		case 3:
			ivOutPicture1.setVisibility(View.VISIBLE);
			ivOutPicture2.setVisibility(View.VISIBLE);
			break;
		case 4:
			ivOutPicture1.setVisibility(View.VISIBLE);
			ivOutPicture2.setVisibility(View.VISIBLE);
			ivOutPicture3.setVisibility(View.VISIBLE);
			break;
		case 5:
			ivOutPicture1.setVisibility(View.VISIBLE);
			ivOutPicture2.setVisibility(View.VISIBLE);
			ivOutPicture3.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 使用系统相机
	 * 
	 * @throws Exception
	 */
	private void useSysCamera() throws Exception {
		try {
			// Without usable external storage the photo is not taken and the slot stays as it was.
			if (DependentMethod.CheckSDCard()) {
				photoDir = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/DCIM/Camera");
				if (!photoDir.exists()) {
					photoDir.mkdirs();
				}
				/**
				 * 设置图片保存路径
				 */
				String name = setPictureName();
				// The path and name are recorded and persisted before the camera starts, because
				// the activity may be destroyed while the camera is in front. onActivityResult
				// then depends on this saved state.
				pictureName[position] = name;
				photoAbsoluteDir = new File(photoDir, name);
				picturePath[position] = photoAbsoluteDir.toString();
				savePicPath();
				Intent mypic = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(AttendanceActivity.this,
                            "md.Application.fileprovider", photoAbsoluteDir);
                } else {
                    photoUri = Uri.fromFile(photoAbsoluteDir);
                }
				mypic.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(mypic, SysCamera);
			} else {
				Toastor.showShort(mContext, "SD卡不可用");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 调用系统相机保存图片到SD卡
	 * 
	 * @throws Exception
	 */
	public void toUseSysCamera() throws Exception {
		// On Android M and later, storage permission is checked first. If it is missing, a request
		// is made with code 1 and this call does not open the camera.
		try {
			String[] needPermission = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            	if (ContextCompat.checkSelfPermission(this, needPermission[0]) == PackageManager.PERMISSION_GRANTED) {
            		useSysCamera();
            	} else {
            		requestPermissions(new String[] {
            				Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
            	}
            } else {
            	useSysCamera();
            }
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 获取文件名
	 * @return
	 */
	private String setPictureName() {
		// Produces "IMG" + user ID + "_" + yyyyMMddHHmmss + ".jpg" by removing every '-' and ':',
		// including any in the user ID. Two shots by the same user within one second get the same
		// name.
		SimpleDateFormat dateformat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String time = dateformat.format(date);
		String[] dateAndTime = time.split(" ");
		String filename = "IMG" + appUser.getUserID() + "_" + dateAndTime[0]
				+ dateAndTime[1] + ".jpg";
		filename = filename.replace("-", "");
		filename = filename.replace(":", "");
		return filename;

	}

	/**
	 * 设置计时
	 */
	private void showFinishView() {
		// Shows the finish overlay and fills the ring to its max before the countdown starts.
		layoutFrame.setVisibility(View.VISIBLE);
		myProgress = myBar.getMax(); // 最大值就是弧长
		startTimer();
	}
	
	@SuppressLint("SimpleDateFormat")
	private void startTimer() {
		// A daemon timer, so it does not keep the process alive. The first tick is at 50 ms and
		// then every 20 ms.
		timer = new Timer(true);
		task = new myTask();
		timer.schedule(task, 50, 20);
	}
	
	/**
	 * 保存拍摄的照片的路径
	 */
	private void savePicPath() {
		// Stores all six slots, the current position, hasSign and the UserStore location. Date,
		// time and address come from the sign-out panel when hasSign is true, otherwise from the
		// sign-in panel, under the same keys. commit writes synchronously, so the data is on disk
		// before the camera launches.
		SharedPreferences preferences = getSharedPreferences(
				"Attendance_picPath", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("position", position);
		for (int i = 0; i < picturePath.length; i++) {
			editor.putString("picturePath" + i, picturePath[i]);
		}
		for (int j = 0; j < pictureName.length; j++) {
			editor.putString("pictureName" + j, pictureName[j]);
		}
		editor.putBoolean("hasSign", hasSign);
		if (hasSign) {
			editor.putString("time", TimeOut.getText().toString());
			editor.putString("date", DateOut.getText().toString());
			editor.putString("Location", AddressOut.getText().toString());
		} else {
			editor.putString("time", TimeIn.getText().toString());
			editor.putString("date", DateIn.getText().toString());
			editor.putString("Location", AddressIn.getText().toString());
			editor.putString("user", NameIn.getText().toString());
		}
		editor.putString("Longitude", UserStore.Longitude);
		editor.putString("Latitude", UserStore.Latitude);
		editor.putString("UserLocation", UserStore.UserLocation);
		editor.commit();
	}

	/**
	 * 获取保存的照片路径
	 */
	private void getPicPath() {
		// Reverses savePicPath. Missing keys default to "NULL" for slots and an empty string for
		// text. It also overwrites the UserStore location and date statics, which the next submit
		// will send.
		SharedPreferences preferences = getSharedPreferences(
				"Attendance_picPath", Context.MODE_PRIVATE);
		position = preferences.getInt("position", 0);
		for (int i = 0; i < picturePath.length; i++) {
			picturePath[i] = preferences.getString("picturePath" + i, "NULL");
		}
		for (int i = 0; i < picturePath.length; i++) {
			pictureName[i] = preferences.getString("pictureName" + i, "NULL");
		}
		UserStore.Longitude = preferences.getString("Longitude", "");
		UserStore.Latitude = preferences.getString("Latitude", "");
		UserStore.UserLocation = preferences.getString("UserLocation", "");
		hasSign = preferences.getBoolean("hasSign", false);
		// The shared time, date and Location keys go back into whichever panel was saved, chosen
		// by the restored hasSign.
		if (hasSign) {
			UserStore.SignOutDate = preferences.getString("date", "");
			UserStore.SignOutTime = preferences.getString("time", "");
			TimeOut.setText(preferences.getString("time", ""));
			DateOut.setText(preferences.getString("date", ""));
			AddressOut.setText(preferences.getString("Location", ""));
		} else {
			UserStore.SignInDate = preferences.getString("date", "");
			UserStore.SignInTime = preferences.getString("time", "");
			TimeIn.setText(preferences.getString("time", ""));
			DateIn.setText(preferences.getString("date", ""));
			AddressIn.setText(preferences.getString("Location", ""));
			NameIn.setText(preferences.getString("user", ""));
		}

	}

	// 保存签到中的图片的路径
	private void saveSignPicture() {
		// Inserts one SignPicture row for each slot that has both a name and a path, typed In or
		// Out with the matching time, and starts the image upload after each successful insert.
		// After a reload only picturePath[0..2] is refilled while the names stay "NULL", so a
		// later sign-out skips those sign-in slots.
		for (int i = 0; i < pictureName.length; i++) {
			if (pictureName[i] != null && !pictureName[i].equals("NULL")
					&& !picturePath[i].equals("NULL")) {
				SignPicture sign = new SignPicture();
				sign.setPicName(pictureName[i]);
				sign.setPicPath(picturePath[i]);
				if (i < 3) {
					sign.setSignType("In");
					sign.setSignTime(UserStore.SignInTime);
				} else {
					sign.setSignType("Out");
					sign.setSignTime(UserStore.SignOutTime);
				}
				try {
					DataStLayer
							.getInstance(this)
							.execSQL(
									"CREATE TABLE IF NOT EXISTS SignPicture (  [_id]  [varchar] PRIMARY KEY, "

											+ " [EntID]  [varchar] (50) ,  [Name]  "
											+ " [nvarchar](300),	[Path] [nvarchar] (200) , "
											+ " [Type]  [nvarchar](200), [SignTime] "
											+ " [nvarchar](200),	[Content] [text]  ) ");
					ParamsForInsert insert = new ParamsForInsert();
					insert.setInsertTable("SignPicture");
					insert.setInsertValues(sign.ToContentValues());
					insert.setNullColumnHack(null);
					if (DataOperation.dataInsert(insert, this)) {
						System.out.println("图片数据插入数据库保存成功");
						DependentMethod.uploadImageService(this);
					} else {
						System.out.println("图片数据插入数据库保存失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Runs after both sign-in and sign-out. Each run adds a SignInPic row keyed by the current
		// UserStore.SignInTime.
		savePictureRecord();
	}

	/**
	 * 保存照片的存储记录
	 */

	public void savePictureRecord() {
		// Stores the three sign-in paths under the sign-in time. getPicPathBySignID reads this
		// table when the screen reopens to redraw the sign-in thumbnails.
		SignInPicForService signInPic = new SignInPicForService();
		signInPic.setSignInTime(UserStore.SignInTime);
		signInPic.setPicturePath1(picturePath[0]);
		signInPic.setPicturePath2(picturePath[1]);
		signInPic.setPicturePath3(picturePath[2]);
		try {
			DataStLayer
					.getInstance(this)
					.execSQL(
							"CREATE TABLE IF NOT EXISTS SignInPic (  [SignInTime] [nvarchar](200), "
									+ " [PicturePath1] [nvarchar](256), [PicturePath2] [nvarchar](256), "
									+ " [PicturePath3] [nvarchar](256) ) ");
			ParamsForInsert insert = new ParamsForInsert();
			insert.setInsertTable("SignInPic");
			insert.setInsertValues(signInPic.ToContentValues());
			insert.setNullColumnHack(null);
			if (DataOperation.dataInsert(insert, this)) {
				System.out.println("签到图片记录插入数据库保存成功");
				DependentMethod.uploadImageService(this);
			} else {
				System.out.println("签到图片记录插入数据库保存失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 申请定位权限
	 */
	private void requestLocationPermission() {
		// Asks for whatever location permissions PermissionUtil reports for this context. Failures
		// are only logged, so the screen still opens.
		try {
			String[] permissions = PermissionUtil.getInstance()
					.getLocationPermission(mContext);
			PermissionUtil.getInstance().requestPermissions(this,
					permissions);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
