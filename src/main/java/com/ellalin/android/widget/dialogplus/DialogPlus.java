/*
 * The Builder gathers the context, the cancelable flag, the gravity and the content holder. create
 * builds the Dialog at once, so later changes to the builder do not reach it. The content view is
 * detached from any earlier parent and set as the dialog's content. The window then gets a white
 * background, the chosen gravity, full width and wrap-content height.
 */
package com.ellalin.android.widget.dialogplus;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/** A dialog that holds one content view across the screen's width, at the bottom by default. */
public class DialogPlus {

    private final Dialog dialog;
    private final View holderView;

    private DialogPlus(Builder builder) {
        // setContentHolder must be called before create; with no holder this line throws
        // NullPointerException.
        holderView = builder.holder.getInflatedView();
        dialog = new Dialog(builder.context);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A view can have only one parent. Removing it first lets the same view go into a new
        // dialog, where setContentView would otherwise throw IllegalStateException.
        if (holderView.getParent() instanceof ViewGroup) {
            ((ViewGroup) holderView.getParent()).removeView(holderView);
        }
        dialog.setContentView(holderView);
        dialog.setCancelable(builder.cancelable);
        // One flag drives both: a cancelable dialog also closes on back and on a touch outside it.
        dialog.setCanceledOnTouchOutside(builder.cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(builder.gravity);
            // Set after setContentView: the window spans the full width, is as tall as its
            // content, and sits where the gravity places it.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public static Builder newDialog(Context context) {
        return new Builder(context);
    }

    public View getHolderView() {
        return holderView;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** Shows the dialog unless it is showing already. */
    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /** Shows the dialog even when it is showing. */
    public void enforceShow() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults are cancelable and at the bottom.
         */
        private boolean cancelable = true;
        private int gravity = Gravity.BOTTOM;
        private ViewHolder holder;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setContentHolder(ViewHolder holder) {
            this.holder = holder;
            return this;
        }

        public DialogPlus create() {
            return new DialogPlus(this);
        }
    }
}
