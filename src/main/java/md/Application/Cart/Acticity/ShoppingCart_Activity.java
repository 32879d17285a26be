/*
 * Shows the locally stored shopping cart as a list and lets the user add goods by typing, pressing
 * the search key, scanning or entering text that ends in a line break. The user can also edit or
 * delete rows and pass the cart on to the order screen. Items are loaded from local storage into
 * ShoppingCartGoodsAdapter, which is the in-memory list that every other method reads and changes.
 * A non-empty barcode from any of these paths is first checked with CardDataBaseHelper and then
 * looked up through getWebData. The reply either adds the goods at once or opens
 * SizeColorSelectPop to pick size and color, and then saveCurentItems stores the rows and appends
 * them. Totals live in the static priceSum and countSum and are recomputed by
 * settleShoppingCartItems after changes, and onPause writes every row back to storage.
 */
package md.Application.Cart.Acticity;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.barcode.app.Capture;
import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import md.Application.Activity.HomeActivity;
import md.Application.Cart.Adapter.ShoppingCartGoodsAdapter;
import md.Application.Cart.util.CardDataBaseHelper;
import md.Application.Entity.GoodSize;
import md.Application.PopWindow.specifications.pop.SizeColorSelectPop;
import md.Application.R;
import md.Application.sale.activity.OrderActivity_V2;
import md.ControlView.ItemFillwithSizeInput;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EntityDataUtil;
import utils.EnumForWebKey;
import utils.Goods;
import utils.Json2String;
import utils.ShoppingCart_Item;
import utils.SystemValueUtil;
import utils.Toastor;

/**
 * Handles its own button clicks and the search field's keyboard action. The nested listener,
 * watcher and receiver classes reach the adapter, the search box and the totals directly.
 */
