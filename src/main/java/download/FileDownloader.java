package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import io.reactivex.Single;

/**
 * Downloads files to the local storage.
 */
public class FileDownloader {

    /**
     * Downloads the URL to the path when subscribed and answers "OK"; fails with the error.
     */
    public static Single<String> download(String url, String path) {
        // Nothing is fetched until a subscriber arrives, and the work runs on that subscriber's
        // scheduler.
        return Single.fromCallable(() -> {
            try (InputStream in = new URL(url).openStream()) {
                File file = new File(path);
                // The result of mkdirs is ignored; if the folder cannot be made, opening the file
                // fails and the Single errors.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // read blocks until at least one byte or the end (-1), so the loop stops only
                    // at the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return "OK";
        });
    }
}
