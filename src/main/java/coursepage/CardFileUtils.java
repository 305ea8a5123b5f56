package coursepage;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import card.ItemInfo;
import logging.ErrorLogger;

/**
 * Reads the downloaded card files. The files are stored as plain UTF-8 text, so decoding hands
 * the bytes on as they are.
 */
public class CardFileUtils {

    /**
     * The file's text, or null when it cannot be read.
     */
    public static String readFileText(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // The whole file goes into one array, sized by the file's length when it is opened.
            byte[] data = new byte[(int) file.length()];
            file.readFully(data);
            return new String(data, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read error gives null rather than an exception, so callers must check for null.
            ErrorLogger.log(e);
            return null;
        }
    }

    public static byte[] decodeBytes(ItemInfo info, byte[] data) {
        // Returns the same array, not a copy.
        return data;
    }

    public static String decodeFile(ItemInfo info, File file, boolean isList) {
        return readFileText(file.getAbsolutePath());
    }
}
