/*
 * Covers both island weather screens against a weather reply written by islands: area A1 has two
 * forecasts with orders 2 and 1, the order 1 forecast with a gust, and A2 has one forecast.
 * IslandWeatherAct2 fills one section per area header; rows waits for a section's row count and
 * row reads a text view from a row. IslandWeatherAct lists one area at a time, chosen with a
 * spinner, and item reads its rows. The failure tests drop the reply and check the earlier reply
 * and the refresh path.
 */
package com.valvolia.weatherzh;

import static com.valvolia.weatherzh.ProductsKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvolia.weatherzh_pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zhservices.StandIn;

/** Island weather: IslandWeatherAct2 (four area headers) and IslandWeatherAct (area spinner). */
@RunWith(RobolectricTestRunner.class)
public class IslandWeatherTest {
    /**
     * Two area names; the spinner test expects A2 to be the spinner's second entry.
     */
    static final String A1 = "万山、桂山、东澳岛附近海面", A2 = "外伶仃、担杆岛附近海面";

    /**
     * One forecast record whose order doubles as its id. The forecast time is the given time on
     * 2024-06-10; the weatherDesc is the regime plus one more character.
     */
    static String day(String area, int order, String time, String regime, String gust) {
        return "{'id':" + order + ",'order':'" + order + "','areaName':'" + area + "','forecastTime':'2024-06-10 " + time
                + "','weatherDesc':'" + regime + "天','weatherRegime':'" + regime + "','minTemperature':'27','maxTemperature':'32',"
                + "'windDirection':'东南风','windSpeed':'3-4级','gustWind':'" + gust + "'}";
    }

    static void islands(String time) throws Exception {
        // A1's order 2 record is listed first, so the screen has to sort by order to show the
        // order 1 forecast in the first row.
        StandIn.write("weather", "{'true':[" + day(A1, 2, time, "阵雨", "") + "," + day(A1, 1, time, "多云转雷阵雨", "6级") + ","
                + day(A2, 1, time, "晴", "") + "]}");
    }

    /**
     * Each row is a direct child of its section, so the i-th child is the i-th row.
     */
    static String row(View section, int i, int id) {
        return ((TextView) ((android.view.ViewGroup) section).getChildAt(i).findViewById(id)).getText().toString();
    }

    /**
     * Rows are added only after the reply arrives, so this waits until the section holds n of
     * them.
     */
    static View rows(IslandWeatherAct2 a, int id, int n) throws Exception {
        View s = a.findViewById(id);
        until(() -> ((android.view.ViewGroup) s).getChildCount() == n);
        return s;
    }

    @Test
    public void areaOneOpensWithItsForecastsAndAnotherAreaOpensOnItsHeader() throws Exception {
        islands("11:00:00");
        IslandWeatherAct2 a = open(IslandWeatherAct2.class, "海岛天气");
        View s1 = rows(a, R.id.fra_main_islandLayout1linear, 2);
        assertEquals("海岛天气", text(a, R.id.title_bar_style1_titleTv));
        assertEquals("多云转雷阵雨", row(s1, 0, R.id.tv_weather));
        // Temperatures are shown as min~max °C: 27 and 32 give 27~32°C.
        assertEquals("27~32°C", row(s1, 0, R.id.tv_temp));
        // Wind force is followed by the gust when one is given; the order 2 row has no gust text
        // and shows wind force alone.
        assertEquals("风力3-4级阵风6级", row(s1, 0, R.id.tv_temp1));
        assertEquals("东南风", row(s1, 0, R.id.tv_temp2));
        // Issued at 11:00, the first forecast is dated the day of issue and the next order one day
        // later.
        assertEquals("2024-06-10", row(s1, 0, R.id.tv_data));
        assertEquals(View.VISIBLE, ((android.view.ViewGroup) s1).getChildAt(0).findViewById(R.id.iv_weather2).getVisibility());
        assertNotNull(((android.widget.ImageView) ((android.view.ViewGroup) s1).getChildAt(0).findViewById(R.id.iv_weather)).getDrawable());
        assertEquals("风力3-4级", row(s1, 1, R.id.tv_temp1));
        assertEquals("2024-06-11", row(s1, 1, R.id.tv_data));
        // The second row's marker image is invisible, not gone.
        assertEquals(View.INVISIBLE, ((android.view.ViewGroup) s1).getChildAt(1).findViewById(R.id.iv_weather2).getVisibility());

        TextView h2 = (TextView) a.findViewById(R.id.island_text2);
        h2.performClick();
        // The second header is clicked twice, and its section is still expected to be open
        // afterwards.
        h2.performClick();
        View s2 = rows(a, R.id.fra_main_islandLayout2linear, 1);
        assertEquals(View.VISIBLE, s2.getVisibility());
        assertEquals(View.GONE, s1.getVisibility());
        assertEquals("晴", row(s2, 0, R.id.tv_weather));
        // The opened header's text turns green.
        assertEquals(Color.GREEN, h2.getCurrentTextColor());
    }

