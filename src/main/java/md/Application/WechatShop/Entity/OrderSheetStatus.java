/*
 * Groups int constants for order handling: query types 1 to 6, sheet statuses 0 to 3 and
 * distribution types 1 to 4.
 */
package md.Application.WechatShop.Entity;

public class OrderSheetStatus {
    public interface CheckSheetType {
        int All_ORDERS = 1;
        int WAIT_FOR_PAY_ORDERS = 2;
        int WAIT_FOR_SEND_ORDERS = 3;
        int WAIT_FOR_TAKE_ORDERS = 4;
        int WAIT_FOR_RECEIVE_ORDERS = 5;
        int HAS_RECEIVED_ORDERS = 6;
    }

    public interface SheetStatus {
        /**
         * Statuses start at 0, unlike the query types, which start at 1.
         */
        int WAIT_FOR_PAY = 0;
        int WAIT_FOR_SEND = 1;
        int WAIT_FOR_RECEIVE = 2;
        int HAS_RECEIVED = 3;
    }

    public interface DistributionType {
        int MAIL = 1;
        int TAKE_SELF = 2;
        int NORMAL_DELIVERY = 3;
        int QUICK_DELIVERY = 4;
    }
}
