/*
 * Drives an on-screen number pad that edits two quantity fields, tvPQua and tvMQua, one at a time.
 * currentTextView holds the field being edited and the visible underline, tvLine1 or tvLine2,
 * marks it. Tapping a field's row, next or previous moves the field and the underline together.
 * onClick routes each key: digits go through setCurrentText, while point, backspace and sign edit
 * the text directly. isFirst makes the first digit after a focus change overwrite the field
 * instead of appending to it, and back and cancel both close the screen.
 */
package md.Application.GoodsReceipt.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import md.Application.R;
import md.FormActivity.MDkejiActivity;

/**
 * 入库单填单界面
 */
public class ReceiptItemFillActivity extends MDkejiActivity implements View.OnClickListener {

    private TextView tvPosition, tvCode, tvName, tvRef, tvPQua, tvPUnit, tvMQua, tvMUnit, tvAllCount, tvUnit, tvLine1, tvLine2;//控件
    /**
     * Only ever tvPQua or tvMQua; every key press edits this view.
     */
    private TextView currentTextView;
    private RelativeLayout layoutPQua, layoutMQua;//控件
    //小键盘按钮
    private Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnPoint, btnReturn, btnSign, btnSave, btnNext, btnPrevier, btnBack, btnCancle;
    /**
     * True right after focus moves, so the next digit replaces the text; a digit typed over a
     * non-zero value, or the point, backspace or sign key, clears it.
     */
    private boolean isFirst;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_item_fill);
        // TODO: 页面上数据没有放上去

        tvPosition = (TextView) findViewById(R.id.text_position_BillItem);
        tvCode = (TextView) findViewById(R.id.text_idAndBarCode_BillItem);
        tvName = (TextView) findViewById(R.id.text_itemName_BillItem);
        tvRef = (TextView) findViewById(R.id.text_ref_BillItem);
        tvPQua = (TextView) findViewById(R.id.text_PQua_itemFillReceipt);
        tvPUnit = (TextView) findViewById(R.id.text_PUnit_itemFillReceipt);
        tvMQua = (TextView) findViewById(R.id.text_mQua_itemFillReceipt);
        tvMUnit = (TextView) findViewById(R.id.text_mUnit_itemFillReceipt);
        tvAllCount = (TextView) findViewById(R.id.text_Qua_itemFillReceipt);
        tvUnit = (TextView) findViewById(R.id.text_Unit_itemFillReceipt);
        tvLine1 = (TextView) findViewById(R.id.text_bottomLine_itemFillReceipt1);
        tvLine2 = (TextView) findViewById(R.id.text_bottomLine_itemFillReceipt2);

        layoutPQua = (RelativeLayout) findViewById(R.id.layout_PQua_itemFillReceipt);
        layoutMQua = (RelativeLayout) findViewById(R.id.layout_MQua_itemFillReceipt);

        isFirst = true;
        // Editing starts on tvPQua, matching the underline shown just below.
        currentTextView = tvPQua;


        tvLine2.setVisibility(View.INVISIBLE);
        tvLine1.setVisibility(View.VISIBLE);

        btn1 = (Button) findViewById(R.id.btn_1_KeyBoard);
        btn2 = (Button) findViewById(R.id.btn_2_KeyBoard);
        btn3 = (Button) findViewById(R.id.btn_3_KeyBoard);
        btn4 = (Button) findViewById(R.id.btn_4_KeyBoard);
        btn5 = (Button) findViewById(R.id.btn_5_KeyBoard);
        btn6 = (Button) findViewById(R.id.btn_6_KeyBoard);
        btn7 = (Button) findViewById(R.id.btn_7_KeyBoard);
        btn8 = (Button) findViewById(R.id.btn_8_KeyBoard);
        btn9 = (Button) findViewById(R.id.btn_9_KeyBoard);
        btn0 = (Button) findViewById(R.id.btn_0_KeyBoard);
        btnPoint = (Button) findViewById(R.id.btn_point_KeyBoard);
        btnPrevier = (Button) findViewById(R.id.btn_previous_KeyBoard);
        btnNext = (Button) findViewById(R.id.btn_next_KeyBoard);
        btnReturn = (Button) findViewById(R.id.btn_return_KeyBoard);
        btnSign = (Button) findViewById(R.id.btn_sign_KeyBoard);
        btnSave = (Button) findViewById(R.id.btn_save_KeyBoard);
        btnBack = (Button) findViewById(R.id.btn_back_receiptFilling);
        btnCancle = (Button) findViewById(R.id.btn_cancle_KeyBoard);

        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);

        btn0.setOnClickListener(this);

        layoutPQua.setOnClickListener(this);
        layoutMQua.setOnClickListener(this);

        btnPoint.setOnClickListener(this);
        btnPrevier.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnReturn.setOnClickListener(this);
        btnSign.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnCancle.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        String clickStr;
        // Read before the switch, so point and backspace work on the text the focused field had
        // when the key was pressed.
        String oldString = currentTextView.getText().toString();
        switch (v.getId()){
            case R.id.layout_PQua_itemFillReceipt:
                isFirst = true;
                currentTextView = tvPQua;
                tvLine2.setVisibility(View.INVISIBLE);
                tvLine1.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_MQua_itemFillReceipt:
                isFirst = true;
                currentTextView = tvMQua;
                tvLine1.setVisibility(View.INVISIBLE);
                tvLine2.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_receiptFilling:
                finish();
                break;
            case R.id.btn_cancle_KeyBoard:
                 //取消并返回上一页面
                finish();
                break;
            // With only two fields, next and previous both just toggle focus between them.
            case R.id.btn_next_KeyBoard:
                //切换焦点到下一个输入框
                changeTvLine();
                break;
            case R.id.btn_point_KeyBoard:
                // A point is added only to a non-empty field with no point yet, so "" and "1.5"
                // stay as they are while "12" becomes "12.".
                if(!oldString.equals("") && !oldString.contains(".")){
                    currentTextView.setText(oldString + ".");
                }
                // Cleared so the digits after the point append rather than replace the field.
                isFirst = false;
                break;
            case R.id.btn_previous_KeyBoard:
                changeTvLine();
                break;
            case R.id.btn_return_KeyBoard:
                if(!oldString.equals("")){
                    // Drops the last character, whether digit, point or minus sign; an empty field
                    // is left alone.
                    String newString = oldString.substring(0, oldString.length()-1);
                    currentTextView.setText(newString);
                }
                isFirst = false;
                break;
            case R.id.btn_save_KeyBoard:
                break;
            case R.id.btn_sign_KeyBoard :
                setSign();
                isFirst = false;
                break;
            default:
                //按下数字键放到对应的文本框里
                Button button = (Button) v;
                clickStr = button.getText().toString();
                setCurrentText(currentTextView,clickStr);
                break;
        }
    }

    //设置当前控件的+/-号
    private void setSign(){
        // Toggles a leading minus: "" becomes "-", "-" alone becomes "", "12" becomes "-12" and
        // "-12" becomes "12" again.
        String oldString = currentTextView.getText().toString();
        String newString = "";
        if(oldString.equals("")){
            newString = "-";
        }else if(!oldString.equals("-")){
            if(oldString.contains("-")){
                newString = oldString.replace("-","");
            }else{
                newString = "-" + oldString;
            }
        }
        currentTextView.setText(newString);
    }

    //转换当前光标的位置
    private void changeTvLine(){
        // The visible underline, not currentTextView, decides which field is current, so the two
        // must be changed together.
        if(tvLine1.getVisibility() == View.VISIBLE){
            tvLine1.setVisibility(View.INVISIBLE);
            tvLine2.setVisibility(View.VISIBLE);
            currentTextView = tvMQua;
        }else{
            tvLine2.setVisibility(View.INVISIBLE);
            tvLine1.setVisibility(View.VISIBLE);
            currentTextView = tvPQua;
        }
        // Each focus change rearms overwrite mode for the newly focused field.
        isFirst = true;
    }

    //给当前文本框设置值的方法
    private void setCurrentText(TextView currentText,String clickStr){
        String oldString = currentText.getText().toString();
        // A lone "0" is always replaced by the pressed digit, and isFirst is left as it was.
        if(oldString.equals("0")){
            // 原值为0时直接替换为按下的数字
        }else if(isFirst){
            isFirst = false;
        }else{
            // Appends only while the text is under five characters, and minus and point count too:
            // "1234" plus 5 gives "12345", after which further digits are ignored.
            if (oldString.length() < 5){
                clickStr = oldString + clickStr;
            }else{
                clickStr = oldString;
            }
        }

        currentText.setText(clickStr);
    }
}
