/*
 * Renders a list of colours by name, with a check image that reflects each colour's selected flag,
 * and collects the colours currently marked. The selected state lives on the GoodsColor objects
 * themselves. Changing an item's flag and refreshing the adapter therefore changes both the drawn
 * check and the result of getSelectItems.
 */
package md.Application.goods.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.common_adapter.CommonAdapter;
import md.Application.common_adapter.CommonViewHolder;
import md.Application.goods.entity.GoodsColor;

public class GoodsColorSelectAdapter extends CommonAdapter<GoodsColor> {


    public GoodsColorSelectAdapter(Context context, List<GoodsColor> itemList) {
        super(context, itemList);

    }

    @Override
    public void convert(CommonViewHolder viewHolder, GoodsColor item) {

        viewHolder.setText(R.id.tv_name, item.getColorName());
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
     * Walks the inherited item list in order and keeps each colour whose flag is set. A null or
     * empty list, or no selection at all, gives an empty list rather than null.
     */
    public List<GoodsColor> getSelectItems() {
        List<GoodsColor> ls = new ArrayList<>();
        if (itemList != null && itemList.size() > 0) {
            for (GoodsColor gc : itemList) {
                if (gc.isSelected()) {
                    ls.add(gc);
                }
            }
        }
        return ls;
    }
}
