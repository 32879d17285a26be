/*
 * Shows a success tip with a message and a confirm control, built on BaseDialog by supplying its
 * layout id, finding its views in initView and wiring the confirm tap in initEvent. The dialog is
 * not cancelable. Tapping confirm only forwards to the sure listener inherited from BaseDialog and
 * does not close the dialog here.
 */
package md.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import md.Application.R;

public class SuccessTipDialog extends BaseDialog {
    private ImageView img_icon;
    private TextView tv_tip, tv_sure;

    public SuccessTipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SuccessTipDialog(Context context) {
        super(context);
    }

    @Override
    protected boolean isCancelAble() {
        return false;
    }

    @Override
    protected void initView() {
        tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        tv_tip = (TextView) contentView.findViewById(R.id.tv_tip);
    }

    @Override
    protected void initEvent() {
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureBtnClickListener != null) {
                    sureBtnClickListener.OnSure();
                }
            }
        });
    }

    @Override
    protected int getSourceID() {
        return R.layout.dialog_succ_tip;
    }

    /**
     * Does nothing until initView has found the views.
     */
    public void setTipContent(String tip) {
        if (tv_tip != null) {
            tv_tip.setText(tip);
        }
    }

    public void setSureBtnText(String sureText){
        if(tv_sure != null){
            tv_sure.setText(sureText);
        }
    }
}
