/*
 * An activity for editing one item's quantities, and for Type 1 its price, with an on-screen
 * keypad. onCreate takes the item from the "Item" extra, binds the views, fills them in with
 * initView and sends every key and field row to onClick. currentTextView is the field the keypad
 * writes to. isFirst makes the first digit after a focus change replace the field instead of
 * adding to it. Each edit of a watched field runs MyTextWatcher, which normalises the values,
 * works out the total as Ref × PQua + MQua, writes the values into the item and shows the item's
 * amount. Save returns pQua, mQua and, for Type 1, Price.
 */
package md.ControlView;

import Bussiness.FormatMoney;

import NetInterface.getImage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.MdInputItem;
import utils.ShoppingCart_Item;
import utils.SystemValueUtil;

/**
 * 写单品录入界面项录入数量
 */
public class ItemFillwithInput extends MDkejiActivity implements View.OnClickListener{
    /**
     * Set by the download thread and read by the main-thread handler after message 0.
     */
    private Bitmap bitMap;

    private MdInputItem item;
    /**
     * The multiplier for PQua in the total; the total is skipped when it is null or empty.
     */
    private String Ref=null;
    private TextView tvPosition,tvCode,tvName,tvRef,tvPQua,tvTip1,tvTip2,tvPUnit,tvMQua,tvMUnit,tvPrice,tvAmo,tvAllCount,
            tvUnit,tvLine1,tvLine2,tvLine3;
    /**
     * The field that digit, point and backspace keys change; tvLine1, tvLine2 and tvLine3
     * underline PQua, MQua and price.
     */
    private TextView currentTextView;
    private ImageView imvItem;

    private RelativeLayout layoutPrice,layoutPQua,layoutMQua,layoutAmo;
    private LinearLayout llPQua;
    /**
     * While true, the next digit replaces the field's text instead of being added to it.
     */
    private boolean isFirst=true;
    private Button btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,btn0,btnPoint,btnPrevier,btnNext,btnReturn,btnSign,btnSave,btnBack,btnCancle;

