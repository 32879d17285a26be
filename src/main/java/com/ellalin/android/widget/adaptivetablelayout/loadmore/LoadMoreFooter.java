package com.ellalin.android.widget.adaptivetablelayout.loadmore;

import android.support.annotation.NonNull;
import android.view.View;

/** A list footer that shows the load-more state: 0 reset, 1 loading, 2 failed, 3 no more. */
public interface LoadMoreFooter {

    @NonNull
    View getView();

    void setLoadMoreStatus(int status);

    int getLoadMoreStatus();
}
