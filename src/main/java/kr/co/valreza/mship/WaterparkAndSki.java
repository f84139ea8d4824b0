package kr.co.valreza.mship;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.AdapterView;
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

public class WaterparkAndSki extends Layout_base implements View.OnClickListener 
{
	
	/**
	 * Indexed as [NumberOfList][TYPE]. Row 0 and column 0 are empty placeholders, so NumberOfList
	 * 2 with TYPE "3" gives "스키장/콘도/골프". A TYPE outside the row's range throws.
	 */
	public static final String[][] arr_type_text =
	{
		{},
		{"", "워터파크", "워터파크/스파"},
		{"", "스키장", "스키장/콘도", "스키장/콘도/골프", "스키장/콘도/골프/워터파크"}
	};
	
	//전체 아이템 정보
	private ArrayList<WaterparkAndSki_data> array_list;
	
	//검색중인 지역코드
	protected static String search_area = "78";
	
	//검색중인 유형(1: 워터파크, 2:스키장)
	protected static int NumberOfList = 1;
	
	private ListView myListview;
	
	private WaterparkAndSki_adapter adapter;
	
	//기존 검색중인 유형
	private int NumberOfList_old = 0;
	
	//선택한 지역 검색어
	private String now_search_area = "0";
	
	//지역별 검색되는 지역코드
	private String[][] arr_area_code = {{}, {"78", "5", "6", "2", "3", "4"}, {"1", "5", "6", "2", "3", "4"}};
	
	private Button btA1;
	private Button btA2;
	private Button btA3;
	private Button btA4;
	private Button btA5;
	private Button btA6;
	
	//지역 버튼 배열
	private Button[] arr_area_btn = {btA1, btA2, btA3, btA4, btA5, btA6};
	
	private Button btnArea;
	
	//handler 선언
	private Handler handler = new Handler();

