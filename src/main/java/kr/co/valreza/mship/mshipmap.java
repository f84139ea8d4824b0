/*
 * Passes a location to an external map app: it builds a geo URI from the first two key entries as
 * the point and the URI-encoded third entry as the label, starts ACTION_VIEW and finishes at once.
 */
package kr.co.valreza.mship;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class mshipmap extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// key : 위도, 경도, 이름, 전화번호, 주소, 종류
		String[] StringArrayData = getIntent().getExtras().getStringArray("key");
		String point = StringArrayData[0] + "," + StringArrayData[1];

		// 지도 앱에 위치를 넘긴다
		Intent iav = new Intent(Intent.ACTION_VIEW);
		// For a point of 1.5 and 2.5 with name N, this gives geo:1.5,2.5?q=1.5,2.5(N).
		iav.setData(Uri.parse("geo:" + point + "?q=" + point + "(" + Uri.encode(StringArrayData[2]) + ")"));
		this.startActivity(iav);
		finish();
	}
}
