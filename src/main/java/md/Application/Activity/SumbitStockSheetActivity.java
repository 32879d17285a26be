/*
 * Shows the header of one submitted stock sheet, read from the "sheet" object in the intent
 * extras, and opens SumbitStockCartShopActivity for the sheet's goods lines. onCreate binds every
 * view before setValue runs, because setValue writes into those views. The goods-list tap reads
 * the sheet ID back from the displayed text, so the ID it passes on comes from setValue.
 */
package md.Application.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.StockSheet;

/**
 * 提交的进货订单
 */
public class SumbitStockSheetActivity extends MDkejiActivity implements View.OnClickListener {
    private final String TAG = SumbitStockSheetActivity.class.getName();
    /**
     * 控件
     **/
    private Button back;
    private TextView sheetCode, shopInfo, shopAddr, allCount, qua, proposer, sheetDate, remarkInfo, opName, userAccount, signInCode, opTime;
    private RelativeLayout goodList;
    private final static int RequsetCodeForRemark = 8192;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stockcart_sumbit_sheet_);

        sheetCode = (TextView) findViewById(R.id.stockcart_sumbit_listCode);

        shopInfo = (TextView) findViewById(R.id.stockcart_sumbit_shopinfo);

        shopAddr = (TextView) findViewById(R.id.stockcart_sumbit_shopAddr);

        qua = (TextView) findViewById(R.id.stockcart_sumbit_Amo);

        allCount = (TextView) findViewById(R.id.stockcart_sumbit_Allcount);

        proposer = (TextView) findViewById(R.id.stockcart_sumbit_proposer);

        sheetDate = (TextView) findViewById(R.id.stockcart_sumbit_sheetDate);

        remarkInfo = (TextView) findViewById(R.id.stockcart_sumbit_remark);

        userAccount = (TextView) findViewById(R.id.stockcart_sumbit_userAccount);

        signInCode = (TextView) findViewById(R.id.stockcart_sumbit_signCode);

        opTime = (TextView) findViewById(R.id.stockcart_sumbit_opTime);

        opName = (TextView) findViewById(R.id.stockcart_sumbit_opName);

        back = (Button) findViewById(R.id.stockcart_sumbit_back);

        goodList = (RelativeLayout) findViewById(R.id.stockCart_sumbit_goodsList);

        setValue();

        back.setOnClickListener(this);
        goodList.setOnClickListener(this);

    }

    /**
     * 赋值
     */
    private void setValue() {
        Bundle b = getIntent().getExtras();
        // If no sheet is passed, every field stays at its initial text, and the goods-list tap
        // then passes whatever the sheet code view holds.
        StockSheet sheet = (StockSheet) b.get("sheet");
        if (sheet == null)
            return;
        sheetCode.setText(sheet.getSheetID());
        // Shop and user fields combine name and ID in the form Name(ID).
        shopInfo.setText(sheet.getTShopName() + "(" + sheet.getTShopID() + ")");
        shopAddr.setText(sheet.getShopName() + "(" + sheet.getShopID() + ")");
        // The field names do not match the values shown: allCount shows the sheet amount, and qua,
        // bound to the stockcart_sumbit_Amo id, shows the quantity.
        allCount.setText(sheet.getAmo());
        qua.setText(sheet.getQua());
        proposer.setText(sheet.getEmpolyeeName());
        sheetDate.setText(sheet.getSheetDate());
        remarkInfo.setText(sheet.getRemark());
        opName.setText(sheet.getOpUserName());
        userAccount.setText(sheet.getUserName() + "(" + sheet.getUserID() + ")");
        // The operation-time field shows the same sheet date as sheetDate.
        opTime.setText(sheet.getSheetDate());
        signInCode.setText(sheet.getSignCode());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.stockCart_sumbit_goodsList) {
            Intent intent = new Intent(SumbitStockSheetActivity.this,
                    SumbitStockCartShopActivity.class);
            // The ID is read from the view, so it is the one set in setValue, or the view's
            // initial text if no sheet was passed.
            intent.putExtra("sheetId", sheetCode.getText().toString());
            startActivity(intent);
            // Applies the slide-from-right transition when the goods list opens.
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        } else if (id == R.id.stockcart_sumbit_back) {
            this.finish();

        }

    }

}
