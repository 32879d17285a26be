/*
 * Shows a paged list of coupon cards from a web service, opens the add-card screen for a chosen
 * card type, and opens an action popup for a tapped card. getCardList fetches one page on a worker
 * thread and posts the outcome to handler as a message code: 0 replaces the adapter, 1 appends a
 * page, 2 and 4 report failures, 3 reloads from page one, and 5 ends a load that found nothing
 * more. Paging depends on onScroll and onScrollStateChanged through index, dataSize and
 * bIsRunning. A stock change returned by another screen is sent to two services in turn, and
 * success reloads the list.
 */
package md.Application.WeChatCard.Activity;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.TalentBank.view.RoundImageView;
import md.Application.WeChatCard.Adapter.CardListAdapter;
import md.Application.WeChatCard.Entity.NewCardItemMsg;
import md.Application.WeChatCard.WeChatCard.WeiXinCardMethod;
import md.Application.WeChatCard.WeChatPop.CardHandlerSelectPop;
import md.Application.WeChatCard.util.CardJsonUtil;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EntityDataUtil;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.Picture;
import utils.SystemValueUtil;
import utils.Toastor;

public class CardListActivity extends MDkejiActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, View.OnTouchListener {

    private Context mContext;
    private ImageButton imgBtn_back;
    private TextView tv_title;
    private ImageButton imgBtn_add_card;
    private RelativeLayout layout_cash, layout_discount, layout_card_promote;

    private ListView list_cards;
    /**
     * Position of the last visible row, footer included. onScroll updates it and
     * onScrollStateChanged reads it.
     */
    private int visibleLastIndex;
    /**
     * Blocks a second next-page load while one is pending. Handler cases 0, 1, 2 and 5 clear it.
     */
    private boolean bIsRunning = false;

    public NoTouchRelativeLayout loadingBar;
    public TextView tv_load_tip;
    private ImageButton imgBtn_cardType_bg_top;
    private FrameLayout frame_cardType;
    private FrameLayout frame_bg;

    private LinearLayout loadingLayout;
    private TextView tips_textView;
    private ProgressBar progressBar;
    /**
     * One-based page number sent to the service. A full reload resets it to 1, and each next-page
     * load increments it first.
     */
    private int index = 1;
    private int pageSize = 20;
    /**
     * Used as the total number of cards on the server when deciding whether more pages remain.
     */
    public static int dataSize;

    /**
     * Logo and card captured on the latest item tap. The popup and the stock update both work on
     * this selection.
     */
    private Bitmap selectLogoBitmap;
    private NewCardItemMsg selectCardItem;

    private CardHandlerSelectPop cardHandlerPop = null;

    private WeiXinCardMethod cardMethod;

