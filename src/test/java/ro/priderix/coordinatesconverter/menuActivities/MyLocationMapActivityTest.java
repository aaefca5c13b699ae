/*
 * Robolectric tests that drive the my-location map screen through the shadowed location,
 * connectivity and permission services. The helpers wrap the shadows: fix() injects one GPS
 * location at 44.4268, 26.1025, and press() types into and confirms the newest alert dialog, then
 * returns the title of whichever dialog is newest afterwards. fix(), press() and the spinner
 * change drain the main looper, so queued callbacks run before the asserts. The first test follows
 * the path from the main screen to a saved UTM conversion. The second walks the refusals and the
 * other branches.
 */
package ro.priderix.coordinatesconverter.menuActivities;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.location.*;
import android.net.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.google.android.gms.maps.*;
import com.priderix.converter.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

import ro.priderix.coordinatesconverter.MyApplication;
import ro.priderix.coordinatesconverter.baseActivities.MainActivity;
import ro.priderix.coordinatesconverter.enums.CoordinateSystem;
import ro.priderix.coordinatesconverter.model.*;

@RunWith(RobolectricTestRunner.class)
public class MyLocationMapActivityTest {
    MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * One LocationManager from the test application; its shadow both feeds fixes to the screen and
     * records the listeners the screen registers.
     */
    LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    /**
     * Grant result array for onRequestPermissionsResult: 0 is PackageManager.PERMISSION_GRANTED.
     */
    static final int[] OK = {0};

    /**
     * Runs the tasks queued on the main looper now, so posted callbacks happen before the next
     * assert.
     */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Delivers one GPS fix at 44.4268, 26.1025 stamped with the current time, then idles so the
     * location listener runs.
     */
    void fix() {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(44.4268);
        l.setLongitude(26.1025);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
        idle();
    }

