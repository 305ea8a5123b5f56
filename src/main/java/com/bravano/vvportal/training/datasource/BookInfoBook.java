package com.bravano.vvportal.training.datasource;

import java.util.ArrayList;

/**
 * The book of a training: its name, intro, navigation entries and lesson items.
 */
public class BookInfoBook {

    /**
     * The getters return these fields as they are: null when never set, and the live lists rather
     * than copies.
     */
    private String training_name;
    private String book_intr;
    private ArrayList<BookInfoNav> nav_list;
    private ArrayList<BookInfoItem> item_list;

    public String getTrainingName() {
        return training_name;
    }

    public String getBookIntro() {
        return book_intr;
    }

    public ArrayList<BookInfoNav> getNavList() {
        return nav_list;
    }

    public ArrayList<BookInfoItem> getItemList() {
        return item_list;
    }
}
