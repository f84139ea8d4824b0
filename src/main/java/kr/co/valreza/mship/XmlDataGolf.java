package kr.co.valreza.mship;

/**
 * Holder for one golf course record. Every field, coordinates and fees included, is a string that
 * defaults to empty, so numbers must be parsed by the reader.
 */
public class XmlDataGolf {

	String d_type			= "";		//구분
	String d_name			= "";		//업체명
	String d_holsu			= "";		//홀수
	String d_locaddr		= "";		//주소
	String d_loctel			= "";		//전화번호
	String d_siteurl		= "";		//사이트주소
	String d_loclat			= "";		//위도
	String d_loclon			= "";		//경도
	String d_renewp			= "";		//직인회원
	String d_renewc			= "";		//직원회원
	String d_renewn			= "";		//일반회원
	String d_renewi			= "";
	String d_renewd			= "";
	String d_greenmmw		= "";		//平日
	String d_greenmfw		= "";		//平日세컨
	String d_greenwww		= "";		//주말
	String d_greennmw		= "";		//비수기평일
	String d_greenwfw		= "";		//비수기주말
	String d_greenmme		= "";		//평일
	String d_greenmfe		= "";		//평일세컨
	String d_greenwwe		= "";		//주말
	String d_greennme		= "";		//회원요금
	String d_greenwfe		= "";		//회원세컨
	String d_cartfee		= "";		//부대비용
	String d_cartsys		= "";
	String d_cadyfee		= "";
	String d_cadysys		= "";
	String d_anotecount		= "";		//쓰기 수
	String d_method1		= "";
	String d_golf_etc5		= "";		//시설설비
}
