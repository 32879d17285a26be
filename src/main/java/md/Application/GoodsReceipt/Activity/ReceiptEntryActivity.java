/*
 * Lets a user receive goods against a transfer-out sheet: it looks the sheet up by ID on the web
 * service, stores the sheet and its items in the local database, shows the header fields, and
 * submits the receipt once every stored item is checked. The intent extra From picks the mode. 0
 * starts with an empty search field, 1 loads a sheet that is already stored, and 2 fetches a
 * received record from the server and hides two layout sections. 3 uses a stored copy if there is
 * one and otherwise runs the search automatically. Network calls run on plain threads that post
 * integer codes to the handler, which closes the progress dialog and updates the screen on the
 * main thread. The fields sheet, listItems and sheetID are shared between those threads and the UI
 * callbacks, so handler code 0 can only follow a fetch that has set sheet.
 */
package md.Application.GoodsReceipt.Activity;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;
import Entity.ParamsForQuery;
import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.Activity.RemarkDetailActivity;
import md.Application.CallOut.Entity.CalloutSheet;
import md.Application.Fragment.DatePickerFragment;
import md.Application.GoodsReceipt.Entity.ReceiptItem;
import md.Application.GoodsReceipt.Entity.ReceiptSheet;
import md.Application.GoodsReceipt.Entity.Receipt_Sheet_Items_To_Params;
import md.Application.R;
import md.Dialog.MDDialog;
import md.Entity.NetResultMsg;
import md.FormActivity.MDkejiActivity;

import utils.CalloutItems;
import utils.Enterprise;
import utils.EnumForWebKey;
import utils.InsertItem;
import utils.Json2String;
import utils.Toastor;
import utils.User;

/**
 * One screen serves every receipt mode; the value of From and whether sheet is loaded decide what
 * each click and lifecycle callback does.
 */
