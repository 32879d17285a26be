/*
 * Barcode-scanning inventory count screen built on a capture activity base. Each decoded code is
 * looked up in local base data and turned into a sheet item for the sheet whose SheetID came in
 * the intent, then shown with its add count. The number keyboard edits that count, and its OK key
 * saves the item, plays an animation and clears the panel. The fields addInvCheckSheetItem and
 * isNewItem carry state from the decode path to the save path. After each decode the camera is
 * reopened and decoding resumes. The bottom totals are recomputed on resume and whenever the add
 * animation ends.
 */
package md.Application.PanDian.Activity;

import Bussiness.FormatMoney;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.ellalin.barcode.ui.CaptureActivity;
import com.ellalin.barcode.utils.PixDpUtils;
import com.zxing.android.view.ViewfinderView;

import java.io.IOException;
import java.util.List;

import md.Application.PanDian.Adapter.GoodCodesSearchListAdapter;
import md.Application.PanDian.Entity.GoodCodeItem;
import md.Application.PanDian.Entity.InvCheckSheetItem;
import md.Application.PanDian.decode.InvCaptureActivityHandler;
import md.Application.PanDian.decode.InvInactivityTimer;
import md.Application.PanDian.util.InvCameraManager;
import md.Application.PanDian.util.InvCheckBaseDataUtil;
import md.Application.PanDian.util.InvCheckItemAddAnimator;
import md.Application.R;
import md.ControlView.InOrDecreaseNumEditView;
import md.ControlView.keyboard.NumberKeyboard;
import md.Dialog.SimpleTipDialog;

import utils.AppStackManager;
import utils.Toastor;

public class GoodCodesScanActivity extends CaptureActivity implements View.OnClickListener, NumberKeyboard.OnOKClickListener, InvCheckItemAddAnimator.InvAddAnimatorListener, TextWatcher {
	private TextView tv_title,tv_code_val,tv_cur_good_size,tv_cur_good_color,tv_cur_good_code,tv_curr_good_name,
			tv_curr_good_count_add,tv_curr_good_count_sum,tv_count_sum,tv_qua_sum,tv_scal;
	private ImageButton imgBtn_back;
	private InOrDecreaseNumEditView numEditView ;
	
	private RelativeLayout rl_scal;
	private Context mContext;
	private NumberKeyboard num_keyboard ;
	private GoodCodesSearchListAdapter searchListAdapter;
	
	/**
	 * Milliseconds that restartDecode waits before it calls the handler to preview and decode
	 * again.
	 */
	private final int SCAN_SLEEP_TIME = 3000;

