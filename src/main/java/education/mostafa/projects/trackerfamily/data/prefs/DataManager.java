/*
 * Exposes exactly the PreferencesHelper operations, adding nothing of its own.
 */
package education.mostafa.projects.trackerfamily.data.prefs;

public interface DataManager extends PreferencesHelper {

}
