/*
 * Main screen: a TabActivity that adds fourteen tabs in a fixed order, each with an
 * icon-over-label indicator, then opens on the tab named by the "key" extra. Each tab is either a
 * native activity, some of which get the "area" and "type" extras, or a TabWebView given a title
 * and a url. Choosing the home tab leaves this activity for mshipHome1. The back key asks before
 * closing, and the options menu reads and writes push-notification choices in the default
 * SharedPreferences.
 */
package kr.co.valreza.mship;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

public class Main extends TabActivity {

   // 종료
   private static final int CLOSE_ID = 5;
   // 수정
   private static final int EDIT_ID = 3;

   Animation translateLeftAnim;
   public TabHost tabHost;
   /**
    * The bottom tab strip's scroller, read by the delayed scroll runnables in onCreate.
    */
   static HorizontalScrollView scroll_view;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // 타이틀바 제거
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      // Must follow requestWindowFeature, because the title bar can only be removed before content
      // is set.
      setContentView(R.layout.main);

      // TabActivity needs the layout to hold a TabHost with the id android:id/tabhost.
      tabHost = getTabHost();
      Intent intentMain = getIntent();
         // Main must be started with extras: with none the bundle is null and the next line
         // throws, and a missing "key" makes the later equals call throw.
         Bundle bundle = intentMain.getExtras();
         String StringMenu = bundle.getString("key"); // 메뉴 클릭에 따른 주소 전달
       String area = bundle.getString("area"); // 지역, 업종, 팀명 Area 전달
       // getInt gives 0 when "type" was not passed.
       int type = bundle.getInt("type"); // 업종, 팀 1 쨰 서브메뉴 전달

       // 하위 탭에 지역/업종 정보를 전달하기 위함
        Bundle bundle1 = new Bundle();
        // bundle1 is shared by several tab intents. putExtras copies its contents when it is
        // called, so later changes reach only intents built after them.
        bundle1.putString("area", area);
        bundle1.putInt("type", type);

      // 메뉴엑티비티 및 필요한 Activity들 세팅해주기
      Intent intentTab1 = new Intent(this, mshipHome1.class);
      // Tab index 0. The order of the addTab calls fixes the indexes used by setCurrentTab further
      // down.
      TabSpec tab1 = tabHost
            .newTabSpec("home")
            .setIndicator(new MyView(this, R.drawable.bottom_btn1, "홈"))
            .setContent(intentTab1);
      tabHost.addTab(tab1);

      // Tab index 1, given the area and type extras.
      Intent intentTab2 = new Intent(this, GolfCourse.class);
      intentTab2.putExtras(bundle1);
      TabSpec tab3 = tabHost
            .newTabSpec("golf")
            .setIndicator(new MyView(this, R.drawable.bottom_btn2, "골프장검색"))
            .setContent(intentTab2);
      tabHost.addTab(tab3);

      // Tab index 2.
      Intent intentTab3 = new Intent(this, mshipLesson.class);
      intentTab3.putExtras(bundle1);
      TabSpec tab4 = tabHost
            .newTabSpec("Lesson")
            .setIndicator(
                  new MyView(this, R.drawable.bottom_btn3, "동영상골프레슨"))
            .setContent(intentTab3);
      tabHost.addTab(tab4);

      // Tab index 3; TabWebView tabs get a title and url rather than the area bundle.
      Intent intentTab4 = new Intent(this, TabWebView.class);
      intentTab4.putExtra("title", "투자매물");
      intentTab4.putExtra("url",
            "http://www.clubportal.example/mobile/invest_list.asp?app=1");
      TabSpec tab5 = tabHost
            .newTabSpec("http_link1")
            .setIndicator(
                  new MyView(this, R.drawable.bottom_btn4, "투자매물"))
            .setContent(intentTab4);
      tabHost.addTab(tab5);

      // Tab index 4, started with no extras.
      Intent intentTab5 = new Intent(this, mshipMeme.class);
      TabSpec tab6 = tabHost
            .newTabSpec("trade")
            .setIndicator(
                  new MyView(this, R.drawable.bottom_btn5, "회원권매매신청"))
            .setContent(intentTab5);
      tabHost.addTab(tab6);

