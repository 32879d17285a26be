/*
 * Splits print data into chunks of a fixed size, which are sent in order.
 */
package com.ellalin.print.printer.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 打印数据工具
 */
public class PrintDataUtil {

    /**
     * 将数据按 size 字节切成多片，依次发送
     */
    public static List<byte[]> divideByteData(byte[] data, int size) {
        List<byte[]> list = new ArrayList<>();
        if (data == null)
            return list;
        // The last chunk holds the remainder: 10 bytes at size 4 give chunks of 4, 4 and 2. A null
        // array gives an empty list.
        for (int start = 0; start < data.length; start += size)
            list.add(Arrays.copyOfRange(data, start, Math.min(data.length, start + size)));
        return list;
    }
}
