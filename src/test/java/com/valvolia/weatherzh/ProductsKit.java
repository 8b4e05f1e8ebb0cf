package com.valvolia.weatherzh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.valvolia.weatherzh.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import zhservices.StandIn;

/** Small helpers shared by the service-screen tests. */
final class ProductsKit {
    private ProductsKit() {
    }

    /** Starts a screen as ServiceFra does: extras "title" (the button text) and "onepic" 0. */
    static <T extends Activity> T open(Class<T> cls, String title) {
        return started(cls, title).get();
    }

    /** The same, with the controller that takes the screen through its lifecycle. */
    static <T extends Activity> ActivityController<T> started(Class<T> cls, String title) {
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putInt("onepic", 0);
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(b)).setup();
    }

    /** The values LoginActpro stores for a logged-in user. */
    static void login() {
        SharedPreferencesUtil spu = new SharedPreferencesUtil(RuntimeEnvironment.getApplication(), "userInfo");
        spu.saveSPValue("id", 981);
        spu.saveSPValue("unit", "测试单位");
    }

    /** Runs the main looper (its clock moving stepMs a turn) until done holds; 10 s at most. */
    static void until(long stepMs, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("not within 10 s", System.currentTimeMillis() < end);
            if (stepMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            else shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static void until(Callable<Boolean> done) throws Exception {
        until(0, done);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Removes a record file, so the stand-in answers {"code":1}. */
    static void drop(String kind) throws IOException {
        new File(StandIn.dir(), kind + ".json").delete();
    }

    /** Writes a file that the stand-in serves at its own address + path. */
    static void serve(String path, byte[] bytes) throws IOException {
        File f = new File(StandIn.dir(), "www" + path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
