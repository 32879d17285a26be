/*
 * Collects a remark for the entry identified by the "InsertTime" extra. On send, it returns
 * RESULT_OK with the typed "Remark" and the same "InsertTime", so the caller can match the remark
 * to its entry.
 */
package md.Application.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import md.Application.R;
import md.FormActivity.MDkejiActivity;

public class Dialog_ShoppingCart_Activity extends MDkejiActivity {
	private ImageButton imSend;
	private EditText etRemark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog__shopping_cart_);

		this.etRemark = (EditText) findViewById(R.id.editText1);
		this.imSend = (ImageButton) findViewById(R.id.imageButton1);
		// getExtras() returns null when the starting intent has no extras, so the caller must
		// supply them or the next line throws.
		Bundle extras = getIntent().getExtras();
		final String date = extras.getString("InsertTime");

		this.imSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Intent i = new Intent(Dialog_ShoppingCart_Activity.this,
						Dialog_ShoppingCart_Activity.this.getIntent()
								.getClass());
                i.putExtra("Remark", Dialog_ShoppingCart_Activity.this.etRemark
						.getText().toString());
                // Echoes the received value unchanged. An untouched field is still returned, as an
                // empty "Remark".
                i.putExtra("InsertTime", date);
                Dialog_ShoppingCart_Activity.this.setResult(RESULT_OK, i);
                Dialog_ShoppingCart_Activity.this.finish();
			}
		});
	}

}
