/*
 * Lists condos or golftels for one area. The kind is switched with a radio group, and the area
 * with six buttons or a separate area-picker screen. Every change goes through getNewList, which
 * stores the request in static fields and starts a worker thread. getNewListRunnable downloads and
 * parses the XML only when the request differs from the last loaded one, then posts updateNewList
 * to the UI handler to install a new adapter and close the progress dialog. Tapping a row opens
 * the golftel or condo detail screen with that row's fields.
 */
package kr.co.valreza.mship;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CondoAndGolftel extends Layout_base implements android.view.View.OnClickListener{
	
	private CondoAndGolftel_adapter adapter;
	private ArrayList<CondoAndGolftel_data> array_list;
	private ListView myListview;
	
	private Button btnArea;
	private Button btA1;
	private Button btA2;
	private Button btA3;
	private Button btA4;
	private Button btA5;
	private Button btA6;
	
	/**
	 * Static, so the last chosen area and kind carry over to later instances of this screen.
	 */
	protected static String search_area = "1";
	protected static int NumberOfList = 1;	//	1:콘도, 2:골프텔

	/**
	 * Records the request last fetched. The starting values 0 and "0" match no real request, so
	 * the first onResume always loads.
	 */
	private int NumberOfList_old = 0;
	private String now_search_area = "0";
 
	/**
	 * Maps button index to server area code; for example, the second button, btA2, requests area
	 * "5".
	 */
	private String[] arr_area_code = {"1","5","6","2","3","4"};
	/**
	 * Built while the button fields are still null, so it holds six nulls until onCreate fills
	 * each slot.
	 */
	private Button[] arr_area_btn = {btA1, btA2, btA3, btA4, btA5, btA6}; 
	
	/**
	 * Created during activity construction on the main thread, so anything posted to it runs on
	 * the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Set by the worker after a fetch and cleared by updateNewList once the adapter is replaced,
	 * so the list is rebuilt only after a new fetch.
	 */
	AtomicBoolean updateList = new AtomicBoolean(false);
	
	//	onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condo_and_golftel);

        TextView tv_title_text = (TextView)findViewById(R.id.title_text);
        tv_title_text.setText("콘도/골프텔");
        
        arr_area_btn[0] = (Button) findViewById(R.id.btA1);
        arr_area_btn[1] = (Button) findViewById(R.id.btA2);
        arr_area_btn[2] = (Button) findViewById(R.id.btA3);
        arr_area_btn[3] = (Button) findViewById(R.id.btA4);
        arr_area_btn[4] = (Button) findViewById(R.id.btA5);
        arr_area_btn[5] = (Button) findViewById(R.id.btA6);

        // 값 받아오기
        try {
	        Intent intent_from_map = getIntent();
	        Bundle bundle_from_map = intent_from_map.getExtras();
	        // If the launching intent has no extras, the bundle is null and this throws; the empty
	        // catch then keeps the static values.
	        int from_map_data_type = bundle_from_map.getInt("type");
	        String from_map_data_area = bundle_from_map.getString("area");
	          
	        // Only a positive type overrides the kind. The area is accepted only if it matches one
	        // of the six codes; otherwise the previous area stays.
	        if ( from_map_data_type > 0 ) NumberOfList = from_map_data_type;
	        if ( from_map_data_area != null ) {
	        	for ( int i=0; i<arr_area_code.length; i++ ) {
	        		if ( arr_area_code[i].equals(from_map_data_area) ) {
	        			search_area = from_map_data_area;
	        			break;
	        		}
	        	}
	        }
        } catch (Exception e) {
        }
        
        
        // This runs before the listener is attached below, so it starts no load; onResume does
        // that.
        if ( NumberOfList == 2 ) {
            RadioButton radio_2 = (RadioButton)findViewById(R.id.radio_2);
            radio_2.setChecked(true);
        }
        
        // Each button gets this activity as its listener, and the one matching the current area is
        // shown in white.
        for ( int i=0; i<arr_area_btn.length; i++ ) {
        	arr_area_btn[i].setOnClickListener(this);
        	if ( search_area.equals(arr_area_code[i]) )
                arr_area_btn[i].setTextColor(Color.WHITE);
        	else
                arr_area_btn[i].setTextColor(Color.BLACK);
        }
        
        RadioGroup radio_group = (RadioGroup)findViewById(R.id.radio_group);
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		    public void onCheckedChanged(RadioGroup group, int checkedId) {

		        group.playSoundEffect(SoundEffectConstants.CLICK);
		        
		        // Any choice other than radio_2 means condo.
		        if(checkedId == R.id.radio_2) {
		            getNewList(search_area, 2);
		        }else{
		            getNewList(search_area, 1);
		        }
		    }
		});
        
        myListview = (ListView)findViewById(R.id.myListview);
        
        //	Button click event
        btnArea = (Button)findViewById(R.id.btnArea);
        btnArea.setOnClickListener(this);
        
        //	List Item click event
        myListview.setOnItemClickListener(
				new OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						
						// The dialog stays up while the detail screen opens; onResume closes it on
						// return when area and kind are unchanged.
						showDialog(PROGRESS_DIALOG);
						
						String[] StringArrayData = StringArrayData(position);
						
						Intent intent_next;
						if ( NumberOfList == 2 ) intent_next = new Intent(CondoAndGolftel.this,	CondoAndGolftel_golftelView.class);
						else intent_next = new Intent(CondoAndGolftel.this, CondoAndGolftel_condoView.class);
						Bundle myData = new Bundle();
						myData.putStringArray("key", StringArrayData);
						intent_next.putExtras(myData);
						startActivity(intent_next);
					}
				}
			);
        
    } 
    
	@Override
	public void onResume() {
	    super.onResume();
        // If the request matches the last fetch, nothing reloads and only a dialog left from a row
        // tap is closed.
        if ( search_area.equals(now_search_area) && NumberOfList == NumberOfList_old ) {
    		if (progressDialog != null) {
    			progressDialog.dismiss();
    			removeDialog(PROGRESS_DIALOG);
    		}
        } else {
    		getNewList(search_area, NumberOfList);
        }
	}

	/**
	 * Runs on the worker thread. It collects records into a local list and assigns array_list only
	 * at the end, so the shown adapter's list is never changed mid-parse.
	 */
	private void getXmlData() {
    	
    	CondoAndGolftel_data array_data = null;

        String nameSpace = null;
        URL text_url;
        
        //다 읽은 뒤에 array_list로 바꾼다
        ArrayList < CondoAndGolftel_data > new_list = new ArrayList < CondoAndGolftel_data >();
        InputStream in = null;
        try {
        	
            // The endpoint depends on the kind, and the current area code is appended as
            // search_area.
            if ( NumberOfList == 2 ) 
            	text_url = new URL ("http://www.leisure-info.example/app/xml/golftel.asp?search_area="+search_area);
            else				   
            	text_url = new URL ("http://www.leisure-info.example/app/xml/condo.asp?search_area="+search_area);

            XmlPullParserFactory xml_parser = XmlPullParserFactory.newInstance();
            XmlPullParser xml_data = xml_parser.newPullParser();
            in = text_url.openStream();
            xml_data.setInput(in, "MS949");
            int xml_event = xml_data.getEventType();
            
            while (xml_event != XmlPullParser.END_DOCUMENT) {
                switch (xml_event)
                {
                   case XmlPullParser.START_TAG:
                      String data = xml_data.getName();
                      
                      // A data tag opens a record with its idx attribute. ROOM and ROOMTOT both
                      // fill the ROOM field.
                      if (data.equals ("data"))
                      {
                    	  array_data = new CondoAndGolftel_data();
                    	  array_data.idx = xml_data.getAttributeValue(nameSpace, "idx");
                      } else if (data.equals ("NAME"))
                      array_data.NAME = xml_data.nextText();
                      else if (data.equals ("AREA"))
                      array_data.AREA = xml_data.nextText();
                      else if (data.equals ("ADDR"))
                      array_data.ADDR = xml_data.nextText();
                      else if (data.equals ("ROOM") || data.equals ("ROOMTOT"))
                      array_data.ROOM = xml_data.nextText();
                      break;
                   case XmlPullParser.TEXT:
                      break;
                   case XmlPullParser.END_TAG:
                      data = xml_data.getName();
                      if (data.equals ("data"))
                      {
                    	  new_list.add (array_data);
                    	  array_data = null;
                      }
                      break;
                }
                xml_event = xml_data.next ();
            }
         }
         catch (Exception e)
         {
            Log.i ("NET","Parsing Failed!");
            // A Toast must be shown from the UI thread, so this worker posts it with
            // runOnUiThread.
            runOnUiThread(new Runnable() { public void run() { Toast.makeText(CondoAndGolftel.this, "읽기 실패", Toast.LENGTH_SHORT).show(); } });
         }
         finally
         {
            try { if (in != null) in.close(); } catch (Exception e) {}
         }
         // This is assigned even after a failure, so the list then holds only the records parsed
         // before the error, possibly none.
         array_list = new_list;
      }
    
    	@Override
    	public void onClick(View v) {
    		
    		if ( v == btnArea ) {
            	Intent intent = new Intent(this, mshipSelectArea.class);
            	Bundle myData = new Bundle();
            	// The area picker receives 3 for golftel and 4 for condo.
            	myData.putInt("area_code", (NumberOfList == 2 ? 3: 4));
            	intent.putExtras(myData);
    			startActivity(intent);
    		} else {
        		// The tapped button turns white and loads its area with the current kind; every
        		// other button turns black.
        		for ( int i=0; i<arr_area_btn.length; i++ ) {
        			if ( v == arr_area_btn[i] ) {
        	            arr_area_btn[i].setTextColor(Color.WHITE);
        				getNewList(arr_area_code[i], NumberOfList);
        			} else {
        	            arr_area_btn[i].setTextColor(Color.BLACK);
        			}
        		}
    		}
    	}
    	
    	public void getNewList(String argSearchTxt, int argNumberOfList) {
    		// The request is stored first; the worker compares these values with now_search_area
    		// and NumberOfList_old to decide whether to fetch.
    		search_area = argSearchTxt;
    		NumberOfList = argNumberOfList;
    		
    		if ( !search_area.equals(now_search_area) || NumberOfList != NumberOfList_old)
    		showDialog(PROGRESS_DIALOG);
    		// The network fetch runs off the UI thread.
    		Thread thread = new Thread(null, getNewListRunnable);
    		thread.start();
    		
    		myListview.setVisibility(View.VISIBLE);
    	}
    	
    	//	원격 서버 통신 병목 회피 (멀티스레딩)
    	private Runnable getNewListRunnable = new Runnable() {
    		// Synchronized on this Runnable, so overlapping threads run one at a time. A later
    		// thread with the same request finds the stored values already updated and skips the
    		// fetch.
    		public synchronized void run() {
    			try {
    				if ( !search_area.equals(now_search_area) || NumberOfList != NumberOfList_old ){
    					runOnUiThread(new Runnable() { public void run() { showDialog(PROGRESS_DIALOG); } });
    					// Marked as loaded before fetching, so a failed fetch is not repeated for
    					// the same request until area or kind changes.
    					now_search_area = search_area;
    					NumberOfList_old = NumberOfList;
    					getXmlData();
    					updateList.set(true);
    				}
    				
    				if (updateList.get()) {
    					// When nothing was fetched and no update is pending, nothing is posted.
    					handler.post(updateNewList);
    				}
    			} catch (Exception e) {
    				Log.e("getZipcodes", e.toString());
    				// Posting even after an error still closes the progress dialog.
    				handler.post(updateNewList);
    			}
    		}
    	};
    	
    	//	스레드 병목없이 새로운 리스트 받아오기 
    	private Runnable updateNewList = new Runnable() {
    		public void run() {
    			
    			if (updateList.get()) {

        			// Built on the UI thread from the list the worker assigned.
        			adapter = new CondoAndGolftel_adapter(CondoAndGolftel.this, R.layout.condo_and_golftel_list, array_list);   		
    	    		myListview.setAdapter(adapter);
    				
    	            updateList.set(false);
    			}
    			if (progressDialog != null) {
    				progressDialog.dismiss();
    				removeDialog(PROGRESS_DIALOG);
    			}
    		}
    	};
	
	//	Listview에서 받은 값을 스트링 배열로 받기
    	public String[] StringArrayData(int position) {
    		// Reads from the adapter installed last, so positions refer to the list on screen.
    		CondoAndGolftel_data xmlData = (CondoAndGolftel_data) adapter.getItem(position);
    		// Only slots 0 to 2 are filled; the detail screen receives the array under "key".
    		String[] StringArrayData = new String[9];
    		
    		StringArrayData[0] = xmlData.idx;
    		StringArrayData[1] = xmlData.NAME;
    		StringArrayData[2] = xmlData.d_type1;
    		
    		return StringArrayData;
    	}
    	
}
