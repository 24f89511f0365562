/*
 * Puts itself in the foreground with a low-importance notification when started, then registers
 * itself for GPS fixes if fine location is already granted. Each fix is written to the node of the
 * user saved under "LoginUser" in FastSave, so a fix that arrives with no saved user is dropped.
 * onDestroy removes the listener. Returning START_STICKY lets the system recreate the service and
 * call onStartCommand again after it is killed.
 */
package education.mostafa.projects.trackerfamily.services;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import education.mostafa.projects.trackerfamily.R;
import education.mostafa.projects.trackerfamily.model.User;

/**
 * Foreground service that writes each GPS fix as latitude and longitude on the logged-in user's
 * node, while the location permission is granted.
 */
public class LocationTrackingService extends Service implements LocationListener {
    private static final String CHANNEL_ID = "location_tracking";
    private static final int NOTIFICATION_ID = 1;
    private LocationManager mLocationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist from API 26 onward, and the foreground notification must
        // name one there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // This runs before the permission check, so the service reaches the foreground even when
        // it ends up requesting no updates.
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.avatar)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.tracking_location))
                .build());

        // Without the permission, no updates are requested and mLocationManager stays null, which
        // onDestroy checks for.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // A minimum time of 0 and a minimum distance of 0 ask for every fix the GPS provider
            // reports.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        }
        // A recreated service may get a null intent, which is fine because the intent is never
        // read.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The user is read again on each fix rather than held in a field, so a different login
        // takes effect at the next fix.
        User user = FastSave.getInstance().getObject("LoginUser", User.class);
        if (user != null) {
            // The node key is the member's name, matching the users/<name> key that CreateFamily
            // writes.
            DatabaseReference userNode = FirebaseDatabase.getInstance().getReference("users").child(user.getName());
            // Latitude and longitude are two separate writes, so a reader may briefly see the new
            // latitude with the old longitude.
            userNode.child("latitude").setValue(location.getLatitude());
            userNode.child("longitude").setValue(location.getLongitude());
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is null when the permission was missing at start, and then there is nothing
        // to remove.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
