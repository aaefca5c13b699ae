/*
 * Shows a two-option language picker whose checked button follows the stored "selectedlanguage"
 * preference. Checking a button runs setLocale, which switches the shared Resources configuration
 * and re-attaches the fragment so onCreateView inflates again in the new language; the choice is
 * then stored and a toast is shown. The static toast is shared by showToast and the back-key
 * handler installed in onResume, which cancels it before popping the back stack.
 */
package ro.priderix.coordinatesconverter.sliderOptions;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.priderix.converter.R;

import java.util.Locale;

import ro.priderix.coordinatesconverter.baseActivities.MainActivity;
import ro.priderix.coordinatesconverter.helpers.PreferencesHelper;
import ro.priderix.coordinatesconverter.model.Preferences;

public class LanguageFragment extends BaseFragment {
    protected AppCompatRadioButton englishButton;
    protected AppCompatRadioButton romanianButton;
    protected RadioGroup languageGroup;
    protected Locale locale;

    /**
     * Static, so the reference outlives a fragment instance; showToast cancels the previous toast
     * through it, so rapid switches show only the latest message.
     */
    public static Toast toast;

    public void showToast(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getActivity(), message,
                Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Writes the locale into the Resources configuration in place and applies it with
     * updateConfiguration, so later lookups through getResources resolve in that language,
     * including the getString calls that follow it.
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = this.locale;
        resources.updateConfiguration(configuration, displayMetrics);

        // Detach and re-attach this fragment so its views pick up the new locale.
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        fragmentTransaction.detach(this);
        fragmentTransaction.attach(this);
        fragmentTransaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.language_fragment, container, false);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Light.ttf");
        ColorStateList colorStateList = getButtonTintList();
        englishButton = (AppCompatRadioButton) fragmentView
                .findViewById(R.id.languageEnglishButton);
        romanianButton = (AppCompatRadioButton) fragmentView
                .findViewById(R.id.languageRomanianButton);

        englishButton.setTypeface(typeface);
        romanianButton.setTypeface(typeface);

        englishButton.setSupportButtonTintList(colorStateList);
        romanianButton.setSupportButtonTintList(colorStateList);
        languageGroup = (RadioGroup) fragmentView.findViewById(R.id.radioGroup);

        // The saved choice is checked before the change listener is attached below, so restoring
        // it does not run setLocale or store the preference again.
        String language = PreferencesHelper.getInstance().getString(getActivity(), "selectedlanguage");
        (language.equals(String.valueOf(Preferences.romanianLocale)) ? romanianButton : englishButton).setChecked(true);

        languageGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Any checked id other than the English button takes the Romanian branch.
                        // setLocale runs first, so the toast text from getString is already in the
                        // chosen language.
                        if (R.id.languageEnglishButton == checkedId) {
                            setLocale(Preferences.englishUsLocale);
                            PreferencesHelper.getInstance().putString(getActivity(), "selectedlanguage", String.valueOf(Preferences.englishUsLocale));
                            showToast(getString(R.string.display_language_english));
                        } else {
                            setLocale(Preferences.romanianLocale);
                            PreferencesHelper.getInstance().putString(getActivity(), "selectedlanguage", String.valueOf(Preferences.romanianLocale));
                            showToast(getString(R.string.display_language_romanian));
                        }
                    }

                });
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus in touch mode lets this view receive the key events that the listener below
        // handles.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of Back is acted on and consumed; the press and every other key
                // return false, so they pass on unhandled.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (toast != null) {
                            toast.cancel();
                        }
                        ((MainActivity) getActivity()).setActionBarTitle(
                                getString(R.string.title_section1));
                        // Pops the fragment back stack after any pending toast is cancelled and
                        // the action bar title is set to the title_section1 string.
                        getActivity().getSupportFragmentManager().popBackStack();
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
