/*
 * Checks that, with the server unreachable for the whole class, the main page's feed list is
 * filled from the post cache. The class hooks turn the server off before any test and back on
 * after all of them, and windows are closed after each test. The one test signs in, binds the
 * service, saves a single server-form post with tid 4 into InsCacheHelper, then builds PageMainAt
 * and polls until its list has rows.
 */
package com.dalredor.pedigree.page.ins;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.StandIn;
import com.dalredor.pedigree.entity.InsServerEntity;
import com.dalredor.pedigree.entity.InsSimpleEntity;
import com.dalredor.pedigree.feature.inslist.InsListRvAdapter;
import com.dalredor.pedigree.navigation.InsCacheHelper;
import com.dalredor.pedigree.page.PageMainAt;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The feed when the server cannot be reached; a sandbox of its own, as in AppLaunchAtOfflineTest. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dalredor.pedigree.core")
public class FeedListFgOfflineTest {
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
    public void theFeedShowsTheCachedPosts() throws Exception {
        StandIn.noSession();
        StandIn.signIn(1001);
        StandIn.bindInstagramService();
        // Saved before PageMainAt is built, so the post is already in the cache when the feed
        // first loads.
        InsCacheHelper.INSTANCE.saveEntity(JSON.parseObject(
                "{\"tid\":4,\"uid\":1002,\"type\":0,\"content\":\"下个月的家族聚会定在老宅\",\"medias\":[]}", InsServerEntity.class));
        PageMainAt main = Robolectric.buildActivity(PageMainAt.class).setup().get();
        RecyclerView list = StandIn.waitFor(() -> {
            RecyclerView view = main.findViewById(R.id.qp_ins_list);
            // Gives null until the view exists, has an adapter and holds at least one row, which
            // keeps waitFor polling.
            return view != null && view.getAdapter() != null && view.getAdapter().getItemCount() > 0 ? view : null;
        });

        // Exactly one row: the cached post and nothing else.
        assertEquals(1, list.getAdapter().getItemCount());
        // The row's data, not its view, is checked, so the match is by the cached post's tid, 4.
        assertEquals(4, ((InsSimpleEntity) ((InsListRvAdapter) list.getAdapter()).getData().get(0)).getTid());
    }
}
