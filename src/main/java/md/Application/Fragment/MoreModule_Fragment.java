/*
 * Builds a home grid of fixed feature buttons, shop order tiles and server-supplied web menu
 * tiles, and routes each tap to an activity. onCreateView reads the menu list from the arguments
 * and sizes tiles from the screen width. fillRestCount then takes menus from the head of the list
 * to fill free slots in the third fixed row, and addNetMenu lays out the rest in rows of four,
 * ending with a More button. Web tiles carry their WebAppMenu as the view tag, which onClick's
 * default branch opens. On each resume a background thread fetches order counts, and a Handler
 * writes them into the badges.
 */
package md.Application.Fragment;

import Entity.ParamsForWebSoap;

import NetInterface.Environment4Net;
import NetInterface.ImageLoader;
import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.Cart.Acticity.CallOutCommodityActivity;
import md.Application.Cart.Acticity.StockCommodityActivity;
import md.Application.Entity.WebAppMenu;
import md.Application.GoodsReceipt.Activity.ReceiptNeedReceiptActivity;
import md.Application.PanDian.Activity.Home_PanDian_Activity;
import md.Application.R;
import md.Application.SmallPart.Activity.GoodStoreSizeColorActivity;
import md.Application.SmallPart.Activity.GoodsSearchActivity;
import md.Application.SmallPart.Activity.SaleListActivity;
import md.Application.WechatShop.Activity.CancelAfterVerificationActivity;
import md.Application.WechatShop.Activity.PickUpGoodsSelfActivity;
import md.Application.WechatShop.Activity.WebMenuActivity;
import md.Application.WechatShop.Entity.OrderSheetCounts;
import md.FormActivity.MDkejiFragment;

import utils.DensityUtils;
import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.SystemValueUtil;
import utils.Toastor;
import utils.User;

//首页更多功能模块Fragment
public class MoreModule_Fragment extends MDkejiFragment implements View.OnClickListener {
    /**
     * Set by getInstance; until that fragment is destroyed, every caller gets this same fragment.
     */
    public static MoreModule_Fragment mInstance = null;

    /**
     * Drawer and its drawer view from setDrawerLayout; the imageView2 button opens this drawer, so
     * setDrawerLayout must be called before that button is tapped.
     */
    public DrawerLayout layout;
    public View view;

    /**
     * Starts the given activity with no extras.
     */
    private void setIntent(Class<?> TClass) {
        Intent intent = new Intent(mContext, TClass);
        startActivity(intent);
    }

    public void setDrawerLayout(DrawerLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }


    private ImageButton imStock;
    private ImageButton imPanDian;
    private ImageButton imShou;
    private ImageButton imDiao;
    private ImageButton imXiao;
    private ImageButton imKu;
    private ImageButton imMore;
    private ImageButton imSearch;
    private ImageButton imMenu;

    private ImageButton imgBtn_Take;
    private ImageButton imVerifySheet;

    /**
     * Margin in dp taken off the screen width before it is split into hNum tiles in getViewHeight.
     */
    private final int MarginNum = 6;//模块之间的间距
    /**
     * Used as the column count of each generated row, its weight sum and the divisor for tile
     * height.
     */
    private final int hNum = 4;//模块等分份数-默认4份
    private LinearLayout more_module_linear;
    private LinearLayout layout_buttonsThird;

    /**
     * Order tiles; onClick maps each to a status code.
     */
    private RelativeLayout layout_allOrder;
    private RelativeLayout layout_waitPay;
    private RelativeLayout layout_waitSend;
    private RelativeLayout layout_waitReceive;
    private RelativeLayout layout_waitTake;
    private RelativeLayout layout_hasReceived;

    /**
     * Badges written by reFreshSheetCounts.
     */
    private TextView tv_waitPay_num;
    private TextView tv_waitSend_num;
    private TextView tv_waitReceive_num;
    private TextView tv_waitTake_num;
    private TextView tv_received_num;

    /**
     * Replaced in onCreateView by the "menuList" argument; fillRestCount removes entries from its
     * head, so addNetMenu sees only what is left.
     */
    private List<WebAppMenu> appMenuList = new ArrayList<>();

