/*
 * Downloads an XML list from the portal for a search and turns each <data> element into an
 * XmlDataSise. The search text is URL-encoded in MS949 into the query, count picks the endpoint,
 * and a pull parser fills the current object from child tags and appends it when </data> closes.
 * Any failure is logged and the list built so far is returned, so callers get an empty or partial
 * list but never null.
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

public class SiseParser {
    ArrayList<XmlDataSise> m_xmlData;
    URL text_url;

    /**
     * count 1 or 2 searches with GOLF_TYPE=count, 12 lists all areas and ignores searchTxt, and 3
     * uses the sports endpoint. Any other count leaves text_url as it was: the URL from this
     * instance's last call, or null on the first call, which ends in the catch with an empty list.
     */
    public ArrayList<XmlDataSise> GetXmlDataSise(String searchTxt, int count) {
        m_xmlData = new ArrayList<XmlDataSise>();
        XmlDataSise xmlData = null;
        String m_searchTxt = "";
        String nameSpace = null;
        // 설명 : 한글일 때 인코딩 해줌.
        try {
            // URL-encodes in MS949 so Korean text reaches the server in that charset; a space, for
            // example, becomes "+".
            m_searchTxt = URLEncoder.encode(searchTxt, "MS949");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        InputStream in = null;
        try {
            // 설명 : 골프장 타입 별 체크
            if(count == 1 || count == 2) {
                text_url = new URL("http://www.clubportal.example/app/a_menu_01_type.asp?GOLF_TYPE=" + count + "&GOLF_AREA=" + m_searchTxt);
            } else if(count == 12) { // 설명 : 전체 지역 골프장
                text_url = new URL("http://www.clubportal.example/app/a_menu_01_type.asp?GOLF_AREA=A");
            } else if(count == 3) {
                text_url = new URL("http://www.clubportal.example/app/a_menu_03_sports.asp?SPORTS_AREA=" + m_searchTxt);
            }

            XmlPullParserFactory parserCreator = XmlPullParserFactory
                    .newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            in = this.text_url.openStream();
            // The response is decoded as MS949, the same charset as the query.
            parser.setInput(in, "MS949");
            int parserEvent = parser.getEventType();

            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                switch (parserEvent) {
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    if (tag.equals("data")) {
                        // A new object is started for each <data>, and its seq attribute is read
                        // with no namespace.
                        xmlData = new XmlDataSise();
                        // seq 속성값 얻기
                        xmlData.d_dataseq = parser.getAttributeValue(
                                nameSpace, "seq");
                    } else if (tag.equals("area")) {
                        // Field tags assume an open <data>; one that appears outside it throws on
                        // the null object and ends parsing with what has been collected. nextText
                        // moves on to the field's end tag, so that END_TAG never reaches the
                        // append check.
                        xmlData.d_area = parser.nextText();
                    } else if (tag.equals("type1")) {
                        xmlData.d_type1 = parser.nextText();
                    } else if (tag.equals("cusid")) {
                        xmlData.d_cusid = parser.nextText();
                    } else if (tag.equals("name")) {
                        xmlData.d_name = parser.nextText();
                    } else if (tag.equals("code3_name")) {
                        xmlData.d_code3name = parser.nextText();
                    } else if (tag.equals("sise")) {
                        xmlData.d_sise = parser.nextText();
                    } else if (tag.equals("holsu")) {
                        xmlData.d_holsu = parser.nextText();
                    } else if (tag.equals("loctel")) {
                        xmlData.d_loctel = parser.nextText();
                    } else if (tag.equals("locaddr")) {
                        xmlData.d_locaddr = parser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals("data")) {
                        // The object is appended only when </data> closes, so a document cut off
                        // inside an element leaves that element out.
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
            // Closes the stream whether parsing succeeded or failed.
            try { if (in != null) in.close(); } catch (Exception e) {}
        }

        return m_xmlData;
    }
}
