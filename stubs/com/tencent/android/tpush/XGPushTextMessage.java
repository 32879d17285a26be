// Stand-in for Tencent XG push (com.tencent.android.tpush): a pass-through text message.
package com.tencent.android.tpush;

public class XGPushTextMessage {
    private final String title, content, customContent;

    public XGPushTextMessage(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }
}
