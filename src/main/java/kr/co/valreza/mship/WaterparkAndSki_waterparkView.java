/*
 * Shows one waterpark's details. onCreate reads an index from the launching intent's "key" string
 * array, downloads an XML record for that index over HTTP, and copies each known tag's text into
 * the screen's views or into ws_data_map. For the FILE2 and FILE3 tags, draw_image appends a
 * caption and a downloaded picture to ws_data_image while the parse is still running. Only after
 * the whole parse does onCreate decide which rows and buttons to hide and attach the dial, web and
 * map handlers, because each of those checks reads text that the parse set.
 */
package kr.co.valreza.mship;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

public class WaterparkAndSki_waterparkView extends Activity 
{
	private TextView ws_data_name, ws_data_addr, ws_data_tel, ws_data_siteurl;
	/**
	 * Raw MAP text kept for the map button and never displayed; its onClick splits it on commas
	 * and uses the first two parts.
	 */
	private String ws_data_map;
	/**
	 * Container that draw_image appends caption and picture views to, in the order the FILE2 and
	 * FILE3 tags arrive.
	 */
	private LinearLayout ws_data_image;

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only takes effect before setContentView, so these two calls must
        // keep this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);	// 타이틀바 제거
        setContentView(R.layout.waterpark_and_ski_waterpark_view);
        
		// 우선 View 로 이미지뷰 또는 버튼 등을 정의하고 id들을 고유id로 설정
		// xml 폼에서 정의해도되고 코드에서 하나씩 추가해도 됨

        //idx key 받아오기
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String[] arr_data = bundle.getStringArray("key");
        // Only element 0 of the string array under "key" is used; it becomes the idx query
        // parameter below.
        String idx = arr_data[0];

        ws_data_name = (TextView)this.findViewById(R.id.ws_data_name);
        ws_data_addr = (TextView)this.findViewById(R.id.ws_data_addr);
        ws_data_tel = (TextView)this.findViewById(R.id.ws_data_tel);
        ws_data_siteurl = (TextView)this.findViewById(R.id.ws_data_siteurl);
        
        //내부 데이터 파싱 후 적용
        TextView ws_data_type = (TextView)this.findViewById(R.id.ws_data_type);
        TextView ws_data_about = (TextView)this.findViewById(R.id.ws_data_about);
        TextView ws_data_bldrange = (TextView)this.findViewById(R.id.ws_data_bldrange);
        TextView ws_data_usetime = (TextView)this.findViewById(R.id.ws_data_usetime);
        
        //없는 데이터 항목의 멀티뷰 제거
        TextView ws_text_siteurl = (TextView)this.findViewById(R.id.ws_text_siteurl);
        TextView ws_text_about = (TextView)this.findViewById(R.id.ws_text_about);
        TextView ws_text_bldrange = (TextView)this.findViewById(R.id.ws_text_bldrange);
        TextView ws_text_usetime = (TextView)this.findViewById(R.id.ws_text_usetime);

        // 전화 걸기 버튼
        Button ws_btn_tel = (Button)this.findViewById(R.id.ws_btn_tel);
        Button ws_btn_addr = (Button)this.findViewById(R.id.ws_btn_addr);
        
        // 액티비티에서 링크 및 클릭 이벤트를 정지할 뷰
        LinearLayout ws_linear_addr = (LinearLayout)this.findViewById(R.id.ws_linear_addr);
        LinearLayout ws_linear_tel = (LinearLayout)this.findViewById(R.id.ws_linear_tel);
        
        // 이미지 링크 목록 작성 레이어
        ws_data_image = (LinearLayout)this.findViewById(R.id.ws_data_image);
        
