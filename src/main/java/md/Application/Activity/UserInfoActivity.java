/*
 * Shows the signed-in user's profile page: name, department, group, employee code and avatar, plus
 * counts of sales, stock-count, wholesale and receiving documents, with rows that either open the
 * matching screen or expand a summary panel in place. The avatar can come from the camera, the
 * gallery or a bundled default. Each of those paths previews a round crop, asks for confirmation
 * through a dialog activity that returns a result, then uploads the image as Base64 on a worker
 * thread; on success the stored picture URL is rewritten. onResume recounts rows in local SQLite
 * tables, creating the tables first when absent, and starts a background fetch of today's server
 * totals that reaches the labels through the Handler. picPath and picName carry the chosen image
 * from the pick or capture step to the upload, and the camera path also writes them to
 * SharedPreferences so they can be restored when the result comes back.
 */
package md.Application.Activity;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import LanraVia.DataStLayer;

import Entity.ParamsForQuery;
import Entity.ParamsForWebSoap;

import NetInterface.GetSomeInformation;
import NetInterface.HeadImageLoader;
import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import md.Application.CallOut.Application.CalloutCartActivity;
import md.Application.CallOut.Application.CalloutRecordInNet;
import md.Application.CallOut.Application.CalloutRecordLocal;
import md.Application.Cart.Acticity.ShoppingCart_Activity;
import md.Application.GoodsReceipt.Activity.ReceiptNeedReceiptActivity;
import md.Application.GoodsReceipt.Activity.ReceiptRecordInNet;
import md.Application.GoodsReceipt.Activity.ReceiptRecordLocal;
import md.Application.R;
import md.Application.TakePicture.util.PictureUtils;
import md.Application.TalentBank.Activity.TalentBankActivity;
import md.Application.sale.activity.Order_Submited_Activity;
import md.Application.sale.activity.Order_unSubmited_Activity;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.SalesSummaryMonthReport;
import utils.User;
import utils.UserStore;

/**
 * The activity is its own click listener: every row and button registered in onCreate is handled
 * by the single onClick switch, keyed by view id.
 */
public class UserInfoActivity extends MDkejiActivity implements View.OnClickListener{

	/**
	 * Clickable rows. The four "all" rows (sales, pick-up, wholesale, receipt) expand or collapse
	 * a panel in place; each of the others starts another activity.
	 */
	private RelativeLayout allSellSheet,//所有销售单
			unSubmit,// 未提交
			Submit,// 销售单

			layoutBank, // 人才银行
			shoppingCart,// 购物车
			stockCart,// 盘点单
			stockSumbit,// 已提交盘点单
			stockUnSumbit,//未提交盘点单
			layoutCommitCallout,//已提交批发
			layoutUnCommitCallout,//未提交批发
			layoutCartCallout,//购物车（批发）
			layoutCommitReceipt,//已提交收货
			layoutUnCommitReceipt,//未提交收货
			layoutNeedReceipt,//邀约收货
			layout_All_Callout,//所有批发单
			layout_All_Receipt,//所有收货单
			all_pelease_goods,//所有提货
			layout_recommend_people;//推荐

	private LinearLayout  layoutTake;
	
	private LinearLayout user_info_linear;
	private ImageView layout1_img,
	                  all_pelease_goods_img,//所有提货箭头图标
	                  layout_All_Callout_img,//所有批发箭头图标
	                  layout_All_Receipt_img,//所有收货箭头图标
	                  allSellSheet_line,//所有销售单下面的分界线
	                  all_pelease_goods_line,//所有提货下面的分界线
	                  layout_All_Callout_line,//所有批发单下面的分界线
	                  layout_All_Receipt_line,//所有收货单下面的分界线
	                  user_info_img03;//设置
	
	/**
	 * Collapsible detail panels, stacked in this order under the header block. The scroll target
	 * after a toggle is the sum of the header height and the heights of the panels up to and
	 * including the toggled one.
	 */
	private LinearLayout linear01,//销售单明细表
	                     linear02,//提货明细表
	                     linear03,//所有批发明细表
	                     linear04;//所有收货明细表
	private RelativeLayout layoutShow, layoutPassword;
	private ImageView imgShowArrow,
			imgUserHead; // 头像
	private TextView tvUserID, // 工号
			textID, // 用户名
			textShop, // 营业部
			tvGroupName, // 营业群名称
			tvBillsCountSended, // 本日已提交
			submitStockCartList, // 已提交盘点单
			unsumbitStockCartList, // 未提交盘点单
			tvCommitCallout,//已提交批发单
			tvUnCommitCallout,//未提交批发单
			tvUnCommitReceipt,//未提交收货单
			tvCartCallout,//批发购物车
			tvCommitReceipt,//已提交收货单
			tvNeedReceipt,//邀约收货
			text_recommendName,//推荐人
			stockCartList; // 盘点单,条数
	private Button btnBack, btnCamera, btnAlbum, btnDefault;
	private TextView billsCount,itemsCount;
	/**
	 * Row counts of PosExSheet and ShoppingCart. initDataShow only increments them, so onResume
	 * zeroes them first; without that, each return to the page would add onto the previous totals.
	 */
	private int bills, // 销售单的合计
	items;// 销售明细的合计
	/**
	 * Written by the initSalePlan worker thread and read on the main thread in setData once
	 * message 3 arrives. It stays null until the first fetch completes.
	 */
	private SalesSummaryMonthReport salesMonth;
	private String billsCountSended; // 本日已提交
	/**
	 * File Uri handed to the camera as EXTRA_OUTPUT, so the camera writes the full-size photo
	 * straight to picPath.
	 */
	private Uri photoUri; // 拍照输出文件的Uri
	private File photoDir, photoAbsoluteDir; // photoAbsoluteDir 图片文件绝对路径
	/**
	 * Distinguish the three launches that return a result, so onActivityResult knows whether it
	 * got a photo, a gallery pick or the confirm dialog's answer.
	 */
	private int REQUESTCODE_CAMERA = 1, REQUESTCODE_ALBUM = 2,
			REQUESTCODE_DIALOG = 3;// 拍照、相册、确认对话框的请求码

	/**
	 * Local file path and upload file name of the avatar waiting to be sent. They are set by
	 * useSysCamera, the album branch, useDefault or getPicPath, and read by setParamForPicture and
	 * refreshPicUrl.
	 */
	private String picPath, picName;

	/**
	 * Progress dialog shown by sendHeadImage; the upload thread dismisses it in its finally block
	 * whatever the outcome.
	 */
	private Dialog myDialog;// 提交头像时显示的进度对话框

	/**
	 * Loads the avatar from the stored URL. It is used at startup, after a cancelled confirm
	 * dialog and after a failed upload.
	 */
	private HeadImageLoader imageLoader;
	/**
	 * Today's wholesale and receipt totals and the count of pending invited receipts, as formatted
	 * by setData for display in setView.
	 */
	private String calloutToday,//本日批发
                   receiptToday,//本日收货
                   needReceipt;//邀约收货数量

