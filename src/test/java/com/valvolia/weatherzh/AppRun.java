/*
 * Copies sample data into StandIn.dir() unless a server is given, logs in through LoginActpro,
 * then follows the chain of started activities, building each one from the intent its predecessor
 * issued. After each screen settles, its visible texts are printed depth-first, so the console
 * shows what each screen displays.
 */
package com.valvolia.weatherzh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valvolia.weatherzh_pro.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zhservices.StandIn;

/**
 * Starts the app in its host as a phone would: the launcher, a login with the stand-in's sample user, the welcome
 * screen and the main tabs, printing each screen's texts. Not part of the test run; start it with
 * mvn -B -ntp test -Dtest=AppRun -Duser=test -Dpassword=123456 (with -Dzh.server=URL it uses that server instead).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        if (System.getProperty("zh.server") == null) {
            File dir = StandIn.dir();
            // Files.walk visits a directory before its contents, so each target folder exists
            // before a file is copied into it; existing files are overwritten.
            try (Stream<Path> files = Files.walk(new File("stubs/data").toPath())) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    // The path relative to stubs/data is rebuilt under StandIn.dir(), keeping
                    // subfolders.
                    Path to = dir.toPath().resolve(new File("stubs/data").toPath().relativize(p).toString());
                    if (Files.isDirectory(p)) Files.createDirectories(to);
                    else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Activity login = Robolectric.buildActivity(LoginActpro.class).setup().get();
        show(login);
        Intent next = shadowOf(login).getNextStartedActivity();
        // No started activity means the login form is waiting; if one has already started, typing
        // is skipped.
        if (next == null) {
            ((EditText) login.findViewById(R.id.act_login_usernameEt)).setText(System.getProperty("user", "test"));
            ((EditText) login.findViewById(R.id.act_login_pwdEt)).setText(System.getProperty("password", "123456"));
            login.findViewById(R.id.act_login_loginBtn).performClick();
            // Up to 100 rounds of 100 ms looper time plus 50 ms real sleep, ending early once the
            // login starts a screen.
            for (int i = 0; i < 100 && (next = shadowOf(login).getNextStartedActivity()) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(50);
            }
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Ends at the first screen that starts nothing else.
        while (next != null) {
            // The class named in the intent is loaded by reflection and started with that intent,
            // so its extras carry over.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Thirty rounds, about 3 s of looper time, let the screen's requests answer before
            // printing.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(50);
            }
            show(screen);
            next = shadowOf(screen).getNextStartedActivity();
        }
    }

    private static void show(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName());
        print(a.getWindow().getDecorView());
    }

    private static void print(View v) {
        // An invisible view hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Buttons and edit fields are TextViews too, so their labels and contents print as well.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