	/**
	 * Set by getNewInvCheckSheetItem: true when the sheet has no item with the scanned barcode
	 * yet. It is passed to addOrUpdateInvCheckSheetItem to choose between insert and update.
	 */
	private boolean isNewItem = true;
	/**
	 * Item shown and waiting to be saved. It is null before any scan and after resetView, and
	 * while it is null both onTextChanged and addInvCheckSheetItem do nothing.
	 */
	private InvCheckSheetItem addInvCheckSheetItem = null;
	private RelativeLayout content_view;
	private Button btn_inv_list;
	private String SheetID;
	private SimpleTipDialog.Builder addFailureDialogBuilder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onActivityCreate() {
		setContentView(R.layout.activity_good_codes_scan);
		AppStackManager.getInstance().addActivity(this);
		mContext=this;
		// Requires the starting intent to carry extras with a "SheetID" string. Every lookup, save
		// and total below is scoped to this sheet.
		SheetID = getIntent().getExtras().getString("SheetID");
		initImages();
		initContentView();
		if (this.getIntent() != null) {
			// When these extras are absent, the defaults are a 220x220 dp QR frame and a 220x110
			// dp barcode frame, converted to pixels.
			mFeatures = this.getIntent().getIntExtra("WHICH", -1);
			mQRCodeWidth = this.getIntent().getIntExtra("QRCODE_WIDTH_PIX",PixDpUtils.dip2px(this, 220));
			mQRCodeHeight = this.getIntent().getIntExtra("QRCODE_HEIGHT_PIX",PixDpUtils.dip2px(this, 220));
			mBarCodeWidth = this.getIntent().getIntExtra("BARCODE_WIDTH_PIX",PixDpUtils.dip2px(this, 220));
			mBarCodeHeight = this.getIntent().getIntExtra("BARCODE_HEIGHT_PIX",PixDpUtils.dip2px(this, 110));
		}
		checkParams();
		//保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Starting false makes onActivityResume register the surface callback rather than open the
		// camera on a surface that does not exist yet.
		hasSurface = false;
		inactivityTimer = new InvInactivityTimer(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		refreshSumNums();
	}
	@Override
	protected void onActivityResume() {
		//固定为竖屏
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// A new camera manager is made on each resume, and chooseBarCodeScan then sets its framing
		// rectangle to the barcode size.
		cameraManager = new InvCameraManager(getApplication());

		chooseBarCodeScan();

		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		decodeHints = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is kept only in normal ringer mode, so silent and vibrate modes get no sound.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void initContentView() {
		content_view = (RelativeLayout) findViewById(R.id.content_view);
		tv_code_val = (TextView) findViewById(R.id.tv_code_val);
		tv_code_val.setOnClickListener(this);

		imgBtn_back = (ImageButton) findViewById(R.id.imgBtn_back);
		imgBtn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("扫描盘点");

		tv_scal = (TextView) findViewById(R.id.tv_scal);
		rl_scal = (RelativeLayout) findViewById(R.id.rl_scal);
		rl_scal.setOnClickListener(this);

		tv_cur_good_size = (TextView) findViewById(R.id.tv_cur_good_size);
		tv_cur_good_color = (TextView) findViewById(R.id.tv_cur_good_color);
		tv_cur_good_code = (TextView) findViewById(R.id.tv_cur_good_code);
		tv_curr_good_name = (TextView) findViewById(R.id.tv_curr_good_name);
		tv_curr_good_count_add = (TextView) findViewById(R.id.tv_curr_good_count_add);
		// Every keyboard edit of the add count runs onTextChanged, which recomputes the pending
		// item.
		tv_curr_good_count_add.addTextChangedListener(this);
		tv_curr_good_count_sum = (TextView) findViewById(R.id.tv_curr_good_count_sum);
		tv_count_sum = (TextView) findViewById(R.id.tv_count_sum);
		tv_qua_sum = (TextView) findViewById(R.id.tv_qua_sum);

		btn_inv_list = (Button) findViewById(R.id.btn_inv_list);
		btn_inv_list.setOnClickListener(this);

		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		viewfinderView = (ViewfinderView) findViewById(R.id.finder_view);
		viewfinderView.setTips("请将条码放入框内，即可自动扫描");
		viewfinderView.reDraw();
		viewfinderView.setCameraManager(cameraManager);
		viewfinderView.drawViewfinder();

		num_keyboard = (NumberKeyboard) findViewById(R.id.num_keyboard);
		num_keyboard.getmOKText().setText("添加");
		num_keyboard.setOnOKClickListener(this);
		// The keyboard writes into the add-count field and is visible from the start.
		num_keyboard.addEditText(tv_curr_good_count_add);
		num_keyboard.show();
	}
	@Override
	protected void chooseBarCodeScan() {

		cameraManager.setManualFramingRect(mBarCodeWidth, mBarCodeHeight);

		viewfinderView.setTips("请将条码放入框内，即可自动扫描");
		viewfinderView.reDraw();
		viewfinderView.setCameraManager(cameraManager);
		drawViewfinder();
	}
	@Override
	public void handleDecode(Result rawResult, Bitmap barcode) {
		try{
			playBeepSoundAndVibrate();
			inactivityTimer.onActivity();
			String info = "";
			if (rawResult != null) {
				info = rawResult.getText();
			}
			tv_code_val.setText(info);
			if (!TextUtils.isEmpty(info)) {
				GoodCodeItem codeItem = InvCheckBaseDataUtil.getInstance().getCodeItemByCode(info, mContext);
				if (codeItem != null) {
					InvCheckSheetItem itemNew = getNewInvCheckSheetItem(codeItem);
					showNewInvCheckSheetItem(itemNew);
				} else {
					Toastor.showShort(mContext, "该商品不存在");
				}
			}
			if (surfaceView != null) {
				rePreviewAndDecode(surfaceView.getHolder());
			}
		}catch (Exception e) {
			invCheckItemAddFailure();
			e.printStackTrace();
			if (surfaceView != null) {
				rePreviewAndDecode(surfaceView.getHolder());
			}
		}
	}
	/**
	 * Differs from initCamera in one way: when a handler already exists, decoding is restarted
	 * through restartDecode after the delay. When pauseScan has set the handler to null, a fresh
	 * handler is built instead. IO and runtime errors are only logged.
	 */
	private void rePreviewAndDecode(SurfaceHolder surfaceHolder){
		try {
			cameraManager.openDriver(surfaceHolder);
			if (handler == null) {
				handler = new InvCaptureActivityHandler(this, decodeFormats,
						characterSet);
			} else {
				handler.initPreviewAndDecode(decodeFormats, characterSet);
				restartDecode();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
	private void restartDecode() {
		// A background thread sleeps SCAN_SLEEP_TIME, then posts restartPreviewAndDecode to the UI
		// thread. An interrupt ends the thread without restarting.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(SCAN_SLEEP_TIME);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							handler.restartPreviewAndDecode();
						}
					});
				} catch (InterruptedException e) {
				}
			}
		}).start();
	}


	@Override
	protected void initCamera(SurfaceHolder surfaceHolder) {
		try {
			cameraManager.openDriver(surfaceHolder);
			if (handler == null) {
				handler = new InvCaptureActivityHandler(this, decodeFormats,
						characterSet);
			} else {
				handler.initPreviewAndDecode(decodeFormats, characterSet);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgBtn_back:
				finish();
			break;
			// Opens a number editor seeded with the current tv_scal text and hides the keyboard
			// while it is open. A changed number is written back to tv_scal and the keyboard is
			// shown again. tv_scal's text is the count that getNewInvCheckSheetItem uses for the
			// next scan.
			case R.id.rl_scal: {
				String curSclVal = tv_scal.getText().toString();
				InOrDecreaseNumEditView numEditView = new InOrDecreaseNumEditView(mContext);
				numEditView.setOnNumberChangeListener(new InOrDecreaseNumEditView.onNumberChangeListener() {
					@Override
					public void onNumberChange(String numVal) {
						num_keyboard.show();
						tv_scal.setText(numVal);
					}
				});
				numEditView.show(curSclVal);
				num_keyboard.dismiss();
			}
			break;
			case R.id.btn_inv_list: {
				Intent intent = new Intent(this, InvCheckItemsListActivity.class);
				//清除其上的Activity，使目标Activity位于栈顶
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle mBundle = new Bundle();
				mBundle.putString("SheetID", SheetID);
				intent.putExtras(mBundle);
				startActivity(intent);
			}
			break;
			default:
			break;
		}
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			if (addInvCheckSheetItem != null) {
				String num = TextUtils.isEmpty(s.toString()) ? "0" : s.toString();
				addInvCheckSheetItem = InvCheckBaseDataUtil.getInstance().invCheckItemAddCountChange(num, addInvCheckSheetItem,mContext);
				refreshCount(addInvCheckSheetItem);
			}
		} catch (Exception e) {
			Toastor.showShort(mContext,"输入数量不合法");
			showNewInvCheckSheetItem(addInvCheckSheetItem);
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void afterTextChanged(Editable s) {
	}
	@Override
	public void onOK(NumberKeyboard numberKeyboard) {
		addInvCheckSheetItem();
	}


	@Override
	public void onAnimationStart(Animator animation) {
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		refreshSumNums();

	}


	/**
	 * Quits the decode handler and sets it to null, so the next rePreviewAndDecode builds a new
	 * one. It also turns the flash off.
	 */
	private void pauseScan() {
		if (handler != null) {
			try {
				handler.quitSynchronously();
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler = null;
		}
		cameraManager.offFlashLight();
	}

	/**
	 * 查找数据库数据，并生成单项实体
	 *
	 * @param codeItem
	 */
	private InvCheckSheetItem getNewInvCheckSheetItem(GoodCodeItem codeItem) throws Exception {
		// Takes the count from tv_scal and looks up any existing sheet item with the same barcode.
		// Failures are rethrown with the same message so that handleDecode shows the failure
		// dialog. A null codeItem returns null.
		if (codeItem != null) {
			try {
				String count = tv_scal.getText().toString();
				InvCheckSheetItem checkSheetItem = InvCheckBaseDataUtil.getInstance().findInvCheckSheetItemByCode(codeItem.getBarCode(), mContext,SheetID);
				isNewItem = checkSheetItem == null ? true : false;
				return InvCheckBaseDataUtil.getInstance().getNewInvCheckSheetItem(codeItem, count, checkSheetItem,mContext,SheetID);
			} catch (Exception e) {
				throw new Exception(e.getMessage());
			}
		}
		return null;
	}

	/**
	 * 对实体进行添加或更新
	 *
	 */
	private void addInvCheckSheetItem() {
		// On a successful save, an animation runs from the keyboard's OK text to tv_qua_sum and
		// the panel is cleared. On failure the dialog is shown and the item stays pending, so OK
		// can be pressed again.
		if (addInvCheckSheetItem != null) {
			if (InvCheckBaseDataUtil.getInstance().addOrUpdateInvCheckSheetItem(addInvCheckSheetItem, isNewItem,mContext)) {
				//播放动画
				InvCheckItemAddAnimator checkItemAddAnimator = new InvCheckItemAddAnimator(content_view, tv_qua_sum, mContext);
				checkItemAddAnimator.setInvAddAnimatorListener(this);
				checkItemAddAnimator.startAnimation(num_keyboard.getmOKText(), addInvCheckSheetItem.getAddCount());
				resetView();
			} else {
				invCheckItemAddFailure();
			}
		}
	}

	/**
	 * 显示商品信息
	 *
	 * @param item
	 */
	private void showNewInvCheckSheetItem(InvCheckSheetItem item) {
		// Setting this to null before the setText calls makes the onTextChanged run triggered by
		// the add-count field do nothing. The item is assigned only after every field is filled.
		addInvCheckSheetItem = null;
		tv_cur_good_code.setText(item.getBarCode());
		tv_cur_good_color.setText(item.getColorName());
		tv_cur_good_size.setText(item.getSizeName());
		tv_curr_good_count_add.setText(item.getAddCount());
		tv_curr_good_count_sum.setText(item.getQua());
		tv_curr_good_name.setText(item.getItemsName());
		addInvCheckSheetItem = item;
	}

	/**
	 * 重置
	 */
	private void resetView() {
		// As in showNewInvCheckSheetItem, setting this to null first stops clearing the add-count
		// field from recomputing an item.
		addInvCheckSheetItem = null;
		tv_cur_good_code.setText("");
		tv_cur_good_color.setText("");
		tv_cur_good_size.setText("");
		tv_curr_good_count_add.setText("");
		tv_curr_good_count_sum.setText("");
		tv_curr_good_name.setText("");
	}

	/**
	 * 刷新底部合计信息
	 */
	private void refreshSumNums() {
		try {
			// total is the number of sheet items, and qua is the sum of each item's Qua parsed as
			// a double. For example, items with Qua "2" and "3.5" give 2 and 5.5, both formatted
			// by FormatMoney. An empty or null list leaves both at "0". A Qua that does not parse
			// throws, which gives the refresh-failure toast.
			List<InvCheckSheetItem> tempList = InvCheckBaseDataUtil.getInstance().getInvCheckList(mContext, SheetID);
			String total = "0", qua = "0";
			if (tempList != null && tempList.size() > 0) {
				total = FormatMoney.formateQuaBySysValue(tempList.size(),mContext);
				double sum = 0;
				for (InvCheckSheetItem item : tempList) {
					sum += Double.parseDouble(item.getQua());
				}
				qua = FormatMoney.formateQuaBySysValue(sum,mContext);
			}
			Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.inv_count_scale);
			tv_qua_sum.setText(qua);
			tv_count_sum.setText(total);
			tv_qua_sum.startAnimation(animation);
			tv_count_sum.startAnimation(animation);
		} catch (Exception e) {
			Toastor.showShort(mContext,"合计信息刷新失败");
			e.printStackTrace();
		}
	}

	/**
	 * 根据数量变化刷新当前商品合计数量
	 */
	private void refreshCount(InvCheckSheetItem item) {
		if (item != null) {
			tv_curr_good_count_sum.setText(item.getQua());
		}
	}

	/**
	 * 添加失败时对话框提示
	 */
	private void invCheckItemAddFailure() {
		// The builder and its message are created once and reused for every failure.
		if (addFailureDialogBuilder == null) {
			addFailureDialogBuilder = new SimpleTipDialog.Builder(mContext);
			addFailureDialogBuilder.setContentMsg("添加失败，请重试");
		}
		addFailureDialogBuilder.create().show();
	}
}
