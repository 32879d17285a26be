/*
 * Shows the search history on the search page. Each record fills the name, barcode, colour and
 * checked count. The size row is shown only when the record has a size name, and otherwise hidden,
 * so a row never keeps a size from a previous record.
 */
package md.Application.PanDian.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import md.Application.PanDian.Entity.InvSearchRecord;
import md.Application.R;
import md.Application.common_adapter.CommonAdapter;
import md.Application.common_adapter.CommonViewHolder;

/**
 * 搜索页面搜索记录列表适配器
 */

public class InvSearchRecordAdapter extends CommonAdapter {

    public InvSearchRecordAdapter(Context context, List<InvSearchRecord> itemList) {
        super(context, itemList);
    }

    @Override
    public int getLayoutID() {
        return R.layout.adapter_inv_search_record;
    }

    @Override
    public void convert(CommonViewHolder viewHolder, Object item) {
        // The item is cast without a null check, so every element of the list must be an
        // InvSearchRecord.
        InvSearchRecord searchRecord = (InvSearchRecord) item;
        //商品名称
        viewHolder.setText(R.id.tv_name,searchRecord.getItemsName());
        //条码
        viewHolder.setText(R.id.tv_code,searchRecord.getBarCode());
        //颜色
        viewHolder.setText(R.id.tv_color_name,searchRecord.getColorName());
        //已点数量
        viewHolder.setText(R.id.tv_check_count,searchRecord.getCheckedCount());
        // An empty or null size name hides the whole size row.
        if(TextUtils.isEmpty(searchRecord.getSizeName())){
            viewHolder.getView(R.id.rl_size).setVisibility(View.GONE);
        }else {
            viewHolder.setText(R.id.tv_size, searchRecord.getSizeName());
            viewHolder.getView(R.id.rl_size).setVisibility(View.VISIBLE);
        }
    }
}
