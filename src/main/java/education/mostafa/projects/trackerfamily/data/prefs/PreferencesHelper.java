/*
 * Getter and setter pairs for the status flag, the login flag and the application language string.
 */
package education.mostafa.projects.trackerfamily.data.prefs;

public interface PreferencesHelper {
    void updateStatus(boolean status);

    boolean getStatus();

    void updateApplicationLanguage(String lang);

    String getApplicationLanguage();

    void updateLogin(boolean login);

    boolean getLogin();
}
