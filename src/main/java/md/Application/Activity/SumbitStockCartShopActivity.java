/*
 * Shows the goods lines of one submitted stock sheet, whose ID arrives as the "sheetId" intent
 * extra. getSheetItemsFromWeb sends a selectData web-service query on a background thread, stores
 * the parsed reply in the shared items field, and then signals the main-thread handler. Message 0
 * builds the adapter and fills the totals, and message 1 shows a network-error toast. The fetch is
 * asynchronous, so the list and totals are filled only when the handler runs; setValue returns
 * early while items is still null.
 */
package md.Application.Activity;

import Bussiness.FormatMoney;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.Adapters.SumbitStockCartShopAdapter;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.StockItems;

/**
 * 进货已提交订单的商品明细
 *
 * @see SumbitStockSheetActivity
 */
public class SumbitStockCartShopActivity extends MDkejiActivity implements View.OnClickListener {
    /**
     * 单号
     **/
    private String sheetId;
    /**
     * 合计金额/数量
     **/
    private TextView sumPriceView, sumCountView;
    private TextView sheetIdView;
    /**
     * 返回
     **/
    private ImageButton back;
    /**
     * listView
     **/
    private ListView listView;
    private SumbitStockCartShopAdapter adapter;
    /**
     * Written by the fetch thread and read on the main thread once the handler message arrives; it
     * stays null until then.
     */
    private List<StockItems> items;
    /**
     * 消息处理
     **/
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A fresh adapter is made for each 0 message, so the list reflects the items
                    // fetched most recently.
                    adapter = new SumbitStockCartShopAdapter(SumbitStockCartShopActivity.this);
                    adapter.setList(items);
                    listView.setAdapter(adapter);
                    setValue();
                    break;
                case 1:
                    Toast.makeText(SumbitStockCartShopActivity.this, "请检查网路问题", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stockcart_sumbit_shoplist);
        mContext = this;
        sheetId = getIntent().getStringExtra("sheetId");
        initView();
        getSheetItemsFromWeb();
        // The fetch thread has only just started, so adapter may still be null and setValue exits
        // early on null items; the handler repeats both steps when data arrives.
        listView.setAdapter(adapter);
        setValue();
    }

    /**
     * 初始化
     */
    private void initView() {
        /**返回**/
        back = (ImageButton) findViewById(R.id.back_stockcart_sumbit);
        sheetIdView = (TextView) findViewById(R.id.sheetId_stockcart_sumbit);
        sumPriceView = (TextView) findViewById(R.id.sumPrice_stockcart_sumbit);
        sumCountView = (TextView) findViewById(R.id.sumCount_stockcart_sumbit);
        listView = (ListView) findViewById(R.id.listView_stockcart_sumbit);
        back.setOnClickListener(this);
    }

    /**
     * 赋值合计
     */
    private void setValue() {
        Double sumAmo = 0.0;
        Double sumQua = 0.0;
        if (items == null)
            return;
        for (StockItems item : items) {
            // Each line amount is rounded to the system amount format, then added, and the running
            // sum is rounded again, so the total matches the sum of the displayed values; for
            // example, amounts 12.5 and 7.5 go 0 → 12.5 → 20.0 before the final formatting.
            sumAmo = Double.parseDouble(FormatMoney.formateAmoBySysValue(sumAmo + Double.parseDouble(FormatMoney.formateAmoBySysValue(item.getAmo(), mContext)), mContext));
            sumQua = Double.parseDouble(FormatMoney.formateQuaBySysValue(sumQua + Double.parseDouble(FormatMoney.formateQuaBySysValue(item.getQua(), mContext)), mContext));
        }
        // The sheet ID label is set only after the null check, so it stays unset until items
        // exist.
        sheetIdView.setText(sheetId);
        sumPriceView.setText(FormatMoney.formateAmoBySysValue(sumAmo, mContext));
        sumCountView.setText(FormatMoney.formateQuaBySysValue(sumQua, mContext));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_stockcart_sumbit) {
            this.finish();
        }
    }

    /**
     * 拿数据
     */
    public synchronized void getSheetItemsFromWeb() {
        new Thread() {
            public void run() {
                try {
                    // Wraps the SheetID parameter, the items-by-sheet key and the current
                    // enterprise ID into the SOAP argument list.
                    List<ParamsForWebSoap> SO = getWebDataMethods.addToList(EnumForWebKey.WebKeys.DtbItems_BySheetID_Select.toString(), MakeConditions.setForSetData(setParamForItem(), null), Enterprise.getEnterprise().getEnterpriseID());
                    String wsResult = NetLayer.get_Service_ReturnStr(SO, "selectData");
                    items = Json2String.getStockItemsList(wsResult, mContext);
                    // A null or empty result posts 1 for the toast, and execution then continues
                    // to the 0 message below, so the list is still rebuilt from whatever items
                    // holds.
                    if (items == null || items.size() <= 0) {
                        handler.sendEmptyMessage(1);
                    }
                    handler.sendEmptyMessage(0);
                } catch (Exception ex) {
                    // A failure while building the request, making the call or parsing posts only
                    // message 1; if parsing failed, items keeps its previous value.
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();
    }

    /**
     * 单号
     */
    private List<ParamsForWebSoap> setParamForItem() throws Exception {
        // Returns a one-element list holding the SheetID parameter; any exception is rethrown as a
        // plain Exception that carries only the message.
        try {
            List<ParamsForWebSoap> pcParams = new ArrayList<ParamsForWebSoap>();
            ParamsForWebSoap pSheetID = new ParamsForWebSoap();
            pSheetID.setName("SheetID");
            pSheetID.setValue(sheetId);
            pcParams.add(pSheetID);
            return pcParams;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

}
