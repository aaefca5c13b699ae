package ro.priderix.coordinatesconverter.sliderOptions;

import android.content.res.ColorStateList;
import android.support.v4.app.Fragment;

import com.priderix.converter.R;

/**
 * Base of the drawer's sections; back from any of them returns to the main section.
 */
public class BaseFragment extends Fragment {

    /**
     * Blue when checked, grey otherwise.
     */
    protected ColorStateList getButtonTintList() {
        return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{getResources().getColor(R.color.button_blue), getResources().getColor(R.color.dark_grey)});
    }
}
