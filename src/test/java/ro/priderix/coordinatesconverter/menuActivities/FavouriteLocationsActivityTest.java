/*
 * Runs the favourites flow on the shared MyApplication. Records are stored straight through its
 * storage, the list screen is reached from MainActivity's buttons, and EditLocationActivity and
 * ImportCoordsActivity are driven through their dialogs. The helpers idle the main looper before
 * reading views, because list rows and follow-up dialogs appear only after queued work runs. The
 * import test writes a localstorage database under the app's webview directory; tearDown removes
 * the directory tree it created, found through the top field.
 */
package ro.priderix.coordinatesconverter.menuActivities;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.priderix.converter.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.*;

import ro.priderix.coordinatesconverter.MyApplication;
import ro.priderix.coordinatesconverter.baseActivities.MainActivity;
import ro.priderix.coordinatesconverter.enums.CoordinateSystem;
import ro.priderix.coordinatesconverter.helpers.DialogActivity;
import ro.priderix.coordinatesconverter.model.*;
import ro.priderix.coordinatesconverter.otherActivities.EditLocationActivity;

@RunWith(RobolectricTestRunner.class)
public class FavouriteLocationsActivityTest {
    MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * Highest directory the import test creates. It stays null in the other tests, so tearDown
     * deletes nothing for them.
     */
    File top;

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Converts (500000, 500000) from Stereo 70 to UTM with the app's converter and keeps the
     * outputs to six decimals. It stores the point dated January 2 of the given year, since month
     * 0 is January in GregorianCalendar, and returns the id of the highest-id record, which is the
     * one just saved.
     */
    long save(String name, int year) {
        Coordinate r = app.getConverter().convert(CoordinateSystem.STEREO70, CoordinateSystem.UTM, new Coordinate("500000", "500000")).getFirst();
        Coordinate c = new Coordinate("500000", "500000", String.format("%.6f", Double.parseDouble(r.getxOut())), String.format("%.6f", Double.parseDouble(r.getyOut())), "", r.getZoneOut());
        app.getStorage().saveConversion(name, new GregorianCalendar(year, 0, 2).getTime(), Arrays.asList(c), CoordinateSystem.STEREO70, CoordinateSystem.UTM);
        return app.getStorage().getLastConversion().getId();
    }

    /**
     * Returns the intent the clicked MainActivity button started, or null when the click started
     * nothing.
     */
    Intent fromMain(int button) {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(button).performClick();
        return shadowOf(m).getNextStartedActivity();
    }

    /**
     * Searches only the list's current child views by title and returns null when none matches.
     */
    View row(Activity a, String name) {
        idle();
        ListView l = a.findViewById(R.id.favouritesList);
        for (int i = 0; i < l.getChildCount(); i++)
            if (text(l.getChildAt(i), R.id.location_title).equals(name)) return l.getChildAt(i);
        return null;
    }

