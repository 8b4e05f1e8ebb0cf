/*
 * Runs the station seeding, the nearest-station lookup, the JSON parsers and the date helpers
 * under Robolectric and pins their outputs on small hand-built inputs.
 */
package com.valvolia.weather.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valvolia.weather.image.utils.PositionHelperUtils;
import com.valvolia.weatherzh.bean.Integration;
import com.valvolia.weatherzh.bean.WarningBean;
import com.valvolia.weatherzh.utils.JSONUtil;
import com.valvolia.weatherzh.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The station table seeded from R.raw.data, the JSON parsers the screens rest on, and TimeUtil's date rules. */
@RunWith(RobolectricTestRunner.class)
public class StationsAndParsersTest {

    @Test
    public void seedsStationsFromRawDataAndFindsTheNearest() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Seeding twice must still give eight rows, so a repeated read adds no duplicates.
        new DaoInsertFromFile().readFile(ctx);
        new DaoInsertFromFile().readFile(ctx);
        assertEquals(8, new Dao(ctx).queryAll().size());
        // Two points of the same area resolve to different station codes.
        assertEquals("G3800", PositionHelperUtils.getNearPosition(113.57, 22.27, ctx));
        assertEquals("59487", PositionHelperUtils.getNearPosition(113.28, 22.20, ctx));
    }

    @Test
    public void integrationKeepsSevenDaysOfTheReply() {
        StringBuilder days = new StringBuilder();
        // Nine forecast days with order 0 to 8; maxTemperature is "3" followed by the index, so
        // day 6 reads 36.
        for (int i = 0; i < 9; i++) {
            days.append(i == 0 ? "" : ",").append("{\"order\":").append(i).append(",\"forecastTime\":\"2024-06-10 08:00:00\""
                    + ",\"weatherRegime\":\"多云转阵雨\",\"maxTemperature\":\"3").append(i).append("\",\"minTemperature\":\"25\"}");
        }
        List<Integration> list = JSONUtil.getIntegration("{\"realTime\":{\"datetime\":\"2024-06-10 14:00:00\",\"t\":\"29.5℃\","
                + "\"rh\":\"80\"},\"weatherArray\":[" + days + "]}");
        // Only the first seven of nine days survive, in reply order, and the first one also
        // carries the real-time temperature.
        assertEquals(7, list.size());
        assertEquals("29.5℃", list.get(0).getT());
        assertEquals("36", list.get(6).getMaxTemperature());
    }

    @Test
    public void warningsDropAreaEightKeepThreeAndReportMalformedReplies() {
        List<Message> sent = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles the message once handleMessage returns.
                sent.add(Message.obtain(msg));
            }
        };
        // One warning for areaCode 8, then four rainstorm warnings of types 2 to 5.
        StringBuilder json = new StringBuilder("[{\"name\":\"台风\",\"type\":\"1\",\"level\":\"2\",\"areaCode\":\"8\"}");
        for (int i = 0; i < 4; i++) {
            json.append(",{\"name\":\"暴雨\",\"type\":\"").append(i + 2).append("\",\"level\":\"3\",\"areaCode\":\"1\"}");
        }
        List<WarningBean> list = JSONUtil.getWarning(handler, json + "]");
        // The areaCode 8 entry is dropped, and of the rest only types 2, 3 and 4 remain.
        assertEquals(3, list.size());
        assertEquals("2", list.get(0).getType());
        assertEquals("4", list.get(2).getType());
        assertTrue(JSONUtil.getWarning(handler, "<html>502</html>").isEmpty());
        // Messages from both calls are delivered only here; they must read what 1, then what 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.get(0).what);
        assertEquals(0, sent.get(1).what);
    }

    @Test
    public void dayArithmeticReadsTheDateOfATimestamp() {
        assertEquals("2024-07-01", TimeUtil.getSpecifiedDayAfter("2024-06-30 15:00:00", 1));
        assertTrue(new TimeUtil().daysSince("2020-01-01 00:00:00") > 3);
        // A timestamp that does not parse still counts as long ago.
        assertTrue(new TimeUtil().daysSince("未知") > 3);
    }
}