    private CardListAdapter cardAdapter;
    /**
     * Taken from the launching intent and handed to the action popup.
     */
    private String From = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        mContext = this;
        From = getIntent().getStringExtra("From");
        initView();

    }

    @Override
    protected void onResume() {
        // Reloads from page one on every resume, so cards added on the add-card screen appear on
        // return.
        getCardList(0);
        super.onResume();
    }




    /**
     * A which of 0 means a full reload from page one; any other value fetches the next page. The
     * loading overlay is shown here on the UI thread, and the handler hides it.
     */
    private void getCardList(final int which) {
        if (which == 0) {
            index = 1;
        }
        loadingBar.setVisibility(View.VISIBLE);
        tv_load_tip.setText("加载中");
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    List<NewCardItemMsg> newCardItemMsg;
                    String cardValue = NetLayer.get_Service_ReturnStr(getWebDataMethods
                                    .addToList(EnumForWebKey.WebKeys.ECoupons_List_Get.toString(),
                                            MakeConditions.getCardItems(pageSize, index, setParams()),
                                            Enterprise.getEnterprise().getEnterpriseID()
                                    )
                            , "getData");
                    newCardItemMsg = Json2String.getNewCardItemMsg(cardValue, true);
                    // A non-empty page replaces the list on a reload, or when no adapter exists
                    // yet. Otherwise it is appended through message 1.
                    if (newCardItemMsg != null && newCardItemMsg.size() > 0) {
                        if (which == 0) {
                            CardListActivity.this.handler.obtainMessage(0, newCardItemMsg).sendToTarget();
                        } else {
                            if (cardAdapter == null) {
                                CardListActivity.this.handler.obtainMessage(0, newCardItemMsg).sendToTarget();
                            } else {
                                CardListActivity.this.handler.obtainMessage(1, newCardItemMsg).sendToTarget();

                            }
                        }
                    } else if (newCardItemMsg == null) {
                        CardListActivity.this.handler.sendEmptyMessage(2);
                    } else {
                        // An empty page on a reload still goes through case 0, so the adapter is
                        // emptied and shows the no-cards tip. An empty next page only ends the
                        // load.
                        if (which == 0) {
                            CardListActivity.this.handler.obtainMessage(
                                    0, newCardItemMsg).sendToTarget();
                        } else {
                            CardListActivity.this.handler
                                    .sendEmptyMessage(5);
                        }
                    }
                } catch (Exception e) {
                    CardListActivity.this.handler
                            .sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }

            // Filters sent with every page request: IsUsed set to 1, and OpTime in descending
            // order.
            private List<ParamsForWebSoap> setParams() {
                List<ParamsForWebSoap> list = null;
                try {
                    list = new ArrayList<>();
                    ParamsForWebSoap param = new ParamsForWebSoap();
                    param.setName("IsUsed");
                    param.setValue("1");
                    list.add(param);
                    ParamsForWebSoap param1 = new ParamsForWebSoap();
                    param1.setName("OpTime");
                    param1.setValue("DESC");
                    list.add(param1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return list;
            }

        }).start();
    }

    /**
     * The type picker and the dim background both start hidden.
     */
    @SuppressLint("InflateParams")
    private void initView() {
        imgBtn_back = (ImageButton) findViewById(R.id.imgBtn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        layout_cash = (RelativeLayout) findViewById(R.id.layout_cash);
        layout_discount = (RelativeLayout) findViewById(R.id.layout_discount);
        layout_card_promote = (RelativeLayout) findViewById(R.id.layout_card_promote);
        imgBtn_add_card = (ImageButton) findViewById(R.id.imgBtn_add_card);
        imgBtn_add_card.setVisibility(View.VISIBLE);
        imgBtn_cardType_bg_top = (ImageButton) findViewById(R.id.imgBtn_cardType_bg_top);
        tv_title.setText("优惠券");

        frame_cardType = (FrameLayout) findViewById(R.id.frame_cardType);
        frame_cardType.setVisibility(View.GONE);
        frame_cardType.setOnTouchListener(this);

        list_cards = (ListView) findViewById(R.id.list_cards);
        list_cards.setOnItemClickListener(this);
        list_cards.setOnScrollListener(this);


        loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
        tv_load_tip = (TextView) findViewById(R.id.tv_load_tip);
        tv_load_tip.setVisibility(View.VISIBLE);
        tv_load_tip.setText("加载中...");

        frame_bg = (FrameLayout) findViewById(R.id.frame_bg);
        frame_bg.setVisibility(View.GONE);

        loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.loadmore, null);
        tips_textView = (TextView) loadingLayout
                .findViewById(R.id.load_tips);
        progressBar = (ProgressBar) loadingLayout
                .findViewById(R.id.Load_profess);
        // The footer holding the paging tip and spinner is added before any adapter is set, which
        // older ListView versions require. It also makes the list's item count one more than the
        // adapter's, which onScroll relies on.
        list_cards.addFooterView(loadingLayout);

        imgBtn_back.setOnClickListener(this);
        layout_cash.setOnClickListener(this);
        layout_discount.setOnClickListener(this);
        layout_card_promote.setOnClickListener(this);
        imgBtn_add_card.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Each type row needs the edit-card permission. It closes the picker and opens the add
        // screen with its card type, while the add button toggles the picker.
        switch (v.getId()) {
            case R.id.layout_card_promote:
                try {
                    if (SystemValueUtil.isEditCardMsgAllow(mContext)) {
                        imgBtn_cardType_bg_top.setVisibility(View.GONE);
                        frame_cardType.setVisibility(View.GONE);
                        setIntent("GENERAL_COUPON");
                    } else {
                        Toastor.showShort(mContext, "您没有添加卡券的权限");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_discount:

                try {
                    if (SystemValueUtil.isEditCardMsgAllow(mContext)) {
                        imgBtn_cardType_bg_top.setVisibility(View.GONE);
                        frame_cardType.setVisibility(View.GONE);
                        setIntent("DISCOUNT");
                    } else {
                        Toastor.showShort(mContext, "您没有添加卡券的权限");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_cash:

                try {
                    if (SystemValueUtil.isEditCardMsgAllow(mContext)) {
                        imgBtn_cardType_bg_top.setVisibility(View.GONE);
                        frame_cardType.setVisibility(View.GONE);
                        setIntent("CASH");
                    } else {
                        Toastor.showShort(mContext, "您没有添加卡券的权限");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imgBtn_back:
                finishMD();
                break;
            case R.id.imgBtn_add_card:
                try {
                    if (SystemValueUtil.isEditCardMsgAllow(mContext)) {
                        if (frame_cardType.getVisibility() == View.VISIBLE) {
                            imgBtn_cardType_bg_top.setVisibility(View.GONE);
                            frame_cardType.setVisibility(View.GONE);
                        } else {
                            imgBtn_cardType_bg_top.setVisibility(View.VISIBLE);
                            frame_cardType.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(mContext, "您没有添加卡券的权限", Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Started without a request code, so the list refreshes through onResume rather than
     * onActivityResult.
     */
    private void setIntent(String strCardType) {
        Intent intent = new Intent(this, WeChatCardAddActivity.class);
        intent.putExtra("CardType", strCardType);
        intent.putExtra("From", "AddCard");
        startActivity(intent);
    }

    /**
     * When scrolling stops with the footer as the last visible row, the next page loads if more
     * remain. For example, with 20 cards the footer sits at position 20, so visibleLastIndex 20
     * equals the count 20. If dataSize is 45, the tip shows 20 of 45 and page 2 is requested after
     * 10 ms.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView,
                                     int scrollState) {
        int itemsLastIndex = cardAdapter.getCount();
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == itemsLastIndex) {
            if (itemsLastIndex < dataSize) {
                tips_textView.setText("第 " + itemsLastIndex + " 条/共 "
                        + dataSize + " 条");
                // Set before posting, so further idle events during the 10 ms delay or the request
                // do not queue duplicate pages.
                if (!bIsRunning) {
                    bIsRunning = true;
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            index++;
                            getCardList(1);
                        }
                    }, 10);
                }
            } else {
                // All cards are loaded: the spinner is hidden and the tip shows the full count.
                progressBar.setVisibility(View.GONE);
                tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize
                        + " 条");
            }
        }

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, rows 5 through 14 visible give 5 + 10 - 1 = 14.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        // totalItemCount includes the footer, so dataSize + 1 means every card is already in the
        // list.
        if (totalItemCount == (dataSize + 1)) {
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            if (cardAdapter != null) {
                // Either the show-and-share permission or the edit permission is enough to open
                // the actions popup.
                if (SystemValueUtil.isShowAndShareCardAllow(mContext) ||
                        SystemValueUtil.isEditCardMsgAllow(mContext)) {
                    // Filters out taps on the footer row, whose position equals the adapter count.
                    if (position < cardAdapter.getCount()) {
                        frame_bg.setVisibility(View.VISIBLE);
                        RoundImageView imageView = (RoundImageView) view.findViewById(
                                R.id.round_img_logo);
                        selectLogoBitmap = Picture.getLogoBitmap(imageView);
                        selectCardItem = (NewCardItemMsg) cardAdapter.getItem(position);
                        // The popup is built once with the first selection, and later taps push
                        // the new card and logo into it before showing it again.
                        if (cardHandlerPop == null) {
                            initCardHandlePop();
                            cardHandlerPop.showAtLocation(list_cards, Gravity.CENTER_VERTICAL | Gravity.BOTTOM,
                                    0, 0);
                        } else {
                            cardHandlerPop.reFreshData(selectCardItem, selectLogoBitmap);
                            cardHandlerPop.showAtLocation(list_cards, Gravity.BOTTOM | Gravity.CENTER_VERTICAL,
                                    0, 0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Created on the main thread, so each message runs on the UI thread where the views can be
     * touched.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadingBar.setVisibility(View.GONE);
                    List<NewCardItemMsg> list = (List<NewCardItemMsg>) msg.obj;
                    // Each case 0 builds a new adapter from the page it received, dropping any
                    // earlier pages.
                    cardAdapter = new CardListAdapter(list, CardListActivity.this);
                    list_cards.setAdapter(cardAdapter);
                    // The full-count tip is set only when this single page already holds every
                    // card.
                    if (cardAdapter.getCount() == dataSize) {
                        progressBar.setVisibility(View.GONE);
                        tips_textView.setText("第 " + dataSize + " 条/共 "
                                + dataSize + " 条");
                    }
                    if (cardAdapter.getCount() == 0) {
                        progressBar.setVisibility(View.GONE);
                        tips_textView.setText("尚未创建卡券");
                    }
                    bIsRunning = false;
                    break;
                case 1:
                    loadingBar.setVisibility(View.GONE);
                    // Appends the page to the existing adapter, which must already exist.
                    // getCardList only sends 1 when cardAdapter is non-null.
                    for (NewCardItemMsg cardItem : (List<NewCardItemMsg>) msg.obj) {
                        cardAdapter.addNewCardItem(cardItem);
                    }
                    cardAdapter.notifyDataSetChanged();
                    bIsRunning = false;
                    break;

                case 2:
                    loadingBar.setVisibility(View.GONE);
                    bIsRunning = false;
                    Toast.makeText(CardListActivity.this, "获取卡券列表失败，请稍后重试!", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // Sent after a successful stock update. getCardList shows the overlay again
                    // and reloads page one.
                    getCardList(0);
                    break;
                // Comes from the stock update, not from paging, so bIsRunning is left as it is.
                case 4:
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(CardListActivity.this, "更新卡券信息失败，请稍后重试!", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    loadingBar.setVisibility(View.GONE);
                    bIsRunning = false;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Any successful delete reported by the popup reloads the list from page one.
     */
    private void initCardHandlePop() {

        cardHandlerPop = new CardHandlerSelectPop(CardListActivity.this
                , selectCardItem, selectLogoBitmap
                , frame_bg, From);
        cardHandlerPop.setDelectResultListener(new CardHandlerSelectPop.CardDeleteResultCallBackListener() {

            @Override
            public void DelectResultCallBack(boolean bIsSuccess) {
                if (bIsSuccess) {
                    getCardList(0);
                }
            }
        });

    }

    /**
     * Touching the picker's frame closes the picker. Returning false lets the touch continue to
     * other handlers.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.frame_cardType:
                frame_cardType.setVisibility(View.GONE);
                imgBtn_cardType_bg_top.setVisibility(View.GONE);
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadingBar.setVisibility(View.VISIBLE);
        tv_load_tip.setText("");
        // Only an OK result for the stock-change request is processed.
        if (resultCode == Activity.RESULT_OK && requestCode == CardHandlerSelectPop.MODIFYSTOCK) {
            try {
                Bundle bundle = data.getExtras();
                // The entered value is the new total stock, not a change. For example, with an old
                // balance of 50, entering 80 adds 30 and entering 30 removes 20. Equal values go
                // to the remove branch with 0.
                int count = EntityDataUtil.changeStrToInt(bundle.getString("ResultMsg"));
                if (count > 0) {
                    int oldStock = selectCardItem.getCardBalanceNum();
                    if (count > oldStock) {
                        // The local item gets the new total before the request, because
                        // updateCardMsgOnServer sends this value as Count.
                        selectCardItem.setCardBalanceNum(count);
                        UpdateCardInventory(count - oldStock, true, selectCardItem);
                    } else {
                        selectCardItem.setCardBalanceNum(count);
                        UpdateCardInventory(oldStock - count, false, selectCardItem);
                    }
                } else {
                    // A count of zero or less is rejected without any request.
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(CardListActivity.this, "输入的库存不合法", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the stock change as a delta to the card service, then writes the new total to the
     * enterprise service. Because of the && short-circuit, the second call runs only if the first
     * succeeds, and only both succeeding posts message 3.
     */
    private void UpdateCardInventory(final int num,
                                     final boolean bIsAdd, final NewCardItemMsg itemMsg) {
        loadingBar.setVisibility(View.VISIBLE);
        tv_load_tip.setText("正在修改库存信息...");
        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean bIsSuccess = false;
                try {
                    if (cardMethod == null) {
                        cardMethod = new WeiXinCardMethod();
                    }
                    String strJson = CardJsonUtil.getModifyStockJson(num, bIsAdd, itemMsg.getCardID());
                    bIsSuccess = cardMethod.ModifyStock(strJson) && updateCardMsgOnServer(itemMsg);
                    if (bIsSuccess) {
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                } catch (Exception e) {
                    // If the exception happened after both calls returned true, no failure message
                    // is posted.
                    if (!bIsSuccess) {
                        handler.sendEmptyMessage(4);
                    }
                    e.printStackTrace();
                }
            }

            // Success means the response contains a non-empty EID value. Any error is rethrown
            // with only its message and ends up as message 4 in run.
            private boolean updateCardMsgOnServer(NewCardItemMsg itemMsg) throws Exception {
                try {
                    String strResult = NetLayer.get_Service_ReturnStr(getWebDataMethods
                                    .addToSetDate(
                                            EnumForWebKey.WebKeys.ECoupons_ByInventory_Update.toString(),
                                            MakeConditions.setForSetData(setCardParams(itemMsg), null),
                                            Enterprise.getEnterprise().getEnterpriseID()
                                    )
                            , "setData");
                    strResult = Json2String.getResultstrValue(strResult, "EID");
                    if (strResult == null || "".equals(strResult)) {
                        return false;
                    } else {
                        return true;
                    }
                } catch (Exception e) {
                    throw new Exception(e.getMessage());
                }
            }

            // Sends the card id as EID and the card's current balance as Count.
            private List<ParamsForWebSoap> setCardParams(NewCardItemMsg itemMsg) {
                List<ParamsForWebSoap> cardList = new ArrayList<>();
                ParamsForWebSoap param = new ParamsForWebSoap();
                param.setName("EID");
                param.setValue(itemMsg.getCardID());
                cardList.add(param);
                ParamsForWebSoap param1 = new ParamsForWebSoap();
                param1.setName("Count");
                param1.setValue(String.valueOf(itemMsg.getCardBalanceNum()));
                cardList.add(param1);
                return cardList;
            }

        }).start();
    }


}
