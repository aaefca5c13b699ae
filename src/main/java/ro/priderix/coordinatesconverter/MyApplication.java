/*
 * Holds the app's shared helpers and runs its startup steps. Storage, converter, settings, GPS and
 * app helpers are created lazily and reused. On create it copies the last conversion's systems
 * into preferences, applies the UI locale and, on first run only, may import favourites from a
 * SQLite file named file__0.localstorage. That import runs importLocalStorage,
 * findLocalStorageFile, importDatabase, importEntries and saveConversion, which stores one point
 * per entry. The "firstInstall" preferences file holds the two first-run flags.
 */
package ro.priderix.coordinatesconverter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;
import android.util.Log;

import com.priderix.converter.R;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.LocaleUtils;
import ro.priderix.coordinatesconverter.database.ConversionStorage;
import ro.priderix.coordinatesconverter.enums.CoordinateSystem;
import ro.priderix.coordinatesconverter.model.Coordinate;
import ro.priderix.coordinatesconverter.model.CoordinatePair;
import ro.priderix.coordinatesconverter.model.ConversionRecord;
import ro.priderix.coordinatesconverter.model.Preferences;
import ro.priderix.coordinatesconverter.navigation.CoordinateConverter;
import ro.priderix.coordinatesconverter.navigation.GpsHelper;
import ro.priderix.coordinatesconverter.navigation.SettingsManager;
import ro.priderix.coordinatesconverter.helpers.AppHelper;
import ro.priderix.coordinatesconverter.helpers.DialogActivity;
import ro.priderix.coordinatesconverter.helpers.PreferencesHelper;

public class MyApplication extends Application{

    public static final String TAG = MyApplication.class.getSimpleName();

    /**
     * Each helper below stays null until its getter first creates it, and that instance is then
     * reused for the life of the process, so read them through the getters rather than the fields.
     */
    private ConversionStorage storage;

    private AppHelper helper;

    private CoordinateConverter converter;

    private SettingsManager settings;

    private GpsHelper gpsHelper;

    /**
     * Locale last applied by setLocale.
     */
    private Locale locale;

    /**
     * content holds a name at [0], a system code at [1], coordinates at [2] and [3], and a zone at
     * [4] when there are five fields. The point's output fields are filled from the first
     * coordinate of the converter's result, and one point is saved per call.
     */
    public void saveConversion(String[] content, CoordinateSystem to){
        List<Coordinate> coords = new ArrayList<>();

        ConversionStorage s = getStorage();


        // Overwrites the name in the caller's array too, before the trim applied at save.
        content[0] = uniqueName(content[0]);

            Coordinate point;

            if (content.length == 5) {
                point = new Coordinate(content[2], content[3], content[4]);

                CoordinatePair coordinatePairWgs =  getConverter().convert(to, CoordinateSystem.WGS84, point);
                // String.format follows the default locale, so 44.4268 may print as "44,426800";
                // replaceAll turns that into "44.426800", then three spaces and the DMS text
                // follow.
                point.setxOut(String.format("%.6f", Double.parseDouble(coordinatePairWgs.getFirst().getxOut())).replaceAll(",", ".") + "   " + getConverter().formatDms(coordinatePairWgs.getFirst().getxOut()));
                point.setyOut(String.format("%.6f", Double.parseDouble(coordinatePairWgs.getFirst().getyOut())).replaceAll(",", ".") + "   " + getConverter().formatDms(coordinatePairWgs.getFirst().getyOut()));
                point.setZoneOut("");

            } else {
                point = new Coordinate(content[2], content[3]);

                CoordinatePair coordinatePairWgs =  getConverter().convert(to, CoordinateSystem.WGS84, point);
                point.setxOut(String.format("%.6f", Double.parseDouble(coordinatePairWgs.getFirst().getxOut())).replaceAll(",", ".") + "   " + getConverter().formatDms(coordinatePairWgs.getFirst().getxOut()));
                point.setyOut(String.format("%.6f", Double.parseDouble(coordinatePairWgs.getFirst().getyOut())).replaceAll(",", ".") + "   " + getConverter().formatDms(coordinatePairWgs.getFirst().getyOut()));
                point.setZoneIn("");
                point.setZoneOut("");
                // Only S42 and STEREO70 keep the converter's output zone; for any other target
                // both zones stay empty.
                if (to.equals(CoordinateSystem.S42) || to.equals(CoordinateSystem.STEREO70)) {
                    point.setZoneIn("");
                    point.setZoneOut(coordinatePairWgs.getFirst().getZoneOut());
                }
            }
            coords.add(point);

        // Saved with the current time, `to` and WGS84 as the record's systems.
        s.saveConversion(content[0].trim(), getCurrentTime(), coords, to, CoordinateSystem.WGS84);
    }

