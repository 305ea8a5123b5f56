package com.bravano.vvportal.training.datasource;

import java.io.Serializable;

/**
 * A lesson item of a training's book, with its description.
 */
public class BookInfoItem implements Serializable {

    /**
     * The class is Serializable, so renaming or retyping these fields changes its serialized form.
     */
    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
