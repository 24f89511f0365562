/*
 * View callbacks for the Innovation screen: the outcome of a send, and field validation before
 * one.
 */
package education.mostafa.projects.trackerfamily.ui.activities.Innovation;

import education.mostafa.projects.trackerfamily.interfaces.BaseView;

public interface InnovationView extends BaseView {
    void innovateSuccess();
    void innovatedFailed(String message);
    boolean validInputs();
}
