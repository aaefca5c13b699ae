/*
 * Adapter over a string array that reports one fewer item than CoordinateSystem has constants, so
 * the list it backs stops before the entry for the last constant.
 */
package ro.priderix.coordinatesconverter.helpers;

import android.content.Context;

import ro.priderix.coordinatesconverter.enums.CoordinateSystem;

public class CoordinateSystemAdapter extends ConversionTypeAdapter {
    private int count = 0;
    public CoordinateSystemAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
        count = CoordinateSystem.values().length - 1;
    }

    @Override
    public int getCount() {
        return count;
    }
}
