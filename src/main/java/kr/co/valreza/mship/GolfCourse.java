/*
 * Shows a list of golf courses filtered by one of eight area codes and by a list type of 1 or 2.
 * The data is loaded on a background thread and handed to a list adapter on the main thread. The
 * current selection lives in the static search_area and NumberOfList, while now_search_area and
 * NumberOfList_old record what was last loaded. Each reload path compares the two pairs and
 * fetches only when they differ. getNewList starts the worker, getNewListRunnable fetches through
 * SiseParser, and updateNewList rebuilds the adapter and closes the progress dialog; tapping a row
 * opens mshipgolf with that row's fields.
 */
package kr.co.valreza.mship;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class GolfCourse extends Layout_base implements View.OnClickListener{
	
	/**
	 * Static, so the chosen area outlives this activity instance; onCreate only accepts values
	 * found in arr_area_code.
	 */
	public static String search_area = "1"; // 클라이언트  검색 분류
	/**
	 * Area code of the last fetch; it starts as "0", which matches no code, so the first onResume
	 * always loads.
	 */
	private String now_search_area = "0"; // 검색 분류
	/**
	 * Area codes in button order: button i selects arr_area_code[i], so the third button selects
	 * "5".
	 */
	private String[] arr_area_code = {"1","7","5","6","2","3","4","8"};
	/**
	 * Static list type, set to 1 or 2 by the radio group or by the "type" extra; 2 checks radio_2
	 * and hides the list header.
	 */
	public static int NumberOfList = 1; // 클라이언트  내부/외부
	/**
	 * List type of the last fetch; starting at 0 forces the first load, just as now_search_area
	 * does.
	 */
	private int NumberOfList_old = 0; // 내부/외부
	
	private ArrayList<XmlDataSise> m_xmlData; 
	private SiseListAdapter adapter;
	private SiseParser sisePaser;

	private ListView myListview;
	
	//타이틀
	private TextView title_text;
	
	private Button btA1;
	private Button btA2;
	private Button btA3;
	private Button btA4;
	private Button btA5;
	private Button btA6;
	private Button btA7;
	private Button btA8;
	
	//지역선택 버튼
	private Button btnArea;
	private LinearLayout list_title;
	
	ProgressBar bar;
	
	/**
	 * Built while the btA fields are still null, so every slot is null until onCreate fills it
	 * from the layout; slot order must match arr_area_code.
	 */
	private Button[] arr_area_btn = {btA1,btA2,btA3,btA4,btA5,btA6,btA7,btA8};
	
	private Handler handler = new Handler();
	
	//목록 갱신 상태
	private final AtomicBoolean isRunning = new AtomicBoolean(false);
	/**
	 * Set by the worker after a fetch and cleared by updateNewList once the new adapter is in
	 * place, so the list is rebuilt only for fresh data.
	 */
	private final AtomicBoolean updateList = new AtomicBoolean(false);

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.golf_course);
        
        //타이틀
    	title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("골프장검색"); 
		
		arr_area_btn[0] = (Button) findViewById(R.id.btA1);
		arr_area_btn[1] = (Button) findViewById(R.id.btA2);
	    arr_area_btn[2] = (Button) findViewById(R.id.btA3);
	    arr_area_btn[3] = (Button) findViewById(R.id.btA4);
	    arr_area_btn[4] = (Button) findViewById(R.id.btA5);
		arr_area_btn[5] = (Button) findViewById(R.id.btA6);
		arr_area_btn[6] = (Button) findViewById(R.id.btA7);
		arr_area_btn[7] = (Button) findViewById(R.id.btA8);
		
		list_title = (LinearLayout) findViewById(R.id.list_title);
		
		//맵에서 전송된값 받기
        try {
        	//전달된 데이터 받기
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			
			// With no extras the bundle is null, and the empty catch absorbs the failure, leaving
			// the static selection as it was.
			int from_map_data_type = bundle.getInt("type");
			String from_map_data_area = bundle.getString("area");
			
			// A type of 0, which is what getInt returns when the key is absent, keeps the current
			// list type.
			if(from_map_data_type > 0) {
				NumberOfList = from_map_data_type;
			}
			
			if(from_map_data_area != null) {
				for(int i = 0; i < arr_area_code.length; i++) {
					// An area is taken only if it matches one of the eight codes; any other value
					// leaves search_area unchanged.
					if(arr_area_code[i].equals(from_map_data_area)) {
						search_area = from_map_data_area;
						break;
					}
				}
				
			}
		} catch (Exception e) {}
		
		if(NumberOfList == 2) {
			RadioButton radio_2 = (RadioButton)findViewById(R.id.radio_2);
			radio_2.setChecked(true);
			list_title.setVisibility(View.GONE);
		}
		
	    for(int i = 0; i<arr_area_btn.length; i++) {
			arr_area_btn[i].setOnClickListener(this);
			
			// The current area's button is white and the rest are black; onClick repeats the same
			// colouring after a tap.
			if(search_area.equals(arr_area_code[i])) {
				arr_area_btn[i].setTextColor(Color.WHITE);
			} else {
				arr_area_btn[i].setTextColor(Color.BLACK);
	    	}
			
	    }
	    
		RadioGroup radio_group = (RadioGroup)findViewById(R.id.radio_group);

		radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				group.playSoundEffect(SoundEffectConstants.CLICK);
				
				// Reloads with the current area and the new type; the worker fetches only if the
				// type really changed.
				if(checkedId == R.id.radio_2) {
					getNewList(search_area,2);
					//list_title
					list_title.setVisibility(View.GONE);
					
				} else {
					getNewList(search_area,1);
					
					list_title.setVisibility(View.VISIBLE);
				}
				
			}
		});
	    
	    //List형식으로 데이터를 가져오기 위한 처리
		myListview = (ListView) findViewById(R.id.myListview);
		
		//지역선택 버튼
		btnArea = (Button) findViewById(R.id.btnArea);
		btnArea.setOnClickListener(this);
		
		bar = (ProgressBar) findViewById(R.id.progressBar);
	
		sisePaser = new SiseParser();
		
		myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					// arg2 is the row position, which indexes m_xmlData directly because the
					// adapter was built on that list.
					String StringArrayData[] = StringArrayData(arg2);

					Intent intent = new Intent(GolfCourse.this, mshipgolf.class);
					Bundle myData = new Bundle();
						
					myData.putStringArray("key", StringArrayData);
					intent.putExtras(myData);
						
					startActivity(intent);
				}
        }); 
		
	}
		
	@Override
	public void onStart() {
		super.onStart();
		
		bar.setProgress(0); 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		PreferenceManager.getDefaultSharedPreferences(this);
		
		// Loads when the selection differs from the last fetch, for example on the first resume
		// ("1" against "0"); an unchanged selection keeps the current list.
		if(!search_area.equals(now_search_area) || NumberOfList != NumberOfList_old) {
			getNewList(search_area,NumberOfList);
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// Cleared on stop; updateNewList sets it again after the next refresh.
		isRunning.set(false);
	}
	


    public void onClick(View v) {
    	if(v == btnArea) {
			//지역설정화면으로 이동
	    	
			Intent intent = new Intent(GolfCourse.this, mshipSelectArea.class);
			Bundle myData = new Bundle();
			// Sends 1 when the list type is 1 and 2 for any other value.
			myData.putInt("area_code", (NumberOfList == 1) ? 1 : 2);
		    intent.putExtras(myData);
			startActivity(intent);
		} else {
			
			// Walks every area button so that only the tapped one turns white and the fetch uses
			// its code.
			for(int i=0; i<arr_area_btn.length; i++ ) {
				if(v == arr_area_btn[i]) {
					arr_area_btn[i].setTextColor(Color.WHITE);
					getNewList(arr_area_code[i],NumberOfList);
				} else {
				    arr_area_btn[i].setTextColor(Color.BLACK);
				}
		    	
			}
		}
    	
    }
	
	//메시지 받아서 검색
	public void getNewList(String argSearchTxt,int argNumberOfList) {

	    // The statics are written first because the worker reads search_area and NumberOfList, not
	    // these arguments.
	    search_area = argSearchTxt;
	    NumberOfList = argNumberOfList;
	    
	    // The dialog opens here only when a fetch will happen; the worker asks for it again on the
	    // main thread.
	    if(!search_area.equals(now_search_area) || NumberOfList != NumberOfList_old) {
			showDialog(PROGRESS_DIALOG);
	    }
		
       // A new thread starts on every call; run is synchronized on the single runnable, so two
       // workers never fetch or update the shared fields at once.
       Thread thread = new Thread(null, getNewListRunnable);
       thread.start();
       
       //ListView 다시 보이게 하기
       myListview.setVisibility(View.VISIBLE);
	}
	
	private Runnable getNewListRunnable = new Runnable()
	{
		public synchronized void run() 
		{
			try {
				 if(!search_area.equals(now_search_area) || NumberOfList != NumberOfList_old) {
					 runOnUiThread(new Runnable() { public void run() { showDialog(PROGRESS_DIALOG); } });
					 
					 // The selection is recorded before fetching, so a later call with the same
					 // selection skips the fetch even if this one throws.
					 now_search_area = search_area;
					 NumberOfList_old = NumberOfList;
					 
					 // The eighth button carries code "8", which is sent to the parser as "A";
					 // every other code is sent unchanged.
					 if(search_area.equals("8")) {
						 m_xmlData = sisePaser.GetXmlDataSise("A",NumberOfList);
					 } else {
					     m_xmlData = sisePaser.GetXmlDataSise(search_area,NumberOfList);
					 }
					 
					 updateList.set(true);
				 }
				 
				 // Posted because the adapter and list view may only be changed on the main
				 // thread.
				 if (updateList.get()) {
					 handler.post(updateNewList);
				 } else if (isRunning.get() == false) {

					 isRunning.set(true);	
				}

			} catch (Exception e) {
				Log.e("getZipcodes", e.toString());
				// updateNewList is posted even on failure so the progress dialog still closes.
				handler.post(updateNewList);
			}
			
		}
	};

	//새롭게가져온 데이터를 뿌리기 위한 작업.
	private Runnable updateNewList = new Runnable()
	{
		public void run() 
		{
			// Rebuilds only when a fetch finished since the last update, then clears the flag so a
			// repeated post leaves the list alone.
			if (updateList.get()) {
				adapter = new SiseListAdapter(GolfCourse.this, R.layout.mshipsiselist, m_xmlData);
				myListview.setAdapter(adapter);
				updateList.set(false);
	    	}
			
			if (isRunning.get() == false) {
				isRunning.set(true);
			}

			// progressDialog comes from Layout_base; dismissing and removing it ends the dialog
			// opened for the fetch.
			if (progressDialog != null) {
	        	progressDialog.dismiss();
	        	removeDialog(PROGRESS_DIALOG);
	        }
			
		}
	};
	
	public String[] StringArrayData(int arg2) {
		XmlDataSise xmlData = this.m_xmlData.get(arg2);

		// Only the first three slots are filled, from d_cusid, d_name and d_type1; the other six
		// stay null.
		String StringArrayData[] = new String[9];

		StringArrayData[0] = xmlData.d_cusid;    
		StringArrayData[1] = xmlData.d_name;    
		StringArrayData[2] = xmlData.d_type1;    


		return StringArrayData;
	}
	


}
