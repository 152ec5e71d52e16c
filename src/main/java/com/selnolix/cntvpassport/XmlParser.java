/*
 * A SAX handler that fills one LicenseData from the text of the successful, errorno and license
 * elements. It tracks the name of the element whose start tag came last and clears it at any end
 * tag, so text after a nested element closes is ignored.
 */
package com.selnolix.cntvpassport;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * xml解析器
 */
public class XmlParser extends DefaultHandler {
    private String nodeName = null;
    private LicenseData data = new LicenseData();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // A factory that is not namespace aware passes an empty localName, so qName supplies the
        // name.
        nodeName = (localName == null || localName.length() == 0) ? qName : localName;
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        nodeName = null;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        Log.d("MIGULICENSE", "nodename=" + nodeName + " start=" + start + " length" + length);
        // SAX may split one element's text over several calls; each call replaces the field, so
        // only the last piece is kept. Only an exact "yes" sets isSuccess, so "Yes" reads as
        // false.
        if ("successful".equals(nodeName)) {
            if ((new String(ch, start, length)).equals("yes")) {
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
