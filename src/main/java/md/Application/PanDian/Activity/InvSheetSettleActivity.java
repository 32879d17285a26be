/*
 * Runs the stocktake sheet screen: it opens a new sheet or one stored on the device, lets the user
 * edit shelf number, date and remark, add items by barcode scan or search, and then submit the
 * sheet to the server or save it on the device. The SheetID from the launching intent picks the
 * path: "-1" first fetches the server date and builds a fresh sheet, and any other value loads the
 * stored sheet. The in-memory invCheckSheet and the text views are kept in step, because
 * setUpInvSheet copies the views back into the sheet before every save, submit or item-list visit.
 * Child screens report back through onActivityResult, which refreshes the totals and redraws the
 * sheet.
 */
package md.Application.PanDian.Activity;

import Bussiness.FormatMoney;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.barcode.app.Capture;
import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.IOException;
import java.util.List;

import md.Application.Activity.MulLineTextEditActivity;
import md.Application.Activity.SingleLineTextEditActivity;
import md.Application.PanDian.Entity.InvCheckSheet;
import md.Application.PanDian.Entity.InvCheckSheetItem;
import md.Application.PanDian.util.InvCheckBaseDataUtil;
import md.Application.PanDian.util.InvCheckNetDataUtil;
import md.Application.R;
import md.ControlView.CommonTopBar;
import md.Dialog.BaseDialog;
import md.Dialog.MDDialog;
import md.Dialog.SuccessTipDialog;
import md.Dialog.features_select.FeatureSelectionDialog;
import com.ellalin.android.widget.datepicker.CustomDatePicker;
import com.ellalin.android.widget.datepicker.DatePicker;
import md.FormActivity.MDkejiActivity;

import utils.Json2String;
import utils.Toastor;
import utils.User;

public class InvSheetSettleActivity extends MDkejiActivity implements View.OnClickListener {
    /**
     * Request codes for the quantity-input screen reached after a scan and for the item search
     * screen; they share onActivityResult with the three instance codes near the end of the class,
     * so all five values must stay distinct.
     */
    private static final int ITEM_SCAN_ADD_CODE = 0x04;
    private static final int ITEM_SEARCH_ADD_CODE = 0x05;

    /**
     * Labels of the complete-button menu; showFeatures maps index 0 to submitting and index 1 to
     * saving on the device, so the order here must match those branches.
     */
    private static final String[] featureArr = {"提交","暂不提交，保存本地"};
    @Override
    protected void initVariable() {
        super.initVariable();
        Bundle bundle =getIntent().getExtras();
        // "-1" marks a new sheet not yet stored; any other value is the key used to look up the
        // stored sheet and its items.
        SheetID =bundle.getString("SheetID");
    }

