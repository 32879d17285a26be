/*
 * Shows a non-cancelable tip dialog with one message and a confirm button, assembled by a Builder
 * that also acts as the button's click handler. The Builder keeps the last dialog it created and
 * that dialog's message view. This lets the message change while the dialog is open, and lets the
 * confirm tap dismiss that dialog before notifying the caller.
 */
package md.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import md.Application.R;

public class SimpleTipDialog extends Dialog {

    public SimpleTipDialog(Context context, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public SimpleTipDialog(Context context, int theme) {
        super(context, theme);
    }

    public SimpleTipDialog(Context context) {
        super(context);
    }

    protected static int getLayoutID() {
        return R.layout.dialog_simple_tip;
    }

    /**
     * One builder tracks a single dialog, so calling create again replaces the stored dialog and
     * view, and later updates and dismissals go to the newest one.
     */
    public static class Builder implements View.OnClickListener {
        private Context context;
        private String contentMsg;
        private OnBtnClickListener clickListener;
        private SimpleTipDialog simpleTipDialog;
        private TextView tv_tip;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleTipDialog create() {
            simpleTipDialog = new SimpleTipDialog(context, R.style.Dialog);
            // Back presses and outside taps cannot close it, so the confirm button is the only way
            // out.
            simpleTipDialog.setCancelable(false);
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layoutView = layoutInflater.inflate(getLayoutID(), null);
            tv_tip = (TextView) layoutView.findViewById(R.id.tv_tip);
            tv_tip.setText(contentMsg);
            ((Button) layoutView.findViewById(R.id.btn_sure)).setOnClickListener(this);

            simpleTipDialog.addContentView(layoutView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            simpleTipDialog.setContentView(layoutView);
            return simpleTipDialog;
        }

        public Builder setContentMsg(String contentMsg) {
            this.contentMsg = contentMsg;
            return this;
        }

        /**
         * Resolves the resource string immediately and stores the text, the same way the String
         * overload does.
         */
        public Builder setContentMsg(int res) {
            this.contentMsg = context.getString(res);
            return this;
        }

        /**
         * Before create this only stores the text for create to use; after create it also updates
         * the visible tip.
         */
        public void contentMsgChange(String contentMsg) {
            this.contentMsg = contentMsg;
            if(tv_tip != null){
                tv_tip.setText(contentMsg);
            }
        }

        /**
         * The listener is read at click time, so it may be set before or after create. Unlike the
         * setters, this returns nothing and cannot be chained.
         */
        public void setOnBtnClickListener(OnBtnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_sure:
                    // Dismisses first and then notifies, so onSure receives a dialog that is
                    // already dismissed.
                    if (simpleTipDialog != null) {
                        simpleTipDialog.dismiss();
                    }
                    if (clickListener != null) {
                        clickListener.onSure(simpleTipDialog);
                    }
                    break;
            }
        }

        public interface OnBtnClickListener {
            void onSure(SimpleTipDialog dialog);
        }
    }
}
