/*
 * Shows the detail page for one golftel whose index arrives as element 0 of the "key" string array
 * extra. onCreate downloads that record as XML from the server. It copies each known tag's text
 * into the matching TextView or into cg_data_map, and calls draw_image for the three image tags,
 * which appends a caption and a tappable picture to cg_data_image. Only after parsing does it read
 * the filled views back, wiring dial, web and map actions for non-empty fields and hiding the rows
 * whose text came back empty.
 */
package kr.co.valreza.mship;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CondoAndGolftel_golftelView extends Activity{
	private TextView cg_data_name;	//이름
	private TextView cg_data_addr;	//주소
	private TextView cg_data_tel;	//대표번호
	private TextView cg_data_rtel;	//예약번호
	private TextView cg_data_siteurl;	//홈 페이지
	/**
	 * Raw MAP text, split on commas only when the map button is tapped; stays null if the tag
	 * never appears.
	 */
	private String cg_data_map;	//지도 좌표
	/**
	 * Container that draw_image appends caption and image views to, in the order the file tags
	 * arrive.
	 */
	private LinearLayout cg_data_image;
	
	//본문
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.condo_and_golftel_golftel_view);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The caller must supply extras holding a "key" string array; without it this line throws
		// before the try below is reached.
		String[] arr_data = bundle.getStringArray("key");
		
		//xml 파싱에 쓸 골프텔 인덱스값
		String idx = arr_data[0];
		
    	//텍스트 뷰 셋팅
    	cg_data_name = (TextView)findViewById(R.id.cg_data_name);
    	cg_data_rtel = (TextView)findViewById(R.id.cg_data_rtel);
    	cg_data_addr = (TextView)findViewById(R.id.cg_data_addr);
    	cg_data_tel = (TextView)findViewById(R.id.cg_data_tel);
    	cg_data_siteurl = (TextView)findViewById(R.id.cg_data_siteurl);
    	TextView cg_data_type = (TextView)findViewById(R.id.cg_data_type);
    	TextView cg_data_room = (TextView)findViewById(R.id.cg_data_room);
    	TextView cg_data_hole = (TextView)findViewById(R.id.cg_data_hole);
    	TextView cg_data_about = (TextView)findViewById(R.id.cg_data_about);
    	TextView cg_data_facility = (TextView)findViewById(R.id.cg_data_facility);
    	TextView cg_data_bldrange = (TextView)findViewById(R.id.cg_data_bldrange);
    	TextView cg_text_room = (TextView)findViewById(R.id.cg_text_room);
    	TextView cg_text_hole = (TextView)findViewById(R.id.cg_text_hole);
    	TextView cg_text_siteurl = (TextView)findViewById(R.id.cg_text_siteurl);
    	TextView cg_text_about = (TextView)findViewById(R.id.cg_text_about);
    	TextView cg_text_facility = (TextView)findViewById(R.id.cg_text_facility);
    	TextView cg_text_bldrange = (TextView)findViewById(R.id.cg_text_bldrange);
    	
    	//버튼 셋팅
    	Button cg_btn_rtel = (Button)findViewById(R.id.cg_btn_rtel);
    	Button cg_btn_tel = (Button)findViewById(R.id.cg_btn_tel);
    	Button cg_btn_addr = (Button)findViewById(R.id.cg_btn_addr);
    	
    	//레이아웃 셋팅
    	LinearLayout cg_linear_rtel = (LinearLayout)findViewById(R.id.cg_linear_rtel);
    	LinearLayout cg_linear_addr = (LinearLayout)findViewById(R.id.cg_linear_addr);
    	LinearLayout cg_linear_tel = (LinearLayout)findViewById(R.id.cg_linear_tel);
    	cg_data_image = (LinearLayout)findViewById(R.id.cg_data_image);
		
		InputStream in = null;
    	try{
			XmlPullParserFactory xml_parser = XmlPullParserFactory.newInstance();
			XmlPullParser xml_data = xml_parser.newPullParser();
			in = new URL("http://www.club-guide.example/app/xml/golftel.asp?idx="+idx).openStream();
			// The response bytes are decoded as MS949 rather than with the parser's default
			// charset.
			xml_data.setInput(in,"MS949");
			int xml_event = xml_data.getEventType();
			// Each START_TAG is matched by name and unknown tags are skipped; a text tag seen
			// twice overwrites its view, while each file tag adds another image.
			while (xml_event != XmlPullParser.END_DOCUMENT) {
				if (xml_event == XmlPullParser.START_TAG){
					String data_name = xml_data.getName();
					if (data_name.equals("NAME")) {	//이름
						// nextText reads the element's text and leaves the parser on the matching
						// END_TAG, so the next() at the bottom of the loop moves past it.
						cg_data_name.setText(xml_data.nextText());
					} else if (data_name.equals("HOLE")) {
						cg_data_hole.setText(xml_data.nextText());
					} else if (data_name.equals("ROOM")) {
						cg_data_room.setText(xml_data.nextText());
					} else if (data_name.equals("RTEL")) {	//예약 번호
						cg_data_rtel.setText(xml_data.nextText());
					} else if (data_name.equals("TEL")) {	//대표 번호
						cg_data_tel.setText(xml_data.nextText());
					} else if (data_name.equals("ADDR")) {	//주소
						cg_data_addr.setText(xml_data.nextText());
					} else if (data_name.equals("SITEURL")) {	//홈페이지
						cg_data_siteurl.setText(xml_data.nextText());
					} else if (data_name.equals("MAP")) {	//지도 좌표
						cg_data_map = xml_data.nextText();
					} else if (data_name.equals("ABOUT")) {	//소개
						cg_data_about.setText(xml_data.nextText());
					} else if (data_name.equals("FACILITY")) {	//시설안내
						cg_data_facility.setText(xml_data.nextText());
					} else if (data_name.equals("BLDRANGE")) {	//건물배치도
						cg_data_bldrange.setText(xml_data.nextText());
					} else if (data_name.equals("TYPE")) {	//타입 형식 조건(회원제,퍼블릭..등...)
						String xml_text = xml_data.nextText();
						// Only "3" and "2" have their own labels; any other value, including empty
						// text, falls to the last label.
						if(xml_text.equals("3")) {	//회원제/퍼블릭
							cg_data_type.setText("회원제/퍼블릭");
						} else if(xml_text.equals("2")) {
							cg_data_type.setText("퍼블릭");
						} else {
							cg_data_type.setText("회원제");
						}
					} else if (data_name.equals("FILE2")) {	//이미지(약도)
						// The first argument is the caption shown above the image; the second is
						// the file name taken from the tag.
						draw_image("약도",xml_data.nextText());
					} else if (data_name.equals("FILE3")) {	//이미지(골프텔 사진)
						draw_image("골프텔사진",xml_data.nextText());
					} else if (data_name.equals("FILE4")) {	//이미지(요금안내)
						draw_image("요금안내",xml_data.nextText());
					}
				}
				xml_event = xml_data.next();
			}
		}
		catch(Exception e){
			Toast.makeText(this, "읽기 실패", Toast.LENGTH_SHORT).show();
		}
		finally {
			// Closing is best effort; an error here is ignored so it cannot replace the parse
			// outcome.
			try { if (in != null) in.close(); } catch (Exception e) {}
		}
    	
		//null 일때 버튼 동작 안하게 하기위해 스트링 변환
    	String cgdata_rtel = cg_data_rtel.getText().toString();
		String cgdata_tel = cg_data_tel.getText().toString();
		
		/*버튼 동작 시작*/
		if(!cgdata_rtel.equals("")) {
			//예약 전화 버튼
			cg_btn_rtel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The number is read from the view at tap time, so it dials exactly what is
					// displayed.
					String dial_number = "tel:"+cg_data_rtel.getText();
					startActivity(new Intent("android.intent.action.DIAL", Uri.parse(dial_number)));
				}
			});
		} else {
			// Hiding both the row and the button removes the reservation line entirely when no
			// number was supplied.
			cg_linear_rtel.setVisibility(View.GONE);
			cg_btn_rtel.setVisibility(View.GONE);
		}
		
		//대표 번호가 있을 경우에는 버튼 생성
		if(!cgdata_tel.equals("")) {
			//대표 전화 버튼
			cg_btn_tel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String dial_number = "tel:"+cg_data_tel.getText();
					startActivity(new Intent("android.intent.action.DIAL", Uri.parse(dial_number)));
				}
			});
		} else {
			cg_linear_tel.setVisibility(View.GONE);
			cg_btn_tel.setVisibility(View.GONE);
		}
		
		//홈페이지 주소가 있을 경우에만 활성화
		if(!cg_data_siteurl.getText().toString().equals("")) {
			//밑줄 설정 부분
			cg_data_siteurl.setPaintFlags(cg_data_siteurl.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );
			//홈페이지 버튼 클릭 후 동작
			cg_data_siteurl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String siteurl = cg_data_siteurl.getText().toString();
					siteurl = siteurl.replaceFirst("^http://", "");	//먼저 http:// 문자를 없앰
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(siteurl.startsWith("https://") ? siteurl : "http://"+siteurl)));
				}
			});
		} else {
			cg_text_siteurl.setVisibility(View.GONE);
		}
		
		//주소가 있을 경우에는 지도 버튼 활성화
		if(!cg_data_addr.getText().toString().equals("")) {
			//지도 버튼 클릭 후 동작
			if(cg_data_map == null || cg_data_map.equals("")) {
				cg_btn_addr.setVisibility(View.GONE);
			} else {
				cg_btn_addr.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// MAP must hold at least two comma-separated parts; the first two go into
						// slots 0 and 1 of the array sent to mshipmap.
						String[] map_code = cg_data_map.split(",");	//해당 값을 map_code 에 저장
						String arr_data2[] = {map_code[0],map_code[1],
								cg_data_name.getText().toString(),
								cg_data_tel.getText().toString(),
								cg_data_addr.getText().toString(),"2"};
						Intent intent2 = new Intent(CondoAndGolftel_golftelView.this, mshipmap.class);
						Bundle bundle2 = new Bundle();	//키 값을 저장할 번들 생성
						bundle2.putStringArray("key", arr_data2);
						intent2.putExtras(bundle2);	//인텐트에 번들을 넣고
						startActivity(intent2);
					}
				});
			}
		} else {
			cg_linear_addr.setVisibility(View.GONE);
		}
		
		// Each caption label is hidden when its data view stayed empty, so no heading appears
		// without content.
		if(cg_data_room.getText().toString().equals("")) cg_text_room.setVisibility(View.GONE);
    	if(cg_data_hole.getText().toString().equals("")) cg_text_hole.setVisibility(View.GONE);
    	if(cg_data_about.getText().toString().equals("")) cg_text_about.setVisibility(View.GONE);
    	if(cg_data_facility.getText().toString().equals("")) cg_text_facility.setVisibility(View.GONE);
    	if(cg_data_bldrange.getText().toString().equals("")) cg_text_bldrange.setVisibility(View.GONE);
		
	}
	
	//이미지 클릭 시 해당 이미지 주소를 여는 리스너
	private View.OnClickListener img_listener(final String url) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				CondoAndGolftel_golftelView.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
			}
		};
	}
	
	//이미지를 레이아웃에 뿌려주는 함수
	private void draw_image(String title_text,String xml_text) {
		// An empty file tag adds nothing, neither caption nor image.
		if(!xml_text.equals("")) {
			/*----------------------이미지 경로 변환-----------------------*/
			String encoding_text = "";
			try {
				// URLEncoder does form encoding, which turns spaces into "+"; swapping those for
				// "%20" makes the name usable in a URL path, so "a b.jpg" becomes "a+b.jpg" and
				// then "a%20b.jpg". Any "/" in the name is escaped as well.
				encoding_text = URLEncoder.encode(xml_text,"UTF-8");
				encoding_text = encoding_text.replace("+","%20");
			} catch(UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			/*---------------------이미지 타이틀 라벨 설정---------------------*/
			TextView text_view = new TextView(this);
			// Top padding of 80 separates each captioned image from the content above it.
			text_view.setPadding(0,80,0,10);
			text_view.setTextSize(16f);
			text_view.setTextColor(0xFFEEEEEE);
			text_view.setText(title_text);
			cg_data_image.addView(text_view);
			
			/*----------------------색션 이미지 설정-----------------------*/
			Bitmap img = bitmap.from_url("http://www.club-guide.example/upfiles/golftelupfiles/"+encoding_text);
			ImageView image_view = new ImageView(this);
			image_view.setImageBitmap(img);
			image_view.setMaxWidth(cg_data_image.getWidth());
			// Together with the max width this keeps the picture's aspect ratio when it is scaled
			// down.
			image_view.setAdjustViewBounds(true);
			image_view.setOnClickListener(img_listener("http://www.club-guide.example/upfiles/golftelupfiles/"+encoding_text));
			cg_data_image.addView(image_view);
		}
	}
}
