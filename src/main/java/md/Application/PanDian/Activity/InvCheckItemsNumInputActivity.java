/*
 * Screen for entering the counted quantity of one item, found by barcode, on a stock-count sheet,
 * in either an add mode or an edit mode chosen by the launching intent. onCreate reads the mode,
 * sheet ID and barcode extras, binds the views, wires the listeners, and then loads the item: from
 * the product lookup in add mode, or from the sheet's existing line in edit mode. Two number
 * editors, one for the small-package quantity and one for the large-package quantity, share one
 * on-screen number keyboard, and activating one detaches the other. The keyboard's OK button
 * combines both quantities into a total and saves it, then returns that total as "InputNum" with
 * RESULT_OK, which callers read through getInputNum.
 */
package md.Application.PanDian.Activity;

import Bussiness.DependentMethod;

import NetInterface.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import md.Application.PanDian.Entity.GoodCodeItem;
import md.Application.PanDian.Entity.InvCheckSheetItem;
import md.Application.PanDian.util.InvCheckBaseDataUtil;
import md.Application.R;
import md.ControlView.CommonTopBar;
import md.ControlView.InOrDecreaseNumEdit;
import md.ControlView.keyboard.NumberKeyboard;
import md.FormActivity.MDkejiActivity;

import utils.EntityDataUtil;

/**
 * 盘点数量输入
 *
 */
public class InvCheckItemsNumInputActivity extends MDkejiActivity{
    /**
     * Holds "ADD" or "EDIT", read from the launching intent; it decides how data is loaded and how
     * OK saves.
     */
    private String Mode;
    private String SheetID;

    private final static String ADD_MODE="ADD";
    private final static String EDIT_MODE="EDIT";

    /**
     * Keys under which the two quantity text views are registered with the shared number keyboard;
     * add and remove calls must use the same key.
     */
    private final static String TV_MQUA_KEY="mQua";
    private final static String TV_PQUA_KEY="pQua";

    private String strBarCode;

    private CommonTopBar topBar;
    private ImageView img_photo;
    private TextView tv_name;
    private TextView tv_code;
    private TextView tv_unit;
    private TextView tv_pUnit;
    private TextView tv_ref;
    private TextView tv_color_name;
    private TextView tv_size;
    private RelativeLayout rl_pQua;
    private LinearLayout ll_size;
    private InOrDecreaseNumEdit numEdit_mQua;
    private TextView tv_mQua;
    private InOrDecreaseNumEdit numEdit_pQua;
    private TextView tv_pQua;
    private NumberKeyboard num_keyboard;

