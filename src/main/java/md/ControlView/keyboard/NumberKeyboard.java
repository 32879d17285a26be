/*
 * An on-screen numeric keypad view that writes each key press into the TextViews registered with
 * it, all at once. The constructors inflate the key layout into the view, look up the keys and
 * send their clicks through one onClick switch. That switch replaces, appends, steps by one,
 * deletes the last character or clears each registered text. The isFirstTap flag is shared state:
 * while it is true the next digit or sign replaces the text, and makeEditTextAdd resets it after
 * one pass. show and dismiss switch visibility with slide animations, keep isShow in step and
 * report each change to the show listener.
 */
package md.ControlView.keyboard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import md.Application.R;
import md.Entity.TablePoint;

import utils.EntityDataUtil;
import utils.NumberUtils;

/**
 * <pre>
 *     desc   : EditText键盘 -- 包括EditText自动添加数字
 * </pre>
 */
public class NumberKeyboard extends LinearLayout implements View.OnClickListener {

    //判断是否是第一次触摸EditText，第一次触摸则替换，反之追加
    private boolean isFirstTap;
    /**
     * Set true by show and false by dismiss. During an animated dismiss the view stays visible
     * until the exit animation ends, so this can already be false while the keyboard is still on
     * screen.
     */
    private boolean isShow;
    //是否多选
    private boolean isMulChoice;

    /**
     * Both the text the +/- key inserts and the marker that blocks a second insert: any "-"
     * anywhere in a text stops the key from adding another.
     */
    private String strNegative = "-";
    /**
     * Keyed by a caller-chosen name or by the view id as a string. The add methods ignore
     * duplicate keys, and as a HashMap it gives no fixed order when the key handlers loop over it.
     */
    private HashMap<String, TextView> mEditTextMap;
    /**
     * Kept only for callers through addPoint, removePoint, clearPoints and getPointList; the
     * keyboard's own input handling does not read it.
     */
    private List<TablePoint> mPoints;

    private View mNumberKeyView;
    private Context mContext;

    private GridLayout mNumberView;

    private TextView mCText;
    private TextView m1Text;
    private TextView m2Text;
    private TextView m3Text;
    private TextView m4Text;
    private TextView m5Text;
    private TextView m6Text;
    private TextView m7Text;
    private TextView m8Text;
    private TextView m9Text;
    private TextView m0Text;
    private LinearLayout mPointText;
    private LinearLayout mPlusText;
    private LinearLayout mSubtractText;
    private TextView mOKText;
    private ImageView mBackspaceText;
    private LinearLayout mNegativeText;

    /**
     * Null until setNumberStyle runs. Only POINT_STYLE changes makeEditTextAdd, where it limits
     * each text to one decimal point.
     */
    private NumberKeyboardStyle mNumberStyle;
    private Animation mInAnim;
    private Animation mOutAnim;
    private OnShowListener mOnShowListener;
    private OnAnyClickListener mOnAnyClickListener;
    private OnOKClickListener mOnOKClickListener;
    private OnRestoreListener mOnRestoreListener;
    /**
     * Shadows the View id so getId returns exactly what setId last stored.
     */
    private int id;

    public NumberKeyboard(Context context) {
        super(context);
        initNumberKeyboard(context);
    }

