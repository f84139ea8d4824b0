/*
 * Robolectric tests for the course list, a course's detail screen, its reviews and the map
 * hand-off. Before each test, the static GolfCourse.search_area and NumberOfList are reset; static
 * fields outlive each activity, so an area or page left by one test would otherwise change the
 * next test's list. The tests compare rows, text fields and the key arrays that the next screen
 * receives.
 */
package kr.co.valreza.mship;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Golf courses, a course's detail, reviews and the map. */
@RunWith(RobolectricTestRunner.class)
public class GolfTest {
    @BeforeClass
    public static void server() {
        Jobs.server();
    }

    @Before
    public void firstVisit() {
        GolfCourse.search_area = "1";
        GolfCourse.NumberOfList = 1;
    }

    @Test
    public void areaButtonsAndTypeRadioListCoursesAndAnItemOpensItsDetail() {
        GolfCourse golf = Jobs.start(GolfCourse.class, new Intent());
        ListView list = golf.findViewById(R.id.myListview);
        // The default area lists two courses; an area button replaces them, and the second type
        // radio narrows the list and hides the list title.
        assertEquals("남서울CC,기흥CC", Jobs.rows(list, R.id.name));

        golf.findViewById(R.id.btA3).performClick();
        assertEquals("휘닉스CC", Jobs.rows(list, R.id.name));
        golf.findViewById(R.id.radio_2).performClick();
        assertEquals("오크밸리GC", Jobs.rows(list, R.id.name));
        assertEquals(View.GONE, golf.findViewById(R.id.list_title).getVisibility());
        golf.findViewById(R.id.btA8).performClick();
        // With the radio choice kept, btA8 yields two rows, the first being the one the radio
        // choice showed.
        assertEquals("오크밸리GC,제주오라CC", Jobs.rows(list, R.id.name));

        // Row 1 opens mshipgolf, and only the first three key entries, id, name and type code, are
        // compared, so any entries after them may vary.
        Jobs.clickRow(list, 1);
        Intent detail = Jobs.next(golf);
        assertEquals(mshipgolf.class.getName(), detail.getComponent().getClassName());
        assertArrayEquals(new String[] { "01006", "제주오라CC", "2" }, java.util.Arrays.copyOf(Jobs.key(detail), 3));
    }

    @Test
    public void serverDownLeavesAnEmptyListAndTheDetailSaysSo() {
        // Inside Jobs.serverDown the list has to come out empty, and the detail screen has to show
        // a dialog with the read-failure message while its name field stays empty.
        Jobs.serverDown(() -> {
            GolfCourse golf = Jobs.start(GolfCourse.class, new Intent());
            assertEquals("", Jobs.rows(golf.findViewById(R.id.myListview), R.id.name));
            mshipgolf detail = Jobs.start(mshipgolf.class, Jobs.key(mshipgolf.class, "01001", "남서울CC", "1"));
            TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
            assertEquals("읽기 실패", message.getText().toString());
            assertEquals("", Jobs.text(detail, R.id.name).getText().toString());
        });
    }

