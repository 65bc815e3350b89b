/*
 * Lets the user pick a PDF, shows the images embedded in it in a grid, lets them swap chosen
 * images for cropped pictures from the gallery, and writes a new PDF into a chosen folder. The
 * source path comes from the launching intent or the file picker, and showBitmap extracts the
 * images on a background thread before building ImgAdapter on the UI thread. Each cell's replace
 * action puts a cropped bitmap into replaceSet under that image's ID. The start button checks its
 * inputs and passes the source path, output path and replaceSet to the PDF tool. showBitmap clears
 * replaceSet and the adapter whenever the source changes, so replacements chosen for one PDF are
 * dropped.
 */
package com.quabenor.badpdfmark.PDFTool.View;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabenor.badpdfmark.AD.MyApp;
import com.quabenor.badpdfmark.Activity.BaseActivity;
import com.quabenor.badpdfmark.PDFTool.Core.MatchImgBean;
import com.quabenor.badpdfmark.PDFTool.Core.OfficResultBean;
import com.quabenor.badpdfmark.PDFTool.Core.PDF_PdfSDK;
import com.quabenor.badpdfmark.PDFTool.FileToolEnum;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.Util.DataUtil;
import com.quabenor.badpdfmark.Util.ImgUtil;
import com.quabenor.badpdfmark.Util.LayoutDialogUtil;
import com.quabenor.badpdfmark.Util.MyIntent;
import com.quabenor.badpdfmark.Util.ProgressDialog;
import com.quabenor.badpdfmark.Util.TimeUtils;
import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;
import com.brabevel.yycutsdklibrary.SDK.YYCutSDK;
import com.brabevel.yyfilepickerlibrary.SDK.YYPickSDK;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.MyTitleView;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the five controls wired in initView; grid cells handle their own clicks
 * inside ImgAdapter.
 */
public class PDFReplaceImgActivity extends BaseActivity implements View.OnClickListener {
    TitleBarView mIdTitleBar;
    ImageView mIdSrcAdd;
    ImageView mIdSrcIcon;
    TextView mIdSrcVallue;
    ImageView mIdSrcDel;
    LinearLayout mIdSrcLayout;
    MyTitleView mIdFolderTitle;
    ImageView mIdDesAdd;
    ImageView mIdDesIcon;
    TextView mIdDesVallue;
    ImageView mIdDesDel;
    LinearLayout mIdDesLayout;
    RelativeLayout mIdFolderLayout;
    TextView mIdEmptyText;
    LinearLayout mIdEmpty;
    GridView mIdGridview;
    TextView mBtStart;

    /**
     * An empty or null value means no PDF is chosen. It is set from the intent extra or the
     * picker, and cleared by the delete button.
     */
    private String mSrcPath;
    /**
     * Output folder; the start action refuses to run while it is empty.
     */
    private String mDesFolder;
    /**
     * Null whenever no image grid is shown, including while extraction is still running. The start
     * action relies on this to block a run.
     */
    private ImgAdapter mImgAdapter;

