/*
 * Drives MultipointConversionActivity through its buttons, spinners and row views, then follows
 * the intents it starts into ShowPointsOnMapActivity and ShowRouteActivity. A new activity is set
 * up before each test. The helpers idle the main looper and force a layout on the list, so child
 * rows exist before they are read or typed into. Permission flows are tested by checking the
 * request code and then calling onRequestPermissionsResult by hand. The route test points the
 * directions lookup at a local DirectionsServer through the directions.url system property and
 * clears it afterwards.
 */
package ro.priderix.coordinatesconverter.menuActivities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.PolylineOptions;
import com.priderix.converter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import directions.DirectionsServer;
import ro.priderix.coordinatesconverter.MyApplication;
import ro.priderix.coordinatesconverter.model.ConversionRecord;
import ro.priderix.coordinatesconverter.model.Coordinate;
import ro.priderix.coordinatesconverter.otherActivities.ShowPointsOnMapActivity;
import ro.priderix.coordinatesconverter.otherActivities.ShowRouteActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultipointConversionActivityTest {
    MultipointConversionActivity a;
    ListView lv;
    /**
     * Both location permissions, passed together whenever a location result is delivered by hand.
     */
    static final String[] LOC = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * A single granted result, used for both one-permission and two-permission requests.
     */
    static final int[] OK = {PackageManager.PERMISSION_GRANTED};

    @Before
    public void start() {
        a = Robolectric.buildActivity(MultipointConversionActivity.class).setup().get();
        idle();
        lv = a.findViewById(R.id.listview);
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measuring and laying the list out at a fixed 1000 × 2000 makes it create child views, so
     * getChildAt(i) has a row to return.
     */
    View row(int i) {
        idle();
        lv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1000, 2000);
        return lv.getChildAt(i);
    }

    /**
     * Each field looks its row up again, because row() lays the list out anew before returning.
     */
    void type(int i, String x, String y) {
        ((EditText) row(i).findViewById(R.id.x_coord)).setText(x);
        ((EditText) row(i).findViewById(R.id.y_coord)).setText(y);
    }

    String out(int i, int id) {
        return ((TextView) row(i).findViewById(id)).getText().toString();
    }

    void click(int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Positions follow the spinner order Stereo 70, WGS84, S42, UTM. For example, units(0, 1) is
     * Stereo 70 → WGS84, units(0, 3) is Stereo 70 → UTM and units(3, 0) is UTM → Stereo 70.
     */
    void units(int from, int to) {
        ((Spinner) a.findViewById(R.id.from)).setSelection(from);
        ((Spinner) a.findViewById(R.id.to)).setSelection(to);
        idle();
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // one blank row, add up to 20 then the maximum toast, four systems in the spinners
    @Test
    public void rowsAddUpToTwenty() {
        // The screen opens with one blank row.
        assertEquals(1, lv.getCount());
        Spinner from = a.findViewById(R.id.from);
        String[] labels = {"Stereo 70", "WGS84", "S42", "UTM"};
        assertEquals(4, from.getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], from.getItemAtPosition(i).toString());
            assertEquals(labels[i], ((Spinner) a.findViewById(R.id.to)).getItemAtPosition(i).toString());
        }
        // Starting from one row, 19 clicks reach 20 rows. The twentieth click adds nothing and
        // shows the maximum toast with " 20" appended.
        for (int i = 0; i < 20; i++) click(R.id.buttonAdd);
        assertEquals(20, lv.getCount());
        assertEquals(a.getString(R.string.maximum) + " 20", toast());
    }

    // the delete button removes its row from the inputs, the outputs and the points sent to the map
    @Test
    public void deletedRowLeavesOutputsAndMap() {
        units(0, 1);
        click(R.id.buttonAdd);
        click(R.id.buttonAdd);
        type(0, "500000", "500000");
        type(1, "510000", "500000");
        type(2, "520000", "500000");
        click(R.id.convertButton);
        // Row 2's output is kept to check that it moves up with its row after the delete.
        String x2 = out(2, R.id.x_out_coord);
        row(1).findViewById(R.id.deleteButton).performClick();
        assertEquals(2, lv.getCount());
        assertEquals("520000", ((EditText) row(1).findViewById(R.id.x_coord)).getText().toString());
        assertEquals(x2, out(1, R.id.x_out_coord));
        click(R.id.myLocationButton);
        // The intent carries the points as a serialized list under "coordinates".
        List<Coordinate> pts = (List<Coordinate>) shadowOf(a).getNextStartedActivity().getSerializableExtra("coordinates");
        assertEquals(2, pts.size());
        // The map point's input is the converted latitude, while the row shows it followed by DMS
        // text. So only the first seven characters are compared.
        assertTrue(x2.startsWith(pts.get(1).getxIn().substring(0, 7)));
    }

    // convert writes six decimals (with DMS for WGS84/S42, zone for UTM); empty row / missing zone messages
    @Test
    public void convertFillsOutputsOrWarns() {
        units(0, 1);
        type(0, "500000", "500000");
        click(R.id.convertButton);
        // A WGS84 output is six decimals, then three spaces and a DMS form containing a degree
        // sign. The first argument makes a failure print the actual text.
        assertTrue(out(0, R.id.x_out_coord), out(0, R.id.x_out_coord).matches("4\\d\\.\\d{6}   .*°.*"));
        assertTrue(out(0, R.id.y_out_coord).matches("2\\d\\.\\d{6}   .*°.*"));
        assertEquals(View.GONE, row(0).findViewById(R.id.zone_out_coord).getVisibility());
        units(0, 3);
        click(R.id.convertButton);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.zone_out_coord).getVisibility());
        assertTrue(out(0, R.id.x_out_coord).matches("\\d+\\.\\d{6}"));
        // Zone 35 is the one the converter gives for this Stereo 70 point.
        assertEquals("35", out(0, R.id.zone_out_coord));
        String x = out(0, R.id.x_out_coord);
        type(0, "510000", "500000");
        click(R.id.buttonAdd);
        click(R.id.buttonAdd);
        click(R.id.convertButton);
        // One filled row and two blank ones produce the empty-input toast. It is the only toast of
        // the test, so the earlier successful conversions showed none.
        assertEquals(a.getString(R.string.input_null), toast());
        assertEquals(1, ShadowToast.shownToastCount());
        // Row 0's output is unchanged, so no row is converted while any row is empty.
        assertEquals(x, out(0, R.id.x_out_coord));
        units(3, 0);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.zone_coord).getVisibility());
        click(R.id.convertButton);
        // The blank rows are still there, but the missing-zone message is the one shown.
        assertEquals(a.getString(R.string.input_null_zone), toast());
    }

    // save asks storage permission (code 0), empty and taken names warn and reopen, a good name stores and closes
    @Test
    public void saveStoresConversionUnderFreeName() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // A record named "Taken" is stored first so that name counts as used; it needs no points
        // or systems.
        app.getStorage().saveConversion("Taken", a.getCurrentDate(), new java.util.ArrayList<Coordinate>(), null, null);
        type(0, "500000", "500000");
        click(R.id.favButton);
        // Before any conversion, the favourite button only explains that a conversion is needed
        // and requests no permission.
        assertEquals(a.getString(R.string.convert_first_title), shadowOf(dialog()).getTitle().toString());
        assertNull(shadowOf(a).getLastRequestedPermission());
        click(R.id.convertButton);
        click(R.id.favButton);
        assertEquals(0, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivering the granted result by hand opens the name dialog.
        a.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, OK);
        // A name of spaces only counts as empty and "Taken" is refused. Each warning's OK reopens
        // the name dialog, which the next pass checks by its title, and "Home" is finally stored.
        for (String name : new String[]{" ", "Taken", "Home"}) {
            AlertDialog d = dialog();
            assertEquals(a.getString(R.string.saveConversionName), shadowOf(d).getTitle().toString());
            ((EditText) shadowOf(d).getView()).setText(name);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            if (name.equals("Home")) break;
            AlertDialog w = dialog();
            assertEquals(a.getString(name.equals(" ") ? R.string.no_text_title : R.string.name_taken_alert_title), shadowOf(w).getTitle().toString());
            w.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertEquals(a.getString(R.string.locationSaved), toast());
        assertTrue(a.isFinishing());
        List<ConversionRecord> saved = app.getStorage().getConversionsSorted(false);
        assertEquals(2, saved.size());
        // Both records have the same date source, so sorting does not fix their order and the test
        // looks "Home" up by name.
        ConversionRecord r = saved.get(0).getName().equals("Home") ? saved.get(0) : saved.get(1);
        assertEquals("Home", r.getName());
        assertEquals(1, r.getCoordinates().size());
        assertEquals("500000", r.getCoordinates().iterator().next().getxIn());
    }

    // back with filled rows asks to save, with blank rows it closes
    @Test
    public void backAsksToSaveFilledRows() {
        type(0, "500000", "500000");
        a.onBackPressed();
        assertEquals(a.getString(R.string.back_press_multipoint_alert_title), shadowOf(dialog()).getTitle().toString());
        assertFalse(a.isFinishing());
        // Once the inputs are cleared, back finishes without asking.
        type(0, "", "");
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    // converted rows go to the map screen: pin on the first point, red lines round the points, satellite toggle
    @Test
    public void mapShowsPinAndRedLines() {
        click(R.id.buttonAdd);
        click(R.id.buttonAdd);
        type(0, "500000", "500000");
        type(1, "510000", "500000");
        type(2, "500000", "520000");
        click(R.id.convertButton);
        click(R.id.myLocationButton);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowPointsOnMapActivity.class.getName(), i.getComponent().getClassName());
        ShowPointsOnMapActivity m = Robolectric.buildActivity(ShowPointsOnMapActivity.class, i).setup().get();
        GoogleMap map = ((SupportMapFragment) m.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        List<Coordinate> pts = (List<Coordinate>) i.getSerializableExtra("coordinates");
        assertEquals(3, pts.size());
        // There is one marker, placed on the first point, whose input x holds its latitude.
        assertEquals(1, map.getMarkers().size());
        assertEquals(Double.parseDouble(pts.get(0).getxIn()), map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(45.0, map.getMarkers().get(0).getPosition().latitude, 1.5);
        assertEquals(3, map.getPolylines().size());
        // The lines join points 0–1 and 1–2, then close back from 0 to 2, in that order.
        int[][] ends = {{0, 1}, {1, 2}, {0, 2}};
        for (int k = 0; k < 3; k++) {
            PolylineOptions p = map.getPolylines().get(k);
            assertEquals(Color.RED, p.getColor());
            assertEquals(Double.parseDouble(pts.get(ends[k][0]).getyIn()), p.getPoints().get(0).longitude, 1e-9);
            assertEquals(Double.parseDouble(pts.get(ends[k][1]).getyIn()), p.getPoints().get(1).longitude, 1e-9);
        }
        // The button toggles between satellite and terrain.
        m.findViewById(R.id.satteliteButton).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        m.findViewById(R.id.satteliteButton).performClick();
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
    }

    // route asks location (code 1), then ShowRouteActivity marks start/end, fetches directions and draws the line, its button opens a maps viewer
    @Test
    public void routeDrawsDirectionsToFirstRow() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is on, so pressing route goes straight to the permission request with code 1.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        type(0, "500000", "500000");
        click(R.id.convertButton);
        click(R.id.routeButton);
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(LOC);
        a.onRequestPermissionsResult(1, LOC, OK);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowRouteActivity.class.getName(), i.getComponent().getClassName());
        Coordinate dest = (Coordinate) i.getSerializableExtra("destination");
        // The destination carries the first row's converted latitude and longitude, near 45 and
        // 25.
        assertEquals(45.0, Double.parseDouble(dest.getxIn()), 1.5);
        assertEquals(25.0, Double.parseDouble(dest.getyIn()), 1.5);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(44.43);
        here.setLongitude(26.10);
        // The current position the route screen uses as its start is 44.43, 26.10.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        DirectionsServer s = new DirectionsServer();
        // start() returns the local server's address, which is passed on through the
        // directions.url property.
        System.setProperty("directions.url", s.start());
        try {
            // A setup with location switched off runs first; it only has to complete without
            // throwing before the real run.
            shadowOf(lm).setLocationEnabled(false);
            Robolectric.buildActivity(ShowRouteActivity.class, i).setup();
            shadowOf(lm).setLocationEnabled(true);
            org.robolectric.android.controller.ActivityController<ShowRouteActivity> c = Robolectric.buildActivity(ShowRouteActivity.class, i).setup();
            ShowRouteActivity r = c.get();
            GoogleMap map = ((SupportMapFragment) r.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            assertEquals(2, map.getMarkers().size());
            // The first marker is the current position and the second is the destination.
            assertEquals(44.43, map.getMarkers().get(0).getPosition().latitude, 1e-9);
            assertEquals(Double.parseDouble(dest.getyIn()), map.getMarkers().get(1).getPosition().longitude, 1e-9);
            // Directions arrive off the main thread, so the loop polls up to 100 times, 100 ms
            // apart (10 seconds at most), idling so the posted result can draw.
            for (int k = 0; k < 100 && map.getPolylines().isEmpty(); k++) {
                Thread.sleep(100);
                idle();
            }
            assertEquals(1, map.getPolylines().size());
            List<com.google.android.gms.maps.model.LatLng> line = map.getPolylines().get(0).getPoints();
            assertEquals(26.10, line.get(0).longitude, 1e-4);
            assertEquals(Double.parseDouble(dest.getxIn()), line.get(line.size() - 1).latitude, 1e-4);
            r.findViewById(R.id.routeButton).performClick();
            Intent v = shadowOf(r).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, v.getAction());
            // 26.10 is written as 26.1 in the URL, and daddr begins with the destination latitude.
            assertTrue(v.getDataString().contains("saddr=44.43,26.1&daddr=" + dest.getxIn().substring(0, 4)));
            assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
            // A location listener is registered while the screen is active and removed when it is
            // destroyed.
            c.destroy();
            assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        } finally {
            // Stopping the server and clearing the property keeps later tests from reaching this
            // server.
            s.stop();
            System.clearProperty("directions.url");
        }
    }

    // route refused: GPS off shows the GPS dialog, offline the internet toast, denied permission the red snackbar
    @Test
    public void routeRefusalsExplainWhy() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        type(0, "500000", "500000");
        click(R.id.convertButton);
        click(R.id.routeButton);
        assertEquals(a.getString(R.string.gps_message), shadowOf(dialog()).getMessage().toString());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.routeButton);
        assertEquals(a.getString(R.string.internet_check), toast());
        // The GPS and network checks run before any permission request, so none has been made.
        assertNull(shadowOf(a).getLastRequestedPermission());
        // A denied result shows a snackbar and starts no route screen.
        a.onRequestPermissionsResult(1, LOC, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        TextView bar = a.findViewById(android.R.id.content).findViewById(R.id.snackbar_text);
        assertEquals(a.getString(R.string.permissions_not_granted), bar.getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
