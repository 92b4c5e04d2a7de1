/*
 * Abstract base that leaves onSharedPreferenceChanged handling to its subclasses.
 */
package app.activation2;

import android.content.SharedPreferences;

public abstract class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

}
