/*
 * Holds one practice range record as text fields, each starting empty.
 */
package kr.co.valreza.mship;

public class GolfPractice_data {
	String idx = "";
	String NAME = "";
	String TYPE = "";
	String SEAT = "";
	String SCREEN = "";
	String LOCTEL = "";
}