public class ShoppingCart_Activity extends MDkejiActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private Context mContext;
    private ImageButton imBack, imDelete;
    private RecyclerView rvGoods;
    private Button btnScanner, btnOrder;
    private NoTouchRelativeLayout loadingBar;
    private EditText edSearch;
    private CheckBox checkBox;
    private ShoppingCartGoodsAdapter myAdapter;
    private TextView PriceSum, CountSum;
    private LinearLayoutManager llManager;
    /**
     * Holds the result of SystemValueUtil.IsAllowNegativeInventory and stays false if that call
     * throws. It is only passed on to the size and color popup.
     */
    private boolean isNotControlBalQua;//是否控制负库存
    public static int lvStatus;
    /**
     * Totals are shared through static fields. They are reset in onCreate, rebuilt by
     * settleShoppingCartItems, adjusted by deleteFormShoppingCart and shown again in onResume.
     */
    public static double priceSum;
    public static double countSum;
    /**
     * Position of the row last opened for editing. onActivityResult writes the edited values back
     * into this row, so it must still point at the same row when the editor returns.
     */
    private int clickPosition;
    private AlertDialog.Builder ad;
    private InputMethodManager imm;
    /**
     * Static, so the empty-cart toast in initAdapter appears only once per process: the shown code
     * only ever sets it to 1.
     */
    private static int FLAG = 0;
    public MyReceiver receiver;
    /**
     * Request codes for the item editor and the order screen, matched in onActivityResult.
     */
    private final int REQUESTCODE_INPUT = 1;
    private final int REQUESTCODE_ORDER = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart_);
        mContext = this;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // If reading the setting fails, the flag keeps its default of false and the screen still
        // opens.
        try {
            isNotControlBalQua = SystemValueUtil.IsAllowNegativeInventory(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The totals are static, so values left behind by an earlier instance are cleared before
        // the list is loaded.
        priceSum = 0.00;
        countSum = 0.00;
        PriceSum = (TextView) findViewById(R.id.text_priceCount);
        CountSum = (TextView) findViewById(R.id.text_ListCount);
        loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
        loadingBar.setVisibility(View.GONE);
        imBack = (ImageButton) findViewById(R.id.im_back_shoppingcart);
        imDelete = (ImageButton) findViewById(R.id.im_delete_shoppingcart);
        rvGoods = (RecyclerView) findViewById(R.id.rv_goods);
        llManager = new LinearLayoutManager(mContext);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvGoods.setLayoutManager(llManager);
        btnScanner = (Button) findViewById(R.id.im_scanner_shoppingcart);
        btnOrder = (Button) findViewById(R.id.im_order_shoppingcart);
        edSearch = (EditText) findViewById(R.id.ed_shoppingCart_search);
        // The keyboard's action key becomes Search, which onEditorAction handles; input that ends
        // in a line break is handled separately by MyTextWatcher.
        edSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edSearch.setSingleLine(true);
        edSearch.addTextChangedListener(new MyTextWatcher());
        edSearch.setOnEditorActionListener(this);
        // playBeep must be set before initBeepSound, because that method only prepares the player
        // when the flag is true.
        playBeep = true;
        initBeepSound();

        // The adapter is built before the click listeners are attached, since the checkbox, delete
        // and order handlers all read its data.
        initAdapter();
        initAd();
        checkBox = (CheckBox) findViewById(R.id.checkbox_all_shoppingcart);
        checkBox.setOnClickListener(this);
        imDelete.setOnClickListener(this);
        imBack.setOnClickListener(this);
        btnScanner.setOnClickListener(this);
        btnOrder.setOnClickListener(this);

        // Any component can ask for the totals to be recounted by broadcasting the shoppingCart
        // action; the receiver is unregistered in onDestroy.
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.shoppingCart");
        registerReceiver(receiver, filter);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {//判断是否是搜索键
            String tiaoma = edSearch.getText().toString();
            // Empty input only closes the keyboard. Otherwise the code is looked up only when
            // CardDataBaseHelper reports it unused; a used unique code shows a toast and leaves
            // both the text and the keyboard in place.
            if (TextUtils.isEmpty(tiaoma)) {
                imm.hideSoftInputFromWindow(edSearch.getWindowToken(), 0);
            } else {
                if (CardDataBaseHelper.getInstance().checkSCUniqueCodeIsUnique(tiaoma, mContext)) {
                    getWebData("BarCode", tiaoma, 1);
                    imm.hideSoftInputFromWindow(edSearch.getWindowToken(), 0);
                } else {
                    Toastor.showShort(mContext, "唯一码：" + tiaoma + "已被使用");
                }
            }
        }
        // Returning false leaves the editor's default handling of the action in place.
        return false;
    }

    /**
     * Builds the delete confirmation once. onClick shows it only when getCheck finds a ticked row,
     * confirming runs deleteFormShoppingCart, and Cancel does nothing.
     */
    private void initAd() {
        ad = new AlertDialog.Builder(this);
        ad.setTitle("确认删除");
        ad.setMessage("确定要从购物车中删除该记录吗？");

        ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                deleteFormShoppingCart();
            }
        });
        ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
            }
        });
        // Tapping outside the dialog or pressing back dismisses it without deleting anything.
        ad.setCancelable(true);


    }


    /**
     * Returns true as soon as one ticked row is found. It returns false for a missing adapter, a
     * null or empty list, or no ticked row, and any failure is rethrown with only its message.
     */
    private boolean getCheck() throws Exception {
        boolean isCheck = false;
        try {
            if (myAdapter != null) {
                List<ShoppingCart_Item> data = myAdapter.getData();
                if (data != null && data.size() > 0) {
                    for (ShoppingCart_Item item : data) {
                        if (item.isChecked()) {
                            isCheck = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
        return isCheck;
    }

    //加载本地数据
    public ShoppingCartGoodsAdapter initAdapter() {
        // Builds a new adapter from local storage and binds it to the list, replacing any earlier
        // adapter. A null or empty result zeroes the totals. On failure a toast is shown and
        // whatever myAdapter then holds is returned, which onActivityResult sets on the list.
        try {
            List<ShoppingCart_Item> items = EntityDataUtil.getShoppingCartItems(mContext);
            if (items == null || items.size() < 1) {
                if (FLAG == 0) {
                    Toast.makeText(this, "购物车为空，赶快去选购商品吧", Toast.LENGTH_SHORT).show();
                    FLAG = 1;
                }
                priceSum = 0.00;
                countSum = 0.00;
            }
            myAdapter = new ShoppingCartGoodsAdapter(items);
            myAdapter.bindToRecyclerView(rvGoods);
            myAdapter.setItemsPriceCount();
            myAdapter.setGoodsChangeListener(new ShoppingCartGoodsAdapter.OnGoodsChangeListener() {
                @Override
                public void onGoodsClick(int position, ShoppingCart_Item item) {
                    // The tapped position is kept so that the values returned by
                    // ItemFillwithSizeInput land in the same row. The item and its group, size and
                    // color ids are sent as extras, along with Type 1.
                    clickPosition = position;
                    ShoppingCart_Item shoppingCart_item = myAdapter.getItem(position);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("Item", shoppingCart_item);
                    Intent intent = new Intent(mContext, ItemFillwithSizeInput.class);
                    intent.putExtras(mBundle);
                    intent.putExtra("Type", 1);
                    intent.putExtra("GroupID", shoppingCart_item.getGroupID());
                    intent.putExtra("SizeID", shoppingCart_item.getSizeID());
                    intent.putExtra("ColorID", shoppingCart_item.getColorID());
                    // This also replaces the activity's own intent, so later getIntent calls
                    // return the editor's intent.
                    setIntent(intent);
                    startActivityForResult(intent, REQUESTCODE_INPUT);
                }

                @Override
                public void onGoodsPriceChange(ShoppingCart_Item item) {
                    // Any price change reported by the adapter triggers a full recount of both
                    // totals.
                    settleShoppingCartItems();
                }
            });

        } catch (Exception e) {
            Toastor.showShort(mContext, "购物车数据加载失败，请稍后重试");
            e.printStackTrace();
        }

        return myAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the static totals through String.valueOf, without the system money or quantity
        // formatting; settleShoppingCartItems and deleteFormShoppingCart write formatted text
        // instead.
        PriceSum.setText(String.valueOf(priceSum));// 显示总金额
        CountSum.setText(String.valueOf(countSum));// 显示总数量
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //将shopplist更新到数据库
        if (myAdapter != null) {
            // Each row is saved on its own, so one failing write does not stop the remaining rows
            // from being saved.
            for (ShoppingCart_Item current_entity : myAdapter.getData()) {
                try {
                    current_entity.upDateContent(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.im_back_shoppingcart:
                // When HomeActivity is already running, finishing is enough. Otherwise it is
                // started first, so closing the cart still leaves it open.
                if (DependentMethod.isActivityRunning(mContext, "md.Application.Activity.HomeActivity")) {
                    finishMD();
                } else {
                    intent = new Intent(mContext, HomeActivity.class);
                    startActivity(intent);
                    finishMD();
                }
                break;
            case R.id.im_scanner_shoppingcart:
                // Scans or confirms depending on the button label that MyTextWatcher sets.
                ScanOrSure();
                break;
            case R.id.checkbox_all_shoppingcart:
                if (myAdapter != null) {
                    List<ShoppingCart_Item> data = myAdapter.getData();
                    if (data != null && data.size() > 0) {
                        // Rows follow the select-all box's state after the click.
                        // deleteFormShoppingCart also reaches this branch through performClick,
                        // which clears the remaining ticks.
                        if (checkBox.isChecked()) {
                            for (ShoppingCart_Item shoppingCart_item : data) {
                                shoppingCart_item.setChecked(true);
                            }
                        } else {
                            for (ShoppingCart_Item shoppingCart_item : data) {
                                shoppingCart_item.setChecked(false);
                            }
                        }
                        myAdapter.notifyDataSetChanged();
                    }

                }
                break;
            case R.id.im_order_shoppingcart:
                try {
                    // Ordering is blocked only when the system forbids selling without sign-in and
                    // the user has not signed in.
                    if (!SystemValueUtil.isAllowNoSignBySale(mContext) && !SystemValueUtil.isUserSignIned(mContext)) {
                        Toastor.showShort(mContext, "您尚未签到，不允许开单");
                    } else {
                        // Only a result of 0 opens the order screen. That screen receives the item
                        // list and the totals as their currently displayed text.
                        int zeroEntity = checkQua();
                        if (zeroEntity == 1) {
                            Toastor.showLong(mContext, "列表中包含数量为0的商品，请检查后再提交");
                        } else if (zeroEntity == 2) {
                            Toastor.showLong(mContext, "购物车为空，无法下单");
                        } else {
                            intent = new Intent(ShoppingCart_Activity.this, OrderActivity_V2.class);
                            intent.putExtra("GoodList", (Serializable) myAdapter.getData());
                            intent.putExtra("ACount", PriceSum.getText().toString());
                            intent.putExtra("ItemsCount", CountSum.getText().toString());
                            // The isFinish extra returned by the order screen decides in
                            // onActivityResult whether this screen closes or reloads.
                            startActivityForResult(intent, REQUESTCODE_ORDER);
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.im_delete_shoppingcart:
                try {
                    // The confirmation dialog appears only when at least one row is ticked;
                    // otherwise the tap does nothing.
                    if (getCheck()) {
                        ad.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }


    // 0: ok, 1: contains an item with quantity 0, 2: no adapter or empty list
    private int checkQua() {
        // Only the exact string "0" counts as a zero quantity, so a value written as "0.00" is not
        // matched. The loop stops at the first match.
        int res = 0;
        if (myAdapter != null) {
            List<ShoppingCart_Item> data = myAdapter.getData();
            if (data != null && data.size() > 0) {
                for (ShoppingCart_Item shoppingCart_item : myAdapter.getData()) {
                    if (shoppingCart_item.getQua().equals("0")) {
                        res = 1;
                        break;
                    }
                }
            } else {
                res = 2;
            }
        } else {
            res = 2;
        }
        return res;
    }

    //扫描或者搜索
    private void ScanOrSure() {
        // The label reads "确 定" while the search box has text, as set by MyTextWatcher; any other
        // label starts the camera scanner instead.
        String scannerTxt = btnScanner.getText().toString();
        if (!scannerTxt.equals("确 定")) {
            Capture.startScanWithFeature(this, 1);
        } else {
            String code = edSearch.getText().toString();
            if (TextUtils.isEmpty(code)) {
                getWebData("BarCode", code, 1);
                imm.hideSoftInputFromWindow(edSearch.getWindowToken(), 0);
            } else {
                // A non-empty code is looked up only when CardDataBaseHelper reports it unused;
                // otherwise a toast names the code.
                if (CardDataBaseHelper.getInstance().checkSCUniqueCodeIsUnique(code, mContext)) {
                    getWebData("BarCode", code, 1);
                    imm.hideSoftInputFromWindow(edSearch.getWindowToken(), 0);
                } else {
                    Toastor.showShort(mContext, "唯一码：" + code + "已被使用");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. The player is released and then cleared, so
        // that playBeepSound sees null afterwards.
        unregisterReceiver(receiver);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUESTCODE_INPUT) {
                // The editor returns every value as a string. A missing SizeID blanks all three
                // size fields together, and a missing or empty color gets id "0" and the no-color
                // label.
                String pQua = data.getStringExtra("pQua");
                String mQua = data.getStringExtra("mQua");
                String Price = data.getStringExtra("Price");
                String SizeID = data.getStringExtra("SizeID");
                String SizeName = data.getStringExtra("SizeName");
                String SizeFileName = data.getStringExtra("SizeFileName");
                if (SizeID == null) {
                    SizeID = SizeName = SizeFileName = "";
                }
                String ColorID = data.getStringExtra("ColorID");
                if (ColorID == null || "".equals(ColorID)) {
                    ColorID = "0";
                }
                String ColorName = data.getStringExtra("ColorName");
                if (ColorName == null || "".equals(ColorName)) {
                    ColorName = "(无颜色)";
                }
                if (myAdapter != null) {
                    // Updates the row opened in onGoodsClick, then recounts the totals from the
                    // whole list.
                    myAdapter.setItem(clickPosition, pQua, mQua, Price, SizeID, SizeName, SizeFileName, ColorID, ColorName);
                    myAdapter.notifyDataSetChanged();
                    settleShoppingCartItems();
                }
            } else if (requestCode == REQUESTCODE_ORDER) {
                // An isFinish value of 1 closes the cart. Any other value, including a missing
                // extra, reloads the cart from local storage.
                int isFinish = data.getIntExtra("isFinish", 0);
                if (isFinish == 1) {
                    finish();
                } else {
                    rvGoods.setAdapter(initAdapter());
                }
            }

        } else if (requestCode == 0) {
            String res = Capture.scanForResult(requestCode, resultCode, data);
            if (!TextUtils.isEmpty(res)) {
                if (CardDataBaseHelper.getInstance().checkSCUniqueCodeIsUnique(res, mContext)) {
                    getWebData("BarCode", res, 1);
                } else {
                    Toastor.showShort(mContext, "唯一码：" + res + "已被使用");
                }
            }
        }
    }

    /**
     * Subtracts each ticked row from the current totals instead of recounting, rounding with the
     * system precision after every step. For example, a total of 30.00 with ticked rows of 10.50
     * and 4.25 becomes 19.50 and then 15.25. The text views are updated only when removeItems
     * reports success.
     */
    private boolean deleteFormShoppingCart() {
        boolean res = false;
        try {
            if (myAdapter != null) {
                // The starting values are read back from the displayed text, so the subtraction
                // begins from what the user sees.
                priceSum = Double.parseDouble(FormatMoney.formateAmoBySysValue(PriceSum.getText().toString(), mContext));
                countSum = Double.parseDouble(FormatMoney.formateQuaBySysValue(Double.parseDouble(CountSum.getText().toString()), mContext));
                List<ShoppingCart_Item> data = myAdapter.getData();
                List<ShoppingCart_Item> removedItem = new ArrayList<>();
                for (ShoppingCart_Item shoppingCart_item : data) {
                    if (shoppingCart_item.isChecked()) {
                        removedItem.add(shoppingCart_item);
                        priceSum -= Double.parseDouble(FormatMoney.formateAmoBySysValue(shoppingCart_item.getAmo(), mContext));
                        priceSum = Double.parseDouble(FormatMoney.formateAmoBySysValue(priceSum, mContext));
                        countSum -= Double.parseDouble(FormatMoney.formateQuaBySysValue(Double.parseDouble(shoppingCart_item.getQua()), mContext));
                        countSum = Double.parseDouble(FormatMoney.formateQuaBySysValue(countSum, mContext));
                    }
                }
                res = myAdapter.removeItems(removedItem);
                if (res) {
                    myAdapter.notifyDataSetChanged();
                    PriceSum.setText(FormatMoney.formateAmoBySysValue(priceSum, mContext));
                    CountSum.setText(FormatMoney.formateQuaBySysValue(countSum, mContext));
                    // CartMainActivity.isRefresh is set to true only when the list is now empty,
                    // and to false otherwise.
                    if ((myAdapter.getData() != null ? myAdapter.getData().size() : 0) <= 0) {
                        CartMainActivity.isRefresh = true;
                    } else {
                        CartMainActivity.isRefresh = false;
                    }
                    // performClick on a checked select-all box unchecks it and runs onClick, which
                    // clears the tick on each remaining row.
                    if (checkBox.isChecked()) {
                        checkBox.performClick();
                    }
                } else {
                    Toastor.showShort(mContext, "删除失败，请稍后重试");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Shows the loading bar and requests the item list for one barcode. The callback passes the
     * reply to responseGoodsParser, or a network failure to responseNetErr, and both of them hide
     * the bar again. Because the method is synchronized on the activity, two calls build and send
     * their requests one at a time.
     */
    private synchronized void getWebData(String webValue, String values, int type) {
        loadingBar.setVisibility(View.VISIBLE);
        List<ParamsForWebSoap> params = getWebDataMethods.addToList(EnumForWebKey.WebKeys.Items_List_Get_V2.toString(), MakeConditions.getItemListByOrder(20, 1, webValue, values, type), Enterprise.getEnterprise().getEnterpriseID());
        NetLayer.get_Service_ReturnStr(params, "getData", new ResultCallback() {
            @Override
            public void onResponse(String result) {
                responseGoodsParser(result);
            }

            @Override
            public void onFailure(String message, IOException exception) {
                responseNetErr();
            }
        });
    }

    /**
     * State of the last lookup: the parsed goods, the first match that is used, and its size and
     * color ids.
     */
    private List<Goods> goodlist = null;
    private Goods currentGoodItem;
    private String SelectSizeID;
    private String SelectColorID;

    /**
     * Uses only the first match. Goods with at most one color and no group (empty or "0") are
     * saved at once with PQua "0" and MQua "1". Other goods are saved at once only when their size
     * and color ids and names are all present; otherwise the size and color popup opens. The
     * finally block always clears the search box, which also resets the button label through
     * MyTextWatcher, and hides the loading bar.
     */
    private void responseGoodsParser(String result) {
        try {
            goodlist = Json2String.getItemInformation(result, true, mContext);
            if (goodlist == null) {
                responseNetErr();
            } else if (goodlist.size() == 0) {
                //无结果
                playBeepSound();
                Toastor.showShort(mContext, "系统尚无收录本商品");
            } else {
                currentGoodItem = goodlist.get(0);
                SelectSizeID = currentGoodItem.getSizeID();
                SelectColorID = currentGoodItem.getColorID();

                String colorName = currentGoodItem.getColorName();
                String sizeName = currentGoodItem.getSizeName();
                int countColor = EntityDataUtil.changeStrToInt(FormatMoney.setCount(currentGoodItem.getCountColor()));
                String groupID = currentGoodItem.getGroupID();
                if (countColor <= 1 && (TextUtils.isEmpty(groupID) || "0".equals(groupID))) {
                    currentGoodItem.setPQua("0");
                    currentGoodItem.setMQua("1");
                    saveCurentItems(currentGoodItem, null);
                } else {
                    if (TextUtils.isEmpty(SelectSizeID) || TextUtils.isEmpty(sizeName) || TextUtils.isEmpty(SelectColorID) || TextUtils.isEmpty(colorName)) {
                        // The popup and its listener are created on first use and reused
                        // afterwards, with refreshData loading the new goods each time.
                        if (sizeColorPop != null) {
                            sizeColorPop.refreshData(currentGoodItem, groupID);
                            sizeColorPop.showAtLocation(rvGoods, Gravity.BOTTOM, 0, 0);
                        } else {
                            sizeColorPop = new SizeColorSelectPop(this, true, isNotControlBalQua);
                            sizeColorPop.setAllowReadInventory(SystemValueUtil.getSystemValue(mContext).isIsAllowReadInventory());
                            sizeColorPop.refreshData(currentGoodItem, groupID);
                            listener = new SelectOverListener();
                            sizeColorPop.setResultCallBackListener(listener);
                            sizeColorPop.showAtLocation(rvGoods, Gravity.BOTTOM, 0, 0);
                        }
                    } else {
                        currentGoodItem.setPQua("0");
                        currentGoodItem.setMQua("1");
                        saveCurentItems(currentGoodItem, null);
                    }
                }

            }
        } catch (Exception e) {
            // Parse or save errors are reported the same way as network errors.
            responseNetErr();
        } finally {
            edSearch.setText("");
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the search box, hides the loading bar and shows the network error text. It is also
     * used when parsing returns null.
     */
    private void responseNetErr() {
        edSearch.setText("");
        loadingBar.setVisibility(View.GONE);
        Toastor.showShort(mContext, R.string.Net_Error);
    }

    private boolean playBeep;
    /**
     * Volume applied to both channels of the beep, on MediaPlayer's scale of 0 to 1.
     */
    private static final float BEEP_VOLUME = 0.10f;

    private MediaPlayer mediaPlayer;

    /**
     * Prepares the beep once. setVolumeControlStream makes the volume keys adjust the music stream
     * on this screen. If the sound cannot be loaded the player is dropped, so playBeepSound then
     * does nothing.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * In the shown code this plays only when a lookup finds no goods.
     */
    private void playBeepSound() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Asks CardDataBaseHelper to build cart rows for the goods and any chosen sizes (null when no
     * choice was made) and stores them, then appends them to the list, scrolls to the last row and
     * recounts. If storing fails, the list is left unchanged, and a null or empty set of rows
     * changes nothing.
     */
    private void saveCurentItems(Goods good, List<GoodSize> goodSize) {
        try {
            List<ShoppingCart_Item> selectCurentItems = CardDataBaseHelper.getInstance().getSelectShoppingCartItems(mContext, good, goodSize);
            if (selectCurentItems != null && selectCurentItems.size() > 0) {
                if (!CardDataBaseHelper.getInstance().addIntoShoppingCart(mContext, selectCurentItems)) {
                    Toast.makeText(mContext, "添加商品失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                myAdapter.addData(selectCurentItems);
                myAdapter.notifyDataSetChanged();
                int size = myAdapter.getData().size();
                rvGoods.scrollToPosition(size - 1);
                settleShoppingCartItems();
                edSearch.setText("");
                loadingBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes both totals from every row, rounding after each addition with the system amount
     * and quantity precision. For example, rows with amounts "12.50" and "7.25" and quantities "2"
     * and "3" give 19.75 and 5. myAdapter must already be set, because the loop reads its data
     * directly.
     */
    public void settleShoppingCartItems() {
        priceSum = 0.00;
        countSum = 0.00;
        for (ShoppingCart_Item current_entity : myAdapter.getData()) {
            priceSum += Double.parseDouble(FormatMoney.formateAmoBySysValue(current_entity.getAmo(), mContext));
            priceSum = Double.parseDouble(FormatMoney.formateAmoBySysValue(priceSum, mContext));
            countSum += Double.parseDouble(FormatMoney.formateQuaBySysValue(current_entity.getQua(), mContext));
            countSum = Double.parseDouble(FormatMoney.formateQuaBySysValue(countSum, mContext));
        }
        PriceSum.setText(FormatMoney.formateAmoBySysValue(priceSum, mContext));
        CountSum.setText(FormatMoney.formateQuaBySysValue(countSum, mContext));
    }

    private SizeColorSelectPop sizeColorPop;
    private SelectOverListener listener = null;

    /**
     * Receives the popup's choice and saves the goods together with the picked sizes.
     */
    public class SelectOverListener implements SizeColorSelectPop.SelectOverCallBackListener {

        @Override
        public void SelectOverCallBack(boolean flag, Goods goods, List<GoodSize> goodSizes) {
            saveCurentItems(goods, goodSizes);
        }
    }

    /**
     * Keeps the scan button's label in step with the search box and submits input that ends in a
     * line break.
     */
    public class MyTextWatcher implements TextWatcher {
        CharSequence CS;

        //监听TextView
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!s.toString().equals("")) {
                btnScanner.setText("确 定");
            } else {
                btnScanner.setText("扫 描");
            }

            // Only text longer than two characters is checked. A trailing "\r\n" or "\n" is
            // removed before the lookup, so "123\r\n" (length 5) loses indices 3 and 4 and "123"
            // is submitted. Deleting from the Editable can call this watcher again, but by then
            // the last character is not a line break, so the lookup does not repeat.
            if (s.length() > 2) {
                char end = s.charAt(s.length() - 1);
                char before = s.charAt(s.length() - 2);
                //最后一个是换行符
                if (end == '\n') {
                    if (before == '\r') {
                        int index1 = s.length() - 2;
                        int index2 = s.length() - 1;
                        s.delete(index1, index2 + 1);
                        Log.i("after1被执行", "Editable s = " + s.toString());
                    } else {
                        int index2 = s.length() - 1;
                        s.delete(index2, index2 + 1);
                        Log.i("after2被执行", "Editable s = " + s.toString());
                    }
                    String code = s.toString();
                    if (CardDataBaseHelper.getInstance().checkSCUniqueCodeIsUnique(code, mContext)) {
                        getWebData("BarCode", code, 1);
                    } else {
                        Toastor.showShort(mContext, "唯一码：" + code + "已被使用");
                    }
                }
            }

        }

    }

    /**
     * Recounts the totals for each shoppingCart broadcast, and is registered only from onCreate to
     * onDestroy.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            settleShoppingCartItems();
        }
    }


}
