/*
 * Covers PageMainAt's "me" tab for user 1006: the media grid and its paging, the profile card's
 * name and counts, the pages those counts open, and a new avatar. centre builds the page, presses
 * the third tab and waits for the grid's first 16 items. shown then polls for a visible fragment
 * of a type, and filled polls for a list in it that has items, since every load goes over the
 * network. Shown values are compared with the server's own responses fetched through StandIn.get.
 * A session for 1006 is set before each test.
 */
package com.dalredor.pedigree.page.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import com.dalredor.pedigree.R;
import com.dalredor.pedigree.StandIn;
import com.dalredor.pedigree.entity.db.UserInfoDBEntity;
import com.dalredor.pedigree.navigation.UserInfoCacheHelper;
import com.dalredor.pedigree.page.PageMainAt;
import com.dalredor.pedigree.page.ins.FeedListFromUCFg;
import com.dalredor.pedigree.page.pedigree.MemberDetailAt;
import com.dalredor.pedigree.page.user.FriendListFg;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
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
public class UserCenterFgTest {
    /**
     * Written by centre, so every test calls centre before anything that reads it.
     */
    private PageMainAt main;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.baseUrl();
    }

    @Before
    public void session() throws Exception {
        StandIn.session(1006);
    }

    @After
    public void closeWindows() {
        StandIn.closeWindows();
    }

    /** Opens the "me" tab and waits for the first page of the user's media. */
    private RecyclerView centre() throws Exception {
        main = Robolectric.buildActivity(PageMainAt.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_common_tab)).getChildAt(2).performClick();
        return StandIn.waitFor(() -> {
            RecyclerView grid = main.findViewById(R.id.qp_user_my);
            // The wait ends at 16 items, the first page's size that the paging test asserts
            // exactly.
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 16 ? grid : null;
        });
    }

    /**
     * Returns the first visible fragment of the type, so a hidden one of the same class under a
     * stacked page is skipped.
     */
    private <T extends Fragment> T shown(Class<T> type) throws Exception {
        return StandIn.waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> type.isInstance(fragment) && fragment.isVisible()).map(type::cast).findFirst().orElse(null));
    }

    private static RecyclerView filled(Fragment page, int id) throws Exception {
        return StandIn.waitFor(() -> {
            // requireView needs the fragment's view to exist, which shown ensures by waiting for
            // the fragment to be visible.
            RecyclerView list = page.requireView().findViewById(id);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
        });
    }

    @Test
    public void theCentreShowsTheUsersMediaAndLoadsMoreAtTheBottom() throws Exception {
        RecyclerView grid = centre();
        assertEquals(16, grid.getAdapter().getItemCount());

        NestedScrollView scroll = main.findViewById(R.id.scrollView);
        // The media count scrolls the page down towards the media.
        StandIn.tap(main.findViewById(R.id.uic_medias));
        // Each computeScroll call moves the smooth scroll one step; the wait ends when the offset
        // reaches 100.
        StandIn.waitFor(() -> {
            // As each drawn frame does.
            scroll.computeScroll();
            return scroll.getScrollY() == 100;
        });
        // Scrolling to the content's full height reaches the bottom, which loads the next page and
        // takes the grid from 16 to 20 items.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        StandIn.waitFor(() -> grid.getAdapter().getItemCount() == 20);
    }

    private String count(int id) {
        // Each count view is a group whose first child is the TextView holding the number.
        return ((TextView) ((ViewGroup) main.findViewById(id)).getChildAt(0)).getText().toString();
    }

    @Test
    public void theCardShowsTheServersNameAndCountsOverTheCachedOnes() throws Exception {
        // A cached user with an older name is saved first, so the card must replace the cached
        // values with the server's.
        UserInfoDBEntity cached = new UserInfoDBEntity();
        cached.setUid(1006L);
        cached.setName("旧名字");
        UserInfoCacheHelper.INSTANCE.save(cached);
        centre();
        // The same list request with uid 0 returns the user_info that the card is compared
        // against.
        JSONObject user = StandIn.get("api/p/t/list/user", Map.of("uid", "0", "offset_id", "0", "limit", "30")).getJSONObject("user_info");
        // The name is the second child of the avatar's parent group.
        TextView name = (TextView) ((ViewGroup) main.findViewById(R.id.uic_my_avatar).getParent()).getChildAt(1);

        StandIn.waitFor(() -> user.getString("name").equals(name.getText().toString()));
        assertEquals(user.getString("numTwitter"), count(R.id.uic_feeds));
        assertEquals(user.getString("numMedia"), count(R.id.uic_medias));
        assertEquals(user.getString("numRelative"), count(R.id.uic_friends));
    }

    @Test
    public void theFeedsCountOpensTheUsersPostsAndBackLeavesNoArrow() throws Exception {
        centre();
        StandIn.tap(main.findViewById(R.id.uic_feeds));
        // The feeds count opens FeedListFromUCFg with 10 posts and shows the toolbar's back arrow.
        // Tapping the arrow returns to the centre and hides it again.
        assertEquals(10, filled(shown(FeedListFromUCFg.class), R.id.qp_ins_list).getAdapter().getItemCount());
        View arrow = main.findViewById(R.id.toolbar_back_btn);
        assertEquals(View.VISIBLE, arrow.getVisibility());

        StandIn.tap(arrow);
        shown(UserCenterFg.class);
        assertEquals(View.GONE, arrow.getVisibility());
    }

    @Test
    public void theFriendsListOpensAMembersPage() throws Exception {
        centre();
        StandIn.tap(main.findViewById(R.id.uic_friends));
        RecyclerView friends = filled(shown(FriendListFg.class), R.id.fl_recycler);
        // Tapping the first of the 5 rows opens MemberDetailAt. Its member id must equal the
        // mainMid of the first friend on page 1 of the server's friend list.
        assertEquals(5, friends.getAdapter().getItemCount());
        View first = StandIn.row(friends, 0);
        StandIn.tap(first);

        Intent next = StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(MemberDetailAt.class.getName(), next.getComponent().getClassName());
        assertEquals(StandIn.get("api/p/u/friends", Map.of("p", "1")).getJSONArray("list").getJSONObject(0).getLongValue("mainMid"),
                next.getLongExtra("member_id", 0));
    }

    @Test
    public void aPickedPictureBecomesTheUsersAvatar() throws Exception {
        centre();
        // A real PNG is downloaded from the server's static files into the cache directory, so the
        // picked path points at an existing image.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(StandIn.baseUrl() + "static/feed/photo_2.png").build()).execute()) {
            Files.write(photo.toPath(), response.body().bytes());
        }
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setMimeType("image/png");
        // The picker's result intent is passed to the fragment's onActivityResult with the choose
        // request code and RESULT_OK.
        shown(UserCenterFg.class).onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(List.of(picked))));

        // The change must reach both places: first the server's user_info avatar must end in .png,
        // then the avatar in the local user-info cache for 1006.
        StandIn.waitFor(() -> {
            try {
                return StandIn.get("api/p/t/list/user", Map.of("uid", "0", "offset_id", "0", "limit", "30"))
                        .getJSONObject("user_info").getString("avatar").endsWith(".png");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        StandIn.waitFor(() -> UserInfoCacheHelper.INSTANCE.load(1006).getAvatar().endsWith(".png"));
    }
}
