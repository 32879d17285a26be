/*
 * Contract for extracting error, result and payload fields from raw response text.
 */
package com.ellalin.okwebservice.jsonparse;

public interface JsonParse {
    String parseErrCode(String respone);
    String parseErrMsg(String respone);
    String parseResultCode(String respone);
    String parseResultMsg(String respone);
    String parseContentData(String respone);
}
