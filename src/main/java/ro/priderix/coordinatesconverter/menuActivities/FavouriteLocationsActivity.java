/*
 * Fills a ListView from the application's storage via getConversionsSorted(false) and gives the
 * adapter this activity along with the records. openEditLocation starts the editor for a result,
 * and onActivityResult queries storage again only when that result is RESULT_OK.
 */
package ro.priderix.coordinatesconverter.menuActivities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.priderix.converter.R;

import ro.priderix.coordinatesconverter.MyApplication;
import ro.priderix.coordinatesconverter.baseActivities.BaseActivity;
import ro.priderix.coordinatesconverter.helpers.FavouriteLocationsAdapter;
import ro.priderix.coordinatesconverter.otherActivities.EditLocationActivity;

/**
 * Lists the saved conversions; a row opens for editing and the list reloads when an edit is saved.
 */
public class FavouriteLocationsActivity extends BaseActivity {
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favourite_locations_layout);
        listView = (ListView) findViewById(R.id.favouritesList);
        loadLocations();
    }

    private void loadLocations() {
        // A new adapter over a fresh query replaces the old one, so after an edit the rows show
        // storage's current contents.
        listView.setAdapter(new FavouriteLocationsAdapter(
                ((MyApplication) getApplication()).getStorage().getConversionsSorted(false), this));
    }

    public void openEditLocation(long id) {
        Intent intent = new Intent(this, EditLocationActivity.class);
        // The id travels as a long extra under "location"; the editor must read it with the same
        // key and type.
        intent.putExtra("location", id);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so a result from any started activity counts; a cancelled
        // editor leaves the list as it was.
        if (resultCode == RESULT_OK) {
            loadLocations();
        }
    }
}
