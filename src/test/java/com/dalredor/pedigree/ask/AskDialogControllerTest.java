/*
 * Drives the dialogs that PageMainAt shows at launch, against the server that StandIn reaches.
 * Each test signs in a chosen user, saves that user's launch data and privacy version, then builds
 * the page, which shows the update dialog or the ask dialogs the data calls for. A dialog is found
 * by polling ShadowDialog for the latest showing dialog that holds a given view. The test taps its
 * controls, then polls the server's ask list or the next started activity until the expected
 * change shows. The base URL is set once per class, each test starts with no session, and every
 * window is closed afterwards.
 */
package com.dalredor.pedigree.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.StandIn;
import com.dalredor.pedigree.core.AppState;
import com.dalredor.pedigree.core.SessionManager;
import com.dalredor.pedigree.entity.AskEntity;
import com.dalredor.pedigree.entity.LaunchResponseData;
import com.dalredor.pedigree.page.PageMainAt;
import com.dalredor.pedigree.page.ins.FeedListFg;
import com.dalredor.pedigree.page.pedigree.MemberDetailAt;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AskDialogControllerTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.baseUrl();
    }

    @Before
    public void session() throws Exception {
        // Each test starts signed out; launch signs the chosen user in afterwards.
        StandIn.noSession();
        StandIn.bindInstagramService();
    }

    @After
    public void closeWindows() {
        StandIn.closeWindows();
    }

    /**
     * Set by launch and read only by the test that reaches into the feed fragment's controller.
     */
    private PageMainAt main;

    private JSONObject launch(long uid) throws Exception {
        return launch(uid, null);
    }

    /**
     * What the launch leaves for the signed-in user (its data, ask list and agreed privacy version); then the main page.
     * asks, when given, stands in for the server's ask list.
     */
    private JSONObject launch(long uid, List<AskEntity> asks) throws Exception {
        StandIn.signIn(uid);
        // The server's launch JSON is parsed into LaunchResponseData so its ask list can be
        // replaced before it is saved.
        JSONObject data = StandIn.get("api/p/launch", Map.of());
        LaunchResponseData launch = JSON.parseObject(data.toJSONString(), LaunchResponseData.class);
        if (asks != null) {
            launch.setAskList(new ArrayList<>(asks));
        }
        // Both values are stored before PageMainAt is built, so the page starts from this user's
        // launch data and agreed privacy version.
        SessionManager.Companion.getInstance().saveLaunchData(launch);
        AppState.Companion.getInstance().setPrivacyVersion(data.getString("privacy_version"));
        // setup() takes the activity through create, start and resume, so its dialogs may already
        // be scheduled when launch returns.
        main = Robolectric.buildActivity(PageMainAt.class).setup().get();
        return data;
    }

    /**
     * Fetches the launch data again and keeps only each ask's type, in the server's order. Because
     * answers go to the server, tests poll this to see an ask leave the list; for user 1008 it
     * starts as [2, 3].
     */
    private static List<Integer> asks() throws Exception {
        return StandIn.get("api/p/launch", Map.of()).getJSONArray("askList").stream()
                .map(ask -> ((JSONObject) ask).getIntValue("type")).collect(Collectors.toList());
    }

    /** The latest dialog once it holds the view. */
    private static Dialog dialogWith(int id) throws Exception {
        // Returns the first non-null result of the lambda. Requiring the dialog to be showing and
        // to contain the view skips an older closed dialog or a different one.
        return StandIn.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null ? dialog : null;
        });
    }

    @Test
    public void aNewerVersionIsOfferedAndCanBePostponed() throws Exception {
        // User 1010 is offered an update, and the shown title must equal the launch response's
        // update_title.
        JSONObject data = launch(1010);
        Dialog update = dialogWith(R.id.tv_update_title);
        assertEquals(data.getString("update_title"), ((TextView) update.findViewById(R.id.tv_update_title)).getText().toString());

        // Cancel postpones the update, so the dialog only closes.
        StandIn.tap(update.findViewById(R.id.btn_update_cancel));
        StandIn.waitFor(() -> !update.isShowing());
    }

    @Test
    public void theCurrentVersionIsNotOffered() throws Exception {
        // User 1001 is on the current version, so no dialog may appear.
        launch(1001);
        // The fixed sleep gives a delayed dialog time to show before the null check.
        Thread.sleep(1500);
        StandIn.waitFor(() -> true);

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theQuestionsComeInTheServersOrderAndAreAnsweredOrRefused() throws Exception {
        launch(1008);
        // The dialogs follow the server's order: type 2 first, then type 3.
        assertEquals(List.of(2, 3), asks());

        // Type 2 asks for the user's own member, with a name and a gender.
        Dialog member = dialogWith(R.id.dqtn_true_name);
        ((EditText) member.findViewById(R.id.dqtn_true_name)).setText("何佳");
        StandIn.tap(member.findViewById(R.id.dqtn_gender_woman));
        StandIn.tap(member.findViewById(R.id.dqtn_submit_btn));
        // The lambda cannot throw checked exceptions, so a failed request is rethrown unchecked.
        // The wait ends once type 2 is gone from the server's list.
        StandIn.waitFor(() -> {
            try {
                return !asks().contains(2);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // Type 3 asks for an avatar, and cancelling it also removes it from the server's list.
        StandIn.tap(dialogWith(R.id.question_avatar).findViewById(R.id.dir_cancel_btn));
        StandIn.waitFor(() -> {
            try {
                return !asks().contains(3);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // After both asks a confirm dialog appears. Agreeing closes it at once and opens the
        // detail page of the member just created.
        Dialog confirm = dialogWith(R.id.dc_agree_btn);
        StandIn.tap(confirm.findViewById(R.id.dc_agree_btn));
        assertFalse(confirm.isShowing());
        Intent detail = StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(MemberDetailAt.class.getName(), detail.getComponent().getClassName());
        // The member id comes from the intent extra, or 0 if it is absent. The server's detail for
        // that id must carry the name typed above.
        String mid = String.valueOf(detail.getLongExtra("member_id", 0));
        assertEquals("何佳", StandIn.get("api/p/m/detail", Map.of("mid", mid)).getJSONObject("info").getString("name"));
    }

    @Test
    public void aForcedUpdateCannotBePostponedAndItsApkGoesToTheInstaller() throws Exception {
        // User 1011 gets a forced update, so its cancel button is gone.
        launch(1011);
        Dialog update = dialogWith(R.id.tv_update_title);
        assertEquals(View.GONE, update.findViewById(R.id.btn_update_cancel).getVisibility());
        StandIn.tap(update.findViewById(R.id.btn_update_sure));
        // The positive button is clicked only when the latest dialog is an AlertDialog, so the
        // test passes whether or not that confirmation appears.
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest instanceof AlertDialog) {
            // Not on Wi-Fi: the download is confirmed first.
            ((AlertDialog) latest).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }

        // The downloaded file is handed on in an intent typed with the APK MIME type.
        Intent install = StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aMaskedNameIsConfirmed() throws Exception {
        // User 1009's type 1 ask shows a field for confirming a masked name. Typing the character
        // is enough, with no submit tap, and the test ends when type 1 leaves the server's list.
        launch(1009);
        Dialog name = dialogWith(R.id.question_check_text);
        ((EditText) name.findViewById(R.id.question_check_text)).setText("雨");

        StandIn.waitFor(() -> {
            try {
                return !asks().contains(1);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void aGenderChosenBeforeTheMemberDialogClosedIsNotKeptWhenItOpensAgain() throws Exception {
        // User 1001 has its own member, but the launch data it gets asks for one.
        AskEntity ask = new AskEntity();
        // An id and type 2 are all this ask needs to bring up the member dialog.
        ask.setId("1001-2");
        ask.setType(2);
        launch(1001, List.of(ask));

        Dialog member = dialogWith(R.id.dqtn_true_name);
        ((EditText) member.findViewById(R.id.dqtn_true_name)).setText("张三");
        StandIn.tap(member.findViewById(R.id.dqtn_gender_woman));
        StandIn.tap(member.findViewById(R.id.dqtn_submit_btn));
        // The server refuses a second own member (code 6): the dialog closes.
        StandIn.waitFor(() -> !member.isShowing());
        // The next ask check (as after an avatar upload) opens it again.
        Object feed = StandIn.waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof FeedListFg).findFirst().orElse(null));
        // The feed fragment's private controller is read by reflection so that scheduleAskCheck
        // can be called directly.
        Field controller = FeedListFg.class.getDeclaredField("askUserLogic");
        controller.setAccessible(true);
        ((AskDialogController) controller.get(feed)).scheduleAskCheck();
        // The same dialog object shows again, so member is reused.
        StandIn.waitFor(member::isShowing);

        // An immediate submit brings the gender-required toast, which shows the earlier choice was
        // cleared. After choosing again, the submit reaches the server and its refusal toast
        // appears.
        StandIn.tap(member.findViewById(R.id.dqtn_submit_btn));
        StandIn.waitFor(() -> "请先选择性别".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.tap(member.findViewById(R.id.dqtn_gender_woman));
        StandIn.tap(member.findViewById(R.id.dqtn_submit_btn));
        StandIn.waitFor(() -> "您已添加过自己的成员资料".equals(ShadowToast.getTextOfLatestToast()));
    }
}
