/*
 * Runs the card write-off screen. onCreate reads the "Acount" and "From" intent extras and binds
 * the title, back button and loading overlay. It then places a CardScanFragment that carries those
 * two values into frame_card_body. The on-screen back button either closes the activity or pops
 * one fragment from the back stack, depending on currentFragment. The hardware back key does
 * nothing.
 */
package md.Application.WeChatCard.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import md.Application.R;
import md.Application.WeChatCard.Fragment.CardMSGFragment;
import md.Application.WeChatCard.Fragment.CardScanFragment;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

/**
 * 卡劵核销页面
 */
@SuppressWarnings("deprecation")
public class WriteOffActivity extends MDkejiActivity implements View.OnClickListener  {

	// 标题 和 返回 按钮的定义
	private TextView tv_title;
	private ImageButton imgBtn_back;
	
	//加载提示的 背景 遮罩  和 加载提示的 文字框
	public NoTouchRelativeLayout loadingBar;
	/**
	 * The overlay starts hidden. initView presets the tip text to the card-fetch message, so
	 * showing loadingBar is enough to display it.
	 */
	public TextView tv_load_tip;
	
	//核销页面的Fragment
	public CardScanFragment cardScanFragment;
	public CardMSGFragment cardMsgFragment;
	/**
	 * onClick compares this with cardScanFragment by reference. This class never assigns it, so
	 * while it is null the back button pops the back stack instead of finishing.
	 */
	public Fragment currentFragment;
	
	/**
	 * Tags passed to replace(), so the fragments can be found again with findFragmentByTag.
	 */
	public static final String TAG_FRAG_CARD_SCAN = "TAG_FRAG_CARD_SCAN";
	public static final String TAG_FRAG_CARD_MSG = "TAG_FRAG_CARD_MSG";
	
	//存放传入的 参数 
	public static final String CARD_ITEM = "cardItem" ;
	private String Acount ;
	
	/**
	 * onCreate overwrites this default with getStringExtra, which returns null when the extra is
	 * missing.
	 */
	private String From = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, or every findViewById there returns null.
		setContentView(R.layout.activity_write_off);
		mContext = this ;
		Acount = getIntent().getStringExtra("Acount");
		From = getIntent().getStringExtra("From");
		initView();
		showFragment();
	}
	
	private void showFragment(){
		try {
			cardScanFragment = new CardScanFragment();
			Bundle bundle = new Bundle();
			// The bundle keys are the same names as the intent extras, so the fragment reads them
			// unchanged.
			bundle.putString("From", From);
			bundle.putString("Acount", Acount);
			cardScanFragment.setArguments(bundle);
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.replace(R.id.frame_card_body, cardScanFragment , TAG_FRAG_CARD_SCAN);
			// Even the first fragment becomes a back stack entry. Popping it would reverse the
			// replace and leave the container empty, which is why onClick finishes the activity
			// instead when the scan fragment is current.
			transaction.addToBackStack(null);
			transaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("卡劵核销");
		imgBtn_back = (ImageButton) findViewById(R.id.imgBtn_back);
		imgBtn_back.setOnClickListener(this);
		loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
		loadingBar.setVisibility(View.GONE);
		tv_load_tip = (TextView) findViewById(R.id.tv_load_tip);
		tv_load_tip.setVisibility(View.VISIBLE);
		tv_load_tip.setText("正在获取卡券信息...");
	}
	

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgBtn_back) {
			if (currentFragment == cardScanFragment) {
				finishMD();
			}
			else {
				getSupportFragmentManager().popBackStack();
			}
		}
	}

	/**
	 * No super call, so the back key is swallowed and only imgBtn_back navigates.
	 */
	@Override
	public void onBackPressed() {
		//禁用 返回键
        return ;
	}

}
