/*
 * Lists the goods lines of an unsubmitted stock sheet stored locally, reading the StockSheetItems
 * rows whose SheetID matches the "sheetId" extra, and shows amount and quantity totals. Tapping a
 * line opens ItemFillwithSizeInput for a result. onActivityResult then applies the returned
 * quantities, size and color to a new item and hands it to the adapter in place of the old one.
 * onResume rebuilds the adapter and totals from the table, so the screen shows the stored data
 * whenever it returns to the foreground.
 */
package md.Application.Activity;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForQuery;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.Adapters.StockCartShopAdater;
import md.Application.R;
import md.ControlView.ItemFillwithSizeInput;
import md.FormActivity.MDkejiActivity;

import utils.EntityDataUtil;
import utils.StockItems;

public class UnSumbitStockCartShopActivity extends MDkejiActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * item的下标
     **/
    private int position;
    /**
     * 合计金额/数量
     **/
    private TextView sumPriceView, sumCountView;
    /**
     * 单号
     **/
    private String sheetId;
    private TextView tvSheetId;
    /**
     * 返回
     **/
    private ImageButton back;
    /**
     * 编辑
     **/
    private TextView modify;
    /**
     * listView
     **/
    private ListView listView;
    private StockCartShopAdater adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stockcart__ex_item_);
        mContext = this;
        sheetId = getIntent().getExtras().getString("sheetId");
        initView();
        // onResume runs right after onCreate and builds the adapter and totals again, so the table
        // is read several times at startup.
        adapter = new StockCartShopAdater(this, setStockCartShopData());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The header shows the ID as converted by DependentMethod.getTempSheetIDFromBSN, while the
        // query and the edit intent use the raw sheetId.
        tvSheetId.setText(DependentMethod.getTempSheetIDFromBSN(sheetId));
        initSum();
    }

    /**
     * 初始化
     */
    private void initView() {
        /**返回**/
        back = (ImageButton) findViewById(R.id.im_back_stockCartShop);
        /**编辑**/
        modify = (TextView) findViewById(R.id.modify_stockCartShop);

        sumPriceView = (TextView) findViewById(R.id.sumPrice_stockCartShop);
        sumCountView = (TextView) findViewById(R.id.sumCount_stockCartShop);

        tvSheetId = (TextView) findViewById(R.id.textView2);

        listView = (ListView) findViewById(R.id.listView_stockCartShop);

        back.setOnClickListener(this);
        modify.setVisibility(View.GONE);
    }

    /**
     * 赋值合计
     */
    private void initSum() {
        double sumQua = 0;
        Double sumAmo = 0.00;
        // Totals come from a fresh read of the table, not from the adapter; onActivityResult's
        // edits are written to the table first. Each value is rounded to the system format before
        // and after adding.
        for (StockItems item : setStockCartShopData()) {
            sumAmo = Double.parseDouble(FormatMoney.formateAmoBySysValue(sumAmo + Double.parseDouble(FormatMoney.formateAmoBySysValue(item.getAmo(), mContext)), mContext));
            sumQua = Double.parseDouble(FormatMoney.formateQuaBySysValue((sumQua + Double.parseDouble(FormatMoney.formateQuaBySysValue(item.getQua(), mContext))), mContext));
        }
        sumPriceView.setText(FormatMoney.formateAmoBySysValue(sumAmo, mContext));
        sumCountView.setText(FormatMoney.formateQuaBySysValue(sumQua, mContext));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.im_back_stockCartShop) {
            this.finish();

        } else if (id == R.id.modify_stockCartShop) {
            Intent intent = new Intent(this, StockCartUpdateActivity.class);
            intent.putExtra("sheetId", sheetId);
            startActivity(intent);
        }
    }

    /**
     * 返回该单号下的所有商品列表
     */
    private ArrayList<StockItems> setStockCartShopData() {
        ParamsForQuery conditions = new ParamsForQuery();
        conditions.setTableName("StockSheetItems");
        // The single placeholder is bound to sheetId, so only lines of this sheet come back.
        conditions.setSelection("SheetID = ?");
        conditions.setSelectionArgs(new String[]{sheetId});
        ArrayList<StockItems> items = new ArrayList<StockItems>();
        try {
            // Rows come back as objects of the StockItems class named here, and each one is cast
            // back; any failure in the query or in a cast is caught below.
            List<Object> tempItems = DataOperation.dataQuery(conditions, mContext, StockItems.class.getName());
            if (tempItems != null) {
                for (Object tempItem : tempItems) {
                    items.add((StockItems) tempItem);
                }
            }
        } catch (Exception ex) {
            // Failures are only logged, so the method never returns null; it gives an empty or
            // partly filled list, which callers treat as the sheet's lines.
            Log.i("error", String.valueOf(ex.getMessage()));
            ex.printStackTrace();

        }
        return items;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume builds a new adapter from a fresh table read, which replaces any item
        // changes held only in the previous adapter.
        adapter = new StockCartShopAdater(this, setStockCartShopData());
        listView.setAdapter(adapter);
        initSum();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
        // The item comes from the adapter rather than the table, so it matches the row as
        // currently shown.
        StockItems item = (StockItems) adapter.getItem(itemPosition);

        Intent intent = new Intent(this, ItemFillwithSizeInput.class);
        // The index is kept so that onActivityResult can find the same row in the adapter that is
        // current when the result arrives.
        this.position = itemPosition;
        intent.putExtra("Type", 3);
        Bundle b = new Bundle();
        // The whole item goes in the bundle as a Serializable, and its group, size and color IDs
        // are also sent as separate extras.
        b.putSerializable("Item", item);
        intent.putExtra("GroupID", item.getGroupID());
        intent.putExtra("SizeID", item.getSizeID());
        intent.putExtra("ColorID", item.getColorID());

        intent.putExtras(b);
        startActivityForResult(intent, REQUESTCODE_INPUT);

    }

    private static final int REQUESTCODE_INPUT = 0;

    @Override
    public void onActivityResult(int RequestCode, int ResultCode, Intent data) {
        super.onActivityResult(RequestCode, ResultCode, data);

        // A cancelled or other result changes nothing; the returned data is read only when the
        // result is RESULT_OK and the request code matches.
        if (ResultCode == RESULT_OK) {
            if (RequestCode == REQUESTCODE_INPUT) {
                String pQua = data.getStringExtra("pQua");
                String mQua = data.getStringExtra("mQua");
                String sizeId = data.getStringExtra("SizeID");
                String sizeName = data.getStringExtra("SizeName");
                String sizeFieldName = data.getStringExtra("SizeFileName");
                String colorId = data.getStringExtra("ColorID");
                String colorName = data.getStringExtra("ColorName");
                if (adapter != null) {
                    StockItems item = (StockItems) adapter.getItem(position);
                    // The edits go to the object returned by EntityDataUtil.getNewItemFromOld, and
                    // setNewItem receives both that object and the original item.
                    StockItems temp = EntityDataUtil.getNewItemFromOld(item, mContext);
                    temp.setPQua(pQua, mContext);
                    temp.setMQua(mQua, mContext);
                    temp.setSizeID(sizeId);
                    temp.setSizeName(sizeName);
                    temp.setSizeFieldName(sizeFieldName);
                    temp.setColorID(colorId);
                    temp.setColorName(colorName);
                    // Missing values are normalised: a null size becomes "", and a null or empty
                    // color becomes ID "0" with the no-color name, so a result without ColorID
                    // stores ColorID "0".
                    if (temp.getSizeID() == null)
                        temp.setSizeID("");
                    if (temp.getColorID() == null || "".equals(temp.getColorID())) {
                        temp.setColorID("0");
                        temp.setColorName("(无颜色)");
                    }
                    // Android delivers onActivityResult before onResume, so right after this the
                    // adapter is rebuilt from the table by onResume, which also recomputes the
                    // totals.
                    adapter.setNewItem(position, temp, item);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

}
