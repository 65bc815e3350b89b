/*
 * End-to-end Robolectric tests of MainActivity and the screens it opens. Each test runs against a
 * local AccountServer whose host replaces ADSDK.HOST, so account calls and page URLs reach it.
 * Most steps click a view, then replay the recorded intent with open() or next() to build the next
 * screen, and TestFiles helpers answer dialogs and pick list items. Account answers arrive
 * asynchronously, so await() polls a condition while draining the main looper. The helpers at the
 * end search the view tree for TextViews, build history rows from the adapter and fake the install
 * time that the trial check reads.
 */
package com.quabenor.badpdfmark.Activity;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quabenor.badpdfmark.AD.ADSDK;
import com.quabenor.badpdfmark.Bean.HistoryBeanSqlUtil;
import com.quabenor.badpdfmark.PDFTool.Core.MatchImgBean;
import com.quabenor.badpdfmark.PDFTool.Core.PDF_PdfSDK;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.StartApp;
import com.quabenor.badpdfmark.TestFiles;
import com.quabenor.badpdfmark.Util.DataUtil;
import com.quabenor.badpdfmark.Util.PhoneUtil;
import com.quabenor.badpdfmark.server.AccountServer;
import com.quabenor.badpdfmark.wxapi.AboutUsActivity;
import com.quabenor.badpdfmark.wxapi.DelUserActivity;
import com.quabenor.badpdfmark.wxapi.LoginActivity;
import com.quabenor.badpdfmark.wxapi.PayVIPActivity;
import com.quabenor.badpdfmark.wxapi.YYPaySDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Replaced by a new server partway through accountInTheDrawer, so tearDown stops whichever one
     * is current.
     */
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test; the port is not fixed by the test, and the host is read back
        // from the server.
        server = AccountServer.start(0);
        ADSDK.HOST = server.getHost();
        // External storage must read as mounted for the app's SD-card paths to be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Job 1: the start saves the demo signature and seal once, shows the empty history, leaves trial and VIP alone.
    @Test
    public void startSavesDemosOnce() throws Exception {
        Activity main = StartApp.launch();
        assertTrue(main instanceof MainActivity);
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_empty).getVisibility());
        // A second launch must not save the demos again: each list below still holds exactly one
        // item.
        StartApp.launch();
        for (Class<? extends Activity> list : new Class[]{SignListActivity.class, GonListActivity.class}) {
            GridView grid = Robolectric.buildActivity(list).setup().get().findViewById(R.id.id_gridview);
            assertEquals(1, grid.getAdapter().getCount());
        }
        assertFalse(YYPaySDK.getVip(app));
    }

    // Job 2: the history rows, their more menu, and the title menu.
    @Test
    public void historyRowsAndMenus() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        File a = TestFiles.sd("a.pdf");
        // read() opens each PDF in the reader, which records it in the history; a.pdf stays on
        // page 1 of 2.
        read(main, "a.pdf", "1", "2");
        ScrollView pages = read(main, "b.pdf", "1", "2", "3").findViewById(R.id.pdfView);
        // Scrolling the page column to its bottom makes b.pdf's last page current, so its row
        // shows 3/3.
        pages.scrollTo(0, pages.getChildAt(0).getHeight());
        // The list is checked only after pause and resume, when MainActivity has picked up the new
        // history.
        c.pause().resume();
        ListView list = main.findViewById(R.id.id_listview);
        assertEquals(2, list.getAdapter().getCount());
        View row = row(list, "a.pdf");
        // The detail text is page/total, two spaces, a carriage return, then a time whose text
        // starts with 20.
        assertTrue(text(row, R.id.id_detail).startsWith("1/2  \r20"));
        assertTrue(text(row(list, "b.pdf"), R.id.id_detail).startsWith("3/3  \r20"));
        row.performClick();
        assertEquals(PdfReadingActivity01.class.getName(), next().getComponent().getClassName());

        row.findViewById(R.id.id_more).performClick();
        // The more menu has four items: 0 shares, 1 shows a detail dialog, 2 opens the file in
        // another app, 3 deletes the row.
        TestFiles.tapItem(0);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("content", ((Uri) ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        row.findViewById(R.id.id_more).performClick();
        TestFiles.tapItem(1);
        String detail = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The detail dialog names the path, the size formatted by formatFileSize and the time.
        assertTrue(detail, detail.contains("位置：" + a.getPath()) && detail.contains("大小：" + MainActivity.formatFileSize(a.length())) && detail.contains("时间：20"));
        row.findViewById(R.id.id_more).performClick();
        TestFiles.tapItem(2);
        Intent open = next();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content", open.getData().getScheme());
        assertEquals("com.quabenor.badpdfmark.fileprovider", open.getData().getAuthority());
        assertTrue(open.getDataString().endsWith("/a.pdf"));
        assertEquals("application/pdf", open.getType());
        // The read grant lets the receiving app open the content URI.
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        row.findViewById(R.id.id_more).performClick();
        TestFiles.tapItem(3);
        // Deleting removes only a.pdf's row and its database record, so b.pdf stays.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, HistoryBeanSqlUtil.getInstance().searchAll().size());

        // In the title menu, item 0 clears the whole history after confirmation and item 1 closes
        // MainActivity.
        main.findViewById(android.R.id.button2).performClick();
        TestFiles.tapItem(0);
        TestFiles.allow();
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_empty).getVisibility());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, HistoryBeanSqlUtil.getInstance().searchAll().size());
        main.findViewById(android.R.id.button2).performClick();
        TestFiles.tapItem(1);
        assertTrue(main.isFinishing());
    }

    // Job 3: open a PDF inside the trial (its last minute, 1440); after it only VIP passes; seals need VIP.
    @Test
    public void openPdfSignaturesAndSealsGate() throws Exception {
        File pdf = TestFiles.pdf("docs/c.pdf", null, "c");
        // An install 1440 minutes (plus one second) ago is still inside the trial; 1441 minutes,
        // set later, is past it.
        installedMinutesAgo(1440);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bt_pdf).performClick();
        TestFiles.allow();
        // Picks the row of the file list dialog whose text is /docs/c.pdf; indexOf returns -1 if
        // it is missing.
        TestFiles.tapItem(Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()).indexOf("/docs/c.pdf"));
        assertEquals("c", text(open(PdfReadingActivity01.class), android.R.id.title));
        main.findViewById(R.id.bt_sign).performClick();
        assertEquals(SignListActivity.class.getName(), next().getComponent().getClassName());
        // Cleared so that next() returning null proves the refused seal click started nothing.
        shadowOf((Application) app).clearNextStartedActivities();
        main.findViewById(R.id.bt_gon).performClick();
        assertEquals("请开通会员后再使用哦！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(next());
        // TestFiles.vip switches the stored VIP flag without going through the server.
        TestFiles.vip(app, true);
        main.findViewById(R.id.bt_gon).performClick();
        assertEquals(GonListActivity.class.getName(), next().getComponent().getClassName());

        TestFiles.vip(app, false);
        installedMinutesAgo(1441);
        main.findViewById(R.id.bt_pdf).performClick();
        // After the trial a non-VIP user gets this dialog, and confirming it opens the VIP
        // purchase.
        assertEquals("您好，请开通会员后再继续使用哦！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        TestFiles.allow();
        assertEquals(PayVIPActivity.class.getName(), next().getComponent().getClassName());
        TestFiles.vip(app, true);
        // With VIP, signatures still open after the trial.
        main.findViewById(R.id.bt_sign).performClick();
        assertEquals(SignListActivity.class.getName(), next().getComponent().getClassName());
    }

    // Job 4: login, user ID and its copy, buying VIP (unpaid), logout, delete account, expired login.
    @Test
    public void accountInTheDrawer() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // The logged-out drawer shows the login label in place of a name.
        assertEquals("登录账号", text(main, R.id.id_user_name));
        login(main, c);
        // The user ID shown is the IMEI value, and the copy button puts the same text on the
        // clipboard.
        assertEquals(PhoneUtil.getIMEI(app), text(main, R.id.id_user_id));
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_vip_layout).getVisibility());
        main.findViewById(R.id.id_user_id_copy).performClick();
        assertEquals(PhoneUtil.getIMEI(app), ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());

        main.findViewById(R.id.id_vip_layout).performClick();
        Activity pay = open(PayVIPActivity.class);
        tap(pay, "立即支付");
        // The test server leaves the order unpaid, so paying ends in this toast and VIP stays
        // false.
        await(() -> "订单未支付，您还不是会员".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(YYPaySDK.getVip(app));

        main.findViewById(R.id.id_login_out).performClick();
        TestFiles.allow();
        assertEquals("登录账号", text(main, R.id.id_user_name));

        login(main, c);
        // The ID is kept to show that deleting the account yields a different user ID.
        String id = DataUtil.getUserID(app);
        main.findViewById(R.id.id_del_user).performClick();
        Activity del = open(DelUserActivity.class);
        tap(del, "注销账号");
        TestFiles.allow();
        await(del::isFinishing);
        // Deleting the account clears the stored session.
        assertEquals("", YYPaySDK.getSessionID(app));
        assertNotEquals(id, DataUtil.getUserID(app));

        login(main, c);
        // A fresh server does not know the stored session. On resume the app reports the login as
        // expired and resets the drawer.
        server.stop();
        server = AccountServer.start(0);
        ADSDK.HOST = server.getHost();
        c.pause().resume();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "您的登录信息已过期，请重新登录！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals("登录账号", text(main, R.id.id_user_name));
        TestFiles.allow();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // The dialog is shown again so that its negative button can be pressed, which finishes
        // MainActivity.
        ShadowAlertDialog.getLatestAlertDialog().show();
        TestFiles.press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    // Job 5: about, agreement and privacy pages, update, feedback mail, share, exit.
    @Test
    public void drawerEntries() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_about_us).performClick();
        String about = texts(open(AboutUsActivity.class));
        assertTrue(about, about.contains("PDF签名") && about.contains("版本：1.0"));
        int[] pages = {R.id.id_server, R.id.id_private};
        for (int i = 0; i < 2; i++) {
            main.findViewById(pages[i]).performClick();
            Intent intent = next();
            String title = i == 0 ? "服务协议" : "隐私政策";
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertTrue(texts(web).contains("《" + title + "》"));
            String url = shadowOf(find(web, WebView.class)).getLastLoadedUrl();
            // Both pages are loaded from ADSDK.HOST, so they come from the test server.
            assertEquals(ADSDK.HOST + (i == 0 ? "/server.html" : "/private.html"), url);
        }
        main.findViewById(R.id.id_bt_update).performClick();
        // The update button opens the app store entry for this package.
        assertEquals("market://details?id=com.quabenor.badpdfmark", next().getDataString());
        main.findViewById(R.id.id_bt_quetion).performClick();
        Intent mail = next();
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("PDF签名 意见反馈 V1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The feedback mail body includes the device brand and model.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(Build.BRAND + "\n手机型号：" + Build.MODEL));
        main.findViewById(R.id.id_bt_share).performClick();
        assertTrue(((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("=com.quabenor.badpdfmark"));
        // From here on, intents that no installed activity handles fail to start, so the feedback
        // button falls back to a toast.
        shadowOf((Application) app).checkActivities(true);
        main.findViewById(R.id.id_bt_quetion).performClick();
        assertEquals("未安装邮件应用", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.id_bt_exit).performClick();
        assertTrue(main.isFinishing());
    }

    // Job 6: long-pressing a row stamps the logo on every page of its PDF into AC/PDFNew.pdf, or fails when it is no PDF.
    @Test
    public void longPressWatermarks() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        read(c.get(), "w.pdf", "w1", "w2");
        File pdf = TestFiles.sd("w.pdf");
        // The source bytes are kept to show that watermarking writes only to AC/PDFNew.pdf.
        byte[] before = Files.readAllBytes(pdf.toPath());
        MainActivity main = c.pause().resume().get();
        ListView list = main.findViewById(R.id.id_listview);
        row(list, "w.pdf").performLongClick();
        assertEquals("添加水印成功！", ShadowToast.getTextOfLatestToast());
        File out = TestFiles.sd("AC/PDFNew.pdf");
        List<MatchImgBean> logos = PDF_PdfSDK.getInstance().getAllImgaData(out.getPath());
        // Each page of the output has exactly one image, its page number is 1-based, and it sits
        // at (10,10).
        assertEquals(2, logos.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(i + 1, logos.get(i).getPageNum());
            assertEquals(10, logos.get(i).getX(), 0.01);
            assertEquals(10, logos.get(i).getY(), 0.01);
        }
        assertEquals("w2", TestFiles.text(out, 2));
        // The page text survives, and the source file is unchanged.
        assertArrayEquals(before, Files.readAllBytes(pdf.toPath()));
        // Truncating the file to zero bytes makes it no longer a PDF, so the second long press
        // fails with a toast.
        new FileOutputStream(pdf).close();
        row(list, "w.pdf").performLongClick();
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
    }

    // Job 7: the debug long press opens the menu, the tool set and, on top, the user screen.
    @Test
    public void debugLongPress() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_left).performLongClick();
        // getNextStartedActivity hands back the most recent intent first, so the screens come back
        // in reverse order of starting: user screen, tool set, menu.
        Activity user = open(badpdfYYUserActivity001.class);
        String shown = texts(user);
        for (String line : new String[]{"用户ID：" + PhoneUtil.getIMEI(app), "设备：" + Build.BRAND + " " + Build.MODEL,
                "Android版本：" + Build.VERSION.RELEASE, "应用版本：1.0（1）", "登录状态：未登录", "会员状态：普通用户"}) {
            assertTrue(shown, shown.contains(line));
        }
        // button1 only closes the user screen.
        user.findViewById(android.R.id.button1).performClick();
        assertTrue(user.isFinishing());
        assertEquals(qyqpdftoolBaseSetActivity001.class.getName(), next().getComponent().getClassName());
        assertEquals(badpppMenuActivity001.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void formatFileSizeUnits() {
        // Zero prints without decimals; other sizes divide by 1024 for each unit and keep two
        // decimals. For example, 1536/1024 = 1.50KB, 3<<29 = 1.5×2^30 gives 1.50GB, and 1<<51 =
        // 2×2^50 gives 2.00PB.
        assertEquals("0B", MainActivity.formatFileSize(0));
        assertEquals("5.00B", MainActivity.formatFileSize(5));
        assertEquals("1.50KB", MainActivity.formatFileSize(1536));
        assertEquals("1.00MB", MainActivity.formatFileSize(1L << 20));
        assertEquals("1.50GB", MainActivity.formatFileSize(3L << 29));
        assertEquals("1.00TB", MainActivity.formatFileSize(1L << 40));
        assertEquals("2.00PB", MainActivity.formatFileSize(1L << 51));
    }

    /**
     * Logs in from the drawer, waits for the login screen to finish, then pauses and resumes
     * MainActivity so the drawer reloads. It waits until the expiry field shows the non-VIP label.
     */
    private void login(MainActivity main, ActivityController<MainActivity> c) throws Exception {
        main.findViewById(R.id.id_login_layout).performClick();
        Activity login = open(LoginActivity.class);
        tap(login, "一键登录");
        await(login::isFinishing);
        c.pause().resume();
        await(() -> "普通用户".equals(text(main, R.id.id_offtime)));
    }

    /**
     * Takes the most recent started intent, asserts its target class and builds that activity from
     * it.
     */
    private Activity open(Class<? extends Activity> cls) {
        Intent intent = next();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Clicks every TextView, Buttons included, whose text equals the label. If none matches
     * nothing happens, and a later await or assert fails.
     */
    private static void tap(Activity activity, String text) {
        for (TextView view : all(activity.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if (text.contentEquals(view.getText())) {
                view.performClick();
            }
        }
    }

    /**
     * Joins every TextView's text in depth-first order, one per line.
     */
    private static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        for (TextView view : all(activity.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            sb.append(view.getText()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Returns the first match in depth-first order; throws IndexOutOfBoundsException when there is
     * none.
     */
    private static <T extends View> T find(Activity activity, Class<T> cls) {
        return all(activity.getWindow().getDecorView(), cls, new ArrayList<>()).get(0);
    }

    /**
     * Pre-order walk: the view itself is added before its children, and out collects across the
     * recursive calls.
     */
    private static <T extends View> List<T> all(View view, Class<T> cls, List<T> out) {
        if (cls.isInstance(view)) {
            out.add(cls.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), cls, out);
        }
        return out;
    }

    /**
     * Builds a fresh row view from the adapter for each position, so rows can be found whether or
     * not the ListView has laid them out.
     */
    private View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(text(row, R.id.id_name))) {
                return row;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Creates a PDF whose pages hold the given texts, opens it with jump(), and builds the reader
     * from the recorded intent.
     */
    private PdfReadingActivity01 read(Activity from, String name, String... pages) throws Exception {
        PdfReadingActivity01.jump(from, TestFiles.pdf(name, null, pages).getPath());
        return Robolectric.buildActivity(PdfReadingActivity01.class, next()).setup().get();
    }

    private void installedMinutesAgo(long minutes) {
        // Moves the install time back minutes*60000 ms plus one second; for 1440 that is
        // 86,401,000 ms before now.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = System.currentTimeMillis() - minutes * 60000 - 1000;
    }

    private Intent next() {
        // Returns null when no activity has been started since the last read.
        return shadowOf((Application) app).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Tries up to 500 times, sleeping 10 ms each time (about 5 s in all) and draining the main
     * looper so posted callbacks run. It fails if the condition is still false after that.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }
}
