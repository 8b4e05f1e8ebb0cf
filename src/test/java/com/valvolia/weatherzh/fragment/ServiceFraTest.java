/*
 * Tests the services tab inside MainAct: the label of each of its 15 buttons, the screen and
 * extras each one starts, and how the image file bg1.png is shown or deleted depending on the
 * stored user. setUp starts a new process, writes the warning record and saves a 4x4 PNG as bg1.
 * servicesTab then logs in if asked, builds MainAct, waits for the two startup toasts and clicks
 * the third footer button. The tab's views sit in the activity's hierarchy, so tests find them
 * through act.
 */
package com.valvolia.weatherzh.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Button;

import com.valvolia.weatherzh.AffectionCityManagerAct;
import com.valvolia.weatherzh.CloudPicAct;
import com.valvolia.weatherzh.CurveRealStationAct2;
import com.valvolia.weatherzh.ForecastProductsAct;
import com.valvolia.weatherzh.HomeRig;
import com.valvolia.weatherzh.IslandWeatherAct2;
import com.valvolia.weatherzh.JuecefuwuAct;
import com.valvolia.weatherzh.LightingPositionAct;
import com.valvolia.weatherzh.LiveIndexOfAct;
import com.valvolia.weatherzh.MainAct;
import com.valvolia.weatherzh.MarineWeatherAct;
import com.valvolia.weatherzh.MeteScienceAct2;
import com.valvolia.weatherzh.PredictionproductAct;
import com.valvolia.weatherzh.RadarPicAct;
import com.valvolia.weatherzh.ReDaiQiXuanAct;
import com.valvolia.weatherzh.ShortimpendingAct;
import com.valvolia.weatherzh.WarningAct;
import com.valvolia.weatherzh.utils.FileUtils;
import com.valvolia.weatherzh_pro.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zhservices.StandIn;

/** The services tab's 15 buttons and the user's background image. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFraTest {
    /**
     * The image the tab reads; written in setUp, and expected to be deleted when no user name is
     * stored.
     */
    private final File bg1 = new File(new FileUtils().getExternal() + "bg1.png");
    private MainAct act;

    @Before
    public void setUp() throws Exception {
        HomeRig.freshProcess();
        StandIn.write("warning", "'none'");
        // FileOutputStream cannot create missing folders, so they are made first.
        bg1.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(bg1)) {
            // A real PNG, so the tab can decode it; try-with-resources closes the stream before
            // any test reads the file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @After
    public void tearDown() {
        HomeRig.restoreClock();
    }

    private void servicesTab(String user) throws Exception {
        // "" and null differ: "" stores an empty name, while null stores nothing at all.
        if (user != null) HomeRig.login(user); // null: nothing stored yet
        act = Robolectric.buildActivity(MainAct.class).setup().get();
        // Both startup replies are in before the tab is opened, so their toasts and work do not
        // mix with what the test checks.
        HomeRig.waitFor(() -> ShadowToast.shownToastCount() == 2); // the weather's and the warnings' replies
        act.findViewById(R.id.act_main_footer_radioBtn3).performClick();
        // Idling runs the pending work from the click, so the tab's views exist when the test
        // looks them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fifteenLabelledButtonsOpenTheirScreens() throws Exception {
        servicesTab("test");
        // ids, labels and screens are parallel arrays: index i gives a button, its expected text
        // and the activity it must start.
        int[] ids = {R.id.fra_product_item1, R.id.fra_product_item2, R.id.fra_product_item3, R.id.fra_product_item4,
                R.id.fra_product_item5, R.id.fra_product_item6, R.id.fra_product_item7, R.id.fra_product_item8,
                R.id.fra_product_item9, R.id.fra_product_item10, R.id.fra_product_item11, R.id.fra_product_item12,
                R.id.fra_product_item13, R.id.fra_product_item14, R.id.fra_product_item15};
        String[] labels = {"卫星云图", "雷达图", "热带气旋", "海岛天气", "闪电定位", "决策服务", "实况监测", "预报产品", "预测产品",
                "短临预报", "预警信号", "关注城市", "海洋天气", "生活指数", "气象科普"};
        Class<?>[] screens = {CloudPicAct.class, RadarPicAct.class, ReDaiQiXuanAct.class, IslandWeatherAct2.class,
                LightingPositionAct.class, JuecefuwuAct.class, CurveRealStationAct2.class, ForecastProductsAct.class,
                PredictionproductAct.class, ShortimpendingAct.class, WarningAct.class, AffectionCityManagerAct.class,
                MarineWeatherAct.class, LiveIndexOfAct.class, MeteScienceAct2.class};
        for (int i = 0; i < 15; i++) {
            Button b = (Button) act.findViewById(ids[i]);
            assertEquals(labels[i], b.getText().toString());
            b.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own click started.
            Intent next = shadowOf(act).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Indices 2 and 4 are the 热带气旋 and 闪电定位 buttons.
            if (i == 2 || i == 4) {
                assertNull(next.getExtras()); // 热带气旋 and 闪电定位 get no extras
            } else {
                assertEquals(labels[i], next.getStringExtra("title"));
                assertEquals(0, next.getIntExtra("onepic", -1));
            }
        }
    }

    @Test
    public void usersBackgroundImageShows() throws Exception {
        servicesTab("test");
        // A BitmapDrawable background shows that the saved file was loaded.
        assertTrue(act.findViewById(R.id.professionalservicesframelayout).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void withNoUserTheImageIsDeleted() throws Exception {
        // An empty stored name counts as no user: the file is deleted and the background is not a
        // bitmap.
        servicesTab("");
        assertFalse(bg1.exists());
        assertFalse(act.findViewById(R.id.professionalservicesframelayout).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void withNothingStoredTheTabOpensAndItsButtonsWork() throws Exception {
        servicesTab(null);
        assertFalse(bg1.exists());
        // Clears the queued login intent so the next pop is the one the button starts.
        shadowOf(act).clearNextStartedActivities(); // the login screen that MainAct opens for no user
        act.findViewById(R.id.fra_product_item1).performClick();
        assertEquals(CloudPicAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
