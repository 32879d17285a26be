/*
 * Binds ExSheetRemark rows into item_ex_sheet_remark, where each row shows a check image, the
 * remark text and an amount field that is visible only on a selected row. setSelectedItem moves
 * the single selection by flipping the items' selected flags and redrawing the whole list, and
 * convert then reads those flags. Text typed into a row's amount field is written into whichever
 * item is stored in that field's tag at that moment, so amounts follow the data across view
 * recycling.
 */
package md.Application.Adapters;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;

import java.util.List;

import md.Application.R;
import md.Application.sale.entity.ExSheetRemark;
import md.ControlView.inputview.ClearEditText;

public class RemarkLabelAdapter extends BaseQuickAdapter<ExSheetRemark, BaseViewHolder> {
    /**
     * Index of the item this adapter last selected; stays -1 until setSelectedItem accepts a
     * position.
     */
    private int selectedPosition = -1;
    public RemarkLabelAdapter(@Nullable List<ExSheetRemark> data) {
        super(R.layout.item_ex_sheet_remark, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExSheetRemark item) {
        int position = helper.getAdapterPosition();//当前itemposition
        int headerLayount = getHeaderLayoutCount();//header的数量，addHeaderview的数量
        if (item == null)
            return;
        final String amo = TextUtils.isEmpty(item.getAmo()) ? "" : item.getAmo();

        ImageView imgCheck = helper.getView(R.id.img_check);
        imgCheck.setBackgroundResource(item.isSelected()? R.drawable.choose_selected : R.drawable.choose_default);
        helper.setText(R.id.tv_content, item.getRemark());
        final ClearEditText clearEditText = (ClearEditText) helper.getView(R.id.cet_amo);
        // The tag is set before setText so that a watcher already attached to this recycled view
        // writes the restored amount into the new item, not into the item it showed before.
        clearEditText.setTag(item);
        clearEditText.setText(amo);
        helper.setVisible(R.id.cet_amo, item.isSelected());
        if (item.isSelected()) {
            clearEditText.requestFocus();
            // The keyed tag marks that a watcher is attached, so each recycled field gets exactly
            // one listener; that listener reads getTag() at edit time and so always writes to the
            // item bound last.
            if (clearEditText.getTag(R.id.cet_amo) == null) {
            clearEditText.setTag(R.id.cet_amo, Boolean.TRUE);
            clearEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    ((ExSheetRemark) clearEditText.getTag()).setAmo(editable.toString());
                }
            });
            }
        }
    }

    public void setSelectedItem(int selectedPosition) {
        // Positions outside the list are ignored and the current selection is kept.
        if (selectedPosition < 0 || selectedPosition >= getData().size())
            return;
        // Example: with position 2 selected, selecting 5 clears item 2, marks item 5 and records
        // 5; selecting 5 again does nothing.
        if (selectedPosition != this.selectedPosition) {
            if (this.selectedPosition >= 0 && this.selectedPosition < getData().size())
                getItem(this.selectedPosition).setSelected(false);
            getItem(selectedPosition).setSelected(true);
            this.selectedPosition = selectedPosition;
            // Redraws every row so the previously selected row hides its amount field.
            notifyDataSetChanged();
        }
    }

    public ExSheetRemark getSelectedItem() {
        if (selectedPosition >= 0 && selectedPosition < getData().size())
            return getItem(selectedPosition);
        else
            return null;
    }
}
