/*
 * Presenter that fetches the store version text from ApiServices.getVersion and forwards it to the
 * attached SplashView. The call runs on an IO thread and answers on the main thread, so the view
 * can start activities and show dialogs from its callbacks.
 */
package education.mostafa.projects.trackerfamily.ui.activities.Splash;

import android.content.Context;
import android.text.TextUtils;

import education.mostafa.projects.trackerfamily.data.remote.ApiClient;
import education.mostafa.projects.trackerfamily.data.remote.ApiServices;
import education.mostafa.projects.trackerfamily.ui.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class SplashPresenter<V extends SplashView> extends BasePresenter<V> implements SplashPresenterListener<V>
 {


    public SplashPresenter(Context context) {
        super(context);
    }

    @Override
    public void getVersion(String authenticated) {
        ApiClient.getClient()
                .create(ApiServices.class)
                .getVersion(authenticated)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<String>() {
                    @Override
                    public void onSuccess(String version) {
                        // Only the exact reply "Un_authenticated" is treated as a failure. Any
                        // other text, even an empty one, is handed over as the version.
                        if (TextUtils.equals(version,"Un_authenticated")){
                            getView().serverError();
                        }else
                            getView().setStoreVersion(version);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request error takes the same serverError path, which still moves the
                        // user on to the next screen.
                        getView().serverError();
                    }
                });
    }
}
