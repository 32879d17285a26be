/*
 * Converts WeChat Pay XML: getObjectFromXML maps a reply onto a class with XStream, getMapFromXML
 * flattens its first-level elements for signature checking, and log writes to Android's log under
 * the WXPay tag.
 */
package md.Application.pay.wechatpay.common;

import android.util.Log;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 微信支付 XML 数据的解析
 */
public class Util {

    private static final String TAG = "WXPay";

    /**
     * 将 API 返回的 XML（根节点 xml）转成给定类型的对象，未知的节点忽略
     */
    public static Object getObjectFromXML(String xml, Class<?> tClass) {
        // The name coder leaves underscores unescaped, so tags such as return_code map to fields
        // of the same name.
        XStream xStream = new XStream(new DomDriver("UTF-8", new XmlFriendlyNameCoder("-_", "_")));
        // Only the target class is permitted for XStream deserialization.
        xStream.allowTypes(new Class[]{tClass});
        xStream.alias("xml", tClass);
        xStream.ignoreUnknownElements();
        return xStream.fromXML(xml);
    }

    /**
     * 将 XML 的一级子节点转成 名称→文本 的 Map
     */
    public static Map<String, String> getMapFromXML(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setExpandEntityReferences(false);
        // Any DOCTYPE is rejected before parsing, and entity references are not expanded.
        if (xml.contains("<!DOCTYPE"))
            throw new IllegalArgumentException("DOCTYPE is not allowed");
        Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        NodeList nodes = document.getDocumentElement().getChildNodes();
        Map<String, String> map = new HashMap<>();
        // Text and other non-element nodes are skipped; a repeated name keeps the last value.
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE)
                map.put(node.getNodeName(), node.getTextContent());
        }
        return map;
    }

    public static void log(Object log) {
        // valueOf turns null into the text "null", so logging a null value works.
        Log.i(TAG, String.valueOf(log));
    }
}
