package com.quabenor.badpdfmark.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class TimeUtils {
    private static final Random RANDOM = new Random();

    /** A unique ID: the time to the millisecond plus four random digits. */
    public static String createID() {
        // 17 time digits plus 4 random digits, 21 in all; two IDs made in one millisecond clash
        // one time in 10000.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date())
                + String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
    }

    /** The current time as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