      // Tab index 5.
      Intent intentTab6 = new Intent(this, TabWebView.class);
      intentTab6.putExtra("title", "급매현황");
      intentTab6
            .putExtra("url",
                  "http://www.clubportal.example/mobile/board_list.asp?app=1&bbs_index=quk");
      TabSpec tab7 = tabHost
            .newTabSpec("http_link2")
            .setIndicator(new MyView(this, R.drawable.bottom_btn6, "급매현황"))
            .setContent(intentTab6);
      tabHost.addTab(tab7);

      // Tab index 6.
      Intent intentTab7 = new Intent(this, TabWebView.class);
      intentTab7.putExtra("title", "골프부킹");
      intentTab7.putExtra("url",
            "http://www.teebooking.example/mobile/");
      TabSpec tab8 = tabHost
            .newTabSpec("http_link3")
            .setIndicator(new MyView(this, R.drawable.bottom_btn7, "골프부킹"))
            .setContent(intentTab7);
      tabHost.addTab(tab8);

      // Tab index 7.
      Intent intentTab8 = new Intent(this, Fitness.class);
      intentTab8.putExtras(bundle1);
      TabSpec tab9 = tabHost
            .newTabSpec("health")
            .setIndicator(
                  new MyView(this, R.drawable.bottom_btn8, "헬스/휘트니스"))
            .setContent(intentTab8);
      tabHost.addTab(tab9);

      // Tab index 8.
      Intent intentTab9 = new Intent(this, WaterparkAndSki.class);
      intentTab9.putExtras(bundle1);
      TabSpec tab10 = tabHost
            .newTabSpec("ski")
            .setIndicator(
                  new MyView(this, R.drawable.bottom_btn9,
                        "워터파크/스키장"))
            .setContent(intentTab9);
      tabHost.addTab(tab10);

      // Tab index 9.
      Intent intentTab10 = new Intent(this, CondoAndGolftel.class);
      intentTab10.putExtras(bundle1);
      TabSpec tab11 = tabHost
            .newTabSpec("resort")
            .setIndicator(
                  new MyView(this, R.drawable.bottom_btn10, "콘도/골프텔"))
            .setContent(intentTab10);
      tabHost.addTab(tab11);

      // Tab index 10.
      Intent intentTab11 = new Intent(this, mshipnews.class);
      TabSpec tab12 = tabHost
            .newTabSpec("News")
            .setIndicator(new MyView(this, R.drawable.bottom_btn11, "골프뉴스"))
            .setContent(intentTab11);
      tabHost.addTab(tab12);

      // Added only now, so of all the tabs only the mshiprule intent built next carries "key" =
      // "etiquette", since earlier putExtras calls already copied the bundle.
      bundle1.putString("key", "etiquette");
      // Tab index 11.
      Intent intentTab12 = new Intent(this, mshiprule.class);
      intentTab12.putExtras(bundle1);
      TabSpec tab13 = tabHost
            .newTabSpec("Plus")
            .setIndicator(
                  new MyView(this, R.drawable.bottom_btn12, "골프플러스"))
            .setContent(intentTab12);
      tabHost.addTab(tab13);

      // Tab index 12.
      Intent intentTab13 = new Intent(this, GolfPractice.class);
      TabSpec tab14 = tabHost
            .newTabSpec("practice")
            .setIndicator(
                  new MyView(this, R.drawable.bottom_btn13, "골프연습장"))
            .setContent(intentTab13);
      tabHost.addTab(tab14);

      // Tab index 13, the last one.
      Intent intentTab14 = new Intent(this, TabWebView.class);
      intentTab14.putExtra("title", "질문과답변");
      intentTab14
            .putExtra("url",
                  "http://www.clubportal.example/mobile/board_list.asp?app=1&bbs_index=qna");
      TabSpec tab15 = tabHost
            .newTabSpec("http_link4")
            .setIndicator(
                  new MyView(this, R.drawable.bottom_btn14, "질문과답변"))
            .setContent(intentTab14);
      tabHost.addTab(tab15);