    @Override
    protected void initActivityView() {
        super.initActivityView();
        topBar = (CommonTopBar)findViewById(R.id.header);
        // The back handler calls only finishMD, so nothing is saved or submitted on the way out.
        topBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishMD();
            }
        });
        topBar.setTopbarTitle("盘点");

        complete = (Button)findViewById(R.id.btn_complete);
        complete.setOnClickListener(this);
        tv_shelves = (TextView) findViewById(R.id.tv_shelves);
        tv_base = (TextView) findViewById(R.id.tv_base);
        tv_user = (TextView) findViewById(R.id.tv_user);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        rl_shelves = (RelativeLayout) findViewById(R.id.rl_shelves);
        rl_shelves.setOnClickListener(this);
        rl_items = (RelativeLayout) findViewById(R.id.rl_items);
        rl_items.setOnClickListener(this);
        rl_date = (RelativeLayout) findViewById(R.id.rl_date);
        rl_date.setOnClickListener(this);
        rl_remark = (RelativeLayout) findViewById(R.id.rl_remark);
        rl_remark.setOnClickListener(this);
        tv_qua_sum = (TextView) findViewById(R.id.tv_qua_sum);
        tv_count_sum = (TextView) findViewById(R.id.tv_count_sum);
        rl_scanItems = (RelativeLayout) findViewById(R.id.rl_scanItems);
        rl_scanItems.setOnClickListener(this);
        rl_searchItems = (RelativeLayout) findViewById(R.id.rl_searchItems);
        rl_searchItems.setOnClickListener(this);
    }

    @Override
    protected void initActivityData() {
        super.initActivityData();
        //SheetID="-1"：传过来的单据号为-1，表示是新的盘点单
        if ("-1".equals(SheetID)) {
            // A new sheet needs the server date before it can be built, so it is drawn from the
            // network callback; a stored sheet is drawn at once.
            getServerDate();
        } else {
            showLocalSheetData();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:
                showFeatures();
                break;
            case R.id.rl_shelves:
                toEditShelves();
                break;
            case R.id.rl_items:
                showInvItems();
                break;
            case R.id.rl_date:
                showDatePickerDialog();
                break;
            case R.id.rl_remark:
                toEditRemark();
                break;
            case R.id.rl_scanItems:
                // The scanner's result is recognised in onActivityResult by resultCode
                // Capture.RESULT_CODE, whatever the request code.
                Capture.startScanWithFeature(this,1);
                break;
            case R.id.rl_searchItems:
                // The search screen gets the same SheetID that refreshSumNums reads items by.
                startActivityForResult(InvCheckSearchActivity.createIntent(mContext,SheetID),ITEM_SEARCH_ADD_CODE);
                break;
        }
    }

    /**
     * 处理返回结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by resultCode first: RESULT_OK from the editors and quantity
        // input, Capture.RESULT_CODE from the scanner, RESULT_CANCELED from screens left without
        // confirming.
        if (RESULT_OK == resultCode) {
            if (Shelves_Edit_Request_Code == requestCode) {
                String shelves = SingleLineTextEditActivity.getInputContent(resultCode, requestCode, data);
                tv_shelves.setText(shelves);
                invCheckSheet.setShelfNumber(shelves);
            } else if (Remark_Edit_Request_Code == requestCode) {
                String remark = MulLineTextEditActivity.getInputContent(resultCode, requestCode, data);
                tv_remark.setText(remark);
                invCheckSheet.setRemark(remark);
            } else if (Items_Edit_Request_Code == requestCode) {
                // Quantities may have changed in the item list, so the totals are recomputed.
                updateInvSheet();
            } else if(ITEM_SCAN_ADD_CODE == requestCode){
                //拓展功能返回
                updateInvSheet();
                // Reopening the scanner after each quantity entry keeps the scan-and-enter loop
                // going; a cancel from the scanner itself matches none of the cancel cases below,
                // which ends the loop.
                Capture.startScanWithFeature(this,1);
            }
        }else if (resultCode == Capture.RESULT_CODE){
            //扫码得到条码后进入数量录入
            String barCode = Capture.scanForResult(requestCode,resultCode,data);

            // The barcode and SheetID go to the quantity screen; whether it returns OK or
            // cancelled, the scanner is reopened.
            startActivityForResult(InvCheckItemsNumInputActivity.createAddIntent(mContext,SheetID,barCode), ITEM_SCAN_ADD_CODE);

        }else if (resultCode == RESULT_CANCELED){
            // Leaving the item list or search screen without confirming still refreshes the
            // totals.
            if((Items_Edit_Request_Code == requestCode)
                    || (ITEM_SEARCH_ADD_CODE == requestCode)){
                updateInvSheet();
            }else if (ITEM_SCAN_ADD_CODE == requestCode){//拓展功能返回
                // A cancelled quantity entry adds nothing, so only the scanner is reopened,
                // without a refresh.
                Capture.startScanWithFeature(this,1);
            }
        }
    }



    //获取服务器的新时间
    public void getServerDate() {
        InvCheckNetDataUtil.getInstance().getServerDate(mContext, new ResultCallback() {
            @Override
            public void onResponse(String response) {
                // The "00:00:00" time part is stripped so only the date remains for the sheet.
                SheetDate = Json2String.getResultstrValue(response, "Date").replace("00:00:00","");
                SheetTime = Json2String.getResultstrValue(response, "DateTime");
                // Both values are required; if either is empty the sheet is not built and the same
                // retry tip as a network failure is shown.
                if (!TextUtils.isEmpty(SheetDate) && !TextUtils.isEmpty(SheetTime)) {
                    initSheetData(SheetDate,SheetTime);
                } else {
                    showTipDialog("获取服务时间失败，请重试", true);
                }
            }

            @Override
            public void onFailure(String msg,IOException e) {
                showTipDialog("获取服务时间失败，请重试", true);
            }
        });
    }

    /**
     * 初始化并显示新的盘点单
     */
    private void initSheetData(String strSheetDate,String strSheetTime) {
        try {
            // Totals are computed first because strSumQua is passed in as the new sheet's starting
            // quantity; items already stored under "-1" are counted.
            refreshSumNums();
            invCheckSheet = InvCheckBaseDataUtil.getInstance().initInvSheet(strSheetDate, strSheetTime, strSumQua, mContext);
            showInvSheet(invCheckSheet);
        } catch (Exception ex) {
            showTipDialog("盘点单初始化失败，请重试", true);
            ex.printStackTrace();
        }
    }

    /**
     * 加载本地的盘点单信息
     *
     */
    private void showLocalSheetData() {
        try {
            // strSumCount must be ready before showInvSheet reads it.
            refreshSumNums();
            invCheckSheet = InvCheckBaseDataUtil.getInstance().queryInvSheetByID(mContext, SheetID);
            showInvSheet(invCheckSheet);
        } catch (Exception ex) {
            //初始化盘点单出错，则显示提示信息并结束该操作
            showTipDialog("加载单据内容失败，请重试", true);
            ex.printStackTrace();
        }
    }

    /**
     * 更新商品合计信息
     */
    private void updateInvSheet() {
        try {
            // With no sheet loaded there is nothing to update.
            if (invCheckSheet != null) {
                refreshSumNums();
                // A new sheet lives only in memory, so its quantity total is set from the fresh
                // sum; a stored sheet is reread from the device and keeps its stored quantity.
                if ("-1".equals(SheetID)) {
                    invCheckSheet.setQua(strSumQua);
                }else{
                    invCheckSheet = InvCheckBaseDataUtil.getInstance().queryInvSheetByID(mContext, SheetID);
                    if (invCheckSheet != null) {
                        // Rereading replaces the object, so the shelf, date and remark still on
                        // screen are copied back in; without this, the redraw below would replace
                        // unsaved edits with the stored values.
                        setUpInvSheet();
                    }
                }
                showInvSheet(invCheckSheet);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showTipDialog("盘点信息加载失败，请重试", true);
        }
    }

    /**
     * 刷新数量合计
     */
    private void refreshSumNums(){
        try {
            // Items are keyed by SheetID, so for a new sheet this reads the items stored under
            // "-1".
            List<InvCheckSheetItem> itemList = InvCheckBaseDataUtil.getInstance().getInvCheckList(mContext, SheetID);
            if (itemList != null && itemList.size() > 0) {
                double sumQua = 0;
                // The count is the number of item rows, not units: rows with Qua "2" and "3.5"
                // give a count from 2 and a quantity from 5.5, both formatted by the system
                // quantity setting.
                strSumCount = FormatMoney.formateQuaBySysValue(itemList.size(), mContext);
                //遍历所有的数据
                for (InvCheckSheetItem itemSet : itemList) {
                    // Qua is text; a value that fails to parse jumps to the catch after
                    // strSumCount was already updated, leaving strSumQua at its previous value.
                    sumQua += Double.parseDouble(itemSet.getQua());
                }
                strSumQua = FormatMoney.formateQuaBySysValue(sumQua, mContext);
            } else {
                // A null or empty list resets both totals to "0".
                strSumCount = "0";
                strSumQua = "0";
            }
        }catch (Exception e){
            Toastor.showShort(mContext,"合计信息刷新失败");
            e.printStackTrace();
        }
    }

    //编辑货架
    private void toEditShelves() {
        // The current text is the editor's starting value; the result returns under
        // Shelves_Edit_Request_Code.
        startActivityForResult(SingleLineTextEditActivity.createIntent(mContext, "货架号",
                        "选填，请输入货架号", tv_shelves.getText().toString()),
                Shelves_Edit_Request_Code);
    }

    //编辑备注
    private void toEditRemark() {
        startActivityForResult(MulLineTextEditActivity.createIntent(mContext, "备注信息",
                        "选填，记录盘点相关信息", tv_remark.getText().toString(),250),
                Remark_Edit_Request_Code);
    }
    /**
     * 保存盘点单及明细信息：保存盘点单相关信息，盘点单明细信息
     */
    private void saveInvSheetAndItems() {
        try {
            // Screen values are copied into the sheet first so the saved record matches what the
            // user sees.
            setUpInvSheet();
            List<InvCheckSheetItem> itemList = InvCheckBaseDataUtil.getInstance().initInvSheetItems(SheetID, invCheckSheet.getBSN(), mContext);
            // Success shows a dialog that closes the screen; false or an exception shows a toast
            // and leaves the screen open for another try.
            if (InvCheckBaseDataUtil.getInstance().saveInvSheetAndItems(SheetID, invCheckSheet,itemList,mContext)) {
                showSaveSuccTip();
            }else{
                Toastor.showShort(mContext,"保存失败，请重试");
            }
        } catch (Exception e) {
            Toastor.showShort(mContext, "保存失败，请重试");
            e.printStackTrace();
        }
    }

    /**
     * The loading dialog is shown before any work, and every exit path below hides it.
     */
    private synchronized void commitInvSheeAndItems() {
        try {
            showLoadingDialog("提交中");
            setUpInvSheet();
            List<InvCheckSheetItem> itemList = InvCheckBaseDataUtil.getInstance().initInvSheetItems(SheetID, invCheckSheet.getBSN(), mContext);
            InvCheckNetDataUtil.getInstance().invSheetAndItemsCommit(invCheckSheet, itemList,mContext, new ResultCallback() {
                @Override
                public void onResponse(String response) {
                    // A SheetID in the response marks success; an empty one is routed into
                    // onFailure so both kinds of failure give the same toast.
                    String SSN = Json2String.getResultstrValue(response,"SheetID");
                    if(TextUtils.isEmpty(SSN)){
                        onFailure("",null);
                    }else {
                        // The local copy is deleted only after the server returned an ID, so a
                        // failed submission leaves the stored sheet in place.
                        InvCheckBaseDataUtil.getInstance().deleteInvSheetBySheetID(mContext,SheetID);
                        showCommitSuccTip();
                    }
                    // Runs after either branch.
                    hideLoadingDialog();

                }

                @Override
                public void onFailure(String msg,IOException e) {
                    hideLoadingDialog();
                    Toastor.showShort(mContext, "提交失败，请稍后重试");
                }
            });
        }catch (Exception e){
            hideLoadingDialog();
            Toastor.showShort(mContext, "提交失败，请稍后重试");
            e.printStackTrace();
        }
    }

    /**
     * 单据信息设置
     */
    private void setUpInvSheet() {
        // The text views are the source of these three fields; invCheckSheet must be non-null
        // here.
        String ShelfNumber = tv_shelves.getText().toString();
        String SheetDate = tv_date.getText().toString();
        String Remark = tv_remark.getText().toString();
        invCheckSheet.setShelfNumber(ShelfNumber);
        invCheckSheet.setSheetDate(SheetDate);
        invCheckSheet.setRemark(Remark);
    }

    private void showInvItems() {
        // Screen edits are stored into the sheet before leaving; the list's result returns under
        // Items_Edit_Request_Code.
        setUpInvSheet();
        startActivityForResult(InvCheckItemsListActivity.createIntent(mContext, SheetID), Items_Edit_Request_Code);
    }

    /**
     * 显示盘点单明细
     *
     * @param invCheckSheet
     */
    private void showInvSheet(InvCheckSheet invCheckSheet) {
        if (invCheckSheet != null) {
            tv_shelves.setText(invCheckSheet.getShelfNumber());
            // The base name comes from the logged-in user, not from the sheet.
            tv_base.setText(User.getUser(mContext).getBaseName());
            tv_user.setText(invCheckSheet.getUserName());
            tv_date.setText(invCheckSheet.getSheetDate());
            tv_remark.setText(invCheckSheet.getRemark());
            // Quantity comes from the sheet's Qua but the item count from the strSumCount field,
            // so refreshSumNums must run first for the count to be current.
            tv_qua_sum.setText(invCheckSheet.getQua());
            tv_count_sum.setText(strSumCount);
            // One animation instance plays on both total views.
            Animation animation = AnimationUtils.loadAnimation(mContext,R.anim.inv_count_scale);
            tv_qua_sum.startAnimation(animation);
            tv_count_sum.startAnimation(animation);
        }
    }

    /**
     * The picker is made once; it opens on the sheet's current date.
     */
    private void showDatePickerDialog() {
        // Nothing to show until a sheet is loaded.
        if (invCheckSheet == null) {
            return;
        }
        if (datePicker == null) {
            datePicker = new CustomDatePicker(mContext);
            datePicker.setOnSelectDoneListener(new CustomDatePicker.OnSelectDoneListener() {
                @Override
                public void onSelectDone(DatePicker datePicker) {
                    // The chosen date goes into both the sheet and tv_date, because setUpInvSheet
                    // later copies tv_date back into the sheet.
                    String date = datePicker.toString();
                    invCheckSheet.setSheetDate(date);
                    tv_date.setText(date);
                }
            });
            datePicker.showDate(invCheckSheet.getSheetDate());
        } else {
            datePicker.showDate(invCheckSheet.getSheetDate());
        }
    }

    /**
     * One builder serves both the save and submit prompts; each prompt resets the message and both
     * buttons before create, so a previous prompt's handler does not carry over.
     */
    private MDDialog.Builder saveCommitDialogBuilder;

    private void showSaveTipDialog(){
        if (saveCommitDialogBuilder == null) {
            saveCommitDialogBuilder = new MDDialog.Builder(mContext);
        }
        saveCommitDialogBuilder.setContentMsg("是否保存盘点单？");

        saveCommitDialogBuilder.setPositiveBtnClickListener("保存",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saving runs before the dismiss; on success the success dialog follows.
                        saveInvSheetAndItems();
                        if(dialog != null)
                            dialog.dismiss();
                    }
                });
        saveCommitDialogBuilder.setNegativeBtnClickListener("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(dialog != null)
                            dialog.dismiss();
                    }
                });
        saveCommitDialogBuilder.create().show();
    }

    private void showCommitTipDialog(){
        if (saveCommitDialogBuilder == null) {
            saveCommitDialogBuilder = new MDDialog.Builder(mContext);
        }
        saveCommitDialogBuilder.setContentMsg("是否提交盘点单？");
        saveCommitDialogBuilder.setPositiveBtnClickListener("提交",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The prompt is dismissed first, then submission starts and shows its
                        // loading dialog.
                        if(dialog != null)
                            dialog.dismiss();
                        commitInvSheeAndItems();
                    }
                });
        saveCommitDialogBuilder.setNegativeBtnClickListener("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(dialog != null)
                            dialog.dismiss();
                    }
                });
        saveCommitDialogBuilder.create().show();
    }

    private FeatureSelectionDialog featureSelectionDialog;
    private void showFeatures(){
        // The menu and its listeners are created once and reused on later taps.
        if(featureSelectionDialog == null){
            featureSelectionDialog = new FeatureSelectionDialog(mContext, R.style.Dialog);
            featureSelectionDialog.setFeatures(featureArr);
            featureSelectionDialog.setOnCancelBtnClickListener(new BaseDialog.OnCancelBtnClickListener() {
                @Override
                public void onCancel() {
                    featureSelectionDialog.dismissDialog();
                }
            });
            featureSelectionDialog.setOnFeatureSelectListener(new FeatureSelectionDialog.OnFeatureSelectListener() {
                @Override
                public void OnFeatureSelected(int position) {
                    // Positions follow featureArr: 0 submits, 1 saves on the device; each closes
                    // the menu before its confirmation prompt.
                    if(position == 0){
                        featureSelectionDialog.dismissDialog();
                        showCommitTipDialog();
                    }else if(position == 1){
                        featureSelectionDialog.dismissDialog();
                        showSaveTipDialog();
                    }
                }
            });
        }
        featureSelectionDialog.showDialog();
    }

    private void showCommitSuccTip(){
        // Confirming closes both the tip and the screen, since the sheet is now on the server and
        // its local copy removed.
        final SuccessTipDialog successTipDialog = new SuccessTipDialog(mContext,R.style.Dialog);
        successTipDialog.setTipContent("盘点单提交成功");
        successTipDialog.setOnSureBtnClickListener(new BaseDialog.OnSureBtnClickListener() {
            @Override
            public void OnSure() {
                successTipDialog.dismissDialog();
                //提交完成后关闭当前界面
                finishMD();
            }
        });
        successTipDialog.showDialog();
    }
    private void showSaveSuccTip(){
        // Confirming closes both the tip and the screen once the sheet is stored.
        final SuccessTipDialog successTipDialog = new SuccessTipDialog(mContext,R.style.Dialog);
        successTipDialog.setTipContent("盘点单保存成功");
        successTipDialog.setOnSureBtnClickListener(new BaseDialog.OnSureBtnClickListener() {
            @Override
            public void OnSure() {
                successTipDialog.dismissDialog();
                //保存完成后关闭当前界面
                finishMD();
            }
        });
        successTipDialog.showDialog();
    }

    /**
     * The sheet being edited; null until loading or building succeeds.
     */
    private InvCheckSheet invCheckSheet;
    private String SheetID;
    /**
     * Server date and time, set only by getServerDate and used to build a new sheet.
     */
    private String SheetDate;
    private String SheetTime;

    private CommonTopBar topBar;
    private Button complete;
    private RelativeLayout rl_shelves, rl_items, rl_date, rl_remark,rl_scanItems;
    private RelativeLayout rl_searchItems;
    private TextView tv_shelves, tv_base, tv_user, tv_date, tv_remark;
    private TextView tv_qua_sum, tv_count_sum;

    /**
     * Created on the first date tap and reused afterwards.
     */
    private CustomDatePicker datePicker;

    /**
     * Opens the screen on a new sheet by passing "-1".
     */
    public static Intent CreateIntent(Context context){
        Intent intent = new Intent(context,InvSheetSettleActivity.class);
        Bundle bundle =new Bundle();
        bundle.putString("SheetID","-1");
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Opens the screen on the stored sheet with this ID.
     */
    public static Intent CreateIntent(Context context,String SheetID){
        Intent intent = new Intent(context,InvSheetSettleActivity.class);
        Bundle bundle =new Bundle();
        bundle.putString("SheetID",SheetID);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Request codes for the shelf editor, remark editor and item list.
     */
    private final int Shelves_Edit_Request_Code = 1;
    private final int Remark_Edit_Request_Code = 2;
    private final int Items_Edit_Request_Code = 3;

    /**
     * Formatted totals, "0" until the first refresh.
     */
    private String strSumQua = "0";
    private String strSumCount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initActivityView looks up views, and initVariable must run
        // before initActivityData, which branches on SheetID.
        setContentView(R.layout.activity_inv_sheet_settle);
        initVariable();
        initActivityView();
        initActivityData();
    }


}