    /**
     * Fills the newest dialog's EditText only when name is non-null; with null it just confirms,
     * for dialogs that have no text field.
     */
    String press(String name) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (name != null) ((EditText) shadowOf(d).getView()).setText(name);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return title();
    }

    String title() {
        // String concatenation turns a null title into "null" instead of throwing.
        return "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
    }

    String s(int id, Object... f) {
        return app.getString(id, f);
    }

    void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    GoogleMap map(MyLocationMapActivity a) {
        return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    // main screen opens it, location and storage asked, a fix shown, pinned, converted to UTM and saved
    @Test
    public void fixConvertedToUtmAndSaved() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With GPS off, the first tap must show the GPS dialog; with GPS on, the second tap must
        // start the map screen.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(main, R.id.myLocation);
        assertEquals(s(R.string.gps_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(main, R.id.myLocation);
        // The intent the main screen started is replayed into a fresh controller, because
        // Robolectric does not launch activities by itself.
        Intent i = shadowOf(main).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<MyLocationMapActivity> screen = Robolectric.buildActivity(MyLocationMapActivity.class, i).setup();
        MyLocationMapActivity a = screen.get();
        // Request code 1 asks for location here and code 0 asks for storage below; the grants are
        // set on the shadow before each callback.
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        a.onRequestPermissionsResult(1, new String[]{ACCESS_FINE_LOCATION}, OK);
        fix();
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(2);
        idle();
        // WGS84 readout of the fix with six decimals, padded into fixed columns.
        assertEquals("WGS84      44.426800      26.102500", text(a, R.id.stereoCoordinates));
        assertEquals(26.1025, map(a).getMarkers().get(0).getPosition().longitude, 1e-9);
        // UTM is checked to within 1 m; longitude 26.1025 gives zone floor((26.1025 + 180) / 6) +
        // 1 = 35, which is asserted next.
        assertEquals(428561.49, Double.parseDouble(text(a, R.id.x_coord)), 1);
        assertEquals(4919670.03, Double.parseDouble(text(a, R.id.y_coord)), 1);
        assertEquals("35", text(a, R.id.zone_coord));
        assertEquals(View.VISIBLE, a.findViewById(R.id.zone_coord).getVisibility());
        // Stopping must unregister the location listener, and restarting must register exactly one
        // again, so updates are not duplicated.
        screen.pause().stop();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        screen.restart().resume();
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());

        click(a, R.id.favMyCoordButton);
        assertEquals(0, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(0, new String[]{WRITE_EXTERNAL_STORAGE}, OK);
        // Saving under "Here" must finish the screen and store a WGS84-to-UTM record whose input
        // is the fix and whose output matches the displayed UTM values.
        press("Here");
        assertTrue(a.isFinishing());
        ConversionRecord r = app.getStorage().getConversionsSorted(false).get(0);
        assertEquals("Here", r.getName());
        assertEquals(CoordinateSystem.WGS84, r.getFromConversion());
        assertEquals(CoordinateSystem.UTM, r.getToConversion());
        Coordinate c = r.getCoordinates().iterator().next();
        assertEquals("44.4268", c.getxIn());
        assertEquals(text(a, R.id.y_coord), c.getyOut());
        assertEquals("35", c.getZoneOut());
    }

    // branches: no fix yet, offline banner and share, map types, online share, empty/taken names, back after a fix
    @Test
    public void branches() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default active network is kept so it can be restored later; setting it to null makes
        // the device look offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // An existing "Home" record lets the name-taken branch fire below and keeps the record
        // count at one.
        app.getStorage().saveConversion("Home", new Date(), new ArrayList<Coordinate>(), CoordinateSystem.WGS84, CoordinateSystem.UTM);
        // Built with no starting intent and before any fix.
        MyLocationMapActivity a = Robolectric.buildActivity(MyLocationMapActivity.class).setup().get();
        String none = s(R.string.coords_not_received);
        // Without a fix, both share and save only show the coords_not_received toast; reset clears
        // it so the second assert sees a new toast.
        click(a, R.id.shareMyCoordButton);
        assertEquals(none, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(a, R.id.favMyCoordButton);
        assertEquals(none, ShadowToast.getTextOfLatestToast());
        // A storage grant with no fix still opens no name dialog.
        a.onRequestPermissionsResult(0, new String[]{WRITE_EXTERNAL_STORAGE}, OK);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Offline, the internet banner is shown until it is closed.
        assertEquals(View.VISIBLE, a.findViewById(R.id.internetAlert).getVisibility());
        click(a, R.id.closeWifiAlert);
        assertEquals(View.GONE, a.findViewById(R.id.internetAlert).getVisibility());
        click(a, R.id.satteliteButton);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(a).getMapType());
        // The same button alternates between satellite and terrain.
        click(a, R.id.satteliteButton);
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map(a).getMapType());

        fix();
        // Without a UTM selection, the zone field stays hidden even after a fix.
        assertEquals(View.GONE, a.findViewById(R.id.zone_coord).getVisibility());
        // Offline sharing stops at the internet_check toast and starts no activity.
        click(a, R.id.shareMyCoordButton);
        assertEquals(s(R.string.internet_check), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(cm).setActiveNetworkInfo(online);
        click(a, R.id.shareMyCoordButton);
        // Online, the started intent wraps the send intent in EXTRA_INTENT, as a chooser does; its
        // text is share_my_coords filled with the fix's latitude and longitude.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(s(R.string.share_my_coords, 44.4268, 26.1025), share.getStringExtra(Intent.EXTRA_TEXT));

        click(a, R.id.favMyCoordButton);
        // Each press confirms the newest dialog: a blank name opens the no-text alert, confirming
        // that alert reopens the name prompt, and a taken name opens the name-taken alert, so
        // nothing new is saved.
        assertEquals(s(R.string.no_text_title), press("  "));
        assertEquals(s(R.string.saveConversionName), press(null));
        assertEquals(s(R.string.name_taken_alert_title), press("Home"));
        assertEquals(1, app.getStorage().getAllConversions().size());
        // Back after a fix must ask for confirmation rather than finish.
        a.onBackPressed();
        assertEquals(s(R.string.back_press_multipoint_alert_title), title());
        assertFalse(a.isFinishing());
    }
}
