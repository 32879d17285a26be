/*
 * A ListView that shows a footer and asks for more data once the user stops scrolling with the
 * last row visible. It registers itself as its own scroll listener and forwards every scroll
 * callback to an optional extra listener. The isLoadingMore flag stops repeated requests: loadMore
 * sets it, and stopLoadMore clears it and collapses the footer again.
 */
package md.ControlView.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 增加了分页加载功能的ListView
 * 适合原有的List使用
 */
public class SwipeLoadMoreListView extends ListView implements AbsListView.OnScrollListener {
	protected SwipeFooterView mLoadMoreLayout;
	protected boolean isLoadingMore;
	protected boolean mEnablePullLoad = true;
	/**
	 * The list is already its own scroll listener, so callers register through
	 * setOnExtraScrollListener; calling setOnScrollListener would replace this class and stop
	 * load-more.
	 */
	protected AbsListView.OnScrollListener onScrollListener;

	public SwipeLoadMoreListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SwipeLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwipeLoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mLoadMoreLayout = new SwipeFooterView(context);
		addFooterView(mLoadMoreLayout);
		// The footer starts collapsed to zero height and is expanded only while a load is running.
		mLoadMoreLayout.hide();
		setOnScrollListener(this);
	}

	/**
	 * enable or disable pull up load more feature
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mLoadMoreLayout.hide();
		}
	}
	
	public void stopLoadMore() {
		isLoadingMore = false;
		mLoadMoreLayout.hide();
	}
	
	public void loadMore() {
		// The footer is shown even when pull-load is disabled, but the listener is called only
		// when pull-load is enabled and a listener is set.
		isLoadingMore = true;
		mLoadMoreLayout.show();
		if (mEnablePullLoad && onLoadMoreListener != null) onLoadMoreListener.onLoadMore();
	}
	
	
	public static interface OnLoadMoreListener {
		public void onLoadMore();
	}
	
	protected OnLoadMoreListener onLoadMoreListener;
	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// The count includes the footer: with 20 rows the count is 21, so the check passes
			// when position 20, the footer, is the last one visible.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (mEnablePullLoad && !isLoadingMore) {
					loadMore();
				}
			}
		}
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
	
	public void setOnExtraScrollListener(AbsListView.OnScrollListener l) {
		onScrollListener = l;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
	
}
