/*
 * Runs a one-file conversion tool chosen by DataUtil.mFileToolEnum: the user picks a source file,
 * and also a destination folder when the tool reports isNeedSaveFolder. PDFYYOfficSDK.resloveTool
 * then does the work on a background thread, with empty find and replace words. Back on the UI
 * thread, the result kind decides what follows: text goes to DataUtil.mText and
 * PDFGetTextActivity, and a bitmap list goes to DataUtil.mBitmapList and
 * PDFBasicShowBitmapListActivity. A file path is offered in a dialog that can open it, and a png
 * value goes to an image dialog. The pickers, the delete icons and, for the source, a "filePath"
 * intent extra set mSrcPath and mDesFolder.
 */
package com.quabenor.badpdfmark.PDFTool.View;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabenor.badpdfmark.Activity.BaseActivity;
import com.quabenor.badpdfmark.PDFTool.Core.OfficResultBean;
import com.quabenor.badpdfmark.PDFTool.Core.PDFYYOfficSDK;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.Util.ActivityUtil;
import com.quabenor.badpdfmark.Util.DataUtil;
import com.quabenor.badpdfmark.Util.LayoutDialogUtil;
import com.quabenor.badpdfmark.Util.MyIntent;
import com.quabenor.badpdfmark.Util.ProgressDialog;
import com.brabevel.yyfilepickerlibrary.SDK.YYPickSDK;
import com.brabevel.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.MyTitleView;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

import java.util.List;

