/*
 * Shows one image file full screen in a zoomable photo view and lets the user close it or pass the
 * file to other apps through the system share chooser. onCreate inflates the layout and wires the
 * toolbar buttons through initView. It then pads the top bar below the immersive status bar and
 * decodes the file named by the "imgPath" extra. That same path is kept in mImgPath so the share
 * button can send it later.
 */
package com.quabenor.badpdfmark.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quabenor.badpdfmark.AD.MyApp;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.Util.StateBarUtil;
import com.brabevel.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;

public class BigImgActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIdBack;
    private ImageView mIdShare;
    private RelativeLayout mIdTopLayout;
    private PhotoView mIdYyPhotoview;
    /**
     * Taken from the "imgPath" extra; it is null when the extra is absent, and share then shows
     * the error toast instead of sending.
     */
    private String mImgPath;
    private ImageView mIdDel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_img_activity);
        initView();
        StateBarUtil.immersive(BigImgActivity.this);
        // setPadding needs mIdTopLayout, so initView has to run before these two calls.
        StateBarUtil.setPadding(BigImgActivity.this, mIdTopLayout);

        mImgPath = getIntent().getStringExtra("imgPath");

        // The whole file is decoded at full size with no sampling; if decoding fails, decodeFile
        // returns null and the view shows nothing.
        Bitmap bitmap = BitmapFactory.decodeFile(mImgPath);
        mIdYyPhotoview.setImageBitmap(bitmap);
    }

    private void initView() {
        mIdBack = (ImageView) findViewById(R.id.id_back);
        mIdShare = (ImageView) findViewById(R.id.id_share);
        mIdTopLayout = (RelativeLayout) findViewById(R.id.id_top_layout);
        mIdYyPhotoview = (PhotoView) findViewById(R.id.id_yy_photoview);
        mIdBack.setOnClickListener(this);
        mIdShare.setOnClickListener(this);
        mIdDel = (ImageView) findViewById(R.id.id_del);
        mIdDel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                finish();

                break;
            // The delete button only closes the screen here, the same as back.
            case R.id.id_del:

                finish();

                break;

            case R.id.id_share:
                share(mImgPath);
                break;
        }
    }

    public void share(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtil.err("分享失败！");
            return;
        }

        // On API 24 and later, a file URI handed to another app is rejected, so it is replaced
        // with a content URI from the app's FileProvider under the authority
        // "<package>.fileprovider".
        Uri uri = Uri.fromFile(new File(path));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//适配android7.0
            uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(path));
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);//设置分享行为
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);//添加分享内容
        shareIntent.setType("image/*");//设置分享内容的类型

        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The chooser wraps the send intent and is started from the application context rather
        // than this activity, which requires FLAG_ACTIVITY_NEW_TASK on the chooser as well.
        shareIntent = Intent.createChooser(shareIntent, "分享到");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getContext().startActivity(shareIntent);

    }

}
