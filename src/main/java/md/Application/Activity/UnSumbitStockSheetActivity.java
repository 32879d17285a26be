/*
 * Shows a saved but not yet submitted stock sheet passed in through the intent, and lets the user
 * change its date, remark, shop and goods. onCreate binds the views and fills them from the sheet.
 * Each later onResume reloads the sheet's item rows and recomputes the totals into the sheet.
 * Remark and shop picks come back through onActivityResult and are saved at once. Every pause
 * writes the whole sheet back to the StockCartSheet table through reflection over its fields.
 */
package md.Application.Activity;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import LanraVia.DataStLayer;

import Entity.ParamsForQuery;
import Entity.ParamsForUpdate;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import md.Application.DepartManager.Entity.Shop;
import md.Application.Fragment.DatePickerFragment;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.StockItems;
import utils.StockSheet;

/**
 * 未提交订单
 */
public class UnSumbitStockSheetActivity extends MDkejiActivity implements
        View.OnClickListener {

    private TextView opTime;

    private TextView opName;

    private RelativeLayout goodList;

    private TextView sheetCode;

    private TextView allCount;

    private TextView shopInfo;

    private TextView shopAddr;

    private TextView proposer;

    private TextView userAccount;

    private TextView signInCode;

    private TextView qua;

    private TextView remarkInfo;

    private TextView sheetDate;

    private RelativeLayout remarkView;

    private Button back;

    /**
     * Loaded once in setValue and then changed in place by onResume, onActivityResult and onPause.
     * It is the only copy written back to the table.
     */
    private StockSheet stockSheet;

    private List<StockItems> list;

    private RelativeLayout dateLayout;

    /**
     * Request codes let onActivityResult tell the remark picker's result apart from the shop
     * picker's result.
     */
    private static final int RequsetCodeForRemark = 8739;

    private static final int RequsetCodeForShop = 8740;

    private RelativeLayout shopLayout;

    private Shop shopObj;

    /**
     * Set by setValue so that the onResume right after onCreate keeps the totals stored on the
     * sheet instead of recomputing them. onResume clears it again.
     */
    private boolean flag = false;
    
    private final String TAG = UnSumbitStockSheetActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stockcart_unsumbit_sheet_);
        sheetCode = (TextView) findViewById(R.id.stockcart_unsumbit_listCode);
        shopInfo = (TextView) findViewById(R.id.stockcart_unsumbit_shopinfo);
        shopAddr = (TextView) findViewById(R.id.stockcart_unsumbit_shopAddr);
        qua = (TextView) findViewById(R.id.stockcart_unsumbit_Amo);
        allCount = (TextView) findViewById(R.id.stockcart_unsumbit_Allcount);
        proposer = (TextView) findViewById(R.id.stockcart_unsumbit_proposer);
        sheetDate = (TextView) findViewById(R.id.stockcart_unsumbit_sheetDate);
        remarkInfo = (TextView) findViewById(R.id.stockcart_unsumbit_remark);
        userAccount = (TextView) findViewById(R.id.stockcart_unsumbit_userAccount);
        signInCode = (TextView) findViewById(R.id.stockcart_unsumbit_signCode);
        opTime = (TextView) findViewById(R.id.stockcart_unsumbit_opTime);
        opName = (TextView) findViewById(R.id.stockcart_unsumbit_opName);
        back = (Button) findViewById(R.id.stockcart_unsumbit_back);
        goodList = (RelativeLayout) findViewById(R.id.stockCart_unsumbit_goodsList);
        dateLayout = (RelativeLayout) findViewById(R.id.stockcart_unsumbit_date);
        remarkView = (RelativeLayout) findViewById(R.id.stockcart_unsumbit_remarkInfo);
        shopLayout = (RelativeLayout) findViewById(R.id.stockcart_shopAddr);
        back.setOnClickListener(this);
        goodList.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        remarkView.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        setValue();
    }

    private void setValue() {
        Bundle bundle = getIntent().getExtras();
        // The caller must put a StockSheet under "sheet"; without it the next line fails on a null
        // sheet.
        stockSheet = (StockSheet) bundle.get("sheet");
        sheetCode.setText(DependentMethod.getTempSheetIDFromBSN(stockSheet.getSheetID()));
        allCount.setText(FormatMoney.formateAmoBySysValue(stockSheet.getAmo(), mContext));
        String totalQua = FormatMoney.formateQuaBySysValue(stockSheet.getQua(), mContext);
        qua.setText(String.valueOf(totalQua));
        flag = true;
        opName.setText(stockSheet.getOpUserName() + "(" + stockSheet.getUserID() + ")");
        proposer.setText(stockSheet.getUserName() + "(" + stockSheet.getUserID() + ")");
        userAccount.setText(stockSheet.getUserName() + "(" + stockSheet.getUserID() + ")");
        shopInfo.setText(stockSheet.getTShopName());
        shopAddr.setText(stockSheet.getShopName());
        opTime.setText(stockSheet.getOpTime());
        remarkInfo.setText(stockSheet.getRemark());
        // A null field is stored by getContentValues as the text "null", so the literal "null" in
        // any case is shown as an empty sign code, as is a real null.
        String code = stockSheet.getSignCode();
        if (null == code || "null".equals(code.toLowerCase())) {
            code = "";
        }
        signInCode.setText(code);
        sheetDate.setText(stockSheet.getSheetDate());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves on every pause, so edits survive leaving the screen, including to the goods list
        // or the remark and shop pickers. The date picker writes only into the TextView.
        stockSheet.setSheetDate(sheetDate.getText().toString());
        saveSheetToDB(stockSheet);
    }

    /**
     * Makes sure the table exists before the update runs. Any failure is printed and dropped, so
     * the screen keeps going even when saving fails.
     */
    private void saveSheetToDB(StockSheet stockSheet) {
        try {
            DataStLayer mTLayer = DataStLayer.getInstance(this);
            String sql = "CREATE TABLE IF NOT EXISTS StockCartSheet ( [_id]  [varchar] (80) ,  [EntID]  [varchar] (80) , " +
                    "\t[EnterpriseID] [nvarchar] (80)  , " +
                    "\t[UserID] [nvarchar] (80)  , " +
                    "\t[UserName] [nvarchar] (80)  , " +
                    "\t[OpTime] [datetime] (80)  , " +
                    "\t[OpUserName] [nvarchar] (80)  , " +
                    "\t[SheetID] [nvarchar] (200)  PRIMARY KEY, " +
                    "\t[SheetDate] [SmallDateTime] (80)  , " +
                    "\t[ShopID] [nvarchar] (80),  " +
                    "\t[ShopName] [nvarchar] (80)  , " +
                    "\t[TShopID] [nvarchar] (80) , " +
                    "\t[TShopName] [nvarchar] (80) , " +
                    "\t[AccState] [tinyint] (80) , " +
                    "\t[EmpolyeeName] [nvarchar] (80) , " +
                    "\t[signCode] [nvarchar] (80) , " +
                    "\t[BSN] [nvarchar] (200) , " +
                    "\t[Qua] [money] (80)  , " +
                    "\t[Amo] [money] (80) , " +
                    "\t[Remark] [nvarchar] (800)  )";
            mTLayer.execSQL(sql);
            updateSheet(stockSheet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateSheet(StockSheet stockSheet) throws Exception {
        try {
            ParamsForUpdate pfu = new ParamsForUpdate();
            pfu.setUpdateTable("StockCartSheet");
            pfu.setUpdateValues(getContentValues(stockSheet));
            // Matches the single row whose key is this sheet's ID. The values include SheetID
            // itself, so the key is rewritten with the same value.
            pfu.setWhereClause("SheetId = ?");
            pfu.setWhereArgs(new String[] { stockSheet.getSheetID() });
            DataOperation.dataUpdate(pfu, this);
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
    }

    /**
     * Builds one column per field declared directly on the runtime class of o, named after the
     * field, so field names must match the table's columns. Inherited fields are left out, and so
     * is "checked". Each value is stored as text through value + "", so a null becomes "null". An
     * exception stops the loop and returns only the columns collected so far.
     */
    private ContentValues getContentValues(Object o) {
        Field[] fields = o.getClass().getDeclaredFields();
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields) {
                String name = f.getName();
                if (!"checked".equals(name)) {
                    if (!f.isAccessible()) {
                        f.setAccessible(true);
                    }
                    Object value = f.get(o);
                    values.put(name, value + "");
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "设置值失败");
        }
        return values;
    }

    /**
     * Replaces list with the StockSheetItems rows for this sheet. A null query result leaves it
     * empty, and a failure partway leaves whatever was added before it.
     */
    private void setList() {
        list = new ArrayList<StockItems>();
        try {
            ParamsForQuery pfq = new ParamsForQuery();
            pfq.setTableName("StockSheetItems");
            pfq.setSelection("SheetId = ?");
            pfq.setSelectionArgs(new String[] { stockSheet.getSheetID() });
            List<Object> oList = DataOperation.dataQuery(pfq, this,
                    StockItems.class.getName());
            if (oList != null) {
                for (Object o : oList) {
                    list.add((StockItems) o);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each item's amount and quantity is rounded by the system setting before it is added, and the
     * running total is rounded again after each add. With a two-decimal nearest rounding, items of
     * 0.334 and 0.334 sum to 0.33 + 0.33 = 0.66, not the 0.67 that 0.668 would round to.
     * parseDouble needs the formatter to return a plain number string. The totals go to both the
     * views and the sheet, so the next onPause saves them.
     */
    private void initSum() {
        Double totalMount = 0.00;
        double totalQua = 0.00;
        for (StockItems item : list) {
            Double amo = Double.parseDouble(FormatMoney.formateAmoBySysValue(item.getAmo(), mContext));
            double qua = Double.parseDouble(FormatMoney.formateQuaBySysValue(item.getQua(), mContext));
            totalMount = Double.parseDouble(FormatMoney.formateAmoBySysValue((totalMount + amo), mContext));
            totalQua = Double.parseDouble(FormatMoney.formateQuaBySysValue((totalQua + qua), mContext));
        }
        allCount.setText(FormatMoney.formateAmoBySysValue(totalMount, mContext));
        stockSheet.setAmo(FormatMoney.formateAmoBySysValue(totalMount, mContext));
        qua.setText(FormatMoney.formateQuaBySysValue(totalQua, mContext));
        stockSheet.setQua(FormatMoney.formateQuaBySysValue(totalQua, mContext));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as a return from the goods list, rebuild the totals from the item
        // table. Those item edits are not passed back as a result.
        if (!flag) {
            setList();
            initSum();
        } else {
            flag = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stockCart_unsumbit_goodsList:
                // Started without a result. Changes made there show up only through the reload in
                // onResume.
                Intent intent = new Intent(this, UnSumbitStockCartShopActivity.class);
                intent.putExtra("sheetId", stockSheet.getSheetID());
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                break;
            case R.id.stockcart_unsumbit_back:
                finish();
                break;
            case R.id.stockcart_unsumbit_date:
                showDatePickerFragemnt();
                break;
            case R.id.stockcart_unsumbit_remarkInfo:
                intent = new Intent(this, RemarkDetailActivity.class);
                startActivityForResult(intent, RequsetCodeForRemark);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                break;
            case R.id.stockcart_shopAddr:
                intent = new Intent(UnSumbitStockSheetActivity.this,
                        Home_more_Activity.class);
                intent.putExtra("stockCartShop", "stockCartShop");
                startActivityForResult(intent, RequsetCodeForShop);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                break;
            default:
                break;
        }
    }

    private void showDatePickerFragemnt() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        // The picker writes only into the view. onPause copies the view's text into the sheet.
        datePickerFragment.setTvDate(sheetDate);
        datePickerFragment.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results and unknown request codes are ignored. Each accepted result is saved
        // right away as well as again on pause.
        if (requestCode == RequsetCodeForRemark
                && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String remark = bundle.getString("Remark");
            remarkInfo.setText(remark);
            stockSheet.setRemark(remark);
            saveSheetToDB(stockSheet);
        } else if (requestCode == RequsetCodeForShop
                && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            shopObj = (Shop) bundle.get("shop");
            // Shows the shop as "name(id)", while setValue shows only the stored name.
            shopAddr.setText(shopObj.getShopName() + "(" + shopObj.getShopID()
                    + ")");
            stockSheet.setShopName(shopObj.getShopName());
            stockSheet.setShopID(shopObj.getShopID());
            saveSheetToDB(stockSheet);
        }
    }
}
