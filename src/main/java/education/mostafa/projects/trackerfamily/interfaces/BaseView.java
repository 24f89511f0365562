/*
 * Shared by the other view interfaces: show and hide loading, show a message and hide the
 * keyboard.
 */
package education.mostafa.projects.trackerfamily.interfaces;

public interface BaseView {
    void showLoading();

    void hideLoading();

    void showMessage(String msg);

    void hideKeyboard();

}
