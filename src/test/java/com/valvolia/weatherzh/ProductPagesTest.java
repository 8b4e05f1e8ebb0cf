/*
 * Robolectric tests for the product screens: per-user web pages, the forecast products list with
 * its location fix, the marine weather list, fifteen science articles read from assets, the PDF
 * download screen and two plain screens. Replies are written with StandIn.write, or as PDF files
 * under StandIn.dir()/docs. login, open, started, drop, until, text and app come from the
 * statically imported ProductsKit. Most tests first trigger a failure, check the refresh control
 * or error toast, then write the reply and check the reloaded content.
 */
package com.valvolia.weatherzh;

import static com.valvolia.weatherzh.ProductsKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valvolia.weatherzh.utils.FileUtils;
import com.valvolia.weatherzh_pro.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zhservices.StandIn;

/** Product pages, forecast products, marine weather, science articles, document download, the plain screens. */
@RunWith(RobolectricTestRunner.class)
public class ProductPagesTest {

    /**
     * Returns the URL last loaded into the WebView with that id, or null before any load, which is
     * what until polls on.
     */
    static String loaded(Activity a, int id) {
        return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
    }

    /**
     * Maps each page kind to a URL for key 981 with a ${server} placeholder. The test expects the
     * placeholder to be replaced with the zh.server property.
     */
    static void pages() throws Exception {
        StandIn.write("pages", "{'juece':{'981':'${server}/pages/juece/981.html'},'xunbao':{'981':'${server}/pages/xunbao/981.html'},"
                + "'dljx':{'981':'${server}/pages/dljx/981.html'}}");
    }

    @Test
    public void pageScreensLoadTheUserPageAndRefreshAfterAFailure() throws Exception {
        login();
        Class<?>[] screens = {JuecefuwuAct.class, PredictionproductAct.class, ShortimpendingAct.class};
        String[] kinds = {"juece", "xunbao", "dljx"}, titles = {"决策服务", "预测产品", "短临预报"};
        for (int i = 0; i < 3; i++) {
            // Dropping the pages reply before each screen makes its first load fail, so the
            // refresh button appears.
            drop("pages");
            Activity a = open(screens[i].asSubclass(Activity.class), titles[i]);
            View refresh = a.findViewById(R.id.act_liveIndexOf_refreshBtn);
            until(() -> refresh.getVisibility() == View.VISIBLE);
            assertEquals("获取失败", ShadowToast.getTextOfLatestToast());
            assertEquals(titles[i], text(a, R.id.title_bar_style1_titleTv));
            pages();
            refresh.performClick();
            until(() -> loaded(a, R.id.wv_oauth) != null);
            assertEquals(System.getProperty("zh.server") + "/pages/" + kinds[i] + "/981.html", loaded(a, R.id.wv_oauth));
            assertEquals(View.GONE, refresh.getVisibility());
        }
    }

    static void forecasts() throws Exception {
        // Two days for 珠海市 under key 'false'. Only day 1 has a gust, which shows in its wind text
        // as 阵风6级. The describing reply is a bare JSON string.
        StandIn.write("weather", "{'false':[" + IslandWeatherTest.day("珠海市", 1, "11:00:00", "多云", "6级") + ","
                + IslandWeatherTest.day("珠海市", 2, "11:00:00", "阵雨", "") + "]}");
        StandIn.write("describing", "'未来两天多云，午后有阵雨；气温27～32℃。'");
    }

    /**
     * Inflates a fresh row view for position i and reads one TextView from it.
     */
    static String row(ListView lv, int i, int id) {
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
    }