    // 加载图片的工具类
    ImageLoader imageLoader = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This local hides the view field, which keeps the drawer view from setDrawerLayout.
        View view = inflater.inflate(R.layout.activity_more_module_, container, false);
        imageLoader = new ImageLoader(mContext);
        appMenuList = (List<WebAppMenu>) getArguments().getSerializable("menuList");
        imStock = (ImageButton) view.findViewById(R.id.imageButton1);
        imPanDian = (ImageButton) view.findViewById(R.id.imageButton2);
        imShou = (ImageButton) view.findViewById(R.id.imageButton3);
        imDiao = (ImageButton) view.findViewById(R.id.imageButton4);
        imXiao = (ImageButton) view.findViewById(R.id.imageButton5);
        imKu = (ImageButton) view.findViewById(R.id.imageButton6);
        imSearch = (ImageButton) view.findViewById(R.id.imageButton8);
        imMenu = (ImageButton) view.findViewById(R.id.imageView2);
        imVerifySheet = (ImageButton) view.findViewById(R.id.imgBtn_verify);
        imgBtn_Take = (ImageButton) view.findViewById(R.id.imgBtn_Take);
        more_module_linear = (LinearLayout) view.findViewById(R.id.more_module_linear);
        layout_buttonsThird = (LinearLayout) view
                .findViewById(R.id.layout_buttonsThird);

        layout_allOrder = (RelativeLayout) view.findViewById(R.id.layout_allOrder);
        layout_waitPay = (RelativeLayout) view.findViewById(R.id.layout_waitPay);
        layout_waitSend = (RelativeLayout) view.findViewById(R.id.layout_waitSend);
        layout_waitTake = (RelativeLayout) view.findViewById(R.id.layout_waitTake);
        layout_waitReceive = (RelativeLayout) view.findViewById(R.id.layout_waitReceive);
        layout_hasReceived = (RelativeLayout) view.findViewById(R.id.layout_hasReceived);

        tv_waitPay_num = (TextView) view.findViewById(R.id.tv_waitPay_num);
        tv_waitSend_num = (TextView) view.findViewById(R.id.tv_waitSend_num);
        tv_waitTake_num = (TextView) view.findViewById(R.id.tv_waitTake_num);
        tv_waitReceive_num = (TextView) view.findViewById(R.id.tv_waitReceive_num);
        tv_received_num = (TextView) view.findViewById(R.id.tv_received_num);
        // Must run after the lookups above, since it sets layout params on those buttons.
        initViewHeight();
        imStock.setOnClickListener(this);
        imPanDian.setOnClickListener(this);
        imShou.setOnClickListener(this);
        imDiao.setOnClickListener(this);
        imXiao.setOnClickListener(this);
        imKu.setOnClickListener(this);
        imMenu.setOnClickListener(this);
        imSearch.setOnClickListener(this);
        imVerifySheet.setOnClickListener(this);
        imgBtn_Take.setOnClickListener(this);

