/*
 * Drives the user-info, change-password and log-out screens under Robolectric against records kept
 * by StandIn. Before each test, setUp writes one users record (id 981, password 123456) and stores
 * the same user in the "userInfo" preferences, so the screens open as logged in. Password tests go
 * through fill, which builds a PasswordAct, types the three fields and clicks the change button.
 * Results are read from the latest toast, from the preferences or from the started-activity queue,
 * with HomeRig.waitFor for replies that arrive later.
 */
package com.valvolia.weatherzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.valvolia.weatherzh_pro.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zhservices.StandIn;

/** User info, change password (then log in with the new one), log out. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActTest {

    /**
     * Runs before every test so each one starts from the same user; the record and the preferences
     * both use id 981, so the screens and the record name one user.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.write("users", "[{'id':981,'userName':'test','password':'123456','unit':'珠海市气象局','path':''}]");
        // commit writes synchronously, so the values are stored before any activity reads them.
        userInfo().edit().putString("userName", "test").putInt("id", 981).putString("unit", "珠海市气象局").commit();
    }

    /**
     * The same preferences file the screens read and write, looked up anew each call so it shows
     * the latest commits.
     */
    private static SharedPreferences userInfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds a new PasswordAct on each call, sets the old password, the new one and its repeat,
     * then clicks the change button and returns the activity. Any reply comes later, so callers
     * must wait for it.
     */
    private static PasswordAct fill(String old, String new1, String new2) {
        PasswordAct a = Robolectric.buildActivity(PasswordAct.class).setup().get();
        ((EditText) a.findViewById(R.id.et_originpassword)).setText(old);
        ((EditText) a.findViewById(R.id.et_newpassword1)).setText(new1);
        ((EditText) a.findViewById(R.id.et_newpassword2)).setText(new2);
        a.findViewById(R.id.btn_changepassword).performClick();
        return a;
    }

    @Test
    public void showsNameAndUnit() {
        // setup() takes the activity through create, start and resume, so its views are filled
        // when get returns.
        UserInfoAct a = Robolectric.buildActivity(UserInfoAct.class).setup().get();
        assertEquals("用户信息", text(a, R.id.title_bar_style1_titleTv));
        assertEquals("test", text(a, R.id.tv_username));
        assertEquals("珠海市气象局", text(a, R.id.tv_unit));
    }

    @Test
    public void missingUnitShowsNoInfo() {
        // Only "unit" is removed and the name stays, so just that field's fallback text is
        // checked.
        userInfo().edit().remove("unit").commit();
        UserInfoAct a = Robolectric.buildActivity(UserInfoAct.class).setup().get();
        assertEquals("暂无信息", text(a, R.id.tv_unit));
    }

    @Test
    public void logOutClearsTheLoginAndOpensTheLoginForm() {
        UserInfoAct a = Robolectric.buildActivity(UserInfoAct.class).setup().get();
        a.findViewById(R.id.act_login_loginoutBtn).performClick();
        // Log-out stores an empty name instead of removing the key, so the read returns "" and not
        // the null default.
        assertEquals("", userInfo().getString("userName", null));
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActpro.class.getName(), next.getComponent().getClassName());
        // Built from the intent that UserInfoAct started, so LoginActpro gets exactly what the
        // log-out passed it.
        LoginActpro login = Robolectric.buildActivity(LoginActpro.class, next).setup().get();
        assertNull(shadowOf(login).getNextStartedActivity()); // the form stays: no remembered login
        assertFalse(login.isFinishing());
    }

    @Test
    public void changedPasswordWorksAtTheNextLogin() throws Exception {
        UserInfoAct info = Robolectric.buildActivity(UserInfoAct.class).setup().get();
        info.findViewById(R.id.btn_changepassword).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(PasswordAct.class.getName(), next.getComponent().getClassName());
        // fill builds its own PasswordAct; next only confirms where the button leads.
        PasswordAct a = fill("123456", "abc789", "abc789");
        assertEquals("更改密码", text(a, R.id.title_bar_style1_titleTv));
        // The success toast appears only after the asynchronous reply, so it is waited for.
        HomeRig.waitFor(() -> "密码修改成功~!".equals(ShadowToast.getTextOfLatestToast()));
        // A successful change blanks the stored name, so the user has to log in again with the new
        // password.
        assertEquals("", userInfo().getString("userName", null));
        LoginActpro login = Robolectric.buildActivity(LoginActpro.class).setup().get();
        ((EditText) login.findViewById(R.id.act_login_usernameEt)).setText("test");
        ((EditText) login.findViewById(R.id.act_login_pwdEt)).setText("abc789");
        login.findViewById(R.id.act_login_loginBtn).performClick();
        // A successful login stores the name again; WelcomeAct must be started once that has
        // happened.
        HomeRig.waitFor(() -> "test".equals(userInfo().getString("userName", null)));
        assertEquals(WelcomeAct.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        // A wrong old password passes the local checks, so a request is sent and the refusal comes
        // back as a toast.
        fill("nope", "abc789", "abc789");
        HomeRig.waitFor(() -> "操作不成功!".equals(ShadowToast.getTextOfLatestToast()));
        // Unlike a successful change, a refusal leaves the login in place.
        assertEquals("test", userInfo().getString("userName", null));
    }

    @Test
    public void emptyFieldsAndMismatchShowTheirToastsAndSendNothing() throws Exception {
        // Each row holds old password, new password, repeat and expected toast; the first three
        // leave one field empty in turn, and the last has two different new values.
        String[][] cases = {{"", "a", "a", "请输入原密码!"}, {"123456", "", "a", "请输入新密码!"},
                {"123456", "a", "", "请重复输入新密码!"}, {"123456", "a", "b", "两次密码输入不一致"}};
        for (String[] c : cases) {
            fill(c[0], c[1], c[2]);
            // Read straight after the click with no looper wait, so these toasts come from checks
            // done inside the click itself.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The pause lets any request that had been sent reach StandIn; the stored password still
        // being "123456" shows that none changed it.
        Thread.sleep(300);
        assertTrue(new String(Files.readAllBytes(new File(StandIn.dir(), "users.json").toPath()), "UTF-8").contains("\"123456\""));
    }
}
