/*
 * Handles the save button of the name dialog and holds everything captured when that dialog was
 * built. An empty name brings up an alert that reopens the dialog; any other name writes the
 * update and closes the host activity.
 */
package ro.priderix.coordinatesconverter.otherActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.priderix.converter.R;

import java.util.List;

import ro.priderix.coordinatesconverter.MyApplication;
import ro.priderix.coordinatesconverter.enums.CoordinateSystem;

class SaveNameListener implements DialogInterface.OnClickListener
{
	final EditLocationActivity owner;
	final EditText text;
	final CoordinateSystem from;
	final CoordinateSystem to;
	final List coordinates;
	final Activity host;

	SaveNameListener(EditLocationActivity owner, EditText text, CoordinateSystem from, CoordinateSystem to,
                     List coordinates, Activity host)
	{
		this.owner = owner;
		this.text = text;
		this.from = from;
		this.to = to;
		this.coordinates = coordinates;
		this.host = host;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		String currentText = text.getText().toString().trim();
		// Trimming makes a name made only of spaces count as empty.
		if (currentText.equals(""))
		{

			AlertDialog.Builder nullAlert = new AlertDialog.Builder(owner);
			nullAlert.setTitle(owner.getString(R.string.no_text_title));
			nullAlert.setMessage(owner.getString(R.string.no_text_message));
			nullAlert.setPositiveButton(owner.getString(R.string.ok_message), new EmptyNameListener(this));
			nullAlert.show();

		} else
		{
			((MyApplication) owner.getApplication()).getStorage().updateConversion(owner.location.getId(), currentText,
					owner.getCurrentDate(), coordinates, from, to);
			// Storage is updated by the loaded record's id, with the trimmed name and the current
			// date. RESULT_OK is set on the owner before the host finishes, so the starting
			// activity receives it.
			owner.showToast(owner.getString(R.string.locationUpdated));
			owner.setResult(Activity.RESULT_OK);
			host.finish();
		}
	}
}
