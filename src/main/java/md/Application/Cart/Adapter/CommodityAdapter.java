/*
 * Fills a goods list with rows showing item number and barcode, name, remark, price per unit,
 * optional inventory and a picture, and tracks which rows were added to a cart. Added rows are
 * kept in positionStore as a semicolon-separated list of positions, which getView reads to choose
 * the light or dark choose icon. insertToDataBase picks one of three tables from the global
 * Environment4Net flags and writes the item at a position with its quantities. It then recounts
 * that table and starts the midi.service intent with the new count. The choose button itself only
 * records the position and passes it to the registered ShoppingBtnAddCallBackListener, so the
 * caller decides whether to insert.
 */
package md.Application.Cart.Adapter;

import Bussiness.FormatMoney;

import NetInterface.Environment4Net;
import NetInterface.ImageLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import md.Application.Activity.ExperienceActivity;
import md.Application.Cart.Acticity.CartMainActivity;
import md.Application.R;
import md.Service.TaskCode;

import utils.CalloutItems;
import utils.EntityDataUtil;
import utils.Goods;
import utils.ShoppingCart_Item;
import utils.StockItems;
import utils.SystemValueUtil;
import utils.User;

@SuppressLint("InflateParams")
public class CommodityAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, read system values and the database, and start activities and
	 * services.
	 */
	private Activity activity;//展示该adapter的activity
	/**
	 * The list is held as passed, not copied, so addNewsItem and getList act on the caller's list.
	 */
	private List<Goods> goods;
	private LayoutInflater mInflater = null;
	public ImageLoader imageLoader;
    private String tableName ;  //数据库表名
    /**
     * Positions added, each followed by ";", e.g. "3;12;"; a position can appear more than once
     * because both addPosition and insertToDataBase append.
     */
    private String positionStore="";
    /**
     * Read once in the constructor, so a changed system value takes effect only in a new adapter.
     */
    private boolean isAllowReadInventory = false;//是否显示库存值
    public CommodityAdapter(Activity mCartMainActivity, List<Goods> goods) {
        this.activity = mCartMainActivity;
        this.goods = goods;
        mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(this.activity.getApplicationContext());
        isAllowReadInventory = SystemValueUtil.getSystemValue(mCartMainActivity).isIsAllowReadInventory();
    }

    /**
     * Called from the choose button with the row position; it must be set before any row is
     * clicked, because the click handler calls it without a null check.
     */
    public ShoppingBtnAddCallBackListener callBack;
    /*定义一个添加购物车结果回调接口*/
    public interface ShoppingBtnAddCallBackListener {
        void ShoppingBtnAddCallBack(int positon);
    }

    public void setShoppingBtnClickCallBackListener(
            ShoppingBtnAddCallBackListener callBackListener) {
        this.callBack = callBackListener;
    }

    public List<Goods> getList() {
        return goods;
    }

    @Override
    public int getCount() {
        int num = 0;
        try {
            // Returns 0 for a null or empty list.
            if (goods != null && goods.size() > 0) {
                num = goods.size();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return num;
    }

    @Override
    public Object getItem(int position) {
        Goods iOverview = null;
        try {
            if (goods != null && goods.size() > 0) {
                iOverview = new Goods();
                iOverview = goods.get(position);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return iOverview;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows inflate the layout once and cache their child views in a ViewHolder on the
        // row's tag; recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_commodity_list_new, null);
            holder.img = (ImageView) convertView.findViewById(R.id.image_commodition);
            // Replaced with the picture URL when the row is bound.
            holder.img.setTag("imageUrl");
            holder.id = (TextView) convertView.findViewById(R.id.text_commodition0);
            holder.title = (TextView) convertView.findViewById(R.id.text_commodition1);
            holder.description = (TextView) convertView.findViewById(R.id.text_commodition2);
            holder.price = (TextView) convertView.findViewById(R.id.text_commodition3);
            holder.salePrice = (TextView) convertView.findViewById(R.id.text_commodition4);
            holder.btnExperience = (Button) convertView.findViewById(R.id.button_test);
            holder.check = (RadioButton) convertView.findViewById(R.id.radioButton);
            holder.check.setBackgroundResource(R.drawable.shopping_bt_choose_dark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This is null when the list is empty, and an empty Goods when the position is out of
        // range, because getItem swallows the exception. A null row keeps whatever a recycled
        // view last showed.
        Goods commodity = (Goods) getItem(position);
        if (commodity != null) {
            // Outside shopping guide mode the experience button is hidden but keeps its space in
            // the layout.
            if (Environment4Net.isShoppingGuide == false) {
                holder.btnExperience.setVisibility(View.INVISIBLE);
            }
            // Shown as item number and barcode joined by a slash, e.g. A100/6901234.
            holder.id.setText(commodity.getItemsID() + "/" + commodity.getBarCode());
            holder.title.setText(commodity.getItemsName());
            holder.description.setText(commodity.getRemark());
            if(isAllowReadInventory){
                // The balance is formatted by the system value rules and followed directly by the
                // unit; INVISIBLE in the other branch keeps the row height the same.
                String quaInfo = FormatMoney.formateQuaBySysValue(commodity.getBalQua(),activity) ;
                holder.salePrice.setText("库存 "+quaInfo+commodity.getUnit());
                holder.salePrice.setVisibility(View.VISIBLE);
            }
            else{
                holder.salePrice.setVisibility(View.INVISIBLE);
            }
            String priceInfo = FormatMoney.formatePriceBySysValue(commodity.getSaleSPrice(),activity);
            // Reads as ￥, the formatted sale price, a space, a slash, the unit and two trailing
            // spaces.
            holder.price.setText("￥" + priceInfo + " /"+commodity.getUnit()+"  ");

            String pic1Url = commodity.getPic1Url();
            // The tag is set to this row's URL before DisplayImage starts loading into holder.img.
            holder.img.setTag(pic1Url);

            // positionStore 以 ";" 分隔，按完整位置匹配
            if ((";" + positionStore).contains(";" + position + ";")) {
                // Both branches set the icon because a recycled row may still show the other
                // state.
                holder.check.setBackgroundResource(R.drawable.shopping_bt_choose_light);
            } else {
                holder.check.setBackgroundResource(R.drawable.shopping_bt_choose_dark);
            }
            // The position is put on the tag and read back on click, since the clicked view may
            // have been rebound to another row.
            holder.check.setTag(position);
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon turns light at once, then the position is recorded and handed to
                    // the callback.
                    v.setBackgroundResource(R.drawable.shopping_bt_choose_light);
                    int position = (Integer) v.getTag();
                    addPosition(position);
                    callBack.ShoppingBtnAddCallBack(position);
                }
            });
            holder.btnExperience.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getItem runs at click time with the position this row was bound to, and the
                    // item is passed as a Serializable extra under "Good".
                    Goods ex = (Goods) getItem(position);
                    Intent intent = new Intent(activity, ExperienceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Good", ex);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
            // Runs for every bound row, new or recycled.
            imageLoader.DisplayImage(pic1Url, activity, holder.img);
        }
        return convertView;
    }

    public void addNewsItem(Goods commodityItem) {
        // Adds to the shared list; the caller must notify the adapter of the data change for the
        // row to appear.
        goods.add(commodityItem);
    }

    /**
     * Each of the three counters reads all rows of one table and returns their count, or 0 on null
     * or failure.
     */
    public int getItemSum() {
        int sum = 0;
        try  {
            List<Object> shoppingCarItem = EntityDataUtil.getDataBaseItems(activity, ShoppingCart_Item.class.getName(), "ShoppingCart");
            if (shoppingCarItem != null) {
                sum = shoppingCarItem.size();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sum;
    }

    public int getCalloutItemSum() {
        int sum = 0;
        try {
            List<Object> calloutItems = EntityDataUtil.getDataBaseItems(activity, CalloutItems.class.getName(), "CalloutItemsCart");
            if (calloutItems != null) {
                sum = calloutItems.size();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sum;
    }

    public int getStockItemSum() {
        int sum = 0;
        try {
            List<Object> stockItems = EntityDataUtil.getDataBaseItems(activity, StockItems.class.getName(), "StockItems");
            if (stockItems != null) {
                sum = stockItems.size();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sum;
    }
    /**
     * 根据今日推荐 和 商品搜索 商品列表来区别 操作的表
     */
    public void setTableName() {
        // Shopping guide mode takes precedence over callout guide mode when both flags are set;
        // otherwise stock items are used.
        if (Environment4Net.isShoppingGuide) {
            tableName = "ShoppingCart";
        } else if (Environment4Net.isCallOutGuide) {
            tableName = "CalloutItemsCart";
        } else {
            tableName = "StockItems";
        }
    }
    /**
     * 把数据插入数据库
     */
    public void insertToDataBase(int position, String SParam, String PParam) {
        // The branch order matches setTableName: ShoppingCart with flag 1, CalloutItemsCart with
        // flag 3, StockItems with flag 2, and each service intent carries that table's new row
        // count as "code".
        int itemSum;
        if (Environment4Net.isShoppingGuide) {  //今日推荐
            // The position is recorded before the try, so the row shows as added even when the
            // insert throws.
            positionStore = positionStore + position + ";";
            try {
                Goods iOverview = (Goods) getItem(position);
                User user = User.getUser();
                ShoppingCart_Item shoppingCar = new ShoppingCart_Item(iOverview, activity);
                shoppingCar.setSheetID(user.getUserID());
                // SET_PQUA takes PParam and SET_MQUA takes SParam, matching setPQua and setMQua in
                // the other branches.
                shoppingCar.setParamsValue(ShoppingCart_Item.SET_PQUA, PParam, activity);
                shoppingCar.setParamsValue(ShoppingCart_Item.SET_MQUA, SParam, activity);
                shoppingCar.dataBaseInsert(activity);
                // The shared refresh flag is cleared only in this branch.
                CartMainActivity.isRefresh = false;
                itemSum = getItemSum();
                Intent sevice = new Intent();
                sevice.setAction("midi.service");
                sevice.putExtra("flag", 1);
                sevice.putExtra("code", itemSum);
                sevice.putExtra("TaskCode", TaskCode.CommodityToShoppingCart);
                // setPackage keeps the intent inside this app's package.
                sevice.setPackage(activity.getPackageName());
                activity.startService(sevice);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.i("数据插入操作", "插入失败");
            }
        } else if (Environment4Net.isCallOutGuide) {   //商品搜索 --呼叫
            positionStore = positionStore + position + ";";
            try {
                Goods iOverview = (Goods) getItem(position);
                CalloutItems calloutItem = new CalloutItems(iOverview, activity);
                calloutItem.setMQua(SParam, activity);
                calloutItem.setPQua(PParam, activity);
                // The callout and stock branches call dataBaseOperation, while the shopping cart
                // branch calls dataBaseInsert.
                calloutItem.dataBaseOperation(activity);
                itemSum = getCalloutItemSum();
                Intent sevice = new Intent();
                sevice.setAction("midi.service");
                sevice.putExtra("flag", 3);
                sevice.putExtra("code", itemSum);  //当前数量
                sevice.putExtra("TaskCode", TaskCode.CommodityToShoppingCart);
                sevice.setPackage(activity.getPackageName());
                activity.startService(sevice);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.i("数据插入操作", "插入失败");
            }
        } else {
            positionStore = positionStore + position + ";";
            try {
                Goods iOverview = (Goods) getItem(position);
                StockItems stockItem = new StockItems(iOverview, activity);
                stockItem.setMQua(SParam, activity);
                stockItem.setPQua(PParam, activity);
                stockItem.dataBaseOperation(activity);
                // Recounted after the write, so the count includes the new row when the write adds
                // one.
                itemSum = getStockItemSum();
                Intent sevice = new Intent();
                sevice.setAction("midi.service");
                sevice.putExtra("flag", 2);
                sevice.putExtra("code", itemSum);
                sevice.putExtra("TaskCode", TaskCode.CommodityToShoppingCart);
                sevice.setPackage(activity.getPackageName());
                activity.startService(sevice);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.i("数据插入操作", "插入失败");
            }
        }
    }
    public void addPosition(int position) {
        // Only records the position; nothing is written to the database here.
        positionStore = positionStore + position + ";";
    }

    /**
     * Caches a row's child views; one instance per inflated row.
     */
    static class ViewHolder {
        public ImageView img;
        public TextView id;
        public TextView title;
        public TextView description;
        public TextView price;
        public TextView salePrice;
        public Button btnExperience;
        public RadioButton check;
    }
}
