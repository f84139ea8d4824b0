/*
 * Twelve package-visible string fields for one parsed entry, each starting empty so unset ones
 * never read as null.
 */
package kr.co.valreza.mship;

public class XmlDataWeatherG {

	String d_stn_id		= "";
	String d_tm			= "";			//관측일자
	String d_day		= "";
	String d_icon		= "";
	String d_temp		= "";
	String d_tmn		= "";
	String d_tmx		= "";
	String d_sky		= "";
	String d_pty		= "";
	String d_wfKor		= "";
	String d_wf			= "";
	String d_wf_cd		= "";

}
