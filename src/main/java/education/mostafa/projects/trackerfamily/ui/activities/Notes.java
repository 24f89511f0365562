/*
 * Shows an untitled toolbar with an up arrow above the notes layout.
 */
package education.mostafa.projects.trackerfamily.ui.activities;

import android.content.Intent;
import android.view.MenuItem;

import education.mostafa.projects.trackerfamily.R;
import education.mostafa.projects.trackerfamily.ui.base.BaseActivity;

/**
 * Shows the app's usage notes. Up and back lead to Home, as in Invite.
 */
public class Notes extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_notes;
    }

    @Override
    protected void init() {
        setSupportActionBar(findViewById(R.id.toolbar));
        // getSupportActionBar is non-null once setSupportActionBar has been given a toolbar.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home is started fresh and Notes finished, instead of popping the back stack, so up
            // and back both land on Home whatever screen came before.
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
