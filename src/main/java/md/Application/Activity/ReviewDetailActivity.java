/*
 * Shows a sales review for one chosen day, holding two fragments in one container and switching
 * between them each time the user steps a day. onCreate adds both fragments with the left one
 * visible, then computes the date from dayOffset. Each arrow click changes dayOffset by one,
 * writes the new date to the static experienceDate and the date label, and swaps the visible
 * fragment with a slide animation. The fragments' onStop and onStart are called directly around
 * each swap.
 */
package md.Application.Activity;

import Bussiness.DependentMethod;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import md.Application.Fragment.ReviewFragmentA;
import md.Application.Fragment.ReviewFragmentB;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

/**
 * 销售回顾详情界面(两种销售回顾画面Fragment容器）
 */
public class ReviewDetailActivity extends MDkejiActivity implements
		View.OnClickListener {

	private Button btnBack;
	private ImageButton imLeft, imRight;
	private TextView tvDate;

	private ReviewFragmentA fragmentLeft; //左边Fragment
	private ReviewFragmentB fragmentRight; //右边Fragment

	/**
	 * Zero means today; the left arrow lowers it and the right arrow raises it, with no bound
	 * either way.
	 */
	private int dayOffset = 0; // 相对今天的日期偏移天数
	/**
	 * Static, so it keeps the last date computed by any instance, in "yyyy-MM-dd" form, and can be
	 * read without a reference to this activity.
	 */
	public static String experienceDate;//选择回顾时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_detail);

		btnBack = (Button) findViewById(R.id.pandian_imageView2);
		imLeft = (ImageButton) findViewById(R.id.imChange5);
		imRight = (ImageButton) findViewById(R.id.imChange4);
		tvDate = (TextView) findViewById(R.id.textView2);

		fragmentLeft = ReviewFragmentA.getInstance();
		fragmentRight = ReviewFragmentB.getInstance();

		// This first text is overwritten when setDate runs at the end of onCreate.
		tvDate.setText(DependentMethod.getCurrentDate());

		btnBack.setOnClickListener(this);
		imLeft.setOnClickListener(this);
		imRight.setOnClickListener(this);

		initView();
		setDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pandian_imageView2:
				finish();
				break;
			case R.id.imChange5:
				// 切换到前一天
				ChangeFragment(true);
				break;
			case R.id.imChange4:
				// 切换到后一天
				ChangeFragment(false);
				break;
			default:
				break;
		}
	}

	/*** 刚开始进来的时候就加载了Fragment */
	public void initView() {
		FragmentManager fm = getSupportFragmentManager();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.fragment_container_review, fragmentLeft);
		transaction.add(R.id.fragment_container_review, fragmentRight);
		transaction.hide(fragmentRight);
		// Only the right fragment is stopped directly here; the left one starts out visible.
		fragmentRight.onStop();
		transaction.show(fragmentLeft);
		transaction.commit();
	}

	/*** fragment置换 */
	public void ChangeFragment(boolean isLeft) {

		// The direction only changes the date: either arrow swaps whichever fragment is visible,
		// so two clicks in any directions bring the left fragment back.
		if (isLeft)
			dayOffset--;
		else
			dayOffset++;

		FragmentManager fm = getSupportFragmentManager();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fm.beginTransaction();

		transaction.setCustomAnimations(R.anim.slide_left_in,
				R.anim.slide_left_out);

		// setDate runs before the direct onStart call below, so experienceDate already holds the
		// new day at that point.
		setDate();

		// 两个Fragment置换的时候要注意先停止一个再启动另外一个。
		if (fragmentLeft.isHidden()) {
			fragmentRight.onStop();
			fragmentLeft.onStart();
			transaction.hide(fragmentRight);
			transaction.show(fragmentLeft);
		} else {
			fragmentLeft.onStop();
			fragmentRight.onStart();
			transaction.hide(fragmentLeft);
			transaction.show(fragmentRight);
		}

		// 记得要提交
		transaction.commit();

	}

	/**
	 * 根据日期偏移选择不同时间回顾
	 */
	public void setDate() {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date(); // 取时间
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Calendar rolls past month ends, so day 1 with dayOffset = -1 gives the last day of the
			// previous month.
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + dayOffset);
			date = calendar.getTime();
			// Formatting and parsing again drops the time of day; for example dayOffset -1 stores
			// yesterday as "yyyy-MM-dd".
			date = sdf.parse(sdf.format(date));
			experienceDate = sdf.format(date);
			tvDate.setText(experienceDate);

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
