/*
 * Loads the image file named by the "path" intent extra, shows it next to a colour-filtered copy
 * made by OpenCVUtils.getColorImgage for ColorEnum.RED, and lets two seek bars tune the S and V
 * values fed to that filter. Each bar change stores its value in a field and recomputes the result
 * from the decoded source rather than from the previous result. The title bar's menu button writes
 * the latest result to an app file, tells the system about it, records it as a MarkBean and closes
 * the screen.
 */
package com.quabenor.badpdfmark.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;

import com.quabenor.badpdfmark.Bean.MarkBean;
import com.quabenor.badpdfmark.Bean.MarkBeanSqlUtil;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.Util.ImgUtil;
import com.quabenor.badpdfmark.Util.TimeUtils;
import com.brabevel.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

import org.opencv.SDK.ColorEnum;
import org.opencv.SDK.OpenCVUtils;

public class GetGonActivity extends AppCompatActivity {


    private PhotoView mIdResult;
    private PhotoView mIdSrc;
    private SeekBar mIdSeekbarS;
    private SeekBar mIdSeekbarV;
    private TitleBarView mIdTitleBar;
    private String mImgPath;
    /**
     * Decoded source image; every filter pass is computed from it, so moving a bar back and forth
     * does not stack effects.
     */
    private Bitmap mBitmap;
    /**
     * Last values reported by the two bars; they are assigned only inside the change listeners,
     * including when reshColor moves the bars in code.
     */
    private int mProgressS;
    private int mProgressV;
    private ColorEnum mColorEnum;
    /**
     * Most recent filter output, which is also what the menu button saves, so the saved file
     * matches what the result view shows.
     */
    private Bitmap mColorImgage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_get_gon);

        mImgPath = getIntent().getStringExtra("path");
        // Views and bar listeners must exist before reshColor runs, because its setProgress calls
        // go through these listeners.
        initView();

        // Set before any bar change can happen, since every recompute reads it.
        mColorEnum = ColorEnum.RED;


        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
                // The file name and the record's last field each come from a separate createID
                // call.
                String basePath = ImgUtil.saveBitmpToAPPFile(mColorImgage, TimeUtils.createID());
                ImgUtil.noticSystem(basePath);

                // The first constructor argument is null and the same saved path fills the next
                // three positions.
                MarkBeanSqlUtil.getInstance().add(new MarkBean(null, basePath, basePath, basePath, TimeUtils.createID()));

                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }
        });

        // Decoding must come before reshColor, whose bar updates trigger filter passes on mBitmap.
        mBitmap = BitmapFactory.decodeFile(mImgPath);
        mIdSrc.setImageBitmap(mBitmap);


        reshColor();

    }

    private void reshColor() {

        // setProgress fires onProgressChanged when the value differs from the bar's current one,
        // copying the colour's default S and V into mProgressS and mProgressV before the explicit
        // render below uses them.
        mIdSeekbarS.setProgress(mColorEnum.getHigh_S());
        mIdSeekbarV.setProgress(mColorEnum.getHigh_V());

        mColorImgage = OpenCVUtils.getColorImgage(mBitmap, mColorEnum, mProgressS, mProgressV);

        mIdResult.setImageBitmap(mColorImgage);

    }


    private void initView() {

        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdResult = (PhotoView) findViewById(R.id.id_result);
        mIdSrc = (PhotoView) findViewById(R.id.id_src);
        mIdSeekbarS = (SeekBar) findViewById(R.id.id_seekbar_s);
        mIdSeekbarV = (SeekBar) findViewById(R.id.id_seekbar_v);

        mIdSeekbarS.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only the S value changes here; V is reused from its field so both values always
                // reach the filter together.
                mProgressS = progress;
                mColorImgage = OpenCVUtils.getColorImgage(mBitmap, mColorEnum, mProgressS, mProgressV);
                mIdResult.setImageBitmap(mColorImgage);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mIdSeekbarV.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Mirror of the S listener: V is updated and S is read from its field for the
                // recompute.
                mProgressV = progress;
                mColorImgage = OpenCVUtils.getColorImgage(mBitmap, mColorEnum, mProgressS, mProgressV);
                mIdResult.setImageBitmap(mColorImgage);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }
}
