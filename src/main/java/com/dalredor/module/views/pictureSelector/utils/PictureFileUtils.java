package com.dalredor.module.views.pictureSelector.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the paths PictureSelector hands out (plain file paths, file:// or content:// Uris) into
 * files the app can read.
 */
public final class PictureFileUtils {

    private static final String COPY_DIR = "picked_media";

    private PictureFileUtils() {
    }

    /**
     * The file path behind a content Uri, as PictureSelector's own lookup finds it; "" when there
     * is none.
     */
    public static String getPath(Context context, Uri uri) {
        return com.luck.picture.lib.tools.PictureFileUtils.getPath(context, uri);
    }

    /**
     * A readable File for path. A plain path or a file:// Uri is used directly. A content:// Uri
     * is used through its media store path when that file can be read; otherwise (scoped storage)
     * its bytes are copied once into the app cache and that copy is returned.
     */
    public static File getFile(Context context, String path) {
        // A plain path parses to a null scheme, which leads to new File(path).
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        if ("file".equalsIgnoreCase(scheme)) {
            return new File(uri.getPath());
        }
        if (!"content".equalsIgnoreCase(scheme)) {
            return new File(path);
        }
        String realPath = getPath(context, uri);
        if (!TextUtils.isEmpty(realPath)) {
            File real = new File(realPath);
            // A media store path can exist but still not be readable. So readability decides
            // whether it is used, not existence.
            if (real.canRead()) {
                return real;
            }
        }
        // The name depends only on the Uri, so the same item maps to the same cache file every
        // time.
        File copy = new File(new File(context.getCacheDir(), COPY_DIR), copyName(context, uri));
        // A non-empty copy is reused without reading the content again. A missing or empty one is
        // copied again.
        if (copy.length() > 0 || copyContent(context, uri, copy)) {
            return copy;
        }
        // Even when the copy fails, the caller still gets a File, and that file may not be
        // readable.
        return new File(TextUtils.isEmpty(realPath) ? path : realPath);
    }

    /**
     * The MD5 of the Uri keeps copies of different items apart; the display name's extension is
     * kept so the type stays recognisable.
     */
    private static String copyName(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            // With no row or a null display name, the Uri's last path segment is kept.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            LogUtils.i("no display name for " + uri, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        String extension = "";
        if (name != null) {
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                extension = name.substring(dot);
            }
        }
        // Example: display name photo.jpg gives 32 lowercase hex characters plus ".jpg". A name
        // without a dot gives no extension.
        return EncryptUtils.encryptMD5ToString(uri.toString()).toLowerCase() + extension;
    }

    private static boolean copyContent(Context context, Uri uri, File target) {
        File dir = target.getParentFile();
        // The cache subfolder is made on first use. If it cannot be made, the copy counts as
        // failed.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        // Bytes go into a .part file and are renamed only after the whole stream has been read. So
        // the target only ever exists whole, which the length check in getFile relies on.
        File partial = new File(target.getPath() + ".part");
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return false;
            }
            try (OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException | RuntimeException e) {
            LogUtils.e("could not copy " + uri, e);
            partial.delete();
            return false;
        }
        // The copy counts as done only if the rename succeeds.
        return partial.renameTo(target);
    }
}
