/*
 * Shows a non-cancelable ProgressDialog whose body is replaced by the layout from getViewID, with
 * a text view whose tip can be changed while the dialog is up. The layout is set and the tip view
 * is found in onCreate, which runs when the dialog is first shown.
 */
package md.Dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import md.Application.R;

public class LoadingDialog extends ProgressDialog {
    private TextView tv_load_tip;

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog(getContext());
    }

    private void initDialog(Context context) {
        setCancelable(false); //点击不能消失
        setCanceledOnTouchOutside(false); //点击不能消失
        setContentView(getViewID());

        initView();
    }

    private void initView() {
        tv_load_tip = (TextView) findViewById(R.id.tv_load_tip);
    }

    /**
     * This is ignored until onCreate has found the tip view, so a tip set before the first show is
     * dropped.
     */
    public void setLoadingTip(String msg) {
        if (tv_load_tip != null) {
            tv_load_tip.setText(msg);
        }
    }

    public void setLoadingTip(int res) {
        if (tv_load_tip != null) {
            tv_load_tip.setText(res);
        }
    }

    public int getViewID() {
        return R.layout.dialog_loading;
    }
}
