/*
 * Shows the editable rows of a stock-check sheet, each with a toggle button, and keeps a running
 * count of checked items that it reports to an optional listener. The count checkItemsNum is
 * shared state: onClick changes it by one, toggleSelectAll sets it to the list size or 0, and
 * refreshItems recounts it from getSelectItems. Each of these then calls onCheckNumChanged with
 * the count and an all-checked flag. convert tags every button with its row position so that
 * onClick can find the item behind a click. Set the listener before data changes, or those updates
 * are not reported.
 */
package md.Application.PanDian.Adapter;

import NetInterface.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import md.Application.PanDian.Entity.InvCheckSheetItem;
import md.Application.R;
import md.Application.common_adapter.CommonAdapter;
import md.Application.common_adapter.CommonViewHolder;

import utils.EntityDataUtil;

/**
 * 盘点单编辑商品列表适配器
 */

public class InvCheckItemsEditAdapter extends CommonAdapter implements View.OnClickListener {

    /**
     * The same list handed to the base class. refreshItems replaces it so that getSelectItems and
     * onClick work on the current data.
     */
    private List<InvCheckSheetItem> invCheckItemList;
    /**
     * Kept in step with the items' check flags by onClick, toggleSelectAll and refreshItems, and
     * compared with getCount to decide whether every row is checked.
     */
    private int checkItemsNum = 0;//已勾选商品数量
    private OnCheckNumChangeListener checkNumChangeListener;//勾选数量改变监听
    private ImageLoader imageLoader;// 图片加载

    /**
     * Each adapter creates its own ImageLoader from the given context.
     */
    public InvCheckItemsEditAdapter(Context context, List<InvCheckSheetItem> sheetItemList) {
        super(context, sheetItemList);
        this.invCheckItemList=sheetItemList;
        this.imageLoader = new ImageLoader(context);
    }

    @Override
    public int getLayoutID() {
        return R.layout.adapter_inv_check_items_edit;
    }

