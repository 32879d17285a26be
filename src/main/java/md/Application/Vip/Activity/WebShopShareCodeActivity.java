/*
 * Shows the signed-in user's web-shop share link as a QR code, with the user's avatar as its icon,
 * and lets the user save that image to the gallery. onCreate binds the views and then starts a
 * background thread. That thread downloads the avatar, builds a QR bitmap sized from the screen
 * width, and posts message 0 (success) or 1 (failure) to the handler. The handler runs on the main
 * thread: on 0 it fills in the name, avatar and code, and on 1 it shows a toast and closes the
 * screen. The more button toggles an overlay, and that overlay's save entry writes the code as a
 * JPEG and adds it to the media store.
 */
package md.Application.Vip.Activity;

import Bussiness.DependentMethod;

import NetInterface.ImageLoader;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.barcode.dimenscode.QRCodeFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import md.Application.R;
import md.Application.TalentBank.view.RoundImageView;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.DensityUtils;
import utils.SystemValueUtil;
import utils.User;

/**
 * @Description:分享二维码
 */
@SuppressLint("ClickableViewAccessibility")
public class WebShopShareCodeActivity extends MDkejiActivity implements View.OnClickListener {
	private FrameLayout frame_code;
	private LinearLayout linear_detail;
	private RelativeLayout layout_save;
	private ImageButton btn_more, imgBtn_cardType_bg_top, imgBtn_back;// 更多,关闭二维码背景
	private NoTouchRelativeLayout loadingBar;
	private TextView tv_user_name, tv_load_tip;
	private RoundImageView round_img_logo;
	private ImageView img_share_code;// 二维码
	/**
	 * Horizontal space, in dp, subtracted from the screen width when sizing the QR code in
	 * getCodeBitmapWidth.
	 */
	private final int MarginNum = 100;// 宽度,单位dp
	/**
	 * Written by the worker thread in CreateQRCode and read on the main thread only after the
	 * handler's success message.
	 */
	private Bitmap logoBitmap = null;// 用户头像
	private Bitmap shareCodeBitmap;// 分享的二维码
	private ImageLoader imgLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_shop_share_code);
		mContext = this;
		initView();
		// Views must be bound before this call, because CreateQRCode shows loadingBar at once and
		// the handler later writes into the other views.
		CreateQRCode();
	}

	@Override
	protected void onDestroy() {
		logoBitmap = null;
		shareCodeBitmap = null;
		super.onDestroy();
	}

	// 创建二维码
	private void CreateQRCode() {
		// The loading overlay stays up until the handler receives a message, and both handled
		// messages hide it.
		loadingBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				try {
					// 特别注意，一定在异步线程使用该方法！！！！！
					if (imgLoader == null)
						imgLoader = new ImageLoader(mContext);
					// 获取头像
					String picUrl = User.getUser(mContext).getPicUrl();
					// The avatar can be null here, and it is passed to the QR factory as the icon
					// either way.
					logoBitmap = imgLoader.getBitmap(picUrl);
					// 二维码链接
					String shareUrl = SystemValueUtil.getWebShopShareUrl(mContext);
					// With a null or empty share URL nothing is built, so shareCodeBitmap stays
					// null and message 1 closes the screen.
					if (shareUrl != null && !"".equals(shareUrl)) {
						// The code is square, as wide as the screen minus the margin; for example,
						// a margin of 300 px on a 1080-px-wide screen gives a 780 x 780 bitmap.
						int width = getCodeBitmapWidth();
						shareCodeBitmap = QRCodeFactory.createQRCodeWithIcon(shareUrl, width, width, logoBitmap, false);
					}
					if (shareCodeBitmap != null)
						handler.sendEmptyMessage(0);// 成功后执行Handler
					else
						handler.sendEmptyMessage(1);// 失败
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including one from the avatar download or the settings
					// lookup, ends the same way as a missing link.
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and may touch views, which the worker thread must not do.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loadingBar.setVisibility(View.GONE);
				initData();
				break;
			case 1:
				loadingBar.setVisibility(View.GONE);
				// This message is shown for every failure, not only a missing link, and the screen
				// then closes.
				Toast.makeText(mContext, "无法获取链接地址", Toast.LENGTH_SHORT).show();
				finishMD();
				break;
			default:
				break;
			}
		}
	};

	// 初始化控件值
	private void initData() {
		try {
			// The detail block was hidden in initView and appears only once a QR code has been
			// built.
			linear_detail.setVisibility(View.VISIBLE);
			tv_user_name.setText(User.getUser(mContext).getUserName());
			// 创建头像和二维码
			if (imgLoader == null)
				imgLoader = new ImageLoader(mContext);
			if (logoBitmap != null)
				round_img_logo.setImageBitmap(logoBitmap);
			if (shareCodeBitmap != null)
				img_share_code.setImageBitmap(shareCodeBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		linear_detail = (LinearLayout) findViewById(R.id.linear_detail);// 运营商说明详情
		linear_detail.setVisibility(View.GONE);
		btn_more = (ImageButton) findViewById(R.id.btn_code_more);
		btn_more.setVisibility(View.VISIBLE);
		btn_more.setOnClickListener(this);
		img_share_code = (ImageView) findViewById(R.id.img_share_code);// 分享二维码
		imgBtn_back = (ImageButton) findViewById(R.id.imgBtn_back);
		imgBtn_back.setOnClickListener(this);
		round_img_logo = (RoundImageView) findViewById(R.id.round_img_logo);// 头像
		round_img_logo.setType(0);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);// 昵称
		frame_code = (FrameLayout) findViewById(R.id.frame_code);// // 二维码弹层
		// Any touch event on the overlay, not only a tap, hides it together with its background
		// button, and returning true consumes the event so views behind it receive nothing.
		frame_code.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imgBtn_cardType_bg_top.setVisibility(View.GONE);
				frame_code.setVisibility(View.GONE);
				return true;
			}
		});
		layout_save = (RelativeLayout) findViewById(R.id.layout_save);// 保存
		layout_save.setOnClickListener(this);
		imgBtn_cardType_bg_top = (ImageButton) findViewById(R.id.imgBtn_cardType_bg_top);
		tv_load_tip = (TextView) findViewById(R.id.tv_load_tip);
		tv_load_tip.setVisibility(View.VISIBLE);
		tv_load_tip.setText("正在生成二维码...");
		loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
	}

	// 计算二维码宽度
	private int getCodeBitmapWidth() {
		// Stays 0 if reading the display fails, and that 0 is then passed straight to the QR
		// factory as both width and height.
		int width = 0;
		try {
			int margin = DensityUtils.dip2px(mContext, MarginNum);
			// 读取屏幕的宽
			WindowManager wmManager = getWindowManager();
			DisplayMetrics outMetrics = new DisplayMetrics();
			wmManager.getDefaultDisplay().getMetrics(outMetrics);
			// widthPixels is the full display width in pixels, so the margin is the only thing
			// subtracted from it.
			width = outMetrics.widthPixels - margin;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return width;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btn_code_more: {// 二维码背景
			// The overlay and its background button are always shown or hidden together, here and
			// in the overlay's touch listener.
			if (frame_code.getVisibility() == View.VISIBLE) {
				imgBtn_cardType_bg_top.setVisibility(View.GONE);
				frame_code.setVisibility(View.GONE);
			} else {
				imgBtn_cardType_bg_top.setVisibility(View.VISIBLE);
				frame_code.setVisibility(View.VISIBLE);
			}
			break;
		}
		case R.id.imgBtn_back: {
			finishMD();
			break;
		}
		case R.id.layout_save: {// 保存
			try {
				String path = "/DCIM/Camera/" + DependentMethod.randomPhotoName(mContext) + ".jpg";
				savePhoto(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

		default:
			break;
		}
	}

	private void savePhoto(String path) {
		// Images go to an MDDownload folder at the top of external storage; mkdir creates only
		// that single level.
		File myDir = new File(Environment.getExternalStorageDirectory(), "MDDownload");// 存放下载图片
		if (!myDir.exists()) {
			myDir.mkdir();
		}
		String photoName = "";
		File file = null;
		FileOutputStream fos = null;
		try {
			photoName = DependentMethod.randomPhotoName(mContext) + ".jpg";
			file = new File(myDir, photoName);
			fos = new FileOutputStream(file);
			// Quality 100 is the highest JPEG quality; each catch below shows a toast and returns
			// before the gallery step.
			shareCodeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "二维码图片保存失败，请稍候重试", Toast.LENGTH_SHORT).show();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "二维码图片保存失败，请稍候重试", Toast.LENGTH_SHORT).show();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "二维码图片保存失败，请稍候重试", Toast.LENGTH_SHORT).show();
			return;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		try {
			// insertImage copies the file into the system image store and returns a content URI
			// string, and a null or empty result counts as failure.
			String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(),
					photoName, null);
			if (url != null && !"".equals(url)) {
				// Hiding the overlay only on success leaves it open so the user can try saving
				// again.
				imgBtn_cardType_bg_top.setVisibility(View.GONE);
				frame_code.setVisibility(View.GONE);
				Toast.makeText(mContext, "二维码图片保存成功", Toast.LENGTH_SHORT).show();
			} else
				Toast.makeText(mContext, "二维码图片保存失败，请稍候重试", Toast.LENGTH_SHORT).show();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 保存图片后发送广播通知更新数据库
		String fileUrl = myDir.getAbsolutePath() + "/" + photoName;
		Uri uri = Uri.fromFile(new File(fileUrl));
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
	}
}
