/*
 * Shows a PDF file in a PDFView and records reading progress in the history table each time the
 * page changes. The title bar shares the file, and three bottom buttons lead on from there: a
 * signature picker, a stamp picker open only to VIP users, and a menu that deletes the file or
 * hands it to PDFBasicToFileActivity. Picking a signature or stamp makes one stacked JPEG from up
 * to five rendered pages on a background thread. That image and the picked image then go to
 * YYStickViewSDK.addMark, and the activity finishes. The static mFilePath is the path that every
 * action reads.
 */
package com.quabenor.badpdfmark.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.quabenor.badpdfmark.AD.MyApp;
import com.quabenor.badpdfmark.Bean.HistoryBean;
import com.quabenor.badpdfmark.Bean.HistoryBeanSqlUtil;
import com.quabenor.badpdfmark.Bean.MarkBean;
import com.quabenor.badpdfmark.Bean.MarkBeanSqlUtil;
import com.quabenor.badpdfmark.Bean.SignBean;
import com.quabenor.badpdfmark.Bean.SignBeanSqlUtil;
import com.quabenor.badpdfmark.PDFMark.SDK.YYStickViewSDK;
import com.quabenor.badpdfmark.PDFTool.FileToolEnum;
import com.quabenor.badpdfmark.PDFTool.View.PDFBasicToFileActivity;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.Util.ActivityUtil;
import com.quabenor.badpdfmark.Util.DataUtil;
import com.quabenor.badpdfmark.Util.EditDialogUtil;
import com.quabenor.badpdfmark.Util.ImgUtil;
import com.quabenor.badpdfmark.Util.LayoutDialogUtil;
import com.quabenor.badpdfmark.Util.LogUtil;
import com.quabenor.badpdfmark.Util.TimeUtils;
import com.quabenor.badpdfmark.wxapi.YYPaySDK;
import com.brabevel.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.LoadingDialog;
import com.brabevel.yyviewsdklibrary.View.MyImgTextView;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PdfReadingActivity01 extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PdfReadingActivity";
    TitleBarView mIdTitleBar;
    /**
     * Static, so jump and every instance share one path; onCreate overwrites it from the Intent
     * extra, and share, delete, convert and page rendering all read it.
     */
    private static String mFilePath;
    PDFView mPdfView;
    private MyImgTextView mBtSign;
    private MyImgTextView mBtMark;
    private MyImgTextView mBtMore;
    /**
     * One bean per opening of the reader; onCreate creates it and the page listener mutates and
     * re-adds the same instance.
     */
    private HistoryBean mHistoryBean;
    private Dialog mDialogImg;
    /**
     * Written on the background thread in addSign and read in the UI-thread runnable it posts, so
     * the result crosses threads through these fields.
     */
    private String mImgPath;
    /**
     * Reset to false at the start of each addSign run, so a failed run never reuses a stale
     * success from an earlier one.
     */
    private boolean mIsSuccess;
    /**
     * Held as fields so the adapters' item click handlers can dismiss the dialog before moving on.
     */
    private Dialog mDialogGon;
    private Dialog mDialogSign;
    /**
     * Reused by each conversion menu entry; only the last started Intent is kept.
     */
    private Intent mIntent;


    /**
     * The path also travels as the Intent's "filePath" extra, which onCreate reads back into the
     * static field, so a reader that the system restores in a new process still has it.
     */
    public static void jump(Context context, String filePath) {
        mFilePath = filePath;
        Intent intent = new Intent(context, PdfReadingActivity01.class);
        intent.putExtra("filePath", filePath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_reading01);
        initView();
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
                shareFile(PdfReadingActivity01.this, mFilePath);
            }

            @Override
            public void onTitleClick(View view) {
                LogUtil.d(TAG, "当前倍数=" + mPdfView.getZoom());
            }
        });
        // Requires the "filePath" extra: without it mFilePath becomes null and the File
        // constructor below throws NullPointerException.
        mFilePath = getIntent().getStringExtra("filePath");
        File file = new File(mFilePath);
        // Starts with zero pages read and zero in total; the listener fills both in once PDFView
        // reports its first page.
        mHistoryBean = new HistoryBean(null, file.getPath(), file.getName(),
                "", 0, 0, TimeUtils.getCurrentTime());
        HistoryBeanSqlUtil.getInstance().add(mHistoryBean);
        // Shows the text before the first dot, e.g. "report.v2.pdf" gives "report"; the dot is
        // escaped because split takes a regex.
        mIdTitleBar.setTitle(file.getName().split("\\.")[0]);
        // Opens at page 0 with annotations drawn, a scroll handle and 10 dp between pages; the
        // load and page-error callbacks do nothing.
        mPdfView.fromFile(file)
                .defaultPage(0)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // The page index from PDFView starts at 0; pages read counts from 1.
                        mHistoryBean.setPageRead(page + 1);
                        mHistoryBean.setPageAll(pageCount);
                        // Saved on every page change, so the stored progress follows the last page
                        // shown, e.g. page index 4 of 20 stores 5 of 20.
                        HistoryBeanSqlUtil.getInstance().add(mHistoryBean);
                    }
                })
                .enableAnnotationRendering(true)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {

                    }
                }).scrollHandle(new DefaultScrollHandle(this))
                .spacing(10) // in dp
                .onPageError(new OnPageErrorListener() {
                    @Override
                    public void onPageError(int page, Throwable t) {

                    }
                })
                .load();

    }

    /**
     * Entry positions follow insertion order: 0 delete, 1 long image, 2 image extraction, 3 text
     * extraction.
     */
    private void showMenu() {
        List<EditDialogUtil.MenuBean> menuBeans = new ArrayList<>();
        menuBeans.add(new EditDialogUtil.MenuBean(R.drawable.delet, "删除文件"));
        menuBeans.add(new EditDialogUtil.MenuBean(R.drawable.file_long_png, "PDF转长图"));
        menuBeans.add(new EditDialogUtil.MenuBean(R.drawable.file_get_png, "PDF图片提取"));
        menuBeans.add(new EditDialogUtil.MenuBean(R.drawable.file_get_text, "PDF文字提取"));
        EditDialogUtil.getInstance().buttomMenuDialog(this, menuBeans, new EditDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int position) {
                switch (position) {
                    // Removes the file and its history rows by path, then closes the reader, since
                    // there is nothing left to show.
                    case 0:
                        new File(mFilePath).delete();
                        HistoryBeanSqlUtil.getInstance().delByPath(mFilePath);
                        finish();
                        break;
                    case 1:
                        // Each conversion sets the shared static DataUtil.mFileToolEnum before
                        // starting the same activity with the path as "filePath"; only the enum
                        // value differs between the three cases.
                        DataUtil.mFileToolEnum = FileToolEnum.PDF_PNG;
                        mIntent = new Intent(PdfReadingActivity01.this, PDFBasicToFileActivity.class);
                        mIntent.putExtra("filePath", mFilePath);
                        startActivity(mIntent);
                        break;
                    case 2:
                        DataUtil.mFileToolEnum = FileToolEnum.PDF_Bitmaps;
                        mIntent = new Intent(PdfReadingActivity01.this, PDFBasicToFileActivity.class);
                        mIntent.putExtra("filePath", mFilePath);
                        startActivity(mIntent);
                        break;
                    case 3:
                        DataUtil.mFileToolEnum = FileToolEnum.PDF_Word;
                        mIntent = new Intent(PdfReadingActivity01.this, PDFBasicToFileActivity.class);
                        mIntent.putExtra("filePath", mFilePath);
                        startActivity(mIntent);
                        break;
                }
            }
        });
    }

    private void shareFile(Context context, String filePath) {
        // Covers null and "" alike; either only shows an error toast.
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.err("分享失败！");
        } else {// 调用系统方法分享文件
            File shareFile = new File(filePath);
            Uri fileUri = Uri.fromFile(shareFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileprovider", shareFile);
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // 设置分享文件的MIME类型
            shareIntent.setType("*/*");
            // Starting an activity from the application context needs NEW_TASK; from this activity
            // the flag is not added.
            if (context instanceof MyApp) {
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Intent chooserIntent = Intent.createChooser(shareIntent, "分享到");
            context.startActivity(chooserIntent);
        }
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mPdfView = (PDFView) findViewById(R.id.pdfView);
        mBtSign = (MyImgTextView) findViewById(R.id.bt_sign);
        mBtMark = (MyImgTextView) findViewById(R.id.bt_mark);
        mBtMore = (MyImgTextView) findViewById(R.id.bt_more);
        mBtSign.setOnClickListener(this);
        mBtMark.setOnClickListener(this);
        mBtMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Signature and menu open directly; the stamp button checks VIP status first.
        switch (v.getId()) {
            case R.id.bt_sign://签名
                choseSignDialog();
                break;
            case R.id.bt_more://更多
                showMenu();
                break;
            case R.id.bt_mark://盖章
                // Non-VIP users get the VIP prompt and the method returns, so the stamp dialog
                // never opens.
                if (!YYPaySDK.getVip(MyApp.getContext())) {
                    YYPaySDK.checkVIP(this, "此功能需要会员才可以支持哦！");
                    return;
                }
                choseGonDialog();
                break;
        }
    }


    private void choseSignDialog() {
        mDialogSign = LayoutDialogUtil.createBottomDailog(this, R.layout.dialog_chose_sige);
        GridView view = mDialogSign.findViewById(R.id.id_girdivew);
        TextView cancel = mDialogSign.findViewById(R.id.id_cancel);
        // The grid gets every saved signature plus one trailing "add" cell supplied by
        // SignAdapter.
        List<SignBean> signBeans = SignBeanSqlUtil.getInstance().searchAll();
        SignAdapter adapter = new SignAdapter(signBeans);
        view.setAdapter(adapter);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogSign.dismiss();
            }
        });
    }


    //添加签名
    private void addSign(final String name, final String signPath) {
        // Shown before the work starts and hidden in the UI-thread runnable, whether the work
        // succeeded or failed.
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, false, "");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mIsSuccess = false;
                try {
                    File imgFile = new File(MyApp.getContext().getFilesDir(), "temp.png");
                    if (!imgFile.exists()) {
                        File parentFile = new File(imgFile.getParent());
                        parentFile.mkdirs();
                        imgFile.createNewFile();
                    }
                    // pdfToBitmaps returns null on any failure; the size() call then throws, and
                    // the catch marks the run as failed.
                    List<Bitmap> bitmapList = pdfToBitmaps(mFilePath);
                    LogUtil.d(TAG, "bitmapList.size()=" + bitmapList.size());
                    // Pages are stacked vertically with no gap, so the height is the sum of the
                    // page heights, e.g. 5 pages of 1397 px give 6985 px.
                    Bitmap bitmap = mergeBitmapListInOnePass(true, 0, bitmapList);
                    // Only the saved path is kept; addPath decodes it again from the file.
                    mImgPath = ImgUtil.saveBitmpToAPPFileJpg(bitmap, TimeUtils.createID());
                    mIsSuccess = true;
                } catch (Exception e) {
                    ToastUtil.err("添加失败");
                    e.printStackTrace();
                    mIsSuccess = false;
                }
                // Dialog and toast work happens back on the main thread, after the background
                // result has been stored in mImgPath and mIsSuccess.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.hidden();
                        if (mIsSuccess) {
                            addPath(name, signPath, mImgPath);
                        } else {
                            ToastUtil.err("添加失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * 质量压缩
     */
    public static Bitmap bitmapPress(Bitmap bitMap) {
        // Encodes to JPEG at quality 100 and decodes the bytes again; the result has the same size
        // but, since JPEG has no alpha, no transparency.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        byte[] array = outputStream.toByteArray();
        return BitmapFactory.decodeByteArray(array, 0, array.length);
    }


    /**
     * 拼接 图片
     *
     * @param isVertical   true：竖直 拼接 否则为水平拼接
     * @param intervalVlue 间隔
     */
    public Bitmap mergeBitmapList(boolean isVertical, int intervalVlue, List<Bitmap> bitmaps) {
        // An empty list throws IndexOutOfBoundsException here; a single bitmap is returned as is.
        Bitmap res = bitmaps.get(0);
        for (int i = 1; i < bitmaps.size(); i++) {
            Bitmap b = bitmaps.get(i);
            LogUtil.d(TAG, "数量===" + i);
            // Each step passes true and 0 whatever the caller gave, so the result is always a
            // vertical stack with no gap. Each step allocates a new, taller bitmap.
            res = mergeBitmapList(true, 0, res, b);//在这里调用拼接函数
        }
        return res;
    }

    /**
     * Sizes the output in a first pass, fills it white, then draws each bitmap in a second pass,
     * so it allocates just one output bitmap.
     */
    public Bitmap mergeBitmapListInOnePass(boolean isVertical, int intervalVlue, List<Bitmap> bitmaps) {
        int width;
        int height;
        int localHeight = 0;
        int localWidth = 0;
        int localEachHeight;
        for (Bitmap bitmap : bitmaps) {
            // Only the loop variable is replaced: sizes come from the re-decoded copy, while the
            // drawing loop below uses the original list entries.
            bitmap = bitmapPress(bitmap);
            if (isVertical) {//竖直拼接
                // The gap is added after every bitmap, the last one included; e.g. two 1080x1397
                // bitmaps with gap 10 give 1080x2814, ending in a 10 px white strip.
                localHeight = localHeight + bitmap.getHeight() + intervalVlue;
                if (bitmap.getWidth() > localWidth)
                    localWidth = bitmap.getWidth();
            } else {//水平拼接
                localWidth = localWidth + bitmap.getWidth() + intervalVlue;
                if (bitmap.getHeight() > localHeight)
                    localHeight = bitmap.getHeight();
            }
        }
        width = localWidth;
        height = localHeight;
        localHeight = 0;
        localWidth = 0;
        // An empty list leaves width and height at 0, and createBitmap throws
        // IllegalArgumentException for that.
        Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        Rect rect = new Rect(0, 0, width, height);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawRect(rect, paint);//用当前paint填充当前画布

        for (Bitmap bitmap : bitmaps) {
            if (isVertical) {
                localEachHeight = bitmap.getHeight();
                // outBitmap was created with exactly this width, so the offset is always 0 and
                // narrower bitmaps sit at the left edge with white to their right.
                localWidth = (width - outBitmap.getWidth()) / 2;
                Log.d(TAG, "drawBitmap:" + localHeight + ":" + height);
                // A bitmap that fails to draw is skipped silently; its space is still reserved, so
                // it stays white.
                try {
                    canvas.drawBitmap(bitmap, localWidth, localHeight, null);//x，y为图片在当前画布上的坐标
                } catch (Exception e) {

                }
                // Advanced outside the try, so later bitmaps keep their positions even when one
                // fails to draw.
                localHeight += intervalVlue + localEachHeight;


            } else {
                // outBitmap's height equals height, so y is always 0 and shorter bitmaps sit at
                // the top.
                localHeight = (height - outBitmap.getHeight()) / 2;
                try {
                    canvas.drawBitmap(bitmap, localWidth, localHeight, null);
                } catch (Exception e) {

                }
                localWidth += intervalVlue + bitmap.getWidth();


            }
        }
        return outBitmap;
    }


    /**
     * 简单的图片拼接函数
     */
    public Bitmap mergeBitmapList(boolean isVertical, int intervalVlue, Bitmap... bitmaps) {
        int width;
        int height;
        int localHeight = 0;
        int localWidth = 0;
        int localEachHeight;
        // Same two-pass layout as mergeBitmapListInOnePass, but with no JPEG round trip and no
        // catch, so a drawing exception reaches the caller.
        for (Bitmap bitmap : bitmaps) {
            if (isVertical) {//竖直拼接
                localHeight = localHeight + bitmap.getHeight() + intervalVlue;
                if (bitmap.getWidth() > localWidth)
                    localWidth = bitmap.getWidth();
            } else {//水平拼接
                localWidth = localWidth + bitmap.getWidth() + intervalVlue;
                if (bitmap.getHeight() > localHeight)
                    localHeight = bitmap.getHeight();
            }
        }
        width = localWidth;
        height = localHeight;
        localHeight = 0;
        localWidth = 0;
        Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        Rect rect = new Rect(0, 0, width, height);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawRect(rect, paint);//用当前paint填充当前画布
        for (Bitmap bitmap : bitmaps) {
            if (isVertical) {
                localEachHeight = bitmap.getHeight();
                // Always 0, for the same reason as in mergeBitmapListInOnePass.
                localWidth = (width - outBitmap.getWidth()) / 2;
                Log.d(TAG, "drawBitmap:" + localHeight + ":" + height);
                canvas.drawBitmap(bitmap, localWidth, localHeight, null);//x，y为图片在当前画布上的坐标
                localHeight += intervalVlue + localEachHeight;

            } else {
                // Always 0 as well, since outBitmap was created with this height.
                localHeight = (height - outBitmap.getHeight()) / 2;
                canvas.drawBitmap(bitmap, localWidth, localHeight, null);
                localWidth += intervalVlue + bitmap.getWidth();
            }
        }
        return outBitmap;
    }

    /**
     * Renders each page at width MyApp.mWidth with its height scaled to the page's aspect ratio.
     * It returns at most the first five pages, or null on any exception.
     */
    public List<Bitmap> pdfToBitmaps(String filePath) {
        List<Bitmap> bitmapList = new ArrayList<>();
        try {
            // PdfRenderer takes ownership of the descriptor, so closing the renderer also closes
            // the file.
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY));
            final int pageCount = renderer.getPageCount();
            for (int i = 0; i < pageCount; i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                int width = MyApp.mWidth;
                // Multiplying before dividing keeps integer precision, e.g. width 1080 with a
                // 612x792 page gives 1080*792/612 = 1397.
                int height = MyApp.mWidth * page.getHeight() / page.getWidth();
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Filled white first because render draws onto the existing pixels, which would
                // otherwise stay transparent where the page is empty.
                canvas.drawColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
                bitmapList.add(bitmap);
                // close the page
                page.close();
                // The page has already been closed above, as PdfRenderer allows only one open page
                // at a time; a 12-page file yields 5 bitmaps.
                if (bitmapList.size() >= 5) break;
            }
            // close the renderer
            renderer.close();
            return bitmapList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only from the catch; callers must handle null.
        return null;
    }


    /**
     * Grid adapter over saved signatures with one extra trailing cell that opens SignListActivity.
     */
    private class SignAdapter extends BaseAdapter {
        private List<SignBean> mList;

        public SignAdapter(List<SignBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // The extra cell is the "add" entry, so an empty list still shows one cell.
            return mList.size() + 1;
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
            // Inflates a new view each time and ignores convertView, so every cell gets fresh
            // listeners bound to its own position.
            View inflate = View.inflate(PdfReadingActivity01.this, R.layout.item_sign_chose, null);
            RoundedImageView imageView = (RoundedImageView) inflate.findViewById(R.id.id_img);
            ImageView add = inflate.findViewById(R.id.bt_add);
            // Position equal to the list size is the trailing add cell; all lower positions map to
            // list entries.
            if (position == mList.size()) {
                add.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogSign.dismiss();
                        ActivityUtil.skipActivity(PdfReadingActivity01.this, SignListActivity.class);
                    }
                });
            } else {
                SignBean signBean = mList.get(position);
                Glide.with(PdfReadingActivity01.this).load(signBean.getSignPath()).into(imageView);
                add.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogSign.dismiss();
                        // Closes the picker and starts the page merge with the label "签名" and this
                        // signature's image path.
                        addSign("签名", signBean.getSignPath());
                    }
                });
            }
            return inflate;
        }
    }


    /**
     * Same layout logic as SignAdapter, but over saved stamps; its add cell opens GonListActivity
     * and items dismiss mDialogGon.
     */
    private class GonAdapter extends BaseAdapter {
        private List<MarkBean> mList;

        public GonAdapter(List<MarkBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size() + 1;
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
            // Reuses the signature item layout, so both pickers look the same.
            View inflate = View.inflate(PdfReadingActivity01.this, R.layout.item_sign_chose, null);
            RoundedImageView imageView = (RoundedImageView) inflate.findViewById(R.id.id_img);
            ImageView add = inflate.findViewById(R.id.bt_add);
            if (position == mList.size()) {
                add.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogGon.dismiss();
                        ActivityUtil.skipActivity(PdfReadingActivity01.this, GonListActivity.class);
                    }
                });
            } else {
                MarkBean markBean = mList.get(position);
                Glide.with(PdfReadingActivity01.this).load(markBean.getMarkPath()).into(imageView);
                add.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogGon.dismiss();
                        // Shares addSign with signatures; only the label "盖章" and the image path
                        // differ.
                        addSign("盖章", markBean.getMarkPath());
                    }
                });
            }
            return inflate;
        }
    }

    /**
     * Mirrors choseSignDialog with stamp records and the stamp dialog layout; opened only after
     * the VIP check in onClick.
     */
    private void choseGonDialog() {
        mDialogGon = LayoutDialogUtil.createBottomDailog(this, R.layout.dialog_chose_gon);
        GridView view = mDialogGon.findViewById(R.id.id_girdivew);
        TextView cancel = mDialogGon.findViewById(R.id.id_cancel);
        List<MarkBean> markBeans = MarkBeanSqlUtil.getInstance().searchAll();
        GonAdapter adapter = new GonAdapter(markBeans);
        view.setAdapter(adapter);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogGon.dismiss();
            }
        });
    }

    //添加印章
    private void addPath(String name, String signPath, String path) {
        // Called on the UI thread only after a successful merge, so path points to the saved JPEG
        // of the stacked pages.
        File file = new File(mFilePath);
        // Both images are decoded from files here: first the merged page image, then the chosen
        // signature or stamp, along with the file's name.
        YYStickViewSDK.getInstance().addMark(this, name, file.getName(), BitmapFactory.decodeFile(path), BitmapFactory.decodeFile(signPath));
        // Closes the reader once the merged image and the chosen image have been handed to
        // YYStickViewSDK.
        finish();
    }
}
