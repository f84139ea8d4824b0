package kr.co.valreza.mship;

/**
 * Holder for one membership product. Fields default to empty strings.
 */
public class XmlDataMembership {

	String d_seq		= "";			//seq
	String d_code1		= "";			//code1
	String d_code2		= "";			//code2
	String d_name		= "";			//상품명
}
