// Stand-in for the maker's yycolorpickerlibrary YYColorPickerSDK: a dialog of a few named colour swatches that reports the tapped one.
package com.brabevel.yycolorpickerlibrary.Core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;

public class YYColorPickerSDK {

    private static final String[] NAMES = {"黑色", "红色", "蓝色", "绿色", "黄色", "白色"};
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.WHITE};

    private static final YYColorPickerSDK INSTANCE = new YYColorPickerSDK();

    public static YYColorPickerSDK getInstance() {
        return INSTANCE;
    }

    public void choseColor(Activity activity, int color, boolean alpha, final OnColorListener listener) {
        int current = -1;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == color) {
                current = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle("选择颜色")
                .setSingleChoiceItems(NAMES, current, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.result(COLORS[which], NAMES[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public interface OnColorListener {
        void result(int color, String name);
    }
}
