/*
 * Runs the call-out cart screen. It loads cart rows from the database into a list adapter and
 * keeps the amount and quantity totals in two static fields. A barcode, typed or scanned, is
 * looked up on a background thread, and the result comes back as a message to the main-thread
 * handler. That message either opens a size/color popup or saves one unit directly. Each save
 * writes to the cart database and the adapter, then totals are summed again from all rows. Tapping
 * a row opens an edit screen whose result replaces that row, and checked rows are deleted after a
 * confirmation dialog. The order button opens the bill screen, and a RESULT_OK from it closes this
 * screen through handler message 4.
 */
package md.Application.CallOut.Application;

import Bussiness.FormatMoney;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.barcode.app.Capture;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import md.Application.CallOut.Adapter.CalloutCartAdapter;
import md.Application.Cart.util.CardDataBaseHelper;
import md.Application.Entity.GoodSize;
import md.Application.PopWindow.specifications.pop.SizeColorSelectPop;
import md.Application.R;
import md.ControlView.ItemFillwithSizeInput;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.CalloutItems;
import utils.Enterprise;
import utils.EntityDataUtil;
import utils.EnumForWebKey;
import utils.Goods;
import utils.Json2String;
import utils.SystemValueUtil;
import utils.Toastor;

/**
 * 调出车
 * 创建并处理调出车中所有的商品项，形成调出单
 *
 */
