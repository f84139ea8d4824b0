/*
 * Fetches an XML listing for one area from the leisure-info server and turns it into XmlDataArea
 * records. GetXmlDataArea encodes the search text, picks an endpoint from the count code, reads
 * the response as MS949 and walks it with a pull parser: a data start tag opens a record, known
 * child tags fill it, and the data end tag appends it. Any failure is logged and the records
 * gathered so far are returned, so the result is never null.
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

public class AreaParser {
   String key1;
   /**
    * Set only when count matches a known code; otherwise it keeps the previous call's URL, or
    * stays null on the first call.
    */
   URL    text_url;
   ArrayList<XmlDataArea> m_xmlData;

   public AreaParser (String area_key)
   {
      key1 = area_key;
   }

   public ArrayList<XmlDataArea> GetXmlDataArea(String searchTxt, int count)
   {
      // A fresh list on each call, so an earlier call's records are never mixed in.
      m_xmlData = new ArrayList<XmlDataArea>();
      XmlDataArea xmlData = null;
      String m_searchTxt  = "";

      String nameSpace = null;
      InputStream in = null;

      try
      {
         try {
			// Encodes the text as UTF-8 so non-ASCII area names survive in the query string.
			m_searchTxt = URLEncoder.encode(searchTxt, "UTF8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
         // Codes: 1 is golf by area, 11 and 12 are golf by area with GOLF_TYPE 1 or 2, 2 is condo
         // and 3 is sports. For example, count 12 uses the type endpoint with GOLF_TYPE=2.
         if (count == 1) {
        	 text_url = new URL ("http://www.leisure-info.example/app/a_menu_01.asp?GOLF_AREA=" + m_searchTxt);
         } else if (count == 11) {
        	 text_url = new URL ("http://www.leisure-info.example/app/a_menu_01_type.asp?GOLF_AREA=" + m_searchTxt + "&GOLF_TYPE=1");
         } else if (count == 12) {
        	 text_url = new URL ("http://www.leisure-info.example/app/a_menu_01_type.asp?GOLF_AREA=" + m_searchTxt + "&GOLF_TYPE=2");
         } else if (count == 2) {
        	 text_url = new URL ("http://www.leisure-info.example/app/a_menu_02.asp?CONDO_AREA=" + m_searchTxt);
         } else if (count == 3) {
        	 text_url = new URL ("http://www.leisure-info.example/app/a_menu_03.asp?SPORTS_AREA=" + m_searchTxt);
         }

         XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
         XmlPullParser parser = parserCreator.newPullParser();
         in = text_url.openStream();
         // The stream is decoded with the MS949 Korean charset given here.
         parser.setInput(in, "MS949");
         int parserEvent = parser.getEventType();
         while (parserEvent != XmlPullParser.END_DOCUMENT)
         {
            switch (parserEvent)
            {
               case XmlPullParser.START_TAG:
                  String tag = parser.getName();
                  // Child tags write into the current record. nextText consumes everything through
                  // the matching end tag, so only data end tags reach the END_TAG case.
                  if (tag.equals ("data"))
                  {
                	  xmlData = new XmlDataArea();
                	  xmlData.d_dataseq = parser.getAttributeValue(nameSpace, "seq");
                  }
                  else if (tag.equals ("area"))
                  xmlData.d_area = parser.nextText();
                  else if (tag.equals ("type1"))
                  xmlData.d_type1 = parser.nextText();
                  else if (tag.equals ("cusid"))
                  xmlData.d_cusid = parser.nextText();
                  else if (tag.equals ("name"))
                  xmlData.d_name = parser.nextText();
                  else if (tag.equals ("code3_name"))
                  xmlData.d_code3name = parser.nextText();
                  else if (tag.equals ("sise"))
                  xmlData.d_sise = parser.nextText();
                  else if (tag.equals ("holsu"))
                  xmlData.d_holsu = parser.nextText();
                  else if (tag.equals ("loctel"))
                  xmlData.d_loctel = parser.nextText();
                  else if (tag.equals ("locaddr"))
                  xmlData.d_locaddr = parser.nextText();
                  break;
               case XmlPullParser.TEXT:
                  break;
               case XmlPullParser.END_TAG:
                  tag = parser.getName();
                  // The reference is cleared after adding so the next data tag starts a separate
                  // object.
                  if (tag.equals ("data"))
                  {
                	  m_xmlData.add (xmlData);
                	  xmlData = null;
                  }
                  break;
            }
            parserEvent = parser.next ();
         }
      }
    	  catch (Exception e)
      {
         // Parsing stops at the first error and the partial list is kept.
         Log.i ("NET","Parsing Failed!");
      }
      finally
      {
         // The stream is closed on success and on failure, and any error from closing is ignored.
         try { if (in != null) in.close(); } catch (Exception e) {}
      }
      return m_xmlData;
   }
}
