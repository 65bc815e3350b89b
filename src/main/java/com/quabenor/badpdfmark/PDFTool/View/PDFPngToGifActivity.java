/*
 * Builds an ordered list of image paths and merges them into a GIF file. jump stores the caller's
 * list and a history ID in static fields and appends an empty string. That entry stays last and is
 * drawn as an "add" tile in a three-column grid; picked images are inserted at the front, and
 * other cells can be deleted or reordered by dragging. Two seek bars set the output width in
 * pixels and the frame delay in tenths of a second. The start button asks for storage permission,
 * chooses a new file or the stored file of the history record, and calls PDF_GifSDK.makeGif. On
 * success it opens PDFPngToGifResultActivity with the file path.
 */
package com.quabenor.badpdfmark.PDFTool.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabenor.badpdfmark.AD.ADSDK;
import com.quabenor.badpdfmark.AD.MyApp;
import com.quabenor.badpdfmark.AD.OnBasicListener;
import com.quabenor.badpdfmark.Activity.BaseActivity;
import com.quabenor.badpdfmark.Bean.HistoryBeanSqlUtil;
import com.quabenor.badpdfmark.PDFTool.Core.PDF_GifSDK;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.Util.LayoutDialogUtil;
import com.quabenor.badpdfmark.Util.TimeUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.core.BasePopupView;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.brabevel.yyviewsdklibrary.YYSDK;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** 合并 */
public class PDFPngToGifActivity extends BaseActivity implements View.OnClickListener
{
    TitleBarView mIdTitleBar;
    /**
     * Set by jump before the activity starts. When empty, the GIF goes to a new file; otherwise it
     * is written to the path stored for that history record.
     */
    private static String mHistoryID;
    SwipeMenuRecyclerView mIdSwipRecycleview;
    SeekBar mIdWidthSeekbar;
    TextView mIdPix;
    SeekBar mIdSeekbar;
    TextView mIdDelay;
    TextView mBtStart;
    private CommonAdapter<String> mCommonAdapter;
    /**
     * Static and filled by jump. It holds the image paths followed by one empty string for the add
     * tile, so while this screen is in use its size is normally the image count plus one.
     */
    private static List<String> mStringList = new ArrayList<>();
    private File mFile;
    private BasePopupView mLoading;

