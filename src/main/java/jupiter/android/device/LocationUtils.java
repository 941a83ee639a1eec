/*
 * Returns the most accurate last known location across the enabled providers. It returns null
 * without coarse or fine location permission, when no provider has a cached fix, or when any call
 * throws.
 */
package jupiter.android.device;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

import util.PermissionUtils;

public abstract class LocationUtils {


    public static Location getLastKnownLocation(Context context) {
        try {
            if (!hasLocationPermission(context)) {
                return null;
            }

            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // getProviders(true) lists only enabled providers; a provider with no cached fix is
            // skipped below.
            List<String> allProviders = locationManager.getProviders(true);

            // Keep the most accurate last known location among the enabled providers
            Location resultLocation = null;
            for (String provider : allProviders) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location == null) {
                    continue;
                }

                if (resultLocation == null) {
                    resultLocation = location;
                    continue;
                }

                // A smaller getAccuracy value is a tighter radius in meters, so it wins; on a tie
                // the earlier provider's location stays.
                if (location.getAccuracy() < resultLocation.getAccuracy()) {
                    resultLocation = location;
                }
            }

            return resultLocation;
        } catch (Throwable e) {

        }

        return null;
    }

    /**
     * Either permission alone is enough.
     */
    public static boolean hasLocationPermission(Context context) {
        return PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                || PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
