package com.dalredor.pedigree;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalredor.pedigree.core.AppState;

import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

/** The stand-in API server for tests, started once per JVM, and waiting on the main looper. */
public final class StandIn {
    private StandIn() {
    }

    /** Starts stubs/server/server.py on a free port unless pedigree.baseUrl already names a server. */
    public static synchronized String baseUrl() throws Exception {
        String url = System.getProperty("pedigree.baseUrl", "");
        if (url.isEmpty()) {
            Process server = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "0")
                    .redirectError(new File("target/stand-in-server.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            String line = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
            url = line.substring(line.indexOf("http://"));
            System.setProperty("pedigree.baseUrl", url);
        }
        return url;
    }

    /**
     * Clears the stored session and privacy version. The app keeps its preferences in static
     * holders, which outlive the application Robolectric makes for each test.
     */
    public static void noSession() {
        AppState state = AppState.Companion.getInstance();
        state.setPrivacyVersion("");
        state.setUsign("");
        state.setToken("");
    }

    /** Runs the main looper until the supplier gives a value that is not null or false. */
    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }
}
