/*
 * Binds BaseService to the Configure.UNIFORM_ORDER_API URL. requestResult posts the order request
 * through sendPostResult, so its outcome comes through the callback set with setResultCallBack
 * rather than as a return value.
 */
package md.Application.pay.wechatpay.service;

import md.Application.pay.wechatpay.common.Configure;
import md.Application.pay.wechatpay.protocol.uniform_order_protocol.UniformOrderReqDate;

public class UniformOrderService extends BaseService {
  public UniformOrderService() throws IllegalAccessException, InstantiationException, ClassNotFoundException {
    super(Configure.UNIFORM_ORDER_API);
  }

  public void requestResult(UniformOrderReqDate reqDate) throws Exception {
    sendPostResult(reqDate);
  }
}
