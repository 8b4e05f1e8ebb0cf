/*
 * Drives the favourite-city screens under Robolectric, with forecast data written through StandIn
 * and rows inserted straight into cityinfo, then reads the resulting grids, spinners, pagers,
 * dialogs, toasts and preferences. Every test starts from a freshly copied city database and a
 * forecast reply for five stations. In it the first day reads 26℃/32℃ and the second carries the
 * 999.9 value the screens show as 未知. The helpers at the end open CityFra and the wheel popup the
 * way a user would and read texts from freshly built cells.
 */
package com.valvolia.weatherzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.valvolia.weatherzh.MapScreensTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvolia.weather.db.DBManager;
import com.valvolia.weatherzh.custom.view.PagerViewLayout;
import com.valvolia.weatherzh.wheel.widget.WheelView;
import com.valvolia.weatherzh_pro.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zhservices.StandIn;

/** Favourite cities (grid, add through CityFra, delete, city pages) and the city database R.raw.jxqxj. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteCitiesTest {
    /**
     * Where the app keeps its copy of R.raw.jxqxj; the database test also opens it read-only.
     */
    static final String JXQXJ = "/data/data/com.valvolia.weatherzh_pro/files/jxqxj/jxqxj.sqlite";

    @Before
    public void setUp() throws Exception {
        new File(JXQXJ).delete(); // a fresh install copies R.raw.jxqxj again
        // Each station gets two days; tests that need a failing refresh delete forecast.json
        // again.
        StandIn.write("forecast", "{" + fc("59493", "深圳") + "," + fc("59287", "广州") + "," + fc("54511", "北京") + ","
                + fc("59488", "珠海") + "," + fc("59487", "斗门") + "}");
    }

    /**
     * One forecast day as single-quoted JSON; publishtime 11:00 is what the city page shows as
     * 11:00发布.
     */
    static String day(String code, String name, String temp, String weather) {
        return "{'publishtime':'2024-06-10 11:00:00','stationname':'" + name + "','stationno':'" + code + "','temp':'" + temp
                + "','weather1':'1','weather2':'4','weathername':'" + weather + "','windd':'东南风','windv':'3级'}";
    }

    static String fc(String code, String name) {
        // The second day's 999.9 temperatures are what the screens turn into 未知.
        return "'" + code + "':[" + day(code, name, "26℃/32℃", "多云转雷阵雨") + "," + day(code, name, "999.9℃/999.9℃", "晴") + "]";
    }

    /**
     * Arguments come in code, name pairs, and an odd count fails on the missing name. Stored
     * weather reads 25℃/30℃, so a cell showing 26℃/32℃ proves a refresh replaced it.
     */
    static void seed(String... codeNames) {
        for (int i = 0; i < codeNames.length; i += 2)
            DBManager.getIntence(RuntimeEnvironment.getApplication()).updateBySQL("insert into cityinfo(stationCode,cityname,cityjson) values(?,?,?)",
                    new Object[] {codeNames[i], codeNames[i + 1], "[" + day(codeNames[i], codeNames[i + 1], "25℃/30℃", "阴") + "]"});
    }

    // ---- AffectionCityManagerAct with CityFra ----

    @Test
    public void hotCityAndTypedCityAreAddedAndShownWithTheirWeather() {
        AffectionCityManagerAct a = Robolectric.buildActivity(AffectionCityManagerAct.class).setup().get();
        GridView grid = a.findViewById(R.id.act_city_weather_gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1); // the add cell only
        int[] redraws = {0}; // one per reply: each add, and each shown city's refresh after it
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() { public void onChanged() { redraws[0]++; } });
        GridView hot = openCityFra(a);
        hot.performItemClick(null, 2, 2); // 深圳
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // Cells are built fresh from the adapter, so they reflect its data without a layout pass.
        View cell = cell(grid, 0);
        assertEquals("深圳", text(cell, R.id.city_gridview_city));
        assertEquals("26℃/32℃", text(cell, R.id.city_gridview_temp));
        assertEquals(View.VISIBLE, cell.findViewById(R.id.city_gridview_image2).getVisibility());
        openCityFra(a);
        AutoCompleteTextView typed = a.findViewById(R.id.fra_city_autoTv);
        typed.setText("广州");
        typed.getOnItemClickListener().onItemClick(null, null, 0, 0); // the suggestion picked
        // Five redraws: adding 深圳 (1) and its refresh (2), then adding 广州 (3) and refreshing both
        // cities (4, 5).
        waitFor(() -> grid.getAdapter().getCount() == 3 && redraws[0] == 5);
        assertEquals("广州", text(cell(grid, 1), R.id.city_gridview_city));
        openCityFra(a).performItemClick(null, 2, 2);
        // Picking a city already in the grid is refused with this toast, worded as the app shows
        // it.
        assertEquals("你已经定制过了改城市", ShadowToast.getTextOfLatestToast());
        a.onBackPressed(); // after picks, one Back leaves
        assertTrue(a.isFinishing());
    }

    @Test
    public void everyHotCityAndEveryWheelStartListIsInTheCityDatabase() {
        AffectionCityManagerAct a = Robolectric.buildActivity(AffectionCityManagerAct.class).setup().get();
        ListAdapter hot = openCityFra(a).getAdapter();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(JXQXJ, null, SQLiteDatabase.OPEN_READONLY);
        // 28 hot cities, each of which must map to a five-digit station code in tbl_all_city.
        assertEquals(28, hot.getCount());
        for (int i = 0; i < hot.getCount(); i++) {
            Cursor c = db.rawQuery("select scode from tbl_all_city where name=?", new String[] {(String) hot.getItem(i)});
            assertTrue(hot.getItem(i) + " has a station code", c.moveToFirst() && c.getString(0).matches("\\d{5}"));
            c.close();
        }
        // Counts provinces (pcode '0') with no city that itself has a county below it; a province
        // passes only with at least one such city.
        Cursor c = db.rawQuery("select count(*) from tbl_all_city p where pcode='0' and not exists "
                + "(select 1 from tbl_all_city c, tbl_all_city k where c.pcode=p.code and k.pcode=c.code)", null);
        c.moveToFirst();
        assertEquals("provinces without a city and county", 0, c.getInt(0));
        c.close();
        db.close();
    }

    @Test
    public void atMostSixCitiesEditModeRefusesAddingAndDeletesACity() throws Exception {
        // With no forecast data every refresh fails, and the seeded 25℃/30℃ weather stays shown.
        new File(StandIn.dir(), "forecast.json").delete();
        seed("59287", "广州", "59493", "深圳", "54511", "北京", "58367", "上海", "57494", "武汉", "57516", "重庆");
        AffectionCityManagerAct a = Robolectric.buildActivity(AffectionCityManagerAct.class).setup().get();
        GridView grid = a.findViewById(R.id.act_city_weather_gridview);
        waitFor(() -> ShadowToast.shownToastCount() == 6); // each stored city's refresh failed
        assertEquals("获取失败", ShadowToast.getTextOfLatestToast());
        assertEquals(6, grid.getAdapter().getCount()); // the stored weather; no add cell at six
        assertEquals(R.drawable.city_delete_edit, shadowOf(((ImageView) a.findViewById(R.id.iv_edit)).getDrawable()).getCreatedFromResId());
        View add = a.findViewById(R.id.title_bar_style1_addBtn);
        add.performClick();
        assertEquals("已达最大添加数量，请先删除后再添加。", ShadowToast.getTextOfLatestToast());
        // Edit mode shows a delete mark on each cell; cell 1 is 深圳, the second seeded city.
        a.findViewById(R.id.iv_edit).performClick();
        idle();
        View cell = cell(grid, 1);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.delete_markView).getVisibility());
        cell.findViewById(R.id.delete_markView).performClick();
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(5, grid.getCount()); // the grid is told after the city is gone
        // The row is gone from cityinfo too, not only from the grid.
        assertTrue(DBManager.getIntence(a).queryBySQL("select * from cityinfo where cityname=?", new String[] {"深圳"}).isEmpty());
        // While still editing, adding is refused even below six cities.
        add.performClick();
        assertEquals("请先取消编辑状态后再添加。", ShadowToast.getTextOfLatestToast());
        // Leaving edit mode lets the add button open CityFra again.
        a.findViewById(R.id.iv_edit).performClick();
        idle();
        assertNotNull(openCityFra(a));
    }

    @Test
    public void aReplyWithoutAStationStoresNothing() throws Exception {
        // 58367 answers with an empty object instead of a day array.
        StandIn.write("forecast", "{" + fc("59287", "广州") + ",'58367':{}}");
        seed("59287", "广州");
        AffectionCityManagerAct a = Robolectric.buildActivity(AffectionCityManagerAct.class).setup().get();
        GridView grid = a.findViewById(R.id.act_city_weather_gridview);
        waitFor(() -> grid.getAdapter() != null && text(cell(grid, 0), R.id.city_gridview_temp).equals("26℃/32℃"));
        openCityFra(a).performItemClick(null, 1, 1); // 上海, whose reply holds no station
        waitFor(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        // Still 广州 plus the add cell: the failed 上海 reply added no city.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("26℃/32℃", text(cell(grid, 0), R.id.city_gridview_temp)); // 广州 kept its weather
    }

    // ---- CityWeatherAct2 (WeatherView pages in PagerViewLayout) ----

    @Test
    public void tappedCityOpensItsPageWhichRefreshesAndIsKeptOnReturn() throws Exception {
        seed("59287", "广州", "59493", "深圳", "54511", "北京");
        AffectionCityManagerAct host = Robolectric.buildActivity(AffectionCityManagerAct.class).setup().get();
        GridView grid = host.findViewById(R.id.act_city_weather_gridview);
        // Four cells are three cities plus the add cell; once all three temperatures read 26℃/32℃,
        // each refresh has landed.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4
                && text(cell(grid, 0), R.id.city_gridview_temp).equals("26℃/32℃") && text(cell(grid, 2), R.id.city_gridview_temp).equals("26℃/32℃")
                && text(cell(grid, 1), R.id.city_gridview_temp).equals("26℃/32℃"));
        grid.performItemClick(cell(grid, 1), 1, 1);
        Intent next = waitForNext(host);
        assertEquals(CityWeatherAct2.class.getName(), next.getComponent().getClassName());
        assertEquals("深圳", next.getStringExtra("title"));
        ActivityController<CityWeatherAct2> c = Robolectric.buildActivity(CityWeatherAct2.class, next).setup();
        PagerViewLayout pager = c.get().findViewById(R.id.pager);
        // One page per stored city, opened on the tapped one at index 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        View page = pager.getViewList().get(1);
        assertEquals("深圳", text(page, R.id.fra_pager_cityname));
        assertEquals("11:00发布", text(page, R.id.fra_pager_shi_data));
        assertEquals("未来2天预报", text(page, R.id.tv_weather_title));
        // The page's large temperature is the upper bound of 26℃/32℃.
        assertEquals("32℃", text(page, R.id.fra_pager_shi_temp));
        // A new reply for 深圳 only; the refresh must show 35℃ from 27℃/35℃ and turn the 999.9
        // second day into 未知.
        StandIn.write("forecast", "{'59493':[" + day("59493", "深圳", "27℃/35℃", "晴") + "," + day("59493", "深圳", "999.9℃/999.9℃", "晴") + "]}");
        c.get().findViewById(R.id.iv_shuaxin).performClick();
        waitFor(() -> "天气更新完毕！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("35℃", text(page, R.id.fra_pager_shi_temp));
        assertEquals("未知", text(((android.view.ViewGroup) page.findViewById(R.id.fra_pager_shi__weatherLayout)).getChildAt(1), R.id.view_weather_item_temp));
        c.pause().resume(); // back from elsewhere: reloaded from cityinfo, still on the tapped city
        assertEquals(1, pager.getCurrentItem());
        // Without forecast data the next refresh reports failure.
        new File(StandIn.dir(), "forecast.json").delete();
        c.get().findViewById(R.id.iv_shuaxin).performClick();
        waitFor(() -> "天气更新失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- CityWeatherAct (spinner, wheels, delete dialog) ----

    @Test
    public void spinnerCityForecastIsListed() {
        CityWeatherAct a = Robolectric.buildActivity(CityWeatherAct.class).setup().get();
        ListView list = a.findViewById(R.id.listView1);
        // Two forecast rows for the spinner's first city 珠海, whose station code is also stored in
        // userInfo_file.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("珠海", ((Spinner) a.findViewById(R.id.spinner2)).getSelectedItem());
        assertEquals("更新时间：2024-06-10 11:00:00", text(a, R.id.act_cityWeather_refreshTime));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("未知", text(row, R.id.view_weather_item_temp));
        // Wind shows direction and level joined.
        assertEquals("东南风3级", text(row, R.id.view_weather_item_wind));
        assertEquals("59488", a.getSharedPreferences("userInfo_file", Context.MODE_PRIVATE).getString("stationCode", null));
    }

    @Test
    public void wheelsAddACityAndRefuseOneAlreadySaved() {
        CityWeatherAct a = Robolectric.buildActivity(CityWeatherAct.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the first city's forecast
        View wheels = openWheels(a);
        assertEquals("珠海", text(wheels, R.id.view_city_selectedCity)); // 广东 / 珠海市 / 珠海
        // Submitting the preselected 珠海 is refused because it is already saved.
        submit(wheels);
        assertEquals("你已经定制过了该城市!", ShadowToast.getTextOfLatestToast());
        wheels = openWheels(a);
        ((WheelView) wheels.findViewById(R.id.view_city_wv1)).setCurrentItem(0);
        // setCurrentItem notifies the province wheel's listeners, which update the selected-city
        // text.
        assertEquals("北京", text(wheels, R.id.view_city_selectedCity));
        submit(wheels);
        idle();
        Spinner s = a.findViewById(R.id.spinner2);
        assertEquals(2, s.getCount());
        // The new city is listed first, and the stored station code switches to 北京's 54511.
        assertEquals("北京", s.getItemAtPosition(0));
        waitFor(() -> "54511".equals(a.getSharedPreferences("userInfo_file", Context.MODE_PRIVATE).getString("stationCode", null)));
        assertEquals("北京", s.getSelectedItem());
        assertEquals("珠海", text(openWheels(a), R.id.view_city_selectedCity)); // reopened: 广东 / 珠海市 / 珠海
    }

    @Test
    public void longPressInTheDeleteDialogRemovesACity() {
        CityWeatherAct a = Robolectric.buildActivity(CityWeatherAct.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the first city's forecast
        View wheels = openWheels(a);
        ((WheelView) wheels.findViewById(R.id.view_city_wv3)).setCurrentItem(1); // 斗门
        // Adds 斗门 so the delete list has an entry to remove.
        submit(wheels);
        idle();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // 斗门's forecast
        a.findViewById(R.id.title_bar_style1_rightBtn2).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.deltv2).performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        ListView lv = list.findViewById(R.id.del_lv);
        assertEquals("斗门", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.ada_delcity_text_name)).getText());
        // A long press asks for confirmation; the positive button removes the city, after which
        // the spinner and the list hold one entry each.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // 珠海's forecast again
        Spinner s = a.findViewById(R.id.spinner2);
        assertEquals(1, s.getCount());
        assertEquals("珠海", s.getItemAtPosition(0));
        assertEquals(1, lv.getAdapter().getCount());
    }

    // ---- CityWeatherAct3 ----

    @Test
    public void gridVariantAddsACityAndReturnsTheTappedOne() {
        ActivityController<CityWeatherAct3> c = Robolectric.buildActivity(CityWeatherAct3.class).setup();
        CityWeatherAct3 a = c.get();
        GridView grid = a.findViewById(R.id.act_city_weather_gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.performItemClick(cell(grid, 0), 0, 0); // the add cell opens CityFra
        idle();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // CityFra's city list
        ((GridView) a.findViewById(R.id.fra_city_gridview)).performItemClick(null, 0, 0); // 北京
        // Two cells: 北京 at position 0 and the add cell.
        waitFor(() -> grid.getAdapter().getCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        grid.performItemClick(cell(grid, 0), 0, 0);
        // Tapping a city returns result code 1001 with its position under result and finishes the
        // screen.
        assertEquals(1001, shadowOf(a).getResultCode());
        assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("result", -1));
        assertTrue(a.isFinishing());
        c.destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the tapped city's refresh dialog went with the screen
    }

    @Test
    public void gridVariantStoresAnAddedCityAfterAFailedFirstFetch() throws Exception {
        // The first fetch fails for lack of data; data written afterwards must still let an added
        // city be stored.
        new File(StandIn.dir(), "forecast.json").delete();
        CityWeatherAct3 a = Robolectric.buildActivity(CityWeatherAct3.class).setup().get();
        waitFor(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.write("forecast", "{" + fc("54511", "北京") + "}");
        openCityFra(a).performItemClick(null, 0, 0); // 北京
        GridView grid = a.findViewById(R.id.act_city_weather_gridview);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("北京", text(cell(grid, 0), R.id.city_gridview_city));
    }

    // ---- helpers ----

    static GridView openCityFra(BaseActivity a) {
        // The add button shows CityFra, which loads its city list behind a dialog.
        a.findViewById(R.id.title_bar_style1_addBtn).performClick();
        idle();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // CityFra's city list
        return a.findViewById(R.id.fra_city_gridview);
    }

    static View openWheels(CityWeatherAct a) {
        // The right title button opens a popup menu; dintv1 in it opens the wheel popup, which
        // becomes the latest popup.
        a.findViewById(R.id.title_bar_style1_rightBtn2).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dintv1).performClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void submit(View wheels) {
        // Idles first so queued wheel updates reach the selection before submitting.
        idle();
        wheels.findViewById(R.id.view_city_submit).performClick();
    }

    static View cell(GridView g, int i) {
        // A new view on each call, built with no convertView.
        return g.getAdapter().getView(i, null, g);
    }

    static String text(Object in, int id) {
        // in may be a View or an Activity; anything else fails the cast.
        View v = in instanceof View ? ((View) in).findViewById(id) : ((android.app.Activity) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static Intent waitForNext(android.app.Activity a) {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    static void idle() {
        // Runs everything queued on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
