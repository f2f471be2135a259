/*
 * Drives the main page's feed against the server set by StandIn.baseUrl, with a session for user
 * 1001 opened before each test and windows closed after it. Most tests first call row, which
 * builds PageMainAt, keeps it and its feed list in the main and list fields, and waits until the
 * list has a row at the asked position. tid and the later asserts read those fields, so row must
 * run first. Server state is read back through post, which fetches one post by id, and liked,
 * which polls that post's like flag.
 */
package com.dalredor.pedigree.page.ins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.GridView;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalredor.pedigree.core.database.InsPublishRepository;
import com.dalredor.pedigree.entity.InsPublishEntity;
import com.dalredor.pedigree.entity.InsSimpleEntity;
import com.dalredor.pedigree.entity.QPCellType;
import com.dalredor.pedigree.entity.db.InsPublishDBEntity;
import com.dalredor.pedigree.feature.inslist.InsListRvAdapter;
import com.dalredor.pedigree.navigation.InsCacheHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Map;


import com.dalredor.pedigree.R;
import com.dalredor.pedigree.StandIn;
import com.dalredor.pedigree.page.PageMainAt;
import com.dalredor.pedigree.page.account.UserCenterFg;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedListFgTest {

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

    @Test
    public void theFeedShowsThePostsOfTheUsersFamilyFromTheServer() throws Exception {
        View photos = row(3);

        // User 1001's feed has five rows; row 3 is post 2, and its media pager holds two pages.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(2, tid(3));
        assertEquals(2, ((ViewPager) photos.findViewById(R.id.ii_media_vp)).getAdapter().getCount());
    }

    private static JSONObject post(long tid) throws Exception {
        // Asks the list-by-ids endpoint for exactly one tid; once the post is gone the list comes
        // back empty, which post turns into null.
        JSONArray posts = StandIn.get("api/p/t/list/ids", Map.of("ids[0]", String.valueOf(tid))).getJSONArray("list");
        return posts.isEmpty() ? null : posts.getJSONObject(0);
    }

    /**
     * Set by row and read by tid and the tests' asserts; null until row has run.
     */
    private PageMainAt main;
    private RecyclerView list;

    /** Opens the feed and shows its row at the position. */
    private View row(int position) throws Exception {
        main = Robolectric.buildActivity(PageMainAt.class).setup().get();
        list = StandIn.waitFor(() -> {
            RecyclerView view = main.findViewById(R.id.qp_ins_list);
            // Waits for more than position rows so the row at that index exists before StandIn.row
            // asks for it: row(9) needs at least 10.
            return view != null && view.getAdapter() != null && view.getAdapter().getItemCount() > position ? view : null;
        });
        return StandIn.row(list, position);
    }

    private long tid(int position) {
        // Reads the adapter's data rather than the bound view, so it gives the tid even for a row
        // that is not laid out.
        return ((InsSimpleEntity) ((InsListRvAdapter) list.getAdapter()).getData().get(position)).getTid();
    }

    @Test
    public void loadMoreBringsThePostsOlderThanTheLastShown() throws Exception {
        // Signing in as 1004 before row makes the feed load for that user.
        StandIn.signIn(1004);
        row(9);
        // autoLoadMore is passed as the supplier, so waitFor retries the call until it reports
        // that loading started.
        StandIn.waitFor(((SmartRefreshLayout) main.findViewById(R.id.refreshLayout))::autoLoadMore);

        // Waits for at least 12 and then asserts exactly 12, so a thirteenth row fails the test
        // instead of being waited past; the last row must be post 101.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() >= 12);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(101, tid(11));
    }

    @Test
    public void pendingPublishesWhoseRowsAreGoneLeaveTheTips() throws Exception {
        for (String text : new String[]{"第一条", "第二条"}) {
            // Each pending publish is stored with its InsPublishEntity as JSON, no media, and the
            // time in whole seconds.
            InsPublishRepository.getInstance().insert(new InsPublishDBEntity(null, QPCellType.INS_PUBLISH_CT.ordinal(), -1L, 0L, 1,
                    JSON.toJSONString(new InsPublishEntity(text, new ArrayList<>())), System.currentTimeMillis() / 1000));
        }
        row(0);
        RecyclerView tips = main.findViewById(R.id.ab_tips_rv);
        // The two rows stored above must show as two tips.
        StandIn.waitFor(() -> tips.getAdapter().getItemCount() == 2);
        // The store is cleared under the open page, and the tips must empty with no other step.
        InsPublishRepository.getInstance().clearAll();

        StandIn.waitFor(() -> tips.getAdapter().getItemCount() == 0);
    }

    /** Taps the row's "more" button and the first button of the menu it opens. */
    private static void menu(View item) throws Exception {
        StandIn.tap(item.findViewById(R.id.moreBtn));
        // For user 1003's own post at row 0 the first item deletes it; for row 1 under user 1001
        // it opens the report sheet.
        StandIn.tapPopupItem(0);
    }

    @Test
    public void anOwnPostIsDeletedOnTheServerAndFromTheList() throws Exception {
        StandIn.signIn(1003);
        menu(row(0));

        // The list must reach zero rows, so the deleted post was the only one in user 1003's feed.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(Integer.valueOf(1), StandIn.waitFor(() -> {
            try {
                // waitFor keeps polling while this gives null; 1 comes back only once post 6 is
                // gone from the server. Checked exceptions are wrapped because the lambda cannot
                // throw them.
                return post(6) == null ? 1 : null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    @Test
    public void aReportWithAReasonIsSentAndThanked() throws Exception {
        menu(row(1));
        // The report sheet is the latest dialog shown after the menu tap.
        Dialog sheet = StandIn.waitFor(ShadowDialog::getLatestDialog);
        GridView reasons = sheet.findViewById(R.id.report_type_grid);
        // Picks the reason at position 2 the way a tap would, passing its view, the position and
        // an id of 2.
        reasons.performItemClick(reasons.getAdapter().getView(2, null, reasons), 2, 2);
        // The submit button is looked up on the sheet, not on the activity.
        StandIn.tap(sheet.findViewById(R.id.dir_submit_btn));

        assertEquals("感谢您的反馈，我们会尽快处理", StandIn.waitFor(ShadowToast::getTextOfLatestToast));
    }

    /** Waits until the server tells the post's like by this user as expected. */
    private static void liked(long tid, boolean expected) throws Exception {
        StandIn.waitFor(() -> {
            try {
                // post(tid) must find the post here; isDigged is the server's like flag for the
                // signed-in user.
                return post(tid).getBooleanValue("isDigged") == expected;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void aLikeThenAnUnlikeGoThroughTheServiceToTheServer() throws Exception {
        View item = row(4);
        long tid = tid(4);
        // Waits until the server shows the post as not liked before tapping, so the like below
        // starts from a known state.
        liked(tid, false);
        StandIn.tap(item.findViewById(R.id.ii_dig_shine_btn));
        liked(tid, true);
        // The row view is looked up again after the like, and the unlike is sent through its
        // ii_digged_btn.
        StandIn.tap(StandIn.row(list, 4).findViewById(R.id.ii_digged_btn));
        liked(tid, false);
    }

    @Test
    public void anAuthorsAvatarOpensTheUserCentreStackedOnTheMainPage() throws Exception {
        StandIn.tap(row(1).findViewById(R.id.ii_avatar_body));

        // Searches the main page's own fragment manager, so the user centre must be added there as
        // a visible UserCenterFg and not started as another activity.
        Fragment centre = StandIn.waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof UserCenterFg && fragment.isVisible()).findFirst().orElse(null));
        // The tag begins with the author's uid, 1002, then '#'; whatever follows is not checked.
        assertEquals(true, centre.getTag().startsWith("UserCenter_1002#"));
    }

    @Test
    public void anInlineCommentReachesTheServer() throws Exception {
        View item = row(4);
        long tid = tid(4);
        // Read before the tap so the wait below can look for exactly one more reply.
        int comments = post(tid).getIntValue("replyCount");
        StandIn.tap(item.findViewById(R.id.ii_comment_btn));
        // The comment input is looked up on the main page, so the inline box must appear there.
        EditText input = StandIn.waitFor(() -> main.findViewById(R.id.il_comment_ev));
        input.setText("看到了");
        StandIn.tap(main.findViewById(R.id.il_comment_submit));

        StandIn.waitFor(() -> {
            try {
                // Waits for replyCount to reach the old count plus one, for example 3 to 4.
                return post(tid).getIntValue("replyCount") == comments + 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void anUnlikeOnTheFeedIsKeptInTheCachedPost() throws Exception {
        row(4);
        // The post object is kept so the cache can be asked for its server entity after the
        // unlike.
        InsSimpleEntity post = (InsSimpleEntity) ((InsListRvAdapter) list.getAdapter()).getData().get(4);
        liked(post.getTid(), false);
        StandIn.tap(StandIn.row(list, 4).findViewById(R.id.ii_dig_shine_btn));
        liked(post.getTid(), true);
        StandIn.tap(StandIn.row(list, 4).findViewById(R.id.ii_digged_btn));

        // Checked right after the tap with no wait, so the cached entity must already show the
        // post as not liked when the click returns.
        assertFalse(InsCacheHelper.INSTANCE.getServerEntity(post).isDigged());
        // The server must also come to show the post as not liked.
        liked(post.getTid(), false);
    }
}
