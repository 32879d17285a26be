/*
 * Renders sizes by name, with a check image per size, and gathers the selected ones, following the
 * same pattern as the colour adapter. Selection is stored in each GoodsSize's own flag, so
 * getSelectItems returns the same instances held in the adapter's item list.
 */
package md.Application.goods.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.common_adapter.CommonAdapter;
import md.Application.common_adapter.CommonViewHolder;
import md.Application.goods.entity.GoodsSize;

public class GoodsSizeSelectAdapter extends CommonAdapter<GoodsSize> {

    public GoodsSizeSelectAdapter(Context context, List<GoodsSize> itemList) {
        super(context, itemList);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, GoodsSize item) {
        viewHolder.setText(R.id.tv_name, item.getSizeName());
        if (item.isSelected()) {
            viewHolder.getView(R.id.img_check).setBackgroundResource(R.drawable.choose_selected);
        } else {
            viewHolder.getView(R.id.img_check).setBackgroundResource(R.drawable.choose_default);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_com_multi_select;
    }

    /**
     * Walks the item list in order and keeps each size whose flag is set. A null or empty list, or
     * no selection, yields an empty list rather than null.
     */
    public List<GoodsSize> getSelectItems() {
        List<GoodsSize> ls = new ArrayList<>();
        if (itemList != null && itemList.size() > 0) {
            for (GoodsSize gc : itemList) {
                if (gc.isSelected()) {
                    ls.add(gc);
                }
            }
        }

        return ls;
    }
}