public class ReceiptEntryActivity extends MDkejiActivity implements View.OnClickListener {
    /**
     * Mode taken from the From extra (0 when absent). It selects how checkWhereFrom and onResume
     * load the sheet, and handler code 2 switches it to 1.
     */
    private int From;
    private Button btnBack;
    private Button btnReciptEntry;
    private Button btnSearch;
    private EditText etSearch;
    private LinearLayout layoutGoods;
    private RelativeLayout layoutMissBottom;
    private RelativeLayout layoutMissTop;
    private RelativeLayout layoutReceiptTime;
    private RelativeLayout layoutRemark;
    /**
     * Items downloaded by getReceiptItems; they are read only when a freshly fetched sheet is
     * first inserted, and after that the stored rows are used instead.
     */
    private List<ReceiptItem> listItems;
    private Dialog myDialog;
    /**
     * The sheet on screen. The background fetch threads and the database loaders set it, and
     * handler code 9 clears it; most click paths treat null as nothing loaded yet.
     */
    private ReceiptSheet sheet;
    private String sheetID;
    /**
     * Copy of the sheet's TAccState taken at load time; "0" (not received) is required to open the
     * editable item list.
     */
    private String sheetStatue;
    /**
     * Serial number generated in handler code 0 and set on the sheet before it is saved.
     */
    private String strBSN;
    private TextView tvBuildDate;
    private TextView tvBuildMan;
    private TextView tvCondition;
    private TextView tvCount;
    private TextView tvReceiptDate;
    private TextView tvReceiptMan;
    private TextView tvRemark;
    private TextView tvSaleDate;
    private TextView tvSaleMan;
    private TextView tvSheetID;
    private TextView tvSheetStatus;
    private TextView tvSheetType;
    private TextView tvShopInfo;
    private TextView tvStore;
    private TextView tvUserAccount;
    private int REQUESTCODE_REMARK = 1;
    /**
     * Raised when the date picker is opened, not when a date is chosen, so the next save writes
     * whatever tvReceiptDate shows then; onResume, onStop and commitReceipt each clear it after
     * saving.
     */
    private boolean timeChange = false;
    /**
     * Built on the first call to showTipDialog and reused by later calls.
     */
    private MDDialog.Builder myBuilder = null;
    /**
     * Created while the activity is constructed, so its messages run on the main thread; worker
     * threads post their result codes here, and every code first closes the progress dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ReceiptEntryActivity.this.dismissDialog();
            switch (msg.what) {
                case 0:
                    try {
                        // A fresh serial is generated after each successful fetch, both from the
                        // search path and from the mode 2 record path; if generation throws, the
                        // screen closes without saving anything.
                        ReceiptEntryActivity.this.strBSN = DependentMethod.randomSheetId(ReceiptEntryActivity.this.mContext);
                    } catch (Exception e) {
                        Toast.makeText(ReceiptEntryActivity.this.mContext, "生成流水号失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        ReceiptEntryActivity.this.finishMD();
                        return;
                    }
                    ReceiptEntryActivity.this.sheet.setBSN(ReceiptEntryActivity.this.strBSN);
                    // Stores the sheet and its items when the sheet is unreceived, then fills the
                    // views.
                    ReceiptEntryActivity.this.setSheetStatue();
                    return;
                case 1:
                    Toastor.showShort(ReceiptEntryActivity.this.mContext, "找不到单号对应的待调入单");
                    return;
                case 2:
                    // Reloads using the current mode, then switches to mode 1 for later onResume
                    // calls.
                    ReceiptEntryActivity.this.checkWhereFrom();
                    ReceiptEntryActivity.this.From = 1;
                    return;
                default:
                    return;
                case 3:
                    Toastor.showShort(ReceiptEntryActivity.this.mContext, "请先输入单号并获取待调入单信息");
                    return;
                case 4:
                    Toastor.showShort(ReceiptEntryActivity.this.mContext, "尚未获取调出单或该调出单中无详细清单");
                    return;
                case 5:
                    // Code 5 carries the first server result row from comitReceiptToNet. "1" means
                    // accepted, so the local copy is deleted and the screen closes. "0" carries a
                    // server message and offers to delete the local copy. Any other code counts as
                    // a failed submit.
                    NetResultMsg nRMsg = (NetResultMsg) msg.obj;
                    String resultCode = nRMsg.getCode();
                    String resultMsg = nRMsg.getDescription();
                    if ("1".equals(resultCode)) {
                        ReceiptEntryActivity.this.deleteFromDatabase(ReceiptEntryActivity.this.sheet);
                        Toastor.showShort(ReceiptEntryActivity.this.mContext, resultMsg);
                        ReceiptEntryActivity.this.finishMD();
                        return;
                    } else if ("0".equals(resultCode)) {
                        ReceiptEntryActivity.this.showTipDialog(ReceiptEntryActivity.this.sheet, resultMsg);
                        return;
                    } else {
                        Toastor.showShort(ReceiptEntryActivity.this.mContext, "收货确认单提交失败，请稍后再试");
                        return;
                    }
                case 6:
                    Toastor.showShort(ReceiptEntryActivity.this.mContext, "收货确认单提交失败，请稍后再试");
                    return;
                case 7:
                    Toastor.showShort(ReceiptEntryActivity.this.mContext, "请先获取调货单信息");
                    return;
                case 8:
                    Toastor.showShort(ReceiptEntryActivity.this.mContext, "请确认当前收货单中的商品清单所有物品均完成确认再收货");
                    return;
                case 9:
                    Toastor.showShort(ReceiptEntryActivity.this.mContext, "输入的调货单已经收货完成，请勿重复操作");
                    // getReceiptSheet has already put the received sheet into sheet; clearing it
                    // makes later taps report that no sheet is loaded.
                    ReceiptEntryActivity.this.sheet = null;
                    return;
                case 10:
                    Toastor.showShort(ReceiptEntryActivity.this.mContext, "单据内容存在不合法信息，不可提交");
                    return;
                case 11:
                    Toastor.showShort(ReceiptEntryActivity.this.mContext, R.string.Net_Fail);
                    return;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_entry);
        this.mContext = this;
        this.appUser = User.getUser(this.mContext);
        Intent inIntent = getIntent();
        // A caller that passes no From extra gets mode 0, the manual search screen.
        this.From = inIntent.getIntExtra("From", 0);
        initView();
        // Runs before the first onResume; in mode 1, onResume then reads the same sheet from the
        // database a second time.
        checkWhereFrom();
    }

    @Override
    public void onResume() {
        // A pending date is saved before any reload, so the reload does not put the old stored
        // date back into tvReceiptDate.
        if (this.timeChange) {
            saveSheetTime();
            this.timeChange = false;
        }
        if (this.From == 1) {
            // Mode 1 rereads the stored row on every resume and fills the header before
            // refreshData; mode 3 refreshes first and fills the header afterwards.
            this.sheet = getSheetFromDataBase();
            if (this.sheet != null) {
                this.sheetStatue = this.sheet.getTAccState();
                initData();
                this.sheet.refreshData(this.mContext);
            } else {
                Toastor.showShort(this.mContext, "加载调入单信息失败");
            }
        } else if (this.From == 3 && this.sheet != null) {
            this.sheet.refreshData(this.mContext);
            initData();
        }
        super.onResume();
    }

    @Override
    public void finish() {
        // Whenever a sheet is loaded, it is written back after super.finish() in every mode,
        // including 2.
        super.finish();
        if (this.sheet != null) {
            this.sheet.dataBaseUpdate(this.mContext);
        }
    }

    @Override
    public void onStop() {
        // Saves a pending date change whenever the activity stops, including when an activity
        // opened from here covers it.
        super.onStop();
        if (this.timeChange) {
            saveSheetTime();
            this.timeChange = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_ReceiptEntry:
                // The button only searches when its label is the confirm text, which MyTextWatcher
                // sets whenever the field holds text; with the scan label the tap does nothing
                // here.
                if (this.btnSearch.getText().toString().equals("确 定")) {
                    this.sheetID = this.etSearch.getText().toString();
                    if (!"".equals(this.sheetID)) {
                        getSheetAndItem();
                        return;
                    } else {
                        Toastor.showShort(this.mContext, "请输入待调入单号");
                        return;
                    }
                }
                return;
            case R.id.btn_back_recEiptentry:
                finishMD();
                return;
            case R.id.layout_remark_receiptEntry:
                // The current remark is sent along, and the edited text comes back through
                // onActivityResult under the same key.
                Intent it = new Intent(this.mContext, RemarkDetailActivity.class);
                it.putExtra("Remark", this.tvRemark.getText().toString());
                startActivityForResult(it, this.REQUESTCODE_REMARK);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                return;
            case R.id.layout_receiptTime_ReceiptEntry:
                this.timeChange = true;
                showDatePickerFragemnt(this.tvReceiptDate);
                return;
            case R.id.btn_goReceipt_receiptEntry:
                commitReceipt();
                return;
            case R.id.layout_bill_receiptEntry:
                // Mode 2 opens ReceiptBillRecordActivity with only the sheet ID. Other modes open
                // ReceiptBillActivity with the ID and quantity, but only while sheetStatue is "0";
                // otherwise they show an error toast.
                if (this.sheet == null) {
                    this.handler.sendEmptyMessage(3);
                    return;
                } else if (this.From == 2) {
                    Intent it2 = new Intent(this, ReceiptBillRecordActivity.class);
                    it2.putExtra("SheetID", this.sheet.getSheetID());
                    startActivity(it2);
                    return;
                } else {
                    Intent it3 = new Intent(this, ReceiptBillActivity.class);
                    it3.putExtra("SheetID", this.sheet.getSheetID());
                    it3.putExtra("Count", this.sheet.getQua());
                    if ("0".equals(this.sheetStatue)) {
                        it3.putExtra("From", 1);
                        startActivity(it3);
                        return;
                    }
                    Toast.makeText(this.mContext, "单据内容错误", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The remark is persisted in every mode except 2, whose record is not stored locally.
        if (resultCode == RESULT_OK && requestCode == this.REQUESTCODE_REMARK) {
            Bundle extras = data.getExtras();
            String remark = extras.getString("Remark");
            this.tvRemark.setText(remark);
            if (this.sheet != null && this.From != 2) {
                this.sheet.setRemark(remark);
                this.sheet.dataBaseUpdate(this.mContext);
            }
        }
    }

    private void initView() {
        this.tvSheetID = (TextView) findViewById(R.id.text_sheetId_receiptEntry);
        this.tvShopInfo = (TextView) findViewById(R.id.text_shop_receiptEntry);
        this.tvStore = (TextView) findViewById(R.id.text_store_receiptEntry);
        this.tvCount = (TextView) findViewById(R.id.text_count_receiptEntry);
        this.tvSaleMan = (TextView) findViewById(R.id.text_salesman_ReceiptEntry);
        this.tvSheetStatus = (TextView) findViewById(R.id.text_sheetStatus_receiptEntry);
        this.tvSaleDate = (TextView) findViewById(R.id.text_salesdate_ReceiptEntry);
        this.tvRemark = (TextView) findViewById(R.id.text_remark_ReceiptEntry);
        this.tvSheetType = (TextView) findViewById(R.id.commit);
        this.tvUserAccount = (TextView) findViewById(R.id.text_account_receiptEntry);
        this.tvReceiptMan = (TextView) findViewById(R.id.text_receiptman_ReceiptEntry);
        this.tvReceiptDate = (TextView) findViewById(R.id.text_receiptdate_ReceiptEntry);
        this.tvBuildDate = (TextView) findViewById(R.id.text_buildDate_receiptEntry);
        this.tvBuildMan = (TextView) findViewById(R.id.text_buildman_receiptEntry);
        this.tvCondition = (TextView) findViewById(R.id.text_Condition_receiptEntry);
        this.layoutGoods = (LinearLayout) findViewById(R.id.layout_bill_receiptEntry);
        this.btnSearch = (Button) findViewById(R.id.btn_search_ReceiptEntry);
        this.btnBack = (Button) findViewById(R.id.btn_back_recEiptentry);
        this.btnReciptEntry = (Button) findViewById(R.id.btn_goReceipt_receiptEntry);
        this.etSearch = (EditText) findViewById(R.id.edit_search_ReceiptEntry);
        // The watcher drives the search button label that onClick checks, and strips scanner line
        // breaks.
        this.etSearch.addTextChangedListener(new MyTextWatcher());
        this.layoutRemark = (RelativeLayout) findViewById(R.id.layout_remark_receiptEntry);
        this.layoutReceiptTime = (RelativeLayout) findViewById(R.id.layout_receiptTime_ReceiptEntry);
        this.layoutRemark.setOnClickListener(this);
        this.btnSearch.setOnClickListener(this);
        this.btnBack.setOnClickListener(this);
        this.btnReciptEntry.setOnClickListener(this);
        this.tvCondition.setOnClickListener(this);
        this.layoutGoods.setOnClickListener(this);
        this.layoutReceiptTime.setOnClickListener(this);
    }

    private void checkWhereFrom() {
        // Mode 1 expects the sheet to be stored already and hides the search section before
        // loading it.
        if (this.From == 1) {
            Intent it = getIntent();
            this.sheetID = it.getStringExtra("SheetID");
            setSheetLocalView();
            this.sheet = getSheetFromDataBase();
            if (this.sheet != null) {
                this.sheetStatue = this.sheet.getTAccState();
                initData();
            } else {
                Toastor.showShort(this.mContext, "加载调入单信息失败");
            }
        } else if (this.From == 2) {
            this.sheetID = getIntent().getStringExtra("SheetID");
            this.etSearch.setText(this.sheetID);
            setSheetRecordView();
            getSheetRecord();
        } else if (this.From == 3) {
            // Mode 3 hides the search section only when a stored copy is found.
            this.sheetID = getIntent().getStringExtra("SheetID");
            this.sheet = getSheetFromDataBase();
            if (this.sheet != null) {
                setSheetLocalView();
                this.sheetStatue = this.sheet.getTAccState();
                initData();
                return;
            }
            // Not stored locally yet: fetch it from the server
            this.etSearch.setText(this.sheetID);
            // setText has already run MyTextWatcher, which switched the button to the confirm
            // label that onClick requires; with an empty or missing ID the click does nothing.
            this.btnSearch.performClick();
        }
    }

    /**
     * Writes the date shown on screen into the stored sheet. Mode 2 records are not stored, so
     * they are skipped.
     */
    private void saveSheetTime() {
        if (this.sheet == null || this.From == 2) {
            return;
        }
        String newDate = this.tvReceiptDate.getText().toString();
        this.sheet.setSheetDate(newDate);
        this.sheet.dataBaseUpdate(this.mContext);
    }

