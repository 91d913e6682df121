/*
 * Reads the device's last known position for a punch through LocationManager, without requesting
 * new fixes. The constructor calls getLocation once. That call sets canGetLocation and, when a fix
 * exists, the latitude and longitude that the getters return; calling getLocation again refreshes
 * them. showSettingsAlert offers to open the system location settings.
 */
package br.com.renlavio.ponto.Funcoes;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

/**
 * Localização do aparelho para a batida, pelo LocationManager: a última posição conhecida do GPS ou, sem
 * ela, da rede. canGetLocation diz se há um provedor de localização ligado e permissão para usá-lo.
 */
public class GPSTracker {
    private final Context mContext;

    private boolean mCanGetLocation = false;
    private Location mLocation;
    /**
     * Stay at 0.0 until a fix is found, and keep the last fix's values when a later getLocation
     * finds none.
     */
    private double mLatitude = 0.0;
    private double mLongitude = 0.0;

    public GPSTracker(Context pContext) {
        mContext = pContext;
        getLocation();
    }

    public Location getLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Without the service, canGetLocation keeps its previous value.
        if (locationManager == null) return null;

        boolean gpsLigado = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean redeLigada = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean permissaoFina = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean permissaoAproximada = permissaoFina || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        // GPS needs fine permission, while network accepts coarse or fine; with GPS on but only
        // coarse permission and network off, this is false.
        mCanGetLocation = (gpsLigado && permissaoFina) || (redeLigada && permissaoAproximada);
        // mLocation and the coordinates are left as they were.
        if (!mCanGetLocation) return null;

        mLocation = null;
        try {
            if (gpsLigado && permissaoFina) {
                // Only the last known fix, which may be old; GPS is preferred, and network is
                // asked only when GPS has none.
                mLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (mLocation == null && redeLigada) {
                mLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            mLocation = null;
        }

        if (mLocation != null) {
            mLatitude = mLocation.getLatitude();
            mLongitude = mLocation.getLongitude();
        }
        return mLocation;
    }

    public boolean canGetLocation() {
        return mCanGetLocation;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * Avisa que a localização está desligada e oferece abrir as configurações de localização do aparelho.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("Localização")
                .setMessage("A localização (GPS) está desativada. Deseja abrir as configurações?")
                .setPositiveButton("Configurações", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
