/*
 * Lets callers ask whether a network is usable; isOnline queries ConnectivityManager afresh on
 * each call and caches nothing, so the answer follows connection changes.
 */
package ro.priderix.coordinatesconverter.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ro.priderix.coordinatesconverter.MyApplication;

public class AppHelper {
    private Context context;

    public AppHelper(MyApplication application) {
        context = application.getApplicationContext();
    }

    /**
     * True while the active network is connected.
     */
    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, which reads as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
