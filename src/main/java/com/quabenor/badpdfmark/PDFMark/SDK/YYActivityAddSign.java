/*
 * Hosts a screen where a signature or mark image is placed over a page bitmap and the result is
 * exported as a PDF. onCreate reads the page and sticker bitmaps from YYStickViewSDK's static
 * fields, scales them to the screen and hands them to MyDrawViewPlus, which the toolbar buttons
 * and three seekbars then drive. Two bottom-sheet grids list stored signatures and marks from
 * their SQL utilities and swap the sticker bitmap; the mark grid opens only for VIP users. Saving
 * writes the view's bitmap to an image file, converts it to a PDF in the app's files directory,
 * records it in history and opens it in the reader.
 */
package com.quabenor.badpdfmark.PDFMark.SDK;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabenor.badpdfmark.AD.MyApp;
import com.quabenor.badpdfmark.AD.OnBasicListener;
import com.quabenor.badpdfmark.Activity.GonListActivity;
import com.quabenor.badpdfmark.Activity.PdfReadingActivity01;
import com.quabenor.badpdfmark.Activity.SignListActivity;
import com.quabenor.badpdfmark.Bean.HistoryBean;
import com.quabenor.badpdfmark.Bean.HistoryBeanSqlUtil;
import com.quabenor.badpdfmark.Bean.MarkBean;
import com.quabenor.badpdfmark.Bean.MarkBeanSqlUtil;
import com.quabenor.badpdfmark.Bean.SignBean;
import com.quabenor.badpdfmark.Bean.SignBeanSqlUtil;
import com.quabenor.badpdfmark.PDFMark.Core.Enum.StickEnum;
import com.quabenor.badpdfmark.PDFMark.Core.MyDrawViewPlus;
import com.quabenor.badpdfmark.PDFMark.Core.MyZoomLayout;
import com.quabenor.badpdfmark.PDFTool.View.PDFUtils;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.Util.ActivityUtil;
import com.quabenor.badpdfmark.Util.ImgUtil;
import com.quabenor.badpdfmark.Util.LayoutDialogUtil;
import com.quabenor.badpdfmark.Util.TimeUtils;
import com.quabenor.badpdfmark.wxapi.YYPaySDK;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class YYActivityAddSign extends AppCompatActivity implements View.OnClickListener {
    private MyDrawViewPlus mIdMyView;
    private ImageView mIdUndo;
    private ImageView mIdRedo;
    /**
     * Color value returned by MyDrawViewPlus.getColor in init.
     */
    private int mColor;
    private SeekBar mIdRotateSeekbar;
    private LinearLayout mIdSettingsLayout;
    private SeekBar mIdAlphaSeekbar;
    private MyZoomLayout mIdZoomLayout;
    private SeekBar mIdSizeSeekbar;
    private ImageView mIdClear;
    private LinearLayout mMarkMain;
    private ImageView mIdClose;
    private ImageView mIdSave;
    private ImageView mIdSign;
    private ImageView mIdGon;
    /**
     * Display size in pixels, read once in onCreate; the width is the scaling target for both the
     * page bitmap (full width) and the sticker (half width).
     */
    private int mScreenWidth;
    private int mScreenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._stick_activity_sign);
        mScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = this.getResources().getDisplayMetrics().heightPixels;
        // initView must run before init, because init hands the zoom and settings layouts that
        // initView looks up to the drawing view; in the other order both would still be null.
        initView();
        init();
        // Takes the enum's first declared constant as the starting sticker mode; the branch at the
        // end of onCreate loads a sticker bitmap only when that constant is Bitmap.
        StickEnum stickEnum = StickEnum.values()[0];
        if (YYStickViewSDK.mBitmap != null) {
            // The page is scaled so its width equals the screen width, aspect ratio kept, and the
            // scaled copy replaces the static field, so later reads of YYStickViewSDK.mBitmap see
            // the scaled page. Example: a 540×760 page on a 1080-pixel-wide screen becomes
            // 1080×1520.
            YYStickViewSDK.mBitmap=zoomImgWidth(YYStickViewSDK.mBitmap, mScreenWidth);
            mIdMyView.setBgBitmap(YYStickViewSDK.mBitmap);
            mMarkMain.setBackgroundColor(Color.WHITE);
        } else {
            // Without a page bitmap a blank page is sized from the intent extras; addMark passes
            // none, so a launch through it with a null page bitmap gets a 500×500 white page on a
            // gray surround.
            int width = getIntent().getIntExtra("widht", 500);
            int hegiht = getIntent().getIntExtra("height", 500);
            mIdMyView.setPageSize(width, hegiht);
            mMarkMain.setBackgroundColor(Color.GRAY);
            mIdMyView.setBackgroundColor(Color.WHITE);
            mIdMyView.setModel(StickEnum.Bitmap);
        }

        if (stickEnum.equals(StickEnum.Bitmap)) {
            if(YYStickViewSDK.mBitmapSign!=null){
                // The sticker is scaled to half the screen width, aspect ratio kept: on a
                // 1080-pixel screen a 400×200 signature becomes 540×270.
                YYStickViewSDK.mBitmapSign=zoomImg(YYStickViewSDK.mBitmapSign, mScreenWidth/2);
                mIdMyView.setModelBitmap(StickEnum.Bitmap, YYStickViewSDK.mBitmapSign);
                mMarkMain.setBackgroundColor(Color.WHITE);
            } else {
                // With no sticker bitmap the view still enters the same mode, just with a null
                // image.
                mIdMyView.setModelBitmap(stickEnum, null);
            }
        } else {
            mIdMyView.setModel(stickEnum);
        }

    }


    /**
     * 按高度等比例缩放图片
     *
     * @param newHeight 新的高
     */
    public static Bitmap zoomImgHeight(Bitmap img, int newHeight) {
        // One factor, taken from the height, is applied to both axes: a 1000×2000 image with
        // newHeight 500 gets 0.25 and comes out 250×500. The float cast keeps the ratio from
        // truncating to zero when newHeight is smaller than h.
        int w = img.getWidth();
        int h = img.getHeight();
        Matrix matrix = new Matrix();
        float sa = ((float) newHeight / h);
        matrix.postScale(sa, sa);
        return Bitmap.createBitmap(img, 0, 0, w, h, matrix, true);
    }

    /**
     * 等比例缩放图片
     *
     * @param newWidth  新的宽
     */
    public static Bitmap zoomImgWidth(Bitmap bm, int newWidth) {
        // 获得图片的宽，高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // The width ratio is applied to both axes so the height follows: a 720×1280 bitmap scaled
        // to 1080 gets 1.5 and becomes 1080×1920. Passing true to createBitmap enables filtering
        // for smoother resampling.
        matrix.postScale(scaleWidth, scaleWidth);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * Links the drawing view to the zoom container and the settings panel, then reads back its
     * stroke width, whose return value isn't stored, and its color.
     */
    private void init() {
        mIdMyView.setZoomLayout(mIdZoomLayout);
        mIdMyView.setSettingLayout(mIdSettingsLayout);
        mIdMyView.getStrokeWidth(this);
        mColor = mIdMyView.getColor(this);
    }

    /**
     * Every toolbar button shares this activity as its listener, so onClick dispatches on the view
     * id.
     */
    private void initView() {
        mIdUndo = (ImageView) findViewById(R.id.id_undo);
        mIdRedo = (ImageView) findViewById(R.id.id_redo);
        mIdMyView = (MyDrawViewPlus) findViewById(R.id.id_my_view);
        mIdZoomLayout = (MyZoomLayout) findViewById(R.id.id_zoom_layout);
        mIdClear = (ImageView) findViewById(R.id.id_clear);
        mMarkMain = (LinearLayout) findViewById(R.id.mark_main);
        mIdClose = (ImageView) findViewById(R.id.id_close);
        mIdSave = (ImageView) findViewById(R.id.id_save);
        mIdSign = (ImageView) findViewById(R.id.id_sign);
        mIdGon = (ImageView) findViewById(R.id.id_gon);



        mIdUndo.setOnClickListener(this);
        mIdRedo.setOnClickListener(this);

        mIdClear.setOnClickListener(this);
        mIdClose.setOnClickListener(this);
        mIdSave.setOnClickListener(this);
        mIdSign.setOnClickListener(this);
        mIdGon.setOnClickListener(this);

        mIdRotateSeekbar = (SeekBar) findViewById(R.id.id_rotate_seekbar);
        mIdSizeSeekbar = (SeekBar) findViewById(R.id.id_size_seekbar);
        mIdAlphaSeekbar = (SeekBar) findViewById(R.id.id_alpha_seekbar);

        mIdSettingsLayout = (LinearLayout) findViewById(R.id.id_settings_layout);
        // Each seekbar forwards its raw progress to the drawing view on every change, whether made
        // by the user or by code; the range is the SeekBar's max, which is 100 unless the layout
        // sets it otherwise.
        mIdRotateSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mIdMyView.setViewRotate(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mIdAlphaSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mIdMyView.setViewAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mIdSizeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mIdMyView.setViewSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

    /**
     * 等比例缩放图片
     *
     * @param newWidth  新的宽
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth ) {
        // 获得图片的宽，高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // Computed exactly as in zoomImgWidth; onCreate calls it with half the screen width for
        // the sticker.
        matrix.postScale(scaleWidth, scaleWidth);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.id_undo) {
            mIdMyView.undo();
        } else if (id == R.id.id_redo) {
            mIdMyView.redo();
        } else if (id == R.id.id_sign) {
            choseSignDialog();
        } else if (id == R.id.id_gon) {
            // The mark grid opens only when YYPaySDK reports VIP status for the app context;
            // otherwise checkVIP is shown with a members-only message and nothing else happens.
            if (YYPaySDK.getVip(MyApp.getContext())){
                choseGonDialog();
            }else {
                YYPaySDK.checkVIP(this,"此功能需要会员才可以支持哦！");
                return;
            }
        } else if (id == R.id.id_clear) {
            mIdMyView.clear();
        } else if (id == R.id.id_close) {
            finish();
        } else if (id == R.id.id_save) {
            Bitmap src_bitmap = mIdMyView.getBitmap();
            try {
                // The image is saved under an ID from TimeUtils.createID, and its path is the only
                // entry in the list passed to imagesToPdf.
                String imgPath = ImgUtil.saveBitmpToAPPFile(src_bitmap, TimeUtils.createID());
                ImgUtil.noticSystem(imgPath);
                List<String> list = new ArrayList<>();
                list.add(imgPath);

                // The PDF goes into the app's private files directory, named from the static title
                // and file name that addMark set: title "Report" and name "a.pdf" give
                // 添加Report_a.pdf, so saving twice for the same document targets the same file.
                final File pdfOut = new File(MyApp.getContext().getFilesDir(), "添加" + YYStickViewSDK.mTitle + "_" + YYStickViewSDK.mFileName);

                // The parent is filesDir itself, where mkdirs has no effect if the directory
                // exists; an existing file is left as is and reused as the output path.
                if (!pdfOut.exists()) {
                    new File(pdfOut.getParent()).mkdirs();
                    pdfOut.createNewFile();
                }

                // 将保存的图片转成 PDF，成功后记入历史并打开
                PDFUtils.getInstance().imagesToPdf(list, pdfOut.getAbsolutePath(), new OnBasicListener() {
                    @Override
                    public void result(boolean isSuccess, String data) {
                        if (isSuccess) {
                            ToastUtil.success("添加成功");
                            // runOnUiThread runs the block at once when already on the main thread
                            // and posts it otherwise, so the history write, the reader launch and
                            // finish happen on the main thread whichever thread calls result.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Apart from the PDF's path, name and current time, the
                                    // remaining constructor arguments are fixed as an empty string
                                    // and two zeros.
                                    HistoryBeanSqlUtil.getInstance().add(new HistoryBean(null, pdfOut.getPath(), pdfOut.getName(), "", 0, 0,
                                            TimeUtils.getCurrentTime()));
                                    PdfReadingActivity01.jump(YYActivityAddSign.this, pdfOut.getAbsolutePath());
                                    // Finishing after starting the reader means pressing back from
                                    // the reader skips this editor.
                                    finish();
                                }
                            });
                        } else {
                            ToastUtil.err(data);
                        }
                    }
                });
            } catch (IOException e) {
                // Only the image and file-creation steps are covered here. Conversion failures
                // arrive through the listener's else branch. Either way the editor stays open, so
                // the user can save again.
                ToastUtil.err("添加失败");
            }
        }
    }

    /**
     * Timestamp to the second: 14 digits in yyyyMMddHHmmss, in the default locale and time zone,
     * so two calls within the same second return the same string.
     */
    public String createID() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * 选择签名
     */
    private void choseSignDialog() {
        // Each call builds a new dialog and overwrites mDialogSign; keeping it in a field lets the
        // cancel listener and the adapter's item clicks dismiss whichever dialog is current.
        mDialogSign = LayoutDialogUtil.createBottomDailog(this, R.layout.dialog_chose_sige);
        GridView mGirdivew = (GridView) mDialogSign.findViewById(R.id.id_girdivew);
        TextView mCancel = (TextView)mDialogSign. findViewById(R.id.id_cancel);
        List<SignBean> signBeans = SignBeanSqlUtil.getInstance().searchAll();
        mGirdivew.setAdapter(new SignAdapter(signBeans));
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogSign.dismiss();
            }
        });
    }
    private Dialog mDialogSign;
    private Dialog mDialogGon;

    private void choseGonDialog() {
        mDialogGon = LayoutDialogUtil.createBottomDailog(this, R.layout.dialog_chose_gon);
        GridView mGirdivew = (GridView) mDialogGon.findViewById(R.id.id_girdivew);
        TextView mCancel = (TextView)mDialogGon. findViewById(R.id.id_cancel);
        // Reached only after the VIP check in onClick; the grid lists every stored mark plus an
        // add cell.
        List<MarkBean> markBeans = MarkBeanSqlUtil.getInstance().searchAll();
        mGirdivew.setAdapter(new GonAdapter(markBeans));
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogGon.dismiss();
            }
        });
    }




    /**
     * Grid of stored signatures with one extra trailing cell that opens SignListActivity. With 3
     * signatures getCount is 4: positions 0–2 show images and position 3 shows the add button.
     */
    private class SignAdapter extends BaseAdapter {
        private List<SignBean> mList;
        public SignAdapter(List<SignBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size() + 1;
        }

        /**
         * Nothing here reads item objects or ids, so both return fixed values; getView reads mList
         * directly.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh item view is inflated on every call, and the recycled view argument is not
            // used.
            final View itemView = View.inflate(YYActivityAddSign.this, R.layout.item_sign_chose, null);
            RoundedImageView idImg = (RoundedImageView) itemView.findViewById(R.id.id_img);
            ImageView btAdd = (ImageView) itemView.findViewById(R.id.bt_add);

            // The position equal to mList.size() is the add cell; an empty list yields only this
            // cell.
            if (i == mList.size()) {
                btAdd.setVisibility(View.VISIBLE);
                idImg.setVisibility(View.GONE);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                         // The dialog is dismissed before leaving; since choseSignDialog queries
                         // the table again each time, a signature added there shows up the next
                         // time the grid is opened.
                         mDialogSign.dismiss();
                        ActivityUtil.skipActivity(YYActivityAddSign.this, SignListActivity.class);
                    }
                });
            } else {
                final SignBean signBean = mList.get(i);
                // Glide loads the thumbnail asynchronously from the stored file path.
                Glide.with(YYActivityAddSign.this).load(signBean.getSignPath()).into(idImg);
                btAdd.setVisibility(View.GONE);
                idImg.setVisibility(View.VISIBLE);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialogSign.dismiss();
                        // Decodes the chosen file at full size, without the half-width scaling
                        // onCreate applies, and makes it the sticker. If decoding fails,
                        // decodeFile returns null and the view gets a null image, as in onCreate's
                        // no-sticker branch.
                        mIdMyView.setModelBitmap(StickEnum.Bitmap,BitmapFactory.decodeFile(signBean.getSignPath()));
                    }
                });

            }

            return itemView;
        }
    }

    /**
     * 水印适配器
     */
    private class GonAdapter extends BaseAdapter {
        /**
         * Same add-cell rule and item layout as SignAdapter, but over stored marks, with the add
         * cell opening GonListActivity.
         */
        private List<MarkBean> mList;
        public GonAdapter(List<MarkBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final View itemView = View.inflate(YYActivityAddSign.this, R.layout.item_sign_chose, null);
            RoundedImageView idImg = (RoundedImageView) itemView.findViewById(R.id.id_img);
            ImageView btAdd = (ImageView) itemView.findViewById(R.id.bt_add);

            if (i == mList.size()) {
                btAdd.setVisibility(View.VISIBLE);
                idImg.setVisibility(View.GONE);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                         mDialogGon.dismiss();
                        ActivityUtil.skipActivity(YYActivityAddSign.this, GonListActivity.class);
                    }
                });
            } else {
                final MarkBean markBean = mList.get(i);
                Glide.with(YYActivityAddSign.this).load(markBean.getMarkPath()).into(idImg);
                btAdd.setVisibility(View.GONE);
                idImg.setVisibility(View.VISIBLE);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialogGon.dismiss();
                        // A chosen mark replaces the sticker the same way a signature does,
                        // unscaled.
                        mIdMyView.setModelBitmap(StickEnum.Bitmap,BitmapFactory.decodeFile(markBean.getMarkPath()));
                    }
                });
            }

            return itemView;
        }
    }
}
