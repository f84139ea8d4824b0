/*
 * Holds six package-visible strings for one parsed item, each defaulting to empty.
 */
package kr.co.valreza.mship;

public class XmlData {
	String d_title		= "";			//타이틀
	String d_link		= "";			//링크주소
	String d_description = "";			//이미지링크
	String d_pubdate	= "";			//본문
	String d_author		= "";
	String d_category	= "";
}
