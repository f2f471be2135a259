/*
 * Checks PageMainAt's bottom tabs, its logout on an ended session, and a user centre stacked over
 * the tabs. Tabs are pressed as children of main_common_tab in position order. The shown tab is
 * the fragment in pedigree_container that is not hidden, so tabs that are switched away stay added
 * but hidden. Each session is set straight into AppState as a usign and token before the activity
 * is built.
 */
package com.dalredor.pedigree.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.StandIn;
import com.dalredor.pedigree.core.AppState;
import com.dalredor.pedigree.page.account.LoginAt;
import com.dalredor.pedigree.page.account.UserCenterFg;
import com.dalredor.pedigree.page.ins.FeedListFg;
import com.dalredor.pedigree.page.pedigree.PedigreeListAt;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageMainAtTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.baseUrl();
    }

    @Before
    public void noSession() throws Exception {
        StandIn.noSession();
        StandIn.bindInstagramService();
    }

    @After
    public void closeWindows() {
        StandIn.closeWindows();
    }

    /**
     * Returns the class of the first non-hidden fragment in the container, or null while none is
     * attached, which lets waitFor poll until a switch completes.
     */
    private static Class<?> shownTab(PageMainAt main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.pedigree_container && !fragment.isHidden()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    @Test
    public void theTabsSwitchBetweenFeedPedigreesAndUserCentre() throws Exception {
        AppState.Companion.getInstance().setUsign("u1001");
        AppState.Companion.getInstance().setToken("tok-1001-local");
        PageMainAt main = Robolectric.buildActivity(PageMainAt.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.main_common_tab);
        assertEquals(FeedListFg.class, StandIn.waitFor(() -> shownTab(main)));

        // Child 1 is the pedigree tab, which also sets the toolbar title. Child 2 is the user
        // centre, and child 0 returns to the feed.
        tabs.getChildAt(1).performClick();
        assertEquals(PedigreeListAt.class, StandIn.waitFor(() -> shownTab(main)));
        assertEquals("家谱", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        tabs.getChildAt(2).performClick();
        assertEquals(UserCenterFg.class, StandIn.waitFor(() -> shownTab(main)));
        tabs.getChildAt(0).performClick();
        assertEquals(FeedListFg.class, StandIn.waitFor(() -> shownTab(main)));
    }

    @Test
    public void anEndedSessionLogsOutToTheLoginPage() throws Exception {
        // This usign and token end in a logout: token and sign are cleared to empty, the login
        // page opens and the main page finishes.
        AppState.Companion.getInstance().setUsign("u-ended");
        AppState.Companion.getInstance().setToken("old-token");
        PageMainAt main = Robolectric.buildActivity(PageMainAt.class).setup().get();

        Intent next = StandIn.waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(LoginAt.class.getName(), next.getComponent().getClassName());
        assertEquals("", AppState.Companion.getInstance().getToken());
        assertEquals("", AppState.Companion.getInstance().getSign());
        assertTrue(main.isFinishing());
    }

    @Test
    public void anotherUsersCentreStacksOverTheTabsAndBackReturns() throws Exception {
        AppState.Companion.getInstance().setUsign("u1001");
        AppState.Companion.getInstance().setToken("tok-1001-local");
        PageMainAt main = Robolectric.buildActivity(PageMainAt.class).setup().get();
        assertEquals(FeedListFg.class, StandIn.waitFor(() -> shownTab(main)));

        // The centre is built through the ARouter path with user id 1002 and the stack flag set.
        Fragment centre = (Fragment) ARouter.getInstance().build("/user/center")
                .withLong("kbUserId", 1002L).withBoolean("is_Stack_fragment", true).navigation();
        // Switching with true stacks the centre and hides the tab bar. Back pops it, showing the
        // feed and the bar again.
        main.switchFragment(centre, true, "user-1002");
        StandIn.waitFor(() -> shownTab(main) == UserCenterFg.class);
        assertEquals(1002L, ((UserCenterFg) centre).userId);
        assertEquals(View.GONE, main.findViewById(R.id.main_common_tab).getVisibility());

        main.onBackPressed();
        assertEquals(FeedListFg.class, StandIn.waitFor(() -> shownTab(main)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_common_tab).getVisibility());
    }
}
