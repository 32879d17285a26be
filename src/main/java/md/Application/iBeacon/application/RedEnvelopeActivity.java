/*
 * Hosts the activity-creation flow for a bound device. onCreate reads the EquipmentEntity under
 * "device" and the page ID list under "pagesID" into public fields, sets up the views and shows
 * ActiveMsgFillFragment as the first step. The back image button asks for confirmation on that
 * first step and pops the back stack on later ones. Hardware back is ignored, and frame_bg
 * consumes all touches.
 */
package md.Application.iBeacon.application;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import md.Application.R;
import md.Application.iBeacon.entity.EquipmentEntity;
import md.Application.iBeacon.fragment.ActiveGenerateFragment;
import md.Application.iBeacon.fragment.ActiveMsgFillFragment;
import md.Application.iBeacon.fragment.WeChatAddTicketsFragment;
import md.ControlView.NoTouchRelativeLayout;
import md.Dialog.MDDialog;
import md.FormActivity.MDkejiActivity;

/**
 * 活动创建界面
 *
 */
public class RedEnvelopeActivity extends MDkejiActivity implements View.OnClickListener ,android.view.View.OnTouchListener{
	/** 活动项的键 */
	public static final String ACTIVE="ActiveItem";
	/** 活动信息填写界面的Tag*/
	public static final String TAG_REDWNVELOPE_FRAGMENT="TAG_REDWNVELOPE_FRAGMENT";
	/** 添加张数界面的Tag */
	public static final String TAG_ADD_TICKETS_FRAGMENT="TAG_ADD_TICKETS_FRAGMENT";
	/** 活动生成界面的Tag */
	public static final String TAG_ACTIVE_GENERATE_FRAGMENT="TAG_ACTIVE_GENERATE_FRAGMENT";
	/** 绑定的设备 */
	public EquipmentEntity bindDevice;
	/**跟随绑定设备绑定的页面*/
	public ArrayList<String> pagesID;
	/** 返回按钮*/
	public ImageButton imgBtn_back;
	/**下一步按钮*/
	public Button btn_next;
	/**标题文本*/
	public TextView tv_title;
	/** 加载控件*/
	public NoTouchRelativeLayout loadingBar;
	/**背景层，拦截触摸事件*/
	public FrameLayout frame_bg;
	/** 加载页面的文本*/
	public TextView tv_load_tip;
	/** 当前显示的fragment*/
	public Fragment currentFragment;
	/** 活动信息填写界面对象*/
	public ActiveMsgFillFragment redEnvelopeFragment=null;
	/** 活动生成界面对象*/
	public ActiveGenerateFragment activeGenerateFragment=null;
	/** 添加张数界面对象*/
	public WeChatAddTicketsFragment addTicketsFragment=null;
	/**
	 * Built once on the first back press on the first step; each later press creates and shows a
	 * new dialog from this builder.
	 */
	private MDDialog.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_envelope);

		// Without extras, getExtras returns null and the exception is only printed, so initView
		// and the first fragment are skipped.
		try {
			Bundle bundle = getIntent().getExtras();
			bindDevice=(EquipmentEntity)bundle.getSerializable("device");
			pagesID=bundle.getStringArrayList("pagesID");
			initView();
			showDefaultFragment();			
		} catch (Exception e) {
			e.printStackTrace();;
		}
	}
	/**
	 * 加载活动信息填写页面
	 * @throws Exception 
	 */
	private void showDefaultFragment() throws Exception {
		try {
			FragmentManager fManager=getSupportFragmentManager();
			FragmentTransaction fTransaction=fManager.beginTransaction();
			redEnvelopeFragment=new ActiveMsgFillFragment();
			fTransaction.replace(R.id.layout_redEnvelope, redEnvelopeFragment, TAG_REDWNVELOPE_FRAGMENT);
			// The first step is on the back stack too, so the back button handles it through the
			// dialog rather than by popping.
			fTransaction.addToBackStack(null);
			fTransaction.commit();	
		} catch (Exception e) {
			// Only the message of the failure is passed on.
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The "next" button is the view with the btn_bind ID from this layout.
		btn_next = (Button) findViewById(R.id.btn_bind);
		imgBtn_back = (ImageButton) findViewById(R.id.imgBtn_back);
		imgBtn_back.setOnClickListener(this);
		tv_load_tip=(TextView) findViewById(R.id.tv_load_tip);
		tv_load_tip.setVisibility(View.VISIBLE);
		tv_load_tip.setText("活动创建中...");
		loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
		// The loading bar starts hidden, with its tip text already set for when a step shows it.
		loadingBar.setVisibility(View.GONE);
		frame_bg = (FrameLayout) findViewById(R.id.frame_bg);
		frame_bg.setOnTouchListener(this);
	}

	@Override
	public void onClick(View view) {		
		if (view.getId()==R.id.imgBtn_back) {
			// The first step asks before leaving, and later steps go back one fragment.
			if(currentFragment==redEnvelopeFragment){
				showTipDialog();
			}else{
				getSupportFragmentManager().popBackStack();
			}		
		}	
	}
	
	/**
	 * 提示对话框
	 */
	private void showTipDialog() {
		try {
			if(builder==null){
				builder = new MDDialog.Builder(this);
				builder.setTitle("温馨提示");
				builder.setContentMsg("是否退出编辑？");
				builder.setNegativeBtnClickListener("取消", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();												
					}
				});
				builder.setPositiveBtnClickListener("确定", new DialogInterface.OnClickListener() {		
					@Override
					public void onClick(DialogInterface dialog, int which) {					 
						// Confirming ends the activity through finishMD, then closes the dialog.
						finishMD();
						dialog.dismiss();
					}
				});
				
				builder.create().show();
			}else{
				builder.create().show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 页面返回的接管
	 */
	@Override
	public void onBackPressed() {
		// Hardware back does nothing, so leaving only goes through imgBtn_back.
		return;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch that reaches frame_bg.
		return true;
	}
}
