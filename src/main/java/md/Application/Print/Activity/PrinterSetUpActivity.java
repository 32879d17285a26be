/*
 * Shows the printers stored in the local database and offers adding a printer and opening printing
 * help. The list is reloaded from the database on every onResume, so printers added through
 * PrinterPortTypeSelectActivity appear on return. The help link is fetched on a worker thread from
 * a web service and cached in help_url. The thread reports through handler, which hides the
 * loading overlay and either opens WebPrintHelpActivity with the URL or shows a toast.
 */
package md.Application.Print.Activity;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.Print.Adapter.PrinterListAdapter;
import md.Application.Print.Entity.PrinterSetEntity;
import md.Application.R;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;

public class PrinterSetUpActivity extends MDkejiActivity implements View.OnClickListener {

    private ImageButton btn_back;
    private TextView tv_print_help;
    private Button btn_add;
    private ListView list_printer;
    /**
     * Cached help URL; empty means not fetched yet, and once it holds a non-empty value later
     * clicks skip the web call.
     */
    private String help_url = "";
    private List<PrinterSetEntity> printers;
    private PrinterListAdapter adapter;
    private NoTouchRelativeLayout loadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_printer_set_up);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate picks up rows written while another screen was in
        // front.
        initLocalData();
    }

    /**
     * 初始化本地已添加的打印机
     */
    private void initLocalData() {
        //加载本地数据库打印机数据
        try {
            printers = PrinterSetEntity.DataBaseQueryAll(mContext);
            // A null query result becomes an empty list so the adapter always receives a list.
            if (printers == null) {
                printers = new ArrayList<PrinterSetEntity>();
            }
            adapter = new PrinterListAdapter(this, printers);
            list_printer.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.im_back_printer_set);
        btn_back.setOnClickListener(this);
        tv_print_help = (TextView) findViewById(R.id.tv_print_help);
        tv_print_help.setOnClickListener(this);
        btn_add = (Button) findViewById(R.id.btn_add_printer);
        btn_add.setOnClickListener(this);
        list_printer = (ListView) findViewById(R.id.list_printer);
        loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
        // The loading overlay stays hidden until a help request starts.
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back_printer_set:
                finishMD();
                break;
            case R.id.tv_print_help:
                getWebPrintHelpUrl();
                break;
            case R.id.btn_add_printer:
                Intent printerAdd = new Intent(PrinterSetUpActivity.this, PrinterPortTypeSelectActivity.class);
                printerAdd.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(printerAdd);
                break;
        }
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it uses the
     * main thread's looper and handleMessage may touch views; message 0 means failure, 1 opens the
     * help page with help_url, 2 means help is not available.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(mContext, "帮助信息获取失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    loadingBar.setVisibility(View.GONE);
                    Intent print_help = new Intent(PrinterSetUpActivity.this, WebPrintHelpActivity.class);
                    print_help.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    print_help.putExtra("Path", help_url);
                    startActivity(print_help);
                    break;
                case 2:
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(mContext, "帮助信息尚未开通，敬请关注！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void getWebPrintHelpUrl() {
        // Shown before the worker starts; each of the three messages hides it again.
        loadingBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A cached non-empty URL skips the request and goes straight to message 1.
                    if (help_url == null || "".equals(help_url)) {
                        List<ParamsForWebSoap> params = getWebDataMethods.addToList(
                                EnumForWebKey.WebKeys.PathUrl_List_Select.toString(),
                                MakeConditions.setForSetData(setParam(), null),
                                Enterprise.getEnterprise().getEnterpriseID());
                        String data = NetLayer.get_Service_ReturnStr(params,
                                "selectData");
                        help_url = Json2String.getResultstrValue(data, "WebUrl");
                        // A null response sends 0; otherwise a non-empty URL sends 1 and an empty
                        // one sends 2, leaving help_url empty so the next click asks again.
                        if (data == null) {
                            handler.sendEmptyMessage(0);
                        } else {
                            if (help_url != null && !"".equals(help_url)) {
                                handler.sendEmptyMessage(1);
                            } else if ("".equals(help_url)) {
                                handler.sendEmptyMessage(2);
                            }

                        }
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    // Any failure during the request or parsing reports 0, so the overlay is
                    // hidden and a retry toast is shown.
                    handler.sendEmptyMessage(0);
                    e.printStackTrace();
                }
            }

            // Builds the single TagName condition sent with the query.
            private List<ParamsForWebSoap> setParam() {
                List<ParamsForWebSoap> params = new ArrayList<ParamsForWebSoap>();
                ParamsForWebSoap param = new ParamsForWebSoap();
                param.setName("TagName");
                param.setValue("10001");
                params.add(param);
                return params;
            }

        }).start();
    }


}
