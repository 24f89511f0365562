/*
 * Declares the presenter call that sends a subject, body and email from the Innovation screen.
 */
package education.mostafa.projects.trackerfamily.ui.activities.Innovation;

import education.mostafa.projects.trackerfamily.ui.base.BasePresenterListener;

public interface InnovatePresenterListener<V extends InnovationView> extends BasePresenterListener<V> {
    void sendInnovated(String subject, String body, String email);
}
