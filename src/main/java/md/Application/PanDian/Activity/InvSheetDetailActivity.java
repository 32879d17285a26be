/*
 * Shows the header fields of one inventory check sheet, passed whole as a Serializable extra under
 * "InvCheckSheet". initVariable reads the sheet, initActivityData writes its fields into the text
 * views, and tapping the items row opens InvNetItemsListActivity with the sheet's ID and quantity.
 * The sheet ID goes through DependentMethod.getTempSheetIDFromBSN before it is shown, while every
 * other field is shown as stored.
 */
package md.Application.PanDian.Activity;

import Bussiness.DependentMethod;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import md.Application.PanDian.Entity.InvCheckSheet;
import md.Application.R;
import md.ControlView.CommonTopBar;
import md.FormActivity.MDkejiActivity;

/**
 * 盘点单详情界面
 */
public class InvSheetDetailActivity extends MDkejiActivity {
    private CommonTopBar topBar;
    private TextView tv_sheet, tv_shelves, tv_base, tv_user, tv_date, tv_optime, tv_remark;
    private RelativeLayout rl_items;

    /**
     * Set once from the intent; both the text fields and the items-row click read from it.
     */
    private InvCheckSheet invCheckSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inv_sheet_detail);

        initVariable();
        initActivityView();
        initEvent();
        initActivityData();
    }

    @Override
    protected void initVariable() {
        super.initVariable();

        invCheckSheet = (InvCheckSheet) getIntent().getExtras().getSerializable("InvCheckSheet");
    }

    @Override
    protected void initActivityView() {
        super.initActivityView();
        topBar = (CommonTopBar) findViewById(R.id.header);
        tv_sheet = (TextView) findViewById(R.id.tv_sheet);
        tv_shelves = (TextView) findViewById(R.id.tv_shelves);
        tv_base = (TextView) findViewById(R.id.tv_base);
        tv_user = (TextView) findViewById(R.id.tv_user);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_optime = (TextView) findViewById(R.id.tv_optime);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        rl_items = (RelativeLayout) findViewById(R.id.rl_items);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        topBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishMD();
            }
        });

        rl_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the sheet's quantity as well as its ID, because the item list shows the
                // total quantity without fetching it.
                Intent intent = InvNetItemsListActivity.createIntent(mContext, invCheckSheet.getSheetID(), invCheckSheet.getQua());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initActivityData() {
        super.initActivityData();

        topBar.setTopbarTitle("盘点详情");
        // When no sheet came in, the text views keep whatever the layout gives them.
        if (invCheckSheet != null) {
            // The ID shown to the user is the converted form, not the raw getSheetID() value that
            // the item list receives.
            String str_sheet = DependentMethod.getTempSheetIDFromBSN(invCheckSheet.getSheetID());
            tv_sheet.setText(str_sheet);
            tv_shelves.setText(invCheckSheet.getShelfNumber());
            tv_base.setText(invCheckSheet.getShopName());
            tv_user.setText(invCheckSheet.getUserName());
            tv_date.setText(invCheckSheet.getSheetDate());
            tv_optime.setText(invCheckSheet.getOpTime());
            tv_remark.setText(invCheckSheet.getRemark());
        }
    }

    public static Intent createIntent(Context context, InvCheckSheet invCheckSheet) {
        Intent intent = new Intent(context, InvSheetDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("InvCheckSheet", invCheckSheet);
        intent.putExtras(bundle);
        return intent;
    }
}
