package com.fenlerio.sdkall.utils;

public class TextUtil {

    /**
     * Makes a server's JSON text parseable: raw control characters inside string values (a
     * line break in a message, say) become their escapes; everything else is kept as it is.
     */
    public static String string2Json(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        boolean inString = false;
        boolean escaped = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A raw control character inside a string is invalid JSON. For example, "a<newline>b"
            // becomes "a\nb". Outside strings, characters are copied unchanged.
            if (inString && c < ' ') {
                switch (c) {
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    case '\b': sb.append("\\b"); break;
                    case '\f': sb.append("\\f"); break;
                    default: sb.append(String.format("\\u%04x", (int) c));
                }
                escaped = false;
                continue;
            }
            sb.append(c);
            if (escaped) {
                escaped = false;
            } else if (c == '\\') {
                // Escapes are tracked only inside strings, so a quote after a backslash does not
                // end the string.
                escaped = inString;
            } else if (c == '"') {
                inString = !inString;
            }
        }
        return sb.toString();
    }
}
