/*
 * Base for full-screen popup windows. The constructor inflates the layout a subclass names,
 * applies shared window settings, and then calls the subclass's view setup and data setup in that
 * order. isCancelAble decides whether touches on the content are consumed, and hideSoftInput
 * closes the keyboard.
 */
package md.Application.PopWindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import md.Application.R;

/**
 * PopWindow父类
 */

public abstract class BasePopWindow extends PopupWindow {
    protected View mContentView;
    protected InputMethodManager inputManager;
    protected Activity mActivity;

    public BasePopWindow(Activity activity) {
        this.mActivity = activity;
        // Fetched before initPop, initView and initData so that subclasses can call hideSoftInput
        // during setup.
        inputManager = (InputMethodManager) mActivity.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // These run inside the superclass constructor, before a subclass's own field initializers
        // and constructor body, so initView and initData must not rely on fields the subclass sets
        // there.
        initPop();
        initView();
        initData();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initPop(){
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mContentView = inflater.inflate(getLayoutID(), null);
        setContentView(mContentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.popwin_anim_style);

        // Semi-transparent black backdrop, with alpha 0xb0, behind the full-screen content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        setInputMethodMode(INPUT_METHOD_NEEDED);
        // Keeps the keyboard hidden when the popup opens and resizes the window when the keyboard
        // does appear.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mContentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes the touch, so when isCancelAble is false every touch on
                // the content is swallowed here; otherwise it passes to the popup's default
                // handling.
                return !isCancelAble();
            }
        });
    }


    protected abstract int getLayoutID();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract boolean isCancelAble();

    protected void hideSoftInput(View view) {
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
