package lib.text.locale.format.casing;

// Stand-in for a text library's CyrilicUpperFirstLetter: upper-cases the first letter (Latin or Cyrillic).
public class CyrilicUpperFirstLetter {

    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        int first = text.codePointAt(0);
        return new String(Character.toChars(Character.toUpperCase(first)))
                + text.substring(Character.charCount(first));
    }
}
