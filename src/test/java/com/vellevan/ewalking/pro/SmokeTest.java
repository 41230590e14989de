package com.vellevan.ewalking.pro;

import static org.junit.Assert.assertNotNull;

import com.vellevan.ewalking.pro.activity.GOWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void welcomeStarts() throws Exception {
        server.StandInServer.start();
        assertNotNull(Robolectric.buildActivity(GOWelcomeActivity.class).setup().get());
    }
}
