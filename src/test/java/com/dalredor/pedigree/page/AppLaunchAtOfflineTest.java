package com.dalredor.pedigree.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.dalredor.pedigree.StandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The launch when the server cannot be reached. The base URL is read once per Robolectric
 * sandbox, so this class asks for a sandbox of its own (another instrumented package).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dalredor.pedigree.core")
public class AppLaunchAtOfflineTest {
    @BeforeClass
    public static void noServer() throws Exception {
        StandIn.noServer();
    }

    @AfterClass
    public static void server() {
        StandIn.server();
    }

    @After
    public void closeWindows() {
        StandIn.closeWindows();
    }

    @Test
    public void aToastShowsTheErrorAndTheLaunchGoesNoFurther() throws Exception {
        StandIn.noSession();
        AppLaunchAt launch = Robolectric.buildActivity(AppLaunchAt.class).setup().get();
        // Waits for the first toast. The launch must stop there, with no privacy or update dialog
        // and no next page.
        String toast = StandIn.waitFor(ShadowToast::getTextOfLatestToast);

        assertEquals("连接失败", toast);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(launch).getNextStartedActivity());
    }
}
