package education.mostafa.projects.trackerfamily;

import android.app.Application;
import android.content.res.Configuration;

import com.appizona.yehiahd.fastsave.FastSave;

import education.mostafa.projects.trackerfamily.data.prefs.AppDataManager;

import java.util.Locale;

/**
 * Sets up FastSave and applies the saved language ("ar" until one is chosen) when the app starts.
 */
public class TrackerApplication extends Application {
    private static TrackerApplication instance;

    public static TrackerApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FastSave.init(this);
        updateApplicationLanguage(new Locale(new AppDataManager(this).getApplicationLanguage()));
    }

    /**
     * Makes the locale the default and the application's resources follow it. Activities take the
     * saved language themselves in BaseActivity.
     */
    public void updateApplicationLanguage(Locale locale) {
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
}
