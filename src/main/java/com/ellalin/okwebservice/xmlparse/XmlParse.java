/*
 * Contract for turning raw XML response text into a string result.
 */
package com.ellalin.okwebservice.xmlparse;

public interface XmlParse {
    String parseXml(String respone);
}
