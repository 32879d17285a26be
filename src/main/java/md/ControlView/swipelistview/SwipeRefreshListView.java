/*
 * Puts a ListView inside a vertical LinearLayout that a pull-to-refresh layout hosts, and adds a
 * load-more footer to the list. In onScroll, the refresh gesture is turned on only while the list
 * sits at its very top, and a load starts when the last row, the footer, comes into view. The
 * isLoadingMore flag guards against repeated requests. It is cleared by stopLoadMore or by
 * setRefreshing(false), and both also collapse the footer. Item clicks are passed on as a bare
 * position.
 */
package md.ControlView.swipelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import md.Application.R;

/**
 * 有上拉加载功能的下拉刷新控件，内含ListView
 */
public class SwipeRefreshListView extends SwipeRefreshLayout implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener{

	protected ListView mListView;
	/**
	 * SwipeRefreshLayout subclass holding a ListView inside a vertical LinearLayout, adding
	 * load-more at the bottom to the pull-to-refresh at the top.
	 */
	protected SwipeFooterView mLoadMoreLayout;

	protected boolean isLoadingMore;
	protected boolean mEnablePullLoad = true;
	protected LinearLayout mContentLayout;
	
	protected int mDividerHeight = 0;
	protected Drawable mDivider = null;

    public SwipeRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Divider attributes must be read before initView, because createListView applies mDivider
        // and mDividerHeight when it builds the list.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.SwipeRefreshListView);
            mDividerHeight = a.getDimensionPixelSize(R.styleable.SwipeRefreshListView_android_dividerHeight, 0);
            mDivider = a.getDrawable(R.styleable.SwipeRefreshListView_android_divider);
            a.recycle();
        }
        
        initView(context);
    }

    public SwipeRefreshListView(Context context) {
        this(context, null);
    }
    
	private void initView(Context context) {
	    mContentLayout = new LinearLayout(context);
	    mContentLayout.setOrientation(LinearLayout.VERTICAL);
	    
        mListView = createListView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // The list sits inside mContentLayout rather than directly in the refresh layout, so
        // addContent can stack more views beneath it.
        mContentLayout.addView(mListView, lp);
        addView(mContentLayout, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        
		mLoadMoreLayout = new SwipeFooterView(context);
		// Passing false for isSelectable means the footer row cannot be selected or clicked as an
		// item.
		mListView.addFooterView(mLoadMoreLayout, null, false);
		mLoadMoreLayout.hide();
		// set color animation
		this.setColorSchemeResources(R.color.colorPrimary);
	}
	
	/**
	 * This is the single place list settings and listeners are applied; an override must keep
	 * setOnScrollListener(this), or the refresh gating and load-more stop working.
	 */
	protected ListView createListView(Context context) {
	    ListView listview = new ListView(context);
	    listview.setId(android.R.id.list);
	    listview.setDivider(mDivider);
	    listview.setDividerHeight(mDividerHeight);
	    listview.setOnScrollListener(this);
	    listview.setOnItemClickListener(this);
	    listview.setOverScrollMode(View.OVER_SCROLL_NEVER);	    
	    return listview;
	}
	
	public void setAdapter(BaseAdapter adapter) {
	    mListView.setAdapter(adapter);
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		// Ending a refresh also ends a load-more and collapses its footer.
		if (!refreshing && mLoadMoreLayout != null) {
			isLoadingMore = false;
			mLoadMoreLayout.hide();
		}
		super.setRefreshing(refreshing);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mLoadMoreLayout.hide();
		}
	}

	protected OnLoadMoreListener onLoadMoreListener;

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}
	
	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}
	
	public interface OnItemClickListener {
		public void onItemClick(int position);
	}
	protected OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}
	
	public void stopLoadMore() {
		isLoadingMore = false;
		mLoadMoreLayout.hide();
	}

	public void setEmptyView(View emptyView) {
	    mListView.setEmptyView(emptyView);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		View topChildView = absListView.getChildAt(0);
		// top
		if (firstVisibleItem == 0
				&& (topChildView == null || topChildView.getTop() == 0)) {
			setEnabled(true);
		} else {
			setEnabled(false);
		}

		// bottom
		if (firstVisibleItem != 0) {
			// getCount includes the footer, so with 10 rows the count is 11 and loading starts
			// when position 10 is the last visible.
			if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
				if (mEnablePullLoad && !isLoadingMore) {
					loadMore();
				}
			}
		}
	}

	private void loadMore() {
		isLoadingMore = true;
		mLoadMoreLayout.show();
		if (mEnablePullLoad && onLoadMoreListener != null) onLoadMoreListener.onLoadMore();
	}
	
	public ListView getListView() {
	    return mListView;
	}

    /**
     * SwipeRefreshListView as the container to add a content view
     * @param view
     */
	public void addContent(View view) {
	    mContentLayout.addView(view);
	}
	
	public void setDivider(final Drawable divider) {
	    if (mListView != null) mListView.setDivider(divider);
	}
	
	public void setDividerHeight(final int height) {
	    if (mListView != null) mListView.setDividerHeight(height);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (onItemClickListener != null) {
			// This is the AdapterView position, which also counts any header views added through
			// addHeaderView.
			onItemClickListener.onItemClick(position);
		}
	}
	
	public void smoothScrollToPosition(int position) {
	    mListView.smoothScrollToPosition(position);
	}
	
	public void addHeaderView(View headView) {
	    mListView.addHeaderView(headView);
	}
	
	public void removeHeaderView(View headView) {
	    mListView.removeHeaderView(headView);
	}
}
