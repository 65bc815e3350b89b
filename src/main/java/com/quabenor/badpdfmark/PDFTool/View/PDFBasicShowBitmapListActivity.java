/*
 * Shows the bitmaps in the shared DataUtil.mBitmapList as a grid and lets the user open any one at
 * full size. The adapter reads the list directly by position on each call, so the list must be
 * non-null before this activity starts; PDFBasicToFileActivity opens it only after checking that
 * the list is non-null and non-empty. Tapping a cell writes that bitmap to a new PNG in the app's
 * files directory and passes the file path to LayoutDialogUtil.showBig.
 */
package com.quabenor.badpdfmark.PDFTool.View;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.quabenor.badpdfmark.AD.MyApp;
import com.quabenor.badpdfmark.Activity.BaseActivity;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.Util.DataUtil;
import com.quabenor.badpdfmark.Util.ImgUtil;
import com.quabenor.badpdfmark.Util.LayoutDialogUtil;
import com.quabenor.badpdfmark.Util.TimeUtils;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

import java.io.File;

/**
 * 描述：该类用于展示转换后的图片
 */
public class PDFBasicShowBitmapListActivity extends BaseActivity{
    private static final String TAG = "PDFBasicShowBitmapListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atview_offic_basic_bitmaplist);

        initView();
        initTitle();

        mIdGridview.setAdapter(new ImgAdapter());
    }
    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdGridview = (GridView) findViewById(R.id.id_gridview);
    }

    private void initTitle() {
        mIdTitleBar.setTitle(DataUtil.mFileToolEnum.getName());
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                PDFBasicShowBitmapListActivity.this.finish();
            }

            @Override
            public void onMenuClick(View view) {

            }

            @Override
            public void onTitleClick(View view) {

            }
        });
    }

    TitleBarView mIdTitleBar;
    GridView mIdGridview;

    private class ImgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The shared list must be non-null here, since its size is read on every call.
            return DataUtil.mBitmapList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh cell and binds the bitmap at this position to it; the
            // click handler keeps that same bitmap.
            View root = View.inflate(PDFBasicShowBitmapListActivity.this, R.layout.vv_pdf_png, null);
            ImageView mIdImg = (ImageView) root.findViewById(R.id.id_img);
            final Bitmap bitmap = DataUtil.mBitmapList.get(position);
            mIdImg.setImageBitmap(bitmap);

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The file name is TimeUtils.createID() followed by "temp.png", so an ID
                        // of X gives Xtemp.png in getFilesDir(). Any earlier file with that name
                        // is deleted and the folder is created before a new empty file is made and
                        // filled.
                        File mImgFile = new File(MyApp.getContext().getFilesDir(), TimeUtils.createID() + "temp.png");
                        if (mImgFile.exists()) {
                            mImgFile.delete();
                        }
                        new File(mImgFile.getParent()).mkdirs();
                        mImgFile.createNewFile();
                        ImgUtil.saveBitmpToFile(bitmap, mImgFile);
                        LayoutDialogUtil.getInstance().showBig(PDFBasicShowBitmapListActivity.this, mImgFile.getAbsolutePath(), null);
                    } catch (Exception e) {
                        // A failure while writing the file is only printed, and no dialog opens.
                        e.printStackTrace();
                    }
                }
            });

            return root;
        }
    }
}
