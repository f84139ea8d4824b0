package kr.co.valreza.mship;

/**
 * Holder for one rule row of four items, each empty by default.
 */
public class XmlDataRule {

	String d_item01		= "";			//아이템 1
	String d_item02		= "";			//아이템 2
	String d_item03		= "";			//아이템 3
	String d_item04		= "";			//아이템 4
	
}
