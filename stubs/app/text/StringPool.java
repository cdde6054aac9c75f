// Stand-in for the Pgyer SDK's internal string table (reached as app.text.StringPool). The SDK's
// hidden strings are not decoded here: get(id) names the entry by its number only.
package app.text;

public class StringPool {

    public static String get(int id) {
        return "pgyer string #" + id;
    }
}
