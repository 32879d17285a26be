package md.ControlView.smarttablayout;

import android.content.Context;

import java.util.ArrayList;

/** The pages of a pager in order, with the context that builds them. */
public abstract class PagerItems<T> extends ArrayList<T> {

    private final Context context;

    protected PagerItems(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