    private void showDialog() {
        // A single indeterminate, cancelable progress dialog is created on first use and shown
        // again on later calls, so every background request shares it.
        if (this.myDialog == null) {
            this.myDialog = ProgressDialog.show(this.mContext, "", "正在获取……", true, true);
        } else if (!this.myDialog.isShowing()) {
            this.myDialog.show();
        }
    }

    private void dismissDialog() {
        if (this.myDialog != null && this.myDialog.isShowing()) {
            this.myDialog.dismiss();
        }
    }

    /**
     * Runs on the main thread after code 0. Only a sheet in state "0" is inserted, and only when
     * isExit returns false for it; mode 2 records are forced to "1", so they are only displayed.
     */
    private void setSheetStatue() {
        this.sheetStatue = this.sheet.getTAccState();
        if ("0".equals(this.sheetStatue)) {
            this.sheet.setBSN(this.strBSN);
            if (!this.sheet.isExit(this.mContext)) {
                saveSheetAndItemsFromNet();
            }
        }
        setSheetLocalView();
        initData();
    }

    private void commitReceipt() {
        // The pending date is saved first, so the submitted sheet carries the date on screen.
        if (this.timeChange) {
            saveSheetTime();
            this.timeChange = false;
        }
        // checkAllItem runs before the null test, but it catches the failure from a null sheet and
        // returns false, so a missing sheet still ends in code 7.
        boolean allItem = checkAllItem();
        // Code 7 covers both no sheet and a sheet already received ("1").
        if (this.sheet == null || this.sheet.getTAccState().equals("1")) {
            this.handler.sendEmptyMessage(7);
        } else if (!allItem) {
            this.handler.sendEmptyMessage(8);
        } else {
            // Items are read again from the database, so the stored rows are submitted, not the
            // downloaded listItems.
            List<ReceiptItem> sheetItems = getItemsFromDataBase();
            comitReceiptToNet(sheetItems);
        }
    }

