/*
 * Shows an HTML "about" page from the app assets in a WebView on a dark grey background. The page
 * language follows the "selectedlanguage" preference, which is read each time the view is created.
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

public class AboutFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.about_fragment, container,
                false);
        WebView webView = (WebView) fragmentView.findViewById(R.id.webView);
        webView.setBackgroundColor(getResources().getColor(R.color.dark_grey));
        String language = PreferencesHelper.getInstance().getString(getActivity(), "selectedlanguage");
        // Only a stored value equal to the string form of Preferences.romanianLocale picks the
        // Romanian page; any other stored value falls back to the English one.
        String url = language.equals(String.valueOf(Preferences.romanianLocale)) ? "file:///android_asset/RO_about.html" : "file:///android_asset/EN_about.html";
        webView.loadUrl(url);

        return fragmentView;
    }

}
