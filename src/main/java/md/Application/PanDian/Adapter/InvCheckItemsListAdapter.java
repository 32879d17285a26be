/*
 * Shows the read-only rows of a stock-check sheet. Each row has an image, barcode, name, colour,
 * optional size, total quantity, smallest-unit quantity and, when the conversion ratio is above 1,
 * the pack-unit quantity. All three quantity strings pass through FormatMoney.formateQuaBySysValue
 * with the adapter's context before display. There is no selection state; rows only reflect the
 * items supplied to the base class.
 */
package md.Application.PanDian.Adapter;

import Bussiness.FormatMoney;

import NetInterface.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import md.Application.PanDian.Entity.InvCheckSheetItem;
import md.Application.R;
import md.Application.common_adapter.CommonAdapter;
import md.Application.common_adapter.CommonViewHolder;

import utils.EntityDataUtil;

/**
 * 盘点单商品列表适配器
 */

public class InvCheckItemsListAdapter extends CommonAdapter {

    private ImageLoader imageLoader;// 图片加载

    public InvCheckItemsListAdapter(Context context, List<InvCheckSheetItem> itemList) {
        super(context, itemList);
        // One ImageLoader per adapter, built from the constructor's context.
        this.imageLoader = new ImageLoader(context);
    }

    @Override
    public int getLayoutID() {
        return R.layout.adapter_inv_check_items_list;
    }

    @Override
    public void convert(CommonViewHolder viewHolder, Object item) {
        InvCheckSheetItem checkSheetItem = (InvCheckSheetItem) item;
        if(checkSheetItem != null){
            // The picture URL is obtained through the context-taking variant of getPic1Url.
            String imageUrl = checkSheetItem.getPic1Url(mContext);
            String barcode = checkSheetItem.getBarCode();
            String itemsName = checkSheetItem.getItemsName();
            //换算单位数量
            int changeQua = 1;
            try {
                // On a conversion failure changeQua stays 1, which hides the pack-unit views. For
                // example, a ref of "6" gives 6 and shows them.
                changeQua = EntityDataUtil.changeStrToInt(checkSheetItem.getRef());
            } catch (Exception e) {
                e.printStackTrace();
            }
            //换算单位库存
            String pQua = checkSheetItem.getPQua();
            // pQua, mQua and qua are all formatted the same way, so the three quantities show
            // consistently.
            pQua = FormatMoney.formateQuaBySysValue(pQua, mContext);
            //最小单位库存
            String mQua = checkSheetItem.getMQua();
            mQua = FormatMoney.formateQuaBySysValue(mQua, mContext);
            //商品总库存
            String qua = checkSheetItem.getQua();
            qua = FormatMoney.formateQuaBySysValue(qua, mContext);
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
            viewHolder.setText(R.id.tv_code, barcode);
            //商品名称
            viewHolder.setText(R.id.tv_name, itemsName);
            //总库存
            viewHolder.setText(R.id.tv_qua, qua);
            //颜色
            viewHolder.setText(R.id.tv_color_name, colorName);
            //尺码
            if(!TextUtils.isEmpty(sizeName)){
                // Visibility is set in both branches, so an item without a size hides both the
                // label and the value.
                viewHolder.getView(R.id.tv_size_unit).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.tv_size).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.tv_size,sizeName);
            }else{
                viewHolder.getView(R.id.tv_size_unit).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_size).setVisibility(View.GONE);
            }
            //换算单位库存
            if(changeQua > 1){
                // Pack quantity and pack unit appear only when one pack holds 2 or more smallest
                // units.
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
        }
    }
}
