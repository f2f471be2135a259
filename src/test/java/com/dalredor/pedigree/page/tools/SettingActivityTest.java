/*
 * Tests the settings screen. Before each test user 1001 is signed in, the activity is opened, and
 * its list must reach four rows. Row 0 clears the cache, row 1 opens the about page in
 * WebActivity, and row 3 logs out; row 2 is not tapped here.
 */
package com.dalredor.pedigree.page.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.StandIn;
import com.dalredor.pedigree.core.AppState;
import com.dalredor.pedigree.core.database.InsItemRepository;
import com.dalredor.pedigree.entity.InsServerEntity;
import com.dalredor.pedigree.navigation.InsCacheHelper;
import com.dalredor.pedigree.page.account.LoginAt;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private RecyclerView rows;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.baseUrl();
    }

    @Before
    public void open() throws Exception {
        StandIn.noSession();
        StandIn.signIn(1001);
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        rows = page.findViewById(R.id.setting_list);
        // The value waitFor returns, here the adapter's item count, must be 4.
        assertEquals(4, StandIn.waitFor(() -> rows.getAdapter().getItemCount()).intValue());
    }

    @After
    public void closeWindows() {
        StandIn.closeWindows();
    }

    @Test
    public void clearingTheCacheRemovesTheCachedPosts() throws Exception {
        // Stores one post through InsCacheHelper first so the clear has something to remove.
        // Afterwards, listing up to 30 posts by tid from the repository must return nothing.
        InsCacheHelper.INSTANCE.saveEntity(JSON.parseObject("{\"tid\":4,\"uid\":1002,\"type\":0,\"content\":\"聚会\",\"medias\":[]}", InsServerEntity.class));
        StandIn.tap(StandIn.row(rows, 0));

        assertEquals("已清理", StandIn.waitFor(ShadowToast::getTextOfLatestToast));
        assertTrue(InsItemRepository.Companion.getInstance().listOrderedByTid(30).isEmpty());
    }

    @Test
    public void aboutOpensTheServersPageInTheWebPage() throws Exception {
        StandIn.tap(StandIn.row(rows, 1));
        Intent web = StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The about row passes the server's about_us address in the url extra. WebActivity is
        // built from that intent, and the URL its WebView loaded is fetched to confirm the
        // server's page text.
        assertEquals(StandIn.baseUrl() + "about_us", web.getStringExtra("url"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();

        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(response.body().string().contains("关于我们"));
        }
    }

    @Test
    public void exitClearsTheSessionAndOpensTheLoginPage() throws Exception {
        StandIn.tap(StandIn.row(rows, 3));

        // Logging out must start LoginAt and leave the stored token as the empty string.
        Intent next = StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(LoginAt.class.getName(), next.getComponent().getClassName());
        assertEquals("", AppState.Companion.getInstance().getToken());
    }
}
