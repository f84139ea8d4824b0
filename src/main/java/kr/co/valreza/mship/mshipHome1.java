/*
 * Runs the membership home screen. On creation it binds the image buttons, reads an ad image URL
 * and click-through link from a remote XML feed, and wires the click and touch listeners.
 * Horizontal drags in onTouch drive a two-page ViewFlipper, and the page field and the two dot
 * images track which page is showing. A short tap on a grid button instead starts Main with a menu
 * key and finishes this screen. onStart posts a message from a background thread so the handler
 * scales the controls in on the UI thread, while the options menu reads and writes the PUSH,
 * PUSH_SOUND and PUSH_VIBRATE preferences.
 */
package kr.co.valreza.mship;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.google.android.gcm.GCMRegistrar;

public class mshipHome1 extends Activity implements OnClickListener, OnTouchListener {
	private ImageView bt_ad, page_1, page_2, bt_site, bt_seoul;
	public ImageView bt_2_1, bt_2_2, bt_2_3, bt_2_4, bt_2_5;
	public ImageView bt_1_1, bt_1_2, bt_1_3, bt_1_4, bt_1_5;
	public ImageView bt_1_6, bt_1_7, bt_1_8, bt_1_9;
	/**
	 * Default target for the ad button, replaced whenever the XML feed supplies a link_url
	 * element.
	 */
	private String link_url = "http://www.clubsite.example/mobile/sub_05.asp?bbs_index=qna";
	/**
	 * Touch x positions: xS is set on ACTION_DOWN and xE on each ACTION_MOVE, and onTouch compares
	 * them against a 15 pixel threshold to tell a swipe from a tap.
	 */
	public float xS, xE;
	/**
	 * Current flipper page, 1 or 2. onTouch only moves forward from 1 and back from 2, so the
	 * flipper never wraps past its two pages.
	 */
	public int page = 1;
	ViewFlipper flipper;
	TabHost tabHost;
    

