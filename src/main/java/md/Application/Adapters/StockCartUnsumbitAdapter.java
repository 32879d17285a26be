/*
 * Lists unsubmitted stock sheets with a checkbox, formatted sheet ID, amount and quantity, a fixed
 * "未提交" status and the sheet date. Each row's checkbox is tagged with its bound sheet, and the
 * checked-change listener writes the state into that sheet, so the sheets' checked flags hold the
 * user's selection. removeItems deletes the given sheets from StockCartSheet and StockSheetItems
 * in one deleteRows call, and drops them from the list only when that call reports success.
 */
package md.Application.Adapters;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;

import utils.StockSheet;

public class StockCartUnsumbitAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<StockSheet> stockSheet;
    private Context mContext;

    public void setStockSheet(List<StockSheet> list) {
        stockSheet = list;
    }

    /**
     * Replaces a null list with an empty one and returns the live list.
     */
    public List<StockSheet> getStockSheet() {
        if (stockSheet == null)
            stockSheet = new ArrayList<StockSheet>();
        return stockSheet;
    }

    /**
     * Keeps the caller's list by reference; a null list makes getCount return 0.
     */
    public StockCartUnsumbitAdapter(Context c, List<StockSheet> list) {
        this.inflater = LayoutInflater.from(c);
        this.stockSheet = list;
        this.mContext = c;
    }

    @Override
    public int getCount() {
        int size = 0;
        try {
            // Returns 0 for a null or empty list.
            if (stockSheet != null && stockSheet.size() > 0) {
                size = stockSheet.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        StockSheet en = null;
        try {
            // Returns null when the list is null or empty, which makes getView skip binding.
            if (stockSheet != null && stockSheet.size() > 0) {
                en = new StockSheet();
                en = stockSheet.get(position);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_stockcart_sheet_unsubmit, null);
            holder = new ViewHolder();
            holder.select = (CheckBox) convertView
                    .findViewById(R.id.check_stockCart_unSumbit);
            holder.sheetIdText = (TextView) convertView
                    .findViewById(R.id.code_stockCart);
            holder.totalPriceText = (TextView) convertView
                    .findViewById(R.id.text_stockCart_priceSum);
            holder.totalCountText = (TextView) convertView
                    .findViewById(R.id.text_stockCart_count);
            holder.statusText = (TextView) convertView
                    .findViewById(R.id.text_stockCart_status);
            holder.dateText = (TextView) convertView
                    .findViewById(R.id.textView2_unSumbit);

            MyOnClick myListener = new MyOnClick(holder);
            // 监听选中事件
            holder.select.setOnCheckedChangeListener(myListener);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StockSheet bean = (StockSheet) getItem(position);
        if (bean != null) {
            // 先绑定当前单据，选中状态变化时才会写回正确的对象
            holder.select.setTag(bean);
            holder.select.setChecked(bean.isChecked());
            // 单据的格式化
            String sheetID = DependentMethod.getTempSheetIDFromBSN(bean
                    .getSheetID());
            holder.sheetIdText.setText(sheetID);

            // Amount and quantity are formatted through FormatMoney with this adapter's context.
            String totalPrice = FormatMoney.formateAmoBySysValue(
                    bean.getAmo(), mContext);
            holder.totalPriceText.setText(totalPrice);

            String totalCount = FormatMoney.formateQuaBySysValue(
                    bean.getQua(), mContext);
            holder.totalCountText.setText(totalCount);
            holder.statusText.setText("未提交");

            holder.dateText.setText(bean.getSheetDate());
        }
        return convertView;
    }

    /**
     *
     * 处理复选框变化监听
     */
    private class MyOnClick implements CompoundButton.OnCheckedChangeListener {
        private ViewHolder holder;

        public MyOnClick(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reads the tag from the holder's checkbox, which is the only view this listener is
            // attached to, so it matches buttonView.
            StockSheet o = (StockSheet) holder.select.getTag();
            switch (buttonView.getId()) {
                case R.id.check_stockCart_unSumbit:
                    o.setChecked(isChecked);
                    break;
            }
        }
    }

    private static class ViewHolder {
        public CheckBox select;
        public TextView sheetIdText;
        public TextView totalPriceText;
        public TextView totalCountText;
        public TextView statusText;
        public TextView dateText;
    }

    /**
     * Removes from the in-memory list only; no database rows are deleted.
     */
    public void removeItemd(StockSheet sheet) {
        stockSheet.remove(sheet);
    }
    /**
     * Builds two deletes per sheet, both keyed by SheetID: one for StockCartSheet and one for
     * StockSheetItems. For example, two sheets give four ParamsForDelete passed to deleteRows
     * together.
     */
    public boolean removeItems(List<StockSheet> sheetList) {
        boolean flag = false;
        try {
            List<ParamsForDelete> list = new ArrayList<ParamsForDelete>();
            for (StockSheet sheet : sheetList) {
                ParamsForDelete delete = new ParamsForDelete();
                delete.setDeleteTable("StockCartSheet");
                delete.setWhereClause("SheetID = ?");
                delete.setWhereArgs(new String[] { sheet.getSheetID() });
                list.add(delete);

                ParamsForDelete del = new ParamsForDelete();
                del.setDeleteTable("StockSheetItems");
                del.setWhereClause("SheetID = ?");
                del.setWhereArgs(new String[] { sheet.getSheetID() });
                list.add(del);
            }
            boolean ret = DataOperation.deleteRows(mContext, list);
            // The list changes only when deleteRows returns true. A false result or an exception
            // leaves it untouched and returns false.
            if (ret) {
                for (StockSheet sheet : sheetList) {
                    stockSheet.remove(sheet);
                }
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
}