	// 用来处理提交服务器发回来的消息
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(mContext, "头像提交成功", Toast.LENGTH_LONG).show();
				// The upload succeeded, so the locally stored avatar URL is pointed at the new
				// file name.
				refreshPicUrl();
				break;
			case 1:
				Toast.makeText(mContext, "头像修改出错，请稍后再试",
						Toast.LENGTH_LONG).show();
				// The upload failed; the preview already shows the new image, so the old avatar is
				// reloaded over it.
				returnPic();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), R.string.Net_Error,
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				// The fetch may have produced null, and setData dereferences salesMonth straight
				// away.
				if (salesMonth != null) {
					setData();
				}
			}
		}
	};
	private ScrollView scroll_view;
	/**
	 * Binds views, wires the shared click listener and fills the identity labels from appUser.
	 * Document counts and today's totals are left to onResume, which runs after this on every
	 * start.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		appUser = User.getUser(mContext);
		setContentView(R.layout.activity_user_info);

		imgUserHead = (ImageView) findViewById(R.id.img_user_UserInfo); // 用户头像
		textID = (TextView) findViewById(R.id.text_id_UserInfo); // 用户名
		textShop = (TextView) findViewById(R.id.text_shop_UserInfo); // 营业部
		tvGroupName = (TextView) findViewById(R.id.text_groupName_UserInfo); // 营业群名称
		tvUserID = (TextView) findViewById(R.id.text_userID_UserInfo); // 工号

		btnBack = (Button) findViewById(R.id.btn_back_UserInfo); // 返回事件标志
		btnBack.setOnClickListener(this);

		imgShowArrow = (ImageView) findViewById(R.id.imShow1_UserInfo);
		layoutTake = (LinearLayout) findViewById(R.id.layout_take_UseInfo); // 拍照与相册

		// 修改密码关联
		layoutPassword = (RelativeLayout) findViewById(R.id.layout_change_UserInfo);

		layoutBank = (RelativeLayout) findViewById(R.id.layout_bank_UserInfo);

		layoutShow = (RelativeLayout) findViewById(R.id.layout_show_UserInfo); // 头像框
		layoutShow.setOnClickListener(this);

		btnCamera = (Button) findViewById(R.id.btn_camera_UserInfo); // 相机事件
		btnAlbum = (Button) findViewById(R.id.btn_album_UserInfo); // 相册事件
		btnDefault = (Button) findViewById(R.id.btn_default_UserInfo); // 恢复事件

		btnCamera.setOnClickListener(this);
		btnAlbum.setOnClickListener(this);
		btnDefault.setOnClickListener(this);
		
		layoutPassword.setOnClickListener(this);
		layoutBank.setOnClickListener(this);
		
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		
		user_info_linear = (LinearLayout) findViewById(R.id.user_info_linear);
		
		user_info_img03 = (ImageView) findViewById(R.id.user_info_img03);
		
		
		
		allSellSheet_line = (ImageView) findViewById(R.id.allSellSheet_line);
		all_pelease_goods_line = (ImageView) findViewById(R.id.all_pelease_goods_line);
		layout_All_Callout_line = (ImageView) findViewById(R.id.layout_All_Callout_line);
		layout_All_Receipt_line = (ImageView) findViewById(R.id.layout_All_Receipt_line);
		
		linear01 = (LinearLayout) findViewById(R.id.linear01);//销售明细
		linear02 = (LinearLayout) findViewById(R.id.linear02);//提货明细表
		linear03 = (LinearLayout) findViewById(R.id.linear03);//批发单
		linear04 = (LinearLayout) findViewById(R.id.linear04);//收货单
		
		
		// 购物车
		shoppingCart = (RelativeLayout) findViewById(R.id.layout4);

		// 所有销售单
		allSellSheet = (RelativeLayout) findViewById(R.id.layout1);
		layout1_img = (ImageView) findViewById(R.id.layout1_img); // 三角箭头
		
		// 所有提货
		all_pelease_goods = (RelativeLayout) findViewById(R.id.layout5);
		all_pelease_goods_img = (ImageView) findViewById(R.id.all_pelease_goods_img);
		
		//所有批发单
		layout_All_Callout = (RelativeLayout) findViewById(R.id.layout_All_Callout);
		layout_All_Callout_img = (ImageView) findViewById(R.id.layout_All_Callout_img);
		
		//所有收货单
		layout_All_Receipt = (RelativeLayout) findViewById(R.id.layout_All_Receipt);
		layout_All_Receipt_img = (ImageView) findViewById(R.id.layout_All_Receipt_img);
		
		// 未提交
		unSubmit = (RelativeLayout) findViewById(R.id.layout2);

		// 销售单
		Submit = (RelativeLayout) findViewById(R.id.layout3);

		// 未提交的盘点单
		stockUnSumbit = (RelativeLayout) findViewById(R.id.layout6);

		// 已提交的盘点单
		stockSumbit = (RelativeLayout) findViewById(R.id.layout7);

		// 盘点单
		stockCart = (RelativeLayout) findViewById(R.id.layout8);

		allSellSheet.setOnClickListener(this);
		all_pelease_goods.setOnClickListener(this);
		layout_All_Callout.setOnClickListener(this);
		layout_All_Receipt.setOnClickListener(this);
		unSubmit.setOnClickListener(this);
		Submit.setOnClickListener(this);
		shoppingCart.setOnClickListener(this);
		stockCart.setOnClickListener(this);
		stockUnSumbit.setOnClickListener(this);
		stockSumbit.setOnClickListener(this);

		billsCount = (TextView) findViewById(R.id.textBillCount); // 记录销售单条数
		tvBillsCountSended = (TextView) findViewById(R.id.textBillCount_Sended); // 记录已提交的销售单条数
		itemsCount = (TextView) findViewById(R.id.textCartCount); // 记录销售明细条数

		stockCartList = (TextView) findViewById(R.id.stock_cartList); // 记录盘点购物车中的商品条数
		unsumbitStockCartList = (TextView) findViewById(R.id.stock_unsumbitList); 
		submitStockCartList = (TextView) findViewById(R.id.stock_submitList); 
		
		tvCommitCallout = (TextView) findViewById(R.id.text_Commited_Callout); //批发已提交
		tvUnCommitCallout = (TextView) findViewById(R.id.text_unCommit_Callout);//批发未提交
		tvCartCallout = (TextView) findViewById(R.id.text_cart_Callout); //批发购物车
		layoutCommitCallout = (RelativeLayout) findViewById(R.id.layout_Commited_Callout); //批发已提交
		layoutUnCommitCallout = (RelativeLayout) findViewById(R.id.layout_unCommit_Callout);//批发未提交
		layoutCartCallout = (RelativeLayout) findViewById(R.id.layout_cart_Callout); //批发购物车
		layoutCommitCallout.setOnClickListener(this);
		layoutUnCommitCallout.setOnClickListener(this);
		layoutCartCallout.setOnClickListener(this);
		//收货单
		tvCommitReceipt = (TextView) findViewById(R.id.text_Commited_Receipt); //收货已提交
		tvNeedReceipt = (TextView) findViewById(R.id.text_needRecipt_Receipt);//邀约收货
		tvUnCommitReceipt = (TextView) findViewById(R.id.text_unCommit_Receipt); //收货未提交
		layoutCommitReceipt = (RelativeLayout) findViewById(R.id.layout_Commited_Receipt); //收货已提交
		layoutUnCommitReceipt = (RelativeLayout) findViewById(R.id.layout_unCommit_Receipt);//收货未提交
		layoutNeedReceipt = (RelativeLayout) findViewById(R.id.layout_needRecipt_Receipt); //邀约收货
		layoutCommitReceipt.setOnClickListener(this);
		layoutUnCommitReceipt.setOnClickListener(this);
		layoutNeedReceipt.setOnClickListener(this);
		//推荐人
		layout_recommend_people = (RelativeLayout) findViewById(R.id.layout_recommend_people);
		layout_recommend_people.setOnClickListener(this);
		text_recommendName = (TextView) findViewById(R.id.text_recommendName);
		// Read from the static UserStore field; onResume reads it again, so a value changed while
		// another screen was on top shows on return.
		text_recommendName.setText(UserStore.ReferenceName);
		
		// A round default image goes in first so the view is never blank while the loader fetches
		// the real avatar.
		imgUserHead.setImageBitmap(getRoundedCornerBitmap(null)); // 初始化时先显示默认头像
		imageLoader = new HeadImageLoader(getApplicationContext());
		// 页面重建时不加载头像
		if(!isRebuild){
			imageLoader.DisplayImage(appUser.getPicUrl(), this, imgUserHead); // 异步加载头像														
		}
		textID.setText(appUser.getUserName()); // 用户名
		textShop.setText(appUser.getBaseName()); // 营业部
		tvGroupName.setText(appUser.getGroupUserName()); // 营业群名称
		tvUserID.setText(appUser.getUserCode()); // 工号
	}

	/**
	 * 生成一个圆形的头像。
	 * 
	 * @param bitmap
	 *            原始头像，为空时使用默认图片
	 * @return Bitmap 圆形头像
	 */
	public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		// Crops the input to a square of its shorter side and masks it to a circle. A null input
		// falls back to a bundled drawable, so callers can ask for the default look directly.
		if (bitmap == null) // 为空时使用默认图片
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.wu);
		int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		int tempWidth = width;
		// Square side = shorter side. For a 300x200 bitmap width becomes 200, giving a 200x200
		// output; for 200x300 width is already 200, so the output is again 200x200.
		if (width > height) {
			tempWidth = height;
			width = height;
		}

		Bitmap output = Bitmap.createBitmap(tempWidth, tempWidth,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		// The same rect serves as both source and destination, so the top-left square of the
		// original is drawn unscaled, and any extra width or height on the right or bottom is cut
		// off.
		final Rect rect = new Rect(0, 0, width, width);
		final RectF rectF = new RectF(rect);
		final int roundPx = width / 2;

		paint.setAntiAlias(true);
		// Clear to fully transparent first, so everything outside the circle stays see-through.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// The corner radii equal the full side, more than half of it. The canvas scales radii that
		// large down to fit the rect, so the round rect is drawn as a full circle, which becomes
		// the mask.
		canvas.drawRoundRect(rectF, tempWidth, tempWidth, paint);

		// SRC_IN keeps the bitmap's pixels only where the circle was drawn, so the mask colour
		// matters only for its coverage, not its hue.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Puts a marker string into the saved state; nothing in this class reads it back.
		outState.putString("outState", "save outState ");
	}

	/*
	 * 点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_UserInfo:
			finish();
			break;
		case R.id.layout_show_UserInfo:
			// Avatar header tap: shows or hides the camera/album/default buttons and the separator
			// together, and flips the arrow to match.
			if (layoutTake.getVisibility() == View.VISIBLE) {
				layoutTake.setVisibility(View.GONE);
				user_info_img03.setVisibility(View.GONE);
				imgShowArrow.setBackgroundResource(R.drawable.ic_arrow_down);
			} else {
				layoutTake.setVisibility(View.VISIBLE);
				user_info_img03.setVisibility(View.VISIBLE);
				imgShowArrow.setBackgroundResource(R.drawable.ic_arrow_up);
			}
			break;
			
			/*购物车*/
		case R.id.layout4:
			startActivity(new Intent(this,ShoppingCart_Activity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
			
		case R.id.btn_camera_UserInfo:
			useSysCamera();
			break;
		case R.id.btn_album_UserInfo:
			useSysAlbum();
			break;
		case R.id.btn_default_UserInfo:
			useDefault();
			break;
			
			/*所有销售单*/
		case R.id.layout1:
			// The same toggle pattern is used for all four "all" panels: the panel and its
			// separator line switch together, and the arrow points up while the panel is open.
			if (linear01.getVisibility() == View.VISIBLE) {
				linear01.setVisibility(View.GONE);
				allSellSheet_line.setVisibility(View.GONE);//线
				layout1_img.setBackgroundResource(R.drawable.ic_arrow_down);
			} else {
				linear01.setVisibility(View.VISIBLE);
				allSellSheet_line.setVisibility(View.VISIBLE);//线
				layout1_img.setBackgroundResource(R.drawable.ic_arrow_up);
			}
			
			// Posted so it runs after the pending layout pass and the heights reflect the new
			// visibility. The target is the header plus linear01; with a 400px header and a 300px
			// panel, the view scrolls to y=700. The on-screen location is fetched, but the result
			// does not feed the target.
			scroll_view.post(new Runnable() {
				
				@Override
				public void run() {
					int height;
					int[] location = new int[2];
					allSellSheet.getLocationOnScreen(location);
					height = user_info_linear.getHeight()+linear01.getHeight();
					// Clamps the scroll target to the top of the content.
					if(height < 0){
						height = 0;
					}
					scroll_view.smoothScrollTo(0, height);
				}
			});
			
			break;
			/*未提交*/
		case R.id.layout2:
			Intent unSubmitIntent = new Intent(this, Order_unSubmited_Activity.class);
			startActivity(unSubmitIntent);
			// Activity跳转的切换效果，in_from_right, out_to_left为动画
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
			
			/*已提交*/
		case R.id.layout3:
			Intent intentSubmit = new Intent(this,Order_Submited_Activity.class);
			startActivity(intentSubmit);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
			
			/*所有提货*/
		case R.id.layout5:
			if (linear02.getVisibility() == View.VISIBLE) {
				linear02.setVisibility(View.GONE);
				all_pelease_goods_line.setVisibility(View.GONE);
				all_pelease_goods_img.setBackgroundResource(R.drawable.ic_arrow_down);
				
			} else {
				linear02.setVisibility(View.VISIBLE);
				all_pelease_goods_line.setVisibility(View.VISIBLE);
				all_pelease_goods_img.setBackgroundResource(R.drawable.ic_arrow_up);
			}
			
			scroll_view.post(new Runnable() {
				
				@Override
				public void run() {
					int height;
					int[] location = new int[2];
					all_pelease_goods.getLocationOnScreen(location);
					// The pick-up panel sits below the sales panel, so both heights are added to
					// the header height. The wholesale and receipt cases below add one more panel
					// each.
					height = user_info_linear.getHeight()+linear01.getHeight()+linear02.getHeight();
					if(height < 0){
						height = 0;
					}
					scroll_view.smoothScrollTo(0, height);
				}
			});
			break;
			
			/*未提交盘点单*/
		case R.id.layout6:
			startActivity(new Intent(this, StockCartUnsumbitActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
			/*提交的盘点单*/
		case R.id.layout7:
			startActivity(new Intent(this, StockCartSumbitActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
			/*盘点单*/
		case R.id.layout8:
			startActivity(new Intent(this, StockCartActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
			/*所有批发单*/
		case R.id.layout_All_Callout:
			if (linear03.getVisibility() == View.VISIBLE) {
				linear03.setVisibility(View.GONE);
				layout_All_Callout_line.setVisibility(View.GONE);
				layout_All_Callout_img.setBackgroundResource(R.drawable.ic_arrow_down);
				
			} else {
				linear03.setVisibility(View.VISIBLE);
				layout_All_Callout_line.setVisibility(View.VISIBLE);
				layout_All_Callout_img.setBackgroundResource(R.drawable.ic_arrow_up);
			}
			
			scroll_view.post(new Runnable() {
				
				@Override
				public void run() {
					int height;
					int[] location = new int[2];
					layout_All_Callout.getLocationOnScreen(location);
					height = user_info_linear.getHeight()+linear01.getHeight()+linear02.getHeight()+linear03.getHeight();
					if(height < 0){
						height = 0;
					}
					scroll_view.smoothScrollTo(0, height);
				}
			});
			break;
			/*所有收货单*/
		case R.id.layout_All_Receipt:
			if (linear04.getVisibility() == View.VISIBLE) {
				linear04.setVisibility(View.GONE);
				layout_All_Receipt_line.setVisibility(View.GONE);
				layout_All_Receipt_img.setBackgroundResource(R.drawable.ic_arrow_down);
			} else {
				linear04.setVisibility(View.VISIBLE);
				layout_All_Receipt_line.setVisibility(View.VISIBLE);
				layout_All_Receipt_img.setBackgroundResource(R.drawable.ic_arrow_up);
			}
			
			scroll_view.post(new Runnable() {
				
				@Override
				public void run() {
					int height;
					int[] location = new int[2];
					layout_All_Receipt.getLocationOnScreen(location);
					height = user_info_linear.getHeight()+linear01.getHeight()+linear02.getHeight()+linear03.getHeight()+linear04.getHeight();
					if(height < 0){
						height = 0;
					}
					scroll_view.smoothScrollTo(0, height);
				}
			});
			
			break;
			
			/*人才银行*/
		case R.id.layout_bank_UserInfo:
			// Talent bank and password screens open without the slide animation the other rows
			// use.
			startActivity(new Intent(mContext,TalentBankActivity.class));
			break;
			/*修改密码*/
		case R.id.layout_change_UserInfo:
			startActivity(new Intent(mContext,PasswordChangeActivity.class));
			break;
			/*已提交批发单*/
			case R.id.layout_Commited_Callout:
				startActivity(new Intent(this,CalloutRecordInNet.class));
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			/*未提交批发单*/
			case R.id.layout_unCommit_Callout:
				startActivity(new Intent(this,CalloutRecordLocal.class));
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			/*批发购物车*/
				case R.id.layout_cart_Callout:
				startActivity(new Intent(this,CalloutCartActivity.class));
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			/*已提交收货单*/
			case R.id.layout_Commited_Receipt:
				startActivity(new Intent(this,ReceiptRecordInNet.class));
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			
			/*未提交收货单*/
				case R.id.layout_unCommit_Receipt:
				startActivity(new Intent(this,ReceiptRecordLocal.class));
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break; 
			/*邀约收货*/
				case R.id.layout_needRecipt_Receipt:
				startActivity(new Intent(this,ReceiptNeedReceiptActivity.class));
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
				/*推荐人*/
				case R.id.layout_recommend_people:
					// The referrer screen is opened with an empty recommendID extra.
					Intent intent = new Intent(this, RecommendActivity.class);
					intent.putExtra("recommendID", "");
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;	
		}
	}

	/**
	 * 利用系统的相册来获取本地图片
	 */
	private void useSysAlbum() {
		// Lets the user pick an image from the shared media store. The chosen Uri comes back in
		// onActivityResult under REQUESTCODE_ALBUM.
		Intent intentAlbun = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intentAlbun, REQUESTCODE_ALBUM);
	}

	/**
	 * 这个方法的原理如下：<br>
	 * 第一步：通过startActivityForResult(intent,REQECT_CODE_*)<br>
	 * 第二步：获取回传功能onActivityResult(int requestCode, int resultCode, Intent
	 * data)<br>
	 * 在这个回调方法中，第三个参数就会装的是intent的情况（常用操作） 即在这个方法中，我们常用一个getData(),
	 * CONTENT这个东西，用CONTENT来得到本地图片的相关数据，
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles results in the order the avatar flow produces them: first a camera or album
		// result (preview plus confirm dialog), then the dialog result (upload or restore).
		super.onActivityResult(requestCode, resultCode, data);

		// 用户取消了操作或操作未成功时直接返回
		if (resultCode != Activity.RESULT_OK)
			return;
		if (requestCode == REQUESTCODE_CAMERA) {
			// 扫描存储目录，并发送媒体扫描广播以刷新图库
			MediaScannerConnection.scanFile(mContext.getApplicationContext(),
					new String[] { Environment.getExternalStorageDirectory()
							.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
							mContext
									.sendBroadcast(new Intent(
											Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
													.parse("file://"
															+ Environment
																	.getExternalStorageDirectory())));
						}
					});

			// 1.取保存在SharedPreferences中的picPath对应的值。
			getPicPath();
			BitmapDrawable scaledDrawable = PictureUtils.getScaledDrawable(this, picPath);
			// Null when the file cannot be decoded, for example if nothing was written. In that
			// case there is no preview and no confirm dialog, so nothing is uploaded.
			if (scaledDrawable != null) {
				System.out.println("go into activityResult and b != null， picPath ="
						+ picPath);
				Bitmap bitmap = scaledDrawable.getBitmap();
				imgUserHead.setImageBitmap(getRoundedCornerBitmap(bitmap));
				startDialog();
			}
		} else if (requestCode == REQUESTCODE_ALBUM) {
			// Only the album flow reads the returned intent's data, since the picker hands back a
			// content Uri rather than a file.
			Uri absoluteUri = data.getData(); // 本地图片的MTP协议路径

			String[] picProj = { MediaStore.MediaColumns.DATA };
			Cursor cursor = null;
			try {
				cursor = this.getContentResolver().query(absoluteUri, picProj,
						null, null, null);
				cursor.moveToFirst();
				// Resolves the content Uri to a filesystem path through the DATA column, because
				// the upload reads the file by path.
				picPath = cursor.getString(cursor
						.getColumnIndex(picProj[0])); // 本地图片路径
				// A fresh upload name is generated; the picked file itself is not renamed or
				// copied here.
				picName = setPictureName();
				BitmapDrawable scaledDrawable = PictureUtils.getScaledDrawable(this, picPath);
				if (scaledDrawable != null) {
					Bitmap bitmap = scaledDrawable.getBitmap();
					imgUserHead.setImageBitmap(getRoundedCornerBitmap(bitmap));
					startDialog();
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, "读取图片出错，请重新选择", Toast.LENGTH_LONG).show();
				if (cursor != null && cursor.isClosed() == false)
					cursor.close();
			}

		} else if (requestCode == REQUESTCODE_DIALOG) {
			// The confirm dialog returns its choice in the boolean "Result" extra, which is
			// treated as false when absent.
			if (data.getBooleanExtra("Result", false) == true) {// 返回按钮为true
				// 提交给服务器
				sendHeadImage();
			} else {// 按钮为false ，回到之前的状态，恢复图片
				// Declining reloads the stored avatar over the unconfirmed preview.
				imageLoader.DisplayImage(appUser.getPicUrl(), this, imgUserHead);
			}
		}
	}

	/*
	 * 恢复默认图像
	 */
	private void useDefault() {
		// 先换图片
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.guest_ic_man);
		imgUserHead.setImageBitmap(getRoundedCornerBitmap(bitmap));
		// 再给picPath,picName赋值
		photoDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/DCIM/Camera");
		if (!photoDir.exists())
			photoDir.mkdirs();
		picName = "HEADIMG_Default.jpg";
		// picPath holds the literal string "NULL" here, not a file, and this is the value
		// setParamForPicture later passes to the Base64 encoder.
		picPath = "NULL";
		// 关于上传服务器的弹出框。
		startDialog();
	}

	/**
	 * 启动系统相机来拍摄图片的方法
	 */
	private void useSysCamera() {
		// Only proceeds when the storage check passes; otherwise the user gets a toast and no
		// camera is started.
		if (DependentMethod.CheckSDCard()) {
			// 2.创建专门放置图片的文件夹
			photoDir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/DCIM/Camera");
			if (!photoDir.exists())
				photoDir.mkdirs();
			// 2.1生成图片
			picName = setPictureName();
			// The photo path is fixed before the camera starts: the file does not exist yet, and
			// the camera creates it at this location.
			photoAbsoluteDir = new File(photoDir, picName);// 头像绝对真实路径
			picPath = photoAbsoluteDir.toString(); // 把图片路径保存下来
			Intent intentCamera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			photoUri = Uri.fromFile(photoAbsoluteDir);
			// 注意，这个Uri传给了Camera
			intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intentCamera, REQUESTCODE_CAMERA);

			// 3.把picPath,picName保存到SharedPreferences中
			savePicPath();

		} else
			Toast.makeText(mContext, "拍照出错！SD卡不可用", Toast.LENGTH_LONG).show();

	}

	/**
	 * Uploads the confirmed avatar. The network call runs on a worker thread and reports back
	 * through handler messages 0 (success) or 1 (failure).
	 */
	private void sendHeadImage() {
		myDialog = ProgressDialog.show(mContext, "", "正在提交", true, false);
		// 判断网络是否畅通，先避免不要的麻烦
		if (!DependentMethod.isNetworkConnected(mContext)) {
			myDialog.dismiss();
			Toast.makeText(mContext, "当前网络不通畅，请稍后再试", Toast.LENGTH_LONG)
					.show();
		}
		// 网络畅通时在子线程中提交头像
		else {
			new Thread() {
				public void run() {
					String result = null;
					try {
						// Builds a User_Picture_Add set-data request from the three picture
						// parameters and the enterprise id, and sends it through the "setData"
						// service method. The reply comes back as a string.
						result = NetLayer
								.get_Service_ReturnStr(
										getWebDataMethods
												.addToSetDate(
														EnumForWebKey.WebKeys.User_Picture_Add
																.toString(),
														MakeConditions
																.setForSetData(
																		setParamForPicture(),
																		null),
														Enterprise
																.getEnterprise()
																.getEnterpriseID()),
										"setData");
						
						// The string "0" counts as success; any other reply, and any exception
						// (including a null result), is reported as failure.
						if (result.equals("0"))
							handler.sendEmptyMessage(0);
						else
							handler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
					}finally{
						// Dismisses the progress dialog in the finally block, so it closes whether
						// the upload succeeded, failed or threw.
						myDialog.dismiss();
					}
				}

			}.start();

		}
	}

	/**
	 * 为头像生成一个名字
	 * 
	 * @return String 头像名字
	 */
	@SuppressLint("SimpleDateFormat")
	private String setPictureName() {
		// The name is "HEADIMG" + user id + "_" + yyyyMMddHHmmss + ".jpg". The date and time are
		// split on the space and joined, then every "-" and ":" is removed, including any inside
		// the user id. Two names made within the same second are equal.
		String Time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		String[] arrays = Time.split(" ");
		String datePart = arrays[0];
		String timePart = arrays[1];
		return ("HEADIMG" + appUser.getUserID() + "_" + datePart
				+ timePart + ".jpg").replace("-", "").replace(":", "");
	}

	// 对话框的开始，此方法如果被调用则代表保存了或者拍摄了图片
	private void startDialog() {
		// Opens the shared yes/no dialog activity. From=1 is passed along with the title and body,
		// and the answer arrives under REQUESTCODE_DIALOG.
		Intent intent = new Intent(mContext, DialogUniversally.class);
		intent.putExtra("Title", "头像设置");
		intent.putExtra("Body", "是否提交设置后的头像");
		intent.putExtra("From", 1);
		startActivityForResult(intent, REQUESTCODE_DIALOG);
	}

	// onResume，以便每次返回回来，都获得数据库表的最新内容
	public void onResume() {
		// Recounts everything on each return, so the numbers reflect changes made on the screens
		// opened from here.
		super.onResume();
		// 重置全局变量
		bills = 0;
		items = 0;
		initDataShow(); // 先初始化数据
		// 清除掉所有的文本框。
		billsCount.setText("");
		itemsCount.setText("");
		billsCount.setText(bills + "张单据"); // 记录销售单总计
		itemsCount.setText(items + "件商品");// 记录销售明细的行记录数
		// 盘点单
		stockCartList.setText(initViewData("StockItems") + "件商品"); // 记录盘点购物车中的商品条数
		unsumbitStockCartList.setText(initViewData("StockCartSheet")+"张单据"); 
		
		// The server totals arrive later, through handler message 3.
		initSalePlan();
		//每次返回都重新统计本地批发、收货数据
		initCalloutData();
		text_recommendName.setText(UserStore.ReferenceName);
	}

	private void initCalloutData() {
		// The CREATE TABLE IF NOT EXISTS statements make sure the tables queried below exist on a
		// fresh install, where the screens that normally fill them have never run.
		try {
			//建表
			DataStLayer.getInstance(getApplicationContext()).execSQL("CREATE TABLE IF NOT EXISTS CalloutSheet ( "
					+ " [_id]  [varchar] (80) , "
					+ " [EntID]  [varchar] (80) , "
					+ "	[DtbSheetID] [nvarchar] (80) , "	
					+ "	[EnterpriseID] [nvarchar] (80)  , "	
					+ "	[UserID] [nvarchar] (80)  , "	
					+ "	[UserName] [nvarchar] (80)  , "	
					+ "	[OpTime] [datetime] (80)  , "	
					+ "	[OpUserName] [nvarchar] (80)  , "	
					+ "	[SheetID] [nvarchar] (200)  PRIMARY KEY, "	
					+ "	[SheetDate] [SmallDateTime] (80)  , "	
					+ "	[ShopID] [nvarchar] (80),  "	
					+ "	[ShopName] [nvarchar] (80)  , "	
					+ "	[TShopID] [nvarchar] (80) , "	
					+ "	[TShopName] [nvarchar] (80) , "	
					+ "	[AccState] [tinyint] (80)  , "	
					+ "	[SEmpolyeeName] [nvarchar] (80) , "	
					+ "	[RedBlue] [nvarchar] (80) , "	
					+ "	[BSN] [nvarchar] (200) , "	
					+ "	[Qua] [money] (80)  , "	
					+ "	[SaleAmo] [money] (80)  , "	
					+ "	[Remark] [nvarchar] (800)  ) ");
			
			
			
			
			DataStLayer.getInstance(getApplicationContext()).execSQL("CREATE TABLE IF NOT EXISTS CalloutSheetItems ( "
					+ " [_id]  [varchar] (80) PRIMARY KEY, "
					+ " [EntID]  [varchar] (80) , "
					+ " [ID]  [varchar] (80), "
					+ "	[SheetID] [nvarchar] (200) , "	
					+ "	[ItemsID] [nvarchar] (80) , "	
					+ "	[ItemsName] [nvarchar] (80)  , "	
					+ "	[BarCode] [nvarchar] (80) , "	
					+ "	[ShopID] [nvarchar]  (80) , "	
					+ "	[ShopName] [nvarchar] (80)  , "	
					+ "	[TShopID] [nvarchar] (80) , "	
					+ "	[TShopName] [nvarchar] (80) , "	
					+ "	[Unit] [nvarchar] (80) , "	
					+ "	[SmallRef] [money] (80) , "	
					+ "	[SmallPUnit] [nvarchar] (80) , "	
					+ "	[Ref] [money] (80) , "	
					+ "	[InsertTime] [datetime] (80)  , "	
					+ "	[PUnit] [nvarchar] (80)  , "	
					+ "	[PQua] [money] (80) , "	
					+ "	[MQua] [money]  , "	
					+ "	[Qua] [money] (80) , "	
					+ "	[Price] [money] (80)  , "	
					+ "	[SPrice] [money] (80)  , "	
					+ "	[Purl] [nvarchar] (80)  , "	
					+ "	[Amo] [money] (80)  , "	
					+ "	[groupID] [nvarchar] (80) , "	
					+ "	[SizeID] [nvarchar] (80) , "	
					+ "	[SizeName] [nvarchar] (80) , "	
					+ "	[SizeFieldName] [nvarchar] (80) , "	
					+ "	[ColorID] [nvarchar] (80) , "	
					+ "	[ColorName] [nvarchar] (80) , "	
					+ "	[CountColor] [nvarchar] (80) , "	
					+ "	[SAmo] [money] (80)  , "
					+ "	[Remark] [text] (800)  ) ");
			
			
			DataStLayer.getInstance(getApplicationContext()).execSQL("CREATE TABLE IF NOT EXISTS ReceiptSheet ( "
					+ " [_id]  [varchar] (80) , "
					+ " [EntID]  [varchar] (80) , "
					+ "	[DtbSheetID] [nvarchar] (200) , "	
					+ "	[EnterpriseID] [nvarchar] (80)  , "	
					+ "	[UserID] [nvarchar] (80)  , "	
					+ "	[UserName] [nvarchar] (80)  , "	
					+ "	[OpTime] [datetime] (80)  , "	
					+ "	[OpUserName] [nvarchar] (80)  , "	
					+ "	[SheetID] [nvarchar] (200)  PRIMARY KEY, "	
					+ "	[MovOutSheetID] [nvarchar] (200) , "	
					+ "	[OutSheetDate] [SmallDateTime] (80)  , "	
					+ "	[SheetDate] [SmallDateTime] (80)  , "	
					+ "	[ShopID] [nvarchar] (80),  "	
					+ "	[ShopName] [nvarchar] (80)  , "	
					+ "	[TShopID] [nvarchar] (80) , "	
					+ "	[TShopName] [nvarchar] (80) , "	
					+ "	[AccState] [tinyint] (80)  , "	
					+ "	[TAccState] [tinyint] (80)  , "	
					+ "	[SEmpolyeeName] [nvarchar] (80) , "	
					+ "	[TEmpolyeeName] [nvarchar] (80) , "	
					+ "	[RedBlue] [nvarchar] (80) , "	
					+ "	[BSN] [nvarchar] (200) , "	
					+ "	[Qua] [money] (80)  , "	
					+ "	[SaleAmo] [money] (80)  , "	
					+ "	[Remark] [nvarchar] (800)  ) ");
			
			//获取数据，并显示批发在本地的单数
			ParamsForQuery pfq = new ParamsForQuery();
			// One ParamsForQuery is reused, changing only the table name, for the three counts
			// that follow.
			pfq.setTableName("CalloutSheet");
			Cursor cursor = DataOperation.dataQuery(pfq, getApplicationContext());
			int CalloutSheetCount = 0;//CalloutSheet表数量
			// The count is taken by stepping through every row the cursor returns.
			while (cursor.moveToNext()) {
				CalloutSheetCount++;
			}
			cursor.close();
			//获取批发购物车中的商品
			pfq.setTableName("CalloutItemsCart");
			Cursor cursor1 = DataOperation.dataQuery(pfq, getApplicationContext());
			int CalloutItemsCart = 0;
			while (cursor1.moveToNext()) {
				CalloutItemsCart++;
			}
			cursor1.close();
			//收货单
			pfq.setTableName("ReceiptSheet");
			Cursor cursor2 = DataOperation.dataQuery(pfq, getApplicationContext());
			int receiptSheetCount = 0;//ReceiptSheet表数量
			while (cursor2.moveToNext()) {
				receiptSheetCount++;
			}
			cursor2.close();
			// The labels are set only after all three queries succeed; any exception (for example,
			// a table that does not exist) skips all three updates, and the previous text stays.
			tvUnCommitCallout.setText(CalloutSheetCount + "张单据");//批发未提交
			tvCartCallout.setText(CalloutItemsCart+"件商品");//批发购物车
			tvUnCommitReceipt.setText(receiptSheetCount + "张单据");
			} catch (Exception e) {
				e.printStackTrace();
		}
	}

	/**
	 * 在子线程中获取本月销售汇总
	 */
	private void initSalePlan() 
	{
		
		// The summary fetch runs off the main thread; message 3 then tells the handler to call
		// setData on the main thread.
		new Thread(){
			public void run() {
				salesMonth = GetSomeInformation.getSalesSummaryMonth(mContext);
				handler.sendEmptyMessage(3);
			}
		}.start();
	}
	
	/**
	 * Returns the number of rows in the named table, or 0 if anything throws. StockCartSheet is
	 * created first whatever table is asked for, so a count of that table works on a fresh
	 * install.
	 */
	private int initViewData(String TableName)
	{
		int count = 0;
		try
		{
			//创建表
			DataStLayer.getInstance(getApplicationContext()).execSQL("CREATE TABLE IF NOT EXISTS StockCartSheet ( "
					+ " [_id]  [varchar] (80) , "
					+ " [EntID]  [varchar] (80) , "	
					+ "	[EnterpriseID] [nvarchar] (80)  , "	
					+ "	[UserID] [nvarchar] (80)  , "	
					+ "	[UserName] [nvarchar] (80)  , "	
					+ "	[OpTime] [datetime] (80)  , "	
					+ "	[OpUserName] [nvarchar] (80)  , "	
					+ "	[SheetID] [nvarchar] (200)  PRIMARY KEY, "	
					+ "	[SheetDate] [SmallDateTime] (80)  , "	
					+ "	[ShopID] [nvarchar] (80),  "	
					+ "	[ShopName] [nvarchar] (80)  , "	
					+ "	[TShopID] [nvarchar] (80) , "	
					+ "	[TShopName] [nvarchar] (80) , "	
					+ "	[AccState] [tinyint] (80) , "
					+ "	[EmpolyeeName] [nvarchar] (80) , "
					+ "	[signCode] [nvarchar] (80) , "
					+ "	[BSN] [nvarchar] (200) , "	
					+ "	[Qua] [money] (80)  , "	
					+ "	[Amo] [money] (80) , "	
					+ "	[Remark] [nvarchar] (800)  ) ");
			ParamsForQuery pfq = new ParamsForQuery();
			pfq.setTableName(TableName);
			Cursor cursor = DataOperation.dataQuery(pfq, getApplicationContext());
			while (cursor.moveToNext()) {
				count++;
			}
			cursor.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 初始化数据
	 */
	private void initDataShow() {
		// Adds the ShoppingCart row count to items and the PosExSheet row count to bills, creating
		// both tables first if missing. Because it adds rather than assigns, callers must zero the
		// counters first, as onResume does.
		try {	
				DataStLayer.getInstance(getApplicationContext()).execSQL("CREATE TABLE IF NOT EXISTS ShoppingCart (" 
				+ " [ItemsID] [nvarchar] (50) , "
				+ " [ItemsName] [nvarchar] (200)  , "
				+ " [_id] [varchar] (50)  primary key,  " 
				+ " [EntID]  [varchar] (50) , "   
				+ " [BarCode] [nvarchar] (50)  , "	
				+ " [ItemsClassID] [nvarchar] (50)  , "	
				+ " [ClassName] [nvarchar] (50)  , "	
				+ " [Unit] [nvarchar] (50)  , "	
				+ " [SmallRef] [nvarchar] (50)  , "	
				+ " [SmallPUnit] [money]   , "	
				+ " [Ref] [money] (50)  , "	
				+ " [PUnit] [money] (50)  , "	
				+ " [Price] [money] (50) , "	
				+ " [SaleSPrice] [money] (50)  , "	
				+ " [MinSalePrice] [money] (50)  , "	
				+ " [Price1] [money] (50) , "	
				+ " [Price2] [money] (50) , "	
				+ " [Price3] [money] (50) , "	
				+ " [Price4] [money] (50) , "	
				+ " [BrandName] [nvarchar] (50)  , "	
				+ " [Remark] [text] (50)  , "	
				+ " [Pic1Url] [nvarchar] (200)  , "	
				+ " [Pic2Url] [nvarchar] (200)  , "	
				+ " [IsBarPrice] [tinyint ] (50)  , "	
				+ " [OpTime] [datetime] (50)  , "	
				+ " [InsertTime] [datetime] (50)  , "	
				+ " [LastUpdateTime] [datetime] (50)  , "	
				+ " [FirstInDate] [SmallDateTime] (50)  , "	
				+ " [LastInDate] [SmallDateTime] (50)  , "	
				+ " [FirstOutDate] [SmallDateTime] (50)  , "	
				+ " [ID] [nvarchar] (50) , "	
				+ " [SheetID] [nvarchar] (200) , "	
				+ " [ItemsNo] [nvarchar] (50) , "	
				+ " [ItemsType] [nvarchar] (50)  , "	
				+ " [PQua] [nvarchar] (50) , "	
				+ " [MQua] [nvarchar] (50) , "	
				+ " [Qua] [decimal] (50)  , "	
				+ " [Amo] [money] (50) , "	
				+ " [RefPrice] [nvarchar] (50) , "	
				+ " [Discount] [money] (50) , "	
				+ " [DiscountAmo] [money] (50) , "	
				+ " [SalesManID] [nvarchar] (50) , "	
				+ " [SalesManName] [nvarchar] (50) , "	
				+ " [IsPro] [nvarchar] (50) , "	
				+ " [ProType] [nvarchar] (50) , "	
				+ " [ProCaseID] [nvarchar] (50) , "	
				+ " [ProName] [nvarchar] (50) , "	
				+ " [groupID] [nvarchar] (50) , "	
				+ " [SizeID] [nvarchar] (50) , "	
				+ " [SizeName] [nvarchar] (50) , "	
				+ " [SizeFieldName] [nvarchar] (50) , "
				+ " [ColorID] [nvarchar] (50) , "	
				+ " [ColorName] [nvarchar] (50) , "	
				+ " [UserID] [nvarchar] (50) , "	
				+ " [UserName] [nvarchar] (200) , "	
				+ " [BaseID] [nvarchar] (50) , "	
				+ " [BaseName] [nvarchar] (200) , "	
				+ " [CountColor] [nvarchar] (50) , "
				+ " [LastOutDate] [SmallDateTime] (50)  ) ");

			
		// 销售单头表
			 DataStLayer.getInstance(getApplicationContext()).execSQL("CREATE TABLE IF NOT EXISTS PosExSheet ( "
					+ " [_id]  [varchar] (80) , "
					+ " [EntID]  [varchar] (80) , "
					+ "	[EnterpriseID] [nvarchar] (80)  , "
					+ "	[SignInID] [nvarchar] (80)  , "
					+ "	[UserID] [nvarchar] (80)  , "
					+ "	[UserName] [nvarchar] (80)  , "
					+ "	[OpTime] [datetime] (80)  , "
					+ "	[OpUserName] [nvarchar] (80)  , "
					+ "	[SheetID] [nvarchar] (200)  , "
					+ "	[SheetCode] [nvarchar] (80)  , "	
					+ "	[SheetIDTemp] [nvarchar] (200)  , "
					+ "	[SheetDate] [SmallDateTime] (80)  , "
					+ "	[ShopID] [nvarchar] (80),  "
					+ "	[ShopName] [nvarchar] (80)  , "
					+ "	[SalesManID] [nvarchar] (80)  , "
					+ "	[SalesManName] [nvarchar] (80)  , "
					+ "	[VipID] [nvarchar] (80)  , "
					+ "	[VipName] [nvarchar] (80)  , "
					+ "	[RedBlue] [tinyint] (80)  , "
					+ "	[AccState] [tinyint] (80)  , "
					+ "	[Qua] [money] (80) , "
					+ "	[Amo] [money] (80) , "
					+ "	[Discount] [money] (80) , "
					+ "	[DiscountAmo] [money] (80)  , "
					+ "	[Score] [nvarchar] (80)  , "
					+ "	[TotalScore] [nvarchar] (80)  , "
					+ "	[RealAmo] [nvarchar] (80)  , "
					+ "	[RuleID] [nvarchar] (80)  , "
					+ "	[ExchangeScore] [nvarchar] (80)  , "
					+ "	[ExchangeAmo] [nvarchar] (80)  , "
					+ "	[BSN] [nvarchar] (200)  , "
					+ "	[Remark] [nvarchar] (800)  ) ");
			 
			 // If the first query throws, bills is not counted and keeps whatever value it had
			 // before the call.
			 ParamsForQuery pfq = new ParamsForQuery();
				pfq.setTableName("ShoppingCart");
				Cursor cursor = DataOperation.dataQuery(pfq, getApplicationContext());
				while (cursor.moveToNext()) {
					items++; // 记录销售明细的行记录数
				}
				cursor.close();
				pfq.setTableName("PosExSheet");
				Cursor cursor2 = DataOperation.dataQuery(pfq, getApplicationContext());
				while (cursor2.moveToNext()) {
					bills++;
				}
				cursor2.close();
			
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}
	
	/**
	 * Turns each raw summary string into display text: a null or empty value becomes "0" ("0张单据"
	 * for pending receipts), and any other value is parsed and formatted. It must run on the main
	 * thread because it ends in setView.
	 */
	public void setData()
	{
			calloutToday = salesMonth.getCalloutToday();
			if (calloutToday != null && !calloutToday.equals("")) {
				// Double.parseDouble throws on non-numeric text; nothing here catches that
				// exception.
				calloutToday = FormatMoney.setCount(Double.parseDouble(calloutToday));
			}else{
				calloutToday = "0";
			}
			
			
			receiptToday = salesMonth.getReceiptToday();
			if (receiptToday != null && !receiptToday.equals("")) {
				receiptToday = FormatMoney.setCount(Double.parseDouble(receiptToday));
			}else{
				receiptToday = "0";
			}
			needReceipt = salesMonth.getMovExSheetNoImCountByMonth();
			if (needReceipt != null && !needReceipt.equals(""))
			{
				// Only this value carries the "张单据" suffix itself; setView adds the wording for
				// the others.
				needReceipt = FormatMoney.setCount(FormatMoney.Double(needReceipt))+"张单据";
			}else
				needReceipt = "0张单据";
			
			billsCountSended = salesMonth.getSheetCountByToday();
			if (billsCountSended != null && !billsCountSended.equals("")) {
				// Formatted with setPrice, unlike the other counts; setView then parses the result
				// back into a number.
				billsCountSended = FormatMoney.setPrice(Double.parseDouble(billsCountSended));
			}else{
				billsCountSended = "0";
			}
			setView();
	
	}
	
	//设置控件的值 
	
	private void setView(){
		//销售单
		int billsToday = (int)FormatMoney.Double(billsCountSended);
		// The count is passed through FormatMoney.Double and cast to int, which truncates any
		// fraction toward zero before display.
		tvBillsCountSended.setText("本日" + billsToday + "张单据"); //本日已提交的销售单
		//盘点单
		submitStockCartList.setText("本日"
				+ salesMonth.getDtbSheetCountByToday() + "张单据"); // 本日已提交的盘点单
		tvCommitCallout.setText("本日"+calloutToday+"张单据");//本日批发
		tvCommitReceipt.setText("本日"+receiptToday+"张单据");//本日收货
		
		tvNeedReceipt.setText(needReceipt);//邀请收货
		}
	
	//设置提交图片所用到的参数
	private List<ParamsForWebSoap> setParamForPicture() {
				// Builds the three SOAP parameters: the user id, the file name under which the
				// server stores the picture, and the file content as Base64 under the name
				// "PicUrlContent1".
				List<ParamsForWebSoap> paramList = new ArrayList<ParamsForWebSoap>();
				ParamsForWebSoap paramSoap;
				paramSoap = new ParamsForWebSoap();
				paramSoap.setName("UserID");
				paramSoap.setValue(appUser.getUserID());
				paramList.add(paramSoap);
				paramSoap = new ParamsForWebSoap();
				paramSoap.setName("PicUrl");
				paramSoap.setValue(picName);
				paramList.add(paramSoap);
				paramSoap = new ParamsForWebSoap();
				paramSoap.setName("PicUrlContent"+ (1));
				paramSoap.setValue(PictureUtils.getImageBase64(picPath,
						UserInfoActivity.this));
				paramList.add(paramSoap);

				return paramList;
	}

	/**
	 * 头像上传服务器后，刷新底层数据库中头像的地址信息
	 */
	private void refreshPicUrl() {
		// Keeps the directory part of the current URL and swaps in the new file name:
		// "a/b/old.jpg" becomes "a/b/" + picName. A URL without "/" becomes just picName, and
		// because split drops trailing empty strings, "a/b/" becomes "a/" + picName.
		String picUrl = appUser.getPicUrl();// 为了获取现在使用的头像在服务器上的路径(除去头像名字)
		String[] arrays = picUrl.split("/");
		picUrl = "";
		for (int i = 0; i < arrays.length - 1; i++)
			picUrl += arrays[i] + "/";
		picUrl += picName;
		appUser.setPicUrl(picUrl);
		// Persists the new URL, so later loads of this page fetch the uploaded avatar.
		appUser.databaseUpdate(mContext);
	}

	/**
	 * 头像提交失败时调用此方法，把头像恢复为原来的
	 */
	private void returnPic() {
		// Reloads the avatar from the still-unchanged stored URL, replacing the preview of the
		// image that failed to upload.
		imageLoader.DisplayImage(appUser.getPicUrl(), this, imgUserHead);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("warmming!!", "Activity is going to be destory");
	}

	// 用SharedPreferences类解决销毁退出后的信息丢失问题，此方法保存picPath,picName到SharedPreferences
	private void savePicPath() {
		// commit() writes synchronously, so the values are on disk before the camera activity can
		// cause this one to be destroyed.
		SharedPreferences localSP = mContext.getSharedPreferences(
				"UserInfo_picPath", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = localSP.edit();
		editor.putString("picPath", picPath);
		editor.putString("picName", picName);
		editor.commit();
	}

	// 获取SharedPreferences里面的picPath,picName信息
	private void getPicPath() {
		SharedPreferences localSP = mContext.getSharedPreferences(
				"UserInfo_picPath", Activity.MODE_PRIVATE);
		// The empty string is the fallback when nothing was saved; the scaled-drawable check in
		// onActivityResult then finds no image, so no preview or upload follows.
		picPath = localSP.getString("picPath", "");
		picName = localSP.getString("picName", "");
	}

}
