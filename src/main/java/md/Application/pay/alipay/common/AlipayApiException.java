/*
 * Checked exception that wraps a message and a cause; rsa256Sign throws it when signing fails.
 */
package md.Application.pay.alipay.common;

/**
 * 支付宝请求无法发出（如密钥无效、签名失败）
 */
public class AlipayApiException extends Exception {

    private static final long serialVersionUID = 1L;

    public AlipayApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
