/*
 * Lets the user edit a stored multipoint conversion inside the inherited conversion screen.
 * onCreate reads the record id from the "location" intent extra and loads the record twice,
 * keeping one result as the editable location and the other as the original. loadLocation then
 * fills the inherited points list and adapter rows from the editable record and selects its saved
 * systems. Pressing back compares the adapter's converted rows with the loaded coordinates and
 * either finishes at once or asks whether to save. Saving goes through showSaveDialog and
 * SaveNameListener, which updates the record by its id.
 */
package ro.priderix.coordinatesconverter.otherActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import com.priderix.converter.R;

import java.util.ArrayList;
import java.util.List;

import ro.priderix.coordinatesconverter.enums.CoordinateSystem;
import ro.priderix.coordinatesconverter.model.ConversionRecord;
import ro.priderix.coordinatesconverter.model.Coordinate;
import ro.priderix.coordinatesconverter.menuActivities.MultipointConversionActivity;

public class EditLocationActivity extends MultipointConversionActivity {

    public static final String TAG = EditLocationActivity.class.getSimpleName();
    
	private List<Coordinate> coordinates;
	private List<ConversionRecord> locations;
	private List<Coordinate> originalCoordinates;
    private List<ConversionRecord> originalLocations;
	/**
	 * Package-private so SaveNameListener can read the record id when it updates storage.
	 */
	ConversionRecord location = null;
    private ConversionRecord originalLocation = null;
	
	@Override
	protected void addEmptyRow() {
		// you can't add empty rows in EditLocation
	}

	/**
	 * Expects onCreate to have filled both lists, and uses only the first record of each. The
	 * original coordinates are copied first so that onBackPressed has a reference list to compare
	 * sizes against and to take stored locations from.
	 */
	private void loadLocation(){

		location = locations.get(0);
        originalLocation = originalLocations.get(0);

        // keep a copy of the original coordinates
        originalCoordinates = new ArrayList<Coordinate>();
        for (Coordinate coord: originalLocation.getCoordinates()) {
            originalCoordinates.add(coord);
        }
        
		if(location != null){
			Log.d(TAG, "Reading coordinates from db");
			
			coordinates = new ArrayList<Coordinate>();
			for(Coordinate coord: location.getCoordinates()){
				coordinates.add(coord);
                points.add(coord);
                adapter.notifyDataSetChanged();
			}
			setActionBarTitle(location.getName());
			selectUnits(location.getFromConversion(), location.getToConversion());
			adapter.fillRows(coordinates);
		}
	}

    @Override
    protected void showSaveDialog(Activity activity, List<Coordinate>coordinates, CoordinateSystem from, CoordinateSystem to) {

        // The coordinates argument is not used here. The rows to store are recomputed from the
        // adapter in the chosen systems, and the dialog prefills the current name with the cursor
        // at its end.
        List<Coordinate> toCoordinates = adapter.getConvertedRows(from, to);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        final EditText edittext = new EditText(this);

        alert.setView(edittext);

        edittext.setText(location.getName());
        edittext.setSelection(edittext.getText().length());

        alert.setTitle(R.string.updateConversionName);

        alert.setPositiveButton(
                R.string.save_message,
                new SaveNameListener(this, edittext, from, to, toCoordinates, activity));
        alert.setNegativeButton(R.string.cancel_message, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alert.show();
    }

    @Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Bundle extras = getIntent().getExtras();
        // Bundle.getLong gives 0 when the extra is absent.
        long locationID = extras.getLong("location");
        originalLocations = application.getStorage().getConversionById(locationID);
		locations = application.getStorage().getConversionById(locationID);
		loadLocation();
	}

    @Override
    public void onBackPressed() {
        List<Coordinate> currentCoordinates = new ArrayList<Coordinate>();

        List<Coordinate> newCoordinates = adapter.getConvertedRows(CoordinateSystem.fromName(selectedFrom), CoordinateSystem.fromName(selectedTo));
        boolean coordinatesUnchanged = false;

        // A different row count counts as a change and goes straight to the confirmation. With
        // equal counts, row i takes the stored location of original coordinate i; this runs before
        // the unchanged check, so it happens even when the activity then just finishes. Example:
        // with three loaded points and three rows where one row's value differs, retainAll drops
        // that row and returns true, so the dialog is shown.
        if (newCoordinates.size() == originalCoordinates.size()) {
            // reattach the original location and apply the selected
            // conversion systems
            for (int i = 0; i < newCoordinates.size(); i++) {
                newCoordinates.get(i).setLocation(originalCoordinates.get(i).getLocation());
                newCoordinates.get(i).getLocation().setFromConversion(CoordinateSystem.fromName(selectedFrom));
                newCoordinates.get(i).getLocation().setToConversion(CoordinateSystem.fromName(selectedTo));
            }

            currentCoordinates.addAll(originalCoordinates);
            // unchanged when every loaded coordinate is still among the converted rows
            coordinatesUnchanged = !new ArrayList<Coordinate>(coordinates).retainAll(newCoordinates);

            // retainAll compares with Coordinate.equals. It runs on a copy, so coordinates keeps
            // every loaded entry for the next check.
            if (coordinatesUnchanged) {
                finish();
                return;
            }
        }

        showUpdateConfirmation();

    }

    /**
     * Save hands the selected systems to the inherited convertAndSave; No finishes without writing
     * anything.
     */
    public void showUpdateConfirmation()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle(getString(R.string.location_update_alert_title));

        // Setting Dialog Message
        alertDialog.setMessage(getString(R.string.location_update_alert_message));

        // Setting Positive Button
        alertDialog.setPositiveButton(getString(R.string.save_message),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        convertAndSave(CoordinateSystem.fromName(selectedFrom), CoordinateSystem.fromName(selectedTo));

                    }
                });

        // Setting Negative "NO" Button
        alertDialog.setNegativeButton(getString(R.string.no_message),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

}
