/*
 * Shows the full notice list in pages of ten. Each page is fetched on a background thread and
 * handed to the handler by message code: 0 binds the first page, 1 appends a later page, and 2
 * reports a failed request. When the list comes to rest with the load-more footer as its last
 * visible row, the next page is requested. The loading flag keeps one page request in flight, and
 * pageIndex is stepped back if that request fails. Tapping a row opens the detail screen for that
 * notice.
 */
package md.Application.Fragment;

import LanraVia.SystemFields;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import Entity.ParamsForWebSoap;

import md.Application.Activity.NoticeDetailActivity;
import md.Application.Adapters.NoticeAdapter;
import md.Application.R;
import md.FormActivity.MDkejiFragment;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.Notice;

/**
 * 公告全部列表片段
 */
public class Notice_All_Fragment extends MDkejiFragment implements AbsListView.OnScrollListener {


	/**
	 * Created lazily by getInstance; nothing here resets it, so every call after the first returns
	 * the same fragment.
	 */
	public static Notice_All_Fragment mInstance;
	private ListView lv;
	private NoticeAdapter adapter;
	// 加载的进度条
	private ProgressBar progressBar;
	// 加载的布局文件
	private LinearLayout loadingLayout;
	// 当前列表项可见的最后一项。
	private int visibleLastIndex = 0;
	// 当前列表可视项
	private int visibleItemCount;
	// 加载更多中的显示文字
	private TextView tips_textView;
	// 当前请求哪一页
	private int pageIndex;
	// 每次请求的记录条数
	private int pageSize;
	//	保存请求到的列表
	private List<Notice> notices;
	// 是否正在请求下一页
	private boolean loading;
	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs the
	 * fragment; init's worker thread sends here so list and view changes happen on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// First page: attach the adapter built by init and keep its list for item clicks;
				// with fewer than five rows the footer's spinner is hidden.
				case 0:
					lv.setAdapter(adapter);
					notices = adapter.getNoticeList();
					if (adapter.getCount() < 5) {
						progressBar.setVisibility(View.GONE);
						return;
					}
					break;
				// Later page: append to the existing adapter and clear loading so the next idle
				// scroll can request again.
				case 1:
					for (Notice n : (List<Notice>) msg.obj) {
						adapter.addItem(n);
					}
					adapter.notifyDataSetChanged();
					notices = adapter.getNoticeList();
					loading = false;
					break;
				// Only a page load (loading true) has advanced pageIndex, so it is stepped back
				// and the same page is asked for on the next idle scroll; a failed first load
				// leaves pageIndex at 1.
				case 2:
					if (loading) {
						pageIndex--;
						loading = false;
					}
					Toast.makeText(getActivity(), R.string.Net_Fail, Toast.LENGTH_LONG).show();

				default:
					break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_notice_all, container, false);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		// Paging state is set before init(0) reads it on the worker thread.
		pageIndex = 1;
		pageSize = 10;
		super.onActivityCreated(savedInstanceState);
		// Looked up through the activity's view tree, which by this callback contains this
		// fragment's inflated layout.
		lv = (ListView) getActivity().findViewById(R.id.list_notice);
		loadingLayout =
			(LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.loadmore,
																	  null);
		tips_textView = (TextView) loadingLayout.findViewById(R.id.load_tips);
		progressBar = (ProgressBar) loadingLayout.findViewById(R.id.Load_profess);
		lv.setOnScrollListener(this);
		// The footer takes position adapter.getCount(), right after the data rows, which
		// onScrollStateChanged relies on.
		lv.addFooterView(loadingLayout);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// Positions at or past the total count are ignored, as are taps before any list
				// has arrived.
				if (position >= SystemFields.dataSize) {
					return;
				}

				if (notices == null || notices.size() < 1 || position >= notices.size()) {
					return;
				}

				Notice notice = notices.get(position);


				Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);

				Bundle bundle = new Bundle();

				bundle.putSerializable("Notice", notice);

				intent.putExtra("From", "All");
				intent.putExtras(bundle);

				startActivity(intent);
			}
		});
		init(0);
	}

	private void init(final int which) {


		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Builds the Notice_List_Get request for the current pageIndex and pageSize
					// under the current enterprise, then parses the "table1" rows of the reply
					// into Notice objects.
					List<ParamsForWebSoap> str=getWebDataMethods.addToList(EnumForWebKey.WebKeys.Notice_List_Get.toString(),
					MakeConditions.getNoticeList(pageIndex, pageSize),Enterprise.getEnterprise().getEnterpriseID());

					String result = NetLayer.get_Service_ReturnStr(str, "getData");
					List<Object> list = Json2String.getGeneralItem(result, Notice.class.getName(), true, "table1", mContext);

					// A null parse result and any thrown exception both end as message 2.
					if (list == null) {
						handler.sendEmptyMessage(2);
					} else {
						List<Notice> noticeList = new ArrayList<Notice>();

						for (Object o : list) {
							noticeList.add((Notice) o);
						}
						// which 0 builds a new adapter for the first page; any other value sends
						// the rows as message 1 to be appended.
						if (which == 0) {
							adapter = new NoticeAdapter(getActivity(), lv, noticeList);
							// 绑定适配器
							handler.sendEmptyMessage(0);
						} else {

							handler.obtainMessage(1, noticeList).sendToTarget();
						}
					}

				} catch (Exception e) {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public static Notice_All_Fragment getInstance() {
		if (mInstance == null) {
			mInstance = new Notice_All_Fragment();
		}
		return mInstance;
	}



	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 首次加载尚未成功时没有适配器
		if (adapter == null) {
			return;
		}
		// The footer's position equals this count: with 10 rows, first=4 and visible=7 give
		// visibleLastIndex 4+7-1=10, a match.
		int itemsLastIndex = adapter.getCount();  //数据集最后一项的索引
		if (scrollState == SCROLL_STATE_IDLE
				&& visibleLastIndex == itemsLastIndex && !loading) {

			String maxcount=""+SystemFields.dataSize;

			// SystemFields.dataSize is the total to compare against; with 10 of 23 loaded the tip
			// reads "第 10 条/共 23 条" and page 2 is requested.
			if(itemsLastIndex<SystemFields.dataSize){// 尚未加载完  继续请求下一页
				tips_textView.setText("第 "+itemsLastIndex+" 条/共 "+maxcount+" 条");
				loading = true;
				// loading is set before the delayed post so further idle events cannot queue a
				// second request; pageIndex advances only inside the runnable.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pageIndex++;
						init(1);
					}
				}, 10);
			}else{
				// 已全部加载  不需要加载更多
				progressBar.setVisibility(View.GONE);
				tips_textView.setText("第 "+SystemFields.dataSize+" 条/共 "+SystemFields.dataSize+" 条");

			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		// totalItemCount counts the footer, so dataSize+1 means every notice is listed, e.g. 24
		// rows for 23 notices.
		if(totalItemCount==SystemFields.dataSize+1){// 数据加载完成
			progressBar.setVisibility(View.GONE);
		}

	}
}
