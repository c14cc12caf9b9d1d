/*
 * Parses an XML update response into an UpDateAppBean: getUpDateData encodes the string as UTF-8
 * bytes and hands them, with an UpDateXMLHandler that fills the bean, to decodeModel, which runs a
 * SAX parse and then closes the stream.
 */
package com.solmerel.xjzpxun.utils;

import android.util.Log;

import com.solmerel.xjzpxun.bean.UpDateAppBean;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class DataManager {
    public static UpDateAppBean getUpDateData(String resultt) {

        UpDateAppBean bean = new UpDateAppBean();
        // Empty input returns null instead of an unparsed bean.
        if (StringUtils.isEmpty(resultt)) {
            bean = null;
        } else {
            ByteArrayInputStream tInputStringStream = null;
            try {
                tInputStringStream = new ByteArrayInputStream(resultt.getBytes("utf-8"));
                UpDateXMLHandler handler = new UpDateXMLHandler(bean);
                // Parse errors are caught and logged inside decodeModel, so a malformed document
                // still returns the bean, possibly only partly filled; only exceptions thrown
                // here, such as from encoding or building the handler, yield null.
                decodeModel(tInputStringStream, handler);
            } catch (Exception e) {
                e.printStackTrace();
                bean = null;
            }
        }
        return bean;
    }

    /**
     * Does nothing for a null stream; otherwise parses it with the given handler and closes it in
     * a finally block, even when parsing fails.
     */
    public static void decodeModel(InputStream xmlStream, ContentHandler dataHandler) {
        if (xmlStream != null) {
            try {
                try {
                    // 生成一个解析器工厂
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    // 从解析器工厂中得到解析器
                    SAXParser parser = factory.newSAXParser();
                    // 得到读取器,XMLReader是一个接口
                    XMLReader xmlReader = parser.getXMLReader();
                    // 禁止解析外部实体
                    try {
                        // External general and parameter entities are switched off so the document
                        // cannot pull in outside content; a parser lacking these features still
                        // goes on to parse.
                        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (Exception ignored) {
                    }
                    xmlReader.setContentHandler(dataHandler);
                    xmlReader.parse(new InputSource(xmlStream));
                } catch (Exception se) {
                    Log.e("mouee", se.getMessage(), se);
                }
            } finally {
                try {
                    xmlStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
