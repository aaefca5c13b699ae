/*
 * Keeps two fixed locales and one process-wide enabled flag that defaults to true and is read and
 * written statically.
 */
package ro.priderix.coordinatesconverter.model;

import java.util.Locale;

/**
 * Class for some user preferences.
 */
public class Preferences {
    public static final Locale romanianLocale = new Locale("ro", "RO");
    public static final Locale englishUsLocale = new Locale("en", "US");

    /**
     * Static, so every caller shares this one value, and it resets to true when the process
     * restarts.
     */
    private static Boolean enabled = true;

    public static Boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(Boolean enabled) {
        Preferences.enabled = enabled;
    }

}
