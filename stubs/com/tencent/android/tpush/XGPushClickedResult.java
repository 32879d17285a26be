// Stand-in for Tencent XG push (com.tencent.android.tpush): a clicked notification.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final String customContent;

    public XGPushClickedResult(String customContent) { this.customContent = customContent; }

    public String getCustomContent() { return customContent; }
}
