/*
 * Binds GolfPractice_data records to golf_practice_list rows, reusing recycled row views, turning
 * the type code into a label and alternating two dark backgrounds.
 */
package kr.co.valreza.mship;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class GolfPractice_adapter extends ArrayAdapter<Object> {

	private ArrayList<GolfPractice_data> items;
	
	/**
	 * Row backgrounds by position parity: even rows black, odd rows 0xFF222222.
	 */
	private int[] colors = new int[] { 0xFF000000, 0xFF222222 };
	View v;
	
	/**
	 * items must hold GolfPractice_data; the same list goes to ArrayAdapter, which answers
	 * getCount and getItem from it.
	 */
	public GolfPractice_adapter(Context context, int textViewResourceId,ArrayList items) {
		super(context, textViewResourceId, items);
		this.items = items;
	}
	
    public View getView(int position, View convertView, ViewGroup parent) {
            v = convertView;
            
            // A row is inflated only when there is no recycled view to reuse.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                
                v = vi.inflate(R.layout.golf_practice_list, null);
            }
            GolfPractice_data xmlData = items.get(position);
            
            if (xmlData != null) {
                    TextView tv1  = (TextView) v.findViewById(R.id.data_item_01);
                    TextView tv2  = (TextView) v.findViewById(R.id.data_item_02);
                    TextView gp_seat_data  = (TextView) v.findViewById(R.id.gp_seat_data);
                    TextView gp_screen_data  = (TextView) v.findViewById(R.id.gp_screen_data);
                    TextView tv5  = (TextView) v.findViewById(R.id.data_item_05);
                    
                    tv1.setText(xmlData.NAME);
                    
                    // Type "3" shows as screen, "2" as outdoor, and any other value as indoor.
                    if(xmlData.TYPE.equals("3")) {
                    	tv2.setText("스크린");
                    } else if(xmlData.TYPE.equals("2")) {
                    	tv2.setText("실외");
                    } else {
                    	tv2.setText("실내");
                    }

                    gp_seat_data.setText(xmlData.SEAT);
                    gp_screen_data.setText(xmlData.SCREEN);
                    tv5.setText(xmlData.LOCTEL);
                    
                  //리스트 교차배경색상처리
    	            final int colorPos = position % colors.length;
    	            // position % 2 picks the colour, so row 5 gets 0xFF222222.
    	            v.setBackgroundColor(colors[colorPos]);
            }
            
            return v;
    }
    
}
