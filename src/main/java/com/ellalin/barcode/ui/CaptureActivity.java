/*
 * Runs a full-screen camera scanner whose layout is built entirely in code, and returns decoded
 * text to the caller through setResult before finishing. onCreate builds the drawables and views,
 * reads the frame sizes and the start mode from intent extras, and clamps them. onResume then
 * creates a fresh CameraManager, applies the mode, and opens the camera once the preview surface
 * exists; the CaptureActivityHandler it creates reports hits to handleDecode. A second path lets
 * the user pick an image: onActivityResult resolves a file path and decodes it on a worker thread,
 * trying bar codes first and then QR codes. Both paths end in showResult, which re-decodes the
 * text and closes the screen.
 */
package com.ellalin.barcode.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.ellalin.barcode.app.Capture;
import com.ellalin.barcode.dimenscode.ScanHelper;
import com.ellalin.barcode.utils.AssetsUtils;
import com.ellalin.barcode.utils.FileUtils;
import com.ellalin.barcode.utils.PixDpUtils;
import com.zxing.android.camera.CameraManager;
import com.zxing.android.decoding.CaptureActivityHandler;
import com.zxing.android.decoding.InactivityTimer;
import com.zxing.android.view.ViewfinderView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Vector;

/**
 * Each lifecycle callback only delegates to a protected onActivity* hook, so subclasses can change
 * behavior by overriding the hooks and the view builders.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
	
	//preferences, features
	protected int mFeatures;
	/**
	 * Frame sizes are in pixels; they are set from extras or dp defaults, then replaced by
	 * checkParams when out of range.
	 */
	protected int mQRCodeWidth;
	protected int mQRCodeHeight;
	protected int mBarCodeWidth;
	protected int mBarCodeHeight;
	
	/**
	 * Parses to the same value as the Color.WHITE used in resetAllView, so a selected tab differs
	 * from the others only by its icon.
	 */
	protected static final int TEXT_COLOR_PRESSED = Color.parseColor("#ffffff");
	
	/**
	 * Request code for the image chooser, matched again in onActivityResult.
	 */
	protected static final int SELECT_PICTURE = 0;
	/**
	 * Default sizes are in dp and go through dip2px before use.
	 */
	protected static final int DEFAULT_QRCODE_WIDTH = 220;
	protected static final int DEFAULT_QRCODE_HEIGHT = 220;
	
	/**
	 * Minimums are compared directly against pixel values in checkParams, without any dp
	 * conversion.
	 */
	protected static final int MIN_QRCODE_WIDTH = 180;
	protected static final int MIN_QRCODE_HEIGHT = 180;
	
	protected static final int DEFAULT_BARCODE_WIDTH = 220;
	protected static final int DEFAULT_BARCODE_HEIGHT = 110;
	
	protected static final int MIN_BARCODE_WIDTH = 180;
	protected static final int MIN_BARODE_HEIGHT = 90;
	
	/**
	 * Fallback for the WHICH extra; chooseWhichFeatures treats it like 0 and starts in QR mode.
	 */
	protected static final int DEFAULT_SCAN = -1;
	protected static final long VIBRATE_DURATION = 200L;
    
	
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; onActivityResume uses it to choose
	 * between opening the camera now and waiting for the callback.
	 */
	protected boolean hasSurface;
	
	/**
	 * Passed to the handler when it is created; onActivityResume resets it to null each time.
	 */
	protected String characterSet;
	
	protected boolean vibrate;
	protected boolean playBeep;
	
	/**
	 * Created in onActivityCreate, notified on each decode, and shut down in onActivityDestroy.
	 */
	protected InactivityTimer inactivityTimer;
	protected MediaPlayer mediaPlayer;
	protected CameraManager cameraManager;
	/**
	 * Created lazily by initCamera and nulled in onActivityPause, so each resume with a surface
	 * builds a new one.
	 */
	protected CaptureActivityHandler handler;
	
	protected SurfaceView surfaceView;
	protected ViewfinderView viewfinderView;
	
	protected ViewGroup mContent;
	protected RelativeLayout mTitleBar;
	
	protected TextView mScanInfo;
	protected ImageView mBackHome;
	protected ImageView mSwitchLight;
	
	//bottom bar items
	protected LinearLayout mQRCodeLinear;
	protected LinearLayout mBarCodeLinear;
	protected LinearLayout mGalleryLinear;
	
	protected ImageView mQRCodeIcon;
	protected ImageView mBarCodeIcon;
	protected ImageView mGalleryIcon;
	
	protected TextView mGalleryText;
	protected TextView mQRCodeText;
	protected TextView mBarCodeText;
	
	protected Drawable mBarcodePressedImg;
	protected Drawable mBarcodeNormalImg;
	protected Drawable mQRCodePressedImg;
	protected Drawable mQRCodeNormalImg;
	protected Drawable mGalleryPressedImg;
	protected Drawable mGalleryNormalImg;
	protected Drawable mFlashPressedImg;
	protected Drawable mFlashNormalImg;
	
	//backHome image
	protected Drawable mBackImg;
	
	//打开手电简否
	protected boolean isFlash;
	
	//相册路径
	protected String mPhotoPath;
	/**
	 * Reset to null on every resume, so the handler is always built with null formats.
	 */
	protected Vector<BarcodeFormat> decodeFormats;
	protected Map<DecodeHintType, ?> decodeHints;
	
	/**
	 * Holds the last bitmap decoded from a gallery image by scanningImage.
	 */
	protected Bitmap mScanBitmap;

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup lives in the overridable hook.
		onActivityCreate();
	}
	
	//onActivityCreate.
	protected void onActivityCreate(){
		// From API 19 the status bar is translucent and the layout draws under it, which is why
		// the title bar gets a top margin of the status-bar height.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// Order matters: the drawables must be loaded before initContentView uses them, and the
		// views must exist before initView attaches listeners to them.
		initImages();
		initContentView();
		setContentView(mContent);
		initView();
		
		// If there is no intent, the sizes stay 0 and mFeatures stays 0; checkParams then swaps in
		// the defaults, because 0 is below every minimum.
		if(getIntent() != null){
			mFeatures = getIntent().getIntExtra("WHICH", DEFAULT_SCAN);
			mQRCodeWidth = getIntent().getIntExtra("QRCODE_WIDTH_PIX", PixDpUtils.dip2px(this, DEFAULT_QRCODE_WIDTH));
			mQRCodeHeight = getIntent().getIntExtra("QRCODE_HEIGHT_PIX", PixDpUtils.dip2px(this, DEFAULT_QRCODE_HEIGHT));
			mBarCodeWidth = getIntent().getIntExtra("BARCODE_WIDTH_PIX", PixDpUtils.dip2px(this, DEFAULT_BARCODE_WIDTH));
			mBarCodeHeight = getIntent().getIntExtra("BARCODE_HEIGHT_PIX", PixDpUtils.dip2px(this, DEFAULT_BARCODE_HEIGHT));
		}
		// Runs after the extras so that caller-supplied sizes are validated too.
		checkParams();
		
		//Keep the screen on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Cleared here so the first onActivityResume registers the surface callback rather than
		// opening the camera.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}
	
	//Check parameter
	protected void checkParams(){
		// Widths must lie between the minimum and the screen width; heights must lie between the
		// minimum and half the screen height. Example: on a 1080x1920 screen a width of 2000 or
		// 100 is reset to the default, and a height of 1000 fails the 960 cap.
		if(mQRCodeWidth < MIN_QRCODE_WIDTH || mQRCodeWidth > getScreenPix()[0]){
			mQRCodeWidth = PixDpUtils.dip2px(this, DEFAULT_QRCODE_WIDTH);
		}
		if(mQRCodeHeight < MIN_QRCODE_HEIGHT || mQRCodeHeight > getScreenPix()[1]/2){
			mQRCodeHeight = PixDpUtils.dip2px(this, DEFAULT_QRCODE_HEIGHT);
		}
		if(mBarCodeWidth < MIN_BARCODE_WIDTH || mBarCodeWidth > getScreenPix()[0]){
			mBarCodeWidth = PixDpUtils.dip2px(this, DEFAULT_BARCODE_WIDTH);
		}
		if(mBarCodeHeight < MIN_BARODE_HEIGHT || mBarCodeHeight > getScreenPix()[1]/2){
			mBarCodeHeight = PixDpUtils.dip2px(this, DEFAULT_BARCODE_HEIGHT);
		}
	}
	
	//get screen px
	protected int[] getScreenPix(){
		// Reads the default display's pixel size; checkParams calls this once for each bound it
		// checks.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[]{dm.widthPixels, dm.heightPixels};
	}
	
	protected void initImages(){
		// Assets are loaded by file name; each drawable feeds an icon's normal or pressed state.
		mBackImg = AssetsUtils.assets2Drawable(this, "return.png");
		
		mBarcodeNormalImg = AssetsUtils.assets2Drawable(this, "bar_code_default.png");
		mBarcodePressedImg = AssetsUtils.assets2Drawable(this, "bar_code_secelted.png");
		
		mQRCodeNormalImg = AssetsUtils.assets2Drawable(this, "two_dimension_code-default.png");
		mQRCodePressedImg = AssetsUtils.assets2Drawable(this, "two_dimension_code_selected.png");
		
		mGalleryNormalImg = AssetsUtils.assets2Drawable(this, "photo_default.png");
		mGalleryPressedImg = AssetsUtils.assets2Drawable(this, "photo_selected.png");
		
		mFlashNormalImg = AssetsUtils.assets2Drawable(this, "flicker.png");
		mFlashPressedImg = AssetsUtils.assets2Drawable(this, "not_flicker.png");
	}
	
	//Which Features.
	protected void chooseWhichFeatures(int features){
		// 0 and DEFAULT_SCAN select QR mode and 1 selects bar-code mode; any other value changes
		// neither the UI nor the framing rectangle.
		switch (features) {
		case 0:
			chooseQRCodeScan();
			break;
			
		case 1:
			chooseBarCodeScan();
			break;
			
		case DEFAULT_SCAN:
			chooseQRCodeScan();
			break;

		default:
			break;
		}
	}
	
	protected void initView(){
		// Each item's click only forwards to an overridable method, so subclasses can change what
		// the tabs and buttons do.
		mQRCodeLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseQRCodeScan();
			}
		});
		
		mBarCodeLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseBarCodeScan();
			}
		});
		
		mGalleryLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseGallery();
			}
		});
		
		mBackHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backHome();
			}
		});
		
		mSwitchLight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchLight();
			}
		});
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected void initContentView(){
		// Children stack in add order: the preview surface, the viewfinder overlay, then the title
		// bar and the bottom bar on top.
		mContent = new RelativeLayout(this);
		mContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		//预览视图
		surfaceView = new SurfaceView(this);
		surfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mContent.addView(surfaceView);
		
		//扫描区视图
		viewfinderView = new ViewfinderView(this);
		viewfinderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mContent.addView(viewfinderView);
		
		mTitleBar = new RelativeLayout(this);
		// The 50dp title bar is pushed down by the status-bar height so its icons sit below the
		// translucent status bar.
		RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixDpUtils.dip2px(this, 50));
		titleBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleBarParams.topMargin = getStatusBarHeight();
		
		// Back and flash icons share a 32dp square size and sit 16dp in from opposite edges.
		int w = PixDpUtils.dip2px(this, 32);
		int h = PixDpUtils.dip2px(this, 32);
		
		mBackHome = new ImageView(this);
		mBackHome.setBackgroundDrawable(mBackImg);
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(w, h);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backParams.leftMargin = PixDpUtils.dip2px(this, 16);
		mTitleBar.addView(mBackHome, backParams);
		
		mSwitchLight = new ImageView(this);
		mSwitchLight.setBackgroundDrawable(mFlashNormalImg);
		RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(w, h);
		switchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		switchParams.addRule(RelativeLayout.CENTER_VERTICAL);
		switchParams.rightMargin = PixDpUtils.dip2px(this, 16);
		mTitleBar.addView(mSwitchLight, switchParams);
		
		mContent.addView(mTitleBar, titleBarParams);
		
		mScanInfo = new TextView(this);
		mScanInfo.setText("请将二维码放入框内，即可自动扫描");
		mScanInfo.setTextSize(12);
		mScanInfo.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams scanInfoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		scanInfoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		scanInfoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		scanInfoParams.bottomMargin = PixDpUtils.dip2px(this, 100);
		
		//底部Bar
		LinearLayout mBottomBar = new LinearLayout(this);
		// The color string carries an alpha byte, so the bar is semi-transparent over the preview.
		mBottomBar.setBackgroundColor(Color.parseColor("#aa0a0a08"));
		mBottomBar.setOrientation(LinearLayout.HORIZONTAL);
		mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
		mBottomBar.setBaselineAligned(false);
		
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixDpUtils.dip2px(this, 90));
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		// Tab icons are 36dp squares; the gallery icon alone is 40dp wide.
		int linearItemW = PixDpUtils.dip2px(this, 36);
		int linearItemH = PixDpUtils.dip2px(this, 36);
		
		//qrcode
		mQRCodeLinear = createLinear();
		// A weight of 1 on all three items splits the bar width equally among them.
		LinearLayout.LayoutParams qrCodeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		mQRCodeIcon = new ImageView(this);
		mQRCodeIcon.setBackgroundDrawable(mQRCodeNormalImg);
		mQRCodeLinear.addView(mQRCodeIcon, new ViewGroup.LayoutParams(linearItemW, linearItemH));
		mQRCodeText = createTextView("二维码");
		LinearLayout.LayoutParams qrCodeTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		qrCodeTextParams.topMargin = PixDpUtils.dip2px(this, 4);
		mQRCodeLinear.addView(mQRCodeText, qrCodeTextParams);
		mBottomBar.addView(mQRCodeLinear, qrCodeParams);
		
		//barcode
		mBarCodeLinear = createLinear();
		LinearLayout.LayoutParams barCodeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		mBarCodeIcon = new ImageView(this);
		mBarCodeIcon.setBackgroundDrawable(mBarcodeNormalImg);
		mBarCodeLinear.addView(mBarCodeIcon, new ViewGroup.LayoutParams(linearItemW, linearItemH));
		mBarCodeText = createTextView("条形码");
		// The same params object, with its 4dp top margin, is reused for all three labels.
		mBarCodeLinear.addView(mBarCodeText, qrCodeTextParams);
		mBottomBar.addView(mBarCodeLinear, barCodeParams);
		
		//photo
		mGalleryLinear = createLinear();
		LinearLayout.LayoutParams galleryParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		mGalleryIcon = new ImageView(this);
		mGalleryIcon.setBackgroundDrawable(mGalleryNormalImg);
		mGalleryLinear.addView(mGalleryIcon, new ViewGroup.LayoutParams(PixDpUtils.dip2px(this, 40), linearItemH));
		mGalleryText = createTextView("相册");
		mGalleryLinear.addView(mGalleryText, qrCodeTextParams);
		mBottomBar.addView(mGalleryLinear, galleryParams);
		
		mContent.addView(mBottomBar, bottomParams);
	}
	
	/**
	 * Looks up the platform's internal status_bar_height dimension id by reflection and converts
	 * it to pixels; any failure is logged and yields 0, leaving the title bar at the very top.
	 */
	protected int getStatusBarHeight(){
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field f = c.getField("status_bar_height");
			int x = Integer.parseInt(f.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}
	
	protected TextView createTextView(String text){
		TextView textView = new TextView(this);
		textView.setText(text);
		textView.setTextSize(14);
		textView.setTextColor(Color.WHITE);
		return textView;
	}
	
	protected LinearLayout createLinear(){
		LinearLayout l = new LinearLayout(this);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setGravity(Gravity.CENTER_HORIZONTAL);
		return l;
	}
	
	/**
	 * Same delegation pattern as onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		onActivityResume();
	}
	
	protected void onActivityResume(){
		// The orientation is forced to portrait on every resume.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// A new CameraManager is made on each resume, and it must exist before
		// chooseWhichFeatures, because the mode methods call setManualFramingRect on it.
		cameraManager = new CameraManager(getApplication());
		chooseWhichFeatures(mFeatures);
		
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If the surface survived the pause, the camera opens at once; otherwise surfaceCreated
		// opens it when the surface arrives.
		if (hasSurface) {
			//这里已经拥有 得到了的时候，调用通知 cameramanager 去开始进行预览
			initCamera(surfaceHolder);
		} else {
			//否则，增加 get 后， 进行相应的处理
			surfaceHolder.addCallback(this);
			// Push-buffer type is required for camera preview surfaces on old platform versions.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		decodeHints = null;
		characterSet = null;

		// The beep is enabled only in normal ringer mode; silent and vibrate modes turn it off.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Creates the player only once, because initBeepSound checks that mediaPlayer is null.
		initBeepSound();
		vibrate = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		onActivityPause();
	}
	
	protected void onActivityPause(){
		// Stops decoding before the camera closes; exceptions are only logged, and the handler is
		// dropped so initCamera can build a new one.
		if (handler != null) {
			try {
				handler.quitSynchronously();
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler = null;
		}
		// Turns the torch off before releasing the camera.
		cameraManager.offFlashLight();
		cameraManager.closeDriver();
	}
	
	@Override
	protected void onDestroy() {
		// The hook runs before super.onDestroy.
		onActivityDestroy();
		super.onDestroy();
	}
	
	protected void onActivityDestroy(){
		inactivityTimer.shutdown();
	}
	
	/**
	 * Open failures are logged, not rethrown; the handler is created whether or not opening
	 * succeeded, as long as none exists yet.
	 */
	protected void initCamera(SurfaceHolder surfaceHolder) {
		try {
			cameraManager.openDriver(surfaceHolder);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,characterSet);
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a repeated callback from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Removing the callback here means the next onActivityResume adds it again when no surface
		// is present.
		hasSurface = false;
		holder.removeCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		
	}
	
	public CameraManager getCameraManager(){
		return cameraManager;
	}
	
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}
	
	/**
	 * Records activity on the timer, gives audible and tactile feedback, and then returns the
	 * result.
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		showResult(result, barcode);
	}
	
	//re-read text that fits ISO-8859-1 as GB2312
	protected String recode(String st){
		String formart = st;
		Charset ch_iso = Charset.forName("ISO-8859-1");
		if (ch_iso.newEncoder().canEncode(st)) {
			try {
				formart = new String(st.getBytes("ISO-8859-1"), "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				formart = "";
			}
		}
		return formart;
	}
	
	/**
	 * Puts the recoded text under the RESULT extra with Capture.RESULT_CODE and finishes; the
	 * gallery path reaches this from a worker thread.
	 */
	protected void showResult(Result result,Bitmap barcode){
		String text = "";
		text = recode(result.getText());
		Intent intent = new Intent();
		intent.putExtra("RESULT", text);
		setResult(Capture.RESULT_CODE, intent);
		finish();
	}
	
	/**
	 * Posts message code 8 to the handler after the delay; it does nothing while no handler
	 * exists.
	 */
	public void restartPreviewAfterDelay(long delayMS) {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(8, delayMS);
		}
	}
	
	/**
	 * The beep sound is prepared from an asset at 10% volume; if the asset fails to load, the
	 * player is discarded, so playBeepSoundAndVibrate then only vibrates.
	 */
	protected void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file;
			try {
				file = getAssets().openFd("qrbeep.ogg");
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * onActivityResume always sets vibrate to true, so each decode vibrates for 200 ms; the sound
	 * plays only when the beep is enabled and the player loaded.
	 */
	protected void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The default handling runs first; back then overrides its result by cancelling, while
		// focus and camera keys fall through to return true.
		boolean result = super.onKeyDown(keyCode, event);
		try {
			// The back key cancels (RESULT_CANCELED) and closes the screen.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				setResult(RESULT_CANCELED);
				finish();
				return true;
			}
			// The focus and camera keys are consumed here by returning
			// true, while every other key keeps the default result.
			if (keyCode != KeyEvent.KEYCODE_FOCUS && keyCode != KeyEvent.KEYCODE_CAMERA){
				return result;
			}
		} catch (Exception e) {
			Toast.makeText(this, "异常错误", Toast.LENGTH_SHORT).show();
			Log.e("Key Down ", "Key Down Error ");
			return result;
		}
		return true;

	}

	/**
	 * Rewinds after each play so the next start plays from the beginning.
	 */
	protected final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};
	
	//backhome
	protected void backHome(){
		finish();
	}
	
	//Switch Light
	protected void switchLight(){
		// The camera flash is toggled first, then the icon follows isFlash; because isFlash starts
		// false, the first tap shows mFlashPressedImg.
		cameraManager.switchFlashLight();
		if(!isFlash){
			mSwitchLight.setBackgroundDrawable(mFlashPressedImg);
			isFlash = true;
		}else{
			mSwitchLight.setBackgroundDrawable(mFlashNormalImg);
			isFlash = false;
		}
	}
	
	//Options.
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void chooseGallery(){
		// Highlights the gallery tab before leaving the screen for the picker.
		resetAllView();
		mGalleryText.setTextColor(TEXT_COLOR_PRESSED);
		mGalleryIcon.setBackgroundDrawable(mGalleryPressedImg);
		
		Intent intent = new Intent();
		// Below API 19 the picker uses GET_CONTENT; from 19 it uses OPEN_DOCUMENT. The choice
		// returns through onActivityResult with SELECT_PICTURE.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
			intent.setAction(Intent.ACTION_GET_CONTENT);
		}else{
			intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
		}
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, "选择图片"), SELECT_PICTURE);
	}
	
	//条形码扫描
	protected void chooseBarCodeScan(){
		resetAllView();
		mScanInfo.setText("请将条码放入框内，即可自动扫描");
		mBarCodeText.setTextColor(TEXT_COLOR_PRESSED);
		mBarCodeIcon.setBackgroundDrawable(mBarcodePressedImg);
		// The framing rectangle is set before the viewfinder is given the manager and redrawn, so
		// the overlay uses the new size.
		cameraManager.setManualFramingRect(mBarCodeWidth, mBarCodeHeight);
		
		viewfinderView.setTips("请将条码放入框内，即可自动扫描");
		viewfinderView.reDraw();
		viewfinderView.setCameraManager(cameraManager);
		drawViewfinder();
	}
	
	//二维码扫描
	protected void chooseQRCodeScan(){
		// Mirrors chooseBarCodeScan, but with the QR size and QR prompt.
		resetAllView();
		mScanInfo.setText("请将二维码放入框内，即可自动扫描");
		mQRCodeText.setTextColor(TEXT_COLOR_PRESSED);
		mQRCodeIcon.setBackgroundDrawable(mQRCodePressedImg);
		cameraManager.setManualFramingRect(mQRCodeWidth, mQRCodeHeight);
		viewfinderView.setTips("请将二维码放入框内，即可自动扫描");
		viewfinderView.reDraw();
		viewfinderView.setCameraManager(cameraManager);
		drawViewfinder();
	}
	
	//reset all view.
	protected void resetAllView(){
		// Returns every tab to white text and its normal icon; each mode method calls this before
		// highlighting its own tab.
		mBarCodeText.setTextColor(Color.WHITE);
		mQRCodeText.setTextColor(Color.WHITE);
		mGalleryText.setTextColor(Color.WHITE);
		
		mBarCodeIcon.setBackgroundDrawable(mBarcodeNormalImg);
		mQRCodeIcon.setBackgroundDrawable(mQRCodeNormalImg);
		mGalleryIcon.setBackgroundDrawable(mGalleryNormalImg);
	}
	
	//扫描二维码图片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		Uri selectedImage;
		// Any result other than RESULT_OK, such as a cancelled picker, is ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case SELECT_PICTURE:
			String[] filePath = {MediaStore.Images.Media.DATA};
			selectedImage = result.getData();
			// If the query gives no cursor, the index becomes -1 and the path null, which forces
			// the FileUtils fallback. If the cursor is empty, this block is skipped and mPhotoPath
			// keeps its previous value.
			Cursor cursor = getContentResolver().query(selectedImage, filePath, null, null, null);
			if (cursor == null || cursor.moveToFirst()) {
				int columnIndex = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				mPhotoPath = columnIndex < 0 ? null : cursor.getString(columnIndex);
				if(TextUtils.isEmpty(mPhotoPath)){
					//fall back to resolving the path from the uri
					mPhotoPath = FileUtils.getPath(this, result.getData());
					Log.i("Photo path", "the path : "+ mPhotoPath);
				}
				Log.i("Photo path", "the path : "+ mPhotoPath);
			}
			if (cursor != null) {
				cursor.close();
			}
			// Called even without a usable path; scanningImage then returns null and the failure
			// toast is shown.
			startScanning();
			break;
		}
	}
	
	//开始扫描
	protected void startScanning(){
		// Decoding runs off the UI thread. On failure a Looper is prepared on this thread so the
		// Toast can be shown, and Looper.loop keeps the thread running after that.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Result result = scanningImage(mPhotoPath);
				if(result == null){
					Looper.prepare();
					Toast.makeText(getApplicationContext(), "图片格式有误",Toast.LENGTH_LONG).show();
					Looper.loop();
				}else{
					Log.i("Result", "result : " + result.toString());
					showResult(result, null);
				}
			}
		}).start();
	}
	
	//根据路径，识别
	protected Result scanningImage(String path) {
		// An empty or null path yields null without touching the file.
		if(TextUtils.isEmpty(path)){
			return null;
		}
		
		// Decodes a downsampled copy, with the sample size chosen from the image height.
		mScanBitmap = BitmapFactory.decodeFile(path, getSampleOptions(path));
		
		Result barCodeResult = null;
		
		// Both decoders are tried every time, and the bar-code result wins when both succeed.
		try {
			barCodeResult = ScanHelper.scanningBarCode(mScanBitmap);
			Log.i("Content", "content : " + barCodeResult.getText());
		} catch (NotFoundException e1) {
			e1.printStackTrace();
			Log.e("NotFoundException", "The error : "+ e1);
		}
		  
		Result qrCodeResult = null;
		try {
			qrCodeResult = ScanHelper.scanningQRCode(mScanBitmap);
		} catch (NotFoundException e) {
			e.printStackTrace();
		} catch (ChecksumException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		}
		
		Result result = null;
		if(barCodeResult != null){
			result = barCodeResult;
		}else if(qrCodeResult != null){
			result = qrCodeResult;
		}else{
			result = null;
		}
		return result;
	}
	
	//it just decode the image's bounds and options.
	protected BitmapFactory.Options getSampleOptions(String imagePath){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// In bounds-only mode the decoder fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		
		//这里需要放开之前设置的 true，否则返回空
		mScanBitmap = BitmapFactory.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false;
		// Aims for a height of about 200 pixels. Example: a 1000-pixel-tall image gives 5, while
		// 150 pixels or an unreadable file (height 0) gives 0, which is raised to 1.
		int sampleSize = (int) ((float)options.outHeight / 200f);
		options.inSampleSize = sampleSize <= 0 ? 1 : sampleSize;
		return options;
	}
}
