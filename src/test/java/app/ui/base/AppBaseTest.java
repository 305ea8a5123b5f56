/*
 * Groups small checks of app models and UI helpers. These are lesson-id splitting in
 * PeriodGoodsBuyRecord, the BookRef matchers against a book detail and a book record, and where
 * RoundRectShadowDrawable draws inside its bounds. The others are the asset path built by
 * InterpretData and the disposal of BaseViewModel's disposables when its ViewModelStore is
 * cleared.
 */
package app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

import app.book.BookDetailResult;
import app.book.BookInfo;
import app.course.BookRecord;
import app.model.PeriodGoodsBuyRecord;
import app.purchase.BookRef;
import app.shadow.RoundRectShadowDrawable;
import app.text.InterpretData;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

@RunWith(RobolectricTestRunner.class)
public class AppBaseTest {

    @Test
    public void periodGoodsSplitsLessonIds() {
        // The lesson string is split on commas only, keeping spaces and empty items, so "3, 5,,7"
        // gives four items including " 5" and "".
        PeriodGoodsBuyRecord record = new PeriodGoodsBuyRecord(0, 0, 0, 1, "3, 5,,7", true,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2);
        assertEquals(Arrays.asList("3", " 5", "", "7"), record.lessonIds);
        assertTrue(record.isFullyBought());
        // A null lesson string gives an empty list, not null.
        assertTrue(new PeriodGoodsBuyRecord(0, 0, 0, 0, null, false, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2).lessonIds.isEmpty());
    }

    @Test
    public void bookRefMatchers() {
        BookDetailResult detail = new BookDetailResult();
        detail.book = new BookInfo();
        detail.book.id = 7;
        BookRecord record = new BookRecord();
        record.bookId = 7;
        assertTrue(BookRef.matchesReadingState(new BookRef(7, 1, 2, false), detail));
        assertTrue(BookRef.matchesBookRecord(new BookRef(7, 1, 2, true), record));
        // A BookRef with -1 as its third value does not match the reading state, even for the same
        // book id.
        assertFalse(BookRef.matchesReadingState(new BookRef(7, 1, -1, false), detail));
        assertFalse(BookRef.matchesBookRecord(new BookRef(8, 1, 2, true), record));
        // A null record does not match and does not throw.
        assertFalse(BookRef.matchesBookRecord(new BookRef(-1, 1, 2, true), null));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shadowDrawableDrawsInsideInsetBounds() {
        RoundRectShadowDrawable drawable = new RoundRectShadowDrawable();
        drawable.setShadow(Color.RED, 8, 4, 0, new float[8]);
        drawable.setBounds(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
        // With bounds 0 to 100 the shape is inset: pixel 13 on the middle row is filled, while the
        // corner pixel (1, 1) stays transparent.
        assertEquals(Color.RED, bitmap.getPixel(13, 50));
        assertEquals(0, Color.alpha(bitmap.getPixel(1, 1)));
    }

    @Test
    public void interpretDataAssetPath() {
        InterpretData data = new InterpretData(1, 2, 3, "e", "w", "<x/>", 0, 10, "f", "id", 0);
        data.setAssetFilePath(new File("/data/dict"));
        // The path gets the exampleapp scheme and a trailing slash.
        assertEquals("exampleapp:///data/dict/", data.getAssetFilePath());
    }

    @Test
    public void viewModelDisposesOnClear() {
        ViewModelStore store = new ViewModelStore();
        BaseViewModel model = new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory()).get(BaseViewModel.class);
        Disposable disposable = Disposables.empty();
        model.disposables.add(disposable);
        // Clearing the store clears the model, which must dispose everything added to its
        // disposables.
        store.clear();
        assertTrue(disposable.isDisposed());
    }
}
