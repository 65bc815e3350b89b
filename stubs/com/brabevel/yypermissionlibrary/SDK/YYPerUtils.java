// Stand-in for the maker's yypermissionlibrary YYPerUtils: shows the purpose message with allow/deny, asks the system for the permission on allow and reports the choice.
package com.brabevel.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class YYPerUtils {

    private static final String[] SD = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void sdMI(Activity activity, String msg, OnPerListener listener) {
        ask(activity, msg, SD, listener);
    }

    public static void sdThree(Activity activity, String msg, OnPerListener listener) {
        ask(activity, msg, SD, listener);
    }

    public static void sdMIThree(Activity activity, String msg, OnPerListener listener) {
        ask(activity, msg, SD, listener);
    }

    public static void cameraThree(Activity activity, String msg, OnPerListener listener) {
        ask(activity, msg, new String[]{Manifest.permission.CAMERA}, listener);
    }

    public static boolean hasSD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static void ask(final Activity activity, final String msg, final String[] pers, final OnPerListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> missing = new ArrayList<>();
                        for (String per : pers) {
                            if (ContextCompat.checkSelfPermission(activity, per) != PackageManager.PERMISSION_GRANTED) {
                                missing.add(per);
                            }
                        }
                        if (!missing.isEmpty()) {
                            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
                        }
                        listener.result(true, msg);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(false, msg);
                    }
                })
                .show();
    }
}
