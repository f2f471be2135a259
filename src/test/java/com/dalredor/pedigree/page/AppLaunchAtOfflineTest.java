package com.dalredor.pedigree.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.dalredor.pedigree.StandIn;

import java.net.ServerSocket;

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
    private static String serverUrl;

    @BeforeClass
    public static void noServer() throws Exception {
        serverUrl = System.getProperty("pedigree.baseUrl", "");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("pedigree.baseUrl", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
    }

    @AfterClass
    public static void server() {
        System.setProperty("pedigree.baseUrl", serverUrl);
    }

    @Test
    public void aToastShowsTheErrorAndTheLaunchGoesNoFurther() throws Exception {
        StandIn.noSession();
        AppLaunchAt launch = Robolectric.buildActivity(AppLaunchAt.class).setup().get();
        String toast = StandIn.waitFor(ShadowToast::getTextOfLatestToast);

        assertEquals("连接失败", toast);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(launch).getNextStartedActivity());
    }
}
