/*
 * Loads the enterprise's sales sheets from the web service and shows each sheet's ID and date in a
 * list. onCreate binds the views and makes the back button close the screen. It then calls
 * initView, which shows the loading overlay and starts a worker thread for the request. The worker
 * stores the parsed result in listSheet and then posts message 0 on success, or 1 when parsing
 * returns null or anything throws. The handler hides the overlay and either shows a toast or binds
 * the rows built by listChange. listSheet is shared between the worker and the handler, and the
 * worker always writes it before it sends message 0.
 */
package md.Application.Activity;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import md.Application.R;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.ExSheet;
import utils.Json2String;

/**
 * 销售出库
 *
 */
public class PosExSheet_Activity extends MDkejiActivity {
    private ImageButton imBack;
    private ListView lv;//订单列表

    private List<ExSheet> listSheet;//销售单列表
    private NoTouchRelativeLayout laodingBar; //转轮控件
    private SimpleAdapter myAdapter;//本地的订单列表适配器

    /**
     * Created with no Looper argument while the activity is being constructed on the main thread,
     * so handleMessage runs on the UI thread and may touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://获取订单列表
                    laodingBar.setVisibility(View.GONE);
                    // listSheet is non-null here because the worker sends message 0 only after a
                    // non-null parse result; an empty list shows a toast and leaves the list
                    // without an adapter.
                    if (listSheet.size() == 0) {//没有订单记录
                        Toast.makeText(PosExSheet_Activity.this, "尚无销售记录", Toast.LENGTH_SHORT).show();
                    } else {//订单列表加载
                        List<Map<String, String>> listForView = listChange(listSheet);
                        // The keys "ID" and "Date" must match those listChange puts into each map;
                        // from[i] is shown in to[i].
                        myAdapter = new SimpleAdapter(
                                PosExSheet_Activity.this, listForView,
                                R.layout.item_exsheet, new String[]{"ID", "Date"},
                                new int[]{R.id.text_id_itemSheet, R.id.text_date_itemSheet});
                        lv.setAdapter(myAdapter);
                    }
                    break;
                case 1://网络异常
                    laodingBar.setVisibility(View.GONE);
                    Toast.makeText(PosExSheet_Activity.this, R.string.Net_Error, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sheet_);
        imBack = (ImageButton) findViewById(R.id.im_back_Sheet);
        lv = (ListView) findViewById(R.id.list_forSheet);
        laodingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    private void initView() {
        laodingBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The request is built from the web key, a condition and the current
                    // enterprise ID, then sent as the "getData" operation; the reply string is
                    // parsed into ExSheet objects.
                    String webKey = EnumForWebKey.WebKeys.PosExSheet_List_V2_Get.toString();
                    String condition = MakeConditions.getExSheetList();
                    List<ParamsForWebSoap> soapParam = getWebDataMethods.addToList(webKey, condition, Enterprise.getEnterprise().getEnterpriseID());
                    String result = NetLayer.get_Service_ReturnStr(soapParam, "getData");
                    listSheet = Json2String.getExSheetList(result);
                    // A null parse result is reported the same way as a thrown exception, as a
                    // network error (message 1).
                    if (listSheet == null) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(1);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 集合转换
     */
    private List<Map<String, String>> listChange(List<ExSheet> list) {
        // Builds one map per sheet, in the same order, so two sheets give two rows; an empty input
        // gives an empty list.
        List<Map<String, String>> listForView = new ArrayList<Map<String, String>>();
        for (ExSheet i : list) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("ID", i.getSheetID());
            map.put("Date", i.getSheetDate());
            listForView.add(map);
        }
        return listForView;
    }

}
