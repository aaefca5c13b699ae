/*
 * Checks whether the GPS location provider is on, using the application context kept at
 * construction. Also offers a dialog that sends the user to the system location settings. The
 * dialog method is static and needs a live activity, while the check works from the stored context
 * alone.
 */
package ro.priderix.coordinatesconverter.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.priderix.converter.R;

import ro.priderix.coordinatesconverter.MyApplication;

public class GpsHelper {
    private Context context;

    public GpsHelper(MyApplication application) {
        context = application.getApplicationContext();
    }

    public static void showGpsDialog(final Activity activity){

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.gps_message)
                .setPositiveButton(R.string.ok_message, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens the system location settings screen, then dismisses the dialog.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel_message, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel closes the dialog and changes nothing; the GPS state is not
                        // checked again here.
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public boolean isGpsEnabled() {
        // Reports only the GPS provider, so network-based location being on does not count as
        // enabled.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
