/*
 * Fetches each resource from ApiClient as one byte array and writes it to the file FileUtils gives
 * for its kind and id. Image, mp3 and mp4 ids take their kind from their list; annotation items
 * carry their own kind.
 */
package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import model.ResourceItem;
import network.ApiClient;
import util.FileUtils;

/**
 * Downloads a book's resources from the server into their files; downloads and deletions of
 * micro-library books hold its lock.
 */
public class ResourceDownloader {
    private static ResourceDownloader instance;
    private final Object lock = new Object();

    public static synchronized ResourceDownloader getInstance() {
        if (instance == null) {
            instance = new ResourceDownloader();
        }
        return instance;
    }

    public Object getLock() {
        return lock;
    }

    public void downloadResources(int bookType, int subCateId, boolean isPure, List<Integer> images,
                                  List<Integer> mp3s, List<Integer> mp4s, List<ResourceItem> annotations) throws IOException {
        // Kinds are fetched in a fixed order: images, mp3s, mp4s, then annotations. The first
        // IOException ends the batch and releases the lock, and files already written stay on
        // disk.
        synchronized (lock) {
            for (int id : images) download(bookType, ResourceItem.KIND_IMAGE, id, subCateId, isPure);
            for (int id : mp3s) download(bookType, ResourceItem.KIND_MP3, id, subCateId, isPure);
            for (int id : mp4s) download(bookType, ResourceItem.KIND_MP4, id, subCateId, isPure);
            for (ResourceItem item : annotations) download(bookType, item.kind, item.id, subCateId, isPure);
        }
    }

    private static void download(int bookType, int kind, int id, int subCateId, boolean isPure) throws IOException {
        byte[] body = ApiClient.downloadResource(bookType, kind, id, subCateId, isPure);
        File file = FileUtils.getResourceFile(kind, id);
        file.getParentFile().mkdirs();
        // FileOutputStream replaces any existing file for that kind and id with the new body.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(body);
        }
    }
}
