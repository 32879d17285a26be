/*
 * Works as a yes/no dialog. The caller passes "Title" and "Body" extras, and each button finishes
 * the activity with RESULT_OK and a boolean "Result" extra: true for confirm, false for cancel.
 * Because the result code is RESULT_OK either way, the caller must read the choice from the
 * "Result" extra.
 */
package md.Application.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import md.Application.R;
import md.FormActivity.MDkejiActivity;

public class DialogUniversally extends MDkejiActivity implements View.OnClickListener {
	private TextView tvTitle;
	private TextView tvBody;
	private Button btnSure, btnCancle;
	/**
	 * Read from the "From" extra, and 0 when that extra is absent.
	 */
	private int From;
	private String strTitle, strBody;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_main);
        From = getIntent().getIntExtra("From", 0);
        strTitle = getIntent().getStringExtra("Title");
        strBody = getIntent().getStringExtra("Body");

		tvTitle = (TextView) findViewById(R.id.text_title_dialog);
		tvBody = (TextView) findViewById(R.id.text_body_dialog);

		btnSure = (Button) findViewById(R.id.button_sure_dialog);
		btnCancle = (Button) findViewById(R.id.button_cancle_dialog);

		btnSure.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
		// A missing "Title" or "Body" extra arrives as null and is passed to setText as it is.
		tvTitle.setText(strTitle);
		tvBody.setText(strBody);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_sure_dialog:
			suerMethod();
			break;
		case R.id.button_cancle_dialog:
			cancleMethod();
			break;
		}
	}

	private void suerMethod() {
		Intent i = new Intent(DialogUniversally.this, this.getIntent()
				.getClass());
		i.putExtra("Result", true);
		// setResult hands this intent to the starting activity's onActivityResult; only the
		// "Result" extra carries information.
		this.setResult(RESULT_OK, i);
		finish();
	}

	private void cancleMethod() {
		Intent i = new Intent(DialogUniversally.this, this.getIntent()
				.getClass());
		i.putExtra("Result", false);
		this.setResult(RESULT_OK, i);
		finish();
	}

}
