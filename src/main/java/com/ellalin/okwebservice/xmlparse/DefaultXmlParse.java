package com.ellalin.okwebservice.xmlparse;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Unwraps an .asmx answer, {@code <string xmlns="http://tempuri.org/">TEXT</string>}, to TEXT; an
 * answer that is not XML is returned as it came.
 */
public class DefaultXmlParse implements XmlParse {
    @Override
    public String parseXml(String respone) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(respone.getBytes("UTF-8")))
                    .getDocumentElement().getTextContent();
        } catch (Exception e) {
            return respone;
        }
    }
}