      scroll_view = (HorizontalScrollView) findViewById(R.id.scroll_view);

      // 메뉴에서 지정하여 시작할 수 있도록 설정
      // StringMenu에 따라 각 Activity 지정해주기
      // 뒤쪽 탭은 선택된 탭이 보이도록 하단 탭바를 스크롤한다.
      if (StringMenu.equals("menu1")) // 골프장검색
      {
         // "menuN" selects tab index N, so menu1 opens the golf tab at index 1. A key with no
         // match leaves the first tab added, home, as the current tab.
         tabHost.setCurrentTab(1);
      } else if (StringMenu.equals("menu2")) { // 동영상골프레슨
         tabHost.setCurrentTab(2);

      } else if (StringMenu.equals("menu3")) { // 투자매물
         tabHost.setCurrentTab(3);

      } else if (StringMenu.equals("menu4")) { // 회원권매매신청
         tabHost.setCurrentTab(4);

      } else if (StringMenu.equals("menu5")) { // 급매현황
         tabHost.setCurrentTab(5);

      } else if (StringMenu.equals("menu6")) { // 골프부킹
         // For tabs further along, the strip is also scrolled so the selected button is on screen.
         tabHost.setCurrentTab(6);
         // Posted with a 300 ms delay because during onCreate the scroller has not been laid out
         // yet and has no range to scroll.
         scroll_view.postDelayed(new Runnable() {
            public void run() {
               scroll_view.smoothScrollTo(360, 0);
            }
         }, 300);
      } else if (StringMenu.equals("menu7")) { // 헬스/휘트니스
         tabHost.setCurrentTab(7);
         scroll_view.postDelayed(new Runnable() {
            public void run() {
               // The offsets are fixed pixel positions: 360 for menu6, 800 for menu7 and 1500 for
               // the rest.
               scroll_view.smoothScrollTo(800, 0);
            }
         }, 300);

      } else if (StringMenu.equals("menu8")) { // 워터파크/스키장
         tabHost.setCurrentTab(8);
         scroll_view.postDelayed(new Runnable() {
            public void run() {
               // smoothScrollTo stops at the end of the scroll range, so 1500 is enough to reach
               // the far end for the last tabs.
               scroll_view.smoothScrollTo(1500, 0);
            }
         }, 300);
      } else if (StringMenu.equals("menu9")) { // 콘도/골프텔
         tabHost.setCurrentTab(9);
         scroll_view.postDelayed(new Runnable() {
            public void run() {
               scroll_view.smoothScrollTo(1500, 0);
            }
         }, 300);

      } else if (StringMenu.equals("menu10")) { // 골프뉴스
         tabHost.setCurrentTab(10);
         scroll_view.postDelayed(new Runnable() {
            public void run() {
               scroll_view.smoothScrollTo(1500, 0);
            }
         }, 300);
      } else if (StringMenu.equals("menu11")) { // 골프플러스
         tabHost.setCurrentTab(11);
         scroll_view.postDelayed(new Runnable() {
            public void run() {
               scroll_view.smoothScrollTo(1500, 0);
            }
         }, 300);
      } else if (StringMenu.equals("menu12")) { // 골프연습장
         tabHost.setCurrentTab(12);
         scroll_view.postDelayed(new Runnable() {
            public void run() {
               scroll_view.smoothScrollTo(1500, 0);
            }
         }, 300);
      } else if (StringMenu.equals("menu13")) { // 질문과답변
         tabHost.setCurrentTab(13);
         scroll_view.postDelayed(new Runnable() {
            public void run() {
               scroll_view.smoothScrollTo(1500, 0);
            }
         }, 300);
      }

      translateLeftAnim = AnimationUtils.loadAnimation(this,
            R.anim.push_left_in);