public class CalloutCartActivity extends MDkejiActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static int REQUEST_QUA = 0;
    public static int lvStatus;
    private ListView lv;
    private Button btnScanner;
    private Button btnOrder;
    private EditText edSearch;
    private ImageButton imBack;
    private ImageButton imDelete;
    /**
     * Static, so the totals outlive this instance and other classes can read them. onCreate resets
     * both to zero before the cart is loaded.
     */
    public static Double priceSum;
    public static double countSum;
    /**
     * Row index of the last tapped item. onItemClick sets it, and onActivityResult reads it back
     * to find the row the edit result replaces.
     */
    private int position;
    private CheckBox checkBox;
    private CalloutCartAdapter myAdapter;
    private TextView tvPriceSum;
    private TextView tvCountSum;
    private TextView tvTitle;
    /**
     * Built once in initAd and shown each time delete is pressed while at least one row is
     * checked.
     */
    private AlertDialog.Builder ad;
    private InputMethodManager imm;
    private Context mContext;
    /**
     * Written by the lookup thread with the whole result list, although only the first element is
     * acted on.
     */
    private List<Goods> goodlist = null;
    /**
     * Assigned on the main thread by handler messages 3 and 9 from the goods carried in the
     * message.
     */
    private Goods currentGoodItem;
    /**
     * These request codes tell the edit-screen result (REQUESTCODE_INPUT) apart from the
     * bill-screen result (REQUESTCODE_SEND) in onActivityResult.
     */
    private int REQUESTCODE_INPUT = 1;
    private int REQUESTCODE_SEND = 2;
    /**
     * Shown when a lookup starts. The handler hides it again in the failure, not-found and goods
     * branches.
     */
    private NoTouchRelativeLayout loadingBar;
    /**
     * Read from SystemValueUtil.IsAllowNegativeInventory and passed to the size/color popup's
     * constructor. It stays false if reading the setting throws.
     */
    private boolean isNotControlBalQua;

    /**
     * Left and right channel volume for the beep, a tenth of full volume.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private boolean playBeep;
    /**
     * Message codes: 0 means the lookup returned no list, 1 means no goods matched (with a beep),
     * 2 refreshes totals and reattaches the adapter, 3 carries goods that may need a size/color
     * choice, 4 closes the screen after an order, 5 zeroes the totals, 6 means the lookup threw,
     * and 9 carries goods whose size and color are already set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadingBar.setVisibility(View.GONE);
                    edSearch.setText("");
                    Toast.makeText(CalloutCartActivity.this, R.string.Net_Fail,
                            Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    loadingBar.setVisibility(View.GONE);
                    edSearch.setText("");
                    playBeepSound();
                    Toast.makeText(CalloutCartActivity.this, "系统尚无收录本商品",
                            Toast.LENGTH_LONG).show();
                    break;

                case 2:
                    tvPriceSum.setText(String.valueOf(priceSum));
                    tvCountSum.setText(String.valueOf(countSum));
                    lv.setAdapter(myAdapter);
                    break;

                case 3:
                    try {
                        currentGoodItem = (Goods) msg.obj;
                        loadingBar.setVisibility(View.GONE);
                        edSearch.setText("");
                        // Color count of the goods, passed through FormatMoney.setCount and
                        // converted to an int.
                        int SizeCount = EntityDataUtil.changeStrToInt(FormatMoney.setCount(currentGoodItem.getCountColor()));
                        String currentGroupID = currentGoodItem.getGroupID();
                        // The popup opens when the count is above one, or when the group ID is
                        // something other than null, empty or "0". For example, count 1 with group
                        // "0" saves directly, while count 1 with group "12" opens the popup.
                        if (SizeCount > 1 || !(currentGroupID == null || "".equals(currentGroupID) || "0".equals(currentGroupID))) {
                            // The popup is created lazily on first use and reused afterwards. Its
                            // result listener is attached only when it is created.
                            if (sizeColorPop != null) {
                                sizeColorPop.refreshData(currentGoodItem, currentGroupID);
                                sizeColorPop.showAtLocation(lv, Gravity.BOTTOM, 0, 0);
                            } else {
                                sizeColorPop = new SizeColorSelectPop(CalloutCartActivity.this, true, isNotControlBalQua);
                                sizeColorPop.refreshData(currentGoodItem, currentGroupID);
                                listener = new SelectOverListener();
                                sizeColorPop.setResultCallBackListener(listener);
                                sizeColorPop.showAtLocation(lv, Gravity.BOTTOM, 0, 0);
                            }
                        } else {
                            // Single-variant goods are saved without a size list, with PQua "0"
                            // and MQua "1".
                            currentGoodItem.setPQua("0");
                            currentGoodItem.setMQua("1");
                            saveCurentItem(currentGoodItem, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 4:
                    // Drops the adapter and clears the list's child views before closing the
                    // screen once the order has been sent.
                    myAdapter = null;
                    lv.removeAllViewsInLayout();
                    finish();
                    break;

                case 5:
                    tvPriceSum.setText("0.0");
                    tvCountSum.setText("0");
                    break;
                case 6:
                    loadingBar.setVisibility(View.GONE);
                    edSearch.setText("");
                    Toast.makeText(CalloutCartActivity.this, R.string.Net_Error,
                            Toast.LENGTH_LONG).show();
                    break;
                case 9:
                    // Same direct save as the else branch of case 3, used when the lookup already
                    // found both a size and a color.
                    currentGoodItem = (Goods) msg.obj;
                    loadingBar.setVisibility(View.GONE);
                    edSearch.setText("");
                    currentGoodItem.setPQua("0");
                    currentGoodItem.setMQua("1");
                    saveCurentItem(currentGoodItem, null);
                    break;
            }
        }
    };
    private MediaPlayer mediaPlayer;
    private SizeColorSelectPop sizeColorPop;
    private SelectOverListener listener;
    private String SelectSizeID;
    private String SelectColorID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_out_cart);
        mContext = this;
        try {
            // Wrapped so that a failure to read the setting leaves isNotControlBalQua false
            // instead of stopping the screen.
            isNotControlBalQua = SystemValueUtil.IsAllowNegativeInventory(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initBeepSound();

        tvTitle = (TextView) findViewById(R.id.textView1);
        tvTitle.setText("调出车");
        position = 0;
        priceSum = 0.0;
        countSum = 0.0;
        tvPriceSum = (TextView) findViewById(R.id.text_priceCount);
        tvCountSum = (TextView) findViewById(R.id.text_ListCount);
        imBack = (ImageButton) findViewById(R.id.im_back_shoppingcart);
        imDelete = (ImageButton) findViewById(R.id.im_delete_shoppingcart);
        lv = (ListView) findViewById(R.id.list_shoppingcart);
        btnScanner = (Button) findViewById(R.id.im_scanner_shoppingcart);
        btnOrder = (Button) findViewById(R.id.im_order_shoppingcart);
        edSearch = (EditText) findViewById(R.id.ed_shoppingCart_search);
        loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
        loadingBar.setVisibility(View.GONE);

        edSearch.addTextChangedListener(new MyTextWatcher());

        // initBeepSound builds the player only while playBeep is true. The earlier call returns
        // without creating one because the field is still false at that point, so this call
        // creates it.
        playBeep = true;
        initBeepSound();

        // The adapter must be filled from the database before settleCallOutCartItems sums its
        // rows. initAd runs before the click listeners so the delete button already has a dialog.
        initAdapter();
        settleCallOutCartItems();
        initAd();
        checkBox = (CheckBox) findViewById(R.id.checkbox_all_shoppingcart);
        checkBox.setOnClickListener(this);
        imDelete.setOnClickListener(this);
        lv.setOnItemClickListener(this);
        imBack.setOnClickListener(this);
        btnScanner.setOnClickListener(this);
        btnOrder.setOnClickListener(this);
    }

    private void initAd() {
        // The positive button deletes the checked rows, the negative button only dismisses, and
        // back or touching outside also cancels.
        ad = new AlertDialog.Builder(this);
        ad.setTitle("确认删除");
        ad.setMessage("确定要从购物车中删除该记录吗？");
        ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteFormCalloutCart();
            }
        });
        ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        ad.setCancelable(true);
    }

    private boolean getCheck() {
        // Returns true at the first checked row. It returns false when the adapter is null or no
        // row is checked, and in that case the delete dialog is not offered.
        boolean hasChecked = false;
        if (null != myAdapter) {
            for (CalloutItems e : myAdapter.getList()) {
                if (e.isChecked()) {
                    hasChecked = e.isChecked();
                    break;
                }

            }
        }
        return hasChecked;
    }

    // 初始化适配器，将数据库数据转为list集合初始化listview 适配器
    public CalloutCartAdapter initAdapter() {
        // Copies each stored object into a typed list for a new adapter. An empty table resets the
        // totals and leaves myAdapter null, which the other methods treat as an empty cart.
        // Exceptions are only logged, and whatever myAdapter holds is returned.
        List<Object> showItems = null;
        try {
            showItems = EntityDataUtil.getDataBaseItems(mContext, CalloutItems.class.getName(), "CalloutItemsCart");

            if (showItems != null && showItems.size() >= 1) {
                List<CalloutItems> list = new ArrayList<CalloutItems>();
                // The raw Iterator cast bridges the List<Object> returned by the database helper
                // to CalloutItems elements.
                for (Iterator<CalloutItems> i = (Iterator<CalloutItems>) (Iterator) showItems.iterator(); i.hasNext(); ) {
                    CalloutItems e = i.next();
                    list.add(e);
                }
                myAdapter = new CalloutCartAdapter(this, list);
                lv.setAdapter(myAdapter);
            } else {
                priceSum = 0.0;
                countSum = 0.0;
                myAdapter = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult updates the static totals without touching the text views. Because it
        // runs before onResume, the new totals are displayed here after returning from the edit
        // screen.
        tvPriceSum.setText(FormatMoney.formateAmoBySysValue(priceSum.doubleValue(), mContext));
        tvCountSum.setText(FormatMoney.formateQuaBySysValue(countSum, mContext));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back_shoppingcart:  //返回
                finish();
                break;
            case R.id.checkbox_all_shoppingcart:  //点击全选
                // Select-all does nothing without an adapter. Otherwise every row takes the
                // checkbox's new state and the list is redrawn.
                if (myAdapter == null) {
                    return;
                }
                List<CalloutItems> goodsList = myAdapter.getList();
                if (null != goodsList) {
                    if (checkBox.isChecked()) {
                        for (CalloutItems e : goodsList) {
                            e.setChecked(true);
                        }
                    } else {
                        for (CalloutItems e : goodsList) {
                            e.setChecked(false);
                        }
                    }
                    myAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.im_delete_shoppingcart:
                if (getCheck()) {
                    ad.show();
                }
                break;
            case R.id.im_order_shoppingcart:
                // An order needs at least one row. The displayed, already formatted totals are
                // passed as text in the "ACount" and "ItemsCount" extras.
                if (myAdapter == null || myAdapter.getCount() < 1) {
                    return;
                }
                Intent intent = new Intent(this,
                        CalloutBillFillingInfoActivity.class);
                intent.putExtra("ACount", tvPriceSum.getText().toString());
                intent.putExtra("ItemsCount", tvCountSum.getText().toString());
                this.startActivityForResult(intent, REQUESTCODE_SEND);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.im_scanner_shoppingcart:
                ScanOrSure();
                break;
        }
    }

    /**
     * MyTextWatcher sets the button label to "确 定" while the search box has text, so the button
     * then looks up the typed text. With an empty box it launches the camera scanner instead,
     * whose result arrives in onActivityResult under Capture.REQUEST_CODE.
     */
    private void ScanOrSure() {
        if (btnScanner.getText().toString().equals("确 定")) {
            getWebData("BarCode", edSearch.getText().toString(), 1);
            imm.hideSoftInputFromWindow(edSearch.getWindowToken(), 0);
        } else {
            Capture.startScanWithFeature(CalloutCartActivity.this, 1);
        }
    }

    /**
     * Popup callback: saves the goods together with the size list chosen in the popup.
     * isRefreshData is not used.
     */
    public class SelectOverListener implements SizeColorSelectPop.SelectOverCallBackListener {

        @Override
        public void SelectOverCallBack(boolean isRefreshData, Goods item, List<GoodSize> GoodSizelist) {
            saveCurentItem(item, GoodSizelist);
        }
    }

    /**
     * Keeps the scan button label in step with the search box and treats input ending in a line
     * feed as a finished code.
     */
    public class MyTextWatcher implements TextWatcher {

        CharSequence CS;

        @Override
        public void afterTextChanged(Editable editable) {
            if (!editable.toString().equals("")) {
                btnScanner.setText("确 定");
            } else {
                btnScanner.setText("扫 描");
            }
            // Example: "123\r\n" has length 5, with '\n' (10) at index 4 and '\r' (13) at index 3.
            // Indexes 3 to 4 are deleted, leaving "123", which is looked up. "123\n" loses only
            // its last character. The deletion fires this watcher again, but the new last
            // character is not a line feed, so no second lookup follows. Input of two characters
            // or fewer is never submitted.
            if (editable.length() > 2) {//判断末尾是否为回车换行

                int last = editable.length() - 1;
                int to = editable.length() - 2;
                char l = editable.charAt(last);
                char t = editable.charAt(to);
                if (l == 10) {//\r\n
                    if (t == 13) {
                        editable.delete(to, last + 1);
                        Log.i("after1被执行", "Editable s = " + editable.toString());
                    } else {
                        editable.delete(last, last + 1);
                        Log.i("after2被执行", "Editable s = " + editable.toString());
                    }
                    getWebData("BarCode", editable.toString(), 1);//自动去掉了回车，和扫码的效果一致
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before,
                                  int count) {

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK from the edit screen, a copy of the tapped row gets the returned
        // quantities, size and color. A null size ID becomes "", and an empty color becomes ID "0"
        // named "(无颜色)".
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE_INPUT) {
                String pQua = data.getStringExtra("pQua");
                String mQua = data.getStringExtra("mQua");
                String SizeID = data.getStringExtra("SizeID");
                String SizeName = data.getStringExtra("SizeName");
                String SizeFileName = data.getStringExtra("SizeFileName");
                String ColorID = data.getStringExtra("ColorID");
                String ColorName = data.getStringExtra("ColorName");
                if (null != myAdapter) {
                    CalloutItems item = (CalloutItems) myAdapter.getItem(position);
                    CalloutItems tempItem = EntityDataUtil.getNewItemFromOld(item, mContext);
                    tempItem.setPQua(pQua, mContext);
                    tempItem.setMQua(mQua, mContext);
                    tempItem.setSizeID(SizeID);
                    tempItem.setSizeName(SizeName);
                    tempItem.setSizeFieldName(SizeFileName);
                    tempItem.setColorID(ColorID);
                    tempItem.setColorName(ColorName);
                    if (tempItem.getSizeID() == null) {
                        tempItem.setSizeID("");
                    }
                    if (tempItem.getColorID() == null || "".equals(tempItem.getColorID())) {
                        tempItem.setColorID("0");
                        tempItem.setColorName("(无颜色)");
                    }
                    // setNewItem receives both the new and the old row. Only when it reports
                    // success is the list redrawn and are totals taken from the adapter's getAmo
                    // and getQua; onResume then shows them.
                    if (this.myAdapter.setNewItem(position, tempItem, item)) {
                        this.myAdapter.notifyDataSetChanged();
                        priceSum = this.myAdapter.getAmo();
                        countSum = this.myAdapter.getQua();
                    } else {
                        Toast.makeText(mContext, "商品信息修改失败", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == REQUESTCODE_SEND) {
                // A sent order closes this screen through handler message 4.
                handler.sendEmptyMessage(4);

            }
        } else if (requestCode == Capture.REQUEST_CODE) {
            // Scan results are read only in this branch, reached when resultCode is not RESULT_OK
            // and requestCode is the scanner's.
            String code = Capture.scanForResult(requestCode, resultCode, data);
            // A null or empty scan result is ignored.
            if (!TextUtils.isEmpty(code)) {
                getWebData("BarCode", code, 1);
            }
        }

    }

    /**
     * Starts from the displayed totals parsed back to numbers, then subtracts each checked row's
     * formatted amount and quantity, rounding again after each step. For example, a total of 30
     * with checked rows of 10 and 5.5 gives 14.5, and a quantity of 3 with two checked rows of 1
     * gives 1. The labels change only when removeItems succeeds, and performClick then unticks
     * select-all, which runs onClick and unchecks every row.
     */
    private boolean deleteFormCalloutCart() {
        boolean isDelete = false;
        try {
            if (myAdapter != null) { // 判断列表是否还存有数据
                priceSum = FormatMoney.Double(tvPriceSum.getText().toString());
                priceSum = Double.parseDouble(FormatMoney.formateAmoBySysValue(tvPriceSum.getText().toString(), mContext));
                countSum = Double.parseDouble(FormatMoney.formateQuaBySysValue(tvCountSum.getText().toString(), mContext));
                List<CalloutItems> list = myAdapter.getList();
                List<CalloutItems> list2 = new ArrayList<CalloutItems>();
                for (CalloutItems e : list) {
                    if (e.isChecked()) {
                        list2.add(e);
                        priceSum = priceSum - FormatMoney.Double(FormatMoney.formateAmoBySysValue(e.getAmo(), mContext));
                        priceSum = FormatMoney.Double(FormatMoney.formateAmoBySysValue(priceSum.doubleValue(), mContext));
                        countSum = countSum - FormatMoney.Double(FormatMoney.formateQuaBySysValue(e.getQua(), mContext));
                        countSum = FormatMoney.Double(FormatMoney.formateQuaBySysValue(countSum, mContext));
                    }
                }
                isDelete = myAdapter.removeItems(list2);
                if (isDelete) {
                    myAdapter.notifyDataSetChanged();
                    tvPriceSum.setText(FormatMoney.formateAmoBySysValue(priceSum.doubleValue(), mContext));
                    tvCountSum.setText(FormatMoney.formateQuaBySysValue(countSum, mContext));
                    if (this.checkBox.isChecked()) {
                        checkBox.performClick();
                    }
                } else {
                    Toastor.showShort(mContext, "删除失败，请稍后重试");
                }
            }
        } catch (Exception e) {
            Toastor.showShort(mContext, "删除失败，请稍后重试");
            e.printStackTrace();
        }
        return isDelete;

    }

    /**
     * Shows the loading bar on the calling thread, then queries the item list web service with the
     * enterprise ID and the search condition built from methodName, value and operator.
     */
    public void getWebData(final String methodName, final String value,
                           final int operator) {
        loadingBar.setVisibility(View.VISIBLE);
        // The lookup runs off the main thread and writes goodlist and the selected IDs into
        // fields. The matched goods travel with the message, and the handler stores them in
        // currentGoodItem on the main thread when the message arrives.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String strResult = NetLayer.get_Service_ReturnStr(
                            getWebDataMethods.addToList(
                                    EnumForWebKey.WebKeys.Items_List_Get.toString(),
                                    MakeConditions.getItemListByOrder(15, 1, methodName,
                                            value, operator), Enterprise.getEnterprise()
                                            .getEnterpriseID()), "getData");
                    // A null list goes to message 0, an empty list to 1, and any exception during
                    // the request or parsing to 6.
                    List<Goods> resultList = Json2String.getItemInformation(strResult, true, mContext);
                    goodlist = resultList;
                    if (resultList == null) {
                        handler.sendEmptyMessage(0);
                    } else if (resultList.size() == 0) {
                        handler.sendEmptyMessage(1);
                    } else {
                        // Only the first match is used. Its size and color IDs are also kept in
                        // SelectSizeID and SelectColorID.
                        Goods item = resultList.get(0);
                        String sizeID = item.getSizeID();
                        String colorID = item.getColorID();
                        SelectSizeID = sizeID;
                        SelectColorID = colorID;
                        String currentColorName = item.getColorName();
                        String currentSizeName = item.getSizeName();
                        // A null or empty ID, or an empty name, sends the goods to message 3 for
                        // the group/size check. Only empty names, not null ones, count as missing
                        // here. Goods with both IDs and names filled go to message 9.
                        if (sizeID == null || "".equals(sizeID) || "".equals(currentSizeName)
                                || colorID == null || "".equals(colorID) || "".equals(currentColorName)) {
                            handler.obtainMessage(3, item).sendToTarget();
                        } else {
                            handler.obtainMessage(9, item).sendToTarget();
                        }
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(6);
                }

            }
        }).start();
    }

    /**
     * Builds the player once, only while playBeep is true and no player exists. The resource
     * descriptor is closed once the data source is set, and prepare() runs up front so start() can
     * play at once. An IOException leaves the player null, which makes playBeepSound do nothing.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // Play on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    private void playBeepSound() {
        // Called only from the not-found branch of the handler.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player and clears the field so no later call touches a released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
        // Rows exist when this fires, so myAdapter is set. The tapped row is sent serialized,
        // together with its group, size and color IDs, and the edit result returns under
        // REQUESTCODE_INPUT.
        CalloutItems item = (CalloutItems) myAdapter.getItem(itemPosition);
        position = itemPosition;
        Intent intent = new Intent(this, ItemFillwithSizeInput.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Item", item);
        intent.putExtra("GroupID", item.getGroupID());
        intent.putExtra("SizeID", item.getSizeID());
        intent.putExtra("ColorID", item.getColorID());
        intent.putExtras(bundle);
        this.startActivityForResult(intent, REQUESTCODE_INPUT);
    }

    /**
     * Adds one row's amount and quantity to the running totals, rounds each sum with the system
     * format, and writes both labels.
     */
    private void resetPriceAndCount(CalloutItems e) throws Exception {
        priceSum = priceSum + FormatMoney.Double(e.getAmo());
        priceSum = Double.parseDouble(FormatMoney.formateAmoBySysValue(priceSum.doubleValue(), mContext));
        countSum = countSum + Double.parseDouble(FormatMoney.formateQuaBySysValue(e.getQua(), mContext));
        countSum = Double.parseDouble(FormatMoney.formateQuaBySysValue(countSum, mContext));
        tvPriceSum.setText(FormatMoney.formateAmoBySysValue(priceSum.doubleValue(), mContext));
        tvCountSum.setText(FormatMoney.formateQuaBySysValue(countSum, mContext));
    }

    private void saveCurentItem(Goods goods, List<GoodSize> goodSizelist) {
        try {
            // Asks the cart helper to build cart rows from the goods and the chosen size list,
            // which is null for a single variant. An empty or null result skips everything.
            List<CalloutItems> calloutItemslist = CardDataBaseHelper.getInstance().getSelectCallOutCartItems(mContext, goods, goodSizelist);
            if (calloutItemslist != null && calloutItemslist.size() > 0) {
                // The database write must succeed before the adapter is touched. On failure a
                // toast is shown and the list is left unchanged.
                if (!CardDataBaseHelper.getInstance().addIntoCallOutCart(mContext, calloutItemslist)) {
                    Toast.makeText(mContext, "添加商品失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // When the cart was empty, myAdapter is null, so an adapter with no list is
                // created and attached before rows are added.
                if (myAdapter == null) {

                    myAdapter = new CalloutCartAdapter(CalloutCartActivity.this, null);
                    lv.setAdapter(myAdapter);
                }
                myAdapter.addFromNet(calloutItemslist);
                myAdapter.notifyDataSetChanged();
                // Selects position getCount(), one past the last row, to move the list to its end
                // where the new rows were appended.
                lv.setSelection(myAdapter.getCount());
                // Totals are summed again from all rows instead of adjusted, then the search box
                // is cleared for the next code.
                settleCallOutCartItems();
                edSearch.setText("");
                loadingBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds both totals from scratch, rounding each addend and the running sum with the system
     * amount and quantity formats. For example, rows with amounts 10 and 5.5 and quantities 2 and
     * 1 give 15.5 and 3. A null adapter leaves both at zero, and zero is what gets displayed.
     */
    public void settleCallOutCartItems() {
        priceSum = 0.0;
        countSum = 0.0;
        if (myAdapter != null) {
            for (CalloutItems e : myAdapter.getList()) {
                priceSum = priceSum + Double.parseDouble(FormatMoney.formateAmoBySysValue(e.getAmo(), mContext));
                priceSum = Double.parseDouble(FormatMoney.formateAmoBySysValue(priceSum.doubleValue(), mContext));
                countSum = countSum + Double.parseDouble(FormatMoney.formateQuaBySysValue(e.getQua(), mContext));
                countSum = Double.parseDouble(FormatMoney.formateQuaBySysValue(countSum, mContext));

            }
        }
        tvPriceSum.setText(FormatMoney.formateAmoBySysValue(priceSum.doubleValue(), mContext));
        tvCountSum.setText(FormatMoney.formateQuaBySysValue(countSum, mContext));
    }
}
