/*
 * Shows a title bar and one text field prefilled from the launching intent, and returns the typed
 * text as a result when the top bar's back control is pressed. Callers build the launch intent
 * with createIntent and read the reply with getInputContent, which share the Title, Hint, Content
 * and InputContent keys. onCreate calls the init methods in an order that makes the extras and
 * views exist before the listener and text are set.
 */
package md.Application.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import md.Application.R;
import md.ControlView.CommonTopBar;
import md.FormActivity.MDkejiActivity;

public class SingleLineTextEditActivity extends MDkejiActivity {

	private CommonTopBar topBar;
	
	private EditText ed_content;
	
	private String topBarTitle;
	
	private String inputTip;
	
	private String strContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_line_text_edit);
		
		this.initVariable();
		this.initActivityView();
		this.initEvent();
		this.initActivityData();
	}
	
	@Override
	protected void initVariable() {
		super.initVariable();
		
		// The extras bundle must exist; a missing key gives a null title, hint or content.
		topBarTitle=getIntent().getExtras().getString("Title");
		inputTip=getIntent().getExtras().getString("Hint");
		strContent=getIntent().getExtras().getString("Content");
	}
	
	@Override
	protected void initActivityView() {
		super.initActivityView();
		
		topBar=(CommonTopBar)findViewById(R.id.header);
		ed_content=(EditText)findViewById(R.id.ed_content);
	}
	
	@Override
	protected void initActivityData() {
		super.initActivityData();
		
		topBar.setTopbarTitle(topBarTitle);
		ed_content.setHint(inputTip);
		// Null or empty content leaves the field blank, so the hint shows.
		if(!TextUtils.isEmpty(strContent))
		{
			ed_content.setText(strContent);
		}
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		
		topBar.setOnBackListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputBack();
			}
		});
	}
	
	/**
	 * Returns RESULT_OK with the current text even when it is unchanged or empty.
	 */
	private void inputBack()
	{
		Intent intent=new Intent(mContext,getIntent().getClass());
		Bundle bundle=new Bundle();
		bundle.putString("InputContent", ed_content.getText().toString());
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK,intent);
		finishMD();
	}
	
    /**
     * Any result other than RESULT_OK, such as the RESULT_CANCELED of a plain system back, yields
     * an empty string. requestCode is not checked.
     */
    public static String getInputContent(int resultCode,int requestCode,Intent data)
    {
    	String InputContent="";
    	if(resultCode==Activity.RESULT_OK)
    	{
    		InputContent=data.getExtras().getString("InputContent");
    	}
    	
    	return InputContent;
    }
	
    public static Intent createIntent(Context context,String Title,String Hint,String Content)
    {
    	Intent intent=new Intent(context, SingleLineTextEditActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("Title", Title);
		bundle.putString("Hint", Hint);
		bundle.putString("Content", Content);
		intent.putExtras(bundle);
		
    	return intent;
    }
}
