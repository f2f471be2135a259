/*
 * Checks the app's Glide setup against images on the server. Glide.with must return the app's
 * PedigreeRequestManager, the first model loader for a GlideUrl must be OkHttpUrlLoader, and a
 * server image must decode at width 320. A missing image must fail, with the server's 404 carried
 * as an HttpException root cause of the GlideException.
 */
package com.dalredor.pedigree.widget.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.FutureTarget;
import com.dalredor.pedigree.StandIn;

import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PedigreeGlideModuleTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void glideLoadsTheServersImagesOverOkHttpThroughTheAppsRequestManager() throws Exception {
        String photo = StandIn.baseUrl() + "static/feed/photo_1.png";
        RequestManager manager = Glide.with(app);

        assertTrue(manager instanceof PedigreeRequestManager);
        assertTrue(Glide.get(app).getRegistry().getModelLoaders(new GlideUrl(photo)).get(0) instanceof OkHttpUrlLoader);
        assertEquals(320, load(manager.asBitmap().load(photo).submit()).getWidth());
    }

    @Test
    public void aMissingImageFailsWithTheServersStatus() throws Exception {
        // Expects static/none.png to be absent, so get() throws an ExecutionException wrapping a
        // GlideException. Reaching the AssertionError means the image loaded.
        FutureTarget<Bitmap> missing = Glide.with(app).asBitmap().load(StandIn.baseUrl() + "static/none.png").submit();
        try {
            load(missing);
            throw new AssertionError("loaded");
        } catch (ExecutionException e) {
            GlideException failure = (GlideException) e.getCause();
            assertEquals(404, ((HttpException) failure.getRootCauses().get(0)).getStatusCode());
        }
    }

    /**
     * Waits until the future is done before calling get(), so get() has a result ready. A failed
     * load is rethrown there as an ExecutionException.
     */
    private static Bitmap load(FutureTarget<Bitmap> target) throws Exception {
        StandIn.waitFor(target::isDone);
        return target.get();
    }
}
