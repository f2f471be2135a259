/*
 * Tests the pedigrees tab of the main activity and the pages reached from it, with user 1001's
 * session set before each test. Every test starts from card(), which opens the main activity,
 * clicks the second tab and waits until the pedigree list has an item. The tests then check the
 * list contents and opening the pedigree's feed inside the same activity. They also cover going
 * back, switching tabs while the feed is open, and the tree page, whose WebView calls the app
 * through a JavaScript interface named pedigree.
 */
package com.dalredor.pedigree.page.pedigree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalredor.pedigree.R;
import com.dalredor.pedigree.StandIn;
import com.dalredor.pedigree.adapter.PedigreeFeedAdapter;
import com.dalredor.pedigree.adapter.PedigreeListAdapter;
import com.dalredor.pedigree.entity.FeedItemEntity;
import com.dalredor.pedigree.entity.PedigreeItemEntity;
import com.dalredor.pedigree.page.PageMainAt;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Map;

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

@RunWith(RobolectricTestRunner.class)
public class PedigreeListAtTest {
    private PageMainAt main;
    private RecyclerView list;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.baseUrl();
    }

    @Before
    public void session() throws Exception {
        StandIn.session(1001);
    }

    @After
    public void closeWindows() {
        StandIn.closeWindows();
    }

    /** Opens the pedigrees tab and shows the first card. */
    private View card() throws Exception {
        main = Robolectric.buildActivity(PageMainAt.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_common_tab)).getChildAt(1).performClick();
        list = StandIn.waitFor(() -> {
            RecyclerView view = main.findViewById(R.id.qp_pedigree_list);
            // Yields null while the view, its adapter or a first item is missing, and the view
            // itself once all three are present.
            return view != null && view.getAdapter() != null && view.getAdapter().getItemCount() > 0 ? view : null;
        });
        return StandIn.row(list, 0);
    }

    @Test
    public void theListShowsTheUsersPedigreesWithMemberPreviews() throws Exception {
        card();

        // User 1001 has exactly one pedigree, whose card carries five member previews.
        assertEquals(1, list.getAdapter().getItemCount());
        PedigreeItemEntity pedigree = (PedigreeItemEntity) ((PedigreeListAdapter) list.getAdapter()).getData().get(0);
        assertEquals("张氏家谱", pedigree.getTitle());
        assertEquals(5, pedigree.getMembers().size());
    }

    @Test
    public void aCardOpensThePedigreesActivityFromTheServer() throws Exception {
        StandIn.tap(card());

        // The feed opens inside the main activity, so it is found through main rather than through
        // a started activity. Page one holds 10 posts, and the first must match the newest content
        // the server lists.
        RecyclerView feed = StandIn.waitFor(() -> {
            RecyclerView view = main.findViewById(R.id.pfeed_recycler);
            return view != null && view.getAdapter() != null && view.getAdapter().getItemCount() > 0 ? view : null;
        });
        assertEquals(10, feed.getAdapter().getItemCount());
        String newest = StandIn.get("api/p/feed", Map.of("p", "1")).getJSONArray("list").getJSONObject(0).getString("content");
        assertEquals(newest, ((FeedItemEntity) ((PedigreeFeedAdapter) feed.getAdapter()).getData().get(0)).getContent());

        // The list is scrolled before a pull down's reply comes in.
        StandIn.pullDown((SmartRefreshLayout) feed.getParent());
        feed.scrollBy(0, 2000);
        // After the refresh the feed is back to its 10 posts.
        StandIn.waitFor(() -> feed.getAdapter().getItemCount() == 10);
    }

    @Test
    public void backFromThePedigreesActivityReturnsToTheList() throws Exception {
        StandIn.tap(card());
        StandIn.waitFor(() -> main.findViewById(R.id.pfeed_recycler) != null);
        // Back must remove the feed view, show the pedigree list again and hide the arrow, while
        // the activity keeps running.
        StandIn.tap(main.findViewById(R.id.toolbar_back_btn));

        StandIn.waitFor(() -> main.findViewById(R.id.pfeed_recycler) == null);
        assertTrue(list.isShown());
        assertEquals(View.GONE, main.findViewById(R.id.toolbar_back_btn).getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theUserCentreTabShownOverThePedigreesActivityHasNoArrow() throws Exception {
        StandIn.tap(card());
        // The arrow is visible while the feed is shown. Switching to tab child 2, the user centre,
        // must hide it.
        View arrow = main.findViewById(R.id.toolbar_back_btn);
        StandIn.waitFor(() -> arrow.getVisibility() == View.VISIBLE);
        ((ViewGroup) main.findViewById(R.id.main_common_tab)).getChildAt(2).performClick();

        StandIn.waitFor(() -> main.findViewById(R.id.qp_user_my) != null);
        assertEquals(View.GONE, arrow.getVisibility());
    }

    @Test
    public void theTreeButtonOpensTheServersTreePageWithItsBridge() throws Exception {
        StandIn.tap(card().findViewById(R.id.vpi_btn_go_tree));
        // The tree button must start an activity with pedigree_id 1. The test then builds
        // MemberTreeAt itself from that captured intent.
        Intent intent = StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, intent.getIntExtra("pedigree_id", 0));
        MemberTreeAt tree = Robolectric.buildActivity(MemberTreeAt.class, intent).setup().get();
        WebView web = tree.findViewById(R.id.webView);

        String page;
        // Fetches the URL the WebView loaded over OkHttp to read the page text, which must call
        // showMemberDetail on the pedigree interface for member 12.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(shadowOf(web).getLastLoadedUrl()).build()).execute()) {
            page = response.body().string();
        }
        assertTrue(page.contains("window.pedigree.showMemberDetail('12')"));
        // Calls the interface as the page would. The string id "12" must start MemberDetailAt with
        // member_id as the long 12, and showErrorAndBack must finish the tree activity.
        MemberTreeBridge bridge = (MemberTreeBridge) shadowOf(web).getJavascriptInterface("pedigree");
        bridge.showMemberDetail("12");
        Intent member = StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(MemberDetailAt.class.getName(), member.getComponent().getClassName());
        assertEquals(12L, member.getLongExtra("member_id", 0));
        bridge.showErrorAndBack("该家谱不存在");
        StandIn.waitFor(tree::isFinishing);
    }
}
