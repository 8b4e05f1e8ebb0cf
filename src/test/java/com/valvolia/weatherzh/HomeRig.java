package com.valvolia.weatherzh;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.valvolia.weatherzh.fragment.ServiceFra;
import com.valvolia.weatherzh.fragment.SetFra;
import com.valvolia.weatherzh.fragment.TestFra;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Shared by the start and home tests: a fresh app process, a stored login, the clock's hour, waiting for replies. */
public final class HomeRig {
    private static final TimeZone ZONE = TimeZone.getDefault();

    /** What a new process has: new tab fragments (static singletons) and no stored login, at local noon. */
    public static void freshProcess() throws Exception {
        zhservices.StandIn.dir(); // the server setting points at the stand-in before any screen starts
        TestFra.testfra = new TestFra();
        set(ServiceFra.class, "serviceFra", new ServiceFra());
        set(SetFra.class, "setFra", new SetFra());
        set(TestFra.class, "isFirst", true);
        System.clearProperty("location.lat");
        System.clearProperty("location.lon");
        System.clearProperty("location.addr");
        hour(12);
    }

    public static void restoreClock() {
        TimeZone.setDefault(ZONE);
    }

    /** Makes the local time of day fall in the given hour. */
    public static void hour(int h) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((h - utc) * 3600000, "test"));
    }

    /** One district's integration record: realtime t, today's regime, 7 days from forecastTime ft (highs 30+i, lows 20+i). */
    public static String area(String t, String regime, String ft) {
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 7; i++)
            days.append(i == 0 ? "" : ",").append(String.format("{'order':%d,'forecastTime':'%s','weatherDesc':'描述%d','weatherRegime':'%s',"
                    + "'maxTemperature':'%d','minTemperature':'%d','windDirection':'东风','windSpeed':'%d级'}", i + 1, ft, i,
                    i == 0 ? regime : "阴", 30 + i, 20 + i, i + 1));
        return "{'realTime':{'datetime':'2024-06-10 14:05:00','p':'1006.2hPa','t':'" + t + "','rh':'78%','wd2':'东南风',"
                + "'wf2':'3.2m/s','wf3s':'3级'},'weatherArray':[" + days + "]}";
    }

    public static void login(String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("userName", name).putString("function", "1,2,3").commit();
    }

    /** Runs the main looper, its clock keeping pace, until c holds (the HTTP threads post replies there), at most 10 s. */
    public static void waitFor(BooleanSupplier c) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (c.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("not within 10 s");
        }
    }

    private static void set(Class<?> c, String name, Object v) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, v);
    }
}
