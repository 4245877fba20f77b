/*
 * Splits a string into trimmed, non-empty tokens.
 */
package com.obvorio.util;

import java.util.StringTokenizer;
import java.util.Vector;

public class Utils {

    public static Vector<String> splitString(final String str, final String delim) {
        Vector<String> v = new Vector<String>();
        if (str != null) {
            // Any character in delim separates tokens, and tokens that are blank after trimming
            // are dropped. So "a, ,b" split on "," gives [a, b], and a null str gives an empty
            // Vector.
            StringTokenizer strTok = new StringTokenizer(str, delim);
            String tok;
            while (strTok.hasMoreTokens()) {
                tok = strTok.nextToken().trim();
                if (tok.length() > 0) {
                    v.add(tok);
                }
            }
        }
        return v;
    }
}
