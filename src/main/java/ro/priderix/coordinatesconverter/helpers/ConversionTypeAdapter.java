package ro.priderix.coordinatesconverter.helpers;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Lists coordinate system labels in a spinner.
 */
public class ConversionTypeAdapter extends ArrayAdapter<String> {
    public ConversionTypeAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
    }
}
