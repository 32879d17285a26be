/*
 * Declares a request that posts an object to an API URL and returns the response text, plus
 * onSuccess and onFail hooks that each take a string and return a string.
 */
package md.Application.pay.wechatpay.service;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

public interface IServiceRequest {

  String sendPost(String apiUrl, Object xmlObj) throws UnrecoverableKeyException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException, IOException;

  String onSuccess(String result);

  String onFail(String error);

}
