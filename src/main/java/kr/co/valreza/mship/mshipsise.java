/*
 * Shows a list of golf courses, condos/golftels or fitness centers for a chosen region, plus a
 * five-day weather strip. onCreate wires the buttons and the list click that opens a detail
 * screen. onResume reads the saved region choices from the default SharedPreferences, calls
 * getNewList, and starts the weather thread when the weather region changed. getNewList shows a
 * progress dialog and runs getNewListRunnable on a worker thread, which fills m_xmlData through
 * AreaParser and posts updateNewList to the UI handler to bind the adapter and dismiss the dialog.
 * getWeatherRunnable fills the day, icon and temperature arrays from three XML feeds, then
 * updateNewWeather draws them; the *_old fields and AtomicBoolean flags are shared between the UI
 * and worker threads.
 */
package kr.co.valreza.mship;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Acts as the click listener for every button registered in onCreate; the OnItemSelectedListener
 * methods are left empty.
 */
public class mshipsise extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener
{
	ListView myListview; // 리스트뷰 변수
	/**
	 * Replaced as a whole by the worker thread and read on the UI thread by updateNewList,
	 * handlerRoll and StringArrayData; it is null until the first load completes.
	 */
	ArrayList<XmlDataArea> m_xmlData;
	AreaListAdapter adapter;
	AreaParser areaParser;
	Resources res;
	private TextView title_text;
	private Button btnArea, btGolf, btCondo, btFitness, btAreaSelect;
	private Button btA1, btA2, btA3, btA4, btA5, btA6, btA7, btA8;
	LinearLayout llArea1, llArea2;
	ProgressBar  bar;
	String Data;
	/**
	 * Each message this handler receives advances the progress bar by 3.
	 */
	Handler handlerBar = new Handler() {
		public void handleMessage(Message msg) {
			bar.incrementProgressBy(3);
		}
	};

	private TextView areaNameGolf, areaNameCondo, areaNameFitness;
	// 날씨 정보
	TextView weatherarea;
	ImageView mIcon1, mIcon2, mIcon3, mIcon4, mIcon5;
	TextView mText11, mText21, mText31, mText41, mText51;
	TextView mText12, mText22, mText32, mText42, mText52;
	ProgressDialog progressDialog;
	int count = 6;
	/**
	 * Set from the launching intent and changed again by btGolf, btCondo and btFitness in onClick.
	 */
	int inqGubun = 1; // 리스트구분 1:골프장 2:콘도/골프텔 3:헬스/휘트니스
	int intSunday = 50;
	/**
	 * Maps a button position (1–8) to the search code passed to getNewList, in parallel with
	 * itemsGolf. For example, btA2 in golf mode reads position 2 and sends "7", while position 8
	 * sends "8", which getNewListRunnable turns into a request for "A".
	 */
	String[] itemsGolfIndex = { "0", "1", "7", "5", "6",
			"2", "3", "4", "8" };  
	/**
	 * Positions 4 and 8 hold "0" and have empty labels in itemsCondo; setAreaButtonText hides btA4
	 * and btA8 in condo mode, so these codes are not reached from the buttons.
	 */
	String[] itemsCondoIndex = { "0", "1","5", "6", "0",
			"2", "3", "4", "0" };
	String[] itemsFitnessIndex = { "0", "1","2", "0", "0",
			"0", "0", "0", "0" };
	
	/**
	 * Slot 0 is empty, so the label arrays are used 1-based: btA1 shows slot 1, and onResume
	 * indexes them with the stored preference value.
	 */
	String[] itemsGolf = { "", "경기남부", "경기북부", "강원권", "충청권",
			"영남권", "호남권", "제주권", " 전체 " };
	String[] itemsCondo = { "", "중부권", "강원권", "충청권", "", 
			"영남권", "호남권", "제주권", "" };
	String[] itemsFitness = { "", "강남권", "강북권", "", "",
			"", "", "", "" };
	/**
	 * onResume stores a position string from preferences here, while onClick stores the mapped
	 * search code from the index arrays instead.
	 */
	String areaGolf = "1"; // 골프장
	String areaCondo = "1"; // 콘도
	String areaFitness = "1"; // 피트니스

	/**
	 * searchTxt_old starts at "0", so the first comparison against searchTxt "1" counts as a
	 * change and triggers a load.
	 */
	String searchTxt = "1"; // 조회 지역 코드
	String searchTxt_old = "0";
	int NumberOfList = 0; // 조회 구분(inqGubun)
	int NumberOfList_old = 0;
	
	String weatherArea = "1";
	String weatherArea_old = "0";
	
	/**
	 * handlerRoll moves the list selection down one row per message and wraps to 0 once listpos
	 * exceeds the size. With 3 rows the selection runs 1, 2, 3, 0. updateNewList resets it to 0
	 * after each new load.
	 */
	int listpos = 0, listsize;
	Handler handlerRoll = new Handler() {
		public void handleMessage(Message msg) {
			listsize = m_xmlData.size();
			if (listsize > 0){
				listpos++;
				if (listpos > listsize)
					listpos = 0;
				myListview.setSelection(listpos);
			}
		}
	};

