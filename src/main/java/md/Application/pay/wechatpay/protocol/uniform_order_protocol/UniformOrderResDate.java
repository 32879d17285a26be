/*
 * Holds a unified order reply: the device info and trade type, besides the prepay id and the QR
 * link.
 */
package md.Application.pay.wechatpay.protocol.uniform_order_protocol;

import md.Application.pay.wechatpay.protocol.BaseResData;

/**
 * 统一下单返回数据：prepay_id 与二维码链接 code_url
 */
public class UniformOrderResDate extends BaseResData {
    private String device_info;
    private String trade_type;
    private String prepay_id;
    private String code_url;
}
