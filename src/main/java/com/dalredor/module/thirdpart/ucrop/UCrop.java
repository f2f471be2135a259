/*
 * Builds the argument Bundle for a crop screen and reads its results back. of() seeds the bundle
 * with the source and destination URIs, the with... methods and an Options bundle add settings
 * under string keys, and getFragment() hands the finished bundle to QPUCropFragment.newInstance.
 * The static getters read a result Intent using the same key strings, so a key renamed on one side
 * must be renamed on the other. The cache helpers create and empty a "ucrop" folder under the app
 * cache directory.
 */
package com.dalredor.module.thirdpart.ucrop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;

public class UCrop {
    /**
     * Shared by every builder call; each with... method writes into it and returns this for
     * chaining.
     */
    private Bundle args;

    private UCrop(@NonNull Uri source, @NonNull Uri destination) {
        args = new Bundle();
        args.putParcelable("com.yalantis.ucrop.InputUri", source);
        args.putParcelable("com.yalantis.ucrop.OutputUri", destination);
    }

    /**
     * Returns the crop cache folder, creating it and its parents if needed; if the folder is
     * absent and mkdirs fails, the method throws instead of returning a path that cannot be used.
     */
    public static File getCropCacheDir(Context context) {
        File file = new File(context.getCacheDir(), "ucrop");
        if (!file.exists() && !file.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + file.getAbsolutePath());
        } else {
            return file;
        }
    }

    /**
     * 清理裁切缓存目录
     */
    public static void clearCropCache(File dir) {
        // listFiles returns null when dir is missing or is not a directory, so nothing is removed;
        // only direct children are deleted, and a failed delete is ignored.
        File[] files = dir.listFiles();
        if (files != null) {
            for(File file : files) {
                file.delete();
            }
        }
        LogUtils.d("清理裁切缓存目录 - 完成");
    }

    @Nullable
    public static Throwable getError(@NonNull Intent result) {
        return (Throwable)result.getSerializableExtra("com.yalantis.ucrop.Error");
    }

    public static LocalMedia getLocalMedia(@NonNull Intent result) {
        return result.getParcelableExtra("com.yalantis.ucrop.LocalMedia");
    }

    @Nullable
    public static Uri getOutput(@NonNull Intent result) {
        return result.getParcelableExtra("com.yalantis.ucrop.OutputUri");
    }

    public static UCrop of(@NonNull Uri source, @NonNull Uri destination) {
        return new UCrop(source, destination);
    }

    public QPUCropFragment getFragment() {
        return QPUCropFragment.newInstance(args);
    }

    public UCrop withAspectRatio(float x, float y) {
        args.putFloat("com.yalantis.ucrop.AspectRatioX", x);
        args.putFloat("com.yalantis.ucrop.AspectRatioY", y);
        return this;
    }

    public UCrop withLocalMedia(LocalMedia localMedia) {
        args.putParcelable("com.yalantis.ucrop.LocalMedia", localMedia);
        return this;
    }

    /**
     * Values below 10 are raised to 10, so (5, 800) is stored as (10, 800).
     */
    public UCrop withMaxResultSize(@IntRange(from = 10L) int maxWidth, @IntRange(from = 10L) int maxHeight) {
        if (maxWidth < 10) {
            maxWidth = 10;
        }

        if (maxHeight < 10) {
            maxHeight = 10;
        }

        args.putInt("com.yalantis.ucrop.MaxSizeX", maxWidth);
        args.putInt("com.yalantis.ucrop.MaxSizeY", maxHeight);
        return this;
    }

    public UCrop withOptions(@NonNull UCrop.Options options) {
        // putAll copies every option key and overwrites any key already set here, so whichever of
        // withOptions and a with... call runs later wins.
        args.putAll(options.getBundle());
        return this;
    }

    public static class Options {
        private final Bundle bundle = new Bundle();

        public Options() {
        }

        @NonNull
        public Bundle getBundle() {
            return this.bundle;
        }

        public void setCompressionFormat(@NonNull Bitmap.CompressFormat format) {
            // Stores the enum's name, for example JPEG, as a string rather than the enum itself.
            this.bundle.putString("com.yalantis.ucrop.CompressionFormatName", format.name());
        }

        public void setCompressionQuality(@IntRange(from = 0L) int compressQuality) {
            this.bundle.putInt("com.yalantis.ucrop.CompressionQuality", compressQuality);
        }

        /**
         * 是否可自由调整裁切框
         */
        public void setFreeStyleCrop(boolean freeStyleCrop) {
            this.bundle.putBoolean("com.yalantis.ucrop.FreeStyleCrop", freeStyleCrop);
        }

        /**
         * 是否隐藏底部工具栏
         */
        public void setHideBottomControls(boolean hide) {
            this.bundle.putBoolean("com.yalantis.ucrop.HideBottomControls", hide);
        }
    }
}