    @Test
    public void forecastIssuedAfterHalfPastTwoStartsTomorrow() throws Exception {
        // Issued at 15:00, past half past two, so the first row moves to the next day: 2024-06-11,
        // then 2024-06-12.
        islands("15:00:00");
        View s1 = rows(open(IslandWeatherAct2.class, "海岛天气"), R.id.fra_main_islandLayout1linear, 2);
        assertEquals("2024-06-11", row(s1, 0, R.id.tv_data));
        assertEquals("2024-06-12", row(s1, 1, R.id.tv_data));
    }

    @Test
    public void failedRequestShowsTheLastReplyReceived() throws Exception {
        islands("11:00:00");
        rows(open(IslandWeatherAct2.class, "海岛天气"), R.id.fra_main_islandLayout1linear, 2);
        // After one successful load the reply is dropped.
        drop("weather");
        View s1 = rows(open(IslandWeatherAct2.class, "海岛天气"), R.id.fra_main_islandLayout1linear, 2);
        // The second screen still shows the forecasts of the earlier reply.
        assertEquals("多云转雷阵雨", row(s1, 0, R.id.tv_weather));
    }

    static String item(ListView lv, int i, int id) {
        // Builds the row straight from the adapter, so the check does not depend on the ListView
        // having laid out its rows.
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
    }

    @Test
    public void spinnerScreenListsTheChosenArea() throws Exception {
        islands("11:00:00");
        IslandWeatherAct a = open(IslandWeatherAct.class, "海岛天气");
        ListView lv = (ListView) a.findViewById(R.id.listview_island);
        until(() -> lv.getAdapter() != null);
        Spinner sp = (Spinner) a.findViewById(R.id.spinner3);
        assertEquals(A2, sp.getAdapter().getItem(1));
        assertEquals("海岛天气", text(a, R.id.title_bar_style1_titleTv));
        // The refresh line shows the forecast time of the records as the issue time.
        assertEquals("发布时间：2024-06-10 11:00:00", text(a, R.id.act_liveindexof_refreshTime));
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals(A1, item(lv, 0, R.id.tv_position));
        // This list shows weatherDesc, the regime with one character appended, where the other
        // screen shows the regime itself.
        assertEquals("多云转雷阵雨天", item(lv, 0, R.id.tv_weather));
        // Calls the listener directly to select A2 without going through the spinner's own
        // selection events.
        sp.getOnItemSelectedListener().onItemSelected(sp, null, 1, 1);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(A2, item(lv, 0, R.id.tv_position));
    }

    @Test
    public void spinnerScreenRefreshesAfterAFailure() throws Exception {
        drop("weather");
        IslandWeatherAct a = open(IslandWeatherAct.class, "海岛天气");
        View refresh = a.findViewById(R.id.act_islandWeather_refreshBtn);
        // On failure the refresh button appears, a failure toast is shown and the list is hidden.
        until(() -> refresh.getVisibility() == View.VISIBLE);
        assertEquals("获取失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.listview_island).getVisibility());
        // The reply is written before the click, so the refresh succeeds and the list replaces the
        // button.
        islands("11:00:00");
        refresh.performClick();
        ListView lv = (ListView) a.findViewById(R.id.listview_island);
        until(() -> lv.getAdapter() != null);
        assertEquals(View.VISIBLE, lv.getVisibility());
        assertEquals(View.GONE, refresh.getVisibility());
    }
}