        //워터파크 XML파싱
		// xml 담을 변수 선언
		XmlPullParserFactory xml_parser;
		// Declared outside the try so the finally block can close it whether parsing succeeds or
		// throws.
		InputStream in = null;
		try 
        {
			// xml 데이터 직접 저장할 변수
			// html 가져오기
			xml_parser = XmlPullParserFactory.newInstance();
			XmlPullParser xml_data = xml_parser.newPullParser();	
        	URL http_url = new URL("http://www.leisure-club.example/app/xml/waterpark.asp?idx="+idx);
            in = http_url.openStream();
            // The response bytes are decoded as MS949 rather than in an encoding the parser would
            // pick itself.
            xml_data.setInput(in,"MS949");
        	int xml_event = xml_data.getEventType();

        	// xml tag 분석 시작
    		while(xml_event != XmlPullParser.END_DOCUMENT)
    		{
    			// Only start tags are acted on; text, end tags and unrecognised tags fall through
    			// to next().
    			if (xml_event == XmlPullParser.START_TAG) 
    			{
    				String data_name = xml_data.getName();
    				
    				// Each recognised tag reads its text with nextText, which leaves the parser on
    				// the matching end tag, so the next() at the bottom moves past it. A repeated
    				// tag overwrites the earlier value, except FILE2 and FILE3, which add another
    				// picture each time.
    				if (data_name.equals("NAME"))
    				{
                        ws_data_name.setText(xml_data.nextText());
    				}
                    else if (data_name.equals("ADDR"))
                    {
                        ws_data_addr.setText(xml_data.nextText());
                    }
                    else if (data_name.equals("TEL"))
                    {
                        ws_data_tel.setText(xml_data.nextText());
                    }
                    else if (data_name.equals("SITEURL"))
                    {
                        ws_data_siteurl.setText(xml_data.nextText());
                    }
                    else if (data_name.equals("MAP"))
                    {
                        ws_data_map = xml_data.nextText();
                    }
                    else if (data_name.equals("ABOUT"))
                    {
                        ws_data_about.setText(xml_data.nextText());
                    }
                    else if (data_name.equals("BLDRANGE"))
                    {
                        ws_data_bldrange.setText(xml_data.nextText());
                    }
                    else if (data_name.equals("USETIME"))
                    {
                        ws_data_usetime.setText(xml_data.nextText());
                    }
                    else if (data_name.equals("TYPE"))
                    {
                        // The tag text is parsed as an int and used as the column into
                        // WaterparkAndSki.arr_type_text, with the row chosen by
                        // WaterparkAndSki.NumberOfList; for example, TYPE 1 shows
                        // arr_type_text[NumberOfList][1]. Non-numeric text throws
                        // NumberFormatException, which ends the loop in the catch below and keeps
                        // the fields already read.
                        ws_data_type.setText(WaterparkAndSki.arr_type_text[WaterparkAndSki.NumberOfList][Integer.parseInt(xml_data.nextText())]);
                    }
                    else if (data_name.equals("FILE2"))
                    {
                        // draw_image does nothing for an empty file name, so a blank FILE2 or
                        // FILE3 adds neither a caption nor a picture.
                        draw_image("약도", xml_data.nextText());
                    }
                    else if (data_name.equals("FILE3"))
                    {
                        draw_image("이용요금", xml_data.nextText());
                    }
    			}
    			
    			xml_event = xml_data.next();
            }
        } 
		catch (Exception e) 
        {
			// XML 가져오기 실패
			Toast.makeText(this, "읽기 실패", Toast.LENGTH_SHORT).show();
		}
		finally
		{
			// A failure while closing is ignored, so the view setup below still runs. That setup
			// also runs after a failed download, using whatever fields were filled before the
			// error.
			try { if (in != null) in.close(); } catch (Exception e) {}
		}
		
