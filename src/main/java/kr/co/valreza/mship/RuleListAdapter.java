/*
 * Renders each XmlDataRule as a row of four text fields from the mshiprulelist layout, matching
 * the four items RuleParser fills, with backgrounds alternating by position.
 */
package kr.co.valreza.mship;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class RuleListAdapter extends ArrayAdapter<Object> {
    private ArrayList<XmlDataRule> items;
    View v;
    private int[] colors = new int[] { 0xff111111, 0xff222222 };

    public RuleListAdapter(Context context, int textViewResourceId,
            ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old views; every non-null entry overwrites all four texts and
        // the background, so no value from a previously shown row survives.
        v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.mshiprulelist, null);
        }
        XmlDataRule xmlData = items.get(position);
        // For a null entry the view is returned unchanged, so a recycled row still shows whatever
        // it displayed last.
        if (xmlData != null) {
            ((TextView)v.findViewById(R.id.dataItem01)).setText(xmlData.d_item01);
            ((TextView)v.findViewById(R.id.dataItem02)).setText(xmlData.d_item02);
            ((TextView)v.findViewById(R.id.dataItem03)).setText(xmlData.d_item03);
            ((TextView)v.findViewById(R.id.dataItem04)).setText(xmlData.d_item04);
            int colorPos = position % colors.length;
            v.setBackgroundColor(colors[colorPos]);
        }
        return v;
    }
}
