/*
 * Adapts IconTextItem objects for a list: addItem appends through ArrayAdapter.add, and getView
 * builds a fresh IconTextView for every requested row instead of reusing convertView.
 */
package kr.co.valreza.mship;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class IconTextListAdapter extends ArrayAdapter<IconTextItem> {

	public IconTextListAdapter(Context context) {
		super(context, R.layout.listitem);
	}

	public void addItem(IconTextItem it) {
		add(it);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return new IconTextView(getContext(), getItem(position));
	}
}
