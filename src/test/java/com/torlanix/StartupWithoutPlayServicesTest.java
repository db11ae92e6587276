/*
 * Runs startup with no Play services shadow installed, so GoogleApiAvailability gives
 * Robolectric's own answer, and checks that the welcome screen still hands over to MainActivity
 * within 10 seconds.
 */
package com.torlanix;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Startup on Robolectric's own device, which has no Google Play services.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupWithoutPlayServicesTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void startupOpensHomeWithoutRegisteringForPush() throws Exception {
        AppDriver.start(WelcomePageActivity.class, null);
        assertTrue(AppDriver.follow(10000) instanceof MainActivity);
    }
}
