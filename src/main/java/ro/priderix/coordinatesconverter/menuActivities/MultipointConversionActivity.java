/*
 * Lets the user type up to 20 coordinate rows, pick source and target coordinate systems in two
 * spinners, and convert every row through MultipointAdapter. The results can then be saved under a
 * unique name, shown on a map, or used to route to the first row. Row data lives in points (one
 * Coordinate per row) and in seven 20-slot parallel lists bundled as CoordinateLists. Both are
 * handed to the adapter, and the activity reads the same lists by row index to validate. onCreate
 * loads the preferred units and initViews wires the spinners, lists, buttons and adapter; spinner
 * picks drive updateUnitFlags, and the permission callbacks rerun the save and route flows.
 */
package ro.priderix.coordinatesconverter.menuActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import com.priderix.converter.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import ro.priderix.coordinatesconverter.MyApplication;
import ro.priderix.coordinatesconverter.baseActivities.BaseActivity;
import ro.priderix.coordinatesconverter.enums.CoordinateSystem;
import ro.priderix.coordinatesconverter.helpers.AppHelper;
import ro.priderix.coordinatesconverter.model.ConversionRecord;
import ro.priderix.coordinatesconverter.model.Coordinate;
import ro.priderix.coordinatesconverter.model.CoordinateLists;
import ro.priderix.coordinatesconverter.model.CoordinatePair;
import ro.priderix.coordinatesconverter.navigation.GpsHelper;
import ro.priderix.coordinatesconverter.helpers.MultipointAdapter;
import ro.priderix.coordinatesconverter.helpers.OnItemTapListener;
import ro.priderix.coordinatesconverter.helpers.PreferencesHelper;
import ro.priderix.coordinatesconverter.helpers.ConversionTypeAdapter;
import ro.priderix.coordinatesconverter.otherActivities.ShowPointsOnMapActivity;
import ro.priderix.coordinatesconverter.otherActivities.ShowRouteActivity;
import ro.priderix.coordinatesconverter.database.ConversionStorage;

/**
 * Acts as the OnItemTapListener given to the adapter, so a row tap arrives in onItemTap and
 * removes that row.
 */
public class MultipointConversionActivity extends BaseActivity implements OnItemTapListener {

    protected ImageButton convertButton;
    protected ImageButton addButton;
    protected ImageButton routeButton;
    protected ImageButton favButton;
    protected ImageButton myLocationButton;
    protected Spinner fromSpinner;
    protected Spinner toSpinner;
    protected ListView listView;

    protected GpsHelper gpsHelper;
    protected AppHelper appHelper;
    protected MyApplication application;

    /**
     * Preference values read in onCreate; findUnitIndex matches them against enum constant names,
     * so they set only the spinners' starting positions.
     */
    protected String fromUnit;
    protected String toUnit;
    /**
     * Spinner item labels, turned into systems with CoordinateSystem.fromName and also passed as
     * plain strings to adapter.convert; they stay null until a spinner reports a selection.
     */
    protected String selectedFrom;
    protected String selectedTo;

    // permissions
    private String[] locationPermissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Requested with code 0 in convertAndSave before the save dialog can open.
     */
    private String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    // lists
    protected ArrayList<Coordinate> points = new ArrayList<>();
    protected CoordinateLists pointLists;
    /**
     * The seven parallel lists start with 20 null slots each (see initLists); a slot that is null
     * or "" counts as not filled in the checks below.
     */
    private List<Long> pointIds;
    private List<String> xInputs;
    private List<String> xOutputs;
    private List<String> yInputs;
    private List<String> yOutputs;
    private List<String> zoneInputs;
    private List<String> zoneOutputs;
    public MultipointAdapter adapter = null;

    /**
     * Reruns the route flow, which validates again before opening the route screen.
     */
    @Override
    protected void onSecondPermissionsGranted() {
        startRoute();
    }

    /**
     * Reruns the save flow with the current spinner choices, matching the favourite button.
     */
    @Override
    protected void onFirstPermissionsGranted() {
        convertAndSave(CoordinateSystem.fromName(selectedFrom), CoordinateSystem.fromName(selectedTo));
    }

