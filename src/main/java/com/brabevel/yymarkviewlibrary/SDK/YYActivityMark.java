/*
 * Hosts the marking screen, which lets the user draw on an image or on a blank page. onCreate
 * binds the views first, and then init reads the saved stroke width and colour from the drawing
 * view. The background is either the static YYMarkViewSDK.mBitmap scaled to screen width, or a
 * blank page sized from intent extras. The last saved draw mode is then restored. Toolbar clicks
 * drive undo, redo, clear and colour choice. Close and save end the screen and report a result
 * through the static YYMarkViewSDK.mOnMarkListener, passing the rendered bitmap only on save. Mode
 * selection persists the choice and then applies it, asking for text input or a picked image where
 * the mode needs one.
 */
package com.brabevel.yymarkviewlibrary.SDK;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;
import com.brabevel.yycolorpickerlibrary.Core.YYColorPickerSDK;
import com.brabevel.yymarkviewlibrary.Core.DrawUtils;
import com.brabevel.yymarkviewlibrary.Core.Enum.DrawEnum;
import com.brabevel.yymarkviewlibrary.Core.MyDrawViewPlus;
import com.brabevel.yymarkviewlibrary.Core.MyZoomLayout;
import com.brabevel.yymarkviewlibrary.R;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnInputConfirmListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class YYActivityMark extends AppCompatActivity implements View.OnClickListener {
    private ImageView mIdUndo;
    private ImageView mIdRedo;
    private MyDrawViewPlus mIdMyView;
    private MyZoomLayout mIdZoomLayout;
    private TextView mTvSize;
    private ImageView mIdClear;
    private LinearLayout mMarkMain;
    private ImageView mIdClose;
    private ImageView mIdSave;
    private DrawEnum[] mValues;
    private SeekBar mIdSeekbar;
    private ImageView mIdColor;
    private int mColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._yy_activity_mark);

        // initView must run before init, because init reads and writes the views found here.
        initView();
        init();

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        //设置背景
        if (YYMarkViewSDK.mBitmap != null) {
            // The shared static bitmap is replaced by its scaled copy, so later readers of
            // YYMarkViewSDK.mBitmap get the screen-width version.
            YYMarkViewSDK.mBitmap = zoomImgWidth(YYMarkViewSDK.mBitmap, screenWidth);
            mIdMyView.setBgBitmap(YYMarkViewSDK.mBitmap);
            mMarkMain.setBackgroundColor(Color.WHITE);
        } else {
            // Used only when no bitmap was supplied: the page size comes from the "widht" and
            // "height" extras, and each defaults to 500 pixels when missing.
            int width = getIntent().getIntExtra("widht", 500);
            int height = getIntent().getIntExtra("height", 500);
            mIdMyView.setPageSize(width, height);
            mMarkMain.setBackgroundColor(Color.GRAY);
            mIdMyView.setBackgroundColor(Color.WHITE);
        }

        normalModel();
    }

    /**
     * 方法描述:根据宽度放大缩小图片
     *
     * @param bitmap,width
     * @return Bitmap
     */
    public static Bitmap zoomImgWidth(Bitmap bitmap, int width) {
        float x = bitmap.getWidth();
        float y = bitmap.getHeight();
        Matrix matrix = new Matrix();

        // One factor scales both axes, which keeps the aspect ratio. For example, a 1000×500
        // bitmap with width 1080 gives a scale of 1.08 and a 1080×540 result.
        float scale = width / x;
        matrix.postScale(scale, scale);

        // The whole source bitmap is taken, and filtering is turned on to smooth the scaled
        // pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, (int) x, (int) y, matrix, true);

    }

    private void init() {

        mIdMyView.setZoomLayout(mIdZoomLayout);
        // The slider, the size label and the colour icon start from the values the drawing view
        // reports for this context, so they match the saved pen settings.
        int strokeWidth = mIdMyView.getStrokeWidth(this);
        mColor = mIdMyView.getColor(this);
        mIdColor.setColorFilter(mColor);
        mIdSeekbar.setProgress(strokeWidth);
        mTvSize.setText(strokeWidth + "");
        mIdSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvSize.setText(progress + "");
                // Each slider change updates the drawing view's stroke width right away, not only
                // when the drag ends.
                mIdMyView.setStrokeWidth(YYActivityMark.this, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initView() {
        mIdUndo = (ImageView) findViewById(R.id.id_undo);
        mIdRedo = (ImageView) findViewById(R.id.id_redo);
        mIdMyView = (MyDrawViewPlus) findViewById(R.id.id_my_view);
        mIdZoomLayout = (MyZoomLayout) findViewById(R.id.id_zoom_layout);
        mTvSize = (TextView) findViewById(R.id.tv_size);
        mIdClear = (ImageView) findViewById(R.id.id_clear);
        mMarkMain = (LinearLayout) findViewById(R.id.mark_main);
        mIdUndo.setOnClickListener(this);
        mIdRedo.setOnClickListener(this);
        mIdClear.setOnClickListener(this);
        mIdClose = (ImageView) findViewById(R.id.id_close);
        mIdSave = (ImageView) findViewById(R.id.id_save);
        mIdSeekbar = (SeekBar) findViewById(R.id.id_seekbar);
        mIdColor = (ImageView) findViewById(R.id.id_color);
        mIdColor.setOnClickListener(this);
        mIdClose.setOnClickListener(this);
        mIdSave.setOnClickListener(this);
    }

    private void normalModel() {
        // The restored Text mode gets the fixed string "123", and Bitmap mode gets the packaged
        // view_icon drawable, because neither can wait for user input here.
        DrawEnum model = DrawUtils.getModel(this);
        if (model.equals(DrawEnum.Text)) {
            mIdMyView.setModel(model, "123");
        } else if (model.equals(DrawEnum.Bitmap)) {
            mIdMyView.setModel(model, BitmapFactory.decodeResource(getResources(), R.drawable.view_icon));
        } else {
            mIdMyView.setModel(model);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.id_undo) {
            mIdMyView.undo();
        } else if (id == R.id.id_redo) {
            mIdMyView.redo();
        } else if (id == R.id.id_clear) {
            mIdMyView.clear();
        } else if (id == R.id.id_color) {
            setColor();
        } else if (id == R.id.id_close) {
            // Close reports false with no bitmap, and finish runs whether or not a listener is
            // set.
            if (YYMarkViewSDK.mOnMarkListener != null) {
                YYMarkViewSDK.mOnMarkListener.result(false,null);
            }
            finish();
        } else if (id == R.id.id_save) {
            // The bitmap is taken before finish so the listener receives the rendered drawing.
            Bitmap bitmap = mIdMyView.getBitmap();
            if (YYMarkViewSDK.mOnMarkListener != null) {
                YYMarkViewSDK.mOnMarkListener.result(true,bitmap);
            }
            finish();
        }
    }


    private void setColor() {
        // The picker opens on the current colour. On a result, the view, the field and the icon
        // tint are all updated so they stay in step.
        YYColorPickerSDK.getInstance().choseColor(this,mColor, true, new YYColorPickerSDK.OnColorListener() {
            @Override
            public void result(int colors, String name) {
                mIdMyView.setColor(YYActivityMark.this,colors);
                mColor = colors;
                mIdColor.setColorFilter(colors);
            }
        });
    }

    private void setModel(View view) {
        // The names and icons are built in enum order, so the popup position selected later
        // indexes straight back into mValues.
        mValues = DrawEnum.values();
        List<String> strings = new ArrayList<>();
        List<Integer> list = new ArrayList<>();
        for (DrawEnum value : mValues) {
            strings.add(value.getName());
            list.add(value.getImg());
        }

        String[] items = strings.toArray(new String[strings.size()]);
        Integer[] imgs = list.toArray(new Integer[strings.size()]);
        // The Integer array is unboxed into int[] because showPopup is given resArray as a plain
        // int array.
        int[] resArray = new int[imgs.length];
        for (int j = 0; j < imgs.length; j++) {
            resArray[j] = imgs[j];
        }
        //模式选择popup
        YYSDK.getInstance().showPopup(this, items, resArray, view, new OnSelectListener() {
            @Override
            public void onSelect(int position, String s) {
                DrawEnum model = mValues[position];
                setModelMethod(model);
            }
        });
    }

    private void setModelMethod(final DrawEnum drawEnum) {

        // The mode is saved before any dialog appears, so the saved choice changes even if the
        // text or image step is cancelled.
        DrawUtils.setModel(this,drawEnum);

        // For Text, the mode is applied only on confirm.
        if (drawEnum.equals(DrawEnum.Text)) {
            YYSDK.getInstance().showEdit(this, "输入文字", "请输入", "", new OnInputConfirmListener() {
                @Override
                public void onConfirm(String text) {
                    mIdMyView.setModel(drawEnum, text);
                }
            });
        } else if (drawEnum.equals(DrawEnum.Bitmap)) {
            // The storage permission is requested first, and the picker opens only when it is
            // granted. If it is refused, or the pick is cancelled, the view keeps its current
            // mode.
            YYPerUtils.sdMI(this, "选择本地图片需要申请存储权限哦", new OnPerListener() {
                @Override
                public void result(boolean flag, String msg) {

                    if (flag) {
                        YYChoseSDK.getInstance(YYActivityMark.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                            @Override
                            public void onResult(ArrayList<Photo> data, boolean isOriginal) {
                                // Only the first returned photo is used; it is decoded from its
                                // file path into the bitmap the mode will place.
                                String path = data.get(0).path;
                                mIdMyView.setModel(drawEnum, BitmapFactory.decodeFile(path));
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
            });

        } else {
            mIdMyView.setModel(drawEnum);
        }
    }

    public void noticSystem(String path) {
        try {
            File file = new File(path);
            // Insertion has its own catch so that a failure here still lets the scan broadcast
            // below be sent.
            try {
                MediaStore.Images.Media.insertImage(getContentResolver(),
                        file.getAbsolutePath(), file.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The media scanner reads a file:// Uri on every version; a content:// Uri is not scanned.
            Uri uri = Uri.fromFile(new File(path));

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String createID() {
        // The ID is the current local time as 14 digits down to the second, so two calls within
        // the same second return the same string.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        return format.format(curDate);
    }
}
