/*
 * Lists sheets fetched page by page from a web service and loads more as the user scrolls to the
 * footer. getWebData runs the request on a new thread, parses the rows into listSheet, copies the
 * total count from SystemFields.dataSize, and posts a message to handler. Message 0 builds the
 * adapter for the first page, 1 appends a later page, 2 reports an error and steps pageIndex back,
 * and 3 reports an empty first page. When the list is idle at the bottom with rows still missing,
 * the scroll callbacks raise pageIndex and request the next page. The loadingMore flag, cleared by
 * every handler message, stops a second request from starting meanwhile.
 */
package md.Application.sale.activity;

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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import md.Application.Adapters.OrderRecord_SubmitAdapter;
import md.Application.R;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.ExSheet;
import utils.Json2String;

/**
 * @function 已提交到服务器未审核的单据信息
 */
public class Order_Submited_Activity extends MDkejiActivity implements AbsListView.OnScrollListener {
	private ListView lv;
	private List<ExSheet> listSheet;
	private OrderRecord_SubmitAdapter myAdapter;
	private ImageButton imBack;
	private int dataSize;
	private LinearLayout loadingLayout;
	private ProgressBar progressBar;
	private TextView tips_textView;
	private NoTouchRelativeLayout loadingBar;
	/**
	 * Index of the last visible row, footer included. With 25 rows the footer sits at index 25, so
	 * a value equal to the adapter count means the footer is on screen.
	 */
	private int visibleLastIndex = 0;
	/**
	 * The page number starts at 1. It is raised before each load-more request and lowered again
	 * when that request fails.
	 */
	private int pageIndex = 1;
	private int pageSize = 25;
	private boolean loadingMore = false;

