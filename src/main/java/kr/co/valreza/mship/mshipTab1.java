/*
 * Builds a two-tab screen without a title bar. The first tab hosts mshipsise with key "sise" and
 * inqGubun 1; the second hosts mshipSelectArea with key "dic". Tab 0 is shown first, and each tab
 * header is a MyView holding a styled label.
 */
package kr.co.valreza.mship;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

public class mshipTab1 extends TabActivity{
    TabHost tabHost;
	Animation translateLeftAnim;
	Bundle myData, myData1, myData2;
	
	private static final int EDIT_ID = Menu.FIRST + 2;
	private static final int CLOSE_ID = Menu.FIRST + 4;
	
	@Override
    public void onCreate(Bundle icicle) {
         super.onCreate(icicle);        
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.mshiptab);
         tabHost = getTabHost();        
        
         myData1 = new Bundle();
         myData1.putString("key", "sise");
         myData1.putInt("inqGubun", 1);
         Intent intent = new Intent().setClass(this, mshipsise.class);
         intent.putExtras(myData1);
         
         TabHost.TabSpec spec = tabHost.newTabSpec("tab11")
         .setIndicator(new MyView(this, R.drawable.tabback_l, "실시간시세"))
         .setContent(intent);
         tabHost.addTab(spec);
        
         // This bundle carries no area_code, so mshipSelectArea reads 0 and opens with no category
         // selected.
         Bundle myData2 = new Bundle();
         myData2.putString("key", "dic");          
         Intent intent1 = new Intent().setClass(this, mshipSelectArea.class);
         intent1.putExtras(myData2);
                  
         spec = tabHost.newTabSpec("tab12")
         .setIndicator(new MyView(this, R.drawable.tabback_r, "지역별검색"))
         .setContent(intent1);
         tabHost.addTab(spec);
        
         tabHost.setCurrentTab(0);
         
         
         
    }
    /**
     * Tab header: a vertical LinearLayout holding one white, 20sp, horizontally centred label with
     * 7px top padding and tab_top_selector as its background.
     */
    private class MyView extends LinearLayout {
		public MyView(Context c, int id, String view_text) {
			super(c);
			
			ImageView iv = new ImageView(c);
			iv.setImageResource(id);

			//문자열 붙이기
			TextView text = new TextView(c);
			text.setText(view_text);
			text.setTextColor(Color.WHITE);
			text.setTextSize(20);
            text.setPadding(0, 7, 0, 0);
			
            text.setBackgroundResource(R.drawable.tab_top_selector);
            text.setGravity(Gravity.CENTER_HORIZONTAL);
            
			this.setOrientation(VERTICAL);			
			addView(text);
						
		}
    }
    
}
