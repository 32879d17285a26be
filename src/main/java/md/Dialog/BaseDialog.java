/*
 * Base for dialogs built on a platform Dialog: the constructor creates the Dialog and immediately
 * inflates the layout given by getSourceID, sets cancelability, then calls initView and initEvent.
 * Show stretches the window to full width after it appears. The sure and cancel listener fields
 * are only stored here, for subclasses to call.
 */
package md.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * the abstract root node of the MD Dialog framework
 */
public abstract class BaseDialog {

    protected View contentView;
    private Context context;
    protected Dialog dialog;
    protected OnSureBtnClickListener sureBtnClickListener;
    protected OnCancelBtnClickListener cancelBtnClickListenerl;

    /**
     * normal Dialog init like most of Android-developing-programmers using
     *
     * @param context
     */
    public BaseDialog(@NonNull Context context) {
        dialog = new Dialog(context);
        this.context = context;
        // initDialog calls the abstract methods from inside this constructor, so subclass field
        // initializers have not run yet when getSourceID, isCancelAble, initView and initEvent
        // execute.
        initDialog();
    }

    /**
     * normal Dialog init like most of Android-developing-programmers using
     *
     * @param context
     */
    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        dialog = new Dialog(context, themeResId);
        this.context = context;
        initDialog();
    }



    protected void initDialog() {
        contentView = LayoutInflater.from(context).inflate(getSourceID(), null);
        // contentView is set before initView, so subclasses can look up their child views from it
        // there.
        dialog.setContentView(contentView);
        dialog.setCancelable(isCancelAble());
        initView();
        initEvent();
    }

    public Context getContext() {
        return context;
    }

    public void showDialog() {
        show();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            // Window attributes are changed after show, so the width and height here are applied
            // to the displayed window.
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Removing the decor view's padding lets MATCH_PARENT reach the screen edges.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow.setAttributes(params);
        }
    }

    public void dismissDialog() {
        dismiss();
    }

    public void dismiss() {
        if (dialog != null) {
            // Dismissing only when showing makes repeated dismiss calls harmless.
            if (dialog.isShowing()) dialog.dismiss();
        }
    }

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract int getSourceID();

    protected abstract boolean isCancelAble();

    public Window getWindow() {
        if (dialog == null) {
            return null;
        } else {
            return dialog.getWindow();
        }
    }

    /**
     * click listener from sureButton
     */
    public interface OnSureBtnClickListener {
        void OnSure();
    }

    public void setOnSureBtnClickListener(OnSureBtnClickListener sureBtnClickListener) {
        this.sureBtnClickListener = sureBtnClickListener;
    }

    /**
     * click listener from cancelButton
     */
    public interface OnCancelBtnClickListener {
        void onCancel();
    }

    public void setOnCancelBtnClickListener(OnCancelBtnClickListener onCancelBtnClickListener) {
        this.cancelBtnClickListenerl = onCancelBtnClickListener;
    }
}