    String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Optionally types into the latest dialog's EditText, confirms it and returns the title of
     * whatever dialog is latest afterwards. That is a new dialog if the click opened one,
     * otherwise the same one. The string concatenation turns a null title into "null" instead of
     * throwing.
     */
    String press(String name) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (name != null) ((EditText) shadowOf(d).getView()).setText(name);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
    }

    // favourites button (empty: toast), list with names and dates, delete asks and deletes, a row opens the editor
    @Test
    public void listDeleteOpen() {
        // With no saved records the button starts nothing and only shows a toast.
        assertNull(fromMain(R.id.favoriteLocations));
        assertEquals(app.getString(R.string.no_locations_yet), ShadowToast.getTextOfLatestToast());
        long id = save("Alpha", 2020);
        save("Beta", 2021);
        FavouriteLocationsActivity f = Robolectric.buildActivity(FavouriteLocationsActivity.class, fromMain(R.id.favoriteLocations)).setup().get();
        assertEquals("Jan 2, 2020", text(row(f, "Alpha"), R.id.currentdateAndTime));
        f.setupAdBanner(app.getHelper());
        row(f, "Beta").findViewById(R.id.deleteButton).performClick();
        // Confirming opens no further dialog, so the title read back is the confirmation dialog's
        // own.
        assertEquals(app.getString(R.string.delete_alert_dialog), press(null));
        assertEquals(1, app.getStorage().getAllConversions().size());
        assertEquals(1, ((ListView) f.findViewById(R.id.favouritesList)).getCount());
        assertNull(row(f, "Beta"));
        // Clicking a row starts the editor for a result, passing the record's id in the "location"
        // extra.
        row(f, "Alpha").performClick();
        Intent e = shadowOf(f).getNextStartedActivityForResult().intent;
        assertEquals(EditLocationActivity.class.getName(), e.getComponent().getClassName());
        assertEquals(id, e.getLongExtra("location", 0));
    }

    // editor loads the record, back leaves if unchanged else asks, convert + save renames (empty name warned), list reloads
    @Test
    public void editAndSave() {
        // Write permission is granted before the editor runs, so the favourite button further down
        // goes straight to the name dialog.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        long id = save("Alpha", 2020);
        FavouriteLocationsActivity f = Robolectric.buildActivity(FavouriteLocationsActivity.class).setup().get();
        row(f, "Alpha").performClick();
        Intent e = shadowOf(f).getNextStartedActivityForResult().intent;
        EditLocationActivity a = Robolectric.buildActivity(EditLocationActivity.class, e).setup().get();
        // Back on an unchanged editor finishes it, so a second instance is built from the same
        // intent.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        a = Robolectric.buildActivity(EditLocationActivity.class, e).setup().get();
        idle();
        assertEquals("Alpha", a.getSupportActionBar().getTitle());
        assertEquals("Stereo 70", ((Spinner) a.findViewById(R.id.from)).getSelectedItem());
        assertEquals("UTM", ((Spinner) a.findViewById(R.id.to)).getSelectedItem());
        View r = ((ListView) a.findViewById(R.id.listview)).getChildAt(0);
        // The original output is kept to prove that the later conversion replaced it.
        String out = text(r, R.id.x_out_coord);
        assertEquals("500000", text(r, R.id.x_coord));
        ((EditText) r.findViewById(R.id.x_coord)).setText("510000");
        a.findViewById(R.id.convertButton).performClick();
        idle();
        r = ((ListView) a.findViewById(R.id.listview)).getChildAt(0);
        assertNotEquals(out, text(r, R.id.x_out_coord));
        a.onBackPressed();
        assertEquals(app.getString(R.string.location_update_alert_title), "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // After the change-warning dialog is dismissed, a second back press still does not finish
        // the editor.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.findViewById(R.id.favButton).performClick();
        // The name dialog opens already filled with the record's current name.
        assertEquals("Alpha", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
        // An empty name brings up a warning. Confirming the warning reopens the name dialog,
        // titled updateConversionName, and "Gamma" is then entered there.
        assertEquals(app.getString(R.string.no_text_title), press(""));
        assertEquals(app.getString(R.string.updateConversionName), press(null));
        press("Gamma");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The stored point now holds the edited input and the output shown in the row after
        // conversion.
        ConversionRecord c = app.getStorage().getConversionById(id).get(0);
        assertEquals("Gamma", c.getName());
        Coordinate p = c.getCoordinates().iterator().next();
        assertEquals("510000", p.getxIn());
        assertEquals(text(r, R.id.x_out_coord), p.getxOut());
        // Passing RESULT_OK back to the list makes it reload and show the new name.
        shadowOf(f).receiveResult(e, Activity.RESULT_OK, null);
        assertNotNull(row(f, "Gamma"));
    }

    // Import converts the earlier version's favourites, saves them under unique names, shows success (or failure)
    @Test
    public void importLegacyFavourites() throws Exception {
        // An existing "Home" makes the imported "Home" get a suffix, so it is stored as "Home0".
        save("Home", 2020);
        File dir = new File("/data/data/com.priderix.converter/app_webview");
        // Climbs to the highest ancestor of the webview directory that does not exist yet, so the
        // whole created tree can be deleted afterwards.
        for (top = dir; !top.getParentFile().exists(); ) top = top.getParentFile();
        // Without the localstorage file, the import starts nothing.
        Robolectric.buildActivity(ImportCoordsActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
        // mkdirs returning true confirms the directory was absent before the test.
        assertTrue(dir.mkdirs());
        File ls = new File(dir, "file__0.localstorage");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(ls, null);
        db.execSQL("CREATE TABLE ItemTable(key TEXT, value BLOB)");
        // The favourites list is stored as UTF-16LE bytes in a blob, in the form the import reads
        // back.
        db.execSQL("INSERT INTO ItemTable VALUES('fav_list', ?)", new Object[]{"Home,4,500000,500000/Park,1,44.5,26.1/Odd,9,1,2/Utm,3,428561.49,4919670.03,35".getBytes("UTF-16LE")});
        db.close();
        // This time the import is opened through MainActivity's import button, and its result is
        // shown through a DialogActivity.
        Robolectric.buildActivity(ImportCoordsActivity.class, fromMain(R.id.importConversion)).setup();
        Intent d = shadowOf(app).getNextStartedActivity();
        DialogActivity da = Robolectric.buildActivity(DialogActivity.class, d).setup().get();
        assertEquals(app.getString(R.string.success_import), ((TextView) da.findViewById(R.id.text_alert)).getText().toString());
        List<ConversionRecord> l = app.getStorage().getAllConversions();
        // There are four records: the existing one plus three imported. One of the four legacy
        // entries is therefore not stored.
        assertEquals(4, l.size());
        assertEquals("Home0", l.get(1).getName());
        assertEquals(CoordinateSystem.STEREO70, l.get(1).getFromConversion());
        assertEquals(CoordinateSystem.WGS84, l.get(1).getToConversion());
        // The imported points are converted on import, so this output is a WGS84 value rather than
        // the raw input.
        assertTrue(out(l.get(1)).startsWith("45.9997"));
        assertEquals(CoordinateSystem.S42, l.get(2).getFromConversion());
        assertEquals(CoordinateSystem.UTM, l.get(3).getFromConversion());
        assertTrue(out(l.get(3)).startsWith("44.4268"));
        db = SQLiteDatabase.openOrCreateDatabase(ls, null);
        // Replaces the stored list with a malformed entry; the import then reports failure through
        // the "import" extra.
        db.execSQL("UPDATE ItemTable SET value=?", new Object[]{"Bad,x,1,2".getBytes("UTF-16LE")});
        db.close();
        Robolectric.buildActivity(ImportCoordsActivity.class).setup();
        assertEquals(app.getString(R.string.fail_import), shadowOf(app).getNextStartedActivity().getStringExtra("import"));
    }

    String out(ConversionRecord r) {
        return r.getCoordinates().iterator().next().getxOut();
    }

    @After
    public void tearDown() {
        if (top != null) delete(top);
    }

    /**
     * Children are deleted first, because File.delete removes only empty directories; listFiles
     * returns null for plain files, which ends the recursion.
     */
    void delete(File f) {
        File[] k = f.listFiles();
        if (k != null) for (File c : k) delete(c);
        f.delete();
    }
}
