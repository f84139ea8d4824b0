/*
 * Builds one list row from an IconTextItem by inflating the listitem layout into itself, then
 * copying the icon and the item's three strings into the matching image and text views.
 */
package kr.co.valreza.mship;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IconTextView extends LinearLayout {

	public IconTextView(Context context, IconTextItem aItem) {
		super(context);

		// listitem 레이아웃을 이 뷰 안에 펼친다
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root with attachToRoot true makes the inflated children part of this
		// LinearLayout, which is why the findViewById calls below can reach them.
		inflater.inflate(R.layout.listitem, this, true);

		((ImageView) findViewById(R.id.iconItem)).setImageDrawable(aItem.mIcon);
		((TextView) findViewById(R.id.dataItem01)).setText(aItem.mData[0]);
		((TextView) findViewById(R.id.dataItem02)).setText(aItem.mData[1]);
		((TextView) findViewById(R.id.dataItem03)).setText(aItem.mData[2]);
	}
}