    @Test
    public void forecastProductsShowAreaForecastsDescriptionAndUnit() throws Exception {
        login();
        forecasts();
        ForecastProductsAct a = open(ForecastProductsAct.class, "预报产品");
        until(() -> text(a, R.id.miaoshu).length() > 0);
        ListView lv = (ListView) a.findViewById(R.id.forecastlist);
        assertEquals("预报产品", text(a, R.id.title_bar_style1_titleTv));
        assertEquals("发往:测试单位", text(a, R.id.fawang));
        // The full-width comma and semicolon of the reply appear as ASCII ones.
        assertEquals("描述:未来两天多云,午后有阵雨;气温27～32℃。", text(a, R.id.miaoshu));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_position1).getVisibility());
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("多云天", row(lv, 0, R.id.tv_weather));
        assertEquals("东南风风力3-4级阵风6级", row(lv, 0, R.id.tv_temp1));
        assertEquals("27~32°C", row(lv, 1, R.id.tv_temp));
    }

    @Test
    public void forecastProductsTakeTheLocationFixAndRefreshAfterAFailure() throws Exception {
        login();
        drop("weather");
        // The fix properties are set before the screen starts and cleared in finally, so no later
        // test gets a fix.
        System.setProperty("location.lat", "22.27");
        System.setProperty("location.lon", "113.57");
        System.setProperty("location.addr", "广东省珠海市香洲区");
        try {
            ActivityController<ForecastProductsAct> c = started(ForecastProductsAct.class, "预报产品");
            ForecastProductsAct a = c.get();
            View refresh = a.findViewById(R.id.act_liveIndexOf_refreshBtn);
            until(() -> refresh.getVisibility() == View.VISIBLE && text(a, R.id.tvResult1).contains("addr : 广东省珠海市") && ShadowToast.shownToastCount() == 2); // both failed replies: onCreate's request and the fix's
            assertTrue(text(a, R.id.tvResult1).contains("latitude : 22.27"));
            for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing()); // each request's own dialog is gone
            assertEquals("获取失败", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, a.findViewById(R.id.tv_position1).getVisibility());
            forecasts();
            refresh.performClick();
            until(() -> text(a, R.id.miaoshu).length() > 0);
            assertEquals(View.VISIBLE, a.findViewById(R.id.forecastlist).getVisibility());
            assertEquals(View.GONE, refresh.getVisibility());
            // Stopping and restarting with a new latitude checks that fixes resume, not just the
            // first one.
            c.pause().stop();
            System.setProperty("location.lat", "22.28");
            c.restart().resume();
            until(() -> text(a, R.id.tvResult1).contains("latitude : 22.28")); // fixes come again once the screen is back
        } finally {
            System.clearProperty("location.lat");
            System.clearProperty("location.lon");
            System.clearProperty("location.addr");
        }
    }

    @Test
    public void marineWeatherPageListsStationForecastsByPeriod() throws Exception {
        // The 24-48 h entry comes first in the reply, yet the 00-24 h entry is expected as row 0;
        // only that row shows liner1.
        StandIn.write("marineWeatherFT", "[{'station':'珠海近海','weather':'阵雨','winddirect':'东南风','windspeed':'4级','gust':'6级','visibi':'10km','updatetime':'24-48小时'},"
                + "{'station':'川山群岛','weather':'多云','winddirect':'南风','windspeed':'3级','gust':'5级','visibi':'8km','updatetime':'00-24小时'}]");
        Activity a = open(MarineWeatherAct.class, "海洋天气");
        ListView lv = (ListView) a.findViewById(R.id.lv);
        until(() -> lv.getAdapter() != null);
        assertEquals("海洋天气", text(a, R.id.title_bar_style1_titleTv));
        View r0 = lv.getAdapter().getView(0, null, lv), r1 = lv.getAdapter().getView(1, null, lv);
        assertEquals("川山群岛", ((TextView) r0.findViewById(R.id.ada_marinewather_name)).getText().toString());
        assertEquals("预报时效   :00-24小时", ((TextView) r0.findViewById(R.id.ada_marinewather_title)).getText().toString());
        assertEquals("8km", ((TextView) r0.findViewById(R.id.ada_marinewather_visibi)).getText().toString());
        assertEquals(View.VISIBLE, r0.findViewById(R.id.ada_marinewather_liner1).getVisibility());
        assertEquals("阵雨", ((TextView) r1.findViewById(R.id.ada_marinewather_weather)).getText().toString());
        assertEquals(View.GONE, r1.findViewById(R.id.ada_marinewather_liner1).getVisibility());
    }

    @Test
    public void eachOfTheFifteenTopicsOpensItsArticle() throws Exception {
        MeteScienceAct2 a = Robolectric.buildActivity(MeteScienceAct2.class).setup().get();
        // The fifteen topic buttons are the children of act_mete_qhgk's parent.
        ViewGroup buttons = (ViewGroup) a.findViewById(R.id.act_mete_qhgk).getParent();
        assertEquals(15, buttons.getChildCount());
        for (int k = 0; k < 15; k++) {
            Button b = (Button) buttons.getChildAt(k);
            b.performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(MeteScienceAct2Item.class.getName(), next.getComponent().getClassName());
            // Button index k is passed as the "type" extra and selects asset qxkp{k}.html, whose
            // h1 must match the button text.
            assertEquals(k, next.getBundleExtra("mybundle").getInt("type"));
            MeteScienceAct2Item item = Robolectric.buildActivity(MeteScienceAct2Item.class, next).setup().get();
            assertEquals("file:///android_asset/qxkp" + k + ".html", loaded(item, R.id.wv1));
            String page = new Scanner(app().getAssets().open("qxkp" + k + ".html"), "UTF-8").useDelimiter("\\A").next();
            assertTrue(page.contains("<h1>" + b.getText() + "</h1>"));
        }
    }

    /**
     * Path of a document under docs/ with a .pdf suffix. Only the parent directories are created,
     * not the file.
     */
    static File doc(String path) throws Exception {
        File f = new File(StandIn.dir(), "docs/" + path + ".pdf");
        f.getParentFile().mkdirs();
        return f;
    }

    @Test
    public void documentScreenDownloadsByTitleAndTab() throws Exception {
        // The fh document exists and ft is removed: the first tab downloads, the second fails.
        Files.write(doc("marineWeather/fh").toPath(), "%PDF-1.4 fh".getBytes(StandardCharsets.UTF_8));
        doc("marineWeather/ft").delete();
        WebViewAct a = open(WebViewAct.class, "海洋天气");
        View white = a.findViewById(R.id.marineWeatherlayoutwhite);
        until(() -> white.getVisibility() == View.VISIBLE);
        // Every download lands in the same temp.pdf under the external directory, so each check
        // reads the most recent one.
        File temp = new File(new FileUtils().getExternal() + "temp.pdf");
        assertEquals("%PDF-1.4 fh", new String(Files.readAllBytes(temp.toPath()), StandardCharsets.UTF_8));
        a.findViewById(R.id.marineWeather2).performClick();
        until(() -> white.getVisibility() == View.GONE);
        assertEquals("下载失败,请检查你的网络...", ShadowToast.getTextOfLatestToast());

        // The 预测产品 title downloads "report" and labels its tab 季报.
        Files.write(doc("report").toPath(), "%PDF-1.4 report".getBytes(StandardCharsets.UTF_8));
        WebViewAct p = open(WebViewAct.class, "预测产品");
        until(() -> p.findViewById(R.id.marineWeatherlayoutwhite).getVisibility() == View.VISIBLE);
        assertEquals("季报", text(p, R.id.forecastProductsAct1));
        assertEquals("%PDF-1.4 report", new String(Files.readAllBytes(temp.toPath()), StandardCharsets.UTF_8));
        Files.write(doc("juece").toPath(), "%PDF-1.4 juece".getBytes(StandardCharsets.UTF_8));
        WebViewAct j = open(WebViewAct.class, "决策服务");
        until(() -> j.findViewById(R.id.marineWeatherlayoutwhite).getVisibility() == View.VISIBLE);
        // The 决策服务 title hides the first tab.
        assertEquals(View.GONE, j.findViewById(R.id.marineWeather1).getVisibility());
        assertEquals("%PDF-1.4 juece", new String(Files.readAllBytes(temp.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void plainScreensOpen() {
        // These screens only need to open without finishing; ImportantWeatherAct must also have
        // content views.
        assertFalse(Robolectric.buildActivity(WeatherLiveAct.class).setup().get().isFinishing());
        ImportantWeatherAct a = Robolectric.buildActivity(ImportantWeatherAct.class).setup().get();
        assertFalse(a.isFinishing());
        assertTrue(((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() > 0);
    }
}
