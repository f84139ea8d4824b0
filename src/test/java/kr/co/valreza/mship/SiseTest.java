/*
 * Tests the price screen mshipsise as opened from the tab screen mshipTab1, with the preferred
 * list and weather areas set first through the PreferenceArea screen, and fills one
 * AreaListAdapter2 row by hand. Each category button (golf, condo, fitness) switches what the same
 * list shows, and the area buttons reload it. Row clicks start the matching detail screen.
 */
package kr.co.valreza.mship;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Real-time prices (mshipTab1 to mshipsise), the area preferences (PreferenceArea) and AreaListAdapter2. */
@RunWith(RobolectricTestRunner.class)
public class SiseTest {
    @BeforeClass
    public static void server() {
        Jobs.server();
    }

    private static Intent siseTab() {
        mshipTab1 tab = Jobs.start(mshipTab1.class, new Intent());
        // The price screen is started from the intent its tab holds, as the tab host would do.
        return shadowOf(shadowOf(tab.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
    }

    /**
     * Setting a value index on a ListPreference saves it in the default shared preferences, so the
     * next mshipsise start sees it.
     */
    private static void prefer(String key, int index) {
        PreferenceArea prefs = Jobs.start(PreferenceArea.class, new Intent());
        ((ListPreference) prefs.findPreference(key)).setValueIndex(index);
    }

    private static String text(mshipsise sise, int id) {
        return Jobs.text(sise, id).getText().toString();
    }

    @Test
    public void realTimePricesListEachCategoryAndOpenTheirDetail() {
        mshipsise sise = Jobs.start(mshipsise.class, siseTab());
        assertEquals("골프장검색", text(sise, R.id.title_text));
        ListView list = sise.findViewById(R.id.myListview);
        assertEquals("남서울CC,기흥CC", Jobs.rows(list, R.id.name));
        sise.findViewById(R.id.btA3).performClick();
        assertEquals("휘닉스CC", Jobs.rows(list, R.id.name));
        Jobs.clickRow(list, 0);
        assertEquals(mshipgolf.class.getName(), Jobs.next(sise).getComponent().getClassName());

        sise.findViewById(R.id.btCondo).performClick();
        // btA4 is hidden once the condo category is chosen.
        assertEquals(View.GONE, sise.findViewById(R.id.btA4).getVisibility());
        sise.findViewById(R.id.btA2).performClick();
        assertEquals("한화리조트 설악", Jobs.rows(list, R.id.name));
        Jobs.clickRow(list, 0);
        Intent condo = Jobs.next(sise);
        assertEquals(CondoAndGolftel_condoView.class.getName(), condo.getComponent().getClassName());
        // A condo row hands on the same String[] key the condo view takes, code first.
        assertEquals("02001", condo.getStringArrayExtra("key")[0]);

        sise.findViewById(R.id.btFitness).performClick();
        sise.findViewById(R.id.btA1).performClick();
        assertEquals("반얀트리 클럽,서울클럽", Jobs.rows(list, R.id.name));
        // Row 1, the second club, also opens mshipfitness.
        Jobs.clickRow(list, 1);
        assertEquals(mshipfitness.class.getName(), Jobs.next(sise).getComponent().getClassName());
    }

    @Test
    public void preferredAreaNamesAndListsTheSameAreaWithItsRegionsWeather() {
        // Index 2 of listarea1 names the area "강원권" and lists "휘닉스CC", while index 1 of
        // weatherarea1 shows weather for "강원".
        prefer("listarea1", 2);
        prefer("weatherarea1", 1);
        ActivityController<mshipsise> controller = Robolectric.buildActivity(mshipsise.class, siseTab()).setup();
        mshipsise sise = controller.get();
        assertEquals("강원권", text(sise, R.id.areaNameGolf));
        assertEquals("휘닉스CC", Jobs.rows(sise.findViewById(R.id.myListview), R.id.name));

        // The weather fills in separately from the list, so the test waits for the area name to
        // appear before reading it.
        Jobs.until(() -> text(sise, R.id.weatherarea).length() > 0);
        assertEquals("강원", text(sise, R.id.weatherarea));
        assertEquals("-1/10℃ -3/5℃ -4/8℃", text(sise, R.id.weatherItem12) + " " + text(sise, R.id.weatherItem22) + " " + text(sise, R.id.weatherItem32));
        assertEquals("WB02 WB12 WB01 WB02 WB09", String.join(" ", sise.itemsGicon));
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so the expected prefix adds 1; on March 5 the prefix would
        // be "3/5 ".
        assertTrue(text(sise, R.id.weatherItem11).startsWith((today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.DAY_OF_MONTH) + " "));

        prefer("weatherarea1", 0);
        // Pause and resume pick up the changed weather preference, and the wait ends once the area
        // name turns to "서울".
        controller.pause().resume();
        Jobs.until(() -> text(sise, R.id.weatherarea).equals("서울"));
        assertEquals("3/14℃", text(sise, R.id.weatherItem12));
    }

    @Test
    public void condoListStartsFromThePreferredCondoArea() {
        prefer("listarea2", 1);
        // Here inqGubun 2 opens the condo list directly, starting from listarea2 index 1.
        mshipsise sise = Jobs.start(mshipsise.class, new Intent().putExtra("inqGubun", 2));
        assertEquals("한화리조트 설악", Jobs.rows(sise.findViewById(R.id.myListview), R.id.name));
    }

    @Test
    public void areaListAdapter2FillsItsRow() {
        mshipsise sise = Jobs.start(mshipsise.class, siseTab());
        // The adapter is fed the golf list of area "1", parsed directly, so row 1 is the second
        // club, "기흥CC", and its columns are read without any ListView.
        AreaListAdapter2 adapter = new AreaListAdapter2(sise, R.layout.mshiparealist2, new AreaParser("sise").GetXmlDataArea("1", 1));
        View row = adapter.getView(1, null, null);
        assertEquals("기흥CC 제휴 18,500 36", ((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.code3_name)).getText()
                + " " + ((TextView) row.findViewById(R.id.sise)).getText() + " " + ((TextView) row.findViewById(R.id.holsu)).getText());
        assertEquals(0xFF222222, ((ColorDrawable) row.getBackground()).getColor());
    }
}
