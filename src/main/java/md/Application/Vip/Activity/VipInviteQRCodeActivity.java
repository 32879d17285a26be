/*
 * Shows the signed-in user's invite QR code. On create it loads a configured event page in a
 * WebView, and each time a page finishes loading, a worker thread downloads the user's picture and
 * asks WeiXinCardMethod for a QR scene URL. The URL is drawn as a code bitmap with the picture as
 * its icon. All background results come back through the shared handler, the only place the
 * loading bar is hidden and the code bitmaps are shown. The page can call the "MDWeb" bridge to
 * report a new member, which starts a member lookup that opens VipInformationActivity. The code
 * panel can be toggled, hidden by touch, or saved as a JPEG to external storage and the media
 * store.
 */
package md.Application.Vip.Activity;

import Bussiness.DependentMethod;

import Entity.ParamsForWebSoap;

import NetInterface.ImageLoader;
import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.barcode.dimenscode.QRCodeFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.TalentBank.view.RoundImageView;
import md.Application.WeChatCard.Entity.QRCodeEntity;
import md.Application.WeChatCard.WeChatCard.WeiXinCardMethod;
import md.Application.WeChatCard.util.CardJsonUtil;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.DensityUtils;
import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.SystemValueUtil;
import utils.User;
import utils.Vip;

/**
 * Worker threads write logoBitmap and shareCodeBitmap, and UI-thread code reads them only after
 * the handler receives message 0.
 */
@SuppressLint("ClickableViewAccessibility")
public class VipInviteQRCodeActivity extends MDkejiActivity implements View.OnClickListener {

    @SuppressWarnings("unused")
    private final int VIP_EDIT_REQUEST = 1;
    /**
     * Converted from dp to px in getCodeBitmapWidth and subtracted from the screen width, e.g. at
     * density 3 it is 300 px, so a 1080 px screen gives a 780 px code.
     */
    private final int MarginNum = 100;// 图片左右距离屏幕边沿的总和

    private ImageButton btn_more, imgBtn_back;
    private LinearLayout linear_detail;
    private FrameLayout frame_code;
    private ImageView img_share_code;
    private RoundImageView round_img_logo;
    private TextView tv_user_name;
    private ImageLoader imgLoader;
    private Bitmap logoBitmap = null;
    /**
     * Stays null until a generation renders a code; initData and savePhoto read it.
     */
    private Bitmap shareCodeBitmap;
    private RelativeLayout layout_save;
    private ImageButton imgBtn_cardType_bg_top;


    /**
     * Created lazily by the first CreateQRCode run and reused by later runs.
     */
    private WeiXinCardMethod weChatManager = null;
    private TextView tv_load_tip;
    /**
     * Made visible before every background task; each of the handler's four numbered cases hides
     * it again.
     */
    private NoTouchRelativeLayout loadingBar;


    private WebView scanEvent_webView;


