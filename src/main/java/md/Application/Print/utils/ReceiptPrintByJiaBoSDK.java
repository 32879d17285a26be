/*
 * Builds the printer command bytes for a batch of receipts from a print template (an ordered list
 * of PrintEntity rows) and a list of per-order data. printDataParser builds one receipt per order
 * with getReceiptData and appends it count times. getReceiptData walks the template rows in order.
 * For each row it sets alignment, builds text from a caption and a field value, encodes it as
 * gb2312 and places it at a running horizontal offset, breaking the line when a row is marked as
 * the end. The first row of layout type "3" hands off to printGoodDetail, which prints every
 * detail record against all type-3 rows collected by getChildItemsList. A failing row is reported
 * as a toast on the held activity and skipped; all command formatting goes through one
 * PrintDataChangeUtil per instance.
 */
package md.Application.Print.utils;

import android.app.Activity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import md.Application.Print.Entity.PrintDataEntity;
import md.Application.Print.Entity.PrintEntity;

/**
 * 主要实现打印模板解析以及打印数据格式化功能
 */

public class ReceiptPrintByJiaBoSDK {

    /**
     * Used only as the context for toasts in showMyToast.
     */
    private Activity activity;

    /**
     * Alignment code applied to detail rows and to column-title rows (layout type "2"), instead of
     * the row's own alignment.
     */
    private final String DFAULT_ALIGN= "0";
    /**
     * Layout type of column-title rows: their caption is padded to the column width by
     * FormatStringValue before printing.
     */
    private final String GOOD_DETAIL_NAME_lAYOUT_TYPE = "2";
    /**
     * Layout type of the detail-row entries, tested in getReceiptData and getChildItemsList.
     */
    private final String GOOD_DETAIL_VALUE_LAYOUT_TYPE = "3";
    private PrintErrorCallBackListener err_msg_listener;
    private PrintDataChangeUtil dataChangeUtil = null;


    private int Port;
    private String IPAddress;

    public ReceiptPrintByJiaBoSDK(Activity activity) {
        super();
        this.activity = activity;
        // The field starts as null, so this always runs; each instance owns its own converter.
        if (dataChangeUtil == null) {
            dataChangeUtil = new PrintDataChangeUtil();
        }
    }

    // 解析打印模板与打印数据，生成打印字节数据
    public byte[] printDataParser(List<PrintEntity> PrintEntitys,
                                  List<PrintDataEntity> printDataEntitys, int count)
            throws Exception {
        byte[] result = null;
        try {
            // If either list is null or empty, the method returns null rather than an empty array.
            if (PrintEntitys != null && PrintEntitys.size() > 0 && printDataEntitys != null && printDataEntitys.size() > 0) {
                //将一个订单的打印条目作为一张小票
                Vector<Byte> vectors = new Vector<Byte>();
                for (int i = 0; i < printDataEntitys.size(); i++) {
                    // Each receipt is built once and then copied count times, with all copies of
                    // one order kept together. For example, 2 orders with count 3 give
                    // A,A,A,B,B,B; a count of 0 or less adds nothing.
                    Vector<Byte> vector = getReceiptData(PrintEntitys,
                            printDataEntitys.get(i));

                    if (count > 0) {
                        for (int j = 0; j < count; j++) {
                            vectors.addAll(vector);
                        }
                    }
                }
                result = dataChangeUtil.formatVectoryData(vectors);

            }
        } catch (Exception e) {
            // Any failure reaches the caller as a plain Exception that carries only the message.
            throw new Exception(e.getMessage());
        }

        return result;

    }

