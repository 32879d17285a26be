/*
 * Shows the lines of one exchange sheet with the sheet's ID, amount and quantity, all taken from
 * the launching intent. The lines come from the local PosExItems table, from the intent's "Items"
 * extra, or from a web service, depending on the "From" extra. With local data, tapping a type "0"
 * line on an unpaid sheet opens ItemFillwithSizeInput. The values it returns are written into the
 * adapter row that was tapped. On each resume with local data the table is queried again, and the
 * totals are recomputed into the header views, the ExSheet and the PosExSheet row. The network
 * load runs on a worker thread and hands its adapter to the UI thread through the Handler.
 */
package md.Application.Activity;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForQuery;
import Entity.ParamsForUpdate;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import md.Application.Adapters.OrderExItems_Adapter;
import md.Application.R;
import md.ControlView.ItemFillwithSizeInput;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.ExSheet;
import utils.Json2String;
import utils.PosExItems;
import utils.Toastor;

public class Order_ExItem_Activity extends MDkejiActivity implements View.OnClickListener {
	/**
	 * For local data this is reset to the adapter's own list in initView, so update sums exactly
	 * what the list view shows.
	 */
	private List<PosExItems> items;// 单据商品	
	private ListView lvExItem;
	private OrderExItems_Adapter myAdapter;
	/**
	 * Same value as REQUESTCODE_INPUT, so onActivityResult handles a RESULT_OK from either
	 * launched screen in the same branch.
	 */
	private int RequsetCode = 1;
	private int REQUESTCODE_INPUT = 1;

	private ImageButton imBack;
	private String Count;
	private TextView tvID, tvChange, tvAccount, tvCount;

	private String SheetID;
	private String Account;
	private ExSheet exSheet;

