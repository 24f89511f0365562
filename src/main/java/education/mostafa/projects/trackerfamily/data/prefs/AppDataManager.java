/*
 * Implements DataManager by passing every preference read and write to one AppPreferencesHelper
 * built from the Context given to the constructor.
 */
package education.mostafa.projects.trackerfamily.data.prefs;

import android.content.Context;

public class AppDataManager implements DataManager {
    private final Context mContext;
    private AppPreferencesHelper mPreferencesHelper;

    public AppDataManager(Context mContext) {
        this.mContext = mContext;
        // The helper is created here, so each AppDataManager's calls share a single
        // SharedPreferences handle.
        if (mPreferencesHelper == null)
            mPreferencesHelper = new AppPreferencesHelper(mContext);
    }

    @Override
    public void updateStatus(boolean status) {
        mPreferencesHelper.updateStatus(status);
    }

    @Override
    public boolean getStatus() {
        return mPreferencesHelper.getStatus();
    }

    @Override
    public void updateApplicationLanguage(String lang) {
        mPreferencesHelper.updateApplicationLanguage(lang);
    }

    @Override
    public String getApplicationLanguage() {
        return mPreferencesHelper.getApplicationLanguage();
    }

    @Override
    public void updateLogin(boolean login) {
        mPreferencesHelper.updateLogin(login);
    }

    @Override
    public boolean getLogin() {
        return mPreferencesHelper.getLogin();
    }
}
