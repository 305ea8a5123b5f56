package util;

import com.bravano.vvportal.BaseApplication;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where downloaded course files are kept: the app's cache, per course and kind.
 */
public class CacheFiles {

    /**
     * The file for a URL: cache/card/<id>/<kind>/<MD5 of the URL>.
     */
    public static File getFile(int id, String url, String kind) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive, and %032x pads leading zeros, so the name is
            // always 32 hex digits.
            String name = String.format("%032x", new BigInteger(1, digest));
            return new File(BaseApplication.instance.getCacheDir(), "card/" + id + "/" + kind + "/" + name);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
