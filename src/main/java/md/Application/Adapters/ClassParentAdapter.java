/*
 * Shows one flat list of item classes, drawing each entry as a parent row or a child row according
 * to getIsParent, 0 or 1. getView picks the layout and holder for that kind and then colours the
 * row. The parent at selectedPos gets a white background while the other parents stay grey, and
 * the child at iChildSelectedPos gets red text. The two setters store a position and call
 * notifyDataSetChanged so the list redraws with the new highlight.
 */
package md.Application.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;

import utils.ItemClass;

/**
 *
 * 类别管理父children数据
 */
public class ClassParentAdapter extends BaseAdapter {
    private List<ItemClass> list = new ArrayList<ItemClass>();
    private LayoutInflater mInflater = null;
    /**
     * -1 marks no selection, since no row has a negative position; selectedPos applies to parent
     * rows and iChildSelectedPos to child rows.
     */
    private int selectedPos = -1;
    private int iChildSelectedPos = -1;

    public ClassParentAdapter(Context context, List<ItemClass> list) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        int count = 0;
        try {
            if (list != null && list.size() > 0) {
                count = list.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public Object getItem(int pos) {
        // Null when the list is null or empty; an out-of-range position throws inside the try and
        // also yields null.
        ItemClass ic = null;
        try {
            if (list != null && list.size() > 0) {
                ic = new ItemClass();
                ic = list.get(pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ic;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemClass ic = new ItemClass();
        ic = (ItemClass) getItem(position);
        ParentViewHolder parentHolder = null;
        ChildViewHolder childHolder = null;
        if (ic != null) {
            int isParent = ic.getIsParent();
            switch (isParent) {
                case 0:
                    // The adapter reports only one view type, so a recycled view may come from the
                    // other layout; the instanceof check inflates a fresh one in that case.
                    if (convertView == null || !(convertView.getTag() instanceof ParentViewHolder)) {
                        convertView = mInflater.inflate(R.layout.item_class, null);
                        parentHolder = new ParentViewHolder();
                        parentHolder.parent_title = (TextView) convertView.findViewById(R.id.text_ClassName);
                        parentHolder.parent_linear = (LinearLayout) convertView.findViewById(R.id.classLayout);
                        convertView.setTag(parentHolder);
                    } else {
                        parentHolder = (ParentViewHolder) convertView.getTag();
                    }
                    break;
                case 1:
                    if (convertView == null || !(convertView.getTag() instanceof ChildViewHolder)) {
                        convertView = mInflater.inflate(R.layout.child_item, null);
                        childHolder = new ChildViewHolder();
                        childHolder.child_title = (TextView) convertView.findViewById(R.id.child_text_ClassName);
                        childHolder.child_linear = (LinearLayout) convertView.findViewById(R.id.child_classLayout);
                        convertView.setTag(childHolder);
                    } else {
                        childHolder = (ChildViewHolder) convertView.getTag();
                    }
                    break;
            }
            switch (isParent) {
                case 0:
                    // Reads list.get(position) directly, which is the same entry as ic.
                    parentHolder.parent_title.setText(list.get(position).getItemsClassName());
                    parentHolder.parent_title.setTextColor(Color.parseColor("#000000"));
                    // Example: after setSelectedPos(2), row 2 turns white and every other parent
                    // row is grey.
                    if (selectedPos == position) {
                        parentHolder.parent_linear.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else {
                        parentHolder.parent_linear.setBackgroundColor(Color.parseColor("#eeeeee"));
                    }
                    break;
                case 1:
                    childHolder.child_title.setText(ic.getItemsClassName());
                    // The child highlight changes only the text colour, not the background.
                    if (iChildSelectedPos == position) {
                        childHolder.child_title.setTextColor(Color.parseColor("#FF0000"));
                    } else {
                        childHolder.child_title.setTextColor(Color.parseColor("#000000"));
                    }
                    break;
            }
        }
        return convertView;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        // Redraws the list so the new highlight shows at once; passing -1 clears it.
        notifyDataSetChanged();
    }

    public int getiChildSelectedPos() {
        return iChildSelectedPos;
    }

    public void setiChildSelectedPos(int iChildSelectedPos) {
        this.iChildSelectedPos = iChildSelectedPos;
        notifyDataSetChanged();
    }

    private static class ParentViewHolder {
        public TextView parent_title;
        public LinearLayout parent_linear;
    }

    private static class ChildViewHolder {
        public TextView child_title;
        public LinearLayout child_linear;
    }

}
