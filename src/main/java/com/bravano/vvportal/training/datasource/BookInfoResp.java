package com.bravano.vvportal.training.datasource;

/**
 * The server's answer for a training's book info.
 */
public class BookInfoResp {

    private BookInfoBook book;

    /**
     * Null when no book was set; check before reading it.
     */
    public BookInfoBook getBookInfoBook() {
        return book;
    }
}
