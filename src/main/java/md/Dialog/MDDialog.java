/*
 * Builds a themed alert-style dialog with a title, a message and up to two buttons, using values
 * collected in a chained Builder. The setters only store strings and listeners. create inflates
 * the layout, copies each stored value into its view, hides buttons that have no text, and wires
 * click listeners that pass the dialog and the button constant back to the caller. Each create
 * call makes a fresh dialog from the builder's current state.
 */
package md.Dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import md.Application.R;

@SuppressLint("InflateParams")
public class MDDialog extends Dialog {

    public MDDialog(Context context, boolean cancelable,
                    OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public MDDialog(Context context, int theme) {
        super(context, theme);
    }

    public MDDialog(Context context) {
        super(context);
    }

    /**
     * Holds the settings until create is called, and every setter returns the builder so calls can
     * be chained.
     */
    public static class Builder {
        private Context context;
        private String title, contentMsg;
        private String positiveBtnText, negativeBtnText;
        private DialogInterface.OnClickListener positiveBtnClickListener, negativeBtnClickListener;

        public Builder(Context context) {
            this.context = context;

            // This default title stays unless setTitle replaces it; calling setTitle(null) later
            // gives an empty title.
            title = "\u7cfb\u7edf\u63d0\u793a";
        }

        public MDDialog create() {
            final MDDialog mdDialog = new MDDialog(context, R.style.Dialog);
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layoutView = layoutInflater.inflate(R.layout.md_dialog, null);

            TextView tvDialogTitle = ((TextView) layoutView
                    .findViewById(R.id.tv_dialog_title));
            TextView tvDialogContent = (TextView) layoutView
                    .findViewById(R.id.tv_dialog_content);
            Button btnPositive = (Button) layoutView.findViewById(R.id.btn_sure);
            Button btnNegative = (Button) layoutView.findViewById(R.id.btn_quit);

            mdDialog.addContentView(layoutView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (title != null) {
                tvDialogTitle.setText(title);
            } else {
                tvDialogTitle.setText("");
            }

            // A button is shown only when it has text, so a listener stored without text never
            // takes effect because the whole button is hidden.
            if (positiveBtnText != null) {
                btnPositive.setText(positiveBtnText);
                // With text but no listener, the button shows and does nothing on tap. The dialog
                // is not dismissed here, so a listener must dismiss it itself.
                if (positiveBtnClickListener != null) {
                    btnPositive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the built dialog rather than the builder so the listener can
                            // dismiss it, with DialogInterface.BUTTON_POSITIVE as the which
                            // argument.
                            positiveBtnClickListener.onClick(mdDialog,DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                btnPositive.setVisibility(View.GONE);
            }
            if (negativeBtnText != null) {
                btnNegative.setText(negativeBtnText);
                if (negativeBtnClickListener != null) {
                    btnNegative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Follows the same contract as the positive button but reports
                            // BUTTON_NEGATIVE.
                            negativeBtnClickListener.onClick(mdDialog,DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                btnNegative.setVisibility(View.GONE);
            }
            // A null message clears the view instead of keeping whatever text the layout defines.
            if (contentMsg != null) {
                tvDialogContent.setText(contentMsg);
            } else {
                tvDialogContent.setText("");
            }

            mdDialog.setContentView(layoutView);
            return mdDialog;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentMsg(String contentMsg) {
            this.contentMsg = contentMsg;
            return this;
        }

        public Builder setNegativeBtnText(String negativeBtnText) {
            this.negativeBtnText = negativeBtnText;
            return this;
        }

        public Builder setPositiveBtnText(String positiveBtnText) {
            this.positiveBtnText = positiveBtnText;
            return this;
        }

        /**
         * Sets the text and the listener together; a later setNegativeBtnText changes the text but
         * keeps this listener.
         */
        public Builder setNegativeBtnClickListener(String negativeBtnText,
                                OnClickListener negativeBtnClickListener) {
            this.negativeBtnText = negativeBtnText;
            this.negativeBtnClickListener = negativeBtnClickListener;
            return this;
        }

        /**
         * Passing null text here hides the positive button at create time, even though the
         * listener is stored.
         */
        public Builder setPositiveBtnClickListener(String positiveBtnText,
                                OnClickListener positiveBtnClickListener) {
            this.positiveBtnText = positiveBtnText;
            this.positiveBtnClickListener = positiveBtnClickListener;
            return this;
        }
    }
}
