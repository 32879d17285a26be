/*
 * Receives callbacks from the XGPush push library and only logs some of them: the registration
 * token, the clicked notification and the shown notification. The text-message, unregister,
 * set-tag and delete-tag callbacks have empty bodies.
 */
package md.BroadcastReceiver;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class MessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        // Returns before any logging when either argument is null, so the token is only logged for
        // a non-null result.
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = message + "注册成功";
            // 在这里拿token
            String token = message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        // Sits after both branches, so the token is logged whether errorCode is 0 or not.
        Log.i("Token", message.getToken());

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        Log.i("Message", message.toString());
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {

        // A null result is logged as empty content and nothing else is read from it.
        if (result == null) {
            Log.i("Message", "消息内容为空");
            return;
        }
        String activity = result.getActivity();
        String content = result.getContent();
        Log.i("Message", result.toString());
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

}
