/*
 * Shows the help page, an HTML file from the app assets, in a WebView on a dark grey background,
 * choosing the Romanian or English copy from the "selectedlanguage" preference each time the view
 * is created.
 */
package ro.priderix.coordinatesconverter.sliderOptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.priderix.converter.R;

import ro.priderix.coordinatesconverter.helpers.PreferencesHelper;
import ro.priderix.coordinatesconverter.model.Preferences;

public class HelpFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.help_fragment, container, false);

        WebView helpWebView = (WebView) fragmentView.findViewById(R.id.helpWebView);
        helpWebView.setBackgroundColor(getResources().getColor(R.color.dark_grey));

        String language = PreferencesHelper.getInstance().getString(getActivity(), "selectedlanguage");
        // The asset names contain a space and are passed to loadUrl as written; any value that
        // does not match the Romanian locale string loads the English page.
        String url = language.equals(String.valueOf(Preferences.romanianLocale)) ? "file:///android_asset/RO_Coordinates converter.html" : "file:///android_asset/EN_Coordinates converter.html";
        helpWebView.loadUrl(url);

        return fragmentView;
    }
}
