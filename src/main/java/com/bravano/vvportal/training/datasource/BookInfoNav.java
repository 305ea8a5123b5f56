package com.bravano.vvportal.training.datasource;

/**
 * A navigation entry of a training's book.
 */
public class BookInfoNav {

    private String name;

    /**
     * Null when the name was never set.
     */
    public String getName() {
        return name;
    }
}
