/*
 * Binds a list to a RecyclerView with a single layout. onCreateViewHolder inflates mLayoutResId
 * into a BaseViewHolder and wires the item click. onBindViewHolder hands the item at the bound
 * position to the subclass's convert. The list is kept as passed, not copied, so outside changes
 * to it need a notify call; addData does that for appends.
 */
package com.ellalin.android.common.recyclerviewadapterhelper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A RecyclerView adapter over a list: one layout per item, filled by {@link #convert}. */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        // A null list becomes an empty one, so getItemCount and addData never meet null.
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        // Out-of-range positions, including NO_POSITION (-1), give null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** This adapter has no headers. */
    public int getHeaderLayoutCount() {
        return 0;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
        recyclerView.setAdapter(this);
    }

    public void addData(List<T> newData) {
        mData.addAll(newData);
        // The inserted range starts where the old list ended. For example, 3 items plus 2 new ones
        // gives size 5 and notifies positions 3 and 4.
        notifyItemRangeInserted(mData.size() - newData.size(), newData.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // Refreshed from the parent, so mContext is set even when bindToRecyclerView was never
        // called.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        final K holder = (K) new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because holders are reused and items move.
                // NO_POSITION, seen while the item is being removed or laid out, is ignored.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }
}
