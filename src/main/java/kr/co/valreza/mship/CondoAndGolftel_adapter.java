/*
 * Fills rows inflated from condo_and_golftel_list with each CondoAndGolftel_data record's NAME,
 * ROOM and ADDR, and alternates two dark backgrounds by position.
 */
package kr.co.valreza.mship;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CondoAndGolftel_adapter extends ArrayAdapter<Object> {
	
	/*--------------Field----------------*/
	
	private static ArrayList<CondoAndGolftel_data> items;
    private View v;
	/**
	 * Even positions get 0xFF222222 and odd ones 0xFF111111; for example, position 3 gives 3 % 2 =
	 * 1, so 0xFF111111.
	 */
	private final int[] colors = new int[] { 0xFF222222, 0xFF111111 };

	
	/*--------------Contructors---------------*/
	
	public CondoAndGolftel_adapter(Context context, int textViewResourceId,	ArrayList x) {
		super(context, textViewResourceId, x);
		items = x;
	}

	/*---------------Method------------------*/
	
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		
		v = convertView;
		// A new row is inflated only when no recycled view is passed in.
		if (v == null) {
			
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			v = vi.inflate(R.layout.condo_and_golftel_list, null);
		}

		
		CondoAndGolftel_data xmlData = items.get(position);
		// A null record leaves the row as it was, including values from a recycled position.
		if (xmlData != null) {

			TextView cg_list_item_01 = (TextView) v.findViewById(R.id.cg_list_item_01);
			TextView cg_list_item_02 = (TextView) v.findViewById(R.id.cg_list_item_02);
			TextView cg_list_item_03 = (TextView) v.findViewById(R.id.cg_list_item_03);

			cg_list_item_01.setText(xmlData.NAME);
			cg_list_item_02.setText(xmlData.ROOM);
			cg_list_item_03.setText(xmlData.ADDR);

			// 배경 바꾸기!
			final int colorPos = position % colors.length;
			v.setBackgroundColor(colors[colorPos]);
		}
		
	return v;	
	}
   
}