    /**
     * Normalised values sent back by saveCountAndBack; MyTextWatcher keeps them current.
     */
    private String price,pQua,mQua;
    /**
     * 0 means the item is read as MdInputItem; 1 turns on price editing and the setParamsValue
     * write path.
     */
    private int Type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_item_fill);

        Intent intent = getIntent();
        Type = intent.getIntExtra("Type",0);
        if (Type==0) {
            // Both branches assign to the MdInputItem field, so ShoppingCart_Item must be a
            // subtype of it.
            item = (MdInputItem) intent.getSerializableExtra("Item");
        }
        else
            item= (ShoppingCart_Item) intent.getSerializableExtra("Item");

        tvPosition = (TextView) findViewById(R.id.text_position_BillItem);
        tvCode = (TextView) findViewById(R.id.text_idAndBarCode_BillItem);
        tvName = (TextView) findViewById(R.id.text_itemName_BillItem);
        tvRef = (TextView) findViewById(R.id.text_ref_BillItem);

        tvPQua = (TextView) findViewById(R.id.text_PQua_itemFillReceipt);
        tvTip1 = (TextView) findViewById(R.id.text_tipOne_itemFillReceipt);
        tvTip2 = (TextView) findViewById(R.id.text_tipTwo_itemFillReceipt);
        tvPUnit = (TextView) findViewById(R.id.text_PUnit_itemFillReceipt);

        tvMQua = (TextView) findViewById(R.id.text_mQua_itemFillReceipt);
        tvMUnit = (TextView) findViewById(R.id.text_mUnit_itemFillReceipt);
        tvPrice = (TextView) findViewById(R.id.text_price_itemFillReceipt);
        tvAmo = (TextView) findViewById(R.id.text_Amo_itemFillReceipt);
        tvAllCount = (TextView) findViewById(R.id.text_Qua_itemFillReceipt);
        tvUnit = (TextView) findViewById(R.id.text_Unit_itemFillReceipt);

        tvLine1 = (TextView) findViewById(R.id.text_bottomLine_itemFillReceipt1);
        tvLine2 = (TextView) findViewById(R.id.text_bottomLine_itemFillReceipt2);
        tvLine3 = (TextView) findViewById(R.id.text_bottomLine_itemFillReceipt3);


        layoutPQua = (RelativeLayout) findViewById(R.id.layout_PQua_itemFillReceipt);
        layoutMQua = (RelativeLayout) findViewById(R.id.layout_MQua_itemFillReceipt);
        layoutAmo = (RelativeLayout) findViewById(R.id.layout_Amo_itemFillReceipt);
        layoutPrice = (RelativeLayout) findViewById(R.id.layout_price_itemFillReceipt);

        imvItem = (ImageView) findViewById(R.id.image_detail_BillItem);

        isFirst = true;
        Ref = null;
        // Focus starts on MQua, which is why tvLine2 is the only underline shown.
        currentTextView=tvMQua;

        tvLine2.setVisibility(View.VISIBLE);
        tvLine3.setVisibility(View.INVISIBLE);
        tvLine1.setVisibility(View.INVISIBLE);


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


        // Hidden by default; initView shows it only for Type 1 when price editing is allowed.
        layoutPrice.setVisibility(View.GONE);

        // 小键盘，包含一些功能按钮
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


        // An exception from initView is printed and onCreate goes on with whatever views were
        // already filled in.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }


        llPQua = (LinearLayout)findViewById(R.id.layout_pQuaRef);
        // A ratio of "1" or "1.0000" hides the PQua row and stops clicks on it; next and previous
        // check llPQua's visibility and skip it.
        if (item.getRef().equals("1")||"1.0000".equals(item.getRef())) {
            llPQua.setVisibility(View.INVISIBLE);
            layoutPQua.setClickable(false);
        }
    }

    /**
     * 初始化界面值
     */
    private void initView() throws Exception {
        try{
            tvPosition.setText("1");
            tvCode.setText(item.getItemsID()+"/"+item.getBarCode());
            tvName.setText(item.getItemsName());
            tvRef.setText(
                    item.getRef()+ item.getUnit()+ "/" +item.getPUnit());
            Ref = item.getRef();
            String urlPath=item.getPicUrl();
            // Downloads the picture only for a non-empty URL.
            if (urlPath!=null&&!urlPath.equals("")) {
                setImage(urlPath);
            }


            String PQua = item.getPQua();
            // Null or empty quantities show as "0".
            if (PQua==null||"".equals(PQua)) PQua="0";
            tvPQua.setText(PQua);
            String MQua = item.getMQua();
            if (MQua==null||"".equals(MQua)) MQua="0";
            tvMQua.setText(MQua);
            String AllQua = item.getQua();
            if (AllQua==null||"".equals(AllQua)) AllQua="0";
            tvAllCount.setText(AllQua);


            tvPUnit.setText(item.getPUnit());
            tvMUnit.setText(item.getUnit());
            tvUnit.setText(item.getUnit());
            // Seeds the returned values before any edit, so an unchanged save still returns them,
            // with "-" counted as 0.
            this.mQua = tvMQua.getText().toString();this.pQua = tvPQua.getText().toString();
            if (mQua ==null||mQua.equals("") || mQua.equals("-")) mQua ="0";
            if (pQua ==null||pQua.equals("") || pQua.equals("-")) pQua ="0";
            if (Type==1) {
                if (SystemValueUtil.isEditPrice(mContext)) {
                    layoutPrice.setVisibility(View.VISIBLE);
                    layoutPrice.setOnClickListener(this);
                }

                // The fields are filled in before their watchers are added, so these first setText
                // calls do not run MyTextWatcher.
                tvPrice.setText(item.getPrice1());
                this.price = tvPrice.getText().toString();

                // Only Type 1 watches the price field.
                tvPrice.addTextChangedListener(new MyTextWatcher());

            }
            tvAmo.setText(item.getAmo());

            tvPQua.addTextChangedListener(new MyTextWatcher());
            tvMQua.addTextChangedListener(new MyTextWatcher());

        }catch (Exception ex){
            // Wraps the failure again, keeping only its message.
            throw new Exception(ex.getMessage());
        }
    }


    /**
     *  设置商品的当前图标
     *
     */
    public void setImage(final String url)
    {
        // The download runs off the main thread; the handler then puts the bitmap on the image
        // view on the main thread.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                bitMap= getImage.downloadUrl(url);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }


    /**
     * Created when the activity is built, so it uses the main looper.
     */
    public Handler handler = new Handler()
    {
        @Override
        @SuppressLint("ShowToast")
        public void handleMessage(Message msg)
        {
            if (msg.what == 0)
            {
                imvItem.setImageBitmap(bitMap);
            }
        }


    };



    /**
     * 重写 btn 的点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Read before the switch; only the point and backspace cases use it.
        String currentCount = currentTextView.getText().toString();

        switch (v.getId()) {
            // The three row cases move the focus, reset isFirst and move the underline; nextTvLine
            // and previoustTvLine reach them through performClick.
            case R.id.layout_PQua_itemFillReceipt:
                isFirst = true;
                currentTextView = tvPQua;
                tvLine2.setVisibility(View.INVISIBLE);
                tvLine1.setVisibility(View.VISIBLE);
                tvLine3.setVisibility(View.INVISIBLE);
                break;
            case R.id.layout_MQua_itemFillReceipt:
                isFirst = true;
                currentTextView = tvMQua;
                tvLine1.setVisibility(View.INVISIBLE);
                tvLine3.setVisibility(View.INVISIBLE);
                tvLine2.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_price_itemFillReceipt:
                isFirst = true;
                currentTextView = tvPrice;
                tvLine1.setVisibility(View.INVISIBLE);
                tvLine2.setVisibility(View.INVISIBLE);
                tvLine3.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_next_KeyBoard:
                nextTvLine();
                break;
            case R.id.btn_previous_KeyBoard:
                previoustTvLine();
                break;
            case R.id.btn_sign_KeyBoard:
                break;
            case R.id.btn_point_KeyBoard:
                // Ignored when the field is empty or already has a point, e.g. "12" becomes "12.",
                // and a later digit is added after it because isFirst is cleared.
                if (currentCount.equals("") || currentCount.contains("."))
                    return;
                currentCount = currentCount + ".";
                currentTextView.setText(currentCount);
                isFirst = false;
                break;
            // Both leave through finishMD without setting a result.
            case R.id.btn_back_receiptFilling:
            case R.id.btn_cancle_KeyBoard:
                finishMD();
                break;
            case R.id.btn_save_KeyBoard:
                saveCountAndBack();
                break;
            case R.id.btn_return_KeyBoard:
                // Removes the last character, e.g. "12.5" becomes "12."; an empty field is left as
                // it is.
                if(!currentCount.equals("")){
                    currentCount = currentCount.substring(0, currentCount.length() - 1);
                }else{
                    return;
                }
                currentTextView.setText(currentCount);
                isFirst = false;
                break;
            // Any other view sent here is taken to be a digit button, and its label is the digit
            // to enter.
            default:
                Button btn = (Button) v;
                String btnValue = btn.getText().toString();
                setCurrentText(currentTextView, btnValue);
                break;
        }
    }

    /*
     * 完成填单 并退出
     */
    private void saveCountAndBack() {
        // The intent only carries the result extras back to the caller with RESULT_OK.
        Intent intent = new Intent(this, this.getIntent().getClass());
        intent.putExtra("pQua", pQua);
        intent.putExtra("mQua", mQua);
        if (Type==1) intent.putExtra("Price", price);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    // 点击 负号键盘  (负号功能)
    private void setSign() {
        String currentCount = currentTextView.getText().toString();
        if (currentCount.equals(""))
            currentCount = "-";
        else if (currentCount.equals("-"))
            currentCount = "";
        else {
            if (currentCount.contains("-")) {
                currentCount = currentCount.replace("-", "");
            } else
                currentCount = "-"+currentCount ;
        }

        currentTextView.setText(currentCount);
    }

    /**
     * With both optional rows visible the order is MQua → Price → PQua → MQua; hidden rows are
     * skipped.
     */
    private void nextTvLine() {
        if (currentTextView == tvMQua) {
            if (layoutPrice.getVisibility() == View.VISIBLE) {
                layoutPrice.performClick();
            }else if(llPQua.getVisibility()==View.VISIBLE) {
                layoutPQua.performClick();
            }
        } else if (currentTextView == tvPQua) {
            layoutMQua.performClick();
        } else if (currentTextView == tvPrice) {
            if (llPQua.getVisibility()==View.VISIBLE) {
                layoutPQua.performClick();
            }else{
                layoutMQua.performClick();
            }
        }
        // Also set here for the case where no row is clicked, such as MQua with both other rows
        // hidden.
        isFirst = true;
    }

    /**
     * Runs the other way from nextTvLine: MQua → PQua or Price, PQua → Price or MQua, Price →
     * MQua.
     */
    private void previoustTvLine() {
        if (currentTextView == tvMQua) {
            if (llPQua.getVisibility()==View.VISIBLE) {
                layoutPQua.performClick();
            }else{
                layoutPrice.performClick();
            }
        } else if (currentTextView == tvPQua) {
            if (layoutPrice.getVisibility()==View.VISIBLE) {
                layoutPrice.performClick();
            }else {
                layoutMQua.performClick();
            }

        } else if (currentTextView == tvPrice) {
            layoutMQua.performClick();
        }
        isFirst = true;
    }

    // 数量中设置的值
    private void setCurrentText(TextView currentTextView, String btnValue) {
        // A field showing "0", or the first key after a focus change, is replaced by the digit.
        // Otherwise the digit is added only while the decimals are fewer than the allowed places,
        // or, with no point, while the text is under 5 characters. For example, with 2 quantity
        // places "3.45" stays "3.45" when 6 is pressed, and "12345" stays the same.
        try {
            String currentCount = currentTextView.getText().toString();
            if (currentCount.equals("0")) {
                isFirst=false;
            } else if (isFirst) {
                isFirst = false;
            }else{
                if (currentTextView==tvPrice) {
                    if (currentCount.contains(".")) {
                        // Counts the digits after the point, e.g. "3.4" gives 3 - 1 - 1 = 1.
                        int pricePoint = currentCount.length()-currentCount.lastIndexOf(".")-1;
                        if (pricePoint<SystemValueUtil.getPricePoint(mContext))
                            btnValue = currentCount + btnValue;
                        else
                            btnValue = currentCount;
                    } else {
                        // The 5-character limit counts every character, including a leading "-".
                        if (currentCount.length() < 5)
                            btnValue = currentCount + btnValue;
                        else
                            btnValue = currentCount;
                    }
                }else {
                    if (currentTextView == tvPQua || currentTextView == tvMQua) {
                        if (currentCount.contains(".")) {
                            int pQuaPoint = currentCount.length() - currentCount.lastIndexOf(".") - 1;
                            if (pQuaPoint < SystemValueUtil.getQuaPoint(mContext))
                                btnValue = currentCount + btnValue;
                            else
                                btnValue = currentCount;
                        } else {
                            if (currentCount.length() < 5)
                                btnValue = currentCount + btnValue;
                            else
                                btnValue = currentCount;
                        }
                    } else {
                        if (currentCount.length() < 5)
                            btnValue = currentCount + btnValue;
                        else
                            btnValue = currentCount;
                    }
                }
            }
            currentTextView.setText(btnValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * A new instance is made for each watched field, and each one recalculates from all the
     * fields, whichever one changed.
     */
    public class MyTextWatcher implements TextWatcher {

        CharSequence CS;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }




        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            //设置Label文字
            mQua = tvMQua.getText().toString();
            pQua = tvPQua.getText().toString();
            if (mQua ==null||mQua.equals("") || mQua.equals("-")) mQua ="0";
            if (pQua ==null||pQua.equals("") || pQua.equals("-")) pQua ="0";
            // The values are reformatted to the system's number of quantity places before they are
            // stored and returned.
            mQua = FormatMoney.formateQuaBySysValue(Double.parseDouble(mQua), mContext);
            pQua = FormatMoney.formateQuaBySysValue(Double.parseDouble(pQua), mContext);
            // For example, Ref 12 with PQua 2 and MQua 3 gives a total of 27.
            if (!(Ref==null||Ref.equals(""))) {
                double R = FormatMoney.Double(Ref);
                double PQua = Double.parseDouble(pQua);
                double MQua = Double.parseDouble(mQua);
                String allQua = FormatMoney.formateQuaBySysValue(R * PQua + MQua, mContext);
                tvAllCount.setText(allQua);
            }

            if (Type==1) {
                price = tvPrice.getText().toString();
                if (price==null||price.equals("") || price.equals("-")) price ="0";
                // Type 1 writes through setParamsValue, and other types
                // use the setters. Either way the amount is re-read from the item afterwards.
                item.setParamsValue(ShoppingCart_Item.SET_PQUA,pQua,mContext);
                item.setParamsValue(ShoppingCart_Item.SET_MQUA,mQua,mContext);
                item.setParamsValue(ShoppingCart_Item.SET_PRICE,price,mContext);
            }else{
                item.setPQua(pQua,mContext);
                item.setMQua(mQua,mContext);
                item.setPrice1(price);
            }
            // tvAmo and tvAllCount have no watchers, so setting them here does not start the
            // watcher again.
            tvAmo.setText(item.getAmo());
        }
    }

}