    @Test
    public void detailShowsTheCourseAndItsButtonsOpenTradeMapReviewsPhoneAndSite() {
        // The detail screen fills its fields from the course record; the lyaoutEtc5 section is
        // visible for this course and gone for the course in the later test.
        mshipgolf golf = Jobs.start(mshipgolf.class, Jobs.key(mshipgolf.class, "01001", "남서울CC", "1"));
        assertEquals("남서울CC", Jobs.text(golf, R.id.name).getText().toString());
        assertEquals("18", Jobs.text(golf, R.id.holsu).getText().toString());
        assertEquals("클럽하우스, 연습그린", Jobs.text(golf, R.id.golf_etc5).getText().toString());
        assertEquals(View.VISIBLE, golf.findViewById(R.id.lyaoutEtc5).getVisibility());

        // Each press is followed by Jobs.next to read the intent it started; the map key carries
        // coordinates, name, phone, address and the launch type code, while the reviews key ends
        // with a type label instead of the code.
        golf.findViewById(R.id.bt_meme).performClick();
        assertArrayEquals(new String[] { "01001", "남서울CC" }, Jobs.key(Jobs.next(golf)));
        golf.findViewById(R.id.bt_map).performClick();
        assertArrayEquals(new String[] { "37.3712", "127.0731", "남서울CC", "031-000-1001", "경기 성남시 분당구 대장동", "1" }, Jobs.key(Jobs.next(golf)));
        golf.findViewById(R.id.bt_anote).performClick();
        Intent reviews = Jobs.next(golf);
        assertEquals(mshipanote.class.getName(), reviews.getComponent().getClassName());
        assertArrayEquals(new String[] { "01001", "남서울CC", "회원제" }, Jobs.key(reviews));
        golf.findViewById(R.id.bt_call).performClick();
        assertEquals("tel:031-000-1001", Jobs.next(golf).getDataString());
        golf.findViewById(R.id.bt_site).performClick();
        assertEquals("http://www.nsdcc.example", Jobs.next(golf).getDataString());
    }

    @Test
    public void courseWithoutReviewsShowsTheDialogAndOnlyWebLinksOpen() {
        // For a course without reviews the reviews button starts nothing and shows the no-review
        // dialog, and the site button also starts nothing.
        mshipgolf golf = Jobs.start(mshipgolf.class, Jobs.key(mshipgolf.class, "01006", "제주오라CC", "2"));
        assertEquals(View.GONE, golf.findViewById(R.id.lyaoutEtc5).getVisibility());
        golf.findViewById(R.id.bt_anote).performClick();
        assertNull(Jobs.next(golf));
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals("현 골프장으로 등록된 후기 내용이 없습니다.", message.getText().toString());
        golf.findViewById(R.id.bt_site).performClick();
        assertNull(Jobs.next(golf));
    }

    @Test
    public void reviewsOfACourseOrOfAllOpenThePageAndTheTradeForm() {
        // With an id, the review list shows that course's titles under a header with its name;
        // with three empty entries it lists reviews from every course and hides the header.
        mshipanote anote = Jobs.start(mshipanote.class, Jobs.key(mshipanote.class, "01001", "남서울CC", "회원제"));
        ListView list = anote.findViewById(R.id.myListview);
        assertEquals("그린 상태가 좋아요,캐디가 친절합니다", Jobs.rows(list, R.id.dataItem01));
        assertEquals("남서울CC", Jobs.text(anote, R.id.name).getText().toString());
        // Row 1 opens its review page, and the bt_meme button passes the id and name on as a
        // two-entry key.
        Jobs.clickRow(list, 1);
        assertEquals("http://www.golfnote.example/app/a_anote_view.asp?bbs_index=golf&no=502", Jobs.next(anote).getDataString());
        anote.findViewById(R.id.bt_meme).performClick();
        assertArrayEquals(new String[] { "01001", "남서울CC" }, Jobs.key(Jobs.next(anote)));

        Activity all = Jobs.start(mshipanote.class, Jobs.key(mshipanote.class, "", "", ""));
        assertEquals("김골프,이버디,박파", Jobs.rows(all.findViewById(R.id.myListview), R.id.dataItem02));
        assertEquals(View.GONE, all.findViewById(R.id.anotehead).getVisibility());
    }

    @Test
    public void mapHandsThePointAndNameToTheMapApp() {
        // mshipmap has to start ACTION_VIEW and be finishing by the time its onCreate returns.
        mshipmap map = Jobs.start(mshipmap.class, Jobs.key(mshipmap.class, "37.3712", "127.0731", "남서울CC", "031-000-1001", "경기", "1"));
        Intent geo = Jobs.next(map);
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The data string is decoded before comparing because mshipmap URI-encodes the label.
        assertEquals("geo:37.3712,127.0731?q=37.3712,127.0731(남서울CC)", Uri.decode(geo.getDataString()));
        assertTrue(map.isFinishing());
    }
}
