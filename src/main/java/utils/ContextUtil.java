/*
 * Application subclass that stores itself in a static field when the process starts, then
 * initializes crash reporting, the sensor manager, the map SDK, the web-service manager, the
 * security helper, the crash handler and the file directory builder in onCreate. getInstance
 * returns null until onCreate has run, and Enterprise.getCurrentEntID and
 * Enterprise.getEnterprise() read it, so they need the application to have started first. signXG
 * registers the device for push under an account built from the enterprise and user IDs, starts
 * the push service and registers a message receiver once. unregisterXGService undoes both and
 * clears the fields, so a later signXG can set them up again.
 */
package utils;

import Bussiness.CrashHandler;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.ellalin.okwebservice.config.OkWebServiceConfiguration;
import com.ellalin.okwebservice.core.OkWebServiceManager;
import com.ellalin.security.SecurityUtil;
import com.sensoro.cloud.SensoroManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushServiceV3;
import com.tencent.bugly.crashreport.CrashReport;

import md.Application.BaiDuMap.utils.BaiduMapUtils;
import md.BroadcastReceiver.MessageReceiver;

import utils.filepath.FileDirBuilder;

public class ContextUtil extends Application {
    // 上下文
    private static ContextUtil instance;

    //视迈科技
    public SensoroManager sensoroManager;

    //消息接收员
    private MessageReceiver receiver = null;

    //信鸽推送服务
    private Intent xinGeService;

    public static ContextUtil getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any initialization below so code that calls getInstance during startup gets
        // this object; the crash report setup on the next statement already reads it.
        instance = this;

        //Bugly
        CrashReport.initCrashReport(ContextUtil.getInstance(), "YOUR_BUGLY_APP_ID", false);

        //视迈
        sensoroManager = SensoroManager.getInstance(getApplicationContext());

        //百度地图
        BaiduMapUtils.initBaiduSDK(getApplicationContext());

        //okwebservice的配置类
        OkWebServiceConfiguration configuration = new OkWebServiceConfiguration.Builder(this)
                .build();
        // The configuration carries only the builder defaults for this application context.
        OkWebServiceManager.getInstance().init(configuration);

        //安全工具
        SecurityUtil.init(this.getApplicationContext());

        //异常捕获器
        CrashHandler.getInstance().init(this);

        //本地文件路径
        FileDirBuilder.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, which comes before onCreate, so classes in
        // secondary dex files can be loaded by the time the initializers run.
        MultiDex.install(base);
    }

    @Override
    public void onTerminate() {
        //程序结束时取消信鸽注册
        try {
            // Any exception from unregistering is only printed, so super.onTerminate still runs.
            unregisterXGService();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onTerminate();
    }

    //信鸽推送，注册
    public void signXG() throws Exception {
        // The push account is the enterprise ID, an underscore and the user ID; for example,
        // enterprise E01 and user 7 give E01_7. Any failure is rethrown as a new Exception that
        // carries only the message, so callers lose the original type and stack trace.
        try {
            //注册信鸽推送账号
            XGPushManager.registerPush(getApplicationContext(),
                    Enterprise.getEnterprise().getEnterpriseID() + "_" + User.getUser().getUserID(),
                    new XGIOperateCallback() {
                        @Override
                        public void onSuccess(Object data, int flag) {
                            // Both callbacks only log, and the registration outcome is not passed
                            // back to the caller of signXG.
                            Log.d("TPush", "注册成功，设备token为：" + data);
                        }

                        @Override
                        public void onFail(Object data, int errCode, String msg) {
                            Log.d("TPush", "注册失败");
                        }
                    });

            // The intent is kept so unregisterXGService can stop the same service. A repeat call
            // replaces it and starts the service again.
            xinGeService = new Intent(getApplicationContext(), XGPushServiceV3.class);
            //启动信鸽推送服务
            getApplicationContext().startService(xinGeService);

            //监听信鸽推送过来的消息
            if (receiver == null) {
                // The null check means repeated signXG calls register only one receiver for push
                // message broadcasts. unregisterXGService resets the field, which allows
                // registering again.
                IntentFilter filter = new IntentFilter("com.tencent.android.tpush.action.PUSH_MESSAGE");
                receiver = new MessageReceiver();
                registerReceiver(receiver, filter);
            }
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    //信鸽推送，取消注册
    public void unregisterXGService() throws Exception {
        try {
            //取消注册
            if (receiver != null) {
                // The field is cleared after unregistering, so a second call skips this step
                // instead of unregistering a receiver that was already removed, which the platform
                // rejects with an exception.
                unregisterReceiver(receiver);
                receiver = null;
            }

            if (xinGeService != null) {
                // Stops the service started by signXG and forgets the intent, so repeated calls do
                // nothing.
                getApplicationContext().stopService(xinGeService);
                xinGeService = null;
            }
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Returns null while no receiver is registered, whether signXG was never called or
     * unregisterXGService has run.
     */
    public MessageReceiver getReceiver() {
        return receiver;
    }

    public Intent getXinGeService() {
        return xinGeService;
    }
}
