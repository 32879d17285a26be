/*
 * Collects the settings of a red-envelope activity (logo, title, description, start and end time,
 * wish text) and passes them to the next step. Title and description are edited in
 * CardMsgDetailActivity and come back through onActivityResult. Times are picked with
 * DateTimePickerDialog. The logo is taken by camera or album, uploaded on a worker thread, and
 * reported to the handler, which reads the shared logoUrl. On the next-step click,
 * getRedEnvelopeActiveMsg checks the fields in order, and a valid result goes as an argument to a
 * new WeChatAddTicketsFragment that replaces this one on the back stack.
 */
package md.Application.iBeacon.fragment;

import NetInterface.ImageLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvotec.activity.CamTakePhotoOption;
import com.galvotec.common.OnDialogClickListener;
import com.galvotec.common.OnDialogDismissListener;
import com.galvotec.common.OnDialogNegClickListener;
import com.galvotec.common.OnDialogPosClickListener;
import com.galvotec.common.PhotoResultCallBack;
import com.galvotec.view.dialogplus.CamDialogPlus;

import java.util.List;

import md.Application.R;
import md.Application.TalentBank.view.RoundImageView;
import md.Application.WeChatCard.Activity.CardMsgDetailActivity;
import md.Application.WeChatCard.WeChatCard.WeiXinEquipment;
import md.Application.WeChatCard.util.ContentValue;
import md.Application.WeChatCard.util.DateUtil;
import md.Application.iBeacon.application.RedEnvelopeActivity;
import md.Application.iBeacon.entity.RedEnvelopeActive;
import md.Dialog.DateTimePickerDialog;

import utils.Enterprise;

public class ActiveMsgFillFragment extends Fragment implements View.OnClickListener {

	/**
	 * Host activity, assigned in onActivityCreated; this fragment drives its shared btn_next,
	 * loadingBar, tv_load_tip and fragment fields.
	 */
	private RedEnvelopeActivity activity;
	private RelativeLayout layout_title,layout_desc;
	private LinearLayout layout_start_time,layout_end_time;
	private TextView tv_title,tv_desc,tv_start_time,tv_end_time;
	private EditText edit_wish;
	private RoundImageView img_logo;

	
	/**
	 * Request codes for the title and description editors; setIntent also sends them as "Type",
	 * and onActivityResult routes results by these values.
	 */
	private final int RedEnvelopeTitle=12;
	private final int RedEnvelopeDESC=13;
	/**
	 * Maximum lengths sent to the editor as "MsgLength".
	 */
	private final int RedEnvelopeTitleMaxLength=12;
	private final int RedEnvelopeDescMaxLength=14;
	/**
	 * Final width and height the crop step produces for the logo, shared by the camera and album
	 * options.
	 */
	private final int[] logo_img_size = { 120, 120 };//名片LOGO大小
	
	/**
	 * Last validated activity, set only by the next-step click; when non-null, initView refills
	 * the form from it after the view is recreated on return from the back stack.
	 */
	private RedEnvelopeActive activeMsgItem=null;
	
