/*
 * Reopens the name dialog once the user acknowledges the empty-name alert. It recomputes the
 * converted rows in the SaveNameListener's systems and passes the owning activity as both the
 * context and the host to finish on save.
 */
package ro.priderix.coordinatesconverter.otherActivities;

import android.content.DialogInterface;

import java.util.List;

import ro.priderix.coordinatesconverter.model.Coordinate;

class EmptyNameListener implements DialogInterface.OnClickListener
{
	final SaveNameListener saveListener;
	EmptyNameListener(SaveNameListener saveListener) {
		this.saveListener = saveListener;
	}
	public void onClick(DialogInterface dialogInterface, int which) {
		EditLocationActivity calledFromActivity = saveListener.owner;
		List<Coordinate> updatedCoordinates = calledFromActivity.adapter.getConvertedRows(saveListener.from,
				saveListener.to);
		calledFromActivity.showSaveDialog(calledFromActivity, updatedCoordinates, saveListener.from, saveListener.to);
	}
}
