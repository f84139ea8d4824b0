/*
 * Checks that Main picks its tab from the "key" extra and passes area and type on to that tab's
 * intent. It also checks that the area map mshipSelectArea turns a region click into an intent for
 * Main, and that the web tab loads its page. Tab content is read as the intent behind the current
 * TabSpec and started by hand with Jobs.start.
 */
package kr.co.valreza.mship;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TabHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The section hub (Main), the area map and the web tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @BeforeClass
    public static void server() {
        Jobs.server();
    }

    private static Intent currentTabIntent(Main main) {
        TabHost tabHost = main.getTabHost();
        // Robolectric's tab shadows expose the intent a tab holds, so the test can start that
        // screen itself.
        return shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
    }

    /**
     * Starts the map for one area code, clicks a region and returns the intent for Main; the click
     * also finishes the map.
     */
    private static Intent pick(int areaCode, int region) {
        mshipSelectArea map = Jobs.start(mshipSelectArea.class, new Intent().putExtra("area_code", areaCode));
        map.findViewById(region).performClick();
        assertTrue(map.isFinishing());
        return Jobs.next(map);
    }

    @Test
    public void menuKeySelectsItsTabAndHandsOnAreaAndType() {
        // "menu1" selects tab index 1, the golf course tab, whose intent carries area and type
        // unchanged.
        Main main = Jobs.start(Main.class, new Intent().putExtra("key", "menu1").putExtra("area", "5").putExtra("type", 2));
        assertEquals(1, main.getTabHost().getCurrentTab());
        Intent golf = currentTabIntent(main);
        assertEquals(GolfCourse.class.getName(), golf.getComponent().getClassName());
        assertEquals("5", golf.getStringExtra("area"));
        assertEquals(2, golf.getIntExtra("type", 0));

        // Switching to tab 0 starts the launcher mshipHome1 and finishes Main instead of showing a
        // tab.
        main.getTabHost().setCurrentTab(0);
        assertEquals(mshipHome1.class.getName(), Jobs.next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnTheHubAsksToQuit() {
        Main main = Jobs.start(Main.class, new Intent().putExtra("key", "menu12"));
        assertEquals(12, main.getTabHost().getCurrentTab());
        // Back does not finish at once: it opens a dialog, and its positive button ends the
        // activity, which Jobs.until waits for.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Jobs.until(main::isFinishing);
    }

    @Test
    public void golftelRegionOpensTheGolftelListOfThatArea() {
        // Area code 3 with region korea5 maps to key "menu9", and that tab lists two golftels.
        Intent picked = pick(3, R.id.korea5);
        assertEquals("menu9", picked.getStringExtra("key"));
        Main main = Jobs.start(Main.class, picked);
        assertEquals(9, main.getTabHost().getCurrentTab());
        CondoAndGolftel condo = Jobs.start(CondoAndGolftel.class, currentTabIntent(main));
        assertEquals("오크밸리 골프텔,휘닉스 골프텔", Jobs.rows(condo.findViewById(R.id.myListview), R.id.cg_list_item_01));
    }

    @Test
    public void waterparkCentralRegionAndFitnessRegionReachTheirTabs() {
        // Area code 6 with korea7 gives key "menu8", area "78" and type 1; code 7 shows the main3
        // map, and its seoul2 region gives "menu7" with area "2".
        Intent picked = pick(6, R.id.korea7);
        assertEquals("menu8", picked.getStringExtra("key"));
        assertEquals("78", picked.getStringExtra("area"));
        assertEquals(1, picked.getIntExtra("type", 0));
        Main main = Jobs.start(Main.class, picked);
        WaterparkAndSki ws = Jobs.start(WaterparkAndSki.class, currentTabIntent(main));
        assertEquals("캐리비안 베이,웅진 플레이도시", Jobs.rows(ws.findViewById(R.id.myListview), R.id.ws_list_item_01));

        mshipSelectArea map = Jobs.start(mshipSelectArea.class, new Intent().putExtra("area_code", 7));
        assertTrue(map.findViewById(R.id.main3).isShown());
        map.findViewById(R.id.seoul2).performClick();
        Intent fitness = Jobs.next(map);
        assertEquals("menu7", fitness.getStringExtra("key"));
        assertEquals("2", fitness.getStringExtra("area"));
    }

    @Test
    public void webTabShowsItsTitleAndLoadsItsUrl() {
        Main main = Jobs.start(Main.class, new Intent().putExtra("key", "menu3"));
        TabWebView web = Jobs.start(TabWebView.class, currentTabIntent(main));
        // The web tab for "menu3" shows its title and loads its own address, including the app
        // query parameter.
        assertEquals("투자매물", Jobs.text(web, R.id.page_title).getText().toString());
        WebView view = web.findViewById(R.id.tab_web_view);
        assertEquals("http://www.clubportal.example/mobile/invest_list.asp?app=1", shadowOf(view).getLastLoadedUrl());
    }
}
