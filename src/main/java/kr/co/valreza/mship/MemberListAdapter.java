/*
 * Renders each XmlDataMember as a row that shows only its name, reusing a recycled row view when
 * one is passed and alternating two background colours by position.
 */
package kr.co.valreza.mship;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MemberListAdapter extends ArrayAdapter<Object> {
    private ArrayList<XmlDataMember> items;
    View v;
    /**
     * Picked by position modulo the array length, so row 0 gets the first colour, row 1 the second
     * and row 2 the first again.
     */
    private int[] colors = new int[] { 0xff111111, 0xff222222 };

    public MemberListAdapter(Context context, int textViewResourceId,
            ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.listitemmember, null);
        }
        XmlDataMember xmlData = items.get(position);
        // For a null entry the view is returned as inflated or recycled, with neither name nor
        // background set.
        if (xmlData != null) {
            TextView name = (TextView)v.findViewById(R.id.name);
            name.setText(xmlData.d_name); // 회원권명
            int colorPos = position % colors.length;
            v.setBackgroundColor(colors[colorPos]);
        }
        return v;
    }
}
