/*
 * Shows one stock-count sheet (InvSheet) and, when opened from the checklist screen, lets the user
 * change its date, time and remark and submit it. The "From" extra picks the source: with 0 the
 * sheet comes serialized in the intent extras, and with 1 the sheet and its InvSheetItems rows are
 * read from the local database by SheetID. Edits go into the in-memory sheet, and onPause writes
 * them back to the local InvSheet row while From is 1. Submission runs on a worker thread and
 * posts a result code to a main-thread handler, which on success deletes the local sheet and item
 * rows and closes the screen.
 */
package md.Application.PanDian.Activity;

import Bussiness.DependentMethod;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;
import Entity.ParamsForQuery;
import Entity.ParamsForUpdate;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.Activity.LocationDialogActivity;
import md.Application.Activity.RemarkDetailActivity;
import md.Application.Fragment.DatePickerFragment;
import md.Application.PanDian.Entity.InvItems;
import md.Application.PanDian.Entity.InvSheet;
import md.Application.PanDian.Entity.Inv_Sheet_Items_To_Params;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;

/**
 * 盘点单详情页面
 */
public class BillDetail_Unsubmited_Pandian_Activity extends MDkejiActivity
        implements View.OnClickListener {

    private Button back, saveBill, sumbitBill;
    private LinearLayout billDetaill, layoutRemark, layoutTime, layoutDate,
            layoutAddress;
    private TextView billNum, billDate, billCheckList, billAddress, billPerson,
            billRemark, billTime, billWareHouse;
    private Dialog myDialog;
    private Context mContext;
    /** 标记请求码 */
    private int RequestCode = 1;
    /** 标记备注请求码 */
    private int RequsetCodeForRemark = 2;
    private String ExSheetIdTemp;
    /** 进入该编辑单据的方式,0为单据页面,1为清单页面 */
    private int From, Qua;
    private ImageButton imMap;

    /**
     * Key from the "SheetID" intent extra. It is shown as the bill number and is the
     * where-argument of both local queries and of the update.
     */
    private String sheetID;

    /**
     * In-memory sheet that setTime, the remark result and the date label write into. It is null
     * when the load fails or From is neither 0 nor 1, and onCreate then finishes the activity.
     */
    private InvSheet sheet;
    /**
     * Filled only when From is 1, by getInvItems. In the From 0 path it stays null.
     */
    private List<InvItems> itemsList;

    private AlertDialog.Builder adSend ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail__pandian_);
        mContext = this;

        // 获取组件
        back = (Button) this.findViewById(R.id.billDetail_back);
        saveBill = (Button) this.findViewById(R.id.billDetail_save);
        sumbitBill = (Button) this.findViewById(R.id.billDetail_sumbit);
        billDetaill = (LinearLayout) this.findViewById(R.id.layout_bill);

        imMap = (ImageButton) this.findViewById(R.id.imMap_Attendance_signout);

        billNum = (TextView) this.findViewById(R.id.billDetail_number);
        billDate = (TextView) this.findViewById(R.id.billDetail_date);
        billPerson = (TextView) this.findViewById(R.id.billDetail_person);
        billWareHouse = (TextView) this.findViewById(R.id.billDetail_warehouse);
        billAddress = (TextView) this.findViewById(R.id.billDetail_address);
        billCheckList = (TextView) this.findViewById(R.id.billDetail_list);
        billRemark = (TextView) this.findViewById(R.id.billDetail_remark);
        billTime = (TextView) this.findViewById(R.id.billDetail_time);
        layoutDate = (LinearLayout) this.findViewById(R.id.layout_date);
        layoutAddress = (LinearLayout) this.findViewById(R.id.layout_address);
        layoutRemark = (LinearLayout) this.findViewById(R.id.layout_remark);
        layoutTime = (LinearLayout) this.findViewById(R.id.layout_time);

        layoutAddress.setOnClickListener(this);
        back.setOnClickListener(this);
        saveBill.setOnClickListener(this);
        // Save and submit start hidden, so on this screen saving happens through onPause.
        saveBill.setVisibility(View.GONE);
        sumbitBill.setOnClickListener(this);
        sumbitBill.setVisibility(View.GONE);
        billDetaill.setOnClickListener(this);
        // 判断是进入该编辑单据的方式
        // 0为单据页面
        // 1为清单页面
        From = getIntent().getIntExtra("From", 100);
        sheetID = this.getIntent().getStringExtra("SheetID");

        // 进入该页面的方式是在已提交的单据列表中选择
        if (From == 0) {
            // The From 0 path uses the serialized sheet that Bill_Send_Fragment.onItemClick puts
            // under "InvSheet", without a local query.
            sheet = (InvSheet) this.getIntent().getExtras().get("InvSheet");
        }
        // 进入该页面的方式是在清单页面选择编辑的按钮
        if (From == 1) {

            // 设置查看的该单的指定备注
            layoutRemark.setOnClickListener(this);
            layoutTime.setOnClickListener(this);
            layoutDate.setOnClickListener(this);
            // getSheet returns null on a query error, which leads to the finish check below.
            sheet = getSheet();
            getInvItems();
        }

        if (sheet == null) {
            finish();
            return;
        }
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (From == 1) {
            updateSheet();
        }
    }

    /**
     * Rebuilds itemsList from all local InvSheetItems rows with this SheetID. A null result or an
     * exception leaves an empty list rather than null, so a later submit sends the sheet with no
     * items instead of failing.
     */
    private void getInvItems() {
        itemsList = new ArrayList<InvItems>();
        try {
            ParamsForQuery pfq = new ParamsForQuery();
            pfq.setTableName("InvSheetItems");
            pfq.setSelection("SheetID = ?");
            pfq.setSelectionArgs(new String[]{sheetID});
            List<Object> list = DataOperation.dataQuery(pfq, mContext, InvItems.class.getName());

            if (list != null) {
                // dataQuery returns List<Object>, so the list is cast through List<?>. The
                // elements are trusted to be InvItems because that class name was passed to the
                // query.
                for (InvItems s : (List<InvItems>) (List<?>) list) {
                    itemsList.add(s);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取InvSheet对象
     * @return 查询失败时为null
     */
    private InvSheet getSheet(){
        InvSheet s = null;
        try {
            ParamsForQuery pfq = new ParamsForQuery();
            pfq.setTableName("InvSheet");
            pfq.setSelection("SheetID = ?");
            pfq.setSelectionArgs(new String[]{sheetID});
            // The class name tells dataQuerySingle which entity to build from the matching row.
            s = (InvSheet) DataOperation.dataQuerySingle(pfq, mContext, InvSheet.class.getName());
        } catch (Exception e) {
            Toast.makeText(mContext, "查询出错，请稍后再试", Toast.LENGTH_LONG).show();
        }
        return s;
    }

    // 初始化单据信息
    private void initView() {

        // The number label shows the SheetID from the intent, not a value read from the sheet.
        billNum.setText(sheetID);
        billDate.setText(sheet.getSheetDate());
        billPerson.setText(sheet.getUserName() + "(" + sheet.getUserID() + ")");
        billWareHouse.setText(sheet.getShopName() + "(" + sheet.getShopID() + ")");
        // Address and checklist start blank. Address is only filled by the location result and is
        // never copied into the sheet.
        billAddress.setText("");
        billCheckList.setText("");
        billRemark.setText(sheet.getRemark());
        billTime.setText(sheet.getOpTime());
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.billDetail_back:
                finish();

                break;
            case R.id.billDetail_save:
                updateSheet();
                break;
            case R.id.billDetail_sumbit:
                sendSheet();
                break;
            // 定位
            case R.id.layout_address:
                intent = new Intent(mContext, LocationDialogActivity.class);
                this.startActivityForResult(intent, RequestCode);
                break;
            // 单据
            case R.id.layout_bill:
                // A submitted sheet opens the submitted-items view with From 0. Any other source
                // opens the unsent checklist with From 2. The same SheetID is passed either way.
                if (From == 0) {
                    intent = new Intent(mContext, Bill_Submited_PanDian_Activity.class);
                    intent.putExtra("From", 0);
                    intent.putExtra("SheetID", sheetID);
                } else {
                    intent = new Intent(mContext,
                            CheckList_unSend_Activity.class);
                    intent.putExtra("From", 2);
                    intent.putExtra("SheetID", sheetID);
                }

                startActivity(intent);
                this.overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                break;

            // 修改日期
            case R.id.layout_date:
                showDatePickerFragemnt();
                break;

            // 备注
            case R.id.layout_remark:
                intent = new Intent(mContext, RemarkDetailActivity.class);
                this.startActivityForResult(intent, RequsetCodeForRemark);
                this.overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                break;

            // 修改时间
            case R.id.layout_time:
                setTime();
                break;

            default:
                break;
        }

    }

    /**
     * Stamps the current time on both the label and the sheet. The next updateSheet, from onPause
     * for example, persists it.
     */
    private void setTime() {
        String currentTime = DependentMethod.getCurrentTime();
        billTime.setText(currentTime);
        sheet.setOpTime(currentTime);
    }

    // 显示日期
    private void showDatePickerFragemnt() {
        // The picker writes straight into billDate. The sheet date is only copied from that label
        // inside updateSheet and sendSheet.
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setTvDate(billDate);
        datePickerFragment.show(getSupportFragmentManager(), "datePicker");
    }

    // 发送单据
    private synchronized void sendSheet() {
        // The dialog cannot be cancelled and is dismissed in the finally block, so it closes on
        // success, server failure or exception alike.
        myDialog = ProgressDialog.show(mContext, "", "正在提交……", true, false);
        Thread th = new Thread() {
            @Override
            public void run() {
                try {
                    // The chosen date is copied from the label before the parameters are built, so
                    // a newly picked date is the one submitted.
                    sheet.setSheetDate(billDate.getText().toString());
                    Inv_Sheet_Items_To_Params isp = new Inv_Sheet_Items_To_Params(sheet, itemsList);
                    // Sends a setData call keyed InvSheet_Add_V2, carrying the sheet parameters,
                    // the item parameters and the current enterprise ID.
                    String str = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToSetDate(EnumForWebKey.WebKeys.InvSheet_Add_V2.toString(),
                            MakeConditions.setForSetData(isp.setSheetParams(), isp.setItemsListParas()),
                            Enterprise.getEnterprise().getEnterpriseID()),
                            "setData");
                    // 返回值解析出来的是单据ID
                    String result = Json2String.getResultstrValue(str, "SheetID");
                    // The submit counts as accepted only when the response yields a non-empty
                    // SheetID. A null or empty value sends failure code 1.
                    if (result != null && !"".equals(result)) {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                } finally {
                    myDialog.dismiss();
                }
            }
        };
        th.start();

    }

    // 更新单据
    private void updateSheet() {
        try {
            sheet.setSheetDate(billDate.getText().toString());
            ParamsForUpdate pfu = new ParamsForUpdate();
            pfu.setUpdateTable("InvSheet");
            pfu.setUpdateValues(sheet.ChangeToContentValue());
            pfu.setWhereClause("SheetID = ?");
            pfu.setWhereArgs(new String[]{sheetID});
            if(!DataOperation.dataUpdate(pfu, mContext)){
                Toast.makeText(mContext, "更新本地盘点数据失败，请稍后再试", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 回传
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 获取地址
        if (requestCode == RequestCode && resultCode == RESULT_OK) {
            String address = intent.getStringExtra("address");
            billAddress.setText(address);
        }

        // 回传备注
        else if (RequsetCodeForRemark == 2 && resultCode == RESULT_OK) {
            String remark = intent.getStringExtra("Remark");
            billRemark.setText(remark);

            sheet.setRemark(remark);
        }
    }

    /**
     * Runs on the main thread and receives the codes posted by sendSheet's worker: 0 for accepted,
     * 1 for failed, 3 for updated.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 提交成功
                    Toast.makeText(mContext, "盘点单提交成功", Toast.LENGTH_LONG).show();
                    // The local copy is removed before finishing, so the submitted sheet no longer
                    // appears among the unsent ones.
                    deleteAfterSend();// 删除订单信息和订单item信息

                    Intent intent = new Intent(BillDetail_Unsubmited_Pandian_Activity.this,
                            getIntent().getClass());
                    // The caller receives RESULT_OK, and the shared isFinish flag is raised before
                    // this screen closes.
                    setResult(RESULT_OK, intent);

                    CheckList_unSend_Activity.isFinish = true;
                    finish();
                    break;
                case 1:// 提交失败
                    Toast.makeText(mContext, "盘点单提交失败，请确认后重试", Toast.LENGTH_LONG).show();
                    break;
                case 3:// 更新成功

                    Toast.makeText(mContext, "盘点单更新成功", Toast.LENGTH_SHORT).show();

                    intent = new Intent(BillDetail_Unsubmited_Pandian_Activity.this,
                            getIntent().getClass());
                    setResult(RESULT_OK, intent);

                    CheckList_unSend_Activity.isFinish = true;
                    finish();
                    break;
            }

        }
    };


    /**
     * 提交成功后，删除本地的信息
     *  InvSheet InvSheetItems
     */
    private void deleteAfterSend(){
        ParamsForDelete pfd = new ParamsForDelete();
        pfd.setDeleteTable("InvSheet");
        pfd.setWhereClause("SheetID = ?");
        pfd.setWhereArgs(new String[]{sheet.getSheetID()});
        try {
            if(DataOperation.dataDelete(pfd, this)){
                System.out.println("删除盘点单成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("删除失败");
        }

        pfd = new ParamsForDelete();
        pfd.setDeleteTable("InvSheetItems");
        pfd.setWhereClause("SheetID = ?");
        pfd.setWhereArgs(new String[]{sheet.getSheetID()});

        try {
            if(DataOperation.dataDelete(pfd, this)){
                System.out.println("删除盘点Item成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("删除失败");
        }
    }
}
