/*
 * Renders size groups by name, with a check image that reflects each group's selected flag, using
 * the single-select row layout instead of the multi-select one used for colours and sizes. The
 * chosen group is read from the GoodsSizeGroup objects, so callers set the flag on the items and
 * refresh to update the check.
 */
package md.Application.goods.adapter;

import android.content.Context;

import java.util.List;

import md.Application.R;
import md.Application.common_adapter.CommonAdapter;
import md.Application.common_adapter.CommonViewHolder;
import md.Application.goods.entity.GoodsSizeGroup;

public class GoodsSizeGroupSelectAdapter extends CommonAdapter<GoodsSizeGroup> {

    public GoodsSizeGroupSelectAdapter(Context context, List<GoodsSizeGroup> itemList) {
        super(context, itemList);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, GoodsSizeGroup item) {
        viewHolder.setText(R.id.tv_name, item.getGroupName());
        if (item.isSelected()) {
            viewHolder.getView(R.id.img_check).setBackgroundResource(R.drawable.choose_selected);
        } else {
            viewHolder.getView(R.id.img_check).setBackgroundResource(R.drawable.choose_default);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_com_single_select;
    }

}
