package app.book;

import java.util.ArrayList;

import entity.BookBase;

/**
 * A named group of books on the shelf.
 */
public class BookGroup extends BookBase {
    /**
     * Starts empty, never null unless a caller assigns null.
     */
    public ArrayList<BookInfo> books = new ArrayList<>();
}