	/**
	 * Dialog id shared by showDialog, onCreateDialog and removeDialog.
	 */
	private final int PROGRESS_DIALOG = 0;
	/**
	 * Created during construction on the UI thread, so Runnables posted to it from worker threads
	 * run on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Set true after a load completes and in onRestart, and false in onStop.
	 */
	AtomicBoolean isRunning = new AtomicBoolean(false);
	AtomicBoolean isRunningBar = new AtomicBoolean(false);
	AtomicBoolean updateWeather = new AtomicBoolean(false);
	/**
	 * Slot i holds the day i days from today. getWeatherDay overwrites the placeholder dates, and
	 * the feeds write icons and temperatures at the day number they report, so that number must
	 * stay within 0–4.
	 */
	String[] itemsGday = { "10/18", "19", "10/20", "21", "10/22" }
	, itemsGicon = { "", "", "", "", ""},  itemsGtmn = { "", "", "", "", "" }
	, itemsGtmx = { "", "", "", "", "" };
	/**
	 * A string index into the kma_* arrays, copied from weatherArea in onResume and read by
	 * getXmlDataWeather on the worker thread.
	 */
	String kma_index = "0";
	/**
	 * The five kma_* arrays are parallel, with nine entries indexed 0–8. Any weather-region
	 * preference outside that range throws when the arrays are indexed.
	 */
	String[] kma_nm = { "서울", "강원", "충북", "충남", "전북", "전남", "경북", "경남", "제주" };
	/**
	 * These grid values and the two code arrays below are inserted into the three weather feed
	 * requests and are used only as given.
	 */
	String[] kma_gridx = { "59", "93", "69", "68", "63", "57", "88", "95", "56" };
	String[] kma_gridy = { "125", "131", "106", "101", "89", "74", "90", "76", "33" };
	String[] kma_wl = { "11B00000", "11D10000", "11C10000", "11C20000",
			"11F10000", "11F20000", "11H10000", "11H20000", "11G00000" };
	String[] kma_wc = { "11B10101", "11D10301", "11C10301", "11C20401",
			"11F10201", "11F20501", "11H10701", "11H20201", "11G00201" };
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, because window features cannot be requested after the
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		
        Intent intent = getIntent();
        // The launching intent must carry an int extra "inqGubun". If there are no extras,
        // getExtras() returns null and this line throws.
        inqGubun = intent.getExtras().getInt("inqGubun");
        
		setContentView(R.layout.mshipsisemain);

		title_text = (TextView) findViewById(R.id.title_text);
		if( inqGubun == 1)
			title_text.setText("골프장검색");
		else if( inqGubun == 2)
			title_text.setText("콘도/골프텔");
		else if( inqGubun == 3)
			title_text.setText("헬스/휘트니스");
		
		myListview = (ListView) this.findViewById(R.id.myListview); // 리스트뷰 선언
		
		btnArea = (Button) findViewById(R.id.btnArea);
		btGolf = (Button) findViewById(R.id.btGolf);
		btCondo = (Button) findViewById(R.id.btCondo);
		btFitness = (Button) findViewById(R.id.btFitness);
		btAreaSelect = (Button) findViewById(R.id.btAreaSelect);
		btA1 = (Button) findViewById(R.id.btA1);
		btA2 = (Button) findViewById(R.id.btA2);
		btA3 = (Button) findViewById(R.id.btA3);
		btA4 = (Button) findViewById(R.id.btA4);
		btA5 = (Button) findViewById(R.id.btA5);
		btA6 = (Button) findViewById(R.id.btA6);
		btA7 = (Button) findViewById(R.id.btA7);
		btA8 = (Button) findViewById(R.id.btA8);
		llArea1 = (LinearLayout) findViewById(R.id.llArea1);
		llArea2 = (LinearLayout) findViewById(R.id.llArea2);
		
		bar = (ProgressBar) findViewById(R.id.progressBar);		

		btnArea.setOnClickListener(this);
		btGolf.setOnClickListener(this);
		btCondo.setOnClickListener(this);
		btFitness.setOnClickListener(this);
		btAreaSelect.setOnClickListener(this);
		btA1.setOnClickListener(this);
		btA2.setOnClickListener(this);
		btA3.setOnClickListener(this);
		btA4.setOnClickListener(this);
		btA5.setOnClickListener(this);
		btA6.setOnClickListener(this);
		btA7.setOnClickListener(this);
		btA8.setOnClickListener(this);
		
		areaNameGolf = (TextView) findViewById(R.id.areaNameGolf);
		areaNameCondo = (TextView) findViewById(R.id.areaNameCondo);
		areaNameFitness = (TextView) findViewById(R.id.areaNameFitness);
		areaParser = new AreaParser("sise");
		res = getResources();
		// 날씨 표시 정보
		weatherarea = (TextView) findViewById(R.id.weatherarea);
		mIcon1 = (ImageView) findViewById(R.id.weatherIcon1);
		mIcon2 = (ImageView) findViewById(R.id.weatherIcon2);
		mIcon3 = (ImageView) findViewById(R.id.weatherIcon3);
		mIcon4 = (ImageView) findViewById(R.id.weatherIcon4);
		mIcon5 = (ImageView) findViewById(R.id.weatherIcon5);
		mText11 = (TextView) findViewById(R.id.weatherItem11);
		mText21 = (TextView) findViewById(R.id.weatherItem21);
		mText31 = (TextView) findViewById(R.id.weatherItem31);
		mText41 = (TextView) findViewById(R.id.weatherItem41);
		mText51 = (TextView) findViewById(R.id.weatherItem51);
		mText12 = (TextView) findViewById(R.id.weatherItem12);
		mText22 = (TextView) findViewById(R.id.weatherItem22);
		mText32 = (TextView) findViewById(R.id.weatherItem32);
		mText42 = (TextView) findViewById(R.id.weatherItem42);
		mText52 = (TextView) findViewById(R.id.weatherItem52);
		
