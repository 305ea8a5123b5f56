package download;

import java.io.File;
import java.io.IOException;

import logging.ErrorLogger;
import util.FileUtils;

/**
 * Clears what a book's download task left in the temp folder.
 */
public class BookTaskCleaner {

    /**
     * Deletes the folder named by the id under the temp folder; a failure is logged, never thrown
     * to the caller.
     */
    public static void clear(int id) {
        try {
            FileUtils.delete(new File(FileUtils.getTempDir(), String.valueOf(id)));
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }
}
