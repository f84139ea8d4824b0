/*
 * Shows a membership list split into three categories (code1 "01", "02", "03") and returns the
 * entry the user taps to the calling activity as a result. onCreate picks the starting category
 * from the launching intent, and getNewList shows a spinner and downloads the feed on a worker
 * thread. getXmlDataMembership fills the per-category lists, then posts updateNewList, which binds
 * the list chosen by checkMember (or the search result while mSearch is set) and dismisses the
 * spinner. Search builds a prefix map from the names in the current category and looks up the
 * typed text as a whole key.
 */
package kr.co.valreza.mship;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 *
 * 맴버십가이드
 *
 */
public class mshipMember extends Activity implements View.OnClickListener {

	/**
	 * Filled only by getXmlData, which appends to it rather than replacing it; the adapter created
	 * in onCreate wraps it.
	 */
	ArrayList<XmlData> m_xmlData = new ArrayList<XmlData>();

	/**
	 * Parsed entries split by code1: "01" goes here, "02" into m_xmlData2, "03" into m_xmlData3.
	 * The list view, the item click handler and loadWords all pick one of them by checkMember.
	 */
	ArrayList<XmlDataMember> m_xmlData1 = new ArrayList<XmlDataMember>();
	ArrayList<XmlDataMember> m_xmlData2 = new ArrayList<XmlDataMember>();
	ArrayList<XmlDataMember> m_xmlData3 = new ArrayList<XmlDataMember>();
	/**
	 * Set to null at the start of every search click and then replaced by getMatches, so it is
	 * read only while mSearch is true.
	 */
	ArrayList<XmlDataMember> m_xmlDataSearch = new ArrayList<XmlDataMember>();

	/**
	 * Per-category string lists: the plain lists hold names, and the lists ending in 1 hold code2
	 * followed by the name, so code2 "12" and name "Lake" give "12Lake".
	 */
	ArrayList<String> m_xmlDataGolf = new ArrayList<String>();
	ArrayList<String> m_xmlDataGolf1 = new ArrayList<String>();

	ArrayList<String> m_xmlDataCondo = new ArrayList<String>();
	ArrayList<String> m_xmlDataCondo1 = new ArrayList<String>();

	ArrayList<String> m_xmlDataFitness = new ArrayList<String>();
	ArrayList<String> m_xmlDataFitness1 = new ArrayList<String>();
	
	/**
	 * Selected category: 1, 2 or 3, matching code1 "01", "02" and "03".
	 */
	int checkMember;

	ListView myListview;
	private Button btnSearch;
	Button btnGolf, btnCondo, btnFitness;
	TextView search_text;

	Resources res;

	MemberListAdapter adapter;
	MemberListAdapter adapter1;
	MemberListAdapter adapter2;
	MemberListAdapter adapter3;

	ProgressDialog progressDialog;

	private Handler handler = new Handler();

