/*
 * Shows the line items of one delivery sheet as a paged list: pages are fetched on a background
 * thread and applied on the main thread through a Handler. onActivityCreated attaches the "load
 * more" footer and requests the first page (which 0). Scrolling the footer into view while fewer
 * rows than the server total are loaded increments index and requests the next page (which 1).
 * Handler messages 0, 1 and 2 build the adapter, append a page, or report failure, and each clears
 * bIsRunning and hides the host's loading bar. After each successful page, updateView recomputes
 * the quantity and amount totals over every loaded row.
 */
package md.Application.WechatShop.Fragment;

import Bussiness.FormatMoney;

import LanraVia.SystemFields;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.WechatShop.Activity.OrderSheetControllActivity;
import md.Application.WechatShop.Adapter.DeliveryGoodItemsAdapter;
import md.Application.WechatShop.Entity.PosExSheetOrderItem;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;

@SuppressLint("InflateParams")
public class DeliveryGoodsItemsFragment extends Fragment implements
		OnScrollListener {
	private TextView tv_sheetID;
	private ListView list_items;
	private TextView tips_textView;
	private TextView tv_count;
	private TextView tv_amo;
	private OrderSheetControllActivity mActivity;
	private LinearLayout loadingLayout;// 加载布局
	private ProgressBar progressBar;// 底部滚动条
	/**
	 * Position of the last visible row, set in onScroll; the footer sits at position
	 * mAdapter.getCount(), so equality with that count means the footer is on screen.
	 */
	private int visibleLastIndex = 0; // 最后的可视条目的索引
	/**
	 * Total row count for the sheet, copied from SystemFields.dataSize after each reply; onScroll,
	 * onScrollStateChanged and message 0 compare loaded rows against it.
	 */
	private int dataSize = 0; // 总的数据大小
	/**
	 * One-based page number sent to the server; it rises by one before each next-page request and
	 * drops back by one if that request fails.
	 */
	private int index = 1; // 打开时默认开始的位置
	private DeliveryGoodItemsAdapter mAdapter;
	private String SheetID;
	/**
	 * Set on the worker thread and cleared in the Handler; while true, scrolling to the bottom
	 * starts no new page request.
	 */
	private boolean bIsRunning;
	private int pageSize = 20;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup v,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.delivery_goods_items_fragment,
				null);
		Bundle bundle = this.getArguments();
		// The fragment must be created with an arguments Bundle holding "SheetID"; without a
		// Bundle this line throws.
		SheetID = bundle.getString("SheetID");
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		mActivity = (OrderSheetControllActivity) getActivity();
		loadingLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(
				R.layout.loadmore, null);
		tips_textView = (TextView) loadingLayout.findViewById(R.id.load_tips);
		progressBar = (ProgressBar) loadingLayout
				.findViewById(R.id.Load_profess);
		// The footer is attached here, before message 0 sets the first adapter.
		list_items.addFooterView(loadingLayout);
		list_items.setOnScrollListener(this);
		getSheetItems(0);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		if (mActivity.deliveryItemsFragment.isVisible()) {
			mActivity.currentShowFragment = mActivity.deliveryItemsFragment;
			mActivity.tv_title.setText("发货明细");
		}
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			mActivity.currentShowFragment = mActivity.deliveryItemsFragment;
			mActivity.tv_title.setText("发货明细");
		}
	}

	private void initView(View view) {
		tv_sheetID = (TextView) view.findViewById(R.id.tv_sheetID);
		tv_sheetID.setText(SheetID);
		list_items = (ListView) view.findViewById(R.id.list_items);
		tv_count = (TextView) view.findViewById(R.id.tv_count);
		tv_amo = (TextView) view.findViewById(R.id.tv_amo);

	}

	/**
	 * Sums over every row in the adapter, not just the latest page; each quantity is formatted by
	 * the system setting before it is added, so rounding happens per row.
	 */
	private void updateView() throws Exception {
		try {
			if (mAdapter != null) {
				double tempQua = 0;
				Double tempAmo = 0D;
				for (PosExSheetOrderItem item : mAdapter.getList()) {
					tempQua += Double.parseDouble(FormatMoney
							.formateQuaBySysValue(item.getQua(), mActivity));
					tempAmo += FormatMoney.Double(item.getAmo());
				}
				String sAmo = FormatMoney.formateAmoBySysValue(tempAmo.doubleValue(),mActivity);
				String sQua = FormatMoney.formateQuaBySysValue(tempQua,mActivity);

				tv_count.setText(sQua);
				tv_amo.setText(sAmo);
			}

		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	private void getSheetItems(final int which) {
		// Shown on the calling thread before the worker starts; every Handler branch hides it
		// again.
		mActivity.loadingBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					bIsRunning = true;
					String method = EnumForWebKey.WebKeys.PosEx_SheetItemsDetailByOrder_Get
							.toString();
					List<ParamsForWebSoap> params = getWebDataMethods.addToList(method,
							MakeConditions.getOrderItems(index, pageSize, initParams()), Enterprise.getEnterprise()
									.getEnterpriseID());
					String result = NetLayer.get_Service_ReturnStr(params, "getData");
					List<Object> Lists = Json2String.getGeneralItem(result,
							PosExSheetOrderItem.class.getName(), true, "table1",
							mActivity);
					// Read on the worker thread and used by the Handler and the scroll callbacks
					// once the message arrives.
					dataSize = SystemFields.dataSize;
					// A null list is treated as a failure. An empty list on the first load still
					// builds an empty adapter, and on a later page it sends an empty page.
					if (Lists == null) {
						// which travels in arg1 so that message 2 can roll back index for a failed
						// next-page request.
						handler.obtainMessage(2, which, 0).sendToTarget();
					} else if (Lists != null && Lists.size() > 0) { // 成功返回后判断是否成功
						if (which == 0) {
							List<PosExSheetOrderItem> mList = new ArrayList<PosExSheetOrderItem>();
							for (Object obj : Lists) {
								PosExSheetOrderItem exItem = new PosExSheetOrderItem();
								exItem = (PosExSheetOrderItem) obj;
								mList.add(exItem);
							}
							handler.obtainMessage(0, mList).sendToTarget();// 将拿到的数据传给handle
						} else if (which == 1) {
							List<PosExSheetOrderItem> mList = new ArrayList<PosExSheetOrderItem>();
							for (Object obj : Lists) {
								PosExSheetOrderItem exItem = new PosExSheetOrderItem();
								exItem = (PosExSheetOrderItem) obj;
								mList.add(exItem);
							}
							handler.obtainMessage(1, mList).sendToTarget();
						}
					} else {
						if (which == 0) {
							List<PosExSheetOrderItem> mList = new ArrayList<PosExSheetOrderItem>();
							handler.obtainMessage(0, mList).sendToTarget();
						} else if (which == 1) {
							handler.obtainMessage(1, new ArrayList<PosExSheetOrderItem>()).sendToTarget();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception during the request or parsing is handled the same way as a
					// null list.
					handler.obtainMessage(2, which, 0).sendToTarget();// 提示网络连接失败
				}

			}

			// Builds the single SheetID condition, which MakeConditions.getOrderItems combines
			// with the page index and pageSize.
			private List<ParamsForWebSoap> initParams() {
				List<ParamsForWebSoap> params = new ArrayList<ParamsForWebSoap>();
				ParamsForWebSoap param1 = new ParamsForWebSoap();
				param1.setName("SheetID");
				param1.setValue(SheetID);
				params.add(param1);
				return params;
			}
		}).start();
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// handler是接收拿到的数据，然后去异步更新UI
			switch (msg.what) {
			case 0:
				try {
					// Shown first, then hidden if the first page already holds every row; for
					// example, dataSize 12 with 12 rows loaded gives "第 12 条/共 12 条".
					progressBar.setVisibility(View.VISIBLE);
					List<PosExSheetOrderItem> items = (List<PosExSheetOrderItem>) msg.obj;
					mAdapter = new DeliveryGoodItemsAdapter(items, mActivity);
					list_items.setAdapter(mAdapter);
					if (mAdapter.getCount() == dataSize) {
						progressBar.setVisibility(View.GONE);
						tips_textView.setText("第 " + dataSize + " 条/共 "
								+ dataSize + " 条");
					}
					// An empty first page replaces any earlier tip with the no-items message.
					if (mAdapter.getCount() == 0) {
						progressBar.setVisibility(View.GONE);
						tips_textView.setText("该类别暂无产品或已售完");
					}
					updateView();
					mActivity.loadingBar.setVisibility(View.GONE);
					bIsRunning = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// Appends to the adapter that message 0 created, so a next page is only requested
			// after mAdapter exists, as checked in onScrollStateChanged.
			case 1:
				try {
					List<PosExSheetOrderItem> newItems = (List<PosExSheetOrderItem>) msg.obj;
					for (PosExSheetOrderItem item : newItems) {
						mAdapter.addNewsItem(item);
					}
					mAdapter.notifyDataSetChanged(); // 通知ListView更新视图
					updateView();
					mActivity.loadingBar.setVisibility(View.GONE);
					bIsRunning = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 2:
				mActivity.loadingBar.setVisibility(View.GONE);
				bIsRunning = false;
				// arg1 1 marks a failed next-page request; decrementing index makes the next
				// scroll retry the same page instead of skipping it.
				if (msg.arg1 == 1) {
					index--;
				}
				Toast.makeText(mActivity, R.string.Net_Fail, Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 首页数据尚未加载时不处理
		if (mAdapter == null) {
			return;
		}
		// Counts only data rows; the footer is not part of the adapter.
		int itemsLastIndex = mAdapter.getCount(); // 当前已加载的条目数

		// Example: 20 rows loaded and dataSize 45; when the footer at position 20 becomes the last
		// visible row and scrolling stops, 20 equals 20 and page 2 is requested.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == itemsLastIndex) {
			// 滚动到底部且还有未加载的数据时加载下一页
			if (itemsLastIndex < dataSize) {
				tips_textView.setText("第 " + itemsLastIndex + " 条/共 "
						+ dataSize + " 条");
				if (!bIsRunning) {
					// index is incremented inside the posted runnable, on the main thread, just
					// before the request is started.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							index++;
							getSheetItems(1);
						}
					}, 10);
				}
			} else {
				// Every row is loaded, so the spinner is hidden and the tip shows the full count.
				progressBar.setVisibility(View.GONE);
				tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize + " 条");
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer, so dataSize + 1 means every data row is already in
		// the list.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		// 全部数据加上底部布局都已显示时隐藏进度条
		if (totalItemCount == dataSize + 1) {
			progressBar.setVisibility(View.GONE);
		}

	}
}
