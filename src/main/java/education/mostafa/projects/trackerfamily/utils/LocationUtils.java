package education.mostafa.projects.trackerfamily.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Gets the location ready for tracking: the permission, and GPS itself.
 */
public class LocationUtils {
    public static final int LOCATION_REQUEST = 1000;
    private final Activity activity;
    private final LocationManager locationManager;

    public LocationUtils(Activity activity) {
        this.activity = activity;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Asks for the location permission when it is missing and opens the location settings when GPS
     * is off, then tells the listener whether GPS is on.
     */
    public void turnGPSOn(OnGpsListener onGpsListener) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
        }
        boolean gpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsOn) {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        onGpsListener.gpsStatus(gpsOn);
    }

    public interface OnGpsListener {
        void gpsStatus(boolean isGPSEnable);
    }
}
