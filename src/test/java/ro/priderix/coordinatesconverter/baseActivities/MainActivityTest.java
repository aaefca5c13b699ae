/*
 * Robolectric tests of MainActivity's first start, drawer, section switching, language choice and
 * help pages, all run against the real application object. Every test starts activities through
 * start(), which drains the main looper, and toggles the drawer mostly through home(), which steps
 * the slide with settle(). State carries between starts in the same test through the preferences
 * files and the application, so a later start sees what an earlier one stored and the order of
 * steps matters.
 */
package ro.priderix.coordinatesconverter.baseActivities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.priderix.converter.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ro.priderix.coordinatesconverter.MyApplication;
import ro.priderix.coordinatesconverter.enums.CoordinateSystem;
import ro.priderix.coordinatesconverter.model.Preferences;
import ro.priderix.coordinatesconverter.sliderOptions.AboutFragment;
import ro.priderix.coordinatesconverter.sliderOptions.HelpFragment;
import ro.priderix.coordinatesconverter.sliderOptions.LanguageFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Expected data of the view intent from both the dialog's OK button and the banner's Buy
     * button.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.example.proversion";
    private MyApplication app;

    @Before
    public void init() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Enables the PRO dialog so the next start shows it; the first test enables it again later
        // to get a second dialog.
        Preferences.setEnabled(true);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // DrawerLayout slides with a Scroller that moves only in computeScroll, when drawn; Robolectric
    // never draws, so the slide is stepped here.
    private void settle(MainActivity a) {
        DrawerLayout d = a.findViewById(R.id.drawer_layout);
        // 40 steps of 20 ms give the slide 800 ms of clock and 40 scroll updates to finish.
        for (int i = 0; i < 40; i++) {
            d.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, and the name matches the file PreferencesHelper writes.
        return app.getSharedPreferences("sharedPreferences", 0);
    }

    private String title(MainActivity a) {
        return a.getSupportActionBar().getTitle().toString();
    }

    private Object section(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void home(MainActivity a) {
        // Feeding the home item to onMenuItemSelected stands in for tapping the action bar toggle,
        // which opens a closed drawer and closes an open one.
        a.onMenuItemSelected(0, new RoboMenuItem(android.R.id.home));
        settle(a);
    }

    private void pick(MainActivity a, int pos) {
        // Opens the drawer first when it is hidden, so the click comes from a visible drawer as a
        // user's would.
        if (!a.findViewById(R.id.navigation_drawer).isShown()) home(a);
        ListView l = (ListView) a.findViewById(R.id.navigation_drawer);
        l.performItemClick(l.getChildAt(pos), pos, pos);
        settle(a);
    }

    private Intent viewed(MainActivity a) {
        // Consumes the next started activity; if none was started, getAction fails on null.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i;
    }

    private boolean learned() {
        // Read from the default preferences file, not the "sharedPreferences" file used by
        // prefs().
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("navigation_drawer_learned", false);
    }

    // app start, first-start drawer, main section, PRO dialog once per process, ad banner
    @Test
    public void startShowsMainScreenDrawerDialogAndBanner() {
        // Before any activity starts, the application has already stored en_US and set the
        // matching locale.
        assertEquals("en_US", prefs().getString("defaultlanguage", null));
        assertEquals(new Locale("en", "US"), app.getResources().getConfiguration().locale);
        MainActivity a = start();
        assertTrue(a.findViewById(R.id.navigation_drawer).isShown());
        // opened before the first layout, the drawer tells no listener; the user opening it does
        assertFalse(learned());
        // The first toggle closes the start-up drawer and the second opens it by user action,
        // which is what sets the learned flag.
        home(a);
        home(a);
        assertTrue(learned());
        assertTrue(section(a) instanceof MainActivity.MainFragment);
        int[] ids = {R.id.myLocation, R.id.multipointConversion, R.id.importConversion, R.id.favoriteLocations};
        String[] texts = {"My location", "Multipoint conversion", "Import", "Favourites"};
        for (int i = 0; i < 4; i++) assertEquals(texts[i], ((Button) a.findViewById(ids[i])).getText().toString());
        // The latest dialog is the PRO pop-up shown during start.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Try the new PRO version for enhanced features", ((TextView) d.findViewById(R.id.popup_text)).getText().toString());
        // Later only dismisses; the null check below confirms nothing was launched.
        d.findViewById(R.id.popup_later_button).performClick();
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Try the new PRO version for enhanced features", ((TextView) a.findViewById(R.id.adText)).getText().toString());
        Button buy = (Button) a.findViewById(R.id.adButton);
        assertEquals("Buy", buy.getText().toString());
        buy.performClick();
        assertEquals(STORE, viewed(a).getDataString());
        // With the banner views gone from the content, setupAdBanner must still run without
        // throwing.
        a.setContentView(new android.widget.FrameLayout(a));
        a.setupAdBanner(app.getHelper());

        MainActivity b = start();
        // Once the drawer is learned, a later start opens on Main with the drawer closed.
        assertFalse(b.findViewById(R.id.navigation_drawer).isShown());
        assertEquals("Main", title(b));
        // The latest dialog is still d, so this second start showed no new one.
        assertSame(d, ShadowDialog.getLatestDialog());

        Preferences.setEnabled(true);
        // After re-enabling, a third start shows a fresh dialog whose OK button opens the store.
        MainActivity c = start();
        Dialog e = ShadowDialog.getLatestDialog();
        assertNotSame(d, e);
        e.findViewById(R.id.popup_ok_button).performClick();
        assertFalse(e.isShowing());
        assertEquals(STORE, viewed(c).getDataString());

        // A saved S42 to UTM conversion followed by a rerun of application start-up leaves those
        // systems as the stored from and to defaults.
        app.getStorage().saveConversion("a", new Date(), new ArrayList<>(), CoordinateSystem.S42, CoordinateSystem.UTM);
        app.onCreate();
        assertEquals("S42", prefs().getString("convertFrom", null));
        assertEquals("UTM", prefs().getString("convertTo", null));
    }

    // drawer entries, home toggle, each section with its title, back to Main, back from Main leaves
    @Test
    public void drawerPicksSectionsAndBackReturns() {
        MainActivity a = start();
        ListView l = (ListView) a.findViewById(R.id.navigation_drawer);
        String[] t = {"Main", "Language", "About", "Help"};
        // The adapter's items are the section titles in this order, so drawer position i maps to
        // t[i] and c[i].
        for (int i = 0; i < 4; i++) assertEquals(t[i], l.getAdapter().getItem(i));
        home(a);
        assertFalse(l.isShown());
        home(a);
        assertTrue(l.isShown());
        assertEquals("Menu", title(a));
        // Back while the drawer is open closes it and keeps the current section.
        a.onBackPressed();
        settle(a);
        assertFalse(l.isShown());
        Class<?>[] c = {MainActivity.MainFragment.class, LanguageFragment.class, AboutFragment.class, HelpFragment.class};
        // The order 1, 2, 3, 0 makes every pick a real switch away from the section on screen and
        // ends on Main.
        for (int i : new int[]{1, 2, 3, 0}) {
            pick(a, i);
            assertFalse(l.isShown());
            assertEquals(c[i], section(a).getClass());
            assertEquals(t[i], title(a));
        }
        pick(a, 3);
        a.onBackPressed();
        // idle lets the switch back to Main finish before it is checked.
        idle();
        assertTrue(section(a) instanceof MainActivity.MainFragment);
        assertEquals("Main", title(a));
        assertFalse(a.isFinishing());
        // Back while on Main finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    // Romanian/English radio buttons switch locale, toast, stored choice, title; next start reads it
    @Test
    public void languageSwitchIsStoredAndReadOnNextStart() {
        MainActivity a = start();
        pick(a, 1);
        // English starts checked because the application came up in en_US.
        assertTrue(((RadioButton) a.findViewById(R.id.languageEnglishButton)).isChecked());
        a.findViewById(R.id.languageRomanianButton).performClick();
        idle();
        assertEquals("ro_RO", prefs().getString("selectedlanguage", null));
        // The activity's own resources now resolve Romanian strings.
        assertEquals("Principal", a.getString(R.string.title_section1));
        assertEquals("Limba a fost schimbata in romana", ShadowToast.getTextOfLatestToast());
        assertEquals("Limba", title(a));
        assertTrue(((RadioButton) a.findViewById(R.id.languageRomanianButton)).isChecked());

        // Forcing the US locale and rerunning start-up shows that the stored ro_RO choice wins
        // over the current locale.
        app.setLocale(Locale.US);
        app.onCreate();
        assertEquals("Principal", app.getString(R.string.title_section1));
        Preferences.setEnabled(true);
        MainActivity b = start();
        // A fresh start with the dialog re-enabled shows Romanian labels on the banner and on the
        // dialog.
        assertEquals("Cumpara", ((Button) b.findViewById(R.id.adButton)).getText().toString());
        assertEquals("Mai tarziu", ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.popup_later_button)).getText().toString());

        // The first activity is still on the Language section, so English can be picked there
        // again.
        a.findViewById(R.id.languageEnglishButton).performClick();
        idle();
        assertEquals("en_US", prefs().getString("selectedlanguage", null));
        assertEquals("Main", a.getString(R.string.title_section1));
        assertEquals("Language set to English", ShadowToast.getTextOfLatestToast());
        assertEquals("Language", title(a));
    }

    // About and Help load the EN_ or RO_ asset page by the stored language
    @Test
    public void aboutAndHelpLoadPageOfStoredLanguage() throws Exception {
        MainActivity a = start();
        for (String lang : new String[]{"en_US", "ro_RO"}) {
            // commit writes before it returns, so the section picked next reads the new value.
            prefs().edit().putString("selectedlanguage", lang).commit();
            String p = lang.equals("ro_RO") ? "RO_" : "EN_";
            // Alternating About and Help makes every pick a switch, so each section loads anew
            // under the language just stored.
            pick(a, 2);
            assertPage(a, R.id.webView, p + "about.html");
            pick(a, 3);
            assertPage(a, R.id.helpWebView, p + "Coordinates converter.html");
        }
    }

    private void assertPage(MainActivity a, int id, String page) throws Exception {
        // Robolectric's WebView records the URL instead of loading it; opening the asset
        // afterwards checks that the file exists, since open throws when it does not.
        assertEquals("file:///android_asset/" + page, shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl());
        a.getAssets().open(page).close();
    }
}
