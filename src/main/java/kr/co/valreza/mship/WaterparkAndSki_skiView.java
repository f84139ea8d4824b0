/*
 * Shows one ski resort's details. It takes an index from the launching intent, fetches that record
 * as XML over HTTP and streams it with a pull parser, writing each known tag's text into a view or
 * field. Each FILE2 to FILE7 tag appends a captioned image as it is met. After parsing, the filled
 * views decide the rest: empty sections are hidden, and non-empty phone, site and address fields
 * get listeners that open the dialer, a browser or the mshipmap screen.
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

public class WaterparkAndSki_skiView extends Activity
{
	private TextView ws_data_name;
	private TextView ws_data_rtel;
	private TextView ws_data_addr;
	private TextView ws_data_tel;
	private TextView ws_data_siteurl;
	private String ws_data_map;
	private LinearLayout ws_data_image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.waterpark_and_ski_ski_view);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Only the first element of the "key" string array is used, as the record index in the
		// query; missing extras or a missing key throws here.
		String idx = bundle.getStringArray("key")[0];
		
		ws_data_name = (TextView) findViewById(R.id.ws_data_name);
		ws_data_rtel = (TextView) findViewById(R.id.ws_data_rtel);
		ws_data_addr = (TextView) findViewById(R.id.ws_data_addr);
		ws_data_tel = (TextView) findViewById(R.id.ws_data_tel);
		ws_data_siteurl = (TextView) findViewById(R.id.ws_data_siteurl);

		TextView ws_data_type = (TextView) findViewById(R.id.ws_data_type);
		TextView ws_data_about = (TextView) findViewById(R.id.ws_data_about);
		TextView ws_data_bldrange = (TextView) findViewById(R.id.ws_data_bldrange);

		TextView ws_text_siteurl = (TextView) findViewById(R.id.ws_text_siteurl);
		TextView ws_text_about = (TextView) findViewById(R.id.ws_text_about);
		TextView ws_text_bldrange = (TextView) findViewById(R.id.ws_text_bldrange);
		
		Button ws_btn_rtel = (Button) findViewById(R.id.ws_btn_rtel);
		Button ws_btn_tel = (Button) findViewById(R.id.ws_btn_tel);
		Button ws_btn_addr = (Button) findViewById(R.id.ws_btn_addr);
		LinearLayout ws_linear_rtel = (LinearLayout) findViewById(R.id.ws_linear_rtel);
		LinearLayout ws_linear_addr = (LinearLayout) findViewById(R.id.ws_linear_addr);
		LinearLayout ws_linear_tel = (LinearLayout) findViewById(R.id.ws_linear_tel);
		ws_data_image = (LinearLayout) findViewById(R.id.ws_data_image);

		InputStream in = null;
		try
		{
			XmlPullParserFactory xml_parser = XmlPullParserFactory.newInstance();
			XmlPullParser xml_data = xml_parser.newPullParser();
			//URL 클래스의 객체를 생성함, 아래의 주소에는 접속하고자 하는 페이지의 URL값 문자열을 넣습니다.
			URL http_url = new URL("http://www.resort-guide.example/app/xml/ski.asp?idx=" + idx);

			in = http_url.openStream();
			xml_data.setInput(in, "MS949");

			//XmlPullParser의 모드를 체크하기 위해 eventType 변수 사용
			for(int xml_event = xml_data.getEventType(); xml_event != XmlPullParser.END_DOCUMENT; xml_event = xml_data.next())
			{
				//eventType에 다른 것들이 들어옴(StartTag, Text, EndTag, EndDocument 등등)
				if (xml_event != XmlPullParser.START_TAG)
				{
					continue;
				}

				//START_TAG를 만났을때
				String data_name = xml_data.getName();

				// nextText() reads the element's text and leaves the parser on its end tag, so the
				// loop's next() moves past the element; unlisted tags are skipped.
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
				else if (data_name.equals("RTEL"))
				{
					ws_data_rtel.setText(xml_data.nextText());
				}
				else if (data_name.equals("SITEURL"))
				{
					ws_data_siteurl.setText(xml_data.nextText());
				}
				else if (data_name.equals("MAP"))
				{
					// MAP is only stored here; it is split on commas when the address button is
					// tapped.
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
				else if (data_name.equals("TYPE"))
				{
					// Same lookup as the list adapter: the numeric TYPE text selects a column in
					// the current NumberOfList row of arr_type_text.
					ws_data_type.setText(WaterparkAndSki.arr_type_text[WaterparkAndSki.NumberOfList][Integer.parseInt(xml_data.nextText())]);
				}
				else if (data_name.equals("FILE2"))
				{
					// Each FILE tag with non-empty text adds a captioned image below the details,
					// in document order.
					draw_image("약도", xml_data.nextText());
				}
				else if (data_name.equals("FILE3"))
				{
					draw_image("슬로프현황", xml_data.nextText());
				}
				else if (data_name.equals("FILE4"))
				{
					draw_image("리프트/곤돌라요금", xml_data.nextText());
				}
				else if (data_name.equals("FILE5"))
				{
					draw_image("장비렌탈이용요금", xml_data.nextText());
				}
				else if (data_name.equals("FILE6"))
				{
					draw_image("부분렌탈이용요금", xml_data.nextText());
				}
				else if (data_name.equals("FILE7"))
				{
					draw_image("시즌권가격", xml_data.nextText());
				}
			}
		}
		catch (Exception e)
		{
			// Any parse, network or lookup failure stops reading early; fields filled so far stay,
			// and the checks below hide what stayed empty.
			Toast.makeText(this, "읽기 실패", Toast.LENGTH_SHORT).show();
		}
		finally
		{
			try { if (in != null) in.close(); } catch (Exception e) {}
		}
		// These checks run after parsing because they test the text the loop put into the views;
		// an empty field hides its row and button instead of wiring an action.
		if (!ws_data_rtel.getText().toString().equals(""))
		{
			ws_btn_rtel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call.
					String dial_number = "tel:" + ws_data_rtel.getText();
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(dial_number)));
				}
			});
		}
		else
		{
			ws_linear_rtel.setVisibility(View.GONE);
			ws_btn_rtel.setVisibility(View.GONE);
		}
		if (!ws_data_tel.getText().toString().equals(""))
		{
			ws_btn_tel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String dial_number = "tel:" + ws_data_tel.getText();
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(dial_number)));
				}
			});
		}
		else
		{
			ws_linear_tel.setVisibility(View.GONE);
			ws_btn_tel.setVisibility(View.GONE);
		}
		if (!ws_data_siteurl.getText().toString().equals(""))
		{
			ws_data_siteurl.setPaintFlags(ws_data_siteurl.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			ws_data_siteurl.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String siteurl = ws_data_siteurl.getText().toString().replaceFirst("^http://", "");
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(siteurl.startsWith("https://") ? siteurl : "http://" + siteurl)));
				}
			});
		}
		else
		{
			ws_text_siteurl.setVisibility(View.GONE);
		}
		if (!ws_data_addr.getText().toString().equals(""))
		{
			// Without MAP coordinates only the map button is hidden; the address row stays.
			if (ws_data_map == null || ws_data_map.equals(""))
			{
				ws_btn_addr.setVisibility(View.GONE);
			}
			else
			{
				ws_btn_addr.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						/* MAP INFO PUT */
						String[] map_code = ws_data_map.split(",");
						// MAP must hold at least two comma-separated parts, used as the first two
						// entries; name, phone and address follow, with the fixed "2" last, all
						// passed under "key".
						String[] arr_data = {map_code[0], map_code[1], ws_data_name.getText().toString(), ws_data_tel.getText().toString(), ws_data_addr.getText().toString(), "2"};
						
						Intent intent = new Intent(WaterparkAndSki_skiView.this, mshipmap.class);
						Bundle put_data = new Bundle();
						
						put_data.putStringArray("key", arr_data);
						
						intent.putExtras(put_data);
						startActivity(intent);
					}
				});
			}
		}
		else
		{
			ws_linear_addr.setVisibility(View.GONE);
		}
		if(ws_data_about.getText().toString().equals(""))
		{
			ws_text_about.setVisibility(View.GONE);
		}
		if(ws_data_bldrange.getText().toString().equals(""))
		{
			ws_text_bldrange.setVisibility(View.GONE);
		}
	}

	/**
	 * The url parameter is final so the anonymous listener can capture it; tapping opens that URL
	 * in a viewer app.
	 */
	private View.OnClickListener img_listener(final String url)
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		};
	}

	/**
	 * Adds a caption and then the image for one file name to ws_data_image; an empty name adds
	 * nothing.
	 */
	private void draw_image(String title_text, String xml_text)
	{
		if (!xml_text.equals(""))
		{
			String encoding_text = "";

			try
			{
				encoding_text = URLEncoder.encode(xml_text, "UTF-8");
				// URLEncoder turns spaces into "+", which a path does not read as a space, so they
				// become %20: "a b.jpg" gives "a+b.jpg", then "a%20b.jpg"; a literal "+" is
				// already %2B and unaffected.
				encoding_text = encoding_text.replace("+", "%20");
			}
			catch (UnsupportedEncodingException e)
			{
				// If encoding fails the name stays empty, so the folder URL itself is requested.
				e.printStackTrace();
			}

			TextView text_view = new TextView(this);
			// The 80-pixel top padding separates each captioned image from the one above.
			text_view.setPadding(0, 80, 0, 10);
			text_view.setTextSize(16);
			text_view.setTextColor(0xffeeeeee);
			text_view.setText(title_text);

			ws_data_image.addView(text_view);

			Bitmap img = bitmap.from_url("http://www.resort-guide.example/upfiles/skiresortupfiles/" + encoding_text);

			ImageView image_view = new ImageView(this);
			image_view.setImageBitmap(img);
			image_view.setMaxWidth(ws_data_image.getWidth());
			image_view.setAdjustViewBounds(true);
			// Tapping the image opens the same encoded URL the bitmap was fetched from.
			image_view.setOnClickListener(img_listener("http://www.resort-guide.example/upfiles/skiresortupfiles/" + encoding_text));

			ws_data_image.addView(image_view);
		}
	}
}
