/*
 * Returns the newest cached fix across enabled providers without requesting a new one. It checks
 * permission first and turns a SecurityException into null.
 */
package cn.norvavio.pdf.share.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * Last position the system knows, without asking for a new fix.
 */
public class LocationUtils {

    /** Newest last-known location of any provider; null without the permission or any fix. */
    public static Location getLastKnownLocation(Context context) {
        // Null only when both location permissions are missing; either one is enough to continue.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            // getProviders(true) lists enabled providers only.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // The strict comparison keeps the earlier provider on equal times; a provider with
                // no stored fix is skipped.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
