/*
 * Adds to BaseView a single hook, initRegisterTabs, and nothing else.
 */
package education.mostafa.projects.trackerfamily.interfaces;

public interface RegisterView extends BaseView {

    void initRegisterTabs();

}
