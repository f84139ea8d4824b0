package kr.co.valreza.mship;

/**
 * Holder for one member row. The generic field names take the meanings noted beside them.
 */
public class XmlDataMember {

	String d_seq		= "";			//seq
	String d_code1		= "";			//code1
	String d_code2		= "";			//code2
	String d_name		= "";			//업체명
	String d_title		= "";			//상품명
	String d_link		= "";			//값
	String d_description = "";			//시작값
	String d_pubdate	= "";			//값2
	String d_author		= "";			//꼬릿말
	String d_category	= "";			//사이즈
}
