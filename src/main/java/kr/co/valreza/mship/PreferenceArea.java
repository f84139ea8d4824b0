/*
 * Shows the preference screen defined in R.xml.preferencearea, backed by the default shared
 * preferences.
 */
package kr.co.valreza.mship;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PreferenceArea extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferencearea);
	}
}
