/*
 * Stores a status flag, a login flag and a language code in a private SharedPreferences file named
 * family_finder_prefs. Each write opens an editor and uses apply(), which updates memory at once
 * and writes to disk in the background, so a later read in the same process sees the new value.
 */
package education.mostafa.projects.trackerfamily.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferencesHelper implements PreferencesHelper {

    private static final String PREF_KEY_STATUS = "PREF_KEY_STATUS";
    private static final String PREF_KEY_LOGIN = "PREF_KEY_LOGIN";
    private static final String PREF_KEY_LANGUAGE = "PREF_KEY_LANGUAGE";
    private static final String PREF_NAME = "family_finder_prefs";

    private final SharedPreferences mPrefs;

    public AppPreferencesHelper(Context context) {
        mPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void updateStatus(boolean status) {
        mPrefs.edit().putBoolean(PREF_KEY_STATUS, status).apply();
    }

    @Override
    public boolean getStatus() {
        // Status reads false until updateStatus has stored a value.
        return mPrefs.getBoolean(PREF_KEY_STATUS, false);
    }

    @Override
    public void updateApplicationLanguage(String lang) {
        mPrefs.edit().putString(PREF_KEY_LANGUAGE, lang).apply();
    }

    @Override
    public String getApplicationLanguage() {
        // Language reads "ar" when no value has been stored.
        return mPrefs.getString(PREF_KEY_LANGUAGE, "ar");
    }

    @Override
    public void updateLogin(boolean login) {
        mPrefs.edit().putBoolean(PREF_KEY_LOGIN, login).apply();
    }

    @Override
    public boolean getLogin() {
        // Login reads false until updateLogin(true) has been called.
        return mPrefs.getBoolean(PREF_KEY_LOGIN, false);
    }
}
