/*
 * Implements a quantity stepper: a minus area, a plus area and a number text whose value stays
 * between min and an optional max. Every value, whether typed, set through setNum or produced by a
 * step, passes through handleNumStr, which strips commas, clamps and formats it. The result is
 * cached in numStr, which the steps read. setNum and the TextWatcher rewrite the text with the
 * watcher detached, so normalizing never re-triggers itself. Steps report through OnSelfChangeLsn,
 * other text changes through OnNumTvChangeLsn, and taps on the number toggle an orange highlight
 * when isShowState allows it.
 */
package md.ControlView;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import md.Application.R;

import utils.NoDoubleClickUtils;
import utils.NumberUtils;

public class InOrDecreaseNumEdit extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout rl_decrease, rl_num, rl_increase;
    private TextView  tv_num_edit;
    private BigDecimal max, min;
    /**
     * isActived tracks the highlight, and isShowState decides whether the highlight may change at
     * all.
     */
    private boolean isActived, isShowState;
    /**
     * Last normalized value; the step buttons compute from it, not from the displayed text.
     */
    private String numStr = "0";

    public InOrDecreaseNumEdit(Context context) {
        this(context, null);
    }

    public InOrDecreaseNumEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InOrDecreaseNumEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context,R.layout.item_inordecrease,this);
        rl_decrease= (RelativeLayout) findViewById(R.id.rl_decrease);
        rl_num= (RelativeLayout) findViewById(R.id.rl_num);
        rl_increase= (RelativeLayout) findViewById(R.id.rl_increase);
        tv_num_edit= (TextView) findViewById(R.id.tv_num_edit);
        // max 为 -1 表示不限制上限
        max = new BigDecimal(-1);
        min = new BigDecimal(0);
        isShowState = true;
        initEvent();
    }

    public TextView getTvNumEdit() {
        return tv_num_edit;
    }

    public void setNum(String value) {
        String newNumString = handleNumStr(value);
        // Detaching the watcher stops afterTextChanged from re-running handleNumStr and calling
        // OnNumTvChangeLsn for this programmatic change.
        tv_num_edit.removeTextChangedListener(mTextWatcher);
        tv_num_edit.setText(newNumString);
        tv_num_edit.addTextChangedListener(mTextWatcher);
        this.numStr = newNumString;
    }

    public String getNum() {
        // Returns the displayed, formatted text, not a parsed number.
        return tv_num_edit.getText().toString();
    }

    public void setMaxMin(BigDecimal max, BigDecimal min) {
        // The current value is not re-clamped here; the new bounds apply at the next setNum, step
        // or text change. A max of -1 means no upper limit.
        this.max = max;
        this.min = min;
    }

    public void setIsShowState(boolean isShowState) {
        this.isShowState = isShowState;
    }

    public void setIsActived(boolean isActived) {
        // When isShowState is false the call is ignored and isActived keeps its old value.
        if (isShowState) {
            this.isActived = isActived;
            if (isActived) {
                tv_num_edit.setTextColor(getContext().getResources().getColor(R.color.white));
                tv_num_edit.setBackgroundColor(getContext().getResources().getColor(R.color.orange));
            } else {
                tv_num_edit.setTextColor(getContext().getResources().getColor(R.color.black_lighter));
                tv_num_edit.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            }
        }
    }

    private void initEvent() {
        tv_num_edit.addTextChangedListener(mTextWatcher);
        rl_decrease.setOnClickListener(this);
        rl_increase.setOnClickListener(this);
        tv_num_edit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.rl_decrease:
                    String decreaseNum = NumberUtils.delComma(numStr);
                    // A step happens only when NoDoubleClickUtils.isSecondClick(100) returns true.
                    if (NoDoubleClickUtils.isSecondClick(100)) {
                        BigDecimal de = parBigdecimal(decreaseNum);
                        // Steps down only while the value is above min. With min 0, a value of 0
                        // stays 0, and 0.5 becomes -0.5, which handleNumStr then raises to 0.
                        afterSelfChange(de.compareTo(min) == 1 ? de.subtract(new BigDecimal(1)) : de);

                    }
                    break;
                case R.id.rl_increase:
                    String increaseNum = NumberUtils.delComma(numStr);
                    if (NoDoubleClickUtils.isSecondClick(100)) {
                        BigDecimal dec = parBigdecimal(increaseNum);
                        // Steps up when max is the -1 sentinel or the value is below max. With max
                        // 10, a value of 10 stays 10, and 9.5 becomes 10.5, which handleNumStr
                        // clamps to 10.
                        afterSelfChange((max.compareTo(new BigDecimal(-1)) == 0 || dec.compareTo(max) == -1) ? dec.add(new BigDecimal(1)) : dec);

                    }
                    break;
                case R.id.tv_num_edit:
                    // Toggles the highlight, then passes the resulting state to the listener. With
                    // isShowState false, the state passed is the unchanged one.
                    setIsActived(isActived ? false : true);
                    if (mOnNumTvClickLsn != null)
                        mOnNumTvClickLsn.numTvClick(tv_num_edit, isActived);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void afterSelfChange(BigDecimal changeBigdecimal) {
        // setNum runs with the watcher detached, so a step reaches OnSelfChangeLsn but not
        // OnNumTvChangeLsn; the number is then highlighted.
        setNum(handleNumStr(changeBigdecimal.toPlainString()));
        if (mOnSelfChangeLsn != null)
            mOnSelfChangeLsn.selfChange(handleNumStr(changeBigdecimal.toPlainString()));
        setIsActived(true);
    }

    /* 点击TextView的回调 */
    private OnNumTvClickLsn mOnNumTvClickLsn;

    public void setOnNumTvClickLsn(OnNumTvClickLsn lsn) {
        mOnNumTvClickLsn = lsn;
    }

    /* 改变 */
    private OnNumTvChangeLsn mOnNumTvChangeLsn;

    public void setOnNumTvChangeLsn(OnNumTvChangeLsn lsn) {
        mOnNumTvChangeLsn = lsn;
    }

    /* 内部改变 */
    private OnSelfChangeLsn mOnSelfChangeLsn;

    public void setOnSelfChangeLsn(OnSelfChangeLsn lsn) {
        mOnSelfChangeLsn = lsn;
    }

    private String handleNumStr(String value) {
        String newStrNum = "0";
        try {
            if (!TextUtils.isEmpty(value)) {
                value = NumberUtils.delComma(value);
                BigDecimal newNum = new BigDecimal(value);
                // Clamping runs in this order: the 999999 cap, then min, then max unless max is
                // -1. With min 1 and max 50, "0" becomes 1, and "1,200" becomes 1200, then 50.
                // Empty or unparsable input yields "0" even when min is higher.
                newNum = newNum.compareTo(new BigDecimal(999999)) == 1 ? new BigDecimal(999999) : newNum;
                newNum = newNum.compareTo(min) == -1 ? min : newNum;
                newNum = (max.compareTo(new BigDecimal(-1)) != 0 && newNum.compareTo(max) == 1)
                        ? max : newNum;
                newStrNum = NumberUtils.formatQuantity(newNum + "", getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newStrNum;
    }

    private BigDecimal parBigdecimal(String changeNum) throws Exception {
        BigDecimal result = new BigDecimal(0);
        if (!TextUtils.isEmpty(changeNum)) {
            // Commas are stripped after formatting so the formatted text can be parsed. Empty
            // input gives 0, and a parse failure propagates to the catch in onClick.
            result = new BigDecimal(NumberUtils.delComma(NumberUtils.formatQuantity(changeNum, getContext())));
        }
        return result;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Runs for any text change made while the watcher is attached, such as setText on
                // the view from getTvNumEdit.
                String newNumString = s.toString().trim();
                newNumString = handleNumStr(newNumString);
                numStr = newNumString;

                if (mOnNumTvChangeLsn != null)
                    mOnNumTvChangeLsn.numTvChange(numStr);


                // The normalized text is written back with the watcher detached; if it were
                // attached, this setText would call afterTextChanged again and recurse.
                tv_num_edit.removeTextChangedListener(mTextWatcher);
                tv_num_edit.setText(numStr);
                tv_num_edit.addTextChangedListener(mTextWatcher);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    public interface OnNumTvClickLsn {
        void numTvClick(TextView tvGoodscount, boolean isActived);
    }

    public interface OnNumTvChangeLsn {
        void numTvChange(String newNumStr);
    }

    public interface OnSelfChangeLsn {
        void selfChange(String newNumStr);
    }
}
