/*
 * Shows stock items for a stock cart update screen as editable rows, with position, item ID, bar
 * code, name, units, price, amount, two quantity fields and a total quantity. The items come
 * either from a database cursor, read once in the constructor, or from a list the caller supplies.
 * Each inflated row keeps a ViewHolder that records the item bound to it. The row's checkbox
 * listener and its two quantity watchers read that holder, write user changes back into the item,
 * refresh the total quantity and amount, and start a service with a goods-change task code.
 * removeItem drops one item from the list and deletes its matching StockItems row.
 */
package md.Application.Adapters;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;

import NetInterface.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Service.TaskCode;

import utils.StockItems;

public class StockCartShopUpdateAdapter extends BaseAdapter {
    private List<StockItems> goods;
    private String data[];
    private Context mContext;
    private LayoutInflater mInflater = null;
    private Activity activity;
    /**
     * Created once per adapter; getView passes each item's picture URL and image view to it.
     */
    public ImageLoader imageLoader;

    public StockCartShopUpdateAdapter(Activity a, Cursor cursor) {
        activity = a;
        mContext = a;
        mInflater = LayoutInflater.from(mContext);
        // Reads every row from the cursor's current position onward, so the cursor is left at its
        // end.
        goods = cursorToList(cursor);
        imageLoader = new ImageLoader(activity);
    }

    public StockCartShopUpdateAdapter(Activity a, List<StockItems> list) {
        activity = a;
        mContext = a;
        mInflater = LayoutInflater.from(mContext);
        goods = list;
        imageLoader = new ImageLoader(activity);
    }

