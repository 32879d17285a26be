/*
 * Shows a first-run guide made of three full-screen images in a ViewPager with three indicator
 * dots. A sign-in button appears on the last page. An agreement overlay holds text links that open
 * the privacy policy or user agreement fragment. onCreate finds the views, then attaches
 * listeners, builds the page images, sets the adapter and agreement text, and wires the buttons,
 * in that order, because listeners and spans need the views found first. Agreeing stores a
 * first-use flag and the version code in the "FirstUse" preferences; disagreeing stops background
 * services and ends the process.
 */
package md.Application.guide;

import Bussiness.DependentMethod;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.login.acticity.SigninActivity;
import md.FormActivity.MDkejiActivity;

import utils.ContextUtil;

public class Guide_Activity extends MDkejiActivity implements  View.OnClickListener{
	/**
	 * Page images indexed by pager position; each ImageView instance is both the page and its key
	 * in MyPagerAdapter.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>(); 
	private ImageButton bt_register; 
	private ViewPager view_pager;
	private MyPagerAdapter myPagerAdapter;
	private ImageView miv_01,miv_02,miv_03;
	/**
	 * Indicator dots in page order, so circleImageViews.get(position) matches the pager position;
	 * both this list and imageViews hold three entries.
	 */
	private List<ImageView> circleImageViews = new ArrayList<ImageView>();
	private TextView mTvContent;
	private TextView mTvAgree;
	private TextView mTvDisagree;
	private RelativeLayout mRlAgreement;
	private RelativeLayout mRlAgreementBack;
	private RelativeLayout mRlFragment;
	/**
	 * Read in initData and stored by setStatue when the user agrees.
	 */
	private int currentVersion; 
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_);
		    mContext=Guide_Activity.this;		   
		    initView();
		    setListener();
		    initImageView();
		    initData();
		    initEvent();
			// Runs only when the installed version code equals 39, and then on every launch of
			// this screen, deleting the files directly inside the app's databases directory.
			if(DependentMethod.getVersionCode(mContext)==39){
				cleanDatabases(this);
			}
    }

	private   void cleanDatabases(Context context) {
		deleteFilesByDirectory(new File("/data/data/"  + context.getPackageName() + "/databases"));
		System.out.println("旧数据库删除成功");
	}

	/*** * 删除方法 这里只会删除某个文件夹下的文件 * @param directory */
	private static void deleteFilesByDirectory(File directory) {
		// Deletes only entries directly inside the directory; File.delete fails on non-empty
		// subdirectories, and its result is ignored.
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}

	protected void initView() {


		mRlFragment = (RelativeLayout)  getView(R.id.rl_fragment);
		mRlAgreement = (RelativeLayout)  getView(R.id.rl_agreement);
		mRlAgreementBack = (RelativeLayout)  getView(R.id.rl_agreement_back);
		mTvAgree = (TextView)  getView(R.id.tv_agree);
		mTvDisagree = (TextView)  getView(R.id.tv_disagree);
		mTvContent = (TextView)  getView(R.id.tv_content);
		bt_register = (ImageButton) findViewById(R.id.button1);
		// Stays hidden until the third page is selected (see onPageSelected).
		bt_register.setVisibility(View.INVISIBLE);
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		miv_01 = (ImageView) findViewById(R.id.miv_01);
		miv_02 = (ImageView) findViewById(R.id.miv_02);
		miv_03 = (ImageView) findViewById(R.id.miv_03);
		circleImageViews.add(miv_01);
		circleImageViews.add(miv_02);
		circleImageViews.add(miv_03);

		mRlAgreementBack = (RelativeLayout)  getView(R.id.rl_agreement_back);
	}
	private void initData(){
		myPagerAdapter = new MyPagerAdapter();
		view_pager.setAdapter(myPagerAdapter);
		// Read here so setStatue, which runs only from the agree click after onCreate, has a
		// version to store.
		currentVersion  =  DependentMethod.getVersionCode(this);
		String str = getString(R.string.welcome_use_content);
		SpannableString spanText = new SpannableString(str);
		// The offsets are fixed character positions in the welcome string, so editing that
		// resource text shifts which characters are coloured and tappable.
		spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_low)), 5, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_low)), 12,17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


		// Without LinkMovementMethod the TextView does not pass touches to a ClickableSpan, so the
		// links would not respond.
		mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
		spanText.setSpan(new ClickableSpan()
						{
							@Override
							public void onClick(@NonNull View widget) {
								// Shows the document container and replaces whatever is in
								// frl_agreement with a new privacy policy fragment; the back
								// control wired in initEvent hides the container again.
								mRlFragment.setVisibility(View.VISIBLE);
								FragmentManager fragmentManager = getSupportFragmentManager();
								FragmentTransaction transaction = fragmentManager.beginTransaction();
								transaction.replace(R.id.frl_agreement, PrivacyPolicyFragment.getInstance());
								transaction.commit();
							}
							@Override
							public void updateDrawState(@NonNull TextPaint ds) {
								// super applies the link colour and underline; only the underline
								// is then switched off.
								super.updateDrawState(ds);
								ds.setUnderlineText(false);//删除下划线
							}
						}
				, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spanText.setSpan(new ClickableSpan()
						 {
							 @Override
							 public void onClick(@NonNull View widget) {
								 mRlFragment.setVisibility(View.VISIBLE);
								 FragmentManager fragmentManager = getSupportFragmentManager();
								 FragmentTransaction transaction = fragmentManager.beginTransaction();
								 // Same flow as the privacy link, but it loads the user agreement
								 // fragment.
								 transaction.replace(R.id.frl_agreement, UserAgreementFragment.getInstance());
								 transaction.commit();
							 }
							 @Override
							 public void updateDrawState(@NonNull TextPaint ds) {
								 super.updateDrawState(ds);
								 ds.setUnderlineText(false);//删除下划线
							 }
						 }
				, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


		mTvContent.setText(spanText);
	}
 	@Override
	protected void initEvent() {
		super.initEvent();
		// Hides only the document container; the agreement overlay stays until the user agrees or
		// declines.
		mRlAgreementBack.setOnClickListener(v -> mRlFragment.setVisibility(View.GONE));
		mTvAgree.setOnClickListener(v -> {
			// Saves acceptance together with the current version before hiding the overlay.
			setStatue();
			mRlAgreement.setVisibility(View.GONE);
		});

		//退出App
		mTvDisagree.setOnClickListener(v -> {
			try {
				// Unregisters through ContextUtil, stops the app's own "midi.service" service,
				// then goes to the home screen and ends the process; any exception is printed and
				// the app keeps running.
				ContextUtil.getInstance().unregisterXGService();
				Intent intent = new Intent();
				intent.setAction("midi.service");
				// Limiting the intent to this package lets stopService accept it, because newer
				// Android rejects implicit service intents.
				intent.setPackage(mContext.getPackageName());
				mContext.stopService(intent);
				exitApp(mContext);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}



    private void setListener(){
    	bt_register.setOnClickListener(this);
		view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) { 
				// Resets all three dots to the inactive image, then marks the selected one;
				// position indexes circleImageViews, so the number of dots must match the number
				// of pages.
				initCircleImageView();
				circleImageViews.get(position).setImageResource(R.drawable.guide_ic2);
				// Position 2 is the last of the three pages; once shown, the button stays visible
				// even when paging back.
				if(position==2){
					 bt_register.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	protected void initCircleImageView(){
		miv_01.setImageResource(R.drawable.guide_ic3);
		miv_02.setImageResource(R.drawable.guide_ic3);
		miv_03.setImageResource(R.drawable.guide_ic3);
	}
    
	private void initImageView(){
		// Each page gets its own ImageView so the adapter can add and remove the same instance as
		// pages come and go.
		ImageView item_image01 = new ImageView(this);
		item_image01.setImageResource(R.drawable.guide_bg1);
		ImageView item_image02 = new ImageView(this);
		item_image02.setImageResource(R.drawable.guide_bg2);
		ImageView item_image03 = new ImageView(this);
		item_image03.setImageResource(R.drawable.guide_bg3);
		imageViews.add(item_image01);
		imageViews.add(item_image02);
		imageViews.add(item_image03);
	}

	/**
	 * The pages are the prebuilt ImageViews: instantiateItem adds imageViews[position] to the
	 * container and returns it as the key, isViewFromObject matches by identity, and destroyItem
	 * removes that same instance so it can be added again later.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void destroyItem(ViewGroup view, int position, Object object) {
			view.removeView(imageViews.get(position));
		}

		public Object instantiateItem(ViewGroup view, int position) {
			view.addView(imageViews.get(position));
			return imageViews.get(position);
		}


	}

	@Override
	public void onClick(View v) {
 		switch (v.getId()) {
 		  
		case R.id.button1: 
			// Finishing after starting sign-in removes this screen from the back stack, so
			// pressing back from sign-in does not return here.
			Intent intent1=new Intent(Guide_Activity.this,SigninActivity.class);
			Log.i("SigninActivity", "Guide_Activity");
			startActivity(intent1);
			finish(); 
			break; 
		}
	}
	
	 
	
	/**
	 * Empty override, so back presses are ignored on this screen.
	 */
	@Override
	public void onBackPressed() {
		  
	}

	private static void exitApp(Context mContext) {
		// On versions newer than ECLAIR_MR1, the user is first sent to the home screen, then this
		// process is killed and System.exit is called; older versions ask ActivityManager to
		// restart the package instead.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(startMain);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		} else {
			ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(mContext.getPackageName());
		}
	}

	protected void setStatue() {
		// Writes first=true and Version=currentVersion to the private "FirstUse" file; commit
		// writes synchronously, so the values are saved before the overlay hides.
		SharedPreferences sp = getSharedPreferences("FirstUse", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("first", true);
		editor.putInt("Version", currentVersion);
		editor.commit();
	}
}
