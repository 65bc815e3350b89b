/*
 * Shows the app's dialogs: confirmation and notice dialogs built with AlertDialog.Builder, a
 * bottom sheet made from a layout resource, an image preview with an optional delete button, and a
 * hand-off to BigImgActivity. The static methods need no instance, while showBig and showImgDialog
 * are reached through the eager singleton. toBottom applies bottom placement once a dialog is
 * showing, and answers come back through OnResultClickListener or OnBasicListener.
 */
package com.quabenor.badpdfmark.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quabenor.badpdfmark.AD.OnBasicListener;
import com.quabenor.badpdfmark.Activity.BigImgActivity;

public class LayoutDialogUtil {
    private static final LayoutDialogUtil ourInstance = new LayoutDialogUtil();

    public static LayoutDialogUtil getInstance() {
        return ourInstance;
    }

    private LayoutDialogUtil() {
    }

    /** A dialog whose right button reports true and left button false. */
    public static void showSureDialog(Activity activity, String title, String msg, boolean cancelable, boolean cancelOutside,
                                      String btnL, String btnR, final OnResultClickListener listener) {
        // The negative button is btnL and reports false, and the positive button is btnR and
        // reports true; both close the dialog. No callback is set for cancelling with back or an
        // outside tap, so the listener hears nothing then.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setNegativeButton(btnL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.result(false);
                    }
                })
                .setPositiveButton(btnR, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.result(true);
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.show();
    }

    /** A one-button message at the bottom of the screen; the button reports true. */
    public static void showSureDialogBottom(Activity activity, String title, String msg, boolean cancelable, String btn,
                                            final OnResultClickListener listener) {
        // There is only a positive button, so the listener can hear true but never false; when
        // cancelable is true, back cancels without a report.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setPositiveButton(btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.result(true);
                    }
                }).create();
        dialog.show();
        toBottom(dialog);
    }

    /** Shows the layout in a full-width dialog at the bottom of the screen. */
    public static Dialog createBottomDailog(Activity activity, int layoutRes) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        dialog.show();
        toBottom(dialog);
        return dialog;
    }

    /**
     * Works on a shown dialog's window, setting gravity BOTTOM and MATCH_PARENT width while the
     * height fits the content.
     */
    private static void toBottom(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Shows the image; with a listener, a delete button reports result(true, imgPath). */
    public void showBig(Activity activity, final String imgPath, final OnBasicListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        // The file is decoded at full size; an unreadable path gives a null bitmap, which leaves
        // the image view empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(imgPath));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(imageView);
        // A null listener gives a view-only preview, and tapping the image closes it in either
        // case.
        if (listener != null) {
            Button del = new Button(activity);
            del.setText("删除");
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The dialog deletes nothing itself; the caller gets the same path back and
                    // does the removal.
                    listener.result(true, imgPath);
                }
            });
            layout.addView(del);
        }
        dialog.setContentView(layout);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Opens the full-screen image viewer. */
    public void showImgDialog(Activity activity, String imgPath) {
        Intent intent = new Intent(activity, BigImgActivity.class);
        // BigImgActivity must read the path under this same "imgPath" key.
        intent.putExtra("imgPath", imgPath);
        activity.startActivity(intent);
    }

    /**
     * isSure is true for the right button or the only button, and false for the left one.
     */
    public interface OnResultClickListener {
        void result(boolean isSure);
    }
}
