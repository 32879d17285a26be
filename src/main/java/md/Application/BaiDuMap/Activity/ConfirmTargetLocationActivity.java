/*
 * Shows a LocationBean received in the "Location" extra: province, city and district go into text
 * views, and street plus street number pre-fill an editable detail-address field. A TextWatcher
 * caps that field by a weighted length and enables OK only while it holds text. OK writes the
 * edited text into the bean's street and returns the bean as "Result" with RESULT_OK, while back
 * just closes. onCreate must run initView before initData, because initUI writes into the views
 * that initView looks up.
 */
package md.Application.BaiDuMap.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import md.Application.BaiDuMap.Entity.LocationBean;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.KeyboardUtils;
import utils.Toastor;

public class ConfirmTargetLocationActivity extends MDkejiActivity implements View.OnClickListener {
    /**
     * Counted in calculateLength units, so 40 allows about 80 ASCII characters or 40 other
     * characters.
     */
    private static final int maxCount = 40;//输入字符最大数
    private TextView tv_title;
    private LocationBean mCurLoaction;
    private ImageButton imgBtn_back;
    private Button btn_ok;
    private TextView mProvinceText;
    private TextView mCityText;
    private TextView mAreaText;
    private EditText mDetailAddressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_target_location);
        initView();
        initData();
        // The watcher is attached only after initUI has filled the field, so the pre-filled text
        // is not trimmed and triggers no toast; initUI sets the button state itself.
        initEvent();
    }

    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.confirm_detail_address);
        imgBtn_back = (ImageButton) findViewById(R.id.imgBtn_back);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setEnabled(false);
        btn_ok.setVisibility(View.VISIBLE);
        mProvinceText = (TextView) findViewById(R.id.tv_province);
        mCityText = (TextView) findViewById(R.id.tv_city);
        mAreaText = (TextView) findViewById(R.id.tv_area);
        mDetailAddressText = (EditText) findViewById(R.id.et_address);
    }

    public void initData() {
        mCurLoaction = (LocationBean) getIntent().getParcelableExtra("Location");
        initUI();
    }

    @Override
    public void initEvent() {
        mDetailAddressText.setOnFocusChangeListener(mOnFocusChangeListener);
        mDetailAddressText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor is captured first so each loop pass deletes the character just before
                // it, trimming the newest input. For example, 80 ASCII characters score 40, and
                // typing one more scores round(40.5)=41, so one character is removed.
                int selectionStart = mDetailAddressText.getSelectionStart();
                int selectionEnd = mDetailAddressText.getSelectionEnd();
                // The watcher is detached so that the setText below does not call afterTextChanged
                // again.
                mDetailAddressText.removeTextChangedListener(this);
                while (calculateLength(s.toString()) > maxCount) {
                    s.delete(selectionStart - 1, selectionEnd);
                    selectionStart--;
                    selectionEnd--;
                }
                mDetailAddressText.setText(s.toString());
                mDetailAddressText.setSelection(selectionEnd);
                mDetailAddressText.addTextChangedListener(this);
                // At exactly the limit a toast is shown, and the button keeps whatever state it
                // already had.
                if (maxCount - calculateLength(s.toString()) == 0) {
                    Toastor.showShort(ConfirmTargetLocationActivity.this, getResources().getString(R.string.map_confirm_address_max_count));
                } else if (!TextUtils.isEmpty(mDetailAddressText.getText().toString())) {
                    btn_ok.setEnabled(true);
                } else {
                    btn_ok.setEnabled(false);
                }
            }

        });
        btn_ok.setOnClickListener(this);
        imgBtn_back.setOnClickListener(this);
    }

    private void initUI() {
        try {
            mProvinceText.setText(mCurLoaction.getProvince());
            mCityText.setText(mCurLoaction.getCity());
            mAreaText.setText(mCurLoaction.getDistrict());
            // Null or empty parts become "" so the concatenation never produces "null".
            String streetText = TextUtils.isEmpty(mCurLoaction.getStreet()) ? "" : mCurLoaction.getStreet();
            String streetNumText = TextUtils.isEmpty(mCurLoaction.getStreetNum()) ? "" : mCurLoaction.getStreetNum();
            // An empty street number makes indexOf return 0, so only the street is used. A street
            // "X Road" with number "8" gives "X Road8", while a street that already contains "8"
            // stays as it is.
            if (streetText.indexOf(streetNumText) == -1) {//防止地址出现重复
                mDetailAddressText.setText(streetText + streetNumText);
            } else {
                mDetailAddressText.setText(streetText);
            }
            // Moves the cursor to the end of the pre-filled text.
            mDetailAddressText.setSelection(mDetailAddressText.getText().toString().length());
            mDetailAddressText.requestFocus();
            //延迟300毫秒弹出软键盘
            final Timer timer = new Timer();
            // The task runs once on the Timer's background thread after 300 ms, then cancels the
            // timer so its thread ends.
            timer.schedule(new TimerTask() {
                public void run() {
                    KeyboardUtils.showSoftInput(mDetailAddressText);
                    timer.cancel();
                }
            }, 300);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // If no bean was passed, the catch leaves the field empty and this check disables OK.
        if (!TextUtils.isEmpty(mDetailAddressText.getText().toString())) {
            btn_ok.setEnabled(true);
        } else {
            btn_ok.setEnabled(false);
        }
    }

    /**
     * Characters with codes 1 to 126 count 0.5 and every other character counts 1, and the total
     * is rounded half up. For example, "ab中" gives 0.5+0.5+1=2, and a single "a" gives 0.5, which
     * rounds to 1.
     */
    public static long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    /**
     * On focus the current hint is saved in the view's tag, and on blur it is copied back from the
     * tag.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            if (!hasFocus) {
                if (editText.getTag() != null) {
                    editText.setHint(editText.getTag().toString());
                }
            } else {
                if (editText.getHint() != null) {
                    editText.setTag(editText.getHint().toString());
                }
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtn_back:
                KeyboardUtils.hideSoftInput(mDetailAddressText);
                finishMD();
                break;
            case R.id.btn_ok:
                KeyboardUtils.hideSoftInput(mDetailAddressText);
                // An empty field leaves the street unchanged, but the bean is returned either way,
                // even when it is null.
                if (mCurLoaction != null && !TextUtils.isEmpty(mDetailAddressText.getText().toString())) {
                    mCurLoaction.setStreet(mDetailAddressText.getText().toString());
                }
                Intent intent = new Intent();
                intent.putExtra("Result", mCurLoaction);
                setResult(RESULT_OK, intent);
                finishMD();
                break;
        }
    }
}
