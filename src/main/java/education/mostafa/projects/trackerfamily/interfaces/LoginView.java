/*
 * Adds to BaseView an object setup hook and an input check returning a boolean.
 */
package education.mostafa.projects.trackerfamily.interfaces;

public interface LoginView extends BaseView {

    void initObjects();

    boolean isValidInputs();
}
