/*
 * Works like PromoteSelectActivity, fetching the promotion plans for a sale and returning the
 * user's choice. It also reads a VipID extra and sends it with the request through
 * getPromotePlanList_V2, and it uses its own layout. onCreate reads the sheet date, the amount,
 * VipID and the sale items, builds the views, then makes the request. The ResultCallback routes a
 * response to getProPlanSucc, which fills the list, and routes a failure to getProPlanErr.
 * Selecting a row returns the plan as "PromoteItem" with RESULT_OK. The back button finishes
 * without a result.
 */
package md.Application.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.IOException;
import java.util.List;

import md.Application.Adapters.PromoteListAdapter;
import md.Application.Entity.PromotePlanEntity;
import md.Application.R;
import md.Application.sale.util.OrderNetDataUtil;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Json2String;
import utils.PosExItems;
import utils.User;

public class PromoteSelectActivity_V2 extends MDkejiActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private NoTouchRelativeLayout loadingBar;
    private TextView tv_title;
    private ImageButton im_back_Promote;
    private ListView list_promote;

    private List<PromotePlanEntity> promotePlans = null;
    private PromoteListAdapter promoteAdapter = null;
    private String SheetAmo;
    private String SheetDate;
    private String VipID ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_select_v2);
        // mContext and appUser are inherited; mContext must be set before the request, because the
        // callbacks, toasts and adapter use it.
        mContext = PromoteSelectActivity_V2.this;
        appUser = User.getUser(mContext);

        // getExtras() returns null when the intent has no extras, so the caller must always send
        // these values.
        SheetDate = getIntent().getExtras().getString("SheetDate");
        SheetAmo = getIntent().getExtras().getString("SheetAmo");
        // VipID is the one input this screen adds; it is passed straight to getPromotePlanList_V2.
        VipID = getIntent().getExtras().getString("VipID");

        // Unchecked cast: the "ExItems" extra must hold PosExItems objects.
        List<PosExItems> saleList = (List<PosExItems>) getIntent().getExtras().get("ExItems");

        // initView has to precede getPromotePlan, which shows the loadingBar that initView finds.
        initView();
        //获取可选促销方案
        getPromotePlan(saleList);
    }

    //初始化界面控件
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("可选促销方案");

        im_back_Promote = (ImageButton) findViewById(R.id.imgBtn_back);
        im_back_Promote.setOnClickListener(this);
        list_promote = (ListView) findViewById(R.id.list_promote);
        list_promote.setOnItemClickListener(this);
        loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.imgBtn_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // promoteAdapter is assigned only when a non-empty plan list was parsed, which is also the
        // only time the list has rows to tap.
        PromotePlanEntity p = (PromotePlanEntity) promoteAdapter.getItem(position);
        if (p != null) {
            Intent intent = new Intent(mContext, getIntent().getClass());
            Bundle bundle = new Bundle();
            // The result bundle carries the chosen plan as a Serializable under "PromoteItem".
            bundle.putSerializable("PromoteItem", p);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 获取可选促销方案
     */
    private void getPromotePlan(List<PosExItems> saleList) {
        // Every completion path, whether success, empty list, parse error or failure, sets this
        // overlay back to GONE.
        loadingBar.setVisibility(View.VISIBLE);
        try {
            // Argument order matters: date, amount, VipID, then the item list.
            OrderNetDataUtil.getInstance().getPromotePlanList_V2(mContext, SheetDate, SheetAmo, VipID,saleList, new ResultCallback() {
                @Override
                public void onResponse(String response) {
                    getProPlanSucc(response);
                }

                @Override
                public void onFailure(String errorData, IOException e) {
                    getProPlanErr();
                }
            });
        } catch (Exception e) {
            // A synchronous exception while starting the request is handled like a network
            // failure.
            e.printStackTrace();
            getProPlanErr();
        }
    }

    private void getProPlanSucc(String response) {
        try {
            promotePlans = Json2String.getPromotePlan(response);
            // Both a null and an empty list show the "no plan available" toast and leave the list
            // empty.
            if (promotePlans != null && promotePlans.size() > 0) {
                promoteAdapter = new PromoteListAdapter(mContext, promotePlans);
                list_promote.setAdapter(promoteAdapter);
                loadingBar.setVisibility(View.GONE);
            } else {
                Toast.makeText(mContext, "没有可用的促销方案", Toast.LENGTH_LONG).show();
            }
            // Hides the overlay on both branches; the earlier hide in the if branch is repeated
            // here.
            loadingBar.setVisibility(View.GONE);
        } catch (Exception e) {
            // Parse errors get a distinct toast from network failures.
            e.printStackTrace();
            Toast.makeText(mContext, "解析促销方案信息出现异常", Toast.LENGTH_LONG).show();
            loadingBar.setVisibility(View.GONE);
        }
    }

    private void getProPlanErr() {
        Toast.makeText(mContext, R.string.Net_Fail, Toast.LENGTH_LONG).show();
        loadingBar.setVisibility(View.GONE);
    }
}
