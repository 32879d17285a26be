/*
 * Dialog-style screen that lets the user pick a start and an end date and returns both as strings.
 * Both fields start at the current date, and tapping one opens a date picker bound to that field.
 * Commit puts the two texts into the result with RESULT_OK. Cancel just finishes, so the caller
 * gets Android's default RESULT_CANCELED.
 */
package md.Application.SmallPart.Activity;

import Bussiness.DependentMethod;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import md.Application.Fragment.DatePickerFragment;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

/**
 * 查询界面 时间筛选框
 */
public class TimeSelectActivity extends MDkejiActivity implements View.OnClickListener{

	private TextView tvStart;
	private TextView tvEnd;
	private Button btnCommit;
	private Button btnCancel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog__timechose_);

		tvStart = (TextView) findViewById(R.id.textView6);
		tvEnd = (TextView) findViewById(R.id.textView7);
		btnCommit = (Button) findViewById(R.id.button1);
		btnCancel = (Button) findViewById(R.id.button2);
		
		// Both fields default to today, so committing without picking returns the same date for
		// start and end.
		String current_date = DependentMethod.getCurrentDate();
		tvStart.setText(current_date);
		tvEnd.setText(current_date);
		
		tvStart.setOnClickListener(this);
		tvEnd.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are told apart by view id: commit, cancel, start field, end field.
		switch (v.getId()) {
		case R.id.button1:
			// sendResult must run before finish() so that the result is set when the activity
			// closes.
			sendResult();
			finish();
			break;
		case R.id.button2:
			finish();
			break;
		case R.id.textView6://开始
			showDatePickerFragemnt(tvStart);
			break;
		case R.id.textView7://结束
			showDatePickerFragemnt(tvEnd);
			break;

		default:
			break;
		}
	}
	//用户做出选择返回的数据
	private void sendResult(){
		
		Intent intent = new Intent(this, getIntent().getClass());
		
		// The texts are read at commit time, so the result carries whatever the picker last wrote
		// into each field.
		intent.putExtra("start", tvStart.getText().toString());
		intent.putExtra("end", tvEnd.getText().toString());
		this.setResult(RESULT_OK, intent);
	}
	/**
	 * 弹出日期选择器
	 * @param tv  要显示选择时间的TextView
	 */
	private void showDatePickerFragemnt(TextView tv){
		DatePickerFragment pickFragment = new DatePickerFragment();
		// The picker is handed the TextView itself, so no callback comes back here; the chosen
		// date ends up in the field that sendResult reads.
		pickFragment.setTvDate(tv);
		pickFragment.show(getSupportFragmentManager(), "datePicker");
	}
}