    /**
     * Stores the caller's list itself, so that list also gains the trailing empty entry. A null
     * list becomes a new list holding just that entry. The new-task flag is added only when
     * starting from the application object, which is not an Activity and has no task of its own.
     */
    public static void jump(Context context , String historyID , List<String> stringList){
        mStringList = stringList;
        if(mStringList == null){
            mStringList = new ArrayList<>();
        }
        mStringList.add("");
        mHistoryID = historyID;
        Intent intent = new Intent(context, PDFPngToGifActivity.class );
        if (context instanceof MyApp) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atview_png_to_gif);
        initView();
        init();
        initRecycle();
        // These run after init and overwrite what the seek bar calls there produced. The width
        // value and label therefore start at the full screen width in pixels, whatever the bar's
        // range, and the delay starts at 10.
        mWidth = getResources().getDisplayMetrics().widthPixels;
        mDelay =  10;
        mIdPix.setText(mWidth + "像素");
        DecimalFormat df = new DecimalFormat("0.0");
        // Progress counts tenths of a second, so 10 / 10f = 1.0 and the label reads "1.0秒".
        String value = df.format(mDelay /10f);
        mIdDelay.setText(value + "秒");

    }



    /**
     * Frame delay in tenths of a second, taken from the delay bar. makeGif receives it times 100,
     * so the default 10 is passed as 1000.
     */
    private int mDelay =  10;


    /**
     * Output width in pixels, taken from the width bar; onCreate replaces this start value with
     * the screen width.
     */
    private int mWidth = 1000;
    private void init(){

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

            }
        });
        mIdSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // For example, progress 25 sets mDelay to 25 and the label to "2.5秒".
                mDelay = progress;
                DecimalFormat df = new DecimalFormat("0.0");
                String value = df.format(mDelay /10f);
                mIdDelay.setText(value + "秒");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        mIdWidthSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                mWidth = progress;

                mIdPix.setText(mWidth + "像素");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        // The screen width sets the width bar's start position, and that also triggers the
        // listener that updates mWidth and the label.
        int winWidth = getResources().getDisplayMetrics().widthPixels;
        mIdWidthSeekbar.setProgress(winWidth);
        // Starts the delay bar at 10, the same 1.0-second default that onCreate gives mDelay and
        // its label.
        mIdSeekbar.setProgress(10);




    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Keeps at least the add tile, so the grid is never empty and the last-position checks
        // still find it.
        if(mStringList.size() == 0){
            mStringList.add("");
        }
        showListView();
    }

    private  void showListView(){
        // A new adapter is built on each resume over the same shared list, so the grid reflects
        // any change made to mStringList while the screen was away.
        mCommonAdapter =  new CommonAdapter<String>(this, R.layout.vv_gif_edit, mStringList)
        {
            @Override
            protected void convert(final ViewHolder holder, final String item_str, final int position)
            {

                final RelativeLayout topLayout = holder.getView(R.id.id_top_layout);
                final ImageView addView = holder.getView(R.id.id_add);

                RoundedImageView img =  holder.getView(R.id.id_img);

                ImageView imgSort = holder.getView(R.id.img_sort);
                // The last entry is the empty placeholder and shows only the add tile. Every other
                // entry is an image path, shown with its preview, a delete button and a drag
                // handle.
                if(position == mStringList.size() - 1){
                    topLayout.setVisibility(View.GONE);
                    addView.setVisibility(View.VISIBLE);
                    addView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Asks for one picture. Its path goes in at index 0, so newer picks
                            // come before earlier ones and the add tile stays last.
                            YYChoseSDK.getInstance(PDFPngToGifActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener()
                            {
                                @Override
                                public void onResult(ArrayList<Photo> imgs, boolean isOrig)
                                {
                                    mStringList.add(0 , imgs.get(0).path);
                                    mCommonAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onCancel()
                                {

                                }
                            });
                        }
                    });

                }else{
                    topLayout.setVisibility(View.VISIBLE);
                    addView.setVisibility(View.GONE);
                    Glide.with(PDFPngToGifActivity.this).load(item_str).into(img);
                    img.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Opens the tapped image in a large preview dialog.
                            LayoutDialogUtil.getInstance().showBig(PDFPngToGifActivity.this, item_str, null);
                        }
                    });
                    holder.setOnClickListener(R.id.img_del, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Uses the cell's current position: a drag moves cells without binding
                            // them again, so the position captured at bind time can be stale.
                            mStringList.remove(holder.getAdapterPosition());
                            notifyDataSetChanged();
                        }
                    });
                    // Touching the sort icon starts a drag at once, without the long press the
                    // grid otherwise needs.
                    imgSort.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 按下排序图标时开始拖拽排序
                                mIdSwipRecycleview.startDrag(holder);
                            }
                            // Returning false leaves the touch event unconsumed after the drag has
                            // started.
                            return false;
                        }
                    });
                }
            }
        };
        mIdSwipRecycleview.setAdapter(mCommonAdapter);
    }

    /**
     * Gives each cell the same margin on all four sides. With 20 passed in, neighbouring cells end
     * up 40 pixels apart, because both contribute.
     */
    public class MyItemDecoration extends RecyclerView.ItemDecoration{
        int space;
        public MyItemDecoration(int s) {
            space=s;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left=space;
            outRect.right=space;
            outRect.bottom=space;
            outRect.top=space;
        }
    }

    public  void  initRecycle(){


        // Three cells per row. Swiping is off; dragging starts from a long press or from the sort
        // handle.
        mIdSwipRecycleview.setLayoutManager(new GridLayoutManager(this, 3));

        mIdSwipRecycleview.addItemDecoration(new MyItemDecoration(20));
        mIdSwipRecycleview.setItemViewSwipeEnabled(false);

        mIdSwipRecycleview.setLongPressDragEnabled(true);
        OnItemMoveListener onItemMoveListener = new OnItemMoveListener()
        {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder targetHolder)
            {


                int fromPosition = viewHolder.getAdapterPosition();//得到当拖拽的viewHolder的Position

                int toPosition = targetHolder.getAdapterPosition();//拿到当前拖拽到的item的Position
                // The add tile stays last: it is not moved, and no image takes its place.
                if (fromPosition == mStringList.size() - 1 || toPosition == mStringList.size() - 1) {
                    return false;
                }
                // Updates the list and the adapter together, so the positions read in the next
                // move callback match the data.
                sortData(fromPosition, toPosition);

                //传入true代表位置移动，传入false代表位置不移动
                return true;

            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder viewHolder)
            {
                viewHolder.getAdapterPosition();
            }
        };

        //让adapter绑定item的拖拽和侧滑的监听器

        mIdSwipRecycleview.setLongPressDragEnabled(true);

        mIdSwipRecycleview.setOnItemMoveListener(onItemMoveListener);
        //绑定recyclerview对应的拖拽和滑动监听器
        mIdSwipRecycleview.setOnItemStateChangedListener(new OnItemStateChangedListener()
        {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
            {
                // A dragged cell is shown at half opacity with the red background, and both are
                // restored when it returns to idle. Swipe is disabled, so that state changes
                // nothing.
                switch (actionState){
                    case ItemTouchHelper.ACTION_STATE_IDLE :
                        viewHolder.itemView.setAlpha(1f);
                        viewHolder.itemView.findViewById(R.id.id_main_layout).setBackgroundResource(R.drawable.shape_his_bottom);
                        break;
                    case ItemTouchHelper.ACTION_STATE_DRAG :
                        viewHolder.itemView.setAlpha(0.5f);

                        viewHolder.itemView.findViewById(R.id.id_main_layout).setBackgroundResource(R.drawable.shape_his_bottom_red);
                        break;
                    case ItemTouchHelper.ACTION_STATE_SWIPE :

                        break;
                    default :
                        break;
                }

            }
        });

    }

    /**
     * Moves the entry from one position to the other, shifting those between, as the adapter's
     * move animation shows it. Any failure, such as an out-of-range index, is caught and printed.
     */
    public void sortData(int from ,int to){
        try {
            // Example: for [A, B, C, ""], a move from 0 to 2 removes A to give [B, C, ""], then
            // inserts it at 2 to give [B, C, A, ""].
            mStringList.add(to, mStringList.remove(from));
            mCommonAdapter.notifyItemMoved(from, to);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    private void initView(){
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdSwipRecycleview = (SwipeMenuRecyclerView) findViewById(R.id.id_swip_recycleview);
        mIdWidthSeekbar = (SeekBar) findViewById(R.id.id_width_seekbar);
        mIdPix = (TextView) findViewById(R.id.id_pix);
        mIdSeekbar = (SeekBar) findViewById(R.id.id_seekbar);
        mIdDelay = (TextView) findViewById(R.id.id_delay);
        mBtStart = (TextView) findViewById(R.id.bt_start);
        mBtStart.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.bt_start){
            // A size of 1 means only the add tile is left and no image has been chosen.
            if(mStringList.size() <= 1){
                YYSDK.toast(YYSDK.YToastEnum.warn , "请至少选择一张图片");

                return;
            }
            String msg = "本地存储权限申请目的：\n用于读取读取本地文件、编辑文件、保存文件";
            // Work continues only after storage permission is granted. A refusal returns before
            // the loading dialog is shown.
            YYPerUtils.sdThree(this, msg,new OnPerListener()
            {
                @Override
                public void result(boolean isFinish, String msg)
                {
                    if(!isFinish){
                        return;
                    }

                    mLoading =  YYSDK.getInstance().showLoading(PDFPngToGifActivity.this , "处理中……");
                    try{
                        mFile = null;
                        // Without a history ID, a new .gif named by TimeUtils.createID is created
                        // in the app folder on external storage, with the folder made first if
                        // needed. With an ID, the stored record's path is reused, so the GIF is
                        // written there.
                        if(TextUtils.isEmpty(mHistoryID)){
                            File parentFile = new File(Environment.getExternalStorageDirectory()+ "/" + ADSDK.appFlag);
                            if(!parentFile.exists()){
                                parentFile.mkdirs();
                            }

                            mFile =  new File(Environment.getExternalStorageDirectory()+ "/" + ADSDK.appFlag , TimeUtils.createID() + ".gif");
                            if(!mFile.exists()) {
                                File parent = new File(mFile.getParent());
                                parent.mkdirs();
                                mFile.createNewFile();//创建文件
                            }

                        }else{
                            String path = HistoryBeanSqlUtil.getInstance().searchByID(mHistoryID).getPdfPath();
                            mFile = new File(path);

                        }
                        // Passes the whole list, including the trailing empty add-tile entry, plus
                        // the chosen width and the delay times 100.
                        PDF_GifSDK.getInstance().makeGif(mFile, mWidth, mStringList, mDelay * 100, new OnBasicListener()
                        {
                            @Override
                            public void result(boolean isFinish, String msg)
                            {
                                if(isFinish){
                                    YYSDK.toast(YYSDK.YToastEnum.success , "合并成功！");
                                    // The loading dialog is dismissed and the next screen opened
                                    // on the UI thread, since this callback may arrive on another
                                    // thread. The failure branch dismisses it there too.
                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            hideLoading();

                                            List<String> newList = new ArrayList<>();
                                            for (int z = 0; z < mStringList.size()-1; z++)
                                            {
                                                if(z !=  mStringList.size()-1){

                                                    newList.add(mStringList.get(z));
                                                }
                                            }
                                            // The result screen receives only the output file's
                                            // absolute path.
                                            PDFPngToGifResultActivity.jump(PDFPngToGifActivity.this , mFile.getAbsolutePath());

                                        }
                                    });
                                }else{
                                    // The failure message from makeGif is shown unchanged before
                                    // the dialog is dismissed.
                                    YYSDK.toast(YYSDK.YToastEnum.err, msg);
                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            hideLoading();
                                        }
                                    });
                                }
                            }
                        });
                    }catch(Exception e){
                        e.printStackTrace();
                        // Exceptions thrown while preparing the file or starting makeGif dismiss
                        // the loading dialog and report the message.
                        hideLoading();
                        YYSDK.toast(YYSDK.YToastEnum.err, "合成失败：" + e.getMessage());
                    }
                }
            });

        }
    }

    /** Dismisses the loading dialog, if it is still shown; on the UI thread. */
    private void hideLoading(){
        if(mLoading!=null){
            mLoading.dismiss();
            mLoading = null;
        }
    }
}
