/*
 * Hosts a multi-line text editor whose title, hint, starting text and length limit arrive as
 * intent extras built by createIntent. onCreate reads the extras, binds the views, registers
 * listeners and only then fills the views. Each edit runs through afterTextChanged, which cuts the
 * text to the limit and refreshes the character counter. Pressing back returns the typed text
 * under "InputContent" through setResult, and the caller unpacks it in its result callback with
 * getInputContent.
 */
package md.Application.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import md.Application.R;
import md.ControlView.CommonTopBar;
import md.FormActivity.MDkejiActivity;

/**
 * 多行输入
 */
public class MulLineTextEditActivity extends MDkejiActivity implements TextWatcher {
    private CommonTopBar topBar;
    private EditText ed_content;
    private TextView tv_length;
    private TextView tv_maxLength;

    private String topBarTitle;
    private String inputTip;
    private String strContent;

    public static final int DEFAULT_MAX_LENGTH = 250;
    /**
     * The 250 default is always overwritten in initVariable; if the "MaxLength" extra is missing,
     * Bundle.getInt gives 0.
     */
    private int MaxLenth = DEFAULT_MAX_LENGTH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mul_line_text_edit);
        initVariable();
        initActivityView();
        // Listeners are registered before initActivityData sets the starting text, so that text is
        // also cut to the limit and counted.
        initEvent();
        initActivityData();
    }

    @Override
    protected void initVariable() {
        super.initVariable();
        // The keys read here must match the ones written by createIntent.
        topBarTitle = getIntent().getExtras().getString("Title");
        inputTip = getIntent().getExtras().getString("Hint");
        strContent = getIntent().getExtras().getString("Content");
        MaxLenth = getIntent().getExtras().getInt("MaxLength");
    }

    @Override
    protected void initActivityView() {
        super.initActivityView();
        topBar = (CommonTopBar) findViewById(R.id.header);
        ed_content = (EditText) findViewById(R.id.ed_content);
        tv_length = (TextView) findViewById(R.id.tv_length);
        tv_maxLength = (TextView) findViewById(R.id.tv_maxLength);
    }

    @Override
    protected void initActivityData() {
        super.initActivityData();
        topBar.setTopbarTitle(topBarTitle);
        ed_content.setHint(inputTip);
        if (!TextUtils.isEmpty(strContent)) {
            ed_content.setText(strContent);
        }
        tv_maxLength.setText(String.valueOf(MaxLenth));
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
        ed_content.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Setting the cut text calls this method again with a string no longer than the limit, so
        // it recurses once; for example, with a limit of 5, "abcdef" becomes "abcde".
        String str = s.toString();
        if (str.length() > MaxLenth) {
            str = str.substring(0, MaxLenth);
            ed_content.setText(str);
        }
        // The counter is read from the field after any cut, so it never shows more than the limit.
        tv_length.setText(String.valueOf(ed_content.length()));
    }

    /**
     * 返回录入内容
     */
    private void inputBack() {
        Intent intent = new Intent(mContext, getIntent().getClass());
        Bundle bundle = new Bundle();
        bundle.putString("InputContent", ed_content.getText().toString());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finishMD();
    }

    /**
     * requestCode is not used; any result other than RESULT_OK yields an empty string.
     */
    public static String getInputContent(int resultCode, int requestCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            return bundle.getString("InputContent");
        }
        return "";
    }

    /**
     * 生成输入界面跳转intent
     *
     * @return Intent
     */
    public static Intent createIntent(Context context, String topBarTitle, String inputTip, String Content, int maxLength) {
        Intent intent = new Intent(context, MulLineTextEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Title", topBarTitle);
        bundle.putString("Hint", inputTip);
        bundle.putString("Content", Content);
        bundle.putInt("MaxLength", maxLength);
        intent.putExtras(bundle);
        return intent;
    }
}
