/*
 * Records which book is to be played. prepare starts this service through the application's
 * context with the book id in KEY_BOOK_ID. onStartCommand builds a BookBase holding only that id,
 * or -1 if the extra is absent, and stores it where getCurrentBook reads it. onBind offers no
 * binder, and START_NOT_STICKY keeps the system from restarting the service after killing it.
 */
package com.bravano.vvportal.multimedia.playback;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bravano.vvportal.BaseApplication;

import entity.BookBase;

/**
 * Plays multimedia books; prepare hands it the book to play next.
 */
public class MultimediaService extends Service {
    /**
     * Static and shared, so each start replaces the book for every reader; it is null until the
     * first start runs.
     */
    private static BookBase currentBook;

    public static void prepare(int bookId) {
        Intent intent = new Intent(BaseApplication.instance, MultimediaService.class);
        intent.putExtra("KEY_BOOK_ID", bookId);
        BaseApplication.instance.startService(intent);
    }

    /**
     * The book loaded for playback, or null.
     */
    public static BookBase getCurrentBook() {
        return currentBook;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BookBase book = new BookBase();
        book.id = intent.getIntExtra("KEY_BOOK_ID", -1);
        currentBook = book;
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
