/*
 * Binds each shopping-cart item to a row view: it formats amount, price, discount and quantity
 * through FormatMoney, loads the picture, and wires taps for selecting, editing the discount,
 * toggling gift state and editing the remark. The dialogs and the gift toggle write straight into
 * the ShoppingCart_Item, refresh only that row's text, and then notify the registered
 * OnGoodsChangeListener (for the discount and gift edits). Besides binding, the adapter totals
 * quantities and amounts into static fields on ShoppingCart_Activity, updates and saves one item,
 * and deletes items from the ShoppingCart table before removing them from the list.
 */
package md.Application.Cart.Adapter;

import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;

import NetInterface.ImageLoader;

import android.app.AlertDialog;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import md.Application.Cart.Acticity.ShoppingCart_Activity;
import md.Application.R;

import utils.ShoppingCart_Item;
import utils.SystemValueUtil;

public class ShoppingCartGoodsAdapter extends BaseQuickAdapter<ShoppingCart_Item, BaseViewHolder> {

    /**
     * Optional; every use checks for null, so rows work with no listener set.
     */
    private OnGoodsChangeListener goodsChangeListener;

    /**
     * 商品图片加载器
     */
    private ImageLoader imageLoader;


    public ShoppingCartGoodsAdapter(@Nullable List<ShoppingCart_Item> data) {
        super(R.layout.item_shopping_car_goods, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ShoppingCart_Item good) {
        // Subtracting the header count makes the first data row 0 whatever headers exist; this
        // value is shown as a 1-based row number and is captured by the content click listener at
        // bind time.
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        if (good == null) {
            return;
        }
        // Runs on every bind because rows are recycled and the visibility must be reset each time.
        controlDiscountPart(helper);

        boolean isCheck = good.isChecked();
        String Items_ID = good.getItemsID();
        String barCode = good.getBarCode();
        if (TextUtils.isEmpty(barCode)) {
            barCode = "";
        }
        String ItemsName = good.getItemsName();
        String colorName = good.getColorName();
        String Amo = FormatMoney.formateAmoBySysValue(good.getAmo(), mContext);
        String salPrice = FormatMoney.formatePriceBySysValue(good.getSaleSPrice(), mContext);
        String price1 = FormatMoney.formatePriceBySysValue(good.getPrice1(), mContext);
        String Remark = good.getRemark();
        if (TextUtils.isEmpty(Remark)) {
            Remark = "";
        }
        // Discount is held as a fraction and shown as a percent: for example, "0.85" becomes 85,
        // is formatted, and then gets "%" appended.
        String goodDiscount = FormatMoney.formateDiscountBySysValue(FormatMoney.Double(good.getDiscount()) * 100, mContext) + "%";
        String count = FormatMoney.formateQuaBySysValue(good.getQua(), mContext);
        String ItemType = good.getItemsType();
        String sizeName;
        // Color is appended only when it is a real value, so for example "Shirt" with color "Red"
        // shows "Shirt(Red)", while "null" and "(无颜色)" add nothing.
        if (!TextUtils.isEmpty(colorName) && !"null".equals(colorName) && !"(无颜色)".equals(colorName)) {
            ItemsName += "(" + colorName + ")";
        }
        sizeName = good.getSizeName();
        // The text is also cleared when hidden so a recycled row never keeps an earlier item's
        // size.
        if (TextUtils.isEmpty(sizeName) || "null".equals(sizeName)) {
            helper.setVisible(R.id.tv_size_name_, false);
            helper.setText(R.id.tv_size_name, "");
        } else {
            helper.setVisible(R.id.tv_size_name_, true);
            helper.setText(R.id.tv_size_name, sizeName);
        }
        // Type "1" is the gift state and gets the second icon; every other type gets the first,
        // matching what the toggle below sets.
        if ("1".equals(ItemType)) {
            helper.setImageDrawable(R.id.im_ItemType, ContextCompat.getDrawable(mContext, R.drawable.shoppingcart_ic_xiaozeng02));
        } else {
            helper.setImageDrawable(R.id.im_ItemType, ContextCompat.getDrawable(mContext, R.drawable.shoppingcart_ic_xiaozeng01));
        }
        String imgUrl = good.getPic1Url();
        final CheckBox img_select = helper.getView(R.id.cb_select);
        img_select.setChecked(isCheck);

        helper.setText(R.id.tv_goods_name, ItemsName);
        helper.setText(R.id.tv_goods_code, Items_ID);
        helper.setText(R.id.tv_goods_barcode, barCode);
        helper.setText(R.id.tv_goods_amo, Amo);
        helper.setText(R.id.tv_sal_price, salPrice);
        helper.setText(R.id.tv_remark, Remark);
        helper.setText(R.id.tv_goods_discount, goodDiscount);
        helper.setText(R.id.tv_position, String.valueOf(position + 1));
        helper.setText(R.id.tv_goods_price, price1);
        helper.setText(R.id.tv_goods_count, count);

        ImageView img = helper.getView(R.id.img_goods);

        // Made at the first row: mContext is not set yet when the fields are.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(mContext);
        }
        this.imageLoader.DisplayImage(imgUrl, mContext, img);

        //选择item 事件 1.获取所选产品的详情
        helper.getView(R.id.ll_content).setOnClickListener(view -> {
            if (goodsChangeListener != null) {
                goodsChangeListener.onGoodsClick(position, good);
            }
        });


        // 选择
        img_select.setOnClickListener(v -> good.setChecked(img_select.isChecked()));

        // 折扣
        helper.getView(R.id.ll_goods_discount).setOnClickListener(arg0 -> {
            String itemsType = good.getItemsType();
            // Only type "0" items can have their discount edited; gift items ignore the tap.
            if ("0".equals(itemsType)) {
                reSetDiscount(helper, good);
            }
        });


        // 切换赠品状态，并重新计算价格
        helper.getView(R.id.im_ItemType).setOnClickListener(view -> {
            String itemType = good.getItemsType();
            // Changing to a gift sets the price (SET_PRICE) to "0". Changing back restores the sale
            // price. The shown price, discount and amount are then re-read from the item.
            if ("0".equals(itemType)) {
                helper.setImageDrawable(R.id.im_ItemType, ContextCompat.getDrawable(mContext, R.drawable.shoppingcart_ic_xiaozeng02));
                //价格
                good.setParamsValue(ShoppingCart_Item.SET_PRICE, "0", mContext);
                good.setItemsType("1");
            } else if ("1".equals(itemType)) {
                helper.setImageDrawable(R.id.im_ItemType, ContextCompat.getDrawable(mContext, R.drawable.shoppingcart_ic_xiaozeng01));
                //价格
                good.setParamsValue(ShoppingCart_Item.SET_PRICE, good.getSaleSPrice(), mContext);
                good.setItemsType("0");
            }

            String price = FormatMoney.formatePriceBySysValue(good.getPrice1(), mContext);
            String discount = FormatMoney.formateDiscountBySysValue(FormatMoney.Double(good.getDiscount()) * 100, mContext)
                    + "%";
            String amo = FormatMoney.formateAmoBySysValue(good.getAmo(), mContext);
            helper.setText(R.id.tv_goods_price, price);
            helper.setText(R.id.tv_goods_discount, discount);
            helper.setText(R.id.tv_goods_amo, amo);
            if (goodsChangeListener != null) {
                goodsChangeListener.onGoodsPriceChange(good);
            }
        });


        // 备注
        helper.getView(R.id.ll_remark).setOnClickListener(view -> {
            reSetRemark(helper, good);

        });
    }


