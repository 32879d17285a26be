/*
 * Shows a share QR code for the serialized card passed in the "Item" extra, and can save that code
 * to the gallery. onCreate binds the views, then CreateQRCode starts a worker thread that loads
 * the logo, builds the link with getShareUrl and draws the QR code. The thread stores logoBitmap
 * and shareCodeBitmap, then sends message 0 or 1 to handler on the main thread. Message 0 reveals
 * the details through initData; message 1 shows a toast and closes the screen. The more button
 * toggles a save panel, and savePhoto writes the code as a JPEG into MDDownload, adds it to
 * MediaStore and asks the media scanner to index it.
 */
package md.Application.WeChatCard.Activity;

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

import md.Application.R;
import md.Application.TalentBank.view.RoundImageView;
import md.Application.WeChatCard.Entity.NewCardItemMsg;
import md.Application.WeChatCard.util.DateUtil;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.DensityUtils;
import utils.Enterprise;
import utils.SystemValueUtil;
import utils.User;

/**
 * 微信卡券的分享页面
 */
@SuppressLint("ClickableViewAccessibility")
public class CardShareCodeActivity extends MDkejiActivity implements View.OnClickListener {

	private ImageButton imgBtn_back,btn_more;//返回、更多按钮
	private RelativeLayout layout_save;//保存到手机
	private TextView tv_card_title,tv_card_subTitle,tv_date;//卡名、副标题、使用日期
	private RoundImageView round_img_logo;
	private ImageView img_share_code;//二维码显示控件
	private LinearLayout linear_detail;//详情布局
	/**
	 * Shown while the worker thread runs; it is hidden by both handler branches.
	 */
	private NoTouchRelativeLayout loadingBar;//加载框
	public TextView tv_load_tip;//加载信息提示
	private ImageButton imgBtn_cardType_bg_top;//更多按钮背景
	private FrameLayout frame_code;//保存到手机布局
	
