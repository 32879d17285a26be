/*
 * Holds order counts as strings, one each for unpaid, unsent, untaken, delivered and received
 * orders; no parsing or defaults happen here, so an unset count reads as null.
 */
package md.Application.WechatShop.Entity;

public class OrderSheetCounts {
    /**
     * Counts are kept as text, so callers must parse them before any arithmetic.
     */
    private String UnpaidCount;
    private String UnSendCount;
    private String UnTakeCount;
    private String DeliveredCount;
    private String ReceivedCount;

    public String getUnpaidCount() {
        return UnpaidCount;
    }

    public void setUnpaidCount(String unpaidCount) {
        UnpaidCount = unpaidCount;
    }

    public String getUnSendCount() {
        return UnSendCount;
    }

    public void setUnSendCount(String unSendCount) {
        UnSendCount = unSendCount;
    }

    public String getUnTakeCount() {
        return UnTakeCount;
    }

    public void setUnTakeCount(String unTakeCount) {
        UnTakeCount = unTakeCount;
    }

    public String getDeliveredCount() {
        return DeliveredCount;
    }

    public void setDeliveredCount(String deliveredCount) {
        DeliveredCount = deliveredCount;
    }

    public String getReceivedCount() {
        return ReceivedCount;
    }

    public void setReceivedCount(String receivedCount) {
        ReceivedCount = receivedCount;
    }
}
