package kr.co.valreza.mship;

/**
 * Same fields as XmlDataArea. Each starts as an empty string.
 */
public class XmlDataSise {

	String d_dataseq	= "";			//고유
	String d_area		= "";			//지역
	String d_type1		= "";			//분류
	String d_cusid		= "";			//순번
	String d_name		= "";			//타이틀
	String d_code3name	= "";			//직영,제휴구분
	String d_sise		= "";			//시세
	String d_holsu		= "";			//홀수
	String d_loctel		= "";			//전화번호
	String d_locaddr	= "";			//주소
}
