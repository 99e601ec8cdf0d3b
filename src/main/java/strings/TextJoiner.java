/*
 * Concatenates the string forms of its arguments; a null part appears as "null".
 */
package strings;

public class TextJoiner {
    public static String join(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return text.toString();
    }
}
