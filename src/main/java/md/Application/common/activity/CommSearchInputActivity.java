/*
 * Full-screen search input page. It starts with a given text and hint, shows the keyboard, and
 * returns the submitted text to the caller. Callers build the Intent with createIntent and start
 * it for a result. A search finishes the page with RESULT_OK and the text under "DATA"; cancel
 * finishes without setting a result, so the caller receives RESULT_CANCELED. The "DATA" and
 * "DATA_1" keys link createIntent, initVariable and setResultBack.
 */
package md.Application.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import md.Application.R;
import md.ControlView.search.SearchHeaderView;
import md.FormActivity.MDkejiActivity;

/**
 * 通用的搜索输入页面
 */
public class CommSearchInputActivity extends MDkejiActivity {

	private SearchHeaderView	searchHeadBar;

	private String inputText;
	private String inputHint;

	/**
	 * 生成Intent
	 *
	 * @param context
	 * @param inputText
	 * @param inputHint
	 * @return
	 */
	public static Intent createIntent(Context context, String inputText,
									  String inputHint) {
		// "DATA" carries the prefilled text and "DATA_1" the hint; initVariable reads both keys
		// back.
		Intent it = new Intent(context, CommSearchInputActivity.class);
		Bundle bd = new Bundle();
		bd.putString("DATA", inputText);
		bd.putString("DATA_1", inputHint);

		it.putExtras(bd);
		return it;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comm_search_input);
		initVariable();
		initActivityView();
		initEvent();
		initActivityData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The keyboard is requested on every resume, so coming back to this page opens it again.
		searchHeadBar.showKeyboard();
	}

	/**
	 * 初始化变量
	 */
	@Override
	protected void initVariable() {
		super.initVariable();
		// Expects the extras bundle that createIntent builds; missing keys give null text and a
		// null hint.
		inputText = getIntent().getExtras().getString("DATA");
		inputHint = getIntent().getExtras().getString("DATA_1");
	}

	/**
	 * 初始化界面布局
	 */
	@Override
	protected void initActivityView() {
		super.initActivityView();
		searchHeadBar = (SearchHeaderView) getView(
				R.id.search_header);
		searchHeadBar.setFocus(true);
		// With select-all on focus, typing replaces the prefilled text instead of adding to it.
		searchHeadBar.getEditText().setSelectAllOnFocus(true);
	}

	@Override
	protected void initActivityData() {
		super.initActivityData();
		searchHeadBar.setHint(inputHint);
		searchHeadBar.setText(inputText);
	}

	/**
	 * 初始化事件
	 */
	@Override
	protected void initEvent() {
		super.initEvent();
		searchHeadBar
				.setOnCancelClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finishMD();
					}
				});

		searchHeadBar
				.setOnSearchClickListener(new SearchHeaderView.OnSearchClickListener() {
					@Override
					public void onSearchClick(String inputStr) {
						// The string passed back is exactly what the search bar reports, and may
						// be empty.
						setResultBack(inputStr);
					}
				});


	}


	/**
	 * 返回指定数据
	 * @param text
	 */
	private void setResultBack(String text) {
		Intent intent = new Intent(this, getIntent().getClass());
		Bundle bd = new Bundle();
		// Callers read the result under "DATA", the same key used for the input text.
		bd.putString("DATA",text);
		intent.putExtras(bd);
		setResult(RESULT_OK,intent);
		finishMD();
	}
}
