package com.valvolia.weatherzh.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvolia.weatherzh.HomeRig;
import com.valvolia.weatherzh.MainAct;
import com.valvolia.weatherzh.WarningAct;
import com.valvolia.weatherzh.custom.view.CustomScrollView;
import com.valvolia.weatherzh.custom.view.TempView;
import com.valvolia.weatherzh_pro.R;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import zhservices.StandIn;

/** The home tab's weather, district, location, refresh, warnings, detail panel and day rows. */
@RunWith(RobolectricTestRunner.class)
public class TestFraTest {
    private static final String WARNINGS = "[{'name':'暴雨黄色预警','type':'2','level':'3','warnTime':'2024-06-10 13:20','areaCode':'7'},"
            + "{'name':'雷电黄色预警','type':'5','level':'3','warnTime':'2024-06-10 12:50','areaCode':'1'},"
            + "{'name':'高温黄色预警','type':'4','level':'3','warnTime':'2024-06-10 10:00','areaCode':'8'}]";
    private String server;
    private ActivityController<MainAct> ctl;
    private MainAct act;

    @Before
    public void setUp() throws Exception {
        HomeRig.freshProcess();
        HomeRig.login("test");
        StandIn.write("warning", "'none'");
        // Default weather: 29.4℃ and 多云转雷阵雨 for 香洲区, forecast from 11:00 on 2024-06-10; tests that
        // need other data overwrite it before start().
        districts("29.4℃", "多云转雷阵雨", "2024-06-10 11:00:00");
        server = System.getProperty("zh.server");
    }

    /**
     * Restores the default time zone that HomeRig.hour replaced, and the server setting, so one
     * test's clock or address never leaks into the next.
     */
    @After
    public void tearDown() throws Exception {
        HomeRig.restoreClock();
        System.setProperty("zh.server", server);
    }

    /** 香洲区 gets t and regime; 斗门区, 金湾区, 横琴区 get 21.5℃, 22.5℃, 23.5℃ with 阴. */
    private static void districts(String t, String regime, String ft) throws Exception {
        StandIn.write("integration", "{'香洲区':" + HomeRig.area(t, regime, ft) + ",'斗门区':" + HomeRig.area("21.5℃", "阴", ft)
                + ",'金湾区':" + HomeRig.area("22.5℃", "阴", ft) + ",'横琴区':" + HomeRig.area("23.5℃", "阴", ft) + "}");
    }

    /**
     * Most tests expect a successful load; the offline test passes the failure toast instead.
     */
    private void start() throws Exception {
        start("更新天气成功");
    }

    private void start(String toast) throws Exception {
        ctl = Robolectric.buildActivity(MainAct.class).setup();
        act = ctl.get();
        // Either the 暂无预警 toast or a visible warnings grid ends the wait, so the warnings request
        // has been answered whichever way the test set it up.
        HomeRig.waitFor(() -> ShadowToast.showedToast(toast) && (ShadowToast.showedToast("暂无预警") || grid().getVisibility() == View.VISIBLE));
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return act.findViewById(id).getVisibility();
    }

