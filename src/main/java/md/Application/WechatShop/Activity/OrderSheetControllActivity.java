/*
 * Base activity for the order-sheet screens: it holds the header views, the loading bar and the
 * fragment references that subclasses create and compare by reference, plus a helper that clears
 * fragments restored after recreation. switchContent does nothing here and is overridden by each
 * subclass.
 */
package md.Application.WechatShop.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageButton;
import android.widget.TextView;

import md.Application.R;
import md.Application.WechatShop.Fragment.CancelAfterVerifiSheetDetailFrg;
import md.Application.WechatShop.Fragment.DeliveryGoodsFragment;
import md.Application.WechatShop.Fragment.DeliveryGoodsItemsFragment;
import md.Application.WechatShop.Fragment.SheetDetailFragment;
import md.Application.WechatShop.Fragment.SheetScanFragment;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

/**
 * @描述 订单处理页
 */
public class OrderSheetControllActivity extends MDkejiActivity {
    public TextView tv_title;
    public TextView tv_load_tip;
    public NoTouchRelativeLayout loadingBar;
    public ImageButton imgBtn_back;
    /**
     * The fragment subclasses treat as visible; their back handling and switchContent both read
     * and write it.
     */
    public Fragment currentShowFragment;
    public SheetScanFragment sheetScanFragment;
    public CancelAfterVerifiSheetDetailFrg sheetDetailFragment;
    public SheetDetailFragment pickUpSelfSheetDetailFragment;
    public DeliveryGoodsFragment deliveryFragment;
    public DeliveryGoodsItemsFragment deliveryItemsFragment;
    public static final String DELIVERY_FRAGMENT_TAG = "DELIVERY_FRAGMENT_TAG";
    public static final String DELIVERY_ITEM_FRAGMENT_TAG = "DELIVERY_ITEM_FRAGMENT_TAG";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call this and then set their own layout, which replaces this one.
        setContentView(R.layout.activity_order_sheet_controll);
    }

    /**
     * Removes the fragments that Android restored into the given container, so that a recreated
     * screen loads a fresh one instead of showing two.
     */
    protected void removeRestoredFragments(int containerId) {
        FragmentManager fm = getSupportFragmentManager();
        // With no fragment list reported there is nothing to remove, so no transaction is begun.
        if (fm.getFragments() == null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            // A fragment added to a container reports that container's id, so only fragments in
            // containerId are removed; null slots in the list are skipped.
            if (fragment != null && fragment.getId() == containerId) {
                transaction.remove(fragment);
            }
        }
        transaction.commit();
    }

    /**
     * @param from      :The Fragment to be hidden
     * @param to        :The Fragment to be added
     * @描述 切换Fragment
     */
    public void switchContent(Fragment from, Fragment to) {

    }

}