    /**
     * Recreated on each handler message, and one instance is shared by all animated views so they
     * scale in together.
     */
    Animation anim = null;
    AtomicBoolean isRunning = new AtomicBoolean(false);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mshiphome1);
	    // Center the window's title text
	    try {
	    	// The casts assume the decor view's first children form a LinearLayout, then a
	    	// FrameLayout, then a TextView. With any other layout the resulting exception is
	    	// swallowed and the title keeps its default gravity.
	    	ViewGroup vg = (ViewGroup) getWindow().getDecorView();
	    	LinearLayout linearLayout = (LinearLayout) vg.getChildAt(0);
	    	FrameLayout frameLayout = (FrameLayout) linearLayout.getChildAt(0);
    	   TextView actionBarTitleView = (TextView) frameLayout.getChildAt(0);
    	   actionBarTitleView.setGravity(Gravity.CENTER);
    	   } catch(Exception e) {
    	   }
        
        bt_ad = (ImageView)findViewById(R.id.bt_ad);
        page_1 = (ImageView)findViewById(R.id.page_1);
        page_2 = (ImageView)findViewById(R.id.page_2);
        
        bt_1_1 = (ImageView)findViewById(R.id.bt_1_1);
        bt_1_2 = (ImageView)findViewById(R.id.bt_1_2);
        bt_1_3 = (ImageView)findViewById(R.id.bt_1_3);
        bt_1_4 = (ImageView)findViewById(R.id.bt_1_4);
        bt_1_5 = (ImageView)findViewById(R.id.bt_1_5);
        bt_1_6 = (ImageView)findViewById(R.id.bt_1_6);
        bt_1_7 = (ImageView)findViewById(R.id.bt_1_7);
        bt_1_8 = (ImageView)findViewById(R.id.bt_1_8);
        bt_1_9 = (ImageView)findViewById(R.id.bt_1_9);
        
        bt_2_1 = (ImageView)findViewById(R.id.bt_2_1);
        bt_2_2 = (ImageView)findViewById(R.id.bt_2_2);
        bt_2_3 = (ImageView)findViewById(R.id.bt_2_3);
        bt_2_4 = (ImageView)findViewById(R.id.bt_2_4);
        bt_2_5 = (ImageView)findViewById(R.id.bt_2_5);
        
        bt_site = (ImageView)findViewById(R.id.bt_site);
        bt_seoul = (ImageView)findViewById(R.id.bt_Seoul);
        
        // Fallback ad image, used when the feed cannot be read or has no image_url element.
        String img_url="http://clubsite.example/app/img/ad.jpg";
        InputStream in = null;
        try {
        	XmlPullParserFactory xml_parser = XmlPullParserFactory.newInstance();
            XmlPullParser xml_data;
            xml_data = xml_parser.newPullParser();
            int xml_event; 
            String data_name;
            URL http_url = new URL("http://www.clubsite.example/app/xml/ad.xml");         
            in = http_url.openStream();
            // The stream is decoded with the MS949 charset given here rather than one detected
            // from the document.
            xml_data.setInput(in, "MS949");
            xml_event = xml_data.getEventType();
            // Walks every parser event until the end. At each image_url or link_url start tag,
            // nextText reads the element's text, so a later duplicate element overwrites an
            // earlier value.
            while(xml_event != XmlPullParser.END_DOCUMENT) {
                if(xml_event == XmlPullParser.START_TAG) {
                    data_name = xml_data.getName(); 
                    if(data_name.equals("image_url")) {
                    	img_url = xml_data.nextText();
                    } else if(data_name.equals("link_url")) {
                    	link_url = xml_data.nextText();
                    }
                }
                xml_event = xml_data.next();
            }
        } catch(Exception e) {
        }
        finally {
            // If opening or parsing fails partway, img_url and link_url keep whatever was read
            // before the failure, and the stream is still closed.
            try { if (in != null) in.close(); } catch (Exception e) {}
        }

        // Fetched only after parsing, so an image_url from the feed takes precedence over the
        // default.
        Bitmap img = bitmap.from_url(img_url);
        bt_ad.setImageBitmap(img);        
        
        
        // Only the ad, site and phone buttons use click listeners. The grid buttons use touch
        // listeners so onTouch can tell a tap from a swipe that starts on them.
        bt_ad.setOnClickListener(this);
        bt_site.setOnClickListener(this);
        bt_seoul.setOnClickListener(this);
        
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        flipper.setOnTouchListener(this);
        
        bt_1_1.setOnTouchListener(this);
		bt_1_2.setOnTouchListener(this);
		bt_1_3.setOnTouchListener(this);
		bt_1_4.setOnTouchListener(this);
		bt_1_5.setOnTouchListener(this);
		bt_1_6.setOnTouchListener(this);
		bt_1_7.setOnTouchListener(this);
		bt_1_8.setOnTouchListener(this);
		bt_1_9.setOnTouchListener(this);
		bt_2_1.setOnTouchListener(this);
		bt_2_2.setOnTouchListener(this);
		bt_2_3.setOnTouchListener(this);
		bt_2_4.setOnTouchListener(this);
		bt_2_5.setOnTouchListener(this);

		// Registers the device for push messages with the sender id declared in GCMIntentService.
		// The push menu choices below are kept separately in the default shared preferences.
		GCMRegistrar.register(this, GCMIntentService.SENDER_ID);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater menuInflater = getMenuInflater();
    	menuInflater.inflate(R.menu.base_menu, menu);
    	return true;
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(getApplication());
    	// Checks exactly one radio item from the stored flags, with sound taking precedence over
    	// vibrate. Every key defaults to true, so before anything is saved item1 shows as checked.
    	if(prf.getBoolean("PUSH", true)) {
    		if(prf.getBoolean("PUSH_SOUND", true)) {
    			menu.findItem(R.id.push_item1).setChecked(true);
    		} else if(prf.getBoolean("PUSH_VIBRATE", true)) {
    			menu.findItem(R.id.push_item2).setChecked(true);
    		} else {
    			menu.findItem(R.id.push_item3).setChecked(true);
    		}
    	} else {
    		menu.findItem(R.id.push_item4).setChecked(true);
    	}
    	return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(getApplication());
    	SharedPreferences.Editor edit = prf.edit();
    	// Each choice writes the flags that onPrepareOptionsMenu reads back; for example, item2
    	// stores PUSH true, SOUND false and VIBRATE true, so the next opening checks item2. Item4
    	// only clears PUSH and leaves the other two flags as they were.
    	switch(item.getItemId()) {
    		case R.id.push_item1:
    			edit.putBoolean("PUSH", true);
    			edit.putBoolean("PUSH_SOUND", true);
    			edit.putBoolean("PUSH_VIBRATE", false);
    			break;
    		case R.id.push_item2:
    			edit.putBoolean("PUSH", true);
    			edit.putBoolean("PUSH_SOUND", false);
    			edit.putBoolean("PUSH_VIBRATE", true);
    			break;
    		case R.id.push_item3:
    			edit.putBoolean("PUSH", true);
    			edit.putBoolean("PUSH_SOUND", false);
    			edit.putBoolean("PUSH_VIBRATE", false);
    			break;
    		case R.id.push_item4:
    			edit.putBoolean("PUSH", false);
    			break;
    	}
    	// commit writes synchronously, so the next onPrepareOptionsMenu sees the new values.
    	edit.commit();
    	return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onClick(View v) {
    	
    	// Matches by view identity, so only the three registered click targets act. link_url holds
    	// whatever value the XML feed left in it.
    	if (v == bt_ad) {
    		Intent iav = new Intent(Intent.ACTION_VIEW,Uri.parse(link_url));
    		startActivity(iav);
    	}
    	else if (v == bt_site) {
    		final String SITE_URL = "http://www.clubsite.example/mobile/default.asp";
    		Intent iav = new Intent(Intent.ACTION_VIEW,Uri.parse(SITE_URL));
    		startActivity(iav);
    	} else if (v == bt_seoul) {
    		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
    		final String TEL = "tel:0200000000";
    		Intent iav = new Intent(Intent.ACTION_DIAL,Uri.parse(TEL));
    		startActivity(iav);
    	}
    	Log.e("v",""+v);
    }
    
    

    /**
     * Created on the activity's thread, so the animations start on the UI thread even though the
     * message comes from a background thread. Each message builds a 500 ms scale from zero to full
     * size around each view's centre.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
     		
     		anim = new ScaleAnimation(
     			    0f, 1f,
     			    0f, 1f,
     			    Animation.RELATIVE_TO_SELF, 0.5f,
     			    Animation.RELATIVE_TO_SELF, 0.5f);
     			    anim.setDuration(500);

            bt_ad.startAnimation(anim);
            page_1.startAnimation(anim);
            page_2.startAnimation(anim);
            
            bt_1_1.startAnimation(anim);
            bt_1_2.startAnimation(anim);
            bt_1_3.startAnimation(anim);
            bt_1_4.startAnimation(anim);
            bt_1_5.startAnimation(anim);
            bt_1_6.startAnimation(anim);
            bt_1_7.startAnimation(anim);
            bt_1_8.startAnimation(anim);
            bt_1_9.startAnimation(anim);            
            
            bt_site.startAnimation(anim);
            bt_seoul.startAnimation(anim);
        }
    };

    /**
     * Runs on every start, including a return from another activity, so the scale-in plays each
     * time the screen becomes visible.
     */
    public void onStart() {
        super.onStart();

        Thread background = new Thread(new Runnable() {
            public void run() {
                try {
                    // The background thread only posts one message; all view work happens in
                    // handleMessage.
                    handler.sendMessage(handler.obtainMessage());

                } catch (Throwable t) {
                }
            }
        });
        isRunning.set(true);
        background.start();
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back opens a confirmation dialog instead of closing directly and returns true to mark
        // the key handled. Other keys return false without calling the superclass handler.
        boolean bRet = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(mshipHome1.this).setTitle("알림").setMessage("골프＆레저를 종료하시겠습니까?")
                    .setCancelable(false)
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int whichButton) {
                            // Only the confirm button finishes the activity; the cancel button
                            // just dismisses the dialog.
                            finish();
                        }
                    }).setNegativeButton("취소", null).show();
            bRet = true;
        }
        return bRet;
    }
    
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	boolean bRet = false;
    	
    	// A drag counts as a swipe once its horizontal distance from the down position exceeds 15
    	// pixels. A release within 15 pixels of that position counts as a tap.
    	if(event.getAction() == MotionEvent.ACTION_DOWN) {
			xS = event.getX(); 

		} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
			xE = event.getX();
			// Example: a drag from x 100 to 80 is 20 pixels leftward, so page 1 flips to page 2.
			// Further move events in the same drag change nothing because page is already 2.
			if(Math.abs(xE-xS)>15) {
				if (xE < xS) {
						flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.animator.push_left_in));
						flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.animator.push_left_out));
						
						
						if(page == 1){
							flipper.showNext();
							page = 2;
							page_1.setImageResource(R.drawable.icon_ball_white);
							page_2.setImageResource(R.drawable.icon_ball_blue);
						}

					} else if (xS < xE) {
						flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.animator.push_right_in));
						flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.animator.push_right_out));
						
											
						if(page == 2){
							flipper.showPrevious();
							page = 1;
							page_1.setImageResource(R.drawable.icon_ball_blue);
							page_2.setImageResource(R.drawable.icon_ball_white);
						}
					}
			}
		} else if(event.getAction() == MotionEvent.ACTION_UP){
			
			// Touches on the flipper itself never open a menu. Example: down at 100 and up at 110
			// differ by 10, so a grid button opens its menu, while up at 120 is treated as a swipe
			// and ignored here.
			if (v != flipper && Math.abs(xS - event.getX())<15) {
				String str_menu ="";
				v.playSoundEffect(SoundEffectConstants.CLICK);
					
				// Menu keys run from menu1 to menu13: the nine page-one buttons first, then the
				// first four page-two buttons.
				if (v == bt_1_1) {str_menu = "menu1";}
				else if (v == bt_1_2) {str_menu = "menu2";} 
				else if (v == bt_1_3) {str_menu = "menu3";} 
				else if (v == bt_1_4) {str_menu = "menu4";}
				else if (v == bt_1_5) {str_menu = "menu5";}
				else if (v == bt_1_6) {str_menu = "menu6";}
				else if (v == bt_1_7) {str_menu = "menu7";}
				else if (v == bt_1_8) {str_menu = "menu8";}
				else if (v == bt_1_9) {str_menu = "menu9";}
				else if (v == bt_2_1) {str_menu = "menu10";}
				else if (v == bt_2_2) {str_menu = "menu11";} 
				else if (v == bt_2_3) {str_menu = "menu12";}  
				else if (v == bt_2_4) {str_menu = "menu13";}
				else if (v == bt_2_5) {
					// bt_2_5 only shows a not-ready toast and returns before any intent is built,
					// so this screen stays open.
					Toast.makeText(this, "업무제휴 : 준비중입니다", Toast.LENGTH_SHORT).show();
					return bRet;
				}

				Intent mainintent = new Intent(this, Main.class);					
				// If Main is already in the task, CLEAR_TOP removes the activities above it before
				// this intent is delivered.
				mainintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle myData = new Bundle();
				myData.putString("key", str_menu);
				mainintent.putExtras(myData);
				this.startActivity(mainintent);
					
				// Finishing here removes the home screen from the back stack once Main has been
				// started.
				finish();
			}
			}
    	// Returns true so every event is consumed, which keeps the later MOVE and UP events of the
    	// same gesture coming to this listener.
    	return true;
    }
}
