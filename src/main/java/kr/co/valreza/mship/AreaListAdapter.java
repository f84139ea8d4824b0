/*
 * Binds each XmlDataArea in the supplied list to a row inflated from mshiparealist, copying nine
 * text fields into the row's TextViews and striping rows with two dark background colours by
 * position.
 */
package kr.co.valreza.mship;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AreaListAdapter extends ArrayAdapter<Object> {
	
	View rowView;
	/**
	 * Row backgrounds: index 0 is used for even positions and index 1 for odd ones.
	 */
	private int[] colors = new int[] { 0xFF111111, 0xFF222222 };
	/**
	 * Holds the same list given to the superclass, and getView reads items from it, so every
	 * element must be an XmlDataArea or the assignment in getView fails with a ClassCastException.
	 */
	private ArrayList<XmlDataArea> arrX;

	public AreaListAdapter(Context context, int textViewResourceId, ArrayList x) {
		super(context, textViewResourceId, x);
		this.arrX = x;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		rowView = convertView;
		// Inflation happens only when the ListView has no recycled row to hand back.
		if (rowView == null) {
			
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			rowView = vi.inflate(R.layout.mshiparealist, null);
		}

		
		XmlDataArea xmlData = arrX.get(position);

		// A null entry leaves the row untouched, including any text and colour from the position
		// the recycled row last showed.
		if (xmlData != null) {

			TextView area = (TextView) rowView.findViewById(R.id.area);
			TextView type1 = (TextView) rowView.findViewById(R.id.type1);
			TextView cusid = (TextView) rowView.findViewById(R.id.cusid);
			TextView name = (TextView) rowView.findViewById(R.id.name);
			TextView code3name = (TextView) rowView.findViewById(R.id.code3_name);
			TextView sise = (TextView) rowView.findViewById(R.id.sise);
			TextView holsu = (TextView) rowView.findViewById(R.id.holsu);
			TextView loctel = (TextView) rowView.findViewById(R.id.loctel);
			TextView locaddr = (TextView) rowView.findViewById(R.id.locaddr);
			

			area.setText(xmlData.d_area);
			type1.setText(xmlData.d_type1);
			cusid.setText(xmlData.d_cusid);
			name.setText(xmlData.d_name);
			code3name.setText(xmlData.d_code3name);
			sise.setText(xmlData.d_sise);
			holsu.setText(xmlData.d_holsu);
			loctel.setText(xmlData.d_loctel);
			locaddr.setText(xmlData.d_locaddr);
	
			// 배경 바꾸기!
			final int colorPos = position % colors.length;
			// Example: position 4 gives 4 % 2 = 0, so 0xFF111111; position 5 gives 1, so
			// 0xFF222222.
			rowView.setBackgroundColor(colors[colorPos]);
		}

	    return rowView;
	}

}