    private View row(int i) {
        return ((ViewGroup) act.findViewById(R.id.fra_main_weatherLayout)).getChildAt(i);
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Same weekday letters as TimeUtil; DAY_OF_WEEK runs 1 (Sunday) to 7, so index 0 is 日. days=1
     * gives tomorrow's weekday.
     */
    private static String week(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return "周" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
    }

    private GridView grid() {
        return (GridView) act.findViewById(R.id.fra_main_warningGridView);
    }

    /**
     * Figures follow from HomeRig.area with i=0: low 20 and high 30. The realtime stamp 14:05
     * appears in the publish time, and wd2 joined with wf3s makes the wind text.
     */
    @Test
    public void homeShowsTheDistrictsWeatherSevenDaysAndTrend() throws Exception {
        start();
        assertEquals("香洲区", ((Spinner) act.findViewById(R.id.spinner1)).getSelectedItem());
        assertEquals("29.4", text(R.id.fra_main_temperature));
        assertEquals("20℃~", text(R.id.tv_mintemp));
        assertEquals("30℃", text(R.id.tv_maxtemp));
        assertEquals("今天 14:05发布", text(R.id.fra_main_refreshTime));
        assertEquals("描述0", text(R.id.fra_main_weather));
        assertEquals("东南风3级", text(R.id.fra_main_wind));
        assertEquals("东南风3级", text(R.id.fra_main_wind1));
        assertEquals("78%", text(R.id.fra_main_shidu1));
        assertEquals("29.4℃", text(R.id.fra_main_temp));
        assertEquals("1006.2hPa", text(R.id.p));
        assertEquals("3.2m/s", text(R.id.fra_test_windspeed));
        assertEquals(View.VISIBLE, visibility(R.id.fra_main_weather_imageview2)); // 多云 转 雷阵雨: two icons
        assertEquals(7, ((ViewGroup) act.findViewById(R.id.fra_main_weatherLayout)).getChildCount());
        assertEquals("06-10", rowText(row(0), R.id.view_weather_item_date));
        assertEquals(week(0), rowText(row(0), R.id.view_weather_item_week));
        assertEquals("多云转雷阵雨", rowText(row(0), R.id.view_weather_item_weather));
        assertEquals("20~30℃", rowText(row(0), R.id.view_weather_item_temp));
        assertEquals("东风1级", rowText(row(0), R.id.view_weather_item_wind));
        // Row 6 is forecastTime 06-10 plus six days, so 06-16, with low 20+6=26 and high 30+6=36.
        assertEquals("06-16", rowText(row(6), R.id.view_weather_item_date));
        assertEquals("26~36℃", rowText(row(6), R.id.view_weather_item_temp));
        assertTrue(((ViewGroup) act.findViewById(R.id.fra_main_trendLayout1)).getChildAt(0) instanceof TempView);
    }

    @Test
    public void choosingADistrictShowsItsWeather() throws Exception {
        start();
        ((Spinner) act.findViewById(R.id.spinner1)).setSelection(1);
        HomeRig.waitFor(() -> "21.5".equals(text(R.id.fra_main_temperature)) && ShadowToast.shownToastCount() == 6); // Robolectric's spinner selects at once and again at layout: two rounds
        assertEquals("描述0", text(R.id.fra_main_weather));
    }

    @Test
    public void locationFixChoosesItsDistrict() throws Exception {
        // A fix with an address naming 金湾区; the expected 22.5 is that district's realtime t from
        // districts().
        System.setProperty("location.lat", "22.13");
        System.setProperty("location.lon", "113.37");
        System.setProperty("location.addr", "广东省珠海市金湾区红旗镇");
        start();
        HomeRig.waitFor(() -> "22.5".equals(text(R.id.fra_main_temperature)));
        assertEquals("金湾区", ((Spinner) act.findViewById(R.id.spinner1)).getSelectedItem());
    }

    @Test
    public void fixWithoutDistrictIsPassedOverAndLocationStartsAgainAfterAPause() throws Exception {
        // Latitude and longitude without location.addr, so the address holds no district name and
        // the default 香洲区 stays selected.
        System.setProperty("location.lat", "22.13");
        System.setProperty("location.lon", "113.37"); // a GPS fix: no address
        start();
        assertEquals("香洲区", ((Spinner) act.findViewById(R.id.spinner1)).getSelectedItem());
        // Pausing and resuming is what gets location going again; the address set in between now
        // names 金湾区.
        ctl.pause();
        System.setProperty("location.addr", "广东省珠海市金湾区红旗镇");
        ctl.resume();
        HomeRig.waitFor(() -> "22.5".equals(text(R.id.fra_main_temperature)));
        assertEquals("金湾区", ((Spinner) act.findViewById(R.id.spinner1)).getSelectedItem());
    }

    @Test
    public void decimalOrEmptyHighsAndLowsStillShow() throws Exception {
        String xz = HomeRig.area("29.4℃", "晴", "2024-06-10 11:00:00");
        // Only day 0 has the high 30 (30+0), so the replace changes just the first row's high to
        // 30.5.
        StandIn.write("integration", "{'香洲区':" + xz.replace("'maxTemperature':'30'", "'maxTemperature':'30.5'") + "}");
        start();
        assertEquals("20~30.5℃", rowText(row(0), R.id.view_weather_item_temp));
        assertTrue(((ViewGroup) act.findViewById(R.id.fra_main_trendLayout1)).getChildAt(0) instanceof TempView);
        // Low 21 belongs to day 1 (20+1); emptied, row 1 shows only its high, "~31℃", after the
        // refresh.
        StandIn.write("integration", "{'香洲区':" + xz.replace("'minTemperature':'21'", "'minTemperature':''") + "}");
        act.findViewById(R.id.fra_main_refreshBtn).performClick();
        HomeRig.waitFor(() -> "~31℃".equals(rowText(row(1), R.id.view_weather_item_temp)));
    }

    @Test
    public void refreshLoadsTheWeatherAgain() throws Exception {
        StandIn.write("warning", WARNINGS);
        start();
        // Two warnings are shown, not three, so the count of 2 shows the adapter is filled.
        HomeRig.waitFor(() -> grid().getAdapter() != null && grid().getAdapter().getCount() == 2);
        districts("31.2℃", "晴", "2024-06-10 11:00:00");
        // indexOf("},")+1 cuts after the first object's closing brace; adding "]" leaves a
        // one-warning list, which is why the grid count drops to 1.
        StandIn.write("warning", WARNINGS.substring(0, WARNINGS.indexOf("},") + 1) + "]");
        act.findViewById(R.id.fra_main_refreshBtn).performClick();
        HomeRig.waitFor(() -> "31.2".equals(text(R.id.fra_main_temperature)) && grid().getAdapter().getCount() == 1);
    }

    @Test
    public void warningsGridAndItsOfflineCache() throws Exception {
        StandIn.write("warning", WARNINGS);
        start();
        HomeRig.waitFor(() -> grid().getVisibility() == View.VISIBLE);
        assertEquals(2, grid().getAdapter().getCount()); // areaCode 8 is left out
        assertEquals(View.GONE, visibility(R.id.fra_main_warningiamge));
        assertEquals(View.GONE, visibility(R.id.fra_main_warningtext));
        // Port 1 on localhost refuses the connection, so each request on the second start fails.
        System.setProperty("zh.server", "http://127.0.0.1:1"); // the server cannot be reached
        // The second start builds new tab fragments and MainAct; what it shows must come from the
        // earlier successful load, not from the network.
        HomeRig.freshProcess();
        start("更新天气失败,请检查你的网络...");
        assertEquals("29.4", text(R.id.fra_main_temperature)); // the cached weather
        HomeRig.waitFor(() -> grid().getVisibility() == View.VISIBLE);
        assertEquals(2, grid().getAdapter().getCount());
    }

    @Test
    public void warningsThatAreNoListShowThePlaceholder() throws Exception {
        StandIn.write("warning", "'none'");
        start();
        HomeRig.waitFor(() -> ShadowToast.showedToast("暂无预警"));
        assertEquals(View.VISIBLE, visibility(R.id.fra_main_warningiamge));
        assertEquals(View.VISIBLE, visibility(R.id.fra_main_warningtext));
        assertEquals(View.GONE, grid().getVisibility());
    }

    @Test
    public void warningIconOpensWarnings() throws Exception {
        StandIn.write("warning", WARNINGS);
        start();
        // Waits for both grid cells to exist, since child 1 is tapped next.
        HomeRig.waitFor(() -> grid().getChildCount() == 2);
        grid().getChildAt(1).findViewById(R.id.shouyegridviewimageView1).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(WarningAct.class.getName(), next.getComponent().getClassName());
        assertEquals("预警信号", next.getBundleExtra("title").getString("title"));
    }

    @Test
    public void detailPanelOpensByItselfAndOnTaps() throws Exception {
        start();
        ImageView arrow = (ImageView) act.findViewById(R.id.fra_main_arrow);
        View bar = act.findViewById(R.id.linear_scrollviewsub);
        // The panel opens without a tap; the wait ends when the arrow shows the down image. Each
        // tap on the bar then swaps it.
        HomeRig.waitFor(() -> shadowOf(arrow.getDrawable()).getCreatedFromResId() == R.drawable.today_weather_extra_arrow);
        bar.performClick();
        assertEquals(R.drawable.today_weather_extra_arrow_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        bar.performClick();
        assertEquals(R.drawable.today_weather_extra_arrow, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aShortPullSpringsBack() throws Exception {
        start();
        CustomScrollView csv = (CustomScrollView) act.findViewById(R.id.fra_main_scrollView);
        View child = csv.getChildAt(0);
        // DOWN at y=1 then MOVE at y=21 is a 20 px pull.
        csv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        csv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 1, 21, 0));
        assertEquals(-8, child.getScrollY()); // 20 px down pulls the child 8 px
        csv.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 1, 21, 0));
        HomeRig.waitFor(() -> child.getScrollY() == 0);
    }

