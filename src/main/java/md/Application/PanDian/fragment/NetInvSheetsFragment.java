/*
 * Shows inventory check sheets fetched from the server page by page and opens
 * InvSheetDetailActivity for a tapped one. afterCreate wires the list and the scroll listener,
 * then loads page 1. After that, PageListViewScrollListener reports further page numbers as the
 * user scrolls, and each page goes through getNetInvSheetList. Page 1 replaces the adapter and
 * records the server's total count, while later pages are appended. On each success the listener
 * is told that loading has finished and how many rows are now held.
 */
package md.Application.PanDian.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.IOException;
import java.util.List;

import md.Application.PanDian.Activity.InvSheetDetailActivity;
import md.Application.PanDian.Adapter.NetInvSheetsAdapter;
import md.Application.PanDian.Entity.InvCheckSheet;
import md.Application.PanDian.util.InvCheckNetDataUtil;
import md.Application.R;
import md.ControlView.PageListViewScrollListener;
import md.FormActivity.BaseFragment;

import utils.GsonUtils;
import utils.Toastor;

public class NetInvSheetsFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
    private NetInvSheetsAdapter invSheetsAdapter;
    private ListView list_inv_sheet;
    private PageListViewScrollListener scrollListener;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_net_inv_sheet;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState)
    {
        initView();
        // initView must run first because initData needs list_inv_sheet and scrollListener to be
        // set up already.
        initData();
    }

    @Override
    protected void initView()
    {
        super.initView();

        list_inv_sheet = (ListView) contentView.findViewById(R.id.list_inv_sheet);
        list_inv_sheet.setOnItemClickListener(this);
        initScrollListener();
    }

    @Override
    protected void initData()
    {
        super.initData();

        getNetInvSheetList(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (null != invSheetsAdapter)
        {
            InvCheckSheet sheet = (InvCheckSheet) invSheetsAdapter.getItem(position);
            startActivity(InvSheetDetailActivity.createIntent(mContext, sheet));
        }
    }

    private void getNetInvSheetList(final int pageIndex)
    {
        showLoadingDialog();
        InvCheckNetDataUtil.getInstance().getInvSheetList(pageIndex, mContext, new ResultCallback()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        // Rows are read from the "table1" array of the response.
                        String dataStr = GsonUtils.initJsonArray(response, "table1");
                        List<InvCheckSheet> sheetList = GsonUtils.toList(dataStr, InvCheckSheet.class);
                        // A null or empty page is treated like a failure, so the user sees the
                        // failure toast rather than an empty list.
                        if (sheetList != null && sheetList.size() > 0)
                        {
                            if (1 == pageIndex)
                            {
                                invSheetsAdapter = new NetInvSheetsAdapter(mContext, sheetList);
                                list_inv_sheet.setAdapter(invSheetsAdapter);
                                // The total is taken from the page-1 data only; later pages keep
                                // the count set here.
                                int allCount = GsonUtils.getDataItemsAllCount(dataStr);
                                scrollListener.setAllCount(allCount);
                            }
                            else
                            {
                                invSheetsAdapter.addMoreItems(sheetList);
                            }
                            scrollListener.setLoadingFromNet(false);
                            // The loaded count comes from the adapter. For example, after two
                            // pages of 20 rows each it is 40.
                            scrollListener.setLoadedCount(invSheetsAdapter.getCount());
                        }
                        else
                        {
                            onFailure("data parser err", null);
                        }
                    }
                    catch (Exception e)
                    {
                        // Parse errors are routed through onFailure, which hides the dialog and
                        // shows the toast; the finally block then hides the dialog again.
                        onFailure(e.getMessage(), null);
                        e.printStackTrace();
                    }
                    finally
                    {
                        hideLoadingDialog();
                    }
                }

                // Called directly on network errors, and from onResponse for empty or unparsable
                // data.
                @Override
                public void onFailure(String msg, IOException e)
                {
                    hideLoadingDialog();
                    Toastor.showShort(mContext, "盘点单加载失败，请重试");
                }
            });
    }

    private void initScrollListener()
    {
        // The listener is created only once, so calling initView again keeps the same instance and
        // its counts.
        if (null == scrollListener)
        {
            scrollListener = new PageListViewScrollListener(mActivity, list_inv_sheet);
        }
        scrollListener.setPageIndexChangeListener(new PageListViewScrollListener.PageIndexChangeListener()
            {
                @Override
                public void onPageIndexChanged(int pageIndex)
                {
                    // Each page change reported by the listener starts a new request and shows the
                    // loading dialog.
                    getNetInvSheetList(pageIndex);
                }
            });
        list_inv_sheet.setOnScrollListener(scrollListener);
    }
}
