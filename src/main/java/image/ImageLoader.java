package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bravano.vvportal.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import logging.ErrorLogger;

/**
 * Loads a picture into a view.
 */
public class ImageLoader {

    /**
     * Shows the placeholder, then the picture at the URL once it is loaded, if the fragment is
     * still added by then.
     */
    public static void loadImage(int placeholder, Fragment fragment, ImageView view, String url) {
        // The placeholder is set first, so a null or empty URL still replaces a picture left in a
        // recycled view.
        view.setImageResource(placeholder);
        if (url == null || url.isEmpty()) {
            return;
        }
        BaseApplication.instance.ioExecutor.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                // decodeStream answers null for data it cannot decode; the placeholder then stays.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    // post runs on the UI thread; the isAdded check drops the picture if the
                    // fragment left meanwhile.
                    view.post(() -> {
                        if (fragment.isAdded()) {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        });
    }
}
