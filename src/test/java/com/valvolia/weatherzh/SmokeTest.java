package com.valvolia.weatherzh;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void resources() {
        assertEquals("weatherZh_pro", RuntimeEnvironment.getApplication().getString(com.valvolia.weatherzh_pro.R.string.app_name));
    }
}
