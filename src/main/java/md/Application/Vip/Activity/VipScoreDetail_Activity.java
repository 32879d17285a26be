/*
 * Shows the points history of the member passed in the launching intent under the key Vip, loading
 * it page by page as the user scrolls. onCreate fills in the header totals and requests page 1
 * with getWebData(0). Each request runs on a background thread, parses the reply into
 * VipScoreItems and posts a code to handler on the main thread; the first page creates the adapter
 * and later pages are appended to it. A footer view under the list serves as both the paging
 * trigger and the progress display: onScrollStateChanged requests the next page when the footer
 * comes into view while fewer than dataSize rows are shown. isLoadingPage blocks overlapping
 * requests.
 */
package md.Application.Vip.Activity;

import Bussiness.FormatMoney;

import LanraVia.SystemFields;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.Vip.Adapter.VipScoreItemAdapter;
import md.Application.Vip.Entity.VipScoreItems;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.Vip;

public class VipScoreDetail_Activity extends MDkejiActivity implements AbsListView.OnScrollListener {

	private Button btnBack;

	/**
	 * Total number of records on the server, read from SystemFields.dataSize after each reply;
	 * paging stops once the adapter holds this many rows.
	 */
	private int dataSize;

	private boolean isLoadingPage;

	private List<VipScoreItems> listScore;

	private ListView lvConsumption;

	private LinearLayout loadingLayout;

	private NoTouchRelativeLayout loadingBar;

	private VipScoreItemAdapter myAdapter;

	/**
	 * Page number sent with each request. It starts at 1 and is incremented only in
	 * onScrollStateChanged, just before getWebData(1).
	 */
	private int pageIndex = 1;

	private int pageSize = 25;

	private ProgressBar progressBar;

	private TextView tips_textView;

	private TextView tvScore;

	private TextView tvTitle;

	private TextView tvTotleScore;
	
	private Vip vip;

	private int visibleItemCount;

	/**
	 * Position of the last visible list row, footer included, updated by onScroll.
	 */
	private int visibleLastIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_score_detail_);
		// mContext must be set before getWebData runs, because the worker thread passes it to
		// Json2String.getGeneralItem.
		mContext = this;

		vip = (Vip) this.getIntent().getExtras().get("Vip");

		initView();
		initData();
		getWebData(0);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (myAdapter == null) {
			return;
		}
		int itemsLastIndex = myAdapter.getCount();

		// The footer sits at position getCount(), so visibleLastIndex equals itemsLastIndex
		// exactly when the footer is on screen. For example, with 25 rows, first visible 18 and 8
		// visible, 18+8-1 = 25, so the check passes once scrolling stops.
		if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex && !isLoadingPage) {
			// More rows remain on the server: show how many are loaded, block further triggers
			// with isLoadingPage, and fetch the next page shortly afterwards through the handler.
			if (itemsLastIndex < dataSize) {

				tips_textView.setText("第 " + itemsLastIndex + " 条/共 " + dataSize + " 条");
				isLoadingPage = true;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						pageIndex++;
						getWebData(1);
					}
				}, 10);
			} else {
				progressBar.setVisibility(View.GONE);
				tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize + " 条");

			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

		// totalItemCount includes the footer, so dataSize + 1 means every record is already in the
		// list and the spinner can be hidden.
		if (totalItemCount == dataSize + 1) {
			progressBar.setVisibility(View.GONE);
		}
	}

	private void initView() {
		tvTotleScore = (TextView) findViewById(R.id.text_amo_VipSD);
		tvScore = (TextView) findViewById(R.id.text_score_VipSD);

		tvTitle = (TextView) findViewById(R.id.text_title_TopBarAll);
		btnBack = (Button) findViewById(R.id.btn_back_TopBarAll);
		lvConsumption = (ListView) findViewById(R.id.lv_consumption_VipSD);

		loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loadmore, null);
		tips_textView = (TextView) loadingLayout.findViewById(R.id.load_tips);
		progressBar = (ProgressBar) loadingLayout.findViewById(R.id.Load_profess);
		lvConsumption.setOnScrollListener(this);

		// The footer is added here, before handler case 0 sets the adapter; older Android versions
		// require that order.
		lvConsumption.addFooterView(loadingLayout);
		loadingBar = (NoTouchRelativeLayout) this.findViewById(R.id.loading_bar);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		tvTitle.setText("会员积分明细");
		if (vip != null) {
			tvTotleScore.setText(FormatMoney.setPrice(vip.getTotalScore()));
			tvScore.setText(FormatMoney.setPrice(vip.getScore()));
		}
	}

	// 0: first page loaded, 1: next page loaded, 2: no records, 3: request error
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every reply, including errors and empty results, clears isLoadingPage, so a later
			// scroll to the footer can request again.
			isLoadingPage = false;
			switch (msg.what) {
			case 0:
				lvConsumption.setAdapter(myAdapter);
				// When the first page already holds every record, the spinner is hidden and the
				// footer shows the final count at once.
				if (myAdapter.getCount() == dataSize) {
					progressBar.setVisibility(View.GONE);
					tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize + " 条");
				}
				if (myAdapter.getCount() == 0) {
					progressBar.setVisibility(View.GONE);
					tips_textView.setText("暂无记录");
				}
				loadingBar.setVisibility(View.GONE);
				break;
			case 1:
				loadingBar.setVisibility(View.GONE);
				// msg.obj is the page list built by that request; its rows are appended after the
				// existing ones.
				for (VipScoreItems items : (List<VipScoreItems>) msg.obj) {
					myAdapter.addNewItem(items);
				}
				myAdapter.notifyDataSetChanged();
				break;
			case 2:
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(VipScoreDetail_Activity.this, "该会员尚无积分明细信息", Toast.LENGTH_LONG)
						.show();
				break;
			case 3:
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(VipScoreDetail_Activity.this, R.string.Net_Error, Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		}
	};

	public synchronized void getWebData(final int whichWay) {
		new Thread(new Runnable() {
			public void run() {
				try {

					final String strRe = NetLayer.get_Service_ReturnStr(getWebDataMethods
							.addToList(EnumForWebKey.WebKeys.Vip_ScoreItemsByVipID_Get.toString(), MakeConditions
									.getScoreByVip(pageIndex, pageSize, vip.getVipID()),
									Enterprise.getEnterprise().getEnterpriseID()), "getData");
					// Each request builds a fresh list, so the list handed to message 1 stays
					// separate from the one the next request fills.
					listScore = new ArrayList<VipScoreItems>();
					List<Object> tempList = Json2String.getGeneralItem(strRe,
							VipScoreItems.class.getName(), true, "table1", mContext);
					if (tempList == null) {
						handler.sendEmptyMessage(3);
					} else {
						for (Object object : tempList) {
							listScore.add((VipScoreItems) object);
						}

						// dataSize is updated before the page is posted, so the handler and the
						// scroll checks compare against the current total.
						dataSize = SystemFields.dataSize;
						if (listScore.size() < 1) {
							handler.sendEmptyMessage(2);
						} else {

							// whichWay 0 is the initial load and replaces the adapter; any other
							// value appends through message 1.
							if (whichWay == 0) {
								myAdapter = new VipScoreItemAdapter(VipScoreDetail_Activity.this,
										listScore);
								handler.sendEmptyMessage(0);

							} else {
								handler.obtainMessage(1, listScore).sendToTarget();
							}
						}
					}

				} catch (Exception e) {
					// Any failure lands here and shows the Net_Error toast, including a null vip
					// from the intent, whose getVipID call throws inside the try.
					handler.sendEmptyMessage(3);
				}
			}
		})

		.start();
	}
}
