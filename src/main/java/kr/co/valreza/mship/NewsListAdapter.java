/*
 * Renders each XmlData entry as a two-line row from the listitem layout: d_title goes in the first
 * text view and d_author in the second, with backgrounds alternating by position.
 */
package kr.co.valreza.mship;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class NewsListAdapter extends ArrayAdapter<Object> {
    private ArrayList<XmlData> items;
    View v;
    private int[] colors = new int[] { 0xff111111, 0xff222222 };

    public NewsListAdapter(Context context, int textViewResourceId,
            ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; only when convertView is null is the layout
        // inflated, without a parent, so every row shares the same layout.
        v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.listitem, null);
        }
        XmlData xmlData = items.get(position);
        if (xmlData != null) {
            TextView title = (TextView)v.findViewById(R.id.dataItem01);
            TextView date = (TextView)v.findViewById(R.id.dataItem02);
            title.setText(xmlData.d_title); // 제목 (더보기 행 포함)
            date.setText(xmlData.d_author); // 날짜
            // Position parity picks the colour, so rows 0 and 2 share one background and row 1
            // gets the other, which keeps neighbouring rows distinct.
            int colorPos = position % colors.length;
            v.setBackgroundColor(colors[colorPos]);
        }
        return v;
    }
}
