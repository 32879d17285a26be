/*
 * Shows the inventory check sheets stored on the device and opens InvSheetSettleActivity for the
 * tapped one. afterCreate binds the list once, while onResume reloads the sheets through
 * InvCheckBaseDataUtil and installs a fresh adapter each time the fragment comes back to the
 * foreground. Tapping a row sends that sheet's ID as the "SheetID" extra.
 */
package md.Application.PanDian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import md.Application.PanDian.Activity.InvSheetSettleActivity;
import md.Application.PanDian.Adapter.LocalInvSheetsAdapter;
import md.Application.PanDian.Entity.InvCheckSheet;
import md.Application.PanDian.util.InvCheckBaseDataUtil;
import md.Application.R;
import md.FormActivity.BaseFragment;

public class LocalInvSheetsFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
    private LocalInvSheetsAdapter invSheetsAdapter;
    private ListView list_inv_sheet;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_local_inv_sheet;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState)
    {
        initView();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reloading here rather than in afterCreate means sheets changed on another screen are
        // shown when the user comes back.
        initData();
    }

    @Override
    protected void initView()
    {
        super.initView();

        list_inv_sheet = (ListView) contentView.findViewById(R.id.list_inv_sheet);
        list_inv_sheet.setOnItemClickListener(this);
    }

    @Override
    protected void initData()
    {
        super.initData();

        try
        {
            List<InvCheckSheet> sheetList = InvCheckBaseDataUtil.getInstance().queryInvSheetList(mContext);
            invSheetsAdapter = new LocalInvSheetsAdapter(mContext, sheetList);
            list_inv_sheet.setAdapter(invSheetsAdapter);
        }
        catch (Exception e)
        {
            // On a query failure a tip dialog is shown, and any adapter from an earlier load stays
            // on the list.
            showTipDialog("获取本地盘点单列表失败，请重试", true);
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The adapter stays null until a load succeeds, so taps before then are ignored.
        if (null != invSheetsAdapter)
        {
            InvCheckSheet sheet = (InvCheckSheet) invSheetsAdapter.getItem(position);
            Intent intent = new Intent(mContext, InvSheetSettleActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("SheetID", sheet.getSheetID());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
