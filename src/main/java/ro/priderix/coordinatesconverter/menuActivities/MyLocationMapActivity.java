/*
 * Shows the device's GPS position on a map and converts it from WGS84 into the coordinate system
 * picked in a spinner, with buttons to save or share the point. The location listener stores
 * latitude and longitude in fields, writes the WGS84 line, converts for Stereo70, UTM or S42
 * through convertCurrent and showResult, then redraws the pin. The spinner converts the last fix
 * again whenever its choice changes. Saving builds one Coordinate from the fix plus the texts in
 * the result views, asks for storage permission if needed, then asks for a name that must be
 * non-empty and unused. Location updates are requested in onCreate, onRestart and after a
 * permission grant, and removed in onStop.
 */
package ro.priderix.coordinatesconverter.menuActivities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.priderix.converter.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import ro.priderix.coordinatesconverter.MyApplication;
import ro.priderix.coordinatesconverter.baseActivities.BaseActivity;
import ro.priderix.coordinatesconverter.enums.CoordinateSystem;
import ro.priderix.coordinatesconverter.helpers.AppHelper;
import ro.priderix.coordinatesconverter.helpers.CoordinateSystemAdapter;
import ro.priderix.coordinatesconverter.helpers.PreferencesHelper;
import ro.priderix.coordinatesconverter.model.Coordinate;
import ro.priderix.coordinatesconverter.model.ConversionRecord;
import ro.priderix.coordinatesconverter.navigation.CoordinateConverter;
import ro.priderix.coordinatesconverter.navigation.GpsHelper;
import ro.priderix.coordinatesconverter.database.ConversionStorage;

/**
 * Permission checks, permission requests, toasts, the ad banner, the action bar title and the
 * current date all come from BaseActivity; the two permission callbacks near the end resume saving
 * and location requests.
 */
public class MyLocationMapActivity extends BaseActivity {
    /**
     * Label of the spinner's current item, set only in onItemSelected and turned into a system
     * through CoordinateSystem.fromName; it stays null until the spinner reports a selection.
     */
    private String selectedSystem;
    private CoordinateConverter converter;
    private TextView statusText, xCoordView, yCoordView, zoneCoordView, zoneLabelView;
    private ImageView separatorView;
    private String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private ImageButton satelliteButton, closeAlertButton, favButton, shareButton;
    private Spinner coordSpinner;
    private GoogleMap map;
    private TextView internetAlertView;
    protected String convertFrom, convertTo;
    /**
     * Counts taps on the map-type button: an even count switches to satellite and an odd count
     * back to terrain, so the first tap (count 0) gives satellite.
     */
    private int mapTypeToggle = 0;
    private Context appContext;
    private GpsHelper gpsHelper;

    /**
     * Last GPS fix, null until the first onLocationChanged; the save, share and back-press paths
     * check these before using them.
     */
    private Double longitude, latitude;

    private LocationManager locationManager;
    private LocationListener locationListener;
    protected MyApplication app;
    protected AppHelper connectivityHelper;

    @Override
    public void onBackPressed() {
        // Both fields are written together in onLocationChanged, so both being null means no fix
        // has arrived and there is nothing to offer for saving.
        if (latitude == null && longitude == null) {
            if (map != null) {
                map.clear();
            }
            super.onBackPressed();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(getString(R.string.back_press_multipoint_alert_title));
            alertDialog.setMessage(getString(R.string.back_press_multipoint_alert_message));
            alertDialog.setPositiveButton(getString(R.string.save_message), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Saving goes through the storage-permission check and the name dialog; the
                    // activity only finishes there after a successful save, so choosing to save
                    // keeps the screen open until then.
                    saveCoordinatePair(latitude, longitude);
                }
            });
            alertDialog.setNegativeButton(getString(R.string.no_message), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            alertDialog.show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // The stored convertFrom and convertTo choices decide the spinner's first selection in
        // setupSpinner, so they must be read before initViews runs.
        convertFrom = PreferencesHelper.getInstance().getString(getApplicationContext(),
                "convertFrom");
        convertTo = PreferencesHelper.getInstance().getString(getApplicationContext(),
                "convertTo");
        // initViews creates locationManager, locationListener and connectivityHelper, which
        // requestLocation and setupAdBanner use, so it has to come first.
        initViews();
        requestLocation();
        setupAdBanner(connectivityHelper);
        // The separator only appears once a UTM result is shown.
        separatorView.setVisibility(View.GONE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        requestLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onRestart requests the updates again.
        locationManager.removeUpdates(locationListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map lookup can give null while the fragment's map is not ready; retrying on each
        // resume fills the field in later, and the button and marker code tolerate a null map
        // meanwhile.
        ensureMap();
    }

    private void setupButtons() {
        satelliteButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                if (map == null) {
                    return;
                }
                // With mapTypeToggle at 0, 2, 4... the map goes to satellite; at 1, 3, 5... it
                // goes back to terrain, and the button icon follows.
                if (mapTypeToggle % 2 == 1) {
                    map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    satelliteButton.setBackgroundResource(R.drawable.map_earth);
                } else {
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    satelliteButton.setBackgroundResource(R.drawable.map_satellite);
                }
                mapTypeToggle++;
            }
        });
        closeAlertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                internetAlertView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns the ordinal of the enum constant whose name equals system, or 0 when nothing
     * matches, including a null argument.
     */
    private int findSystemIndex(String system) {
        for (CoordinateSystem coordinateSystem : CoordinateSystem.values()) {
            if (coordinateSystem.name().equals(system)) {
                return coordinateSystem.ordinal();
            }
        }
        return 0;
    }

