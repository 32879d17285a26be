/*
 * Shows the stock-cart items stored in the local database for editing, keeps running totals of
 * amount and quantity, lets the user delete checked rows, and writes every remaining row back on
 * pause. onCreate and onResume both rebuild the adapter from the database, and onResume also
 * recomputes the totals through resetPriceAndCount. A broadcast with the action registered in
 * onCreate makes MyReceiver re-sum the totals from the adapter's list. deleteStockCart instead
 * starts from the totals shown in the two text views and subtracts the removed rows, so it needs
 * those views to hold parseable numbers.
 */
package md.Application.Activity;

import Bussiness.FormatMoney;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.Adapters.StockCartShopUpdateAdapter;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.EntityDataUtil;
import utils.StockItems;

public class StockCartShopUpdateActivity extends MDkejiActivity implements View.OnClickListener{


    /**
     * 广播接收信息
     */
    private MyReceiver myReceiver;
    /**
     * 总单号
     */
    private String sheetId;
    /**
     * 返回键、删除键
     */
    private ImageButton back, delete;

    /**
     * 总价格
     */
    private TextView priceSumView;
    /**
     * 总数量
     */
    private TextView countSumView;
    /**
     * 价格总计
     * 数量总计
     */
    private double sumPrice = 0;
    /**
     * Summed from each item's quantity string with Integer.parseInt, which throws
     * NumberFormatException on text that is not a whole number.
     */
    private int sumCount = 0;

    /**
     * Built once in initAd and shown on each delete press while at least one row is checked.
     */
    private AlertDialog.Builder deleteTip;

    /**
     * 自定义Adapter
     */
    private StockCartShopUpdateAdapter myAdapter;

    /**
     * 列表
     */
    private ListView stockCartList;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_stockcart_shop_update);
        mContext = StockCartShopUpdateActivity.this;

        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry extras, since getExtras returns null otherwise and the
        // getString call would throw.
        sheetId = bundle.getString("sheetId");

        back = (ImageButton) findViewById(R.id.im_back_update_stockcartshop);
        delete = (ImageButton) findViewById(R.id.im_delete_update_stockcartshop);
        stockCartList = (ListView) findViewById(R.id.list_update_stockcartshop);
        priceSumView = (TextView)findViewById(R.id.stockcartshop_text_priceCount);
        countSumView = (TextView)findViewById(R.id.stockcartshop_text_ListCount);

        // myAdapter may be left null when the database holds no items, and then the list gets no
        // adapter.
        initListAdapter();
        stockCartList.setAdapter(myAdapter);
        initAd();
        back.setOnClickListener(this);
        delete.setOnClickListener(this);

        //注册广播接收，用于重新计算合计
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.StockCartShopUpdateAdapter");
        registerReceiver(myReceiver ,filter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up the rows saveData wrote in onPause, so edits survive
        // leaving and returning.
        initListAdapter();
        stockCartList.setAdapter(myAdapter);
        resetPriceAndCount(myAdapter);
        // Plain concatenation shows a double such as 14.5 as "14.5"; deleteStockCart later parses
        // this text back into a number.
        priceSumView.setText(sumPrice+"");
        countSumView.setText(sumCount + "");
    }

    /**
     * Resets both totals and, if there is a list, adds every item, e.g. rows (amount "10.5",
     * quantity "2") and ("4", "3") give sumPrice 14.5 and sumCount 5.
     */
    private void resetPriceAndCount(StockCartShopUpdateAdapter adapter) {
        if(adapter==null){
            sumCount = 0;
            sumPrice = 0;
            return;
        }
        sumCount = 0;
        sumPrice = 0;
        for(StockItems item : adapter.getList()){
            sumPrice += FormatMoney.Double(item.getAmo());
            sumCount += Integer.parseInt(item.getQua());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 保存数据
     */
    private void saveData() {
        try {
            // Only NumberFormatException is caught; any other failure from the save propagates out
            // of onPause.
            if(myAdapter==null)return;
            for (StockItems item : myAdapter.getList()) {
                //更新
                item.dataBaseSaveOrUpdate(StockCartShopUpdateActivity.this,item);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化 删除提示
     */
    private void initAd() {
        deleteTip = new AlertDialog.Builder(this);
        deleteTip.setTitle("确认删除");
        deleteTip.setMessage("确定要从请货车中删除该记录吗？");
        deleteTip.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteStockCart();
            }
        });
        deleteTip.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The negative button only dismisses the dialog and leaves the list unchanged.
                return;
            }
        });
        deleteTip.setCancelable(true);
    }

    /**
     * 删除选择
     */
    private void deleteStockCart() {
        if(myAdapter==null)return;
        // Totals are read back from the views, so the subtraction starts from the figures
        // currently shown.
        sumPrice = FormatMoney.Double(priceSumView.getText().toString());
        sumCount = Integer.parseInt(countSumView.getText().toString());

        List<StockItems> list = myAdapter.getList();
        int i = 0;
        // i advances only past unchecked rows: the loop relies on removeItem shrinking this same
        // list so the next row slides into index i, e.g. rows checked at 0 and 1 are both removed
        // while i stays 0.
        while(i < list.size()){
            StockItems item = list.get(i);
            if(item.isChecked()){
                sumPrice -= FormatMoney.Double(item.getAmo());
                sumCount -= Integer.parseInt(item.getQua());
                myAdapter.removeItem(item);
            }else{
                i++;
            }
        }
        priceSumView.setText(sumPrice+"");
        countSumView.setText(sumCount+"");
        myAdapter.notifyDataSetChanged();
    }

    /**
     * 检测是否选择执行删除功能
     */
    private boolean getCheck() {
        // Returns at the first checked row, so the confirmation dialog opens only when there is
        // something to delete.
        if(myAdapter==null)return false;
        List<StockItems> list = myAdapter.getList();
        for (StockItems item : list) {
            if (item.isChecked()) return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back_update_stockcartshop:
                finish();
                break;
            case R.id.im_delete_update_stockcartshop:
                if (getCheck()) {
                    deleteTip.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化适配器
     */
    private void initListAdapter() {
        try {
            // Loads every stored StockItems row by class name and table name; the result is cast
            // element by element below.
            List<Object> items = EntityDataUtil.getDataBaseItems(mContext,StockItems.class.getName(),"StockItems");
            if (items == null || items.size() < 1) {
                Toast.makeText(mContext, "请货清单中尚无物品", Toast.LENGTH_SHORT).show();
                // A null adapter marks an empty cart, which the other methods test before using
                // it.
                myAdapter = null;
                return;
            } else {
                myAdapter = null;
                List<StockItems> list = new ArrayList<StockItems>();
                for (Object item : items) {
                    list.add((StockItems)item);
                }
                myAdapter = new StockCartShopUpdateAdapter(this, list);
            }
        } catch (Exception e) {
            // On an exception myAdapter keeps whatever it held before this call.
            e.printStackTrace();
            Toast.makeText(mContext, "查询出错，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(myReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here ensures the database holds the edited rows before onResume reloads them.
        saveData();
    }

    /**
     * Recomputes both totals from the adapter's list and, unlike onResume, formats the price with
     * FormatMoney.setPrice.
     */
    public class MyReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            sumPrice = 0;
            sumCount = 0;
            for (StockItems item : myAdapter.getList()) {
                sumPrice += FormatMoney.Double(item.getAmo());
                sumCount += Integer.parseInt(item.getQua());
            }
            priceSumView.setText(FormatMoney.setPrice(sumPrice));
            countSumView.setText(String.valueOf(sumCount));
        }
    }
}
