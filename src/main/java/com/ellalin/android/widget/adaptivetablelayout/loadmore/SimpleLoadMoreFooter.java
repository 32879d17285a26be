/*
 * Supplies a table's load-more footer view and shows one of three indicator views to match a
 * numeric status. setLoadMoreStatus stores the code and calls changeLoadMoreStatus, which switches
 * each indicator on or off through the visible helpers. Those helpers post the change to the view,
 * so it runs later on the UI thread rather than at once. getLoadMoreStatus returns the last stored
 * code.
 */
package com.ellalin.android.widget.adaptivetablelayout.loadmore;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.ellalin.android.widget.R;

/**
 * @Description: 默认的LoadMoreFooter实现
 */
public class SimpleLoadMoreFooter implements LoadMoreFooter {
    private final View mFooterView;
    /**
     * Starts at 0 (reset), but nothing is applied until a status is set, so the indicators keep
     * their layout defaults.
     */
    private int mLoadMoreStatus = 0;

    public SimpleLoadMoreFooter(Context context) {
        // Inflated with no parent, so whoever uses getView must attach it.
        mFooterView = LayoutInflater.from(context).inflate(R.layout.footer_table_no_more_data, null);
    }

    @NonNull
    @Override
    public View getView() {
        return mFooterView;
    }

    @Override
    public void setLoadMoreStatus(int status) {
        // Any int is stored; codes outside 0 to 3 change no visibility but are still returned by
        // getLoadMoreStatus.
        mLoadMoreStatus = status;
        changeLoadMoreStatus();
    }

    @Override
    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    // 0: reset, 1: loading, 2: load failed, 3: no more data
    private void changeLoadMoreStatus() {
        switch (mLoadMoreStatus) {
            // Each case sets all three views, so exactly one indicator shows for codes 1 to 3 and
            // none shows for 0.
            case 0:
                visibleLoading(false);
                visibleLoadFail(false);
                visibleLoadEnd(false);
                break;
            case 1:
                visibleLoading(true);
                visibleLoadFail(false);
                visibleLoadEnd(false);
                break;

            case 2:
                visibleLoading(false);
                visibleLoadFail(true);
                visibleLoadEnd(false);
                break;

            case 3:
                visibleLoading(false);
                visibleLoadFail(false);
                visibleLoadEnd(true);
                break;
            default:
                break;
        }
    }

    private void visibleLoading(final boolean visible) {
        // The view is looked up on every call; if the layout lacks this id, findViewById returns
        // null and the post call throws.
        final View moreLoadingView = mFooterView.findViewById(R.id.load_more_loading_view);
        // Posting puts the change on the view's message queue, so status calls made off the UI
        // thread don't touch the view directly, and what is shown lags the stored status until the
        // queue runs.
        moreLoadingView.post(new Runnable() {
            @Override
            public void run() {
                moreLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });

    }

    private void visibleLoadFail(final boolean visible) {
        // Same deferred pattern as the loading indicator, applied to the load-failed view.
        final View loadFailView = mFooterView.findViewById(R.id.load_more_load_fail_view);
        loadFailView.post(new Runnable() {
            @Override
            public void run() {
                loadFailView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void visibleLoadEnd(final boolean visible) {
        // Same deferred pattern, applied to the no-more-data view shown for status 3.
        final View loadEndView = mFooterView.findViewById(R.id.load_more_load_end_view);
        loadEndView.post(new Runnable() {
            @Override
            public void run() {
                loadEndView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }
}
