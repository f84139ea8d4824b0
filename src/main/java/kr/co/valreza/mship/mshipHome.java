/*
 * Home screen whose three buttons share one click handler. onClick tells them apart by comparing
 * the clicked view with the stored fields: one button opens the site in a browser, and the other
 * two open the dialer with a fixed number each. The Back key is intercepted so a confirmation
 * dialog runs before finish() closes the activity.
 */
package kr.co.valreza.mship;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public class mshipHome extends Activity implements View.OnClickListener {
	private Button bt_site, bt_seoul, bt_busan;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mshiphome);
        
		// 위에서 선언한 버튼
		bt_site = (Button)findViewById(R.id.bt_site);
		bt_seoul = (Button)findViewById(R.id.bt_Seoul);
		bt_busan = (Button)findViewById(R.id.bt_Busan);
		
		bt_site.setOnClickListener(this);
		bt_seoul.setOnClickListener(this);
		bt_busan.setOnClickListener(this);
        
	}
    public void onClick(View v) 
    {
    	if(v==bt_site)
    	{
    		String siteUrl="http://www.leisure-club.example";
    		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(siteUrl)));
    	}
    	else if (v == bt_seoul)
    	{				
    		String toDial = "tel:0200000000";
    		// DIAL opens the dialer already filled in without placing the call itself.
    		startActivity(new Intent("android.intent.action.DIAL",Uri.parse(toDial)));
    	}
    	else if (v == bt_busan)
    	{				
    		String toDial = "tel:0510000000";
    		startActivity(new Intent("android.intent.action.DIAL",Uri.parse(toDial)));
    	}
    }
	// 뒤로가기 버튼의 재정의
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
	 	if(keyCode==KeyEvent.KEYCODE_BACK)
	 	{
	 		// setCancelable(false) stops Back or an outside tap from dismissing the dialog. The
	 		// negative button has no listener, so it only closes the dialog and the activity stays
	 		// open.
	 		new AlertDialog.Builder(this)
			.setTitle("알림")
			.setMessage("골프＆레저를 종료하시겠습니까?")
			.setCancelable(false)
			.setPositiveButton("확인", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog,int which)
				{
					finish();
				}
			})
			.setNegativeButton("취소", null)
			.show();
	 		// Returning true consumes the Back press, so the default handling does not also close
	 		// the activity; any other key goes to super.
	 		return true;
	 	}
	 	return super.onKeyDown(keyCode, event);
	}
}