    /**
     * Walks the fixed data folder and returns the path of the last matching file found, or null
     * when there is none.
     */
    public String findLocalStorageFile(){
        ArrayList<File> files = new ArrayList<>();
        listFilesRecursive("/data/data/com.priderix.converter/", files);
        String path = null;
        for (File file : files){
            if(file.getName().equals("file__0.localstorage")){
                path = file.getPath();
                System.out.println("Path to localstorage is: " + file.getPath());
            }
        }

        return path;
    }

    /**
     * Does nothing when no localstorage file exists.
     */
    public void importLocalStorage(){
        String path = findLocalStorageFile();

        if(path != null) {
            importDatabase(path);
        }
    }

    public AppHelper getHelper() {
        if(helper == null){
            helper = new AppHelper(this);
        }
        return helper;
    }

    public CoordinateConverter getConverter() {
        if(converter == null){
            converter = new CoordinateConverter();
        }

        return converter;
    }

    /**
     * Used as the timestamp of each imported record.
     */
    public Date getCurrentTime(){
        return Calendar.getInstance().getTime();
    }

    public ConversionStorage getStorage() {
        if (storage == null) {
            storage = new ConversionStorage(getApplicationContext());
        }
        return storage;
    }

    public SettingsManager getSettings() {
        if (settings == null) {
            settings = new SettingsManager();
        }
        return settings;
    }

    public GpsHelper getGpsHelper(){
        if(gpsHelper == null){
            gpsHelper = new GpsHelper(this);
        }

        return  gpsHelper;
    }

    /**
     * Opens the file read-write and imports every row stored under the fav_list key; nothing
     * happens if the file is absent.
     */
    public void importDatabase(String dbPath) {
        File file = getApplicationContext().getDatabasePath(dbPath);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        if(file.exists()){
            Log.d(TAG,"Path is: " + file.getPath());

            file.setWritable(true);

            db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            cursor = db.rawQuery("SELECT value FROM ItemTable WHERE key='fav_list'", null);

            if (cursor != null && cursor.getCount() > 0) {
                try {
                    cursor.moveToFirst();

                    // we iterate in the Cursor until we reach the end
                    while (!cursor.isAfterLast()) {
                        byte[] blob = cursor.getBlob(0);
                        // Decodes the value as UTF-16LE text, in which favourites are separated by
                        // "/".
                        String str = new String(blob, Charset.forName("UTF-16LE"));

                        System.out.println("blob: " + str);

                        importEntries(str.split("/"));
                        //move to next
                        cursor.moveToNext();
                    }

                    // Shown once, after every row is imported.
                    showDialog(getString(R.string.success_import));
                } catch (Exception ex){
                    // If decoding or any entry throws, the import restarts from the first row,
                    // reading the value as text. Records saved before the failure stay stored, and
                    // the retry imports them again under new unique names.
                    ex.printStackTrace();

                    // fall back to reading the stored values as text
                    try {
                        cursor.moveToFirst();

                        while (!cursor.isAfterLast()) {
                            String blob = cursor.getString(0);
                            System.out.println("array: " + blob);
                            importEntries(blob.split("/"));
                            cursor.moveToNext();
                        }

                        showDialog(getString(R.string.success_import));
                    } catch (Exception ex2){
                        ex2.printStackTrace();

                        // Shown only when both the blob pass and the text pass fail.
                        showDialog(getString(R.string.fail_import));
                    }
                }
            }
            // Both are closed after either path, since the catch blocks don't rethrow.
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }
    }
    /**
     * Imports only when the installed versionCode is 3; if the package lookup fails the version
     * becomes "0" and nothing is imported.
     */
    public void migrateLegacyData(){
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo != null ? String.valueOf(pInfo.versionCode) : "0";
        if(version.equals("3")) {
            importLocalStorage();
        }
    }

    /**
     * Appends into the given list depth-first and returns that same list. A folder that can't be
     * listed adds nothing.
     */
    public ArrayList<File> listFilesRecursive(String dir, ArrayList<File> files) {
        File root = new File(dir);
        File[] list = root.listFiles();
        if (list == null) {
            return files;
        }
        for (File f : list) {
            if (f.isFile()) {
                files.add(f);
            } else if (f.isDirectory()) {
                listFilesRecursive(f.getAbsolutePath(), files);
            }
        }

        return files;
    }


