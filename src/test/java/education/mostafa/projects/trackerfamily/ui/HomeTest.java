/*
 * Checks the home screen: the member grid, the member details sheet, the drawer's switches and
 * items, the two-press exit and the timed banner reload. Before each test ali and sara share code
 * A1, omar alone has B2, and fine location is granted. A test logs in a user and opens
 * HomeActivity through home. Several homes can be open at once to stand for several phones, and a
 * value one writes to the users tree shows on the other. The helpers read the first grid cell, the
 * drawer menu and the main looper, so they need a home that has been laid out.
 */
package education.mostafa.projects.trackerfamily.ui;

import static education.mostafa.projects.trackerfamily.AppDriver.addUsers;
import static education.mostafa.projects.trackerfamily.AppDriver.follow;
import static education.mostafa.projects.trackerfamily.AppDriver.idle;
import static education.mostafa.projects.trackerfamily.AppDriver.loginAs;
import static education.mostafa.projects.trackerfamily.AppDriver.nextStarted;
import static education.mostafa.projects.trackerfamily.AppDriver.open;
import static education.mostafa.projects.trackerfamily.AppDriver.read;
import static education.mostafa.projects.trackerfamily.AppDriver.texts;
import static education.mostafa.projects.trackerfamily.AppDriver.toast;
import static education.mostafa.projects.trackerfamily.AppDriver.users;
import static education.mostafa.projects.trackerfamily.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.suke.widget.SwitchButton;

import education.mostafa.projects.trackerfamily.R;
import education.mostafa.projects.trackerfamily.data.prefs.AppDataManager;
import education.mostafa.projects.trackerfamily.model.User;
import education.mostafa.projects.trackerfamily.ui.activities.HomeActivity;
import education.mostafa.projects.trackerfamily.ui.activities.Invite;
import education.mostafa.projects.trackerfamily.ui.activities.Login;
import education.mostafa.projects.trackerfamily.ui.activities.Notes;
import education.mostafa.projects.trackerfamily.ui.activities.Splash.Splash;
import education.mostafa.projects.trackerfamily.ui.fragments.MemberDataFragment;

