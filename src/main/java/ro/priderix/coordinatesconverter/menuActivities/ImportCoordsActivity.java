package ro.priderix.coordinatesconverter.menuActivities;

import android.app.Activity;
import android.os.Bundle;

import ro.priderix.coordinatesconverter.MyApplication;

/**
 * Imports the favourites saved by the app's earlier web version, then closes; the result shows in
 * DialogActivity.
 */
public class ImportCoordsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).importLocalStorage();
        finish();
    }
}
