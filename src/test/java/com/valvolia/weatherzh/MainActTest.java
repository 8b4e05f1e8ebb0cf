/*
 * Runs the main screens after a fresh process with a stored login. StandIn answers warnings with
 * 'none' and serves one district, written by HomeRig.area, with a cloudy regime for today. start
 * builds MainAct and waits until both the weather-update and the no-warning toasts have appeared;
 * the other tests rely on this before touching the screen. The background tests call
 * currentWeather directly and read drawable resource ids through background and lastImage. The
 * Back test installs a SecurityManager to catch System.exit, and the push test delivers messages
 * through JPushInterface.
 */
package com.valvolia.weatherzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.valvolia.weatherzh.custom.view.CloudyDayView;
import com.valvolia.weatherzh.fragment.ContentFra;
import com.valvolia.weatherzh.fragment.ServiceFra;
import com.valvolia.weatherzh.fragment.SetFra;
import com.valvolia.weatherzh.fragment.TestFra;
import com.valvolia.weatherzh_pro.R;

import java.security.Permission;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import zhservices.StandIn;

/** The tabs, a double Back, the background after the weather, a pushed message. */
@RunWith(RobolectricTestRunner.class)
public class MainActTest {
    /**
     * Kept so that tests can pause and stop the screen later.
     */
    private ActivityController<MainAct> ctl;
    private MainAct act;

    @Before
    public void setUp() throws Exception {
        HomeRig.freshProcess();
        HomeRig.login("test");
        // Warnings are answered with 'none', which start waits on as the no-warning toast.
        StandIn.write("warning", "'none'");
        // Home district with a cloudy regime, for which the tests expect sun_bg and a
        // CloudyDayView.
        StandIn.write("integration", "{'香洲区':" + HomeRig.area("26.5℃", "多云", "2024-06-10 11:00:00") + "}");
    }

    @After
    public void tearDown() {
        HomeRig.restoreClock();
    }

    private void start() throws Exception {
        ctl = Robolectric.buildActivity(MainAct.class).setup();
        act = ctl.get();
        // Both toasts come from replies posted to the main looper, so the screen counts as ready
        // only once both have appeared.
        HomeRig.waitFor(() -> ShadowToast.showedToast("更新天气成功") && ShadowToast.showedToast("暂无预警"));
    }

    private int background() {
        // Resource id that the parent layout's background drawable was created from.
        return shadowOf(act.findViewById(R.id.act_main_parnetLayout).getBackground()).getCreatedFromResId();
    }

    private int lastImage(int id) {
        ViewGroup g = layout(id);
        // Resource id of the image in the layout's last child, the one added most recently.
        return shadowOf(((ImageView) g.getChildAt(g.getChildCount() - 1)).getDrawable()).getCreatedFromResId();
    }

    private ViewGroup layout(int id) {
        return (ViewGroup) act.findViewById(id);
    }

    @Test
    public void radioGroupSwitchesTheThreeTabs() throws Exception {
        start();
        assertTrue(TestFra.getIntance().isVisible());
        act.findViewById(R.id.act_main_footer_radioBtn3).performClick();
        // The tab switch is applied through the main looper, so it is idled before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ServiceFra.getIntance().isVisible());
        assertFalse(TestFra.getIntance().isVisible());
        assertEquals("专业服务", ((TextView) ServiceFra.getIntance().getView().findViewById(R.id.title_bar_style1_titleTv)).getText());
        act.findViewById(R.id.act_main_footer_radioBtn4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SetFra.getIntance().isVisible());
        assertFalse(ServiceFra.getIntance().isVisible());
        act.findViewById(R.id.act_main_footer_radioBtn1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestFra.getIntance().isVisible());
        assertFalse(SetFra.getIntance().isVisible());
    }

    @Test
    public void oldMainActivityOpensOnHomeAndSwitchesItsFourTabs() throws Exception {
        // Built without start, the older screen still makes both requests, so the same two toasts
        // are awaited.
        MainActivity old = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeRig.waitFor(() -> ShadowToast.showedToast("更新天气成功") && ShadowToast.showedToast("暂无预警"));
        assertEquals("26.5", ((TextView) old.findViewById(R.id.fra_main_temperature)).getText().toString());
        assertEquals(R.drawable.sun_bg, shadowOf(old.findViewById(R.id.act_main_parnetLayout).getBackground()).getCreatedFromResId());
        ViewGroup footer = old.findViewById(R.id.main_linearlayout_footer);
        Class<?>[] tabs = {TestFra.class, ContentFra.class, ServiceFra.class, SetFra.class};
        // The order 1, 2, 3, 0 visits every footer tab and ends back on home; tabs holds the
        // fragment class expected at each footer index.
        for (int i : new int[] {1, 2, 3, 0}) {
            footer.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = old.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment);
            assertTrue(tabs[i].isInstance(shown) && shown.isVisible());
        }
        HomeRig.waitFor(() -> ShadowToast.shownToastCount() == 4); // 首页 again: the weather's and the warnings' replies
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back is consumed and only shows a hint; the screen stays open.
        assertTrue(act.dispatchKeyEvent(back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        SecurityManager sm = System.getSecurityManager();
        // Allows every permission but turns System.exit into a SecurityException that carries the
        // exit status.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            act.dispatchKeyEvent(back);
            fail("no exit");
        } catch (SecurityException e) {
            // The second Back within two seconds calls System.exit with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so that the manager never outlives this test.
            System.setSecurityManager(sm);
        }
        assertTrue(act.isFinishing());
    }

