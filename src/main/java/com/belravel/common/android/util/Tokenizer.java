/*
 * Splits text on a literal delimiter and keeps the trimmed, non-empty pieces.
 */
package com.belravel.common.android.util;

import java.util.ArrayList;
import java.util.List;

/** Splits delimited text into its trimmed, non-empty tokens. */
public class Tokenizer {
    public static List<String> tokenizeString(String text, String delimiter) {
        List<String> tokens = new ArrayList<>();
        if (text == null || text.isEmpty()) return tokens;
        // Quoting treats the delimiter as plain text, so "a|| b" split on "|" gives [a, b].
        for (String token : text.split(java.util.regex.Pattern.quote(delimiter))) {
            String t = token.trim();
            if (!t.isEmpty()) tokens.add(t);
        }
        return tokens;
    }
}
