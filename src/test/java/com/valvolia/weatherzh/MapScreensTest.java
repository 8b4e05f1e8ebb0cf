/*
 * Robolectric tests that drive three map screens (typhoon list and track map, lightning strike
 * map, real-time station map) against JSON replies written with StandIn.write before each screen
 * is built. setUp deletes earlier reply files and location properties, then stores the unit's
 * coordinates in the "userInfo" preferences, which the lightning and station tests measure from.
 * The static builders (track, pt, strike, reading) assemble single-quoted JSON. The helpers at the
 * end inspect the MapView's overlay list: ItemizedOverlay instances are counted as markers and
 * GraphicsOverlay instances as drawn lines or strikes. Screens load off the main thread, so tests
 * poll with waitFor, which advances the main looper between checks.
 */
package com.valvolia.weatherzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.valvolia.weatherzh.bean.RedaiqxDetailBean;
import com.valvolia.weatherzh.bean.RedaiqxDetailItemBean;
import com.valvolia.weatherzh_pro.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import zhservices.StandIn;

/** Typhoon, lightning and real-time-station map screens against the zh-services stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
    /**
     * Today's date, computed once when the class loads; points and list entries dated on it make a
     * typhoon recent, unlike the fixed 2020 date used for the old one.
     */
    static final String DAY = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());

    @Before
    public void setUp() throws Exception {
        // Each test starts with no typhoon, lightning or realtime reply unless it writes one;
        // failedTyphoonListOffersRefresh relies on the missing typhoon file to reach the failure
        // path.
        for (String k : new String[] {"typhoon", "lightning", "realtime"}) new File(StandIn.dir(), k + ".json").delete();
        // Without this, location properties left by an earlier test would be present before a test
        // sets its own.
        clearLocation();
        // the unit's marked position, stored at login
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("lat", "22.27").putString("lon", "113.52").commit();
    }

    // ---- typhoon (ReDaiQiXuanAct, RedaiqxMapAct) ----

    static String track(int id, String name, String points) {
        // One typhoon's track: the given id and Chinese name, with the point objects joined inside
        // typhoonItemList; the English name is fixed because the tests check it only from the list
        // entry.
        return "{'id':" + id + ",'chineseName':'" + name + "','englishName':'X','typhoonItemList':[" + points + "]}";
    }

    /**
     * One track point at hour:00:00 on DAY, in degrees; the tests compare these with GeoPoint
     * values in microdegrees, e.g. latitude 18 becomes 18000000.
     */
    static String pt(String hour, double lon, double lat) {
        return "{'date':'" + DAY + " " + hour + ":00:00','longitude':" + lon + ",'latitude':" + lat + ",'maxv':30,'minp':980}";
    }

    /**
     * Three points at 02, 08 and 14 h moving from (118E, 18N) to (116E, 20N): three markers and
     * two solid segments between them.
     */
    static final String HISTORY = pt("02", 118, 18) + "," + pt("08", 117, 19) + "," + pt("14", 116, 20);

    @Test
    public void recentTyphoonIsDrawnWithDashedForecastAndPointPopup() throws Exception {
        // List, tracks and forecast are all keyed by id 7. Expected drawing: 3 history plus 2
        // forecast points give 5 markers, and the two history segments are solid. The two forecast
        // segments (last history point to 20 h, 20 h to 23 h) are dashed.
        StandIn.write("typhoon", "{'list':[{'id':7,'chineseName':'海燕','englishName':'HAIYAN','fromDate':'" + DAY + " 02:00:00'}],"
                + "'tracks':{'7':" + track(7, "海燕", HISTORY) + "},"
                + "'forecast':{'7':" + track(7, "海燕", pt("20", 115, 21) + "," + pt("23", 114, 22)) + "}}");
        ReDaiQiXuanAct a = Robolectric.buildActivity(ReDaiQiXuanAct.class).setup().get();
        MapView map = a.findViewById(R.id.mapview_redai);
        waitFor(() -> ShadowToast.showedToast("加载完成"));
        Thread.sleep(1500); // the track is drawn on the main thread, not while its looper stands
        // Right after the real-time sleep nothing is drawn yet, because the main looper has not
        // been advanced; waitFor advances it on the next line.
        assertEquals(0, markers(map));
        waitFor(() -> markers(map) == 5);
        assertTrue(ShadowToast.showedToast("最近台风 海燕"));
        ListView lv = a.findViewById(R.id.listviewrdqx);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("海燕", ((TextView) row.findViewById(R.id.tv_chi)).getText());
        assertEquals("HAIYAN", ((TextView) row.findViewById(R.id.tv_eng)).getText());
        // history solid, the two forecast segments dashed (15 dashes each)
        assertEquals(2, lines(map, 255, 200, 0));
        assertEquals(30, lines(map, 0, 120, 120));
        // GeoPoint takes latitude then longitude in microdegrees: the first history point, 18N
        // 118E.
        GeoPoint first = new GeoPoint(18000000, 118000000);
        // Before any tap, one popup already sits on the first point; the tap in tappedDate adds a
        // second at the same place, hence 1 then 2.
        assertEquals(1, popupsAt(map, first));
        assertEquals(DAY + " 02:00:00", tappedDate(map, first));
        assertEquals(2, popupsAt(map, first));
    }

    @Test
    public void noRecentTyphoonThenTappedRowDrawsItsHistory() throws Exception {
        // The 2020 fromDate keeps this typhoon from being recent, and there is no forecast key, so
        // the map stays empty until the row is tapped.
        StandIn.write("typhoon", "{'list':[{'id':8,'chineseName':'旧台风','englishName':'OLD','fromDate':'2020-01-01 08:00:00'}],"
                + "'tracks':{'8':" + track(8, "旧台风", HISTORY) + "}}");
        ReDaiQiXuanAct a = Robolectric.buildActivity(ReDaiQiXuanAct.class).setup().get();
        ListView lv = a.findViewById(R.id.listviewrdqx);
        waitFor(() -> lv.getAdapter() != null);
        assertTrue(ShadowToast.showedToast("没有最近的台风 "));
        MapView map = a.findViewById(R.id.mapview_redai);
        assertEquals(0, markers(map));
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // Three markers: the history points alone.
        waitFor(() -> markers(map) == 3);
        // no forecast (code 1): the history alone, all solid
        assertEquals(2, lines(map, 255, 200, 0));
        assertEquals(0, lines(map, 0, 120, 120));
    }

    @Test
    public void failedTrackClosesTheDialogAndAnUnreadableForecastLeavesTheHistory() throws Exception {
        // This prefix has a forecast for id 7 with no typhoonItemList and no tracks key; closing
        // it with a bare "}" makes the first track request fail.
        String list = "{'list':[{'id':7,'chineseName':'海燕','englishName':'HAIYAN','fromDate':'" + DAY + " 02:00:00'}],'forecast':{'7':{'id':7}}";
        StandIn.write("typhoon", list + "}");
        ReDaiQiXuanAct a = Robolectric.buildActivity(ReDaiQiXuanAct.class).setup().get();
        waitFor(() -> ShadowToast.showedToast("获取失败"));
        // The failed request must still dismiss its progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Adding tracks while the broken forecast stays: tapping the row now draws the three
        // history points and their two solid segments, with nothing from the forecast.
        StandIn.write("typhoon", list + ",'tracks':{'7':" + track(7, "海燕", HISTORY) + "}}");
        ListView lv = a.findViewById(R.id.listviewrdqx);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        MapView map = a.findViewById(R.id.mapview_redai);
        waitFor(() -> markers(map) == 3);
        assertEquals(2, lines(map, 255, 200, 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedTyphoonListOffersRefresh() throws Exception {
        // No typhoon reply exists, so the list request fails and the refresh button is shown.
        ReDaiQiXuanAct a = Robolectric.buildActivity(ReDaiQiXuanAct.class).setup().get();
        View refresh = a.findViewById(R.id.act_refreshBtn);
        waitFor(() -> refresh.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        StandIn.write("typhoon", "{'list':[{'id':8,'chineseName':'旧台风','englishName':'OLD','fromDate':'2020-01-01 08:00:00'}]}");
        refresh.performClick();
        // The button hides at the moment of the click, before the new reply arrives.
        assertEquals(View.GONE, refresh.getVisibility());
        ListView lv = a.findViewById(R.id.listviewrdqx);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
    }

    @Test
    public void passedTrackIsDrawnDashedFromHistorySizeOnTheMainThreadAfterAnEarlyPause() throws Exception {
        // Builds the bean directly: items i = 0..2 dated 03, 02 and 01 h, at (113E, 22N), (114E,
        // 21N), (115E, 20N).
        RedaiqxDetailBean bean = new RedaiqxDetailBean();
        bean.setChineseName("海燕");
        List<RedaiqxDetailItemBean> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) items.add(new RedaiqxDetailItemBean(DAY + " 0" + (3 - i) + ":00:00", 113 + i, 22 - i, 980, 30));
        bean.setTyphoonItemList(items);
        // The "size" extra of 2 splits the three items: the first two form one solid segment and
        // the remaining segment is dashed, which is why 1 solid line and 15 dashes are expected.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), RedaiqxMapAct.class).putExtra("bean", bean).putExtra("size", 2);
        // Pausing and resuming right after setup checks that drawing still happens after an early
        // pause.
        RedaiqxMapAct a = Robolectric.buildActivity(RedaiqxMapAct.class, in).setup().pause().resume().get();
        assertEquals("海燕", ((TextView) a.findViewById(R.id.title_bar_style1_titleTv)).getText());
        MapView map = a.findViewById(R.id.mapview_redai);
        Thread.sleep(2600); // drawn on the main thread, not while its looper stands
        assertEquals(0, markers(map));
        waitFor(() -> markers(map) == 3);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, lines(map, 255, 200, 0));
        assertEquals(15, lines(map, 0, 120, 120));
        // The third item (i = 2) sits at 20N 115E and is dated 0(3-2) = 01 h.
        assertEquals(DAY + " 01:00:00", tappedDate(map, new GeoPoint(20000000, 115000000)));
    }

    // ---- lightning (LightingPositionAct) ----

    static String hour(int offset, int minute) {
        // Current time shifted by offset hours, with the minute set and seconds written as 00;
        // hour(-5, 0) is five hours back and falls outside the last-hour window.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, offset);
        c.set(Calendar.MINUTE, minute);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(c.getTime());
    }

    static String strike(String time, double lon, double lat) {
        // Coordinates are sent as strings here, while the other numeric fields are fixed.
        return "{'gpsTime':'" + time + "','longitude':'" + lon + "','latitude':'" + lat + "','ecurrent':-20,'rehit':0,'upgrad':0}";
    }

    @Test
    public void lastHourStrikesAreDrawnAndATappedStrikeShowsItsPopup() throws Exception {
        // Two strikes in the current hour and one five hours old; only the first two may be drawn.
        StandIn.write("lightning", "[" + strike(hour(0, 0), 113.30, 22.20) + "," + strike(hour(0, 0), 113.48, 22.25) + ","
                + strike(hour(-5, 0), 113.60, 22.40) + "]");
        LightingPositionAct a = Robolectric.buildActivity(LightingPositionAct.class).setup().get();
        MapView map = a.findViewById(R.id.bmapView);
        waitFor(() -> strikes(map) == 2);
        // The map centres on the first strike drawn.
        assertEquals(new GeoPoint(22200000, 113300000), map.getMapCenter());
        GeoPoint first = new GeoPoint(22200000, 113300000);
        map.tap(first);
        PopupOverlay pop = map.getPopups().get(0);
        assertEquals(first, pop.getPoint());
        // The popup view is held in the activity's viewCache field; popleft1 carries the tapped
        // strike's longitude.
        View bubble = ReflectionHelpers.getField(a, "viewCache");
        assertEquals("经度113.3", ((TextView) bubble.findViewById(R.id.popleft1)).getText().toString());
        pop.click(2);
        // Clicking popup element 2 leaves the popup with no point.
        assertEquals(null, pop.getPoint());
    }

    @Test
    public void noStrikesSaysSoAndUnitChoiceKeepsLastHourStrikesNearTheUnit() throws Exception {
        // With no lightning reply the screen reports no strikes and keeps its default centre.
        LightingPositionAct a = Robolectric.buildActivity(LightingPositionAct.class).setup().get();
        MapView map = a.findViewById(R.id.bmapView);
        waitFor(() -> "最近一小时无闪电".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new GeoPoint(22361700, 113314100), map.getMapCenter());
        // one strike 3 km from the unit (22.27, 113.52), one 30 km away, one near it 5 hours ago
        StandIn.write("lightning", "[" + strike(hour(0, 0), 113.54, 22.29) + "," + strike(hour(0, 0), 113.30, 22.45) + ","
                + strike(hour(-5, 0), 113.53, 22.28) + "]");
        // The menu opens as a PopupWindow, so its content view is taken from the application
        // shadow.
        a.findViewById(R.id.iv_feedbacklist).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.light_danwei).performClick();
        // Only the current-hour strike about 3 km from the unit survives the unit filter.
        waitFor(() -> strikes(map) == 1);
        assertEquals(new GeoPoint(22290000, 113540000), map.getMapCenter());
    }

    @Test
    public void chosenHourStepsToPreviousHourAndFutureIsRefused() throws Exception {
        Calendar y = Calendar.getInstance();
        y.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday's date, so a 10:00 choice is never in the future.
        String d = new SimpleDateFormat("yyyy-MM-dd").format(y.getTime());
        StandIn.write("lightning", "[" + strike(d + " 09:30:00", 113.5, 22.3) + "," + strike(d + " 07:30:00", 113.4, 22.2) + "]");
        LightingPositionAct a = Robolectric.buildActivity(LightingPositionAct.class).setup().get();
        MapView map = a.findViewById(R.id.bmapView);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        a.findViewById(R.id.btnTime).performClick();
        // Choosing a time before a date is refused.
        assertEquals("请先选择日期", ShadowToast.getTextOfLatestToast());
        // Switching to history mode reveals the date button.
        a.findViewById(R.id.btnchalishi).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnDate).getVisibility());
        // January 1 of next year (months are zero-based) is refused as later than now.
        pickDate(a, y.get(Calendar.YEAR) + 1, 0, 1);
        assertEquals("时间不能超过当前时间", ShadowToast.getTextOfLatestToast());
        pickDate(a, y.get(Calendar.YEAR), y.get(Calendar.MONTH), y.get(Calendar.DAY_OF_MONTH));
        a.findViewById(R.id.btnTime).performClick();
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(10, 0);
        t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen date and hour are shown as yyyy/MM/dd/HH.
        assertEquals(d.replace("-", "/") + "/10", ((TextView) a.findViewById(R.id.editText)).getText().toString());
        View prev = a.findViewById(R.id.btnforword);
        assertEquals(View.VISIBLE, prev.getVisibility());
        // previous hour of 10 is the window 09..10: the 09:30 strike only
        prev.performClick();
        waitFor(() -> strikes(map) == 1);
        assertEquals(new GeoPoint(22300000, 113500000), map.getMapCenter());
    }

    /**
     * Opens the date dialog, sets the date with a zero-based month, confirms it, then idles the
     * main looper so the listener's effects are visible before the caller checks them.
     */
    static void pickDate(LightingPositionAct a, int year, int month, int day) {
        a.findViewById(R.id.btnDate).performClick();
        DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dlg.updateDate(year, month, day);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- real-time stations (CurveRealStationAct2) ----

    static String reading(String id, String name) {
        // One station entry keyed by its id, read today at 14:00, with fixed readings.
        return "'" + id + "':{'datetime':'" + DAY + " 14:00:00','p':'1006hPa','t':'28.6℃','rh':'78%','wd2':'东南风','wf2':'3.2m/s',"
                + "'stationid':'" + id + "','stationname':'" + name + "','r':'0.0mm'}";
    }

    /**
     * Opens the station screen with no location, waits until the station table holds its 8 seeded
     * rows, and only then sets the location properties. The 5 seconds of main-looper time let the
     * next fix pick them up. A null addr leaves location.addr unset.
     */
    CurveRealStationAct2 openStations(String lat, String lon, String addr) {
        clearLocation();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CurveRealStationAct2.class).putExtra("title", "实况").putExtra("onepic", 0);
        CurveRealStationAct2 a = Robolectric.buildActivity(CurveRealStationAct2.class, in).setup().get();
        // the station table is seeded from R.raw.data on a thread; the next fix comes a scan span later
        waitFor(() -> new com.valvolia.weather.db.Dao(a).queryAll().size() == 8);
        System.setProperty("location.lat", lat);
        System.setProperty("location.lon", lon);
        if (addr != null) System.setProperty("location.addr", addr);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return a;
    }

    @Test
    public void stationsNearestTheUserAndTheUnitAreShownOnTheMap() throws Exception {
        // Two readings: 59488 and G3805.
        StandIn.write("realtime", "{" + reading("59488", "珠海站") + "," + reading("G3805", "唐家") + "}");
        CurveRealStationAct2 a = openStations("22.36", "113.58", "广东省珠海市香洲区唐家湾镇");
        MapView map = a.findViewById(R.id.bmapView);
        waitFor(() -> itemPoints(map).size() == 2);
        // Markers are placed at the unit's stored position (22.27, 113.52) and at the user's fix
        // (22.36, 113.58).
        assertTrue(itemPoints(map).contains(new GeoPoint(22270000, 113520000)));
        assertTrue(itemPoints(map).contains(new GeoPoint(22360000, 113580000)));
        assertEquals("用户附近当前气象实况", ((TextView) a.findViewById(R.id.title_bar_style1_titleTv)).getText());
        assertEquals(View.GONE, a.findViewById(R.id.radar_image_dong).getVisibility());
    }

    @Test
    public void outsideZhuhaiTheUserGetsG3800AndAFixWithoutAddressIsRefused() throws Exception {
        StandIn.write("realtime", "{" + reading("G3800", "香洲") + "}");
        CurveRealStationAct2 a = openStations("22.52", "113.39", "广东省中山市石岐区");
        MapView map = a.findViewById(R.id.bmapView);
        // the unit's station (59488) has no reading: map back at the default centre; the user's marker from G3800
        waitFor(() -> itemPoints(map).size() == 1 && !ShadowDialog.getLatestDialog().isShowing()); // the unit's reply closes the dialog
        assertEquals(new GeoPoint(22520000, 113390000), itemPoints(map).get(0));
        // A fix without an address is refused with a network message.
        CurveRealStationAct2 b = openStations("22.36", "113.58", null);
        assertEquals("请检查你的网络", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, b.findViewById(R.id.radar_image_di).getVisibility());
    }

    // ---- helpers ----

    static void clearLocation() {
        // Clears the three location properties that openStations and the forecast tests read as a
        // fix.
        for (String k : new String[] {"location.lat", "location.lon", "location.addr"}) System.clearProperty(k);
    }

    /**
     * Polls for up to 20 s of real time. Each round advances the main looper by 50 ms and then
     * sleeps 50 ms of real time, so background threads can post their results. fail throws an
     * AssertionError when the deadline passes.
     */
    static void waitFor(BooleanSupplier c) {
        long end = System.currentTimeMillis() + 20000;
        while (!c.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The typhoon tests expect one ItemizedOverlay per drawn track point.
     */
    static int markers(MapView map) {
        int n = 0;
        for (Overlay o : map.getOverlays()) if (o instanceof ItemizedOverlay) n++;
        return n;
    }

    /**
     * Counts every GraphicsOverlay; the lightning tests expect one per strike shown.
     */
    static int strikes(MapView map) {
        int n = 0;
        for (Overlay o : map.getOverlays()) if (o instanceof GraphicsOverlay) n++;
        return n;
    }

    /**
     * Flattens the points of every item in every itemized overlay, in overlay order.
     */
    static List<GeoPoint> itemPoints(MapView map) {
        List<GeoPoint> l = new ArrayList<>();
        for (Overlay o : map.getOverlays())
            if (o instanceof ItemizedOverlay) for (Object i : ((ItemizedOverlay<?>) o).getAllItem()) l.add(((com.baidu.mapapi.map.OverlayItem) i).getPoint());
        return l;
    }

    /**
     * Counts two-point graphics in the given RGB colour. The tests use (255, 200, 0) for solid
     * history segments and (0, 120, 120) for forecast dashes.
     */
    static int lines(MapView map, int r, int g, int b) {
        int n = 0;
        for (Overlay o : map.getOverlays())
            if (o instanceof GraphicsOverlay)
                for (Graphic x : ((GraphicsOverlay) o).getAllGraphics())
                    if (x.getGeometry().getPoints().length == 2 && x.getSymbol().getColor().red == r
                            && x.getSymbol().getColor().green == g && x.getSymbol().getColor().blue == b) n++;
        return n;
    }

    /** Taps the track point at p; the date on the popup view of the point's own overlay. */
    static String tappedDate(MapView map, GeoPoint p) {
        map.tap(p);
        for (Overlay o : map.getOverlays())
            if (o instanceof ItemizedOverlay && p.equals(((ItemizedOverlay<?>) o).getItem(0).getPoint()))
                return ((TextView) ((View) ReflectionHelpers.getField(o, "viewCache")).findViewById(R.id.popleft)).getText().toString();
        return null;
    }

    /**
     * Counts popups whose point equals p; a popup with no point never matches.
     */
    static int popupsAt(MapView map, GeoPoint p) {
        int n = 0;
        for (PopupOverlay o : map.getPopups()) if (p.equals(o.getPoint())) n++;
        return n;
    }
}
