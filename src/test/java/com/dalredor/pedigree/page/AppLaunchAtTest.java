/*
 * Exercises AppLaunchAt: the privacy dialog shown when no version is stored, the page opened after
 * agreement or with a stored session, and the cleanup of old feed data at start. The privacy
 * dialog is a MaterialDialog found through ShadowDialog. The next page is read by polling the
 * activity's shadow until an intent appears. Each test starts with no session, so the privacy
 * version agreed in one test is seen only by the second launch inside that same test.
 */
package com.dalredor.pedigree.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.dalredor.pedigree.StandIn;
import com.dalredor.pedigree.core.AppState;
import com.dalredor.pedigree.core.database.FeedMediaRepository;
import com.dalredor.pedigree.core.database.GreenDaoManager;
import com.dalredor.pedigree.core.database.InsItemRepository;
import com.dalredor.pedigree.core.database.InsPublishRepository;
import com.dalredor.pedigree.entity.db.FeedMediaDBEntity;
import com.dalredor.pedigree.entity.db.FeedMediaDBEntityDao;
import com.dalredor.pedigree.entity.db.InsItemDBEntity;
import com.dalredor.pedigree.entity.db.InsPublishDBEntity;
import com.dalredor.pedigree.page.account.LoginAt;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchAtTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.baseUrl();
    }

    @Before
    public void noSession() throws Exception {
        StandIn.noSession();
    }

    @After
    public void closeWindows() {
        StandIn.closeWindows();
    }

    /**
     * Polls until the latest dialog is showing and casts it to MaterialDialog; a dialog of another
     * type would make the cast throw.
     */
    private static MaterialDialog privacyDialog() throws InterruptedException {
        return StandIn.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? (MaterialDialog) dialog : null;
        });
    }

    /**
     * getNextStartedActivity hands out each started intent once, so a second call for the same
     * start returns null.
     */
    private static Intent nextPage(AppLaunchAt launch) throws InterruptedException {
        return StandIn.waitFor(() -> shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void agreeingStoresThePrivacyVersionAndOpensLoginThenTheNextLaunchGoesStraightOn() throws Exception {
        AppLaunchAt launch = Robolectric.buildActivity(AppLaunchAt.class).setup().get();
        // The positive action agrees to the privacy terms.
        DialogActionExtKt.getActionButton(privacyDialog(), WhichButton.POSITIVE).performClick();

        assertEquals(LoginAt.class.getName(), nextPage(launch).getComponent().getClassName());
        assertTrue(launch.isFinishing());
        // Agreeing stores version "1", which lets the second launch below skip the dialog.
        assertEquals("1", AppState.Companion.getInstance().getPrivacyVersion());

        // Resetting clears the first launch's dialog, so the null check below sees only dialogs
        // from the second launch.
        ShadowDialog.reset();
        AppLaunchAt again = Robolectric.buildActivity(AppLaunchAt.class).setup().get();
        assertEquals(LoginAt.class.getName(), nextPage(again).getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeingGoesNoFurther() throws Exception {
        AppLaunchAt launch = Robolectric.buildActivity(AppLaunchAt.class).setup().get();
        MaterialDialog dialog = privacyDialog();
        // Declining is followed by idling the main looper, which runs the dismissal and any posted
        // work before the checks.
        DialogActionExtKt.getActionButton(dialog, WhichButton.NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertNull(shadowOf(launch).getNextStartedActivity());
        // Without agreement the stored version stays empty.
        assertEquals("", AppState.Companion.getInstance().getPrivacyVersion());
    }

    @Test
    public void aStoredSessionOpensTheMainPage() throws Exception {
        // A stored privacy version plus a usign and token skip the dialog, and the launch resolves
        // the user id 1001 from them.
        AppState.Companion.getInstance().setPrivacyVersion("1");
        AppState.Companion.getInstance().setUsign("u1001");
        AppState.Companion.getInstance().setToken("tok-1001-local");
        AppLaunchAt launch = Robolectric.buildActivity(AppLaunchAt.class).setup().get();

        assertEquals(PageMainAt.class.getName(), nextPage(launch).getComponent().getClassName());
        assertEquals(1001L, AppState.Companion.getInstance().getUid());
    }

    @Test
    public void launchClearsPostsUnreadForTenDaysWithTheirMediaAndPendingPublishes() throws Exception {
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        long day = 24L * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        InsItemRepository items = InsItemRepository.Companion.getInstance();
        // Post 1's time field is set 11 days back and post 2's 9 days back, one on each side of
        // the ten-day limit.
        items.save(new InsItemDBEntity(1L, 0, 1001L, now, now - 11 * day, "{}"));
        items.save(new InsItemDBEntity(2L, 0, 1001L, now, now - 9 * day, "{}"));
        FeedMediaDBEntityDao media = GreenDaoManager.Companion.getInstance().getSession().getFeedMediaDBEntityDao();
        // The media table is emptied first, so the count below sees only the row inserted here.
        media.deleteAll();
        FeedMediaRepository.Companion.getInstance().insert(new FeedMediaDBEntity(null, 1L, 1001L, 1, "", "a.jpg", now));
        // A pending publish row, which the launch is expected to delete along with all others.
        InsPublishRepository.Companion.getInstance().insert(new InsPublishDBEntity(null, 0, -1L, 1001L, 1, "{}", now));

        Robolectric.buildActivity(AppLaunchAt.class).setup();
        // The cleanup is awaited by polling until post 1 is gone, before the other checks.
        StandIn.waitFor(() -> items.findByTid(1L) == null);

        assertNotNull(items.findByTid(2L));
        assertEquals(0, media.count());
        assertTrue(InsPublishRepository.Companion.getInstance().findAll().isEmpty());
    }
}