        layout_allOrder.setOnClickListener(this);
        layout_waitPay.setOnClickListener(this);
        layout_waitSend.setOnClickListener(this);
        layout_waitTake.setOnClickListener(this);
        layout_waitReceive.setOnClickListener(this);
        layout_hasReceived.setOnClickListener(this);
        // menuSize is read before fillRestCount shrinks the list, so addNetMenu receives the
        // original count. If "menuList" is missing, the list is null, size() throws here and no
        // web menus are added.
        try {
            int menuSize = appMenuList.size();
            // Free slots are hNum minus the row's current children; for example, 2 fixed children
            // leave 2 slots.
            fillRestCount(hNum - layout_buttonsThird.getChildCount(), menuSize);
            addNetMenu(more_module_linear, menuSize, layout_buttonsThird);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    // 常量ID
    private final int MORE_BUTTON_ID = 1001;

    /**
     * @param alreadyAddCount 应填充数量
     * @param menuCount       菜单总数
     */
    private void fillRestCount(int alreadyAddCount, int menuCount) {
        try {
            // Runs only with two or more menus; a single menu is left for addNetMenu. Slots are
            // capped at the menu count. Each pass reads appMenuList.get(0) and then removes it, so
            // menus fill the slots in list order.
            if (appMenuList != null && appMenuList.size() > 1) {
                //填补剩余空间
                if (alreadyAddCount > menuCount) {
                    alreadyAddCount = menuCount;
                }
                int index = 1;
                LinearLayout.LayoutParams viewLp = null;
                for (int i = 0; i < alreadyAddCount; i++) {
                    // More takes the last slot only when all menus fit. For example, 2 slots and 2
                    // menus give one web tile and then More, emptying the list. With 2 slots and 5
                    // menus, two web tiles are added and 3 menus are left.
                    if (menuCount <= alreadyAddCount && index == menuCount) {
                        // 添加“更多”按钮
                        ImageButton button = new ImageButton(mContext);
                        // viewLp comes from the previous pass, which built a web tile, because
                        // index starts at 1 and menuCount is at least 2 here.
                        button.setLayoutParams(viewLp);
                        button.setId(MORE_BUTTON_ID);
                        button.setScaleType(ImageView.ScaleType.FIT_XY);
                        button.setBackgroundResource(R.drawable.more_more_btn);
                        button.setOnClickListener(this);
                        layout_buttonsThird.addView(button);
                    } else {
                        viewLp = new LinearLayout.LayoutParams(0, getViewHeight(), 1);
                        WebAppMenu server = appMenuList.get(0);
                        String menuImagePath = server.getMenuImagePath();
                        ImageView imageView = new ImageView(mContext);
                        imageView.setLayoutParams(viewLp);
                        // The tag is what onClick's default branch reads to open this menu.
                        imageView.setTag(server);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageLoader.DisplayImage(menuImagePath,
                                getActivity(), imageView);
                        imageView.setOnClickListener(this);
                        layout_buttonsThird.addView(imageView);
                    }
                    index++;
                    appMenuList.remove(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the menus left after fillRestCount into a vertical container of horizontal rows of hNum
     * tiles and appends it to target. menuCount is the count before fillRestCount ran, so it is 1
     * only when the argument list held a single menu.
     */
    private void addNetMenu(LinearLayout target, int menuCount,
                            LinearLayout layout_buttonsThird) {
        if (appMenuList == null || appMenuList.size() <= 0) {
            return;
        }
        try {
            int menuSize = appMenuList.size();
            LinearLayout layout = new LinearLayout(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(0,
                    getViewHeight(), 1);
            layout.setLayoutParams(lp);
            layout.setOrientation(LinearLayout.VERTICAL);
            // Current row; it is added to the outer layout only when the next row starts or after
            // the loop.
            LinearLayout layou = null;
            for (int i = 0; i < menuSize; i++) {
                WebAppMenu serve = appMenuList.get(i);
                String menuImagePath = serve.getMenuImagePath();
                // With a single menu, the More button goes into the fixed third row and no new row
                // is built.
                if (menuCount == 1) {// 只有一个菜单时添加“更多”按钮
                    ImageButton imageView = new ImageButton(mContext);
                    imageView.setLayoutParams(viewLp);
                    imageView.setId(MORE_BUTTON_ID);
                    imageView.setTag(serve);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);//image reset
                    imageView.setBackgroundResource(R.drawable.more_more_btn);
                    imageView.setOnClickListener(this);
                    layout_buttonsThird.addView(imageView);
                } else {
                    // A row starts at each multiple of hNum; with 6 remaining menus, indices 0-3
                    // fill the first row and 4-5 the second.
                    if (i == 0 || i % hNum == 0) {
                        if (null == layou) {
                            layou = new LinearLayout(mContext);
                            layou.setLayoutParams(lp);
                            layou.setOrientation(LinearLayout.HORIZONTAL);
                            layou.setWeightSum(hNum);
                        } else {
                            layout.addView(layou);
                            layou = new LinearLayout(mContext);
                            layou.setLayoutParams(lp);
                            layou.setOrientation(LinearLayout.HORIZONTAL);
                            layou.setWeightSum(hNum);
                        }
                    }
                    // The last remaining menu is shown as the More button, not as its image. It
                    // keeps the menu as its tag, but onClick takes no action because its id is
                    // MORE_BUTTON_ID.
                    if (i == menuSize - 1) {
                        // 最后一个位置添加“更多”组件
                        ImageButton imageView = new ImageButton(mContext);
                        imageView.setLayoutParams(viewLp);
                        imageView.setId(MORE_BUTTON_ID);
                        imageView.setTag(serve);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setBackgroundResource(R.drawable.more_more_btn);
                        imageView.setOnClickListener(this);
                        layou.addView(imageView);
                    } else {
                        ImageView imageView = new ImageView(mContext);
                        imageView.setLayoutParams(viewLp);
                        imageView.setTag(serve);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);//image reset
                        imageLoader.DisplayImage(menuImagePath,
                                getActivity(), imageView);
                        imageView.setOnClickListener(this);
                        layou.addView(imageView);
                    }
                }
            }
            // Adds the final row, which the loop itself never adds.
            if (null != layou) {
                layout.addView(layou);
            }
            target.addView(layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared instance only if it still points to this fragment, so a newer instance
        // stays registered.
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }

    /**
     * A fragment created here has no arguments; the caller must set "menuList" before it is shown,
     * or onCreateView adds no web menus.
     */
    public static MoreModule_Fragment getInstance() {
        if (mInstance == null) {
            mInstance = new MoreModule_Fragment();
            return mInstance;
        } else
            return mInstance;
    }

    @Override
    public void onClick(View v) {
        //获取当前用户商城订单权限信息
        WebAppMenu menu = SystemValueUtil.getWebShopOrderMsg(mContext);
        switch (v.getId()) {
            // Each order tile follows the same path. With shop order permission it opens the order
            // page with a status: layout_allOrder 1, layout_waitPay 2, layout_waitSend 3,
            // layout_waitTake 4, layout_waitReceive 5, layout_hasReceived 6. Otherwise a
            // permission toast is shown.
            case R.id.layout_allOrder:
                try {
                    if (SystemValueUtil.isWebShopOrderAllow(mContext)) {
                        toOrderController(1, menu);
                    } else {
                        showTipMsg("对不起，您没有商城订单管理权限", mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_waitPay:
                try {
                    if (SystemValueUtil.isWebShopOrderAllow(mContext)) {
                        toOrderController(2, menu);
                    } else {
                        showTipMsg("对不起，您没有商城订单管理权限", mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_waitSend:
                try {
                    if (SystemValueUtil.isWebShopOrderAllow(mContext)) {
                        toOrderController(3, menu);
                    } else {
                        showTipMsg("对不起，您没有商城订单管理权限", mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_waitTake:
                try {
                    if (SystemValueUtil.isWebShopOrderAllow(mContext)) {
                        toOrderController(4, menu);
                    } else {
                        showTipMsg("对不起，您没有商城订单管理权限", mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_waitReceive:
                try {
                    if (SystemValueUtil.isWebShopOrderAllow(mContext)) {
                        toOrderController(5, menu);
                    } else {
                        showTipMsg("对不起，您没有商城订单管理权限", mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_hasReceived:
                try {
                    if (SystemValueUtil.isWebShopOrderAllow(mContext)) {
                        toOrderController(6, menu);
                    } else {
                        showTipMsg("对不起，您没有商城订单管理权限", mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Needs the same shop order permission, but opens its own activity without a menu or
            // status.
            case R.id.imgBtn_verify:
                try {
                    if (SystemValueUtil.isWebShopOrderAllow(mContext)) {
                        setIntent(CancelAfterVerificationActivity.class);
                    } else {
                        showTipMsg("对不起，您没有商城订单管理权限", mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imgBtn_Take:
                try {
                    if (SystemValueUtil.isWebShopOrderAllow(mContext)) {
                        setIntent(PickUpGoodsSelfActivity.class);

                    } else {
                        showTipMsg("对不起，您没有商城订单管理权限", mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imageView2:
                // Opens the drawer only when it is closed.
                if (!layout.isDrawerOpen(view)) {
                    layout.openDrawer(view);
                }
                break;
            case R.id.imageButton1:
                // The static Environment4Net flags are set before launch: the stock screen clears
                // both, and the call-out screen sets isCallOutGuide.
                Environment4Net.isShoppingGuide = false;
                Environment4Net.isCallOutGuide = false;
                setIntent(StockCommodityActivity.class);

                break;
            case R.id.imageButton2:
                setIntent(Home_PanDian_Activity.class);
                break;
            case R.id.imageButton3:
                setIntent(ReceiptNeedReceiptActivity.class);
                break;
            case R.id.imageButton4:
                Environment4Net.isShoppingGuide = false;
                Environment4Net.isCallOutGuide = true;
                setIntent(CallOutCommodityActivity.class);

                break;
            case R.id.imageButton5:
                setIntent(SaleListActivity.class);
                break;
            case R.id.imageButton6:
                // Both inventory screens check the inventory read permission on every tap.
                if (SystemValueUtil.getSystemValue(mContext).isIsAllowReadInventory()) {
                    setIntent(GoodsSearchActivity.class);
                } else {
                    showTipMsg("对不起，您没有库存查看权限", mContext);
                }

                break;
            case R.id.imageButton8:
                if (SystemValueUtil.getSystemValue(mContext).isIsAllowReadInventory()) {
                    setIntent(GoodStoreSizeColorActivity.class);
                } else {
                    showTipMsg("对不起，您没有库存查看权限", mContext);
                }

                break;
            case MORE_BUTTON_ID:
                break;
            default:
                // Any other id is a web tile whose tag is its WebAppMenu. The pressed image is
                // loaded into the tile, and WebMenuActivity opens with the menu under "MenuItem".
                // A view with no tag shows a not-found toast.
                WebAppMenu server = (WebAppMenu) v.getTag();
                if (null != server) {
                    String menuImagePathPress = server.getMenuImagePathPress();
                    imageLoader.DisplayImage(menuImagePathPress,
                            getActivity(), (ImageView) v);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("MenuItem", server);
                    Intent intent = new Intent(mContext, WebMenuActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "该页面不存在", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 跳转到商城订单界面
     *
     * @param type
     * @param menu
     */
    private void toOrderController(int type, WebAppMenu menu) {
        // A null menu and any exception both end in the not-found toast. Otherwise the menu and
        // status go to WebMenuActivity as "MenuItem" and "Status".
        try {
            if (menu != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("MenuItem", menu);
                bundle.putInt("Status", type);
                Intent intent = new Intent(mContext, WebMenuActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Toast.makeText(mContext, "该页面不存在", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(mContext, "该页面不存在", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    /**
     * Tile height is (screen width minus the MarginNum margin in pixels) / hNum, using integer
     * division. For example, a 1080-pixel width and an 18-pixel margin give (1080 - 18) / 4 = 265.
     * It returns 0 when any step throws, such as before the fragment is attached.
     */
    private int getViewHeight() {
        int height = 0;
        try {
            int margin = DensityUtils.dip2px(mContext, MarginNum);
            WindowManager manager = getActivity().getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);
            height = (dm.widthPixels - margin) / hNum;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    private void initViewHeight() {
        // Each fixed button gets zero width, weight 1 and the computed height, so buttons in a row
        // share its width equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, getViewHeight(), 1);
        imStock.setLayoutParams(lp);
        imPanDian.setLayoutParams(lp);
        imShou.setLayoutParams(lp);
        imDiao.setLayoutParams(lp);
        imXiao.setLayoutParams(lp);
        imKu.setLayoutParams(lp);
        imSearch.setLayoutParams(lp);
        imVerifySheet.setLayoutParams(lp);
        imgBtn_Take.setLayoutParams(lp);
    }


    private void showTipMsg(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        /**
         * 获取订单数量
         */
        getSheetCount();
        // Counts are fetched on every resume, so coming back from an order screen refreshes the
        // badges.
        super.onResume();
    }

    private void getSheetCount() {
        // The network call runs on a new thread, and results reach the views only through handler.
        // What 0 carries the parsed counts; what 1 reports a null result or any exception.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sends the PosEx_SheetOrderSellersByAccCount_Select_V2 key with the shop
                    // condition and the enterprise id through selectData, then parses the returned
                    // string into counts.
                    OrderSheetCounts counts = Json2String.getSheetCounts(NetLayer.get_Service_ReturnStr(
                            getWebDataMethods.addToList(EnumForWebKey.WebKeys.PosEx_SheetOrderSellersByAccCount_Select_V2.toString(),
                                    MakeConditions.setForSetData(initParams(), null),
                                    Enterprise.getEnterprise(mContext).getEnterpriseID()),
                            "selectData"));
                    if (counts != null) {
                        handler.obtainMessage(0, counts).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(1);
                    e.printStackTrace();
                }
            }

            // Builds the single ShopID condition from the current user's base id; if reading the
            // user throws, the list is returned empty.
            private List<ParamsForWebSoap> initParams() {
                List<ParamsForWebSoap> list = null;
                try {
                    list = new ArrayList<>();
                    ParamsForWebSoap model = new ParamsForWebSoap();
                    model.setName("ShopID");
                    model.setValue(User.getUser(mContext).getBaseID());
                    list.add(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return list;
            }
        }).start();
    }

    /**
     * The no-argument constructor binds this Handler to the looper of the thread that creates the
     * fragment, and handleMessage runs on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        OrderSheetCounts counts = (OrderSheetCounts) msg.obj;
                        reFreshSheetCounts(counts);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    Toastor.showShort(mContext, "订单数刷新失败");
                    break;
            }
        }
    };

    /**
     * Writes each count into its badge. Any failure is rethrown with only its message and caught
     * in handleMessage.
     */
    private void reFreshSheetCounts(OrderSheetCounts counts) throws Exception {
        try {
            tv_waitPay_num.setText(counts.getUnpaidCount());
            tv_waitSend_num.setText(counts.getUnSendCount());
            tv_waitTake_num.setText(counts.getUnTakeCount());
            tv_waitReceive_num.setText(counts.getDeliveredCount());
            tv_received_num.setText(counts.getReceivedCount());
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

}
