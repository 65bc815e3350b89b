/*
 * Hands data to YYActivityAddSign through public static fields: addMark stores the title, file
 * name and bitmaps, then starts the activity, which reads them in onCreate and when naming the
 * PDF. They persist until overwritten.
 */
package com.quabenor.badpdfmark.PDFMark.SDK;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.List;

public class YYStickViewSDK {

    private static final String TAG = "YYStickViewSDK";
    private static final YYStickViewSDK ourInstance = new YYStickViewSDK();
    private Intent mIntent;
    public static Bitmap mBitmap;
    public static Bitmap mBitmapSign;
    public static  List<Bitmap> mBitmapList;
    public static String mTitle;
    public static String mFileName;


    public static YYStickViewSDK getInstance() {
        return ourInstance;
    }

    private YYStickViewSDK() {
    }



    public void addMark(Context ctx,String title,String fileName,Bitmap bitmap,Bitmap bitmapSign){
        YYStickViewSDK.mTitle=title;
        YYStickViewSDK.mFileName=fileName;
        YYStickViewSDK.mBitmap=bitmap;
        YYStickViewSDK.mBitmapSign=bitmapSign;
        mIntent=new Intent(ctx,YYActivityAddSign.class);
        // Needed when ctx is not an Activity, such as an application context.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(mIntent);
    }


}
