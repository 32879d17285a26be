/*
 * Base ListView adapter. Subclasses supply a row layout through getLayoutID and fill one item into
 * a CommonViewHolder in convert. getView reuses or inflates the row through CommonViewHolder.get,
 * then calls convert only for non-null items. The backing list is shared state: addMoreItems
 * appends to it and refreshItems replaces it, and both call notifyDataSetChanged so the list
 * redraws.
 */
package md.Application.common_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter{

	protected Context mContext;
	protected List<T> itemList = null;
	protected LayoutInflater layoutInflater;
	
    public CommonAdapter(Context mContext, List<T> itemList) {

        this.mContext = mContext;
        this.itemList = itemList;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
    	return (isNotEmptyList() ? itemList.size() : 0);
    }

    @Override
    public Object getItem(int position) {
    	// An index outside the list throws inside the try. The exception is caught and null is
    	// returned, which is also what a null or empty list gives.
    	Object itemObject = null;
    	try {
			if (isNotEmptyList()) {
				itemObject = itemList.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return itemObject;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(mContext, convertView, parent,getLayoutID(), position);
        if (itemList.get(position) != null) {
            convert(holder, itemList.get(position));
        }

        return holder.getConvertView();

    }

    protected boolean isNotEmptyList() {
        
    	boolean result = false;
    	try {
			if (itemList != null && itemList.size() > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
    }
    
    /**
     * The list is created on first use, so appending still works on an adapter that was built with
     * null.
     */
    public void addMoreItems(List<T> data) {
        if (itemList == null) {
            itemList = new ArrayList<T>();
        }
        itemList.addAll(data);
        notifyDataSetChanged();
    }

    public void refreshItems(List<T>data) {
        // The caller's list is stored by reference rather than copied.
        this.itemList = data;
        notifyDataSetChanged();
    }

    public abstract int getLayoutID() ;

    public abstract void convert(CommonViewHolder viewHolder, T item);
}
