package education.mostafa.projects.trackerfamily.ui.base;

import education.mostafa.projects.trackerfamily.interfaces.BaseView;

/**
 * A presenter reports to the view attached to it.
 */
public interface BasePresenterListener<V extends BaseView> {
    void onAttach(V view);
}
