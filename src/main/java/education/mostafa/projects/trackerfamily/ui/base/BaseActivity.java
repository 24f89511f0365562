/*
 * Each screen supplies a layout and an init step. onCreate sets the layout, binds ButterKnife
 * fields, points mDatabaseReference at "users" and only then calls init, so subclasses can use
 * views and the reference inside init. attachBaseContext applies the saved language before the
 * activity exists. The loading, toast and keyboard helpers implement BaseView, and fragments reach
 * them through BaseFragment.
 */
package education.mostafa.projects.trackerfamily.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import education.mostafa.projects.trackerfamily.R;
import education.mostafa.projects.trackerfamily.data.prefs.AppDataManager;
import education.mostafa.projects.trackerfamily.interfaces.BaseView;

import java.util.Locale;

/**
 * Every screen: shows its layout in the saved language, binds its views and gives it the "users"
 * node of the database before init runs.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    protected DatabaseReference mDatabaseReference;
    /**
     * Runs delayed work on the UI thread, such as the ad reloads; onDestroy drops what is pending.
     */
    protected final Handler mHandler = new Handler();
    private ProgressDialog mProgressDialog;

    protected abstract int getLayoutResource();

    protected abstract void init();

    @Override
    protected void attachBaseContext(Context newBase) {
        // The configuration is copied so the shared one is not changed. createConfigurationContext
        // gives locale-specific resources to this activity only.
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.setLocale(new Locale(new AppDataManager(newBase).getApplicationLanguage()));
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: bind needs the inflated layout, and init needs both the views and the
        // reference.
        setContentView(getLayoutResource());
        ButterKnife.bind(this);
        mDatabaseReference = FirebaseDatabase.getInstance().getReference("users");
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so no delayed work reaches a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void showLoading() {
        // Any previous dialog is dismissed first, so repeated calls do not stack dialogs that
        // hideLoading could no longer reach.
        hideLoading();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        // The user cannot cancel the dialog, so every path after showLoading has to call
        // hideLoading.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void hideKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token, and nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
