/*
 * Builds and keeps a per-install user ID, and reads basic device and app version details. getIMEI
 * and getIMEIOld look first at the value stored through DataUtil. Failing that, they read a file
 * named ADSDK.appFlag plus ".jar" in the "ZDatasa" directory on external storage. Failing both,
 * they make appFlag plus 16 random characters and write it back to both places so later calls
 * return the same ID. DelIMEIOld clears both copies. The other helpers give MD5 hex digests,
 * line-joined file text and Base64 file content, and most of them log errors and return an empty
 * or default value instead of throwing.
 */
package com.quabenor.badpdfmark.Util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.quabenor.badpdfmark.AD.ADSDK;
import com.quabenor.badpdfmark.AD.MyApp;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;

public class PhoneUtil {

    /**
     * 获取设备标识（本地保存或新生成的用户ID）
     */
    public static String getIMEI(Context cont) {
        // The passed context is ignored; the application context from MyApp is always used.
        return getIMEIOld(MyApp.getContext());
    }


    /**
     * Keeps characters 8 to 23 of the 32-character MD5 hex string, the middle 16; an empty result
     * from strToMD5_32 would make substring throw.
     */
    private static String strToMD5_16(String str) {
        String strmd5 = strToMD5_32(str);
        return strmd5.substring(8, 24);
    }

    /**
     * 先读取已保存的用户ID，没有则从SD卡文件读取，仍没有则随机生成并保存
     */
    public static String getIMEIOld(Context cont) {
        // A stored ID wins, so the external file is read only on the first call or after
        // DelIMEIOld has cleared the stored value.
        String userID = DataUtil.getUserID(cont);
        if (!TextUtils.isEmpty(userID)) {
            Log.d("PhoneUtil", "getRealID005:");
            return userID;
        }
        if (YYPerUtils.hasSD()) {
            try {
                File sdcard = new File(Environment.getExternalStorageDirectory() + "/ZDatasa");
                if (!sdcard.exists()) {
                    sdcard.mkdir();
                }
                // The file is created empty when missing, so the read below returns "" and the
                // generation branch runs.
                File file = new File(Environment.getExternalStorageDirectory() + "/ZDatasa", ADSDK.appFlag + ".jar");
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Lines are joined with no separator, so the ID is the file's text with its line
                // breaks removed.
                userID = getFileString(file);
                Log.d("PhoneUtil", "getRealID003:" + userID);
                if (TextUtils.isEmpty(userID)) {
                    Log.d("PhoneUtil", "getRealID003:0000=" + userID);
                    // For an appFlag of n characters the new ID has n + 16 characters; it is saved
                    // to the file and to DataUtil before returning.
                    userID = ADSDK.appFlag + RandomUtil.getRandomString(16);
                    saveIDFile(file, userID);
                    DataUtil.setUserID(cont, userID);
                    return userID;
                }
                Log.d("PhoneUtil", "getRealID003:1111=" + userID);
                DataUtil.setUserID(cont, userID);
                return userID;

            } catch (IOException e) {
                e.printStackTrace();
                if (TextUtils.isEmpty(userID)) {
                    userID = ADSDK.appFlag + RandomUtil.getRandomString(16);
                }
                Log.d("PhoneUtil", "getRealID003:22222=" + userID);
                DataUtil.setUserID(cont, userID);
                return userID;
            }

        } else {
            Log.d("PhoneUtil", "getRealID004:");
            // Without external storage the new ID is neither written nor stored, so each call in
            // this state returns a different ID.
            userID = ADSDK.appFlag + RandomUtil.getRandomString(16);
            return userID;
        }
    }

