// Stand-in for the maker's yyfilepickerlibrary YYPickSDK: lists the files with the wanted extensions (or the folders) under external storage in a dialog and returns the tapped one.
package com.brabevel.yyfilepickerlibrary.SDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class YYPickSDK {

    private final Activity mActivity;

    private YYPickSDK(Activity activity) {
        mActivity = activity;
    }

    public static YYPickSDK getInstance(Activity activity) {
        return new YYPickSDK(activity);
    }

    public void choseFile(String ext, int max, boolean single, OnPickListener listener) {
        choseFileList(max, single, listener, new String[]{ext});
    }

    public void choseFileList(int max, boolean single, final OnPickListener listener, String[] ends) {
        File root = Environment.getExternalStorageDirectory();
        final List<File> files = new ArrayList<>();
        walk(root, ends, files);
        show("选择文件", files, root, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which < 0) {
                    listener.result(false, null, new ArrayList<String>());
                    return;
                }
                String name = files.get(which).getName();
                List<String> paths = new ArrayList<>();
                paths.add(files.get(which).getAbsolutePath());
                listener.result(true, name.substring(name.lastIndexOf('.') + 1), paths);
            }
        });
    }

    public void choseFolder(final OnFolderListener listener) {
        File root = Environment.getExternalStorageDirectory();
        final List<File> folders = new ArrayList<>();
        folders.add(root);
        walk(root, null, folders);
        show("选择目录", folders, root, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which < 0) {
                    listener.result(false, null, null);
                } else {
                    listener.result(true, folders.get(which).getName(), folders.get(which).getAbsolutePath());
                }
            }
        });
    }

    /** Adds the files ending in one of ends (case-insensitive), or the folders when ends is null. */
    private static void walk(File dir, String[] ends, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                if (ends == null) {
                    out.add(child);
                }
                walk(child, ends, out);
            } else if (ends != null) {
                String name = child.getName().toLowerCase(Locale.ROOT);
                for (String end : ends) {
                    if (end != null && name.endsWith("." + end.toLowerCase(Locale.ROOT).replace(".", ""))) {
                        out.add(child);
                        break;
                    }
                }
            }
        }
    }

    /** Lists the entries by their path under root; a tap reports its index, cancel reports -1. */
    private void show(String title, List<File> entries, File root, final DialogInterface.OnClickListener onPick) {
        String[] items = new String[entries.size()];
        for (int i = 0; i < items.length; i++) {
            String rel = entries.get(i).getAbsolutePath().substring(root.getAbsolutePath().length());
            items[i] = rel.isEmpty() ? "/" : rel;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle(title);
        if (items.length == 0) {
            builder.setMessage("没有可选的文件");
        }
        builder.setItems(items, onPick)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPick.onClick(dialog, -1);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onPick.onClick(dialog, -1);
                    }
                })
                .show();
    }

    public interface OnPickListener {
        void result(boolean ok, String type, List<String> paths);
    }

    public interface OnFolderListener {
        void result(boolean ok, String name, String path);
    }
}
