/*
 * Shows a web page inside the app: after Layout_base's own onCreate runs, the launching intent's
 * title extra fills the heading and its url extra is loaded into the WebView.
 */
package kr.co.valreza.mship;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

public class TabWebView extends Layout_base {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_webview);

		// 탭에서 전달된 제목과 주소
		Intent intent = getIntent();
		TextView page_title = (TextView) findViewById(R.id.page_title);
		page_title.setText(intent.getStringExtra("title"));

		WebView tab_web_view = (WebView) findViewById(R.id.tab_web_view);
		tab_web_view.loadUrl(intent.getStringExtra("url"));
	}
}