	/**
	 * Id passed to showDialog and removeDialog; onCreateDialog builds the spinner for it.
	 */
	private final int PROGRESS_DIALOG = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.mshipmember);

		search_text = (TextView) findViewById(R.id.search_text);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnGolf = (Button) findViewById(R.id.btnGolf);
		btnCondo = (Button) findViewById(R.id.btnCondo);
		btnFitness = (Button) findViewById(R.id.btnFitness);
		myListview = (ListView) findViewById(R.id.myListview);

		btnSearch.setOnClickListener(this);
		btnGolf.setOnClickListener(this);
		btnCondo.setOnClickListener(this);
		btnFitness.setOnClickListener(this);

		btnGolf.setBackgroundResource(R.drawable.btn_on); // 골프 버튼 활성화

		adapter = new MemberListAdapter(this, R.layout.listitemmember,
				m_xmlData);
		res = getResources();

		// Intent로 세부맴버번호를 넘겨받음
		Intent intent = getIntent();
		Bundle myBundle = intent.getExtras();
		// The caller may pass a string array under "key". Element 0 must have at least two
		// characters, or substring throws, and its first two select the category. For "01",
		// element 1 is recorded in both golf string lists, so ["01A7", "Lake"] adds "Lake" and
		// "A7Lake". Without extras, golf is used.
		if (myBundle != null) {
			String[] StringArrayData = null;
			StringArrayData = myBundle.getStringArray("key");
			String stringCusId = StringArrayData[0];

			if (stringCusId.substring(0, 2).equals("01")) {
				// 골프

				m_xmlDataGolf.add(StringArrayData[1]);
				m_xmlDataGolf1
						.add(stringCusId.substring(2) + StringArrayData[1]);
				checkMember = 1;
			} else if (stringCusId.substring(0, 2).equals("02")) {
				// 콘도
				checkMember = 2;
			} else if (stringCusId.substring(0, 2).equals("03")) {
				// 휘트니스
				checkMember = 3;
			}
		}
		else
		{
			checkMember = 1;
		}

		// The list stays unbound until the background parse finishes and posts updateNewList.
		getNewList();

		/*
		 * 리스트 클릭시
		 */
		myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {

				XmlDataMember xmlData = null;
				// position indexes whichever list updateNewList last bound, so the same mSearch
				// and checkMember choice must be repeated here.
				if (mSearch) {
					xmlData = m_xmlDataSearch.get(position);
				} else {
					if (checkMember == 1) {
						xmlData = m_xmlData1.get(position);
					} else if (checkMember == 2) {
						xmlData = m_xmlData2.get(position);
					} else if (checkMember == 3) {
						xmlData = m_xmlData3.get(position);
					}
				}
				// 검색 결과가 없을 때의 안내 항목은 선택되지 않게
				if (xmlData.d_code2.equals("")) {
					return;
				}

				// Returns the name, and code2 followed by the name, in the same form as the
				// entries in the lists ending in 1.
				String[] StringArrayData = new String[2];
				StringArrayData[0] = xmlData.d_name;
				StringArrayData[1] = xmlData.d_code2 + xmlData.d_name;

				Intent i = new Intent();
				Bundle myData = new Bundle();
				myData.putStringArray("key", StringArrayData);
				i.putExtras(myData);
				setResult(RESULT_OK, i);

				finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Switching category turns off all three button backgrounds, highlights the chosen one,
		// and clears the search text and search mode. It then rebinds from the lists already
		// loaded, without a new download.
		if (v == btnGolf || v == btnCondo || v == btnFitness) {

			btnGolf.setBackgroundResource(R.drawable.btn_off);
			btnCondo.setBackgroundResource(R.drawable.btn_off);
			btnFitness.setBackgroundResource(R.drawable.btn_off);

			if (v == btnGolf) {
				btnGolf.setBackgroundResource(R.drawable.btn_on);
				checkMember = 1;
			} else if (v == btnCondo) {
				btnCondo.setBackgroundResource(R.drawable.btn_on);
				checkMember = 2;
			} else if (v == btnFitness) {
				btnFitness.setBackgroundResource(R.drawable.btn_on);
				checkMember = 3;
			}

			mSearch = false;
			search_text.setText("");
			handler.post(updateNewList);
		}

		if (v == btnSearch) {
			
			// The dictionary is rebuilt on every search, so it holds only names from the current
			// category.
			m_xmlDataSearch = null;
			mDict.clear();
			String query = search_text.getText().toString();
			
			// An empty query leaves search mode and shows the full category list again.
			if (query.length() > 0) {
				mSearch = true;
				loadWords();
				m_xmlDataSearch = getMatches(query);
			} else {
				mSearch = false;
			}
			handler.post(updateNewList);
		}

	}

	public void getNewList() {

		showDialog(PROGRESS_DIALOG);

		// The network read runs off the UI thread. handler was created on the UI thread, so
		// updateNewList, posted through it, runs there.
		Thread thread = new Thread(null, getNewListRunnable);
		thread.start();
	}

	private Runnable getNewListRunnable = new Runnable() {
		public void run() {
			try {
				getXmlDataMembership();
				handler.post(updateNewList);
			} catch (Exception e) {
				Log.e("getNewListRunnable", e.toString());
			}
		}
	};

	/**
	 * Runs on the UI thread both after loading and after button clicks. Each run builds a new
	 * adapter instead of changing the bound one.
	 */
	private Runnable updateNewList = new Runnable() {
		public void run() {

			if (mSearch) {
				adapter = new MemberListAdapter(mshipMember.this,
						R.layout.listitemmember, m_xmlDataSearch);
				myListview.setAdapter(adapter);
			} else {
				if (checkMember == 1) {
					adapter = new MemberListAdapter(mshipMember.this,
							R.layout.listitemmember, m_xmlData1);
					myListview.setAdapter(adapter);
				} else if (checkMember == 2) {
					adapter = new MemberListAdapter(mshipMember.this,
							R.layout.listitemmember, m_xmlData2);
					myListview.setAdapter(adapter);
				} else if (checkMember == 3) {
					adapter = new MemberListAdapter(mshipMember.this,
							R.layout.listitemmember, m_xmlData3);
					myListview.setAdapter(adapter);
				}
			}
			
			// progressDialog is set only after onCreateDialog has run. removeDialog discards the
			// dialog, so the next showDialog builds a new one.
			if (progressDialog != null) {
				progressDialog.dismiss();
				removeDialog(PROGRESS_DIALOG);
			}

		}
	};

	/**
	 * Parses each data element's bbs_title, viewlink and bbs_date into an XmlData, storing the
	 * date in d_author. It appends the records to m_xmlData and returns that same list.
	 */
	public ArrayList<XmlData> getXmlData(String searchTxt) {
		String m_sConnectUrl = "http://www.clubguide.example/app/a_board_list.asp?bbs_index="
				+ searchTxt;
		XmlData xmlData = null;
		InputStream in = null;

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			URL u = new URL(m_sConnectUrl);
			in = u.openStream();
			// The stream is decoded as MS949.
			xpp.setInput(in, "MS949");
			String sTag;

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
				} else {
					if (eventType == XmlPullParser.START_TAG) {
						sTag = xpp.getName();

						// A data start tag creates the record that the following child tags fill.
						// nextText reads a tag's text and moves the parser to its end tag.
						if (sTag.equals("data")) {
							xmlData = new XmlData();
						}
						if (sTag.equals("bbs_title")) {
							xmlData.d_title = xpp.nextText();
						}
						if (sTag.equals("viewlink")) {
							xmlData.d_link = xpp.nextText();
						}
						if (sTag.equals("bbs_date")) {
							xmlData.d_author = xpp.nextText();
						}
					} else if (eventType == XmlPullParser.END_TAG) {
						// A record is added only at its closing data tag.
						if (xpp.getName().equals("data")) {
							m_xmlData.add(xmlData);
							xmlData = null;
						}
					}
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			// Parsing runs on a worker thread, so the toast is posted to the UI thread. Records
			// parsed before the failure stay in the list.
			runOnUiThread(new Runnable() { public void run() { Toast.makeText(mshipMember.this, "읽기 실패", Toast.LENGTH_SHORT).show(); } });
		}
		finally {
			// The stream is closed whether or not parsing succeeded, and any close error is
			// ignored.
			try { if (in != null) in.close(); } catch (Exception e) {}
		}

		return m_xmlData;
	}

	/**
	 * Uses the same pull-parse loop on the membership feed. Each data element with a seq attribute
	 * and code1, code2 and name children becomes an XmlDataMember. At its end tag it is sorted
	 * into the category lists by code1, and other codes are not kept.
	 */
	protected void getXmlDataMembership() {
		String m_sConnectUrl = "http://www.clubguide.example/app/a_menu_08.asp";
		XmlDataMember xmlData = null;
		// A null namespace lets getAttributeValue match a seq attribute that has no namespace.
		String nameSpace = null;
		InputStream in = null;

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			URL u = new URL(m_sConnectUrl);
			in = u.openStream();
			xpp.setInput(in, "MS949");
			String sTag;

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
				} else {
					if (eventType == XmlPullParser.START_TAG) {
						sTag = xpp.getName();

						if (sTag.equals("data")) {
							xmlData = new XmlDataMember();
							xmlData.d_seq = xpp.getAttributeValue(nameSpace,
									"seq");
						}
						if (sTag.equals("code1")) {
							xmlData.d_code1 = xpp.nextText();
						}
						if (sTag.equals("code2")) {
							xmlData.d_code2 = xpp.nextText();
						}
						if (sTag.equals("name")) {
							xmlData.d_name = xpp.nextText();
						}
					} else if (eventType == XmlPullParser.END_TAG) {
						if (xpp.getName().equals("data")) {
							// code1 must have been read before the closing data tag, because it is
							// compared here.
							if (xmlData.d_code1.equals("01")) {
								m_xmlData1.add(xmlData);
								m_xmlDataGolf1.add(xmlData.d_code2
										+ xmlData.d_name);
								m_xmlDataGolf.add(xmlData.d_name);
							} else if (xmlData.d_code1.equals("02")) {
								m_xmlData2.add(xmlData);
								m_xmlDataCondo.add(xmlData.d_name);
								m_xmlDataCondo1.add(xmlData.d_code2
										+ xmlData.d_name);
							} else if (xmlData.d_code1.equals("03")) {
								m_xmlData3.add(xmlData);
								m_xmlDataFitness.add(xmlData.d_name);
								m_xmlDataFitness1.add(xmlData.d_code2
										+ xmlData.d_name);
							}
							xmlData = null;
						}
					}
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			runOnUiThread(new Runnable() { public void run() { Toast.makeText(mshipMember.this, "읽기 실패", Toast.LENGTH_SHORT).show(); } });
		}
		finally {
			try { if (in != null) in.close(); } catch (Exception e) {}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Only PROGRESS_DIALOG is handled; any other id returns null.
		switch (id) {
		case PROGRESS_DIALOG:

			progressDialog = new ProgressDialog(mshipMember.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("조회중입니다.");

			dialog = progressDialog;
			break;
		}

		return dialog;
	}

	/*
	 * 검색기능
	 */

	private final Map<String, ArrayList<XmlDataMember>> mDict = new ConcurrentHashMap<String, ArrayList<XmlDataMember>>();

	/**
	 * Chooses between the search result and the category list, both in updateNewList and in the
	 * item click handler.
	 */
	private boolean mSearch = false;

	/**
	 * Set by loadWords to walk the current category's list.
	 */
	private Iterator<XmlDataMember> it;

	public static class Word {
		public final String word;
		public final String definition;

		public Word(String word, String definition) {
			this.word = word;
			this.definition = definition;
		}
	}

	/**
	 * Adds all member names of the selected category to an in-memory prefix dictionary
	 */
	private void loadWords() {

		// Picks the category list to index, so only names from the visible category are
		// searchable.
		if (checkMember == 1) {
			it = m_xmlData1.iterator();
		} else if (checkMember == 2) {
			it = m_xmlData2.iterator();
		}
		if (checkMember == 3) {
			it = m_xmlData3.iterator();
		}
		while (it.hasNext()) {
			XmlDataMember xmlData = it.next();
			addWord(xmlData.d_name, xmlData);
		}
	}

	/**
	 * Looks up the query as an exact key. Because addWord stores every leading prefix, this finds
	 * names that start with the query, matched case-sensitively and without trimming. "La" finds
	 * "Lake", but "ake" finds nothing. A missing key yields a one-item list holding a placeholder
	 * row.
	 */
	public ArrayList<XmlDataMember> getMatches(String query) {
		ArrayList<XmlDataMember> alist = mDict.get(query);
		if (alist == null) {
			alist = new ArrayList<XmlDataMember>();
			XmlDataMember xmlData = new XmlDataMember();
			xmlData.d_name = "자료가 없습니다.";
			xmlData.d_code2 = "";
			alist.add(xmlData);
		}
		return alist;
	}

	private void addWord(String word, XmlDataMember xmlData) {

		// For "Lake" (length 4) the loop adds "Lake", "Lak", "La" and "L", longest first. An empty
		// name adds nothing.
		final int len = word.length();
		for (int i = 0; i < len; i++) {
			final String prefix = word.substring(0, len - i);
			addMatch(prefix, xmlData);
		}
	}

	/**
	 * Creates the list for a key on first use. Members whose names share a prefix all go into that
	 * prefix's list, in category order.
	 */
	private void addMatch(String query, XmlDataMember xmlData) {
		ArrayList<XmlDataMember> matches = mDict.get(query);
		if (matches == null) {
			matches = new ArrayList<XmlDataMember>();
			mDict.put(query, matches);
		}
		matches.add(xmlData);
	}

}
