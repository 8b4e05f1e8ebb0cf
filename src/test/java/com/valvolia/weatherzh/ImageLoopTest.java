/*
 * Checks the satellite cloud and radar loop screens by serving PNG frames whose width equals their
 * id, so the width of the drawn bitmap tells which frame is on screen. frames writes the image
 * list in reverse id order. loop waits for the first frame and then moves the main looper's clock
 * on by one second for each sample. The tests compare the resulting sequences of widths; open,
 * started, serve, drop, text and until come from ProductsKit.
 */
package com.valvolia.weatherzh;

import static com.valvolia.weatherzh.ProductsKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvolia.weatherzh_pro.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import zhservices.StandIn;

/** Satellite cloud and radar loops: the image list, AsyncImageLoader with its caches, the loop. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoopTest {

    /** n frames on the stand-in, frame k (sorted by id) k+1 pixels wide; listed in reverse id order. */
    static void frames(String kind, String prefix, int n) throws Exception {
        // Every entry except the first is preceded by a comma, which keeps the list valid JSON.
        StringBuilder json = new StringBuilder("[");
        // Walking k downward lists the highest id first, so the screen has to sort by id to start
        // its loop at frame 1.
        for (int k = n - 1; k >= 0; k--) {
            String name = prefix + k + ".png";
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // A k+1 by 1 image: the frame with id 1 is 1 pixel wide and the frame with id 6 is 6
            // pixels wide.
            ImageIO.write(new BufferedImage(k + 1, 1, BufferedImage.TYPE_INT_RGB), "png", png);
            serve("/img/" + kind + "/" + name, png.toByteArray());
            // The id written is k+1, the same as the image width, so a width of 3 means the frame
            // with id 3 is shown.
            json.append(k < n - 1 ? "," : "").append("{'id':'").append(k + 1).append("','name':'").append(name)
                    .append("','relativepath':'${server}/img/").append(kind).append('/').append(name).append("'}");
        }
        StandIn.write(kind, json.append(']').toString());
    }

    /**
     * Width of the drawn bitmap, which is the frame id, or 0 while nothing is drawn yet.
     */
    static int shown(Activity a, int id) {
        ImageView iv = (ImageView) a.findViewById(id);
        return iv.getDrawable() == null ? 0 : ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth();
    }

    /** Waits for the first frame, then the frame shown at each later second. */
    static int[] loop(Activity a, int id, int ticks) throws Exception {
        // Sampling starts only once the first frame is drawn, so every sequence starts at frame 1.
        until(100, () -> shown(a, id) > 0);
        int[] seen = new int[ticks];
        for (int i = 0; i < ticks; i++) {
            seen[i] = shown(a, id);
            // Moving the main looper's clock on by one second lets the loop post its next frame
            // before the next sample.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return seen;
    }

    @Test
    public void cloudLoopShowsTheFirstFiveFramesOfSixInIdOrder() throws Exception {
        frames("cloud", "c1_", 6);
        CloudPicAct a = open(CloudPicAct.class, "卫星云图");
        // Seven samples of six listed frames.
        int[] seen = loop(a, R.id.act_cloud_touchView, 7);
        // Ids 1 to 5 are shown and then the loop wraps to 1 and 2, so frame 6 is never shown.
        assertEquals("[1, 2, 3, 4, 5, 1, 2]", java.util.Arrays.toString(seen));
        assertEquals("珠海市最近六小时卫星云图", text(a, R.id.cloud_title));
        assertEquals("卫星云图", text(a, R.id.title_bar_style1_titleTv));
        assertEquals(View.GONE, a.findViewById(R.id.cloud_progress).getVisibility());
        // the images are drawn over the progress bar, which comes first in the frame
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.fram_wxytcc)).indexOfChild(a.findViewById(R.id.cloud_progress)));
    }

    @Test
    public void radarLoopShowsTwelveFramesElevenThenTheFirst() throws Exception {
        frames("radar", "r1_", 12);
        RadarPicAct a = open(RadarPicAct.class, "雷达图");
        int[] seen = loop(a, R.id.act_lightingPosition_touchView, 13);
        // Of twelve frames only ids 1 to 11 appear before the loop wraps to 1.
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 1, 2]", java.util.Arrays.toString(seen));
        assertEquals("珠海市最近一小时雷达回波图", text(a, R.id.radar_title));
        assertEquals(View.GONE, a.findViewById(R.id.cloud_progress).getVisibility());
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.fram_ldtcc)).indexOfChild(a.findViewById(R.id.cloud_progress)));
    }

    @Test
    public void loopsOfFewerFramesShowEachFrameInTurn() throws Exception {
        frames("cloud", "c3_", 3);
        // With three cloud frames all three are shown before the loop wraps: 1, 2, 3, then 1, 2.
        assertEquals("[1, 2, 3, 1, 2]", Arrays.toString(loop(open(CloudPicAct.class, "卫星云图"), R.id.act_cloud_touchView, 5)));
        frames("radar", "r3_", 4);
        // Four radar frames likewise all show before the loop wraps to 1.
        assertEquals("[1, 2, 3, 4, 1]", Arrays.toString(loop(open(RadarPicAct.class, "雷达图"), R.id.act_lightingPosition_touchView, 5)));
    }

    @Test
    public void loopsGoOnWhenTheScreenComesBack() throws Exception {
        frames("radar", "r4_", 12);
        frames("cloud", "c4_", 6);
        Class<?>[] screens = {RadarPicAct.class, CloudPicAct.class};
        String[] titles = {"雷达图", "卫星云图"};
        int[] views = {R.id.act_lightingPosition_touchView, R.id.act_cloud_touchView};
        for (int i = 0; i < 2; i++) {
            ActivityController<? extends Activity> c = started(screens[i].asSubclass(Activity.class), titles[i]);
            loop(c.get(), views[i], 2);
            // The loop must resume where it stopped: the first two samples were frames 1 and 2, so
            // the next two are 3 and 4.
            c.pause().stop().restart().resume();
            assertEquals("[3, 4]", Arrays.toString(loop(c.get(), views[i], 2)));
        }
    }

    @Test
    public void framesComeFromTheCachesOnceLoaded() throws Exception {
        frames("cloud", "c2_", 6);
        loop(open(CloudPicAct.class, "卫星云图"), R.id.act_cloud_touchView, 1);
        // Every frame is now served with an empty body, so a second screen can only draw frame 1
        // from the images loaded before.
        for (int k = 0; k < 6; k++) serve("/img/cloud/c2_" + k + ".png", new byte[0]);
        assertEquals(1, loop(open(CloudPicAct.class, "卫星云图"), R.id.act_cloud_touchView, 1)[0]);
    }

    @Test
    public void failedListHidesTheProgressAndToasts() throws Exception {
        // With the cloud list dropped the list request fails; the progress bar must still be
        // hidden and no frame drawn.
        drop("cloud");
        CloudPicAct a = open(CloudPicAct.class, "卫星云图");
        until(() -> a.findViewById(R.id.cloud_progress).getVisibility() == View.GONE);
        assertEquals("获取失败", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) a.findViewById(R.id.act_cloud_touchView)).getDrawable());
    }
}
