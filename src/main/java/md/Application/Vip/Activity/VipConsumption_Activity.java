/*
 * Shows one member's sales sheets as a paged list, next to the member's total amount and score.
 * onCreate reads the Vip extra, fills the header and asks for page one; getWebData fetches and
 * parses a page on a worker thread and reports back through handler message codes 0–3. Code 0
 * attaches a new adapter, and code 1 appends rows to it. The scroll callbacks fetch the next page
 * when the footer is reached and more rows remain. pageIndex, dataSize and isLoadingMore tie the
 * scroll, fetch and handler steps together, and a row click opens that sheet's detail screen.
 */
package md.Application.Vip.Activity;

import Bussiness.FormatMoney;

import Entity.ParamsForWebSoap;

import LanraVia.SystemFields;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.Activity.Order_ExItem_Activity;
import md.Application.R;
import md.Application.Vip.Adapter.ConsumptionAdapter;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.ExSheet;
import utils.Json2String;
import utils.Vip;

/**
 * vip消费清单
 */
public class VipConsumption_Activity extends MDkejiActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private TextView tvAmo, tvScore;
	private TextView tvTitle;
	private Button btnBack;
	private ListView lvConsumption;
	/**
	 * Replaced by a new list on every fetch, so it holds only the latest page; the first page's
	 * list becomes the adapter's data.
	 */
	private List<ExSheet> listSheet;
	private ConsumptionAdapter myAdapter;
	private LinearLayout loadingLayout;
	/**
	 * Hidden in every handler branch, so it disappears after any fetch result, whether success,
	 * empty or failure.
	 */
	private NoTouchRelativeLayout loadingBar; // 是进度条布局
	private ProgressBar progressBar;
	private TextView tips_textView; // 底部提示文字
	/**
	 * The ListView index of the last visible row, footer included; it equals the adapter count
	 * exactly when the footer row is on screen.
	 */
	private int visibleLastIndex = 0;
	/**
	 * Pages count from 1 and the value goes into the request conditions; it is raised on the main
	 * thread just before each load-more fetch.
	 */
	private int pageIndex = 1; // 加载更多时需要用到
	private int pageSize = 25; // 加载更多时需要用到
	private int visibleItemCount;
	/**
	 * Blocks a second load-more while one is pending; handler codes 1, 2 and 3 clear it again.
	 */
	private boolean isLoadingMore = false;
	/**
	 * The total record count, copied from SystemFields.dataSize after each parsed fetch, and
	 * compared with the rows shown to decide whether more pages exist.
	 */
	private int dataSize;
	private Vip vip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_consumption_);
		mContext = this;
		// The launching intent must carry a Vip extra under the key "Vip"; every request uses its
		// VipID.
		vip = (Vip) getIntent().getExtras().get("Vip");
		initView();
		initData();
		// loadType 0 means the first page, which builds and attaches a new adapter instead of
		// appending.
		getWebData(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		// The footer sits at position getCount(), so this check keeps clicks on the footer from
		// being read as a sheet.
		if (myAdapter != null && position < myAdapter.getCount()) {
			ExSheet sheet = (ExSheet) myAdapter.getItem(position);
			Intent intent = new Intent(this, Order_ExItem_Activity.class);
			intent.putExtra("SheetID", sheet.getSheetID());
			intent.putExtra("Account", sheet.getAmo());
			intent.putExtra("Count", sheet.getQua());
			intent.putExtra("ExSheet", sheet);
			intent.putExtra("From", 1);
			startActivity(intent);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (myAdapter == null) {
			return;
		}
		// This counts only the adapter's rows; the footer is not included.
		int count = myAdapter.getCount();
		// 当滑到底部不滑动时
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == count) {
			// 当前页记录数还 < 总记录数
			if (count < dataSize) {
				// Example: 25 rows shown out of 60 gives "第 25 条/共 60 条" while the next page
				// loads.
				tips_textView.setText("第 " + count + " 条/共 " + dataSize + " 条");
				// 加载更多功能的代码
				if (isLoadingMore) {
					return;
				}
				isLoadingMore = true;
				// The runnable runs on the main thread, so pageIndex is raised there before
				// getWebData starts its worker thread, which then reads the new value.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pageIndex = pageIndex + 1;
						getWebData(1);
					}
				}, 10);
			} else {
				// Every record is already shown, so the spinner is hidden and the footer shows the
				// full count.
				progressBar.setVisibility(View.GONE);
				tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize + " 条");
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Example: first visible row 10 with 16 rows visible gives 25, which is the footer's index
		// when 25 rows are loaded.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		// 如果所有的记录选项等于数据集的条数，则隐藏底部进度条
		if (totalItemCount == dataSize + 1) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@SuppressLint("InflateParams")
	private void initView() {
		tvAmo = (TextView) findViewById(R.id.text_amo_VipCsp);
		tvScore = (TextView) findViewById(R.id.text_score_VipCsp);
		tvTitle = (TextView) findViewById(R.id.text_title_TopBarAll);
		btnBack = (Button) findViewById(R.id.btn_back_TopBarAll);
		lvConsumption = (ListView) findViewById(R.id.lv_consumption_VipCsp);
		loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.loadmore, null);
		tips_textView = (TextView) loadingLayout.findViewById(R.id.load_tips);
		progressBar = (ProgressBar) loadingLayout
				.findViewById(R.id.Load_profess);
		lvConsumption.setOnScrollListener(this);
		lvConsumption.setOnItemClickListener(this);
		lvConsumption.addFooterView(loadingLayout); // 底部出现progressbar
		loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		tvTitle.setText("会员消费清单");
		if (vip != null) {
			tvAmo.setText(FormatMoney.setPrice(vip.getTotalAmo()));
			tvScore.setText(FormatMoney.setPrice(vip.getTotalScore()));
		}

	}

	/**
	 * 处理会员销售单加载结果
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The adapter is built on the worker thread but attached only here, on the UI
				// thread.
				lvConsumption.setAdapter(myAdapter);
				if (myAdapter.getCount() == dataSize) {
					progressBar.setVisibility(View.GONE);
					tips_textView.setText("第 " + dataSize + " 条/" + "共 "
							+ dataSize + " 条"); // 改变底部显示的内容
				} else if (myAdapter.getCount() == 0) {
					progressBar.setVisibility(View.GONE);
					tips_textView.setText("该会员尚无消费记录"); // 改变底部显示的内容
				}
				loadingBar.setVisibility(View.GONE);
				break;
			case 1:
				// 更新UI
				isLoadingMore = false;
				loadingBar.setVisibility(View.GONE);
				// msg.obj is the page list sent by getWebData when loadType is 1.
				for (ExSheet item : (List<ExSheet>) msg.obj) {
					myAdapter.addNewItem(item);
				}
				myAdapter.notifyDataSetChanged();
				break;
			case 2:
				isLoadingMore = false;
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(VipConsumption_Activity.this, "该会员尚无消费清单记录",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				isLoadingMore = false;
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(VipConsumption_Activity.this,
						R.string.Net_Error, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * synchronized covers only the thread start; the fetch itself runs unsynchronized on the new
	 * thread.
	 */
	public synchronized void getWebData(final int loadType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					String webMothName = EnumForWebKey.WebKeys.Vip_PosExSheetListByVipID_Get
							.toString();
					String conditions = MakeConditions.getSheetByVip(pageIndex,
							pageSize, vip.getVipID());
					List<ParamsForWebSoap> params = getWebDataMethods.addToList(webMothName,
							conditions, Enterprise.getEnterprise()
									.getEnterpriseID());
					String tempString = NetLayer.get_Service_ReturnStr(params,
							"getData");
					// A fresh list for each call, so load-more never touches the list the adapter
					// got on the first page.
					listSheet = new ArrayList<>();
					List<Object> list = Json2String.getGeneralItem(tempString,
							ExSheet.class.getName(), true, "table1", mContext);
					// A null parse result is reported the same way as an exception: code 3, a
					// network-error toast.
					if (list == null) {
						handler.sendEmptyMessage(3);
					} else {
						for (Object object : list) {
							listSheet.add((ExSheet) object);
						}
						// Set before any message is sent, so the handler's dataSize checks see
						// this fetch's total.
						dataSize = SystemFields.dataSize;
						if (listSheet.size() < 1) {// 无数据
							handler.sendEmptyMessage(2);
						} else { // 通知UI更新
							if (loadType == 0) { // 第一次从网络获取数据
								myAdapter = new ConsumptionAdapter(
										VipConsumption_Activity.this,
										listSheet);
								handler.sendEmptyMessage(0);
							} else { // 加载更多
								handler.sendMessage(handler.obtainMessage(1,
										listSheet));
							}
						}
					}
				} catch (Exception e) {
					// Any failure, including a null vip, ends here and still clears isLoadingMore
					// through code 3.
					handler.sendEmptyMessage(3);
				}
			}
		}).start();
	}

}
