package com.dalredor.pedigree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalredor.pedigree.api.InstagramService;
import com.dalredor.pedigree.api.PedigreeApi2;
import com.dalredor.pedigree.core.AppState;
import com.dalredor.pedigree.entity.db.UserInfoDBEntity;
import com.dalredor.pedigree.navigation.InsCacheHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The stand-in API server for tests, started once per JVM, and waiting on the main looper. */
public final class StandIn {
    private StandIn() {
    }

    /** Starts stubs/server/server.py on a free port unless pedigree.baseUrl already names a server. */
    public static synchronized String baseUrl() throws Exception {
        String url = System.getProperty("pedigree.baseUrl", "");
        if (url.isEmpty()) {
            // With port 0 the server picks a free port; its stderr goes to the log that smsCode
            // reads.
            Process server = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "0")
                    .redirectError(new File("target/stand-in-server.log")).start();
            // The server lives until the JVM exits and is shared by every test.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // This blocks until the server prints its first line; if the server exits first, line
            // is null and the next line throws NullPointerException.
            String line = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
            url = line.substring(line.indexOf("http://"));
            // Later calls, and the app, reuse this URL instead of starting another server.
            System.setProperty("pedigree.baseUrl", url);
        }
        return url;
    }

    /** A signed GET to the stand-in server in the session set in AppState, as the app signs it; the reply's data. */
    public static JSONObject get(String path, Map<String, String> params) throws Exception {
        HttpUrl.Builder url = HttpUrl.get(baseUrl() + path).newBuilder();
        // Signing works on a TreeMap copy, so the caller's map is left alone; each value is sent
        // as its String.valueOf.
        for (Map.Entry<String, Object> entry : PedigreeApi2.Companion.getInstance().buildSignedParams(new TreeMap<>(params)).entrySet()) {
            url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url.build()).build()).execute()) {
            // A reply without "data" gives null.
            return JSON.parseObject(response.body().string()).getJSONObject("data");
        }
    }

    private static String serverUrl;

    /** Points the app at a closed port of this machine; the app reads its base URL once per Robolectric sandbox. */
    public static void noServer() throws Exception {
        // The current value is kept, possibly empty, for server() to put back.
        serverUrl = System.getProperty("pedigree.baseUrl", "");
        // The socket is closed before use, so nothing listens on that port and requests fail to
        // connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("pedigree.baseUrl", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
    }

    /** Points the app back at the stand-in server after noServer. */
    public static void server() {
        // If noServer has not run, serverUrl is null and setProperty throws NullPointerException.
        System.setProperty("pedigree.baseUrl", serverUrl);
    }

    /** The last code the stand-in server "sent" to the phone, from its log (an SMS gateway's part). */
    public static String smsCode(String phone) throws Exception {
        String code = null;
        // When pedigree.baseUrl named an outside server, this log may not exist and the read
        // throws.
        for (String line : Files.readAllLines(Paths.get("target/stand-in-server.log"), StandardCharsets.UTF_8)) {
            if (line.startsWith("SMS to " + phone + ": verification code ")) {
                // The last matching line wins, and its last six characters are the code; no match
                // returns null.
                code = line.substring(line.length() - 6);
            }
        }
        return code;
    }

    /**
     * Clears the stored session and privacy version. The app keeps its preferences in static
     * holders, which outlive the application Robolectric makes for each test.
     */
    public static void noSession() throws Exception {
        // ARouter, set up once per class loader, keeps the first test's application as the
        // context it starts pages from; each test has an application of its own.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        // The host grants the manifest's normal permissions at install (INTERNET).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        AppState state = AppState.Companion.getInstance();
        state.setPrivacyVersion("");
        state.setUsign("");
        state.setToken("");
    }

    /** A fresh sandbox with the publish service bound, signed in as uid: what most tests start from. */
    public static void session(long uid) throws Exception {
        // noSession comes first because it clears the session that signIn then fills.
        noSession();
        bindInstagramService();
        signIn(uid);
    }

    /** The session that a log-in as the seeded user leaves: its usign, token and profile, and no cached posts. */
    public static void signIn(long uid) {
        // Otherwise a previous test's cached posts would show for this user.
        InsCacheHelper.INSTANCE.clearAll();
        AppState state = AppState.Companion.getInstance();
        state.setUsign("u" + uid);
        // For uid 7, this gives usign "u7" and token "tok-7-local".
        state.setToken("tok-" + uid + "-local");
        UserInfoDBEntity me = new UserInfoDBEntity();
        me.setUid(uid);
        // Only the uid is set; the rest of the profile keeps its defaults.
        state.setUserInfo(me);
    }

    /** Taps a control; the app's pages drop a second tap within half a second. */
    public static void tap(View control) throws InterruptedException {
        // 600 ms of real time is more than the half second in which pages drop a second tap.
        Thread.sleep(600);
        control.performClick();
    }

    /** Taps an item of the popup menu shown last (the BoomMenu stand-in's list). */
    public static void tapPopupItem(int index) throws InterruptedException {
        tap(((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(index));
    }

    /** Does the host's part for the app's bound service: creates it and hands its binder to bindService. */
    public static void bindInstagramService() {
        Application app = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs its onCreate before onBind is asked for the
        // binder.
        InstagramService service = Robolectric.setupService(InstagramService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, InstagramService.class),
                service.onBind(new Intent(app, InstagramService.class)));
    }

    /**
     * Waits until the refresh a page started with autoRefresh() is over, its header closed: until then
     * the header's delayed close scrolls the list back by the header's height, off a row scrolled to.
     */
    public static void refreshed(Activity page) throws InterruptedException {
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        waitFor(() -> refresh.getState() == RefreshState.None);
    }

    /** What a pull down on refresh ends with: its refresh listener runs (the server's reply comes later). */
    public static void pullDown(SmartRefreshLayout refresh) throws ReflectiveOperationException {
        Field listener = SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        listener.setAccessible(true);
        ((OnRefreshListener) listener.get(refresh)).onRefresh(refresh);
    }

    /**
     * Ends a test as the host ends its task: the windows it left open (pages, dialogs, popups) are removed. A
     * server reply that comes after the test would otherwise lay one out while the next test is set up, before
     * the host has its application, and fail that test.
     */
    public static void closeWindows() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            // Passing true removes each window at once instead of posting the removal.
            windows.removeView(windows.getRootView(name), true);
        }
    }

    /** Scrolls list to position and waits for the row there. */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        return waitFor(() -> {
            // This stays null until the row is laid out, which keeps waitFor looping.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
    }

    /** Runs the main looper, its clock going on with real time, until the supplier gives a value that is not null or false. */
    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // The wait lasts at most 30 s of wall time; each round runs 20 ms of looper time and
        // sleeps 20 ms.
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T result = value.get();
            // Only null and Boolean.FALSE mean "not yet"; any other value, 0 included, ends the
            // wait.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(20);
        }
        // The latest toast goes into the failure message, to show what the app last reported.
        throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** A test's content provider that only answers queries. */
    public abstract static class QueryOnlyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored: insert returns no Uri, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
