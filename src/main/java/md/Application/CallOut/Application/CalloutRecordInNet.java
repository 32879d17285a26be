/*
 * Lists submitted callout sheets from the web service 25 at a time, adding pages as the user
 * scrolls to the footer. getWebData runs the request on a worker thread. The handler applies the
 * result on the UI thread: 0 sets the first adapter, 1 appends a page, and 2 and 3 show errors.
 * The static dataSize is used as the total record count for paging and footer text, and it is not
 * assigned in this class. Tapping a row opens CalloutRecordBillActivity with From set to 2
 * (read-only).
 */
package md.Application.CallOut.Application;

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

import md.Application.CallOut.Adapter.CalloutRecord_SubmitAdapter;
import md.Application.CallOut.Entity.CalloutSheet;
import md.Application.R;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;

/**
 * 借货记录界面
 * 
 * */
public class CalloutRecordInNet extends MDkejiActivity implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {
	private ImageButton ibtnBack, ibtnDelete;
	private TextView tvTitle;

	private ListView lvRecord;
	private List<CalloutSheet> listSheet;
	private CalloutRecord_SubmitAdapter myAdapter;
	
	private  RelativeLayout layoutMiss;
	
	private  NoTouchRelativeLayout loadingBar;

	/**
	 * Index of the last visible row, set in onScroll. Because the footer counts as a row, it
	 * equals the adapter count when the footer shows: with 25 rows, the footer is position 25.
	 */
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数

	private LinearLayout loadingLayout;
	public static int dataSize;
	private TextView tips_textView;
	private ProgressBar progressBar;
	
	/**
	 * 1-based page number sent with each request; it is recomputed before each load-more.
	 */
	private int pageIndex = 1;
	private int pageSize = 25;
	/**
	 * Set when a load-more starts and cleared by every handler outcome, so only one page request
	 * runs at a time.
	 */
	private boolean loadingMore = false;
	
	/**
	 * Mode value telling CalloutRecordBillActivity to show the sheet read-only.
	 */
	private int FROMNET = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_callout_record_net);
		mContext = this;

		loadingBar = (NoTouchRelativeLayout)findViewById(R.id.loading_bar);
		loadingBar.setVisibility(View.VISIBLE);
		
		tvTitle = (TextView) findViewById(R.id.text_title_calloutRecord);
		ibtnBack = (ImageButton) findViewById(R.id.im_back_calloutRecord);
		ibtnDelete = (ImageButton) findViewById(R.id.im_delete_calloutRecord);
		lvRecord = (ListView) findViewById(R.id.listView_calloutRecord);
		layoutMiss=(RelativeLayout)findViewById(R.id.layout_bottom_record);
		
		tvTitle.setText("已提交");
		ibtnDelete.setVisibility(View.GONE);
		layoutMiss.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the list to the bottom of the screen and keeps it under the header view.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.BELOW,R.id.imageView1 );
		lvRecord.setLayoutParams(layoutParams);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		loadingLayout = (LinearLayout) inflater.inflate(R.layout.loadmore, null);
		tips_textView = (TextView) loadingLayout.findViewById(R.id.load_tips);
		progressBar = (ProgressBar) loadingLayout.findViewById(R.id.Load_profess);

		lvRecord.setOnScrollListener(this);
		// The footer is added before the handler sets the adapter, an order that older Android
		// versions require.
		lvRecord.addFooterView(loadingLayout);

		lvRecord.setOnItemClickListener(this);

		ibtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Flag 0 means first load, which creates the adapter.
		getWebData(0);// 获取网络数据
	}

	
	/** 网络获取请求借货单据
	 * @param flag 0为首次加载，1为加载更多。根据flag来执行不同的操作，防止UI线程出错
	 */
	public synchronized void getWebData(final int flag) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Reads the current pageIndex and pageSize fields, so onScrollStateChanged
					// must set pageIndex before calling this.
					String result = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(
									EnumForWebKey.WebKeys.MovExSheet_List_Get.toString(),
									MakeConditions.getSheetByShopUser(pageIndex, pageSize, 0), Enterprise.getEnterprise().getEnterpriseID()),
									"getData");
					listSheet = Json2String.getCalloutSheetList(result, mContext);
					if (listSheet == null) {
						handler.sendEmptyMessage(2);// 设置网络错误Handler
						return;
					} else {

						// For the first load the adapter is built on the worker thread and only
						// attached in the handler; later pages travel as msg.obj.
						if (flag == 0) {
							myAdapter = new CalloutRecord_SubmitAdapter(CalloutRecordInNet.this, listSheet);
							handler.sendEmptyMessage(0);
						} else {
							handler.obtainMessage(1, listSheet).sendToTarget();
						}
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(3);// 设置错误Handler
				}
			}
		}).start();
	}

	/* 创建Handler为了更新UI */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 0:
					loadingBar.setVisibility(View.GONE);
					lvRecord.setAdapter(myAdapter);
					// With fewer than 7 rows the spinner is hidden and the footer shows the full
					// count straight away.
					if (myAdapter.getCount() < 7) {
						progressBar.setVisibility(View.GONE);
						tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize + " 条");
					}
					break;

				case 1:// 下来增加数据后的操作
					loadingMore = false;
					// msg.obj is the page list that only getWebData(1) sends with message 1.
					for (CalloutSheet sheet : (List<CalloutSheet>) msg.obj) {
						myAdapter.addNewsItem(sheet);
					}
					myAdapter.notifyDataSetChanged();
					break;
				case 2:// 网络错误
					loadingMore = false;
					loadingBar.setVisibility(View.GONE);
					Toast.makeText(CalloutRecordInNet.this, R.string.Net_Fail, Toast.LENGTH_LONG).show();
					break;
				case 3:// 请求异常
					loadingMore = false;
					loadingBar.setVisibility(View.GONE);
					Toast.makeText(CalloutRecordInNet.this, R.string.Net_Error, Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = myAdapter.getCount();
		// Reacts only when scrolling stops with the footer as the last visible row.
		if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex) {
			// 如果是自动加载,可以在这里放置异步加载数据的代码
			if (itemsLastIndex < dataSize) {
				tips_textView.setText("第 " + itemsLastIndex + " 条/共 " + dataSize + " 条");
				if (!loadingMore) {
					loadingMore = true;
					// Next page from the rows already loaded: 25 rows gives 25 / 25 + 1 = 2, and
					// 50 rows gives 3.
					pageIndex = itemsLastIndex / pageSize + 1;
					// Starts the request through the handler after a 10 ms delay rather than
					// calling it directly from the scroll callback.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							getWebData(1);
						}
					}, 10);
				}
			} else {
				// Every record is loaded, so the spinner is hidden and the footer shows the total.
				progressBar.setVisibility(View.GONE);
				tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize + " 条");
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		// totalItemCount includes the footer, so dataSize + 1 means every record is in the list.
		if (totalItemCount == dataSize + 1) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer's position equals the adapter count, so taps on it are ignored.
		if (position >= myAdapter.getCount()) {
			return;
		}

		CalloutSheet sheet = (CalloutSheet) myAdapter.getItem(position);

		Intent intent = new Intent(this, CalloutRecordBillActivity.class);
		intent.putExtra("From", FROMNET);
		Bundle bundle = new Bundle();
		bundle.putSerializable("CalloutSheet", sheet);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