    /**
     * Each entry is "name,code,x,y" or has a fifth zone field. Five fields always mean UTM
     * whatever the code. Otherwise code 1 maps to S42, 2 to WGS84 and 4 to STEREO70, and other
     * codes are skipped, so "home,1,x,y" is saved as S42. A non-numeric code or an entry with
     * fewer than two fields throws, which importDatabase catches.
     */
    public void importEntries(String[] entries){
        //for every entry
        for (int i = 0; i < entries.length; i++) {
            String[] content = entries[i].split(",");
            CoordinateSystem convTo;
            if (content.length == 5) { //if utm
                convTo = CoordinateSystem.UTM;
            } else {
                if (Integer.parseInt(content[1]) == 1) { //if to s42
                    convTo = CoordinateSystem.S42;
                    saveConversion(content, convTo);
                }
                if (Integer.parseInt(content[1]) == 2) { //if to wgs84
                    convTo = CoordinateSystem.WGS84;
                    saveConversion(content, convTo);
                }
                if (Integer.parseInt(content[1]) == 4) { //if toStereo70
                    convTo = CoordinateSystem.STEREO70;
                    saveConversion(content, convTo);
                }
                // Skips the save below, so a non-UTM entry isn't stored twice.
                continue;
            }
            saveConversion(content, convTo);
        }
    }

    /**
     * Compares against every stored conversion name and returns a name not already among them.
     */
    public String uniqueName(String temp) {
        ConversionStorage storage = getStorage();
        List<ConversionRecord> records = storage.getConversionsSorted(false);
        ArrayList<String> data = new ArrayList<>();

        int i = 0;
        String name;
        // Names arrive URL-encoded, so "%20" becomes a space before comparing.
        if(temp.contains("%20")){
            name = temp.replaceAll("%20", " ");
        }else {
            name = temp;
        }

        // A blank name falls back to "favorite", numbered the same way as other names.
        if (name.trim().equals("") || name == null) {
            name = "favorite";
            for (ConversionRecord record : records) {
                data.add(record.getName());
            }
            // Each match replaces the name with the base plus the index of the matching record and
            // starts the pass over, so the result is never a stored name. With names
            // ["a","b","home"], "home" becomes "home2"; with ["home1","home"], "home0".
            while (i < data.size()) {
                if (data.get(i).equals(name)) {
                    name = "favorite" + i;
                    i = -1;
                }
                i++;
            }
        } else {
            // The original is kept so each retry appends a single index to it, rather than
            // stacking digits such as "home23".
            String base = name;
            for(ConversionRecord record: records){
                data.add(record.getName());
            }
            while(i < data.size()){
                if(data.get(i).equals(name)) {
                    name = base + i;
                    i = -1;
                }
                i++;
            }
        }
        return name;
    }

    /**
     * Copies the from and to systems of the last stored conversion into preferences as
     * "convertFrom" and "convertTo"; nothing is written when none is stored.
     */
    public void saveLastConversion(){
        if(getStorage().getLastConversion() != null){
            PreferencesHelper.getInstance().putString(getApplicationContext(), "convertFrom", getStorage().getLastConversion().getFromConversion().toString());
            PreferencesHelper.getInstance().putString(getApplicationContext(), "convertTo", getStorage().getLastConversion().getToConversion().toString());
        }
    }

    /**
     * Runs the steps in order: last conversion, locale, then migration. "alreadyExecuted" defaults
     * to true, so migration runs on the first start and the flag is then cleared. It shares the
     * "firstInstall" file with initLanguage but uses its own key.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        saveLastConversion();
        initLanguage();
        SharedPreferences wmbPreference = getSharedPreferences("firstInstall", Context.MODE_PRIVATE);
        boolean isFirstRun = wmbPreference.getBoolean("alreadyExecuted", true);
        if (isFirstRun)
        {
            migrateLegacyData();
            wmbPreference.edit().putBoolean("alreadyExecuted", false).apply();
        }
    }

    /**
     * On first run applies US English and records it as "defaultlanguage"; later runs apply the
     * locale stored under "selectedlanguage". LocaleUtils.toLocale throws IllegalArgumentException
     * for a malformed string.
     */
    public void initLanguage() {
        SharedPreferences wmbPreference = getSharedPreferences("firstInstall", Context.MODE_PRIVATE);
        boolean isFirstRun = wmbPreference.getBoolean("firstInstall", true);
        if (isFirstRun)
        {
            setLocale(Preferences.englishUsLocale);
            PreferencesHelper.getInstance().putString(getApplicationContext(), "defaultlanguage", String.valueOf(Preferences.englishUsLocale));
            wmbPreference.edit().putBoolean("firstInstall", false).apply();
        }
        else
        {
            Locale locale = LocaleUtils.toLocale(PreferencesHelper.getInstance().getString(getApplicationContext(), "selectedlanguage"));
            setLocale(locale);
        }
    }

    /**
     * Writes the locale into the shared resources configuration, so strings loaded afterwards use
     * it.
     */
    public void setLocale(Locale loc) {
        this.locale = loc;
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * Needs FLAG_ACTIVITY_NEW_TASK because an Application context has no activity task to start
     * into; the message travels in the "import" extra.
     */
    public void showDialog(String message){
        Intent intent = new Intent(this, DialogActivity.class);
        intent.putExtra("import", message);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
