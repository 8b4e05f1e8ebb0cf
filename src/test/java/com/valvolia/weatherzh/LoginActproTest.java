/*
 * Exercises the login screen, which setUp builds after HomeRig.freshProcess, two users written to
 * StandIn and a background image placed under StandIn's directory. submit fills both fields and
 * clicks login. The tests then wait on the main looper for the login reply and read what the
 * screen saved in the userInfo preferences. tearDown restores the default time zone that
 * freshProcess shifts to local noon.
 */
package com.valvolia.weatherzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.valvolia.weatherzh.utils.FileUtils;
import com.valvolia.weatherzh_pro.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zhservices.StandIn;

/** The launcher's form, a refused and an accepted login, the user's background image, a stored login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActproTest {
    /**
     * Bytes served as user 981's background image; only their length is compared after the
     * download.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
    private LoginActpro act;

    @Before
    public void setUp() throws Exception {
        HomeRig.freshProcess();
        StandIn.write("users", "[{'id':981,'userName':'test','password':'123456','function':'1,2','unit':'珠海市气象局',"
                + "'lat':'22.27','lon':'113.57','path':'${server}/images/bg/981.png'},{'id':7,'userName':'nobg','password':'1','path':''}]");
        // Placed at images/bg/981.png under www, the same tail as the path in user 981's record.
        File bg = new File(StandIn.dir(), "www/images/bg/981.png");
        bg.getParentFile().mkdirs();
        Files.write(bg.toPath(), PNG);
        // Built after the users and the image exist, and with no stored login, so the form is
        // shown.
        act = Robolectric.buildActivity(LoginActpro.class).setup().get();
    }

    @After
    public void tearDown() {
        HomeRig.restoreClock();
    }

    private void submit(String name, String pwd) {
        ((EditText) act.findViewById(R.id.act_login_usernameEt)).setText(name);
        ((EditText) act.findViewById(R.id.act_login_pwdEt)).setText(pwd);
        act.findViewById(R.id.act_login_loginBtn).performClick();
    }

    private SharedPreferences userInfo() {
        return act.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    @Test
    public void emptyFieldsShowTheirErrors() {
        submit("", "123456");
        // An empty field puts an error on that field and shows no toast.
        assertEquals("请输入用户名", ((EditText) act.findViewById(R.id.act_login_usernameEt)).getError().toString());
        submit("test", "");
        assertEquals("请输入用户密码", ((EditText) act.findViewById(R.id.act_login_pwdEt)).getError().toString());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void refusedLoginShowsFailure() throws Exception {
        submit("test", "wrong");
        HomeRig.waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login starts no activity and stores no user name.
        assertNull(shadowOf(act).getNextStartedActivity());
        assertFalse(userInfo().contains("userName"));
    }

    @Test
    public void acceptedLoginStoresUserDownloadsBackgroundAndOpensWelcome() throws Exception {
        // Login is still accepted with spaces around both values, yet the name is stored as typed,
        // trailing space included.
        submit("test ", " 123456 ");
        HomeRig.waitFor(() -> userInfo().contains("userName"));
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(WelcomeAct.class.getName(), next.getComponent().getClassName());
        // The screen finishes itself after starting WelcomeAct.
        assertTrue(act.isFinishing());
        assertEquals("test ", userInfo().getString("userName", null));
        assertEquals(981, userInfo().getInt("id", 0));
        assertEquals("珠海市气象局", userInfo().getString("unit", null));
        assertEquals("1,2", userInfo().getString("function", null));
        assertEquals("22.27", userInfo().getString("lat", null));
        assertEquals("113.57", userInfo().getString("lon", null));
        // The whole user record is also kept as one JSON string.
        assertTrue(userInfo().getString("userinfojsonstr", "").contains("\"id\":981"));
        File bg1 = new File(new FileUtils().getExternal() + "bg1.png");
        // The background arrives after the login has been saved, so its length is awaited
        // separately.
        HomeRig.waitFor(() -> bg1.length() == PNG.length);
    }

    @Test
    public void storedLoginSkipsTheForm() {
        // A stored user name makes the launcher skip the form, start WelcomeAct and finish.
        HomeRig.login("test");
        LoginActpro again = Robolectric.buildActivity(LoginActpro.class).setup().get();
        assertEquals(WelcomeAct.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginWithoutAnImagePathDownloadsNothing() throws Exception {
        submit("nobg", "1");
        HomeRig.waitFor(() -> userInfo().contains("userName"));
        // Gives time for a download that must not happen before the file is checked to be absent.
        Thread.sleep(300);
        assertFalse(new File(new FileUtils().getExternal() + "bg1.png").exists());
    }
}
