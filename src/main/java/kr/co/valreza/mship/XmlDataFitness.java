package kr.co.valreza.mship;

/**
 * Holder for one fitness record. Coordinates and prices are strings like every other field, and
 * all start empty.
 */
public class XmlDataFitness {

	String d_name		= "";			//피트니스명	
	String d_cname		= "";			//분류
	String d_addr		= "";			//주소
	String d_loclat		= "";			//위도
	String d_loclon		= "";			//경도
	String d_tel		= "";			//전화번호
	String d_siteurl	= "";			//사이트주소
	String d_size		= "";			//면적크기
	String d_mcnt		= "";			//회원수
	String d_closeday	= "";			//휴관일
	String d_remark1	= "";			//장점소개
	String d_remark2	= "";			//사설
	String d_remark3	= "";			//기타
	String d_nofee		= "";			//관리비 면제
	String d_priceyp	= "";			//1년프리이용권
	String d_priceym	= "";			//1년잠실이용권
	String d_priceyc	= "";			//1년가양이용권
	String d_renewp		= "";			//1주일자유이용권
	String d_renewm		= "";			//30일여성자유이용권
	String d_renewc		= "";			//100회체육관이용권
	
}
