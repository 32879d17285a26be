/*
 * Renders each line of one callout bill as a list row, showing row number, item ID with barcode, a
 * name built from item, color and size, formatted unit price, quantity with unit, amount and
 * remark. The adapter starts with an empty list, and setList swaps in the list that getCount,
 * getItem and getView read from then on. Each row caches its views in a ViewHolder stored as the
 * row's tag, so recycled rows skip the lookups. Price, quantity and amount are formatted by
 * FormatMoney using the adapter's context.
 */
package md.Application.CallOut.Adapter;

import Bussiness.FormatMoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;

import utils.CalloutItems;

public class CalloutRecordBillItemsAdapter extends BaseAdapter
{


    private LayoutInflater inflater;

    private List<CalloutItems> list;
    private  Context mContext;

    public CalloutRecordBillItemsAdapter(Context context)
    {
        this.mContext = context;
        inflater=LayoutInflater.from(mContext);
        // Starting with an empty list lets getCount return 0 before setList is called, rather than
        // throwing.
        list=new ArrayList<CalloutItems>();
    }

    public List<CalloutItems> getList()
    {
        return list;
    }

    public void setList(List<CalloutItems> list)
    {
        // Only the reference is stored, so later changes the caller makes to this list appear on
        // the next redraw; passing null makes getCount throw.
        this.list = list;
    }


    
    @Override
    public int getCount()
    {   
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {   
        // The ID is just the row position, so it does not follow an item when the list is
        // reordered or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {        
        ViewHolder holder = null;

        CalloutItems items = list.get(position);
        // A new row is inflated and its seven TextViews are looked up once; a recycled row gets
        // the same holder back from its tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_stockcart_shop_submit, null);
            holder = new ViewHolder();

            holder.rowNum =   (TextView) convertView.findViewById(R.id.rowNum_stockcart_sumbit);
            holder.itemId =   (TextView) convertView.findViewById(R.id.text_id_stockcart_sumbit);
            holder.itemName = (TextView) convertView.findViewById(R.id.text_name_stockcart_sumbit);
            holder.itemPrice =(TextView) convertView.findViewById(R.id.text_price_stockcart_sumbit);
            holder.itemCount =(TextView) convertView.findViewById(R.id.text_count_stockcart_sumbit);
            holder.itemRemark=(TextView) convertView.findViewById(R.id.text_remark_stockcart_sumbit);
            holder.itemSumPrice = (TextView) convertView.findViewById(R.id.text_sum_stockcart_sumbit);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions are zero-based, so the first row shows "1".
        holder.rowNum.setText((position+1)+"");
        // The two fields are joined with a slash, for example ID "A100" and barcode "690123" show
        // as "A100/690123".
        holder.itemId.setText(items.getItemsID()+"/"+items.getBarCode());

        String name= appendItemsName(items);
        holder.itemName.setText(name);

        String price= FormatMoney.formatePriceBySysValue(items.getSalePrice(), mContext);

        holder.itemPrice.setText("￥  "+price);

        //格式化数量
        String qua = FormatMoney.formateQuaBySysValue(items.getQua(), mContext);

        // The unit follows the quantity with no space, so quantity "3" with unit "件" shows as " x
        // 3件".
        holder.itemCount.setText(" x "+qua+items.getUnit());

        String calloutPrice= FormatMoney.formateAmoBySysValue(items.getAmo(), mContext);
        holder.itemSumPrice.setText(calloutPrice);

        String remark= items.getRemark();
        // A remark holding the literal text "null" is shown blank; any other value, including real
        // null, is passed through as it is.
        if(remark !=null)
        {
            if("null".equals(remark))
            {
                remark="";
            }
        }
        holder.itemRemark.setText(remark);

        return convertView;
    }


    private static class ViewHolder
    {

        public TextView rowNum,itemId,itemName,itemPrice,itemCount,itemRemark,itemSumPrice;

    }

    /**
     * Builds "name(color/size码)". For example, name "T恤", color "红" and size "L" give "T恤(红/L码)".
     * Color alone gives "T恤(红)", size alone gives "T恤(L码)", and neither gives "T恤". A color that
     * is null, empty, "null" or "(无颜色)" counts as absent, and so does a size that is null, empty
     * or "null".
     */
    private String appendItemsName(CalloutItems items)
    {
        String color=   items.getColorName();
        boolean   isAppend=false;

        StringBuffer buffer=new StringBuffer();
        buffer.append(items.getItemsName());

        if(color !=null && !"".equals(color) && !"null".equals(color) && !"(无颜色)".equals(color))
        {
            buffer.append("(");
            buffer.append(color);
            isAppend=true;

        }


        String size= items.getSizeName();
        if(size !=null && !"".equals(size) && !"null".equals(size))
        {

            // The opening parenthesis is written only if the color branch has not already written
            // one.
            if(!isAppend)
            {
                buffer.append("(");
            }
            else
            {
                buffer.append("/");
            }
            buffer.append(size);
            buffer.append("码");
            buffer.append(")");

        }

        else
        {
            // The color branch leaves its parenthesis open, so it is closed here when no size
            // follows.
            if(isAppend)
            {
                buffer.append(")");

            }

        }

        return  buffer.toString();
    }



}