    public NumberKeyboard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initNumberKeyboard(context);

    }

    public NumberKeyboard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNumberKeyboard(context);
    }


    public enum NumberKeyboardStyle {
        MUL_STYLE,   //无小数点，有(+)(-)键
        POINT_STYLE, //有小数点，无(+)(-)键
        DEFAULT_STYLE //无小数点，有(+)(-)键
    }


    public interface OnOKClickListener {
        void onOK(NumberKeyboard keyboard);
    }

    public interface OnAnyClickListener {
        void onAnyClick(NumberKeyboard keyboard);
    }

    public interface OnRestoreListener {
        void onRestore(NumberKeyboard keyboard);
    }

    public interface OnShowListener {
        /**
         * @param keyboard
         * @param isShow   true:展示
         *                 false: 隐藏
         */
        void onShow(NumberKeyboard keyboard, boolean isShow);
    }


    /**
     * The animations are loaded before setup because show and dismiss start them on the inflated
     * view.
     */
    protected void initNumberKeyboard(Context context) {
        mContext = context;
        mInAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom);
        mOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_bottom);
        setup();
    }

    private void setup() {
        // With this as the root, the layout is attached inside the keyboard and inflate returns
        // the root itself. So mNumberKeyView is the keyboard, and the animations move the whole
        // view.
        mNumberKeyView = LayoutInflater.from(mContext).inflate(R.layout.layout_number_keyboard, this);
        mNumberView = (GridLayout) mNumberKeyView.findViewById(R.id.number_keyboard);

        mCText = (TextView) mNumberKeyView.findViewById(R.id.number_keyboard_c);
        m1Text = (TextView) mNumberKeyView.findViewById(R.id.number_keyboard_1);
        m2Text = (TextView) mNumberKeyView.findViewById(R.id.number_keyboard_2);
        m3Text = (TextView) mNumberKeyView.findViewById(R.id.number_keyboard_3);
        m4Text = (TextView) mNumberKeyView.findViewById(R.id.number_keyboard_4);
        m5Text = (TextView) mNumberKeyView.findViewById(R.id.number_keyboard_5);
        m6Text = (TextView) mNumberKeyView.findViewById(R.id.number_keyboard_6);
        m7Text = (TextView) mNumberKeyView.findViewById(R.id.number_keyboard_7);
        m8Text = (TextView) mNumberKeyView.findViewById(R.id.number_keyboard_8);
        m9Text = (TextView) mNumberKeyView.findViewById(R.id.number_keyboard_9);
        m0Text = (TextView) mNumberKeyView.findViewById(R.id.number_keyboard_0);
        mPointText = (LinearLayout) mNumberKeyView.findViewById(R.id.number_keyboard_point);
        mPlusText = (LinearLayout) mNumberKeyView.findViewById(R.id.number_keyboard_plus);
        mSubtractText = (LinearLayout) mNumberKeyView.findViewById(R.id.number_keyboard_subtract);
        mOKText = (TextView) mNumberKeyView.findViewById(R.id.number_keyboard_ok);
        mBackspaceText = (ImageView) mNumberKeyView.findViewById(R.id.number_keyboard_backspace);
        mNegativeText = (LinearLayout) mNumberKeyView.findViewById(R.id.number_keyboard_negative);
        // Both collections are created during construction, so the add methods can use them
        // without null checks.
        initData();
        initEvent();
    }

    private void initData() {
        mEditTextMap = new HashMap<>();
        mPoints = new ArrayList<>();
    }

    private void initEvent() {

        // Only touches that no key consumes reach this listener, so a tap on the grid's gaps hides
        // the keyboard.
        mNumberView.setOnTouchListener(onCancelableTouchListener);

        mCText.setOnClickListener(this);
        m0Text.setOnClickListener(this);
        m1Text.setOnClickListener(this);
        m2Text.setOnClickListener(this);
        m3Text.setOnClickListener(this);
        m4Text.setOnClickListener(this);
        m5Text.setOnClickListener(this);
        m6Text.setOnClickListener(this);
        m7Text.setOnClickListener(this);
        m8Text.setOnClickListener(this);
        m9Text.setOnClickListener(this);
        mPlusText.setOnClickListener(this);
        mSubtractText.setOnClickListener(this);
        mBackspaceText.setOnClickListener(this);
        mNegativeText.setOnClickListener(this);
        mOKText.setOnClickListener(this);
        mPointText.setOnClickListener(this);
    }

    /**
     * Dismisses the keyboard when the key grid itself is touched down.
     */
    private final OnTouchListener onCancelableTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            // Returning false does not consume the event, so the grid's own touch handling still
            // runs.
            return false;
        }
    };

    /**
     * @return true: 第一次触摸，输入将替换原文本 ， false: 追加
     */
    public boolean isFirstTap() {
        return isFirstTap;
    }

    public void setFirstTap(boolean firstTap) {
        isFirstTap = firstTap;
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * DEFAULT_STYLE and MUL_STYLE set the same keys. A disabled key delivers no click, so the
     * point or the +/- step keys go dead for the matching style.
     */
    public void setNumberStyle(NumberKeyboardStyle style) {
        this.mNumberStyle = style;
        if (style == NumberKeyboardStyle.DEFAULT_STYLE) {
            mPointText.setEnabled(false);
            mPlusText.setEnabled(true);
            mSubtractText.setEnabled(true);
        } else if (style == NumberKeyboardStyle.MUL_STYLE) {
            mPointText.setEnabled(false);
            mPlusText.setEnabled(true);
            mSubtractText.setEnabled(true);
        } else if (style == NumberKeyboardStyle.POINT_STYLE) {
            mPointText.setEnabled(true);
            mPlusText.setEnabled(false);
            mSubtractText.setEnabled(false);
        } else {
            mPointText.setEnabled(true);
            mPlusText.setEnabled(true);
            mSubtractText.setEnabled(true);
        }
    }


    public void setOnOKClickListener(OnOKClickListener listener) {
        this.mOnOKClickListener = listener;
    }

    public void setOnAnyClickListener(OnAnyClickListener listener) {
        this.mOnAnyClickListener = listener;
    }

    public void setOnRestoreListener(OnRestoreListener listener) {
        this.mOnRestoreListener = listener;

    }

    public void setOnShowListener(OnShowListener listener) {
        this.mOnShowListener = listener;
    }


    public void setIsMulChoice(boolean isMulChoice) {
        this.isMulChoice = isMulChoice;
    }

    @Override
    public void onClick(View v) {
        // Keys are told apart by view id. The OK key only notifies its listener and leaves the
        // texts unchanged.
        switch (v.getId()) {
            case R.id.number_keyboard_c:
                cEditText();
                break;
            case R.id.number_keyboard_0:
                makeEditTextAdd(0 + "");
                break;
            case R.id.number_keyboard_1:
                makeEditTextAdd(1 + "");
                break;
            case R.id.number_keyboard_2:
                makeEditTextAdd(2 + "");
                break;
            case R.id.number_keyboard_3:
                makeEditTextAdd(3 + "");
                break;
            case R.id.number_keyboard_4:
                makeEditTextAdd(4 + "");
                break;
            case R.id.number_keyboard_5:
                makeEditTextAdd(5 + "");
                break;
            case R.id.number_keyboard_6:
                makeEditTextAdd(6 + "");
                break;
            case R.id.number_keyboard_7:
                makeEditTextAdd(7 + "");
                break;
            case R.id.number_keyboard_8:
                makeEditTextAdd(8 + "");
                break;
            case R.id.number_keyboard_9:
                makeEditTextAdd(9 + "");
                break;
            case R.id.number_keyboard_plus:
                //+
                selfPlus();
                break;
            case R.id.number_keyboard_subtract:
                //-
                selfSubtract();
                break;
            case R.id.number_keyboard_ok:
                if (mOnOKClickListener != null) {
                    mOnOKClickListener.onOK(NumberKeyboard.this);
                }
                break;
            case R.id.number_keyboard_backspace:
                //退格
                backspaceEditText();
                break;
            case R.id.number_keyboard_negative:
                //+/-
                makeEditTextAdd(strNegative + "");
                break;
            case R.id.number_keyboard_point:
                //.
                makeEditTextAdd(".");
                break;
        }

        // Runs after the key's edit for every key, OK included, so the listener sees the updated
        // text.
        if (mOnAnyClickListener != null) {
            mOnAnyClickListener.onAnyClick(NumberKeyboard.this);
        }
    }

    /**
     * Applies one key to each registered text. With isFirstTap true, the key's text replaces the
     * whole content. Otherwise commas are stripped first: "1,234" plus "5" gives "12345", and "-"
     * on "1,234" gives "-1234".
     */
    private void makeEditTextAdd(String number) {
        //TextView
        for (TextView editText : mEditTextMap.values()) {

            String textStr = editText.getText().toString();

            // Skips only views that already hold a point, and only in POINT_STYLE. A null style
            // enables the point key without this check.
            if (mNumberStyle == NumberKeyboardStyle.POINT_STYLE && textStr.contains(".") && number.equals(".")) {
                continue;
            }

            //如果已经包含“-”符号，则进行-/+功能失效
            if (strNegative.equals(number)) {
                // contains matches a "-" anywhere, so "5-" also blocks the sign key.
                if (textStr.contains(strNegative)) {
                    continue;
                }
            }

            //EditText
            if (strNegative.equals(number)) {
                //点击"+/-"：a.第一次则替换，b.去掉逗号
                String input = isFirstTap ? number : number + editText.getText().toString().replace(",", "").trim();
                editText.setText(input);
            } else {
                //去掉逗号
                String newText = isFirstTap ? number : editText.getText().toString().replace(",", "").trim() + number;
                editText.setText(newText);
            }
        }

        // Reset after the loop so every view in this pass uses the same tap state, even when every
        // view was skipped.
        isFirstTap = false;

    }


    /**
     * 自减
     */
    private void selfSubtract() {
        for (TextView editText : mEditTextMap.values()) {
            String text = editText.getText().toString().trim();
            String count = "0";
            try {
                if (!TextUtils.isEmpty(text)) {
                    //去逗号
                    count = NumberUtils.formatQuantity(String.valueOf(
                            EntityDataUtil.sumCount(NumberUtils.delComma(text), "-1", mContext))
                            , mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            editText.setText(count);
        }
    }

    /**
     * 自加
     */
    private void selfPlus() {
        for (TextView editText : mEditTextMap.values()) {
            String text = editText.getText().toString().trim();
            String count = "0";
            try {
                if (!TextUtils.isEmpty(text)) {
                    //去逗号
                    count = NumberUtils.formatQuantity(String.valueOf(
                            EntityDataUtil.sumCount(NumberUtils.delComma(text), "1", mContext))
                            , mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            editText.setText(count);
        }
    }

    /**
     * 是否多选
     *
     * @return true: 多选 , false: 不是多选
     */
    public boolean isMulChoice() {
        return isMulChoice;
    }

    /**
     * While isFirstTap is set, the whole text is cleared rather than one character removed, and
     * the flag stays set so the next digit still replaces. Commas are not stripped, so "1,000"
     * becomes "1,00". Trimming first means trailing spaces go with the last character.
     */
    private void backspaceEditText() {
        for (TextView editText : mEditTextMap.values()) {

            //EditText
            if (isFirstTap) {
                editText.setText("");

            } else {
                String text = editText.getText().toString().trim();
                if (text.length() > 0) {
                    String count = text.substring(0, text.length() - 1);
                    editText.setText(count);
                }
            }
        }
    }

    /**
     * Leaves isFirstTap untouched, so the next digit appends or replaces according to the flag as
     * it stood.
     */
    private void cEditText() {
        //清除EditText中数据
        for (TextView editText : mEditTextMap.values()) {
            editText.setText("");
        }
    }

    /**
     * Add a TextView that receives the keyboard input, unless the name is already registered.
     *
     * @param name
     * @param editText
     */
    public void addEditText(String name, TextView editText) {
        // The first view registered under a name wins. Replacing it needs removeEditText first.
        if (!mEditTextMap.containsKey(name)) {
            mEditTextMap.put(name, editText);
        }
    }

    /**
     * Add a TextView that receives the keyboard input, keyed by its view id.
     *
     * @param editText
     */
    public void addEditText(TextView editText) {
        // A view without an id gives the key String.valueOf(View.NO_ID), so several id-less views
        // share one key and only the first is kept.
        String name = String.valueOf(editText.getId());
        if (!mEditTextMap.containsKey(name)) {
            mEditTextMap.put(name, editText);
        }
    }


    public void removeEditText(String name) {
        if (mEditTextMap != null) {
            mEditTextMap.remove(name);
        }
    }

    public void removeAllEditText() {
        if (mEditTextMap != null) {
            mEditTextMap.clear();
        }
    }

    public void addPoint(TablePoint point) {
        // Duplicates are judged by TablePoint.equals, so equal points are added once.
        if (!mPoints.contains(point)) {
            mPoints.add(point);
        }
    }

    public void removePoint(TablePoint point) {
        if (mPoints != null) {
            mPoints.remove(point);
        }
    }

    public void clearPoints() {
        if (mPoints != null) {
            mPoints.clear();
        }
    }


    /**
     * Unlike removeAllEditText, sets each registered view to GONE before dropping it from the map.
     */
    public void clearEditTextMap() {
        if (mEditTextMap != null) {
            for (TextView editText : mEditTextMap.values()) {
                editText.setVisibility(View.GONE);
            }
            mEditTextMap.clear();
        }
    }

    /**
     * Returns the live map, so changes made through it change which views receive input.
     */
    public HashMap<String, TextView> getEditTextMap() {
        return mEditTextMap;
    }


    public List<TablePoint> getPointList() {
        return mPoints;
    }

    public void restore() {
    }

    public void show() {
        show(true);
    }

    /**
     * The OK key is re-enabled on every call. The isShow guard means a repeated call neither
     * restarts the slide-in nor notifies the listener again.
     */
    public void show(boolean showAnimation) {
        mOKText.setEnabled(true);
        if (!isShowing()) {
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            setVisibility(View.VISIBLE);
            if (showAnimation) {
                mNumberKeyView.startAnimation(mInAnim);
            }

            isShow = true;

            if (mOnShowListener != null) {
                mOnShowListener.onShow(NumberKeyboard.this, true);
            }

        }
    }

    public void dismiss() {
        dismiss(true);
    }

    /**
     * OK is disabled first so it cannot fire during the exit animation. Unlike show there is no
     * guard, so dismissing a hidden keyboard still animates and notifies. isShow and the listener
     * change at once, before the animation finishes.
     */
    public void dismiss(boolean showAnimation) {
        mOKText.setEnabled(false);
        if (showAnimation) {

            mNumberKeyView.startAnimation(mOutAnim);
            // Set on each dismiss, replacing the previous listener. It is attached before the
            // animation's first frame runs, so onAnimationEnd is still reached.
            mOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding waits for the exit animation, otherwise the slide would not be seen.
                    // A show() made while the animation ran keeps the keyboard visible.
                    if (!isShow) {
                        setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            // Without animation the view hides at once.
            setVisibility(View.GONE);
        }
        isShow = false;
        if (mOnShowListener != null) {
            mOnShowListener.onShow(NumberKeyboard.this, false);
        }
    }

    public boolean isShowing() {
        return isShow;
    }

    /**
     * Gives callers the OK key itself; show and dismiss overwrite its enabled state.
     */
    public TextView getmOKText() {
        return mOKText;
    }


    /**
     * 建造者模式创建Keyboard
     */
    public static class Builder{
        /**
         * Defaults apply when a setter is not called: id -1 and MUL_STYLE.
         */
        private Context mContext;
        private int id = -1;
        private NumberKeyboardStyle mStyle = NumberKeyboardStyle.MUL_STYLE;
        private OnShowListener mOnShowListener;
        private OnOKClickListener mOnOKClickListener;
        private OnAnyClickListener mOnAnyClickListener;
        private OnRestoreListener mOnRestoreListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setStyle(NumberKeyboardStyle style) {
            this.mStyle = style;
            return this;
        }

        public Builder setOnOKClickListener(OnOKClickListener listener) {
            this.mOnOKClickListener = listener;
            return this;
        }

        public Builder setOnAnyClickListener(OnAnyClickListener listener) {
            this.mOnAnyClickListener = listener;
            return this;
        }

        public Builder setOnRestoreListener(OnRestoreListener listener) {
            this.mOnRestoreListener = listener;
            return this;
        }

        public Builder setOnShowListener(OnShowListener listener) {
            this.mOnShowListener = listener;
            return this;
        }

        /**
         * Builds with the context-only constructor and then applies style, id and listeners. Null
         * listeners are allowed because the keyboard checks each one before calling it.
         */
        public NumberKeyboard create() {
            NumberKeyboard keyboard = new NumberKeyboard(mContext);
            keyboard.setNumberStyle(mStyle);
            keyboard.setId(id);
            keyboard.setOnOKClickListener(mOnOKClickListener);
            keyboard.setOnShowListener(mOnShowListener);
            keyboard.setOnAnyClickListener(mOnAnyClickListener);
            keyboard.setOnRestoreListener(mOnRestoreListener);
            return keyboard;
        }
    }


}
