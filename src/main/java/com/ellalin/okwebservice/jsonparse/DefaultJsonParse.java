/*
 * Implements JsonParse by reading one top-level field from a JSON response per method: errcode,
 * errmsg, resultcode, resultmsg or data. Each call parses the text afresh, so the methods share no
 * state and can be called in any order.
 */
package com.ellalin.okwebservice.jsonparse;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultJsonParse implements JsonParse {
    @Override
    public String parseErrCode(String respone) {
        String errcode = "";
        // Malformed text and a missing key both raise JSONException. It is caught and logged, so
        // the method returns the empty string instead of throwing. The other four methods follow
        // the same pattern.
        try {
            JSONObject jsonObject = new JSONObject(respone);
            errcode = jsonObject.getString("errcode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errcode;
    }

    @Override
    public String parseErrMsg(String respone) {
        String errmsg = "";
        try {
            JSONObject jsonObject = new JSONObject(respone);
            errmsg = jsonObject.getString("errmsg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errmsg;
    }

    @Override
    public String parseResultCode(String respone) {
        String resultcode = "";
        try {
            JSONObject jsonObject = new JSONObject(respone);
            // Unlike the other fields, a missing resultcode is not an error. {"data":"x"} yields
            // "0", while text that is not a JSON object still yields "".
            if (jsonObject.has("resultcode"))
                resultcode = jsonObject.getString("resultcode");
            else//没有 resultcode 时按 0 处理
                resultcode = "0";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultcode;
    }

    @Override
    public String parseResultMsg(String respone) {
        String resultmsg = "";
        try {
            JSONObject jsonObject = new JSONObject(respone);
            resultmsg = jsonObject.getString("resultmsg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultmsg;
    }

    @Override
    public String parseContentData(String respone) {
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject(respone);
            data = jsonObject.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