    /**
     * The catch only matters if reading the Build field throws; "" is the fallback.
     */
    public static String getModel() {
        try {
            return Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getBrand() {
        try {
            return Build.BRAND;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return "";
    }

    public static String getSystemVersion() {

        try {
            return Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * getVersion, getAPPVersion and getAPPVersionName all return the same versionName, or "" if
     * the package lookup throws.
     */
    public static String getVersion() {

        try {
            String pn = MyApp.getContext().getPackageName();
            return MyApp.getContext().getPackageManager().getPackageInfo(pn, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    public static String getAPPVersion() {

        try {
            String pn = MyApp.getContext().getPackageName();
            return MyApp.getContext().getPackageManager().getPackageInfo(pn, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    public static String getAPPVersionName() {

        try {
            String pn = MyApp.getContext().getPackageName();
            return MyApp.getContext().getPackageManager().getPackageInfo(pn, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getAPPVersionCode() {

        try {
            String pn = MyApp.getContext().getPackageName();
            return MyApp.getContext().getPackageManager().getPackageInfo(pn, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    /**
     * Returns "" if MD5 is unavailable; the input is encoded with the platform default charset.
     */
    public static String strToMD5_32(String str) {
        String strmd5 = new String();
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");

            // 计算md5函数
            md.update(str.getBytes());

            // 将摘要转换为两位一组的十六进制字符串
            byte[] digest = md.digest();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < digest.length; i++) {
                // Java bytes are signed, so adding 256 maps -1 to 255; values below 16 get a
                // leading zero so each of the 16 bytes gives exactly two hex digits, e.g. 10 gives
                // "0a", -1 gives "ff", 32 characters in all.
                int c = digest[i];
                if (c < 0)
                    c += 256;
                if (c < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(c));
            }
            strmd5 = sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strmd5;
    }


    /**
     * Returns null for a missing file, otherwise all lines concatenated without line breaks; a
     * read error returns whatever was read before it.
     */
    public static String getFileString(File file) {
        String result = "";
        if (file.exists()) {
            InputStream fs = null;
            BufferedReader reader = null;
            try {
                fs = new FileInputStream(file);
                reader = new BufferedReader(new InputStreamReader(fs));
                String line = "";
                //不断读取每一行，直到读取到null
                while ((line = reader.readLine()) != null) {
                    result += line;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                // If opening the stream failed, reader is null and close throws
                // NullPointerException; it is caught, and the return in finally still yields the
                // partial result.
                try {
                    reader.close();
                    fs.close();
                } catch (Exception ee) {
                    ee.printStackTrace();
                } finally {
                    return result;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Sizes the buffer from file.length() and fills it with one read; NO_WRAP gives a single-line
     * string. Unlike the other helpers, failures propagate to the caller.
     */
    public static String fileToBase64String(String fileUrl) throws Exception {
        File file = new File(fileUrl);
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        inputFile.read(buffer);
        inputFile.close();
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }

    /**
     * 读取文件的完整内容, 并读入到字符串中。
     */
    public static String readFileToString(File file) {
        String result = "";
        if (file.exists()) {
            InputStream fs = null;
            BufferedReader reader = null;
            try {
                fs = new FileInputStream(file);
                reader = new BufferedReader(new InputStreamReader(fs));
                String line = "";
                //不断读取每一行，直到读取到null
                while ((line = reader.readLine()) != null) {
                    result += line;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                try {
                    reader.close();
                    fs.close();
                } catch (Exception ee) {
                    ee.printStackTrace();
                } finally {
                    return result;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Replaces the file's contents with the ID bytes; errors are only logged, so callers cannot
     * tell whether the write succeeded.
     */
    public static void saveIDFile(File file, String id) {

        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(id.getBytes());
            outputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the stored ID and deletes the ID file, so the next getIMEIOld call generates and
     * saves a new ID; the directory is still created if missing.
     */
    public static void DelIMEIOld(Context cont) {
        DataUtil.setUserID(cont, "");
        if (YYPerUtils.hasSD()) {
            try {
                File sdcard = new File(Environment.getExternalStorageDirectory() + "/ZDatasa");
                if (!sdcard.exists()) {
                    sdcard.mkdir();
                }
                File file = new File(Environment.getExternalStorageDirectory() + "/ZDatasa", ADSDK.appFlag + ".jar");
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
