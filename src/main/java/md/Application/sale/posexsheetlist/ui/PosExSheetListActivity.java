/*
 * Activity built on MDkejiActivity whose onCreate and its four init hooks (variables, view, data,
 * events) each only call the superclass version. All behaviour therefore comes from the base
 * class.
 */
package md.Application.sale.posexsheetlist.ui;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;

import md.FormActivity.MDkejiActivity;

public class PosExSheetListActivity extends MDkejiActivity {
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
	}

	@Override
	protected void initVariable() {
		super.initVariable();
	}

	@Override
	protected void initActivityView() {
		super.initActivityView();
	}

	@Override
	protected void initActivityData() {
		super.initActivityData();
	}

	@Override
	protected void initEvent() {
		super.initEvent();
	}
}
