package education.mostafa.projects.trackerfamily;

import static education.mostafa.projects.trackerfamily.AppDriver.nextStarted;
import static education.mostafa.projects.trackerfamily.AppDriver.open;
import static education.mostafa.projects.trackerfamily.AppDriver.texts;
import static education.mostafa.projects.trackerfamily.AppDriver.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: it opens the launcher activity that the manifest names, moves the clock
 * past Splash's wait, waits for the API's answer and prints the screen it lands on. The API is
 * the one at the system property api.url (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        print(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null || ShadowDialog.getLatestDialog() != null);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            System.out.println("Dialog over " + splash.getClass().getSimpleName() + ": "
                    + texts(dialog.getWindow().getDecorView()));
        } else {
            print(open(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]));
        }
    }

    private static void print(Activity activity) {
        System.out.println("Screen " + activity.getClass().getSimpleName() + ": "
                + texts(activity.getWindow().getDecorView()));
    }
}
