/*
 * Shows and collects a WeChat card's merchant extension info: the description text, the notice
 * text and a background image. initData, and later setCardItem, fill the fields from a
 * WeChatCardItem. Tapping the background row opens a camera/album dialog. The first chosen file is
 * uploaded on a worker thread, and handler then shows the local preview and keeps the returned
 * URL. The host reads the input back through isValideMsg, addCardExtendParam and getUrlList, and
 * can pass in a loading bar and a listener that hears when the detail section opens or closes.
 */
package md.Application.WeChatCard.Fragment;

import NetInterface.ImageLoader;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvotec.activity.CamTakePhotoOption;
import com.galvotec.common.CamFactory;
import com.galvotec.common.OnDialogClickListener;
import com.galvotec.common.OnDialogDismissListener;
import com.galvotec.common.OnDialogNegClickListener;
import com.galvotec.common.OnDialogPosClickListener;
import com.galvotec.common.PhotoResultCallBack;
import com.galvotec.view.dialogplus.CamDialogPlus;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.WeChatCard.Entity.WeChatCardAbstractMsg;
import md.Application.WeChatCard.Entity.WeChatCardAdvancedInfo;
import md.Application.WeChatCard.Entity.WeChatCardBaseInfo;
import md.Application.WeChatCard.Entity.WeChatCardItem;
import md.Application.WeChatCard.WeChatCard.WeiXinCardMethod;
import md.FormActivity.BaseFragment;

import utils.DensityUtils;
import utils.Toastor;

/**
 * 微信卡券商家扩展信息界面
 */