      // 탭클릭 이벤트
      tabHost.setOnTabChangedListener(new OnTabChangeListener() {
         @Override
         public void onTabChanged(String tabId) {
            // Only the home tab acts here: it starts mshipHome1 with CLEAR_TOP and finishes Main,
            // so choosing home closes the whole tab screen.
            if (tabId.equals("home")) {
               Intent intentHome = new Intent(Main.this, mshipHome1.class); // 홈으로
                                                                            // 화면
                                                                            // 변경.
               intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               startActivity(intentHome);
               finish();
            }
         }
      });
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   // 종료 다이얼로그
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         // The dialog can't be cancelled, so only its buttons close it. OK finishes Main, and
         // Cancel, which has a null listener, just dismisses the dialog.
         new AlertDialog.Builder(this).setTitle("알림").setMessage("종료하시겠습니까?")
               .setCancelable(false)
               .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                     Main.this.finish();
                  }
               }).setNegativeButton("취소", null).show();
         // Consuming the key keeps the default back behaviour from finishing the activity before
         // the user answers.
         return true;
      }
      return super.onKeyDown(keyCode, event);
   }

   // 탭 아이콘과 라벨을 보여주는 뷰
   private class MyView extends LinearLayout {
      /**
       * Tab indicator with the icon above the label: a vertical LinearLayout, 2 px of padding
       * around the image, and white centred 8 sp text.
       */
      public MyView(Context c, int drawable, String s) {
         super(c);
         ImageView iv = new ImageView(c);
         iv.setImageResource(drawable);
         iv.setPadding(2, 2, 2, 2); // inside space of image
         TextView tv = new TextView(c);
         tv.setText(s);
         tv.setGravity(Gravity.CENTER_HORIZONTAL);
         tv.setTextSize(8);
         tv.setTextColor(Color.WHITE);
         this.setOrientation(LinearLayout.VERTICAL);
         this.addView(iv);
         this.addView(tv);
      }
   }

        // 환경설정 메뉴 추가
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.base_menu, menu);
      return true;
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      // Works out which of the four push items to check from the same keys that
      // onOptionsItemSelected writes.
      final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplication());


      // A missing key reads as true, so with nothing saved the sound item is checked. Sound wins
      // over vibrate, and vibrate wins over silent; PUSH true, PUSH_SOUND false and no
      // PUSH_VIBRATE shows vibrate checked.
      if(preferences.getBoolean("PUSH", true)) {
        if(preferences.getBoolean("PUSH_SOUND", true)) {
          menu.findItem(R.id.push_item1).setChecked(true);
        } else if(preferences.getBoolean("PUSH_VIBRATE", true)) {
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
      SharedPreferences preferences = PreferenceManager
          .getDefaultSharedPreferences(this.getApplication());

      SharedPreferences.Editor mEdit = preferences.edit();

      switch (item.getItemId()) {

      // Each of the first three items writes all three flags, so onPrepareOptionsMenu reads back
      // exactly the choice just made.
      case R.id.push_item1: // 소리
    	  mEdit.putBoolean("PUSH", true);
    	  mEdit.putBoolean("PUSH_SOUND", true);
  		  mEdit.putBoolean("PUSH_VIBRATE", false);
        break;
      case R.id.push_item2: // 진동
    	  mEdit.putBoolean("PUSH", true);
    	  mEdit.putBoolean("PUSH_SOUND", false);
 		  mEdit.putBoolean("PUSH_VIBRATE", true);
        break;
      case R.id.push_item3: // 무음
    	  mEdit.putBoolean("PUSH", true);
    	  mEdit.putBoolean("PUSH_SOUND", false);
  		  mEdit.putBoolean("PUSH_VIBRATE", false);
        break;
      // Only PUSH is cleared; the sound and vibrate flags keep their old values, but they are not
      // read while PUSH is false.
      case R.id.push_item4: // 받지않음
    	  mEdit.putBoolean("PUSH", false);
        break;

      }

      // Runs for every item, including ones that wrote nothing, and commit writes synchronously.
      mEdit.commit();
      return super.onOptionsItemSelected(item);
    }
}
