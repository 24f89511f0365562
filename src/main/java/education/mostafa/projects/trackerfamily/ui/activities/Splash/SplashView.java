/*
 * View callbacks the splash presenter drives: version received, server error, update prompt and
 * local version.
 */
package education.mostafa.projects.trackerfamily.ui.activities.Splash;

import education.mostafa.projects.trackerfamily.interfaces.BaseView;

public interface SplashView extends BaseView {
    void checkUpdates();
    void setStoreVersion(String versionName);
    void serverError();
    String checkLocalVersionName();
}
