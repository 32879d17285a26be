/*
 * Small string checks used when building signed content.
 */
package md.Application.pay.alipay.common;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 所有参数都不为 null 且不为空串时返回 true
     */
    public static boolean areNotEmpty(String... values) {
        // A null array gives false, while a call with no arguments gives true, because the loop
        // never runs.
        if (values == null)
            return false;
        for (String value : values) {
            if (value == null || value.length() == 0)
                return false;
        }
        return true;
    }
}
