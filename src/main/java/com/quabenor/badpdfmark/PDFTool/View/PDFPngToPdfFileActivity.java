/*
 * Lets the user pick images from the album, copies each into the app's private files directory,
 * shows the copies in a grid and merges them into one PDF on demand. Storage permission is
 * requested in onCreate: granting opens the picker, refusing closes the activity, and the
 * title-bar menu reopens the picker to add more images. The merge button passes the accumulated
 * path list to PDFUtils.imagesToPdf. A successful result is posted through EventBus, so the result
 * dialog and its share action run on the main thread. The activity stays registered with EventBus
 * from onCreate until onDestroy.
 */
package com.quabenor.badpdfmark.PDFTool.View;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabenor.badpdfmark.AD.ADSDK;
import com.quabenor.badpdfmark.AD.MyApp;
import com.quabenor.badpdfmark.AD.OnBasicListener;
import com.quabenor.badpdfmark.Activity.BaseActivity;
import com.quabenor.badpdfmark.Bean.HistoryBean;
import com.quabenor.badpdfmark.Bean.HistoryBeanSqlUtil;
import com.quabenor.badpdfmark.PDFTool.Bean.PngPdfResultBean;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.Util.ImgUtil;
import com.quabenor.badpdfmark.Util.LayoutDialogUtil;
import com.quabenor.badpdfmark.Util.StateBarUtil;
import com.quabenor.badpdfmark.Util.TimeUtils;
import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 把PNG图片合并成PDF文件
 */
