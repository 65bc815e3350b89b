package com.quabenor.badpdfmark.AD;

import android.content.Context;
import android.content.pm.PackageManager;

public class ADSDK {
    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static final ADSDK ourInstance = new ADSDK();
    /** Short flag of this app, used as a prefix of generated IDs and file names. */
    public static String appFlag = "bpm";
    public static boolean mIsGDT = false;
    /** Account server address without a trailing slash (callers append "/page"). */
    public static String HOST = System.getProperty("badpdf.host", "http://127.0.0.1:8765");

    public static ADSDK getInstance() {
        return ourInstance;
    }

    private ADSDK() {
    }

    /** Whole minutes since the app was first installed. */
    public long getInstallMin(Context context) {
        try {
            long first = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // Integer division truncates, so 119,999 ms gives 1. A clock set before the install
            // time gives a negative result.
            return (System.currentTimeMillis() - first) / 60000;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package reads as 0, the same as a fresh install.
            return 0;
        }
    }
}
