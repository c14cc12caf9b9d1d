/*
 * SAX handler that copies the text of the versionCode, versionName, url and description elements
 * into the UpDateAppBean it was given. Because characters can arrive in several chunks, text
 * collects them until endElement. endElement then trims the text, matches the element name and
 * stores the value. Text of any other element is collected and then discarded.
 */
package com.solmerel.xjzpxun.utils;

import com.solmerel.xjzpxun.bean.UpDateAppBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析版本更新 XML，例如
 * &lt;update&gt;&lt;versionCode&gt;2&lt;/versionCode&gt;&lt;versionName&gt;1.1&lt;/versionName&gt;
 * &lt;url&gt;...&lt;/url&gt;&lt;description&gt;...&lt;/description&gt;&lt;/update&gt;
 */
public class UpDateXMLHandler extends DefaultHandler {
    private UpDateAppBean bean;
    private StringBuilder text = new StringBuilder();

    public UpDateXMLHandler(UpDateAppBean bean) {
        this.bean = bean;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Clearing at each start tag drops text or whitespace gathered for an enclosing element,
        // so only this element's own text is kept.
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // localName can be empty when the parser is not namespace-aware, and qName is used in that
        // case.
        String name = StringUtils.isEmpty(localName) ? qName : localName;
        String value = text.toString().trim();
        if ("versionCode".equals(name)) {
            bean.setVersionCode(value);
        } else if ("versionName".equals(name)) {
            bean.setVersionName(value);
        } else if ("url".equals(name)) {
            bean.setUrl(value);
        } else if ("description".equals(name)) {
            bean.setDescription(value);
        }
        // Resetting here also clears any text that follows this element's closing tag before the
        // next one starts.
        text.setLength(0);
    }
}
