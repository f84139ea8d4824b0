/*
 * Plain holder for one resort record's text fields, each defaulting to empty.
 */
package kr.co.valreza.mship;

public class WaterparkAndSki_data
{
	String idx = "", NAME = "", TYPE = "", ADDR = "", TEL = "", SITEURL = "", ABOUT = "", BLDRANGE = "", USETIME = "", AREA = "", RTEL = "", HOLE = "", ROOM = "";
	String FILE1 = "", FILE2 = "", FILE3 = "", FILE4 = "";
}
