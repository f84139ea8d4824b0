/*
 * Drives the leisure screens against the test content server. List screens are started and their
 * rows read through Jobs.rows after each area or category button; a row is then clicked, and the
 * intent that click starts is fed to the matching detail screen. Detail screens are checked for
 * their text, the images they fetch, the views they hide when data is missing, and the key arrays
 * they hand to the map and trade screens. Static fields of the list classes are set before each
 * start.
 */
package kr.co.valreza.mship;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Condos and golftels, waterparks and ski resorts, fitness clubs and practice ranges. */
@RunWith(RobolectricTestRunner.class)
public class LeisureTest {
    @BeforeClass
    public static void server() {
        Jobs.server();
    }

    private static String text(android.app.Activity a, int id) {
        return Jobs.text(a, id).getText().toString();
    }

    /**
     * Counts how many of the given views are GONE, so a result equal to the number of ids means
     * all of them were hidden, as with gone(bare, six ids) returning 6 below.
     */
    private static int gone(android.app.Activity a, int... ids) {
        int n = 0;
        for (int id : ids) n += a.findViewById(id).getVisibility() == View.GONE ? 1 : 0;
        return n;
    }

    /** Each image the data names is fetched from the server and shown under its title. */
    private static String images(LinearLayout layout) {
        StringBuilder sb = new StringBuilder();
        // Children are read in order: a TextView title adds "title:", and an image adds its bitmap
        // width and a space. A title followed by a 48-pixel image gives "약도:48 ", and trim drops
        // the last space. A child that is neither kind would fail the ImageView cast.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View v = layout.getChildAt(i);
            if (v instanceof TextView) sb.append(((TextView) v).getText()).append(':');
            else sb.append(((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().getWidth()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void condoListOfAnAreaOpensThePriceTable() {
        // Set before Jobs.start so the first load uses them; area "1" with list 1 gives the single
        // row checked next.
        CondoAndGolftel.search_area = "1";
        CondoAndGolftel.NumberOfList = 1;
        CondoAndGolftel list = Jobs.start(CondoAndGolftel.class, new Intent());
        ListView rows = list.findViewById(R.id.myListview);
        // Jobs.rows waits for a new adapter on each call, so the second call after btA2 sees only
        // the reloaded list, not the first one again.
        assertEquals("양평 코바코", Jobs.rows(rows, R.id.cg_list_item_01));
        list.findViewById(R.id.btA2).performClick();
        assertEquals("한화리조트 설악", Jobs.rows(rows, R.id.cg_list_item_01));
        Jobs.clickRow(rows, 0);
        Intent open = Jobs.next(list);
        assertEquals(CondoAndGolftel_condoView.class.getName(), open.getComponent().getClassName());
        // The clicked row hands on a String[] key whose first two entries are the code and the
        // name of the condo.
        assertEquals("02001,한화리조트 설악", Jobs.key(open)[0] + "," + Jobs.key(open)[1]);

        CondoAndGolftel_condoView condo = Jobs.start(CondoAndGolftel_condoView.class, open);
        assertEquals("20평", text(condo, R.id.pyoung0));
        TableLayout table = condo.findViewById(R.id.sub_data);
        assertEquals(3, table.getChildCount());
        TableRow second = (TableRow) table.getChildAt(1);
        assertEquals("한화리조트 설악 30평 2,300", ((TextView) second.getChildAt(0)).getText() + " "
                + ((TextView) second.getChildAt(1)).getText() + " " + ((TextView) second.getChildAt(2)).getText());
        assertEquals(View.VISIBLE, condo.findViewById(R.id.sub_data_linear).getVisibility());
        condo.findViewById(R.id.bt_meme).performClick();
        assertArrayEquals(new String[] { "02001", "한화리조트 설악" }, Jobs.key(Jobs.next(condo)));
        condo.findViewById(R.id.bt_map).performClick();
        // The map key carries latitude, longitude, name, phone, address and a trailing "2", in
        // that order.
        assertArrayEquals(new String[] { "38.2196", "128.5760", "한화리조트 설악", "033-000-2001", "강원 속초시 장사동", "2" }, Jobs.key(Jobs.next(condo)));

        // With an empty third key entry the price section ends up GONE, the counterpart of the
        // VISIBLE check above.
        CondoAndGolftel_condoView noPrices = Jobs.start(CondoAndGolftel_condoView.class, Jobs.key(CondoAndGolftel_condoView.class, "02003", "제주 해비치", ""));
        assertEquals(View.GONE, noPrices.findViewById(R.id.sub_data_linear).getVisibility());
    }

    @Test
    public void golftelViewShowsItsImagesAndHidesWhatHasNoData() {
        // Golftel 6001 has every field, so none of the checked views is hidden and three titled
        // images are shown; for 6002 below all six checked views are GONE and no image is added.
        CondoAndGolftel_golftelView full = Jobs.start(CondoAndGolftel_golftelView.class, Jobs.key(CondoAndGolftel_golftelView.class, "6001"));
        assertEquals("오크밸리 골프텔 회원제/퍼블릭", text(full, R.id.cg_data_name) + " " + text(full, R.id.cg_data_type));
        assertEquals("약도:48 골프텔사진:48 요금안내:48", images(full.findViewById(R.id.cg_data_image)));
        assertEquals(0, gone(full, R.id.cg_linear_rtel, R.id.cg_btn_addr, R.id.cg_text_siteurl, R.id.cg_text_hole));
        full.findViewById(R.id.cg_btn_addr).performClick();
        assertArrayEquals(new String[] { "37.4050", "127.8144", "오크밸리 골프텔", "033-000-6001", "강원 원주시 지정면", "2" }, Jobs.key(Jobs.next(full)));
        full.findViewById(R.id.cg_data_siteurl).performClick();
        assertEquals("http://www.oakvalley.example", Jobs.next(full).getDataString());

        CondoAndGolftel_golftelView bare = Jobs.start(CondoAndGolftel_golftelView.class, Jobs.key(CondoAndGolftel_golftelView.class, "6002"));
        assertEquals("회원제", text(bare, R.id.cg_data_type));
        assertEquals(6, gone(bare, R.id.cg_linear_rtel, R.id.cg_btn_rtel, R.id.cg_btn_addr, R.id.cg_text_siteurl, R.id.cg_text_hole, R.id.cg_text_about));
        assertEquals(0, ((LinearLayout) bare.findViewById(R.id.cg_data_image)).getChildCount());
    }

    @Test
    public void waterparkAndSkiListsByAreaAndTheirViews() {
        // Area "78" with list 1 first gives two rows, checked by their type column
        // ws_list_item_02; radio_2 switches the same screen to ski resorts, and btA2 then changes
        // the area within that kind.
        WaterparkAndSki.search_area = "78";
        WaterparkAndSki.NumberOfList = 1;
        WaterparkAndSki ws = Jobs.start(WaterparkAndSki.class, new Intent());
        ListView rows = ws.findViewById(R.id.myListview);
        assertEquals("워터파크/스파,워터파크", Jobs.rows(rows, R.id.ws_list_item_02));
        ws.findViewById(R.id.radio_2).performClick();
        assertEquals("지산포레스트리조트", Jobs.rows(rows, R.id.ws_list_item_01));
        ws.findViewById(R.id.btA2).performClick();
        assertEquals("용평리조트,하이원리조트", Jobs.rows(rows, R.id.ws_list_item_01));
        // The first ski row opens WaterparkAndSki_skiView, and its intent is reused below, once
        // normally and once with the server unreachable.
        Jobs.clickRow(rows, 0);
        Intent open = Jobs.next(ws);
        assertEquals(WaterparkAndSki_skiView.class.getName(), open.getComponent().getClassName());

        WaterparkAndSki_skiView ski = Jobs.start(WaterparkAndSki_skiView.class, open);
        assertEquals("용평리조트 스키장/콘도/골프/워터파크", text(ski, R.id.ws_data_name) + " " + text(ski, R.id.ws_data_type));
        assertEquals("약도:48 슬로프현황:48 시즌권가격:48", images(ski.findViewById(R.id.ws_data_image)));
        assertEquals(0, gone(ski, R.id.ws_linear_rtel, R.id.ws_text_about));
        ski.findViewById(R.id.ws_btn_rtel).performClick();
        assertEquals("tel:1588-0009", Jobs.next(ski).getDataString());
        WaterparkAndSki_skiView bareSki = Jobs.start(WaterparkAndSki_skiView.class, Jobs.key(WaterparkAndSki_skiView.class, "8002"));
        assertEquals(5, gone(bareSki, R.id.ws_linear_rtel, R.id.ws_btn_rtel, R.id.ws_text_siteurl, R.id.ws_text_about, R.id.ws_btn_addr));
        // With the proxy pointed at a closed port the load fails, and the test expects a "읽기 실패"
        // toast rather than an exception.
        Jobs.serverDown(() -> Jobs.start(WaterparkAndSki_skiView.class, open));
        assertEquals("읽기 실패", ShadowToast.getTextOfLatestToast());

        // Reset so the waterpark views start from a known value of this static field, whatever the
        // list and ski screens left in it.
        WaterparkAndSki.NumberOfList = 1;
        WaterparkAndSki_waterparkView park = Jobs.start(WaterparkAndSki_waterparkView.class, Jobs.key(WaterparkAndSki_waterparkView.class, "7001"));
        assertEquals("09:30~18:00 워터파크/스파", text(park, R.id.ws_data_usetime) + " " + text(park, R.id.ws_data_type));
        assertEquals("약도:48 이용요금:48", images(park.findViewById(R.id.ws_data_image)));
        View parkImage = ((LinearLayout) park.findViewById(R.id.ws_data_image)).getChildAt(1);
        // After setup the second child, the first image, has been laid out with a nonzero size,
        // not only given a bitmap.
        assertTrue(parkImage.getWidth() > 0 && parkImage.getHeight() > 0);
        WaterparkAndSki_waterparkView barePark = Jobs.start(WaterparkAndSki_waterparkView.class, Jobs.key(WaterparkAndSki_waterparkView.class, "7002"));
        // For waterpark 7002 all four checked views, usage hours, site, description and address,
        // are GONE.
        assertEquals(4, gone(barePark, R.id.ws_text_usetime, R.id.ws_text_siteurl, R.id.ws_text_about, R.id.ws_btn_addr));
    }

    @Test
    public void fitnessListOfAnAreaOpensTheClubDetail() {
        Fitness.search_area = "1";
        Fitness fitness = Jobs.start(Fitness.class, new Intent());
        ListView rows = fitness.findViewById(R.id.myListview);
        assertEquals("반얀트리 클럽,서울클럽", Jobs.rows(rows, R.id.name));
        fitness.findViewById(R.id.btA2).performClick();
        assertEquals("워커힐 피트니스", Jobs.rows(rows, R.id.name));
        fitness.findViewById(R.id.btA1).performClick();
        // The result is not checked; reading it records the reloaded adapter, so clickRow below
        // acts on the area-1 list and not the btA2 one.
        Jobs.rows(rows, R.id.name);
        Jobs.clickRow(rows, 0);
        Intent open = Jobs.next(fitness);
        assertEquals(mshipfitness.class.getName(), open.getComponent().getClassName());

        mshipfitness club = Jobs.start(mshipfitness.class, open);
        // The detail fields are joined with spaces, so one comparison covers name, address, phone,
        // size, member count and the two prices in that order.
        assertEquals("반얀트리 클럽 서울 중구 장충동 02-000-3001 3,300㎡ 1,200명 1,200만 50만", text(club, R.id.name) + " " + text(club, R.id.addr) + " "
                + text(club, R.id.tel) + " " + text(club, R.id.size) + " " + text(club, R.id.mcnt) + " " + text(club, R.id.priceyp) + " " + text(club, R.id.renewc));
        club.findViewById(R.id.bt_map).performClick();
        assertArrayEquals(new String[] { "37.5531", "127.0054", "반얀트리 클럽", "02-000-3001", "서울 중구 장충동", "2" }, Jobs.key(Jobs.next(club)));
        club.findViewById(R.id.bt_anote).performClick();
        // The bt_anote key adds an empty third entry to code and name, while bt_meme hands on just
        // the two.
        assertArrayEquals(new String[] { "03001", "반얀트리 클럽", "" }, Jobs.key(Jobs.next(club)));
        club.findViewById(R.id.bt_meme).performClick();
        assertArrayEquals(new String[] { "03001", "반얀트리 클럽" }, Jobs.key(Jobs.next(club)));
        club.findViewById(R.id.bt_call).performClick();
        assertEquals("tel:02-000-3001", Jobs.next(club).getDataString());
        club.findViewById(R.id.bt_site).performClick();
        assertEquals("http://www.banyan.example", Jobs.next(club).getDataString());
    }

    @Test
    public void practiceSearchByKoreanTextAndTypeOpensTheRange() {
        GolfPractice practice = Jobs.start(GolfPractice.class, new Intent());
        ListView rows = practice.findViewById(R.id.list_view);
        // The first read only waits out the initial load, so the next Jobs.rows call waits for the
        // list that btn_type_1 produces.
        Jobs.rows(rows, R.id.data_item_01);
        practice.findViewById(R.id.btn_type_1).performClick();
        assertEquals("강남 골프연습장,일산 골프타운,잠실 연습장", Jobs.rows(rows, R.id.data_item_01));
        ((TextView) practice.findViewById(R.id.search_text)).setText("강남");
        practice.findViewById(R.id.btn_type_2).performClick();
        assertEquals("강남 실내골프", Jobs.rows(rows, R.id.data_item_01));
        assertEquals("실내", Jobs.text(practice, R.id.btn_type_2).getText().toString());
        Jobs.clickRow(rows, 0);
        Intent open = Jobs.next(practice);
        // The practice row is handed on as a plain String extra "idx", not a key array, so range
        // 9001 below is opened with a hand-built intent.
        assertEquals("9002", open.getStringExtra("idx"));

        GolfPractice_view bare = Jobs.start(GolfPractice_view.class, open);
        assertEquals("강남 실내골프 실내", text(bare, R.id.gp_data_name) + " " + text(bare, R.id.gp_data_type));
        // Range 9002 hides its site row, address button and building range, while 9001 shows all
        // four checked views.
        assertEquals(3, gone(bare, R.id.gp_linear_url, R.id.gp_btn_locaddr, R.id.gp_text_bldrange));
        GolfPractice_view full = Jobs.start(GolfPractice_view.class, new Intent().putExtra("idx", "9001"));
        assertEquals(0, gone(full, R.id.gp_linear_url, R.id.gp_btn_locaddr, R.id.gp_text_bldrange, R.id.gp_linear_loctel));
        full.findViewById(R.id.gp_btn_locaddr).performClick();
        assertArrayEquals(new String[] { "37.4990", "127.0630", "강남 골프연습장", "02-000-9001", "서울 강남구 대치동", "2" }, Jobs.key(Jobs.next(full)));
        full.findViewById(R.id.gp_data_url).performClick();
        assertEquals("http://www.gangnam-range.example", Jobs.next(full).getDataString());
    }
}
