/*
 * Method-less holder of package-visible string fields, each initialised to an empty string, in one
 * lowercase d_-prefixed group and one uppercase group.
 */
package kr.co.valreza.mship;

public class CondoAndGolftel_data {
    String  d_dataseq = "",
    		d_area = "",			
            d_type1 = "",			
            d_cusid = "",			
            d_name = "",		
            d_code3name = "",	
            d_sise = "",
        	d_holsu = "",	
        	d_loctel = "",	
        	d_locaddr = "";	
    	
    String	idx = "",
    		NAME = "",
    		AREA = "",
    		TYPE = "",
    		ADDR = "",
    		TEL = "",
    		RTEL = "",
    		SITEURL = "",
    		ABOUT = "",
    		BLDRANGE = "",
    		HOLE = "",
    		ROOM = "",
    		FILE1 = "",
    		FILE2 = "",
    		FILE3 = "",
    		FILE4 = "",
    		FACILITY = "";
}
