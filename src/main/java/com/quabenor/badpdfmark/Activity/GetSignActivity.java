/*
 * Turns the image file named by the "path" intent extra into a colour-filtered copy for
 * ColorEnum.BLACK using OpenCVUtils.getColorImgage, showing source and result in two PhotoViews.
 * Two seek bars supply S and V values to the filter, and every change rebuilds the result from the
 * decoded source bitmap. The title bar's menu button writes the current result to an app file,
 * announces it to the system, stores it as a SignBean stamped with TimeUtils.getCurrentTime() and
 * finishes.
 */
package com.quabenor.badpdfmark.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;

import com.quabenor.badpdfmark.Bean.SignBean;
import com.quabenor.badpdfmark.Bean.SignBeanSqlUtil;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.Util.ImgUtil;
import com.quabenor.badpdfmark.Util.TimeUtils;
import com.brabevel.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

import org.opencv.SDK.ColorEnum;
import org.opencv.SDK.OpenCVUtils;

public class GetSignActivity extends AppCompatActivity {

    private PhotoView mIdResult;
    private PhotoView mIdSrc;
    private SeekBar mIdSeekbarS;
    private SeekBar mIdSeekbarV;
    private TitleBarView mIdTitleBar;
    private String mImgPath;
    /**
     * Source bitmap from the intent path; each filter call starts from it, not from the last
     * output.
     */
    private Bitmap mBitmap;
    private int mProgressS;
    private int mProgressV;
    /**
     * Fixed to BLACK in onCreate; it gives both the filter colour and the default positions for
     * the two bars.
     */
    private ColorEnum mColorEnum;
    /**
     * Holds the output of the latest filter call; the menu button saves exactly this bitmap.
     */
    private Bitmap mColorImgage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_get_sign);

        mImgPath = getIntent().getStringExtra("path");
        // Listeners are attached here, before the programmatic setProgress calls, so the default
        // values reach mProgressS and mProgressV.
        initView();

        mColorEnum = ColorEnum.BLACK;


        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
                // Saves whichever result was rendered last, under a file name from createID.
                String basePath = ImgUtil.saveBitmpToAPPFile(mColorImgage, TimeUtils.createID());
                ImgUtil.noticSystem(basePath);

                // The last field here is a time from getCurrentTime rather than a createID value;
                // the three middle fields all hold the one saved path.
                SignBeanSqlUtil.getInstance().add(new SignBean(null, basePath, basePath, basePath, TimeUtils.getCurrentTime()));

                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }
        });

        // Must be decoded before reshColor, since the bar changes it causes filter this bitmap.
        mBitmap = BitmapFactory.decodeFile(mImgPath);
        mIdSrc.setImageBitmap(mBitmap);


        reshColor();

    }

    /**
     * Moves both bars to the colour's high S and V values, then renders once with the stored
     * values; it is called only from onCreate.
     */
    private void reshColor() {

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

                // Stores the new S value and redoes the whole filter with the current V.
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

                // Every move of the V bar reruns the full filter, pairing it with the last S
                // value.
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
