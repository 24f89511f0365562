/*
 * Checks that the phone field is not empty, then queries BaseActivity's "users" node once for a
 * child whose phone equals the trimmed input. On a match it stores that User under "LoginUser",
 * which LocationTrackingService reads on every fix, sets AppDataManager's login flag and replaces
 * itself with HomeActivity. No match, or a cancelled query, shows a toast and keeps the screen
 * open.
 */
package education.mostafa.projects.trackerfamily.ui.activities;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import education.mostafa.projects.trackerfamily.R;
import education.mostafa.projects.trackerfamily.data.prefs.AppDataManager;
import education.mostafa.projects.trackerfamily.interfaces.LoginView;
import education.mostafa.projects.trackerfamily.model.User;
import education.mostafa.projects.trackerfamily.ui.base.BaseActivity;

/**
 * Logs in by phone: the matching user is saved under "LoginUser", the login flag is set and Home
 * opens.
 */
public class Login extends BaseActivity implements LoginView {
    private EditText edt_phone;
    private AppDataManager mAppDataManager;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    protected void init() {
        // init runs after BaseActivity has set the layout, so the findViewById calls below find
        // this layout's views.
        initObjects();
    }

    @Override
    public void initObjects() {
        mAppDataManager = new AppDataManager(this);
        edt_phone = findViewById(R.id.edt_phone);
        Button loginButton = findViewById(R.id.login_btn);
        TextView registerLink = findViewById(R.id.registerLink);
        loginButton.setOnClickListener(view -> login());
        registerLink.setOnClickListener(view -> startActivity(new Intent(this, Register.class)));
    }

    private void login() {
        if (!isValidInputs()) {
            return;
        }
        showLoading();
        // The input is trimmed here as in isValidInputs, so " 0100 " matches a stored phone
        // "0100". CreateFamily also stores phones trimmed.
        String phone = edt_phone.getText().toString().trim();
        // equalTo matches the whole string exactly. The single-value listener answers once and is
        // then removed.
        mDatabaseReference.orderByChild("phone").equalTo(phone).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                hideLoading();
                if (dataSnapshot.exists()) {
                    // If several children share the phone, the first one in query order is used.
                    // CreateFamily refuses a phone that is already taken, so normally there is
                    // one.
                    User user = dataSnapshot.getChildren().iterator().next().getValue(User.class);
                    FastSave.getInstance().saveObject("LoginUser", user);
                    mAppDataManager.updateLogin(true);
                    startActivity(new Intent(Login.this, HomeActivity.class));
                    // Finishing takes Login off the back stack, so Back from Home does not return
                    // here.
                    finish();
                } else {
                    showMessage(getString(R.string.userNotFound));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // The loading dialog cannot be cancelled, so each branch must hide it.
                hideLoading();
                showMessage(getString(R.string.retry_error));
            }
        });
    }

    @Override
    public boolean isValidInputs() {
        if (edt_phone.getText().toString().trim().isEmpty()) {
            edt_phone.setError(getString(R.string.phoneEmpty));
            return false;
        }
        return true;
    }
}
