/*
 * Shows the goods-receipt sheets already confirmed on the server, loading them page by page into a
 * list with a "load more" footer. onCreate builds the screen and starts the first fetch, and
 * getWebData runs the web request on a worker thread. The worker stores the result in the shared
 * listSheet field and posts a message code (0 to 3) that the handler acts on in the main thread.
 * Scrolling idle onto the footer asks for the next page in append mode, while isLoadingMore blocks
 * a second load until the handler clears it. Row counts are compared against the static dataSize.
 */
package md.Application.GoodsReceipt.Activity;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import Entity.ParamsForWebSoap;

import md.Application.GoodsReceipt.Adapter.ReceiptRecord_SubmitAdapter;
import md.Application.GoodsReceipt.Entity.ReceiptSheet;
import md.Application.R;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;

//收货单提交记录 已提交的收货单
public class ReceiptRecordInNet extends MDkejiActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private TextView tvTitle;
	private ImageButton ibtnDelete;// 多选  本界面隐藏
	private NoTouchRelativeLayout loadingBar;
	private ReceiptRecord_SubmitAdapter myAdapter;
	private ListView lvRecord;
	private LinearLayout loadingLayout;
	/**
	 * Position of the last visible row, footer included; it equals the adapter count only when the
	 * footer row is on screen.
	 */
	private int visibleLastIndex = 0;
	private int visibleItemCount;
	public static int dataSize;
	/**
	 * Starts at 1 for the first request and is recomputed from the loaded row count before each
	 * further page.
	 */
	private int pageIndex = 1;
	private int pageSize = 25;
	private boolean isLoadingMore = false;
	private ProgressBar progressBar;
	private TextView tips_textView;
	private ImageButton ibtnBack;
	private RelativeLayout layoutMiss; //  隐藏
	private List<ReceiptSheet> listSheet;
	/**
	 * Sent as the "From" extra so the entry screen is opened with this value.
	 */
	private int FROMNET=2; //点击进入收货单详情所需要的
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_callout_record_net);
		mContext = ReceiptRecordInNet.this;
		tvTitle = (TextView) findViewById(R.id.text_title_calloutRecord);//title
		ibtnBack = (ImageButton) findViewById(R.id.im_back_calloutRecord);//返回
		ibtnDelete = (ImageButton) findViewById(R.id.im_delete_calloutRecord);//删除按钮  隐藏
		loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
		loadingBar.setVisibility(View.VISIBLE);
		lvRecord = (ListView) findViewById(R.id.listView_calloutRecord); //提交记录listView
		layoutMiss = (RelativeLayout) findViewById(R.id.layout_bottom_record);//下面的模块
	
		tvTitle.setText("已确认收货");
		ibtnDelete.setVisibility(View.GONE);//删除 隐藏
		layoutMiss.setVisibility(View.GONE);  //模块 隐藏
		// With the bottom block gone, the list is stretched from below imageView1 down to the
		// bottom of the parent.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.imageView1);
		lvRecord.setLayoutParams(layoutParams);

		loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.loadmore, null);
		tips_textView = (TextView) loadingLayout.findViewById(R.id.load_tips);
		progressBar = (ProgressBar) loadingLayout
				.findViewById(R.id.Load_profess);
		lvRecord.setOnScrollListener(this);
		// The footer is added here, before the handler sets the adapter on the first load.
		lvRecord.addFooterView(loadingLayout);
		lvRecord.setOnItemClickListener(this);
		ibtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Mode 0 creates the adapter from the first page.
		getWebData(0);
	}

	/** 获取网络数据 */
	public synchronized void getWebData(final int mode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					int SearchMode = 1;
					String mCondition = MakeConditions.getSheetByShopUser(
							pageIndex, pageSize, SearchMode);
					List<ParamsForWebSoap> stringJson = getWebDataMethods
							.addToList(EnumForWebKey.WebKeys.MovImSheet_List_Get.toString(),
									mCondition,
									Enterprise.getEnterprise()
											.getEnterpriseID());// 拼接char串

					String mResultString = NetLayer.get_Service_ReturnStr(
							stringJson, "getData");
					// Written on the worker thread and read by the handler for the append case, so
					// it holds only the latest page.
					listSheet = Json2String.getReceiptSheetList(mResultString,
							mContext);

					// A null parse result posts code 2; any exception in the request or parsing
					// posts code 3 instead.
					if (listSheet == null) {
						handler.sendEmptyMessage(2);
					} else {
						if (mode == 0) {
							myAdapter = new ReceiptRecord_SubmitAdapter(
									ReceiptRecordInNet.this, listSheet);
							handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(1);
						}
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(3);
				}
			}
		}).start();

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loadingBar.setVisibility(View.INVISIBLE); // 隐藏进度条  而不是 LoadingLayout
				lvRecord.setAdapter(myAdapter);
				// If the first page already holds every row, e.g. 12 of 12, the spinner is hidden
				// and the tip reads "第 12 条/共 12 条".
				if (myAdapter.getCount() == dataSize) {
					progressBar.setVisibility(View.GONE);
					tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize
							+ " 条");
				}
				break;
			case 1:
				// Appends the page just fetched to the rows already shown.
				for (ReceiptSheet sheet : listSheet) {
					myAdapter.addNewsItem(sheet);
				}
				myAdapter.notifyDataSetChanged();
				// Clearing the flag lets the next idle scroll onto the footer request another
				// page.
				isLoadingMore = false;
				break;
			case 2:
				isLoadingMore = false;
				loadingBar.setVisibility(View.INVISIBLE);
				Toast.makeText(ReceiptRecordInNet.this, R.string.Net_Fail,
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				isLoadingMore = false;
				loadingBar.setVisibility(View.INVISIBLE);
				Toast.makeText(ReceiptRecordInNet.this, R.string.Net_Error,
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = myAdapter.getCount();
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == itemsLastIndex) { // 最后一条记录已显示
			// With 25 rows loaded and dataSize 60, a load starts; at 60 of 60 the else branch
			// shows the final count instead.
			if (itemsLastIndex < dataSize) {
				if (isLoadingMore) {
					return;
				}
				isLoadingMore = true;
				tips_textView.setText("第 " + itemsLastIndex + " 条/共 " + dataSize
						+ " 条");
				// The page number follows the rows loaded, so the worker requests the following
				// page, e.g. rows 26 to 50 when pageSize is 25, and a failed page is asked again.
				pageIndex = itemsLastIndex / pageSize + 1;
				// The fetch is posted to run on the main thread after 10 ms, so the tip text is
				// updated before the request thread starts.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getWebData(1); // 加载下一页
					}
				}, 10);
			} else {
				progressBar.setVisibility(View.GONE);
				tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize
						+ " 条");
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// E.g. first visible 15 with 11 visible gives 25, the footer's position when 25 rows are
		// loaded.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		// The total includes the footer, so dataSize + 1 means every row is loaded.
		if (totalItemCount == dataSize + 1) {
			progressBar.setVisibility(View.GONE);// 当全部数据加载完后，去除加载loading
		}
	}

	/**
	 * Clicks on positions at or past the adapter count are on the footer and are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 // 跳转至单据详情
		if(position >= myAdapter.getCount())
			return;
		ReceiptSheet sheet = (ReceiptSheet) myAdapter.getItem(position);
		Intent intent = new Intent(ReceiptRecordInNet.this,
				ReceiptEntryActivity.class);
		intent.putExtra("From", FROMNET); 
		// The entry screen is given the clicked sheet's ID to show its details.
		intent.putExtra("SheetID", sheet.getSheetID());
		startActivity(intent);
	}
}