public class PDFPngToPdfFileActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ImgActivity";
    /**
     * Holds the strings ImgUtil.saveBitmpToFile returns for each copied image, in pick order. The
     * grid and the PDF merge both read this list. It is only created in onResume, so it stays null
     * until the first resume.
     */
    private List<String> mPathList;
    /**
     * Only the grid adapter reads this flag: while it is true, rows without a history record show
     * a spinner and a dimmed thumbnail.
     */
    private boolean mStartTask = false;

    TitleBarView mIdTitleBar;
    GridView mIdGridview;
    TextView mIdEmpty;
    TextView mIdOcr;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.atview_png_to_pdf);
        initView();
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdTitleBar);
        // Registering here and unregistering in onDestroy means a merge result is delivered only
        // while this activity is alive.
        EventBus.getDefault().register(this);
        setTitle();
        // The picker opens only once permission is granted; a refusal leaves nothing useful to do,
        // so the activity closes.
        YYPerUtils.sdThree(this, "本地存储权限申请目的：\n用于读取读取本地文件、编辑文件、保存文件", new OnPerListener() {
            @Override
            public void result(boolean b, String s) {
                if (b) {
                    OpenPhone(200);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread whatever thread posted it. The message
     * is the saved PDF path, as posted from the merge callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PngPdfResultBean pngPdfResultBean) {
        String msg = pngPdfResultBean.getMsg();
        LayoutDialogUtil.showSureDialog(this, "合并成功", "PDF文件已经保存在以下地址：\n" + msg, true, true, "确定", "分享文件", new LayoutDialogUtil.OnResultClickListener() {
            @Override
            public void result(boolean b) {
                // Only a true result from the dialog shares the file; an empty path shows an error
                // toast instead of building a URI.
                if (b) {
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.err("分享失败！");
                    } else {
                        // A plain file URI is used below API 24. From API 24 on, passing file URIs
                        // to other apps is disallowed, so the FileProvider authority, package name
                        // plus ".fileprovider", must match a provider declared in the manifest.
                        Uri uri = Uri.fromFile(new File(msg));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //android 7.0需要对身份进行校验
                            uri = FileProvider.getUriForFile(PDFPngToPdfFileActivity.this, getPackageName() + ".fileprovider", new File(msg));
                        }
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        // The wildcard MIME type lets any app that accepts a stream appear in the
                        // chooser.
                        intent.setType("*/*");
                        startActivity(Intent.createChooser(intent, "分享"));
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Creates the list lazily so later appends and the adapter always get a non-null list. The
        // empty label stays visible until images have been added.
        if (mPathList == null) {
            mPathList = new ArrayList<>();
        }
        if (mPathList.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
        }
    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {
                // Reopening the picker appends to the current images rather than replacing them.
                OpenPhone(200);
            }

        });
    }

    /**
     * Closes the activity when there is nothing to show. Otherwise it sets a fresh adapter over
     * the whole list, so earlier picks stay visible after an append.
     */
    private void showGrideView() {
        if (mPathList == null) {
            finish();
        } else if (mPathList.size() > 0) {
            mIdEmpty.setVisibility(View.GONE);
            mIdGridview.setAdapter(new MyGridviewAdapter());
        } else {
            finish();
        }

    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdGridview = findViewById(R.id.id_gridview);
        mIdOcr = findViewById(R.id.id_ocr);
        mIdOcr.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.id_ocr) {
            try {
                // The output name comes from TimeUtils.createID. The file is created empty first
                // so the merge writes to a path that already exists.
                File file = new File(MyApp.getContext().getFilesDir(), TimeUtils.createID() + ".pdf");
                // 检查文件是否存在
                if (!file.exists()) {
                    // 创建文件所在的目录
                    new File(file.getParent()).mkdirs();
                    // 创建文件
                    file.createNewFile();
                }
                // On success, s is posted as the PDF path that onMessageEvent shows and shares. On
                // failure, s is shown to the user as the error text.
                PDFUtils.getInstance().imagesToPdf(mPathList, file.getAbsolutePath(), new OnBasicListener() {
                    @Override
                    public void result(boolean b, String s) {
                        Log.d(TAG, "合并PDF结果：" + b + ":" + s);
                        if (b) {
                            EventBus.getDefault().post(new PngPdfResultBean(b, s));
                        } else {
                            ToastUtil.err(s);
                        }
                    }
                });
            } catch (IOException e) {
                // Failing to create the output file stops the app instead of merging into a path
                // that does not exist.
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds one grid cell per path in mPathList. getItem and getItemId are not used for lookup,
     * and cells are bound by position only.
     */
    private class MyGridviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPathList.size();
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
            // Inflates a new cell on every call and ignores convertView, so each bind repeats the
            // Glide load and the history lookup.
            View view = View.inflate(PDFPngToPdfFileActivity.this, R.layout.vv_imglist, null);
            RoundedImageView img = view.findViewById(R.id.img);
            ProgressBar progress = view.findViewById(R.id.id_progress);
            TextView result = view.findViewById(R.id.id_result);
            String s = mPathList.get(position);
            Glide.with(PDFPngToPdfFileActivity.this).load(s).into(img);
            // The history record, looked up by image path, decides whether the result label is
            // shown.
            HistoryBean historyBean = HistoryBeanSqlUtil.getInstance().searchByID(s);
            // While the task runs, images without a record show a spinner at 0.2 alpha. Otherwise
            // no spinner is shown, and the label only reflects whether a record exists.
            if (mStartTask) {
                progress.setVisibility(View.VISIBLE);
                if (historyBean != null) {
                    progress.setVisibility(View.GONE);
                    img.setAlpha(1);
                    result.setVisibility(View.VISIBLE);
                } else {
                    progress.setVisibility(View.VISIBLE);
                    img.setAlpha(0.2f);
                    result.setVisibility(View.INVISIBLE);
                }
            } else {
                progress.setVisibility(View.GONE);
                img.setAlpha(1);
                if (historyBean != null) {
                    result.setVisibility(View.VISIBLE);
                } else {
                    result.setVisibility(View.INVISIBLE);
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a cell opens a dialog showing that image.
                    LayoutDialogUtil.getInstance().showImgDialog(PDFPngToPdfFileActivity.this, s);
                }
            });
            return view;
        }
    }


    /**
     * 打开相册
     */
    private void OpenPhone(int requestCode) {
        // The callback copies each picked photo into the files directory before anything is shown,
        // so the grid and the merge only work with the copies.
        YYChoseSDK.getInstance(this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> list, boolean b) {
                List<String> pathList = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        String path = list.get(i).path;
                        // Empty paths are skipped. An IOException on one image is logged and that
                        // image is dropped, so the rest of the selection is still added.
                        if (!TextUtils.isEmpty(path)) {
                            try {
                                // The per-pick index keeps names within one selection distinct:
                                // the third photo, at i = 2, ends in "_2.jpg" after the app flag
                                // and the generated ID.
                                File file = new File(MyApp.getContext().getFilesDir(), ADSDK.appFlag + TimeUtils.createID() + "_" + i + ".jpg");
                                // 检查文件是否存在
                                if (!file.exists()) {
                                    // 创建文件所在的目录
                                    new File(file.getParent()).mkdirs();
                                    // 创建文件
                                    file.createNewFile();
                                }
                                Bitmap bitmap = BitmapFactory.decodeFile(path);
                                String s = ImgUtil.saveBitmpToFile(bitmap, file);
                                pathList.add(s);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Adds to the selection on every pick, so reopening the album from the title-bar
                // menu appends to earlier images. An empty or fully failed first selection leaves
                // an empty list and showGrideView then closes the activity.
                mPathList.addAll(pathList);
                // This rebuilds the grid over the whole list, or finishes the activity if the list
                // is still empty.
                showGrideView();
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
