/*
 * Posts a request object to one fixed API URL through an HttpsRequest that is created on first use
 * unless one was injected with setServiceRequest. sendPost returns the response string directly.
 * sendPostResult instead installs a callback on the request that forwards onSuccess and onFail to
 * the ResultCallBack given to setResultCallBack, and ignores them while none is set.
 */
package md.Application.pay.wechatpay.service;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import md.Application.pay.wechatpay.common.HttpsRequest;

public class BaseService {

  private String apiURL;

  private ResultCallBack resultCallBack;

  public BaseService(String apiURL) {
    super();
    this.apiURL = apiURL;
  }

  private HttpsRequest serviceRequest;

  protected String sendPost(Object xmlObj) throws UnrecoverableKeyException, IOException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
    if(serviceRequest == null){
      serviceRequest = new HttpsRequest();
    }
    return serviceRequest.sendPost(apiURL, xmlObj);
  }

  public void sendPostResult(Object xmlObj) throws UnrecoverableKeyException, IOException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
    if(serviceRequest == null){
      serviceRequest = new HttpsRequest();
    }
    // The forwarder reads the resultCallBack field each time it is invoked, so a callback set
    // after this call still receives later outcomes.
    serviceRequest.setResultCallBack(new ResultCallBack() {
      @Override
      public void onFail(String error) {
        if(resultCallBack!=null)resultCallBack.onFail(error);
      }
      @Override
      public void onSuccess(String result) {
        if(resultCallBack!=null)resultCallBack.onSuccess(result);
      }
    });
    // The returned string is discarded; callers of this method see the outcome only through the
    // forwarded callback.
    serviceRequest.sendPost(apiURL, xmlObj);
  }

  public void setResultCallBack(ResultCallBack resultCallBack) {
    this.resultCallBack = resultCallBack;
  }

  public void setServiceRequest(HttpsRequest serviceRequest) {
    this.serviceRequest = serviceRequest;
  }

}
