/*
 * Robolectric tests for the news list, the rules and sayings screen, the lesson list and the
 * lesson video screen; each checks the rows shown and the intent handed to the next screen or app.
 * Jobs.server is called once through @BeforeClass before any test in the class runs, and the
 * expected counts and texts rely on it.
 */
package kr.co.valreza.mship;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Golf news, golf plus, the video lessons and the lesson video. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    @BeforeClass
    public static void server() {
        Jobs.server();
    }

    @Test
    public void newsListGrowsByAPageFromTheMoreRowAndOpensAnArticle() {
        mshipnews news = Jobs.start(mshipnews.class, new Intent());
        ListView list = news.findViewById(R.id.myListview);
        // The joined dataItem01 texts are split on commas, so a title that contained a comma would
        // change the count.
        String[] first = Jobs.rows(list, R.id.dataItem01).split(",");
        // 16 rows are the more row at position 0 plus fifteen article rows.
        assertEquals(16, first.length);
        assertEquals("+  더보기  +", first[0].trim());
        assertEquals("겨울 골프 라운드 요령", first[1]);
        // getView is called directly so the second text field of row 1 can be read without
        // scrolling the list.
        assertEquals("2012-10-18", ((android.widget.TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.dataItem02)).getText().toString());

        // Clicking the more row grows the list from 16 to 18 rows, with the last title at index
        // 17; the second click on row 0 must start a viewing intent instead of adding rows.
        Jobs.clickRow(list, 0);
        String[] all = Jobs.rows(list, R.id.dataItem01).split(",");
        assertEquals(18, all.length);
        assertEquals("가을 골프장 그린피 인상", all[17]);
        Jobs.clickRow(list, 0);
        assertEquals("http://www.appserver.example/app/a_board_view.asp?bbs_index=ntc&no=118", Jobs.next(news).getDataString());
    }

    @Test
    public void golfPlusListsRulesAndDictionaryByInitialAndSayings() {
        // The key extra picks the starting list; for this value the initial-character bar stays
        // hidden.
        mshiprule rule = Jobs.start(mshiprule.class, new Intent().putExtra("key", "etiquette"));
        ListView list = rule.findViewById(R.id.myListview);
        assertEquals("정숙,디봇,진행", Jobs.rows(list, R.id.dataItem01));
        assertEquals(View.GONE, rule.findViewById(R.id.layoutChar).getVisibility());

        // Each button reloads the same ListView, so every assertion checks the rows after the
        // latest click: the rules list shows the character bar, a character button narrows the
        // rows, and the dictionary and sayings buttons switch lists.
        rule.findViewById(R.id.btRule).performClick();
        assertEquals("골프공,깃대", Jobs.rows(list, R.id.dataItem01));
        assertEquals(View.VISIBLE, rule.findViewById(R.id.layoutChar).getVisibility());
        rule.findViewById(R.id.btChar6).performClick();
        assertEquals("벙커,분실구", Jobs.rows(list, R.id.dataItem01));
        rule.findViewById(R.id.btDic).performClick();
        assertEquals("버디,보기", Jobs.rows(list, R.id.dataItem01));
        rule.findViewById(R.id.btChar1).performClick();
        assertEquals("그린,깃발", Jobs.rows(list, R.id.dataItem01));
        rule.findViewById(R.id.btSaying).performClick();
        assertEquals("드라이버는 쇼,머리를 들면", Jobs.rows(list, R.id.dataItem01));

        // From this screen the reviews button opens mshipanote with an empty first key entry, so
        // no single course is chosen.
        rule.findViewById(R.id.btAnote).performClick();
        Intent reviews = Jobs.next(rule);
        assertEquals(mshipanote.class.getName(), reviews.getComponent().getClassName());
        assertEquals("", reviews.getStringArrayExtra("key")[0]);
    }

    @Test
    public void lessonsListTheVideosAndAnItemPlaysItsMp4() {
        mshipLesson lesson = Jobs.start(mshipLesson.class, new Intent());
        ListView list = lesson.findViewById(R.id.myListview);
        String[] titles = Jobs.rows(list, R.id.dataItem01).split(",");
        // 27 titles; clicking row 3 has to launch ACTION_VIEW with that lesson's mp4 address and
        // the video/mp4 type.
        assertEquals(27, titles.length);
        assertEquals(" 4 드라이버샷 훅  - 드라이버", titles[3]);
        Jobs.clickRow(list, 3);
        Intent video = Jobs.next(lesson);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("http://www.videohost.example/04.mp4", video.getDataString());
        assertEquals("video/mp4", video.getType());
        lesson.findViewById(R.id.bt_site).performClick();
        assertEquals("http://www.clubsite.example", Jobs.next(lesson).getDataString());
    }

    @Test
    public void lessonVideoHandsItsMp4ToThePlayer() {
        // The video address passed in the key has to come back unchanged as the next intent's
        // data, typed video/mp4.
        mshipLessonVideo video = Jobs.start(mshipLessonVideo.class, Jobs.key(mshipLessonVideo.class, "http://www.videohost.example/13.mp4"));
        Intent play = Jobs.next(video);
        assertEquals("http://www.videohost.example/13.mp4", play.getDataString());
        assertEquals("video/mp4", play.getType());
    }
}
