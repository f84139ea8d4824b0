/*
 * Robolectric tests for the launcher screens mshipHome1 and mshipHome and for the push settings
 * menu they share with Main. The touch helper sends raw down, move and up events so that taps and
 * swipes reach the tiles, and the dialog and toast shadows check the messages shown. The push
 * tests read the default shared preferences to see the PUSH and PUSH_VIBRATE flags that the menu
 * writes.
 */
package kr.co.valreza.mship;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen, the push settings menu and mshipHome. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @BeforeClass
    public static void server() {
        Jobs.server();
    }

    /**
     * Sends one single-pointer event with the given action and x, always at y 10 with zero times,
     * so a tap and a swipe differ only in the horizontal distance between down and up.
     */
    private static void touch(View v, int action, float x) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    @Test
    public void launcherShowsTheServersAdAndOpensItsLink() {
        mshipHome1 home = Robolectric.buildActivity(mshipHome1.class).setup().get();
        ImageView ad = home.findViewById(R.id.bt_ad);
        // The ad view has to hold a bitmap 48 pixels wide after setup, and clicking it has to
        // start a viewing intent.
        assertEquals(48, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());
        assertNotNull(home.findViewById(R.id.bt_2_5));

        ad.performClick();
        assertEquals("http://www.clubsite.example/mobile/event.asp?no=7", Jobs.next(home).getDataString());
        home.findViewById(R.id.bt_Seoul).performClick();
        assertEquals(Intent.ACTION_DIAL, Jobs.next(home).getAction());
    }

    @Test
    public void tilesOpenTheirMenuAndASwipeFlipsThePage() {
        mshipHome1 home = Robolectric.buildActivity(mshipHome1.class).setup().get();
        View tile = home.findViewById(R.id.bt_1_3);
        // Down at x 200 and up at x 100 is a 100-pixel leftward drag: it moves to page 2, flipper
        // child 1, and starts no activity.
        touch(tile, MotionEvent.ACTION_DOWN, 200);
        touch(tile, MotionEvent.ACTION_MOVE, 100);
        touch(tile, MotionEvent.ACTION_UP, 100);
        assertEquals(2, home.page);
        assertEquals(1, home.flipper.getDisplayedChild());
        assertNull(Jobs.next(home));

        View bt_2_4 = home.findViewById(R.id.bt_2_4);
        // A 2-pixel move counts as a tap, which starts Main with key menu13 and finishes the home
        // screen.
        touch(bt_2_4, MotionEvent.ACTION_DOWN, 50);
        touch(bt_2_4, MotionEvent.ACTION_UP, 52);
        Intent main = Jobs.next(home);
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        assertEquals("menu13", main.getStringExtra("key"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void partnershipTileOnlyToastsAndBackAsksToQuit() {
        mshipHome1 home = Robolectric.buildActivity(mshipHome1.class).setup().get();
        View bt_2_5 = home.findViewById(R.id.bt_2_5);
        // This tile only shows a toast and starts nothing.
        touch(bt_2_5, MotionEvent.ACTION_DOWN, 50);
        touch(bt_2_5, MotionEvent.ACTION_UP, 50);
        assertEquals("업무제휴 : 준비중입니다", ShadowToast.getTextOfLatestToast());
        assertNull(Jobs.next(home));

        // Back does not finish at once; it opens a dialog, and after its positive button
        // Jobs.until waits on isFinishing instead of asserting it right away.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Jobs.until(home::isFinishing);
    }

    /**
     * Builds a fresh menu and runs the activity's create and prepare callbacks on it, so the
     * checked item reflects the stored settings at that moment; returns 0 when none of the four
     * items is checked.
     */
    private static int checkedPushItem(android.app.Activity activity) {
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        for (int id : new int[] { R.id.push_item1, R.id.push_item2, R.id.push_item3, R.id.push_item4 }) {
            if (menu.findItem(id).isChecked()) return id;
        }
        return 0;
    }

    @Test
    public void pushMenuWritesTheSettingsOnHomeAndMain() {
        mshipHome1 home = Robolectric.buildActivity(mshipHome1.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        // At the start, item 1 is the checked one.
        assertEquals(R.id.push_item1, checkedPushItem(home));

        // Item 4 stores PUSH as false and item 3 stores it as true; each choice becomes the
        // checked item.
        shadowOf(home).clickMenuItem(R.id.push_item4);
        assertFalse(prefs.getBoolean("PUSH", true));
        assertEquals(R.id.push_item4, checkedPushItem(home));

        shadowOf(home).clickMenuItem(R.id.push_item3);
        assertTrue(prefs.getBoolean("PUSH", false));
        assertEquals(R.id.push_item3, checkedPushItem(home));

        // Main writes the same preferences, so item 2 chosen there sets PUSH_VIBRATE and is also
        // checked when home's menu is rebuilt.
        Main main = Jobs.start(Main.class, new Intent(home, Main.class).putExtra("key", "menu1"));
        shadowOf(main).clickMenuItem(R.id.push_item2);
        assertTrue(prefs.getBoolean("PUSH_VIBRATE", false));
        assertEquals(R.id.push_item2, checkedPushItem(main));
        assertEquals(R.id.push_item2, checkedPushItem(home));
    }

    @Test
    public void oldHomeLinksTheSiteAndDialsBothOffices() {
        // On the older home screen, the site button opens a link and an office button dials; an
        // unhandled volume key returns false, and back is confirmed through the dialog.
        mshipHome home = Robolectric.buildActivity(mshipHome.class).setup().get();
        home.findViewById(R.id.bt_site).performClick();
        assertEquals("http://www.leisure-club.example", Jobs.next(home).getDataString());
        home.findViewById(R.id.bt_Busan).performClick();
        assertEquals("tel:0510000000", Jobs.next(home).getDataString());
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Jobs.until(home::isFinishing);
    }
}
