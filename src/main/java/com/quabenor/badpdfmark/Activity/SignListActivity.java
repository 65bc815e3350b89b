/*
 * Screen that shows the saved signatures from SignBeanSqlUtil and lets the user add or delete one.
 * Adding runs a bottom menu, then a permission request, then the album picker or the camera, and
 * starts GetSignActivity with the photo path. The list reloads in onResume and after each delete,
 * and each reload installs a new adapter that builds its views from the fresh mList by position.
 */
package com.quabenor.badpdfmark.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabenor.badpdfmark.AD.OnBasicListener;
import com.quabenor.badpdfmark.Bean.SignBean;
import com.quabenor.badpdfmark.Bean.SignBeanSqlUtil;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.Util.LayoutDialogUtil;
import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists saved signatures in a grid, as GonListActivity does for seals, on the same layout. A photo
 * from the album or camera goes uncropped to GetSignActivity.
 */
public class SignListActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView mIdTitleBar;
    private TextView mIdAdd;
    private LinearLayout mIdEmpty;
    private GridView mIdGridview;
    private List<SignBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atview_gon_list);
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdAdd = (TextView) findViewById(R.id.id_add);
        mIdEmpty = (LinearLayout) findViewById(R.id.id_empty);
        mIdGridview = (GridView) findViewById(R.id.id_gridview);
        mIdTitleBar.setTitle("我的签名");
        mIdAdd.setText("添加签名");
        ((TextView) mIdEmpty.getChildAt(0)).setText("暂无签名");
        // The add text and the title bar's menu both start the same add flow.
        mIdAdd.setOnClickListener(this);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
                addSign();
            }

            @Override
            public void onTitleClick(View view) {

            }
        });
    }

    /** Reloads, so a signature saved in GetSignActivity shows up on return. */
    @Override
    public void onResume() {
        super.onResume();
        showListView();
    }

    private void showListView() {
        mList = SignBeanSqlUtil.getInstance().searchAll();
        // Exactly one of the empty view and the grid is visible, chosen by whether the table
        // returned any rows.
        mIdEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        mIdGridview.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
        // A new adapter is set instead of notifying the old one, so views built with earlier
        // positions are discarded with it.
        mIdGridview.setAdapter(new MyAdapter());
    }

    @Override
    public void onClick(View view) {
        addSign();
    }

    /** Position 0 is the album, 1 the camera. */
    private void addSign() {
        // One handler serves both album and camera; it takes only the first photo of the result,
        // so it relies on a non-empty list.
        final YYChoseSDK.OnSelectListener onPhoto = new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> list, boolean origin) {
                Intent intent = new Intent(SignListActivity.this, GetSignActivity.class);
                intent.putExtra("path", list.get(0).path);
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        };
        YYSDK.getInstance().showBottomListMenu(this, null, new String[]{"选择相册", "拍摄照片"}, new OnSelectListener() {
            @Override
            public void onSelect(final int position, String tag) {
                // Only a granted permission opens the source; a refusal does nothing here.
                OnPerListener onPer = new OnPerListener() {
                    @Override
                    public void result(boolean success, String message) {
                        if (success && position == 0) {
                            YYChoseSDK.getInstance(SignListActivity.this).chosePic(false, 1, onPhoto);
                        } else if (success) {
                            YYChoseSDK.getInstance(SignListActivity.this).camera(onPhoto);
                        }
                    }
                };
                // The menu position selects the permission: storage for the album, camera for
                // taking a photo.
                if (position == 0) {
                    YYPerUtils.sdMIThree(SignListActivity.this, "本地存储权限申请目的：\n用于读取本地图片、编辑图片、保存图片", onPer);
                } else {
                    YYPerUtils.cameraThree(SignListActivity.this, "相机权限申请目的：\n拍照获取签名、提取签名内容、编辑图片", onPer);
                }
            }
        });
    }

    private void del(int position) {
        // Deletes by the signID of the row at this position, then reloads so the grid and mList
        // match the table again.
        SignBeanSqlUtil.getInstance().delByPath(mList.get(position).getSignID());
        showListView();
    }

    /** Long press asks before deleting; a tap shows the signature big, with a delete button. */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The grid size follows mList, which showListView replaces on each reload.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call; convertView is not reused.
            View view = View.inflate(SignListActivity.this, R.layout.item_mark, null);
            // Glide loads the image file at signPath into the item asynchronously.
            Glide.with(SignListActivity.this).load(mList.get(position).getSignPath()).into((ImageView) view.findViewById(R.id.id_img));
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Only a confirmed dialog deletes; cancelling leaves the signature in place.
                    LayoutDialogUtil.showSureDialog(SignListActivity.this, "温馨提示", "您是否要删除该签名？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean isSure) {
                            if (isSure) {
                                del(position);
                            }
                        }
                    });
                    // Returning true consumes the long press, so the tap listener below does not
                    // also fire.
                    return true;
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A success result from the big view deletes the same item that the long-press
                    // path would.
                    LayoutDialogUtil.getInstance().showBig(SignListActivity.this, mList.get(position).getSignPath(), new OnBasicListener() {
                        @Override
                        public void result(boolean success, String message) {
                            if (success) {
                                del(position);
                            }
                        }
                    });
                }
            });
            return view;
        }
    }
}
