/*
 * Immutable row of the SearchHistory table, whose ten columns match its ten fields in name and
 * order. The constructor takes them in that same order and fixes every value, and the getters only
 * read them back.
 */
package com.bravano.vvportal.dict.main.data.bean;

/**
 * One searched word with its translation, type and the time it was searched.
 */
public class SearchHistory {
    /**
     * Matches the primary key, so saving a search with an index already stored clashes with that
     * row instead of adding a second one.
     */
    private final int indexXId;
    private final String wordValue;
    private final String showWordValue;
    private final String translationValue;
    /**
     * An integer code with no named values here; like every int and long field, its column is NOT
     * NULL.
     */
    private final int type;
    private final int offsetXId;
    private final int entryXId;
    private final String refId;
    private final String prtId;
    /**
     * Stored in an INTEGER NOT NULL column as a long; its unit is whatever the caller supplies.
     */
    private final long time;

    public SearchHistory(int indexXId, String wordValue, String showWordValue, String translationValue, int type,
                         int offsetXId, int entryXId, String refId, String prtId, long time) {
        this.indexXId = indexXId;
        this.wordValue = wordValue;
        this.showWordValue = showWordValue;
        this.translationValue = translationValue;
        this.type = type;
        this.offsetXId = offsetXId;
        this.entryXId = entryXId;
        this.refId = refId;
        this.prtId = prtId;
        this.time = time;
    }

    public int getIndexXId() {
        return indexXId;
    }

    public String getWordValue() {
        return wordValue;
    }

    public String getShowWordValue() {
        return showWordValue;
    }

    public String getTranslationValue() {
        return translationValue;
    }

    public int getType() {
        return type;
    }

    public int getOffsetXId() {
        return offsetXId;
    }

    public int getEntryXId() {
        return entryXId;
    }

    public String getRefId() {
        return refId;
    }

    public String getPrtId() {
        return prtId;
    }

    public long getTime() {
        return time;
    }
}
