/*
 * Drives the member detail activity under Robolectric against the server at StandIn.baseUrl(),
 * with user 1001 signed in before each test. Each test opens one member's page through open(),
 * then finds rows by predicate, taps buttons and fills dialogs. It checks the outcome in the
 * adapter's rows and also by reading the member again from api/p/m/detail. Server changes such as
 * renames, new children, phones and avatars are asserted only from fresh replies of that endpoint.
 */
package com.dalredor.pedigree.page.pedigree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.StandIn;
import com.dalredor.pedigree.adapter.MemberDetailAdapter;
import com.dalredor.pedigree.entity.MemberDetailBaseEntity;
import com.dalredor.pedigree.entity.PMDAddButton;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemberDetailAtTest {
    private MemberDetailAt page;
    private RecyclerView list;

    /**
     * Runs once before any test in the class; later tests build request URLs from the same
     * baseUrl().
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.baseUrl();
    }

    @Before
    public void session() throws Exception {
        // The session is cleared before signing in, so each test starts as user 1001 whatever the
        // previous test left.
        StandIn.noSession();
        StandIn.signIn(1001);
    }

    @After
    public void closeWindows() {
        StandIn.closeWindows();
    }

    /**
     * Reads the member's stored record, the info object of api/p/m/detail, so assertions see what
     * the server kept rather than what the page shows. Checked exceptions are rewrapped as
     * IllegalStateException so the helper can be called from lambdas, such as those given to
     * waitFor, without handling them.
     */
    private static JSONObject detail(long mid) {
        try {
            return StandIn.get("api/p/m/detail", Map.of("mid", String.valueOf(mid))).getJSONObject("info");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Passes the id in the member_id extra. Row 0 is the member itself (see the first test), so
     * waiting for more than one row means relative rows have been added before the test acts.
     */
    private void open(long mid) throws Exception {
        page = Robolectric.buildActivity(MemberDetailAt.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberDetailAt.class).putExtra("member_id", mid)).setup().get();
        list = page.findViewById(R.id.pmd_recycler);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() > 1);
        StandIn.refreshed(page);
    }

    private List<MemberDetailBaseEntity> rows() {
        return ((MemberDetailAdapter) list.getAdapter()).getData();
    }

    /**
     * Scans from position 0 and returns the view of the first row the predicate accepts. If no row
     * matches, rows().get throws IndexOutOfBoundsException instead of returning null.
     */
    private View row(Predicate<MemberDetailBaseEntity> which) throws Exception {
        int position = 0;
        while (!which.test(rows().get(position))) {
            position++;
        }
        return StandIn.row(list, position);
    }

    /**
     * Calls equals on the searched name, so a row whose name is null simply does not match.
     */
    private boolean shows(String name) {
        return rows().stream().anyMatch(row -> name.equals(row.getName()));
    }

    private static String name(JSONArray relatives, int index) {
        return relatives.getJSONObject(index).getString("name");
    }

    /** Types into the latest dialog's field and taps its button. */
    private static void fill(int field, String text, int button) throws Exception {
        // Waits for the newest dialog because it may appear only after the tap that opens it has
        // returned.
        Dialog dialog = StandIn.waitFor(ShadowDialog::getLatestDialog);
        ((EditText) dialog.findViewById(field)).setText(text);
        StandIn.tap(dialog.findViewById(button));
    }

    @Test
    public void aMemberShowsWithItsParentsSpousesChildrenAndSiblings() throws Exception {
        open(1);
        JSONObject info = detail(1);

        // The member itself is the first row.
        assertEquals("张三", rows().get(0).getName());
        // The relative names come from the server's reply rather than fixed values: the father,
        // the first spouse, the second child and the first sibling.
        assertTrue(shows(info.getJSONObject("father").getString("name")));
        assertTrue(shows(name(info.getJSONArray("spouse"), 0)));
        assertTrue(shows(name(info.getJSONArray("children"), 1)));
        assertTrue(shows(name(info.getJSONArray("sibling"), 0)));
    }

    @Test
    public void theRowsCanBeScrolledWhileAPullToRefreshReloadsThem() throws Exception {
        open(1);
        // The list is scrolled 2000 px while the pull-down reload is in flight. The wait then
        // checks that the rows refilled with the member back on top.
        StandIn.pullDown(page.findViewById(R.id.refreshLayout));
        list.scrollBy(0, 2000);

        StandIn.waitFor(() -> list.getAdapter().getItemCount() > 1);
        assertEquals("张三", rows().get(0).getName());
    }

    @Test
    public void anAddedChildAppearsInItsGroup() throws Exception {
        open(1);
        // Taps the first add-button row, chooses add-child in the menu dialog, then picks male in
        // the member form and submits a name.
        StandIn.tap(row(row -> row instanceof PMDAddButton));
        StandIn.tap(StandIn.waitFor(ShadowDialog::getLatestDialog).findViewById(R.id.dmas_add_child));
        Dialog form = StandIn.waitFor(ShadowDialog::getLatestDialog);
        StandIn.tap(form.findViewById(R.id.dmm_gender_man));
        fill(R.id.dmm_member_name, "张小宝", R.id.dmm_submit_btn);

        // The new child must show on the page and be last in the server's children array, so it is
        // added after the existing children.
        StandIn.waitFor(() -> shows("张小宝"));
        JSONArray children = detail(1).getJSONArray("children");
        assertEquals("张小宝", name(children, children.size() - 1));
    }

    @Test
    public void aRenameReachesTheServer() throws Exception {
        // Member 22 is renamed from its own row's edit-info button. Row 0 showing the new name
        // shows the page reloaded, and the detail call shows the server stored it.
        open(22);
        StandIn.tap(row(row -> row.getId() == 22).findViewById(R.id.pmd_edit_info));
        fill(R.id.dmm_member_name, "张晓军", R.id.dmm_submit_btn);

        StandIn.waitFor(() -> "张晓军".equals(rows().get(0).getName()));
        assertEquals("张晓军", detail(22).getString("name"));
    }

    @Test
    public void moveUpPutsAChildBeforeTheOneAboveIt() throws Exception {
        open(1);
        JSONArray before = detail(1).getJSONArray("children");
        // Takes the second child as listed before the move and taps its up button. The server's
        // children list must then have that name first.
        StandIn.tap(row(row -> row.getName().equals(name(before, 1))).findViewById(R.id.pmd_up_member));

        StandIn.waitFor(() -> name(detail(1).getJSONArray("children"), 0).equals(name(before, 1)));
    }

    @Test
    public void aPhoneIsSavedFromTheDialog() throws Exception {
        // The detail reply only reports have_phone, so a saved phone for member 19 is seen as that
        // flag becoming 1.
        open(19);
        StandIn.tap(row(row -> row.getId() == 19).findViewById(R.id.pmd_edit_phone));
        fill(R.id.member_phone, "13900000019", R.id.do_edit);

        StandIn.waitFor(() -> detail(19).getIntValue("have_phone") == 1);
    }

    /** The device's contacts: one person with one phone number. */
    public static class ContactsProvider extends StandIn.QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Queries whose path starts with /data/phones get one number row in column data1.
            // Every other query gets the one contact, id 7, flagged as having a number.
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{"data1"});
                phones.addRow(new Object[]{"139 0000 0016"});
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
            contact.addRow(new Object[]{7, "张建英", "1"});
            return contact;
        }
    }

    @Test
    public void aPhonePickedFromTheContactsIsSaved() throws Exception {
        // Grants the contacts permission and registers ContactsProvider under the
        // com.android.contacts authority, so the page's contact lookups reach it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        open(16);
        StandIn.tap(row(row -> row.getId() == 16).findViewById(R.id.pmd_edit_phone));
        StandIn.tap(StandIn.waitFor(ShadowDialog::getLatestDialog).findViewById(R.id.dmmp_contact));
        // The contact button must start a pick activity for a result. That result is then
        // delivered by hand with request code 400 and a URI for contact 7, the id the provider
        // returns.
        assertEquals(Intent.ACTION_PICK, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
        page.onActivityResult(400, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        Dialog dialog = StandIn.waitFor(ShadowDialog::getLatestDialog);
        // The provider's number arrives with its spaces removed: 139 0000 0016 becomes
        // 13900000016.
        assertEquals("13900000016", ((EditText) dialog.findViewById(R.id.member_phone)).getText().toString());
        StandIn.tap(dialog.findViewById(R.id.do_edit));

        StandIn.waitFor(() -> detail(16).getIntValue("have_phone") == 1);
    }

    @Test
    public void aPickedPictureBecomesTheAvatar() throws Exception {
        // Downloads a server image into the cache dir so a real file exists. It is then handed to
        // the page as a picture-selector result under CHOOSE_REQUEST, without opening the picker
        // UI. The server must then report an avatar path ending in .png.
        open(21);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(StandIn.baseUrl() + "static/feed/photo_3.png").build()).execute()) {
            Files.write(photo.toPath(), response.body().bytes());
        }
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setMimeType("image/png");
        page.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(picked))));

        StandIn.waitFor(() -> detail(21).getString("avatar").endsWith(".png"));
    }

    @Test
    public void anotherUsersMemberOffersNoEdit() throws Exception {
        // Editing member 2 is expected to be refused: a toast appears with the exact text asserted
        // below, and no dialog is opened.
        open(2);
        StandIn.tap(row(row -> row.getId() == 2).findViewById(R.id.pmd_edit_info));
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("该用户已经加入到起泡，只能本人进行编辑。", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
