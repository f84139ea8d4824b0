/*
 * Shows a paged list of notice-board posts. getNewList shows a progress dialog and starts a worker
 * thread that fetches up to pagesize posts as XML, then posts updateNewList to the UI thread,
 * which rebuilds the adapter and dismisses the dialog. A "+" row signals that more posts exist;
 * tapping it raises pagesize by pagerows and refetches the whole list, while tapping a post opens
 * its page in a browser.
 */
package kr.co.valreza.mship;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class mshipnews extends Layout_base {
	
	 ListView myListview;
	 Resources res;
	 NewsListAdapter adapter;
	 IconTextView temp;
	 ArrayList<XmlData> m_xmlData  = new ArrayList<XmlData>();
	 /**
	  * Created with the activity, so posted runnables run on the UI thread's looper; the worker
	  * thread uses it to hand results back.
	  */
	 private Handler handler = new Handler();
	 
	 /**
	  * pagesize is how many posts are requested, and each "+" tap adds pagerows to it: 15, then
	  * 30, then 45.
	  */
	 private int pagesize = 15;
	 private int pagerows = 15;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mshipnews);
			  
		myListview = (ListView)findViewById(R.id.myListview);
	    adapter = new NewsListAdapter(this, R.layout.listitem, m_xmlData);
	    
	    res = getResources();
	    
	    getNewList();
	    
	    myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
			 public void onItemClick(AdapterView<?> parent, View view, int position,
			   long id) {
			  
				 XmlData xmlData = (XmlData) adapter.getItem(position);  
				 
				 // "+" is the link value getXmlData gives the more row; any other link is
				 // URL-encoded into the post view page address.
				 if (xmlData.d_link.equals("+")) {
					 	pagesize = pagesize + pagerows; //페이지 사이즈 증가시킨 다음에
					 	getNewList(); //다시 조회한다.
					 
				 } else {
		        
					 String DescUrl = "http://www.appserver.example/app/a_board_view.asp?bbs_index=ntc&no=" + Uri.encode(xmlData.d_link);
					 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DescUrl));
					 startActivity(intent);
			 
				 }
			 }
		});
	    
	}
	
	public void getNewList() {
		showDialog(PROGRESS_DIALOG);
		// 쓰레드를 생성하고 시작한다.
		Thread thread = new Thread(null, getNewListRunnable);
	    thread.start();
	    
	}
	
	private Runnable getNewListRunnable = new Runnable() {
		public void run() {
	    	 
			try {
				 
				 String searchTxt = "ntc";
				 
			   	 // pagesize starts at 15 and only grows, so after one more tap the query becomes
			   	 // ntc&pagesize=30.
			   	 if (pagesize > 0) {
			     		searchTxt += "&pagesize=" + pagesize;
			     }
			   	   
			   	 // Assigned on the worker thread; updateNewList reads it only after this post, so
			   	 // the UI sees the fully built list.
			   	 m_xmlData = getXmlData(searchTxt);
				 
			   	// 전체 조회된 결과에 대해서 리스트를 업데이트한다.
				 handler.post(updateNewList);
				 
			} catch (Exception e) {
				Log.e("getNewListRunnable", e.toString());
			}
	     }
	};
	
	private Runnable updateNewList = new Runnable() {
		 public void run() {
			   
			 // A new adapter is built on every refresh instead of updating the old one, which also
			 // resets the list's scroll position.
			 adapter = new NewsListAdapter(mshipnews.this, R.layout.listitem, m_xmlData);
			 myListview.setAdapter(adapter);
			   
			 // progress bar 제거
			 if(null != progressDialog){
				progressDialog.dismiss();
				removeDialog(PROGRESS_DIALOG);
			 }
		 }
	 };
	
	 public ArrayList<XmlData> getXmlData(String searchTxt) {
		
      // XML을 analyze하는데 사용할 구조. 
      XmlPullParserFactory factory;
      InputStream in = null;
      ArrayList<XmlData> new_list = new ArrayList<XmlData>(); //다 읽은 뒤에 m_xmlData로 바꾼다
		try {
        	
        	String m_sConnectUrl = "http://www.appserver.example/app/a_board_list_more.asp?bbs_index=" + searchTxt;
        	
         	XmlData xmlData = null;

	   		factory = XmlPullParserFactory.newInstance();
	   		factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
	   	    // URL 설정하고 접속하기
	   	
	   	    URL u = new  URL(m_sConnectUrl);
	   	    in = u.openStream();
	   	    // xml 파싱하기
	   	    xpp.setInput(in, "MS949");
	   	    
			int eventType = xpp.getEventType();
				 
			while(eventType != XmlPullParser.END_DOCUMENT){
			   if(eventType == XmlPullParser.START_TAG){
			  		String sTag = xpp.getName();
			  
			  		if(sTag.equals("total_record")) {
			    	   String total_record = xpp.nextText();
			    	   // Adds the more row only when the server reports more posts than were
			    	   // requested, e.g. total_record 40 with pagesize 30; at pagesize 45 it
			    	   // disappears. The row's place in the list follows where total_record
			    	   // appears in the response, and a non-numeric total throws
			    	   // NumberFormatException and ends the parse.
			    	   if(pagesize < Integer.parseInt(total_record)) {
			    		   		xmlData = new XmlData();
			    		   		xmlData.d_title = "              +  더보기  +";
			    	   			xmlData.d_link = "+";
			    	   			xmlData.d_author = "";
						  	    new_list.add(xmlData);
			    	   			xmlData = null;
			    	   }
	   			   }
			  		
			  		if(sTag.equals("data")) {
			  	    	   xmlData = new XmlData();
			  	    }
						   
			  	     if(sTag.equals("bbs_title")) {
				   	    xmlData.d_title = xpp.nextText();
					 }
			  	     
			  	     if(sTag.equals("viewlink")) {
				   	    xmlData.d_link = xpp.nextText();
					 }
			  	   
			  	   if(sTag.equals("bbs_date")) {
			   	    	xmlData.d_author = xpp.nextText();
				 	}
			  	   		 
			   } else if(eventType == XmlPullParser.END_TAG){
			  		String endTag = xpp.getName();
			  	
			  		if (endTag.equals("data")) {
				  		// Each record is added at its closing data tag and the holder is cleared,
				  		// so a field tag outside a data element hits a null holder and ends the
				  		// parse in the catch.
				  		new_list.add(xmlData);
				  		xmlData = null;
				   }
	          		
			   }
				   eventType = xpp.next();
			 }//--while
				 
		} catch (Exception e) {
		    // Failures are reported with a toast posted to the UI thread, and the posts read so
		    // far are still returned and displayed.
		    runOnUiThread(new Runnable() { public void run() { Toast.makeText(mshipnews.this, "읽기 실패", Toast.LENGTH_SHORT).show(); } });
		} 
		finally {
			try { if (in != null) in.close(); } catch (Exception e) {}
		}
			
		return new_list;
	      
  }
  
   
}
