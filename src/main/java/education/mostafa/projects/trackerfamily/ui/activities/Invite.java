/*
 * Shows the signed-in user's verification code and lets the user copy it to the clipboard or send
 * it through a share chooser, with a banner ad that reloads itself. init reads LoginUser from
 * FastSave, fills the code text and wires the copy and invite buttons. Both buttons read the code
 * from that field at click time. Up and Back both return by starting a new HomeActivity and
 * finishing this screen, since HomeActivity finished itself when it opened this one.
 */
package education.mostafa.projects.trackerfamily.ui.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;

import education.mostafa.projects.trackerfamily.R;
import education.mostafa.projects.trackerfamily.interfaces.InviteView;
import education.mostafa.projects.trackerfamily.model.User;
import education.mostafa.projects.trackerfamily.ui.base.BaseActivity;

public class Invite extends BaseActivity implements InviteView {

    /**
     * Read from FastSave under "LoginUser", the same key HomeActivity uses.
     */
    private User LoginUser;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.copyLink)
    View copyLink;

    @BindView(R.id.codeInviteTxt)
    TextView codeInviteTxt;

    @BindView(R.id.mButtonInvite)
    MaterialButton mButtonInvite;
    @BindView(R.id.adView)
    AdView adView;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_invite;
    }


    @Override
    protected void init() {
        // Ads are requested before the toolbar and code are set up.
        initAds();

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LoginUser = FastSave.getInstance().getObject("LoginUser", User.class);

        // When no user or no code is stored, the code text keeps its layout default.
        if (LoginUser != null && LoginUser.getVerification_code() != null) {
            codeInviteTxt.setText(LoginUser.getVerification_code());
        }

        // The code is read from LoginUser when the click happens, not when the listener is set.
        copyLink.setOnClickListener(view -> copyCode(LoginUser.getVerification_code()));
        mButtonInvite.setOnClickListener(view -> shareCode(LoginUser.getVerification_code()));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up starts a new HomeActivity instead of going back, because HomeActivity finished
            // itself when it opened this screen.
            case android.R.id.home:
                startActivity(new Intent(Invite.this, HomeActivity.class));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void copyCode(String code) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // "label" is only the clip's description; the clip's text is the code itself.
        ClipData clip = ClipData.newPlainText("label", code);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, getString(R.string.theCodeCopied), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Back opens a new HomeActivity and finishes this one, as Up does.
        startActivity(new Intent(Invite.this, HomeActivity.class));
        // Without this, Back would finish Invite with no HomeActivity left behind it.
        finish();
    }

    @Override
    public void shareCode(String code) {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The message is the welcome string, fixed characters, then the OurVerification string
        // with the code appended directly after it and no separator.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.welcome) + "\uD83C\uDF39\t\n"
                + getString(R.string.OurVerification) + code);
        sendIntent.setType("text/plain");
        // A null title lets the system supply its default chooser title.
        Intent shareIntent = Intent.createChooser(sendIntent, null);
        startActivity(shareIntent);
    }

    @Override
    public void initAds() {
        //Load Ad
        AdRequest adRequest = new AdRequest.Builder().build();
        // Same refresh cycle as HomeActivity: each successful load calls loadAnotherAd, which
        // requests again 30 seconds later.
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                loadAnotherAd();
                Log.v("new ", "new Add");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("admob", String.valueOf(errorCode));
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    @Override
    public void loadAnotherAd() {
        // Skips the delayed request if adView has been set to null, as Invite_ViewBinding.unbind
        // does.
        mHandler.postDelayed(() -> {
            if (adView != null) {
                AdRequest adViewRequest = new AdRequest.Builder().build();
                adView.loadAd(adViewRequest);
            }
        }, 30000);

    }
}
