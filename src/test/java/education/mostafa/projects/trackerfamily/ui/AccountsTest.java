/*
 * Drives the account screens through their widgets, as a user would, and checks the results in the
 * users tree and the stored preferences. Before every test one user is added: ali, with phone 100
 * and family code A1. So phone 100 is the taken phone, ali is the taken name and A1 is the
 * existing code. Each test first sets screen to the activity it opened; tab, click and
 * submitAndSee all read it. Messages that come after asynchronous work are awaited as toast text,
 * not asserted at once.
 */
package education.mostafa.projects.trackerfamily.ui;

import static education.mostafa.projects.trackerfamily.AppDriver.addUsers;
import static education.mostafa.projects.trackerfamily.AppDriver.follow;
import static education.mostafa.projects.trackerfamily.AppDriver.idle;
import static education.mostafa.projects.trackerfamily.AppDriver.open;
import static education.mostafa.projects.trackerfamily.AppDriver.pickPicture;
import static education.mostafa.projects.trackerfamily.AppDriver.read;
import static education.mostafa.projects.trackerfamily.AppDriver.toast;
import static education.mostafa.projects.trackerfamily.AppDriver.users;
import static education.mostafa.projects.trackerfamily.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.material.tabs.TabLayout;

import education.mostafa.projects.trackerfamily.R;
import education.mostafa.projects.trackerfamily.data.prefs.AppDataManager;
import education.mostafa.projects.trackerfamily.model.User;
import education.mostafa.projects.trackerfamily.ui.activities.HomeActivity;
import education.mostafa.projects.trackerfamily.ui.activities.Login;
import education.mostafa.projects.trackerfamily.ui.activities.Register;
import education.mostafa.projects.trackerfamily.ui.fragments.CreateFamily;
import education.mostafa.projects.trackerfamily.ui.fragments.JoinFamily;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login, Register, Create family and Join family. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Set by each test before any helper runs; tab and submitAndSee read it, so using them before
     * a screen is opened throws a NullPointerException.
     */
    private Activity screen;

    /**
     * Runs before every test, so ali (phone 100, code A1) is the one record the forms below refuse
     * against or join.
     */
    @Before
    public void oneFamily() {
        addUsers(new User("ali", "100", null, "A1", false));
    }

    /**
     * Returns the view of the first attached fragment of the given type, so the screen must be a
     * FragmentActivity. When no such fragment is attached it throws an AssertionError naming the
     * type, so the test fails clearly instead of on a null view.
     */
    private View tab(Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " is not shown");
    }

    private void fill(View form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    /** Clicks as a user does: the next click comes after the app's work on this one. */
    private void click(View form, int button) {
        form.findViewById(button).performClick();
        // Running idle after the click lets the work the click posted finish before the test
        // asserts or clicks again.
        idle();
    }

    /**
     * Waits until the latest toast equals the string resource, rather than asserting once, so a
     * message that appears only after asynchronous work still counts.
     */
    private void submitAndSee(View form, int button, int message) {
        click(form, button);
        waitFor(() -> screen.getString(message).equals(toast()));
    }

    @Test
    public void loginByPhone() {
        screen = open(Login.class);
        View form = screen.findViewById(android.R.id.content);
        // With the phone empty, the phoneEmpty error is already on the field after a plain click,
        // so no wait is needed.
        form.findViewById(R.id.login_btn).performClick();
        assertEquals(screen.getString(R.string.phoneEmpty), ((EditText) screen.findViewById(R.id.edt_phone)).getError().toString());

        fill(form, R.id.edt_phone, "999");
        // Phone 999 belongs to no user, so the login ends in the userNotFound toast.
        submitAndSee(form, R.id.login_btn, R.string.userNotFound);

        fill(form, R.id.edt_phone, "100");
        // Here success finishes Login, so the test waits for isFinishing instead of a toast.
        form.findViewById(R.id.login_btn).performClick();
        waitFor(screen::isFinishing);
        follow(HomeActivity.class);
        // The logged-in user is stored under the LoginUser key; its code A1 shows that ali's
        // record, phone 100, was the one saved.
        assertEquals("A1", FastSave.getInstance().getObject("LoginUser", User.class).getVerification_code());
        assertTrue(new AppDataManager(screen).getLogin());

        // The link is found on the Login screen itself, and follow is given Register, so the click
        // must start Register.
        screen.findViewById(R.id.registerLink).performClick();
        follow(Register.class);
    }

    @Test
    public void registerHasTwoTabsThatLinkBackToLogin() {
        screen = open(Register.class);
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        // Tab order is fixed: create_family at index 0 and join_family at index 1.
        assertEquals(2, tabs.getTabCount());
        assertEquals(screen.getString(R.string.create_family), tabs.getTabAt(0).getText());
        assertEquals(screen.getString(R.string.join_family), tabs.getTabAt(1).getText());
        // Both loginBack links are reached through tab, so both fragments must be attached at the
        // same time for the second lookup to succeed.
        tab(CreateFamily.class).findViewById(R.id.loginBack).performClick();
        follow(Login.class);
        tab(JoinFamily.class).findViewById(R.id.loginBack).performClick();
        follow(Login.class);
    }

    @Test
    public void createFamilyRefusesTakenPhoneOrNameThenStoresANewCode() throws Exception {
        screen = open(Register.class);
        View form = tab(CreateFamily.class);
        fill(form, R.id.edt_name, "mona");
        fill(form, R.id.edt_phone, "100");
        // Phone 100 is taken, yet with no picture picked the answer is imgEmpty, so the picture is
        // checked before the phone.
        submitAndSee(form, R.id.register_btn, R.string.imgEmpty);

        form.findViewById(R.id.upload_avatar_lyt).performClick();
        pickPicture(screen);
        // With a picture picked, ali's phone 100 gives userFound; phone 200 with name ali then
        // gives nameFound.
        submitAndSee(form, R.id.register_btn, R.string.userFound);
        fill(form, R.id.edt_phone, "200");
        fill(form, R.id.edt_name, "ali");
        submitAndSee(form, R.id.register_btn, R.string.nameFound);

        // A dot in the name is reported as a field error, not a toast, so click followed by an
        // immediate getError check is enough.
        fill(form, R.id.edt_name, "mo.na");
        click(form, R.id.register_btn);
        assertEquals(screen.getString(R.string.nameInvalid), ((EditText) form.findViewById(R.id.edt_name)).getError().toString());
        fill(form, R.id.edt_name, "mona");
        submitAndSee(form, R.id.register_btn, R.string.registerSuccess);
        // The new record is stored under its name. It holds phone 200, a code other than ali's A1,
        // and a filePathe URI pointing at a file that exists. After success the name field is
        // emptied.
        User mona = read(users().child("mona"), User.class);
        assertEquals("200", mona.getPhone());
        assertNotEquals("A1", mona.getVerification_code());
        assertTrue(new File(Uri.parse(mona.getFilePathe()).getPath()).exists());
        assertEquals("", ((TextView) form.findViewById(R.id.edt_name)).getText().toString());

        form.findViewById(R.id.userLogo).performClick();
        pickPicture(screen);
    }

    @Test
    public void joinFamilyNeedsANameAFreePhoneAndAnExistingCode() throws Exception {
        screen = open(Register.class);
        View form = tab(JoinFamily.class);
        // The picture is picked before any submit, so every message below comes from the name,
        // code or phone check.
        form.findViewById(R.id.userLogo).performClick();
        pickPicture(screen);
        fill(form, R.id.edt_code, "A1");
        fill(form, R.id.edt_phone, "300");
        click(form, R.id.register_btn);
        // Code A1 and free phone 300 are filled but the name is not, so the error is nameEmpty on
        // the name field.
        assertEquals(screen.getString(R.string.nameEmpty), ((EditText) form.findViewById(R.id.edt_name)).getError().toString());

        fill(form, R.id.edt_name, "sa.ra");
        click(form, R.id.register_btn);
        assertEquals(screen.getString(R.string.nameInvalid), ((EditText) form.findViewById(R.id.edt_name)).getError().toString());

        fill(form, R.id.edt_name, "sara");
        fill(form, R.id.edt_code, "ZZ");
        // Unknown code ZZ gives codeNotMatch, and no record is written under sara.
        submitAndSee(form, R.id.register_btn, R.string.codeNotMatch);
        assertNull(read(users().child("sara"), User.class));

        fill(form, R.id.edt_code, "A1");
        fill(form, R.id.edt_phone, "100");
        // A valid code with ali's phone 100 still gives userFound.
        submitAndSee(form, R.id.register_btn, R.string.userFound);

        fill(form, R.id.edt_phone, "300");
        // Only name sara with code A1 and phone 300 succeeds, and the new record carries the
        // joined code A1.
        submitAndSee(form, R.id.register_btn, R.string.registerSuccess);
        assertEquals("A1", read(users().child("sara"), User.class).getVerification_code());
    }
}
