/*
 * Checks that opening home starts LocationTrackingService, and that the running service writes
 * each fix to the logged-in user's latitude and longitude. Before each test ali is added and
 * logged in. startTracking opens home, checks the service intent it started, then creates and
 * starts the service from that intent by hand and checks its foreground notification. fix feeds a
 * GPS location to the shared LocationManager and idles, so any write is done before the assertions
 * read the tree.
 */
package education.mostafa.projects.trackerfamily.ui;

import static education.mostafa.projects.trackerfamily.AppDriver.addUsers;
import static education.mostafa.projects.trackerfamily.AppDriver.idle;
import static education.mostafa.projects.trackerfamily.AppDriver.loginAs;
import static education.mostafa.projects.trackerfamily.AppDriver.nextStarted;
import static education.mostafa.projects.trackerfamily.AppDriver.open;
import static education.mostafa.projects.trackerfamily.AppDriver.read;
import static education.mostafa.projects.trackerfamily.AppDriver.users;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import education.mostafa.projects.trackerfamily.model.User;
import education.mostafa.projects.trackerfamily.services.LocationTrackingService;
import education.mostafa.projects.trackerfamily.ui.activities.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Home starts the tracking service, which writes each fix on the user's node. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    /**
     * The service uses this same application and LocationManager, so locations simulated here
     * reach it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = app.getSystemService(LocationManager.class);
    /**
     * Set by startTracking; the permission test reads the permission request from it.
     */
    private HomeActivity home;

    @Before
    public void loggedIn() {
        User ali = new User("ali", "100", null, "A1", false);
        addUsers(ali);
        loginAs(ali);
    }

    private ServiceController<LocationTrackingService> startTracking() {
        home = open(HomeActivity.class);
        // Opening home only records the service start, so the service is then built from that same
        // intent and run with startCommand(0, 1).
        Intent tracking = shadowOf(app).getNextStartedService();
        assertEquals(LocationTrackingService.class.getName(), tracking.getComponent().getClassName());
        ServiceController<LocationTrackingService> service =
                Robolectric.buildService(LocationTrackingService.class, tracking).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        return service;
    }

    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
        idle();
    }

    @Test
    public void eachFixIsWrittenWhileTheServiceRuns() {
        // Permission is granted before home opens and the service starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceController<LocationTrackingService> service = startTracking();
        fix(30.05, 31.25);
        assertEquals(30.05, read(users().child("ali/latitude"), Double.class), 0);
        fix(29.95, 31.15);
        assertEquals(29.95, read(users().child("ali/latitude"), Double.class), 0);
        assertEquals(31.15, read(users().child("ali/longitude"), Double.class), 0);

        // After destroy, a fix at 1, 2 leaves the stored latitude at 29.95, so a destroyed service
        // writes no more.
        service.destroy();
        fix(1, 2);
        assertEquals(29.95, read(users().child("ali"), User.class).getLatitude(), 0);
    }

    @Test
    public void withoutPermissionItAsksAndWithGpsOffItOpensTheSettings() {
        // GPS is off and no permission is granted. Home requests fine and coarse location, and the
        // location source settings screen is among the activities started. The loop drains every
        // started intent because others may come before it.
        shadowOf(locationManager).setLocationEnabled(false);
        startTracking();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        List<String> started = new ArrayList<>();
        for (Intent intent; (intent = nextStarted()) != null; ) {
            started.add(intent.getAction());
        }
        assertTrue(started.contains(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        fix(1, 2);
        // Without permission the fix writes nothing, so ali/latitude stays null.
        assertNull(read(users().child("ali/latitude"), Double.class));
    }
}
