// Stand-in for Tencent XG push (com.tencent.android.tpush): a shown notification.
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private final String activity, content;

    public XGPushShowedResult(String activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    public String getActivity() { return activity; }

    public String getContent() { return content; }
}