    /**
     * sets the button listeners
     */
    protected void setupButtons() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit of 20 matches the 20 slots initLists gives each parallel list.
                if (listView.getCount() < 20) {
                    // The row goes into both points and the adapter so the two keep the same row
                    // count.
                    points.add(new Coordinate());
                    adapter.addRow();
                    adapter.notifyDataSetChanged();

                } else {
                    showToast(getString(R.string.maximum) + " " + 20);
                }
                // Runs in both branches, so even at the limit the list jumps to its last row.
                listView.smoothScrollToPosition(adapter.getCount() - 1);
            }
        });

        convertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // empty list
                if (points.size() == 0) {
                    showToast(getString(R.string.no_coordinates));

                } else {
                    // list not empty: the first incomplete row stops the conversion
                    for (int i = 0; i < points.size(); i++) {
                        // input with zone
                        if (adapter.isInputVisible()) {
                            // With the zone input shown (source is UTM), a row also needs a zone
                            // besides x and y.
                            if (!hasZone(i) || !isCompleteRow(i)) {
                                showToast(getString(R.string.input_null_zone));
                                return;
                            }

                        } else {
                            // input without zone
                            if (!isCompleteRow(i)) {
                                showToast(getString(R.string.input_null));
                                return;
                            }
                        }
                    }
                    // convert all coordinates
                    convertAll();
                }
            }
        });

        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validateInputs also demands that every row already has converted output, so this
                // button works only after a conversion; convertAll then refreshes the outputs
                // before the map opens.
                if (validateInputs()) {
                    convertAll();
                    showPointsOnMap();
                }
            }
        });

        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRoute();
            }
        });

        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same path as onFirstPermissionsGranted, so a granted storage permission resumes
                // this action.
                convertAndSave(CoordinateSystem.fromName(selectedFrom), CoordinateSystem.fromName(selectedTo));
            }
        });
    }

    /**
     * adds an empty row
     */
    protected void addEmptyRow() {
        // add empty coordinate object
        points.add(new Coordinate());
        // Called once from initViews to start the screen with a single blank row.
        adapter.notifyDataSetChanged();
    }

    /**
     * checks if inputs are correct
     *
     * @return boolean
     */
    public boolean validateInputs() {
        // Counts rows with missing input and rows with converted output, and succeeds only if no
        // row is incomplete and every row has output. Example: 3 filled rows of which 2 are
        // converted give emptyRows 0 and pointsOnMap 2, which is not 3, so the convert-first
        // dialog shows and the result is false.
        int emptyRows = 0;
        int pointsOnMap = 0;


        // empty points list
        if (points.size() == 0) {
            showToast(getString(R.string.no_coordinates));
            return false;
        }

        // input with zone
        if (adapter.isInputVisible()) {
            for (int i = 0; i < points.size(); i++) {
                if (!hasZone(i) || !isCompleteRow(i)) {
                    emptyRows++;
                }
                if (hasCoordinatePair(i)) {
                    pointsOnMap++;
                }
            }

        } else {
            // input without zone
            for (int i = 0; i < points.size(); i++) {
                if (!isCompleteRow(i)) {
                    emptyRows++;
                }
                if (hasCoordinatePair(i)) {
                    pointsOnMap++;
                }
            }
        }

        //  check if points list has null values
        if (emptyRows != 0) {
            // The message names the zone only when the zone field is part of the input.
            if (adapter.isInputVisible()) {
                showToast(getString(R.string.input_null_zone));

            } else {
                showToast(getString(R.string.input_null));
            }
        }

        // check show on map
        if (emptyRows == 0 && pointsOnMap != listView.getCount()) {
            // Shown only when inputs are complete, so the user never gets both the toast and this
            // dialog.
            showConvertFirstDialog();
        }

        // listView.getCount() stands for the row count, the same value the add button limits to
        // 20.
        return emptyRows == 0 && pointsOnMap == listView.getCount();
    }

    /**
     * a dialog that ask user to convert first
     */
    public void showConvertFirstDialog() {
        // The icon reuses the convert button's look, pointing the user at that button.
        Drawable buttonDrawable = buildButtonDrawable();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setPositiveButton(getString(R.string.ok_message), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setTitle(getString(R.string.convert_first_title));
        dialog.setIcon(buttonDrawable);
        dialog.show();
    }

    /**
     * Order matters: initLists must run before the adapter is built because the adapter receives
     * pointLists. The spinner and button listeners read the adapter field only when they fire,
     * after it is assigned below.
     */
    protected void initViews() {
        setActionBarTitle(getString(R.string.convert_multipoint));
        application = (MyApplication) getApplication();
        appHelper = application.getHelper();
        gpsHelper = application.getGpsHelper();
        // The spinners show labels, and each selected label goes back through
        // CoordinateSystem.fromName.
        String[] conversionOptions = CoordinateSystem.getAllLabels();

        convertButton = (ImageButton) findViewById(R.id.convertButton);
        addButton = (ImageButton) findViewById(R.id.buttonAdd);
        routeButton = (ImageButton) findViewById(R.id.routeButton);
        favButton = (ImageButton) findViewById(R.id.favButton);
        myLocationButton = (ImageButton) findViewById(R.id.myLocationButton);
        fromSpinner = (Spinner) findViewById(R.id.from);
        toSpinner = (Spinner) findViewById(R.id.to);

        // Called from onCreate on the UI thread, so the runnable runs immediately and both
        // spinners are filled before the list is set up.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupFromSpinner(conversionOptions);
                setupToSpinner(conversionOptions);
            }
        });

        listView = (ListView) findViewById(R.id.listview);
        initLists();
        setupButtons();

        // adapter
        adapter = new MultipointAdapter(
                MultipointConversionActivity.this,
                this.points,
                this.pointLists,
                MultipointConversionActivity.this
        );

        listView.setAdapter(adapter);
        // Gives the screen its first row.
        addEmptyRow();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multipoint_layout);
        Context context = getApplicationContext();
        // Stored under the keys "convertFrom" and "convertTo"; the values must equal enum constant
        // names for findUnitIndex to find them.
        fromUnit = PreferencesHelper.getInstance().getString(context, "convertFrom");
        toUnit = PreferencesHelper.getInstance().getString(context, "convertTo");

        initViews();
        // Runs after initViews because appHelper is assigned there.
        setupAdBanner(appHelper);
    }

    /**
     * initiates lists
     */
    protected void initLists() {
        // Arrays.asList returns a fixed-size list, so each one is copied into a LinkedList to
        // allow rows to be added and removed; every slot starts as null.
        pointIds = new LinkedList<>(Arrays.asList(new Long[20]));
        xInputs = new LinkedList<>(Arrays.asList(new String[20]));
        xOutputs = new LinkedList<>(Arrays.asList(new String[20]));
        yInputs = new LinkedList<>(Arrays.asList(new String[20]));
        yOutputs = new LinkedList<>(Arrays.asList(new String[20]));
        zoneInputs = new LinkedList<>(Arrays.asList(new String[20]));
        zoneOutputs = new LinkedList<>(Arrays.asList(new String[20]));
        // The argument order is ids, x in, y in, x out, y out, zone in, zone out, which differs
        // from the field declaration order above.
        pointLists = new CoordinateLists(
                pointIds, xInputs, yInputs, xOutputs, yOutputs, zoneInputs, zoneOutputs
        );
    }

    /**
     * removes the tapped row
     */
    @Override
    public void onItemTap(View view, int index) {
        // The adapter and points drop the same index so later rows shift together in both.
        adapter.removeRow(index);
        points.remove(index);
        listView.refreshDrawableState();
        adapter.notifyDataSetChanged();
    }

    /**
     * converts all coordinates
     */
    public void convertAll() {
        // convert all coordinates
        adapter.convert(selectedFrom, selectedTo);
        // Refreshes zone visibility for the current pair before redrawing the converted rows.
        updateUnitFlags();
        adapter.notifyDataSetChanged();
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the window token of the decor view's root.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }

    /**
     * converts data
     */
    protected void convertAndSave(CoordinateSystem from, CoordinateSystem to) {
        // Validation first, so rows must be complete and already converted; a null result from
        // getConvertedRows ends the flow without a message.
        List<Coordinate> convertedRows;

        // check list values
        if (validateInputs()) {
            convertedRows = adapter.getConvertedRows(from, to);

            if (convertedRows != null) {
                if (!hasPermissions(storagePermissions)) {
                    // Request code 0 only asks for storage permission. The save dialog does not
                    // open on this path; onFirstPermissionsGranted opens it once permission is
                    // granted.
                    requestMissingPermissions(storagePermissions, 0);
                } else {
                    // The dialog receives systems rebuilt from the selected labels; every caller
                    // passes those same values as from and to.
                    showSaveDialog(MultipointConversionActivity.this,
                            convertedRows,
                            CoordinateSystem.fromName(selectedFrom),
                            CoordinateSystem.fromName(selectedTo));
                }
            }
        }
    }

    /**
     * selects units
     */
    protected void selectUnits(CoordinateSystem from, CoordinateSystem to) {
        // Positions come from CoordinateSystem.indexOf; setting a spinner triggers its listener,
        // which updates selectedFrom or selectedTo.
        toSpinner.setSelection(CoordinateSystem.indexOf(to));
        fromSpinner.setSelection(CoordinateSystem.indexOf(from));
    }

    /**
     * builds the from spinner
     */
    protected void setupFromSpinner(String[] conversionOptions) {
        ConversionTypeAdapter conversionTypeAdapterFrom = new ConversionTypeAdapter(this, R.layout.spinner_layout, conversionOptions);
        fromSpinner.setAdapter(conversionTypeAdapterFrom);
        // The position is the constant's ordinal, which lines up with the spinner only if the
        // labels are listed in enum declaration order; an unknown preference falls back to
        // position 0.
        fromSpinner.setSelection(findUnitIndex(fromUnit));
        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the label, then recomputes the zone flags and redraws so the rows show or
                // hide zone fields at once.
                selectedFrom = fromSpinner.getSelectedItem().toString();
                updateUnitFlags();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });
    }

    /**
     * builds the to spinner
     */
    protected void setupToSpinner(String[] conversionOptions) {
        ConversionTypeAdapter conversionTypeAdapterTo = new ConversionTypeAdapter(this, R.layout.spinner_layout, conversionOptions);
        toSpinner.setAdapter(conversionTypeAdapterTo);
        toSpinner.setSelection(findUnitIndex(toUnit));
        toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Mirrors the from spinner for the target system, which controls the zone output
                // column.
                selectedTo = toSpinner.getSelectedItem().toString();
                updateUnitFlags();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });
    }

    /**
     * a save conversion dialog
     */
    protected void showSaveDialog(final Activity activity,
                               final List<Coordinate> convertedRows,
                               final CoordinateSystem from,
                               final CoordinateSystem to) {
        // The dialog takes a name from a bare EditText. A blank name or a taken name opens a
        // warning whose OK button reopens this dialog, and a successful save finishes the
        // activity.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText nameInput = new EditText(this);
        builder.setView(nameInput);
        builder.setTitle(R.string.saveConversionName);
        builder.setPositiveButton(R.string.save_message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // Trimmed, so a name of only spaces counts as blank.
                String name = nameInput.getText().toString().trim();

                if (name.equals("")) {
                    showConvertDialog(from, to, getString(R.string.no_text_title), getString(R.string.no_text_message));
                } else {
                    ConversionStorage storage = application.getStorage();

                    // Checked only after a non-blank name was entered.
                    if (convertedRows == null || convertedRows.isEmpty()) {
                        showToast(getString(R.string.empty_coordinates));
                        return;
                    }

                    // Every saved record is compared by exact, case-sensitive name; the sort order
                    // does not affect the count.
                    List<ConversionRecord> savedRecords = application.getStorage().getConversionsSorted(false);
                    int nameCheck = 0;

                    for (int i = 0; i < savedRecords.size(); i++) {
                        if (savedRecords.get(i).getName().equals(name)) {
                            nameCheck++;
                        }
                    }

                    // Example: with a record named "Farm", typing " Farm " trims to "Farm",
                    // nameCheck becomes 1 and the name-taken warning appears instead of saving.
                    if (nameCheck == 0) {
                        storage.saveConversion(name, getCurrentDate(), convertedRows, from, to);
                        showToast(getString(R.string.locationSaved));
                        // Closing the activity after saving means the back-press prompt does not
                        // come up for these rows.
                        finish();
                    } else {
                        showConvertDialog(from, to, getString(R.string.name_taken_alert_title),
                                getString(R.string.name_taken_alert_message));
                    }
                }
            }
        });

        builder.setNegativeButton(R.string.cancel_message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int index) {
                dialogInterface.cancel();
            }
        });

        builder.show();
    }

    /**
     * asks the user to save before leaving the activity
     */
    @Override
    public void onBackPressed() {
        // Counts rows whose x, y and zone inputs are all null or ""; an empty list also matches
        // because 0 equals 0.
        int emptyRows = 0;
        for (int i = 0; i < points.size(); i++) {
            if (isEmptyRow(i)) {
                emptyRows++;
            }
        }

        // Leaves directly only when nothing was typed in any row.
        if (emptyRows == points.size()) {
            super.onBackPressed();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.back_press_multipoint_alert_title));
            builder.setMessage(getString(R.string.back_press_multipoint_alert_message));
            builder.setPositiveButton(getString(R.string.save_message), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Save does not finish the activity itself; it stays open if validation fails
                    // or the save dialog is cancelled, and closes only after a successful save.
                    convertAndSave(CoordinateSystem.fromName(selectedFrom), CoordinateSystem.fromName(selectedTo));
                }
            });

            builder.setNegativeButton(getString(R.string.no_message), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Leaves without saving anything.
                    finish();
                }
            });

            builder.show();
        }
    }

    /**
     * builds the convert button drawable
     */
    private Drawable buildButtonDrawable() {
        // Draws the convert arrow over a blank bitmap of the same size and config, filled blue
        // first, so transparent parts of the arrow show the button colour.
        Bitmap bitmapArrow = BitmapFactory.decodeResource(getResources(), R.drawable.convert);
        Bitmap bitmap = Bitmap.createBitmap(bitmapArrow.getWidth(), bitmapArrow.getHeight(), bitmapArrow.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Drawable buttonDrawable;

        canvas.drawColor(getResources().getColor((R.color.button_blue)));
        canvas.drawBitmap(bitmapArrow, 0, 0, null);
        buttonDrawable = new BitmapDrawable(getResources(), bitmap);

        return buttonDrawable;
    }

    /**
     * shows the points on the map
     *
     * @return boolean
     */
    private boolean showPointsOnMap() {
        // Rows come from adapter.getAlternateRows. A null or empty result shows the convert-first
        // dialog and returns true; every other path returns false, including when there is no
        // connection.
        List<Coordinate> coordinates = adapter.getAlternateRows();

        if (coordinates == null || coordinates.isEmpty()) {
            showConvertFirstDialog();
            return true;

        } else {
            if (appHelper.isOnline()) {
                Intent intent = new Intent(this, ShowPointsOnMapActivity.class);
                // The list travels as a Serializable extra, so the runtime list type must
                // implement Serializable or the cast throws.
                intent.putExtra("coordinates", (Serializable) coordinates);
                startActivity(intent);
            } else {
                showInternetError();
            }
        }
        return false;
    }

    /**
     * starts the route if conditions are met
     */
    private void startRoute() {
        // Validation runs first, so routing needs every row complete and converted.
        if (validateInputs()) {
            openRoute();
        }
    }

    /**
     * starts route
     */
    private void openRoute() {
        // Checks run in order: GPS, then connectivity, then location permission. A missing
        // permission triggers a request with code 1 and returns, and onSecondPermissionsGranted
        // restarts from startRoute.
        if (gpsHelper.isGpsEnabled()) {
            // connection
            if (appHelper.isOnline()) {
                if (!hasPermissions(locationPermissions)) {
                    requestMissingPermissions(locationPermissions, 1);

                } else {
                    Intent intent = new Intent(this, ShowRouteActivity.class);

                    // destination built from the first row
                    Coordinate destination = buildPointFromInputs();

                    // put destination in extras
                    intent.putExtra("destination", destination);
                    startActivity(intent);
                }
            } else {
                showInternetError();
            }

        } else {
            // Static helper called with this activity to ask the user to turn on GPS.
            GpsHelper.showGpsDialog(this);
        }
    }

    /**
     * shows a message about connection
     */
    private void showInternetError() {
        showToast(getString(R.string.internet_check));
    }

    /**
     * updates unit flags
     */
    private void updateUnitFlags() {
        // from spinner
        CoordinateSystem from = CoordinateSystem.fromName(selectedFrom);

        // A UTM source makes the zone input visible, which also makes the zone mandatory in
        // validation.
        if (CoordinateSystem.UTM.equals(from)) {
            adapter.setInputVisible(true);

        } else {
            adapter.setInputVisible(false);
        }

        // to spinner
        CoordinateSystem to = CoordinateSystem.fromName(selectedTo);

        // A UTM target shows the zone output column.
        if (CoordinateSystem.UTM.equals(to)) {
            adapter.setOutputVisible(true);

        } else {
            adapter.setOutputVisible(false);
        }
    }

    // a warning dialog that reopens the save dialog
    private void showConvertDialog(final CoordinateSystem from, final CoordinateSystem to, String title, String message) {
        // Used for blank and taken names; OK fetches fresh converted rows and reopens the save
        // dialog, so the user can retry without losing the conversion.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(getString(R.string.ok_message), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showSaveDialog(MultipointConversionActivity.this, adapter.getConvertedRows(from, to), from, to);
            }
        });

        builder.show();
    }

    /**
     * finds unit position in array according with names
     *
     * @return index
     */
    private int findUnitIndex(String name) {
        // Compares enum constant names, not labels; no match or a null name returns 0, the first
        // constant's position. Example: "UTM" returns UTM's ordinal.
        int index = 0;
        CoordinateSystem[] coordSystems = CoordinateSystem.values();

        for (CoordinateSystem system : coordSystems) {
            if (system.name().equals(name)) {
                index = system.ordinal();
                break;
            }
        }

        return index;
    }

    /**
     * checks if row is empty
     *
     * @return boolean
     */
    private boolean isEmptyRow(int row) {
        // True only when x, y and zone inputs are all null or "", the opposite of having typed
        // anything in the row.
        return (xInputs.get(row) == null || "".equals(xInputs.get(row))) &&
                (yInputs.get(row) == null || "".equals(yInputs.get(row))) &&
                (zoneInputs.get(row) == null || "".equals(zoneInputs.get(row)));
    }

    /**
     * checks if row is complete
     *
     * @return boolean
     */
    private boolean isCompleteRow(int row) {
        // Checks only x and y; the zone is tested separately by hasZone where the source needs it.
        return xInputs.get(row) != null && xInputs.get(row).length() > 0 && !"".equals(xInputs.get(row)) &&
                yInputs.get(row) != null && yInputs.get(row).length() > 0 && !"".equals(yInputs.get(row));
    }

    /**
     * checks if row has zone
     */
    private boolean hasZone(int row) {
        // A row passes with any non-empty zone text; its format is not checked here.
        return zoneInputs.get(row) != null && zoneInputs.get(row).length() > 0 && !"".equals(zoneInputs.get(row));
    }

    /**
     * checks if row has coordinate pair values
     *
     * @return boolean
     */
    private boolean hasCoordinatePair(int row) {
        // Looks at the output lists, so it reports whether the row has been converted, not whether
        // it was typed.
        return xOutputs.get(row) != null && xOutputs.get(row).length() > 0 &&
                yOutputs.get(row) != null && yOutputs.get(row).length() > 0;
    }

    /**
     * builds a point from inputs
     *
     * @return Coordinate
     */
    private Coordinate buildPointFromInputs() {

        // The locals shadow the fields with the lists returned by pointLists.
        adapter.notifyDataSetChanged();
        List<String> xInputs = pointLists.getXInputs();
        List<String> xOutputs = pointLists.getXOutputs();
        List<String> yInputs = pointLists.getYInputs();
        List<String> yOutputs = pointLists.getYOutputs();
        List<String> zoneInputs = pointLists.getZoneInputs();
        List<String> zoneOutputs = pointLists.getZoneOutputs();

        // destination
        Coordinate destination = new Coordinate();
        // A "" value becomes "0", but a null slot fails the equals test and is copied through as
        // null.
        if ("".equals(xInputs.get(0))) {
            destination.setxIn("0");
        } else {
            destination.setxIn(xInputs.get(0));
        }

        if ("".equals(yInputs.get(0))) {
            destination.setyIn("0");
        } else {
            destination.setyIn(yInputs.get(0));
        }

        if ("".equals(xOutputs.get(0))) {
            destination.setxOut("0");
        } else {
            destination.setxOut(xOutputs.get(0));
        }

        if ("".equals(zoneInputs.get(0))) {
            destination.setZoneIn("0");
        } else {
            destination.setZoneIn(zoneInputs.get(0));
        }

        // The y output and zone output are copied as they are, with no "" replacement.
        destination.setyOut(yOutputs.get(0));
        destination.setZoneOut(zoneOutputs.get(0));

        // Converts from the selected source system to WGS84 with the application's converter; the
        // first coordinate's outputs become the destination's inputs.
        CoordinatePair newCoordinates = application.getConverter().convert(CoordinateSystem.fromName(selectedFrom), CoordinateSystem.WGS84, destination);
        Coordinate wgsDestination = new Coordinate();
        wgsDestination.setxIn(newCoordinates.getFirst().getxOut());
        wgsDestination.setyIn(newCoordinates.getFirst().getyOut());
        wgsDestination.setZoneIn(newCoordinates.getFirst().getZoneOut());
        // The converted x and y from the list row are kept as outputs, so the returned point
        // carries WGS84 inputs next to the row's original outputs.
        wgsDestination.setxOut(destination.getxOut());
        wgsDestination.setyOut(destination.getyOut());
        adapter.notifyDataSetChanged();

        return wgsDestination;
    }
}
