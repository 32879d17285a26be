/*
 * Provides an abstract dialog shell with a title, a content slot, and either a cancel/confirm pair
 * or a single confirm button; subclasses supply the content layout and fill it in. The constructor
 * runs setup, which styles the window, inflates the shared container and inflates the subclass
 * layout into the content frame. setup then looks up the button views and finally calls the
 * subclass init hook. The protected setters change texts and click behaviour of those views, and
 * two flags decide whether a button click dismisses. The nested Builder collects the same settings
 * through chained calls.
 */
package md.Dialog.tipsdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import md.Application.R;

/**
 * 通用弹窗
 *
 */
public abstract class CommonDialog extends Dialog {

    private TextView mTvTitle;
    private TextView mTvCancel;
    private TextView mTvOk;
    private LinearLayout mLLCancelAndOk;
    private LinearLayout mLlOnlyOk;
    private TextView mTvOnlyOk;

    /**
     * These flags are read when a button is clicked, not when the listener is attached, so
     * changing them later still takes effect; both default to true, so either button closes the
     * dialog.
     */
    private boolean mDismissWhenConfirm = true;
    private boolean mDismissWhenCancel = true;

    public CommonDialog(Context context) {
        // Passing 0 as the theme lets Dialog fall back to the default dialog theme of the context.
        this(context, 0);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        // setup calls the abstract getContentLayoutId and init from inside this constructor, so in
        // a subclass they run before its own field initializers and constructor body; anything
        // they use must not depend on those.
        setup(context);
    }

    private void setup(Context context) {
        // Window features must be requested before setContentView, since Android throws if
        // requestWindowFeature comes after content is added, so the theme step runs first.
        setDialogTheme();
        setContentView(R.layout.dialog_common_container);
        mTvTitle = findViewById(R.id.tv_title);
        FrameLayout mFlContent = findViewById(R.id.fl_content); //子类弹窗的内容
        // The subclass layout is attached as a child of the content frame, so it can only be
        // inflated after setContentView has made fl_content findable.
        LayoutInflater.from(context).inflate(getContentLayoutId(), mFlContent);
        mTvCancel = findViewById(R.id.tv_dialog_cancel);
        mTvOk = findViewById(R.id.tv_dialog_ok);
        mLLCancelAndOk = findViewById(R.id.ll_cancel_and_ok);
        mLlOnlyOk = findViewById(R.id.ll_only_ok);
        mTvOnlyOk = findViewById(R.id.tv_dialog_only_ok);
        // init runs last, so a subclass can rely on every view looked up above, including the
        // title and buttons reached through the protected setters.
        init(context);
    }

