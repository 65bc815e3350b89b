// Stand-in for the maker's yychosesdk YYChoseSDK: the album is a dialog listing the image files under external storage; the camera returns the newest image in DCIM/Camera.
package com.brabevel.yychosesdk.SDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.brabevel.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class YYChoseSDK {

    private static final String[] ENDS = {".png", ".jpg", ".jpeg", ".webp", ".bmp", ".gif"};

    private final Activity mActivity;

    private YYChoseSDK(Activity activity) {
        mActivity = activity;
    }

    public static YYChoseSDK getInstance(Activity activity) {
        return new YYChoseSDK(activity);
    }

    public void chosePic(boolean camera, final int max, final OnSelectListener listener) {
        final List<File> images = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        findImages(root, images);
        String[] items = new String[images.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = images.get(i).getAbsolutePath().substring(root.getAbsolutePath().length());
        }
        final boolean[] checked = new boolean[items.length];
        new AlertDialog.Builder(mActivity)
                .setTitle("选择图片")
                .setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<Photo> photos = new ArrayList<>();
                        for (int i = 0; i < checked.length && photos.size() < max; i++) {
                            if (checked[i]) {
                                photos.add(new Photo(images.get(i).getAbsolutePath()));
                            }
                        }
                        if (photos.isEmpty()) {
                            listener.onCancel();
                        } else {
                            listener.onResult(photos, false);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    public void camera(OnSelectListener listener) {
        List<File> images = new ArrayList<>();
        findImages(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), images);
        File newest = null;
        for (File image : images) {
            if (newest == null || image.lastModified() > newest.lastModified()) {
                newest = image;
            }
        }
        if (newest == null) {
            listener.onCancel();
            return;
        }
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(newest.getAbsolutePath()));
        listener.onResult(photos, false);
    }

    private static void findImages(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                findImages(child, out);
                continue;
            }
            String name = child.getName().toLowerCase(Locale.ROOT);
            for (String end : ENDS) {
                if (name.endsWith(end)) {
                    out.add(child);
                    break;
                }
            }
        }
    }

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOriginal);

        void onCancel();
    }
}