	private WeiXinEquipment EquipmentManager;
	private DateTimePickerDialog startDateTimePDialog,endDateTimePDialog;
	private ImageLoader imgLoader;
	/**
	 * Remote URL returned by the upload; the worker thread writes it, and validation requires it
	 * to be non-empty.
	 */
	private String logoUrl;
	private final int mCutViewWidth =300;//裁剪时的范围
	/**
	 * Created on the thread that constructs the fragment, so handleMessage runs there: what 0
	 * means the upload returned a URL, 1 means it failed or returned nothing. Both cases hide the
	 * loading bar.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0: 
				activity.loadingBar.setVisibility(View.GONE);
				if(imgLoader==null){
					imgLoader=new ImageLoader(activity);
				}
				imgLoader.DisplayImage(logoUrl, activity, img_logo);
				break;
			case 1: 
				activity.loadingBar.setVisibility(View.GONE);
				showMsgTip("图片上传失败，请稍后重试");
				break;
			}
		}
	};
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wechat_red_envelope, null);
		initView(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// Wires the activity's shared btn_next to this fragment's onClick; the cast fails if the
		// host is not a RedEnvelopeActivity.
		activity=(RedEnvelopeActivity) getActivity();
		activity.btn_next.setOnClickListener(this);
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		// Shows the shared button while this fragment is resumed; onStop hides it again.
		activity.btn_next.setVisibility(View.VISIBLE);
		activity.btn_next.setText("下一步");
		activity.currentFragment=activity.redEnvelopeFragment;
		super.onResume();
	}
	
	@Override
	public void onStop() {
		activity.btn_next.setVisibility(View.INVISIBLE);
		super.onStop();
	}
	
	private void initView(View view) {
		
		this.img_logo=(RoundImageView) view.findViewById(R.id.img_logo);
		this.img_logo.setType(1);
		this.img_logo.setOnClickListener(this);
		this.layout_title=(RelativeLayout) view.findViewById(R.id.layout_title);
		this.layout_desc=(RelativeLayout) view.findViewById(R.id.layout_desc);
		this.layout_start_time=(LinearLayout) view.findViewById(R.id.layout_start_time);
		this.layout_end_time=(LinearLayout) view.findViewById(R.id.layout_end_time);
		
		this.tv_title=(TextView) view.findViewById(R.id.tv_title);
		this.tv_desc=(TextView) view.findViewById(R.id.tv_desc);
		this.tv_start_time=(TextView) view.findViewById(R.id.tv_start_time);
		this.tv_end_time=(TextView) view.findViewById(R.id.tv_end_time);
		this.edit_wish=(EditText) view.findViewById(R.id.edit_wish);
		
		layout_title.setOnClickListener(this);
		layout_desc.setOnClickListener(this);
		layout_start_time.setOnClickListener(this);
		layout_end_time.setOnClickListener(this);
		
		// activeMsgItem is only set after onActivityCreated has run, so activity is already
		// assigned when this branch creates the ImageLoader.
		if(activeMsgItem!=null){
			
			if(imgLoader==null){
				imgLoader=new ImageLoader(activity);
			}
			String logo_url=activeMsgItem.getLogoUrl();
			imgLoader.DisplayImage(logo_url, activity, this.img_logo);
			
			String title=activeMsgItem.getTitle();
			this.tv_title.setText(title);
			
			String desc=activeMsgItem.getDesc();
			this.tv_desc.setText(desc);
			
			// Uses the same pattern that validation parses the TextView text with.
			String start_time=DateUtil.timeStamp2Date(String.valueOf(activeMsgItem.getBegin_time()), "yyyy-MM-dd HH:mm:ss");
			this.tv_start_time.setText(start_time);
			
			String end_time=DateUtil.timeStamp2Date(String.valueOf(activeMsgItem.getExpire_time()), "yyyy-MM-dd HH:mm:ss");
			this.tv_end_time.setText(end_time);
			
			String wish = activeMsgItem.getWishing();
			this.edit_wish.setText(wish);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_title:
			setIntent(RedEnvelopeTitle,RedEnvelopeTitleMaxLength,"活动标题设置","请输入活动标题","活动标题不超过6个字");
			break;
		case R.id.layout_desc:
			setIntent(RedEnvelopeDESC,RedEnvelopeDescMaxLength,"活动描述","请输入活动描述内容","活动描述不超过7个字");
			break;
		// Next-step action: only a fully valid form creates a new WeChatAddTicketsFragment; a
		// failed check has already shown a toast and leaves this screen as it is.
		case R.id.btn_bind://立即生成
			try {
				activeMsgItem=getRedEnvelopeActiveMsg();
				if(activeMsgItem!=null){
					
					activity.addTicketsFragment=new WeChatAddTicketsFragment();
					
					Bundle bundle=new Bundle();
					bundle.putSerializable("ActiveItem", activeMsgItem);
					activity.addTicketsFragment.setArguments(bundle);
					
					FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
					ft.replace(R.id.layout_redEnvelope, activity.addTicketsFragment, "TAG_ADD_TICKETS_FRAGMENT");
					// On the back stack, so Back returns to this fragment, and its onResume shows
					// the button again.
					ft.addToBackStack(null);
					ft.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		case R.id.img_logo:
			try {
				changeHeadImg();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			break;
		case R.id.layout_start_time:
			// Each picker is built once and reused; it is given the TextView that validation later
			// reads.
			if(startDateTimePDialog==null){
				startDateTimePDialog = new DateTimePickerDialog(getActivity(), null);
			}
			startDateTimePDialog.showDateTimePicker(tv_start_time);
			break;
		case R.id.layout_end_time:
			if(endDateTimePDialog==null){
				endDateTimePDialog = new DateTimePickerDialog(getActivity(), null);
			}
			endDateTimePDialog.showDateTimePicker(tv_end_time);
			break;
		}
	}
	
	private void upLoadPageIcon(final String picUrl){
		// The loading UI is shown on the calling thread before the worker starts; the handler
		// hides it on either outcome.
		activity.tv_load_tip.setText("图片上传中");
		activity.loadingBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Created lazily on the worker thread and kept for later uploads.
				if(EquipmentManager==null){
					EquipmentManager=new WeiXinEquipment();
				}
				try {
					logoUrl=EquipmentManager.uploadIcon(picUrl);
					// A null or empty URL counts as a failure, the same as an exception.
					if(logoUrl!=null&&!"".equals(logoUrl)){
						handler.sendEmptyMessage(0);
					}else{
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	
	/**
	 * Checks the fields in a fixed order (logo, title, description, start, end, range, wish) and
	 * stops at the first failure with a toast, returning null. Fixed values are onoff 1, an empty
	 * jump URL and sponsor_appid from the enterprise ID. Any exception is rethrown as a plain
	 * Exception carrying only its message.
	 */
	private RedEnvelopeActive getRedEnvelopeActiveMsg() throws Exception{
		
		RedEnvelopeActive rea=null;
		boolean canContinue=true;
		try {
			rea=new RedEnvelopeActive();
			rea.setOnoff(1);
			
			rea.setJump_url("");
			rea.setSponsor_appid(Enterprise.getEnterprise(activity).getEnterpriseID());
			//////////////////////////////////活动图标
			if(logoUrl!=null && !"".equals(logoUrl)){
				rea.setLogoUrl(logoUrl);
			}else{
				canContinue=false;
				showMsgTip("请上传活动图标");
			}
			////////////////////////////////////////////活动标题
			if(canContinue){
				String title = this.tv_title.getText().toString();
				if(title==null || "".equals(title)){
					canContinue=false;
					showMsgTip("请填写活动标题信息");
				}else{
					rea.setTitle(title);
				}
			}
			////////////////////////////////////////////活动详细描述
			if(canContinue){
				String desc = this.tv_desc.getText().toString();
				if(desc==null || "".equals(desc)){
					canContinue=false;
					showMsgTip("请填写活动描述信息");
				}else{
					rea.setDesc(desc);
				}
			}
			/////////////////////////////////////////开始时间
			long minValue=0;
			long maxValue=0;
			if(canContinue){
				String start_time = this.tv_start_time.getText().toString();
				// Text still containing the placeholder phrase checked here means no time was
				// picked.
				if(start_time==null || "".equals(start_time) || start_time.contains("起始时间")){
					canContinue=false;
					showMsgTip("请选择起始时间");
				}else{
					
					// If date2TimeStamp returns non-numeric text, parseLong throws
					// NumberFormatException, which reaches the outer catch.
					minValue=Long.parseLong(DateUtil.date2TimeStamp(start_time, "yyyy-MM-dd HH:mm:ss"));
					
					rea.setBegin_time(minValue);
				}
			}
			/////////////////////////////////////////结束时间
			if(canContinue){
				String end_time = this.tv_end_time.getText().toString();
				if(end_time==null || "".equals(end_time)|| end_time.contains("结束时间")){
					canContinue=false;
					showMsgTip("请填选择结束时间");
				}else{
					
					maxValue=Long.parseLong(DateUtil.date2TimeStamp(end_time, "yyyy-MM-dd HH:mm:ss"));
					
					rea.setExpire_time(maxValue);
				}
			}
			////////////////////////////////////////起始时间和结束时间做判断
			if(canContinue){
				// The limit is in seconds: ContentValue.maxTimeStamp is 60*60*24*91 = 7,862,400. Equal
				// start and end times are rejected. A range can fail both checks and show two toasts.
				long valid=maxValue-minValue;
				if(valid>ContentValue.maxTimeStamp){
					showMsgTip("活动有效时间最长不可以超过91天");
					canContinue=false;
				}
				if(valid<=0){
					showMsgTip("无效的有效时间，活动结束时间不可以小于开始时间");
					canContinue=false;
				}
			}
			
			
			/**********************************************其他设置**********************************************/
			//////////////////////////////////////////////////////祝福语
			if(canContinue){
				String msg_wish = this.edit_wish.getText().toString();
				if(msg_wish==null || "".equals(msg_wish)){
					canContinue=false;
					showMsgTip("请填写祝福语");
				}else{
					rea.setWishing(msg_wish);
					// The wish text is stored as both wishing and remark.
					rea.setRemark(msg_wish);
				}
			}
			
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return canContinue==false?null:rea;
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// On RESULT_OK, data must carry extras with "ResultMsg". Other results leave the views
		// unchanged.
		case Activity.RESULT_OK:
			String msg_value;
			switch (requestCode) {
			case RedEnvelopeTitle:
				msg_value=data.getExtras().getString("ResultMsg");
				tv_title.setText(msg_value);
				break;
			case RedEnvelopeDESC:
				msg_value=data.getExtras().getString("ResultMsg");
				tv_desc.setText(msg_value);
				break;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Opens CardMsgDetailActivity with the editor's title, hint and tip; the request code returns
	 * in onActivityResult and selects which TextView gets "ResultMsg".
	 */
	private void setIntent(int requestCode,int maxLength,String title,String showContent,String tip){
		Intent intent=new Intent(getActivity(), CardMsgDetailActivity.class);
		Bundle b=new Bundle();
		b.putInt("Type", requestCode);
		b.putInt("MsgLength", maxLength);
		b.putString("title", title);
		b.putString("notice", showContent);
		b.putString("tip", tip);
		intent.putExtras(b);
		startActivityForResult(intent, requestCode);
	}
	
	private void showMsgTip(String msg){
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	//修改自定义LOGO
	private void changeHeadImg() throws Exception{
		
		// Builds camera and album options that crop to logo_img_size at quality 80, and registers
		// them on a CamDialogPlus. The album option allows up to 9 images, but both callbacks
		// upload only the first URL. The bitmap callbacks and the cancel listener do nothing.
		CamTakePhotoOption option=null;
		CamTakePhotoOption albumOption=null;
		
		try {
			option=new CamTakePhotoOption();			
			option.setHbbImgDir("MDCardLogo")//设置要保持的目录
			.setSinglePixel(720)//设置照相图片的像素
			.setToCut(true)//设置照相图片是否裁剪
			.setPictureSize(logo_img_size)//设置裁剪图片的最终大小
			.setQuality(80);//设置保存图片质量
			
			albumOption = new CamTakePhotoOption();
			albumOption.setHbbImgDir("MDCardLogo")//设置要保持的目录
			.setToCut(true)//设置照相图片是否裁剪
			.setPictureSize(logo_img_size)//设置裁剪图片的最终大小
			.setQuality(80)//设置保存图片质量
			.setSinglePixel(720)//设置照相图片的像素
			.setMinSizeKb(500)//设置图片压缩大小500k
			.setMaxNum(9);//修改允许选多少张图
			
			CamDialogPlus.newDialog(activity)
			.setOnCameraListener(new OnDialogPosClickListener(activity, option, new PhotoResultCallBack() {
				
				@Override
				public void urlsCallBack(List<String> urls) {
					// A null or empty list is ignored, so nothing is uploaded when no image comes
					// back.
					if(urls!=null && urls.size()>0){
						String url=urls.get(0);
						upLoadPageIcon(url);
					}
				}
				
				@Override
				public void bmpsCallBack(List<Bitmap> bmps) {
				}
			}))
			.setOnAlbumListener(new OnDialogNegClickListener(activity, albumOption, new PhotoResultCallBack() {
				
				@Override
				public void urlsCallBack(List<String> urls) {
					if(urls!=null && urls.size()>0){
						String url=urls.get(0);
						upLoadPageIcon(url);
					}
				}
				
				@Override
				public void bmpsCallBack(List<Bitmap> bmps) {
				}
			}))
			.setOnCancelListener(new OnDialogClickListener(activity, new OnDialogDismissListener() {
				@Override
				public void dismiss() {
				}
			}));
		} catch (Exception e) {
			throw e;
		}
	}
}