		//전화번호가 없을 때 전화버튼 제거
        if(ws_data_tel.getText().length() != 0)
        {
            // The number is read again when clicked and prefixed with tel:. The DIAL action opens
            // the dialer already filled in and leaves placing the call to the user.
            ws_btn_tel.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    String dial_number = "tel:"+ ws_data_tel.getText().toString();
                    startActivity(new Intent("android.intent.action.DIAL",Uri.parse(dial_number)));
                }
            });
        }
        else
        {
            // GONE rather than INVISIBLE, so the removed views take no space in the layout.
            ws_linear_tel.setVisibility(View.GONE);
            ws_btn_tel.setVisibility(View.GONE);
        }
		
        //현재 홈페이지 버튼정보에 따라 변경
        if(ws_data_siteurl.getText().length() != 0)
        {
            // OR-ing in the underline flag keeps any paint flags that were already set.
            ws_data_siteurl.setPaintFlags(ws_data_siteurl.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            ws_data_siteurl.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v)
                {
                    String siteurl = ws_data_siteurl.getText().toString().replaceFirst("^http://","");
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(siteurl.startsWith("https://") ? siteurl : "http://"+siteurl)));

                }
            });
        }
        else
        {
            ws_text_siteurl.setVisibility(View.GONE);
        }

        //약도정보 존재 여부 판단
        if(ws_data_addr.getText().length() != 0)
        {
            // An address without MAP data keeps its row but hides the map button.
            if(TextUtils.isEmpty(ws_data_map))
                ws_btn_addr.setVisibility(View.GONE);
            else
            {
                ws_btn_addr.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    // Parts 0 and 1 of MAP go to slots 0 and 1, followed by name, phone and
                    // address and the fixed value "2". For example, MAP "a,b" gives {a, b, name,
                    // tel, addr, "2"}. Any parts after the second are ignored.
                    String[] map_code = ws_data_map.split(",");
                    String[] arr_data = new String[6];
                    arr_data[0] = map_code[0];
                    arr_data[1] = map_code[1];
                    arr_data[2] = ws_data_name.getText().toString();
                    arr_data[3] = ws_data_tel.getText().toString();
                    arr_data[4] = ws_data_addr.getText().toString();
                    arr_data[5] = "2";      // 지도 종류

                    // mshipmap receives the array under the same "key" extra name that this
                    // activity reads its own index from.
                    Intent intent = new Intent(WaterparkAndSki_waterparkView.this, mshipmap.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("key",arr_data);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                });
            }
        }
        else
        {
            // Without an address, the address row is hidden and the map button never gets a
            // listener.
            ws_linear_addr.setVisibility(View.GONE);
        }

        //업체정보 체크하여 멀티뷰 제거
        if(ws_data_about.getText().length() == 0)
        {
            // These three checks hide only the ws_text_* label views. The matching data views stay
            // in place, just empty.
            ws_text_about.setVisibility(View.GONE);
        }
        if(ws_data_usetime.getText().length() == 0)
        {
            ws_text_usetime.setVisibility(View.GONE);
        }
        if(ws_data_bldrange.getText().length() == 0)
        {
            ws_text_bldrange.setVisibility(View.GONE);
        }

    }

    /**
     * The url parameter is final so the anonymous listener can capture it; clicking hands the URL
     * to whatever app handles ACTION_VIEW.
     */
    private View.OnClickListener img_listener(final String url)
    {
        return new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        };
    }

    /**
     * Called from inside the parse loop, so each picture is downloaded before the next tag is
     * read. A non-empty name adds a caption TextView and then an ImageView.
     */
    private void draw_image(String title_text, String xml_text)
    {
        if(xml_text.length() != 0)
        {
            String encoding_text = "";
            try {
                encoding_text = URLEncoder.encode(xml_text, "UTF-8");
                // URLEncoder turns spaces into "+", but a path needs %20. For example, "a b.jpg"
                // becomes "a+b.jpg" and then "a%20b.jpg". A literal "+" in the name was already
                // encoded as %2B, so this replace leaves it alone.
                encoding_text = encoding_text.replace("+", "%20");
            } catch (UnsupportedEncodingException e1) {
                // Every Java platform must support UTF-8, so this branch is not expected to run;
                // if it did, encoding_text would stay empty.
                e1.printStackTrace();
            }

            TextView text_view = new TextView(this);
            // Padding values are pixels: 80 above separates each captioned block from the one
            // before it, and 10 below.
            text_view.setPadding(0, 80, 0, 10);
            text_view.setTextSize(16);
            text_view.setTextColor(0xffeeeeee);

            text_view.setText(title_text);
            ws_data_image.addView(text_view);

            // from_url blocks until the download ends and returns null on any failure, which
            // leaves this ImageView without a bitmap.
            Bitmap img = bitmap.from_url("http://www.leisure-club.example/upfiles/waterparkupfiles/" + encoding_text);

            ImageView image_view = new ImageView(this);
            image_view.setImageBitmap(img);
            image_view.setMaxWidth(ws_data_image.getWidth());
            // Adjusting view bounds keeps the image's aspect ratio when the max width limits it.
            image_view.setAdjustViewBounds(true);
            // Tapping the picture opens the same encoded URL it was loaded from.
            image_view.setOnClickListener(img_listener("http://www.leisure-club.example/upfiles/waterparkupfiles/" + encoding_text));

            ws_data_image.addView(image_view);
        }
    }
}
