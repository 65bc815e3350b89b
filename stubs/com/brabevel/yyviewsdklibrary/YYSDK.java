// Stand-in for the maker's yyviewsdklibrary YYSDK: framework dialogs and toasts, the signing check and manifest listings.
package com.brabevel.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.brabevel.yyviewsdklibrary.Dialog.core.BasePopupView;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnInputConfirmListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.quabenor.badpdfmark.AD.MyApp;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class YYSDK {
    private static final YYSDK sInstance = new YYSDK();

    public enum YToastEnum { warn, success, err }

    public static YYSDK getInstance() {
        return sInstance;
    }

    public static void toast(YToastEnum type, String msg) {
        if (type == YToastEnum.success) {
            ToastUtil.success(msg);
        } else if (type == YToastEnum.err) {
            ToastUtil.err(msg);
        } else {
            ToastUtil.warning(msg);
        }
    }

    /** A list dialog placed just below the anchor; icons (may be null) are drawn left of the items. */
    public void showPopup(Activity activity, final String[] items, final int[] icons, View anchor, OnSelectListener listener) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                if (icons != null && position < icons.length) {
                    view.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
                }
                return view;
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(activity).setAdapter(adapter, select(items, listener)).create();
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = loc[1] + anchor.getHeight();
        window.setAttributes(lp);
        dialog.show();
    }

    public void showBottomListMenu(Activity activity, String title, String[] items, OnSelectListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title)
                .setItems(items, select(items, listener)).setNegativeButton("取消", null).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    public void showEdit(Activity activity, String title, String hint, String text, final OnInputConfirmListener listener) {
        final EditText edit = new EditText(activity);
        edit.setHint(hint);
        edit.setText(text);
        new AlertDialog.Builder(activity).setTitle(title).setView(edit).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm(edit.getText().toString());
                    }
                }).show();
    }

    public BasePopupView showLoading(Activity activity, String msg) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setMessage(msg);
        dialog.show();
        return new BasePopupView(dialog);
    }

    public void showSure(Activity activity, String title, String msg, String cancel, String ok, boolean cancelable,
                         boolean touchOutside, final OnConfirmListener onConfirm, final OnCancelListener onCancel) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancel.onCancel();
                    }
                })
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm.onConfirm();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(touchOutside);
        dialog.show();
    }

    /** True when the MD5 (hex) of the app's signing certificate equals the given string. */
    public boolean isRightSignString(String md5) {
        try {
            Context context = MyApp.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }

    /** The permissions the app requests. */
    public void jumpShareList(Activity activity) {
        List<String> names = new ArrayList<>();
        PackageInfo info = packageInfo(activity, PackageManager.GET_PERMISSIONS);
        if (info != null && info.requestedPermissions != null) {
            for (String permission : info.requestedPermissions) {
                names.add(permission);
            }
        }
        showList(activity, "权限清单", names);
    }

    /** The manifest components that are not in the app's own package (third-party code). */
    public void jumpShareSDK(Activity activity) {
        List<String> names = new ArrayList<>();
        PackageInfo info = packageInfo(activity, PackageManager.GET_ACTIVITIES | PackageManager.GET_PROVIDERS
                | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS);
        if (info != null) {
            String own = activity.getPackageName() + ".";
            for (ComponentInfo[] infos : new ComponentInfo[][]{info.activities, info.providers, info.services, info.receivers}) {
                for (int i = 0; infos != null && i < infos.length; i++) {
                    if (!infos[i].name.startsWith(own)) {
                        names.add(infos[i].name);
                    }
                }
            }
        }
        showList(activity, "第三方SDK清单", names);
    }

    private static PackageInfo packageInfo(Activity activity, int flags) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static void showList(Activity activity, String title, List<String> names) {
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            text.append(name).append('\n');
        }
        new AlertDialog.Builder(activity).setTitle(title).setMessage(names.isEmpty() ? "无" : text.toString().trim())
                .setPositiveButton("确定", null).show();
    }

    private static DialogInterface.OnClickListener select(final String[] items, final OnSelectListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onSelect(which, items[which]);
            }
        };
    }
}
