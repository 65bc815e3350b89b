/*
 * Lets the user pick one source file and a destination folder, type a word to find and a word to
 * put in its place, and then hands all four to PDFYYOfficSDK.resloveTool for the tool kind held in
 * DataUtil.mFileToolEnum. The two paths live in mSrcPath and mDesFolder. They are set by the file
 * and folder pickers, or for the source by a "filePath" intent extra, and the delete icons clear
 * them. The start button checks all four inputs and runs the tool on a background thread behind a
 * progress dialog. It then returns to the UI thread to report the result and offer to open a
 * produced file.
 */
package com.quabenor.badpdfmark.PDFTool.View;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabenor.badpdfmark.Activity.BaseActivity;
import com.quabenor.badpdfmark.PDFTool.Core.OfficResultBean;
import com.quabenor.badpdfmark.PDFTool.Core.PDFYYOfficSDK;
import com.quabenor.badpdfmark.R;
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

//对文件进行文字替换；
public class PDFBasicReplaceTextActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Source file path. It is null until set and "" after the delete icon, and the start check
     * treats both as no file chosen.
     */
    private String mSrcPath;
    /**
     * Destination folder path, where null or empty means no folder chosen yet, as with mSrcPath.
     */
    private String mDesFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after setContentView because it looks views up in this layout. It must
        // also run before initTitle and the extra handling, which use the fields it fills.
        setContentView(R.layout.atview_offic_base_replace_text);
        initView();
        initTitle();

        // A caller may pass the source in the "filePath" extra; a non-empty value gives the same
        // screen state as a successful pick, with the path row shown and the add icon hidden.
        String filePath = getIntent().getStringExtra("filePath");
        if (!TextUtils.isEmpty(filePath)) {
            mSrcPath = filePath;
            mIdSrcVallue.setText(filePath);
            mIdSrcLayout.setVisibility(View.VISIBLE);
            mIdSrcAdd.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        // The title comes from the shared tool kind in DataUtil.mFileToolEnum, so that must be set
        // before this activity starts.
        mIdTitleBar.setTitle(DataUtil.mFileToolEnum.getName());
        // Only the back item does anything; menu and title clicks are ignored.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                PDFBasicReplaceTextActivity.this.finish();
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
    EditText mEditSrc;
    EditText mEditDes;
    MyTitleView mIdFolderTitle;
    ImageView mIdDesAdd;
    ImageView mIdDesIcon;
    TextView mIdDesVallue;
    ImageView mIdDesDel;
    LinearLayout mIdDesLayout;
    RelativeLayout mIdFolderLayout;
    TextView mBtStart;

    /**
     * Looks up every view of the layout into the fields and routes clicks on both add icons, both
     * delete icons and the start button to onClick.
     */
    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdSrcAdd = (ImageView) findViewById(R.id.id_src_add);
        mIdSrcIcon = (ImageView) findViewById(R.id.id_src_icon);
        mIdSrcVallue = (TextView) findViewById(R.id.id_src_vallue);
        mIdSrcDel = (ImageView) findViewById(R.id.id_src_del);
        mIdSrcLayout = (LinearLayout) findViewById(R.id.id_src_layout);
        mEditSrc = (EditText) findViewById(R.id.edit_src);
        mEditDes = (EditText) findViewById(R.id.edit_des);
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
                // Opens the file picker with the tool's getSrcFile().getEnds() value and keeps
                // only the first returned path; a failed pick leaves the current selection as it
                // was.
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
                // Clearing resets the path to "" and swaps the path row back for the add icon, so
                // the screen again shows that no source is set.
                mSrcPath = "";
                mIdSrcVallue.setText(mSrcPath);
                mIdSrcLayout.setVisibility(View.GONE);
                mIdSrcAdd.setVisibility(View.VISIBLE);
                break;
            case R.id.id_des_add:
                // The folder picker reports a name and a path; only the path is kept.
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
                // Clearing the folder mirrors clearing the source: path set to "", path row
                // hidden, add icon shown again.
                mDesFolder = "";
                mIdDesVallue.setText(mDesFolder);
                mIdDesLayout.setVisibility(View.GONE);
                mIdDesAdd.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_start:
                // The four checks run in order and stop at the first failure with its own warning,
                // so nothing starts until the source, the folder and both words are set.
                if (TextUtils.isEmpty(mSrcPath)) {
                    ToastUtil.warning("请先选择要转换的文件");
                    return;
                }

                if (TextUtils.isEmpty(mDesFolder)) {
                    ToastUtil.warning("请先选择要保存到的目录");
                    return;
                }

                // Text is trimmed before the check, so spaces-only input counts as empty and "
                // abc " is passed on as "abc". The final locals let the background task capture
                // the words as they were at the click.
                final String srcWord = mEditSrc.getText().toString().trim();
                if (TextUtils.isEmpty(srcWord)) {
                    ToastUtil.warning("请先输入要替换的文字");
                    return;
                }

                final String desWord = mEditDes.getText().toString().trim();
                if (TextUtils.isEmpty(desWord)) {
                    ToastUtil.warning("请先输入替换后的文字");
                    return;
                }

                // Clears the shared result statics so no bitmap list or text from an earlier run
                // carries into this one.
                DataUtil.mBitmapList = null;
                DataUtil.mText = "";
                ProgressDialog.getInstance().showProDialog(this, false, false, "执行中……", new ProgressDialog.OnCancelListener() {
                    @Override
                    public void result(boolean cancel) {

                    }
                });

                // resloveTool runs off the UI thread; its result comes back through runOnUiThread
                // because the dialog, toasts and file dialog must be touched on the main thread.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final OfficResultBean officResultBean = PDFYYOfficSDK.getInstance().resloveTool(DataUtil.mFileToolEnum, mSrcPath, mDesFolder, srcWord, desWord);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The progress dialog is hidden first on every outcome. A null
                                // result is then reported as a plain failure, and a failed result
                                // shows its own message.
                                ProgressDialog.getInstance().hide();
                                if (null != officResultBean) {
                                    if (officResultBean.isSuccess) {
                                        ToastUtil.success(officResultBean.getResultMsg());
                                        // A successful result always toasts its message first.
                                        // Only the file kind then opens a dialog showing the path,
                                        // whose second button opens that file; any other kind ends
                                        // at the toast.
                                        switch (officResultBean.getResultEnum()) {
                                            case file://成功，返回一个文件路径，可以打开
                                                LayoutDialogUtil.showSureDialog(PDFBasicReplaceTextActivity.this, "操作成功", "文件路径如下：\n" + officResultBean.getValue(), true, true, "返回", "打开文件", new LayoutDialogUtil.OnResultClickListener() {
                                                    @Override
                                                    public void result(boolean sure) {
                                                        if (sure) {
                                                            MyIntent.openFile(PDFBasicReplaceTextActivity.this, officResultBean.getValue());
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
                    }
                });
                break;
        }
    }
}
