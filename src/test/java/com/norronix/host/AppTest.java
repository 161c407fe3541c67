package com.norronix.host;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Base of the app's tests: the stand-in runs, each test starts from a fresh app and fresh user data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTest {

    protected final AppDriver app = new AppDriver();

    @BeforeClass
    public static void startServices() {
        AppDriver.services();
    }

    @After
    public void resetState() throws Exception {
        AppDriver.reset();
    }
}
