/*
 * Replaces every character that is not an ASCII letter or digit with "_"; for example, "a.b/c"
 * becomes "a_b_c". A null input becomes "null".
 */
package com.garralin.kimui.tools;

public class FilenameUtils {
    public static String generateNameByUrl(String url) {
        if (url == null) return "null";
        return url.replaceAll("[^a-zA-Z0-9]", "_");
    }
}
