/*
 * Shows one golf course's details. onCreate takes a customer id, name and type from the launching
 * intent's "key" string array, fetches that course's XML record through getXmlData, and copies
 * each field into its TextView. The fetched XmlDataGolf stays in a field, so onClick can reuse its
 * coordinates, phone, address, type and review count when a button opens the map, review, meme,
 * dialer or web screens. getXmlData runs synchronously inside onCreate, so the record is filled
 * before any view or button reads it, and showDialog reports failures and empty reviews.
 */
package kr.co.valreza.mship;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class mshipgolf extends Activity  implements View.OnClickListener {
	
	/**
	 * All five buttons use this activity as their click listener, and onClick tells them apart by
	 * comparing the clicked view to these fields, so the fields must be assigned before any click
	 * arrives.
	 */
	private Button bt_meme;
	private Button bt_map;
	private Button bt_anote;
	private Button bt_call;
	private Button bt_site;
	
	/**
	 * Replaced in onCreate by the record getXmlData returns; onClick reads d_loclat, d_loclon,
	 * d_type and d_anotecount from it.
	 */
	XmlDataGolf xmlDataGolf  = new XmlDataGolf();
	
    /**
     * Taken from the intent's string array in onCreate; stringCusId selects the record to fetch
     * and, with stringName, is forwarded to the meme and review screens.
     */
    String stringCusId = null;
    String stringName = null;
    String stringType = null;
    
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mshipgolf);
		
		LinearLayout lyaoutEtc5 = (LinearLayout)findViewById(R.id.lyaoutEtc5);
		TextView   name = (TextView)findViewById(R.id.name);
		TextView   type = (TextView)findViewById(R.id.type);
		TextView   holsu = (TextView)findViewById(R.id.holsu);
		TextView   locaddr = (TextView)findViewById(R.id.locaddr);
		TextView   loctel = (TextView)findViewById(R.id.loctel);
		TextView   siteurl = (TextView)findViewById(R.id.siteurl);
		TextView   method1 = (TextView)findViewById(R.id.method1);
		TextView   golf_etc5 = (TextView)findViewById(R.id.golf_etc5);
		
		TextView   renewn = (TextView)findViewById(R.id.renewn);
		TextView   renewi = (TextView)findViewById(R.id.renewi);
		TextView   renewd = (TextView)findViewById(R.id.renewd);
		
		TextView   greenmmw = (TextView)findViewById(R.id.greenmmw);
		TextView   greenmfw = (TextView)findViewById(R.id.greenmfw);
		TextView   greenwww = (TextView)findViewById(R.id.greenwww);
		TextView   greennmw = (TextView)findViewById(R.id.greennmw);
		TextView   greenwfw = (TextView)findViewById(R.id.greenwfw);
		
		TextView   greenmme = (TextView)findViewById(R.id.greenmme);
		TextView   greenmfe = (TextView)findViewById(R.id.greenmfe);
		TextView   greenwwe = (TextView)findViewById(R.id.greenwwe);
		TextView   greennme = (TextView)findViewById(R.id.greennme);
		TextView   greenwfe = (TextView)findViewById(R.id.greenwfe);
		
		TextView   cartfee = (TextView)findViewById(R.id.cartfee);
		TextView   cartsys = (TextView)findViewById(R.id.cartsys);
		TextView   cadyfee = (TextView)findViewById(R.id.cadyfee);
		TextView   cadysys = (TextView)findViewById(R.id.cadysys);
		
    	
  	  	Intent intent = getIntent() ;
  	  	Bundle myBundle = intent.getExtras() ;
  	  	// The caller must put a String array of at least three elements under "key": index 0 is
  	  	// the customer id, 1 the name and 2 the type; a shorter array throws
  	  	// ArrayIndexOutOfBoundsException, and an intent without extras throws NullPointerException
  	  	// here.
  	  	String[] StringArrayData = myBundle.getStringArray("key");
  	  	stringCusId = StringArrayData[0];
  	  	stringName = StringArrayData[1];
  	  	stringType = StringArrayData[2];
  	  	
  	  	// Blocks until the request finishes or fails; on failure the returned record holds only
  	  	// the fields parsed before the error, so the views below may show partial data.
  	  	xmlDataGolf = getXmlData(stringCusId);
		
		name.setText(xmlDataGolf.d_name);
		type.setText(xmlDataGolf.d_type);
		holsu.setText(xmlDataGolf.d_holsu);
		locaddr.setText(xmlDataGolf.d_locaddr);
		loctel.setText(xmlDataGolf.d_loctel);
		siteurl.setText(xmlDataGolf.d_siteurl);
		method1.setText(xmlDataGolf.d_method1);
		golf_etc5.setText(xmlDataGolf.d_golf_etc5);
		
		renewn.setText(xmlDataGolf.d_renewn);
		renewi.setText(xmlDataGolf.d_renewi);
		renewd.setText(xmlDataGolf.d_renewd);
		
		greenmmw.setText(xmlDataGolf.d_greenmmw);
		greenmfw.setText(xmlDataGolf.d_greenmfw);
		greenwww.setText(xmlDataGolf.d_greenwww);
		greennmw.setText(xmlDataGolf.d_greennmw);
		greenwfw.setText(xmlDataGolf.d_greenwfw);
		
		greenmme.setText(xmlDataGolf.d_greenmme);
		greenmfe.setText(xmlDataGolf.d_greenmfe);
		greenwwe.setText(xmlDataGolf.d_greenwwe);
		greennme.setText(xmlDataGolf.d_greennme);
		greenwfe.setText(xmlDataGolf.d_greenwfe);
		
		cartfee.setText(xmlDataGolf.d_cartfee);
		cartsys.setText(xmlDataGolf.d_cartsys);
		cadyfee.setText(xmlDataGolf.d_cadyfee);
		cadysys.setText(xmlDataGolf.d_cadysys);
		

		// An empty golf_etc5 hides its whole row layout instead of leaving a blank label; any
		// non-empty text, even whitespace, keeps the row visible.
		if (xmlDataGolf.d_golf_etc5.equals("")) {
			
			lyaoutEtc5.setVisibility(View.GONE);
		}
        
		bt_meme = (Button)findViewById(R.id.bt_meme);
		bt_map = (Button)findViewById(R.id.bt_map);
	    bt_anote = (Button)findViewById(R.id.bt_anote);
	    bt_call = (Button)findViewById(R.id.bt_call);
	    bt_site = (Button)findViewById(R.id.bt_site);
	    
	    bt_meme.setOnClickListener(this);
	    bt_map.setOnClickListener(this);
	    bt_anote.setOnClickListener(this);
	    bt_call.setOnClickListener(this);
	    bt_site.setOnClickListener(this);
	      
	}

	@Override
	public void onClick(View v) {
		
		 // Buttons are matched by identity against the fields set in onCreate; a click from any
		 // other view falls through every branch and does nothing.
		 if (v == bt_meme) {
	           String[] StringArrayData = { stringCusId, stringName };
	           Intent intent = new Intent(this, mshipMeme.class);
	           Bundle myData = new Bundle();
	           myData.putStringArray("key", StringArrayData);
	           intent.putExtras(myData);
	           startActivity(intent);
	        } else if (v == bt_map) {
	        	
	        	// The map screen receives latitude, longitude, name, phone and address in that
	        	// order, plus a trailing "1", all as strings straight from the fetched record.
	        	String[] StringArrayData = { xmlDataGolf.d_loclat, xmlDataGolf.d_loclon, xmlDataGolf.d_name, xmlDataGolf.d_loctel, xmlDataGolf.d_locaddr, "1" };
	            Intent intent = new Intent(this, mshipmap.class);
	            Bundle myData = new Bundle();
	            myData.putStringArray("key", StringArrayData);
	            intent.putExtras(myData);
	            startActivity(intent);
	        } else if (v == bt_anote) {

	      	   // A review count of "0" or an empty string means there is nothing to show, so a
	      	   // dialog replaces the navigation; any other text, such as "3", opens mshipanote
	      	   // with the id, the name and the fetched type.
	      	   if (xmlDataGolf.d_anotecount.equals("0") || xmlDataGolf.d_anotecount.equals("")) {
	  			
	      		   showDialog(this, "확인", "현 골프장으로 등록된 후기 내용이 없습니다."); 
	      		   
	  		   } else {
	      		
	      		   String[] StringArrayData = { stringCusId, stringName, xmlDataGolf.d_type };
	               Intent intent = new Intent(this, mshipanote.class);
	               Bundle myData = new Bundle();
	               myData.putStringArray("key", StringArrayData);
	               intent.putExtras(myData);
	               startActivity(intent);
	      		  
	  		   }
	        } else if (v == bt_call) {

	        	TextView   loctel = (TextView)findViewById(R.id.loctel);
	      	  	// The number is read back from the label filled in onCreate and prefixed with
	      	  	// tel:, so the text 123 becomes tel:123; ACTION_DIAL only opens the dialer with it
	      	  	// and does not place the call.
	      	  	String toDial = "tel:" + loctel.getText().toString();
	      	  	startActivity(new Intent("android.intent.action.DIAL",Uri.parse(toDial)));
	        	
	        } else if (v == bt_site) {
	        	
	        	TextView   siteurl = (TextView)findViewById(R.id.siteurl);
	      	  	String siteUrl = siteurl.getText().toString();
	      	  	Uri siteUri = Uri.parse(siteUrl);
	      	  	String siteScheme = siteUri.getScheme();
	      	  	// Only http and https links, compared case-insensitively, are opened in a viewer;
	      	  	// a URL without a scheme, such as a bare host name, parses with a null scheme and
	      	  	// the tap is ignored.
	      	  	if ("http".equalsIgnoreCase(siteScheme) || "https".equalsIgnoreCase(siteScheme)) {
	      	  		startActivity(new Intent("android.intent.action.VIEW", siteUri));
	      	  	}
	        	
	        }
	}
	
 	/**
 	 * Fetches the record for sCusId from the server's golf view page, with the id URL-encoded into
 	 * the query, and fills an XmlDataGolf field by field from matching start tags.
 	 */
 	public XmlDataGolf getXmlData(String sCusId) {
		
	        // XML을 analyze하는데 사용할 구조. 
	        XmlPullParserFactory factory;
	        XmlDataGolf xmlData = new XmlDataGolf();
	        InputStream in = null;
			try {
				
				String sConnectUrl = "http://www.appserver.example/app/a_menu_view_golf.asp?GOLF_CUSID=" + Uri.encode(sCusId);
				
				 factory = XmlPullParserFactory.newInstance();
				 factory.setNamespaceAware(true);
		         XmlPullParser xpp = factory.newPullParser();
		    	    // URL 설정하고 접속하기
		    	
		    	    URL u = new  URL(sConnectUrl);
		    	    in = u.openStream();
		    	    // xml 파싱하기
		    	    xpp.setInput(in, "MS949");
		    	    
					int eventType = xpp.getEventType();
					
					while(eventType != XmlPullParser.END_DOCUMENT){
					   if(eventType == XmlPullParser.START_TAG){
					  		String sTag = xpp.getName();
					  
					  		
					  		// Each data start tag discards the fields gathered so far, so values
					  		// from tags that appear before it are lost.
					  		if(sTag.equals("data")) {
					  	    	   xmlData = new XmlDataGolf();
								}
								   									
								if(sTag.equals("type")) {
									// nextText reads the element's text and leaves the parser on
									// its end tag, so the following next() moves past it; an
									// element that contains child tags makes nextText throw, which
									// lands in the catch.
									xmlData.d_type = xpp.nextText();
								}
								
								if(sTag.equals("name")) {
							   	    xmlData.d_name = xpp.nextText();
								}
								
								if(sTag.equals("holsu")) {
							   	    xmlData.d_holsu = xpp.nextText();
								}
								
								if(sTag.equals("locaddr")) {
							   	    xmlData.d_locaddr = xpp.nextText();
								}
								
								if(sTag.equals("loclat")) {
							   	    xmlData.d_loclat = xpp.nextText();
								}
								
								if(sTag.equals("loclon")) {
							   	    xmlData.d_loclon = xpp.nextText();
								}
								
								if(sTag.equals("loctel")) {
							   	    xmlData.d_loctel = xpp.nextText();
								}
								
								if(sTag.equals("siteurl")) {
							   	    xmlData.d_siteurl = xpp.nextText();
								}
								
								if(sTag.equals("method")) {
							   	    xmlData.d_method1 = xpp.nextText();
								}
								
								if(sTag.equals("golf_etc5")) {
							   	    xmlData.d_golf_etc5 = xpp.nextText();
								}
								
								
								if(sTag.equals("renewp")) {
							   	    xmlData.d_renewp = xpp.nextText();
								}
								
								if(sTag.equals("renewc")) {
							   	    xmlData.d_renewc = xpp.nextText();
								}
								
								if(sTag.equals("renewn")) {
							   	    xmlData.d_renewn = xpp.nextText();
								}
								
								if(sTag.equals("renewi")) {
							   	    xmlData.d_renewi = xpp.nextText();
								}
								
								if(sTag.equals("renewd")) {
							   	    xmlData.d_renewd = xpp.nextText();
								}
								
								if(sTag.equals("greenmmw")) {
									xmlData.d_greenmmw = xpp.nextText();
								}
								
								if(sTag.equals("greenmfw")) {
									xmlData.d_greenmfw = xpp.nextText();
								}
								
								if(sTag.equals("greenwww")) {
									xmlData.d_greenwww = xpp.nextText();
								}
								
								if(sTag.equals("greennmw")) {
									xmlData.d_greennmw = xpp.nextText();
								}
								
								if(sTag.equals("greenwfw")) {
									xmlData.d_greenwfw = xpp.nextText();
								}
								
								if(sTag.equals("greenmme")) {
									xmlData.d_greenmme = xpp.nextText();
								}
								
								if(sTag.equals("greenmfe")) {
									xmlData.d_greenmfe = xpp.nextText();
								}
								
								if(sTag.equals("greenwwe")) {
									xmlData.d_greenwwe = xpp.nextText();
								}
								
								if(sTag.equals("greennme")) {
									xmlData.d_greennme = xpp.nextText();
								}
								
								if(sTag.equals("greenwfe")) {
									xmlData.d_greenwfe = xpp.nextText();
								}
								
								if(sTag.equals("cartfee")) {
									xmlData.d_cartfee = xpp.nextText();
								}
								
								if(sTag.equals("cartsys")) {
									xmlData.d_cartsys = xpp.nextText();
								}
								
								if(sTag.equals("cadyfee")) {
									xmlData.d_cadyfee = xpp.nextText();
								}
								
								if(sTag.equals("cadysys")) {
									xmlData.d_cadysys = xpp.nextText();
								}
					  	     
					  	     if(sTag.equals("anotecount")) {
						   	    xmlData.d_anotecount = xpp.nextText();
							 }
								
					   } else if(eventType == XmlPullParser.END_TAG){
					  		String endTag = xpp.getName();
					  	
					  		// Returns at the first closing data tag, so when the response holds
					  		// several records only the first is used and the rest of the stream is
					  		// never read.
					  		if (endTag.equals("data")) {
						  		return xmlData;
						   }

					   }
					   eventType = xpp.next();
					}//--while

					// Reached only when the document ends without a closing data tag; the record
					// then holds whatever was parsed, or only its initial field values for an
					// empty response.
					return xmlData;
					
				} catch (Exception e) {
					// Any failure, whether from the URL, the network or the parser, shows an error
					// dialog and still returns the partly filled record so onCreate can continue.
					showDialog(this, "에러", "읽기 실패");
					return xmlData;
				} 
				finally {
					// The stream is closed on every exit path, including the early return inside
					// the loop; errors from close are ignored.
					try { if (in != null) in.close(); } catch (Exception e) {}
				}
				
	      
	}
	 
	/**
	 * Static, so it takes the activity explicitly; the dialog only informs, and pressing OK sets
	 * the activity's result to RESULT_OK without finishing it.
	 */
	private static void showDialog(final Activity activity, String title, String msg) {
		 
        AlertDialog.Builder ad = new AlertDialog.Builder(activity);
        ad.setTitle(title);
        ad.setMessage(msg);

        ad.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                            int whichButton) {
                          
                    	activity.setResult(RESULT_OK);
                    }
                });

        ad.create();
        ad.show();
    }


}
