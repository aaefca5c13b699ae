package lib.lang.locale.util;

import java.util.Locale;

// Stand-in for a locale library's LocaleParser: "ro_RO" -> Locale("ro", "RO").
public class LocaleParser {

    public static Locale parse(String text) {
        String[] parts = text.split("_");
        if (parts.length > 1) {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0]);
    }
}
