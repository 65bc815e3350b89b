/*
 * Lists saved seal images from MarkBeanSqlUtil in a grid and lets the user add, enlarge or delete
 * them. The list is reread in every onResume, so a seal saved by GetGonActivity shows up once that
 * screen closes. Adding goes through a bottom menu offering gallery or camera, each behind its own
 * permission request, then a square crop; the crop is saved to an app file and its path handed to
 * GetGonActivity. Deletion, from a long-press confirmation or from the enlarged view's result,
 * removes the database row and the adapter entry together.
 */
package com.quabenor.badpdfmark.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabenor.badpdfmark.AD.OnBasicListener;
import com.quabenor.badpdfmark.Bean.MarkBean;
import com.quabenor.badpdfmark.Bean.MarkBeanSqlUtil;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.Util.ImgUtil;
import com.quabenor.badpdfmark.Util.LayoutDialogUtil;
import com.quabenor.badpdfmark.Util.TimeUtils;
import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;
import com.brabevel.yycutsdklibrary.SDK.YYCutSDK;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener only for the add button; title bar events use their own
 * listener.
 */
public class GonListActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView mIdTitleBar;
    private TextView mIdAdd;
    private LinearLayout mIdEmpty;
    private GridView mIdGridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.atview_gon_list);

        initView();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading here rather than in onCreate picks up rows added or removed while another
        // screen was in front.
        showListView();

    }

    /**
     * With zero rows only the placeholder is shown and the grid is hidden, keeping whatever
     * adapter it had; otherwise a new adapter wraps a fresh query result.
     */
    private void showListView() {

        List<MarkBean> list = MarkBeanSqlUtil.getInstance().searchAll();

        if (list.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
            mIdGridview.setVisibility(View.GONE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
            mIdGridview.setVisibility(View.VISIBLE);
            MyAdapter adapter = new MyAdapter(list);
            mIdGridview.setAdapter(adapter);
        }


    }


    private void initView() {

        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdAdd = (TextView) findViewById(R.id.id_add);
        mIdEmpty = (LinearLayout) findViewById(R.id.id_empty);
        mIdGridview = (GridView) findViewById(R.id.id_gridview);


        // The add button and the title bar's menu button both lead to addMark.
        mIdAdd.setOnClickListener(this);


        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
                addMark();
            }

            @Override
            public void onTitleClick(View view) {

            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_add:
                addMark();
                break;

        }
    }

    /**
     * Menu position 0 picks a photo from the gallery and position 1 takes one with the camera;
     * both then run the same crop, save and open steps.
     */
    private void addMark() {
        String[] itemsMenu = {"选择相册", "拍摄照片"};

        YYSDK.getInstance().showBottomListMenu(this, null, itemsMenu,
                new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String tag) {

                        switch (position) {
                            case 0:
                                //本地
                                YYPerUtils.sdMIThree(GonListActivity.this, "本地存储权限申请目的：\n用于读取本地图片、编辑图片、保存图片", new OnPerListener() {
                                    @Override
                                    public void result(boolean success, String message) {
                                        // The picker opens only after storage permission is
                                        // granted; a refusal ends the flow with no further action.
                                        if (success) {
                                            YYChoseSDK.getInstance(GonListActivity.this)
                                                    .chosePic(false,
                                                            1,
                                                            new YYChoseSDK.OnSelectListener() {
                                                                @Override
                                                                public void onCancel() {

                                                                }

                                                                @Override
                                                                public void onResult(ArrayList<Photo> list, boolean origin) {
                                                                    // The first returned photo becomes the crop input,
                                                                    // cropped to a square shape.
                                                                    String path = list.get(0).path;
                                                                    YYCutSDK.getInstance(GonListActivity.this).cut(path, true, YYCutSDK.CutShape.Squar, new YYCutSDK.OnYYCutListener() {
                                                                        @Override
                                                                        public void result(boolean success, String message, Bitmap bitmap) {
                                                                            // A failed or cancelled crop opens nothing.
                                                                            if (!success) {
                                                                                return;
                                                                            }

                                                                            // The cropped bitmap is written to a new app file,
                                                                            // and that file's path, not the bitmap, is what
                                                                            // GetGonActivity receives.
                                                                            String basePath = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());


                                                                            Intent intent = new Intent(GonListActivity.this, GetGonActivity.class);
                                                                            intent.putExtra("path", basePath);
                                                                            startActivity(intent);
                                                                        }
                                                                    });
                                                                }
                                                            });
                                        }
                                    }
                                });
                                break;

                            case 1:
                                YYPerUtils.cameraThree(GonListActivity.this, "相机权限申请目的：\n拍照获取印章、提取印章内容、编辑图片", new OnPerListener() {
                                    @Override
                                    public void result(boolean success, String message) {
                                        // Same as the gallery branch but gated on camera
                                        // permission and fed by a fresh camera shot.
                                        if (success) {
                                            YYChoseSDK.getInstance(GonListActivity.this)
                                                    .camera(new YYChoseSDK.OnSelectListener() {
                                                        @Override
                                                        public void onCancel() {

                                                        }

                                                        @Override
                                                        public void onResult(ArrayList<Photo> list, boolean origin) {
                                                            String path = list.get(0).path;
                                                            YYCutSDK.getInstance(GonListActivity.this).cut(path, true, YYCutSDK.CutShape.Squar, new YYCutSDK.OnYYCutListener() {
                                                                @Override
                                                                public void result(boolean success, String message, Bitmap bitmap) {
                                                                    if (!success) {
                                                                        return;
                                                                    }

                                                                    // GetGonActivity decodes this saved file itself, so
                                                                    // only its path travels in the intent.
                                                                    String basePath = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());


                                                                    Intent intent = new Intent(GonListActivity.this, GetGonActivity.class);
                                                                    intent.putExtra("path", basePath);
                                                                    startActivity(intent);
                                                                }
                                                            });
                                                        }
                                                    });
                                        }
                                    }
                                });
                                break;


                        }

                    }
                });
    }


    /**
     * Grid adapter over the rows from one searchAll call; it edits that list in place on deletion
     * so the grid follows the database without a new query.
     */
    private class MyAdapter extends BaseAdapter {

        private List<MarkBean> mList;

        public MyAdapter(List<MarkBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // The count follows the list, so removing an entry and notifying shrinks the grid by
            // one.
            return mList.size();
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
        public View getView(final int position, View convertView, final ViewGroup parent) {

            View view = View.inflate(GonListActivity.this, R.layout.item_mark, null);

            RoundedImageView iv = (RoundedImageView) view.findViewById(R.id.id_img);

            // Glide loads the row's mark path into the rounded thumbnail asynchronously, off the
            // layout pass.
            Glide.with(GonListActivity.this).load(mList.get(position).getMarkPath()).into(iv);

            // The final position is captured when this view is bound; after a deletion
            // notifyDataSetChanged rebinds the views, so later taps use current indexes.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // Only a positive answer in the confirmation dialog deletes the seal;
                    // cancelling leaves both database and list untouched.
                    LayoutDialogUtil.showSureDialog(GonListActivity.this, "温馨提示", "您是否要删除该印章？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean isSure) {
                            if (isSure) {
                                // The database row is deleted first, keyed by the item's mark ID,
                                // while the index still points at that item; removing it from the
                                // list afterwards shifts later items down by one.
                                MarkBeanSqlUtil.getInstance().delByPath(mList.get(position).getMarkID());
                                mList.remove(position);
                                // Example: deleting the only seal leaves 0 items, so showListView
                                // requeries and swaps in the empty placeholder; deleting one of
                                // three just refreshes the grid to two.
                                if (mList.size() == 0) {
                                    showListView();
                                } else {
                                    MyAdapter.this.notifyDataSetChanged();
                                }

                            }

                        }
                    });


                    // Returning true consumes the long press, so the click listener below does not
                    // also fire.
                    return true;
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Shows the image enlarged; a success result from that dialog deletes the seal
                    // exactly as the long-press path does.
                    LayoutDialogUtil.getInstance().showBig(GonListActivity.this, mList.get(position).getMarkPath(), new OnBasicListener() {
                        @Override
                        public void result(boolean success, String message) {

                            if (success) {

                                // Same order as the long press: database row, then list entry,
                                // then the empty check choosing between a requery and a refresh.
                                MarkBeanSqlUtil.getInstance().delByPath(mList.get(position).getMarkID());
                                mList.remove(position);
                                if (mList.size() == 0) {
                                    showListView();
                                } else {
                                    MyAdapter.this.notifyDataSetChanged();
                                }
                            }

                        }
                    });
                }
            });


            return view;
        }
    }
}