	// 数据来源标志：0 本地，2 由上个页面传入，其他从网络获取
	private int Flag;
	/**
	 * Index of the last tapped row; onActivityResult writes the edited values into this row, so it
	 * is set before the editor is started.
	 */
	private int currentPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order__ex_item_);
		mContext = Order_ExItem_Activity.this;
		// getExtras() is dereferenced directly, so every launcher must supply a Bundle; ExSheet is
		// needed too, because isPaid and update use it.
		SheetID = getIntent().getExtras().getString("SheetID");
		Account = getIntent().getExtras().getString("Account");
		Count = getIntent().getExtras().getString("Count");
		exSheet = (ExSheet) getIntent().getExtras().get("ExSheet");
		imBack = (ImageButton) findViewById(R.id.im_back_order);
		lvExItem = (ListView) findViewById(R.id.listView1);
		Flag = getIntent().getExtras().getInt("From");
		tvID = (TextView) findViewById(R.id.textView2);
		tvChange = (TextView) findViewById(R.id.textView6);
		// 隐藏修改商品入口
		tvChange.setVisibility(View.GONE);
		tvAccount = (TextView) findViewById(R.id.textView5);
		tvCount = (TextView) findViewById(R.id.textView3);
		tvID.setText(DependentMethod.getTempSheetIDFromBSN(SheetID));

		// Account is formatted by the system amount setting and shown with a yuan sign; update
		// overwrites it once local lines load.
		tvAccount.setText("￥ " + FormatMoney.formateAmoBySysValue(Account, mContext));
		tvCount.setText(Count);
		imBack.setOnClickListener(this);
		tvChange.setOnClickListener(this);
		lvExItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				currentPosition = position;
				// Only locally loaded lines can be edited; lines passed in or fetched from the
				// network ignore taps.
				if (Flag == 0) {
					PosExItems item = (PosExItems) myAdapter.getItem(position);
					// Lines of any other type ignore the tap; getItemsType() must not be null or
					// this throws.
					if (item.getItemsType().equals("0")) {
						if (exSheet.isPaid()) {
							Toastor.showShort(mContext, "已支付单据不允许修改单据内容");
						} else {
							Bundle bundle = new Bundle();
							bundle.putSerializable("Item", item);
							Intent it = new Intent(Order_ExItem_Activity.this,
									ItemFillwithSizeInput.class);
							it.putExtras(bundle);
							it.putExtra("Type", 2);
							it.putExtra("GroupID", item.getGroupID());
							it.putExtra("SizeID", item.getSizeID());
							it.putExtra("ColorID", item.getColorID());
							// From here on, getIntent() returns the editor intent instead of the
							// one that opened this screen.
							setIntent(it);
							startActivityForResult(it, REQUESTCODE_INPUT);
						}
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Flag == 0) {
			// Re-queried on every resume, so changes saved by other screens show on return;
			// initView replaces both the adapter and items.
			lvExItem.setAdapter(initView());
			// 本地商品加载成功后更新单据合计
			if (items != null) {
				// Skipped when the query found no lines, since items is then still null on the
				// first resume.
				if (!update()) {
					Toastor.showShort(mContext, "订单本地数据更新失败，请重试");
				}
			}
		} else if (Flag == 2) {
			// 传Items
			if (items == null) {
				items = (List<PosExItems>) getIntent().getExtras().get("Items");
			}
			myAdapter = new OrderExItems_Adapter(this, items);
			lvExItem.setAdapter(myAdapter);
			tvChange.setVisibility(View.GONE);
		} else {
			getItemsFromNet();
			tvChange.setVisibility(View.GONE);

		}
	}

	// 汇总商品数量与金额，并更新本地单据表
	public boolean update() {
		// Quantities and discounts are each rounded by the system setting before they are added,
		// and amounts go through FormatMoney.Double. The sums are then formatted, parsed and
		// formatted again. Example: amounts 10.5 and 4.5 give 15.0, which is shown and stored in
		// both Amo and RealAmo. The method returns true only if the local update succeeds; any
		// exception, such as a formatted value that will not parse, leaves it false.
		boolean success = false;
		try {
			Double amoTemp = 0.0;
			Double discouAmo = 0.0;
			double quaTemp = 0.00;
			for (PosExItems i : items) {
				quaTemp += Double.parseDouble(FormatMoney.formateQuaBySysValue(
						i.getQua(), mContext));
				Double amo = FormatMoney.Double(i.getAmo());
				amoTemp += amo;
				discouAmo += Double.parseDouble(FormatMoney
						.formateAmoBySysValue(i.getDiscountAmo(), mContext));
			}
			Double amoS = Double.parseDouble(FormatMoney.formateAmoBySysValue(
					amoTemp, mContext));
			Double discouAmoS = Double.parseDouble(FormatMoney
					.formateAmoBySysValue(discouAmo, mContext));
			double quaS = Double.parseDouble(FormatMoney.formateQuaBySysValue(
					quaTemp, mContext));
			String amoStr = FormatMoney.formateAmoBySysValue(amoS, mContext);
			String quaStr = FormatMoney.formateQuaBySysValue(quaS, mContext);
			tvAccount.setText("￥ " + amoStr);
			tvCount.setText(quaStr);
			exSheet.setQua(quaStr);
			exSheet.setAmo(amoStr);
			// RealAmo gets the same undiscounted sum as Amo; the discount total is kept only in
			// DiscountAmo.
			exSheet.setRealAmo(amoStr);
			// Stored with String.valueOf, not the formatted string, so it can read like "5.0"
			// rather than the system's amount format.
			exSheet.setDiscountAmo(String.valueOf(discouAmoS));
			// 更新本地单据表数值
			ParamsForUpdate up = new ParamsForUpdate();
			up.setUpdateTable("PosExSheet");
			up.setUpdateValues(exSheet.ToContentValues());
			up.setWhereClause("SheetIDTemp = ?");
			// The PosExSheet row is matched on the sheet's temporary ID, not on SheetID.
			up.setWhereArgs(new String[] { exSheet.getSheetIDTemp() });
			success = DataOperation.dataUpdate(up, this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there: 0
	 * shows the fetched adapter, 1 reports a failed fetch, 2 reports an exception.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				lvExItem.setAdapter(myAdapter);
				break;
			case 1:
				Toast.makeText(Order_ExItem_Activity.this, R.string.Net_Fail, Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(Order_ExItem_Activity.this, R.string.Net_Error, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	private void getItemsFromNet() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// This local list shadows the field, so loading from the network leaves the
					// field items unset.
					List<PosExItems> items = Json2String.getPosExItemsList(
							NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(
									EnumForWebKey.WebKeys.PosExItems_BySheetID_Get.toString(),
									MakeConditions.getPosExItems(SheetID), Enterprise
											.getEnterprise().getEnterpriseID()), "getData"),
							mContext);
					if (items == null) {
						handler.sendEmptyMessage(1);
					}
					// Assigned on the worker thread and read by the handler only after message 0
					// arrives.
					myAdapter = new OrderExItems_Adapter(
							Order_ExItem_Activity.this, items);
					handler.sendEmptyMessage(0);

				} catch (Exception e) {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();

	}

	/**
	 * Queries the PosExItems rows whose SheetID matches, casts each row and wraps them in a new
	 * adapter. If the query is empty or throws, items is left alone and the previous adapter is
	 * returned, which is null on the first resume.
	 */
	private OrderExItems_Adapter initView() {
		try {
			ParamsForQuery pq = new ParamsForQuery();
			pq.setTableName("PosExItems");
			pq.setSelection("SheetID = ?");
			pq.setSelectionArgs(new String[] { SheetID });
			List<Object> objs = DataOperation.dataQuery(pq, this,
					PosExItems.class.getName());
			if (objs == null || objs.size() < 1) {
				Toast.makeText(this, "查询出错", Toast.LENGTH_SHORT).show();
			} else {
				items = new ArrayList<PosExItems>();
				for (Object obj : objs) {
					items.add((PosExItems) obj);
				}
				myAdapter = new OrderExItems_Adapter(this, items);
				items = myAdapter.getList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myAdapter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.im_back_order:
			finish();
			break;
		// 跳转到修改商品页面
		case R.id.textView6:
			Intent intent = new Intent(Order_ExItem_Activity.this,
					Order_ExSheetItemCart_Activity.class);
			Bundle bundle = new Bundle();
			// The cast works because initView builds items as an ArrayList; the cart screen reads
			// it back from the "Items" extra.
			bundle.putSerializable("Items", (Serializable) items);
			intent.putExtras(bundle);
			intent.putExtra("SheetID", SheetID);
			startActivityForResult(intent, RequsetCode);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Android delivers this before onResume, which with local data then re-queries the table
		// and rebuilds the adapter.
		if (requestCode == REQUESTCODE_INPUT && resultCode == RESULT_OK) {
			String pQua = data.getStringExtra("pQua");
			String mQua = data.getStringExtra("mQua");
			String Price = data.getStringExtra("Price");
			String SizeID = data.getStringExtra("SizeID");
			String SizeName = data
					.getStringExtra("SizeName");
			String SizeFileName = data.getStringExtra("SizeFileName");
			String ColorID = data.getStringExtra("ColorID");
			String ColorName = data.getStringExtra("ColorName");
			if (myAdapter != null) {
				myAdapter.setItem(currentPosition, pQua, mQua, Price, SizeID, SizeName,
						SizeFileName, ColorID, ColorName);
				myAdapter.notifyDataSetChanged();
			}
		}
	}

}
