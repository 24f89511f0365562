/*
 * Activity where the user fills in an email, subject and message and submits them. It checks the
 * fields, hands them to InnovationPresenter, and shows the presenter's success or failure
 * callbacks as messages. The presenter is created and attached in init, before any submit reaches
 * it. Both Up and back leave for HomeActivity and finish this screen.
 */
package education.mostafa.projects.trackerfamily.ui.activities.Innovation;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import education.mostafa.projects.trackerfamily.R;
import education.mostafa.projects.trackerfamily.ui.activities.HomeActivity;
import education.mostafa.projects.trackerfamily.ui.base.BaseActivity;

public class Innovation extends BaseActivity implements InnovationView {
    @BindView(R.id.mEmailLayout)
    TextInputLayout mEmailLayout;
    @BindView(R.id.mSubjectLayout)
    TextInputLayout mSubjectLayout;
    @BindView(R.id.mMessageEditText)
    EditText mMessageEditText;
    @BindView(R.id.mSubmitButton)
    MaterialButton mSubmitButton;
    /**
     * Set in init, which passes this activity both as the context and as the attached view.
     */
    InnovationPresenter mPresenter;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_innovation;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the toolbar Up item is handled here. It opens HomeActivity and finishes, so this
        // screen does not stay behind it.
        if (id == android.R.id.home) {
            Intent intent = new Intent(Innovation.this, HomeActivity.class);
            startActivity(intent);
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Starts HomeActivity and finishes this screen, as Up does.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(Innovation.this, HomeActivity.class));
        finish();
    }

    @Override
    protected void init() {
        setSupportActionBar(mToolbar);
        // Clears the title text. The next line turns on the Up arrow that onOptionsItemSelected
        // answers.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mPresenter = new InnovationPresenter(Innovation.this);
        mPresenter.onAttach(Innovation.this);
    }

    /**
     * Loading is shown before validation and hidden again when validation fails or the API answers.
     */
    @OnClick(R.id.mSubmitButton)
    public void sendInnovation() {
        showLoading();
        if (validInputs()) {

            // Values are trimmed here, as validInputs checks them.
            String subject = mSubjectLayout.getEditText().getText().toString().trim();
            String email = mEmailLayout.getEditText().getText().toString().trim();
            String message = mMessageEditText.getText().toString().trim();
            // Argument order follows sendInnovated's (subject, body, email), so the message goes
            // second and the email last.
            mPresenter.sendInnovated(subject, message, email);

        } else {
            hideLoading();
        }
    }

    @Override
    public void innovateSuccess() {
        hideLoading();
        showMessage(getString(R.string.innovation_success));
    }

    @Override
    public void innovatedFailed(String message) {
        hideLoading();
        // The text is either the server's failure reply or the error's own message, as
        // InnovationPresenter passes them.
        showMessage(message);
    }

    @Override
    public boolean validInputs() {
        // Fields are checked in the order email, subject, message. The first blank one gets its
        // own toast and ends the check. For example, an email of three spaces trims to empty, so
        // only the emailEmpty toast shows, even if the other fields are blank too.
        if (mEmailLayout.getEditText().getText().toString().trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.emailEmpty), Toast.LENGTH_LONG).show();
            return false;
        }
        if (mSubjectLayout.getEditText().getText().toString().trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.subjectEmpty), Toast.LENGTH_LONG).show();
            return false;
        }
        if (mMessageEditText.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.messageEmpty), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