    @Test
    public void dayRowShowsItsDescriptionOneAtATime() throws Exception {
        start();
        // Opening a row shows its description, hides weekwdclickbg and shows weekwdclickbg2;
        // opening another closes the first.
        row(0).performClick();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.view_weather_layout_weatherDesc1).getVisibility());
        assertEquals("描述0", rowText(row(0), R.id.view_weather_item_weatherDesc2));
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.weekwdclickbg).getVisibility());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.weekwdclickbg2).getVisibility());
        row(1).performClick();
        assertEquals(View.GONE, row(0).findViewById(R.id.view_weather_layout_weatherDesc1).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.view_weather_layout_weatherDesc1).getVisibility());
        row(1).findViewById(R.id.view_weather_layout_weatherDesc1).performClick(); // a tap on the open text closes it
        assertEquals(View.GONE, row(1).findViewById(R.id.view_weather_layout_weatherDesc1).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.weekwdclickbg).getVisibility());
        row(1).performClick();
        row(1).performClick(); // a second tap on the open row closes it too
        assertEquals(View.GONE, row(1).findViewById(R.id.view_weather_layout_weatherDesc1).getVisibility());
    }

    @Test
    public void singleIconWholeDegreesAndForecastAfter1430StartTomorrow() throws Exception {
        // A 15:00 forecastTime moves the first row to 06-11, and a plain 晴 regime gives one icon.
        districts("23℃", "晴", "2024-06-10 15:00:00");
        start();
        // A whole-degree "23℃" is shown with one decimal place, as 23.0.
        assertEquals("23.0", text(R.id.fra_main_temperature));
        assertEquals(View.GONE, visibility(R.id.fra_main_weather_imageview2));
        assertEquals(View.GONE, visibility(R.id.fra_main_weather_guodufuhao));
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.view_weather_item_weather_img2).getVisibility());
        assertEquals("06-11", rowText(row(0), R.id.view_weather_item_date));
        assertEquals(week(1), rowText(row(0), R.id.view_weather_item_week));
    }
}
