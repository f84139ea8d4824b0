/*
 * Lists fitness clubs for one of two areas, chosen by the btA1/btA2 buttons, an "area" extra, or
 * the static search_area. getNewList records the wanted area and starts a background thread
 * running getNewListRunnable, which fetches through sisePaser only when the area differs from
 * now_search_area. It then posts updateNewList to the main-thread handler to install a new adapter
 * and dismiss the progress dialog. Tapping a row sends that item's fields to mshipfitness, and
 * btnArea opens mshipSelectArea.
 */
package kr.co.valreza.mship;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class Fitness extends Layout_base implements View.OnClickListener{
	private Button btA1;
	private Button btA2;
	private Button btnArea;
	private ListView myListview;
	private ProgressBar bar;
	private ArrayList<XmlDataSise> m_xmlData;
	private SiseListAdapter adapter;
	/**
	 * Static, so the chosen area outlives this activity instance; onResume reloads whenever it
	 * differs from now_search_area.
	 */
	protected static String search_area = "1";
	/**
	 * Area whose data is currently loaded; "0" is not in arr_area_code, so the first onResume
	 * after creation loads any valid area.
	 */
	private String now_search_area = "0";
	private String[] arr_area_code = {"1","2"};
	/**
	 * The button fields are still null when this initializer runs, so both slots hold null until
	 * onCreate fills them from the layout.
	 */
	private Button[] arr_area_btn = {btA1,btA2};
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on that thread.
	 */
	private Handler handler = new Handler();
	
	private AtomicBoolean isRunning = new AtomicBoolean(false);
	/**
	 * Set by the worker after a fresh fetch and cleared once updateNewList has installed the
	 * adapter.
	 */
	private AtomicBoolean updateList = new AtomicBoolean(false);
	
	private SiseParser sisePaser;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		//타이틀 제거
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.fitness);
		
		TextView title_text = (TextView)findViewById(R.id.title_text); 
		title_text.setText("헬스/휘트니스");
		
		arr_area_btn[0] = (Button)findViewById(R.id.btA1);
		arr_area_btn[1] = (Button)findViewById(R.id.btA2);
		/*-----------------메인으로부터 지역 플래그가 넘어와 자동검색----------------*/
		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			// An "area" value is accepted only if it equals one of arr_area_code, otherwise
			// search_area keeps its previous value; with no extras getExtras returns null and the
			// resulting exception is swallowed.
			String from_map_data_area = bundle.getString("area");	//area 값을 받음
			if(from_map_data_area!=null) {
				for(int i2=0;i2<arr_area_code.length;i2++) {
					if(arr_area_code[i2].equals(from_map_data_area)) {
						search_area = from_map_data_area;
						break;
					}
				}
			}
		} catch (Exception e1){
		}
		
		for(int i=0;i<arr_area_btn.length;i++) {
			arr_area_btn[i].setOnClickListener(this);
			// Index i of arr_area_btn pairs with index i of arr_area_code; the selected area is
			// drawn white, the others black.
			if(search_area.equals(arr_area_code[i])) {
				arr_area_btn[i].setTextColor(Color.WHITE);
			} else {
				arr_area_btn[i].setTextColor(Color.BLACK);
			}
		}
		myListview = (ListView)findViewById(R.id.myListview);
		
		btnArea =(Button)findViewById(R.id.btnArea);
		btnArea.setOnClickListener(this);
		
        bar = (ProgressBar)findViewById(R.id.progressBar);
        
        sisePaser = new SiseParser();
        
		myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				String[] StringArrayData;
				StringArrayData = StringArrayData(position);
				Intent intent = new Intent(Fitness.this, mshipfitness.class);
				Bundle myData = new Bundle();

				myData.putStringArray("key", StringArrayData);
				intent.putExtras(myData);
				startActivity(intent);
			}});
	}
	
	public void onStart() {
		super.onStart();
		bar.setProgress(0);
	}
	
	public void onRestart() {
		super.onRestart();
		isRunning.set(true);
	}
	
	public void onResume() {
		super.onResume();
		if(!search_area.equals(now_search_area))
		{
			getNewList(search_area);
		}
	}
	
	public void onStop() {
		super.onStop();
		isRunning.set(false);
	}
	

	public void onClick(View v) {
		if(v==btnArea) {
			Intent intent = new Intent(this, mshipSelectArea.class);
			Bundle myData = new Bundle();
			// 7 is passed as "area_code" to the area-selection screen.
			myData.putInt("area_code", 7);
			intent.putExtras(myData);
            startActivity(intent);
		} else {
            /*지역 버튼 클릭시 현재지역 컬러 변경*/
            for(int i=0;i<arr_area_btn.length;i++) {
            	if(v==arr_area_btn[i]) {
        			arr_area_btn[i].setTextColor(Color.WHITE);
        			// Picking the area that is already loaded still starts the worker, but it
        			// skips the fetch and only posts updateNewList.
        			getNewList(arr_area_code[i]);
        		} else {
        			arr_area_btn[i].setTextColor(Color.BLACK);
        		}
            }
		}
	}
	
	public void getNewList(String argSearchTxt) {
		search_area = argSearchTxt;
		if(!search_area.equals(now_search_area))
		{
			showDialog(PROGRESS_DIALOG);
		}
		Thread thread = new Thread(null, getNewListRunnable );
		thread.start();
		
		
		myListview.setVisibility(ListView.VISIBLE);
	}	
	
	
	
	private Runnable getNewListRunnable = new Runnable() {
        // Synchronized on this Runnable, so threads started by quick repeated taps run one at a
        // time; a later one finds now_search_area already updated and does not fetch again.
        public synchronized void run() {
                try{    
                        if(!search_area.equals(now_search_area))
                        {
                                runOnUiThread(new Runnable() { public void run() { showDialog(PROGRESS_DIALOG); } });
                                // now_search_area is set before the fetch, so a thread queued
                                // behind this one treats the area as loaded.
                                now_search_area = search_area; //현재지역 저장
                                //리스트에 새로운 리스트를 담는다.
                                m_xmlData = sisePaser.GetXmlDataSise( search_area, 3);
                                updateList.set(true);
                        }

                        if(updateList.get())
                        {
                                handler.post(updateNewList);
                        }
                        else
                        {
                                if(!isRunning.get()){
                                        isRunning.set(true);
                                }
                        }
                }catch(Exception e)
                {
                        Log.e("getZipcodes", e.toString());
                        // The update is still posted on failure so the progress dialog gets
                        // dismissed; updateList is true only if the fetch had completed, so
                        // otherwise the old list stays.
                        handler.post(updateNewList);
                }
        }
	};
	
private Runnable updateNewList = new Runnable() {
	public void run() {
        
        if(updateList.get())
                {
                                // Runs on the main thread through handler, so the ListView can be
                                // touched here.
                                adapter = new SiseListAdapter(Fitness.this, R.layout.mshipsiselist, m_xmlData);
                                myListview.setAdapter(adapter);
                                updateList.set(false);
                }

                if(!isRunning.get())
                {
                        isRunning.set(true);
                }

                if(progressDialog != null)
                {
                        progressDialog.dismiss();
                        removeDialog(PROGRESS_DIALOG);
                }
        }
};

	
	public String[] StringArrayData(int position) {
		XmlDataSise xmlData = m_xmlData.get(position);
		// Slots 0 to 2 hold d_cusid, d_name and d_type1 of the tapped row; the remaining six stay
		// null.
		String[] StringArrayData = new String[9];
		
		StringArrayData[0] = xmlData.d_cusid; //=idx
		StringArrayData[1] = xmlData.d_name;
		StringArrayData[2] = xmlData.d_type1;

		return StringArrayData;
	}

}
