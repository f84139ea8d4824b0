/*
 * Shows one condo's details. onCreate reads a customer id and name from the incoming "key" string
 * array, getXmlData downloads and parses that condo's XML, and the parsed fields fill the fixed
 * text views. While parsing, getXmlData also appends a table row to sub_data for each
 * area_size/market_price pair, and it makes sub_data_linear visible when at least one price was
 * read. The parsed record stays in xmlDataCondo so onClick can pass its coordinates and contact
 * data to the map screen. The id and name are forwarded to other screens, and the call and site
 * buttons hand the displayed phone number and URL to system intents.
 */
package kr.co.valreza.mship;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CondoAndGolftel_condoView extends Activity implements View.OnClickListener {
	/**
	 * Replaced by getXmlData's result in onCreate; onClick's map branch reads its coordinates,
	 * name, phone and address from whatever that call returned.
	 */
	private XmlDataCondo xmlDataCondo = new XmlDataCondo();
	/**
	 * Set from elements 0 and 1 of the "key" extra; both are forwarded unchanged by the meme and
	 * anote buttons.
	 */
	private String stringCusId = null;
	private String stringName = null;
	/**
	 * Kept as fields because onClick identifies the pressed button by comparing the clicked view's
	 * reference with these.
	 */
	private Button bt_anote,bt_meme,bt_map,bt_call,bt_site;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must be set before getXmlData runs, because parsing looks up sub_data and the
		// sub_title views to add rows.
		setContentView(R.layout.condo_and_golftel_condo_view);
		
		TextView name = (TextView)findViewById(R.id.name);
		TextView tel = (TextView)findViewById(R.id.tel);
		TextView siteurl = (TextView)findViewById(R.id.siteurl);
		TextView addr = (TextView)findViewById(R.id.addr);
		
		TextView pyoung0 = (TextView)findViewById(R.id.pyoung0);
		TextView pyoung1 = (TextView)findViewById(R.id.pyoung1);
		TextView pyoung2 = (TextView)findViewById(R.id.pyoung2);

		TextView weekmem0 = (TextView)findViewById(R.id.weekmem0);
		TextView weekrent0 = (TextView)findViewById(R.id.weekrent0);
		TextView weekmem1 = (TextView)findViewById(R.id.weekmem1);
		TextView weekrent1 = (TextView)findViewById(R.id.weekrent1);
		TextView weekmem2 = (TextView)findViewById(R.id.weekmem2);
		TextView weekrent2 = (TextView)findViewById(R.id.weekrent2);
		
		TextView weekemem0 = (TextView)findViewById(R.id.weekemem0);
		TextView weekerent0 = (TextView)findViewById(R.id.weekerent0);
		TextView weekemem1 = (TextView)findViewById(R.id.weekemem1);
		TextView weekerent1 = (TextView)findViewById(R.id.weekerent1);
		TextView weekemem2 = (TextView)findViewById(R.id.weekemem2);
		TextView weekerent2 = (TextView)findViewById(R.id.weekerent2);

		TextView peakmem0 = (TextView)findViewById(R.id.peakmem0);
		TextView peakrent0 = (TextView)findViewById(R.id.peakrent0);
		TextView peakmem1 = (TextView)findViewById(R.id.peakmem1);
		TextView peakrent1 = (TextView)findViewById(R.id.peakrent1);
		TextView peakmem2 = (TextView)findViewById(R.id.peakmem2);
		TextView peakrent2 = (TextView)findViewById(R.id.peakrent2);
		
		Intent intent = getIntent();
		Bundle myBundle = intent.getExtras();
		// The caller must supply a "key" string array with at least two entries: index 0 is the
		// customer id used in the query and index 1 is the display name. A missing extra or a
		// shorter array throws here before any view is filled.
		String[] StringArrayData = myBundle.getStringArray("key");
		stringCusId = StringArrayData[0];
		stringName = StringArrayData[1];

		// Runs the network fetch and parse synchronously inside onCreate; on any failure the
		// returned object holds only what was parsed before the error.
		xmlDataCondo = getXmlData(stringCusId);
		name.setText(xmlDataCondo.d_name);
		tel.setText(xmlDataCondo.d_tel);
		siteurl.setText(xmlDataCondo.d_siteurl);
		addr.setText(xmlDataCondo.d_addr);
		
		pyoung0.setText(xmlDataCondo.d_pyoung0);
		pyoung1.setText(xmlDataCondo.d_pyoung1);
		pyoung2.setText(xmlDataCondo.d_pyoung2);
		
		weekmem0.setText(xmlDataCondo.d_weekmem0);
		weekrent0.setText(xmlDataCondo.d_weekrent0);
		weekmem1.setText(xmlDataCondo.d_weekmem1);
		weekrent1.setText(xmlDataCondo.d_weekrent1);
		weekmem2.setText(xmlDataCondo.d_weekmem2);
		weekrent2.setText(xmlDataCondo.d_weekrent2);
		
		weekemem0.setText(xmlDataCondo.d_weekemem0);
		weekerent0.setText(xmlDataCondo.d_weekerent0);
		weekemem1.setText(xmlDataCondo.d_weekemem1);
		weekerent1.setText(xmlDataCondo.d_weekerent1);
		weekemem2.setText(xmlDataCondo.d_weekemem2);
		weekerent2.setText(xmlDataCondo.d_weekerent2);
		
		peakmem0.setText(xmlDataCondo.d_peakmem0);
		peakrent0.setText(xmlDataCondo.d_peakrent0);
		peakmem1.setText(xmlDataCondo.d_peakmem1);
		peakrent1.setText(xmlDataCondo.d_peakrent1);
		peakmem2.setText(xmlDataCondo.d_peakmem2);
		peakrent2.setText(xmlDataCondo.d_peakrent2);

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
		// Each branch passes its data as a string array under the "key" extra, the same convention
		// onCreate reads.
		if(v == bt_meme) { 				
			String[] StringArrayData = new String[2];
			StringArrayData[0] = stringCusId;
			StringArrayData[1] = stringName;
			Intent intent = new Intent(this, mshipMeme.class);
			Bundle myData = new Bundle();
			myData.putStringArray("key" , StringArrayData);
			intent.putExtras(myData);
			startActivity(intent);		
		} else if (v == bt_map) {
			// Slot order is latitude, longitude, name, phone and address, then the fixed value "2"
			// in the last slot.
			String[] StringArrayData = new String[6];
			StringArrayData[0] = xmlDataCondo.d_loclat;
			StringArrayData[1] = xmlDataCondo.d_loclon;
			StringArrayData[2] = xmlDataCondo.d_name;
			StringArrayData[3] = xmlDataCondo.d_tel;
			StringArrayData[4] = xmlDataCondo.d_addr;
			StringArrayData[5] = "2";
			Intent intent = new Intent(this, mshipmap.class);
			Bundle myData = new Bundle();
			myData.putStringArray("key" , StringArrayData);
			intent.putExtras(myData);
			startActivity(intent);				
		} else if (v == bt_anote) {
			// The third slot is an empty string, while the first two carry the id and name.
			String[] StringArrayData = new String[3];
			StringArrayData[0] = stringCusId;
			StringArrayData[1] = stringName;
			StringArrayData[2] = "";
			Intent intent = new Intent(this, mshipanote.class);
			Bundle myData = new Bundle();
			myData.putStringArray("key" , StringArrayData);
			intent.putExtras(myData);
			startActivity(intent);			
		} else if (v == bt_call) { 
			// Dials the number shown on screen, which onCreate copied from xmlDataCondo.d_tel.
			// ACTION_DIAL only opens the dialer with the number filled in, so it needs no call
			// permission.
			TextView tel = (TextView)findViewById(R.id.tel);
			String toDial = "tel:"+tel.getText().toString();		
						
			startActivity(new Intent("android.intent.action.DIAL", Uri.parse(toDial)));
		} else if (v == bt_site) { 
			// The site text is used verbatim as the URI for ACTION_VIEW, so its form decides which
			// app handles it.
			TextView siteurl = (TextView)findViewById(R.id.siteurl);
			String siteUrl = siteurl.getText().toString();		
						
			startActivity(new Intent("android.intent.action.VIEW", Uri.parse(siteUrl)));
		}
	}
		
    /**
     * Fetches the record for the given id and returns it, building the area/price table as a side
     * effect; the id is appended to the query string as is.
     */
    private XmlDataCondo getXmlData(String searchTxt) {
        String sConnectUrl = "http://www.condo-info.example/app/a_menu_view_condo.asp?CONDO_CUSID=" + searchTxt;

        String sTag;
        XmlDataCondo xmlData = new XmlDataCondo();
        InputStream in = null;
        
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            
            /* URL에서 보내온 자료를 받음. */
            in = new URL(sConnectUrl).openStream();
            // The response bytes are decoded as MS949, a Korean Windows code page.
            xpp.setInput(in, "MS949");

            int eventType = xpp.getEventType();
    		TableLayout sub_data = (TableLayout)findViewById(R.id.sub_data);
    		TextView sub_title_01 = (TextView)findViewById(R.id.sub_title_01);
    		TextView sub_title_02 = (TextView)findViewById(R.id.sub_title_02);
    		TextView sub_title_03 = (TextView)findViewById(R.id.sub_title_03);

    		TableRow sub_data_row = null;			

    		// Starts at 1 and goes up once per market_price. After the loop, a value above 1 means
    		// at least one price was read; for example, two complete area/price pairs leave cnt at
    		// 3.
    		int cnt = 1;
    		
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    sTag = xpp.getName();

                    // A data start tag discards everything parsed so far by starting a fresh
                    // record.
                    if (sTag.equals("data")) {
                        xmlData = new XmlDataCondo();
                    }
                    if (sTag.equals("name")) {
                        // nextText returns the element's text and leaves the parser on its end
                        // tag, so the next() at the bottom of the loop moves past it.
                        xmlData.d_name = xpp.nextText();
                    }
                    if (sTag.equals("img_file1")) {
                        xmlData.d_img_file1 = xpp.nextText();
                    }
                    if (sTag.equals("cname")) {
                        xmlData.d_cname = xpp.nextText();
                    }
                    if (sTag.equals("tel")) {
                        xmlData.d_tel = xpp.nextText();
                    }
                    if (sTag.equals("rtel")) {
                        xmlData.d_rtel = xpp.nextText();
                    }
                    if (sTag.equals("siteurl")) {
                        xmlData.d_siteurl = xpp.nextText();
                    }
                    if (sTag.equals("addr")) {
                        xmlData.d_addr = xpp.nextText();
                    }
                    if (sTag.equals("loclat")) {
                        xmlData.d_loclat = xpp.nextText();
                    }
                    if (sTag.equals("loclon")) {
                        xmlData.d_loclon = xpp.nextText();
                    }
                    if (sTag.equals("pyoung0")) {
                        xmlData.d_pyoung0 = xpp.nextText();
                    }
                    if (sTag.equals("pyoung1")) {
                        xmlData.d_pyoung1 = xpp.nextText();
                    }
                    if (sTag.equals("pyoung2")) {
                        xmlData.d_pyoung2 = xpp.nextText();
                    }
                    if (sTag.equals("weekmem0")) {
                        xmlData.d_weekmem0 = xpp.nextText();
                    }         
                    if (sTag.equals("weekrent0")) {
                        xmlData.d_weekrent0 = xpp.nextText();
                    }           
                    if (sTag.equals("weekmem1")) {
                        xmlData.d_weekmem1 = xpp.nextText();
                    } 
                    if (sTag.equals("weekrent1")) {
                        xmlData.d_weekrent1 = xpp.nextText();
                    }   
                    if (sTag.equals("weekmem2")) {
                        xmlData.d_weekmem2 = xpp.nextText();
                    }
                    if (sTag.equals("weekrent2")) {
                        xmlData.d_weekrent2 = xpp.nextText();
                    }  
                    if (sTag.equals("weekemem0")) {
                        xmlData.d_weekemem0 = xpp.nextText();
                    }         
                    if (sTag.equals("weekerent0")) {
                        xmlData.d_weekerent0 = xpp.nextText();
                    }           
                    if (sTag.equals("weekemem1")) {
                        xmlData.d_weekemem1 = xpp.nextText();
                    } 
                    if (sTag.equals("weekerent1")) {
                        xmlData.d_weekerent1 = xpp.nextText();
                    }   
                    if (sTag.equals("weekemem2")) {
                        xmlData.d_weekemem2 = xpp.nextText();
                    }
                    if (sTag.equals("weekerent2")) {
                        xmlData.d_weekerent2 = xpp.nextText();
                    }  
                    if (sTag.equals("peakmem0")) {
                        xmlData.d_peakmem0 = xpp.nextText();
                    }         
                    if (sTag.equals("peakrent0")) {
                        xmlData.d_peakrent0 = xpp.nextText();
                    }           
                    if (sTag.equals("peakmem1")) {
                        xmlData.d_peakmem1 = xpp.nextText();
                    } 
                    if (sTag.equals("peakrent1")) {
                        xmlData.d_peakrent1 = xpp.nextText();
                    }  
                    if (sTag.equals("peakmem2")) {
                        xmlData.d_peakmem2 = xpp.nextText();
                    }
                    if (sTag.equals("peakrent2")) {
                        xmlData.d_peakrent2 = xpp.nextText();
                    }  

                    // Each area_size opens a new row whose first cell is the name parsed so far,
                    // so the name tag must come before area_size in the XML for the name to appear
                    // here.
                    if (sTag.equals("area_size")) {		
                    	sub_data_row = new TableRow(this);
                    	
                    	// alternate rows get a darker background
                    	if(cnt % 2 == 0) {					
                    		// Because cnt starts at 1, the first row keeps the default background,
                    		// and the second, fourth and later even rows get 0xFF222222. A row
                    		// with no market_price does not advance cnt, so the next row repeats
                    		// its shade.
                    		sub_data_row.setBackgroundColor(0xFF222222);
                    	}
                    	sub_data.addView(sub_data_row);
                    	
                    	TextView name = new TextView(this);
                    	// Cell widths copy the header title views' current widths so the cells
                    	// line up under sub_title_01 to sub_title_03.
                    	name.setWidth(sub_title_01.getWidth());
                    	name.setPadding(5, 3, 0, 3);
                    	name.setText(xmlData.d_name);
                    	name.setTextColor(Color.WHITE);					
                    	sub_data_row.addView(name);
                    	
                    	TextView area_size = new TextView(this);
                    	area_size.setWidth(sub_title_02.getWidth());
                    	area_size.setPadding(5, 3, 0, 3);
                    	area_size.setGravity(Gravity.RIGHT);					
                    	area_size.setTextColor(Color.WHITE);		
                        area_size.setText(xpp.nextText());	
                        sub_data_row.addView(area_size);
                    }
                    
                    // Adds the price cell to the row most recently opened by area_size, so each
                    // price must follow its area tag.
                    if (sTag.equals("market_price")) {
                    	TextView market_price = new TextView(this);
                    	market_price.setWidth(sub_title_03.getWidth());
                    	market_price.setPadding(5, 3, 0, 3);
                    	market_price.setGravity(Gravity.RIGHT);					
                    	market_price.setTextColor(Color.WHITE);		
                        market_price.setText(xpp.nextText());	
                        sub_data_row.addView(market_price);
						// Advanced only here, which ties both the visibility check and the
						// alternating shade to completed price cells.
						cnt ++;							
                    }

                } else if (eventType == XmlPullParser.END_TAG) {
                    sTag = xpp.getName();

                    // Stops at the first closing data tag, so only the first data element's fields
                    // reach the caller and later elements are left unread.
                    if (sTag.equals("data")) {
                        break;
                    }
                }
                eventType = xpp.next();
            }
            // sub_data_linear is only made visible here; when no price was read, it keeps whatever
            // visibility the layout gives it.
            if(1 < cnt) {
                LinearLayout sub_data_linear = (LinearLayout)findViewById(R.id.sub_data_linear);
            	sub_data_linear.setVisibility(View.VISIBLE); 
            }
        } catch (Exception e) {
        	// Any exception from connecting, parsing or building rows ends the loop and shows a
        	// short toast; rows already added stay in the table.
        	Toast.makeText(this, "읽기 실패", Toast.LENGTH_SHORT).show();
        }
        finally {
            // Close errors are swallowed so they cannot replace the result or the earlier toast.
            try { if (in != null) in.close(); } catch (Exception e) {}
        }
        // xmlData is never null, so the caller always gets an object, even after a failure.
        return xmlData;
    }	
	
}
