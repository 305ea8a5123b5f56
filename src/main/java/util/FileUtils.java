package util;

import com.bravano.vvportal.BaseApplication;

import java.io.File;
import java.io.IOException;

/**
 * Where books and resources lie on disk, and deletion of them.
 */
public class FileUtils {

    public static File getBookDir(int bookId) {
        // Books live under the files directory, so clearing the cache leaves them in place.
        return new File(BaseApplication.instance.getFilesDir(), "books/" + bookId);
    }

    public static File getTempDir() {
        // Under the cache directory, so CacheCleaner.clearAll removes it too.
        return new File(BaseApplication.instance.getCacheDir(), "temp");
    }

    public static File getResourceFile(int kind, int resId) {
        return new File(BaseApplication.instance.getFilesDir(), "res/" + kind + "/" + resId);
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void delete(File file) throws IOException {
        // listFiles gives null for a plain file, so only folders recurse.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // A file that is already gone is not an error; a failed delete throws and may leave a
        // folder partly deleted.
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }
}