    /**
     * Created on the main thread, so these cases run there. 0 means the code was generated and is
     * shown, 1 means generation failed and the screen closes, 2 means the member lookup failed and
     * the screen stays, 3 means a Vip was found in msg.obj.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadingBar.setVisibility(View.GONE);
                    initData();
                    break;
                case 1:
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(mContext, "邀请二维码生成失败", Toast.LENGTH_SHORT).show();
                    finishMD();
                    break;

                case 2:
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(mContext, R.string.Net_Fail, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    loadingBar.setVisibility(View.GONE);
                    Vip vip = (Vip) msg.obj;
                    // A null Vip only hides the loading bar and leaves the screen open.
                    if (vip != null) {
                        Intent intent = new Intent(VipInviteQRCodeActivity.this, VipInformationActivity.class);
                        Bundle bundle = new Bundle();
                        // VipInformationActivity receives the member ID under the key "VipID".
                        bundle.putSerializable("VipID", vip.getVipID());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finishMD();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_invite_qrcode);
        // mContext must be set before initView, which uses it to read the event URL and to show
        // toasts.
        mContext = this;
        initView();
    }

    protected void onDestroy() {
        // Only drops the references; a worker started by CreateQRCode that is still running can
        // assign them again afterwards.
        logoBitmap = null;
        shareCodeBitmap = null;
        super.onDestroy();
    }

    /**
     * Runs off the UI thread because it downloads the logo and calls a remote service. It reports
     * through the handler: 0 once a bitmap exists, 1 on a null response, a missing bitmap or any
     * exception.
     */
    private void CreateQRCode() {
        loadingBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (imgLoader == null) {
                        imgLoader = new ImageLoader(mContext);
                    }
                    String logoUrl = User.getUser(mContext).getPicUrl();
                    logoBitmap = imgLoader.getBitmap(logoUrl);// 生成二维码带的logo

                    //生成二维码
                    String qrContent = User.getUser(mContext).getUserID();//二维码中包含的内容


                    // The user ID is wrapped into JSON by CardJsonUtil before it is sent as scene
                    // data.
                    qrContent = CardJsonUtil.getQRCodeJson(qrContent);

                    if (weChatManager == null) {
                        weChatManager = new WeiXinCardMethod();
                    }
                    // A null entity means no QR scene was created and is treated as failure.
                    QRCodeEntity qrcodeBack = weChatManager.createQR_LIMIT_SCENE(qrContent);//二维码中包含的数据
                    if (qrcodeBack != null) {
                        String qrcodeUrl = qrcodeBack.getUrl();
                        // A null or empty URL skips rendering, so the check below then depends on
                        // whether an earlier run already left a bitmap in shareCodeBitmap.
                        if (qrcodeUrl != null && !"".equals(qrcodeUrl)) {
                            // The code is square: the same screen-derived width is used for both
                            // sides.
                            int codeWidth = getCodeBitmapWidth();
                            shareCodeBitmap = QRCodeFactory.createQRCodeWithIcon(qrcodeUrl, codeWidth, codeWidth, logoBitmap, false);
                        }
                        if (shareCodeBitmap != null) {
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        handler.sendEmptyMessage(1);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Called only from handler case 0 on the UI thread. It reveals linear_detail, which initView
     * hid, and fills the name, logo and code views; a null logo leaves the layout's default image.
     */
    private void initData() {
        try {
            linear_detail.setVisibility(View.VISIBLE);
            tv_user_name.setText(User.getUser(mContext).getUserName());

            if (imgLoader == null) {
                imgLoader = new ImageLoader(mContext);
            }
            //获取logo并设置
            if (logoBitmap != null) {
                round_img_logo.setImageBitmap(logoBitmap);
            }

            if (shareCodeBitmap != null) {
                img_share_code.setImageBitmap(shareCodeBitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds the views and listeners, and keeps the detail area hidden until a code exists. On API
     * 11 and above the WebView uses a software layer. Nothing starts CreateQRCode except a
     * finished page load, so with an empty event URL no code is generated. Any exception from
     * initWebView shows a toast and closes the screen.
     */
    @SuppressLint({"NewApi", "InlinedApi"})
    private void initView() {
        linear_detail = (LinearLayout) findViewById(R.id.linear_detail);
        linear_detail.setVisibility(View.GONE);

        btn_more = (ImageButton) findViewById(R.id.btn_code_more);
        btn_more.setVisibility(View.VISIBLE);
        btn_more.setOnClickListener(this);
        img_share_code = (ImageView) findViewById(R.id.img_share_code);
        imgBtn_back = (ImageButton) findViewById(R.id.imgBtn_back);
        imgBtn_back.setOnClickListener(this);
        round_img_logo = (RoundImageView) findViewById(R.id.round_img_logo);
        round_img_logo.setType(0);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        frame_code = (FrameLayout) findViewById(R.id.frame_code);
        // Touching the code area hides the frame and its top background together; returning true
        // consumes the touch.
        frame_code.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸二维码区域时隐藏二维码
                imgBtn_cardType_bg_top.setVisibility(View.GONE);
                frame_code.setVisibility(View.GONE);

                return true;
            }
        });

        layout_save = (RelativeLayout) findViewById(R.id.layout_save);
        layout_save.setOnClickListener(this);

        imgBtn_cardType_bg_top = (ImageButton) findViewById(R.id.imgBtn_cardType_bg_top);


        tv_load_tip = (TextView) findViewById(R.id.tv_load_tip);
        tv_load_tip.setVisibility(View.VISIBLE);
        tv_load_tip.setText("正在生成二维码...");
        loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);

        scanEvent_webView = (WebView) findViewById(R.id.scanEvent_webView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            scanEvent_webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        }
        try {
            String str_SystemValueUrl = SystemValueUtil.getVipInviteEventUrl(mContext);
            // The loading bar is shown only when there is a page to load, since that page's
            // completion is what triggers generation.
            if (!"".equals(str_SystemValueUrl)) {
                loadingBar.setVisibility(View.VISIBLE);
                initWebView(str_SystemValueUrl);

            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(mContext, "参数初始化失败", Toast.LENGTH_SHORT).show();
            finishMD();
        }
    }

    /**
     * 配置事件Web页面
     * @param str_Url 事件Web页面URL
     */
    @SuppressLint({ "SetJavaScriptEnabled" })
    private void initWebView(String str_Url) throws  Exception{
        try {
            final Uri eventUri = Uri.parse(str_Url);
            WebSettings webSettings = scanEvent_webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            // 设置内置的缩放控件。若为false，则该WebView不可缩放
            webSettings.setBuiltInZoomControls(false);
            //不使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Page script reaches JsInterface methods as MDWeb.<method>, e.g.
            // MDWeb.IntoVipMsgEditor(id).
            scanEvent_webView.addJavascriptInterface(new JsInterface(this),"MDWeb");

            scanEvent_webView.canGoBack();
            // 设置Web视图
            scanEvent_webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 返回false用当前WebView打开
                    // 返回true自己打开
                    Uri target = Uri.parse(url);
                    // Same-host links load in this WebView, and other links go to the system
                    // through ACTION_VIEW. Returning true in both branches stops the WebView from
                    // also loading the URL itself; if no app handles the intent, the error is only
                    // logged.
                    if (isSameOrigin(eventUri, target)) {
                        view.loadUrl(url);
                    } else {
                        // 其他站点的页面交给系统打开
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, target));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    //web页面加载完成调用二维码生成函数
                    CreateQRCode();
                    super.onPageFinished(view, url);
                }

            });
            scanEvent_webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                }
            });

            scanEvent_webView.loadUrl(str_Url);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * When both URIs have hosts, only the hosts are compared, case-insensitively, so scheme, port
     * and path are ignored. When either host is missing, the two match only if both hosts are
     * missing and the schemes are equal ignoring case. For example, two file: URIs match, while a
     * file: URI and an http URI with a host do not.
     */
    private boolean isSameOrigin(Uri base, Uri target) {
        String baseHost = base.getHost();
        String targetHost = target.getHost();
        if (baseHost == null || targetHost == null) {
            return baseHost == null && targetHost == null
                    && base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme());
        }
        return baseHost.equalsIgnoreCase(targetHost);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code_more:// 显示/隐藏二维码
                // The frame and its top background are always toggled together so their visibility
                // stays in step.
                if (frame_code.getVisibility() == View.VISIBLE) {
                    imgBtn_cardType_bg_top.setVisibility(View.GONE);
                    frame_code.setVisibility(View.GONE);
                } else {
                    imgBtn_cardType_bg_top.setVisibility(View.VISIBLE);
                    frame_code.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.imgBtn_back:// 返回按钮
                finishMD();
                break;

            case R.id.layout_save:
                try {
                    String str_Path = "/DCIM/Camera/" + DependentMethod.randomPhotoName(mContext) + ".jpg";
                    savePhoto(str_Path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * 把二维码图片保存到SDCard
     *
     * @param str_Path String
     */
    private void savePhoto(String str_Path) {
        File fileSdCardDir = new File(Environment.getExternalStorageDirectory(), "MDDownload");
        if (!fileSdCardDir.exists()) {
            fileSdCardDir.mkdir();
        }
        String strFileName = "";

        File imageFile = null;
        FileOutputStream outStream = null;

        try {
            strFileName = DependentMethod.randomPhotoName(mContext) + ".jpg";
            imageFile = new File(fileSdCardDir, strFileName);
            outStream = new FileOutputStream(imageFile);
            shareCodeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "二维码图片保存失败，请稍候重试", Toast.LENGTH_SHORT).show();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "二维码图片保存失败，请稍候重试", Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "二维码图片保存失败，请稍候重试", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // insertImage registers the saved file in the gallery and returns its content URL; a
            // null or empty result counts as failure. On success the code panel is hidden.
            String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                    imageFile.getAbsolutePath(), strFileName, null);
            if (url != null && !"".equals(url)) {
                imgBtn_cardType_bg_top.setVisibility(View.GONE);
                frame_code.setVisibility(View.GONE);
                Toast.makeText(mContext, "二维码图片保存成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "二维码图片保存失败，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 保存图片后发送广播通知更新数据库
        String strUri = fileSdCardDir.getAbsolutePath() + "/" + strFileName;
        Uri uri = Uri.fromFile(new File(strUri));
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

    }

    /**
     * Returns the screen width minus MarginNum converted to px, or 0 if reading the display
     * metrics throws.
     */
    private int getCodeBitmapWidth() {
        int width_max = 0;
        try {
            int px = DensityUtils.dip2px(mContext, MarginNum);

            WindowManager wm = this.getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            width_max = metrics.widthPixels - px;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return width_max;
    }

    /**
     * The lookup runs on a worker thread; synchronized only covers showing the bar and starting
     * the thread. The ID is sent as a "VipCode" condition through MakeConditions, then tagged with
     * the Vip_List_Get key and the enterprise ID and sent as a "getData" call. The reply is parsed
     * into Vips and only the first is used.
     */
    private synchronized void getVipMsg(final String strVipID) {
        loadingBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            public void run() {
                try {
                    List<ParamsForWebSoap> list_Params = initParams(strVipID);
                    String params = MakeConditions.getVipMsgByVipID(20, 1, list_Params);
                    list_Params = getWebDataMethods.addToList(EnumForWebKey.WebKeys.Vip_List_Get.toString(), params, Enterprise.getEnterprise().getEnterpriseID());
                    String data = NetLayer.get_Service_ReturnStr(list_Params, "getData");
                    List<Vip> vipList = Json2String.getVipList(data);
                    // A null or empty list sends message 2, which hides the loading bar.
                    if (vipList != null && vipList.size() > 0) {
                        Vip vip = vipList.get(0);
                        handler.obtainMessage(3, vip).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }

            // Builds the one-entry condition list that MakeConditions turns into the request
            // parameters.
            private List<ParamsForWebSoap> initParams(String code) {
                List<ParamsForWebSoap> list = new ArrayList<ParamsForWebSoap>();
                ParamsForWebSoap params = new ParamsForWebSoap();
                params.setName("VipCode");
                params.setValue(code);
                list.add(params);
                return list;
            }
        }).start();
    }

    private class JsInterface {
        private Context mContext;

        public JsInterface(Context context){
            mContext = context;
        }

        @JavascriptInterface
        public void IntoVipMsgEditor(final String strVipID){
            // The post is needed because both the toast and getVipMsg, which shows loadingBar,
            // must run on the UI thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "会员添加成功", Toast.LENGTH_SHORT).show();
                    getVipMsg(strVipID);

                }
            });

        }
    }
}