    /**
     * Set only in add mode; getNewInvCheckSheetItem builds the saved line from it, so it stays
     * null in edit mode.
     */
    private GoodCodeItem codeItem;
    /**
     * Set only in edit mode; updateInvCheckSheetItem changes this instance in place and saves it.
     */
    private InvCheckSheetItem invCheckSheetItem;
    // 新增条目还是编辑已有条目
    private boolean isNewItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inv_check_items_num_input);

        // The order matters: initActivityData reads Mode, SheetID and the barcode set by
        // initVariable, and fills the views bound by initActivityView.
        initVariable();
        initActivityView();
        initEvent();
        initActivityData();
    }

    @Override
    protected void initVariable() {
        super.initVariable();

        // The extras come from createAddIntent or createEditIntent, which always put all three
        // keys.
        Mode=this.getIntent().getExtras().getString("Mode");
        SheetID=this.getIntent().getExtras().getString("SheetID");
        strBarCode=this.getIntent().getExtras().getString("BarCode");
    }

    @Override
    protected void initActivityView() {
        super.initActivityView();

        topBar=(CommonTopBar)findViewById(R.id.header);
        topBar.setTopbarTitle("输入数量");

        img_photo=(ImageView)findViewById(R.id.img_photo);
        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_code=(TextView)findViewById(R.id.tv_code);
        tv_unit=(TextView)findViewById(R.id.tv_unit);
        tv_pUnit=(TextView)findViewById(R.id.tv_pUnit);
        tv_ref=(TextView)findViewById(R.id.tv_ref);
        tv_color_name=(TextView)findViewById(R.id.tv_color_name);
        tv_size=(TextView)findViewById(R.id.tv_size);
        rl_pQua=(RelativeLayout)findViewById(R.id.rl_pQua);
        ll_size=(LinearLayout)findViewById(R.id.ll_size);

        // Both editors are clamped to ±999999, so negative quantities can be entered as well.
        BigDecimal bigDecimal_max_number = new BigDecimal(999999);
        BigDecimal bigDecimal_min_number = new BigDecimal(-999999);

        numEdit_mQua=(InOrDecreaseNumEdit)findViewById(R.id.numEdit_mQua);
        tv_mQua=numEdit_mQua.getTvNumEdit();
        numEdit_mQua.setMaxMin(bigDecimal_max_number,bigDecimal_min_number);
        numEdit_mQua.setIsActived(true);

        numEdit_pQua=(InOrDecreaseNumEdit)findViewById(R.id.numEdit_pQua);
        numEdit_pQua.setMaxMin(bigDecimal_max_number,bigDecimal_min_number);
        tv_pQua=numEdit_pQua.getTvNumEdit();

        num_keyboard = (NumberKeyboard)findViewById(R.id.num_keyboard);
        num_keyboard.addEditText(TV_MQUA_KEY,tv_mQua);
    }

    @Override
    protected void initActivityData() {
        super.initActivityData();

        try{
            ImageLoader imageLoader=new ImageLoader(mContext);
            String picUrl="";
            String itemsName="";
            String barCode="";
            String unit="";
            String pUnit="";
            String ref="1";
            String colorName="";
            String sizeName="";

            // Add mode starts both quantities at zero and looks up the product; edit mode loads
            // the sheet's existing line for this barcode and prefills its saved quantities.
            if(Mode.equals(ADD_MODE)) {
                numEdit_mQua.setNum("0");
                numEdit_pQua.setNum("0");
                codeItem=InvCheckBaseDataUtil.getInstance().getCodeItemByCode(strBarCode,mContext);
                if(codeItem!=null){
                    picUrl=codeItem.getPic1Url();
                    itemsName=codeItem.getItemsName();
                    barCode=codeItem.getBarCode();
                    unit=codeItem.getUnit();
                    pUnit=codeItem.getPUnit();
                    ref=codeItem.getRef();
                    colorName=codeItem.getColorName();
                    sizeName=codeItem.getSizeName();
                }
            }else if(Mode.equals(EDIT_MODE)){
                invCheckSheetItem=InvCheckBaseDataUtil.getInstance()
                        .findInvCheckSheetItemByCode(strBarCode,mContext,SheetID);
                if(invCheckSheetItem!=null){
                    numEdit_mQua.setNum(invCheckSheetItem.getMQua());
                    numEdit_pQua.setNum(invCheckSheetItem.getPQua());

                    picUrl=invCheckSheetItem.getPic1Url();
                    itemsName=invCheckSheetItem.getItemsName();
                    barCode=invCheckSheetItem.getBarCode();
                    unit=invCheckSheetItem.getUnit();
                    pUnit=invCheckSheetItem.getPUnit();
                    ref=invCheckSheetItem.getRef();
                    colorName=invCheckSheetItem.getColorName();
                    sizeName=invCheckSheetItem.getSizeName();
                }
            }

            // 加载不到商品信息
            if((Mode.equals(ADD_MODE)&&codeItem==null)||
                    (Mode.equals(EDIT_MODE)&&invCheckSheetItem==null)){
                // The early return leaves every view without item data.
                showTipDialog("商品不存在", true);
                return;
            }

            // The conversion factor, how many base units make one large package, e.g. "12" gives
            // 12.
            int ref_int= EntityDataUtil.changeStrToInt(ref);

            imageLoader.DisplayImage(picUrl, InvCheckItemsNumInputActivity.this, img_photo);
            tv_name.setText(itemsName);
            tv_code.setText(barCode);
            tv_unit.setText(unit);
            tv_color_name.setText(colorName);
            if(TextUtils.isEmpty(sizeName)){
                ll_size.setVisibility(View.GONE);
            }else{
                ll_size.setVisibility(View.VISIBLE);
                tv_size.setText(sizeName);
            }

            if(ref_int>1){
                // With ref 12, pUnit "box" and unit "pc", this shows "(1box=12pc)".
                String strRef="(1"+pUnit+"="+ref_int+""+unit+")";
                tv_ref.setText(strRef);
                tv_pUnit.setText(pUnit);
            }else{
                // When the factor is 1 or less, the whole large-package row is hidden, so only the
                // small-package quantity can be entered.
                rl_pQua.setVisibility(View.GONE);
            }

        }catch (Exception e){
            // Any exception while loading or displaying the item ends up in this tip instead of
            // escaping onCreate.
            showTipDialog("商品档案信息不合法",true);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        topBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvCheckItemsNumInputActivity.this.finishMD();
            }
        });

        // A tap switches the keyboard by the editor's new active state; any change to the value,
        // by stepper or by text, forces this editor active.
        numEdit_mQua.setOnNumTvClickLsn(new InOrDecreaseNumEdit.OnNumTvClickLsn() {
            @Override
            public void numTvClick(TextView textView, boolean isActived) {
                mQuaInputActiveChange(isActived);
            }
        });
        numEdit_mQua.setOnSelfChangeLsn(new InOrDecreaseNumEdit.OnSelfChangeLsn() {
            @Override
            public void selfChange(String num) {
                mQuaInputActiveChange(true);
            }
        });
        numEdit_mQua.setOnNumTvChangeLsn(new InOrDecreaseNumEdit.OnNumTvChangeLsn() {
            @Override
            public void numTvChange(String num) {
                mQuaInputActiveChange(true);
            }
        });

        // Mirrors the small-package listeners, so the last editor touched owns the keyboard.
        numEdit_pQua.setOnSelfChangeLsn(new InOrDecreaseNumEdit.OnSelfChangeLsn() {
            @Override
            public void selfChange(String num) {
                pQuaInputActiveChange(true);
            }
        });
        numEdit_pQua.setOnNumTvClickLsn(new InOrDecreaseNumEdit.OnNumTvClickLsn() {
            @Override
            public void numTvClick(TextView textView, boolean isActived) {
                pQuaInputActiveChange(isActived);
            }
        });
        numEdit_pQua.setOnNumTvChangeLsn(new InOrDecreaseNumEdit.OnNumTvChangeLsn() {
            @Override
            public void numTvChange(String num) {
                pQuaInputActiveChange(true);
            }
        });

        // Saving is dispatched by mode; for any mode other than ADD or EDIT, OK does nothing.
        num_keyboard.setOnOKClickListener(new NumberKeyboard.OnOKClickListener() {
            @Override
            public void onOK(NumberKeyboard numberKeyboard) {
                if(Mode.equals(ADD_MODE)){
                    addInvCheckSheetItem();
                }else if(Mode.equals(EDIT_MODE)){
                    updateInvCheckSheetItem();
                }
            }
        });
    }

    /**
     * 小包装数量编辑发生变化
     * @param isInputing 是否激活焦点
     */
    private void mQuaInputActiveChange(boolean isInputing){
        // Only one editor's text view is attached to the keyboard at a time. Deactivating it only
        // detaches it and attaches nothing else, so the keyboard can be left with no target.
        if(isInputing){
            // 取消大包装数量的编辑状态
            numEdit_pQua.setIsActived(false);
            // 数字键盘删除大包装数量
            num_keyboard.removeEditText(TV_PQUA_KEY);
            // 数字键盘添加小包装数量
            num_keyboard.addEditText(TV_MQUA_KEY, tv_mQua);
        }else{
            // 数字键盘删除小包装数量
            num_keyboard.removeEditText(TV_MQUA_KEY);
        }
    }

    /**
     * 大包装数量编辑发生变化
     * @param isInputing 是否激活焦点
     */
    private void pQuaInputActiveChange(boolean isInputing){
        // Mirror image of mQuaInputActiveChange for the large-package editor.
        if(isInputing){
            // 取消小包装数量的编辑状态
            numEdit_mQua.setIsActived(false);
            num_keyboard.removeEditText(TV_MQUA_KEY);
            num_keyboard.addEditText(TV_PQUA_KEY, tv_pQua);
        }else{
            num_keyboard.removeEditText(TV_PQUA_KEY);
        }
    }

    /**
     * 根据输入的内容，获取或创建盘点商品条目
     */
    private InvCheckSheetItem getNewInvCheckSheetItem() throws Exception{
        // Returns null when no product was loaded, and then addInvCheckSheetItem saves nothing.
        try{
            InvCheckSheetItem checkSheetItem=null;
            if(codeItem!=null){
                // 获取大包装数量
                String strPQua=tv_pQua.getText().toString();
                // 获取小包装数量
                String strMQua=tv_mQua.getText().toString();
                String ref=codeItem.getRef();
                // Combines the small- and large-package quantities with the product's conversion
                // factor into one total quantity string.
                String qua= DependentMethod.calculateQua(mContext,strMQua,strPQua,ref);

                InvCheckSheetItem existInvCheckSheetItem=
                        InvCheckBaseDataUtil.getInstance().findInvCheckSheetItemByCode(codeItem.getBarCode(),mContext,SheetID);
                // This side effect must happen before addInvCheckSheetItem reads isNewItem, which
                // chooses between inserting a new line and updating the barcode's existing line on
                // this sheet.
                isNewItem=existInvCheckSheetItem==null;
                checkSheetItem=InvCheckBaseDataUtil.getInstance().getNewInvCheckSheetItem(codeItem,qua,existInvCheckSheetItem,mContext,SheetID);
            }
            return checkSheetItem;
        }catch (Exception ex){
            // Any failure is rethrown as a plain Exception carrying only the message, and the
            // caller handles every failure the same way.
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * 将输入的内容添加成一个新的盘点商品，或修改已有盘点商品的数量
     */
    private void addInvCheckSheetItem(){
        try{
            // 获取或创建盘点商品条目
            InvCheckSheetItem checkSheetItem =getNewInvCheckSheetItem();
            if(checkSheetItem!=null){
                // Relies on isNewItem having just been set by getNewInvCheckSheetItem.
                boolean blnSucc=InvCheckBaseDataUtil.getInstance().addOrUpdateInvCheckSheetItem(checkSheetItem,isNewItem,mContext);
                if(blnSucc) {
                    // Returns the saved line's total quantity to the caller.
                    addOrUpdateSucc(checkSheetItem.getQua());
                }else{
                    showTipDialog("添加失败，请重试", false);
                }
            }
        }catch (Exception ex){
            showTipDialog("添加失败，请重试", false);
            ex.printStackTrace();
        }
    }

    /**
     * 编辑商品数量
     */
    private void updateInvCheckSheetItem(){
        try{
            // 获取大包装数量
            String strPQua=tv_pQua.getText().toString();
            // 获取小包装数量
            String strMQua=tv_mQua.getText().toString();
            // Builds the total from both text views and the saved line's conversion factor, the
            // same way as in add mode.
            String ref=invCheckSheetItem.getRef();
            String qua=DependentMethod.calculateQua(mContext,strMQua,strPQua,ref);
            if(invCheckSheetItem!=null){
                invCheckSheetItem.setPQua(strPQua);
                invCheckSheetItem.setMQua(strMQua);
                // AddCount is the new total minus the previously saved total, so it must be
                // computed before setQua overwrites the old value; old "10" and new "14" give
                // "4.0".
                invCheckSheetItem.setAddCount(String.valueOf(EntityDataUtil.changeStrToDouble(qua) - EntityDataUtil.changeStrToDouble(invCheckSheetItem.getQua())));
                invCheckSheetItem.setQua(qua);
                // Passing false makes this an update of the existing line, never an insert.
                boolean blnSucc=InvCheckBaseDataUtil.getInstance().addOrUpdateInvCheckSheetItem(invCheckSheetItem,false,mContext);
                if(blnSucc) {
                    addOrUpdateSucc(qua);
                }else{
                    showTipDialog("数量修改失败，请重试", false);
                }
            }
        }catch (Exception ex){
            showTipDialog("数量修改失败，请重试", false);
            ex.printStackTrace();
        }
    }

    /**
     * Puts the total quantity under "InputNum", sets RESULT_OK and closes the screen; getInputNum
     * reads that same key.
     */
    private void addOrUpdateSucc(String qua){
        // 设置返回Intent
        Intent result_intent=new Intent(mContext,this.getIntent().getClass());
        Bundle bundle=new Bundle();
        bundle.putString("InputNum",qua);
        result_intent.putExtras(bundle);
        setResult(Activity.RESULT_OK,result_intent);
        finishMD();
    }

    /**
     * 获取输入数量
     */
    public static String getInputNum(int resultCode, int requestCode, Intent data)throws Exception{
        try{
            String num="0";
            if(resultCode==Activity.RESULT_OK){
                num=data.getExtras().getString("InputNum");
            }
            return num;
        }catch (Exception ex){
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * 创建一个用于Add 的 Intent
     * @param sheetID 盘点单号
     * @param barCode 商品条码
     */
    public static Intent createAddIntent(Context context,String sheetID,String barCode){
        // Puts the "Mode", "SheetID" and "BarCode" keys that initVariable reads, with the mode set
        // to ADD.
        Intent intent=new Intent(context,InvCheckItemsNumInputActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("Mode",ADD_MODE);
        bundle.putString("SheetID",sheetID);
        bundle.putString("BarCode",barCode);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 创建一个用于Edit 的 Intent
     * @param sheetID 盘点单号
     * @param barCode 商品条码
     */
    public static Intent createEditIntent(Context context,String sheetID,String barCode){
        // Same as createAddIntent but with EDIT mode, which needs a line for this barcode to
        // already exist on the sheet.
        Intent intent=new Intent(context,InvCheckItemsNumInputActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("Mode",EDIT_MODE);
        bundle.putString("SheetID",sheetID);
        bundle.putString("BarCode",barCode);
        intent.putExtras(bundle);
        return intent;
    }
}
