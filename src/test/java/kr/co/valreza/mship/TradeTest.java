/*
 * Covers mshipMeme, the trade request form. The tests check that sending needs a name and a phone,
 * that a valid request reaches ContentServer with its fields and Korean text intact, and that the
 * picker mshipMember returns a membership to the form. dialog() reads the title and message of the
 * last alert, which is how the form reports both errors and success.
 */
package kr.co.valreza.mship;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ContentServer;

/** The membership trade request and the membership picker. */
@RunWith(RobolectricTestRunner.class)
public class TradeTest {
    @BeforeClass
    public static void server() {
        Jobs.server();
    }

    private static String dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Joins title and message as "title:message", so one assertion checks both.
        return shadowOf(dialog).getTitle() + ":" + ((TextView) dialog.findViewById(android.R.id.message)).getText();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void requestNeedsNameAndPhoneThenReachesTheServerInKorean() {
        mshipMeme meme = Jobs.start(mshipMeme.class, Jobs.key(mshipMeme.class, "01001", "남서울CC"));
        assertEquals("001남서울CC", Jobs.text(meme, R.id.selection).getText().toString());
        // Earlier requests are counted first, so the check below can show that the rejected sends
        // added none.
        int before = ContentServer.received("/app/a_main_meme_de_ok.asp").size();

        type(meme, R.id.trade_tel, "010-1234-5678");
        meme.findViewById(R.id.btnSend).performClick();
        // With only a phone typed, the alert reports the missing name.
        assertEquals("확인:신청인 이름을 입력해 주세요!", dialog());
        type(meme, R.id.trade_name, "홍길동");
        type(meme, R.id.trade_tel, "");
        meme.findViewById(R.id.btnSend).performClick();
        assertEquals("확인:연락처를 입력해 주세요!", dialog());
        // Neither rejected send added a request to the server's record.
        assertEquals(before, ContentServer.received("/app/a_main_meme_de_ok.asp").size());

        type(meme, R.id.trade_tel, "010-1234-5678");
        type(meme, R.id.trade_price, "3억");
        type(meme, R.id.trade_time, "10시");
        type(meme, R.id.trade_time_to, "18시");
        ((RadioButton) meme.findViewById(R.id.type12)).setChecked(true);
        ((RadioButton) meme.findViewById(R.id.type21)).setChecked(true);
        // The radio buttons type12 and type21 arrive as TRADE_TYPE1 "2" and TRADE_TYPE2 "1", and
        // the two times are joined with " ~ ".
        meme.findViewById(R.id.btnSend).performClick();
        assertEquals("접수:매매신청이 접수되었습니다.", dialog());
        // A successful send clears the name field.
        assertEquals("", Jobs.text(meme, R.id.trade_name).getText().toString());

        List<Map<String, String>> got = ContentServer.received("/app/a_main_meme_de_ok.asp");
        Map<String, String> request = got.get(got.size() - 1);
        assertEquals("홍길동", request.get("TRADE_NAME"));
        // Key "01001" shows as "001남서울CC", and its first two characters go out as TRADE_CODE1
        // "01".
        assertEquals("001남서울CC", request.get("TRADE_SUBJ_g"));
        assertEquals("01 2 1 3억 10시 ~ 18시", request.get("TRADE_CODE1") + " " + request.get("TRADE_TYPE1") + " "
                + request.get("TRADE_TYPE2") + " " + request.get("TRADE_PRICE") + " " + request.get("TRADE_TIME"));
    }

    @Test
    public void memberPickerSearchesByPrefixAndItsPickComesBack() {
        mshipMeme meme = Jobs.start(mshipMeme.class, new Intent());
        ((RadioButton) meme.findViewById(R.id.memberType2)).setChecked(true);
        meme.findViewById(R.id.btnMember).performClick();
        // btnMember starts mshipMember for a result; the request intent is kept so that
        // receiveResult can answer it later.
        Intent pick = shadowOf(meme).getNextStartedActivityForResult().intent;
        assertEquals(mshipMember.class.getName(), pick.getComponent().getClassName());

        mshipMember member = Jobs.start(mshipMember.class, pick);
        ListView list = member.findViewById(R.id.myListview);
        // With memberType2 checked the picker first lists condos; btnGolf and btnCondo switch the
        // list between golf and condo.
        assertEquals("한화리조트 설악,양평 코바코,제주 해비치", Jobs.rows(list, R.id.name));
        member.findViewById(R.id.btnGolf).performClick();
        assertTrue(Jobs.rows(list, R.id.name).startsWith("남서울CC,기흥CC,"));
        member.findViewById(R.id.btnCondo).performClick();
        assertEquals("한화리조트 설악,양평 코바코,제주 해비치", Jobs.rows(list, R.id.name));
        ((TextView) member.findViewById(R.id.search_text)).setText("서울");
        member.findViewById(R.id.btnSearch).performClick();
        // A search with no match still yields one row, holding a no-data text.
        assertEquals("자료가 없습니다.", Jobs.rows(list, R.id.name));
        member.findViewById(R.id.btnGolf).performClick();
        // This read only records the golf list's adapter, so the next Jobs.rows waits for the
        // search result.
        Jobs.rows(list, R.id.name);
        ((TextView) member.findViewById(R.id.search_text)).setText("남서");
        member.findViewById(R.id.btnSearch).performClick();
        assertEquals("남서울CC", Jobs.rows(list, R.id.name));
        Jobs.clickRow(list, 0);
        // Picking a row finishes the picker; its result is handed to the form by hand below.
        assertTrue(member.isFinishing());

        shadowOf(meme).receiveResult(pick, shadowOf(member).getResultCode(), shadowOf(member).getResultIntent());
        assertEquals("남서울CC", Jobs.text(meme, R.id.selectionName).getText().toString());
        assertEquals("001남서울CC", Jobs.text(meme, R.id.selection).getText().toString());
        meme.findViewById(R.id.btnSeoul).performClick();
        // btnSeoul starts a dial intent with a tel: number.
        assertEquals("tel:025550100", Jobs.next(meme).getDataString());
    }
}