	@SuppressLint("InflateParams") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oreder__submited_);
		mContext = this;
		pageIndex = 1;
		imBack = ((ImageButton) this.findViewById(R.id.im_back_order));
		lv = ((ListView) this.findViewById(R.id.listView1));

		LayoutInflater mInflater = LayoutInflater.from(this);
		loadingLayout = (LinearLayout) mInflater.inflate(R.layout.loadmore, null);
		tips_textView = (TextView) loadingLayout.findViewById(R.id.load_tips);
		progressBar = (ProgressBar) loadingLayout.findViewById(R.id.Load_profess);
		lv.setOnScrollListener(this);
		// The footer is added before any adapter is set, which older Android versions require for
		// addFooterView.
		lv.addFooterView(loadingLayout);
		loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);

		imBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Order_Submited_Activity.this.finish();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 底部加载提示项不响应点击
				if (myAdapter != null && position < myAdapter.getCount()) {
					ExSheet sheet = (ExSheet) myAdapter.getItem(position);
					Intent intent = new Intent(Order_Submited_Activity.this,
							Order_Recorddetail_Activity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("ExSheet", sheet);
					intent.putExtras(bundle);
					intent.putExtra("From", 1);
					startActivity(intent);
				}
			}
		});
		// Type 0 requests the first page. The adapter stays null until its message arrives.
		getWebData(0);
	}

	// Handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every outcome clears loadingMore, so the next idle scroll at the bottom can request
			// again.
			loadingMore = false;
			switch (msg.what) {
			case 0: {
                Order_Submited_Activity.this.loadingBar.setVisibility(View.INVISIBLE);
                // The adapter is built on the listSheet the worker just filled. This runs only for
                // type 0, before any load-more is possible.
                Order_Submited_Activity.this.myAdapter = new OrderRecord_SubmitAdapter(Order_Submited_Activity.this,
						listSheet);
                Order_Submited_Activity.this.lv.setAdapter(Order_Submited_Activity.this.myAdapter);
                // When the first page already holds every row, for example 12 rows with dataSize
                // 12, the spinner is hidden and the footer reads 第 12 条/共 12 条.
                if (Order_Submited_Activity.this.myAdapter.getCount() == Order_Submited_Activity.this.dataSize) {
                    Order_Submited_Activity.this.progressBar.setVisibility(View.GONE);
                    Order_Submited_Activity.this.tips_textView.setText("第 " + Order_Submited_Activity.this.dataSize + " 条" + "/" + "共 " + Order_Submited_Activity.this.dataSize + " 条");
				}
				break;
			}
			case 1:
				// The message is sent only for type 1 requests, which scrolling starts only after
				// myAdapter exists.
				for (ExSheet sheet : (List<ExSheet>) msg.obj) {
					Order_Submited_Activity.this.myAdapter.addNewsItem(sheet);
				}
				Order_Submited_Activity.this.myAdapter.notifyDataSetChanged();
				break;
			case 2:
				// A failed next page is requested again on the next scroll.
				if (pageIndex > 1) {
					pageIndex--;
				}
                Order_Submited_Activity.this.loadingBar.setVisibility(View.INVISIBLE);
                Toast.makeText(Order_Submited_Activity.this, R.string.Net_Error, Toast.LENGTH_LONG).show();
				break;
			case 3:
                Order_Submited_Activity.this.loadingBar.setVisibility(View.INVISIBLE);
                Toast.makeText(Order_Submited_Activity.this, "尚无已提交单据", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The lock covers only creating and starting the thread. The worker reads whatever value
	 * pageIndex holds when it reaches the query.
	 */
	public synchronized void getWebData(final int LoadType) {// 请求更多数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String mapData = MakeConditions.getSheetByShopUser(pageIndex, pageSize, 0);
					List<ParamsForWebSoap> WebKey = getWebDataMethods.addToList(
							EnumForWebKey.WebKeys.PosExSheet_List_V2_Get.toString(), mapData,
							Enterprise.getEnterprise().getEnterpriseID());
					String Result_Json = NetLayer.get_Service_ReturnStr(WebKey, "getData");
					// listSheet is replaced on every request. For type 0 the adapter is built on
					// this list; for type 1 its rows are copied into the existing adapter on the
					// main thread.
					listSheet = new ArrayList<>();
					List<?> web_Json = Json2String.getGeneralItem(Result_Json, ExSheet.class.getName(), true,
							"table1",mContext);
					for (Object obj : web_Json) {
						listSheet.add((ExSheet) obj);
					}
					// Read after parsing. The scroll logic treats this as the total number of rows
					// available on the server.
					dataSize = SystemFields.dataSize;
					// An empty first page sends message 3; an empty later page appends nothing.
					if (listSheet.size() < 1 && LoadType == 0) {
						handler.sendEmptyMessage(3);
					} else {
						if (LoadType == 0) {
							handler.sendEmptyMessage(0);
						} else {
							handler.obtainMessage(1, listSheet).sendToTarget();
						}
					}
				} catch (Exception e) {
					// Any failure, whether in the network call or in parsing, becomes message 2.
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	// **********************************************************************//
	// ScrollListView滚动事件监听
	// **********************************************************************//
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll events before the first page arrives are ignored.
		if (myAdapter == null) return;
		int itemsLastIndex = myAdapter.getCount(); // 数据集最后一项的索引
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex) {
			// For example, with 25 rows loaded and dataSize 60, the next page is requested. Once
			// all 60 are loaded, the else branch shows the final count.
			if (itemsLastIndex < dataSize) {
				if (loadingMore) return;
				loadingMore = true;
				tips_textView.setText("第 " + itemsLastIndex + " 条" + "/" + "共 " + dataSize + " 条");
				// pageIndex is raised on the main thread just before the worker thread starts, so
				// the request asks for the next page.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pageIndex++;
                        Order_Submited_Activity.this.getWebData(1);
					}
				}, 10);
			} else {
				progressBar.setVisibility(View.GONE);
				tips_textView.setText("第 " + dataSize + " 条" + "/" + "共 " + dataSize + " 条");
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 计算最后可见条目的索引
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		// 所有的条目已经和最大条数相等，则隐藏底部的进度条
		if (totalItemCount == dataSize + 1) {
			progressBar.setVisibility(View.GONE);
		}
	}
}
