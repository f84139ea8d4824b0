/*
 * Binds WaterparkAndSki_data records to list rows: each row shows the record's name, a type label
 * from WaterparkAndSki's text table and its address, with row colours alternating between two dark
 * greys.
 */
package kr.co.valreza.mship;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class WaterparkAndSki_adapter extends ArrayAdapter<Object> {
	
	/**
	 * The constructor takes a raw ArrayList, so every element must be a WaterparkAndSki_data or
	 * get() throws a cast error.
	 */
	private final ArrayList<WaterparkAndSki_data> items;
    private View v;
    private final int[] colors = {0xFF222222, 0xFF111111};
    
	public WaterparkAndSki_adapter(Context context, int textViewResourceId, ArrayList items)
	{
		super(context, textViewResourceId, items);
		this.items = items;
	}
	
	@Override
	  public View getView(int position, View convertView, ViewGroup parent) 
	  {
		v = convertView;
		
	    if (v == null) 
	    {
	      LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      v = vi.inflate(R.layout.waterpark_and_ski_list, null);
	    }
	    
	    WaterparkAndSki_data xmlData = items.get(position);
	    
	    // A null record returns the view unfilled, so a recycled row keeps its old contents.
	    if (xmlData != null)
	    {
	      TextView ws_list_item_01 = (TextView) v.findViewById(R.id.ws_list_item_01);
	      TextView ws_list_item_02 = (TextView) v.findViewById(R.id.ws_list_item_02);
	      TextView ws_list_item_03 = (TextView) v.findViewById(R.id.ws_list_item_03);

	      ws_list_item_01.setText(xmlData.NAME);
	      // TYPE must parse as an integer within the current NumberOfList row; TYPE "2" picks
	      // arr_type_text[NumberOfList][2].
	      ws_list_item_02.setText(WaterparkAndSki.arr_type_text[WaterparkAndSki.NumberOfList][Integer.parseInt(xmlData.TYPE)]);
	      ws_list_item_03.setText(xmlData.ADDR);

		    // alternate the row background colour
		    final int colorPos = position % colors.length;

		    // set the color
		    v.setBackgroundColor(colors[colorPos]);
	    }
	    return v;
	  }
}
