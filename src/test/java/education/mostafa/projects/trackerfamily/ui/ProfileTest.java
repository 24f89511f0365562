/*
 * Checks the edit profile screen and the suggestion form. A MockWebServer rule runs a local server
 * for each test, and its URL is put in the api.url system property before any screen opens; each
 * answer must be enqueued before the submit that uses it. Before each test ali and sara share code
 * A1 and ali is logged in. Fields are TextInputLayouts filled through their EditText, and messages
 * are awaited as toast text.
 */
package education.mostafa.projects.trackerfamily.ui;

import static education.mostafa.projects.trackerfamily.AppDriver.addUsers;
import static education.mostafa.projects.trackerfamily.AppDriver.follow;
import static education.mostafa.projects.trackerfamily.AppDriver.idle;
import static education.mostafa.projects.trackerfamily.AppDriver.loginAs;
import static education.mostafa.projects.trackerfamily.AppDriver.open;
import static education.mostafa.projects.trackerfamily.AppDriver.pickPicture;
import static education.mostafa.projects.trackerfamily.AppDriver.read;
import static education.mostafa.projects.trackerfamily.AppDriver.toast;
import static education.mostafa.projects.trackerfamily.AppDriver.users;
import static education.mostafa.projects.trackerfamily.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.material.textfield.TextInputLayout;

import education.mostafa.projects.trackerfamily.R;
import education.mostafa.projects.trackerfamily.data.prefs.AppDataManager;
import education.mostafa.projects.trackerfamily.model.User;
import education.mostafa.projects.trackerfamily.ui.activities.EditProfile;
import education.mostafa.projects.trackerfamily.ui.activities.Innovation.Innovation;
import education.mostafa.projects.trackerfamily.ui.activities.Splash.Splash;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Edit profile and the suggestion form. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The rule starts the server before each test and shuts it down after.
     */
    @Rule
    public MockWebServer api = new MockWebServer();
    private Activity screen;

    @Before
    public void loggedInWithAFamily() {
        // Runs after the rule has started the server, so the URL carries its real port.
        System.setProperty("api.url", api.url("/").toString());
        User ali = new User("ali", "100", null, "A1", false);
        addUsers(ali, new User("sara", "200", null, "A1", false));
        loginAs(ali);
    }

    private void type(int field, String text) {
        ((TextInputLayout) screen.findViewById(field)).getEditText().setText(text);
    }

    private void submit(int button) {
        screen.findViewById(button).performClick();
        idle();
    }

    private void submitAndSee(int button, String message) {
        submit(button);
        waitFor(() -> message.equals(toast()));
    }

    @Test
    public void editedNameIsWrittenToTheUserAndTheAppRestarts() {
        screen = open(EditProfile.class);
        // An empty form gives emptyWarn and a dotted name gives nameInvalid. ali2 is then saved,
        // the app restarts at Splash and the login pref is cleared, while sara's phone stays 200.
        submitAndSee(R.id.profile_submit_btn, screen.getString(R.string.emptyWarn));
        type(R.id.profile_username, "al.i");
        submitAndSee(R.id.profile_submit_btn, screen.getString(R.string.nameInvalid));
        type(R.id.profile_username, "ali2");
        submit(R.id.profile_submit_btn);
        waitFor(screen::isFinishing);
        follow(Splash.class);
        assertEquals("ali2", read(users().child("ali/name"), String.class));
        assertEquals("200", read(users().child("sara/phone"), String.class));
        assertFalse(new AppDataManager(screen).getLogin());
    }

    @Test
    public void pickedAvatarIsUploadedAndChangedPhoneWritten() throws Exception {
        screen = open(EditProfile.class);
        screen.findViewById(R.id.profile_user_img).performClick();
        // The avatar click starts a chooser for a result. Answering it with a file URI that does
        // not exist makes the submit fail with imgFailed.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///gone.png")));
        idle();
        submitAndSee(R.id.profile_submit_btn, screen.getString(R.string.imgFailed));
        screen.findViewById(R.id.profile_user_img).performClick();
        // A real picture is then uploaded, phone 101 is written, and the stored filePathe points
        // at an existing file.
        pickPicture(screen);
        type(R.id.profile_mobile_num, "101");
        submit(R.id.profile_submit_btn);
        waitFor(screen::isFinishing);
        assertEquals("101", read(users().child("ali/phone"), String.class));
        String avatar = read(users().child("ali/filePathe"), String.class);
        assertTrue(new File(Uri.parse(avatar).getPath()).exists());
    }

    @Test
    public void suggestionIsCheckedSentAndAnswered() throws Exception {
        screen = open(Innovation.class);
        // The fields are checked in the order email, subject, message, each with its own toast;
        // after the check the latest dialog is not showing.
        submitAndSee(R.id.mSubmitButton, screen.getString(R.string.emailEmpty));
        type(R.id.mEmailLayout, "ali@example.com");
        submitAndSee(R.id.mSubmitButton, screen.getString(R.string.subjectEmpty));
        type(R.id.mSubjectLayout, "Maps");
        submitAndSee(R.id.mSubmitButton, screen.getString(R.string.messageEmpty));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        screen.<android.widget.EditText>findViewById(R.id.mMessageEditText).setText("Show a map");
        api.enqueue(new MockResponse().setBody("success"));
        submitAndSee(R.id.mSubmitButton, screen.getString(R.string.innovation_success));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The body is form-encoded with spaces as %20 and @ as %40, with fields in the order
        // subject, message, from.
        assertEquals("m_subject=Maps&m_message=Show%20a%20map&m_from=ali%40example.com",
                api.takeRequest().getBody().readUtf8());

        // An answer of failed is shown as the toast text failed, and the dialog is closed again.
        api.enqueue(new MockResponse().setBody("failed"));
        submitAndSee(R.id.mSubmitButton, "failed");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
