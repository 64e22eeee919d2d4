package com.garbetix.lkapp.app.utils;

import java.util.Calendar;

/**
 * Today's year, month (0-based, as Calendar takes it) and day.
 */
public final class DateUtil {

    private DateUtil() {
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
