/*
 * Shows search results for stock-check items. The item name and the barcode are each split into
 * three parts around the current search text, and the parts go into separate views so the matched
 * part can be shown apart. setSearchCode must be called with the query before rows are drawn;
 * otherwise the split uses whatever value searchCode currently holds. The colour, checked quantity
 * and an optional size row are filled as well.
 */
package md.Application.PanDian.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import md.Application.PanDian.Entity.InvCheckSheetItem;
import md.Application.PanDian.util.InvCheckBaseDataUtil;
import md.Application.R;
import md.Application.common_adapter.CommonAdapter;
import md.Application.common_adapter.CommonViewHolder;

/**
 * 搜索页列表适配器
 */

public class InvItemsSearchAdapter extends CommonAdapter {

    /**
     * Read by initData for every row, so changing it affects the next redraw.
     */
    private String searchCode;//搜索子项

    public InvItemsSearchAdapter(Context context, List<InvCheckSheetItem> itemList) {
        super(context, itemList);
    }

    @Override
    public int getLayoutID() {
        return R.layout.adapter_inv_items_search;
    }

    @Override
    public void convert(CommonViewHolder viewHolder, Object item) {
        initData((InvCheckSheetItem)item,viewHolder);
    }

    private void initData(InvCheckSheetItem item, CommonViewHolder viewHolder) {
        //分隔
        try{
            // A null result leaves the three name views untouched. Otherwise parts 0, 1 and 2 go
            // to the pre, search and after views in that order.
            String[] nameShows = InvCheckBaseDataUtil.getInstance().spliteStrBySearchCode(item.getItemsName(),searchCode);
            if(nameShows != null){
                //名称前半段
                viewHolder.setText(R.id.tv_name_pre,nameShows[0]);
                viewHolder.setText(R.id.tv_name_search,nameShows[1]);
                viewHolder.setText(R.id.tv_name_after,nameShows[2]);
            }
            // The barcode is split with the same search text and displayed the same way.
            String[] codeShows = InvCheckBaseDataUtil.getInstance().spliteStrBySearchCode(item.getBarCode(),searchCode);
            if(codeShows != null){
                viewHolder.setText(R.id.tv_code_pre,codeShows[0]);
                viewHolder.setText(R.id.tv_code_search,codeShows[1]);
                viewHolder.setText(R.id.tv_code_after,codeShows[2]);
            }
            //颜色
            viewHolder.setText(R.id.tv_color_name,item.getColorName());
            //已点数量
            viewHolder.setText(R.id.tv_check_count,item.getQua());
            //尺码
            if(TextUtils.isEmpty(item.getSizeName())){
                viewHolder.getView(R.id.rl_size).setVisibility(View.GONE);
            }else{
                viewHolder.setText(R.id.tv_size,item.getSizeName());
                viewHolder.getView(R.id.rl_size).setVisibility(View.VISIBLE);
            }
        }catch(Exception e){
            // Any failure is only printed, and the row's remaining fields are not updated.
            e.printStackTrace();
        }
    }

    /**
     * 设置搜索子项
     * @param searchCode 搜索子项
     */
    public void setSearchCode(String searchCode) {
        this.searchCode = searchCode;
    }

    /**
     * 填充新数据
     * @param returnList
     */
    public void setInvCheckSheetItemList(List<InvCheckSheetItem> returnList) {
        // Assigns the base class's itemList field directly without notifying, so the caller has to
        // trigger the redraw.
        this.itemList = returnList;
    }
}