    /**
     * Returns true only when at least one stored item exists and every one reports isChecked. No
     * items, any unchecked item, or any exception gives false; for example, three stored items
     * with the second unchecked return false at the second.
     */
    private boolean checkAllItem() {
        try {
            ParamsForQuery formQuery = new ParamsForQuery();
            formQuery.setTableName("ReceiptSheetItems");
            formQuery.setSelection("SheetID = ?");
            formQuery.setSelectionArgs(new String[]{this.sheet.getSheetID()});
            List<ReceiptItem> sheetItems = getItemsFromDataBase();
            if (sheetItems == null || sheetItems.size() < 1) {
                return false;
            }
            for (ReceiptItem receiptItem : sheetItems) {
                boolean checked = receiptItem.isChecked();
                if (!checked) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Record layout: hides the search section and the bottom section and changes tvSheetType to
     * the receipt-number caption.
     */
    private void setSheetRecordView() {
        this.layoutMissTop = (RelativeLayout) findViewById(R.id.lay_input_receiptEntry);
        this.layoutMissBottom = (RelativeLayout) findViewById(R.id.lay_back_receiptEntry);
        this.layoutMissBottom.setVisibility(View.GONE);
        this.layoutMissTop.setVisibility(View.GONE);
        this.tvSheetType.setText("收货单号");
    }

    /**
     * Local layout hides only the search section and leaves the bottom section visible.
     */
    private void setSheetLocalView() {
        this.layoutMissTop = (RelativeLayout) findViewById(R.id.lay_input_receiptEntry);
        this.layoutMissTop.setVisibility(View.GONE);
    }

    /**
     * Builds one ReceiptSheet header row followed by one ReceiptSheetItems row per downloaded
     * item, so a sheet with 3 items gives 4 inserts. It needs sheet and listItems from the search,
     * and failures are rethrown as a plain Exception carrying only the message.
     */
    private List<InsertItem> buildInsertItems() throws Exception {
        try {
            List<InsertItem> insertItems = new ArrayList<>();
            InsertItem sheetItem = new InsertItem();
            sheetItem.setTableName("ReceiptSheet");
            sheetItem.setContentValue(this.sheet.ChangeToContentValue());
            sheetItem.setNullColumnHack(null);
            insertItems.add(sheetItem);
            for (ReceiptItem receiptItem : this.listItems) {
                InsertItem item = new InsertItem();
                item.setTableName("ReceiptSheetItems");
                item.setContentValue(receiptItem.ChangeToContentValue());
                item.setNullColumnHack(null);
                insertItems.add(item);
            }
            return insertItems;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Produces two deletes keyed by the same SheetID, the header first and then all of its item
     * rows, so one deleteRows call removes the whole local copy.
     */
    private List<ParamsForDelete> buildDeleteItems(ReceiptSheet receiptSheet) throws Exception {
        try {
            List<ParamsForDelete> deleteItems = new ArrayList<>();
            ParamsForDelete sheetItem = new ParamsForDelete();
            sheetItem.setDeleteTable("ReceiptSheet");
            sheetItem.setWhereClause("SheetID = ?");
            sheetItem.setWhereArgs(new String[]{receiptSheet.getSheetID()});
            deleteItems.add(sheetItem);
            ParamsForDelete item = new ParamsForDelete();
            item.setDeleteTable("ReceiptSheetItems");
            item.setWhereClause("SheetID = ?");
            item.setWhereArgs(new String[]{receiptSheet.getSheetID()});
            deleteItems.add(item);
            return deleteItems;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Looks up the stored sheet by the current sheetID. It returns null when the query throws, and
     * otherwise whatever dataQuerySingle gives; callers treat null as not stored.
     */
    private ReceiptSheet getSheetFromDataBase() {
        ReceiptSheet fSheet = null;
        try {
            ParamsForQuery query = new ParamsForQuery();
            query.setTableName("ReceiptSheet");
            query.setSelection("SheetID = ?");
            query.setSelectionArgs(new String[]{this.sheetID});
            fSheet = (ReceiptSheet) DataOperation.dataQuerySingle(query, this.mContext, ReceiptSheet.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fSheet;
    }

    /**
     * Returns null rather than an empty list when no rows match or the query fails, so callers
     * test for null; sheet must be non-null.
     */
    private List<ReceiptItem> getItemsFromDataBase() {
        List<ReceiptItem> items = null;
        try {
            ParamsForQuery query = new ParamsForQuery();
            query.setTableName("ReceiptSheetItems");
            query.setSelection("SheetID =?");
            query.setSelectionArgs(new String[]{this.sheet.getSheetID()});
            List<Object> entities = DataOperation.dataQuery(query, this.mContext, ReceiptItem.class.getName());
            if (entities != null && entities.size() > 0) {
                items = new ArrayList<>();
                for (Object ob : entities) {
                    items.add((ReceiptItem) ob);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Returns true only when insertRows reports success; an exception while building or inserting
     * is logged and gives false.
     */
    private boolean saveSheetAndItemsFromNet() {
        boolean isOk = false;
        try {
            List<InsertItem> insertItems = buildInsertItems();
            if (insertItems != null && insertItems.size() > 0) {
                isOk = DataOperation.insertRows(this.mContext, insertItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * Returns what deleteRows reports, or false when building or deleting throws; the tip dialog
     * relies on it to decide whether to close the screen.
     */
    private boolean deleteFromDatabase(ReceiptSheet fSheet) {
        boolean isOk = false;
        try {
            List<ParamsForDelete> deletes = buildDeleteItems(fSheet);
            if (deletes != null && deletes.size() > 0) {
                isOk = DataOperation.deleteRows(this.mContext, deletes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * Fetches the sheet and then its items off the main thread, writing sheet and listItems before
     * posting one code. The code is 0 with items to store and show, 1 when the sheet is missing,
     * ambiguous or has no items, 9 when it is already received, and 11 on a thrown failure.
     */
    private void getSheetAndItem() {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int cheetSign = ReceiptEntryActivity.this.getReceiptSheet();
                    // The items request is only made for a single unreceived sheet (sign 1).
                    if (cheetSign == 1) {
                        ReceiptEntryActivity.this.getReceiptItems();
                        if (ReceiptEntryActivity.this.listItems == null) {
                            ReceiptEntryActivity.this.handler.sendEmptyMessage(11);
                        } else if (ReceiptEntryActivity.this.listItems.size() > 0) {
                            ReceiptEntryActivity.this.handler.sendEmptyMessage(0);
                        } else {
                            ReceiptEntryActivity.this.handler.sendEmptyMessage(1);
                        }
                    } else if (cheetSign == 0) {
                        ReceiptEntryActivity.this.handler.sendEmptyMessage(1);
                    } else if (cheetSign == 2) {
                        ReceiptEntryActivity.this.handler.sendEmptyMessage(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ReceiptEntryActivity.this.handler.sendEmptyMessage(11);
                }
            }
        }).start();
    }

    /**
     * Requires a non-null sheet. Shops are shown as name(ID) and the quantity goes through the
     * system-setting formatter. The receiving employee fills both the receiver and creator fields,
     * and the status text depends only on whether TAccState is "0".
     */
    private void initData() {
        this.tvSheetID.setText(this.sheet.getSheetID());
        this.tvShopInfo.setText(this.sheet.getShopName() + "(" + this.sheet.getShopID() + ")");
        this.tvStore.setText(this.sheet.getTShopName() + "(" + this.sheet.getTShopID() + ")");
        String qua = FormatMoney.formateQuaBySysValue(this.sheet.getQua(), this.mContext);
        this.tvCount.setText(qua);
        this.tvSaleMan.setText(this.sheet.getSEmpolyeeName());
        this.tvSaleDate.setText(this.sheet.getOutSheetDate());
        this.tvRemark.setText(this.sheet.getRemark());
        this.tvUserAccount.setText(this.appUser.getUserName() + "(" + this.appUser.getUserID() + ")");
        this.tvReceiptMan.setText(this.sheet.getTEmpolyeeName());
        this.tvReceiptDate.setText(this.sheet.getSheetDate());
        this.tvBuildDate.setText(this.sheet.getOpTime());
        this.tvBuildMan.setText(this.sheet.getTEmpolyeeName());
        if (this.sheet.getTAccState().equals("0")) {
            this.tvSheetStatus.setText("未收货");
        } else {
            this.tvSheetStatus.setText("已收货");
        }
    }

    /**
     * The picker is given the receipt date view; saveSheetTime later reads the chosen date back
     * from that same view.
     */
    private void showDatePickerFragemnt(TextView v) {
        DatePickerFragment dpFragment = new DatePickerFragment();
        dpFragment.setTvDate(v);
        dpFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Keeps the search button label in step with the field and removes one trailing line break
     * each time the text changes.
     */
    public class MyTextWatcher implements TextWatcher {
        CharSequence CS;

        public MyTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The label decides whether onClick searches; it is set from the text before any line
            // break is stripped.
            if (!s.toString().equals("")) {
                ReceiptEntryActivity.this.btnSearch.setText("确 定");
            } else {
                ReceiptEntryActivity.this.btnSearch.setText("扫 描");
            }
            // Strip a trailing line break (\n or \r\n) appended by scanner input
            if (s.length() > 2) {
                // Example: in "AB12\r\n" (length 6), index 5 is '\n' and index 4 is '\r', so
                // delete(4, 6) leaves "AB12"; "AB12\n" loses only index 4. Text of two characters
                // or fewer is never stripped.
                int pos = s.length() - 1;
                int posf = s.length() - 2;
                char tempSelection = s.charAt(pos);
                char tempSelectionf = s.charAt(posf);
                // Editing s here calls afterTextChanged again, so "AB\n\n" loses one break on each
                // pass and ends as "AB".
                if (tempSelection == '\n') {
                    if (tempSelectionf == '\r') {
                        s.delete(posf, pos + 1);
                        Log.i("after1被执行", "Editable s = " + s.toString());
                    } else {
                        s.delete(pos, pos + 1);
                        Log.i("after2被执行", "Editable s = " + s.toString());
                    }
                }
            }
        }
    }

    /**
     * Downloads the items of sheetID and converts each one to a ReceiptItem. listItems is reset to
     * an empty list first, so a null or empty response leaves it empty (the caller then posts code
     * 1), and only a thrown error reaches the caller's code 11.
     */
    private void getReceiptItems() throws Exception {
        try {
            this.listItems = new ArrayList<>();
            String getReceiptInfo = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(EnumForWebKey.WebKeys.MovExItems_BySheetID_Select.toString(), MakeConditions.setForSetData(setParamForItem(), null), Enterprise.getEnterprise().getEnterpriseID()), "selectData");
            if (getReceiptInfo != null) {
                List<CalloutItems> calouts = Json2String.getCalloutItemsList(getReceiptInfo, this.mContext);
                if (calouts != null && calouts.size() > 0) {
                    for (CalloutItems calout : calouts) {
                        ReceiptItem item = calout.changeToReceiptItem(this.mContext);
                        this.listItems.add(item);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * The item query takes a single SheetID parameter.
     */
    private List<ParamsForWebSoap> setParamForItem() throws Exception {
        try {
            List<ParamsForWebSoap> listSoaps = new ArrayList<>();
            ParamsForWebSoap wSoap = new ParamsForWebSoap();
            wSoap.setName("SheetID");
            wSoap.setValue(this.sheetID);
            listSoaps.add(wSoap);
            return listSoaps;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Returns 1 when exactly one transfer-out sheet matches and its TAccState is "0", 2 when that
     * single sheet has any other state, and 0 for no match or several matches. For example, two
     * returned sheets give 0, and sheet keeps its earlier value because it is only assigned on a
     * single match.
     */
    private int getReceiptSheet() throws Exception {
        try {
            String getReceiptInfo = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(EnumForWebKey.WebKeys.MovExSheet_List_Get.toString(), MakeConditions.getDataBySheetID(this.sheetID), Enterprise.getEnterprise().getEnterpriseID()), "getData");
            List<CalloutSheet> getSheet = Json2String.getCalloutSheetList(getReceiptInfo, this.mContext);
            int result = 0;
            if (getSheet != null && getSheet.size() == 1) {
                this.sheet = getSheet.get(0).changeToRecipt(this);
                if (this.sheet.getTAccState().equals("0")) {
                    result = 1;
                } else {
                    result = 2;
                }
            }
            return result;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Fetches the receipt record for mode 2. A single match is forced to state "1" and posted as
     * code 0, which generates a serial, shows the sheet and skips the insert. A null parse gives
     * 11, and zero or several matches give 1.
     */
    private void getSheetRecord() {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String getReceiptInfo = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(EnumForWebKey.WebKeys.MovImSheet_List_Get.toString(), MakeConditions.getDataBySheetID(ReceiptEntryActivity.this.sheetID), Enterprise.getEnterprise().getEnterpriseID()), "getData");
                    List<ReceiptSheet> getSheet = Json2String.getReceiptSheetList(getReceiptInfo, ReceiptEntryActivity.this.mContext);
                    if (getSheet == null) {
                        ReceiptEntryActivity.this.handler.sendEmptyMessage(11);
                    } else if (getSheet.size() == 1) {
                        ReceiptEntryActivity.this.sheet = getSheet.get(0);
                        ReceiptEntryActivity.this.sheet.setTAccState("1");
                        ReceiptEntryActivity.this.handler.sendEmptyMessage(0);
                    } else {
                        ReceiptEntryActivity.this.handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    ReceiptEntryActivity.this.handler.sendEmptyMessage(11);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Submits the sheet header and the stored items in one setData request. Empty header or item
     * parameters give code 10 without any request; a null parse of table1 gives 11, the first
     * result row is posted as code 5, and an empty result gives 6.
     */
    private void comitReceiptToNet(final List<ReceiptItem> listItem) {
        showDialog();
        new Thread() {
            @Override
            public void run() {
                try {
                    Receipt_Sheet_Items_To_Params boxToParam = new Receipt_Sheet_Items_To_Params(ReceiptEntryActivity.this.sheet, listItem, ReceiptEntryActivity.this.mContext);
                    List<ParamsForWebSoap> sheetParams = boxToParam.setSheetParams();
                    List<List<ParamsForWebSoap>> listSheets = boxToParam.setItemsListParas();
                    if (sheetParams == null || sheetParams.size() <= 0 || listSheets == null || listSheets.size() <= 0) {
                        ReceiptEntryActivity.this.handler.sendEmptyMessage(10);
                    } else {
                        String setCallout = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToSetDate(EnumForWebKey.WebKeys.MovImSheet_Add_V5.toString(), MakeConditions.setForSetData(sheetParams, listSheets), Enterprise.getEnterprise().getEnterpriseID()), "setData");
                        List<Object> result = Json2String.getGeneralItem(setCallout, NetResultMsg.class.getName(), false, "table1", ReceiptEntryActivity.this.mContext);
                        if (result == null) {
                            ReceiptEntryActivity.this.handler.sendEmptyMessage(11);
                        } else if (result.size() > 0) {
                            NetResultMsg resultMsg = new NetResultMsg();
                            resultMsg = (NetResultMsg) result.get(0);
                            ReceiptEntryActivity.this.handler.obtainMessage(5, resultMsg).sendToTarget();
                        } else {
                            ReceiptEntryActivity.this.handler.sendEmptyMessage(6);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ReceiptEntryActivity.this.handler.sendEmptyMessage(11);
                }
            }
        }.start();
    }

    /**
     * Offers to delete the rejected sheet's local copy. The builder is created once, so the
     * sheet captured on the first call is reused by later calls; the message is set on each call.
     */
    private void showTipDialog(final ReceiptSheet fSheet, String errMsg) {
        if (this.myBuilder == null) {
            this.myBuilder = new MDDialog.Builder(this.mContext);
            this.myBuilder.setTitle("系统提示");
            this.myBuilder.setNegativeBtnClickListener("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            this.myBuilder.setPositiveBtnClickListener("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The delete removes both the header and item rows; the screen closes only
                    // when deleteRows reports success, otherwise a toast is shown and the screen
                    // stays.
                    if (ReceiptEntryActivity.this.deleteFromDatabase(fSheet)) {
                        Toastor.showShort(ReceiptEntryActivity.this.mContext, "删除成功");
                        ReceiptEntryActivity.this.finishMD();
                        return;
                    }
                    Toastor.showShort(ReceiptEntryActivity.this.mContext, "删除失败，请重试");
                }
            });
        }
        this.myBuilder.setContentMsg(errMsg);
        this.myBuilder.create().show();
    }
}
