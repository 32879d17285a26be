/*
 * Collects one text value for the calling screen, with the mode picked by the "From" int extra: 0
 * looks up a member by phone number, 1 fills customer needs, and 2 fills a remark. In modes 1 and
 * 2, tapping a preset line appends it to the text box, and commit returns the text under "Input"
 * with RESULT_OK. In mode 0, commit runs a web query on a worker thread and parses the member and
 * exchange-rule tables from the reply. The handler then closes the progress dialog on the main
 * thread and returns either the found member or the raw input, with the boolean extra "getVip"
 * telling the caller which one came back.
 */
package md.Application.Activity;

import Entity.ParamsForWebSoap;

import NetInterface.NetLayer;
import NetInterface.ParamsForCondition;
import NetInterface.getWebDataMethods;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.Vip.Activity.Vip_AddNew_Activity;
import md.Application.Vip.Entity.VipExchangeRule;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.Vip;

/**
 * @title: 会员填写，顾客需求填写，备注填写，   直接选择
 */
public class ExperienceFillActivity extends MDkejiActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * type: 0：fillVip   1：costomerNeed     2：fillRemark
     *
     * @field
     */
    private int Flag;
    // 控件
    private TextView tvTitle, tvGone, tvTip;
    private Button btnCommit, btnBack;
    // 自定义控件
    private ListView lvOption;
    private EditText edInput;
    // Adapter和数据
    private ArrayAdapter myAdapter;
    /**
     * Preset lines for mode 1 and mode 2; initView wraps the matching array in myAdapter, and
     * onItemClick reads the tapped line back through it.
     */
    private String[] optionNeed = {"需要美白", "需要祛痘", "需要补水", "过敏性肌肤",
            "祛油", "防干燥"}, optionRemak = {"需要跟进", "客户很满意", "需要改良"};
    // 会员商品
    private Vip vip;
    /**
     * Written by the worker thread and read in finishForVip after the handler runs; stays null
     * when the reply has no rule row.
     */
    private VipExchangeRule vipRule;
    /**
     * Created in getVip and dismissed only by handler messages 0 and 1.
     */
    private Dialog myDialog;
    /**
     * Captured on the main thread at commit and read by the worker thread to build the query
     * condition.
     */
    private String vipID;
    private ImageButton ibtnAddVip;// 新增会员
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_experience_fill);
        // When the extra is missing the default 1 is used, so the screen opens in customer-need
        // mode.
        Flag = this.getIntent().getIntExtra("From", 1);
        tvTitle = (TextView) findViewById(R.id.textView1);
        tvGone = (TextView) findViewById(R.id.textView3);
        tvTip = (TextView) findViewById(R.id.textView2);
        btnCommit = (Button) findViewById(R.id.imageButton1);
        lvOption = (ListView) findViewById(R.id.listView1);
        edInput = (EditText) findViewById(R.id.editText1);
        btnBack = (Button) findViewById(R.id.pandian_imageView2);
        ibtnAddVip = (ImageButton) findViewById(R.id.im_add_vip);
        lvOption.setOnItemClickListener(this);
        btnCommit.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        ibtnAddVip.setOnClickListener(this);
        initView();
    }

    /**
     * @return void
     * @Title: initView
     * @Description: (initView界面初始化)
     */

    private void initView() {
        // Mode 0 sets no adapter, so its list stays empty and no item click can reach onItemClick
        // there.
        switch (Flag) {
            case 0:
                tvTitle.setText("填写手机号码");
                tvTip.setText("请输入手机号码");
                ibtnAddVip.setVisibility(View.VISIBLE);
                tvGone.setVisibility(View.GONE);// 控件隐藏
                break;
            case 1:
                tvTitle.setText("顾客需求");
                tvTip.setText("请填写顾客需求");
                myAdapter = new ArrayAdapter(this, R.layout.customer_need_item,
                        R.id.tv_cus_need, optionNeed);
                lvOption.setAdapter(myAdapter);
                break;
            case 2:
                tvTitle.setText("填写备注");
                tvTip.setText("请填写备注信息");
                myAdapter = new ArrayAdapter(this, R.layout.customer_need_item,
                        R.id.tv_cus_need, optionRemak);
                lvOption.setAdapter(myAdapter);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pandian_imageView2:// 返回按钮事件
                finish();
                break;
            case R.id.imageButton1:// 提交按钮的事件
                // Only mode 0 goes through the network lookup; the other modes hand back the typed
                // text as it stands, even when it is empty.
                if (Flag == 0) {
                    getVip();
                } else {
                    Intent intent = new Intent(this, this.getIntent().getClass());
                    intent.putExtra("Input", edInput.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
            case R.id.im_add_vip:
                // Opens the add-member screen without waiting for a result; the phone box is not
                // filled from it.
                startActivity(new Intent(this, Vip_AddNew_Activity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Built when the activity is constructed on the main thread, so messages sent by the worker
     * thread in getVip are handled on the main thread, where the dialog and finish() must be
     * called.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// callBack 对的---成功
                    myDialog.dismiss();
                    // 返回Vip的值给调用方法
                    finishForVip(true);
                    break;
                // Sent for a network exception, a parse exception or an empty member table; in
                // each case the typed number is returned with "getVip" false.
                case 1:// callBack 失败或者 没有结果，自动填入会员电话
                    myDialog.dismiss();
                    finishForVip(false);
                    break;
                // Sent from the main thread by getVip before any dialog exists, so nothing is
                // dismissed and the screen stays open.
                case 2:
                    Toast.makeText(mContext, "请先输入会员信息", Toast.LENGTH_LONG)
                            .show();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * @see 尝试从网络 获取 vip的信息；
     * @Title: getVip
     */
    private void getVip() {
        vipID = edInput.getText().toString();
        if (!(vipID != null && !vipID.equals(""))) {// 先填写会员
            handler.sendEmptyMessage(2);
            return;
        }
        // Indeterminate and not cancelable (last argument false), so the user waits until the
        // handler dismisses it.
        myDialog = ProgressDialog.show(mContext, "", "正在提交……", true, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    // The request carries the Vip_List_Get web key, the condition string from
                    // getVipList and the current enterprise ID, and is sent through the "getData"
                    // service method.
                    result = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(
                            EnumForWebKey.WebKeys.Vip_List_Get.toString(),
                            getVipList(vipID),
                            Enterprise.getEnterprise().getEnterpriseID()), "getData");
                } catch (Exception e1) {
                    // WebService返回数据失败
                    handler.sendEmptyMessage(1);
                    return;
                }

                // 构造List<?>集合
                try {
                    // Member rows are read from "table1" and exchange-rule rows from "table2" of
                    // the same reply.
                    List<Object> items = Json2String.getGeneralItem(result,
                            Vip.class.getName(), false, "table1", mContext);
                    List<Object> rules = Json2String.getGeneralItem(result,
                            VipExchangeRule.class.getName(), false, "table2", mContext);
                    // Only the first row is used: if a number matches three members, the first one
                    // is returned and the rest are ignored.
                    if (items != null && items.size() >= 1) {// 只取第一个元素
                        vip = (Vip) items.get(0);
                        vipRule = (rules != null && rules.size() >= 1)
                                ? (VipExchangeRule) rules.get(0) : null;
                        handler.sendEmptyMessage(0);
                    } else {
                        // 无查询结果的情况
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e2) {
                    // 解析json出错
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();

    }

    /**
     * @return :列表查询Vip参数ID列表
     * @Title: getVipList
     * @Description: (仅构造vipID条件)
     */
    private String getVipList(String vipCode) {
        // Builds page 1 with up to 500 rows and a single condition, VipCode equal to the typed
        // text.
        ParamsForCondition cond = new ParamsForCondition();
        cond.setPageIndex(1);
        cond.setPageSize(500);
        // 设置条件Web字段和值
        List<ParamsForWebSoap> webItem = new ArrayList<ParamsForWebSoap>();
        ParamsForWebSoap item = new ParamsForWebSoap();
        item.setName("VipCode");
        item.setValue(vipCode);
        webItem.add(item);
        cond.setOrder(null);
        cond.setConditionField(webItem);
        cond.setSelectField("");
        return cond.toString();
    }


    /**
     * @return void :type :true   return Vip information ;
     * :false  directly return 输入的会员id内容
     * @Title: finishForVip
     */
    private void finishForVip(boolean type) {
        Intent intent = new Intent(this, this.getIntent().getClass());
        if (type) {// true for cal vip Result
            Bundle bundle = new Bundle();
            // The caller must read the member as a Parcelable under "Vip" and the rule as a
            // Serializable under the key spelled "VipRude".
            bundle.putParcelable("Vip", vip);
            bundle.putSerializable("VipRude", vipRule);
            intent.putExtra("getVip", true);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        } else {
            // The fallback returns the typed text so the caller can still use the phone number
            // without member data.
            intent.putExtra("Input", edInput.getText().toString());
            intent.putExtra("getVip", false);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Appends the tapped line after a comma. For example, the text "需要美白" plus a tap on "祛油"
        // gives "需要美白,祛油", while an empty box just receives the item. Repeated taps add
        // duplicates.
        String selectItem = myAdapter.getItem(position).toString();
        if (!edInput.getText().toString().equals("")) {
            selectItem = edInput.getText().toString() + "," + selectItem;
        }
        edInput.setText(selectItem);
    }

}
