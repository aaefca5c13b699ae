/*
 * Shows saved conversion records in a list, each with its name and formatted date. Tapping a row
 * or its name opens the record for editing, and the delete button removes it after a confirmation
 * dialog. The adapter works on its own ArrayList copy of the given records. After a delete it
 * replaces that copy with a fresh sorted list from the application's storage and refreshes. The
 * record id handed to the activity is looked up in storage again rather than taken straight from
 * the list.
 */
package ro.priderix.coordinatesconverter.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.priderix.converter.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import ro.priderix.coordinatesconverter.MyApplication;
import ro.priderix.coordinatesconverter.menuActivities.FavouriteLocationsActivity;
import ro.priderix.coordinatesconverter.model.ConversionRecord;

public class FavouriteLocationsAdapter extends BaseAdapter {
	List<ConversionRecord> locations;
	/**
	 * Static, so every instance shares one inflater, and each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	private DateFormat dateFormat;
	private String dateText;
	MyApplication app;
	FavouriteLocationsActivity activity;

	public FavouriteLocationsAdapter(Collection<ConversionRecord> list,
			FavouriteLocationsActivity activity) {
		this.locations = new ArrayList<ConversionRecord>(list);
		this.activity = activity;
		app = (MyApplication) activity.getApplicationContext();
		inflater = (LayoutInflater) activity.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The Yes handler reads locations when it is tapped, so position must still index the record
	 * that was shown when the dialog opened. Reloading the whole list from storage, instead of
	 * removing one entry, keeps the adapter in step with what storage actually holds.
	 */
	private void confirmDelete(final int position) {
		new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.delete_alert_dialog)
				.setMessage(R.string.delete_message)
				.setPositiveButton(R.string.yes_message,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								app.getStorage().deleteConversion(
										locations.get(position).getId());
								locations = app.getStorage().getConversionsSorted(false);

								notifyDataSetChanged();
							}

						}).setNegativeButton(R.string.no_message, null).show();
	}

	private void openLocation(final int position) {
		activity.openEditLocation(getLocationIdAt(position));
	}

	/**
	 * Formats with the MEDIUM date style of the app's current locale, then upper-cases the first
	 * character with StringUtils.capitalize, for locales whose formatted dates begin with a
	 * lowercase word. The dateFormat and dateText fields are only scratch storage that each call
	 * overwrites.
	 */
	private String formatDate(Date date) {
		dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM,
				app.getResources().getConfiguration().locale);
		dateText = dateFormat.format(date);
		return dateText = StringUtils.capitalize(dateText);
	}

	@Override
	public int getCount() {

		return locations.size();
	}

	@Override
	public Object getItem(int position) {
		return locations.get(position);
	}

	/**
	 * The record's storage id is not used here; the item id is simply the position.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		FavouriteViewHolder holder;
		if (convertView == null) {
			holder = new FavouriteViewHolder();
			view = inflater.inflate(R.layout.favourite_location_item_layout,
					null);

			holder.nameView = (TextView) view
					.findViewById(R.id.location_title);
			holder.dateView = (TextView) view
					.findViewById(R.id.currentdateAndTime);

			// The font is loaded from assets only when a new row view is inflated; recycled views
			// keep the typeface already set.
			Typeface font = Typeface.createFromAsset(activity.getAssets(),
					"fonts/Roboto-Light.ttf");
			holder.nameView.setTypeface(font);

			view.setTag(holder);

		} else {
			holder = (FavouriteViewHolder) view.getTag();
		}

		// Click listeners are replaced on every bind, so even on a recycled view they capture the
		// position this row now shows.
		view.findViewById(R.id.savedLocationLayout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openLocation(position);
					}
				});

		holder.nameView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openLocation(position);
			}
		});

		// Unlike the name and date views, the delete button is looked up on every bind rather than
		// cached at inflation.
		holder.deleteButton = (ImageButton) view
				.findViewById(R.id.deleteButton);

		holder.deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDelete(position);
			}
		});

		holder.position = position;
		holder.nameView.setText(locations.get(position).getName());
		holder.dateView.setText(formatDate(locations.get(position)
				.getCurrentDateAndTime()));

		return view;
	}

	/**
	 * Re-reads the record by its id from storage and returns that id only if exactly one record
	 * matches. A null result or any other count yields 0, and openLocation passes that 0 on
	 * unchanged.
	 */
	public long getLocationIdAt(int position) {
		List<ConversionRecord> records = app.getStorage().getConversionById(
				locations.get(position).getId());
		if (records != null && records.size() == 1) {
			return records.get(0).getId();
		}
		return 0;
	}

	private class FavouriteViewHolder {
		private TextView nameView;
		private TextView dateView;
		private ImageButton deleteButton;
		int position;
	}
}
