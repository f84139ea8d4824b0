/*
 * Holds one parsed record as thirty package-visible strings, all starting empty so unset values
 * read as "" rather than null. After the first nine single fields, the numbered ones come in
 * groups suffixed 0 to 2, with mem and rent fields paired for each prefix.
 */
package kr.co.valreza.mship;

public class XmlDataCondo {

	String d_name		= "";			//업체명
	String d_img_file1	= "";			//이미지
	String d_cname		= "";			//분류
	String d_tel		= "";
	String d_rtel		= "";
	String d_siteurl	= "";
	String d_addr		= "";
	String d_loclat		= "";
	String d_loclon		= "";
	String d_pyoung0	= "";
	String d_pyoung1	= "";
	String d_pyoung2	= "";
	String d_weekmem0	= "";
	String d_weekrent0	= "";
	String d_weekmem1	= "";
	String d_weekrent1	= "";
	String d_weekmem2	= "";
	String d_weekrent2	= "";
	String d_weekemem0	= "";
	String d_weekerent0	= "";
	String d_weekemem1	= "";
	String d_weekerent1	= "";
	String d_weekemem2	= "";
	String d_weekerent2	= "";
	String d_peakmem0	= "";
	String d_peakrent0	= "";
	String d_peakmem1	= "";
	String d_peakrent1	= "";
	String d_peakmem2	= "";
	String d_peakrent2	= "";

	
}
