/*
 * Shows the detail screen for one sports facility. onCreate reads an id, name and type from the
 * key string array extra, fetches the facility record synchronously with getXmlData, copies its
 * fields into the text views and wires five buttons to onClick. onClick starts the mshipMeme,
 * mshipmap and mshipanote screens, the dialer or a browser, each time passing values in a key
 * string array or as intent data. The parsed record stays in xmlDataFitness so the map button can
 * send coordinates that are never displayed.
 */
package kr.co.valreza.mship;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class mshipfitness extends Activity implements View.OnClickListener {

	private Button bt_meme;
	private Button bt_map;
	private Button bt_anote;
	private Button bt_call;
	private Button bt_site;

	/**
	 * Holds the parsed record after onCreate; onClick reads its coordinates, name, phone and
	 * address from here for the map button.
	 */
	XmlDataFitness xmlDataFitness = new XmlDataFitness();

	/**
	 * Filled from the first three entries of the incoming key array; the mshipMeme and mshipanote
	 * buttons pass the id and name on.
	 */
	String stringCusId = null;
	String stringName = null;
	String stringType = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature has to be requested before setContentView, because Android rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mshipfitness);

		TextView   name = (TextView)findViewById(R.id.name);
		TextView   addr = (TextView)findViewById(R.id.addr);
		TextView   tel = (TextView)findViewById(R.id.tel);
		TextView   siteurl = (TextView)findViewById(R.id.siteurl);
		TextView   size = (TextView)findViewById(R.id.size);
		TextView   mcnt = (TextView)findViewById(R.id.mcnt);
		TextView   closeday = (TextView)findViewById(R.id.closeday);
		TextView   remark1 = (TextView)findViewById(R.id.remark1);
		TextView   remark2 = (TextView)findViewById(R.id.remark2);
		TextView   remark3 = (TextView)findViewById(R.id.remark3);
		TextView   nofee = (TextView)findViewById(R.id.nofee);
		TextView   priceyp = (TextView)findViewById(R.id.priceyp);
		TextView   priceym = (TextView)findViewById(R.id.priceym);
		TextView   priceyc = (TextView)findViewById(R.id.priceyc);
		TextView   renewp = (TextView)findViewById(R.id.renewp);
		TextView   renewm = (TextView)findViewById(R.id.renewm);
		TextView   renewc = (TextView)findViewById(R.id.renewc);

		Intent intent = getIntent() ;
		Bundle myBundle = intent.getExtras() ;
		// The screen must be started with a key string array of at least three entries; with no
		// extras, getExtras returns null and this line throws.
		String[] StringArrayData = myBundle.getStringArray("key");
		stringCusId = StringArrayData[0];
		stringName = StringArrayData[1];
		stringType = StringArrayData[2];

		// The network read runs on the calling thread before any text is set; if it fails, the
		// record holds only the fields parsed before the failure.
		xmlDataFitness = getXmlData(stringCusId);

		name.setText(xmlDataFitness.d_name);
		addr.setText(xmlDataFitness.d_addr);
		tel.setText(xmlDataFitness.d_tel);
		siteurl.setText(xmlDataFitness.d_siteurl);
		size.setText(xmlDataFitness.d_size);
		mcnt.setText(xmlDataFitness.d_mcnt);
		closeday.setText(xmlDataFitness.d_closeday);
		remark1.setText(xmlDataFitness.d_remark1);
		remark2.setText(xmlDataFitness.d_remark2);
		remark3.setText(xmlDataFitness.d_remark3);
		nofee.setText(xmlDataFitness.d_nofee);
		priceyp.setText(xmlDataFitness.d_priceyp);
		priceym.setText(xmlDataFitness.d_priceym);
		priceyc.setText(xmlDataFitness.d_priceyc);
		renewp.setText(xmlDataFitness.d_renewp);
		renewm.setText(xmlDataFitness.d_renewm);
		renewc.setText(xmlDataFitness.d_renewc);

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
		if (v == bt_meme) {
			// mshipMeme gets a two-entry key holding the id and the name.
			String[] StringArrayData = { stringCusId, stringName };
			Intent intent = new Intent(this, mshipMeme.class);
			Bundle myData = new Bundle();
			myData.putStringArray("key", StringArrayData);
			intent.putExtras(myData);
			startActivity(intent);
		} else if (v == bt_map) {
			// mshipmap reads the first two entries as the point and the third as the label, so the
			// order here is latitude, longitude, name, phone, address, then the constant "2".
			String[] StringArrayData = { xmlDataFitness.d_loclat, xmlDataFitness.d_loclon, xmlDataFitness.d_name, xmlDataFitness.d_tel, xmlDataFitness.d_addr, "2" };
			Intent intent = new Intent(this, mshipmap.class);
			Bundle myData = new Bundle();
			myData.putStringArray("key", StringArrayData);
			intent.putExtras(myData);
			startActivity(intent);
		} else if (v == bt_anote) {
			// The reviews screen gets the id, the name and an empty third entry.
			String[] StringArrayData = { stringCusId, stringName, "" };
			Intent intent = new Intent(this, mshipanote.class);
			Bundle myData = new Bundle();
			myData.putStringArray("key", StringArrayData);
			intent.putExtras(myData);
			startActivity(intent);
		} else if (v == bt_call) {
			// The number is read back from the displayed text rather than from the record;
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call.
			TextView   tel = (TextView)findViewById(R.id.tel);
			String toDial = "tel:" + tel.getText().toString();
			startActivity(new Intent("android.intent.action.DIAL",Uri.parse(toDial)));
		} else if (v == bt_site) {
			// The site address is also read from its text view and opened with ACTION_VIEW.
			TextView   siteurl = (TextView)findViewById(R.id.siteurl);
			String siteUrl = siteurl.getText().toString();
			startActivity(new Intent("android.intent.action.VIEW", Uri.parse(siteUrl)));
		}
	}

	/**
	 * Downloads the record for one id and fills the XmlDataFitness field named after each
	 * recognised tag by reading its text with nextText, skipping unknown tags. Parsing stops at
	 * the first closing data tag, so only the first record in a response is used. Any exception
	 * shows a short toast and returns the partly filled record, never null.
	 */
	public XmlDataFitness getXmlData(String sCusId) {

		// XML을 analyze하는데 사용할 구조.
		XmlPullParserFactory factory;
		XmlDataFitness xmlData = new XmlDataFitness();
		InputStream in = null;
		try {

			// The id is URI-encoded, so characters such as spaces or ampersands cannot break the
			// query.
			String sConnectUrl = "http://www.appserver.example/app/a_menu_view_sports.asp?SPORTS_CUSID=" + Uri.encode(sCusId);

			factory = XmlPullParserFactory.newInstance();
			// With namespace awareness, getName returns the local name, so a prefixed tag would
			// still match the names below.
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

					if(sTag.equals("name")) {
						xmlData.d_name = xpp.nextText();
					} else if(sTag.equals("cname")) {
						xmlData.d_cname = xpp.nextText();
					} else if(sTag.equals("addr")) {
						xmlData.d_addr = xpp.nextText();
					} else if(sTag.equals("loclat")) {
						xmlData.d_loclat = xpp.nextText();
					} else if(sTag.equals("loclon")) {
						xmlData.d_loclon = xpp.nextText();
					} else if(sTag.equals("tel")) {
						xmlData.d_tel = xpp.nextText();
					} else if(sTag.equals("siteurl")) {
						xmlData.d_siteurl = xpp.nextText();
					} else if(sTag.equals("size")) {
						xmlData.d_size = xpp.nextText();
					} else if(sTag.equals("mcnt")) {
						xmlData.d_mcnt = xpp.nextText();
					} else if(sTag.equals("closeday")) {
						xmlData.d_closeday = xpp.nextText();
					} else if(sTag.equals("remark1")) {
						xmlData.d_remark1 = xpp.nextText();
					} else if(sTag.equals("remark2")) {
						xmlData.d_remark2 = xpp.nextText();
					} else if(sTag.equals("remark3")) {
						xmlData.d_remark3 = xpp.nextText();
					} else if(sTag.equals("nofee")) {
						xmlData.d_nofee = xpp.nextText();
					} else if(sTag.equals("priceyp")) {
						xmlData.d_priceyp = xpp.nextText();
					} else if(sTag.equals("priceym")) {
						xmlData.d_priceym = xpp.nextText();
					} else if(sTag.equals("priceyc")) {
						xmlData.d_priceyc = xpp.nextText();
					} else if(sTag.equals("renewp")) {
						xmlData.d_renewp = xpp.nextText();
					} else if(sTag.equals("renewm")) {
						xmlData.d_renewm = xpp.nextText();
					} else if(sTag.equals("renewc")) {
						xmlData.d_renewc = xpp.nextText();
					}
				} else if(eventType == XmlPullParser.END_TAG){
					// Returning at the end of the first data element ignores everything after it;
					// the finally block still closes the stream.
					if (xpp.getName().equals("data")) {
						return xmlData;
					}
				}
				eventType = xpp.next();
			}//--while

			// Reached only when the document ends without a closing data tag; the record then
			// holds whatever fields were seen.
			return xmlData;

		} catch (Exception e) {
			// Toast needs a Context and a looper thread, which holds here because onCreate calls
			// this method on the UI thread.
			Toast.makeText(this, "읽기 실패", Toast.LENGTH_SHORT).show();
			return xmlData;
		}
		finally {
			// The finally block runs on every exit, including the early return inside the loop and
			// the one in the catch.
			try { if (in != null) in.close(); } catch (Exception e) {}
		}
	}
}
