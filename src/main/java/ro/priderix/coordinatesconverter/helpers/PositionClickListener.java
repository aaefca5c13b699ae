/*
 * Forwards a view click to an OnItemTapListener together with the position fixed at construction,
 * as MultipointAdapter does for its delete buttons.
 */
package ro.priderix.coordinatesconverter.helpers;

import android.view.View;

public class PositionClickListener implements View.OnClickListener {

    private int position;
    private OnItemTapListener handler;

    public PositionClickListener(OnItemTapListener onClickListener, int position) {
        this.position = position;
        this.handler = onClickListener;
    }

    @Override
    public void onClick(View view) {
        handler.onItemTap(view, position);
    }

}
