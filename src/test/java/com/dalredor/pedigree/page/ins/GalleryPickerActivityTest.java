/*
 * Exercises the photo picker and the publish flow with user 1005 signed in, storage permissions
 * granted, and a content provider under the "media" authority serving rows from a static list that
 * each test fills. photo downloads a served image into the app's DCIM files and adds its row;
 * publish skips the picker by starting the confirm page with one LocalMedia; newestPost and rowsAt
 * read the outcome on the server and in the publish store. The tests follow a pick from the main
 * page through the picker and confirm page into the feed, and check how early, failed and retried
 * publishes are kept as store rows by flag.
 */
package com.dalredor.pedigree.page.ins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalredor.module.common.cache.CacheStore;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.StandIn;
import com.dalredor.pedigree.api.InstagramService;
import com.dalredor.pedigree.core.AppState;
import com.dalredor.pedigree.core.database.InsPublishRepository;
import com.dalredor.pedigree.entity.InsServerEntity;
import com.dalredor.pedigree.feature.inslist.InsListRvAdapter;
import com.dalredor.pedigree.page.PageMainAt;
import com.luck.picture.lib.adapter.PictureImageGridAdapter;
import com.luck.picture.lib.entity.LocalMedia;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryPickerActivityTest {

    /** The device's media store as the test fills it: one row per photo, any query answers all rows (or the one whose id the Uri ends with). */
    public static class MediaStoreProvider extends StandIn.QueryOnlyProvider {
        /**
         * Static so photo can fill it before the provider is created; cleared in session because
         * it outlives each test. Each row's values follow COLUMNS order.
         */
        static final List<Object[]> ROWS = new ArrayList<>();
        /**
         * The full column order of a row; a projection may only name columns listed here, since
         * each is found by its index in this array.
         */
        static final String[] COLUMNS = {"_id", "_data", "mime_type", "width", "height", "duration", "_size",
                "bucket_display_name", "_display_name", "bucket_id", "date_added", "media_type"};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A null projection means every column, in COLUMNS order.
            String[] columns = projection != null ? projection : COLUMNS;
            MatrixCursor cursor = new MatrixCursor(columns);
            String last = uri.getLastPathSegment();
            for (Object[] row : ROWS) {
                // When the Uri ends in digits, only the row whose _id equals them is returned, for
                // example the row of photo 12 for a Uri ending in 12; any other last segment
                // returns all rows.
                if (last != null && last.matches("\\d+") && !last.equals(String.valueOf(row[0]))) {
                    continue;
                }
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // Copies each asked column by its index in COLUMNS, so the cursor keeps the
                    // projection's order.
                    values[i] = row[Arrays.asList(COLUMNS).indexOf(columns[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        StandIn.baseUrl();
    }

    @Before
    public void session() throws Exception {
        StandIn.session(1005);
        Application app = RuntimeEnvironment.getApplication();
        // Granted before each test so the picker can read the store; the permission test denies
        // them again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cleared before the provider is set up so photos from an earlier test do not appear.
        MediaStoreProvider.ROWS.clear();
        // Registers the provider under "media", the authority that MediaStore Uris use.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @After
    public void closeWindows() {
        StandIn.closeWindows();
    }

    /** Puts a photo that the stand-in server serves into the device's store. */
    private static void photo(long id, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), name);
        // Fetched over HTTP from the static/feed path of the base Url and written into the app's
        // external DCIM directory, so the row below points at a real file.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(StandIn.baseUrl() + "static/feed/" + name).build()).execute()) {
            Files.write(file.toPath(), response.body().bytes());
        }
        // Values in COLUMNS order: id, path, PNG type, 300 by 300, no duration, the file's size,
        // bucket DCIM, the name, bucket id 1, an added time that grows with the id, and media type
        // 1.
        MediaStoreProvider.ROWS.add(new Object[]{id, file.getPath(), "image/png", 300, 300, 0L, file.length(),
                "DCIM", name, 1L, 1746000000L + id, 1});
    }

    private static JSONObject newestPost() throws Exception {
        // Takes the first entry's tid from the list and fetches the full post by it; null when the
        // list is empty.
        JSONArray ids = StandIn.get("api/p/t/list/v2", Map.of()).getJSONArray("list");
        if (ids.isEmpty()) {
            return null;
        }
        String tid = ids.getJSONObject(0).getString("tid");
        return StandIn.get("api/p/t/list/ids", Map.of("ids[0]", tid)).getJSONArray("list").getJSONObject(0);
    }

    @Test
    public void twoPickedPhotosArePublishedOneCroppedAndComeFirstInTheFeed() throws Exception {
        photo(11, "photo_1.png");
        photo(12, "photo_2.png");
        ActivityController<PageMainAt> home = Robolectric.buildActivity(PageMainAt.class).setup();
        PageMainAt main = home.get();
        // Tapping choosePublishType must start the picker; its intent is taken from the shadow
        // application and the activity is built by hand.
        StandIn.tap(StandIn.waitFor(() -> main.findViewById(R.id.choosePublishType)));
        // The main page stays paused while the picker and confirm page run, and is resumed after
        // the publish.
        home.pause();
        Intent pick = StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        GalleryPickerActivity picker = Robolectric.buildActivity(GalleryPickerActivity.class, pick).setup().get();
        RecyclerView grid = picker.findViewById(R.id.mPictureRecycler);
        // Two photos give three grid items, and the loop picks positions 1 and 2, leaving position
        // 0 untouched.
        StandIn.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        for (int position = 1; position <= 2; position++) {
            int at = position;
            StandIn.tap(StandIn.row(grid, at).findViewById(R.id.btnCheck));
        }
        // Sending the picks must start the confirm page with them under the "medias" extra.
        StandIn.tap(picker.findViewById(R.id.picture_send));

        Intent confirm = StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Kept to find out later which of the two was cut.
        ArrayList<LocalMedia> medias = confirm.getParcelableArrayListExtra("medias");
        assertEquals(2, medias.size());
        PublishMakeSureActivity page = Robolectric.buildActivity(PublishMakeSureActivity.class, confirm).setup().get();
        ((EditText) page.findViewById(R.id.ins_desc_et)).setText("两张老照片");
        StandIn.tap(page.findViewById(R.id.btn_publish));
        // Publishing returns to the main page.
        home.resume();

        // Polls the newest post until its content is the text typed, so an older post at the top
        // does not end the wait.
        JSONObject post = StandIn.waitFor(() -> {
            try {
                JSONObject newest = newestPost();
                return newest != null && "两张老照片".equals(newest.getString("content")) ? newest : null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(2, post.getJSONArray("medias").size());
        // The photo under the crop is published as the square the crop cut from it.
        int cut = medias.get(0).isCut() ? 0 : 1;
        assertTrue(medias.get(cut).isCut());
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(post.getJSONArray("medias").getJSONObject(cut).getString("mediaUrl")).build()).execute()) {
            // The original is 320 x 240.
            BufferedImage image = ImageIO.read(response.body().byteStream());
            // Width equal to height shows the served image is the cut square and not the 320 by
            // 240 original.
            assertEquals(image.getHeight(), image.getWidth());
        }
        RecyclerView feed = main.findViewById(R.id.qp_ins_list);
        // Waits until the first feed item is an InsServerEntity, then checks by tid that it is
        // this post.
        StandIn.waitFor(() -> ((InsListRvAdapter) feed.getAdapter()).getData().get(0) instanceof InsServerEntity);
        assertEquals(post.getLongValue("tid"), ((InsServerEntity) ((InsListRvAdapter) feed.getAdapter()).getData().get(0)).getTid());
    }

    @Test
    public void aFailedUploadLeavesThePublishPendingInTheTips() throws Exception {
        // Built and paused at once, so the publish runs while the main page is in the background,
        // as after the picker.
        ActivityController<PageMainAt> home = Robolectric.buildActivity(PageMainAt.class).setup().pause();
        PageMainAt main = home.get();
        // No test writes gone.png, so the path publish sets has no file behind it.
        publish("gone.png", "照片不见了");
        home.resume();

        RecyclerView tips = main.findViewById(R.id.ab_tips_rv);
        // The tip is laid out as a row of the tips bar.
        StandIn.waitFor(() -> tips.getChildCount() > 0);
        // The failed publish stays as exactly one store row at flag 2.
        assertEquals(1, rowsAt(2));
        JSONObject newest = newestPost();
        // The text must not be the newest post on the server.
        assertEquals(false, newest != null && "照片不见了".equals(newest.getString("content")));
    }

    @Test
    public void thePickerLoadsOnceStorageIsGrantedAndKeepsItsPicksWhenRecreated() throws Exception {
        photo(11, "photo_1.png");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<GalleryPickerActivity> controller = Robolectric.buildActivity(GalleryPickerActivity.class).setup();
        // Reads which permissions the picker asked for and grants exactly those.
        String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        // Delivers the grant by calling the callback directly with request code 1 and both results
        // granted.
        controller.get().onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        RecyclerView grid = controller.get().findViewById(R.id.mPictureRecycler);
        // One photo gives two grid items; position 1 is the photo.
        StandIn.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        StandIn.tap(StandIn.row(grid, 1).findViewById(R.id.btnCheck));
        // A crop the pick started (its loading dialog shows meanwhile) is saved before the picker is recreated.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // recreate rebuilds the activity from saved state; the new grid must still hold the one
        // pick.
        controller.recreate();
        RecyclerView again = controller.get().findViewById(R.id.mPictureRecycler);
        StandIn.waitFor(() -> again.getAdapter().getItemCount() == 2);
        assertEquals(1, ((PictureImageGridAdapter) again.getAdapter()).getSelectedData().size());
    }

    /** How many publish rows the store holds at the flag. */
    private static long rowsAt(int flag) {
        // Counts over every row of the store, whichever test or step made it.
        return InsPublishRepository.getInstance().findAll().stream().filter(row -> row.getFlag() == flag).count();
    }

    /** Publishes the photo with the text from the confirm page, as the picker leaves it. */
    private static void publish(String name, String text) throws Exception {
        LocalMedia media = new LocalMedia();
        // Only the path and type are set; the file need not exist, which the failed-upload test
        // relies on.
        media.setPath(new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), name).getPath());
        media.setMimeType("image/png");
        Intent confirm = new Intent(RuntimeEnvironment.getApplication(), PublishMakeSureActivity.class)
                .putParcelableArrayListExtra("medias", new ArrayList<>(List.of(media)));
        PublishMakeSureActivity page = Robolectric.buildActivity(PublishMakeSureActivity.class, confirm).setup().get();
        ((EditText) page.findViewById(R.id.ins_desc_et)).setText(text);
        StandIn.tap(page.findViewById(R.id.btn_publish));
    }

    @Test
    public void aPublishTappedBeforeTheServiceIsBoundIsNotTaken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Binding InstagramService now fails, so the confirm page has no service when publish is
        // tapped.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, InstagramService.class));
        // Counted before the publish because the store may already hold rows.
        int rows = InsPublishRepository.getInstance().findAll().size();
        publish("photo_1.png", "还没连上");

        // The store must hold as many rows as before: the publish added none.
        assertEquals(rows, InsPublishRepository.getInstance().findAll().size());
    }

    @Test
    public void aPublishThatFailedGoesOutWithTheNextOne() throws Exception {
        photo(13, "photo_1.png");
        // Cleared after the photo is in place so rowsAt counts only this test's publishes.
        InsPublishRepository.getInstance().clearAll();
        // No credentials are cached, and the server knows no such session, so their fetch fails.
        CacheStore.get(RuntimeEnvironment.getApplication()).put("ApiStsCredentials", "", -1);
        // A usign the server does not know makes the next calls fail with the sign-in toast.
        AppState.Companion.getInstance().setUsign("u1005-gone");
        publish("photo_1.png", "凭证没拿到");

        // Waits for that toast and for every stored publish to be at flag 1.
        StandIn.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())
                && InsPublishRepository.getInstance().findAll().stream().allMatch(row -> row.getFlag() == 1));
        // Signing in again gives a valid session before the second publish.
        StandIn.signIn(1005);
        publish("photo_1.png", "再发一条");

        // Two rows at flag 3: the new publish and the one that failed, which went out with it.
        StandIn.waitFor(() -> rowsAt(3) == 2);

        // The credentials are cached now, so the upload goes through and the publish call itself fails.
        AppState.Companion.getInstance().setUsign("u1005-gone");
        publish("photo_1.png", "没发出去");
        // This time one row is left at flag 1.
        StandIn.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()) && rowsAt(1) == 1);
        StandIn.signIn(1005);
        publish("photo_1.png", "第四条");

        // All four rows reach flag 3, so the row left at flag 1 went out with the fourth publish.
        StandIn.waitFor(() -> rowsAt(3) == 4);
    }
}