    private void setDialogTheme() {
        //去除dialog默认头部
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // A transparent background lets the container layout draw its own shape, while
            // FLAG_DIM_BEHIND darkens whatever is behind the dialog.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * The layout resource is inflated into the content frame during construction, before init, so
     * it must be a valid layout id by then.
     */
    public abstract int getContentLayoutId();

    protected abstract void init(Context context);

    protected void setTitleText(String text) {
        mTvTitle.setText(text);
    }

    protected void setOkTitleText(String text) {
        // Sets the label of the single confirm button shown after showOnlyOk, not the right button
        // of the pair.
        mTvOnlyOk.setText(text);
    }

    protected void setOnlyOkTextColor(@ColorInt int color) {
        mTvOnlyOk.setTextColor(color);
    }

    protected void setCancelText(String text) {
        mTvCancel.setText(text);
    }

    protected void setConfirmText(String text) {
        mTvOk.setText(text);
    }

    protected void setDimissWhenConfirm(boolean dimissWhenConfirm) {
        this.mDismissWhenConfirm = dimissWhenConfirm;
    }

    protected void setDimissWhenCancel(boolean dimissWhenCancel) {
        this.mDismissWhenCancel = dimissWhenCancel;
    }

    protected void setCancelClickListener(final OnClickListener listener) {
        // The dialog is dismissed before the listener runs, so the listener receives a dialog that
        // is already closing; with a null listener the click only dismisses, or does nothing when
        // mDismissWhenCancel is false.
        mTvCancel.setOnClickListener(view -> {
            if (mDismissWhenCancel) {
                dismiss();
            }
            if (listener != null) {
                listener.onClick(CommonDialog.this);
            }
        });
    }

    /**
     * 设置确定的点击事件
     *
     * @param listener
     */
    protected void setConfirmClickListener(final OnClickListener listener) {
        // Both the right button of the pair and the single confirm button get the same behaviour,
        // so the listener fires whichever row is visible; each call replaces the earlier listeners
        // on both views.
        mTvOk.setOnClickListener(view -> {
            if (mDismissWhenConfirm){
                dismiss();
            }
            if (listener != null) {
                listener.onClick(CommonDialog.this);
            }
        });
        mTvOnlyOk.setOnClickListener(v -> {
            if (mDismissWhenConfirm) {
                dismiss();
            }
            if (listener != null) {
                listener.onClick(CommonDialog.this);
            }
        });
        
    }

    /**
     * 只显示OK
     */
    protected void showOnlyOk() {
        // Only the visibility of the two button rows changes here; texts and listeners set on the
        // hidden pair stay in place.
        mLlOnlyOk.setVisibility(View.VISIBLE);
        mLLCancelAndOk.setVisibility(View.GONE);
    }

    /**
     * 通用dialog的点击事件
     *
     */
    public interface OnClickListener {

        /**
         * 弹窗被点击
         *
         * @param dialog
         */
        void onClick(CommonDialog dialog);
    }

    /**
     * 通用dialog的builder
     *
     * @param <T>
     */
    public abstract static class Builder<T extends Builder<T>> {

        /**
         * Used to resolve the string resource overloads of the setters; each setter returns this
         * cast to T, so a subclass builder keeps its own type through a chain of calls.
         */
        protected Context mContext;

        protected String mTitle;

        protected String mOkTitle;
        protected String mCancel;
        protected String mConfirm;
        protected OnClickListener mCancelClickListener;
        protected OnClickListener mConfirmClickListener;
        /**
         * Defaults to true, like the two dismiss flags below, which describe outside touches and
         * button clicks closing the dialog.
         */
        protected boolean mIsTouchOutSide = true;
        protected boolean mIsOnly;//是否只显示确定按钮
        protected boolean mDismissWhenConfirm = true;
        protected boolean mDismissWhenCancel = true;

        /**
         * Boxed so that null can mean no color was chosen, unlike the primitive flags, which
         * always carry a value.
         */
        @ColorInt
        protected Integer mOnlyOkTextColor;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * 设置Title
         */
        public T setTitle(@StringRes int resId) {
            // The resource is resolved at once, so the builder stores the string itself rather
            // than the id.
            this.mTitle = mContext.getString(resId);
            return (T) this;
        }

        /**
         * 设置Title
         */
        public T setTitle(String mTitle) {
            this.mTitle = mTitle;
            return (T) this;
        }

        /**
         * 设置只保留OK的button文案
         *
         */
        public T setOkTitle(@StringRes int resId) {
            this.mOkTitle = mContext.getString(resId);
            return (T) this;
        }

        /**
         * 设置只保留OK的button文案
         *
         */
        public T setOkTitle(String mOkTitle) {
            this.mOkTitle = mOkTitle;
            return (T) this;
        }

        /**
         * 设置只保留OK的button文案颜色
         *
         */
        public T setOnlyOkTextColor(@ColorInt int onlyOkTextColor){
            this.mOnlyOkTextColor = onlyOkTextColor;
            return (T) this;
        }

        /**
         * 设置左侧文案
         */
        public T setCancel(@StringRes int resId) {
            this.mCancel = mContext.getString(resId);
            return (T) this;
        }

        /**
         * 设置左侧文案
         */
        public T setCancel(String mCancel) {
            this.mCancel = mCancel;
            return (T) this;
        }

        /**
         * 设置右侧文案
         */
        public T setConfirm(@StringRes int resId) {
            this.mConfirm = mContext.getString(resId);
            return (T) this;
        }

        /**
         * 设置右侧文案
         */
        public T setConfirm(String mConfirm) {
            this.mConfirm = mConfirm;
            return (T) this;
        }

        /**
         * 设置默认右侧文案的点击事件
         *
         */
        public T setPositiveButton(OnClickListener confirmClickListener) {
            this.mConfirmClickListener = confirmClickListener;
            return (T) this;
        }

        /**
         * 设置右侧文案及点击事件
         *
         */
        public T setPositiveButton(String confirm, OnClickListener confirmClickListener) {
            // Sets the right button label and its listener in one call, overwriting any earlier
            // setConfirm value.
            this.mConfirm = confirm;
            this.mConfirmClickListener = confirmClickListener;
            return (T) this;
        }

        /**
         * 设置默认左侧文案的点击事件
         *
         */
        public T setNegativeButton(OnClickListener cancelClickListener) {
            this.mCancelClickListener = cancelClickListener;
            return (T) this;
        }

        /**
         * 设置左侧文案及点击事件
         *
         */
        public T setNegativeButton(String cancel, OnClickListener cancelClickListener) {
            this.mCancel = cancel;
            this.mCancelClickListener = cancelClickListener;
            return (T) this;
        }

        /**
         * 设置是否只保留OK的button
         *
         */
        public T setShowOnlyOk(boolean b) {
            this.mIsOnly = b;
            return (T) this;
        }

        /**
         * 选中弹窗外区域，弹窗是否消失
         *
         */
        public T setTouchOutSide(boolean bool) {
            this.mIsTouchOutSide = bool;
            return (T) this;
        }

        /**
         * 点击确定按钮之后 Dialog 是否关闭
         */
        public T setDismissWhenConfirm(boolean mDismissWhenConfirm) {
            this.mDismissWhenConfirm = mDismissWhenConfirm;
            return (T) this;
        }

        /**
         * 点击取消按钮之后 Dialog 是否关闭
         */
        public T setDismissWhenCancel(boolean dismissWhenCancel) {
            this.mDismissWhenCancel = dismissWhenCancel;
            return (T) this;
        }

    }
}