    @Override
    public int getCount() {
        int size = 0;
        try {
            // Returns 0 when the list is null or empty.
            if (goods != null && goods.size() > 0)
                size = goods.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        StockItems en = null;
        try {
            // Returns null when the list is null or empty, so getView skips binding.
            if (goods != null && goods.size() > 0) {
                en = new StockItems();
                en = goods.get(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return en;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_stockcartshop_update_list, null);
            holder = new ViewHolder();
            holder.textCount = (TextView) convertView.findViewById(R.id.text_position_update_stockcartshop);
            holder.selectSingle = (CheckBox) convertView.findViewById(R.id.check_update_stockcartshop);
            holder.detail = (ImageView) convertView.findViewById(R.id.image_detail_update_stockcartshop);
            holder.stockText = (TextView) convertView.findViewById(R.id.text_update_stockcartshop0);
            holder.barCode = (TextView) convertView.findViewById(R.id.text_update_stockcartshop_BarCode);
            holder.name = (TextView) convertView.findViewById(R.id.text_update_stockcartshop1);
            holder.unit = (TextView) convertView.findViewById(R.id.stockCartShop_update_Unit);
            holder.price = (TextView) convertView.findViewById(R.id.stockCartShop_update_price);
            holder.sumPrice = (TextView) convertView.findViewById(R.id.text_sumprice_update_stockcartshop);
            holder.PQua = (EditText) convertView.findViewById(R.id.edit_PUnit_update_stockcartshop);
            holder.mQua = (EditText) convertView.findViewById(R.id.edit_count_update_stockcartshop);
            holder.allCount = (TextView) convertView.findViewById(R.id.stockcartshop_AllCount_update);
            // 多出来的单位
            holder.smallUnit = (TextView) convertView.findViewById(R.id.smallUnit_update_shop);
            holder.textPunit = (TextView) convertView.findViewById(R.id.textPunit_update_shop);
            holder.textUnit = (TextView) convertView.findViewById(R.id.textUnit_update_shop);

            // Each watcher and listener is attached once per inflated row and holds the row's
            // ViewHolder, so after recycling it acts on whatever item is bound into holder.items
            // at that moment.
            holder.PQua.addTextChangedListener(new PQuaCountWatcher(holder));
            holder.mQua.addTextChangedListener(new MQuaCountWatcher(holder));

            holder.selectSingle.setOnClickListener(new MyOnClick(holder));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StockItems en = (StockItems) getItem(position);
        if (en != null) {
            // Set before the quantity fields are filled. Each setText on mQua and PQua runs the
            // watchers, which compare the text with this item's values, find them equal and skip
            // the update, but still start the service.
            holder.items = en;
            holder.textCount.setText((position + 1) + "");
            holder.selectSingle.setChecked(en.isChecked());
            holder.stockText.setText(en.getItemsID());
            holder.barCode.setText(en.getBarCode());
            holder.name.setText(en.getItemsName());
            // Shown as ref, then "/", then the package unit.
            holder.unit.setText(en.getRef() + "/" + en.getPUnit());
            holder.price.setText(en.getPrice());
            holder.sumPrice.setText(en.getAmo());
            holder.mQua.setText(en.getMQua());
            holder.PQua.setText(en.getPQua());
            holder.allCount.setText(en.getQua());
            // 小单位显示
            holder.smallUnit.setText(en.getUnit());
            holder.textPunit.setText(en.getPUnit());
            holder.textUnit.setText(en.getUnit());

            // MyOnClick reads this tag to find the item whose checked flag it sets.
            holder.selectSingle.setTag(en);
            String url = en.getPurl();
            holder.detail.setTag(url);
            imageLoader.DisplayImage(url, activity, holder.detail);
        }

        return convertView;
    }

    /**
     * Per-row cache of views, plus the item currently shown in the row; the row's listeners and
     * watchers share it.
     */
    static class ViewHolder {
        public TextView textCount; // 序号
        public CheckBox selectSingle; // 选择
        public ImageView detail; // 图片
        public TextView stockText;// 物品号码
        public TextView barCode;// 物品条码
        public TextView name;// 名字
        public TextView unit;// 单位
        public TextView price;// 价格
        public TextView sumPrice;// 金额
        public EditText PQua; // 数量1
        public EditText mQua; // 数量2
        public TextView allCount; // 数量和
        // 多出来的单位
        public TextView smallUnit; // 小单位
        public TextView textPunit; // 包装单位
        public TextView textUnit; // 单位
        public StockItems items;
    }

    /**
     * Builds one StockItems from each remaining row through moveToNext; an empty cursor yields an
     * empty list. The cursor is not closed here.
     */
    private List<StockItems> cursorToList(Cursor cursor) {
        List<StockItems> itemList = new ArrayList<StockItems>();
        while (cursor.moveToNext()) {
            StockItems item = new StockItems(cursor, mContext);
            itemList.add(item);
        }
        return itemList;
    }

    /**
     * Removes the item from the in-memory list first, then deletes StockItems rows matching its
     * ItemsID, UserID and BaseID. A failing delete is only printed, so the list and the table can
     * then disagree. No notifyDataSetChanged is called here.
     */
    public void removeItem(StockItems items) {
        goods.remove(items);
        ParamsForDelete pFD = new ParamsForDelete();
        pFD.setDeleteTable("StockItems");
        pFD.setWhereClause("ItemsID = ? AND UserID = ? AND BaseID = ?");
        String[] wArgs = new String[] { items.getItemsID(), items.getUserID(), items.getBaseID() };
        pFD.setWhereArgs(wArgs);
        try {
            DataOperation.dataDelete(pFD, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null. It returns the live list, so changes the caller makes to it change the
     * adapter's data.
     */
    public List<StockItems> getList() {
        if (goods == null) {
            goods = new ArrayList<StockItems>();
        }
        return goods;
    }

    /**
     * 
     * 处理复选框变化监听
     */
    private class MyOnClick implements android.view.View.OnClickListener {
        private ViewHolder holder;

        public MyOnClick(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The tag is the row's item set in getView; only the checkbox's own id is handled.
            StockItems o = (StockItems) v.getTag();
            switch (v.getId()) {
                case R.id.check_update_stockcartshop:
                    o.setChecked(holder.selectSingle.isChecked());
                    break;
            }
        }
    }


    private class PQuaCountWatcher implements TextWatcher {
        public ViewHolder holder;

        public PQuaCountWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Log.i("tag", "onTextChanged");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            Log.i("tag", "beforeTextChanged");
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.i("tag", "afterTextChanged");
            try {
                // Empty text is ignored, so clearing the field leaves the item's quantity
                // unchanged.
                if (!"".equals(s.toString())) {
                    // Besides skipping redundant updates, this check ends the re-entry caused by
                    // the setText just below, because that second call sees text equal to
                    // getPQua().
                    if (!holder.items.getPQua().equals(s.toString())) {
                        holder.items.setPQua(s.toString(), mContext);
                        holder.PQua.setText(holder.items.getPQua());
                        holder.allCount.setText(holder.items.getQua());
                        holder.sumPrice.setText(holder.items.getAmo());
                    }
                }
            } catch (Exception e) {
                // Any exception from updating the item clears the field. The resulting re-entry
                // sees empty text and changes nothing.
                holder.PQua.setText("");
            }
            // The change intent is sent on every text change, including empty, unchanged or failed
            // input. setPackage limits delivery to this app's package.
            Intent intent = new Intent();
            intent.setPackage(activity.getPackageName());
            intent.setAction("midi.service");
            intent.putExtra("TaskCode", TaskCode.StockCartShopUpdateGoodsChange);
            mContext.startService(intent);
        }

    }

    private class MQuaCountWatcher implements TextWatcher {
        public ViewHolder holder;

        public MQuaCountWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (!"".equals(s.toString())) {
                    if (!holder.items.getMQua().equals(s.toString())) {
                        holder.items.setMQua(s.toString(), mContext);
                        holder.mQua.setText(holder.items.getMQua());
                        holder.allCount.setText(holder.items.getQua());
                        holder.sumPrice.setText(holder.items.getAmo());
                    }
                }
            } catch (NumberFormatException e) {
                holder.mQua.setText("");
            }
            // Sent on every change, as in the PQua watcher.
            Intent intent = new Intent();
            intent.setPackage(activity.getPackageName());
            intent.setAction("midi.service");
            intent.putExtra("TaskCode", TaskCode.StockCartShopUpdateGoodsChange);
            mContext.startService(intent);
        }

    }
}