    @Test
    public void backgroundFollowsTheHomeWeather() throws Exception {
        start();
        // The cloudy regime gives sun_bg and three animation views, the first a CloudyDayView.
        assertEquals(R.drawable.sun_bg, background());
        assertEquals(3, layout(R.id.main_act_animationLayout).getChildCount());
        assertTrue(layout(R.id.main_act_animationLayout).getChildAt(0) instanceof CloudyDayView);
        // Rewrites the district with a thunder regime; the refresh must switch the background to
        // bg_thunder_day.
        StandIn.write("integration", "{'香洲区':" + HomeRig.area("26.5℃", "雷阵雨", "2024-06-10 11:00:00") + "}");
        act.findViewById(R.id.fra_main_refreshBtn).performClick();
        HomeRig.waitFor(() -> background() == R.drawable.bg_thunder_day && ShadowToast.shownToastCount() == 4); // and the warnings' reply
        assertEquals(View.VISIBLE, act.findViewById(R.id.rl_home2).getVisibility());
        // Thunder swaps the animation layout for rl_home2.
        assertEquals(View.GONE, act.findViewById(R.id.main_act_animationLayout).getVisibility());
        assertEquals(3, layout(R.id.rl_home2).getChildCount()); // the rain surface and two lightning frames
    }

    @Test
    public void backgroundRulesByRegimeAndTimeOfDay() throws Exception {
        start();
        // The hour is noon from freshProcess, so the day drawables apply.
        act.currentWeather("晴");
        assertEquals(R.drawable.bg_sun_day, background());
        assertEquals(R.drawable.sun_large, lastImage(R.id.main_act_animationLayout));
        act.currentWeather("冰雹");
        assertEquals(R.drawable.bg_hail_day, background());
        act.currentWeather("大雨");
        // Heavy rain also shows rl_home2.
        assertEquals(View.VISIBLE, act.findViewById(R.id.rl_home2).getVisibility());
        // At 22:00 the night drawables apply.
        HomeRig.hour(22);
        act.currentWeather("晴");
        assertEquals(R.drawable.bg_sun_night, background());
        assertEquals(6, layout(R.id.main_act_animationLayout).getChildCount()); // stars
        act.currentWeather("阴");
        assertEquals(R.drawable.bg_fine_night, background());
        act.currentWeather("雷阵雨");
        assertEquals(R.drawable.bg_thunder_night, background());
        // An empty regime leaves the animation layout visible but without any views.
        act.currentWeather("");
        assertEquals(View.VISIBLE, act.findViewById(R.id.main_act_animationLayout).getVisibility());
        assertEquals(0, layout(R.id.main_act_animationLayout).getChildCount());
    }

    @Test
    public void aSecondMainShowsTheSunnyDayToo() throws Exception {
        start();
        act.currentWeather("晴");
        // The first screen is stopped, not destroyed.
        ctl.pause().stop();
        // New tab fragments and no stored login, while the first MainAct still exists.
        HomeRig.freshProcess();
        ShadowToast.reset(); // the first MainAct's toast says nothing of the second's reply
        start(); // after logout and login the first MainAct stays below the new one
        act.currentWeather("晴");
        assertEquals(R.drawable.bg_sun_day, background());
        assertEquals(R.drawable.sun_large, lastImage(R.id.main_act_animationLayout));
    }

    @Test
    public void sunnyDayAgainShowsTheSunshineOfThisScreen() throws Exception {
        start();
        act.currentWeather("晴");
        act.currentWeather("晴"); // the same weather once more, as after a refresh
        ViewGroup g = layout(R.id.main_act_animationLayout);
        // Repeating the weather leaves two children, the first the sunshine image made with this
        // activity as its context.
        assertEquals(2, g.getChildCount());
        assertEquals(R.drawable.sunshine, shadowOf(((ImageView) g.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertSame(act, g.getChildAt(0).getContext());
    }

    @Test
    public void pushedMessageShowsAsToastWhileMainIsInFront() throws Exception {
        start();
        JPushInterface.deliver(act, "台风将至", "{\"level\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        // Message and extras are joined with labels and line breaks.
        assertEquals("msgmessage : 台风将至\nextras : {\"level\":1}\n", ShadowToast.getTextOfLatestToast());
        JPushInterface.deliver(act, "无附加", "");
        shadowOf(Looper.getMainLooper()).idle();
        // Empty extras leave out the extras line.
        assertEquals("msgmessage : 无附加\n", ShadowToast.getTextOfLatestToast());
        // Once paused, the screen shows no toast for a pushed message, so the latest toast stays
        // the previous one.
        ctl.pause();
        JPushInterface.deliver(act, "后台消息", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("msgmessage : 无附加\n", ShadowToast.getTextOfLatestToast());
    }
}
