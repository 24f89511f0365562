/*
 * Presenter that posts an innovation message through ApiServices.Innovate and maps the server's
 * text reply onto the attached InnovationView. The request runs on an RxJava IO thread and its
 * result is delivered on the Android main thread, so the view callbacks can touch widgets.
 */
package education.mostafa.projects.trackerfamily.ui.activities.Innovation;

import android.content.Context;
import android.text.TextUtils;

import education.mostafa.projects.trackerfamily.data.remote.ApiClient;
import education.mostafa.projects.trackerfamily.data.remote.ApiServices;
import education.mostafa.projects.trackerfamily.ui.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class InnovationPresenter<V extends InnovationView> extends BasePresenter<V> implements InnovatePresenterListener<V>
 {

    public InnovationPresenter(Context context) {
        super(context);
    }

    @Override
    public void sendInnovated(String subject, String body, String email) {
        getView().showLoading();
        ApiClient.getClient().create(ApiServices.class)
                .Innovate(subject,body,email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<String>() {
                    @Override
                    public void onSuccess(String response) {

                        // Only the exact texts "success" and "failed" reach the view. For
                        // "failed", that same word is passed on as the message the user sees.
                        if (TextUtils.equals(response,"success")){
                            getView().innovateSuccess();
                        }
                        else if (TextUtils.equals(response,"failed")){
                            getView().innovatedFailed(response);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing errors arrive here. Their message text, which
                        // Throwable may leave null, is what the view shows.
                        getView().innovatedFailed(e.getMessage());
                    }
                });
    }
}
