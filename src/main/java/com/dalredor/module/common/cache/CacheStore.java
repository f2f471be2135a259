package com.dalredor.module.common.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Strings kept in files under the app's cache folder, each with a lifetime in seconds; an entry
 * past its lifetime reads as missing and is removed.
 */
public final class CacheStore {
    private static CacheStore instance;
    private final File dir;

    private CacheStore(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized CacheStore get(Context context) {
        if (instance == null) {
            instance = new CacheStore(new File(context.getCacheDir(), "CacheStore"));
        }
        return instance;
    }

    public synchronized String getString(String key) {
        File file = new File(dir, key);
        try {
            String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            int split = content.indexOf('\n');
            if (System.currentTimeMillis() < Long.parseLong(content.substring(0, split))) {
                return content.substring(split + 1);
            }
            file.delete();
        } catch (IOException | RuntimeException e) {
            // missing or unreadable: no value
        }
        return null;
    }

    public synchronized void put(String key, String value, int ttlSeconds) {
        long expiresAt = System.currentTimeMillis() + ttlSeconds * 1000L;
        try {
            Files.write(new File(dir, key).toPath(), (expiresAt + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // the value is simply not cached
        }
    }
}
