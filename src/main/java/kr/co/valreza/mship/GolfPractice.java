/*
 * Searches practice ranges by free text and by one of three type codes, fetching an XML list from
 * a web service on a worker thread. Every tap on the search or type buttons calls getNewList,
 * which opens the progress dialog and starts getNewListRunnable. That runnable runs getXmlData and
 * then posts updateNewList, which installs a new adapter on the main thread, closes the dialog and
 * hides the keyboard. Tapping a row opens GolfPractice_view with that row's idx.
 */
package kr.co.valreza.mship;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GolfPractice extends Layout_base implements View.OnClickListener {
	private EditText search_text;
	private ListView list_view;
	/**
	 * Static, so the last chosen type carries into searches on a new instance; the default "2" is
	 * the value btn_type_1 sets.
	 */
	private static String search_type = "2"; //검색종류
	private Button btn_type_1;
	private Button btn_type_2;
	private Button btn_type_3;
	private GolfPractice_adapter adapter;
	/**
	 * Replaced by a new list after each fetch rather than filled in place, which is why
	 * updateNewList builds a new adapter each time.
	 */
	private ArrayList<GolfPractice_data> m_xmlData = new ArrayList<GolfPractice_data>(); //데이터 파싱시 사용하기 위해
	private Resources res;

	
	private Handler handler = new Handler();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.golf_practice);
        
        Button btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        
        search_text = (EditText) findViewById(R.id.search_text);
        
        btn_type_1 = (Button) findViewById(R.id.btn_type_1);
        btn_type_2 = (Button) findViewById(R.id.btn_type_2);
        btn_type_3 = (Button) findViewById(R.id.btn_type_3);
        
        btn_type_1.setOnClickListener(this);
        btn_type_2.setOnClickListener(this);
        btn_type_3.setOnClickListener(this);
        
        list_view= (ListView) findViewById(R.id.list_view);
        
        //adapter
		adapter = new GolfPractice_adapter(this,R.layout.golf_practice_list,m_xmlData);
        
        res = getResources();  
        
        // The first search runs at once, with the current text and the static type.
        getNewList();
        
        //클릭되었을때
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3)  {
				// Reads from the adapter built by the latest updateNewList, so the position
				// matches the rows on screen.
				GolfPractice_data xmlData = (GolfPractice_data) adapter.getItem(arg2);
				
				String idx = xmlData.idx;
			    Intent intent = new Intent(GolfPractice.this, GolfPractice_view.class);
						
				//Data를 담아서 보낸다.
				Bundle myData = new Bundle();
				myData.putString("idx", idx);
				
				intent.putExtras(myData);
				startActivity(intent);

			}});
    }
	@Override
	public void onClick(View v) {
		// The buttons map to codes out of order: btn_type_1 sends "2", btn_type_2 sends "1" and
		// btn_type_3 sends "3"; the chosen button turns white.
		if(v == btn_type_3) {
			search_type = "3";
			btn_type_1.setTextColor(Color.BLACK);
			btn_type_2.setTextColor(Color.BLACK);
			btn_type_3.setTextColor(Color.WHITE);
		} else if(v == btn_type_2) {
			search_type = "1";
			btn_type_1.setTextColor(Color.BLACK);
			btn_type_2.setTextColor(Color.WHITE);
			btn_type_3.setTextColor(Color.BLACK);
		} else if(v == btn_type_1) {
			search_type = "2";
			btn_type_1.setTextColor(Color.WHITE);
			btn_type_2.setTextColor(Color.BLACK);
			btn_type_3.setTextColor(Color.BLACK);
		}
		
		// The search button matches none of the branches above, so it searches again with the
		// current text and an unchanged type.
		getNewList();
	}
	
	public void getNewList() {
		showDialog(PROGRESS_DIALOG);
		
       Thread thread = new Thread(null, getNewListRunnable);
       thread.start();
	}
	
	 private Runnable getNewListRunnable = new Runnable()
	 {
	     public void run() 
	     {
	    	 try {
	    		 // getXmlData catches its own network and parse errors and returns what it read,
	    		 // so updateNewList is still posted and the dialog closes.
	    		 m_xmlData = getXmlData();
	    		 handler.post(updateNewList);
	         
			} catch (Exception e) {
				Log.e("getNewListRunnable", e.toString());
			}

	     }
	 };
	
	 //새롭게가져온 데이터를 뿌리기 위한 작업.
	 private Runnable updateNewList = new Runnable()
	 {
	     public void run() 
	     {
			 // Runs on the main thread; a new adapter is needed because m_xmlData now points to a
			 // different list object.
			 adapter = new GolfPractice_adapter(GolfPractice.this,R.layout.golf_practice_list,m_xmlData);
			 list_view.setAdapter(adapter);
	    	 
	    	 // The keyboard is hidden only on this branch, when Layout_base's progressDialog is
	    	 // set.
	    	 if (progressDialog != null) {
	        		progressDialog.dismiss();
	        		removeDialog(PROGRESS_DIALOG);
	        		
					//키보드 감추기
			        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
	        	}
	     }
	 };	
	 
	
	public ArrayList<GolfPractice_data> getXmlData() {
		// Filled locally and returned whole, so the list on screen never holds a half-parsed
		// result.
		ArrayList<GolfPractice_data> new_list = new ArrayList<GolfPractice_data>(); //다 읽은 뒤에 m_xmlData로 바꾼다
		GolfPractice_data xmlData = null;
	 
		String encoding_search_text = "";
		
		try {
			// The query is percent-encoded in MS949, the same charset the response is parsed with.
			encoding_search_text = URLEncoder.encode(search_text.getText().toString(), "MS949"); 
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

	 
		InputStream in = null;
		try {

			XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();
			
			// The encoded text and the type code go in as query parameters, for example
			// search_type=3 after btn_type_3.
			URL http_url = new URL("http://www.golfinfo.example/app/xml/golf_practice.asp?search_text=" + encoding_search_text + "&search_type="+ search_type);
			in = http_url.openStream();
			parser.setInput(in,"MS949");
			int parseEvent = parser.getEventType();

			while (parseEvent != XmlPullParser.END_DOCUMENT) 
			{
				String tag;

					switch(parseEvent) 
					{
						case XmlPullParser.START_TAG:
		
							tag = parser.getName();
		
							// A data element starts a new record with idx taken from its
							// attribute; the child tags after it fill that record, and nextText
							// moves past each child's end tag.
							if (tag.equals("data")) {
								xmlData = new GolfPractice_data();
								//가져온값 대입
								xmlData.idx = parser.getAttributeValue(null,"idx");		
							} else if (tag.equals("NAME")) {
								xmlData.NAME = parser.nextText();
							} else if (tag.equals("TYPE")) {
								xmlData.TYPE = parser.nextText();
							} else if (tag.equals("SEAT")) {
								xmlData.SEAT = parser.nextText();
							} else if (tag.equals("SCREEN")) {
								xmlData.SCREEN = parser.nextText();
							} else if (tag.equals("LOCTEL")) {
								xmlData.LOCTEL = parser.nextText();
				            }

							break;

						case XmlPullParser.END_TAG:

							tag = parser.getName();

							// The record is added only when its data element closes, then released
							// before the next one starts.
							if (tag.equals("data")) {
								new_list.add(xmlData);
								xmlData = null;
							}

							break;
					}	

				parseEvent = parser.next(); // 다음 요소로 이동
			}
		} catch (Exception e){
			// The toast is posted to the main thread because this method runs on the worker;
			// records finished before the error are still returned.
			runOnUiThread(new Runnable() { public void run() { Toast.makeText(GolfPractice.this, "읽기 실패", Toast.LENGTH_SHORT).show(); } });
		}
		finally {
			try { if (in != null) in.close(); } catch (Exception e) {}
		}
		
		return new_list;
	}	 

}
