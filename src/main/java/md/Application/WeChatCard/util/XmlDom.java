/*
 * Parses XML text with DOM and fills a new entity by reflection. getBeanFromXml parses the text
 * and hands the root element to fillBean. fillBean walks the entity's declared fields and recurses
 * only for fields of subType.
 */
package md.Application.WeChatCard.util;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * xml 转实体：字段名与 xml 元素名相同的字段，通过 set 方法填入元素的文本。
 * 类型为 subType 的字段由同名元素的子元素填成实体。
 */
public class XmlDom {

	public Object getBeanFromXml(Class<?> entity, Class<?> subType, String xml) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		return fillBean(entity, subType, document.getDocumentElement());
	}

	private Object fillBean(Class<?> entity, Class<?> subType, Element parent) throws Exception {
		// entity needs an accessible no-argument constructor, or newInstance throws.
		Object obj = entity.newInstance();
		for (Field field : entity.getDeclaredFields()) {
			// getElementsByTagName searches every descendant, not only direct children, so the
			// first matching element anywhere below parent is used.
			NodeList nodes = parent.getElementsByTagName(field.getName());
			if (nodes.getLength() == 0) {
				continue;
			}
			Element element = (Element) nodes.item(0);
			String name = field.getName();
			// A field whose element is found needs a setter named set plus the capitalised field
			// name that takes exactly the field's type. For example, mch_id needs
			// setMch_id(String); without it, NoSuchMethodException is thrown.
			Method m = entity.getMethod("set" + name.substring(0, 1).toUpperCase() + name.substring(1), field.getType());
			if (subType != null && field.getType() == subType) {
				// The nested call passes a null subType, so the recursion stops one level down.
				m.invoke(obj, fillBean(subType, null, element));
			} else if (field.getType() == int.class || field.getType() == Integer.class) {
				// For int fields, the text is trimmed and parsed, and text that is not numeric
				// throws. Fields of any other unlisted type keep their defaults.
				m.invoke(obj, Integer.parseInt(element.getTextContent().trim()));
			} else if (field.getType() == String.class) {
				m.invoke(obj, element.getTextContent());
			}
		}
		return obj;
	}
}
