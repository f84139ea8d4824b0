/*
 * Shows a lesson list whose rows come from the fixed items array, alternating between two
 * drawables by row parity. Tapping row p plays videoUrl plus videos[p] through an external
 * ACTION_VIEW intent typed video/mp4, so items and videos must stay the same length and in the
 * same order. A separate button opens the club site in a browser.
 */
package kr.co.valreza.mship;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

public class mshipLesson extends Layout_base implements OnClickListener {
	private Button bt_site;
    IconTextView temp;
    ListView myListview;    
    /**
     * iCnt counts the rows added and iPos is iCnt % 2, so rows 0, 2 and 4 get lesson_lee1 while
     * rows 1 and 3 get lesson_lee2.
     */
    int iCnt = 0, iPos = 0;
    ArrayList<XmlDataLesson> m_xmlData = new ArrayList<XmlDataLesson>();
    
    String[] items = { " 1 플랍샷",
			" 2 로브샷",
			" 3 슬라이스 - 드라이버",
			" 4 드라이버샷 훅  - 드라이버",
			" 5 탑핑  - 드라이버",
			" 6 뒷땅  - 드라이버",
			" 7 뒷바람  - 드라이버",
			" 8 앞바람  - 드라이버",
			" 9 핀이 먼 경우의 칩샷",
			"10 훅 칩샷",
			"11 핀이 가까운 경우의 칩샷",
			"12 바운스 칩",
			"13 범프&런",
			"14 오르막 칩샷",
			"15 벙커샷 기본",
			"16 에그프라이 벙커",
			"17 벙커턱 높이에 다른 벙커샷",
			"18 피치샷",
			"19 미들 아이언",
			"20 롱 아이언",
			"21 숏 아이언",
			"22 페어웨이 우드",
			"23 페어웨이 벙커샷",
			"24 발보다 공이 높은 상황 - 아이언",
			"25 내리막 상황 - 아이언",
			"26 왼발이 높은 상황 - 아이언",
			"27 공보다 발이 높은 상황 - 아이언" };
    
    
    
    String videoUrl = "http://www.videohost.example/";
    
    String[] videos = { "01.mp4",
			"02.mp4",
			"03.mp4",
			"04.mp4",
			"05.mp4",
			"06.mp4",
			"07.mp4",
			"08.mp4",
			"09.mp4",
			"10.mp4",
			"11.mp4",
			"12.mp4",
			"13.mp4",
			"14.mp4",
			"15.mp4",
			"16.mp4",
			"17.mp4",
			"18.mp4",
			"19.mp4",
			"20.mp4",
			"21.mp4",
			"22.mp4",
			"23.mp4",
			"24.mp4",
			"25.mp4",
			"26.mp4",
			"27.mp4" };
    
    /**
     * A single intent reused by every row click; setDataAndType replaces its data and type each
     * time.
     */
    Intent iav = new Intent(Intent.ACTION_VIEW );
	

    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mshiplesson);

		bt_site = (Button)findViewById(R.id.bt_site);
		
		bt_site.setOnClickListener(this);
		
        myListview = (ListView)this.findViewById(R.id.myListview);
        IconTextListAdapter adapter = new IconTextListAdapter(this);
        Resources res = getResources();
		
        // getXmlData appends to m_xmlData and returns that same list, so the single call here
        // gives one row per title.
        m_xmlData =  getXmlData("");
        
        for (XmlDataLesson xmlData : m_xmlData) {
        	iPos = iCnt % 2;
        	if (iPos == 0)
        		adapter.addItem(new IconTextItem(res.getDrawable(R.drawable.lesson_lee1), 
        				xmlData.d_title, 
    				xmlData.d_link, 
    				xmlData.d_description));
        	else 
        		adapter.addItem(new IconTextItem(res.getDrawable(R.drawable.lesson_lee2), 
        				xmlData.d_title, 
        				xmlData.d_link, 
        				xmlData.d_description));
		 
        	iCnt++;
        }
        myListview.setAdapter(adapter);
        myListview.setOnItemClickListener(new OnItemClickListener() {
        	public void onItemClick(AdapterView<?> adapter, View v, int position, long i) {
        		if (position >= 0) {
        		// Example: position 0 gives videoUrl followed by 01.mp4, and position 26 gives
        		// 27.mp4.
        		String[] StringArrayData = new String[]{videoUrl + videos[position]}; 
        		iav.setDataAndType(Uri.parse(StringArrayData[0]),"video/mp4");
        		startActivity(iav); 
        		}
        	}
        });
	}
    @Override
    public void onClick(View v) {
    	if (v == bt_site) {
    		final String SITE_URL = "http://www.clubsite.example";
    		Intent iav = new Intent(Intent.ACTION_VIEW,Uri.parse(SITE_URL));
    		startActivity(iav);
    	} 
    }
   
    public ArrayList<XmlDataLesson> getXmlData(String searchTxt){
		// searchTxt is not read. Every title is copied with empty strings in the other fields and
		// added to the field list, not to a new one.
		for (int iCnt = 0; iCnt < items.length; iCnt++) {
				
	    	XmlDataLesson xmlData = new XmlDataLesson();
	    	xmlData.d_title = items[iCnt];
	    	xmlData.d_link = "";
	    	xmlData.d_description = "";
	    	xmlData.d_pubdate = "";
	    	xmlData.d_author = "";
	    	xmlData.d_category = "";
	    	
	    	m_xmlData.add(xmlData);
		}
        return m_xmlData;
    }
    
}
