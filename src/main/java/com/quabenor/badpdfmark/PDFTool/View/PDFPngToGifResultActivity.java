/*
 * Shows the generated GIF with its path as text, and offers sharing or deleting it from the title
 * bar's menu. jump stores the path in a static field before starting the activity. onCreate, the
 * share action and the delete action all read that field. Deleting asks for confirmation first and
 * then closes the screen.
 */
package com.quabenor.badpdfmark.PDFTool.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quabenor.badpdfmark.Activity.BaseActivity;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.Util.ShareUtils;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.io.File;

/**  结果 */
public class PDFPngToGifResultActivity extends BaseActivity
{
    TitleBarView mIdTitleBar;
    ImageView mIdImg;
    TextView mIdResult;
    /**
     * Set only by jump and shared by every instance, so the screen shows whichever path was passed
     * last.
     */
    private static String mImgPath;

    /**
     * No new-task flag is added. Android requires one when starting an activity from a context
     * that is not an Activity, so callers pass an Activity, as PDFPngToGifActivity does.
     */
    public static void jump(Context context , String imgPath){
        mImgPath = imgPath;
        Intent intent = new Intent(context, PDFPngToGifResultActivity.class );
        context.startActivity(intent);

    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atview_png_to_git_result);
        initView();
        init();
        mIdResult.setText("路径：\n"+mImgPath);
        // Both Glide caches are skipped, so a file rewritten at the same path, as happens when a
        // history record's GIF is made again, is read fresh instead of from an earlier cached
        // copy.
        RequestOptions options = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop();
        Glide.with(this).load(mImgPath).apply(options).into(mIdImg);

    }

    private void init()
    {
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
                String[] strings = new String[]{"分享文件","删除文件"};
                YYSDK.getInstance().showPopup(PDFPngToGifResultActivity.this, strings, null, view, new OnSelectListener()
                {
                    @Override
                    public void onSelect(int index, final String item_str)
                    {
                        // The index follows the strings array: 0 shares the file, 1 deletes it
                        // after confirmation, and any other index does nothing.
                        switch (index){
                            case 0:
                                ShareUtils.getInstance().shareFile(PDFPngToGifResultActivity.this , mImgPath);
                                break;

                            case 1:
                                YYSDK.getInstance().showSure(PDFPngToGifResultActivity.this, "温馨提示", "删除后，将无法恢复，您确定要删除吗？"
                                        , "取消", "确定", true, true, new OnConfirmListener()
                                        {
                                            @Override
                                            public void onConfirm()
                                            {
                                                // The screen closes after confirmation whether or
                                                // not the file existed or was deleted. Exceptions
                                                // are printed and do not stop the close.
                                                try{
                                                    File file = new File(mImgPath);
                                                    if(file.exists()){
                                                        file.delete();
                                                    }
                                                }catch(Exception e){
                                                    e.printStackTrace();
                                                }
                                               finish();



                                            }
                                        }, new OnCancelListener()
                                {
                                    @Override
                                    public void onCancel()
                                    {

                                    }
                                });
                                break;

                            default:
                        }
                    }
                });

            }
        });
    }

    private void initView(){
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdImg = (ImageView) findViewById(R.id.id_img);
        mIdResult = (TextView) findViewById(R.id.id_result);
    }
}
