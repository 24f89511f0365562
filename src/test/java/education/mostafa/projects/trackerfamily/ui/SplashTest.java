/*
 * Drives the Splash screen under Robolectric against a MockWebServer standing in for the version
 * API, and checks where Splash goes for each answer. Each run queues one response and opens Splash
 * through startAnswering, which returns once an activity has started or a dialog is showing. The
 * tests then check the request's path and MD5 signature, the activity started next, the update
 * dialog and its store link, and the retry toast. Within a test, later runs see what earlier ones
 * left behind, such as the logged-in user and any responses still queued on the server.
 */
package education.mostafa.projects.trackerfamily.ui;

import static education.mostafa.projects.trackerfamily.AppDriver.follow;
import static education.mostafa.projects.trackerfamily.AppDriver.loginAs;
import static education.mostafa.projects.trackerfamily.AppDriver.nextStarted;
import static education.mostafa.projects.trackerfamily.AppDriver.open;
import static education.mostafa.projects.trackerfamily.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import education.mostafa.projects.trackerfamily.R;
import education.mostafa.projects.trackerfamily.model.User;
import education.mostafa.projects.trackerfamily.ui.activities.HomeActivity;
import education.mostafa.projects.trackerfamily.ui.activities.Login;
import education.mostafa.projects.trackerfamily.ui.activities.Splash.Splash;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Splash asks the API for the store version and routes on its answer. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule
    public MockWebServer api = new MockWebServer();

    @Before
    public void pointAtApi() {
        // Runs before each test, so the app always talks to the fresh server that the rule made
        // for that test.
        System.setProperty("api.url", api.url("/").toString());
    }

    private Splash startAnswering(String body) {
        api.enqueue(new MockResponse().setBody(body));
        // Clearing the shadows means the latest dialog and toast belong to this run, and a dialog
        // left by an earlier run cannot end the wait below early.
        ShadowDialog.reset();
        ShadowToast.reset();
        Splash splash = open(Splash.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Stops once Splash has either started an activity or shown a dialog, the two outcomes
        // every test checks.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != null);
        return splash;
    }

    @Test
    public void sameVersionGoesToLoginOrHome() throws Exception {
        startAnswering("1.5.0");
        follow(Login.class);
        RecordedRequest request = api.takeRequest();
        assertEquals("/getVersion.php", request.getPath());
        String signed = "YOUR_SIGNATURE_PREFIX" + request.getHeader("timestamp") + "YOUR_SIGNATURE_SUFFIX";
        // BigInteger with signum 1 reads the digest as positive, and %032x pads it to 32 lowercase
        // hex digits, so a digest starting with byte 0x0f prints as "0f…" and not "f…".
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes())));
        assertEquals(md5, request.getHeader("signature"));

        // With a user logged in, the same 1.5.0 answer must now lead to HomeActivity instead of
        // Login.
        loginAs(new User("ali", "100", null, "A", false));
        startAnswering("1.5.0");
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void otherVersionOffersTheUpdate() {
        startAnswering("1.6.0");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.update_content).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=education.mostafa.projects.trackerfamily"));

        startAnswering("1.6.0");
        // Dismissing the update offer must still let Splash go on to Login.
        ShadowDialog.getLatestDialog().cancel();
        follow(Login.class);
    }

    @Test
    public void serverErrorOrUnauthenticatedShowsRetryAndGoesOn() {
        // MockWebServer serves queued responses first in, first out, so this 500 answers the first
        // request and the body queued by startAnswering waits behind it.
        api.enqueue(new MockResponse().setResponseCode(500));
        Splash splash = startAnswering("Un_authenticated");
        assertEquals(splash.getString(R.string.retry_error), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        follow(Login.class);

        // The Un_authenticated body is still queued ahead of this 1.5.0 one, so this run is
        // answered with it and again expects the retry toast.
        startAnswering("1.5.0");
        assertEquals(splash.getString(R.string.retry_error), ShadowToast.getTextOfLatestToast());
        follow(Login.class);
    }
}
