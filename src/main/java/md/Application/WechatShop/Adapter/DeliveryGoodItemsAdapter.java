/*
 * Backs a list view with the line items of one delivery order, one row per PosExSheetOrderItem.
 * The adapter holds the caller's list by reference. getCount and getItem read that list, and
 * getView fills a recycled row through a ViewHolder kept in the row's tag. addNewsItem appends to
 * the same list, which getList hands back. Price, quantity and amount text come from FormatMoney,
 * and the picture comes from an ImageLoader created once in the constructor.
 */
package md.Application.WechatShop.Adapter;

import Bussiness.FormatMoney;

import NetInterface.ImageLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.WechatShop.Entity.PosExSheetOrderItem;

public class DeliveryGoodItemsAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        // Returns 0 when the list is null or empty; any exception while sizing is swallowed and
        // also yields 0.
        int mTempCount = 0;
        try{
            if (items != null) {
                if (items.size() > 0) {
                    mTempCount = items.size();
                }
            }
        } catch (Exception e) {}
        return mTempCount;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a null or empty list, and an out-of-range index throws inside the try
        // and also yields null, so callers such as getView must check for null.
        PosExSheetOrderItem mTempPrdVis = null;
        try {
            if (items != null) {
                if (items.size() > 0) {
                    mTempPrdVis = new PosExSheetOrderItem();

                    mTempPrdVis = items.get(i);
                }
            }
        } catch (Exception e) {}

        return mTempPrdVis;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id follows the slot, not the item, when items are
        // inserted or reordered.
        return position;
    }

    /**
     * Stored without copying, so the caller's list and this adapter share entries; null is allowed
     * until addNewsItem creates a list.
     */
    private List<PosExSheetOrderItem> items = null;
    private LayoutInflater mInflater = null;
    private Activity mActivity;
    private ImageLoader mImgLoader = null;

    public DeliveryGoodItemsAdapter(List<PosExSheetOrderItem> list, Activity mActivity) {
        this.items = list;
        this.mActivity = mActivity;
        mInflater = (LayoutInflater) this.mActivity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        /*
         * 下载图片类
         */
        mImgLoader = new ImageLoader(mActivity);
    }

    @SuppressLint("InflateParams") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // Inflates and looks up the nine child views only when no recycled row is offered; the
        // holder is stored as the row's tag so reused rows skip findViewById.
        if (convertView == null) {
            mViewHolder = new ViewHolder();

            // Inflated without a parent, so layout params on the XML root are not applied.
            convertView = mInflater.inflate(R.layout.delivery_good_item, null);

            mViewHolder.img_good = (ImageView) convertView.findViewById(R.id.img_good);
            mViewHolder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
            mViewHolder.tv_itemID = (TextView) convertView.findViewById(R.id.tv_itemID);
            mViewHolder.tv_itemName = (TextView) convertView.findViewById(R.id.tv_itemName);
            mViewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            mViewHolder.tv_qua = (TextView) convertView.findViewById(R.id.tv_qua);
            mViewHolder.tv_amo = (TextView) convertView.findViewById(R.id.tv_amo);
            mViewHolder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
            mViewHolder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            PosExSheetOrderItem msgItem = (PosExSheetOrderItem) this.getItem(position);
            if (msgItem != null) {
                // Row numbers are 1-based: position 0 shows "1".
                mViewHolder.tv_position.setText(String.valueOf(position + 1));

                //picture
                String fstrPicturePath = msgItem.getFstrPicturePath();
                mImgLoader.DisplayImage(fstrPicturePath, mActivity, mViewHolder.img_good);

                //goodName
                String gdsName = msgItem.getGdsName();
                mViewHolder.tv_itemName.setText(gdsName);

                //price
                String tempPrice = FormatMoney.formatePriceBySysValue(msgItem.getPrice1(), mActivity);
                mViewHolder.tv_price.setText("￥" + tempPrice);

                //quantity
                String tempQua = FormatMoney.formateQuaBySysValue(msgItem.getQua(), mActivity);
                mViewHolder.tv_qua.setText("x" + tempQua);

                //amount
                String tempAmount = FormatMoney.formateAmoBySysValue(msgItem.getAmo(), mActivity);
                mViewHolder.tv_amo.setText(tempAmount);

                //discount
                String tempDiscount = "";
                try {
                    // Scales the discount to a percentage: "0.85" times 100 is 85.00, which is
                    // stripped to 85 and shown as "85%". toPlainString keeps "1" (100 after
                    // scaling) from printing as "1E+2". A null or non-numeric discount throws, is
                    // logged, and the label is set to an empty string.
                    tempDiscount = new BigDecimal(msgItem.getDiscount()).multiply(BigDecimal.valueOf(100))
                            .stripTrailingZeros().toPlainString() + "%";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mViewHolder.tv_discount.setText(tempDiscount);

                //remark
                String tempRemark = msgItem.getRemark();
                mViewHolder.tv_remark.setText(tempRemark);

                //orderItemID
                String tempItemsID = msgItem.getItemsID();
                mViewHolder.tv_itemID.setText(tempItemsID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Creates the list on first use, then appends to the shared list. Any exception is rethrown as
     * a plain Exception carrying only the message. The adapter does not call notifyDataSetChanged,
     * so the caller must call it for the list view to refresh.
     */
    public void addNewsItem(PosExSheetOrderItem mTempPrdVis) throws Exception {
        try {
            if (items == null) {
                items = new ArrayList<>();
            }

            items.add(mTempPrdVis);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public List<PosExSheetOrderItem> getList(){
        // Returns the live list, not a copy; changes made through it show up in the adapter.
        return items;
    }

    /**
     * Caches a row's child views so getView can refill them directly.
     */
    public class ViewHolder {
        public ImageView img_good;
        public TextView tv_position;
        public TextView tv_itemID;
        public TextView tv_itemName;
        public TextView tv_price;
        public TextView tv_qua;
        public TextView tv_amo;
        public TextView tv_discount;
        public TextView tv_remark;
    }
}
