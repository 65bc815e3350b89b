/*
 * Reads a file's text by delegating to PhoneUtil.readFileToString.
 */
package com.quabenor.badpdfmark.Util;

import java.io.File;

public class FileUtils {
    public static String readFileToString(File file) {
        return PhoneUtil.readFileToString(file);
    }
}
