/*
 * Shows the details of one practice range whose idx arrives as an intent extra, fetching its XML
 * record in onCreate and writing each known tag into a view. After parsing, each optional section
 * is kept only if its text came back non-empty. The phone row gets a dial action, the homepage
 * gets an underlined link, and the address gets a map button only when a map code was sent. The
 * bldrange label is hidden when there is no value. The map button passes the map code and the
 * shown name, phone and address to mshipmap.
 */
package kr.co.valreza.mship;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GolfPractice_view extends Activity  {
	/**
	 * Comma-separated map code from the MAP tag; it stays null until that tag is read, and its
	 * first two parts go to mshipmap.
	 */
	private String gp_data_map; //지도코드
	
	private TextView gp_data_name;
	private TextView gp_data_locaddr;
	private TextView gp_data_loctel;
	private TextView gp_data_url;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.golf_practice_view);
        
        //전달된 데이터 받기
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		String idx = bundle.getString("idx");
		
		gp_data_name = (TextView) findViewById(R.id.gp_data_name);
		gp_data_locaddr = (TextView) findViewById(R.id.gp_data_locaddr);
		gp_data_loctel = (TextView) findViewById(R.id.gp_data_loctel);
		gp_data_url = (TextView) findViewById(R.id.gp_data_url);
		
		TextView gp_data_type = (TextView) findViewById(R.id.gp_data_type);
		TextView gp_data_seat = (TextView) findViewById(R.id.gp_data_seat);
		TextView gp_data_screen = (TextView) findViewById(R.id.gp_data_screen);
		TextView gp_data_bldrange = (TextView) findViewById(R.id.gp_data_bldrange);
		
		TextView gp_text_bldrange = (TextView) findViewById(R.id.gp_text_bldrange);
		
		//버튼
		Button gp_btn_loctel = (Button) findViewById(R.id.gp_btn_loctel);
		Button gp_btn_locaddr = (Button) findViewById(R.id.gp_btn_locaddr);
		
		//Linear
		LinearLayout gp_linear_locaddr = (LinearLayout) findViewById(R.id.gp_linear_locaddr); //주소
		LinearLayout gp_linear_loctel = (LinearLayout) findViewById(R.id.gp_linear_loctel); //전화
		LinearLayout gp_linear_url = (LinearLayout) findViewById(R.id.gp_linear_url); //홈페이지
		
		InputStream in = null;
		try {
			XmlPullParserFactory xml_parser = XmlPullParserFactory.newInstance();
			XmlPullParser xml_data = xml_parser.newPullParser();
			
			// The fetch and parse run on the thread calling onCreate, so the screen appears only
			// after the whole response is read.
			URL http_url = new URL("http://www.golfinfo.example/app/xml/golf_practice.asp?idx=" + idx);

		            
			in = http_url.openStream();
			xml_data.setInput(in,"MS949");
			int xml_event = xml_data.getEventType();
		    

            while (xml_event != XmlPullParser.END_DOCUMENT) {
                    
                    switch(xml_event) {
                        case XmlPullParser.START_TAG:
                                
                                String data_name = xml_data.getName();
                                
                                // Each recognised start tag writes its text straight into its
                                // view; a repeated tag overwrites the earlier value.
                                if(data_name.equals("NAME")) {
                                	gp_data_name.setText(xml_data.nextText());
                                } else if(data_name.equals("LOCADDR")) {
                                	gp_data_locaddr.setText(xml_data.nextText());
                                } else if(data_name.equals("LOCTEL")) {
                                	gp_data_loctel.setText(xml_data.nextText());
                                } else if(data_name.equals("URL")) {
                                	gp_data_url.setText(xml_data.nextText());
                                } else if(data_name.equals("MAP")) {
                                	gp_data_map = xml_data.nextText();
                                } else if(data_name.equals("SEAT")) {
                                	gp_data_seat.setText(xml_data.nextText());
                                } else if(data_name.equals("SCREEN")) {
                                	gp_data_screen.setText(xml_data.nextText());
                                } else if(data_name.equals("BLDRANGE")) {
                                	gp_data_bldrange.setText(xml_data.nextText());
                                } else if(data_name.equals("TYPE")) {                  	
                                	String xml_text = xml_data.nextText();
                                	// Same mapping as the list rows: "3" is screen, "2" is
                                	// outdoor, and anything else is indoor.
                                	if(xml_text.equals("3")) {
                                		gp_data_type.setText("스크린");
                                	} else if(xml_text.equals("2")) {
                                		gp_data_type.setText("실외");
                                	} else {
                                		gp_data_type.setText("실내");
                                	}
                                }
                                break;
                    }
                    
                    xml_event = xml_data.next();
            }
		} catch (Exception e) {
			// On failure the views keep whatever text was read so far, and the checks below work
			// from that.
			Toast.makeText(this, "읽기 실패", Toast.LENGTH_SHORT).show();
		}
		finally {
			try { if (in != null) in.close(); } catch (Exception e) {}
		}
		
		// The phone row and its button are hidden together when no number was read.
		if(gp_data_loctel.getText().length() > 0) { //전화번호 데이터가 있는경우
			gp_btn_loctel.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View view) {
		        	// The shown number is dialled as a tel: URI; ACTION_DIAL opens the dialer
		        	// without placing the call.
		        	String dial_number = "tel:" + gp_data_loctel.getText();    
		        	startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(dial_number))); 
		        }
		    });
		} else {
			gp_linear_loctel.setVisibility(View.GONE);
			gp_btn_loctel.setVisibility(View.GONE);
		}

		
		if(gp_data_url.getText().length() > 0) { //홈페이지 데이터가 있는경우
			gp_data_url.setPaintFlags(gp_data_url.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			
			gp_data_url.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View view) {
		        	String siteurl = gp_data_url.getText().toString().replaceFirst("^http://", "");
		        	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(siteurl.startsWith("https://") ? siteurl : "http://" + siteurl)));
		        }
		    });
		    
		} else {
			gp_linear_url.setVisibility(View.GONE);
		}

		if(gp_data_locaddr.getText().length() > 0) {
			
			// With an address but no map code, only the map button is hidden and the address row
			// stays visible.
			if(gp_data_map == null || gp_data_map.length() == 0) {
				gp_btn_locaddr.setVisibility(View.GONE);
			} else {
	        	//지도에 선택한 항목 보여주기
				gp_btn_locaddr.setOnClickListener(new View.OnClickListener() {
			        public void onClick(View view) {
				    	// The map code must have at least two comma-separated parts; after them go
				    	// the shown name, phone and address, with the fixed "2" in the last slot.
				    	String[] map_code = gp_data_map.split(",");
				    	String arr_data[] = new String[6];
				    	
						arr_data[0] = map_code[0];
						arr_data[1] = map_code[1];
				    	arr_data[2] = gp_data_name.getText().toString(); //지점명
				    	arr_data[3] = gp_data_loctel.getText().toString();
				    	arr_data[4] = gp_data_locaddr.getText().toString();
				    	arr_data[5] = "2";
				    	
					    Intent intent = new Intent(GolfPractice_view.this, mshipmap.class);
						Bundle myData = new Bundle();
							
						myData.putStringArray("key", arr_data);
						intent.putExtras(myData);
							
						startActivity(intent);
			        	
			        }
			    });

			}
		} else {
			gp_linear_locaddr.setVisibility(View.GONE);
		}
		
		// Only the bldrange label is hidden; the value view is left as it is.
		if(gp_data_bldrange.getText().length() == 0) {
			gp_text_bldrange.setVisibility(View.GONE);
		}
	}
}
