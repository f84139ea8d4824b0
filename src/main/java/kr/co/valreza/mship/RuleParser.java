/*
 * Fetches rule, dictionary or saying entries as XML over HTTP and turns each data element into an
 * XmlDataRule. The two public methods only build the query address from the type number and, for
 * rules, the search text; both then pass it to GetXmlData, which reads the stream with an
 * XmlPullParser and returns the list. Each call puts a fresh list in m_xmlData, so an instance
 * keeps only the latest result.
 */
package kr.co.valreza.mship;

import android.util.Log;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RuleParser {
    String key1;
    URL text_url;
    ArrayList<XmlDataRule> m_xmlData;

    public RuleParser(String rule_key) {
        key1 = rule_key;
    }

    // 설명 : 1 규칙, 2 사전 (초성별)
    public ArrayList<XmlDataRule> GetXmlDataRule(String searchTxt, int count) {
        String m_searchTxt = "";
        // 설명 : 한글일 때 인코딩 해줌.
        try {
            // The search text is percent-encoded in MS949, the same charset the response is read
            // with; if that charset were unsupported, the empty string would be sent instead.
            m_searchTxt = URLEncoder.encode(searchTxt, "MS949");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return GetXmlData("http://www.appserver.example/app/a_menu_rule.asp?RULE_TYPE=" + count + "&RULE_CHAR=" + m_searchTxt);
    }

    // 설명 : 3 에티켓, 4 명사, 5 속담
    public ArrayList<XmlDataRule> GetXmlDataSaying(String searchTxt, int count) {
        return GetXmlData("http://www.appserver.example/app/a_menu_saying.asp?SAYING_TYPE=" + count);
    }

    private ArrayList<XmlDataRule> GetXmlData(String sConnectUrl) {
        m_xmlData = new ArrayList<XmlDataRule>();
        XmlDataRule xmlData = null;
        InputStream in = null;
        try {
            text_url = new URL(sConnectUrl);

            XmlPullParserFactory parserCreator = XmlPullParserFactory
                    .newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            in = this.text_url.openStream();
            parser.setInput(in, "MS949");
            int parserEvent = parser.getEventType();

            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                switch (parserEvent) {
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    // A data start tag begins a new entry; for item01 to item04, nextText reads
                    // the text and leaves the parser on the matching end tag, so the next() at the
                    // bottom moves past it.
                    if (tag.equals("data")) {
                        xmlData = new XmlDataRule();
                    } else if (tag.equals("item01")) {
                        xmlData.d_item01 = parser.nextText();
                    } else if (tag.equals("item02")) {
                        xmlData.d_item02 = parser.nextText();
                    } else if (tag.equals("item03")) {
                        xmlData.d_item03 = parser.nextText();
                    } else if (tag.equals("item04")) {
                        xmlData.d_item04 = parser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Only a closing data tag commits the entry to the list, and clearing the
                    // reference afterwards means a later item tag needs a new data tag first.
                    if (parser.getName().equals("data")) {
                        m_xmlData.add(xmlData);
                        xmlData = null;
                    }
                    break;
                }
                parserEvent = parser.next();

            }
        } catch (Exception e) {
            Log.i("NET", "Parsing Failed!");
        }
        finally {
            try { if (in != null) in.close(); } catch (Exception e) {}
        }

        return m_xmlData;
    }
}
