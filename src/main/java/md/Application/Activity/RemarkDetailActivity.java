/*
 * Lets the user enter a remark, optionally adding one quick label, and returns it to the caller as
 * a result. onCreate wires the views and the keyboard listener, then fills the title, the initial
 * text and the label list from the launching intent's extras ("From", "Title", "Tips", "Remark",
 * "RemarkList"). The confirm button joins the typed text with the selected label and hands it back
 * under the "Remark" extra with RESULT_OK; the back button finishes with no result. The keyboard
 * helper is created in onCreate and released in onDestroy.
 */
package md.Application.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.android.widget.decoration.BlockDividerDecoration;

import java.util.ArrayList;

import md.Application.Adapters.RemarkLabelAdapter;
import md.Application.R;
import md.Application.sale.entity.ExSheetRemark;
import md.FormActivity.MDkejiActivity;

import utils.KeyboardStateHelper;
import utils.KeyboardUtils;

/**
 * 备注信息填写界面
 */
public class RemarkDetailActivity extends MDkejiActivity implements
		View.OnClickListener, KeyboardStateHelper.KeyboardStateListener {

	private TextView title, tips;
	private EditText remark;
	private ImageButton imBack, imCommit;

	private RemarkLabelAdapter remarkLabelAdapter;//快捷备注标签适配器
	private RecyclerView rvRemark;//快捷备注列表

	private KeyboardStateHelper keyboardStateHelper; //键盘状态监听处理类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remark_detail);

		title = (TextView) findViewById(R.id.textView1);
		tips = (TextView) findViewById(R.id.textView2);
		remark = (EditText) findViewById(R.id.editText1);
		imBack = (ImageButton) findViewById(R.id.im_back_Remark);
		imCommit = (ImageButton) findViewById(R.id.imageButton1);
		rvRemark = (RecyclerView) findViewById(R.id.rv_remark);

		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rvRemark.setLayoutManager(layoutManager);

		BlockDividerDecoration blockDividerDecoration = new BlockDividerDecoration(this, 0, 0, 0);
		rvRemark.addItemDecoration(blockDividerDecoration);

		imBack.setOnClickListener(this);
		imCommit.setOnClickListener(this);

		//初始化键盘显示监听
		keyboardStateHelper = new KeyboardStateHelper(getWindow().getDecorView());
		// The activity itself receives the keyboard open and close callbacks; the helper kept in
		// the field is released in onDestroy.
		keyboardStateHelper.addSoftKeyboardStateListener(this);


		setTitle();
		initRemarkText();
		initRemarkLabel();
	}

	/**
	 * 初始化传入的数据
	 * */
	private void initRemarkText() {
		// A launch without extras makes getExtras() return null, so the catch skips the prefill
		// and the focus and leaves the field empty.
		try {
			remark.setText(getIntent().getExtras()
					.getString("Remark"));//填写传入的默认数据
			remark.requestFocus();//获得焦点
			// Putting the cursor after the prefilled text makes typing append to it instead of
			// inserting at the start.
			remark.setSelection(remark.getText().toString().length());//设置光标的位置
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化快捷标签数据
	 */
	private void initRemarkLabel () {
		try {
			// If "RemarkList" is absent the adapter is given null; only a NullPointerException
			// thrown while building or binding is caught here.
			ArrayList<ExSheetRemark> remarkArrayList = getIntent().getParcelableArrayListExtra("RemarkList");
			remarkLabelAdapter = new RemarkLabelAdapter(remarkArrayList);
			remarkLabelAdapter.bindToRecyclerView(rvRemark);
			// Tapping a label marks it as the selected item, which onClick reads back on confirm,
			// and opens the keyboard on the remark field.
			remarkLabelAdapter.setOnItemClickListener((adapter, view, position) -> {
				remarkLabelAdapter.setSelectedItem(position);
				KeyboardUtils.showSoftInput(remark);
			});

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据传入的不同类型进行相应的标题信息设置
	 */
	private void setTitle() {
		// A missing "From" extra makes from null, so equals throws and the catch leaves the
		// title and tip as the layout set them. Only the two known keys pick fixed texts; any
		// other value reads "Title" and "Tips" from the extras.
		try {
			String from = getIntent().getExtras().getString("From");

			if (from.equals("yuanSheetID")) {
				title.setText("原始单号录入");
				tips.setText("在此录入原始单号");
			} else if (from.equals("Discount")) {
				title.setText("整单折扣修改");
				tips.setText("在此输入折扣率 0-100");
			} else {
				String t = getIntent().getExtras().getString("Title");
				String tip = getIntent().getExtras().getString("Tips");
				title.setText(t);
				tips.setText(tip);
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_back_Remark:
			finish();
			break;
		case R.id.imageButton1:
			// The result is the typed text followed by the selected label's remark and then its
			// amount, each skipped when empty; for example typed "A", remark "B" and amount "C"
			// give "ABC". With no label selected only the typed text counts.
			String strRemark  = remark.getText().toString();
			ExSheetRemark sheetRemark = remarkLabelAdapter.getSelectedItem();
			if (sheetRemark != null) {
				strRemark += TextUtils.isEmpty(sheetRemark.getRemark()) ? "" : sheetRemark.getRemark();
				strRemark += TextUtils.isEmpty(sheetRemark.getAmo()) ? "" : sheetRemark.getAmo();
			}

			// If neither the field nor the label adds any text, a toast is shown, the activity
			// stays open and no result is set.
			if (TextUtils.isEmpty(strRemark)) {
				Toast.makeText(this, "请输入信息后再提交", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(this, getIntent().getClass());
			intent.putExtra("Remark", strRemark);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public void onSoftKeyboardOpened(int keyboardHeightInPx) {

	}

	@Override
	public void onSoftKeyboardClosed() {
		//键盘收起时重置光标
		remark.requestFocus();
		remark.setSelection(remark.getText().toString().length());//设置光标的位置
	}

	@Override
	protected void onDestroy() {
		// The helper is only assigned in onCreate, so the check covers a destroy that happens
		// before that assignment.
		if (keyboardStateHelper != null) {
			keyboardStateHelper.onDestroy();
		}
		//退出当前页面时候隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
		super.onDestroy();
	}
}