	//new List값 업데이트 검색여부
	AtomicBoolean updateList = new AtomicBoolean(false);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waterpark_and_ski);
		
		TextView title_text = (TextView) findViewById(R.id.title_text);
		title_text .setText("워터파크/스키장");
		
		myListview = (ListView) findViewById(R.id.myListview);
		
		btnArea = (Button) findViewById(R.id.btnArea);
		
		btnArea.setOnClickListener(this);
		
		// The array was built when the btA fields were still null, so its slots are filled here
		// directly. This must happen before the listener loop below.
		arr_area_btn[0] = (Button) findViewById(R.id.btA1);
		arr_area_btn[1] = (Button) findViewById(R.id.btA2);
		arr_area_btn[2] = (Button) findViewById(R.id.btA3);
		arr_area_btn[3] = (Button) findViewById(R.id.btA4);
		arr_area_btn[4] = (Button) findViewById(R.id.btA5);
		arr_area_btn[5] = (Button) findViewById(R.id.btA6);
		
		// With no extras, bundle is null and the exception is swallowed, so the static type and
		// area from the previous visit stay. An incoming area is taken only if it is one of the
		// codes for the current type.
		try
		{
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			
			int from_map_data_type = bundle.getInt("type");
			String from_map_data_area = bundle.getString("area");
			
			if(from_map_data_type > 0) NumberOfList = from_map_data_type;
			
			if(from_map_data_area != null)
			{
				for(int i = 0; i < arr_area_code[NumberOfList].length; i ++)
				{
					if(arr_area_code[NumberOfList][i].equals(from_map_data_area))
					{
						search_area = from_map_data_area;
						break;
					}
				}
			}
		}
		catch (Exception e) {}
		
		// This is checked before the group listener is attached, so it does not fire getNewList.
		// onResume does the first load.
		if(WaterparkAndSki.NumberOfList == 2)
		{
			//스키장 버튼
			RadioButton radio_2 = (RadioButton) findViewById(R.id.radio_2);
			radio_2.setChecked(true);
		}
		
		for(int i = 0; i < arr_area_btn.length; i ++)
		{
			arr_area_btn[i].setOnClickListener(this);
			if(search_area.equals(arr_area_code[NumberOfList][i]))
			{
				arr_area_btn[i].setTextColor(Color.WHITE);
			}
			else
			{
				arr_area_btn[i].setTextColor(Color.BLACK);
			}
		}
		
		RadioGroup radio_group = (RadioGroup) findViewById(R.id.radio_group);
		radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				group.playSoundEffect(SoundEffectConstants.CLICK);

				if(checkedId == R.id.radio_2)
				{
					// "78" and "1" are the first area codes of the waterpark and ski lists. The
					// other codes are shared by both, so only this one code is swapped when the
					// type changes.
					if(search_area.equals("78")) WaterparkAndSki.search_area = "1";
					getNewList(WaterparkAndSki.search_area, 2);
				}
				else
				{
					if(search_area.equals("1")) WaterparkAndSki.search_area = "78";
					getNewList(WaterparkAndSki.search_area, 1);
				}
				
			}
		});
		
		//리스트뷰 클릭 이벤트 처리
		myListview.setOnItemClickListener(new ListView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
				showDialog(PROGRESS_DIALOG);
				
				String[] StringArrayData = StringArrayData(position);
				
				Intent intent;
				
				if(NumberOfList == 1)
				{
					intent = new Intent(WaterparkAndSki.this, WaterparkAndSki_waterparkView.class);
				}
				else
				{
					intent = new Intent(WaterparkAndSki.this, WaterparkAndSki_skiView.class);
				}
				
				Bundle myData = new Bundle();
				myData.putStringArray("key", StringArrayData);
				
				intent.putExtras(myData);
				startActivity(intent);
			}
		});
	}
	
	public void onResume()
	{
		super.onResume();

		// now_search_area starts as "0" and NumberOfList_old as 0, so the first resume always
		// loads. Later, an unchanged area and type only closes the dialog left open by an item
		// click.
		if(search_area.equals(now_search_area) && NumberOfList == NumberOfList_old)
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				removeDialog(PROGRESS_DIALOG);
			}
		}
		else
		{
			getNewList(search_area, NumberOfList);
		}
	}
	
	//스레드 리스트 다시 불러오기 (listview 업데이트)
	private Runnable getNewListRunnable = new Runnable()
	{
		// Synchronized on this one runnable, so overlapping threads from getNewList run one at a
		// time. The later thread sees the updated now_search_area and skips the fetch.
		public synchronized void run()
		{
			try
			{
				if(!search_area.equals(now_search_area) || NumberOfList != NumberOfList_old)
				{
					runOnUiThread(new Runnable() { public void run() { showDialog(PROGRESS_DIALOG); } });
					// Recorded before fetching. getXmlData catches its own errors, so a failed
					// read still counts as loaded and is not retried for the same area and type.
					now_search_area = search_area;
					NumberOfList_old = NumberOfList;
					getXmlData();
					updateList.set(true);
				}

				if(updateList.get()) handler.post(updateNewList);
			}
			catch (Exception e)
			{
				Log.e("getZipcodes", e.toString());
				// Still posted so the progress dialog is dismissed after an error.
				handler.post(updateNewList);
			}
		}
	};
	
	//XML 파싱 시작
	private void getXmlData()
	{
		WaterparkAndSki_data array_data = null;
		String nameSpace = null;
		
		//다 읽은 뒤에 array_list로 바꾼다
		ArrayList<WaterparkAndSki_data> new_list = new ArrayList<WaterparkAndSki_data>();
		InputStream in = null;

		try
		{
			URL text_url;
			
			if(NumberOfList == 2)
			{
				text_url = new URL("http://www.resort-guide.example/app/xml/ski.asp?search_area=" + search_area);
			}
			else
			{
				text_url = new URL("http://www.resort-guide.example/app/xml/waterpark.asp?search_area=" + search_area);
			}
			
			XmlPullParserFactory xml_parser = XmlPullParserFactory.newInstance();
			XmlPullParser xml_data = xml_parser.newPullParser();
			
			in = text_url.openStream();
			// The response is decoded as MS949, not by any declaration in the document.
			xml_data.setInput(in, "MS949");

			// A NAME, AREA, TYPE or ADDR tag outside a data element leaves array_data null and
			// throws. Records completed before that are kept.
			for(int xml_event = xml_data.getEventType(); xml_event != XmlPullParser.END_DOCUMENT; xml_event = xml_data.next())
			{
				switch (xml_event)
				{
					case XmlPullParser.START_TAG:

						String data = xml_data.getName();

						if (data.equals("data"))
						{
							array_data = new WaterparkAndSki_data();
							array_data.idx = xml_data.getAttributeValue(nameSpace, "idx");
						}
						else if(data.equals("NAME"))
						{
							array_data.NAME = xml_data.nextText();
						}
						else if(data.equals("AREA"))
						{
							array_data.AREA = xml_data.nextText();
						}
						else if(data.equals("TYPE"))
						{
							array_data.TYPE = xml_data.nextText();
						}
						else if(data.equals("ADDR"))
						{
							array_data.ADDR = xml_data.nextText();
						}
						break;

					case XmlPullParser.END_TAG:

						if (xml_data.getName().equals("data"))
						{
							new_list.add(array_data);
							array_data = null;
						}
						break;
				}
			}
		}
		catch (Exception e)
		{
			Log.i("NET", "Parsing Failed!");
			runOnUiThread(new Runnable() { public void run() { Toast.makeText(WaterparkAndSki.this, "읽기 실패", Toast.LENGTH_SHORT).show(); } });
		}
		finally
		{
			try { if (in != null) in.close(); } catch (Exception e) {}
		}
		// Runs even after a failure, so the list shows whatever was parsed, possibly nothing.
		array_list = new_list;
	}
	
	@Override
	public void onClick(View v)
	{
		if(v == btnArea)
		{
			Intent intent = new Intent(WaterparkAndSki.this, mshipSelectArea.class);
			Bundle myData = new Bundle();
			
			// Ski sends 5 and waterpark sends 6.
			myData.putInt("area_code", NumberOfList == 2 ? 5 : 6 );
			
			intent.putExtras(myData);
			startActivity(intent);
		} else
		{
			for(int i = 0; i < arr_area_btn.length; i ++)
			{
				if(v == arr_area_btn[i])
				{
					arr_area_btn[i].setTextColor(Color.WHITE);
					// Button i maps to arr_area_code[NumberOfList][i], so the button order must
					// match the code order.
					getNewList(arr_area_code[NumberOfList][i], NumberOfList);
				}
				else
				{
					arr_area_btn[i].setTextColor(Color.BLACK);
				}
			}
		}
	}

	//ArrayList 값을 업데이트 한다.
	public void getNewList(String argSearchTxt, int argNumberOfList)
	{
		// Set before the thread starts because the runnable reads these statics, not the
		// arguments.
		search_area = argSearchTxt;
		NumberOfList = argNumberOfList;
		
		if(!search_area.equals(now_search_area) || NumberOfList != NumberOfList_old) showDialog(PROGRESS_DIALOG);
		
		Thread thread = new Thread(null, getNewListRunnable);
		thread.start();
		
		myListview.setVisibility(View.VISIBLE);
	}
	
	//Adapter에 적용
	private Runnable updateNewList = new Runnable()
	{
		
		public void run()
		{
			if(updateList.get())
			{
				// Runs on the main thread via the handler. The adapter is rebuilt only when a
				// fetch replaced array_list.
				adapter = new WaterparkAndSki_adapter(WaterparkAndSki.this, R.layout.waterpark_and_ski_list, array_list);
				myListview.setAdapter(adapter);
				updateList.set(false);
			}

			if (progressDialog != null)
			{
				progressDialog.dismiss();
				removeDialog(PROGRESS_DIALOG);
			}

		}
	};

	//선택한 항목의 데이터 배열 생성
	public String[] StringArrayData(int position)
	{
		WaterparkAndSki_data xmlData = (WaterparkAndSki_data) adapter.getItem(position);
		
		// Only slot 0 (idx) is filled and the other eight stay null. The detail screen reads only
		// slot 0.
		String[] StringArrayData = new String[9];
		StringArrayData[0] = xmlData.idx;
		
		return StringArrayData;
	}
}