import java.security.Permission;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Home's grid and drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Ali and sara share family A1 while omar has B2 alone, so ali's grid shows only sara and
     * omar's grid shows the empty layout.
     */
    private static final User ALI = new User("ali", "100", null, "A1", false);
    private static final User SARA = new User("sara", "200", null, "A1", false);
    private static final User OMAR = new User("omar", "300", null, "B2", false);

    @Before
    public void twoFamiliesWithLocationAllowed() {
        addUsers(ALI, SARA, OMAR);
        // Fine location is granted for every test in this class.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * loginAs runs before open, so the new home is opened as that user.
     */
    private static HomeActivity home(User user) {
        loginAs(user);
        return open(HomeActivity.class);
    }

    /**
     * Child 0 of the recycler is the first shown cell; the tests use it when the grid holds one
     * member.
     */
    private static View firstMember(HomeActivity home) {
        return ((RecyclerView) home.findViewById(R.id.memberRecyclerView)).getChildAt(0);
    }

    /**
     * Returns the drawable resource id the status image was created from, so a test compares it
     * with green_circle or gray_circle instead of comparing bitmaps.
     */
    private static int dot(HomeActivity home) {
        return shadowOf(((ImageView) firstMember(home).findViewById(R.id.user_status)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Fires the drawer item as if it were chosen, then idles so any activity it starts or work it
     * posts is done before the next step.
     */
    private static void select(HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /**
     * Toggles the SwitchButton inside the drawer item's action view, then moves the main looper on
     * by one second so work delayed after the toggle also runs.
     */
    private static void tap(HomeActivity home, int item, int switchId) {
        NavigationView drawer = home.findViewById(R.id.nav_view);
        ((SwitchButton) drawer.getMenu().findItem(item).getActionView().findViewById(switchId)).toggle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void gridShowsTheOtherMembersOfTheFamily() {
        HomeActivity home = home(ALI);
        RecyclerView grid = home.findViewById(R.id.memberRecyclerView);
        // The grid has two columns and holds only sara, the other member of A1, and her dot is
        // gray.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(List.of("sara"), texts(grid));
        assertEquals(R.drawable.gray_circle, dot(home));
        assertEquals("ali", ((TextView) home.findViewById(R.id.header_username)).getText().toString());

        // A second home, opened as omar: B2 has no other member, so the empty layout shows
        // no_family with code B2 filled in.
        HomeActivity alone = home(OMAR);
        assertTrue(alone.findViewById(R.id.empty_lyt).isShown());
        assertEquals(alone.getString(R.string.no_family, "B2"), ((TextView) alone.findViewById(R.id.empty_txt)).getText().toString());
        // Adding huda to B2 while home is open hides the empty layout with no reopen, so the grid
        // follows changes in the tree.
        addUsers(new User("huda", "400", null, "B2", false));
        assertFalse(alone.findViewById(R.id.empty_lyt).isShown());
    }

    @Test
    public void tappingAMemberShowsTheDetails() {
        // Sara's position is written before home opens, so the details sheet can show it.
        users().child("sara").child("latitude").setValue(30.5);
        users().child("sara").child("longitude").setValue(31.25);
        HomeActivity home = home(ALI);
        firstMember(home).performClick();
        idle();
        // The details appear in a MemberDataFragment whose texts, in order, are name, phone,
        // offline and last_location formatted with 30.5 and 31.25.
        View sheet = home.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof MemberDataFragment).findFirst().get().getView();
        assertEquals(List.of("sara", "200", home.getString(R.string.offline), home.getString(R.string.last_location, 30.5, 31.25)),
                texts(sheet));
    }

    @Test
    public void statusSwitchWritesTheStatusThatOtherPhonesShow() {
        // Sara's home is opened first and must update on its own when ali's switch writes.
        HomeActivity saraPhone = home(SARA);
        HomeActivity aliPhone = home(ALI);
        // One toggle sets ali/status true in both the tree and the prefs, and sara sees a
        // green_circle; a second toggle writes false and the dot turns gray again.
        tap(aliPhone, R.id.nav_status, R.id.mOnlineSwitch);
        assertTrue(read(users().child("ali/status"), Boolean.class));
        assertTrue(new AppDataManager(aliPhone).getStatus());
        assertEquals(R.drawable.green_circle, dot(saraPhone));

        tap(aliPhone, R.id.nav_status, R.id.mOnlineSwitch);
        assertFalse(read(users().child("ali/status"), Boolean.class));
        assertEquals(R.drawable.gray_circle, dot(saraPhone));
    }

    @Test
    public void languageSwitchRestartsInTheChosenLanguage() {
        HomeActivity home = home(ALI);
        // The switch saves en, finishes home and restarts at Splash, which shows the English app
        // name; toggling again from a new home brings the Arabic name back.
        tap(home, R.id.nav_language, R.id.mLanguageSwitch);
        assertEquals("en", new AppDataManager(home).getApplicationLanguage());
        assertTrue(home.isFinishing());
        assertEquals(List.of("Family Tracker"), texts(follow(Splash.class).getWindow().getDecorView()));

        tap(home(ALI), R.id.nav_language, R.id.mLanguageSwitch);
        assertEquals(List.of("متتبع العائلة"), texts(follow(Splash.class).getWindow().getDecorView()));
    }

    @Test
    public void shareInviteAndNotes() {
        HomeActivity home = home(ALI);
        // Share starts ACTION_SEND, and its text ends with the store link for this package.
        select(home, R.id.nav_share);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("play.google.com/store/apps/details?id=education.mostafa.projects.trackerfamily"));

        // Invite shows ali's code A1 and copies it to the clipboard with a theCodeCopied toast.
        // The invite button starts a chooser whose wrapped text ends in OurVerification followed
        // by A1.
        select(home, R.id.nav_invite);
        Invite invite = follow(Invite.class);
        assertEquals("A1", ((TextView) invite.findViewById(R.id.codeInviteTxt)).getText().toString());
        invite.findViewById(R.id.copyLink).performClick();
        ClipboardManager clipboard = invite.getSystemService(ClipboardManager.class);
        assertEquals("A1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(invite.getString(R.string.theCodeCopied), toast());
        invite.findViewById(R.id.mButtonInvite).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith(invite.getString(R.string.OurVerification) + "A1"));
        // The chooser is the only activity the invite button started.
        assertNull(nextStarted());
        // The up arrow and back both finish Invite; follow returns to home so the drawer can be
        // used again.
        shadowOf(invite).clickMenuItem(android.R.id.home);
        assertTrue(invite.isFinishing());
        select(follow(HomeActivity.class), R.id.nav_invite);
        invite = follow(Invite.class);
        invite.onBackPressed();
        assertTrue(invite.isFinishing());

        // Notes shows notes_text among its texts, and back finishes it.
        select(follow(HomeActivity.class), R.id.nav_notes);
        Notes notes = follow(Notes.class);
        assertTrue(texts(notes.getWindow().getDecorView()).contains(notes.getString(R.string.notes_text)));
        notes.onBackPressed();
        assertTrue(notes.isFinishing());
        follow(HomeActivity.class);
    }

    @Test
    public void logoutClearsTheFlagsAndTheStatus() {
        HomeActivity home = home(ALI);
        // Status is switched on first, so logout has a true status to clear. After logout the
        // login and status prefs are false, and so is ali/status in the tree.
        tap(home, R.id.nav_status, R.id.mOnlineSwitch);
        select(home, R.id.nav_logout);
        follow(Login.class);
        AppDataManager prefs = new AppDataManager(home);
        assertFalse(prefs.getLogin());
        assertFalse(prefs.getStatus());
        assertFalse(read(users().child("ali/status"), Boolean.class));
    }

    @Test
    public void backWarnsOnceAndLeavesOnTheSecondPress() {
        HomeActivity home = home(ALI);
        // The first press only shows the exit_warn toast and keeps home open.
        home.onBackPressed();
        assertEquals(home.getString(R.string.exit_warn), toast());
        assertFalse(home.isFinishing());

        // The second press ends in System.exit. A SecurityManager that refuses exit turns that
        // into a catchable SecurityException instead of ending the JVM. Its checkPermission allows
        // everything else, including putting the previous manager back.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            home.onBackPressed();
            fail("the app did not leave");
        } catch (SecurityException expected) {
            // Before exiting, home starts an intent with the home category and finishes itself.
            assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
            assertTrue(home.isFinishing());
        } finally {
            // Restored in every case, so the refusing manager cannot stay in place for the tests
            // that follow.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void startWritesTheDeviceToken() {
        home(ALI);
        // The token is written after home opens, so the test waits until ali/user_token is no
        // longer null.
        waitFor(() -> read(users().child("ali/user_token"), String.class) != null);
    }

    @Test
    public void bannerLoadsAgainEvery30SecondsUntilHomeIsDestroyed() {
        loginAs(ALI);
        // Built through a controller rather than open, so the test can pause, stop and destroy it
        // later.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        for (int load = 0; load < 2; load++) {
            // Gap from now to the next main-looper task. After each load, the next load must be
            // due in more than 29 and at most 30 seconds. Moving the clock 30 seconds runs it and
            // schedules the next one; this is checked twice.
            long wait = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            assertTrue(wait > 29_000 && wait <= 30_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        }
        // Destroying home must remove the pending reload. A next task time of zero means nothing
        // is left scheduled on the main looper.
        home.pause().stop().destroy();
        idle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