    /**
     * Maps an image ID from MatchImgBean to the cropped bitmap chosen to replace it. Only IDs with
     * a successful crop are present, and the whole map is handed to repalceImg. It is changed on
     * the UI thread and read by the background replace task.
     */
    Map<String, Bitmap> replaceSet = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atview_offic_base_replace_img);
        initView();
        initTitle();

        // A non-empty "filePath" extra preselects the source and takes the same steps as a
        // successful pick in onClick.
        Intent intent = getIntent();
        String filePath = intent.getStringExtra("filePath");
        if (!TextUtils.isEmpty(filePath)) {
            mSrcPath = filePath;
            mIdSrcVallue.setText(filePath);
            mIdSrcLayout.setVisibility(View.VISIBLE);
            mIdSrcAdd.setVisibility(View.GONE);
            showBitmap();
        }
    }

    private void initTitle() {
        // The title comes from the tool enum currently held in DataUtil.
        mIdTitleBar.setTitle(DataUtil.mFileToolEnum.getName());
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {

            }

            @Override
            public void onBackClick(View view) {
                // Only back does anything: it closes the screen. Title and menu clicks are
                // ignored.
                finish();
            }
        });
    }


    /**
     * Refreshes the grid for the current mSrcPath, dropping the previous PDF's images and
     * replacements first. An empty path shows the "choose a PDF" message. Otherwise the images are
     * extracted off the UI thread, and the view is updated back on the UI thread.
     */
    private void showBitmap() {
        // Resetting the adapter before extraction starts means the start button's mImgAdapter
        // check fails until the new list arrives. Old replacements keyed by the previous PDF's
        // image IDs are discarded here.
        replaceSet.clear();
        mImgAdapter = null;
        mIdGridview.setAdapter(null);
        if (TextUtils.isEmpty(mSrcPath)) {
            mIdEmpty.setVisibility(View.VISIBLE);
            mIdEmptyText.setText("请先选择PDF文件");
        } else {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Extraction can be slow, so it runs off the UI thread. The list is final so
                    // that the UI runnable below can read it.
                    final List<MatchImgBean> imgList = PDF_PdfSDK.getInstance().getAllImgaData(mSrcPath);
                    // Views may only be changed on the UI thread, so the empty message or the
                    // adapter is applied there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the PDF has no images, no adapter is set and mImgAdapter stays
                            // null.
                            if (imgList.size() == 0) {
                                mIdEmpty.setVisibility(View.VISIBLE);
                                mIdEmptyText.setText("此PDF没有图片可替换");
                            } else {
                                mIdEmpty.setVisibility(View.GONE);
                                mImgAdapter = new ImgAdapter(imgList);
                                mIdGridview.setAdapter(mImgAdapter);
                            }
                        }
                    });
                }
            });
        }

    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdSrcAdd = (ImageView) findViewById(R.id.id_src_add);
        mIdSrcIcon = (ImageView) findViewById(R.id.id_src_icon);
        mIdSrcVallue = (TextView) findViewById(R.id.id_src_vallue);
        mIdSrcDel = (ImageView) findViewById(R.id.id_src_del);
        mIdSrcLayout = (LinearLayout) findViewById(R.id.id_src_layout);
        mIdFolderTitle = (MyTitleView) findViewById(R.id.id_folder_title);
        mIdDesAdd = (ImageView) findViewById(R.id.id_des_add);
        mIdDesIcon = (ImageView) findViewById(R.id.id_des_icon);
        mIdDesVallue = (TextView) findViewById(R.id.id_des_vallue);
        mIdDesDel = (ImageView) findViewById(R.id.id_des_del);
        mIdDesLayout = (LinearLayout) findViewById(R.id.id_des_layout);
        mIdFolderLayout = (RelativeLayout) findViewById(R.id.id_folder_layout);
        mIdEmptyText = (TextView) findViewById(R.id.id_empty_text);
        mIdEmpty = (LinearLayout) findViewById(R.id.id_empty);
        mIdGridview = (GridView) findViewById(R.id.id_gridview);
        mBtStart = (TextView) findViewById(R.id.bt_start);
        mIdSrcAdd.setOnClickListener(this);
        mIdSrcDel.setOnClickListener(this);
        mIdDesAdd.setOnClickListener(this);
        mIdDesDel.setOnClickListener(this);
        mBtStart.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_src_add://添加PDF文件
                // Asks for a single file, filtered by the extensions of the current tool's source
                // type. On success only the first returned path is used, and the grid is rebuilt
                // for it.
                YYPickSDK.getInstance(this).choseFileList(1, true, new YYPickSDK.OnPickListener() {
                    @Override
                    public void result(boolean isSuccess, String resultMsg, List<String> filePath) {
                        if (isSuccess) {
                            mSrcPath = filePath.get(0);
                            mIdSrcVallue.setText(mSrcPath);
                            mIdSrcLayout.setVisibility(View.VISIBLE);
                            mIdSrcAdd.setVisibility(View.GONE);
                            showBitmap();
                        }
                    }
                }, DataUtil.mFileToolEnum.getSrcFile().getEnds());
                break;
            case R.id.id_src_del://删除PDF文件
                // With the path emptied, showBitmap shows the "choose a PDF" message and drops all
                // replacements.
                mSrcPath = "";
                mIdSrcVallue.setText("");
                mIdSrcLayout.setVisibility(View.GONE);
                mIdSrcAdd.setVisibility(View.VISIBLE);
                showBitmap();
                break;
            case R.id.id_des_add://选择导出目录
                // Only a successful folder pick changes mDesFolder and swaps the add button for
                // the path row.
                YYPickSDK.getInstance(this).choseFolder(new YYPickSDK.OnFolderListener() {
                    @Override
                    public void result(boolean isSuccess, String resultMsg, String value) {
                        if (isSuccess) {
                            mDesFolder = value;
                            mIdDesVallue.setText(mDesFolder);
                            mIdDesLayout.setVisibility(View.VISIBLE);
                            mIdDesAdd.setVisibility(View.GONE);
                        }
                    }
                });

                break;
            case R.id.id_des_del://删除导出目录
                // Clearing the output folder leaves the image grid and replacements untouched.
                mDesFolder = "";
                mIdDesVallue.setText("");
                mIdDesLayout.setVisibility(View.GONE);
                mIdDesAdd.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_start://开始执行
                // The checks run in order: source, output folder, adapter, list and at least one
                // replacement. The first one that fails shows a warning and returns before the
                // progress dialog appears.
                if (TextUtils.isEmpty(mSrcPath)) {
                    ToastUtil.warning("请先选择要转换的文件");
                    return;
                }
                if (TextUtils.isEmpty(mDesFolder)) {
                    ToastUtil.warning("请先选择要保存到的目录");
                    return;
                }

                if (mImgAdapter == null) {
                    ToastUtil.warning("暂无图片可替换");
                    return;
                }
                List<MatchImgBean> matchImgBeans = mImgAdapter.getList();
                if (matchImgBeans == null) {
                    ToastUtil.warning("暂无图片可替换");
                    return;
                }
                if (matchImgBeans.size() == 0) {
                    ToastUtil.warning("暂无图片可替换");
                    return;
                }
                if (replaceSet.size() == 0) {
                    ToastUtil.warning("请先选择替换一张图片");
                    return;
                }


                // Two shared DataUtil fields are reset before the run, and then the busy dialog is
                // shown; its cancel callback does nothing.
                DataUtil.mBitmapList = null;
                DataUtil.mText = "";
                ProgressDialog.getInstance().showProDialog(this, false, false, "执行中……", new ProgressDialog.OnCancelListener() {
                    @Override
                    public void result(boolean isCancel) {

                    }
                });

                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The output name keeps the text before the first dot and appends the
                            // tool's save flag plus the first destination extension. For example,
                            // "report.v2.pdf" becomes "report" + flag + "." + end.
                            String name = new File(mSrcPath).getName();
                            name = name.split("\\.")[0];
                            //1、获取输出结果保存目录
                            String end = FileToolEnum.PDF_Replace_Img.getDesFile().getEnds()[0];
                            File desFile = null;
                            if (!TextUtils.isEmpty(mDesFolder)) {
                                desFile = new File(mDesFolder, name + FileToolEnum.PDF_Replace_Img.getSaveFlag() + "." + end);
                                // An existing output file is reused as is. Otherwise, missing
                                // parent folders and an empty file are created; an IOException
                                // from this step ends in the catch below.
                                if (!desFile.exists()) {
                                    new File(desFile.getParent()).mkdirs();//创建多级目录
                                    desFile.createNewFile();
                                }
                            }

                            // repalceImg receives the source path, the output path and the
                            // ID-to-bitmap map, and reports its outcome in an OfficResultBean.
                            final OfficResultBean officResultBean = PDF_PdfSDK.getInstance().repalceImg(mSrcPath, desFile.getAbsolutePath(), replaceSet);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressDialog.getInstance().hide();
                                    // A null result counts as failure. On success a toast shows
                                    // the result message, and on failure the message is shown as
                                    // an error.
                                    if (officResultBean != null) {
                                        if (officResultBean.isSuccess) {
                                            ToastUtil.success(officResultBean.getResultMsg());
                                            // Only the file result type opens a dialog with the
                                            // output path; other result types just get the toast.
                                            switch (officResultBean.getResultEnum()) {
                                                case file:
                                                    LayoutDialogUtil.showSureDialog(PDFReplaceImgActivity.this, "操作成功", "文件路径如下：\n" + officResultBean.getValue(),
                                                            true, true, "返回", "打开文件", new LayoutDialogUtil.OnResultClickListener() {
                                                                @Override
                                                                public void result(boolean isSure) {
                                                                    if (isSure) {
                                                                        // When the dialog reports a confirm, the file at the
                                                                        // path from the result is opened.
                                                                        MyIntent.openFile(PDFReplaceImgActivity.this,officResultBean.getValue());
                                                                    }
                                                                }
                                                            });
                                                    break;
                                            }
                                        } else {
                                            ToastUtil.err(officResultBean.getResultMsg());
                                        }
                                    } else {
                                        ToastUtil.err("操作失败！");
                                    }
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The output file could not be created: the busy dialog goes and the
                            // failure is shown.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressDialog.getInstance().hide();
                                    ToastUtil.err("操作失败！");
                                }
                            });
                        }

                    }
                });
                break;
        }
    }


    /**
     * Builds one grid cell per extracted image. Each cell shows the replacement if one is chosen,
     * and offers replace, undo and a full-size preview.
     */
    private class ImgAdapter extends BaseAdapter {
        private List<MatchImgBean> mList;

        public ImgAdapter(List<MatchImgBean> list) {
            this.mList = list;

        }

        public List<MatchImgBean> getList() {
            return mList;
        }

        @Override
        public int getCount() {
            // mList is the non-empty extraction list passed in by showBitmap.
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed through getItem or getItemId; callers read the list through
            // getList instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call and convertView is ignored, so each cell's
            // listeners always belong to the image at this position. The original is also decoded
            // again from its bytes each time.
            View inflate = View.inflate(PDFReplaceImgActivity.this, R.layout.vv_pdf_png_replace, null);
            ImageView idImg = (ImageView) inflate.findViewById(R.id.id_img);
            ImageView idReplac = (ImageView) inflate.findViewById(R.id.id_replac);
            ImageView idDel = (ImageView) inflate.findViewById(R.id.id_del);

            final MatchImgBean matchImgBean = mList.get(position);
            byte[] imageByte = matchImgBean.getImageByte();
            // The decoded original is kept even when a replacement exists, so the preview can fall
            // back to it.
            final Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
            final String imgID = matchImgBean.getImgID();

            // A replaced cell shows the replacement and a delete button. Deleting removes the map
            // entry and redraws, so the original appears again.
            if (replaceSet.containsKey(imgID)) {
                final Bitmap replacement = replaceSet.get(imgID);
                idDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        replaceSet.remove(imgID);
                        notifyDataSetChanged();
                    }
                });
                idDel.setVisibility(View.VISIBLE);
                idImg.setImageBitmap(replacement);
            } else {
                idDel.setVisibility(View.GONE);
                idImg.setImageBitmap(bitmap);
            }
            idReplac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replacing needs storage permission first. It then picks one picture and
                    // crops it to the original image's width and height, so the replacement keeps
                    // the original's size. The size is cast to int, which truncates, so 120.7
                    // becomes 120.
                    YYPerUtils.sdMIThree(PDFReplaceImgActivity.this, "本地存储权限申请目的：\n用于读取读取本地文件、编辑文件、保存文件", new OnPerListener() {
                        @Override
                        public void result(boolean isSuccess, String resultMsg) {
                            if (isSuccess) {
                                YYChoseSDK.getInstance(PDFReplaceImgActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                    @Override
                                    public void onResult(final ArrayList<Photo> photos, boolean isOrigin) {
                                        // The picker was asked for one picture, so only the first
                                        // result is used.
                                        String path = photos.get(0).path;
                                        YYCutSDK.getInstance(PDFReplaceImgActivity.this).cutBySize(path, true, (int) matchImgBean.getImgWidth(), (int) matchImgBean.getImgHeight(), new YYCutSDK.OnYYCutListener() {
                                            @Override
                                            public void result(boolean isSuccess, String resultMsg, Bitmap cutBitmap) {
                                                // Only a successful crop becomes the replacement for
                                                // this image ID; a failed or cancelled one changes
                                                // nothing.
                                                if (isSuccess) {
                                                    replaceSet.put(imgID, cutBitmap);
                                                    notifyDataSetChanged();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });

                            }
                        }
                    });
                }
            });

            // Tapping a cell writes the bitmap on display, the replacement if any or else the
            // original, to a PNG in the app's files folder and opens it in the large-image viewer.
            // Any error is only printed.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The file name comes from TimeUtils.createID plus "temp.png", so each tap
                        // asks for its own file.
                        File tempFile = new File(MyApp.getContext().getFilesDir(), TimeUtils.createID() + "temp.png");
                        // A leftover file with the same name is removed, and an empty one is
                        // created before the bitmap is written to it.
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                        new File(tempFile.getParent()).mkdirs();//创建多级目录
                        tempFile.createNewFile();

                        if (replaceSet.containsKey(imgID)) {
                            ImgUtil.saveBitmpToFile(replaceSet.get(imgID), tempFile);
                        } else {
                            ImgUtil.saveBitmpToFile(bitmap, tempFile);
                        }

                        LayoutDialogUtil.getInstance().showBig(PDFReplaceImgActivity.this, tempFile.getAbsolutePath(), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            return inflate;
        }
    }

    /**
     * Encodes the bitmap as PNG into memory. For PNG the quality value 100 has no effect, since
     * the format is lossless.
     */
    private byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
