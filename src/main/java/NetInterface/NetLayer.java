/*
 * Sends requests to two web services through OkWebServiceManager, each in a callback form that
 * posts and a blocking form that returns the response text. Every entry point builds the same
 * four-entry map: the key name and JSON payload taken by position from params, an authorization
 * code, and the payload encrypted by SecurityUtil, after which a verification code is derived from
 * that map and added. The first pair targets the data service path held by the Enterprise
 * singleton and takes the authorization code from params. The second pair targets the
 * md.enterpriseService system property with a fixed code.
 */
package NetInterface;

import Entity.ParamsForWebSoap;

import com.ellalin.okwebservice.core.OkWebServiceManager;
import com.ellalin.okwebservice.listener.ResultCallback;
import com.ellalin.security.SecurityUtil;

import java.util.HashMap;
import java.util.List;

import utils.Enterprise;

public class NetLayer {

    /**
     * 信息平台 返回参数为Json String
     */
    public static void get_Service_ReturnStr(List<ParamsForWebSoap> params, String MethodName, ResultCallback callback) {
        // A method name of selectData is sent as getData; every other name, null included, passes
        // through unchanged.
        MethodName = "selectData".equals(MethodName) ? "getData" : MethodName;
        String URL_ = Enterprise.getEnterprise().getDataServicePath();
        // params is read by position: key name, JSON payload, authorization code; a list shorter
        // than three throws here, and in this form the exception reaches the caller.
        String KeyName = params.get(0).getValue();
        String JsonStr = params.get(1).getValue();
        String AuthorizationCode = params.get(2).getValue();
        HashMap<String, String> map = new HashMap<>();
        map.put("KeyName", KeyName);
        map.put("AuthorizationCode", AuthorizationCode);
        map.put("JsonData", SecurityUtil.EnCryptionData(JsonStr));
        // The verification code is derived from the map as filled so far, which holds the
        // encrypted payload rather than the raw JSON, so it is put last.
        map.put("VerificationCode", SecurityUtil.getEncrypVerificationCode(map));
        OkWebServiceManager.getInstance().post(URL_, MethodName, map, callback);
    }

    /**
     * Blocking form: any exception, a short params list included, is printed and the empty string
     * is returned in place of a response.
     */
    public static String get_Service_ReturnStr(List<ParamsForWebSoap> params, String MethodName) {

        String result = "";
        try {
            MethodName = "selectData".equals(MethodName) ? "getData" : MethodName;
            String URL_ = Enterprise.getEnterprise().getDataServicePath();
            String KeyName = params.get(0).getValue();
            String JsonStr = params.get(1).getValue();
            String AuthorizationCode = params.get(2).getValue();
            HashMap<String, String> map = new HashMap<>();
            map.put("KeyName", KeyName);
            map.put("AuthorizationCode", AuthorizationCode);
            map.put("JsonData", SecurityUtil.EnCryptionData(JsonStr));
            map.put("VerificationCode", SecurityUtil.getEncrypVerificationCode(map));
            result = OkWebServiceManager.getInstance().request(URL_, MethodName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 加盟商平台 参数为Json String
     */
    public static void get_EnterpriseService(List<ParamsForWebSoap> params, String MethodName, ResultCallback callback) {

        MethodName = "selectData".equals(MethodName) ? "getData" : MethodName;

        // Only the first two params are read, key name then JSON payload; the authorization code
        // is fixed here, the endpoint is the md.enterpriseService setting.
        String KeyName = params.get(0).getValue();
        String JsonStr = params.get(1).getValue();
        HashMap<String, String> map = new HashMap<>();
        map.put("KeyName", KeyName);
        map.put("AuthorizationCode", "YOUR_AUTHORIZATION_CODE");
        map.put("JsonData", SecurityUtil.EnCryptionData(JsonStr));
        map.put("VerificationCode", SecurityUtil.getEncrypVerificationCode(map));
        // The property is read on every call, so setting md.enterpriseService changes the target
        // for the next request; otherwise the built-in default URL is used.
        OkWebServiceManager.getInstance().post(System.getProperty("md.enterpriseService", "http://dataservice.example:8080/DataWebService.asmx"), MethodName, map, callback);
    }

    /**
     * 加盟商平台 参数为Json String
     */
    public static String get_EnterpriseService(List<ParamsForWebSoap> params, String MethodName) {

        // Stays empty if any step throws, including a params list shorter than two.
        String result = "";
        try {
            MethodName = "selectData".equals(MethodName) ? "getData" : MethodName;
            String KeyName = params.get(0).getValue();
            String JsonStr = params.get(1).getValue();
            HashMap<String, String> map = new HashMap<>();
            map.put("KeyName", KeyName);
            map.put("JsonData", SecurityUtil.EnCryptionData(JsonStr));
            map.put("AuthorizationCode", "YOUR_AUTHORIZATION_CODE");
            map.put("VerificationCode", SecurityUtil.getEncrypVerificationCode(map));
            result = OkWebServiceManager.getInstance().request(System.getProperty("md.enterpriseService", "http://dataservice.example:8080/DataWebService.asmx"), MethodName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