		// Labels btA1–btA8 for the current inqGubun, then marks btGolf and btA1 as the initial
		// selection.
		setAreaButtonText();
		btGolf.setBackgroundResource(R.drawable.btn_on);
		btA1.setTextColor(Color.WHITE);

		// 리스트 항목 클릭시 실행
		myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// arg2 is the row position in m_xmlData. The first three fields are sent under "key"
			// to the detail activity that matches the current list kind.
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// 각 리스트 항목의 화면 위치에 해당하는 데이타 항목을 구한다.
				if( inqGubun == 1){
					String[] StringArrayData = StringArrayData(arg2);
	
					Intent intent = new Intent(mshipsise.this, mshipgolf.class);
					Bundle myData = new Bundle();
					myData.putStringArray("key", StringArrayData);
					intent.putExtras(myData);
					startActivity(intent);
				}
				else if( inqGubun == 2){
					String[] StringArrayData = StringArrayData(arg2);
	
					Intent intent = new Intent(mshipsise.this, CondoAndGolftel_condoView.class);
					Bundle myData = new Bundle();
					myData.putStringArray("key", StringArrayData);
					intent.putExtras(myData);
					startActivity(intent);	
				}
				else if( inqGubun == 3){
					String[] StringArrayData = StringArrayData(arg2);
	
					Intent intent = new Intent(mshipsise.this, mshipfitness.class);
					Bundle myData = new Bundle();
					myData.putStringArray("key", StringArrayData);
					intent.putExtras(myData);
					startActivity(intent);	
				}
			}
		});

	}

	public void onStart() {
		super.onStart();
		Thread background = new Thread(new Runnable() {
			public void run() {
			}
		});
		background.start();
		// Resets the progress bar each time the activity becomes visible.
		bar.setProgress(0);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Thread background = new Thread(new Runnable() {
			public void run() {
			}
		});
		// Marks the screen as running again after it returns from being stopped.
		isRunning.set(true);
		background.start();
	}

	public void onResume() {
		super.onResume();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Each preference holds a position string, defaulting to "1" when absent. A non-numeric
		// value makes the parseInt calls below throw.
		areaGolf = prefs.getString("listarea1", "1");
		areaCondo = prefs.getString("listarea2", "1");
		areaFitness = prefs.getString("listarea3", "1");
		weatherArea = prefs.getString("weatherarea1", "1");

		areaNameGolf.setText(itemsGolf[Integer.parseInt(areaGolf)]);
		areaNameCondo.setText(itemsCondo[Integer.parseInt(areaCondo)]);
		areaNameFitness.setText(itemsFitness[Integer.parseInt(areaFitness)]);

		// The strings are compared with !=, which compares references. A reload starts when either
		// value is not the same object or number as the one recorded by the last load.
		if (searchTxt != searchTxt_old || NumberOfList != NumberOfList_old) {
			// Chooses the index array for the current list kind. For example, inqGubun 2 with
			// areaCondo "2" passes itemsCondoIndex[2], which is "5", to getNewList.
			getNewList(inqGubun == 2 ? itemsCondoIndex[Integer.parseInt(areaCondo)] : inqGubun == 3 ? itemsFitnessIndex[Integer.parseInt(areaFitness)] : itemsGolfIndex[Integer.parseInt(areaGolf)], inqGubun);
		}

		// 날씨 지역이 바뀌면 새로 조회
		if (weatherArea != weatherArea_old) {
			// Recording the region before starting the thread makes a later resume with the same
			// String object skip the weather reload.
			weatherArea_old = weatherArea;
			kma_index = weatherArea;
			Thread thread = new Thread(null, getWeatherRunnable);
			thread.start();
		}
	}

	public void onStop() {
		super.onStop();
		// Cleared so that the next completed load or onRestart sets it again.
		isRunning.set(false);
	}

	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Copies cusid, name and type1 into slots 0–2 of a nine-slot array and leaves the other slots
	 * null. arg2 must be a valid index into m_xmlData.
	 */
	public String[] StringArrayData(int arg2) {
		XmlDataArea xmlData = m_xmlData.get(arg2);
		String[] StringArrayData = new String[9];
		StringArrayData[0] = xmlData.d_cusid;
		StringArrayData[1] = xmlData.d_name;
		StringArrayData[2] = xmlData.d_type1;
		return StringArrayData;
	}

	/**
	 * Three independent checks run in turn: area buttons recolor, category buttons switch mode,
	 * and area buttons load their region. btA3–btA8 act only in golf or condo mode and do nothing
	 * in fitness mode.
	 */
	public void onClick(View v) {
		if (v == btnArea) {
			Intent i = new Intent(this,  mshipSelectArea.class);
			Bundle myData = new Bundle();
			// Opens mshipSelectArea with "dic" under "key". The saved choices that screen may
			// change are read back in onResume.
			myData.putString("key", "dic");
			i.putExtras(myData);

			startActivity(i);
		}

		// Sets every area button to black, then whitens only the one pressed, so exactly one is
		// highlighted.
		if( v == btA1 || v == btA2 || v == btA3 || v == btA4 || v == btA5 || v == btA6 || v == btA7 ||v == btA8){
			btA1.setTextColor(Color.BLACK);
			btA2.setTextColor(Color.BLACK);
			btA3.setTextColor(Color.BLACK);
			btA4.setTextColor(Color.BLACK);
			btA5.setTextColor(Color.BLACK);
			btA6.setTextColor(Color.BLACK);
			btA7.setTextColor(Color.BLACK);
			btA8.setTextColor(Color.BLACK);
			if( v == btA1) btA1.setTextColor(Color.WHITE);
			if( v == btA2) btA2.setTextColor(Color.WHITE);
			if( v == btA3) btA3.setTextColor(Color.WHITE);
			if( v == btA4) btA4.setTextColor(Color.WHITE);
			if( v == btA5) btA5.setTextColor(Color.WHITE);
			if( v == btA6) btA6.setTextColor(Color.WHITE);
			if( v == btA7) btA7.setTextColor(Color.WHITE);
			if( v == btA8) btA8.setTextColor(Color.WHITE);
		}
		
		if (v == btGolf || v == btCondo || v == btFitness ) {
			btGolf.setBackgroundResource(R.drawable.btn_off);
			btCondo.setBackgroundResource(R.drawable.btn_off);
			btFitness.setBackgroundResource(R.drawable.btn_off);
		}
		if (v == btGolf) {
			inqGubun = 1;
			setAreaButtonText();
			btGolf.setBackgroundResource(R.drawable.btn_on);
			// Hides the old list after a mode switch until an area button triggers getNewList,
			// which makes the list visible again.
			myListview.setVisibility(View.INVISIBLE);		
		} else if (v == btCondo) {
			inqGubun = 2;
			setAreaButtonText();
			btCondo.setBackgroundResource(R.drawable.btn_on);
			myListview.setVisibility(View.INVISIBLE);		
		} else if (v == btFitness) {
			inqGubun = 3;
			setAreaButtonText();
			btFitness.setBackgroundResource(R.drawable.btn_on);
			myListview.setVisibility(View.INVISIBLE);		
		} 
		else if (v == btA1) {
			if(inqGubun == 1){
				// For example, in golf mode btA1 stores itemsGolfIndex[1], which is "1", and loads
				// that region for list kind 1.
				areaGolf = itemsGolfIndex[1];
				getNewList(areaGolf,inqGubun);
			}
			else if(inqGubun == 2){
				areaCondo = itemsCondoIndex[1];
				getNewList(areaCondo,inqGubun);
			}
			else if(inqGubun == 3){
				areaFitness = itemsFitnessIndex[1];
				getNewList(areaFitness,inqGubun);
			}
		}
		else if (v == btA2) {
			if(inqGubun == 1){
				areaGolf = itemsGolfIndex[2];
				getNewList(areaGolf,inqGubun);
			}
			else if(inqGubun == 2){
				areaCondo = itemsCondoIndex[2];
				getNewList(areaCondo,inqGubun);
			}
			else if(inqGubun == 3){
				areaFitness = itemsFitnessIndex[2];
				getNewList(areaFitness,inqGubun);
			}
		}
		else if (v == btA3) {
			if(inqGubun == 1){
				areaGolf = itemsGolfIndex[3];
				getNewList(areaGolf,inqGubun);
			}
			else if(inqGubun == 2){
				areaCondo = itemsCondoIndex[3];
				getNewList(areaCondo,inqGubun);
			}
		}
		else if (v == btA4) {
			if(inqGubun == 1){
				areaGolf = itemsGolfIndex[4];
				getNewList(areaGolf,inqGubun);
			}
			else if(inqGubun == 2){
				areaCondo = itemsCondoIndex[4];
				getNewList(areaCondo,inqGubun);
			}
		}
		else if (v == btA5) {
			if(inqGubun == 1){
				areaGolf = itemsGolfIndex[5];
				getNewList(areaGolf,inqGubun);
			}
			else if(inqGubun == 2){
				areaCondo = itemsCondoIndex[5];
				getNewList(areaCondo,inqGubun);
			}
		}
		else if (v == btA6) {
			if(inqGubun == 1){
				areaGolf = itemsGolfIndex[6];
				getNewList(areaGolf,inqGubun);
			}
			else if(inqGubun == 2){
				areaCondo = itemsCondoIndex[6];
				getNewList(areaCondo,inqGubun);
			}
		}
		else if (v == btA7) {
			if(inqGubun == 1){
				areaGolf = itemsGolfIndex[7];
				getNewList(areaGolf,inqGubun);
			}
			else if(inqGubun == 2){
				areaCondo = itemsCondoIndex[7];
				getNewList(areaCondo,inqGubun);
			}
		}
		else if (v == btA8) {
			if(inqGubun == 1){
				areaGolf = itemsGolfIndex[8];
				getNewList(areaGolf,inqGubun);
			}
			else if(inqGubun == 2){
				areaCondo = itemsCondoIndex[8];
				getNewList(areaCondo,inqGubun);
			}
		}
	}
	/**
	 * Writes the shared fields read by the worker, shows the dialog only when the selection
	 * changed, and always starts a worker thread. The list is made visible at once, still showing
	 * the previous adapter until updateNewList rebinds it.
	 */
	public void getNewList(String argSearchTxt, int argNumberOfList) {
		searchTxt = argSearchTxt;
		NumberOfList = argNumberOfList;
		if (searchTxt != searchTxt_old || NumberOfList != NumberOfList_old) {
			showDialog(PROGRESS_DIALOG);
		}
		// 쓰레드 생성
		Thread thread = new Thread(null, getNewListRunnable);
		thread.start();
		myListview.setVisibility(View.VISIBLE);
	}
	
	private Runnable getNewListRunnable = new Runnable() {
		// Runs on a worker thread and reads searchTxt, NumberOfList and inqGubun, which the UI
		// thread may change at the same time.
		public void run() {
			try {
				if (searchTxt != searchTxt_old || NumberOfList != NumberOfList_old) {
					runOnUiThread(new Runnable() { public void run() { showDialog(PROGRESS_DIALOG); } });
					// The selection is recorded as loaded before the fetch, so a fetch that throws
					// is not repeated for the same selection on the next call.
					searchTxt_old = searchTxt;
					NumberOfList_old = NumberOfList;
					if( inqGubun == 1){
						// Golf code "8" requests "A" with kind 12, and other golf codes use kind
						// 11. Condo and fitness pass inqGubun itself as the kind.
						if( searchTxt.equals("8") )
							m_xmlData = areaParser.GetXmlDataArea("A", 12);
						else
							m_xmlData = areaParser.GetXmlDataArea(searchTxt, 11);
					}
					else
						m_xmlData = areaParser.GetXmlDataArea(searchTxt, inqGubun);

					// Set only after parsing returns, so updateNewList rebinds only when new data
					// exists.
					updateList.set(true);
				}
				// When nothing was reloaded, no UI post is made and the current adapter stays in
				// place.
				if (updateList.get()) {
					handler.post(updateNewList);
				} else {
					if (isRunning.get() == false) {
						isRunning.set(true);
					} 
				}
			} catch (Exception e) {
				Log.e("getZipcodes", e.toString());
				// Posting even after a failure lets updateNewList dismiss the progress dialog.
				// updateList stays unset, so the old data is kept.
				handler.post(updateNewList);
			}
		}
	};

	/**
	 * Set by the worker thread and cleared on the UI thread, which is why an AtomicBoolean is
	 * used.
	 */
	AtomicBoolean updateList = new AtomicBoolean(false);

	/**
	 * Builds a new adapter over m_xmlData and restarts the roll position at 0. It then dismisses
	 * the dialog and calls removeDialog, so the next showDialog builds a fresh ProgressDialog
	 * through onCreateDialog.
	 */
	private Runnable updateNewList = new Runnable() {
		public void run() {
			if (updateList.get()) {
				adapter = new AreaListAdapter(mshipsise.this,
						R.layout.mshipsiselist, m_xmlData);
				myListview.setAdapter(adapter);
				listpos = 0;
				updateList.set(false);
			}
			if (isRunning.get() == false) {
				isRunning.set(true);
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
				removeDialog(PROGRESS_DIALOG);
			}
		}
	};

	private Runnable getWeatherRunnable = new Runnable() {
		public void run() {
			// The dates are computed before the feeds are read, and both finish before the flag is
			// set and the UI draw is posted.
			getWeatherDay();
			getXmlDataWeather();
			updateWeather.set(true);
			handler.post(updateNewWeather);
		}
	};

	private Runnable updateNewWeather = new Runnable() {
		public void run() {
			// The flag ensures the arrays are drawn once for each completed fetch.
			if (updateWeather.get()) {
				setWeatherData();
				updateWeather.set(false);
			}
		}
	};

	// 날씨 처리
	/** 오늘부터 5일간의 날짜/요일 문자열을 만든다. */
	protected void getWeatherDay() {
		// Advances by one day per pass, so Calendar.add rolls the month and year over as needed.
		int iDay = 1;

		String m_week = "";

		Calendar temp = Calendar.getInstance();
		StringBuffer sbDate = new StringBuffer();
		for (int i = 0; i < 5; i++) {
			int nMonth = temp.get(Calendar.MONTH) + 1;
			int nDay = temp.get(Calendar.DAY_OF_MONTH);
			int day_of_week = temp.get(Calendar.DAY_OF_WEEK);
			
			if (day_of_week == Calendar.SUNDAY){
				m_week = " 일";
				// Assigned only when a Sunday falls in the five days. The initial 50 matches none
				// of the five columns in setWeatherData.
				intSunday = i;
			} else if (day_of_week == Calendar.MONDAY)
				m_week = " 월"; 
			else if (day_of_week == Calendar.TUESDAY)
				m_week = " 화";
			else if (day_of_week == Calendar.WEDNESDAY)
				m_week = " 수";
			else if (day_of_week == Calendar.THURSDAY)
				m_week = " 목";
			else if (day_of_week == Calendar.FRIDAY)
				m_week = " 금";
			else if (day_of_week == Calendar.SATURDAY)
				m_week = " 토";
			
			// Clears the reused buffer so each date starts empty. For example, October 18 on a
			// Saturday becomes "10/18 토".
			sbDate.delete(0, sbDate.length());
			sbDate.append(nMonth);
			sbDate.append("/");
			sbDate.append(nDay);
			itemsGday[i] = sbDate.toString();
			itemsGday[i] += m_week;
			temp.add(Calendar.DAY_OF_MONTH, iDay);
		}
	}

	// //////////////////////////////////////
	// XML data Parsing 처리
	// //////////////////////////////////////

	/**XmlData 정보 SET */
	protected void getXmlDataWeather() {
		// 날씨 xml
		String m_sConnectUrl = "http://www.kma.go.kr/wid/queryDFS.jsp?gridx="+kma_gridx[Integer.parseInt(kma_index)]+"&gridy="+kma_gridy[Integer.parseInt(kma_index)];

		// Reads three feeds in order, all keyed by kma_index. The first fills temperatures and
		// icons for entries with seq "0" or with hour "12" and day "1". The second sets icons for
		// days 2–4, and the third overwrites the days 2–4 temperatures. Each pass discards its own
		// exceptions, so a failed feed leaves its slots at their earlier values, which are empty
		// strings at first.
		XmlDataWeatherG xmlData = null;
		String seq = "", hour = "", day = "";
		String nameSpace = null;
		InputStream in = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			// 웹서버에 접속
			URL u = new URL(m_sConnectUrl);
			in = u.openStream();
			// One stream variable is reused for all three feeds, and each finally block closes the
			// stream it opened.
			xpp.setInput(in, "utf-8");
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String sTag = xpp.getName();
					if (sTag.equals("data")) {
						// seq comes from the data element's attribute, while hour and day come
						// from child text. The match test below is rechecked on every start tag
						// that follows.
						seq = xpp.getAttributeValue(nameSpace, "seq");
					}
					if (sTag.equals("hour")) {
						hour = xpp.nextText();
					}
					if (sTag.equals("day")) {
						day = xpp.nextText();
						if (seq.equals("0") || (hour.equals("12") && day.equals("1")) ) {
							// A new record is created when a matching entry reaches its day tag.
							// Fields are then filled from the tags that follow it within that
							// entry.
							xmlData = new XmlDataWeatherG();
						}
					}
					if (seq.equals("0") || (hour.equals("12") && day.equals("1")) ) {
						// Start 태그인경우
						if (sTag.equals("day"))
							xmlData.d_day = day;
						else if (sTag.equals("temp"))
							xmlData.d_temp = xpp.nextText();
						else if (sTag.equals("tmx"))
							xmlData.d_tmx = xpp.nextText();
						else if (sTag.equals("tmn"))
							xmlData.d_tmn = xpp.nextText();
						else if (sTag.equals("sky"))
							xmlData.d_sky = xpp.nextText();
						else if (sTag.equals("pty"))
							xmlData.d_pty = xpp.nextText();
						else if (sTag.equals("wfKor"))
							xmlData.d_wfKor = xpp.nextText();
					}
					break;
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG:
					String eTag = xpp.getName();
					if (eTag.equals("data")) {
						if (seq.equals("0") || (hour.equals("12") && day.equals("1")) ) {
							// "-999.0" is treated as a missing value, and the current temperature
							// is used in its place.
							if( xmlData.d_tmx.equals("-999.0") ) xmlData.d_tmx = xmlData.d_temp;
							if( xmlData.d_tmn.equals("-999.0") ) xmlData.d_tmn = xmlData.d_temp;
							// The value is parsed as a double and truncated toward zero, so "12.7"
							// becomes "12" and "-3.5" becomes "-3". The result is stored at the
							// slot given by day.
							itemsGtmx[Integer.parseInt(day)] = Integer.toString((int) (Double.parseDouble(xmlData.d_tmx)+0));
							itemsGtmn[Integer.parseInt(day)] = Integer.toString((int) (Double.parseDouble(xmlData.d_tmn)+0));
							// 강수형태(pty)와 하늘상태(sky)를 아이콘 코드로 변환
							if( xmlData.d_pty.equals("1")) itemsGicon[Integer.parseInt(day)] = "WB09";
							else if( xmlData.d_pty.equals("2")) itemsGicon[Integer.parseInt(day)] = "WB11";
							else if( xmlData.d_pty.equals("3")) itemsGicon[Integer.parseInt(day)] = "WB12";
							else if( xmlData.d_pty.equals("0") && xmlData.d_sky.equals("1")) itemsGicon[Integer.parseInt(day)] = "WB01";
							else if( xmlData.d_pty.equals("0") && xmlData.d_sky.equals("2")) itemsGicon[Integer.parseInt(day)] = "WB04";
							else if( xmlData.d_pty.equals("0") && xmlData.d_sky.equals("3")) itemsGicon[Integer.parseInt(day)] = "WB02";
							else if( xmlData.d_pty.equals("0") && xmlData.d_sky.equals("4")) itemsGicon[Integer.parseInt(day)] = "WB03";
							// Dropping the record means the next matching entry starts from a
							// fresh object created at its day tag. For example, pty "0" with sky
							// "3" stores "WB02" just above this line.
							xmlData = null;
						}
					}
					break;
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
		}
		finally {
			try { if (in != null) in.close(); } catch (Exception e) {}
		}
		
		// 날씨 xml2 
		m_sConnectUrl = "http://www.kma.go.kr/repositary/xml/fct/fct_wid_wl_"+kma_wl[Integer.parseInt(kma_index)]+".xml";
		// Resets day so the last value from the first feed cannot satisfy the days 2–4 test here.
		day = "";
		XmlDataWeatherG xmlData2 = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			// 웹서버에 접속
			URL u = new URL(m_sConnectUrl);
			in = u.openStream();
			xpp.setInput(in, "utf-8");
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String sTag = xpp.getName();
					if (sTag.equals("num_ef")) {
						day = xpp.nextText();
						// num_ef supplies the day number, and only days 2, 3 and 4 build a record.
						if ( day.equals("2") || day.equals("3") || day.equals("4") ) {
							xmlData2 = new XmlDataWeatherG();
						}
					}
					if ( day.equals("2") || day.equals("3") || day.equals("4") ) {
						// Start 태그인경우
						if (sTag.equals("num_ef"))
							xmlData2.d_day = day;
						if (sTag.equals("wf"))
							xmlData2.d_wf = xpp.nextText();
						if (sTag.equals("wf_cd"))
							xmlData2.d_wf_cd = xpp.nextText(); 
					}
					break;
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG:
					String eTag = xpp.getName();
					// Applied when the closing element arrives. "WB06" becomes "WB04"; "WB07",
					// "WB08" and "WB10" become "WB09"; "WB13" and "WB14" become "WB12"; any other
					// code is copied as is.
					if (eTag.equals("fct-wid-wl")) {
						if ( day.equals("2") || day.equals("3") || day.equals("4") ) {
							if( xmlData2.d_wf_cd.equals("WB06")) itemsGicon[Integer.parseInt(day)] = "WB04";
							else if( !xmlData2.d_wf_cd.equals("WB07") && !xmlData2.d_wf_cd.equals("WB08") && !xmlData2.d_wf_cd.equals("WB10") ) {
								if( xmlData2.d_wf_cd.equals("WB13") || xmlData2.d_wf_cd.equals("WB14") ) itemsGicon[Integer.parseInt(day)] = "WB12";
								else itemsGicon[Integer.parseInt(day)] = xmlData2.d_wf_cd;
							}
							else itemsGicon[Integer.parseInt(day)] = "WB09";
							xmlData2 = null;
						}
					}
					break;
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
		}
		finally {
			try { if (in != null) in.close(); } catch (Exception e) {}
		}
		
		// 날씨 xml3
		m_sConnectUrl = "http://www.kma.go.kr/repositary/xml/fct/fct_wid_wc_"+kma_wc[Integer.parseInt(kma_index)]+".xml";
		try {
			// Reset inside the try, so this pass starts with no day selected.
			day = "";
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			// 웹서버에 접속
			URL u = new URL(m_sConnectUrl);
			in = u.openStream();
			xpp.setInput(in, "utf-8");
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String sTag = xpp.getName();
					if (sTag.equals("num_ef")) {
						day = xpp.nextText();
					}
					// Only tags that follow a num_ef of 2, 3 or 4 are used.
					if ( !day.equals("2") && !day.equals("3") && !day.equals("4") ) 
						;
					else {
						// Start 태그인경우
						if (sTag.equals("ta_min"))
							itemsGtmn[Integer.parseInt(day)] = xpp.nextText();
						if (sTag.equals("ta_max"))
							itemsGtmx[Integer.parseInt(day)] = xpp.nextText(); 
					}
					break;
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG:
					String eTag = xpp.getName();
					// The closing element of this feed triggers no action.
					if (eTag.equals("fct-wid-wc")) {
							
					}
					break;
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
		}
		finally {
			try { if (in != null) in.close(); } catch (Exception e) {}
		}
	}

	/**날씨 SET */
	protected void setWeatherData() {
		// Runs on the UI thread. The region label uses weatherArea, the same value that was copied
		// into kma_index before the fetch.
		int g_cnt = 0;
		weatherarea.setText(kma_nm[Integer.parseInt(weatherArea)]);
		
		for (g_cnt = 0; g_cnt < 5; g_cnt++) {
			Drawable icon;
			// "WB01"–"WB04" map to db01–db04, and "WB09", "WB11" and "WB12" map to db05–db07. Any
			// other code, including the empty string left by a failed feed, shows db01.
			if( itemsGicon[g_cnt].equals("WB01") ) icon = res.getDrawable(R.drawable.db01);
			else if( itemsGicon[g_cnt].equals("WB02") ) icon = res.getDrawable(R.drawable.db02);
			else if( itemsGicon[g_cnt].equals("WB03") ) icon = res.getDrawable(R.drawable.db03);
			else if( itemsGicon[g_cnt].equals("WB04") ) icon = res.getDrawable(R.drawable.db04);
			else if( itemsGicon[g_cnt].equals("WB09") ) icon = res.getDrawable(R.drawable.db05);
			else if( itemsGicon[g_cnt].equals("WB11") ) icon = res.getDrawable(R.drawable.db06);
			else if( itemsGicon[g_cnt].equals("WB12") ) icon = res.getDrawable(R.drawable.db07);
			else icon = res.getDrawable(R.drawable.db01);
			
			if(g_cnt == 0){
				mText11.setText(itemsGday[g_cnt]);
				mIcon1.setImageDrawable(icon);
				// Prints minimum, then maximum, for example "3/12℃". The date of the column whose
				// index equals intSunday is shown in red.
				mText12.setText(itemsGtmn[g_cnt] + "/" + itemsGtmx[g_cnt] + "℃");
				if( intSunday == 0 )
					mText11.setTextColor(Color.RED);
				else
					mText11.setTextColor(Color.BLACK);
			}
			else if(g_cnt == 1){
				mText21.setText(itemsGday[g_cnt]);
				mIcon2.setImageDrawable(icon);
				mText22.setText(itemsGtmn[g_cnt] + "/" + itemsGtmx[g_cnt] + "℃");
				if( intSunday == 1 )
					mText21.setTextColor(Color.RED);
				else
					mText21.setTextColor(Color.BLACK);
			}
			else if(g_cnt == 2){
				mText31.setText(itemsGday[g_cnt]);
				mIcon3.setImageDrawable(icon);
				mText32.setText(itemsGtmn[g_cnt] + "/" + itemsGtmx[g_cnt] + "℃");
				if( intSunday == 2 )
					mText31.setTextColor(Color.RED);
				else
					mText31.setTextColor(Color.BLACK);
			}
			else if(g_cnt == 3){
				mText41.setText(itemsGday[g_cnt]);
				mIcon4.setImageDrawable(icon);
				mText42.setText(itemsGtmn[g_cnt] + "/" + itemsGtmx[g_cnt] + "℃");
				if( intSunday == 3 )
					mText41.setTextColor(Color.RED);
				else
					mText41.setTextColor(Color.BLACK);
			}
			else if(g_cnt == 4){
				mText51.setText(itemsGday[g_cnt]);
				mIcon5.setImageDrawable(icon);
				mText52.setText(itemsGtmn[g_cnt] + "/" + itemsGtmx[g_cnt] + "℃");
				
				if( intSunday == 4 )
					mText51.setTextColor(Color.RED);
				else
					mText51.setTextColor(Color.BLACK);
			}
		}
	}
	
	// 조회중 진행창
	protected Dialog onCreateDialog(int id) {
		// Only PROGRESS_DIALOG builds a dialog, and every other id returns null. The instance is
		// kept in progressDialog so updateNewList can dismiss it.
		Dialog dia = null;
		switch (id) {

		case PROGRESS_DIALOG:
			progressDialog = new ProgressDialog(mshipsise.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("조회중입니다.");
			dia = progressDialog;
			break;
		}
		return dia;
	}
	
	protected void setAreaButtonText() {
		// First restores everything a previous mode may have hidden, so switching modes in any
		// order leaves the correct buttons shown.
		btA3.setVisibility(View.VISIBLE);
		btA4.setVisibility(View.VISIBLE);
		btA8.setVisibility(View.VISIBLE);
		llArea2.setVisibility(View.VISIBLE);
		
		if (inqGubun == 1){
			btA1.setText(itemsGolf[1] );
			btA2.setText(itemsGolf[2] );
			btA3.setText(itemsGolf[3] );
			btA4.setText(itemsGolf[4] );
			btA5.setText(itemsGolf[5] );
			btA6.setText(itemsGolf[6] );
			btA7.setText(itemsGolf[7] );
			btA8.setText(itemsGolf[8] );
		}
		else if (inqGubun == 2){
			btA1.setText(itemsCondo[1] );
			btA2.setText(itemsCondo[2] );
			btA3.setText(itemsCondo[3] );
			btA4.setText(itemsCondo[4] );
			btA5.setText(itemsCondo[5] );
			btA6.setText(itemsCondo[6] );
			btA7.setText(itemsCondo[7] );
			btA8.setText(itemsCondo[8] );
			// These two condo slots have empty labels and are hidden.
			btA4.setVisibility(View.GONE);
			btA8.setVisibility(View.GONE);
		}
		else if (inqGubun == 3){
			btA1.setText(itemsFitness[1] );
			btA2.setText(itemsFitness[2] );
			// Fitness mode has only two regions, so the other labels are blanked and btA3, btA4
			// and the second row are hidden.
			btA3.setText("");
			btA4.setText("");
			btA5.setText("");
			btA6.setText("");
			btA7.setText("");
			btA8.setText("");
			btA3.setVisibility(View.GONE);
			btA4.setVisibility(View.GONE);
			llArea2.setVisibility(View.GONE);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
		// The back key is consumed and asks for confirmation first. Only the positive button
		// finishes the activity, and the negative button just closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
			.setTitle("알림")
			.setMessage("골프＆레저를 종료하시겠습니까?")
			.setCancelable(false)
			.setPositiveButton("확인",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							finish();
						}
					})
			.setNegativeButton("취소", null).show();
			// Returning true stops the default back handling, which would otherwise finish the
			// activity at once.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
