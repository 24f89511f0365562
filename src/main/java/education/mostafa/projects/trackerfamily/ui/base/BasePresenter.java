package education.mostafa.projects.trackerfamily.ui.base;

import android.content.Context;

import education.mostafa.projects.trackerfamily.interfaces.BaseView;

/**
 * Holds the context and the attached view that a presenter reports to.
 */
public class BasePresenter<V extends BaseView> implements BasePresenterListener<V> {
    private final Context mContext;
    private V mView;

    public BasePresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAttach(V view) {
        this.mView = view;
    }

    public V getView() {
        return mView;
    }
}
