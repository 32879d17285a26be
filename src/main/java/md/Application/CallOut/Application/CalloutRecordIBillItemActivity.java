/*
 * Loads the items of one submitted sheet from the web service by SheetID and lists them with
 * totals for quantity and amount. onCreate starts a background request. The worker thread stores
 * the parsed list in items and sends message 0 when it has rows, or 1 when it is empty or failed.
 * The handler then builds the adapter and fills the totals on the UI thread, or shows a network
 * toast.
 */
package md.Application.CallOut.Application;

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

import md.Application.CallOut.Adapter.CalloutRecordBillItemsAdapter;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.CalloutItems;
import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;

/**网络借货单据详情*/
public class CalloutRecordIBillItemActivity extends MDkejiActivity implements View.OnClickListener {
	private ImageButton back;
	private TextView sheetIdView, sumPriceView, sumCountView;
	private ListView listView;

	private List<CalloutItems> items;

	private String sheetId;

	private CalloutRecordBillItemsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stockcart_sumbit_shoplist);
		mContext = this;

		// SheetID is supplied by CalloutRecordBillActivity in mode 2.
		sheetId = getIntent().getExtras().getString("SheetID");

		back = (ImageButton) findViewById(R.id.back_stockcart_sumbit);
		sheetIdView = (TextView) findViewById(R.id.sheetId_stockcart_sumbit);
		sumPriceView = (TextView) findViewById(R.id.sumPrice_stockcart_sumbit);
		sumCountView = (TextView) findViewById(R.id.sumCount_stockcart_sumbit);
		listView = (ListView) findViewById(R.id.listView_stockcart_sumbit);

		getSheetItemsFromWeb();
		// The adapter is built only in the handler, so here the list gets null and setValue
		// returns early until the data arrives.
		listView.setAdapter(adapter);
		setValue();

		back.setOnClickListener(this);
	}

	private void setValue() {
		// Running totals, which stay 0 if the loop never runs.
		Double sumCount = 0.0;
		Double sumPrice = 0.0;
		if (items == null) {
			return;
		}
		// 每次累加后都按系统设置的精度取整
		for (CalloutItems item : items) {
			// Each item's amount is formatted, added to the total, and the total is formatted
			// again, so the sum matches the displayed values and drops floating-point residue.
			sumPrice = Double.parseDouble(FormatMoney.formateAmoBySysValue(sumPrice
							+ Double.parseDouble(FormatMoney.formateAmoBySysValue(item.getAmo(), mContext)), mContext));
			sumCount = Double.parseDouble(FormatMoney.formateQuaBySysValue(sumCount
							+ Double.parseDouble(FormatMoney.formateQuaBySysValue(item.getQua(), mContext)), mContext));
		}

		sheetIdView.setText(sheetId);
		sumPriceView.setText(FormatMoney.formateAmoBySysValue(sumPrice, mContext));
		sumCountView.setText(FormatMoney.formateQuaBySysValue(sumCount, mContext));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_stockcart_sumbit:
				finish();
				break;
		}
	}

	// 从web上获取单据
	public synchronized void getSheetItemsFromWeb() {

		// The network call runs off the UI thread; results reach the views only through handler
		// messages.
		new Thread() {
			public void run() {
				try {
					List<ParamsForWebSoap> paramsForWebSoaps = setParamForItem();
					String result = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(
									EnumForWebKey.WebKeys.MovExItems_BySheetID_Select.toString(),
									MakeConditions.setForSetData(paramsForWebSoaps, null),
									Enterprise.getEnterprise().getEnterpriseID()), "selectData");
					items = Json2String.getCalloutItemsList(result, mContext);
					// An empty result is treated like a failure and shows the network toast.
					if (items != null && items.size() > 0) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
				}
			}
		}.start();

	}

	// 按单号查询明细的参数
	private List<ParamsForWebSoap> setParamForItem() throws Exception {
		try {
			List<ParamsForWebSoap> list = new ArrayList<ParamsForWebSoap>();
			ParamsForWebSoap pfw = new ParamsForWebSoap();
			pfw.setName("SheetID");
			pfw.setValue(sheetId);
			list.add(pfw);
			return list;
		} catch (Exception e) {
			// Rethrows with only the original message, which the caller's catch turns into message
			// 1.
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:

					adapter = new CalloutRecordBillItemsAdapter(CalloutRecordIBillItemActivity.this);
					adapter.setList(items);
					listView.setAdapter(adapter);
					setValue();
					break;
				case 1:
					Toast.makeText(CalloutRecordIBillItemActivity.this, "请检查网路问题", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};
}