    @Override
    public void convert(CommonViewHolder viewHolder, Object item) {
        // Fields are read once per row. Every label and visibility below is set from the current
        // item, so a row view never keeps state from an item it showed before.
        InvCheckSheetItem checkSheetItem = (InvCheckSheetItem) item;
        if(checkSheetItem != null) {
            String imageUrl = checkSheetItem.getPic1Url();
            String barcode = checkSheetItem.getBarCode();
            String itemsName = checkSheetItem.getItemsName();
            //换算单位数量
            int changeQua = 1;
            // If the conversion throws, changeQua keeps its default of 1 and the pack-unit views
            // stay hidden. For example, a ref of "12" gives 12 and shows them.
            try {
                changeQua = EntityDataUtil.changeStrToInt(checkSheetItem.getRef());
            } catch (Exception e) {
                e.printStackTrace();
            }
            //换算单位库存
            String pQua = checkSheetItem.getPQua();
            //最小单位库存
            String mQua = checkSheetItem.getMQua();
            //商品总库存
            String qua = checkSheetItem.getQua();
            //最小单位名称
            String unit = checkSheetItem.getUnit();
            //换算单位名称
            String pUnit = checkSheetItem.getPUnit();
            //颜色名称
            String colorName = checkSheetItem.getColorName();
            //尺码名称
            String sizeName = checkSheetItem.getSizeName();
            //加载图片
            ImageView imgPhoto = (ImageView) viewHolder.getView(R.id.img_photo);// 图片
            imageLoader.DisplayImage(imageUrl, mContext, imgPhoto);
            //条形码
            viewHolder.setText(R.id.tv_code, barcode);
            //商品名称
            viewHolder.setText(R.id.tv_name, itemsName);
            //总库存
            viewHolder.setText(R.id.tv_qua, qua);
            //颜色
            viewHolder.setText(R.id.tv_color_name, colorName);
            //尺码
            if(!TextUtils.isEmpty(sizeName)){
                // Both the size label and the size value are switched together, so an item with no
                // size shows neither.
                viewHolder.getView(R.id.tv_size_unit).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.tv_size).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.tv_size,sizeName);
            }else{
                viewHolder.getView(R.id.tv_size_unit).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_size).setVisibility(View.GONE);
            }
            //换算单位库存
            if(changeQua > 1){
                // Pack-unit quantity and unit name only make sense when one pack holds more than
                // one smallest unit, which means changeQua is 2 or more.
                viewHolder.getView(R.id.tv_pQua).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.tv_pUnit).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.tv_pQua,pQua);
                viewHolder.setText(R.id.tv_pUnit,pUnit);
            }else{
                viewHolder.getView(R.id.tv_pQua).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_pUnit).setVisibility(View.GONE);
            }
            //最小单位库存
            viewHolder.setText(R.id.tv_mQua,mQua);
            //最小单位
            viewHolder.setText(R.id.tv_unit,unit);
            //序号
            viewHolder.setText(R.id.tv_position,String.valueOf(viewHolder.getmPostion()+1));
            //按钮
            Button btnCheck = (Button) viewHolder.getView(R.id.btn_check);
            boolean isCheck = checkSheetItem.isCheck();
            // The background mirrors the item's stored flag, so a redraw after toggleSelectAll or
            // refreshItems shows the current state.
            if(isCheck){
                btnCheck.setBackgroundResource(R.drawable.choose_selected);
            }else{
                btnCheck.setBackgroundResource(R.drawable.choose_default);
            }
            //绑定数据与监听
            btnCheck.setTag(viewHolder.getmPostion());
            btnCheck.setOnClickListener(this);
        }
    }

    @Override
    public void refreshItems(List itemList) {
        // The base class is updated first, then the local reference, so the recount below iterates
        // the new list.
        super.refreshItems(itemList);
        this.invCheckItemList = itemList;
        List<InvCheckSheetItem> selectItems = null;
        // If collecting the selection throws, selectItems stays null and the count falls back to
        // 0.
        try {
            selectItems = getSelectItems();
        }catch (Exception e){}
        if(selectItems != null){
            checkItemsNum = selectItems.size();
        }else{
            checkItemsNum = 0;
        }
        if(null != checkNumChangeListener) {
            // Example: 5 rows with 5 checked gives true; 5 rows with 4 checked gives false.
            boolean isAllCheck = checkItemsNum == getCount();
            checkNumChangeListener.onCheckNumChanged(checkItemsNum, isAllCheck);
        }
    }

    /**
     * 获取选择的子项
     * @return 选择的单据子项列表，数据列表为空时返回null
     * @throws Exception 获取过程中出错
     */
    public List<InvCheckSheetItem> getSelectItems() throws Exception {
        try {
            List<InvCheckSheetItem> selectItemList = null;
            // When the base class reports an empty list, the method returns null rather than an
            // empty list.
            if(isNotEmptyList()){
                selectItemList = new ArrayList<>();
                // Checked items keep their list order. The result is a new list, but it holds the
                // same item objects.
                for (InvCheckSheetItem item : invCheckItemList){
                    boolean isCheck = item.isCheck();
                    if(isCheck){
                        selectItemList.add(item);
                    }
                }
            }
            return selectItemList;
        }catch (Exception e){
            // Any failure is rethrown as a plain Exception that carries only the original message.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 全选或取消全选
     * @param isAll true是全选，false是取消全选
     */
    public void toggleSelectAll(boolean isAll){
        // On an empty list no flags change and checkItemsNum keeps its value, but the listener
        // below still fires with isAll.
        if(isNotEmptyList()){
            if(isAll){
                checkItemsNum = invCheckItemList.size();
            }else{
                checkItemsNum = 0;
            }
            for(InvCheckSheetItem item : invCheckItemList){
                item.setCheck(isAll);
            }
        }
        if(null != checkNumChangeListener){
            checkNumChangeListener.onCheckNumChanged(checkItemsNum,isAll);
        }
        // Redraws every row so that convert applies the new flags to the button backgrounds.
        notifyDataSetChanged();
    }
    /**
     * 按钮点击事件
     * <p>切换商品的勾选状态。</p>
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The position comes from the tag set in convert.
        int position = (int) v.getTag();
        InvCheckSheetItem checkSheetItem = (InvCheckSheetItem) getItem(position);
        if((v != null) && (checkSheetItem != null)){
            boolean isCheck = checkSheetItem.isCheck();
            boolean isSelect = !isCheck;
            // The item's flag is flipped. The background is updated directly on the clicked view
            // instead of redrawing the list. Example: with 3 rows and 2 checked, clicking the
            // unchecked row raises the count to 3.
            if(isSelect){
                checkItemsNum++;
                v.setBackgroundResource(R.drawable.choose_selected);
            } else {
                checkItemsNum--;
                v.setBackgroundResource(R.drawable.choose_default);
            }
            checkSheetItem.setCheck(isSelect);
            // Writes the item back at the same position in invCheckItemList.
            invCheckItemList.set(position,checkSheetItem);
            //回调
            if(null != checkNumChangeListener){
                // True only when the running count equals the row count.
                boolean isAllCheck = (checkItemsNum != getCount()) ? false : true;
                checkNumChangeListener.onCheckNumChanged(checkItemsNum,isAllCheck);
            }
        }
    }

    /**
     * 勾选数量改变监听
     * @param checkNumChangeListener
     */
    public void setOnCheckNumChangeListener(OnCheckNumChangeListener checkNumChangeListener){
        this.checkNumChangeListener = checkNumChangeListener;
    }

    /**
     * 勾选数量改变监听
     */
    public interface OnCheckNumChangeListener{
        /**
         * 勾选数量改变监听
         * @param checkNum 勾选数量
         * @param isAllCheck 全选
         */
        void onCheckNumChanged(int checkNum, boolean isAllCheck);
    }
}