    // 生成单张小票的打印指令
    private Vector<Byte> getReceiptData(List<PrintEntity> PrintEntitys,
                                        PrintDataEntity printDataEntity) throws Exception {

        List<HashMap<String, String>> listDatas = printDataEntity
                .getSheetItemMapDatas();
        HashMap<String, String> sheetMapData = printDataEntity.getSheetMapData();
        HashMap sysMapDatas = printDataEntity.getSysMapDatas();
        boolean needPrintCode = printDataEntity.isNeedPrintCode();
        String strCode = printDataEntity.getStrCode();

        Vector<Byte> result = new Vector<Byte>();

        // Collected once up front, so the detail block uses every type-3 row even though the loop
        // below acts only on the first one.
        List<PrintEntity> childItems = getChildItemsList(PrintEntitys);

        boolean ItemPrintFlag = true;//表体行打印标识（一个小票只打印一次）
        // Running horizontal offset on the current line: the sum of widths of the earlier
        // non-ending rows, reset to 0 after each line break.
        int locationWidth = 0;

        try {
            //遍历打印条目列表
            for (int index = 0; index < PrintEntitys.size(); index++) {
                PrintEntity item = new PrintEntity();

                try {
                    item = PrintEntitys.get(index);
                    // A null entry is reported and skipped without changing the offset.
                    if (item == null) {
                        showMyToast("该实体为空,不存在打印内容");
                        continue;
                    }
                    String pageLayOutType = item.getPageLayoutType();
                    //布局类型为3的条目为表体行内容
                    if (GOOD_DETAIL_VALUE_LAYOUT_TYPE.equals(pageLayOutType)) {

                        // Only the first type-3 row prints the detail block; later type-3 rows
                        // fall through to the continue and are ignored.
                        if (ItemPrintFlag) {
                            ItemPrintFlag = false;

                            // 设置左对齐
                            result = dataChangeUtil.setAlignLocation(result, DFAULT_ALIGN);

                            //打印明细行
                            printGoodDetail(childItems, listDatas, result);
                        }

                        // Skips the offset update below, so detail rows never move this receipt's
                        // offset.
                        continue;
                    } else {
                        // A null layout type throws here; the row's catch block reports it as a
                        // toast and moves on.
                        if (!pageLayOutType.equals(GOOD_DETAIL_NAME_lAYOUT_TYPE)) {
                            String alignType = item.getItemsAlignment();
                            result = dataChangeUtil.setAlignLocation(result, alignType);
                        } else {
                            result = dataChangeUtil.setAlignLocation(result, DFAULT_ALIGN);
                        }
                    }

                    int locationWidthNow = item.getItemsWidth();
                    String align = item.getItemsAlignment();
                    String formatStr = item.getItemsFormat();

                    String strIsEnd = item.getItemsIsEnd();

                    String text = "";
                    // 添加标题
                    String itemsCaption = item.getItemsCaption();
                    if (pageLayOutType.equals(GOOD_DETAIL_NAME_lAYOUT_TYPE)) {
                        // Column titles are padded or formatted to the row width so the header
                        // lines up with the detail columns.
                        itemsCaption = dataChangeUtil.FormatStringValue(itemsCaption, align, locationWidthNow, formatStr);
                    }
                    text = text + itemsCaption;


                    String strItemName = item.getItemsFieldName() == null ? "" : item.getItemsFieldName();
                    // Content is added only when the caption or the field name is non-empty;
                    // otherwise the row still prints an empty text and can end the line.
                    if (!("".equals(itemsCaption) || itemsCaption == null)
                            || !("".equals(strItemName) || strItemName == null)) {

                        String FieldValue = "";
                        if (!(strItemName == null || "".equals(strItemName))) {

                            // The prefix of the field name, tested below, decides how this derived
                            // value is used.
                            FieldValue = dataChangeUtil.getFieldName(strItemName);
                        }

                        // For a position command the offset is first reduced by the row width, so
                        // the later "+ width" cancels out and the row takes no space. For example,
                        // offset 10 and width 6 give 4, then 10 again.
                        if (strItemName.startsWith("&EscPos")) {
                            result = dataChangeUtil.SetPrintPos(result, FieldValue);
                            if (!dataChangeUtil.isItemEnd(strIsEnd)) {
                                locationWidth = locationWidth - locationWidthNow;
                            }
                        } else if (strItemName.startsWith("&System")) {
                            // System values, resolved against sysMapDatas.
                            text = text
                                    + dataChangeUtil.getSystemValue(FieldValue,
                                    sysMapDatas, align, formatStr);

                        } else if (strItemName.startsWith("&FieldSheet")
                                || strItemName.startsWith("&FieldRecItems")) {
                            // Sheet-level fields are looked up in the order header map and fitted
                            // to the row width, alignment and format.
                            text = text
                                    + dataChangeUtil.getStrPrintByFieldName(FieldValue,
                                    sheetMapData, locationWidthNow, align, formatStr);
                        } else {
                            // Any other field name appends its derived value as literal text.
                            text = text + FieldValue;
                        }

                    }
                    // The byte length, not the character count, is used for positioning: in GB2312
                    // a Chinese character takes 2 bytes and an ASCII character takes 1.
                    byte[] outbuffer = text.getBytes("gb2312");

                    Vector<Byte> vector = dataChangeUtil.getVectorys(outbuffer);
                    int lenth = outbuffer.length;// gb2312编码

                    int[] valueArr = new int[2];

                    // formatWidth combines the offset, alignment, column width and encoded length
                    // into the pair of values that absolutLocationPrint uses to place this text.
                    valueArr = dataChangeUtil.formatWidth(locationWidth,
                            item.getItemsAlignment(), item.getItemsWidth(), lenth);
                    result = dataChangeUtil.absolutLocationPrint(result, vector,
                            valueArr[0], valueArr[1]);

                    // A row marked as the end closes the line. For example, widths 8, 12 and 10
                    // with the third marked as end print at offsets 0, 8 and 20, then the offset
                    // resets to 0.
                    if (dataChangeUtil.isItemEnd(strIsEnd)) {
                        result = dataChangeUtil.PrintEnter(result);
                        locationWidth = 0;

                    } else {
                        locationWidth = locationWidth + locationWidthNow;
                    }

                } catch (Exception ex) {
                    // One bad row is shown as a toast and the remaining rows still print.
                    showMyToast(ex.getMessage());
                }
            }

            //打印商品条形码
            if (needPrintCode) {
                // The barcode content is upper-cased, and centre alignment is set before it.
                byte[] outbuffer = strCode.toUpperCase().getBytes("gb2312");

                Vector<Byte> vector = dataChangeUtil
                        .getVectorys(outbuffer);
                result = dataChangeUtil.setAlignLocation(result, PrintDataChangeUtil.ALIGN_AT_CENTER);
                result = dataChangeUtil.printCode(result, vector,
                        outbuffer.length);
            }

        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

        return result;
    }

    // 打印商品明细
    private void printGoodDetail(List<PrintEntity> childItems, List<HashMap<String, String>> listDatas, Vector<Byte> result) throws Exception {

        // The detail block is emitted only when both detail template rows and detail records
        // exist.
        if (childItems != null && childItems.size() > 0 && listDatas != null && listDatas.size() > 0) {

            // This offset is separate from the receipt's offset and carries across records. If the
            // last detail row is not marked as the end, the next record continues on the same
            // line.
            int locationWidth = 0;
            //遍历明细数据列表
            for (int Dateindex = 0; Dateindex < listDatas.size(); Dateindex++) {
                //单个商品的小票数据
                HashMap<String, String> newDatasMap = new HashMap<String, String>();
                try {
                    newDatasMap = listDatas.get(Dateindex);

                    //遍历配置表垂直段数据
                    for (int index = 0; index < childItems.size(); index++) {
                        // A null record skips all of its columns.
                        if (newDatasMap == null) {
                            continue;
                        }
                        PrintEntity item = new PrintEntity();
                        try {
                            item = childItems.get(index);
                            String strItemName = item.getItemsFieldName();
                            String FieldValue = "";
                            if (!(strItemName == null || "".equals(strItemName))) {
                                FieldValue = dataChangeUtil.getFieldName(strItemName);
                            }

                            // A detail row whose field name yields an empty value is skipped
                            // completely, so it neither prints nor advances the offset.
                            if (!("".equals(FieldValue))) {
                                int locationWidthNow = item.getItemsWidth();
                                String align = item.getItemsAlignment();
                                String formatStr = item.getItemsFormat();

                                // Values come from the current record's map, not from the order
                                // header.
                                String lableText = dataChangeUtil.getStrPrintByFieldName(FieldValue, newDatasMap, locationWidthNow, align, formatStr);

                                // Mapping null to empty keeps the encoding from failing and still
                                // lets the column be placed.
                                if (lableText == null) {
                                    lableText = "";
                                }

                                byte[] outbuffer = lableText.getBytes("gb2312");
                                int lenth = outbuffer.length;

                                int[] valueArr = new int[2];

                                valueArr = dataChangeUtil.formatWidth(locationWidth,
                                        item.getItemsAlignment(), item.getItemsWidth(), lenth);

                                Vector<Byte> vector = dataChangeUtil
                                        .getVectorys(outbuffer);
                                result = dataChangeUtil.absolutLocationPrint(result, vector,
                                        valueArr[0], valueArr[1]);

                                String blankIsEnd = item.getItemsIsEnd();

                                if (dataChangeUtil.isItemEnd(blankIsEnd)) {
                                    result = dataChangeUtil.PrintEnter(result);
                                    locationWidth = 0;
                                } else {
                                    locationWidth = locationWidth + item.getItemsWidth();
                                }
                            }
                        } catch (Exception ex) {
                            // Column failures here are only logged to the stack trace; no toast is
                            // shown.
                            ex.printStackTrace();
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    // 过滤获取表体行设置记录
    private List<PrintEntity> getChildItemsList(
            List<PrintEntity> PrintEntitys) throws Exception {
        // Stays null for a null or empty template; printGoodDetail's null check then skips the
        // detail block.
        List<PrintEntity> newBlankChildItems = null;
        if (PrintEntitys != null && PrintEntitys.size() > 0) {
            newBlankChildItems = new ArrayList<PrintEntity>();
            try {
                for (int nIndex = 0; nIndex < PrintEntitys.size(); nIndex++) {
                    String pageLayOutType = PrintEntitys.get(nIndex).getPageLayoutType();
                    // Keeps the template order, which sets the left-to-right order of the detail
                    // columns.
                    if (GOOD_DETAIL_VALUE_LAYOUT_TYPE.equals(pageLayOutType)) {
                        newBlankChildItems.add((PrintEntitys.get(nIndex)));
                    }
                }
            } catch (Exception e) {
                throw new Exception(e.getMessage());
            }

        }

        return newBlankChildItems;
    }

    //显示消息
    public void showMyToast(String strInfomation) {
        // Toast.makeText needs a thread with a Looper, normally the UI thread, so callers reaching
        // this through the row error handling must run on such a thread.
        Toast.makeText(activity, strInfomation, Toast.LENGTH_SHORT).show();
    }

    //设置IP地址
    public void setIPAddress(String strIPAddress) {
        this.IPAddress = strIPAddress;
    }

    //设置端口
    public void setPort(int Port) {
        this.Port = Port;
    }

    // 打印错误消息回调函数
    public interface PrintErrorCallBackListener {
        void PrintErrorCallBack(String errmsg);
    }

    // 设置错误消息监听器
    public void setPrintErrorResultListener(PrintErrorCallBackListener listener) {
        this.err_msg_listener = listener;
    }

}
