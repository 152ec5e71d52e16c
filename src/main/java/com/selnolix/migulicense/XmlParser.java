/*
 * Collects a license reply from SAX events into one LicenseData. startElement records the current
 * element name, preferring the local name and falling back to the qualified name when the parser
 * is not namespace aware. endElement clears that name, so characters stores only text found inside
 * a successful, errorno or license element. getResultData returns the same object after parsing.
 */
package com.selnolix.migulicense;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParser extends DefaultHandler {
    /**
     * 用于临时保存节点名称
     */
    private String nodeName = null;

    private LicenseData data = new LicenseData();


    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // 对节点名字进行初始化
        nodeName = (localName == null || localName.length() == 0) ? qName : localName;
    }


    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // 清空临时变量中的名字
        nodeName = null;
    }


    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        Log.d("MIGULICENSE", "nodename=" + nodeName + " ch=" + new String(ch) + " start="
                + start + " length" + length);
        if ("successful".equals(nodeName)) {
            String str = new String(ch, start, length);
            // Only the exact text "yes" sets success; "Yes" or " yes" gives false.
            if (str.equals("yes")) {
                data.isSuccess = true;
            } else {
                data.isSuccess = false;
            }
        } else if ("errorno".equals(nodeName)) {
            data.errorNum = new String(ch, start, length);
        } else if ("license".equals(nodeName)) {
            data.license = new String(ch, start, length);
        }
    }

    public LicenseData getResultData() {
        return data;
    }
}