public class WeChatCardExtendFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Two-way link to the base info description: showCardExtendMsg fills it, addCardExtendParam
     * reads it back, and isValideMsg limits it to 600 GBK bytes.
     */
    private EditText edit_simple_msg;
    /**
     * Two-way link to the base info notice, limited to 32 GBK bytes by isValideMsg.
     */
    private EditText edit_user_notice;

    private RelativeLayout layout_pro_detail;//优惠细节模块
    /**
     * Its visibility is the only record of whether the detail section is open; onClick reads it to
     * decide which way to toggle.
     */
    private LinearLayout linear_detail;
    private ImageButton imgBtn_detail;

    private RelativeLayout layout_card_bg;//背景图片
    private ImageView img_card_bg;

    /**
     * Index 0 is width and index 1 is height, in pixels. initImgScale sets both, and both picker
     * options receive the array. Both stay 0 if the conversion throws.
     */
    private int[] card_bg_img_size = new int[2];//卡券背景图片大小
    /**
     * Passed to CamFactory.getReviseBitmap when the uploaded file is decoded for the preview.
     */
    private final int singlePixel = 1920;//最大
    /**
     * Created on the first card that has an icon to show, then reused.
     */
    private ImageLoader imageLoader;

    /**
     * Supplied by the host through setLoadingBar; while it is null, showLoadingBar and
     * hideLoadingBar do nothing.
     */
    private View loadingBar = null;//图片上传进度条

    /**
     * Only a successful upload in handler sets this. Showing an existing card's icon does not, so
     * getUrlList returns no list until a new image has been uploaded.
     */
    private String cardBgUrl = "";//高级信息里面的abstract msg的icon url
    /**
     * Shown by initData and by setCardItem, and returned unchanged by getCardItem.
     */
    private WeChatCardItem cardItem = null;

    //获取外部传进来的展开收起优惠信息监听事件
    public interface OnCardExtendMsgExpand {
        /**
         * isExpand is the new state: true once the detail section has just been made visible.
         */
        void onExpand(boolean isExpand);
    }
    private OnCardExtendMsgExpand expandListener;


    public WeChatCardExtendFragment() {}

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wechat_card_extend;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run first, because showCardExtendMsg writes into the views that initView
        // looks up.
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_card_bg:
                // Any exception while building or showing the picker dialog is only printed, and
                // the screen stays as it was.
                try {
                    choseImg();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_pro_detail:
                boolean isExpand = false;
                // Only VISIBLE counts as open, so GONE or INVISIBLE both lead to expanding.
                if(linear_detail.getVisibility() == View.VISIBLE) {
                    linear_detail.setVisibility(View.GONE);
                    imgBtn_detail.setImageResource(R.drawable.order_ic_arrow_down);
                    isExpand = false;
                } else {
                    imgBtn_detail.setImageResource(R.drawable.order_ic_arrow_up);
                    linear_detail.setVisibility(View.VISIBLE);
                    isExpand = true;
                }
                // The listener is optional; the toggle itself works without one.
                if(expandListener != null) {
                    expandListener.onExpand(isExpand);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        edit_simple_msg = (EditText)contentView.findViewById(R.id.edit_simple_msg);
        edit_user_notice = (EditText)contentView.findViewById(R.id.edit_user_notice);

        layout_pro_detail = (RelativeLayout)contentView.findViewById(R.id.layout_pro_detail);
        linear_detail = (LinearLayout)contentView.findViewById(R.id.linear_detail);
        imgBtn_detail = (ImageButton)contentView.findViewById(R.id.imgBtn_detail);

        layout_card_bg = (RelativeLayout)contentView.findViewById(R.id.layout_card_bg);
        img_card_bg = (ImageView)contentView.findViewById(R.id.img_card_bg);

        layout_pro_detail.setOnClickListener(this);
        layout_card_bg.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        initImgScale();
        showCardExtendMsg(cardItem);
    }

    /**
     * 显示卡券商家信息扩展
     * @param cardItem
     */
    private void showCardExtendMsg(WeChatCardItem cardItem) {
        // A null item leaves the fields untouched. A non-null item must carry card content and
        // base info, because both are dereferenced without checks. A null description or notice is
        // shown as "".
        if(cardItem != null) {
            WeChatCardBaseInfo baseInfo = cardItem.getCard_content().getBase_info();
            String description = baseInfo.getDescription();
            description = TextUtils.isEmpty(description) ? "" : description;
            edit_simple_msg.setText(description);

            String notice = baseInfo.getNotice();
            notice = TextUtils.isEmpty(notice) ? "" : notice;
            edit_user_notice.setText(notice);

            WeChatCardAdvancedInfo advancedInfo = cardItem.getCard_content().getAdvanced_info();
            WeChatCardAbstractMsg abstractMsg = null;
            // Advanced info, the abstract msg and the URL list may each be missing. Any missing
            // link skips the image and leaves the current picture in place.
            if(advancedInfo != null) {
                abstractMsg = advancedInfo.getAbstractMsg();
            }
            List<String> icon_url_list = null;
            if(abstractMsg != null) {
                icon_url_list = abstractMsg.getIcon_url_list();
            }
            if(icon_url_list != null && icon_url_list.size() > 0) {
                if(imageLoader == null) {
                    imageLoader = new ImageLoader(mActivity);
                }
                // Only the first URL is displayed; any further entries are ignored.
                String url = icon_url_list.get(0);
                imageLoader.DisplayImage(url, mActivity, img_card_bg);
            }
        }
    }

    private void initImgScale() {
        try {
            // 850 x 350 dp become pixels for the current screen density. An exception leaves the
            // previous array values.
            int width = DensityUtils.dip2px(mActivity, 850);
            int height = DensityUtils.dip2px(mActivity, 350);
            card_bg_img_size[0] = width;
            card_bg_img_size[1] = height;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void choseImg() throws Exception {
        // Both options save into the same directory, crop at ratio 0.41 to card_bg_img_size, and
        // use quality 100 and single pixel 720. The album option also sets a minimum size and a
        // maximum count.
        CamTakePhotoOption photoOption = new CamTakePhotoOption();
        photoOption.setHbbImgDir("MDCardLogo").setSinglePixel(720)
                .setToCut(true).setQuality(100);

        CamTakePhotoOption albumOption = new CamTakePhotoOption();
        albumOption.setHbbImgDir("MDCardLogo").setToCut(true)
                .setQuality(100).setSinglePixel(720)
                .setMinSizeKb(500).setMaxNum(9);

        photoOption.setRatio(0.41);
        photoOption.setPictureSize(card_bg_img_size);

        albumOption.setRatio(0.41);
        albumOption.setPictureSize(card_bg_img_size);

        // Both the camera and the album callback upload only the first returned path. An empty or
        // null list, the bitmap callbacks and cancel do nothing.
        CamDialogPlus.newDialog(mActivity).setOnCameraListener(new OnDialogPosClickListener(mActivity, photoOption, new PhotoResultCallBack() {
            @Override
            public void urlsCallBack(List<String> paths) {
                if(paths != null && paths.size() > 0) {
                    String path = paths.get(0);
                    upLoadCardBg(path);
                }
            }

            @Override
            public void bmpsCallBack(List<Bitmap> bitmaps) {}
        }))
                .setOnAlbumListener(new OnDialogNegClickListener(mActivity, albumOption,
                        new PhotoResultCallBack() {
                            @Override
                            public void urlsCallBack(List<String> paths) {
                                if(paths != null && paths.size() > 0) {
                                    String path = paths.get(0);
                                    upLoadCardBg(path);
                                }
                            }
                            @Override
                            public void bmpsCallBack(List<Bitmap> bitmaps) {}
                        }))
                .setOnCancelListener(new OnDialogClickListener(mActivity, new OnDialogDismissListener() {
                    @Override
                    public void dismiss() {}
                }));
    }

    private void upLoadCardBg(final String picUri) {
        showLoadingBar();
        // The upload runs off the main thread, and its result reaches the views only through
        // handler. Message 1 carries the local path and the URL, 2 means an empty URL came back, and 0 means
        // the upload threw.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WeiXinCardMethod cardMethod = new WeiXinCardMethod();
                    // This is a blocking call, which is why it runs in the worker thread.
                    String url = cardMethod.uploadLogo(picUri);

                    // Both null and "" count as a failed upload and are sent as message 2.
                    if(url != null && !"".equals(url)) {
                        handler.obtainMessage(1, new String[]{picUri, url}).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * handleMessage runs on that thread, where it touches the views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The bar is hidden first for every outcome, including unknown message codes.
            hideLoadingBar();
            switch (msg.what) {
                case 0:
                    Toastor.showShort(mActivity, R.string.Net_Fail);
                    break;
                case 1:
                    try {
                        // obj is the two-element array posted by upLoadCardBg: [0] is the local
                        // path and [1] is the uploaded URL.
                        String[] result = (String[])msg.obj;
                        String path = result[0];
                        // The preview is decoded from the local file, not downloaded from the URL.
                        Bitmap bmp = CamFactory.getReviseBitmap(path, singlePixel);
                        img_card_bg.setImageBitmap(bmp);
                        // This is set after the preview, so if decoding throws, cardBgUrl keeps
                        // its previous value.
                        cardBgUrl = result[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    Toastor.showShort(mActivity, "图片上传失败，请重试！");
                    break;
                default:;
            }
        }
    };

    private void showLoadingBar() {
        if(loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }

    }

    private void hideLoadingBar() {
        if(loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    public View getLoadingBar(){
        return loadingBar;
    }

    public void setLoadingBar(View loadingBar){
        this.loadingBar = loadingBar;
    }

    /**
     * Writes both text fields into the given object only when isValideMsg passes. Otherwise it
     * returns the object unchanged, after isValideMsg has already shown its toast. Any exception
     * is thrown again as a plain Exception that carries only the message.
     */
    public WeChatCardBaseInfo addCardExtendParam(WeChatCardBaseInfo cardBaseInfo) throws Exception {
        try {
            if (isValideMsg()) {
                cardBaseInfo.setDescription(edit_simple_msg.getText().toString());
                cardBaseInfo.setNotice(edit_user_notice.getText().toString());
            }
            return cardBaseInfo;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Returns a fresh object holding a one-element list with the uploaded URL. When nothing was
     * uploaded, the list is left unset. The result is null only if construction throws.
     */
    public WeChatCardAbstractMsg getUrlList() {
        WeChatCardAbstractMsg abstractMsg = null;
        try {
            abstractMsg = new WeChatCardAbstractMsg();
            if (!TextUtils.isEmpty(cardBgUrl)) {
                List<String> icon_url_list = new ArrayList<String>();
                icon_url_list.add(cardBgUrl);
                abstractMsg.setIcon_url_list(icon_url_list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            abstractMsg = null;
        }
        return abstractMsg;
    }

    /**
     * The checks run in order and stop at the first failure, so at most one toast appears. GBK
     * encodes a Chinese character as 2 bytes and an ASCII letter as 1, so 300 Chinese characters
     * make 600 bytes and pass, while 301 make 602 and fail. An encoding exception returns false
     * without a toast.
     */
    public boolean isValideMsg() {
        boolean isValid = false;
        try {
            isValid = true;
            String simpleMsg = edit_simple_msg.getText().toString();
            if (simpleMsg.getBytes("gbk").length > 600) {
                isValid = false;
                Toastor.showShort(mActivity, "使用须知不可超过300个汉字或600个字母");
            }

            if (isValid) {
                String userNotice = edit_user_notice.getText().toString();
                // For example, 16 Chinese characters are 32 bytes and pass; 17 are 34 bytes and
                // fail.
                if (userNotice.getBytes("gbk").length > 32) {
                    isValid = false;
                    Toastor.showShort(mActivity, "操作提示不可超过16个汉字或32个字母");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            isValid = false;
        }
        return isValid;
    }

    public WeChatCardItem getCardItem() {
        return cardItem;
    }

    /**
     * Redisplays at once. With a non-null item this writes into the edit texts, so it relies on
     * initView having run.
     */
    public void setCardItem(WeChatCardItem cardItem) {
        this.cardItem = cardItem;
        showCardExtendMsg(cardItem);
    }

    //对外提供收集商家扩展信息展开的监听事件
    public void setCardExtendMsgExpandListener(OnCardExtendMsgExpand listener) {
        this.expandListener = listener;
    }
}
