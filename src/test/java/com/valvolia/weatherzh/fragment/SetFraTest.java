/*
 * Tests the settings tab in MainAct: the shown user and version, the update check driven by
 * StandIn's "version" record with download and install, the push switch stored in "push_setting"
 * and applied through JPushInterface, the share chooser, and the rows that open other screens.
 * setUp starts a new process, writes the warning record and deletes any version record.
 * settingsTab builds MainAct, waits for the two startup toasts, clicks the fourth footer button,
 * then resets toasts and dialogs so each test sees only its own.
 */
package com.valvolia.weatherzh.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valvolia.weatherzh.AboutAct;
import com.valvolia.weatherzh.FeedBackAct;
import com.valvolia.weatherzh.HomeRig;
import com.valvolia.weatherzh.MainAct;
import com.valvolia.weatherzh.UserInfoAct;
import com.valvolia.weatherzh_pro.R;

import java.io.File;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zhservices.StandIn;

/** The settings tab's version, update check, push switch, share, and the rows that open screens. */
@RunWith(RobolectricTestRunner.class)
public class SetFraTest {
    /**
     * The exact bytes of the served package; the download is compared with them, and their length
     * is the progress bar's expected maximum.
     */
    private static final byte[] APK = "PK\3\4 apk".getBytes();
    private MainAct act;

    @Before
    public void setUp() throws Exception {
        HomeRig.freshProcess();
        StandIn.write("warning", "'none'");
        // With no version record, an update check fails unless a test writes one.
        new File(StandIn.dir(), "version.json").delete();
    }

    @After
    public void tearDown() {
        HomeRig.restoreClock();
    }

    private void settingsTab() throws Exception {
        act = Robolectric.buildActivity(MainAct.class).setup().get();
        HomeRig.waitFor(() -> ShadowToast.shownToastCount() == 2); // the weather's and the warnings' replies
        act.findViewById(R.id.act_main_footer_radioBtn4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reset after startup, so the latest toast and dialog belong to the test's own actions.
        ShadowToast.reset();
        ShadowDialog.reset();
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth first for a TextView with exactly this text; a match counts only if isShown
     * is true, so it and all its ancestors are visible. A match that is not shown gives false for
     * that branch, and the search goes on with its siblings.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.isShown();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private String pushSetting() {
        return act.getSharedPreferences("push_setting", Context.MODE_PRIVATE).getString("push_setting", null);
    }

    /**
     * null writes nothing, so the check uses whatever record is present, or finds none.
     */
    private void checkUpdate(String version) throws Exception {
        if (version != null) StandIn.write("version", version);
        act.findViewById(R.id.fra_set_checkVersion).performClick();
    }

    @Test
    public void showsUserAndVersion() throws Exception {
        HomeRig.login("test");
        settingsTab();
        assertEquals("设置", text(R.id.title_bar_style1_titleTv));
        assertEquals("test", text(R.id.tv_username));
        assertEquals("当前的版本为：v1.0", text(R.id.fra_set_text_versioncode));
    }

    @Test
    public void withNoStoredUserTheRowAsksToLogIn() throws Exception {
        settingsTab();
        // With no stored user, the row asks the user to log in instead of showing a name.
        assertEquals("用户登陆", text(R.id.tv_username));
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedThenInstalled() throws Exception {
        HomeRig.login("test");
        // Placed under StandIn's www folder at the path the version url names.
        File apk = new File(StandIn.dir(), "www/files/version/weatherZh_pro.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), APK);
        settingsTab();
        // versionCode 2 is above the app's own 1, so an offer dialog follows.
        checkUpdate("{'versionCode':2,'versionName':'1.1','url':'${server}/files/version/weatherZh_pro.apk'}");
        HomeRig.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 v1.1，是否下载更新？", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The latest dialog changing means the progress dialog has replaced the offer.
        HomeRig.waitFor(() -> ShadowDialog.getLatestDialog() != offer);
        ProgressBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.pb_update_progress);
        Intent[] install = new Intent[1];
        // The one-slot array holds the intent because a lambda can only capture effectively final
        // variables; the assignment saves the intent and tests it in one step.
        HomeRig.waitFor(() -> (install[0] = shadowOf(act).getNextStartedActivity()) != null);
        // Max and progress both equal the file length, so the whole file was read.
        assertEquals(APK.length, bar.getMax());
        assertEquals(APK.length, bar.getProgress());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installer intent points at the downloaded file, which must match the served bytes
        // exactly.
        assertArrayEquals(APK, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
    }

    @Test
    public void currentVersionIsToldAndAFailedCheckToo() throws Exception {
        settingsTab();
        // versionCode 1 matches the app's own, so the toast says the app is up to date.
        checkUpdate("{'versionCode':1,'versionName':'1.0','url':''}");
        HomeRig.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        new File(StandIn.dir(), "version.json").delete();
        // With the record deleted, the check fails, and no install may start.
        checkUpdate(null); // the stand-in answers {"code":1}
        HomeRig.waitFor(() -> "检查更新失败,请检查你的网络...".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void pushSwitchIsStoredAndDrivesThePushService() throws Exception {
        settingsTab();
        ToggleButton push = (ToggleButton) act.findViewById(R.id.tbtn_pushset);
        // With nothing stored, the switch counts as on.
        assertTrue(push.isChecked()); // nothing stored counts as on
        push.performClick();
        // Checked straight after each click, so the value is stored and the push service changed
        // inside the click.
        assertEquals("off", pushSetting());
        assertTrue(JPushInterface.isPushStopped(act));
        push.performClick();
        assertEquals("on", pushSetting());
        assertFalse(JPushInterface.isPushStopped(act));
    }

    @Test
    public void storedOffShowsTheSwitchOffAndStopsPushOnResume() throws Exception {
        // Stored before the tab is built, so the tab reads "off" when it opens and stops push as
        // it resumes.
        RuntimeEnvironment.getApplication().getSharedPreferences("push_setting", Context.MODE_PRIVATE).edit()
                .putString("push_setting", "off").commit();
        settingsTab();
        assertTrue(JPushInterface.isPushStopped(act));
        assertFalse(((ToggleButton) act.findViewById(R.id.tbtn_pushset)).isChecked());
    }

    @Test
    public void shareOffersTheAppLinkInAChooser() throws Exception {
        settingsTab();
        act.findViewById(R.id.fra_set_share).performClick();
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("示例天气应用", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The ACTION_SEND intent travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/*", send.getType());
        assertEquals("分享", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://203.0.113.10:8989/files/version/weatherZh_pro.apk", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rowsOpenUserInfoFeedbackAndAbout() throws Exception {
        settingsTab();
        int[] rows = {R.id.fra_set_userlogin, R.id.fra_set_yijianfan, R.id.fra_set_guanyu};
        Class<?>[] screens = {UserInfoAct.class, FeedBackAct.class, AboutAct.class};
        Intent next = null;
        // next ends up holding the last row's intent, which is used to build AboutAct below.
        for (int i = 0; i < rows.length; i++) {
            act.findViewById(rows[i]).performClick();
            next = shadowOf(act).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        AboutAct about = Robolectric.buildActivity(AboutAct.class, next).setup().get();
        assertEquals("关于", ((TextView) about.findViewById(R.id.title_bar_style1_titleTv)).getText().toString());
        // Searches the whole decor view for the about text resource and requires that it be
        // visible.
        assertTrue(shows(about.getWindow().getDecorView(), about.getString(R.string.act_about_content)));
        about.findViewById(R.id.title_bar_style1_backBtn).performClick();
        assertTrue(about.isFinishing());
    }
}
