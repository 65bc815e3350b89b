/*
 * Shows the text held in DataUtil.mText in an editable field, under a title read from
 * DataUtil.mFileToolEnum, and copies the field's trimmed contents to the clipboard from the title
 * bar's menu button. onCreate binds the views before anything uses them. The text is loaded in
 * onResume instead, so each return to the screen replaces any edits with the current shared value.
 */
package com.quabenor.badpdfmark.PDFTool.View;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.Util.DataUtil;
import com.quabenor.badpdfmark.Util.StateBarUtil;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

/** 结果 */
public class PDFGetTextActivity extends AppCompatActivity
{
    TitleBarView mIdTitleBar;
    EditText mIdResult;
    ScrollView mIdResultLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atview_offic_basic_get_text);
        initView();
        // The title comes from shared state in DataUtil, not from the intent, so it must be set
        // before this screen opens.
        mIdTitleBar.setTitle(DataUtil.mFileToolEnum.getName());
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener()
        {
            @Override
            public void onBackClick(View view)
            {
                finish();
            }

            @Override
            public void onTitleClick(View view)
            {

            }

            @Override
            public void onMenuClick(View view)
            {

                // Copies what the field holds now, user edits included, with leading and trailing
                // whitespace removed. The success toast shows even when setCopyText caught a
                // failure.
                String text = mIdResult.getText().toString().trim();
                setCopyText(PDFGetTextActivity.this , text);
                ToastUtil.success("复制成功！");

            }
        });
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this , mIdTitleBar);

    }

    /**
     * Puts content on the system clipboard as plain text under the label "Label". Any exception,
     * such as one from a missing clipboard service, is printed and swallowed.
     */
    public void setCopyText(Context context , String content){

        //1.设置剪贴板对象，通过复制内容获取用户标签label及内容content
        try{
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData data = ClipData.newPlainText("Label", content);

            manager.setPrimaryClip(data);
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, so coming back to this screen overwrites the field with
        // DataUtil.mText.
        mIdResult.setText(DataUtil.mText);

    }

    private void initView(){
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdResult = (EditText) findViewById(R.id.id_result);
        mIdResultLayout = (ScrollView) findViewById(R.id.id_result_layout);

    }

}