    private void initViews() {
        ensureMap();
        setActionBarTitle(getString(R.string.convert_my_location));
        statusText = (TextView) findViewById(R.id.stereoCoordinates);
        app = (MyApplication) getApplicationContext();
        connectivityHelper = app.getHelper();
        appContext = app.getApplicationContext();
        converter = app.getConverter();
        gpsHelper = app.getGpsHelper();
        // The listener is only created here; updates begin in requestLocation.
        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationChangeListener();
        satelliteButton = (ImageButton) findViewById(R.id.satteliteButton);
        closeAlertButton = (ImageButton) findViewById(R.id.closeWifiAlert);
        internetAlertView = (TextView) findViewById(R.id.internetAlert);
        favButton = (ImageButton) findViewById(R.id.favMyCoordButton);
        shareButton = (ImageButton) findViewById(R.id.shareMyCoordButton);

        // The no-internet banner starts visible and is hidden only if the device is online at
        // creation; it is not rechecked later, though its close button hides it.
        if (app.getHelper().isOnline()) {
            internetAlertView.setVisibility(View.GONE);
        }
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (latitude == null && longitude == null) {
                    showToast(getString(R.string.coords_not_received));
                } else {
                    saveCoordinatePair(latitude, longitude);
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (latitude == null && longitude == null) {
                    showToast(getString(R.string.coords_not_received));
                } else {
                    // Sharing needs a connection; offline only a toast appears. The share text is
                    // formatted with latitude first, then longitude.
                    if (app.getHelper().isOnline()) {
                        String shareBody = getString(R.string.share_my_coords, latitude, longitude);
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, "Select"));
                    } else {
                        showInternetAlert();
                    }

                }
            }
        });
        // setupSpinner sets the spinner's adapter, so coordSpinner must already be bound.
        final String[] allCoordinateSystemTypes = CoordinateSystem.getSelectableLabels();
        coordSpinner = (Spinner) findViewById(R.id.spinner);
        setupSpinner(allCoordinateSystemTypes);
        xCoordView = (TextView) findViewById(R.id.x_coord);
        yCoordView = (TextView) findViewById(R.id.y_coord);
        zoneCoordView = (TextView) findViewById(R.id.zone_coord);
        zoneLabelView = (TextView) findViewById(R.id.zone_label);

        separatorView = (ImageView) findViewById(R.id.separatorMyLocation);
        setupButtons();
    }

    /**
     * Writes a converted Coordinate into the result views; a null result leaves the previous
     * texts. Values get six decimals and any comma separator from the locale is replaced by a dot,
     * so 44.4268 in a comma locale prints as "44,426800" and then "44.426800". For S42 the
     * degrees-minutes-seconds text from formatDms follows after three spaces.
     */
    private void showResult(final Coordinate result) {
        if (result != null) {
            if (String.valueOf(CoordinateSystem.S42).equals(selectedSystem)) {
                xCoordView.setText( String.format("%.6f", Double.parseDouble(result.getxOut())).replaceAll(",", ".") + "   " + converter.formatDms(result.getxOut()));
                yCoordView.setText(String.format("%.6f", Double.parseDouble(result.getyOut())).replaceAll(",", ".") + "   " + converter.formatDms(result.getyOut()));
            }
            else{
                xCoordView.setText(String.format("%.6f", Double.parseDouble(result.getxOut())).replaceAll(",", "."));
                yCoordView.setText(String.format("%.6f", Double.parseDouble(result.getyOut())).replaceAll(",", "."));
            }
            // UTM shows the zone: zoneOut is parsed as a double and truncated, so "35.0" becomes
            // "35".
            if (CoordinateSystem.UTM.equals(CoordinateSystem.fromName(selectedSystem))) {
                zoneCoordView.setVisibility(View.VISIBLE);
                zoneLabelView.setVisibility(View.VISIBLE);
                zoneCoordView.setText(String.format("%d", (int) Double.parseDouble(result.getZoneOut())).replaceAll(",", "."));
                zoneCoordView.setTextColor(Color.BLACK);
                separatorView.setVisibility(View.VISIBLE);
            } else if (CoordinateSystem.S42.equals(CoordinateSystem.fromName(selectedSystem))) {
                zoneCoordView.setVisibility(View.GONE);
                zoneLabelView.setVisibility(View.GONE);
                if (CoordinateSystem.S42.equals(CoordinateSystem.fromName(selectedSystem))) {
                    zoneCoordView.setText(String.format("%d", (int) Double.parseDouble(result.getZoneOut())).replaceAll(",", "."));
                }
                separatorView.setVisibility(View.GONE);
            } else {
                zoneCoordView.setVisibility(View.GONE);
                zoneLabelView.setVisibility(View.GONE);
                separatorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Places a placeholder pin at 0,0 with its info window open until a fix arrives; showMarker
     * clears it with the rest of the map.
     */
    private void addSearchMarker() {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(0.00, 0.00));
        markerOptions.title(getString(R.string.search_for_location));
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
        map.addMarker(markerOptions).showInfoWindow();
    }

    /**
     * The lookup only runs while map is null, so the placeholder is added once, on the first
     * lookup that yields a map.
     */
    private void ensureMap() {
        if (map == null) {
            map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            if (map != null) addSearchMarker();
        }
    }

    private void showInternetAlert() {
        showToast(getString(R.string.internet_check));

    }

    /**
     * Requests GPS updates at most every 5000 ms and only after 10 m of movement. If location
     * permission is missing it asks for it with code 1 and returns without requesting updates.
     */
    private void requestLocation() {
        if (gpsHelper.isGpsEnabled()) {
            if (!hasPermissions(locationPermissions)) {
                requestMissingPermissions(locationPermissions, 1);
            } else {
                try {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000L, 10.0f, locationListener);
                } catch (SecurityException e) {
                    showToast("There is a problem with the GPS. " + e);
                }
            }
        } else {
            // With GPS off, no updates are requested. The user has to come back through onRestart
            // or onSecondPermissionsGranted for another attempt.
            GpsHelper.showGpsDialog(this);
        }
    }

    /**
     * Clears every marker, the placeholder included, before adding the fix pin, so the map holds
     * one pin; the camera jumps without animation to zoom level 15 on it.
     */
    private void showMarker(Double latitude, Double longitude) {
        if (map != null && latitude != null && longitude != null) {
            final LatLng location = new LatLng(latitude, longitude);
            map.clear();
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(location);
            markerOptions.title(getString(R.string.marker_name));
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
            map.addMarker(markerOptions);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
        }

    }

    /**
     * Called for each GPS update; the three provider callbacks do nothing, so a provider switched
     * off is only noticed on the next requestLocation.
     */
    private class LocationChangeListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            // The fields are written before conversion because convertCurrent reads the fields,
            // not the Location object.
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            if (latitude != null && longitude != null) {
                final String wgsLocation = getString(R.string.WGS) + "      " + String.format("%.6f", latitude).replaceAll(",", ".") + "      " + String.format("%.6f", longitude).replaceAll(",", ".");
                statusText.setText(wgsLocation);
                statusText.setPadding(0, 0, 0, 0);
                statusText.setGravity(Gravity.CENTER_HORIZONTAL);
                // Only Stereo70, UTM and S42 are converted on a fix; for any other selection, or
                // before the spinner has reported one, the result views keep their earlier texts.
                if (CoordinateSystem.STEREO70.equals(CoordinateSystem.fromName(selectedSystem))) {
                    convertCurrent(CoordinateSystem.fromName(selectedSystem));
                }
                if (CoordinateSystem.UTM.equals(CoordinateSystem.fromName(selectedSystem))) {
                    convertCurrent(CoordinateSystem.fromName(selectedSystem));
                }
                if (CoordinateSystem.S42.equals(CoordinateSystem.fromName(selectedSystem))) {
                    convertCurrent(CoordinateSystem.fromName(selectedSystem));
                }
            }
            // The pin and camera follow every fix, whatever system is selected.
            showMarker(latitude, longitude);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    @Override
    protected void onSecondPermissionsGranted() {
        requestLocation();
    }

    @Override
    protected void onFirstPermissionsGranted() {
        // As on the save button, nothing is saved before a fix has arrived.
        if (latitude == null && longitude == null) {
            showToast(getString(R.string.coords_not_received));
        } else {
            saveCoordinatePair(latitude, longitude);
        }
    }

    /**
     * Once the user taps OK, the name dialog opens again with the same coordinates and systems, so
     * an empty or taken name leads to another attempt rather than losing the point.
     */
    public void showSaveError(final List<Coordinate> coordinateList, final CoordinateSystem convertFrom, final CoordinateSystem convertTo, final String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getString(R.string.ok_message), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showSaveDialog(MyLocationMapActivity.this, coordinateList, convertFrom, convertTo);
            }
        });
        alertDialog.show();
    }


    /**
     * Builds a WGS84 coordinate from the stored fix with height "0.0", converts it and shows the
     * first entry of the result. String.valueOf turns a null field into "null", so both callers
     * only call this once a fix exists.
     */
    public void convertCurrent(final CoordinateSystem coordinateSystem) {
        Coordinate myLocationCoord = new Coordinate(String.valueOf(latitude), String.valueOf(longitude), "0.0");
        Coordinate result = converter.convert(CoordinateSystem.WGS84, coordinateSystem, myLocationCoord).getFirst();
        showResult(result);
    }

    /**
     * The record pairs the WGS84 input with the texts currently in the result views, so it stores
     * exactly what the screen shows, including the DMS suffix for S42 and the zone text.
     */
    protected void saveCoordinatePair(Double latitude, Double longitude) {
        String stringLat = String.valueOf(latitude);
        String stringLong = String.valueOf(longitude);
        List<Coordinate> list = new ArrayList<>();
        list.add(new Coordinate(stringLat, stringLong, xCoordView.getText().toString(), yCoordView.getText().toString(),
                "0.0", zoneCoordView.getText().toString()));

        if (list.isEmpty()) {
            showToast(getString(R.string.empty_coordinates));
        } else {
            // Without storage permission the save stops after the request with code 0;
            // onFirstPermissionsGranted later restarts it from the stored fields.
            if (!hasPermissions(storagePermissions)) {
                requestMissingPermissions(storagePermissions, 0);
            } else {
                showSaveDialog(MyLocationMapActivity.this, list, CoordinateSystem.WGS84,
                        CoordinateSystem.fromName(selectedSystem));
            }
        }
    }

    /**
     * If the stored source system is WGS84, the stored target becomes the first selection, at one
     * less than its enum ordinal: a target with ordinal 2 selects spinner item 1.
     */
    protected void setupSpinner(String[] systems) {
        coordSpinner.setAdapter(new CoordinateSystemAdapter(this, R.layout.spinner_layout, systems));
        if (convertFrom.equals(CoordinateSystem.WGS84.toString())) {
            coordSpinner.setSelection(findSystemIndex(convertTo) - 1);
        }
        coordSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label string is kept and mapped back through fromName wherever it is needed;
                // a change only triggers conversion once a fix exists.
                selectedSystem = coordSpinner.getSelectedItem().toString();
                if (latitude != null && longitude != null) {
                    if (!CoordinateSystem.S42.equals(CoordinateSystem.fromName(selectedSystem))
                            && !CoordinateSystem.UTM.equals(CoordinateSystem.fromName(selectedSystem))) {
                        CoordinateSystem.WGS84.equals(CoordinateSystem.fromName(selectedSystem));
                    }
                    convertCurrent(CoordinateSystem.fromName(selectedSystem));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * The name is trimmed and must be non-empty and differ from every stored conversion name,
     * compared exactly and case-sensitively with String.equals. On success the coordinates are
     * stored with both systems and the current date, a toast confirms and the activity finishes.
     */
    protected void showSaveDialog(final Activity activity, final List<Coordinate> coordinates,
                                  final CoordinateSystem from, final CoordinateSystem to) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final EditText nameLabel = new EditText(this);
        alert.setView(nameLabel);
        alert.setTitle(R.string.saveConversionName);
        alert.setPositiveButton(R.string.save_message, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String title = nameLabel.getText().toString().trim();
                if (title.equals("")) {
                    showSaveError(coordinates, from, to, getString(R.string.no_text_title), getString(R.string.no_text_message));
                } else {
                    ConversionStorage conversionStorage = app.getStorage();
                    if (coordinates != null && !coordinates.isEmpty()) {
                        List<ConversionRecord> records = app.getStorage().getConversionsSorted(false);
                        // Only whether count is zero matters; any match sends the user back
                        // through showSaveError.
                        int count = 0;
                        for (int i = 0; i < records.size(); i++) {
                            if (records.get(i).getName().equals(title)) {
                                count++;
                            }
                        }
                        if (count != 0) {
                            showSaveError(coordinates, from, to, getString(R.string.name_taken_alert_title), getString(R.string.name_taken_alert_message));
                        } else {
                            conversionStorage.saveConversion(title, getCurrentDate(), coordinates, from, to);
                            showToast(getString(R.string.locationSaved));
                            finish();
                        }
                    } else {
                        showToast(getString(R.string.empty_coordinates));
                    }
                }
            }


        });

        alert.setNegativeButton(R.string.cancel_message, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancelling only closes the dialog; the activity and the fix stay as they were.
                dialog.cancel();
            }
        });

        alert.show();
    }

}
