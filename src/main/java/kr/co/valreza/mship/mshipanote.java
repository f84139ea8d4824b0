/*
 * Shows a list of posts loaded as XML from a web service, filtered by a customer id when one is
 * passed in. onCreate reads the id, name and type from the "key" string array, then getNewList
 * shows a spinner dialog and runs getNewListRunnable on a new thread. That thread parses the feed
 * through getXmlData and posts updateNewList to the main-thread handler, which fills the header
 * and the list and dismisses the dialog. Tapping a row opens its detail page in a browser, and
 * bt_meme opens mshipMeme with the id and name.
 */
package kr.co.valreza.mship;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class mshipanote extends Activity implements View.OnClickListener {
	IconTextListAdapter adapter;
	Resources res;
	IconTextView temp;
	ListView myListview;
	TextView name, type;
	String stringCusId = "", stringName = "", stringType = "";
	ArrayList<XmlDataANote> m_xmlData = new ArrayList<XmlDataANote>();
	ProgressDialog progressDialog;
	private ImageButton bt_meme;
	LinearLayout anotehead;

	private Handler handler = new Handler();

	private final int PROGRESS_DIALOG = 0;

	/**
	 * Runs off the UI thread because getXmlData does network I/O; views are touched only after
	 * posting back through handler.
	 */
	private Runnable getNewListRunnable = new Runnable() {
		public void run() {
			try {
				m_xmlData = getXmlData(stringCusId);
				handler.post(updateNewList);
			} catch (Exception e) {
				Log.e("getNewListRunnable", e.toString());
			}
		}
	};

	/**
	 * Runs on the main thread through handler. Each parsed record becomes an IconTextItem with the
	 * arrow icon, its title, its d_category field (filled from name) and its d_author field
	 * (filled from bbs_date). The adapter is attached only after all items are added.
	 */
	private Runnable updateNewList = new Runnable() {
		public void run() {
			name.setText(stringName);
			type.setText(stringType);
			for (XmlDataANote xmlData : m_xmlData) {
				adapter.addItem(new IconTextItem(res
						.getDrawable(R.drawable.arrow), xmlData.d_title,
						xmlData.d_category, xmlData.d_author));
			}
			myListview.setAdapter(adapter);
			
			// removeDialog drops the cached dialog, so the next showDialog builds a fresh one
			// through onCreateDialog.
			if (progressDialog != null) {
				progressDialog.dismiss();
				removeDialog(PROGRESS_DIALOG);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mshipanote);
		anotehead = (LinearLayout) findViewById(R.id.anotehead);
		myListview = (ListView) findViewById(R.id.myListview);
		name = (TextView) findViewById(R.id.name);
		type = (TextView) findViewById(R.id.type);
		
		bt_meme = (ImageButton) findViewById(R.id.bt_meme);
		bt_meme.setOnClickListener(this);

		adapter = new IconTextListAdapter(this);
		res = getResources();
		Intent intent = getIntent();

		// Expects at least three entries: customer id, display name and type. An empty id hides
		// the header and loads the unfiltered list.
		String[] StringArrayData = intent.getExtras().getStringArray("key");

		stringCusId = StringArrayData[0];
		stringName = StringArrayData[1];
		stringType = StringArrayData[2];

		if (stringCusId.equals("")) {
			anotehead.setVisibility(View.GONE);
		}

		getNewList();

		myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the row position; it indexes m_xmlData because the adapter items were
				// added in the same order.
				XmlDataANote xmlData = m_xmlData.get(arg2);
				String DescUrl = "http://www.golfnote.example/app/a_anote_view.asp?bbs_index=golf&no="
						+ xmlData.d_link;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(DescUrl));
				startActivity(intent);
			}

		});
	}

	public void onClick(View v) {
		if (v == bt_meme) {
			String temp[];
			temp = new String[2];
			temp[0] = stringCusId;
			temp[1] = stringName;

			Intent intent = new Intent(mshipanote.this, mshipMeme.class);
			Bundle myData = new Bundle();
			myData.putStringArray("key", temp);
			intent.putExtras(myData);
			startActivity(intent);
		}
	}

	public void getNewList() {
		showDialog(PROGRESS_DIALOG);
		Thread thread = new Thread(null, getNewListRunnable);
		thread.start();
	}

	/**
	 * Builds the list URL, adding the id as a keyword filter when it is non-empty, and reads it
	 * with an XmlPullParser that decodes MS949. A data start tag opens a new record, the four
	 * child tags fill its fields through nextText, and the data end tag appends the record to
	 * m_xmlData. Records are appended to the existing field list, and that same list is returned.
	 * On any failure the records parsed so far are returned, and the stream is closed in finally.
	 */
	public ArrayList<XmlDataANote> getXmlData(String searchTxt) {

		String m_sConnectUrl;
		XmlDataANote xmlData = null;
		if (searchTxt.equals("")) {
			m_sConnectUrl = "http://www.golfnote.example/app/a_anote_list1.asp?bbs_index=golf";
		} else {
			m_sConnectUrl = "http://www.golfnote.example/app/a_anote_list1.asp?bbs_index=golf&keyfield=bbs_GOLF_CUSID&keyword="
					+ searchTxt;
		}
		InputStream in = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			URL u = new URL(m_sConnectUrl);
			in = u.openStream();
			xpp.setInput(in, "MS949");

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String sTag = xpp.getName();
					if (sTag.equals("data")) {
						xmlData = new XmlDataANote();
					}
					if (sTag.equals("bbs_title")) {
						xmlData.d_title = xpp.nextText();
					}
					if (sTag.equals("bbs_link")) {
						xmlData.d_link = xpp.nextText();
					}
					if (sTag.equals("bbs_date")) {
						xmlData.d_author = xpp.nextText();
					}
					if (sTag.equals("name")) {
						xmlData.d_category = xpp.nextText();
					}
					break;
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG:
					String end_sTag = xpp.getName();
					if (end_sTag.equals("data")) {
						m_xmlData.add(xmlData);
						xmlData = null;
					}
				}
				eventType = xpp.next();
			}

		}

		catch (Exception e) {
			// Posted with runOnUiThread because this method runs on the worker thread.
			runOnUiThread(new Runnable() { public void run() { Toast.makeText(mshipanote.this, "읽기 실패", Toast.LENGTH_SHORT).show(); } });
		}
		finally {
			try { if (in != null) in.close(); } catch (Exception e) {}
		}
		return m_xmlData;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only PROGRESS_DIALOG is handled: a spinner kept in progressDialog so that updateNewList
		// can dismiss it.
		switch (id) {
		case PROGRESS_DIALOG:
			progressDialog = new ProgressDialog(mshipanote.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("조회중입니다.");
			return progressDialog;
		default:
			return null;
		}
	}
}
