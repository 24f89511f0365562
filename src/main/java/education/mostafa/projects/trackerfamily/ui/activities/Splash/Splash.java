/*
 * Start screen that waits five seconds, asks the server for the store version through
 * SplashPresenter, and then routes the user. If the server's version text differs from the local
 * one, an update dialog is shown. Otherwise, or when the server reports an error, the saved login
 * flag picks HomeActivity or Login. Cancelling the update dialog also ends in that same choice.
 */
package education.mostafa.projects.trackerfamily.ui.activities.Splash;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import education.mostafa.projects.trackerfamily.R;
import education.mostafa.projects.trackerfamily.data.prefs.AppDataManager;
import education.mostafa.projects.trackerfamily.ui.activities.HomeActivity;
import education.mostafa.projects.trackerfamily.ui.activities.Login;
import education.mostafa.projects.trackerfamily.ui.base.BaseActivity;

public class Splash extends BaseActivity implements SplashView {

    private AppDataManager mAppDataManager;
    private String store_version_name;
    private SplashPresenter mPresenter;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private CountDownTimer waitTimer;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_splash;
    }

    @Override
    protected void init() {

        mPresenter = new SplashPresenter(this);
        mPresenter.onAttach(this);


        // Counts down 5000 ms with 1000 ms ticks that do nothing. Only onFinish matters, so the
        // version request starts five seconds after init.
        waitTimer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {

                // The text is passed to SplashPresenter.getVersion as its authenticated argument.
                mPresenter.getVersion("m_gad");
            }
        };
        waitTimer.start();
    }

    @Override
    public void checkUpdates() {
        // The dialog has no title and a transparent background, fills the width, wraps its
        // content's height and fades in.
        final Dialog updateDialog = new Dialog(this);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = updateDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        updateDialog.getWindow().getAttributes().windowAnimations = R.style.Dialog_fadein;
        updateDialog.setContentView(R.layout.update_dialog);
        // Cancelable, so back or a touch outside cancels it and runs the cancel listener below,
        // which routes onward.
        updateDialog.setCancelable(true);
        updateDialog.show();

        // Tapping the content dismisses rather than cancels, so the cancel listener does not run
        // and this activity stays open behind the store.
        updateDialog.findViewById(R.id.update_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = getPackageName();
                try {
                    updateDialog.dismiss();
                    // Opens the store app page for this package. If no app handles the market
                    // scheme, ActivityNotFoundException leads to the web page for the same
                    // package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    updateDialog.dismiss();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });

        updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mAppDataManager = new AppDataManager(getApplicationContext());
                // Logged-in users go to HomeActivity and others to Login. Either way the splash
                // finishes, so back does not return to it.
                if (mAppDataManager.getLogin()) {
                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(getApplicationContext(), Login.class));
                    finish();
                }
            }
        });

    }

    @Override
    public void setStoreVersion(String store_version_name) {
        this.store_version_name = store_version_name;
        // Exact text comparison, not numeric. A store "1.5.1" or "1.4.0" against local "1.5.0"
        // both show the dialog, as does a null reply; only "1.5.0" skips it.
        if (!TextUtils.equals(checkLocalVersionName(), store_version_name)) {
            checkUpdates();
        } else {
            mAppDataManager = new AppDataManager(getApplicationContext());
            if (mAppDataManager.getLogin()) {
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
            } else {
                startActivity(new Intent(getApplicationContext(), Login.class));
                finish();
            }

        }

    }

    @Override
    public void serverError() {
        // Hides any loading indicator and asks the user to retry, but still routes onward by the
        // login flag, so startup goes on.
        hideLoading();
        showMessage(getString(R.string.retry_error));
        mAppDataManager = new AppDataManager(getApplicationContext());
        if (mAppDataManager.getLogin()) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
        } else {
            startActivity(new Intent(getApplicationContext(), Login.class));
            finish();
        }
    }

    @Override
    public String checkLocalVersionName() {
        // Compared as text with the server's version in setStoreVersion.
        return "1.5.0";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left during the wait asks for no version and opens no screen.
        waitTimer.cancel();
    }
}
