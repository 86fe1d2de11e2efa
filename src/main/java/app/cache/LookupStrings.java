package app.cache;

/**
 * Stand-in for the app's encrypted string table, which is not part of this tree. It decodes nothing: a call returns
 * the text it is given when that is not empty, else "s" and the call's number, so that keys, header names, actions
 * and HTTP verbs stay distinct and non-empty.
 */
public final class LookupStrings {

    private LookupStrings() {
    }

    public static String decode(int number, String text) {
        return text != null && !text.isEmpty() ? text : "s" + number;
    }

    public static String lookup(int number, String text) {
        return decode(number, text);
    }
}
