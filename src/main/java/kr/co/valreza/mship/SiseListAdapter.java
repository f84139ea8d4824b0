/*
 * Adapter that builds one list row for each XmlDataSise, copying its nine text fields into the
 * row's TextViews and striping the row backgrounds. The row layout depends on
 * GolfCourse.NumberOfList at the moment a row is inflated.
 */
package kr.co.valreza.mship;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SiseListAdapter extends ArrayAdapter<Object> {
    /**
     * The same list handed to the superclass, so positions here match the adapter's count.
     */
    private ArrayList<XmlDataSise> items;
    View v;
    private int[] colors = new int[] { 0xff111111, 0xff222222 };

    public SiseListAdapter(Context context, int textViewResourceId,
            ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        v = convertView;
        // A layout is chosen only when no recycled view is offered, so a recycled row keeps
        // whichever layout it was first inflated with.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(
                           GolfCourse.NumberOfList == 1 ?
                           R.layout.mshipsiselist :
                           R.layout.golf_course_public_list
                           , null);
        }
        XmlDataSise xmlData = items.get(position);
        // A null entry returns the view unchanged; a recycled view keeps the text and color of its
        // previous row.
        if (xmlData != null) {
        	// Both layouts must contain all nine ids. A missing one yields a null TextView, and
        	// the exception this throws is caught here, leaving that field and the ones after it
        	// unset for this row.
        	try {
                        TextView name = (TextView)v.findViewById(R.id.name);
                        TextView holsu = (TextView)v.findViewById(R.id.holsu);
                        TextView locaddr = (TextView)v.findViewById(R.id.locaddr);
                        TextView area = (TextView)v.findViewById(R.id.area);
                        TextView type1 = (TextView)v.findViewById(R.id.type1);
                        TextView cusid = (TextView)v.findViewById(R.id.cusid);
                        TextView code3name = (TextView)v.findViewById(R.id.code3_name);
                        TextView sise = (TextView)v.findViewById(R.id.sise);
                        TextView loctel = (TextView)v.findViewById(R.id.loctel);
                        name.setText(xmlData.d_name);
                        holsu.setText(xmlData.d_holsu);
                        locaddr.setText(xmlData.d_locaddr);
                        area.setText(xmlData.d_area);
                        type1.setText(xmlData.d_type1);
                        cusid.setText(xmlData.d_cusid);
                        code3name.setText(xmlData.d_code3name);
                        sise.setText(xmlData.d_sise);
                        loctel.setText(xmlData.d_loctel);
                    } catch(Exception e) {
                    }
                    // Alternates the two colors by position: row 3 gives 3 % 2 = 1 and so
                    // 0xff222222, and even rows get 0xff111111.
                    int colorPos = position % colors.length;
                    v.setBackgroundColor(colors[colorPos]);
        }
        return v;
    }
}
