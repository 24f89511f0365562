/*
 * A subclass inflates its view in onCreateView, and onViewCreated then hands that view to setUp.
 * The BaseView helpers cast the host activity to BaseActivity, so they work only while the
 * fragment is attached to one. When detached, getActivity is null and the call throws.
 */
package education.mostafa.projects.trackerfamily.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import education.mostafa.projects.trackerfamily.interfaces.BaseView;

/**
 * A screen part inside a BaseActivity: setUp runs once its view is made, and the BaseView calls
 * go to the activity.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    protected abstract void setUp(View view);

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUp(view);
    }

    @Override
    public void showLoading() {
        getBaseActivity().showLoading();
    }

    @Override
    public void hideLoading() {
        getBaseActivity().hideLoading();
    }

    @Override
    public void showMessage(String msg) {
        getBaseActivity().showMessage(msg);
    }

    @Override
    public void hideKeyboard() {
        getBaseActivity().hideKeyboard();
    }

    private BaseActivity getBaseActivity() {
        // Throws ClassCastException if the host activity is not a BaseActivity.
        return (BaseActivity) getActivity();
    }
}
