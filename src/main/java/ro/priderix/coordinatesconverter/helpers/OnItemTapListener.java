/*
 * Callback reporting a tapped row's view and its list position.
 */
package ro.priderix.coordinatesconverter.helpers;

import android.view.View;

public interface OnItemTapListener {
    void onItemTap(View view, int position);
}
