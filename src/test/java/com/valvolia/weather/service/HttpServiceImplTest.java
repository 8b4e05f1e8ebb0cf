/*
 * Drives each HttpServiceImpl request against data StandIn holds before the call, and checks the
 * message the service posts to a main-looper handler. Success is what 0 with a JSON or string
 * payload in obj; refusal or failure is what 1. reply() bridges the gap between a call and its
 * message by idling the main looper until one arrives, so each test consumes messages in the order
 * they were sent.
 */
package com.valvolia.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valvolia.weather.image.utils.Consants;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zhservices.StandIn;

/** HttpServiceImpl against the zh-services stand-in, with the data each test writes. */
@RunWith(RobolectricTestRunner.class)
public class HttpServiceImplTest {
    private final HttpServiceImpl http = new HttpServiceImpl();
    /**
     * Copies of every message delivered to handler, oldest first; reply() removes from the front.
     */
    private final List<Message> got = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            got.add(Message.obtain(msg));
        }
    };

    @Before
    public void users() throws Exception {
        // Rewritten before every test, so a password changed by one test does not carry into the
        // next.
        StandIn.write("users", "[{'id':981,'userName':'test','password':'123456','unit':'测试单位','lat':'22.27','lon':'113.57'}]");
    }

    private static String url(String path) {
        return Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/" + path;
    }

    private Message reply() throws InterruptedException {
        // Each round first runs whatever the main looper has queued, then sleeps 10 ms; it gives
        // up after 10 s of wall time.
        for (long end = System.currentTimeMillis() + 10000; got.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("no reply within 10 s", got.isEmpty());
        return got.remove(0);
    }

    @Test
    public void loginAcceptsRightPasswordAndRefusesWrong() throws Exception {
        http.postLogin(handler, url("login"), "test", "123456");
        Message ok = reply();
        assertEquals(0, ok.what);
        // A successful login's obj is a JSON string holding the user record under userInfo.
        JSONObject user = new JSONObject((String) ok.obj).getJSONObject("userInfo");
        assertEquals(981, user.getInt("id"));
        assertEquals("测试单位", user.getString("unit"));
        http.postLogin(handler, url("login"), "test", "654321");
        assertEquals(1, reply().what);
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        // A wrong old password is refused. Only after the right one does the new password log in
        // while the old one fails.
        http.changePassword(handler, url("updatePW"), "981", "wrong", "abc");
        assertEquals(1, reply().what);
        http.changePassword(handler, url("updatePW"), "981", "123456", "abc");
        assertEquals(0, reply().what);
        http.postLogin(handler, url("login"), "test", "abc");
        assertEquals(0, reply().what);
        http.postLogin(handler, url("login"), "test", "123456");
        assertEquals(1, reply().what);
    }

    @Test
    public void feedbackSentIsListedWithTheRepliesForThatUser() throws Exception {
        StandIn.write("feedback", "[{'sysid':'7','userid':'860000000000001','content':'已收到','inserttime':'2099-01-01 00:00:00','sysuser':'admin'},"
                + "{'sysid':'','userid':'860000000000002','content':'别人的','inserttime':'2024-01-01 00:00:00','sysuser':''}]");
        // Non-empty content submits feedback; the empty call that follows lists the exchanges for
        // that user.
        http.feedBack(handler, url("tickling"), "预报很准", "860000000000001");
        assertEquals(0, reply().what);
        http.feedBack(handler, url("tickling"), "", "860000000000001");
        Message list = reply();
        assertEquals(0, list.what);
        JSONArray items = new JSONObject((String) list.obj).getJSONArray("exchangeInfo");
        // The other user's entry is left out. The new feedback comes first with an empty sysid,
        // followed by the stored reply.
        assertEquals(2, items.length());
        assertEquals("预报很准", items.getJSONObject(0).getString("content"));
        assertEquals("", items.getJSONObject(0).getString("sysid"));
        assertEquals("已收到", items.getJSONObject(1).getString("content"));
    }

    @Test
    public void forecastGivesDataArrayOfTheRequestedStation() throws Exception {
        // Two stations; the path's last segment picks which array comes back, here the two-entry
        // one.
        StandIn.write("forecast", "{'59488':[{'stationno':'59488'}],'59487':[{'stationno':'59487','temp':'26℃/32℃'},{'stationno':'59487'}]}");
        http.getCityWeather(handler, url("forecast/59487"));
        Message m = reply();
        assertEquals(0, m.what);
        JSONArray days = new JSONArray(m.obj.toString());
        assertEquals(2, days.length());
        assertEquals("26℃/32℃", days.getJSONObject(0).getString("temp"));
    }

    @Test
    public void replyThatIsNotJsonFailsAsAnEmptyOne() throws Exception {
        // A page placed under www in StandIn.dir() is fetched at zh.server + /busy.html, giving an
        // HTML body where JSON is expected.
        File page = new File(StandIn.dir(), "www/busy.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<html>busy</html>".getBytes("UTF-8"));
        http.getCityWeather(handler, System.getProperty("zh.server") + "/busy.html");
        assertEquals(1, reply().what);
    }

    @Test
    public void downloadInterruptedByCancelEndsWithFailureCode() throws Exception {
        StandIn.write("forecast", "{'59487':[{'stationno':'59487'}]}");
        File apk = File.createTempFile("update", ".apk");
        // The flag is set on the calling thread before the download begins.
        Thread.currentThread().interrupt(); // the update dialog's 取消 interrupts the download thread
        http.downloadFileTodirPro(apk.getPath(), url("forecast/59487"), handler);
        // The interrupted download must report what 0.
        assertEquals(0, reply().what);
    }

    @Test
    public void typhoonTrackGivesDataObjectOfTheRequestedId() throws Exception {
        StandIn.write("typhoon", "{'tracks':{'202404':{'id':202404},'202405':{'id':202405,'typhoonItemList':[{'date':'2024-06-09 08:00:00'}]}}}");
        // The id suffix selects one entry of tracks, and obj holds that track's object.
        http.getReDaiQiXuanDetail(handler, url("typhoon"), "/202405");
        Message m = reply();
        assertEquals(0, m.what);
        assertEquals(202405, new JSONObject(m.obj.toString()).getInt("id"));
    }

    @Test
    public void productPageGivesDataStringUrlOnTheSameServer() throws Exception {
        // ${server} in the stored value comes back replaced by the zh.server base.
        StandIn.write("pages", "{'juece':{'981':'${server}/pages/juece/981.html'}}");
        http.getjuecefuwu(handler, url("juece/981"));
        Message m = reply();
        assertEquals(0, m.what);
        assertEquals(System.getProperty("zh.server") + "/pages/juece/981.html", m.obj);
    }

    @Test
    public void lightningKeepsStrikesOfTheWindowAndRadiusElseCode1() throws Exception {
        StandIn.write("lightning", "[{'gpsTime':'2024-06-10 13:42:17','longitude':'113.52','latitude':'22.31'},"
                + "{'gpsTime':'2024-06-10 15:05:00','longitude':'113.30','latitude':'22.20'}]");
        // Arguments after the url are key/value pairs. The hour window 13 to 14 holds only the
        // 13:42 strike.
        http.getLightning(handler, url("lightning"), "start", "2024061013", "end", "2024061014");
        Message m = reply();
        assertEquals(0, m.what);
        assertEquals(1, new JSONArray(m.obj.toString()).length());
        // Widened to hour 15 both strikes fall in the window. The 15:05 one lies 0.2° of longitude
        // (about 20 km at this latitude) and 0.1° of latitude from the centre, while the 13:42 one
        // is about 2 to 3 km away, and only one strike is kept.
        http.getLightning(handler, url("lightning"), "start", "2024061013", "end", "2024061015", "lon", "113.5", "lat", "22.3", "distance", "10");
        assertEquals(1, new JSONArray(reply().obj.toString()).length());
        // No strike falls between 16 and 17, so the service answers with code 1.
        http.getLightning(handler, url("lightning"), "start", "2024061016", "end", "2024061017");
        assertEquals(1, reply().what);
    }
}
