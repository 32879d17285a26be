/*
 * Shows a number editor with a custom keypad as an overlay on the activity's content area, and
 * reports the entered text to a listener when the overlay closes. The constructor inflates
 * dialog_num_edit once and links the editor's text view to the keypad. show() fills in and
 * activates the editor, then attaches the overlay only if it is not already present. The keypad's
 * OK key and any touch-down on the overlay's root layout both lead to dismiss(), which detaches
 * the overlay and passes the text to the listener. The context must be an Activity.
 */
package md.ControlView;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import md.Application.R;
import md.ControlView.keyboard.NumberKeyboard;

import utils.KeyboardUtils;
import utils.NumberUtils;

public class InOrDecreaseNumEditView extends LinearLayout {
    private Context mContext;
    private InOrDecreaseNumEdit mInOrDecreaseNumEdit;
    private NumberKeyboard mNumberKeyboard;
    private ViewGroup decorView;
    private View mView;
    private LinearLayout mLinearLayout;
    private TextView inputEdit;

    public InOrDecreaseNumEditView(Context context) {
        super(context);
        this.mContext = context;
        // The cast needs an Activity context, or it throws ClassCastException;
        // android.R.id.content is the frame that holds the activity's layout, and the overlay is
        // added to it.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        init();
    }

    private void init() {
        // The content frame is passed only so layout params are built; with attachToRoot false the
        // overlay is attached later, in show().
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_num_edit, decorView, false);
        mInOrDecreaseNumEdit = (InOrDecreaseNumEdit) mView.findViewById(R.id.numEt);
        // Limits the editor to the range -999999 to 999999.
        mInOrDecreaseNumEdit.setMaxMin(new BigDecimal(999999), new BigDecimal(-999999));
        mLinearLayout = (LinearLayout) mView.findViewById(R.id.root_num_edit);
        mNumberKeyboard = (NumberKeyboard) mView.findViewById(R.id.num_keyboard);
        initData();
        initEvent();
    }

    public void show(String count) {
        // TextUtils.isEmpty is true for both null and "", so either one shows as "0".
        mInOrDecreaseNumEdit.setNum(TextUtils.isEmpty(count) ? "0" : count);//赋值
        mInOrDecreaseNumEdit.setIsActived(true);
        // A view that already has a parent cannot be added again, so a second show() while open
        // only updates the number and activates the editor.
        if (!isShow()) {//防止二次添加数字键盘
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.BOTTOM;
            decorView.addView(mView, layoutParams);
            mNumberKeyboard.show();
        }
    }
    private void initData() {
        inputEdit = mInOrDecreaseNumEdit.getTvNumEdit();
        // The keypad writes into the same text view that dismiss() reads when it reports the
        // result.
        mNumberKeyboard.addEditText(inputEdit);
    }

    private void initEvent(){
        // The root layout fills the content area, so a tap anywhere on the overlay dismisses it.
        mLinearLayout.setOnTouchListener(onCancelableTouchListener);
        //自定义数字键盘的确认键回调
        mNumberKeyboard.setOnOKClickListener(new NumberKeyboard.OnOKClickListener() {
            @Override
            public void onOK(NumberKeyboard numberKeyboard) {
                dismiss();
            }
        });
        mInOrDecreaseNumEdit.setOnNumTvClickLsn(new InOrDecreaseNumEdit.OnNumTvClickLsn() {
            @Override
            public void numTvClick(TextView textView, boolean isSelect) {
                // Hides the system soft keyboard so it does not cover the custom keypad.
                if(KeyboardUtils.isActive(mContext)){
                    KeyboardUtils.hideSoftInput((Activity) mContext);
                }
                if (isSelect) {
                    mNumberKeyboard.show();
                    mNumberKeyboard.setFirstTap(true);
                } else {
                    mNumberKeyboard.dismiss();
                }
            }
        });
    }


    private boolean isShow(){
        // Any view with the id root_num_edit in the content frame counts as showing, and here that
        // is the inflated root layout.
        View view = decorView.findViewById(R.id.root_num_edit);
        return view != null;
    }
    private final View.OnTouchListener onCancelableTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction()==MotionEvent.ACTION_DOWN) {
                mNumberKeyboard.dismiss();
                InOrDecreaseNumEditView.this.dismiss();
            }
            // Returns true for every event, so all touches on the root layout are consumed there.
            return true;
        }
    };
    /**
     * The listener is called on every call, whether the view was attached or not; the value passes
     * through NumberUtils.delComma first.
     */
    public void dismiss() {
        decorView.removeView(mView);
        if (mOnNumberChangeListener!=null) mOnNumberChangeListener.onNumberChange(NumberUtils.delComma(inputEdit.getText().toString()));
    }
    private onNumberChangeListener mOnNumberChangeListener;

    public void setOnNumberChangeListener(onNumberChangeListener onNumberChangeListener) {
        mOnNumberChangeListener = onNumberChangeListener;
    }

    /**
     * Gets the editor's text as a String, and only when the overlay is dismissed.
     */
    public interface onNumberChangeListener{
        public void onNumberChange(String   number);
    }


}
