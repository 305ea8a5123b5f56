/*
 * Walks the cache directory recursively. The size methods add up file lengths, and clearAll
 * deletes depth-first, so each folder is emptied before it is removed.
 */
package storage;

import com.bravano.vvportal.BaseApplication;

import java.io.File;

/**
 * Measures and clears the app's cache directory.
 */
public class CacheCleaner {

    public static long size() {
        return size(BaseApplication.instance.getCacheDir());
    }

    public static void clearAll() {
        // Only the directory's contents go; the cache directory itself stays.
        File[] files = BaseApplication.instance.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) delete(file);
        }
    }

    private static long size(File file) {
        File[] files = file.listFiles();
        // listFiles gives null for a plain file, which then counts its own length.
        if (files == null) return file.length();
        long total = 0;
        for (File child : files) total += size(child);
        return total;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) delete(child);
        }
        file.delete();
    }
}
