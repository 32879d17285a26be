/*
 * Shows submitted stock sheets as read-only rows with sheet ID, amount, quantity and date, taken
 * straight from each StockSheet without formatting. The list starts empty and can be replaced
 * through setList; getList returns the live list.
 */
package md.Application.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;

import utils.StockSheet;

public class StockCartSumbitAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /** 已经提交的受订单 */
    private List<StockSheet> list;

    /**
     * Replaces a null list with an empty one, so callers never get null.
     */
    public List<StockSheet> getList() {
        if (list == null)
            list = new ArrayList<StockSheet>();
        return list;
    }

    /**
     * Accepts null, after which getCount returns 0. The adapter is not refreshed here.
     */
    public void setList(List<StockSheet> list) {
        this.list = list;

    }

    public StockCartSumbitAdapter(Context mContext) {
        this.inflater = LayoutInflater.from(mContext);
        this.list = new ArrayList<StockSheet>();
    }

    @Override
    public int getCount() {
        int size = 0;
        try {
            if (list != null && list.size() > 0)
                size = list.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        StockSheet en = null;
        try {
            // Returns null when the list is null or empty, so getView leaves the row unbound.
            if (list != null && list.size() > 0) {
                en = new StockSheet();
                en = list.get(position);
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
        SubmitView holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_stockcart_sheet_sumbit,
                    null);
            holder = new SubmitView();
            holder.sheetId = (TextView) convertView
                    .findViewById(R.id.stockCart_sheetId_Submit);
            holder.sumPriceText = (TextView) convertView
                    .findViewById(R.id.stockCart_price_Submit);
            holder.sumCountText = (TextView) convertView
                    .findViewById(R.id.stockCart_count_Submit);
            holder.sheetStatus = (TextView) convertView
                    .findViewById(R.id.stockCart_status_Submit);
            holder.sheetDate = (TextView) convertView.findViewById(R.id.text_date_Submit);
            convertView.setTag(holder);
        } else {
            holder = (SubmitView) convertView.getTag();
        }
        StockSheet bean = (StockSheet) getItem(position);
        if (bean != null) {
            holder.sheetId.setText(bean.getSheetID());
            holder.sumPriceText.setText(bean.getAmo());
            holder.sumCountText.setText(bean.getQua());
            holder.sheetDate.setText(bean.getSheetDate());
            // The status is always blanked, so a recycled row never shows text left from another
            // sheet.
            holder.sheetStatus.setText("");
        }
        return convertView;
    }

    /**
     * Cached in the row view's tag so recycled rows skip findViewById.
     */
    private static final class SubmitView {
        /** 单据号 */
        public TextView sheetId;
        /** 金额 */
        public TextView sumPriceText;
        /** 数量 */
        public TextView sumCountText;
        /** 日期 */
        public TextView sheetDate;
        /** 状态 */
        public TextView sheetStatus;
    }

}
