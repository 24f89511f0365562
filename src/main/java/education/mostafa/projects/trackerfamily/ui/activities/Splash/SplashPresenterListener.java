/*
 * Declares the presenter call that requests the store version, passing an authentication value.
 */
package education.mostafa.projects.trackerfamily.ui.activities.Splash;

import education.mostafa.projects.trackerfamily.ui.base.BasePresenterListener;

public interface SplashPresenterListener<V extends SplashView> extends BasePresenterListener<V> {
    void getVersion(String authenticated);
}