//对文件进行转换，结果可为文件、图片、图片列表或文字；
public class PDFBasicToFileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Source file path; null or "" means no file chosen, and the start check stops on either.
     */
    private String mSrcPath;
    /**
     * Destination folder. It stays null when the tool needs no folder and the user never picks
     * one, and is passed to the tool as it is.
     */
    private String mDesFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atview_offic_base_to_file);
        initView();
        initTitle();
        // The folder title and picker row are shown only for tools that need a save folder, which
        // matches the check the start button makes.
        if (DataUtil.mFileToolEnum.isNeedSaveFolder()) {
            mIdFolderTitle.setVisibility(View.VISIBLE);
            mIdFolderLayout.setVisibility(View.VISIBLE);
        } else {
            mIdFolderTitle.setVisibility(View.GONE);
            mIdFolderLayout.setVisibility(View.GONE);
        }

        // Glide loads the source type's getImg() value into the source icon.
        Glide.with(this).load(DataUtil.mFileToolEnum.getSrcFile().getImg()).into(mIdSrcIcon);

        // A non-empty "filePath" extra sets the source as if it had been picked: the path is shown
        // and the add icon hidden.
        String filePath = getIntent().getStringExtra("filePath");
        if (!TextUtils.isEmpty(filePath)) {
            mSrcPath = filePath;
            mIdSrcVallue.setText(filePath);
            mIdSrcLayout.setVisibility(View.VISIBLE);
            mIdSrcAdd.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        // The title comes from the shared tool kind, which must be set before this screen opens.
        mIdTitleBar.setTitle(DataUtil.mFileToolEnum.getName());
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                PDFBasicToFileActivity.this.finish();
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
    TextView mBtStart;

    /**
     * Fetches every view of the layout and sends clicks on the two add icons, the two delete icons
     * and the start button to onClick.
     */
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
            case R.id.id_src_add:
                // Only the first returned path is kept. The picker gets the tool's
                // getSrcFile().getEnds() value, and a failed pick changes nothing.
                YYPickSDK.getInstance(this).choseFileList(1, true, new YYPickSDK.OnPickListener() {
                    @Override
                    public void result(boolean isSuccess, String type, List<String> pathList) {
                        if (isSuccess) {
                            mSrcPath = pathList.get(0);
                            mIdSrcVallue.setText(mSrcPath);
                            mIdSrcLayout.setVisibility(View.VISIBLE);
                            mIdSrcAdd.setVisibility(View.GONE);
                        }
                    }
                }, DataUtil.mFileToolEnum.getSrcFile().getEnds());
                break;
            case R.id.id_src_del:
                // Clearing sets the path to "" and brings the add icon back in place of the path
                // row.
                mSrcPath = "";
                mIdSrcVallue.setText(mSrcPath);
                mIdSrcLayout.setVisibility(View.GONE);
                mIdSrcAdd.setVisibility(View.VISIBLE);
                break;
            case R.id.id_des_add:
                // Only the chosen folder's path is kept; its name is ignored.
                YYPickSDK.getInstance(this).choseFolder(new YYPickSDK.OnFolderListener() {
                    @Override
                    public void result(boolean isSuccess, String name, String path) {
                        if (isSuccess) {
                            mDesFolder = path;
                            mIdDesVallue.setText(mDesFolder);
                            mIdDesLayout.setVisibility(View.VISIBLE);
                            mIdDesAdd.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case R.id.id_des_del:
                mDesFolder = "";
                mIdDesVallue.setText(mDesFolder);
                mIdDesLayout.setVisibility(View.GONE);
                mIdDesAdd.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_start:
                // A source is always required. The folder is required only when the tool needs
                // one, so other tools proceed with mDesFolder possibly null or empty.
                if (TextUtils.isEmpty(mSrcPath)) {
                    ToastUtil.warning("请先选择要转换的文件");
                    return;
                }

                if (DataUtil.mFileToolEnum.isNeedSaveFolder()) {

                    if (TextUtils.isEmpty(mDesFolder)) {
                        ToastUtil.warning("请先选择要保存到的目录");
                        return;
                    }
                }

                // Both result statics are cleared before the run so the next screens never see
                // output from an earlier run.
                DataUtil.mBitmapList = null;
                DataUtil.mText = "";
                ProgressDialog.getInstance().showProDialog(this, false, false, "执行中……", new ProgressDialog.OnCancelListener() {
                    @Override
                    public void result(boolean cancel) {

                    }
                });

                // The tool runs on a background thread and its result is posted back with
                // runOnUiThread, since dialogs, toasts and activity starts belong on the main
                // thread.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The two empty strings fill the find and replace arguments, which
                        // PDFBasicReplaceTextActivity fills with the user's words instead.
                        final OfficResultBean officResultBean = PDFYYOfficSDK.getInstance().resloveTool(DataUtil.mFileToolEnum, mSrcPath, mDesFolder, "", "");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The progress dialog is hidden first whatever the result. A null
                                // result gets a generic failure toast, and a failed one shows its
                                // own message.
                                ProgressDialog.getInstance().hide();
                                if (null != officResultBean) {
                                    if (officResultBean.isSuccess) {
                                        ToastUtil.success(officResultBean.getResultMsg());
                                        // Every success toasts its message first, and then the
                                        // kind chooses the follow-up; a kind not listed here ends
                                        // at the toast.
                                        switch (officResultBean.getResultEnum()) {
                                            case text://返回一个文字数据，可以展示
                                                // Empty text only warns and keeps this screen.
                                                // Otherwise the text stays in DataUtil.mText for
                                                // PDFGetTextActivity, and this activity finishes so
                                                // that back returns to the screen before it.
                                                DataUtil.mText = officResultBean.getValue();
                                                if (TextUtils.isEmpty(DataUtil.mText)) {
                                                    ToastUtil.warning("文字为空！");
                                                } else {
                                                    ActivityUtil.skipActivity(PDFBasicToFileActivity.this, PDFGetTextActivity.class);
                                                    PDFBasicToFileActivity.this.finish();
                                                }
                                                break;
                                            case bitmapList://返回一个bitmap数组，可以查看
                                                // A null list and an empty list give the same
                                                // warning. Only a list with at least one bitmap
                                                // opens the grid, which reads it from
                                                // DataUtil.mBitmapList; this screen then finishes.
                                                DataUtil.mBitmapList = officResultBean.getBitmapList();
                                                if (DataUtil.mBitmapList == null) {
                                                    ToastUtil.warning("图片数量为0！");
                                                } else {
                                                    if (DataUtil.mBitmapList.size() == 0) {
                                                        ToastUtil.warning("图片数量为0！");
                                                    } else {
                                                        ActivityUtil.skipActivity(PDFBasicToFileActivity.this, PDFBasicShowBitmapListActivity.class);
                                                        PDFBasicToFileActivity.this.finish();
                                                    }
                                                }
                                                break;
                                            case file://成功，返回一个文件路径，可以打开
                                                // The dialog shows the produced path. Only the sure
                                                // choice opens the file with MyIntent.openFile, and
                                                // the other choice does nothing more in this
                                                // listener.
                                                LayoutDialogUtil.showSureDialog(PDFBasicToFileActivity.this, "操作成功", "文件路径如下：\n" + officResultBean.getValue(), true, true, "返回", "打开文件", new LayoutDialogUtil.OnResultClickListener() {
                                                    @Override
                                                    public void result(boolean sure) {
                                                        if (sure) {
                                                            MyIntent.openFile(PDFBasicToFileActivity.this, officResultBean.getValue());
                                                        }
                                                    }
                                                });
                                                break;
                                            case png://直接返回一个图片，可以查看
                                                // The returned value is passed straight to the image
                                                // dialog for viewing.
                                                LayoutDialogUtil.getInstance().showImgDialog(PDFBasicToFileActivity.this, officResultBean.getValue());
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
                    }
                });
                break;
        }
    }
}
