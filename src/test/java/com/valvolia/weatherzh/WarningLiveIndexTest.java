/*
 * Tests the warning-signal and life-index screens, each opened through ProductsKit.open with the
 * extras ServiceFra passes, against JSON records written to StandIn. A test writes or drops a
 * record, opens the screen, waits in list until the adapter is set and the list is visible, then
 * builds rows through the adapter. Failure tests drop the record so the first load fails, wait for
 * the refresh button, write the record and click refresh.
 */
package com.valvolia.weatherzh;

import static com.valvolia.weatherzh.ProductsKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvolia.weatherzh_pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zhservices.StandIn;

/** WarningAct (warning signals) and LiveIndexOfAct (life indices). */
@RunWith(RobolectricTestRunner.class)
public class WarningLiveIndexTest {

    /**
     * getView with a null convertView inflates a new row on each call, so rows can be read without
     * being laid out on screen.
     */
    static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Waits for both an adapter and VISIBLE, because after a failed load the list is GONE.
     */
    static ListView list(android.app.Activity a, int id) throws Exception {
        ListView lv = (ListView) a.findViewById(id);
        until(() -> lv.getAdapter() != null && lv.getVisibility() == View.VISIBLE);
        return lv;
    }

    /**
     * Single-quoted JSON for one warning; with areaCode '1' the row name gets the 香洲区 prefix, as
     * the first test asserts.
     */
    static final String RAIN = "{'name':'暴雨黄色预警','type':'2','level':'3','warnTime':'2024-06-10 13:20','areaCode':'1'}";

    @Test
    public void warningsListIconNameGuideAndMeaning() throws Exception {
        StandIn.write("warning", "[" + RAIN + "]");
        WarningAct a = open(WarningAct.class, "预警信号");
        View r = row(list(a, R.id.listview_warnning), 0);
        assertEquals("预警信号", ProductsKit.text(a, R.id.title_bar_style1_titleTv));
        // The shown name is the area prefix followed by the record's name.
        assertEquals("香洲区暴雨黄色预警", text(r, R.id.tv_name));
        assertEquals("状态 ：生效中", text(r, R.id.tv_static));
        assertEquals("2024-06-10 13:20", text(r, R.id.tv_warntime));
        assertTrue(text(r, R.id.tv_notice).startsWith("防御指南"));
        assertTrue(text(r, R.id.tv_mean).length() > 0);
        assertNotNull(((ImageView) r.findViewById(R.id.iv_name)).getDrawable());
    }

    @Test
    public void cityWideWarningsAreLeftOutAndThreeAtMostShown() throws Exception {
        // This copy differs from RAIN only in its areaCode.
        String city = RAIN.replace("'areaCode':'1'", "'areaCode':'8'");
        StandIn.write("warning", "[" + city + "," + RAIN + "," + RAIN + "," + RAIN + "," + RAIN + "]");
        ListView lv = list(open(WarningAct.class, "预警信号"), R.id.listview_warnning);
        // Of five records, the one with areaCode '8' is left out; the four left are cut to 3.
        assertEquals(3, lv.getAdapter().getCount());
    }

    @Test
    public void warningRefreshButtonLoadsAgainAfterAFailure() throws Exception {
        // With no record StandIn answers {"code":1}, so the load fails.
        drop("warning");
        WarningAct a = open(WarningAct.class, "预警信号");
        View refresh = a.findViewById(R.id.act_warning_refreshBtn);
        until(() -> refresh.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.listview_warnning).getVisibility());
        // The record is written before the click, so the retry finds it.
        StandIn.write("warning", "[" + RAIN + "]");
        refresh.performClick();
        ListView lv = list(a, R.id.listview_warnning);
        assertEquals("香洲区暴雨黄色预警", text(row(lv, 0), R.id.tv_name));
        // Once the load succeeds, the refresh button is hidden again.
        assertEquals(View.GONE, refresh.getVisibility());
    }

    /**
     * The two records are listed with id 2 first, so the order on screen shows that the rows are
     * sorted by id.
     */
    static void indices() throws Exception {
        StandIn.write("leftIndex", "[{'id':'2','publishTime':'2024-06-10 07:00','leftType':'舒适度指数','leftClass':'二级','strong':'较舒适','problem':''},"
                + "{'id':'1','publishTime':'2024-06-10 07:00','leftType':'紫外线指数','leftClass':'三级','strong':'中等','problem':'外出注意防晒'}]");
    }

    @Test
    public void lifeIndicesInIdOrderWithIconsLevelsAndPublishTime() throws Exception {
        indices();
        LiveIndexOfAct a = open(LiveIndexOfAct.class, "生活指数");
        ListView lv = list(a, R.id.listView1);
        assertEquals("发布时间：2024-06-10 07:00", ProductsKit.text(a, R.id.act_liveindexof_refreshTime));
        View r = row(lv, 0);
        // Row 0 is id 1, the entry given second in the record.
        assertEquals("紫外线指数", text(r, R.id.adaliveindexof1_pointTv));
        // The description joins strong and problem with a comma.
        assertEquals("中等,外出注意防晒", text(r, R.id.adaliveindexof1_describeTv));
        assertEquals("三级", text(r, R.id.adaliveindexof1_level));
        assertNotNull(((ImageView) r.findViewById(R.id.adaliveindexof1_icon)).getDrawable());
        assertNotNull(((ImageView) r.findViewById(R.id.adaliveindexof1_typeTv)).getDrawable());
        // With an empty problem, only strong is shown, with no comma.
        assertEquals("较舒适", text(row(lv, 1), R.id.adaliveindexof1_describeTv));
    }

    @Test
    public void lifeIndicesRefreshAfterAFailure() throws Exception {
        drop("leftIndex");
        LiveIndexOfAct a = open(LiveIndexOfAct.class, "生活指数");
        View refresh = a.findViewById(R.id.act_liveIndexOf_refreshBtn);
        until(() -> refresh.getVisibility() == View.VISIBLE);
        // A failed load shows a toast as well as the refresh button.
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        indices();
        refresh.performClick();
        assertEquals(2, list(a, R.id.listView1).getAdapter().getCount());
        assertEquals(View.GONE, refresh.getVisibility());
    }
}
