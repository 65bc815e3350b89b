/*
 * Drives the app's home screen: a PDF history list, feature entry buttons, and a side drawer with
 * account, VIP and help rows. onCreate seeds a demo sign record and a demo mark record on first
 * run, binds the views, and then wires the listeners. onResume rebuilds the history list from
 * HistoryBeanSqlUtil. Unless ADSDK.mIsGDT is set, onResume also refreshes the account panel
 * through getUserData, findUserBean and freshView. Each history row opens the PDF reader on tap,
 * offers share, detail, open-with and delete in a popup, and on long press stamps a logo image
 * into PDF output.
 */
package com.quabenor.badpdfmark.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.quabenor.badpdfmark.AD.ADSDK;
import com.quabenor.badpdfmark.AD.MyApp;
import com.quabenor.badpdfmark.AD.OnBasicListener;
import com.quabenor.badpdfmark.Bean.HistoryBean;
import com.quabenor.badpdfmark.Bean.HistoryBeanSqlUtil;
import com.quabenor.badpdfmark.Bean.MarkBean;
import com.quabenor.badpdfmark.Bean.MarkBeanSqlUtil;
import com.quabenor.badpdfmark.Bean.SignBean;
import com.quabenor.badpdfmark.Bean.SignBeanSqlUtil;
import com.quabenor.badpdfmark.PDFTool.PDFUtil;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.Util.ActivityUtil;
import com.quabenor.badpdfmark.Util.DataUtil;
import com.quabenor.badpdfmark.Util.DebugUtli;
import com.quabenor.badpdfmark.Util.ImgUtil;
import com.quabenor.badpdfmark.Util.LayoutDialogUtil;
import com.quabenor.badpdfmark.Util.MyIntent;
import com.quabenor.badpdfmark.Util.TimeUtils;
import com.quabenor.badpdfmark.wxapi.AboutUsActivity;
import com.quabenor.badpdfmark.wxapi.DelUserActivity;
import com.quabenor.badpdfmark.wxapi.HttpUtilXYPro;
import com.quabenor.badpdfmark.wxapi.LoginActivity;
import com.quabenor.badpdfmark.wxapi.PayVIPActivity;
import com.quabenor.badpdfmark.Util.PhoneUtil;
import com.quabenor.badpdfmark.wxapi.YYPaySDK;
import com.brabevel.yyfilepickerlibrary.SDK.YYPickSDK;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.MyNameDetailView;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity";

    private TitleBarView mIdTitleBar;
    private LinearLayout mIdLeft;
    private DrawerLayout mIdDrawlayout;
    /**
     * Shown only when the history table has no rows; showListView toggles it on every reload.
     */
    private LinearLayout mIdEmpty;
    private LinearLayout mBtPdf;
    private LinearLayout mBtSign;
    private LinearLayout mBtGon;
    private ListView mIdListview;
    private MyNameDetailView mBtShareList;
    private MyNameDetailView mBtShareSdk;
    /**
     * Visible only when ADSDK.mIsGDT is set; onResume swaps it with the login area and the logout
     * and delete-account rows.
     */
    private LinearLayout mIdGdtLayout;
    private RoundedImageView mImgUserLogo;
    private TextView mIdUserName;
    private TextView mIdUserId;
    private TextView mIdOfftime;
    private ImageView mIdVipYes;
    private LinearLayout mIdLoginLayout;
    private RelativeLayout mIdVipLayout;
    private MyNameDetailView mIdBtQuetion;
    private MyNameDetailView mIdBtUpdate;
    private MyNameDetailView mIdBtShare;
    private MyNameDetailView mIdServer;
    private MyNameDetailView mIdPrivate;
    private TextView mIdBtExit;
    private ScrollView mIdScrollvewi;
    private View mIdServerLine;
    private MyNameDetailView mIdAboutUs;
    private MyNameDetailView mIdDelUser;
    private MyNameDetailView mIdLoginOut;
    /**
     * Reused by the service-agreement and privacy-policy handlers. Each click overwrites it with a
     * fresh WebViewActivity intent carrying a title and a URL under ADSDK.HOST, so nothing from an
     * earlier click survives.
     */
    private Intent mIntent;
    private ImageView mIdUserIdCopy;
    private LinearLayout mIdUserIdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atview_main);
        // initFirstData only touches storage, so it can run before any view is bound. initView
        // must come before initSetting and the listeners below, because those dereference the view
        // fields and would throw a NullPointerException on unbound fields.
        initFirstData();
        initView();
        initSetting();

        // Release builds exit when the APK signature does not match
        if(!DebugUtli.isDebugVersion(MyApp.getContext())){
            if(!YYSDK.getInstance().isRightSignString("32455f9d83d406bad87cbc0a49835ada")){
                MyApp.getInstance().exit();
            }
        }
        // Back opens the drawer from the start edge, and title taps do nothing. In the menu popup,
        // index 0 asks for confirmation and then deletes every history record, and index 1 exits
        // the app.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onBackClick(View v) {
                mIdDrawlayout.openDrawer(Gravity.START);
            }

            @Override
            public void onMenuClick(View v) {
                String[] menus = {"清空所有", "退出系统"};

                YYSDK.getInstance().showPopup(MainActivity.this, menus, null, v, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String tag) {
                        switch (position) {
                            case 0:
                                LayoutDialogUtil.showSureDialog(MainActivity.this, "温馨提示", "您是否要清空所有提醒", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                                    @Override
                                    public void result(boolean isSure) {
                                        if (isSure) {
                                            HistoryBeanSqlUtil.getInstance().delAll();
                                            // showListView reloads from the database, so the list
                                            // empties right after delAll instead of waiting for
                                            // the next onResume.
                                            showListView();
                                        }
                                    }
                                });
                                break;
                            case 1:
                                MyApp.getInstance().exit();
                                break;
                        }
                    }
                });
            }
        });

        // Debug builds only: a long press on the drawer header area starts three activities one
        // after another. Returning true consumes the press.
        if (DebugUtli.isDebugVersion(MyApp.getContext())) {
            mIdLeft.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ActivityUtil.skipActivity(MainActivity.this, badpppMenuActivity001.class);
                    ActivityUtil.skipActivity(MainActivity.this, qyqpdftoolBaseSetActivity001.class);
                    ActivityUtil.skipActivity(MainActivity.this, badpdfYYUserActivity001.class);
                    return true;
                }
            });
        }
    }

    /**
     * Runs its body only while DataUtil reports a first launch. Both demo drawables are saved into
     * app storage, and each path is inserted as a SignBean and a MarkBean, with the same path
     * filling all three path slots. The flag is cleared only after both inserts, so an exception
     * before that point repeats the seeding on the next launch.
     */
    private void initFirstData() {
        boolean isFirst = DataUtil.getFisrtData(MainActivity.this);
        if (isFirst) {
            //创建默认文件
            Bitmap signDemo = BitmapFactory.decodeResource(getResources(), R.drawable.demo_sign);
            String sigPath = ImgUtil.saveBitmpToAPPFile(signDemo, "demo_sign");

            Bitmap markDemo = BitmapFactory.decodeResource(getResources(), R.drawable.demo_mark);
            String markPath = ImgUtil.saveBitmpToAPPFile(markDemo, "demo_mark");

            SignBeanSqlUtil.getInstance().add(new SignBean(null, sigPath, sigPath, sigPath, TimeUtils.getCurrentTime()));
            MarkBeanSqlUtil.getInstance().add(new MarkBean(null, markPath, markPath, markPath, TimeUtils.getCurrentTime()));

            DataUtil.setFisrtData(this, false);
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the handlers to mail apps. The body lists device
     * brand and model under localized labels, and the subject appends the version from getVersion.
     * If no app can take the intent, startActivity throws and the error toast is shown instead.
     */
    private void sendMail(){
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);

            String content=getString(R.string.pbb)+ PhoneUtil.getBrand()+"\n"
                    +getString(R.string.pdn)+ PhoneUtil.getModel()+"\n"
                    +getString(R.string.qsn)+"";

            intent.setData(Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + getVersion());
            intent.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.err(getString(R.string.pnsp));
            e.printStackTrace();
        }
    }

    /**
     * Reads versionName from the package manager. Any lookup failure is logged and an empty string
     * is returned, so callers such as sendMail append nothing instead of failing.
     */
    private String getVersion() {
        try {

            String packageName = getPackageName();
            return this.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is rebuilt on every resume, so history changes made while another screen was
        // in front appear on return.
        showListView();

        // When ADSDK.mIsGDT is set, the ad container replaces the login area and the logout and
        // delete-account rows, and no user data is fetched. Otherwise the account panel is
        // refreshed from the session on every resume.
        if (ADSDK.mIsGDT) {
            mIdGdtLayout.setVisibility(View.VISIBLE);
            mIdLoginLayout.setVisibility(View.GONE);
            mIdLoginOut.setVisibility(View.GONE);
            mIdDelUser.setVisibility(View.GONE);
        } else {
            mIdGdtLayout.setVisibility(View.GONE);
            mIdLoginLayout.setVisibility(View.VISIBLE);
            mIdLoginOut.setVisibility(View.VISIBLE);
            mIdDelUser.setVisibility(View.VISIBLE);

            getUserData();
        }
    }

    /**
     * Only looks up views and attaches this activity as click listener to the three feature
     * buttons and the two share rows. The drawer rows get their own listeners later, in
     * initSetting.
     */
    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdLeft = (LinearLayout) findViewById(R.id.id_left);
        mIdDrawlayout = (DrawerLayout) findViewById(R.id.id_drawlayout);
        mIdEmpty = (LinearLayout) findViewById(R.id.id_empty);
        mBtPdf = (LinearLayout) findViewById(R.id.bt_pdf);
        mBtSign = (LinearLayout) findViewById(R.id.bt_sign);
        mBtGon = (LinearLayout) findViewById(R.id.bt_gon);
        mIdListview = (ListView) findViewById(R.id.id_listview);

        mBtPdf.setOnClickListener(this);
        mBtSign.setOnClickListener(this);
        mBtGon.setOnClickListener(this);

        mBtShareList = (MyNameDetailView) findViewById(R.id.bt_share_list);
        mBtShareSdk = (MyNameDetailView) findViewById(R.id.bt_share_sdk);

        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);

        mIdGdtLayout = (LinearLayout) findViewById(R.id.id_gdt_layout);

        mImgUserLogo = (RoundedImageView) findViewById(R.id.img_user_logo);
        mIdUserName = (TextView) findViewById(R.id.id_user_name);
        mIdUserId = (TextView) findViewById(R.id.id_user_id);
        mIdUserIdCopy = (ImageView) findViewById(R.id.id_user_id_copy);
        mIdUserIdLayout = (LinearLayout) findViewById(R.id.id_user_id_layout);

        mIdOfftime = (TextView) findViewById(R.id.id_offtime);
        mIdVipYes = (ImageView) findViewById(R.id.id_vip_yes);

        mIdLoginLayout = (LinearLayout) findViewById(R.id.id_login_layout);
        mIdVipLayout = (RelativeLayout) findViewById(R.id.id_vip_layout);

        mIdBtQuetion = (MyNameDetailView) findViewById(R.id.id_bt_quetion);
        mIdBtUpdate = (MyNameDetailView) findViewById(R.id.id_bt_update);
        mIdBtShare = (MyNameDetailView) findViewById(R.id.id_bt_share);
        mIdServer = (MyNameDetailView) findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdPrivate = (MyNameDetailView) findViewById(R.id.id_private);
        mIdAboutUs = (MyNameDetailView) findViewById(R.id.id_about_us);

        mIdDelUser = (MyNameDetailView) findViewById(R.id.id_del_user);
        mIdLoginOut = (MyNameDetailView) findViewById(R.id.id_login_out);
        mIdBtExit = (TextView) findViewById(R.id.id_bt_exit);
        mIdScrollvewi = (ScrollView) findViewById(R.id.id_scrollvewi);
    }

    @Override
    public void onClick(View v) {
        // The PDF and sign buttons are gated only once getInstallMin returns more than 1440 for a
        // non-VIP user, while bt_gon needs VIP in every case.
        switch (v.getId()) {
            case R.id.bt_pdf:
                if (ADSDK.getInstance().getInstallMin(MyApp.getContext()) > 1440 && !YYPaySDK.getVip(MyApp.getContext())) {
                    YYPaySDK.checkVIP(this, "您好，请开通会员后再继续使用哦！");
                } else {
                    // Storage permission is requested first, and only when it is granted does the
                    // file picker open. Only a successful pick passes the first returned path to
                    // PdfReadingActivity01, so a success with an empty path list would throw at
                    // get(0). A denied permission or a cancelled pick does nothing.
                    YYPerUtils.sdThree(this, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", new OnPerListener() {
                        @Override
                        public void result(boolean isPer, String tag) {
                            if (isPer) {
                                YYPickSDK.getInstance(MainActivity.this).choseFile("pdf", 1, true, new YYPickSDK.OnPickListener() {
                                    @Override
                                    public void result(boolean isOk, String modelName, List<String> ListPath) {
                                        if (isOk) {
                                            String string = ListPath.get(0);
                                            PdfReadingActivity01.jump(MainActivity.this, string);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
                break;
            case R.id.bt_sign:
                if (ADSDK.getInstance().getInstallMin(MyApp.getContext()) > 1440 && !YYPaySDK.getVip(MyApp.getContext())) {
                    YYPaySDK.checkVIP(this, "您好，请开通会员后再继续使用哦！");
                } else {
                    ActivityUtil.skipActivity(MainActivity.this, SignListActivity.class);
                }
                break;
            case R.id.bt_gon:
                if (!YYPaySDK.getVip(MyApp.getContext())) {
                    YYPaySDK.checkVIP(this, "请开通会员后再使用哦！");
                } else {
                    ActivityUtil.skipActivity(MainActivity.this, GonListActivity.class);
                }
                break;
            case R.id.bt_share_list:
                YYSDK.getInstance().jumpShareList(MainActivity.this);
                break;
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(MainActivity.this);
                break;
            case R.id.id_bt_exit:
                // Exits only after the confirm dialog reports the positive button.
                LayoutDialogUtil.showSureDialog(MainActivity.this, "温馨提示", "您是否要退出APP?", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            MyApp.getInstance().exit();
                        }
                    }
                });
                break;
            case R.id.id_bt_quetion:
                sendMail();
                break;
            case R.id.id_bt_update:
                try {
                    // Opens this package's store details page. When no app handles the market URI,
                    // the exception is logged and the tap does nothing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.id_server:
                // WebViewActivity receives a title extra and a page URL built by appending a path
                // to ADSDK.HOST. The privacy case below differs only in those two values.
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
                break;
            case R.id.id_private:
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * When the history is empty, only the empty view is shown and the list holds no rows.
     */
    private void showListView() {
        // A new adapter wraps the freshly queried list each time, and that same list object is the
        // one the adapter later shrinks on row deletion.
        List<HistoryBean> historyBeans = HistoryBeanSqlUtil.getInstance().searchAll();
        mIdListview.setAdapter(new MyAdapter(historyBeans));
        if (historyBeans.size() > 0) {
            mIdEmpty.setVisibility(View.GONE);
        } else {
            mIdEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stamps one image on every page of the PDF at src and returns the whole resulting document as
     * bytes in memory; the file at src is only read. Pages are numbered from 1, so total is one
     * past the last page: a 3-page file gives total 4, and the loop visits pages 1, 2 and 3. The
     * stamper must be closed before returning, because closing is what writes the document into
     * the stream.
     */
    public static ByteArrayOutputStream addImage(String src, String imgPath, float x, float y, float w, float h) throws IOException, DocumentException {

        PdfReader pdfReader = new PdfReader(src);
        ByteArrayOutputStream pdfOutputStream = new ByteArrayOutputStream();
        PdfStamper pdfStamper = new PdfStamper(pdfReader, pdfOutputStream);
        int total = pdfReader.getNumberOfPages() + 1;

        for (int j = 1; j < total; j++) {
            PdfContentByte content = pdfStamper.getOverContent(j);
            addImage(content, imgPath, x, y, w, h);
        }
        pdfStamper.close();
        return pdfOutputStream;
    }

    /**
     * x and y place the image's lower-left corner in PDF user space, whose origin is the page's
     * lower-left, and w and h set its size in the same units. The image is loaded from imgPath
     * again on every call and added to the over-content layer, so it draws above the existing page
     * content.
     */
    private static void addImage(PdfContentByte cb, String imgPath, float x, float y, float w, float h) throws DocumentException, IOException {
        cb.beginText();
        Image png = Image.getInstance(imgPath);
        png.setAbsolutePosition(x, y);
        png.scaleAbsolute(w, h);
        cb.addImage(png);
        cb.endText();
        cb.stroke();
    }

    /**
     * Builds a message of path, formatted size and time, each followed by a blank line, and shows
     * it in a bottom dialog titled with the PDF name. File.length returns 0 for a missing file, so
     * a deleted PDF shows as 0B instead of failing. The dialog result is ignored.
     */
    private void showDetail(HistoryBean historyBean) {
        StringBuffer sb=new StringBuffer();
        sb.append("位置："+historyBean.getPdfPath()).append("\n").append("\n");
        sb.append("大小："+formatFileSize(new File(historyBean.getPdfPath()).length())).append("\n").append("\n");
        sb.append("时间："+historyBean.getTime()).append("\n").append("\n");

        LayoutDialogUtil.showSureDialogBottom(MainActivity.this,historyBean.getPdfName(),sb.toString(),false,"知道了",new LayoutDialogUtil.OnResultClickListener(){
            @Override
            public void result(boolean isSure) {

            }
        });
    }

    /**
     * Picks the largest unit the size reaches, stepping by powers of 1024, and formats with
     * "#.00", which prints two decimals using the default locale's separator. For example, 1536 is
     * below 1048576, so it becomes 1536 / 1024 = 1.5 and prints "1.50KB". 512 prints "512.00B",
     * and exactly 1048576 moves up a unit and prints "1.00MB". Zero returns "0B" with no decimals,
     * and a negative size falls into the bytes branch, so -5 gives "-5.00B".
     */
    public static String formatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0) {
            return fileSizeString = "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else if (fileS < 1099511627776L) {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        } else if (fileS < 1125899906842624L) {
            fileSizeString = df.format((double) fileS / 1099511627776L) + "TB";
        } else {
            fileSizeString = df.format((double) fileS / 1125899906842624L) + "PB";
        }
        return fileSizeString;
    }

    /**
     * Keeps the very list it is given, so a deletion from the row popup changes that list directly
     * before the redraw.
     */
    private class MyAdapter extends BaseAdapter {

        private List<HistoryBean> mList;

        public MyAdapter(List<HistoryBean> historyBeans) {
            mList = historyBeans;
        }

        @Override
        public int getCount() {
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
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call and convertView is ignored. Each row's
            // listeners therefore capture that row's own bean and position.
            View view = View.inflate(MainActivity.this, R.layout.vv_history, null);

            ImageView id_img_src = (ImageView) view.findViewById(R.id.id_img_src);
            TextView id_name = (TextView) view.findViewById(R.id.id_name);
            TextView id_detail = (TextView) view.findViewById(R.id.id_detail);
            ImageView id_more = (ImageView) view.findViewById(R.id.id_more);

            HistoryBean historyBean = mList.get(position);
            String pdfImg = historyBean.getPdfImg();
            // Rows with a stored thumbnail path load it through Glide; an empty or null path falls
            // back to the generic PDF drawable.
            if (!TextUtils.isEmpty(pdfImg)) {
                Glide.with(MainActivity.this).load(pdfImg).into(id_img_src);
            } else {
                Glide.with(MainActivity.this).load(R.drawable.file_pdf).into(id_img_src);
            }

            id_name.setText(historyBean.getPdfName());
            // The detail line is pages read over total pages, followed by the record time. For
            // example, 3 of 10 pages read shows as 3/10 and then the time.
            id_detail.setText(historyBean.getPageRead() + "/" + historyBean.getPageAll() + "  \r" + historyBean.getTime());

            id_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String[] menus = {"分享文档", "文档详情", "打开方式", "删除记录"};

                    YYSDK.getInstance().showPopup(MainActivity.this, menus, null, v, new OnSelectListener() {
                        @Override
                        public void onSelect(int menuIndex, String tag) {
                            // Index 0 shares the file, index 1 shows the detail dialog, and index
                            // 2 shows an error toast when opening throws. Index 3 removes the row
                            // from the adapter list and redraws first, then deletes the database
                            // record by its PDF path.
                            switch (menuIndex) {
                                case 0:
                                    shareFile(MainActivity.this, historyBean.getPdfPath());
                                    break;
                                case 1:
                                    showDetail(historyBean);
                                    break;
                                case 2:
                                    try {
                                        // Hands the selected record's PDF to another app.
                                        MyIntent.openFile(MainActivity.this, historyBean.getPdfPath());
                                    } catch (Exception e) {
                                        ToastUtil.err("暂无程序可以打开！");
                                    }
                                    break;
                                case 3:
                                    mList.remove(position);
                                    MyAdapter.this.notifyDataSetChanged();
                                    HistoryBeanSqlUtil.getInstance().delByPath(historyBean.getPdfPath());
                                    break;
                            }
                        }
                    });
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row outside the more icon reopens the record's PDF in the
                    // reader.
                    PdfReadingActivity01.jump(MainActivity.this, historyBean.getPdfPath());
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        // Makes sure the AC folder under external storage and an empty PDFNew.pdf
                        // exist before writing. The exists checks let repeat presses pass through,
                        // and the same output file is reused on every press.
                        File dirs = new File(Environment.getExternalStorageDirectory() + "/AC");
                        if (!dirs.exists()) {
                            dirs.mkdirs();
                        }
                        File outFile = new File(Environment.getExternalStorageDirectory() + "/AC", "PDFNew.pdf");
                        if (!outFile.exists()) {
                            File fileParent = new File(outFile.getParent());
                            fileParent.mkdirs();
                            outFile.createNewFile();
                        }
                        // The file_excel drawable is saved into app storage under the name logo so
                        // the PDF code can read it by path. That saved path serves as the stamp
                        // image for both stamping calls below.
                        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.file_excel);
                        String logoPath = ImgUtil.saveBitmpToAPPFile(logo, "logo");
                        // The row's PDF is stamped into PDFNew.pdf; the row's own file is unchanged.
                        PDFUtil.addWatermarkToPdf(historyBean.getPdfPath(), outFile.getAbsolutePath(), logoPath, 10, 10);
                        try {
                            //将图片加入到PDF文件中
                            addImage(historyBean.getPdfPath(), logoPath, 10, 10, 100, 100);
                        } catch (DocumentException e) {
                            // A document failure shows the same failure toast as an IOException.
                            ToastUtil.err("操作失败");
                            return true;
                        }
                        // Success is reported only when both stamping calls finish. Any
                        // IOException from the folder, file, bitmap or PDF work reaches the outer
                        // catch. Every path returns true, so a long press never also fires the tap
                        // listener.
                        ToastUtil.success("添加水印成功！");
                    } catch (IOException e) {
                        ToastUtil.err("操作失败");
                    }
                    return true;
                }
            });

            return view;
        }
    }

    private void shareFile(Context context,String filePath) {
        if(TextUtils.isEmpty(filePath)){
            ToastUtil.err("分享失败！");
        }else{
            Uri shareUri = Uri.fromFile(new File(filePath));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, shareUri);
            intent.setType("*/*");
            // NEW_TASK is needed only when starting from a non-activity context such as the
            // application object. Callers in this class pass the activity, so the flag is not set.
            if (context instanceof MyApp) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(Intent.createChooser(intent, "分享到"));
        }
    }

    private void initSetting() {
        // When checkLogin returns true the click ends there; otherwise the VIP purchase screen
        // opens.
        mIdVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (YYPaySDK.getInstance().checkLogin(MainActivity.this)) {
                    return;
                }
                ActivityUtil.skipActivity(MainActivity.this, PayVIPActivity.class);
            }
        });

        // Calls checkLogin only for its own effect; the returned value is ignored.
        mIdLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YYPaySDK.getInstance().checkLogin(MainActivity.this);
            }
        });

        // Fills the update row's detail with the version from PhoneUtil once, at setup time.
        mIdBtUpdate.setDetail("当前版本" + PhoneUtil.getVersion());

        // This exit listener closes the app at once, with no confirmation dialog.
        mIdBtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.getInstance().exit();
            }
        });

        // Copies the same value that freshView shows as the user ID to the clipboard, using the
        // application context.
        mIdUserIdCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCopyText(MyApp.getContext(),PhoneUtil.getIMEI(MyApp.getContext()));
                ToastUtil.success("ID复制成功！");
            }
        });

        mIdDelUser.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                ActivityUtil.skipActivity(MainActivity.this, DelUserActivity.class);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        mIdAboutUs.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                ActivityUtil.skipActivity(MainActivity.this, AboutUsActivity.class);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        mIdLoginOut.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                LayoutDialogUtil.showSureDialog(MainActivity.this, "温馨提示", "您是否要退出登录么？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        // freshView runs right after loginOut, so the panel redraws from whatever
                        // session state loginOut leaves behind.
                        if (isSure) {
                            YYPaySDK.getInstance().loginOut();
                            freshView();
                        }
                    }
                });

            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        mIdServer.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        mIdPrivate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        mIdBtUpdate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // Goes through openByMarket, which only logs the failure when no store app exists.
                openByMarket(MainActivity.this,getPackageName());
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        mIdBtQuetion.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                sendMail();
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        mIdBtShare.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                ShareApk();
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
    }

    /**
     * The server lookup runs only with a connected network and a non-empty session ID. Otherwise
     * the panel is drawn from locally stored data alone.
     */
    private void getUserData() {
        boolean connectedOk = isNetworkConnected(MyApp.getContext());
        boolean userKey = !TextUtils.isEmpty(YYPaySDK.getSessionID(MyApp.getContext()));

        if (connectedOk && userKey) {
            findUserBean();
        } else {
            freshView();
        }
    }

    /**
     * Returns false for a null context or when no network is active; otherwise it returns the
     * active network's availability flag.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * freshView runs before the request so the panel shows cached state at once, and again in the
     * result callback whatever isOk is. The offline callback acts only on true: it redraws, then
     * asks the user to log in again or exit. LoginActivity is started from the application
     * context, which is why NEW_TASK is set.
     */
    void findUserBean() {

        freshView();

        HttpUtilXYPro.getInstance().findUserBean(new OnBasicListener() {
            @Override
            public void result(boolean isOk, String message) {
                freshView();
            }
        }, new HttpUtilXYPro.OnOffLine() {
            @Override
            public void result(boolean isOffLine) {
                if(isOffLine){
                    freshView();
                    YYPaySDK.getInstance().showSureDialog(MainActivity.this,true,"温馨提示","您的登录信息已过期，请重新登录！",true,true,"退出系统","重新登录",new YYPaySDK.OnResultClickListener(){
                        @Override
                        public void result(boolean isSure) {
                            if(isSure){
                                Intent intent = new Intent(MyApp.getContext(), LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MyApp.getContext().startActivity(intent);
                            }else{
                                MyApp.getInstance().exit();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * A non-empty session ID means logged in. Then the ID row is shown, and the name and avatar
     * come from the Wx values when getLoginByWx is true; otherwise they come from device brand and
     * model with the app icon.
     */
    private void freshView() {
        try {
            boolean isLogin = !TextUtils.isEmpty(YYPaySDK.getSessionID(MyApp.getContext()));

            if (isLogin) {

                mIdUserIdLayout.setVisibility(View.VISIBLE);
                mIdUserId.setText(PhoneUtil.getIMEI(MyApp.getContext()));

                if (YYPaySDK.getLoginByWx(MyApp.getContext())) {
                    mIdLoginOut.setVisibility(View.VISIBLE);
                    mIdDelUser.setVisibility(View.VISIBLE);

                    mIdUserName.setText(YYPaySDK.getWxNickName(MyApp.getContext()));
                    Glide.with(MainActivity.this).load(YYPaySDK.getWxImg(MyApp.getContext())).into(mImgUserLogo);
                } else {
                    mIdLoginOut.setVisibility(View.VISIBLE);
                    mIdDelUser.setVisibility(View.VISIBLE);

                    mIdUserName.setText(PhoneUtil.getBrand() + "\r" + PhoneUtil.getModel());
                    Glide.with(MainActivity.this).load(R.drawable.icon).into(mImgUserLogo);
                }

                // VIP users get the expiry line, which is hidden when ADSDK.mIsGDT is set, plus
                // the VIP badge, and the purchase row is hidden. Non-VIP users see the plain-user
                // text and the purchase row.
                boolean isVIP = YYPaySDK.getVip(MyApp.getContext());
                if (isVIP) {
                    mIdOfftime.setVisibility(View.VISIBLE);
                    if(ADSDK.mIsGDT){
                        mIdOfftime.setVisibility(View.GONE);
                    }else{
                        mIdOfftime.setVisibility(View.VISIBLE);
                    }

                    String offTime = YYPaySDK.getOffTime(MyApp.getContext());
                    // An off-time string starting with "21" is shown as permanent membership
                    // instead of a date; any other value is shown as returned.
                    if (offTime.startsWith("21")) {
                        mIdOfftime.setText("到期时间：永久会员");
                    } else {
                        mIdOfftime.setText("到期时间：" + offTime);
                    }

                    mIdVipYes.setVisibility(View.VISIBLE);
                    mIdVipLayout.setVisibility(View.GONE);
                } else {
                    mIdOfftime.setVisibility(View.VISIBLE);
                    mIdOfftime.setText("普通用户");
                    mIdVipYes.setVisibility(View.GONE);
                    mIdVipLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // When logged out, every account-only row is hidden, and a login prompt fills the
                // name and status lines.
                mIdUserIdLayout.setVisibility(View.GONE);
                mIdOfftime.setVisibility(View.VISIBLE);
                mIdUserName.setText("登录账号");
                Glide.with(MainActivity.this).load(R.drawable.http_login_bg).into(mImgUserLogo);
                mIdOfftime.setText("登录账号，畅享专属权益");
                mIdVipYes.setVisibility(View.GONE);
                mIdVipLayout.setVisibility(View.GONE);
                mIdLoginOut.setVisibility(View.GONE);
                mIdDelUser.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception is only logged. Views set before the throw keep their new state, and
            // the rest keep their old one.
            e.printStackTrace();
        }
    }

    /**
     * Builds the same store intent as the update branch in onClick. CLEAR_TOP and NEW_TASK let it
     * start from a non-activity context too, and a missing store app is only logged.
     */
    public void openByMarket(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a plain-text store-page address carrying this package name through a chooser.
     */
    private void ShareApk() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,"https://sj.qq.com/myapp/detail.htm?apkName="+getPackageName());
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent,"分享到"));
    }

    /**
     * A clipboard failure is logged and not reported to the caller, so the copy listener's success
     * toast still appears.
     */
    public void setCopyText(Context context, String string) {
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", string));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
