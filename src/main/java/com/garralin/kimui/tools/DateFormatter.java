/*
 * Formats epoch milliseconds as 24-hour "HH:mm" in the default time zone; for example, a timestamp
 * at 14:05 local time gives "14:05". A null input gives null, and each call builds its own
 * formatter.
 */
package com.garralin.kimui.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
    public static String formatDateForMessageTime(Long date) {
        if (date == null) return null;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return sdf.format(new Date(date));
    }
}
