/*
 * Asks the system location service for updates from GPS first and the network provider second, and
 * seeds the current fix from the provider's last known location. The lookup runs once, in the
 * constructor. After that, onLocationChanged replaces the stored fix as updates arrive, until
 * stopListener unregisters this listener. canGetLocation reports whether an enabled provider
 * accepted the request. Latitude and longitude read 0 while no fix is held. showSettingsAlert
 * offers the system location settings.
 */
package com.zenvania.knews.service;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * The device's location from Android's LocationManager: the last known location of the enabled
 * provider, kept up to date while the listener runs.
 */
public class LocationTrack implements LocationListener {

    /**
     * One minute in milliseconds: 1000 * 60 = 60000.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
    /**
     * In metres. An update is sent only once both this distance and the time threshold are passed.
     */
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private final Context mContext;
    private LocationManager locationManager;
    private Location location;
    private boolean canGetLocation;

    public LocationTrack(Context mContext) {
        this.mContext = mContext;
        getLocation();
    }

    private void getLocation() {
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // The network provider is tried only while no fix is held. If GPS is enabled but has no
        // last known location, network is requested as well, and both providers feed this
        // listener.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (location == null && locationManager.isProviderEnabled(provider)) {
                // The flag is set before the request, so it stays true even when no cached fix
                // exists. A SecurityException, thrown when location permission is missing, resets
                // it to false.
                canGetLocation = true;
                try {
                    locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    // This can return null when the provider has no cached fix, and the loop then
                    // moves on to the next provider.
                    location = locationManager.getLastKnownLocation(provider);
                } catch (SecurityException e) {
                    canGetLocation = false;
                }
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        // Reads 0 until a fix arrives, either from the last known location or from
        // onLocationChanged.
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS is not Enabled!")
                .setMessage("Do you want to turn on GPS?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system screen where location sources are switched on.
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    public void stopListener() {
        // Removes every registration of this listener, so GPS and network updates both stop.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Updates from either registered provider overwrite the stored fix, so the latest one
        // wins.
        this.location = location;
    }

    /**
     * The remaining callbacks are required by LocationListener and do nothing.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
