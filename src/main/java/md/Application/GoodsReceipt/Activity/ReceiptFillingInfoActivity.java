/*
 * Shows a receipt's supplementary details and lets the user edit its remark. onCreate looks up the
 * text views and the two clickable rows, then setListener sends clicks on both rows to onClick. A
 * tap on the remark row hands the current remark text to RemarkDetailActivity under request code
 * 1. onActivityResult copies the text that comes back into the same view, so the remark makes a
 * round trip through the child screen.
 */
package md.Application.GoodsReceipt.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import md.Application.Activity.RemarkDetailActivity;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

/**
 * 入库单补充信息 Activity
 */
public class ReceiptFillingInfoActivity extends MDkejiActivity implements View.OnClickListener{

    //界面变量
    private TextView tvDate,tvSheetID,tvReceiptShop,tvSendShop,tvCount,tvReceiptMan,tvReceiptDate,tvRemark,tvSignID,tvUser,tvBuildMan,tvBuildDate;
    private LinearLayout layoutBill;
    private RelativeLayout layoutRemark;
    //意图码
    private int REQUESTCODE_REMARK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_filling_info);

        tvDate = (TextView) findViewById(R.id.text_date_receiptFilling);
        tvSheetID = (TextView) findViewById(R.id.text_sheetId_receiptFilling);
        tvReceiptShop = (TextView) findViewById(R.id.text_shopReceipt_receiptFilling);
        tvSendShop = (TextView) findViewById(R.id.text_shopSend_receiptFilling);
        tvCount = (TextView) findViewById(R.id.text_count_receiptFilling);
        tvReceiptMan = (TextView) findViewById(R.id.text_receiptMan_ReceiptEntry);
        tvReceiptDate = (TextView) findViewById(R.id.text_receiptDate_ReceiptEntry);
        tvRemark = (TextView) findViewById(R.id.text_remark_ReceiptFilling);
        tvUser = (TextView) findViewById(R.id.text_account_receiptFilling);
        tvSignID = (TextView) findViewById(R.id.text_signId_receiptFilling);
        tvBuildMan = (TextView) findViewById(R.id.text_buildman_receiptFilling);
        tvBuildDate = (TextView) findViewById(R.id.text_buildDate_receiptFilling);

        layoutRemark = (RelativeLayout) findViewById(R.id.layout_remark_receiptFilling);
        layoutBill = (LinearLayout) findViewById(R.id.layout_bill_receiptFilling);
        // Must follow the lookups above, because setListener calls methods on both layout fields.
        setListener();
    }

    //给控件绑定事件
    private void setListener(){
        layoutRemark.setOnClickListener(this);
        layoutBill.setOnClickListener(this);
    }

    //控件事件处理
    @Override
    public void onClick(View v){
        Intent intent;
        switch (v.getId()){
            case R.id.layout_remark_receiptFilling:
                intent = new Intent(this,RemarkDetailActivity.class);
                // Sent under the key "Remark", the same key onActivityResult reads back, so the
                // child screen opens showing the current text.
                intent.putExtra("Remark",tvRemark.getText().toString());
                startActivityForResult(intent, REQUESTCODE_REMARK);
                // Runs right after starting the child, replacing the default transition with a
                // slide in from the right.
                this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.layout_bill_receiptFilling:
                break;
        }
    }

    //子Activity返回此Activity後要做的事
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than RESULT_OK, such as the user backing out of the child screen,
        // returns here and leaves the remark as it was.
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }
        // 处理备注页面返回的结果
        if (requestCode == REQUESTCODE_REMARK) {
            // Only a RESULT_OK answer to request code 1 reaches here, and its "Remark" string
            // replaces the shown remark.
            String remark = intent.getExtras().getString("Remark");
            tvRemark.setText(remark);
        }
    }
}