	/**
	 * Created lazily on the worker thread the first time CreateQRCode runs.
	 */
	private ImageLoader imgLoader=null;//logo图片加载编辑器
	private Bitmap logoBitmap=null;//logo位图缓存
	/**
	 * Value in dp that getCodeBitmapWidth subtracts from the screen width to get the QR code size.
	 */
	private final int MarginNum = 100 ;//图片边距
	/**
	 * Written by the worker thread. The main thread reads it only after message 0, or when saving.
	 */
	private Bitmap shareCodeBitmap;//二维码位图缓存
	private NewCardItemMsg cardItem;//卡券实体
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_share_code);
		mContext = this;
		Bundle bundle=getIntent().getExtras();
		// If "Item" is missing, cardItem is null and the worker thread throws at getCardLogoUrl.
		// The catch then sends message 1, which closes the screen.
		cardItem=(NewCardItemMsg) bundle.getSerializable("Item");
		// Must come before CreateQRCode, which shows loadingBar straight away.
		initView();
		CreateQRCode();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		try {
			if(cardItem!=null){
				linear_detail.setVisibility(View.VISIBLE);
				//加载logo图片
				if(logoBitmap!=null)
					round_img_logo.setImageBitmap(logoBitmap);
				//加载分享二维码
				if(shareCodeBitmap!=null)
					img_share_code.setImageBitmap(shareCodeBitmap);
				
				String cardTitle=cardItem.getCardTitle();
				tv_card_title.setText(cardTitle);
				String cardSecondTitle=cardItem.getCardSecondTitle();
				tv_card_subTitle.setText(cardSecondTitle);
				//有效时间
				String dateStart=DateUtil.timeStamp2Date(String.valueOf(cardItem.getCardStartTime()), "yyyy-MM-dd");
				String dateEnd=DateUtil.timeStamp2Date(String.valueOf(cardItem.getCardEndTime()), "yyyy-MM-dd");
				tv_date.setText(dateStart+"至"+dateEnd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 开启线程，生成二维码图片
	 * 
	 */
	private void CreateQRCode(){
		//启动加载框
		loadingBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					//创建logo图片加载编辑器对象
					if(imgLoader==null){
						imgLoader=new ImageLoader(mContext);
					}
					String cardLogoUrl=cardItem.getCardLogoUrl();
					// This may be null; it is passed as the QR icon either way.
					logoBitmap=imgLoader.getBitmap(cardLogoUrl);
					
					String shareUrl=getShareUrl(cardItem);
					// getShareUrl returns "" when it fails. Generation is then skipped,
					// shareCodeBitmap stays null and message 1 is sent.
					if(shareUrl!=null&&!"".equals(shareUrl)){
						// The code is square. For example, if dip2px gives 300 px for 100 dp on a
						// screen 1080 px wide, the code is 780×780.
						int codeSize=getCodeBitmapWidth();
						shareCodeBitmap=QRCodeFactory.createQRCodeWithIcon(shareUrl, codeSize, codeSize, logoBitmap, false);
					}
					
					if(shareCodeBitmap!=null){
						handler.sendEmptyMessage(0);
					}else{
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
	 * 获取二维码位图宽度
	 * @return codeSize
	 */
	private int getCodeBitmapWidth() {
		int codeSize=0;
		try {
			
			int dp100=DensityUtils.dip2px(mContext, MarginNum);
			WindowManager wm = getWindowManager();
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			
			// If any step above throws, codeSize stays 0 and that is what is returned.
			codeSize=screenWidth-dp100;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return codeSize;
	}
	
	/**
	 * Built in a field initializer while the Activity is constructed, so handleMessage runs on the
	 * main thread and can touch the views. The what values are 0 for success and 1 for failure.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				//隐藏加载框
				loadingBar.setVisibility(View.GONE);
				//初始化图片和文字
				initData();
				break;
			case 1:
				//隐藏加载框
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(mContext, "无法获取链接地址", Toast.LENGTH_SHORT).show();
				finishMD();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 初始化View
	 */
	private void initView() {
		linear_detail=(LinearLayout) findViewById(R.id.linear_detail);
		// Stays hidden until message 0, so no half-filled card shows while the code is being
		// drawn.
		linear_detail.setVisibility(View.GONE);
		
		btn_more=(ImageButton) findViewById(R.id.btn_code_more);
		btn_more.setVisibility(View.VISIBLE);
		btn_more.setOnClickListener(this);
		round_img_logo=(RoundImageView) findViewById(R.id.round_img_logo);
		round_img_logo.setType(1);
		tv_card_title=(TextView) findViewById(R.id.tv_card_title);
		tv_card_subTitle=(TextView) findViewById(R.id.tv_card_subTitle);
		tv_date=(TextView) findViewById(R.id.tv_date);
		img_share_code=(ImageView) findViewById(R.id.img_share_code);
		
		imgBtn_back=(ImageButton) findViewById(R.id.imgBtn_back);
		imgBtn_back.setOnClickListener(this);
		frame_code=(FrameLayout) findViewById(R.id.frame_code);
		// Touching the open panel hides it. Returning true consumes every touch, so nothing under
		// it receives touches while it is visible.
		frame_code.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imgBtn_cardType_bg_top.setVisibility(View.GONE);
				frame_code.setVisibility(View.GONE);
				return true;
			}
		});
		layout_save=(RelativeLayout) findViewById(R.id.layout_save);
		layout_save.setOnClickListener(this);
		imgBtn_cardType_bg_top=(ImageButton) findViewById(R.id.imgBtn_cardType_bg_top);
		
		loadingBar=(NoTouchRelativeLayout) findViewById(R.id.loading_bar);
		tv_load_tip=(TextView) findViewById(R.id.tv_load_tip);
		tv_load_tip.setVisibility(View.VISIBLE);
		tv_load_tip.setText("正在生成二维码...");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtn_back:
			finishMD();
			break;
		case R.id.btn_code_more:
			if(frame_code.getVisibility()==View.VISIBLE){
				imgBtn_cardType_bg_top.setVisibility(View.GONE);
				frame_code.setVisibility(View.GONE);
			}else{
				imgBtn_cardType_bg_top.setVisibility(View.VISIBLE);
				frame_code.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.layout_save:
			String afterName = null ;
			try {
				afterName = DependentMethod.randomPhotoName(this) + ".jpg";
			} catch (Exception e) {
				e.printStackTrace();
			}
			savePhoto(afterName);
			break;
		default:
			break;
		}
	}

	/**
	 * 保存二维码到手机
	 * @param afterName
	 */
	private void savePhoto(String afterName) {
		// The folder sits at the root of external storage and is created on first save.
		File sdDir = new File(Environment.getExternalStorageDirectory(), "MDDownload");
		String SdPath = sdDir.getAbsolutePath() + "/";
		if (!sdDir.exists()) {
			sdDir.mkdir();
		}
		// 保存的图片名称
		String saveName = "";
		File CFile = null ;
		
		try {
			saveName = DependentMethod.randomPhotoName(this) + ".jpg";
			CFile = new File(sdDir, saveName);
			FileOutputStream filOut = new FileOutputStream(CFile);
			// JPEG at quality 100. The bitmap comes from the worker thread.
			shareCodeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, filOut);
			filOut.flush();
			filOut.close();

		} catch (Exception e){
			e.printStackTrace();
			Toast.makeText(mContext,"二维码图片保存失败，请稍候重试", Toast.LENGTH_SHORT).show();
			return;
		}
		
		try {
			// Copies the written file into the system image store. A null or empty result is
			// treated as failure.
			String inserImage = MediaStore.Images.Media.insertImage(getContentResolver(), CFile.getAbsolutePath(), saveName,null);
			if (inserImage != null && !"".equals(inserImage)) {
				//隐藏保存到手机布局
				imgBtn_cardType_bg_top.setVisibility(View.GONE);
				frame_code.setVisibility(View.GONE);

				Toast.makeText(mContext,"二维码图片保存成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext,"二维码图片保存失败，请稍候重试", Toast.LENGTH_SHORT).show();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(mContext,"二维码图片保存失败，请稍候重试", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Asks the media scanner to index the file in MDDownload. This broadcast is sent only
		// after the file was written.
		Intent scanIntent = new Intent(
				"android.intent.action.MEDIA_SCANNER_SCAN_FILE",
				Uri.fromFile(new File(SdPath + saveName)));
		sendBroadcast(scanIntent);
	}
	
	/**
	 * 根据卡片实体获取二维码的扫描链接地址
	 * @param cardItem
	 * @return result
	 */
	private String getShareUrl(NewCardItemMsg cardItem){
		// Stays "" if any step throws. CreateQRCode treats that as having no link.
		String result="";
		try {
			Enterprise enterprise = Enterprise.getEnterprise() ; 
			String shareUrl=SystemValueUtil.getShareUrl(mContext);
			// Falls back to a built-in page when no share URL is stored.
			if(shareUrl==null||"".equals(shareUrl)){
				shareUrl="http://service.example/HTML5_Dev/Application/WeChatCard/GetInfoPage/frmGetInfoPage.htm";
			}
			// The query is EnpCode=<enterprise ID>::<card ID>::u<user ID>. For enterprise "E1",
			// card "C9" and user "7", it becomes ?EnpCode=E1::C9::u7.
			result=shareUrl+"?EnpCode="+enterprise.getEnterpriseID()+"::"+cardItem.getCardID()+"::u"+User.getUser(mContext).getUserID();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