    /**
     * 控制折扣显示
     */
    private void controlDiscountPart(BaseViewHolder helper) {
        // Any exception from reading the setting is printed and the views keep their previous
        // visibility.
        try {
            if (SystemValueUtil.isEditGoodDiscount(mContext)) {
                helper.setVisible(R.id.im_goods_discount, true);
                helper.setVisible(R.id.tv_goods_discount, true);
            } else {
                helper.setVisible(R.id.im_goods_discount, false);
                helper.setVisible(R.id.tv_goods_discount, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a discount dialog where the user enters a percent; on confirm the item's discount,
     * price and amount are updated and the row text refreshed.
     */
    private void reSetDiscount(BaseViewHolder helper, final ShoppingCart_Item item) {
        final AlertDialog zheKouDialog = new AlertDialog.Builder(
                mContext).create();
        // The dialog must be shown before setContentView is called on its window; clearing
        // FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText.
        zheKouDialog.show();
        zheKouDialog
                .getWindow()
                .setContentView(R.layout.activity_dialog__shoppingcart_zhekou_);
        zheKouDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText et = (EditText) zheKouDialog.getWindow().findViewById(
                R.id.editText1);
        et.selectAll();
        et.setText(FormatMoney.setCount(Double.valueOf(FormatMoney.Double(item.getDiscount()) * 100)));
        zheKouDialog.getWindow().findViewById(R.id.imageButton1)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input falls back to 100, so the discount is stored as 1.0;
                        // entering "85" stores "0.85".
                        String d = "100";
                        String txt = et.getText().toString();
                        if (!TextUtils.isEmpty(txt)) {
                            d = txt;
                        }
                        Double discount = FormatMoney.Double(d);

                        // The percent label shows what was typed, while price and amount are read
                        // back from the item after setParamsValue has recalculated them.
                        helper.setText(R.id.tv_goods_discount,
                                FormatMoney.setCount(discount) + "%");
                        //折扣
                        item.setParamsValue(ShoppingCart_Item.SET_DISCOUNT, String.valueOf(discount.doubleValue() / 100), mContext);
                        //价格
                        helper.setText(R.id.tv_goods_price,
                                FormatMoney.formatePriceBySysValue(item.getPrice1(), mContext));

                        String amo = FormatMoney.formateAmoBySysValue(item.getAmo(), mContext);
                        helper.setText(R.id.tv_goods_amo, amo);
                        if (goodsChangeListener != null) {
                            goodsChangeListener.onGoodsPriceChange(item);
                        }
                        zheKouDialog.dismiss();
                    }
                });
    }

    /**
     * 弹出备注
     *
     * @param item
     */
    public void reSetRemark(BaseViewHolder helper, final ShoppingCart_Item item) {
        // Shows a remark dialog; confirming copies the text, which may be empty, into both the row
        // and the item.
        final AlertDialog myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();

        myDialog.getWindow().setContentView(R.layout.activity_dialog__shopping_cart_);
        myDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        myDialog.getWindow().findViewById(R.id.imageButton1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                EditText et = (EditText) myDialog.getWindow().findViewById(
                        R.id.editText1);

                String si = et.getText().toString();

                helper.setText(R.id.tv_remark, si);
                item.setRemark(si);
                myDialog.dismiss();
            }
        });
    }


    /**
     * 设置商品数量跟总价
     */
    public void setItemsPriceCount() {
        // Resets the static totals on ShoppingCart_Activity and re-sums them over every item;
        // quantities "2" and "3" with amounts "10.5" and "4" give countSum 5.0 and priceSum 14.5
        // before formatting.
        ShoppingCart_Activity.countSum = 0.0;
        ShoppingCart_Activity.priceSum = 0.0;
        for (ShoppingCart_Item item : getData()) {
            // Each quantity must parse as an integer string; a value such as "1.5" or an empty
            // string throws NumberFormatException.
            ShoppingCart_Activity.countSum += Integer.parseInt(item.getQua());
            ShoppingCart_Activity.priceSum += FormatMoney.Double(item.getAmo());
        }
        ShoppingCart_Activity.priceSum = FormatMoney.formatePrice(ShoppingCart_Activity.priceSum);
    }


    /**
     * position indexes getData() directly, not the adapter position with headers. The package
     * quantity, the small-unit quantity and the price are set, and the item is then written to the
     * database.
     */
    public void setItem(int position, String pQua, String mQua, String price, String nsizeID, String nsizeName, String sizeFieldName,
                        String ncolorID, String ncolorName) {
        // Throws IndexOutOfBoundsException if position is outside getData(); nothing here notifies
        // the adapter, so the caller must refresh the row.
        ShoppingCart_Item good = getData().get(position);
        good.setParamsValue(ShoppingCart_Item.SET_PQUA, pQua, mContext);
        good.setParamsValue(ShoppingCart_Item.SET_MQUA, mQua, mContext);
        good.setParamsValue(ShoppingCart_Item.SET_PRICE, price, mContext);
        good.setSizeID(nsizeID);
        good.setSizeName(nsizeName);
        good.setSizeFieldName(sizeFieldName);
        good.setColorID(ncolorID);
        good.setColorName(ncolorName);
        good.dataBaseUpdate(mContext);
    }


    /**
     * 数据库中删除并且移除数据
     *
     * @param removeItems List<ShoppingCart_Item>
     * @return boolean
     */
    public boolean removeItems(final List<ShoppingCart_Item> removeItems) {
        // Builds one delete per item, matched on its InsertTime, and runs them together; items
        // leave the list only when deleteRows reports success.
        boolean resutl = false;
        List<ParamsForDelete> deleteItems;
        ParamsForDelete deleteItem;
        try {
            deleteItems = new ArrayList<>();
            for (ShoppingCart_Item row : removeItems) {
                deleteItem = new ParamsForDelete();
                deleteItem.setDeleteTable("ShoppingCart");
                deleteItem
                        .setWhereClause("InsertTime = ?");
                String[] deleteStrings = new String[1];
                deleteStrings[0] = row.getInsertTime();
                deleteItem.setWhereArgs(deleteStrings);

                deleteItems.add(deleteItem);
            }
            boolean opLogicResult = DataOperation.deleteRows(mContext, deleteItems);

            if (opLogicResult) {
                for (ShoppingCart_Item row : removeItems) {
                    getData().remove(row);
                }
                resutl = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // False when the delete fails or any exception is thrown; the adapter is not notified here
        // either.
        return resutl;
    }

    public void setGoodsChangeListener(OnGoodsChangeListener goodsChangeListener) {
        this.goodsChangeListener = goodsChangeListener;
    }


    /**
     * 商品item 发生改变
     */
    public interface OnGoodsChangeListener {
        /**
         * onGoodsClick fires on a tap on the row content, with the header-free position;
         * onGoodsPriceChange fires after a discount edit or a gift toggle has changed the item's
         * price.
         */
        void onGoodsClick(int position, ShoppingCart_Item good);

        void onGoodsPriceChange(ShoppingCart_Item good);
    }


}
