/*
 * Holds one list row's data: an icon drawable and exactly three text values, kept in constructor
 * argument order.
 */
package kr.co.valreza.mship;

import android.graphics.drawable.Drawable;

public class IconTextItem {

	Drawable mIcon;				//아이콘
	String[] mData;				//텍스트 3개

	public IconTextItem(Drawable icon, String obj01, String obj02, String obj03) {
		mIcon = icon;
		mData = new String[] { obj01, obj02, obj03 };
	}
}
